/*
 * Runs the car game as a set of modes held in mMode. The view only registers itself with its
 * holder and forwards touches: it copies each MotionEvent into the static Carmain.mMotionEvent,
 * and the stepper takes it from there on its next step. The stepper is posted while the view is
 * attached and draws only while the surface exists. The static table and nTime are shared with
 * Carmain. After a qualifying crash the stepper keeps polling slot 6 until a name appears there,
 * then ranks the table and shows it.
 */
package org.Zenvador.carplay;

import java.util.ArrayList;
import java.util.Random;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.Zenvador.R;

/**
 * The car game: title menu, the run on the scrolling road, the table and the instructions. Its
 * CarViewThread steps the game on the main Looper (a Handler posting it every STEP_MS) and draws to
 * the surface whenever one exists. The view hands touches to it through Carmain.mMotionEvent.
 * Positions are in the 320x480 design units of Const, scaled by Global.g_rScaleX/Y.
 */
public class CarView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * doTouch and doDraw switch on these. PAUSE and OVER fall to doDraw's default case, so they
	 * redraw the frozen road with a button over it.
	 */
	public static final int STATE_MENU = -1;
	public static final int STATE_RUN = 0;
	public static final int STATE_PAUSE = 1;
	public static final int STATE_OVER = 2;
	public static final int STATE_SCORE = 3;
	public static final int STATE_HELP = 4;

	/**
	 * 20 ms per step gives 50 steps per second, the rate that both nTime and the spawn counts
	 * assume.
	 */
	static final int STEP_MS = 20;
	static final int CAR_W = 36, CAR_H = 64, CAR_Y = 330, STEER = 4;
	static final int GIFT_SIZE = 30, GIFT_BONUS = 5;
	static final int ARROW_SIZE = 60, ARROW_Y = 410, LEFT_X = 5, RIGHT_X = 255;
	static final int PAUSE_SIZE = 40, PAUSE_X = 275, PAUSE_Y = 5;
	/**
	 * At 50 steps per second a traffic car appears every second (50 steps) and a gift every 8
	 * seconds (400 steps).
	 */
	static final int ROAD_SPEED = 6, SPAWN_STEPS = 50, GIFT_STEPS = 400, LANES = 3;
	static final int DIALOG_NAME = 0;

	/** The table: [0..5] ranked by mOrder, [6] the newcomer's slot. */
	public static Score[] mScore = new Score[7];
	/** The run's time in seconds (gifts add to it): the score that the table ranks. */
	public static int nTime;

	static {
		// Each empty slot gets its own index as its order, so the table lists places 1 to 6 before
		// any run.
		for (int i = 0; i < mScore.length; i++) {
			mScore[i] = new Score();
			mScore[i].mName = "---";
			mScore[i].mOrder = i;
		}
	}

	/**
	 * This is a Runnable driven by a Handler, not a separate thread.
	 */
	private CarViewThread thread;

	public CarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this callback surfaceCreated and surfaceDestroyed never fire, so mSurfaceReady
		// would stay false and nothing would be drawn.
		getHolder().addCallback(this);
		thread = new CarViewThread(getHolder(), context);
		setFocusable(true);
	}

	public CarViewThread getThread() {
		return thread;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The framework reuses the event after this returns, so a copy is stored; step recycles it
		// once it is handled.
		Carmain.mMotionEvent = MotionEvent.obtain(event);
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing before posting keeps a single chain of posts, so attaching again cannot double
		// the step rate.
		thread.mHandler.removeCallbacks(thread);
		thread.mHandler.post(thread);
	}

	@Override
	protected void onDetachedFromWindow() {
		thread.mHandler.removeCallbacks(thread);
		thread.mSoundPool.release();
		super.onDetachedFromWindow();
	}

	public void surfaceCreated(SurfaceHolder holder) {
		thread.mSurfaceReady = true;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Pausing a running game keeps it from advancing while it cannot be seen; steps still run
		// but only STATE_RUN moves anything.
		thread.mSurfaceReady = false;
		if (thread.mMode == STATE_RUN)
			thread.setGameState(STATE_PAUSE);
	}

	public class CarViewThread implements Runnable {
		/**
		 * Steps, touches and showDialog all run on the main thread, so the shared statics are read
		 * and written in order.
		 */
		final Handler mHandler = new Handler(Looper.getMainLooper());
		private final SurfaceHolder mSurfaceHolder;
		boolean mSurfaceReady;

		int mMode = STATE_MENU;
		int mPressed = -1;
		boolean mLeftDown, mRightDown;
		/**
		 * mRoadY is the scroll offset, kept in 0 to WINDOWS_HEIGHT - 1.
		 */
		int mCarX, mCarY, mRoadY, mSteps, mBonus;
		final ArrayList<Car> mCars = new ArrayList<Car>();
		final ArrayList<Car> mGifts = new ArrayList<Car>();
		final Random mRandom = new Random();
		boolean mWaitName;

		/**
		 * Two streams at most: the looping engine and the crash.
		 */
		final SoundPool mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		private final int mEngineSound, mCrashSound;
		private int mEngineStream;

		private final Bitmap[] mMenu, mMenuPressed;
		private final Bitmap[] mCarImages = new Bitmap[10], mGiftImages = new Bitmap[6];
		private final Bitmap mRoad, mCar, mLeft, mLeft1, mRight, mRight1, mPause, mPlay,
				mGameOver, mReplay, mScoreBack, mHelpBack, mHelpButton;

		public CarViewThread(SurfaceHolder surfaceHolder, Context context) {
			mSurfaceHolder = surfaceHolder;
			Resources res = context.getResources();
			mMenu = new Bitmap[] { load(res, R.drawable.play), load(res, R.drawable.highscore),
					load(res, R.drawable.instructions), load(res, R.drawable.home) };
			mMenuPressed = new Bitmap[] { load(res, R.drawable.play1), load(res, R.drawable.highscore1),
					load(res, R.drawable.instructions1), load(res, R.drawable.home1) };
			for (int i = 0; i < mCarImages.length; i++)
				mCarImages[i] = load(res, res.getIdentifier("car_" + (i + 1), "drawable", context.getPackageName()));
			for (int i = 0; i < mGiftImages.length; i++)
				mGiftImages[i] = load(res, res.getIdentifier("gift_" + (i + 1), "drawable", context.getPackageName()));
			// The arrow buttons come in three sets, one per screen class.
			int set = Global.g_rScaleX < 1.5f ? 0 : Global.g_rScaleX < 2.5f ? 1 : 2;
			mLeft = load(res, new int[] { R.drawable.left_1, R.drawable.left_2, R.drawable.left_3 }[set]);
			mLeft1 = load(res, new int[] { R.drawable.left1_1, R.drawable.left1_2, R.drawable.left1_3 }[set]);
			mRight = load(res, new int[] { R.drawable.right_1, R.drawable.right_2, R.drawable.right_3 }[set]);
			mRight1 = load(res, new int[] { R.drawable.right1_1, R.drawable.right1_2, R.drawable.right1_3 }[set]);
			mRoad = load(res, R.drawable.road_1);
			mCar = load(res, R.drawable.car);
			mPause = load(res, R.drawable.pause);
			mPlay = mMenu[0];
			mGameOver = load(res, R.drawable.gameover);
			mReplay = load(res, R.drawable.replay);
			mScoreBack = load(res, R.drawable.highscore_backgk);
			mHelpBack = load(res, R.drawable.instrument_background);
			mHelpButton = load(res, R.drawable.instrumentbackbutton);
			mEngineSound = mSoundPool.load(context, R.raw.car_acceleration_loop, 1);
			mCrashSound = mSoundPool.load(context, R.raw.car_crash, 1);
		}

		private Bitmap load(Resources res, int id) {
			return BitmapFactory.decodeResource(res, id);
		}

		/** One step of the game, then a frame if there is a surface; then it posts itself again. */
		public void run() {
			// The game advances even without a surface; only drawing is skipped.
			step();
			if (mSurfaceReady) {
				Canvas canvas = mSurfaceHolder.lockCanvas();
				if (canvas != null) {
					try {
						doDraw(canvas);
					} finally {
						mSurfaceHolder.unlockCanvasAndPost(canvas);
					}
				}
			}
			// The delay is counted after the step's work, so the real period is 20 ms plus that
			// work.
			mHandler.postDelayed(this, STEP_MS);
		}

		public void setGameState(int mode) {
			mMode = mode;
			mPressed = -1;
			mLeftDown = mRightDown = false;
			// Every change of mode clears the highlight and the arrows, so a finger held at the
			// change does not carry over. In RUN the engine loops (-1) and any other mode stops
			// it.
			if (mode == STATE_RUN)
				mEngineStream = mSoundPool.play(mEngineSound, 1, 1, 0, -1, 1);
			else
				stopEngine();
		}

		void stopEngine() {
			// A stream id of 0 means no engine sound is playing.
			if (mEngineStream != 0)
				mSoundPool.stop(mEngineStream);
			mEngineStream = 0;
		}

		void newRun() {
			mCarX = (Const.WINDOWS_WIDTH - CAR_W) / 2;
			mCarY = CAR_Y;
			mRoadY = mSteps = mBonus = nTime = 0;
			mCars.clear();
			mGifts.clear();
			setGameState(STATE_RUN);
		}

		void step() {
			// At most one event is handled per step, and it is cleared before use.
			MotionEvent event = Carmain.mMotionEvent;
			if (event != null) {
				Carmain.mMotionEvent = null;
				doTouch(event);
				event.recycle();
			}
			if (mMode == STATE_RUN)
				updateRun();
			else if (mWaitName && mScore[6].mName != null) {
				// Carmain's dialog has written the name and the time into the newcomer's slot.
				mWaitName = false;
				rankScores();
				setGameState(STATE_SCORE);
			}
		}

		private void doTouch(MotionEvent event) {
			// Touches are mapped back to design units so they can be tested against the same boxes
			// used for drawing.
			float x = event.getX() / Global.g_rScaleX;
			float y = event.getY() / Global.g_rScaleY;
			boolean up = event.getAction() == MotionEvent.ACTION_UP;
			switch (mMode) {
			case STATE_MENU:
				int button = -1;
				for (int i = 0; i < mMenu.length; i++)
					if (in(x, y, menuX(), menuY(i), Const.BUTTON_WIDTH, Const.BUTTON_HEIGHT))
						button = i;
				// The button stays highlighted while the finger is down on it. Lifting on a button
				// acts; lifting elsewhere only clears the highlight.
				mPressed = up ? -1 : button;
				if (up && button == 0)
					newRun();
				else if (up && button == 1)
					setGameState(STATE_SCORE);
				else if (up && button == 2)
					setGameState(STATE_HELP);
				else if (up && button == 3)
					Carmain.mCarmain.finish();
				break;
			case STATE_RUN:
				// Each event recomputes both arrows, so sliding off an arrow or lifting the finger
				// stops the steering.
				mLeftDown = !up && in(x, y, LEFT_X, ARROW_Y, ARROW_SIZE, ARROW_SIZE);
				mRightDown = !up && in(x, y, RIGHT_X, ARROW_Y, ARROW_SIZE, ARROW_SIZE);
				if (up && in(x, y, PAUSE_X, PAUSE_Y, PAUSE_SIZE, PAUSE_SIZE))
					setGameState(STATE_PAUSE);
				break;
			case STATE_PAUSE:
				if (up && in(x, y, menuX(), menuY(2), Const.BUTTON_WIDTH, Const.BUTTON_HEIGHT))
					setGameState(STATE_RUN);
				break;
			case STATE_OVER:
				if (up && in(x, y, menuX(), menuY(2), Const.BUTTON_WIDTH, Const.BUTTON_HEIGHT))
					newRun();
				break;
			case STATE_SCORE:
				if (up)
					setGameState(STATE_MENU);
				break;
			case STATE_HELP:
				if (up && in(x, y, menuX(), menuY(5), Const.BUTTON_WIDTH, Const.BUTTON_HEIGHT))
					setGameState(STATE_MENU);
				break;
			}
		}

		private void updateRun() {
			mSteps++;
			// The offset wraps to 0 after WINDOWS_HEIGHT / ROAD_SPEED steps. doDraw draws a second
			// copy above it, so the road scrolls without a seam.
			mRoadY = (mRoadY + ROAD_SPEED) % Const.WINDOWS_HEIGHT;
			if (mLeftDown)
				mCarX = Math.max(0, mCarX - STEER);
			if (mRightDown)
				mCarX = Math.min(Const.WINDOWS_WIDTH - CAR_W, mCarX + STEER);
			if (mSteps % SPAWN_STEPS == 0)
				mCars.add(newCar(mRandom.nextInt(mCarImages.length), CAR_W, CAR_H, 2 + mRandom.nextInt(4)));
			if (mSteps % GIFT_STEPS == 0)
				mGifts.add(newCar(mRandom.nextInt(mGiftImages.length), GIFT_SIZE, GIFT_SIZE, ROAD_SPEED));
			// Walking backwards lets remove(i) drop an entry without skipping the next one.
			for (int i = mGifts.size() - 1; i >= 0; i--) {
				Car gift = mGifts.get(i);
				gift.m_nCarPosY += gift.m_nCarSpeed;
				if (hits(gift, GIFT_SIZE, GIFT_SIZE)) {
					mBonus += GIFT_BONUS;
					mGifts.remove(i);
				} else if (gift.m_nCarPosY > Const.WINDOWS_HEIGHT)
					mGifts.remove(i);
			}
			// For example, 250 steps give 250 * 20 / 1000 = 5 s; two gifts add 10, for 15. Integer
			// division drops the fraction, so 49 steps count as 0 s.
			nTime = mSteps * STEP_MS / 1000 + mBonus;
			for (int i = mCars.size() - 1; i >= 0; i--) {
				Car car = mCars.get(i);
				car.m_nCarPosY += car.m_nCarSpeed;
				if (hits(car, CAR_W, CAR_H)) {
					crash();
					// Returning at once leaves the cars not yet checked unmoved for this step; the
					// run is over anyway.
					return;
				} else if (car.m_nCarPosY > Const.WINDOWS_HEIGHT)
					mCars.remove(i);
			}
		}

		/** A traffic car or a gift (picture index in m_nCarIdx[0]) above the top of a random lane. */
		private Car newCar(int idx, int w, int h, int speed) {
			Car car = new Car();
			float lane = (float) Const.WINDOWS_WIDTH / LANES;
			car.m_nCarIdx = new int[] { idx };
			// This centres the object in its lane. With a width of 320 each lane is about 106.7,
			// so a 36-wide car in lane 1 gets x = 106.7 + 35.3 = 142.
			car.m_nCarPosX = Math.round(mRandom.nextInt(LANES) * lane + (lane - w) / 2);
			// The object starts just above the top edge, fully hidden.
			car.m_nCarPosY = -h;
			car.m_nCarSpeed = speed;
			return car;
		}

		private boolean hits(Car car, int w, int h) {
			// Strict comparisons mean boxes that only touch at an edge do not collide.
			return car.m_nCarPosX < mCarX + CAR_W && mCarX < car.m_nCarPosX + w
					&& car.m_nCarPosY < mCarY + CAR_H && mCarY < car.m_nCarPosY + h;
		}

		private void crash() {
			mSoundPool.play(mCrashSound, 1, 1, 1, 0, 1);
			setGameState(STATE_OVER);
			// The time must beat the sixth place strictly; a tie does not enter the table.
			if (nTime > mScore[5].nTime) {
				// The newcomer's name stays null until the dialog's OK writes it.
				mScore[6] = new Score();
				mWaitName = true;
				// This step runs on the UI thread.
				Carmain.mCarmain.showDialog(DIALOG_NAME);
			}
		}

		/** Gives each entry its place by time (ties to the older entry) and orders the table by it. */
		void rankScores() {
			// An entry's place is the number of entries with a higher time, plus equal times at
			// lower indexes. Times 30, 20, 20 get places 0, 1, 2. The places are unique from 0 to
			// 6, so every slot of ranked is filled and the lowest entry lands in slot 6.
			Score[] ranked = new Score[mScore.length];
			for (int i = 0; i < mScore.length; i++) {
				mScore[i].mOrder = 0;
				for (int j = 0; j < mScore.length; j++)
					if (mScore[j].nTime > mScore[i].nTime || (mScore[j].nTime == mScore[i].nTime && j < i))
						mScore[i].mOrder++;
				ranked[mScore[i].mOrder] = mScore[i];
			}
			System.arraycopy(ranked, 0, mScore, 0, ranked.length);
		}

		private int menuX() {
			return (Const.WINDOWS_WIDTH - Const.BUTTON_WIDTH) / 2;
		}

		/** The four title buttons centred; further rows below them. */
		private int menuY(int i) {
			// h is the height of the four-button stack. Rows past 3 continue below it at the same
			// pitch: row 2 is reused for the pause and replay buttons, row 5 for the help screen's
			// back button.
			int h = 4 * Const.BUTTON_HEIGHT + 3 * Const.BUTTON_INTERVAL;
			return (Const.WINDOWS_HEIGHT - h) / 2 + i * (Const.BUTTON_HEIGHT + Const.BUTTON_INTERVAL);
		}

		private boolean in(float x, float y, int bx, int by, int bw, int bh) {
			// The box is half-open, so a touch on its right or bottom edge misses.
			return x >= bx && x < bx + bw && y >= by && y < by + bh;
		}

		void doDraw(Canvas canvas) {
			canvas.drawColor(Color.BLACK);
			switch (mMode) {
			case STATE_MENU:
				draw(canvas, mRoad, 0, 0, Const.WINDOWS_WIDTH, Const.WINDOWS_HEIGHT);
				for (int i = 0; i < mMenu.length; i++)
					draw(canvas, i == mPressed ? mMenuPressed[i] : mMenu[i], menuX(), menuY(i),
							Const.BUTTON_WIDTH, Const.BUTTON_HEIGHT);
				break;
			case STATE_SCORE:
				draw(canvas, mScoreBack, 0, 0, Const.WINDOWS_WIDTH, Const.WINDOWS_HEIGHT);
				// Only the six ranked slots are shown; slot 6 stays hidden.
				for (int i = 0; i < 6; i++)
					text(canvas, 110 + i * 45, (mScore[i].mOrder + 1) + ". " + mScore[i].mName + "   "
							+ mScore[i].nTime + " s", 22);
				break;
			case STATE_HELP:
				draw(canvas, mHelpBack, 0, 0, Const.WINDOWS_WIDTH, Const.WINDOWS_HEIGHT);
				text(canvas, 150, "Steer with the arrows.", 20);
				text(canvas, 190, "Dodge the traffic.", 20);
				text(canvas, 230, "Gifts add " + GIFT_BONUS + " seconds.", 20);
				draw(canvas, mHelpButton, menuX(), menuY(5), Const.BUTTON_WIDTH, Const.BUTTON_HEIGHT);
				break;
			default:
				draw(canvas, mRoad, 0, mRoadY - Const.WINDOWS_HEIGHT, Const.WINDOWS_WIDTH, Const.WINDOWS_HEIGHT);
				draw(canvas, mRoad, 0, mRoadY, Const.WINDOWS_WIDTH, Const.WINDOWS_HEIGHT);
				for (Car gift : mGifts)
					draw(canvas, mGiftImages[gift.m_nCarIdx[0]], gift.m_nCarPosX, gift.m_nCarPosY, GIFT_SIZE, GIFT_SIZE);
				for (Car car : mCars)
					draw(canvas, mCarImages[car.m_nCarIdx[0]], car.m_nCarPosX, car.m_nCarPosY, CAR_W, CAR_H);
				draw(canvas, mCar, mCarX, mCarY, CAR_W, CAR_H);
				draw(canvas, mLeftDown ? mLeft1 : mLeft, LEFT_X, ARROW_Y, ARROW_SIZE, ARROW_SIZE);
				draw(canvas, mRightDown ? mRight1 : mRight, RIGHT_X, ARROW_Y, ARROW_SIZE, ARROW_SIZE);
				draw(canvas, mPause, PAUSE_X, PAUSE_Y, PAUSE_SIZE, PAUSE_SIZE);
				text(canvas, 10, "Time " + nTime, 20);
				if (mMode == STATE_PAUSE)
					draw(canvas, mPlay, menuX(), menuY(2), Const.BUTTON_WIDTH, Const.BUTTON_HEIGHT);
				if (mMode == STATE_OVER) {
					draw(canvas, mGameOver, 40, 160, 240, 60);
					draw(canvas, mReplay, menuX(), menuY(2), Const.BUTTON_WIDTH, Const.BUTTON_HEIGHT);
				}
			}
		}

		private void draw(Canvas canvas, Bitmap bitmap, int x, int y, int w, int h) {
			float sx = Global.g_rScaleX, sy = Global.g_rScaleY;
			// A null source rectangle stretches the whole bitmap into the scaled box.
			canvas.drawBitmap(bitmap, null, new RectF(x * sx, y * sy, (x + w) * sx, (y + h) * sy), null);
		}

		/** A line of text centred on the design's width, its top at y. */
		private void text(Canvas canvas, int y, String s, int size) {
			new TextPrint((int) (Const.WINDOWS_WIDTH / 2 * Global.g_rScaleX), (int) (y * Global.g_rScaleY), s,
					(int) (size * Global.g_rScaleY), Color.WHITE).printText(canvas);
		}
	}
}
