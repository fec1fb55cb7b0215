/*
 * Runs one paper-toss round set in an airport, drawing from five scene layers: background and
 * menu, fan, aim and wind arrows, paper ball, and bin front. AndEngine calls onLoadEngine,
 * onLoadResources and onLoadScene in that order; each reads fields the one before it set, such as
 * the screen scale, textures and sprites. A 30 Hz timer keeps the music going and flips the fan
 * between two frames. Releasing a touch that began on the paper sets the throw angle, and a second
 * 30 Hz timer then places the paper from TrackMaker one frame at a time. When the flight ends, the
 * score is updated and initGame picks a new wind and resets the paper.
 */
package org.Zenvador.Paper;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import java.io.IOException;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AirportScene extends BaseExample {
	/* AndEngine Relevance */
	private Camera mCamera;
	private Scene mScene;
	/**
	 * fanHandle is registered for the whole scene, while handle is registered only for the length
	 * of one throw.
	 */
	private TimerHandler fanHandle;
	private TimerHandler handle;

	/* Gfx Relevance */
	private Texture mAirportBackgroundTexture;
	private Texture mArrowTexture;
	private Texture mPaperTexture;
	private Texture mScoreFontTexture;
	private Texture mMenuTexture;
	private Texture mRecycleTexture;
	private Texture mWindArrowTexture;
	private Texture mFontTexture;

	private TextureRegion mAirportBackgroundRegion;
	private TextureRegion mArrowTextureRegion;
	private TiledTextureRegion mPaperTextureRegion;
	private TextureRegion mMenuRegion;
	private TextureRegion mRecycleTextureRegion;
	private TextureRegion mWindArrowRegion;

	private Sprite mAirportBackgroundSprite;
	private Sprite mArrowSprite;
	private Sprite mRecycleSprite;
	private Sprite mWindArrowSprite;
	private Sprite mMenuSprite;

	private Texture[] mFanRightTexture;
	private Texture[] mFanLeftTexture;

	private TextureRegion[] mFanRightTextureRegion;
	private TextureRegion[] mFanLeftTextureRegion;

	private Sprite[] mFanRightSprite;
	private Sprite[] mFanLeftSprite;

	private TiledSprite mPaperSprite;
	private TrackMaker mTrackMaker;

	/**
	 * Screen size in pixels, static because onLoadEngine sets it before any scene object exists.
	 */
	private static int camera_height;
	private static int camera_width;

	/**
	 * Screen size divided by the 320x480 design resolution, so every hard-coded position and size
	 * is multiplied by these.
	 */
	private float scaled_width;
	private float scaled_height;

	private ChangeableText mScoreText;
	private ChangeableText mBestText;
	private ChangeableText mSpeedText;

	private Font mFont;
	private StrokeFont mSpeedFont;
	/**
	 * Touch hit box around the paper at rest, rebuilt by initGame; a press must land inside it to
	 * arm a throw.
	 */
	private RectF mPaperInitRect;

	/**
	 * Width of the whole 8-column paper strip after scaling; calcBallInfo divides it by 8 to get
	 * one tile.
	 */
	private float m_rInitPaperSize;
	/**
	 * Static, so score and best carry over to later instances of this scene in the same process.
	 */
	public static int mScore = 0;
	public static int mBest = 0;
	private PointF ptScore;
	private PointF ptBest;
	/**
	 * Paper rest centre, taken from TrackMaker's level data.
	 */
	private PointF ptPaper;

	private final int FAN_POSITION_LEFT = 0;
	private final int FAN_POSITION_RIGHT = 1;

	private int mFanPosition;
	/**
	 * Throw angle in radians, in (0, pi), measured from the positive x axis with up as positive.
	 */
	private float mAlpha = 0;

	/**
	 * Which of the two fan frames is on screen; reset to 0 whenever the fan sprite is reset to
	 * frame 0.
	 */
	private int m_nFanIndex;
	/**
	 * Wind speed shown on screen and passed to TrackMaker, from 0.00 to 5.99.
	 */
	private float m_rFan_A;

	/**
	 * mMove is true while a throw is in flight and blocks a new throw; mGoal stays true once
	 * TrackMaker reports success, until initGame.
	 */
	private boolean mMove = false;
	private boolean mGoal = false;

	/**
	 * One-element out-parameters filled by TrackMaker.getTrack for the current frame.
	 */
	private int[] m_nCenterX;
	private int[] m_nCenterY;
	private int[] m_nBallIndex;
	private float[] m_rScale;
	private int[] nState;
	/**
	 * Stays false until the first goal, so score text is not redrawn for misses made before any
	 * goal.
	 */
	private static boolean m_fSubmit = false;
	private float initWidth = 0;
	private float initHeight = 0;

	/**
	 * Flight frame counter; movePaper increments it first, so the first frame requested from
	 * TrackMaker is 1.
	 */
	private int m_nFrameNum = 0;

	/* Sound Relevance */
	private Sound[] mSounds;
	private Music mAirportBackMusic = null;

	/**
	 * True while the paper sits in layer 0 instead of layer 3, which makes calcBallInfo write to a
	 * different layer slot.
	 */
	private boolean mTopPaper = false;

	@Override
	public Engine onLoadEngine() {
		// Must run before the camera is built, because the camera and resolution policy use the
		// static screen size it sets.
		getScaledCoordinate();

		mCamera = new Camera(0, 0, AirportScene.camera_width,
				AirportScene.camera_height);
		// Portrait with a ratio policy sized to the real screen; music and sound support are
		// enabled because loadSound uses both managers.
		return new Engine(new EngineOptions(true,
				EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(
						AirportScene.camera_width, AirportScene.camera_height),
				this.mCamera).setNeedsMusic(true).setNeedsSound(true));

	}

	@Override
	public void onLoadResources() {

		this.mAirportBackgroundTexture = new Texture(1024, 1024,
				TextureOptions.DEFAULT);
		this.mArrowTexture = new Texture(128, 128, TextureOptions.DEFAULT);
		this.mScoreFontTexture = new Texture(256, 256, TextureOptions.DEFAULT);
		this.mPaperTexture = new Texture(1024, 256, TextureOptions.DEFAULT);
		this.mMenuTexture = new Texture(256, 256, TextureOptions.DEFAULT);
		this.mRecycleTexture = new Texture(256, 256, TextureOptions.DEFAULT);
		this.mWindArrowTexture = new Texture(256, 256, TextureOptions.DEFAULT);
		this.mFontTexture = new Texture(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		mAirportBackgroundRegion = TextureRegionFactory.createFromAsset(
				this.mAirportBackgroundTexture, this, "paper/gfx/airport.png", 0,
				0);
		mArrowTextureRegion = TextureRegionFactory.createFromAsset(
				this.mArrowTexture, this, "paper/gfx/arrow.png", 0, 0);
		mPaperTextureRegion = TextureRegionFactory.createTiledFromAsset(
				this.mPaperTexture, this, "paper/gfx/coin.png", 0, 0, 8, 1);

		mMenuRegion = TextureRegionFactory.createFromAsset(this.mMenuTexture,
				this, "paper/gfx/airport_menu.png", 0, 0);
		mRecycleTextureRegion = TextureRegionFactory.createFromAsset(
				this.mRecycleTexture, this, "paper/gfx/canfront_air.png", 0, 0);
		// Uses the full strip width, not one tile, which is why calcBallInfo divides by 8.
		m_rInitPaperSize = mPaperTextureRegion.getWidth() * scaled_width;

		// Score font size grows with screen width, e.g. 15 * 1.5 = 22.5 on a 480-pixel-wide
		// screen.
		mFont = new Font(mScoreFontTexture, Typeface.create(Typeface.DEFAULT,
				Typeface.BOLD), 15.f * scaled_width, true, Color.WHITE);
		mSpeedFont = new StrokeFont(mFontTexture, Typeface.create(
				Typeface.DEFAULT, Typeface.NORMAL), 20.f, true, Color.BLACK,
				1.f, Color.WHITE);

		this.loadFanTexture();

		this.loadSound();

		mWindArrowRegion = TextureRegionFactory.createFromAsset(
				this.mWindArrowTexture, this, "paper/gfx/wind_arrow.png", 0, 0);

		// Atlases only become usable on the GPU after this call, so every region above must be
		// created first.
		mEngine.getTextureManager().loadTextures(mAirportBackgroundTexture,
				mArrowTexture, mScoreFontTexture, mPaperTexture,
				mWindArrowTexture, mFontTexture, mFanRightTexture[0],
				mFanRightTexture[1], mFanLeftTexture[0], mFanLeftTexture[1],
				mFanLeftTexture[0], mFanLeftTexture[1], mMenuTexture,
				mRecycleTexture);
		mEngine.getFontManager().loadFonts(mFont, mSpeedFont);

	}

	@Override
	public Scene onLoadScene() {
		mScene = new Scene(5);

		// Runs first because initGame needs ptPaper from the level data.
		this.loadTrackMaker();

		// Order matters: setLayer_2 places fan sprites built by setLayer_1, and initGame needs the
		// paper sprite from setLayer_3 and the bin sprite from setLayer_4.
		setLayer_0();
		setLayer_1();
		setLayer_2();
		setLayer_3();
		setLayer_4();
		playSound(0);
		this.initGame();
		// Runs 30 times a second for the life of the scene; movePaper's timer is only registered
		// once a throw starts.
		fanHandle = new TimerHandler(1 / 30f, true,
				new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						startPlay();
					}
				});
		handle = new TimerHandler(1 / 30f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				movePaper();
			}
		});
		mScene.registerUpdateHandler(fanHandle);

		// The background fills the screen, so a release anywhere still reaches the listener and
		// can finish the throw.
		mScene.getLayer(0).registerTouchArea(mMenuSprite);
		mScene.getLayer(0).registerTouchArea(mAirportBackgroundSprite);
		mScene.getLayer(3).registerTouchArea(mPaperSprite);
		mScene.setOnAreaTouchListener(new Scene.IOnAreaTouchListener() {
			// Remembers, across touch events, that the current gesture began on the resting paper.
			boolean paper_click = false;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				// A gesture starting on the menu quits at once; one starting on the paper while
				// nothing is in flight arms a throw.
				if (paper_click == false) {
					if (pTouchArea.equals(mMenuSprite)) {
						stopSound(0);
						finish();
					}
					if (!mMove && mPaperInitRect.contains(pSceneTouchEvent.getX(),
							pSceneTouchEvent.getY())) {
						paper_click = true;
					}
				}
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {

				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (paper_click == true) {
						// The throw is dropped if the release is not above the paper or TrackMaker
						// rejects the angle; in both cases the gesture is disarmed.
						if (calcAlpha(pSceneTouchEvent.getX(),
								pSceneTouchEvent.getY()) == false) {
							paper_click = false;
							return false;
						}
						if (mTrackMaker.setThrowAngle(mAlpha) == 0) {
							paper_click = false;
							return false;
						}
						// Radians to degrees with 3.14 for pi; an angle of pi/4 gives about 45, so
						// the arrow turns by about 45 degrees.
						float rAlpha = mAlpha * 180 / 3.14f;
						mArrowSprite.setRotation(90 - rAlpha);

						mMove = true;
						paper_click = false;
						mScene.registerUpdateHandler(handle);
					}
				}
				return true;
			}
		});
		return mScene;
	}

	private void initGame() {
		// Random wind is chosen again for every throw, replacing what setLayer_2 showed.
		this.randomDirectionAndSpeed();
		this.updateEntityDirAndSpeed(false);
		// A left fan blows in the +1 direction and a right fan in -1.
		int nWindDir = mFanPosition == FAN_POSITION_LEFT ? 1 : -1;
		mTrackMaker.setWindSpeed(nWindDir, m_rFan_A);
		mPaperSprite.setCurrentTileIndex(0);
		// Uses initWidth for both sides, so the resting paper is square.
		mPaperSprite.setSize(initWidth, initWidth);
		float x = ptPaper.x - mPaperSprite.getWidth() / 2;
		float y = ptPaper.y - mPaperSprite.getHeight() / 2;
		mPaperSprite.setPosition(x, y);
		mMove = false;
		mGoal = false;
		// The bin front stays off screen until movePaper adds it again at the frame when the paper
		// drops behind it.
		mScene.getLayer(4).removeEntity(mRecycleSprite);
		m_nFrameNum = 0;
		// Built from the final sprite bounds, so it matches the centred square drawn at rest.
		mPaperInitRect = new RectF(mPaperSprite.getX(), mPaperSprite.getY(),
				mPaperSprite.getX() + mPaperSprite.getWidth(),
				mPaperSprite.getY() + mPaperSprite.getHeight());

	}

	private void loadSound() {
		this.mSounds = new Sound[5];

		try {

			int nIdx = 0;
			// Sound files are named by number: indexes 0 to 4 load 6.ogg to 10.ogg.
			int nStep = 6;
			mAirportBackMusic = MusicFactory
					.createMusicFromAsset(mEngine.getMusicManager(), this,
							"paper/mfx/casino.ogg");

			String filename;
			for (nIdx = 0; nIdx < 5; nIdx++) {
				filename = String.format("%d", nIdx + nStep);
				// If a file fails to load, the exception ends the loop and the later slots stay
				// null.
				mSounds[nIdx] = SoundFactory
						.createSoundFromAsset(mEngine.getSoundManager(), this,
								"paper/mfx/" + filename + ".ogg");

			}

		} catch (final IOException e) {

		}
	}

	private void setLayer_4() {

		mRecycleSprite = new Sprite(0, 0, mRecycleTextureRegion);
		// Placement is in 320x480 design units multiplied by the scale factors.
		mRecycleSprite.setPosition(126 * scaled_width, 210 * scaled_height);
		mRecycleSprite.setSize(mRecycleSprite.getWidth() * scaled_width,
				mRecycleSprite.getHeight() * scaled_height);
		mScene.getLayer(4).addEntity(mRecycleSprite);
	}

	private void setLayer_3() {
		mPaperSprite = new TiledSprite(0, 0, mPaperTextureRegion);
		// One tile's size, since a TiledSprite takes the size of a single tile; initGame applies
		// it at rest.
		initWidth = mPaperSprite.getWidth() * scaled_width;
		initHeight = mPaperSprite.getHeight() * scaled_height;
		mScene.getLayer(3).addEntity(mPaperSprite);

	}

	private void setLayer_2() {

		mArrowSprite = new Sprite(144 * scaled_width, 384 * scaled_height,
				mArrowTextureRegion);
		mArrowSprite.setSize(mArrowSprite.getWidth() * scaled_width,
				mArrowSprite.getHeight() * scaled_height);

		mScene.getLayer(2).addEntity(mArrowSprite);

		mWindArrowSprite = new Sprite(0, 0, mWindArrowRegion);
		mWindArrowSprite.setSize(mWindArrowRegion.getWidth() * scaled_width,
				mWindArrowRegion.getHeight() * scaled_height);
		// Horizontally centred using the region width, 125 design units above the bottom.
		mWindArrowSprite.setPosition(
				(AirportScene.camera_width - mWindArrowRegion.getWidth()) / 2f,
				AirportScene.camera_height - 125 * scaled_height);

		// Chooses a first wind so the speed label can be built with text in it.
		this.randomDirectionAndSpeed();

		String str = String.format("%.2f", m_rFan_A);
		mSpeedText = new ChangeableText(AirportScene.camera_width / 2f - 15
				* scaled_width, AirportScene.camera_height - 145 * scaled_height,
				mSpeedFont, str);

		// Adds the fan at layer 1 index 0 and the wind arrow at layer 2 index 1 after the aim
		// arrow, the indexes that the later replacement calls overwrite.
		this.updateEntityDirAndSpeed(true);

	}

	private void setLayer_1() {
		this.loadFanScene();
	}

	private void setLayer_0() {
		
		mAirportBackgroundSprite = new Sprite(0, 0,
				mAirportBackgroundRegion);

		
		mAirportBackgroundSprite.setSize(AirportScene.camera_width,
				AirportScene.camera_height);
		mScene.getLayer(0).addEntity(mAirportBackgroundSprite);

		// Menu button position in 320x480 design units.
		PointF menuPos = new PointF(45, 98);
		mMenuSprite = new Sprite(0, 0, mMenuRegion);
		mMenuSprite.setSize(mMenuRegion.getWidth() * scaled_width,
				mMenuRegion.getHeight() * scaled_height);
		mMenuSprite.setPosition(menuPos.x * scaled_width, menuPos.y * scaled_height);
		mScene.getLayer(0).addEntity(mMenuSprite);

		ptScore = new PointF(232 * scaled_width, 35 * scaled_height);
		ptBest = new PointF(232 * scaled_width, 50 * scaled_height);
		// Adds the score and best labels as layer 0 entries 2 and 3, after the background and
		// menu, so the flying paper later goes in entry 4.
		this.initText(mScore, mBest);
	}

	private void randomDirectionAndSpeed() {
		// Resetting the frame index keeps playFanAnimation in step with the frame-0 sprite that
		// updateEntityDirAndSpeed installs.
		m_nFanIndex = 0;
		m_rFan_A = 0;
		randomDirection();
		randomSpeed();
	}

	private void updateEntityDirAndSpeed(boolean first) {
		// The first call adds entities; later calls overwrite fixed slots with setEntity, so layer
		// 1 index 0 must be the fan and layer 2 index 1 the wind arrow.
		if (first) {
			if (mFanPosition == FAN_POSITION_LEFT) {

				mScene.getLayer(1).addEntity(mFanLeftSprite[0]);

				mScene.getLayer(2).addEntity(mWindArrowSprite);

			} else // FAN POSITION RIGHT
			{

				mScene.getLayer(1).addEntity(mFanRightSprite[0]);

				mScene.getLayer(2).addEntity(mWindArrowSprite);
				// A right fan blows the other way, so its arrow is turned to point opposite.
				mWindArrowSprite.setRotation(180.0f);

				mWindArrowSprite.setPosition(
						(AirportScene.camera_width - mWindArrowRegion
								.getWidth()) / 2f, AirportScene.camera_height
								- scaled_height * 125);
			}
			mScene.getLayer(2).addEntity(mSpeedText);
		} else {
			if (mFanPosition == FAN_POSITION_LEFT) {

				mScene.getLayer(1).setEntity(0, mFanLeftSprite[0]);
				mScene.getLayer(2).setEntity(1, mWindArrowSprite);
				mWindArrowSprite.setRotation(0.0f);

				mWindArrowSprite.setPosition(
						(AirportScene.camera_width - mWindArrowRegion
								.getWidth()) / 2f, AirportScene.camera_height
								- scaled_height * 125);
			} else // FAN POSITION RIGHT
			{

				mScene.getLayer(1).setEntity(0, mFanRightSprite[0]);
				mScene.getLayer(2).setEntity(1, mWindArrowSprite);
				mWindArrowSprite.setRotation(180.0f);

				mWindArrowSprite.setPosition(
						(AirportScene.camera_width - mWindArrowRegion
								.getWidth()) / 2f, AirportScene.camera_height
								- scaled_height * 125);
			}

			// Keeps the label matching the new speed, e.g. 3.47 shows as "3.47".
			String str = String.format("%.2f", m_rFan_A);
			mSpeedText.setText(str);
		}

	}

	private void loadTrackMaker() {
		mTrackMaker = new TrackMaker(scaled_width, scaled_height);
		// Level 3 is fixed for this scene; the paper rest point comes from its level data.
		mTrackMaker.setLevel(3);
		int x = mTrackMaker.m_levelInfo.nPaperInitX;
		int y = mTrackMaker.m_levelInfo.nPaperInitY;
		ptPaper = new PointF(x, y);
	}

	@Override
	public void onLoadComplete() {

	}

	private void loadFanTexture() {
		String strRightFan = "paper/gfx/fan_right_";
		String strLeftFan = "paper/gfx/fan_left_";

		this.mFanRightTexture = new Texture[2];
		this.mFanRightTextureRegion = new TextureRegion[2];

		this.mFanLeftTexture = new Texture[2];
		this.mFanLeftTextureRegion = new TextureRegion[2];

		for (int nIdx = 0; nIdx < 2; nIdx++) {
			// Builds asset names fan_right_0/1.png and fan_left_0/1.png, each in its own 512x512
			// texture.
			String str = String.format("%d", nIdx);

			mFanRightTexture[nIdx] = new Texture(512, 512,
					TextureOptions.DEFAULT);
			mFanLeftTexture[nIdx] = new Texture(512, 512,
					TextureOptions.DEFAULT);

			mFanRightTextureRegion[nIdx] = TextureRegionFactory
					.createFromAsset(mFanRightTexture[nIdx], this,
							strRightFan + str + ".png", 0, 0);
			mFanLeftTextureRegion[nIdx] = TextureRegionFactory.createFromAsset(
					mFanLeftTexture[nIdx], this, strLeftFan + str + ".png", 0,
					0);
		}

	}

	/**
	 * Nothing plays while SOUND_STATE is 0; type 0 is the background music, and types 1 to 5 play
	 * mSounds[0] to mSounds[4].
	 */
	private void playSound(int nType) {
		if (GlobalPaperToss.SOUND_STATE != 0) {
			switch (nType) {
			case 0:
				mAirportBackMusic.play();
				break;
			case 1:
				mSounds[0].play();
				break;
			case 2:
				mSounds[1].play();
				break;
			case 3:
				mSounds[2].play();
				break;
			case 4:
				mSounds[3].play();
				break;
			case 5:
				mSounds[4].play();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Called 30 times a second, so the music restarts soon after it stops, which keeps it looping.
	 */
	private void repeatSound() {
		if (GlobalPaperToss.SOUND_STATE != 0) {
			if (!mAirportBackMusic.isPlaying())
				mAirportBackMusic.play();
		}
	}

	private void stopSound(int nType) {
		if (GlobalPaperToss.SOUND_STATE != 0) {
			switch (nType) {
			case 0:
				mAirportBackMusic.stop();
				break;
			default:
				break;
			}
		}
	}

	private void loadFanScene() {

		mFanRightSprite = new Sprite[2];
		mFanLeftSprite = new Sprite[2];

		// Fan anchor points in 320x480 design units; these sprites are created here but placed in
		// the scene by other methods.
		PointF mRightPos = new PointF(220, 200);
		PointF mLeftPos = new PointF(5, 200);

		for (int nIdx = 0; nIdx < 2; nIdx++) {

			mFanRightSprite[nIdx] = new Sprite(0, 0,
					mFanRightTextureRegion[nIdx]);
			mFanRightSprite[nIdx].setSize(mFanRightTextureRegion[nIdx]
					.getWidth() * scaled_width,
					mFanRightTextureRegion[nIdx].getHeight() * scaled_height);
			mFanRightSprite[nIdx].setPosition(mRightPos.x * scaled_width,
					mRightPos.y * scaled_height);

			mFanLeftSprite[nIdx] = new Sprite(0, 0, mFanLeftTextureRegion[nIdx]);
			mFanLeftSprite[nIdx].setSize(mFanLeftTextureRegion[nIdx].getWidth()
					* scaled_width, mFanLeftTextureRegion[nIdx].getHeight()
					* scaled_height);
			mFanLeftSprite[nIdx].setPosition(mLeftPos.x * scaled_width,
					mLeftPos.y * scaled_height);
		}

	}

	private void startPlay() {
		repeatSound();
		playFanAnimation();
	}

	private void movePaper() {
		if (mMove == true) {
			m_nFrameNum++;
			// New arrays are made every frame and filled by getTrack with the centre, scale, tile
			// index and a sound code.
			m_nCenterX = new int[1];
			m_nCenterY = new int[1];
			m_nBallIndex = new int[1];
			nState = new int[1];
			m_rScale = new float[1];
			// Frame at which the paper passes behind the bin front
			if (m_nFrameNum == 22) {

				mScene.getLayer(4).addEntity(mRecycleSprite);
				mScene.getLayer(3).removeEntity(mPaperSprite);
				mScene.getLayer(0).addEntity(mPaperSprite);
				mTopPaper = true;
			}
			mTrackMaker.getTrack(m_nFrameNum, m_nCenterX, m_nCenterY, m_rScale,
					m_nBallIndex, nState);
			// Sound codes play only when SOUND_STATE is 1, and a code of 0 means no sound on that
			// frame.
			if (GlobalPaperToss.SOUND_STATE == 1) {
				if (nState[0] != 0) {
					playSound(nState[0]);
				}
			}
			if (mTrackMaker.getSuccess() == true)
				mGoal = true;
			// Frames up to getRealFrameNum minus 1 move the sprite; that last frame ends the throw
			// instead.
			if (m_nFrameNum < mTrackMaker.getRealFrameNum())
				calcBallInfo();
			if (m_nFrameNum == mTrackMaker.getRealFrameNum()) {
				int nScoreChange = mScore;
				mArrowSprite.setRotation(0.0f);
				if (mGoal == true) {
					mScore += 1;
					// Score rises by 1 per goal, so it passes best only by one; e.g. score 4, best
					// 4, goal gives score 5 and best 5.
					mBest = mScore > mBest ? mBest + 1 : mBest;
					m_fSubmit = true;
				} else {
					mScore = 0;
				}
				// Redraws only after some goal has happened and the score changed; a miss at 0
				// leaves the text alone.
				if (m_fSubmit == true && mScore != nScoreChange) {
					this.updateText(mScore, mBest);
				}

				// Stops flight updates, returns the paper to layer 3, and re-arms the scene for
				// the next throw.
				mScene.unregisterUpdateHandler(handle);
				mScene.getLayer(0).removeEntity(mPaperSprite);
				mScene.getLayer(3).addEntity(mPaperSprite);
				mTopPaper = false;
				this.initGame();
			}
		}
	}

	private void playFanAnimation() {
		// Called every timer tick, so the fan swaps frames 30 times a second by replacing layer 1
		// index 0.
		if (mFanPosition == FAN_POSITION_LEFT) {
			if (m_nFanIndex == 0) {
				mScene.getLayer(1).setEntity(0, mFanLeftSprite[1]);
				m_nFanIndex = 1;
			} else {
				mScene.getLayer(1).setEntity(0, mFanLeftSprite[0]);

				m_nFanIndex = 0;
			}
		} else {
			if (m_nFanIndex == 0) {
				mScene.getLayer(1).setEntity(0, mFanRightSprite[1]);
				m_nFanIndex = 1;
			} else {
				mScene.getLayer(1).setEntity(0, mFanRightSprite[0]);
				m_nFanIndex = 0;
			}
		}
	}

	private void randomDirection() {
		// Picks an integer 0 to 99; an even value gives the left fan, so each side comes up about
		// half the time.
		mFanPosition = (int) (Math.random() * 100) % 2 == 0 ? FAN_POSITION_LEFT
				: FAN_POSITION_RIGHT;
	}

	private void randomSpeed() {
		// nSpeed is 0..5 and nFraction is 0..99, so the speed is 0.00 to 5.99; nSpeed = 3,
		// nFraction = 47 gives 3.47.
		int nSpeed = (int) (Math.random() * 100) % 6;
		int nFraction = (int) (Math.random() * 1000) % 100;
		float rTemp = (float) nFraction / 100;

		m_rFan_A = nSpeed + rTemp;
	}

	private void getScaledCoordinate() {
		DisplayMetrics displayMetrics = new DisplayMetrics();

		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		AirportScene.camera_width = displayMetrics.widthPixels;
		AirportScene.camera_height = displayMetrics.heightPixels;
		// Design size is 320x480; a 480x800 screen gives 1.5 and about 1.667.
		this.scaled_width = (float) AirportScene.camera_width / 320;
		this.scaled_height = (float) AirportScene.camera_height / 480;
	}

	private void initText(int score, int best) {

		// The placeholder strings set how many characters each label can hold, room for "Score  "
		// or "Best  " plus four digits.
		mScoreText = new ChangeableText(ptScore.x, ptScore.y, mFont,
				"Score  0000");
		mBestText = new ChangeableText(ptBest.x, ptBest.y, mFont, "Best  0000");
		this.mScene.getLayer(0).addEntity(mScoreText);
		this.mScene.getLayer(0).addEntity(mBestText);
		mScoreText.setText("Score  " + mScore);
		mBestText.setText("Best  " + mBest);
	}

	private void updateText(int score, int best) {
		mScore = score;
		mBest = best;
		mScoreText.setText("Score  " + mScore);
		mBestText.setText("Best  " + mBest);
		// When score trails best only the score label animates; on a new best or tie both do.
		if (mScore < mBest) {
			// Over 0.7 s the label shrinks from 3x to normal size while sliding from the left edge
			// at mid-height back to its slot.
			mScoreText.addShapeModifier(new ScaleModifier(0.7f, 3f, 1f));
			mScoreText.addShapeModifier(new MoveModifier(0.7f, 0,
					ptScore.x, AirportScene.camera_height / 2,
					ptScore.y));
		} else {
			mScoreText.addShapeModifier(new ScaleModifier(0.7f, 3f, 1f));
			mScoreText.addShapeModifier(new MoveModifier(0.7f, 0,
					ptScore.x, AirportScene.camera_height / 2,
					ptScore.y));
			mBestText.addShapeModifier(new ScaleModifier(0.7f, 3f, 1f));
			mBestText.addShapeModifier(new MoveModifier(0.7f, 0,
					ptBest.x, AirportScene.camera_height / 2,
					ptBest.y));
		}

	}

	private boolean calcAlpha(float touchX, float touchY) {
		int x = mTrackMaker.m_levelInfo.nPaperInitX;
		int y = mTrackMaker.m_levelInfo.nPaperInitY;

		PointF pos = new PointF(x, y);
		// Screen y grows downward, so a negative rh means the release is above the paper.
		double rw = touchX - pos.x;
		double rh = touchY - pos.y;

		if (rh >= 0) {
			return false;
		}

		// rh is negated so that up counts as positive; a release 50 right and 50 above gives
		// atan2(50, 50) = pi/4.
		mAlpha = (float) Math.atan2(-rh, rw);

		return true;
	}

	private void calcBallInfo() {
		mPaperSprite.setCurrentTileIndex(m_nBallIndex[0]);
		// One tile width times the frame's scale; e.g. a 768-wide strip gives 96 per tile, and a
		// scale of 0.5 gives 48.
		float rWidth = m_rInitPaperSize / 8 * m_rScale[0];
		mPaperSprite.setSize(rWidth, rWidth);
		float x = m_nCenterX[0] - mPaperSprite.getWidth() / 2;
		float y = m_nCenterY[0]
				- mPaperSprite.getHeight() / 2;
		mPaperSprite.setPosition(x, y);
		// Puts the paper back into the slot it occupies: layer 3 index 0 before the switch, layer
		// 0 index 4 after it.
		if (mTopPaper == false)
			mScene.getLayer(3).setEntity(0, mPaperSprite);
		else
			mScene.getLayer(0).setEntity(4, mPaperSprite);

	}

}
