package org.Zenvador.IceHockey;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import java.io.IOException;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;

/**
 * The hockey match. Everything is computed on the 320x480 layout table and scaled to the screen
 * when the sprites are placed. Player 1 plays the lower half, player 2 (or the computer in one
 * player mode) the upper half. The first to MAX_GOAL goals ends the match.
 */
public class PlayHockey extends BaseExample {
	// The running game, re-tinted and closed by the settings screen.
	private static PlayHockey mActivity;

	private final float TABLE_WIDTH = 320, TABLE_HEIGHT = 480;
	// Goal mouths span this x range at both ends of the table.
	private final float GOAL_LEFT = 100, GOAL_RIGHT = 220;
	private final int MAX_GOAL = 5;
	private final float MAX_SPEED = 900;
	private final float FRICTION = 0.995f;
	private final float DT = 1 / 60f;
	// Computer striker speed for easy, normal and hard, in layout units per second.
	private final float[] AI_SPEED = new float[]{150, 250, 400};
	private final int SPARK_COUNT = 4;

	private Scene mScene;
	private Camera mCamera;
	private Texture mTableTexture, mStrikerTexture, mPuckTexture, mSparkTexture, mFontTexture;
	private TextureRegion mTableTextureRegion, mStrikerTextureRegion, mPuckTextureRegion, mSparkTextureRegion;
	private Sprite mTableSprite;
	private Sprite mPuckSprite;
	Sprite[] mStrikerSprite;
	private Sprite[] mSparkSprite;
	private float mSparkLife = 0;
	private Font mFont;
	private ChangeableText[] mScoreText;
	private Sound mHitSound;
	private TimerHandler mPlayHandler;

	// Centres and sizes in layout units; index 0 is player 1 (bottom), 1 is player 2 (top).
	float mPuckX, mPuckY, mPuckVX, mPuckVY;
	float[] mStrikerX = new float[2], mStrikerY = new float[2];
	private float[] mLastX = new float[2], mLastY = new float[2];
	// The pointer (finger) that holds each striker, -1 while none does.
	private int[] mPointer = new int[]{-1, -1};
	private float mPuckRadius, mStrikerRadius;
	int[] mScore = new int[2];

	private int camera_width, camera_height;
	private float scaled_width, scaled_height;

	@Override
	public Engine onLoadEngine() {
		getScaledCoordinate();
		this.mCamera = new Camera(0, 0, camera_width, camera_height);
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(camera_width, camera_height), this.mCamera).setNeedsSound(true));
	}

	@Override
	public void onLoadResources() {
		this.mTableTexture = new Texture(1024, 1024, TextureOptions.DEFAULT);
		this.mStrikerTexture = new Texture(256, 256, TextureOptions.DEFAULT);
		this.mPuckTexture = new Texture(256, 256, TextureOptions.DEFAULT);
		this.mSparkTexture = new Texture(64, 64, TextureOptions.DEFAULT);
		this.mFontTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		this.mTableTextureRegion = TextureRegionFactory.createFromAsset(this.mTableTexture, this, "hockey/gfx/table.png", 0, 0);
		this.mStrikerTextureRegion = TextureRegionFactory.createFromAsset(this.mStrikerTexture, this, "hockey/gfx/striker.png", 0, 0);
		this.mPuckTextureRegion = TextureRegionFactory.createFromAsset(this.mPuckTexture, this, "hockey/gfx/puck.png", 0, 0);
		this.mSparkTextureRegion = TextureRegionFactory.createFromAsset(this.mSparkTexture, this, "hockey/gfx/spark.png", 0, 0);
		this.mFont = new Font(this.mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 24 * scaled_width, true, Color.WHITE);

		this.mEngine.getTextureManager().loadTextures(this.mTableTexture, this.mStrikerTexture, this.mPuckTexture, this.mSparkTexture, this.mFontTexture);
		this.mEngine.getFontManager().loadFonts(this.mFont);
		try {
			this.mHitSound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "hockey/mfx/hit.wav");
		} catch (IOException e) {
		}
	}

	@Override
	public Scene onLoadScene() {
		mActivity = this;
		// Layer 0 the table, layer 1 the score, strikers and puck, layer 2 the sparks.
		this.mScene = new Scene(3);

		this.mTableSprite = new Sprite(0, 0, this.mTableTextureRegion);
		this.mTableSprite.setSize(camera_width, camera_height);
		this.mScene.getLayer(0).addEntity(this.mTableSprite);

		// The images are drawn for the 320x480 layout, so their sizes are layout units.
		this.mStrikerRadius = this.mStrikerTextureRegion.getWidth() / 2;
		this.mPuckRadius = this.mPuckTextureRegion.getWidth() / 2;

		this.mScoreText = new ChangeableText[2];
		this.mScoreText[0] = new ChangeableText(getX(10), getY(250), this.mFont, "0");
		this.mScoreText[1] = new ChangeableText(getX(10), getY(200), this.mFont, "0");
		this.mScene.getLayer(1).addEntity(this.mScoreText[0]);
		this.mScene.getLayer(1).addEntity(this.mScoreText[1]);

		this.mStrikerSprite = new Sprite[2];
		for (int i = 0; i < 2; i++) {
			this.mStrikerSprite[i] = new Sprite(0, 0, this.mStrikerTextureRegion);
			this.mStrikerSprite[i].setSize(getX(this.mStrikerRadius * 2), getY(this.mStrikerRadius * 2));
			this.mScene.getLayer(1).addEntity(this.mStrikerSprite[i]);
		}
		this.mPuckSprite = new Sprite(0, 0, this.mPuckTextureRegion);
		this.mPuckSprite.setSize(getX(this.mPuckRadius * 2), getY(this.mPuckRadius * 2));
		this.mScene.getLayer(1).addEntity(this.mPuckSprite);

		this.mSparkSprite = new Sprite[SPARK_COUNT];
		for (int i = 0; i < SPARK_COUNT; i++) {
			this.mSparkSprite[i] = new Sprite(0, 0, this.mSparkTextureRegion);
			this.mSparkSprite[i].setSize(getX(this.mSparkTextureRegion.getWidth()), getY(this.mSparkTextureRegion.getHeight()));
		}

		SetBallColor();
		resetPositions();

		this.mScene.setOnSceneTouchListener(new Scene.IOnSceneTouchListener() {
			@Override
			public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
				// A finger on the lower half takes striker 1, one on the upper half striker 2, unless
				// the computer plays it or another finger holds it. The striker follows that finger,
				// on its own half, until it is lifted.
				float x = pSceneTouchEvent.getX() / scaled_width;
				float y = pSceneTouchEvent.getY() / scaled_height;
				int id = pSceneTouchEvent.getPointerID();
				int i = (mPointer[1] == id) ? 1 : (mPointer[0] == id || y >= TABLE_HEIGHT / 2) ? 0 : 1;
				if (mPointer[i] != id) {
					if (mPointer[i] != -1 || (i == 1 && GlobalHockey.single_mode)) {
						return true;
					}
					mPointer[i] = id;
				}
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					mPointer[i] = -1;
				}
				moveStriker(i, x, y);
				return true;
			}
		});

		this.mPlayHandler = new TimerHandler(DT, true, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				play();
			}
		});
		this.mScene.registerUpdateHandler(this.mPlayHandler);
		return this.mScene;
	}

	@Override
	public void onLoadComplete() {

	}

	/**
	 * The device's Back or Menu key pauses the match under the settings screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			GlobalHockey.game_state = 1;
			startActivity(new Intent(PlayHockey.this, SettingHockey.class));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Tints the puck and strikers of the running game from GlobalHockey.ball_color.
	 */
	public static void SetBallColor() {
		if (mActivity == null) return;
		float[][] c = GlobalHockey.ball_color;
		mActivity.mPuckSprite.setColor(c[0][0], c[0][1], c[0][2]);
		mActivity.mStrikerSprite[0].setColor(c[1][0], c[1][1], c[1][2]);
		mActivity.mStrikerSprite[1].setColor(c[2][0], c[2][1], c[2][2]);
	}

	/**
	 * Closes the running game.
	 */
	public static void closeGame() {
		if (mActivity != null) {
			mActivity.finish();
		}
	}

	private void moveStriker(int nIdx, float x, float y) {
		// Each striker stays on its own half of the table.
		float top = (nIdx == 0) ? TABLE_HEIGHT / 2 : 0;
		mStrikerX[nIdx] = Math.max(mStrikerRadius, Math.min(TABLE_WIDTH - mStrikerRadius, x));
		mStrikerY[nIdx] = Math.max(top + mStrikerRadius, Math.min(top + TABLE_HEIGHT / 2 - mStrikerRadius, y));
	}

	private void resetPositions() {
		mStrikerX[0] = mLastX[0] = TABLE_WIDTH / 2;
		mStrikerY[0] = mLastY[0] = TABLE_HEIGHT - 80;
		mStrikerX[1] = mLastX[1] = TABLE_WIDTH / 2;
		mStrikerY[1] = mLastY[1] = 80;
		mPuckX = TABLE_WIDTH / 2;
		mPuckY = TABLE_HEIGHT / 2;
		mPuckVX = mPuckVY = 0;
		placeSprites();
	}

	private void play() {
		if (GlobalHockey.single_mode) {
			moveComputer();
		}

		mPuckX += mPuckVX * DT;
		mPuckY += mPuckVY * DT;
		mPuckVX *= FRICTION;
		mPuckVY *= FRICTION;

		if (mPuckX < mPuckRadius) {
			mPuckX = mPuckRadius;
			mPuckVX = -mPuckVX;
		} else if (mPuckX > TABLE_WIDTH - mPuckRadius) {
			mPuckX = TABLE_WIDTH - mPuckRadius;
			mPuckVX = -mPuckVX;
		}
		// Inside a goal mouth the puck passes the end wall; past the end it is a goal.
		boolean inMouth = mPuckX > GOAL_LEFT && mPuckX < GOAL_RIGHT;
		if (mPuckY < 0 && inMouth) {
			goal(0);
			return;
		} else if (mPuckY > TABLE_HEIGHT && inMouth) {
			goal(1);
			return;
		} else if (mPuckY < mPuckRadius && !inMouth) {
			mPuckY = mPuckRadius;
			mPuckVY = -mPuckVY;
		} else if (mPuckY > TABLE_HEIGHT - mPuckRadius && !inMouth) {
			mPuckY = TABLE_HEIGHT - mPuckRadius;
			mPuckVY = -mPuckVY;
		}

		for (int i = 0; i < 2; i++) {
			hitStriker(i);
		}
		moveSparks();
		placeSprites();
	}

	private void hitStriker(int i) {
		// The striker's speed over the last frame is passed on to the puck.
		float svx = (mStrikerX[i] - mLastX[i]) / DT;
		float svy = (mStrikerY[i] - mLastY[i]) / DT;
		mLastX[i] = mStrikerX[i];
		mLastY[i] = mStrikerY[i];

		float dx = mPuckX - mStrikerX[i];
		float dy = mPuckY - mStrikerY[i];
		float d = (float) Math.sqrt(dx * dx + dy * dy);
		float r = mPuckRadius + mStrikerRadius;
		if (d >= r || d == 0) return;

		float nx = dx / d, ny = dy / d;
		mPuckX = mStrikerX[i] + nx * r;
		mPuckY = mStrikerY[i] + ny * r;
		float dot = (mPuckVX - svx) * nx + (mPuckVY - svy) * ny;
		if (dot < 0) {
			mPuckVX -= 2 * dot * nx;
			mPuckVY -= 2 * dot * ny;
			float speed = (float) Math.sqrt(mPuckVX * mPuckVX + mPuckVY * mPuckVY);
			if (speed > MAX_SPEED) {
				mPuckVX *= MAX_SPEED / speed;
				mPuckVY *= MAX_SPEED / speed;
			}
			playSound();
			showSparks(mStrikerX[i] + nx * mStrikerRadius, mStrikerY[i] + ny * mStrikerRadius);
		}
	}

	private void moveComputer() {
		// On its own half the computer goes for the puck from above; otherwise it guards its goal
		// in line with the puck.
		float tx = mPuckX, ty = 80;
		if (mPuckY < TABLE_HEIGHT / 2) {
			ty = mPuckY - mStrikerRadius;
		}
		float dx = tx - mStrikerX[1], dy = ty - mStrikerY[1];
		float d = (float) Math.sqrt(dx * dx + dy * dy);
		float step = AI_SPEED[GlobalHockey.nLevel] * DT;
		if (d > step) {
			dx *= step / d;
			dy *= step / d;
		}
		moveStriker(1, mStrikerX[1] + dx, mStrikerY[1] + dy);
	}

	private void goal(int nPlayer) {
		mScore[nPlayer]++;
		mScoreText[nPlayer].setText("" + mScore[nPlayer]);
		playSound();
		showSparks(mPuckX, nPlayer == 0 ? 0 : TABLE_HEIGHT);
		resetPositions();

		if (mScore[nPlayer] >= MAX_GOAL) {
			// The match is over: the settings screen offers Continue, which starts a new match.
			mScene.unregisterUpdateHandler(mPlayHandler);
			GlobalHockey.game_state = 2;
			startActivity(new Intent(PlayHockey.this, SettingHockey.class));
			finish();
		}
	}

	private void playSound() {
		if (GlobalHockey.sound_state == 1 && mHitSound != null) {
			mHitSound.play();
		}
	}

	private void showSparks(float x, float y) {
		if (GlobalHockey.particle_state != 1) return;
		if (mSparkLife <= 0) {
			for (int i = 0; i < SPARK_COUNT; i++) {
				mScene.getLayer(2).addEntity(mSparkSprite[i]);
			}
		}
		mSparkLife = 0.3f;
		for (int i = 0; i < SPARK_COUNT; i++) {
			mSparkSprite[i].setPosition(getX(x), getY(y));
		}
	}

	private void moveSparks() {
		if (mSparkLife <= 0) return;
		mSparkLife -= DT;
		for (int i = 0; i < SPARK_COUNT; i++) {
			// The sparks fly apart diagonally, one to each corner.
			float sx = (i % 2 == 0) ? -1 : 1, sy = (i < 2) ? -1 : 1;
			mSparkSprite[i].setPosition(mSparkSprite[i].getX() + getX(100 * sx * DT), mSparkSprite[i].getY() + getY(100 * sy * DT));
			if (mSparkLife <= 0) {
				mScene.getLayer(2).removeEntity(mSparkSprite[i]);
			}
		}
	}

	private void placeSprites() {
		for (int i = 0; i < 2; i++) {
			mStrikerSprite[i].setPosition(getX(mStrikerX[i] - mStrikerRadius), getY(mStrikerY[i] - mStrikerRadius));
		}
		mPuckSprite.setPosition(getX(mPuckX - mPuckRadius), getY(mPuckY - mPuckRadius));
	}

	private float getX(float x) {
		return scaled_width * x;
	}

	private float getY(float y) {
		return scaled_height * y;
	}

	private void getScaledCoordinate() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		camera_width = metrics.widthPixels;
		camera_height = metrics.heightPixels;
		scaled_width = camera_width / TABLE_WIDTH;
		scaled_height = camera_height / TABLE_HEIGHT;
	}
}
