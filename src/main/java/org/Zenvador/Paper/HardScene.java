/*
 * Runs one portrait round of a paper-toss game on AndEngine, in which the player flicks a paper
 * ball past a randomly placed fan toward a bin, and keeps a running score and best. The engine
 * calls onLoadEngine, onLoadResources and onLoadScene in that order: the first sizes the camera
 * from the display, the second loads textures, fonts and sounds, and the third builds a five-layer
 * scene and wires two repeating timers plus one touch listener. A 60 Hz timer flips the fan
 * between its two frames and keeps the music going, while a 30 Hz timer, registered only after a
 * valid flick, asks TrackMaker for each frame of the flight. When the flight ends the score is
 * settled and initGame re-randomizes the wind and puts the ball back.
 */
package org.Zenvador.Paper;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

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

public class HardScene extends BaseExample{
	
	/**
	 * Single-element out-parameter that TrackMaker fills with the ball's tile index; movePaper
	 * replaces it with a fresh array every frame.
	 */
	private int m_nBallIndex[];
	@Override
	public Engine onLoadEngine() {
		// Must run first because it sets camera_width, camera_height and the scale factors that
		// the camera and the resolution policy below read.
		getScaledCoordinate();
		
		mCamera = new Camera(0, 0, camera_width, camera_height);
		
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(camera_width, camera_height),mCamera).setNeedsMusic(true).setNeedsSound(true));
	}
	
	@Override
	public void onLoadResources() {
		this.mHardBackgroundTexture = new Texture(1024, 1024, TextureOptions.DEFAULT);
		this.mArrowTexture = new Texture(128, 128, TextureOptions.DEFAULT);
		this.mScoreFontTexture = new Texture(256, 256, TextureOptions.DEFAULT);
		this.mPaperTexture = new Texture(1024, 256, TextureOptions.DEFAULT);
		this.mMenuTexture = new Texture(256, 256, TextureOptions.DEFAULT);
		this.mRecycleTexture = new Texture(256, 256, TextureOptions.DEFAULT);
		this.mWindArrowTexture = new Texture(256, 256, TextureOptions.DEFAULT);
		this.mFontTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		this.mHardBackgroundRegion = TextureRegionFactory.createFromAsset(this.mHardBackgroundTexture, this, "paper/gfx/level3.png", 0, 0);
		this.mArrowTextureRegion = TextureRegionFactory.createFromAsset(this.mArrowTexture, this, "paper/gfx/arrow.png", 0, 0);
		// The ball strip is cut into 8 columns and 1 row, one tile per ball frame.
		this.mPaperTextureRegion = TextureRegionFactory.createTiledFromAsset(this.mPaperTexture, this,"paper/gfx/paper_ball.png", 0, 0, 8, 1);
		this.mMenuRegion = TextureRegionFactory.createFromAsset(this.mMenuTexture, this, "paper/gfx/hard_menu.png", 0, 0);
		this.mRecycleTextureRegion = TextureRegionFactory.createFromAsset(this.mRecycleTexture, this, "paper/gfx/canfront_lv.png", 0, 0);
		// Scaled width of the whole strip; calcBallInfo divides it by the 8 columns to get one
		// ball's width.
		this.m_rInitPaperSize = this.mPaperTextureRegion.getWidth() * this.scaled_width;
		
		this.mFont = new Font(this.mScoreFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 15 * this.scaled_width, true, Color.WHITE);
		this.mSpeedFont = new StrokeFont(this.mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 20, true, Color.BLACK, 1, Color.WHITE);
		
		// The fan arrays have to exist before loadTextures below, because their entries are passed
		// to it.
		loadFanTexture();
		
		loadSound();
		
		this.mWindArrowRegion = TextureRegionFactory.createFromAsset(this.mWindArrowTexture, this, "paper/gfx/wind_arrow.png", 0, 0);
		
		this.mEngine.getTextureManager().loadTextures(this.mHardBackgroundTexture, this.mArrowTexture, this.mScoreFontTexture, this.mPaperTexture, this.mWindArrowTexture, this.mFontTexture,this.mFanRightTexture[0], this.mFanRightTexture[1], this.mFanLeftTexture[0], this.mFanLeftTexture[1], this.mFanLeftTexture[0], this.mFanLeftTexture[1], this.mMenuTexture, this.mRecycleTexture);
		this.mEngine.getFontManager().loadFonts(this.mFont, this.mSpeedFont);
	}
			
	@Override
	public Scene onLoadScene() {
		// Five layers, 0 to 4, drawn in index order; the ball moves between layer 3 and layer 0 so
		// the bin front on layer 4 can cover it.
		mScene = new Scene(5);
		
		// Comes before initGame, which positions the ball at ptPaper, and before calcAlpha, which
		// reads the level info.
		loadTrackMaker();
		
		setLayer_0();
		
		// Builds the fan sprites that setLayer_2 adds to layer 1 through updateEntityDirAndSpeed,
		// so it must run before setLayer_2.
		setLayer_1();
		
		setLayer_2();
		
		setLayer_3();
		
		// Adds the bin front, which initGame removes again right after; the add still matters
		// because movePaper re-adds the same sprite at frame 22.
		setLayer_4();
		
		playSound(0);
		
		initGame();
		
		// Repeats every 1/60 s for the whole scene, so the fan changes frame 60 times a second.
		this.fanHandle = new TimerHandler(1.0f / 60.0f, true, new ITimerCallback(){
			public void onTimePassed(TimerHandler pTimerHandler) {
				HardScene.this.startPlay();
			}
		});
			
		// Repeats every 1/30 s but is registered only when a throw starts, and movePaper
		// unregisters it when the flight ends.
		this.handle = new TimerHandler(1.0f / 30.0f, true, new ITimerCallback(){
			public void onTimePassed(TimerHandler pTimerHandler) {
				HardScene.this.movePaper();
			}
		});
		
		mScene.registerUpdateHandler(this.fanHandle);
		mScene.getLayer(0).registerTouchArea(mMenuSprite);
		mScene.getLayer(0).registerTouchArea(mHardBackgroundSprite);
		mScene.getLayer(3).registerTouchArea(mPaperSprite);
		mScene.setOnAreaTouchListener(new Scene.IOnAreaTouchListener(){
			// Latches a press that began on the resting ball, so the throw is judged on whichever
			// later event is ACTION_UP.
			boolean paper_click = false;
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				if(!this.paper_click) {
					// Checked on any touch action, not only on release, so pressing the menu at
					// once stops the music and closes the activity.
					if(pTouchArea.equals(HardScene.this.mMenuSprite)) {
						HardScene.this.stopSound(0);
						HardScene.this.finish();
					}
					// A press counts only while no ball is flying and only inside the ball's
					// starting rectangle, in scene coordinates.
					if (!HardScene.this.mMove && HardScene.this.mPaperInitRect.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
						this.paper_click = true;
					}
				}
				if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {

					if(this.paper_click) {
						// A release at or below the ball's start point gives no angle, and the
						// press is dropped without a throw.
						if (!HardScene.this.calcAlpha(pSceneTouchEvent.getX(),
								pSceneTouchEvent.getY())) {
							this.paper_click = false;
							return false;
						}
						if (HardScene.this.mTrackMaker
								.setThrowAngle(HardScene.this.mAlpha) == 0) {
							this.paper_click = false;
							return false;
						}
						// Radians to degrees with 3.14 as pi; a straight-up throw of about 1.5708
						// rad gives about 90.05, so the arrow turns by about -0.05 degrees and
						// stays upright.
						float rAlpha = HardScene.this.mAlpha * 180.0f / 3.14f;
						HardScene.this.mArrowSprite.setRotation(90 - rAlpha);

						HardScene.this.mMove = true;
						this.paper_click = false;
						// Starts the 30 Hz flight updates; mMove blocks new presses until
						// movePaper calls initGame.
						HardScene.this.mScene.registerUpdateHandler(HardScene.this.handle);
					}
				}
				return true;
			}
		});
		return mScene;
	}
	
	@Override
	public void onLoadComplete() {
	}
	
	/**
	 * Static, so score and best outlive this activity and carry over to the next scene opened in
	 * the same process.
	 */
	public static int mScore = 0;
	public static int mBest = 0;
	/**
	 * Becomes true after the first goal and is never reset here; until then score changes are not
	 * shown.
	 */
	private static boolean m_fSubmit = false;

	//////////////////////////Model/////////////////////////
	private final int FAN_POSITION_LEFT = 0;
	/**
	 * initGame turns these into a wind sign for TrackMaker: +1 for a left fan, -1 for a right fan.
	 */
	private final int FAN_POSITION_RIGHT = 1;
	
	private float mAlpha = 0.0f;
	private boolean mMove = false;
	private boolean mGoal = false;
	private int m_nFrameNum = 0;
	private float initWidth = 0;
	private float initHeight= 0;
	
	private static int camera_width;
	private static int camera_height;
	
	private int nState[];//音效类型
	
	private int m_nFanIndex;
	/**
	 * Hit box of the resting ball, rebuilt in initGame after the ball is resized and centred on
	 * ptPaper.
	 */
	private RectF mPaperInitRect;
	///////////////////////////Model////////////////////////
	
	//////////////////////////Control///////////////////////
	private TimerHandler fanHandle;	//风扇动画句柄
	private TimerHandler handle;	//运动句柄
	private TrackMaker mTrackMaker;
	
	private int mFanPosition;	//风扇摆放朝向
	private float m_rFan_A;		//风力大小 
	
	private Font mFont;
	private StrokeFont mSpeedFont;
	///////////////////////////Control////////////////////////
	
	//////////////////////////Texture///////////////////////
	//Texture
	private Texture mHardBackgroundTexture;
	private Texture mArrowTexture;
	private Texture[] mFanRightTexture;
	private Texture[] mFanLeftTexture;
	private Texture mScoreFontTexture;
	private Texture mPaperTexture;
	private Texture mMenuTexture;
	private Texture mWindArrowTexture;
	private Texture mFontTexture;
	private Texture mRecycleTexture;
	
	//TextureRegion
	private TextureRegion mHardBackgroundRegion;
	private TextureRegion mArrowTextureRegion;
	private TextureRegion[] mFanRightTextureRegion;
	private TextureRegion[] mFanLeftTextureRegion;
	private TextureRegion mWindArrowRegion;
	private TextureRegion mMenuRegion;
	private TextureRegion mRecycleTextureRegion;
	private float m_rInitPaperSize;
	//纸团
	private TiledTextureRegion mPaperTextureRegion;
	///////////////////////////Texture///////////////////////
	
	///////////////////////////Scences//////////////////////
	private Scene mScene;
	private Camera mCamera;
	private Sprite mHardBackgroundSprite;
	private TiledSprite mPaperSprite;
	private Sprite mArrowSprite;
	private Sprite mMenuSprite;	
	private Sprite[] mFanRightSprite;
	private Sprite[] mFanLeftSprite;
	private Sprite mWindArrowSprite;
	private Sprite mRecycleSprite;
	
	private ChangeableText mSpeedText;
	///////////////////////////Scences//////////////////////
	
	
	///////////////////////////Sound////////////////////////
	private Music mHardBackMusic = null;
	private Sound[] mSounds;
	///////////////////////////Sound////////////////////////
	
	private PointF ptPaper;
	private PointF ptScore;
	private PointF ptBest;
	private ChangeableText mScoreText;
	private ChangeableText mBestText;
	private float[] m_rScale;
	private int[] m_nCenterX;
	private int[] m_nCenterY;
	
	private float scaled_width;
	private float scaled_height;
	
	/**
	 * True while the ball sits on layer 0 under the bin front; calcBallInfo uses it to choose
	 * which layer slot to update.
	 */
	private boolean mTopPaper = false;

	/**
	 * Sets up one throw: new wind, matching fan and arrow, a ball of the original size centred on
	 * the start point, and the bin front taken off layer 4 so the ball draws in front of it.
	 */
	private void initGame() {
		randomDirectionAndSpeed();
		updateEntityDirAndSpeed(false);
		
		int nDirection = (mFanPosition == FAN_POSITION_LEFT?1:-1);
		// The sign gives the direction and m_rFan_A the strength, both taken from the randomizing
		// just above.
		mTrackMaker.setWindSpeed(nDirection, m_rFan_A);
		
		mPaperSprite.setCurrentTileIndex(0);
		
		// Both sides use initWidth, so the ball is square at its starting size.
		mPaperSprite.setSize(this.initWidth, this.initWidth);
		float x = ptPaper.x - mPaperSprite.getWidth()/2;
		float y = ptPaper.y - mPaperSprite.getHeight()/2;
		
		mPaperSprite.setPosition(x, y);
		mMove = false;
		mGoal = false;
		this.mScene.getLayer(4).removeEntity(mRecycleSprite);
		m_nFrameNum = 0;
		//更新参数
		
		mPaperInitRect = new RectF(mPaperSprite.getX(), mPaperSprite.getY(), mPaperSprite.getX() + mPaperSprite.getWidth(),  mPaperSprite.getY() + mPaperSprite.getHeight());
	}
	
	private void loadSound() {
		mSounds = new Sound[5];
		try
		{
			mHardBackMusic = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "paper/mfx/restroom.ogg");
			String filename;
			for(int i = 0;i < 5;i++) {
				// Loop index 0 to 4 maps to files 6.ogg to 10.ogg, for example mSounds[0] comes
				// from paper/mfx/6.ogg.
				filename = String.format("%d", i+6);
				mSounds[i] = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "paper/mfx/"+filename+".ogg");
			}

		} catch (final IOException e){
			
        }
	}
	
	private void setLayer_4() {
		mRecycleSprite = new Sprite(0 , 0, this.mRecycleTextureRegion);
		// Positions throughout are in a 320 by 480 layout and are multiplied by the scale factors,
		// so the bin front lands at (147, 251) on a 320 by 480 screen.
		mRecycleSprite.setPosition(147*this.scaled_width, 251*this.scaled_height);
		mRecycleSprite.setSize(mRecycleSprite.getWidth()*this.scaled_width, mRecycleSprite.getHeight()*this.scaled_height);
		this.mScene.getLayer(4).addEntity(mRecycleSprite);
	}
	
	private void setLayer_3() {
		this.mPaperSprite = new TiledSprite(0, 0, this.mPaperTextureRegion);
		
		// Starting ball size, reused by every initGame to undo the scaling applied during a
		// flight.
		initWidth = mPaperSprite.getWidth() * this.scaled_width;
		initHeight = mPaperSprite.getHeight() * this.scaled_height;
		
		this.mScene.getLayer(3).addEntity(this.mPaperSprite);
	}
	
	private void setLayer_2() {
		//方向箭头
		this.mArrowSprite = new Sprite(144*this.scaled_width, 384*this.scaled_height, this.mArrowTextureRegion);
		this.mArrowSprite.setSize(this.mArrowSprite.getWidth()*this.scaled_width, this.mArrowSprite.getHeight()*this.scaled_height);
		this.mScene.getLayer(2).addEntity(this.mArrowSprite);
		
		this.mWindArrowSprite = new Sprite(0,0,this.mWindArrowRegion);
		this.mWindArrowSprite.setSize(this.mWindArrowRegion.getWidth()*this.scaled_width, this.mWindArrowRegion.getHeight()*this.scaled_height);
		this.mWindArrowSprite.setPosition((this.camera_width - this.mWindArrowRegion.getWidth())/2.0f, this.camera_height - 125*this.scaled_height);
		
		// Gives the wind a value before the speed text is built; initGame rolls it again before
		// the first throw.
		randomDirectionAndSpeed();
		// Two decimals, so a speed of 3.47 shows as "3.47".
		String str = String.format("%.2f", this.m_rFan_A);
		mSpeedText  = new ChangeableText(this.camera_width/2.0f-15*this.scaled_width, this.camera_height-145*this.scaled_height, this.mSpeedFont, str);
		
		updateEntityDirAndSpeed(true);
		
	}
	
	private void setLayer_1() {
		loadFanScene();
	}
	
	private void setLayer_0() {
		this.mHardBackgroundSprite = new Sprite(0, 0, this.mHardBackgroundRegion);
		// Stretched to the full camera size, so the background always fills the screen whatever
		// its aspect ratio.
		this.mHardBackgroundSprite.setSize(this.camera_width, this.camera_height);
		this.mScene.getLayer(0).addEntity(this.mHardBackgroundSprite);
		//Menu Button
		this.mMenuSprite = new Sprite(0, 0, this.mMenuRegion);
		this.mMenuSprite.setSize(this.mMenuRegion.getWidth()*this.scaled_width, this.mMenuRegion.getHeight()*this.scaled_height);
		// Right-aligned with a 5-unit margin in the 320-wide layout, 60 units from the top.
		this.mMenuSprite.setPosition(this.camera_width - (this.mMenuRegion.getWidth()+5)*this.scaled_width, 60*this.scaled_height);
		this.mScene.getLayer(0).addEntity(this.mMenuSprite);
		this.ptScore = new PointF(120.0f*this.scaled_width, 130.0f*this.scaled_height);
		this.ptBest = new PointF(120.0f*this.scaled_width, 150.0f*this.scaled_height);
		// Layer 0 ends up holding the background, menu, score text and best text at indices 0 to
		// 3, so the ball lands at index 4 when movePaper moves it there.
		initText(this.mScore, this.mBest);
	}
	
	private void randomDirectionAndSpeed()
	{	
		// Resets the fan frame to 0, so playFanAnimation's next toggle goes from the frame-0
		// sprite that was just put in place.
		m_nFanIndex = 0;
		m_rFan_A = 0;
		
		randomDirection();
		randomSpeed();
	}
	
	/**
	 * With first true, entities are appended: fan at layer 1 index 0, wind arrow at layer 2 index
	 * 1, speed text at index 2; later calls swap the same slots with setEntity, which relies on
	 * that order.
	 */
	private void updateEntityDirAndSpeed(boolean first) {
		if(first) {
			if(mFanPosition == FAN_POSITION_LEFT)
			{
				//风扇
				this.mScene.getLayer(1).addEntity(mFanLeftSprite[0]);
				//风向标
				this.mScene.getLayer(2).addEntity(mWindArrowSprite);
			}
			else
			{
				//风扇
				this.mScene.getLayer(1).addEntity(mFanRightSprite[0]);
				//风图标
				this.mScene.getLayer(2).addEntity(mWindArrowSprite);
				// A right fan blows the other way, so the wind arrow is turned half a circle; the
				// left branch keeps the sprite's default rotation.
				this.mWindArrowSprite.setRotation(180.f);
				this.mWindArrowSprite.setPosition((this.camera_width - this.mWindArrowRegion.getWidth())/2.0f, this.camera_height - 125*this.scaled_height);
			}
			this.mScene.getLayer(2).addEntity(mSpeedText);
		} else {
			if(mFanPosition == FAN_POSITION_LEFT)
			{
				//风扇
				this.mScene.getLayer(1).setEntity(0, mFanLeftSprite[0]);
				//风向标
				this.mScene.getLayer(2).setEntity(1, mWindArrowSprite);
				// Resets the turn a previous right-fan round may have left.
				this.mWindArrowSprite.setRotation(0.f);
				this.mWindArrowSprite.setPosition((this.camera_width - this.mWindArrowRegion.getWidth())/2.0f, this.camera_height - 125*this.scaled_height);
			}
			else
			{
				//风扇
				this.mScene.getLayer(1).setEntity(0, mFanRightSprite[0]);
				//风图标
				this.mScene.getLayer(2).setEntity(1, mWindArrowSprite);
				this.mWindArrowSprite.setRotation(180.f);
				this.mWindArrowSprite.setPosition((this.camera_width - this.mWindArrowRegion.getWidth())/2.0f, this.camera_height - 125*this.scaled_height);
			}	
			String str = String.format("%.2f", this.m_rFan_A);
			mSpeedText.setText(str);
		}
	}
	
	private void loadTrackMaker() {
		this.mTrackMaker = new TrackMaker(this.scaled_width, this.scaled_height);
		// Level 2 selects the hard layout; the paper's start point below comes from that level's
		// info.
		this.mTrackMaker.setLevel(2);
		int x = this.mTrackMaker.m_levelInfo.nPaperInitX;
		int y = this.mTrackMaker.m_levelInfo.nPaperInitY;
		this.ptPaper = new PointF(x, y);
	}
	
	private void loadFanTexture() {
		String strRightFan = "paper/gfx/fan_right_";
		String strLeftFan = "paper/gfx/fan_left_";
		
		mFanRightTexture = new Texture[2];
		mFanRightTextureRegion = new TextureRegion[2];
		mFanLeftTexture = new Texture[2];
		mFanLeftTextureRegion = new TextureRegion[2];
		
		// Two frames per side, loaded from fan_right_0.png, fan_right_1.png and the matching left
		// files, each in its own 512 by 512 texture.
		for(int i = 0; i < 2; i++)
		{
			String str = String.format("%d", i);
			
			mFanRightTexture[i] = new Texture(512, 512, TextureOptions.DEFAULT);
			mFanLeftTexture[i] = new Texture(512, 512, TextureOptions.DEFAULT);
			
			mFanRightTextureRegion[i] = TextureRegionFactory.createFromAsset(mFanRightTexture[i], this, strRightFan + str + ".png", 0, 0);
			mFanLeftTextureRegion[i] = TextureRegionFactory.createFromAsset(mFanLeftTexture[i], this, strLeftFan + str + ".png", 0, 0);
		}
	}
	
	private void playSound(int nType) {
		// SOUND_STATE 0 mutes every sound and music call here.
		if(GlobalPaperToss.SOUND_STATE == 0) {
			return;
		}
		
		switch (nType)
		{
		// Type 0 is the background music and types 1 to 5 map to mSounds[0] to mSounds[4]; any
		// other value does nothing.
		case 0:
			mHardBackMusic.play();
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
	
	/**
	 * Called on every 60 Hz fan tick, so the music starts again within a tick of ending and loops
	 * for as long as sound is on.
	 */
	private void repeatSound() {
		if(GlobalPaperToss.SOUND_STATE == 0) {
			return;
		}
		
		if(!mHardBackMusic.isPlaying()) {
			mHardBackMusic.play();
		}
	}
	
	private void stopSound(int nType)
	{
		if(GlobalPaperToss.SOUND_STATE == 0){
			return;
		}
		
		switch (nType)
		{
		// Only type 0, the music, can be stopped; other values are ignored.
		case 0:
			mHardBackMusic.stop();
			break;
		default:
			break;
		}
	}
	
	private void loadFanScene()
	{
		mFanRightSprite = new Sprite[2];
		mFanLeftSprite = new Sprite[2];
		
		// Both frames of a side share one position, so swapping frames does not shift the fan.
		final PointF mRightPos = new PointF(219, 311);
		final PointF mLeftPos = new PointF(1, 298);
		
		for(int i = 0; i < 2; i++)
		{
			mFanRightSprite[i] = new Sprite(0, 0, mFanRightTextureRegion[i]);
			mFanRightSprite[i].setSize(mFanRightTextureRegion[i].getWidth()*this.scaled_width, mFanRightTextureRegion[i].getHeight()*this.scaled_height);
			mFanRightSprite[i].setPosition(mRightPos.x*this.scaled_width, mRightPos.y*this.scaled_height);
			
			mFanLeftSprite[i] = new Sprite(0, 0, mFanLeftTextureRegion[i]);
			mFanLeftSprite[i].setSize(mFanLeftTextureRegion[i].getWidth()*this.scaled_width, mFanLeftTextureRegion[i].getHeight()*this.scaled_height);
			mFanLeftSprite[i].setPosition(mLeftPos.x*this.scaled_width, mLeftPos.y*this.scaled_height);
		}
	}
	
	private void startPlay() {
		repeatSound();
		playFanAnimation();
	}
	
	/**
	 * Runs at 30 Hz but does nothing until a throw sets mMove; frames are counted from 1 because
	 * initGame resets the count to 0.
	 */
	private void movePaper() {
		if(mMove) {
			m_nFrameNum++;
			
			this.m_nCenterX = new int[1];
			this.m_nCenterY = new int[1];
			this.m_nBallIndex = new int[1];
			this.nState = new int[1];
			this.m_rScale = new float[1];
			// from this frame on the paper is drawn behind the front of the can
			if(this.m_nFrameNum == 22) 
			{
				this.mScene.getLayer(4).addEntity(this.mRecycleSprite);
				this.mScene.getLayer(3).removeEntity(this.mPaperSprite);
				this.mScene.getLayer(0).addEntity(this.mPaperSprite);
				mTopPaper = true;
			}
			
			// Fills the single-element arrays with this frame's centre, scale, ball tile and sound
			// type.
			this.mTrackMaker.getTrack(m_nFrameNum, this.m_nCenterX, this.m_nCenterY, this.m_rScale, this.m_nBallIndex, this.nState);
			if(GlobalPaperToss.SOUND_STATE == 1) {
				// Type 0 means no sound for this frame; any other value is passed to playSound.
				if(nState[0] != 0) {
					playSound(nState[0]);
				}
			}
			// Once set, mGoal stays true until initGame, even if later frames report no success.
			if(this.mTrackMaker.getSuccess()) {
				this.mGoal = true;
			}
			
			// Frames before the last move and resize the ball; the last frame only settles the
			// score.
			if(this.m_nFrameNum < this.mTrackMaker.getRealFrameNum()) {
				calcBallInfo();
			}
			
			if(this.m_nFrameNum == this.mTrackMaker.getRealFrameNum()) {
				int nScoreChange = this.mScore;
				this.mArrowSprite.setRotation(0);
				if(this.mGoal)
				{
					this.mScore++;
					// Best rises by one only when the new score passes it: score 4 and best 4
					// becomes 5 and 5, while score 2 and best 7 becomes 3 and 7.
					this.mBest = this.mScore > this.mBest? this.mBest + 1: this.mBest;
					m_fSubmit = true;
				}else {
					this.mScore = 0;	
				}
				
				// Skips the update when the score did not change, for example a miss at score 0,
				// and also before the first goal.
				if(m_fSubmit && this.mScore != nScoreChange){
					updateText(mScore, mBest);
				}
				// Stops flight updates before initGame re-enables input, so the ball is reset only
				// once.
				this.mScene.unregisterUpdateHandler(handle);
				this.mScene.getLayer(0).removeEntity(this.mPaperSprite);
				this.mScene.getLayer(3).addEntity(this.mPaperSprite);
				mTopPaper = false;
				
				initGame();
			}
			
		}
		
	}
	
	/**
	 * Swaps layer 1 index 0 between the two frames of the current side, so each tick shows the
	 * other frame.
	 */
	private void playFanAnimation()
	{
		if(mFanPosition == FAN_POSITION_LEFT)
		{
			if(m_nFanIndex == 0)
			{
				this.mScene.getLayer(1).setEntity(0, mFanLeftSprite[1]);
				m_nFanIndex = 1;
			}
			else
			{
				this.mScene.getLayer(1).setEntity(0, mFanLeftSprite[0]);
				m_nFanIndex = 0;
			}
		}
		else
		{
			if(m_nFanIndex == 0)
			{
				this.mScene.getLayer(1).setEntity(0, mFanRightSprite[1]);
				m_nFanIndex = 1;
			}
			else
			{
				this.mScene.getLayer(1).setEntity(0, mFanRightSprite[0]);
				m_nFanIndex = 0;
			}
		}
	}
	
	private void randomDirection()
	{	
		// A value from 0 to 99; its 50 even values pick the left fan and its 50 odd values the
		// right.
		int nRandValue = (int)(Math.random()*100);
		mFanPosition = nRandValue%2==0?FAN_POSITION_LEFT:FAN_POSITION_RIGHT;
	}
	
	private void randomSpeed()
	{
		// Whole part 0 to 5 plus hundredths 0.00 to 0.99, so speeds span 0.00 to 5.99; nSpeed = 3 and
		// nFraction = 47 give 3.47.
		int nSpeed = (int)(Math.random()*100);
		nSpeed = nSpeed%6;
		int nFraction = (int)(Math.random()*1000);
		nFraction = nFraction%100;
		float rTemp = (float)nFraction / 100;
		m_rFan_A = nSpeed + rTemp;
	}
	
	private void getScaledCoordinate() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		this.camera_width = displayMetrics.widthPixels;
		this.camera_height = displayMetrics.heightPixels;
		// Scale from the 320 by 480 layout; a 480 by 800 display gives 1.5 and about 1.667.
		this.scaled_width = (float)this.camera_width / 320;
		this.scaled_height = (float)this.camera_height / 480;
	}
	
	private void initText(int score, int best){
		// AndEngine's ChangeableText sizes its buffer from the starting text, so these
		// placeholders set how long the shown text can grow.
		mScoreText = new ChangeableText(ptScore.x, ptScore.y, mFont, "Score  0000");
		mBestText = new ChangeableText(ptBest.x, ptBest.y, mFont, "Best  0000");
		mScene.getLayer(0).addEntity(mScoreText);
		mScene.getLayer(0).addEntity(mBestText);
		mScoreText.setText("Score  "+ mScore);
		mBestText.setText("Best  "+ mBest);

	}

	/**
	 * Shows the new values and animates them: each animated text grows from three times its size
	 * back to normal over 0.7 s while it slides from x 0 at mid-screen height to its place.
	 */
	private void updateText(int score, int best)
	{
		mScore = score;
		mBest = best;
		mScoreText.setText("Score  "+ mScore);
		mBestText.setText("Best  "+ mBest);

		// Below the best only the score animates; when the score has reached the best, both texts
		// do.
		if (mScore < mBest) {
			mScoreText.addShapeModifier(new ScaleModifier(0.7f, 3, 1));
			mScoreText.addShapeModifier(new MoveModifier (0.7f, 0, ptScore.x, camera_height / 2,
					ptScore.y));
		}
		else {
			mScoreText.addShapeModifier(new ScaleModifier(0.7f, 3, 1));
			mScoreText.addShapeModifier(new MoveModifier(0.7f, 0, ptScore.x, camera_height / 2,
					ptScore.y));

			mBestText.addShapeModifier(new ScaleModifier(0.7f, 3, 1));
			mBestText.addShapeModifier(new MoveModifier(0.7f, 0, ptBest.x, camera_height / 2,
					ptBest.y));
		}
	}
	
	/**
	 * Measures the throw angle from the level's start point to the release point; y grows
	 * downward, so a release must be above the start point.
	 */
	private boolean calcAlpha(float touchX, float touchY) {
		int x = this.mTrackMaker.m_levelInfo.nPaperInitX;
		int y = this.mTrackMaker.m_levelInfo.nPaperInitY;
		final PointF pos = new PointF(x, y);
		double rw = touchX - pos.x;
		double rh = touchY - pos.y;
		if (rh >= 0)
			return false;
		// Negating rh makes upward positive, so the result lies between 0 and pi; a release 50
		// right and 50 above gives pi/4.
		mAlpha = (float) Math.atan2(-rh, rw);
		return true;
	}
	
	private void calcBallInfo() {
		this.mPaperSprite.setCurrentTileIndex(m_nBallIndex[0]);
		// One tile's width times the frame's scale, for example a scale of 0.5 gives half a ball.
		float rWidth = m_rInitPaperSize / 8 * m_rScale[0];
		this.mPaperSprite.setSize(rWidth, rWidth);
		float x = this.m_nCenterX[0] - mPaperSprite.getWidth()/2;
		float y = this.m_nCenterY[0] - mPaperSprite.getHeight()/2;
		this.mPaperSprite.setPosition(x, y);
		
		// Writes the ball back into the slot it holds in its current layer: index 0 of layer 3
		// before frame 22, index 4 of layer 0 after.
		if(!mTopPaper) {
			this.mScene.getLayer(3).setEntity(0, mPaperSprite);
		} else {
			this.mScene.getLayer(0).setEntity(4, mPaperSprite);
		}
	}
}
