/*
 * Runs one round-based paper-throwing game screen on AndEngine, sized to the device and scaled
 * from a 320x480 layout. The engine hooks run in order: onLoadEngine reads the display size,
 * onLoadResources loads textures, fonts and sounds, and onLoadScene builds six layers and the
 * touch listener. A swipe upward from the paper sets a throw angle on the TrackMaker and starts a
 * 30 Hz handler. That handler asks the TrackMaker for each frame's position, scale, tile and
 * sound, then scores the round and resets through initGame. A separate 60 Hz handler animates the
 * fan and keeps the background music playing, while a random fan side and strength per round set
 * the wind.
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

public class StreetScene extends BaseExample {
	private Scene mScene;
	private TimerHandler handle;
	private TimerHandler fanHandle;
	private TiledTextureRegion mPaperTextureRegion;
	private TiledSprite mPaperSprite;
	private TrackMaker mTrackMaker;

	/**
	 * Side codes stored in mFanPosition; LEFT gives a wind direction of +1 and RIGHT gives -1 in
	 * initGame.
	 */
	private final int FAN_POSITION_LEFT = 0;
	private final int FAN_POSITION_RIGHT = 1;

	private int mFanPosition;
	/**
	 * One-element arrays passed to TrackMaker.getTrack as out-parameters; movePaper reallocates
	 * them each frame and calcBallInfo reads element 0.
	 */
	private float[] m_rScale;
	private int[] m_nCenterX;
	private int[] m_nCenterY;
	private int[] m_nBallIndex;
	private int[] nState;

	/**
	 * Which of the two fan frames is currently shown in layer 1, toggled between 0 and 1 by
	 * playFanAnimation.
	 */
	private int m_nFanIndex;
	/**
	 * Wind strength for the round, from 0.00 to 5.99, shown by mSpeedText and passed to the
	 * TrackMaker.
	 */
	private float m_rFan_A;

	private float mAlpha = 0;

	/**
	 * True while a throw is in flight; it blocks starting a new throw and gates movePaper.
	 */
	private boolean mMove = false;
	private boolean mGoal = false;
	/**
	 * Frames elapsed in the current throw; frame 22 moves the paper behind the can front, and
	 * getRealFrameNum() ends the round.
	 */
	private int m_nFrameNum = 0;

	/**
	 * Static, so score and best survive leaving and re-entering this screen within the process.
	 */
	public static int mScore = 0;
	public static int mBest = 0;
	/**
	 * Set on the first goal and never cleared, so later score changes (including a reset to 0) are
	 * redrawn.
	 */
	private static boolean m_fSubmit = false;

	private Camera mCamera;
	private static int camera_width, camera_height;
	/**
	 * Device size divided by the 320x480 reference layout; every hard-coded coordinate and texture
	 * size is multiplied by these.
	 */
	private float scaled_width, scaled_height;
	private float initWidth = 0, initHeight = 0;

	/**
	 * Screen rectangle of the resting paper; a touch must start inside it to arm a throw.
	 */
	private RectF mPaperInitRect;

	private static final int SOUNDS_MAX = 5;
	private Music mStreetBackMusic = null;
	private Sound[] mSounds;

	private Font mFont;
	private StrokeFont mSpeedFont;
	private Texture mFontTexture;
	private Texture mScoreFontTexture;
	private ChangeableText mScoreText;
	private ChangeableText mBestText;
	private ChangeableText mSpeedText;
	private PointF ptScore;
	private PointF ptBest;
	private PointF ptPaper;

	private Texture mStreetBackgroundTexture;
	private TextureRegion mStreetBackgroundRegion;
	private Sprite mStreetBackgroundSprite;

	private Texture mArrowTexture;
	private TextureRegion mArrowTextureRegion;
	private Sprite mArrowSprite;

	private Texture mWindArrowTexture;
	private TextureRegion mWindArrowRegion;
	private Sprite mWindArrowSprite;

	private Texture mPaperTexture;

	private Texture mMenuTexture;
	private TextureRegion mMenuRegion;
	private Sprite mMenuSprite;

	private Texture mRecycleTexture;
	private TextureRegion mRecycleTextureRegion;
	private Sprite mRecycleSprite;

	private Texture mFrontTexture;
	private TextureRegion mFrontTextureRegion;
	private Sprite mFrontSprite;
	private Sprite mFrontSpriteBg;

	private Texture[] mFanRightTexture;
	private Texture[] mFanLeftTexture;
	private TextureRegion[] mFanRightTextureRegion;
	private TextureRegion[] mFanLeftTextureRegion;
	private Sprite[] mFanRightSprite;
	private Sprite[] mFanLeftSprite;

	/**
	 * Full width of the paper strip times scaled_width; calcBallInfo divides it by 8, the tile
	 * count of the strip.
	 */
	private float m_rInitPaperSize;

	@Override
	public Engine onLoadEngine() {
		// Must run first: the camera and the resolution policy below use the camera_width and
		// camera_height it sets.
		getScaledCoordinate();
		this.mCamera = new Camera(0, 0, camera_width, camera_height);
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(
				camera_width, camera_height), this.mCamera).setNeedsMusic(true).setNeedsSound(true));
	}

	@Override
	public void onLoadResources() {
		// Texture sizes are powers of two, as AndEngine textures require; each holds one image
		// loaded at offset 0,0.
		this.mStreetBackgroundTexture = new Texture(1024, 1024, TextureOptions.DEFAULT);
		this.mArrowTexture = new Texture(128, 128, TextureOptions.DEFAULT);
		this.mScoreFontTexture = new Texture(256, 256, TextureOptions.DEFAULT);
		this.mPaperTexture = new Texture(1024, 256, TextureOptions.DEFAULT);
		this.mMenuTexture = new Texture(256, 256, TextureOptions.DEFAULT);
		this.mRecycleTexture = new Texture(256, 256, TextureOptions.DEFAULT);
		this.mFrontTexture = new Texture(512, 512, TextureOptions.DEFAULT);
		this.mWindArrowTexture = new Texture(256, 256, TextureOptions.DEFAULT);
		this.mFontTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		this.mStreetBackgroundRegion = TextureRegionFactory.createFromAsset(this.mStreetBackgroundTexture, this,
				"paper/gfx/street.png", 0, 0);
		this.mArrowTextureRegion = TextureRegionFactory.createFromAsset(this.mArrowTexture, this,
				"paper/gfx/arrow.png", 0, 0);
		this.mPaperTextureRegion = TextureRegionFactory.createTiledFromAsset(this.mPaperTexture, this,
				"paper/gfx/paper_ball.png", 0, 0, 8, 1);
		this.mMenuRegion = TextureRegionFactory.createFromAsset(this.mMenuTexture, this,
				"paper/gfx/street_menu.png", 0, 0);
		this.mRecycleTextureRegion = TextureRegionFactory.createFromAsset(this.mRecycleTexture, this,
				"paper/gfx/canfront_street.png", 0, 0);
		this.mFrontTextureRegion = TextureRegionFactory.createFromAsset(this.mFrontTexture, this,
				"paper/gfx/street_front.png", 0, 0);

		// Reads the whole tiled region width (eight tiles across), not one tile; the division by 8
		// happens later in calcBallInfo.
		this.m_rInitPaperSize = this.mPaperTextureRegion.getWidth() * scaled_width;

		// The score font scales with the screen width, e.g. 15 * 1.5 = 22.5 on a 480-pixel-wide
		// display, while the speed font stays at a fixed 20.
		this.mFont = new Font(this.mScoreFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD),
				15 * scaled_width, true, Color.WHITE);
		this.mSpeedFont = new StrokeFont(this.mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL),
				20, true, Color.BLACK, 1, Color.WHITE);

		// The fan textures and sounds are created here so the textures can be passed to
		// loadTextures below.
		this.loadFanTexture();
		this.loadSound();
		this.mWindArrowRegion = TextureRegionFactory.createFromAsset(this.mWindArrowTexture, this,
				"paper/gfx/wind_arrow.png", 0, 0);

		this.mEngine.getTextureManager().loadTextures(this.mStreetBackgroundTexture, this.mArrowTexture,
				this.mScoreFontTexture, this.mPaperTexture, this.mWindArrowTexture, this.mFontTexture,
				this.mFanRightTexture[0], this.mFanRightTexture[1],
				this.mFanLeftTexture[0], this.mFanLeftTexture[1], this.mFanLeftTexture[0], this.mFanLeftTexture[1],
				this.mMenuTexture, this.mRecycleTexture, this.mFrontTexture);
		this.mEngine.getFontManager().loadFonts(this.mFont, this.mSpeedFont);
	}

	@Override
	public Scene onLoadScene() {
		// Six layers, 0 to 5, one per setLayer method; higher layers are drawn over lower ones.
		this.mScene = new Scene(6);
		// Must precede the layer setup, since ptPaper and the scale of the track come from the
		// TrackMaker's level data.
		loadTrackMaker();
		setLayer_0();
		setLayer_1();
		setLayer_2();
		setLayer_3();
		// setLayer_2 depends on the fan sprites made by setLayer_1, and the setLayer_4 and
		// setLayer_5 sprites are removed again by initGame until frame 22 of a throw.
		setLayer_4();
		setLayer_5();
		
		this.playSound(0);
		
		// Rolls the fan side and speed a second time and replaces the entities added by
		// setLayer_2; it also places the paper and builds mPaperInitRect.
		initGame();

		// Fan animation and music restart run every frame for the whole scene; the paper handler
		// below is only registered when a throw is released.
		fanHandle = new TimerHandler(1f / 60, true, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				StreetScene.this.startPlay();
			}
		});
		handle = new TimerHandler(1f / 30, true, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				StreetScene.this.movePaper();
			}
		});
		mScene.registerUpdateHandler(fanHandle);

		// TouchArea
		mScene.getLayer(0).registerTouchArea(mMenuSprite);
		mScene.getLayer(0).registerTouchArea(mStreetBackgroundSprite);
		// Only these three areas report touches, so the paper can be pressed and a swipe ended
		// over the background.
		mScene.getLayer(3).registerTouchArea(mPaperSprite);

		mScene.setOnAreaTouchListener(new Scene.IOnAreaTouchListener() {
			// Held across touch events: set when a press lands on the resting paper, and cleared
			// when the release is handled.
			boolean paper_click = false;

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (!this.paper_click) {
					// Checked for any touch action, not just release, while no paper press is
					// pending; it stops the music and closes the screen.
					if (pTouchArea.equals(StreetScene.this.mMenuSprite)) {
						StreetScene.this.stopSound(0);
						StreetScene.this.finish();
					}
				// mMove being false prevents arming a second throw while the paper is still
				// flying.
				if (!StreetScene.this.mMove && StreetScene.this.mPaperInitRect.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()))
						this.paper_click = true;
				}
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (this.paper_click) {
						// calcAlpha fails when the release is not above the paper's start, which
						// cancels the throw without moving anything.
						if (StreetScene.this.calcAlpha(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
							// A zero return from the TrackMaker rejects the angle; the press is
							// cleared and nothing starts.
							if (StreetScene.this.mTrackMaker.setThrowAngle(StreetScene.this.mAlpha) == 0) {
								this.paper_click = false;
								return false;
							}
							float rAlpha;
							// Radians to degrees with 3.14 as pi; for a straight-up swipe alpha =
							// 1.5708 gives about 90.05, so the arrow rotation 90 - rAlpha is about
							// 0, pointing up.
							rAlpha = (StreetScene.this.mAlpha * 180 / (float) 3.14);
							StreetScene.this.mArrowSprite.setRotation(90 - rAlpha);
							StreetScene.this.mMove = true;
							this.paper_click = false;
							// Starting the 30 Hz handler here is what begins the flight; movePaper
							// unregisters it at the last frame.
							StreetScene.this.mScene.registerUpdateHandler(handle);
						} else {
							this.paper_click = false;
							return false;
						}
					}
				}
			// Returning true consumes the event; the early false returns above leave it
			// unconsumed.
			return true;
			}
		});

		return mScene;
	}

	private void initGame() {
		// Picks the side and strength, then swaps the fan sprite, wind arrow and speed text in
		// place.
		randomDirectionAndSpeed();
		updateEntityDirAndSpeed(false);
		int nWindDir;
		// Left fan blows with +1, right fan with -1; the strength is m_rFan_A.
		nWindDir = (mFanPosition == FAN_POSITION_LEFT) ? 1 : -1;
		mTrackMaker.setWindSpeed(nWindDir, m_rFan_A);

		mPaperSprite.setCurrentTileIndex(0);
		// The width is used for both sides, so the resting paper is always a square.
		mPaperSprite.setSize(initWidth, initWidth);
		// Centres the sprite on ptPaper, e.g. a 48-pixel paper at x 160 gets its left edge at 136.
		float x = ptPaper.x - mPaperSprite.getWidth() / 2;
		float y = ptPaper.y - mPaperSprite.getHeight() / 2;
		mPaperSprite.setPosition(x, y);

		mMove = false;
		mGoal = false;
		// The can and front overlay are absent at rest and are re-added only at frame 22 of a
		// throw.
		mScene.getLayer(4).removeEntity(mRecycleSprite);
		mScene.getLayer(5).removeEntity(mFrontSprite);
		m_nFrameNum = 0;

		// Built after positioning so the rectangle matches the sprite just placed.
		mPaperInitRect = new RectF(mPaperSprite.getX(), mPaperSprite.getY(), mPaperSprite.getX()
				+ (mPaperSprite.getWidth()), mPaperSprite.getY()
				+ (mPaperSprite.getHeight()));
	}

	private void loadSound() {
		mSounds = new Sound[SOUNDS_MAX];
		try {
			this.mStreetBackMusic = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this,
					"paper/mfx/street.ogg");

			// The five effects are read from the assets 6.ogg to 10.ogg; an IOException ends the
			// loop there and leaves the remaining slots null.
			for (int nIdx = 0; nIdx < SOUNDS_MAX; nIdx++) {
				final String filename = String.format("%d", nIdx + 6);
				this.mSounds[nIdx] = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this,
						"paper/mfx/" + filename + ".ogg");
			}
		} catch (final IOException e) {
		}
	}

	private void setLayer_5() {
		mFrontSprite = new Sprite(0, 0, mFrontTextureRegion);
		mFrontSprite.setSize(mFrontSprite.getWidth() * scaled_width, mFrontSprite.getHeight() * scaled_height);
		mScene.getLayer(5).addEntity(mFrontSprite);
	}

	private void setLayer_4() {
		mRecycleSprite = new Sprite(0, 0, mRecycleTextureRegion);
		// The reference position 151,310 in the 320x480 layout is scaled to the device.
		mRecycleSprite.setPosition(151 * scaled_width, 310 * scaled_height);
		mRecycleSprite.setSize(mRecycleSprite.getWidth() * scaled_width, mRecycleSprite.getHeight() * scaled_height);
		mScene.getLayer(4).addEntity(mRecycleSprite);
	}

	private void setLayer_3() {
		mPaperSprite = new TiledSprite(0, 0, mPaperTextureRegion);
		// Only recorded here; initGame applies initWidth when it places and sizes the paper.
		initWidth = mPaperSprite.getWidth() * scaled_width;
		initHeight = mPaperSprite.getHeight() * scaled_height;
		mScene.getLayer(3).addEntity(mPaperSprite);
	}

	private void setLayer_2() {
		// Throw-direction arrow at reference position 144,384; the touch listener rotates it and
		// movePaper resets it.
		mArrowSprite = new Sprite(144 * scaled_width, 384 * scaled_height, mArrowTextureRegion);
		mArrowSprite.setSize(mArrowSprite.getWidth() * scaled_width, mArrowSprite.getHeight() * scaled_height);
		mScene.getLayer(2).addEntity(mArrowSprite);

		mWindArrowSprite = new Sprite(0, 0, mWindArrowRegion);
		mWindArrowSprite.setSize(mWindArrowRegion.getWidth() * scaled_width, mWindArrowRegion.getHeight()
				* scaled_height);
		float col = (camera_width - mWindArrowRegion.getWidth()) / 2.0f;
		float row = camera_height - (125 * scaled_height);
		mWindArrowSprite.setPosition(col, row);

		// Needed before the speed text is created, since that text is formatted from m_rFan_A.
		randomDirectionAndSpeed();

		String strSpeed = String.format("%.2f", m_rFan_A);
		mSpeedText = new ChangeableText(camera_width / 2.0f - 15 * scaled_width, camera_height - 145 * scaled_height,
				this.mSpeedFont, strSpeed);
		// With true this adds the fan, wind arrow and speed text, which fixes their indices that
		// the false branch later replaces.
		updateEntityDirAndSpeed(true);
	}

	private void setLayer_1() {
		loadFanScene();
	}

	private void setLayer_0() {
		mStreetBackgroundSprite = new Sprite(0, 0, mStreetBackgroundRegion);
		mStreetBackgroundSprite.setSize(camera_width, camera_height);
		mScene.getLayer(0).addEntity(mStreetBackgroundSprite);

		// The same front image as mFrontSprite but sized at the back layer.
		mFrontSpriteBg = new Sprite(0, 0, mFrontTextureRegion);
		mFrontSpriteBg.setSize(mFrontSpriteBg.getWidth() * scaled_width, mFrontSpriteBg.getHeight() * scaled_height);
		mScene.getLayer(0).addEntity(mFrontSpriteBg);

		// Reference coordinates in the 320x480 layout, scaled on the next lines.
		PointF menuPos = new PointF(8, 109);
		mMenuSprite = new Sprite(0, 0, mMenuRegion);
		mMenuSprite.setSize(mMenuRegion.getWidth() * scaled_width, mMenuRegion.getHeight() * scaled_height);
		mMenuSprite.setPosition(menuPos.x * scaled_width, menuPos.y * scaled_height);
		mScene.getLayer(0).addEntity(mMenuSprite);

		ptScore = new PointF(120 * scaled_width, 75 * scaled_height);
		ptBest = new PointF(125 * scaled_width, 95 * scaled_height);
		initText(mScore, mBest);
	}

	private void randomDirectionAndSpeed() {
		// Resets the fan frame so playFanAnimation starts from frame 0 on the new side.
		m_nFanIndex = 0;
		m_rFan_A = 0;

		randomDirection();
		randomSpeed();
	}

	private void updateEntityDirAndSpeed(boolean first) {
		if (first) {
			// The left branch leaves the rotation at the initial 0, the right branch turns the
			// arrow to 180 so it points the other way.
			if (mFanPosition == FAN_POSITION_LEFT) {
				mScene.getLayer(1).addEntity(mFanLeftSprite[0]);
				mScene.getLayer(2).addEntity(mWindArrowSprite);
			} else {
				mScene.getLayer(1).addEntity(mFanRightSprite[0]);
				mScene.getLayer(2).addEntity(mWindArrowSprite);
				mWindArrowSprite.setRotation(180);
				float col = (camera_width - mWindArrowRegion.getWidth()) / 2.0f;
				float row = camera_height - (scaled_height * 125);
				mWindArrowSprite.setPosition(col, row);
			}
			mScene.getLayer(2).addEntity(mSpeedText);
		} else {
			// Replaces by index: layer 1 index 0 is the fan, and layer 2 index 1 is the wind
			// arrow, after mArrowSprite at index 0; the order of adds in setLayer_2 and the true
			// branch must stay as it is.
			if (mFanPosition == FAN_POSITION_LEFT) {
				mScene.getLayer(1).setEntity(0, mFanLeftSprite[0]);
				mScene.getLayer(2).setEntity(1, mWindArrowSprite);
				mWindArrowSprite.setRotation(0);
				float col = (camera_width - mWindArrowRegion.getWidth()) / 2.0f;
				float row = camera_height - (scaled_height * 125);
				mWindArrowSprite.setPosition(col, row);
			} else {
				mScene.getLayer(1).setEntity(0, mFanRightSprite[0]);
				mScene.getLayer(2).setEntity(1, mWindArrowSprite);
				mWindArrowSprite.setRotation(180);
				float col = (camera_width - mWindArrowRegion.getWidth()) / 2.0f;
				float row = camera_height - (scaled_height * 125);
				mWindArrowSprite.setPosition(col, row);
			}
			String strSpeed = String.format("%.2f", m_rFan_A);
			mSpeedText.setText(strSpeed);
		}
	}

	private void loadTrackMaker() {
		mTrackMaker = new TrackMaker(scaled_width, scaled_height);
		// Level 7 fixes the paper start point and the throw tracks this screen uses.
		mTrackMaker.setLevel(7);
		int nInitX, nInitY;
		nInitX = mTrackMaker.m_levelInfo.nPaperInitX;
		nInitY = mTrackMaker.m_levelInfo.nPaperInitY;

		// Start point in screen pixels, also read again by calcAlpha.
		ptPaper = new PointF(nInitX, nInitY);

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

		// Two frames per side, loaded from the assets ..._0.png and ..._1.png, which
		// playFanAnimation alternates.
		for (int nIdx = 0; nIdx < 2; nIdx++) {
			final String str = String.format("%d", nIdx);
			this.mFanRightTexture[nIdx] = new Texture(512, 512, TextureOptions.DEFAULT);
			this.mFanLeftTexture[nIdx] = new Texture(512, 512, TextureOptions.DEFAULT);
			this.mFanRightTextureRegion[nIdx] = TextureRegionFactory.createFromAsset(this.mFanRightTexture[nIdx],
					this, strRightFan + str + ".png", 0, 0);

			this.mFanLeftTextureRegion[nIdx] = TextureRegionFactory.createFromAsset(this.mFanLeftTexture[nIdx], this,
					strLeftFan + str + ".png", 0, 0);
		}
	}

	private void playSound(int nType) {
		// Sounds play only when SOUND_STATE is non-zero; type 0 is the music and types 1 to 5 map
		// to mSounds[0] to mSounds[4], and other types do nothing.
		if (GlobalPaperToss.SOUND_STATE != 0) {
			switch (nType) {
			case 0:
				this.mStreetBackMusic.play();
				break;
			case 1:
				this.mSounds[0].play();
				break;
			case 2:
				this.mSounds[1].play();
				break;
			case 3:
				this.mSounds[2].play();
				break;
			case 4:
				this.mSounds[3].play();
				break;
			case 5:
				this.mSounds[4].play();
				break;
			}
		}
	}

	/**
	 * Called 60 times a second, so the music restarts as soon as it ends.
	 */
	private void repeatSound() {
		if (GlobalPaperToss.SOUND_STATE != 0) {
			if (!this.mStreetBackMusic.isPlaying())
				this.mStreetBackMusic.play();
		}
	}

	private void stopSound(int nType) {
		if (GlobalPaperToss.SOUND_STATE != 0) {
			switch (nType) {
			case 0:
				this.mStreetBackMusic.stop();
				break;
			}
		}
	}

	private void loadFanScene() {
		mFanRightSprite = new Sprite[2];
		mFanLeftSprite = new Sprite[2];
		// Both fans start off-screen at negative reference coordinates, scaled like everything
		// else.
		PointF mRightPos = new PointF(-200, -200);
		PointF mLeftPos = new PointF(-100, -100);

		for (int nIdx = 0; nIdx < 2; nIdx++) {
			mFanRightSprite[nIdx] = new Sprite(0, 0, mFanRightTextureRegion[nIdx]);
			mFanRightSprite[nIdx]
					.setSize(mFanRightTextureRegion[nIdx].getWidth() * scaled_width, mFanRightTextureRegion[nIdx]
							.getHeight() * scaled_height);
			mFanRightSprite[nIdx].setPosition(mRightPos.x * scaled_width, mRightPos.y * scaled_height);

			mFanLeftSprite[nIdx] = new Sprite(0, 0, mFanLeftTextureRegion[nIdx]);
			mFanLeftSprite[nIdx].setSize(mFanLeftTextureRegion[nIdx].getWidth() * scaled_width, mFanLeftTextureRegion[nIdx]
					.getHeight() * scaled_height);
			mFanLeftSprite[nIdx].setPosition(mLeftPos.x * scaled_width, mLeftPos.y * scaled_height);
		}
	}

	private void startPlay() {
		repeatSound();
		playFanAnimation();
	}

	private void movePaper() {
		if (mMove) {
			m_nFrameNum++;

			// Fresh one-element arrays each frame for getTrack to fill.
			m_nCenterX = new int[1];
			m_nCenterY = new int[1];
			m_nBallIndex = new int[1];
			nState = new int[1];
			m_rScale = new float[1];
			// bring the can front over the paper near the end of the throw
			if (m_nFrameNum == 22) {
				mScene.getLayer(4).addEntity(this.mRecycleSprite);
			/* make front paper */
				mScene.getLayer(3).removeEntity(this.mPaperSprite);
				mScene.getLayer(0).addEntity(this.mPaperSprite);
				mScene.getLayer(5).addEntity(this.mFrontSprite);
			}
			// get Next position of Paper
			mTrackMaker.getTrack(m_nFrameNum, m_nCenterX, m_nCenterY, m_rScale, m_nBallIndex, nState);
			// Sounds come from the track's state value, only when SOUND_STATE is exactly 1, with
			// nState 0 meaning none.
			if (GlobalPaperToss.SOUND_STATE == 1 && nState[0] != 0)
				this.playSound(nState[0]);
			// Latches: once the track reports success, the round counts as a goal even if later
			// frames do not.
			if (mTrackMaker.getSuccess()) {
				mGoal = true;
			}
			// The last frame draws nothing itself; the paper is reset by initGame below.
			if (m_nFrameNum < mTrackMaker.getRealFrameNum())
				/* update Paper Info */
				calcBallInfo();

			if (m_nFrameNum == mTrackMaker.getRealFrameNum()) {
				// reset Arrow rotate
				mArrowSprite.setRotation(0);

				int nScoreChange = mScore;

				if (mGoal) {
					mScore++;
					// Best rises by one whenever the score passes it; e.g. score 3 and best 3, a
					// goal makes score 4 > 3, so best becomes 4.
					mBest = mScore > mBest ? mBest + 1 : mBest;
					m_fSubmit = true;
				} else {
					// A miss resets the score to 0; from score 4 that differs from nScoreChange,
					// so the text is redrawn, but a miss at 0 changes nothing.
					mScore = 0;
				}

				if (m_fSubmit && mScore != nScoreChange) {
					updateText(mScore, mBest);
				}

				mScene.unregisterUpdateHandler(handle);
				// Returns the paper from layer 0 to layer 3 for the next throw before initGame
				// positions it.
				mScene.getLayer(0).removeEntity(this.mPaperSprite);
				mScene.getLayer(3).addEntity(mPaperSprite);
				initGame();
			}
		}
	}

	private void playFanAnimation() {
		// Runs every 60 Hz tick, so each fan frame stays for one tick before swapping in slot 0 of
		// layer 1.
		if (this.mFanPosition == FAN_POSITION_LEFT) {
			if (m_nFanIndex == 0) {
				this.mScene.getLayer(1).setEntity(0, this.mFanLeftSprite[1]);
				m_nFanIndex = 1;
			} else {
				this.mScene.getLayer(1).setEntity(0, this.mFanLeftSprite[0]);
				m_nFanIndex = 0;
			}
		} else {
			if (m_nFanIndex == 0) {
				this.mScene.getLayer(1).setEntity(0, this.mFanRightSprite[1]);
				m_nFanIndex = 1;
			} else {
				this.mScene.getLayer(1).setEntity(0, this.mFanRightSprite[0]);
				m_nFanIndex = 0;
			}
		}
	}

	private void randomDirection() {
		int nRandValue;
		// The 0 to 99 value modulo 2 gives 0 and 1 equally often, so each side is chosen half the
		// time.
		nRandValue = (int) (100.0 * Math.random()) % 2;
		this.mFanPosition = (nRandValue == 0) ? FAN_POSITION_LEFT : FAN_POSITION_RIGHT;
	}

	/**
	 * Produces a wind strength from 0.00 to 5.99 in steps of 0.01. For example, nSpeed = 3 and
	 * nFraction = 47 give 3.47, which matches the two decimals shown by "%.2f".
	 */
	private void randomSpeed() {
		int nSpeed, nFraction;
		nSpeed = (int) (100.0 * Math.random()) % 6;

		// 0 to 999 modulo 100 gives the hundredths, 0 to 99.
		nFraction = (int) (1000 * Math.random()) % 100;

		float rTemp;

		rTemp = (float) nFraction / 100;
		m_rFan_A = nSpeed + rTemp;
	}

	private void getScaledCoordinate() {
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		camera_width = displayMetrics.widthPixels;
		camera_height = displayMetrics.heightPixels;
		// A 480x800 display gives scaled_width 1.5 and scaled_height about 1.667.
		scaled_width = camera_width / 320.0f;
		scaled_height = camera_height / 480.0f;
	}

	private void initText(int score, int best) {
		// AndEngine's ChangeableText sizes its buffer from the initial string, so these
		// placeholders allow up to four digits after the label.
		this.mScoreText = new ChangeableText(this.ptScore.x, this.ptScore.y, this.mFont, "Score  0000");
		this.mBestText = new ChangeableText(this.ptBest.x, this.ptBest.y, this.mFont, "Best  0000");

		this.mScene.getLayer(0).addEntity(this.mScoreText);
		this.mScene.getLayer(0).addEntity(this.mBestText);

		this.mScoreText.setText("Score  " + this.mScore);
		this.mBestText.setText("Best  " + this.mBest);
	}

	/**
	 * mScore and mBest are static, so assigning through this updates the shared values.
	 */
	private void updateText(int score, int best) {
		this.mScore = score;
		this.mBest = best;

		this.mScoreText.setText("Score  " + this.mScore);
		this.mBestText.setText("Best  " + this.mBest);

		if (this.mScore < this.mBest) {
			// The score text grows from 3x to 1x and slides from mid-screen height to its place
			// over 0.7 seconds.
			this.mScoreText.addShapeModifier(new ScaleModifier(0.7F, 3.0F, 1.0F));
			this.mScoreText.addShapeModifier(new MoveModifier(0.7F, 0.0F, this.ptScore.x, StreetScene.camera_height / 2, this.ptScore.y));
		} else {
			this.mScoreText.addShapeModifier(new ScaleModifier(0.7F, 3.0F, 1.0F));
			this.mScoreText.addShapeModifier(new MoveModifier(0.7F, 0.0F, this.ptScore.x, StreetScene.camera_height / 2, this.ptScore.y));
			this.mBestText.addShapeModifier(new ScaleModifier(0.7F, 3.0F, 1.0F));
			this.mBestText.addShapeModifier(new MoveModifier(0.7F, 0.0F, this.ptBest.x, StreetScene.camera_height / 2, this.ptBest.y));
		}
	}

	private boolean calcAlpha(float touchX, float touchY) {
		int nInitX, nInitY;
		nInitX = mTrackMaker.m_levelInfo.nPaperInitX;
		nInitY = mTrackMaker.m_levelInfo.nPaperInitY;

		// Uses the level's start point, the same point as ptPaper, as the origin of the swipe.
		PointF pos = new PointF(nInitX, nInitY);

		double rw, rh;
		rw = touchX - pos.x;
		rh = touchY - pos.y;
		// Screen y grows downward, so rh >= 0 means the release is level with or below the start;
		// that is no throw.
		if (rh >= 0)
			return false;

		// Negating rh makes upward positive; a release 100 pixels right and 100 above gives
		// atan2(100, 100) = pi/4, and straight up gives pi/2.
		this.mAlpha = (float) Math.atan2(-rh, rw);
		return true;
	}

	private void calcBallInfo() {
		mPaperSprite.setCurrentTileIndex(m_nBallIndex[0]);
		// One tile's width times the track's scale factor; with a 1024-wide strip, scale 1.0 and
		// scaled_width 1.5 that is 1536 / 8 = 192 pixels.
		float s = (m_rInitPaperSize / 8) * m_rScale[0];
		mPaperSprite.setSize(s, s);
		// Centres the sprite on the track's point, as initGame does for the start point.
		float x = m_nCenterX[0] - mPaperSprite.getWidth() / 2;
		float y = m_nCenterY[0] - mPaperSprite.getHeight() / 2;
		mPaperSprite.setPosition(x, y);

		// from frame 22 the paper is in layer 0 and layer 3 is empty
		if (m_nFrameNum < 22)
			mScene.getLayer(3).setEntity(0, mPaperSprite);
	}
}
