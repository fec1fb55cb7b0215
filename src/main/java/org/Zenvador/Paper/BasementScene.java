/*
 * Runs one paper-toss level: it sizes the camera to the device screen, scales art laid out for
 * 320x480, and builds a five-layer scene holding background, menu and score, fan, arrows and wind
 * text, paper, and bin front. A repeating 1/60 s timer keeps the background music going and flips
 * the fan between its two frames. Each round picks a random fan side and wind speed and hands them
 * to TrackMaker. A press that starts on the paper and is released above it sets the throw angle. A
 * 1/30 s timer then steps the paper through TrackMaker's frames and, at the last one, updates the
 * shared score and best and starts a new round.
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

public class BasementScene extends BaseExample{
	
	private Sound[] mSounds;
	
	/**
	 * Static, so score and best outlive this activity within the same process; mScore drops to 0
	 * on any miss.
	 */
	public static int mScore = 0;
	public static int mBest = 0; 
	
	private TrackMaker mTrackMaker;
	
	private StrokeFont mSpeedFont;		
	
	private ChangeableText mScoreText;
	private ChangeableText mBestText;
	private ChangeableText mSpeedText;

	/**
	 * Set on the first goal and never cleared here, so the score text is only redrawn after at
	 * least one goal.
	 */
	private static boolean m_fSubmit = false;
	
	/**
	 * Device pixel size of the screen, used directly as the camera size.
	 */
	private static int camera_width;
	private static int camera_height;
	/**
	 * Ratio of the screen to the 320x480 layout the positions here are written for; on a 480x800
	 * screen these are 1.5 and about 1.667.
	 */
	private float scaled_width;
	private float scaled_height;
	
	private Sprite mMenuSprite;
	private Texture mMenuTexture;
	private TextureRegion mMenuRegion;
	
	private Scene mScene;
	
	private final int FAN_POSITION_LEFT = 0;
	private final int FAN_POSITION_RIGHT= 1;
	private Camera mCamera;
	
	/**
	 * Fan side for this round, chosen in randomDirection and read when swapping fan sprites and
	 * setting wind direction.
	 */
	private int mFanPosition;
	/**
	 * Wind speed for this round, from 0.00 to 5.99, shown with two decimals and passed to
	 * TrackMaker.
	 */
	private float m_rFan_A;
	/**
	 * Which of the two fan frames is showing, toggled on each fan tick.
	 */
	private int m_nFanIndex;
	/**
	 * Throw angle in radians above the horizontal, set by calcAlpha.
	 */
	private float mAlpha = 0.0f;
	
	private Sprite mArrowSprite;
	private Texture mArrowTexture;
	private TextureRegion mArrowTextureRegion;
	
	private Sprite mWindArrowSprite;
	private Texture mWindArrowTexture;
	private TextureRegion mWindArrowRegion;
	
	private Sprite mBasementBackgroundSprite; 
	private TextureRegion mBasementBackgroundRegion;		
	private Texture mBasementBackgroundTexture;
	
	private Sprite[] mFanRightSprite;			
	private TextureRegion[] mFanRightTextureRegion;	
	private Texture[] mFanRightTexture;	
	
	private Sprite[] mFanLeftSprite;			
	private TextureRegion[] mFanLeftTextureRegion;	
	private Texture[] mFanLeftTexture;	
		
	private TimerHandler fanHandle;
	private TimerHandler handle;
	private TiledSprite mPaperSprite;
	private Texture mPaperTexture;
	private TiledTextureRegion mPaperTextureRegion;
	/**
	 * Paper bounds at rest, recomputed by initGame; a press must start inside it to begin a throw.
	 */
	private RectF mPaperInitRect;
	
	/**
	 * Scaled width of the whole eight-tile paper strip; calcBallInfo divides it by 8 to get one
	 * tile.
	 */
	private float m_rInitPaperSize;
	/**
	 * Frames stepped since the throw started, compared with 22 and with TrackMaker's real frame
	 * count.
	 */
	private int m_nFrameNum;
	private boolean mMove = false;	
	/**
	 * Scaled size of one paper tile, used as the paper's rest size.
	 */
	private float initWidth=0;
	private float initHeight=0;
	private PointF ptPaper;
	private PointF ptScore;
	private PointF ptBest;
	
	private boolean mGoal = false;
	private Font mFont;
	private Texture mScoreFontTexture;
	
	private Texture mFontTexture;
	
	private Music mBasementBackMusic = null;
	
	/**
	 * One-element arrays used as out-parameters for TrackMaker.getTrack; movePaper replaces them
	 * every frame.
	 */
	private int[] m_nCenterX;
	private int[] m_nCenterY;
	private float[] m_rScale;
	private int[] m_nBallIndex;
	private int[] nState;
	private Texture mRecycleTexture;
	private TextureRegion mRecycleTextureRegion;
	private Sprite mRecycleSprite;
	
	/**
	 * True while the paper sits in layer 0 behind the bin front, which decides where calcBallInfo
	 * writes it back.
	 */
	private boolean mTopPaper = false;

	@Override
	public Engine onLoadEngine() {
		// Must run first: the camera, the resolution policy and every scaled position depend on
		// the sizes it sets.
		getScaledCoordinate();
		
		this.mCamera = new Camera(0, 0, camera_width, camera_height);	
	
		// Portrait and full screen, with a ratio policy built from the screen's own size.
		final EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(camera_width, camera_height), this.mCamera);
		// Both are enabled because loadSound creates music and sounds through the engine's
		// managers.
		engineOptions.setNeedsMusic(true);
		engineOptions.setNeedsSound(true);
		
		return new Engine(engineOptions);
	}

	@Override
	public void onLoadResources() {
		mBasementBackgroundTexture = new Texture(1024, 1024, TextureOptions.DEFAULT);
		mArrowTexture = new Texture(128, 128, TextureOptions.DEFAULT);
		
		mScoreFontTexture = new Texture(256, 256, TextureOptions.DEFAULT);
		
		// The paper art is one row of eight frames, split by createTiledFromAsset below.
		mPaperTexture = new Texture(1024, 256, TextureOptions.DEFAULT);
		
		mMenuTexture = new Texture(256, 256, TextureOptions.DEFAULT);
		
		mRecycleTexture = new Texture(256, 256, TextureOptions.DEFAULT);
		
		mWindArrowTexture = new Texture(256, 256, TextureOptions.DEFAULT);
		mFontTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		mBasementBackgroundRegion = TextureRegionFactory.createFromAsset(this.mBasementBackgroundTexture, this, "paper/gfx/basement.png", 0, 0);
		mArrowTextureRegion= TextureRegionFactory.createFromAsset(mArrowTexture, this, "paper/gfx/arrow.png", 0, 0);
		mPaperTextureRegion= TextureRegionFactory.createTiledFromAsset(mPaperTexture, this, "paper/gfx/cup.png", 0, 0, 8, 1);
		mMenuRegion = TextureRegionFactory.createFromAsset(mMenuTexture, this, "paper/gfx/basement_menu.png", 0, 0);
		mRecycleTextureRegion= TextureRegionFactory.createFromAsset(mRecycleTexture, this, "paper/gfx/canfront_bed.png", 0, 0);
	
		// If the strip is 1024 pixels wide and scaled_width is 1.5, this is 1536, so one tile at
		// scale 1 is 192.
		m_rInitPaperSize= scaled_width * mPaperTextureRegion.getWidth();
		// Score font size follows the screen width: 15 units on the 320-wide layout.
		mFont = new Font(mScoreFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 15*scaled_width, true, Color.WHITE);

		mSpeedFont = new StrokeFont(mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 20, true, Color.BLACK, 1, Color.WHITE);
		
		loadFanTexture();
		loadSound();
		
		mWindArrowRegion = TextureRegionFactory.createFromAsset(mWindArrowTexture, this, "paper/gfx/wind_arrow.png", 0, 0);

		// Textures are loaded here so the sprites built in onLoadScene can draw them.
		this.mEngine.getTextureManager().loadTextures(mBasementBackgroundTexture, mArrowTexture, mScoreFontTexture, mPaperTexture, mWindArrowTexture, mFontTexture,
									mFanRightTexture[0], mFanRightTexture[1],
									mFanLeftTexture[0], mFanLeftTexture[1], mFanLeftTexture[0], mFanLeftTexture[1],
									mMenuTexture, mRecycleTexture
									);

		this.mEngine.getFontManager().loadFonts(this.mFont, mSpeedFont);
		
	}
	
	@Override
	public Scene onLoadScene() {
		// Five layers drawn in index order: 0 background, menu and score text; 1 fan; 2 throw
		// arrow, wind arrow and speed text; 3 paper; 4 bin front.
		mScene = new Scene(5);
		
		// Order matters: loadTrackMaker sets ptPaper, the layers create the sprites, and initGame
		// then uses both, removing the bin front that setLayer_4 just added.
		loadTrackMaker();
		setLayer_0();
		setLayer_1();
		setLayer_2();
		setLayer_3();
		setLayer_4();	
		// Starts the background music when sound is on; the fan timer restarts it whenever it
		// stops.
		playSound(0);
		
		initGame();
		
		// Repeats every 1/60 s and is never unregistered here, so the fan alternates frames 60
		// times a second.
		fanHandle = new TimerHandler(1.0f/60, true, new ITimerCallback(){
			public void onTimePassed(final TimerHandler pTimerHandler) {
				startPlay();
			}
		});
		
		// Registered only when a throw is released and unregistered at its last frame, so the
		// paper advances one track frame every 1/30 s.
		handle = new TimerHandler(1.0f/30, true, new ITimerCallback(){
			public void onTimePassed(final TimerHandler pTimerHandler) {
				movePaper();
			}
		});
		
		mScene.registerUpdateHandler(fanHandle);
		
		mScene.getLayer(0).registerTouchArea(mMenuSprite);
		mScene.getLayer(0).registerTouchArea(mBasementBackgroundSprite);
		// Making the paper a touch area lets a press on it reach the listener; the rect check
		// below decides whether it counts.
		mScene.getLayer(3).registerTouchArea(mPaperSprite);
		
		mScene.setOnAreaTouchListener(new Scene.IOnAreaTouchListener() {
			// Carries state across calls: set on a press that starts on the resting paper, cleared
			// on release.
			boolean paper_click = false;
	
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) { 
				if (paper_click == false)
				{
					// Touching the menu stops the music and closes the activity.
					if (pTouchArea.equals(mMenuSprite))
					{						
						stopSound(0);
						finish();
					}
					// a throw only starts when the touch lands on the paper
					if (!mMove && mPaperInitRect.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()))
					{
						paper_click = true;
					}
				}
				
				// The throw is decided only on release, from the release point relative to the
				// paper's start point.
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (paper_click == true)
					{
						// touch released below the paper: no throw
						if (calcAlpha(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) == false)
						{
							paper_click = false;
							return false;
						}					
						
						// A zero result from TrackMaker rejects the angle, and no throw starts.
						if (mTrackMaker.setThrowAngle(mAlpha) == 0)
						{
							paper_click = false;
							return false;
						}
						// Converts radians to degrees using 3.14 for pi; a release at 45 degrees
						// up and to the right turns the arrow to 90 - 45 = 45, and straight up
						// gives about 0.
						float rAlpha = mAlpha * 180;
						rAlpha = rAlpha / 3.14f;
						mArrowSprite.setRotation(90 - rAlpha);
						
						// mMove blocks new presses until initGame clears it at the end of the
						// throw.
						mMove = true;
						paper_click= false;
						mScene.registerUpdateHandler(handle);
							
					}					
				}
				return true;
			}
		});
			
		return mScene;
	}

	/**
	 * Starts a round: new wind, fan and arrow updated, and the paper reset to tile 0 at its start
	 * point.
	 */
	private void initGame(){
		randomDirectionAndSpeed();
		updateEntityDirAndSpeed(false);
		
		// A left fan passes +1 and a right fan -1.
		int windDirection = (mFanPosition == FAN_POSITION_LEFT) ? 1 : -1;
		mTrackMaker.setWindSpeed(windDirection, m_rFan_A);

		mPaperSprite.setCurrentTileIndex(0);	
		mPaperSprite.setSize(initWidth, initWidth);
		float x = ptPaper.x-mPaperSprite.getWidth()/2;
		float y = ptPaper.y-mPaperSprite.getHeight()/2;
		
		mPaperSprite.setPosition(x, y );
		mMove = false;
		mGoal = false;
		
		// The bin front stays hidden until frame 22 of a throw, so at rest and early in flight the
		// paper draws over the bin.
		mScene.getLayer(4).removeEntity(mRecycleSprite);
		
		m_nFrameNum = 0;
		// Recorded after the paper is sized and placed, so the hit rect matches what is on screen.
		mPaperInitRect = new RectF(mPaperSprite.getX(), mPaperSprite.getY(), 
				mPaperSprite.getX()+mPaperSprite.getWidth(), mPaperSprite.getY()+mPaperSprite.getHeight());

	}
	
	private void loadSound(){
		mSounds = new Sound[5];
		try {
			mBasementBackMusic = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "paper/mfx/bedroom.ogg");
			// effect sounds are the files 6.ogg to 10.ogg
			for (int i=0; i<5; i++)
			{
				int j = 6 + i;
				String fileName=String.format("%d", j);
				mSounds[i] = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "paper/mfx/"+fileName+".ogg");
			}
			
		} catch (IOException e) {
		}
	}
	
	/**
	 * The bin front sits at (118, 267) on the 320x480 layout, scaled with the screen.
	 */
	private void setLayer_4(){
		mRecycleSprite = new Sprite(0.0f, 0.0f, mRecycleTextureRegion);
		mRecycleSprite.setPosition(118*scaled_width, 267*scaled_height);
		mRecycleSprite.setSize(mRecycleSprite.getWidth()*scaled_width, mRecycleSprite.getHeight()*scaled_height);
		
		mScene.getLayer(4).addEntity(mRecycleSprite);
	}
	
	private void setLayer_3(){
		mPaperSprite = new TiledSprite(0.0f, 0.0f, mPaperTextureRegion);		
		// A tiled sprite's width is one frame, so this is one scaled tile; initWidth is used for
		// both sides, so the paper stays square.
		initWidth = mPaperSprite.getWidth()*scaled_width;
		initHeight = mPaperSprite.getHeight()*scaled_height;
			
		mScene.getLayer(3).addEntity(mPaperSprite);		
	}
	
	private void setLayer_2(){
		mArrowSprite = new Sprite(144*scaled_width, 384*scaled_height, mArrowTextureRegion);
		mArrowSprite.setSize(mArrowSprite.getWidth()*scaled_width, mArrowSprite.getHeight()*scaled_height);

		mScene.getLayer(2).addEntity(mArrowSprite);
		
		// Wind Arrow
		mWindArrowSprite = new Sprite(0f, 0f, mWindArrowRegion);
		mWindArrowSprite.setSize(mWindArrowRegion.getWidth()*scaled_width, mWindArrowRegion.getHeight()*scaled_height);
		// Centered using the unscaled region width, and placed 125 layout units above the bottom.
		mWindArrowSprite.setPosition((camera_width-mWindArrowRegion.getWidth())/2f, camera_height-125*scaled_height);
		// Picks a first wind so the speed text below has a value; initGame picks again before the
		// first throw.
		randomDirectionAndSpeed();
	
		// wind speed text
		String strSpeed = String.format("%.2f", m_rFan_A);
		mSpeedText = new ChangeableText(camera_width/2f - 15*scaled_width, camera_height - 145*scaled_height, mSpeedFont, strSpeed);
		

		// Adds the fan and arrow entities once, fixing the indexes later swaps rely on: the fan at
		// 0 in layer 1 and the wind arrow at 1 in layer 2.
		updateEntityDirAndSpeed(true);
	}
	
	private void setLayer_1(){
		loadFanScene();
		
	}
	
	private void setLayer_0(){
		mBasementBackgroundSprite = new Sprite(0f, 0f, mBasementBackgroundRegion);
		mBasementBackgroundSprite.setSize(camera_width, camera_height);
		mScene.getLayer(0).addEntity(mBasementBackgroundSprite);
		
		// Menu button position on the 320x480 layout, before scaling.
		PointF menuPos = new PointF(255f, 135f);
		mMenuSprite = new Sprite(0.0f, 0.0f, mMenuRegion);
		mMenuSprite.setSize(mMenuRegion.getWidth()*scaled_width, mMenuRegion.getHeight()*scaled_height);
		mMenuSprite.setPosition(menuPos.x*scaled_width, menuPos.y*scaled_height);
		mScene.getLayer(0).addEntity(mMenuSprite);
		
		//Score, Best
		ptScore = new PointF(180f*scaled_width, 40f*scaled_height);
		ptBest = new PointF(185f*scaled_width, 70f*scaled_height);
		// Adds the score and best texts after the background and menu, so layer 0 holds four
		// entities and the paper becomes the fifth, at index 4, during a throw.
		initText(mScore, mBest);

	}
	
	private void randomDirectionAndSpeed(){
		m_nFanIndex = 0;
		m_rFan_A = 0.0f;

		randomDirection();
		randomSpeed();
	}
	
	/**
	 * With first true the entities are added; otherwise the ones at the indexes set then are
	 * replaced and the speed text is rewritten.
	 */
	private void updateEntityDirAndSpeed(boolean first){
	
		if (first == true)
		{
			if (mFanPosition == FAN_POSITION_LEFT)
			{
				mScene.getLayer(1).addEntity(mFanLeftSprite[0]);
				mScene.getLayer(2).addEntity(mWindArrowSprite);
			}
			else
			{
				mScene.getLayer(1).addEntity(mFanRightSprite[0]);				
				
				mScene.getLayer(2).addEntity(mWindArrowSprite);	
				
				mWindArrowSprite.setRotation(180f);
				mWindArrowSprite.setPosition((camera_width-mWindArrowRegion.getWidth())/2f, camera_height-scaled_height*125);
				
			}	
	
			mScene.getLayer(2).addEntity(mSpeedText);
		}
		else
		{
			if (mFanPosition == FAN_POSITION_LEFT)
			{
				// Replaces index 0, where the fan was added in the first pass; the wind arrow gets
				// rotation 0 for a left fan and 180 for a right fan.
				mScene.getLayer(1).setEntity(0, mFanLeftSprite[0]);
				mScene.getLayer(2).setEntity(1, mWindArrowSprite);
				mWindArrowSprite.setRotation(0f);
				mWindArrowSprite.setPosition((camera_width-mWindArrowRegion.getWidth())/2f, camera_height-scaled_height*125);
			}
			else
			{
				mScene.getLayer(1).setEntity(0, mFanRightSprite[0]);
				mScene.getLayer(2).setEntity(1, mWindArrowSprite);
				mWindArrowSprite.setRotation(180f);
				mWindArrowSprite.setPosition((camera_width-mWindArrowRegion.getWidth())/2f, camera_height-scaled_height*125);
			}

			// Two decimals, so speed 1.37 shows as 1.37 and 5 shows as 5.00.
			String sValue = String.format("%.2f", m_rFan_A);
			mSpeedText.setText(sValue);		
		}		
	}
	
	private void loadTrackMaker(){
		// Built with the screen scale; level 4 supplies the paper start point used to place the
		// paper and in calcAlpha.
		mTrackMaker = new TrackMaker(scaled_width, scaled_height);
		mTrackMaker.setLevel(4);	

		int x = mTrackMaker.m_levelInfo.nPaperInitX;
		int y = mTrackMaker.m_levelInfo.nPaperInitY;	
		ptPaper = new PointF(x, y);		
	}
	
	@Override
	public void onLoadComplete() {
		
	}
	
	private void loadFanTexture(){
		String strRightFan = "paper/gfx/fan_right_";
		String strLeftFan = "paper/gfx/fan_left_";
		mFanRightTexture = new Texture[2];
		mFanRightTextureRegion = new TextureRegion[2];
		mFanLeftTexture = new Texture[2];
		mFanLeftTextureRegion = new TextureRegion[2];
		for(int i=0; i<2; i++){
			String iStr=String.format("%d", i);
			mFanRightTexture[i] = new Texture(512, 512, TextureOptions.DEFAULT);
			mFanLeftTexture[i] = new Texture(512, 512, TextureOptions.DEFAULT);
			
			mFanRightTextureRegion[i] = TextureRegionFactory.createFromAsset(mFanRightTexture[i], this, strRightFan+iStr+".png", 0, 0);
			mFanLeftTextureRegion[i] = TextureRegionFactory.createFromAsset(mFanLeftTexture[i], this, strLeftFan+iStr+".png", 0, 0);
		}
	}
	
	/**
	 * Type 0 is the background music; types 1 to 5 play mSounds[0] to mSounds[4], that is files 6
	 * to 10; other types, or sound off, do nothing.
	 */
	private void playSound(int nType){
		if (GlobalPaperToss.SOUND_STATE != 0)
		{
			switch(nType){
				case 0:
					mBasementBackMusic.play();				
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
	 * Called on every fan tick, so stopped music restarts within 1/60 s while sound is on.
	 */
	private void repeatSound(){
		if (GlobalPaperToss.SOUND_STATE != 0)
		{
			if (mBasementBackMusic.isPlaying() == false)
			{
				mBasementBackMusic.play();
			}
		}
	}	
	
	private void stopSound(int nType){
		if (GlobalPaperToss.SOUND_STATE != 0)
		{
			switch(nType){
			case 0:
				mBasementBackMusic.stop();	
				break;
			default:
				break;
		}
		}
	}	
	
	private void loadFanScene(){

		
		mFanRightSprite = new Sprite[2];
		mFanLeftSprite = new Sprite[2];
		
		// Layout positions of each fan before scaling; both frames of a side share one position,
		// so swapping them only changes the image.
		PointF mRightPos = new PointF(220f, 231f);
		PointF mLeftPos = new PointF(2f, 217f);
		
		for(int i=0; i<2; i++){
			mFanRightSprite[i] = new Sprite(0.0f, 0.0f, mFanRightTextureRegion[i]);			
			mFanRightSprite[i].setSize(mFanRightTextureRegion[i].getWidth()*scaled_width, mFanRightTextureRegion[i].getHeight()*scaled_height);
			mFanRightSprite[i].setPosition(mRightPos.x*scaled_width, mRightPos.y*scaled_height);
			
			mFanLeftSprite[i] = new Sprite(0.0f, 0.0f, mFanLeftTextureRegion[i]);			
			mFanLeftSprite[i].setSize(mFanLeftTextureRegion[i].getWidth()*scaled_width, mFanLeftTextureRegion[i].getHeight()*scaled_height);
			mFanLeftSprite[i].setPosition(mLeftPos.x*scaled_width, mLeftPos.y*scaled_height);
		}
		
	}
	
	private void startPlay(){
		repeatSound();
		
		playFanAnimation();
	}
	
	private void movePaper(){
		if (mMove == true)
		{			
			m_nFrameNum++;

			// Fresh arrays each frame receive TrackMaker's output for this frame.
			m_nCenterX = new int[1];
			m_nCenterY = new int[1];
			m_nBallIndex = new int[1];
			nState =new int[1];
			m_rScale = new float[1];		
			
			// from this frame on the paper is drawn behind the bin's front
			if (m_nFrameNum == 22)
			{
				mScene.getLayer(4).addEntity(mRecycleSprite);
				mScene.getLayer(3).removeEntity(mPaperSprite);
				mScene.getLayer(0).addEntity(mPaperSprite);
				// Tells calcBallInfo to update the paper at index 4 of layer 0 instead of index 0
				// of layer 3.
				mTopPaper = true;
			}		
			mTrackMaker.getTrack(m_nFrameNum, m_nCenterX, m_nCenterY, m_rScale, m_nBallIndex, nState);
			
			// Effects play only when SOUND_STATE is 1; a non-zero track state selects the effect
			// through playSound.
			if(GlobalPaperToss.SOUND_STATE == 1){
				if(nState[0] != 0){
					playSound(nState[0]);
				}
			}
				
			// mGoal stays true once any frame reports success, until initGame clears it.
			if (mTrackMaker.getSuccess() == true)
			{
				mGoal = true;
			}
				
			// The last frame is not drawn; it only ends the throw.
			if(m_nFrameNum <mTrackMaker.getRealFrameNum())
					calcBallInfo();
			
			
			if(m_nFrameNum == mTrackMaker.getRealFrameNum()){
				mArrowSprite.setRotation(0);
				int nScoreChange = mScore;
				if (mGoal == true)
				{
					mScore++;
					// Since mScore grows by one per goal, best grows by one only when the new
					// score passes it; score 5 with best 4 gives best 5.
					mBest = (mScore > mBest) ? mBest+1 : mBest;

					m_fSubmit = true;
				}
				else
				{
					mScore = 0;
				}
				
				// Redraws only after some goal and a changed score; a miss at score 3 drops it to
				// 0 and redraws, a miss at 0 does not.
				if ((m_fSubmit == true) && (mScore != nScoreChange))
				{
					updateText(mScore, mBest);
				}
				
				// Stops the paper timer and returns the paper to layer 3 before the next round.
				mScene.unregisterUpdateHandler(handle);
				mScene.getLayer(0).removeEntity(mPaperSprite);
				mScene.getLayer(3).addEntity(mPaperSprite);
				mTopPaper = false;
				initGame();
				return;
			}	
		}
	}	
	private void playFanAnimation(){
		if(mFanPosition == FAN_POSITION_LEFT){
			if(m_nFanIndex == 0){
				// setEntity(0) swaps the fan image in place, relying on the fan being the only
				// entity in layer 1.
				mScene.getLayer(1).setEntity(0, mFanLeftSprite[1]);
				m_nFanIndex = 1;
			}
			else{
				mScene.getLayer(1).setEntity(0, mFanLeftSprite[0]);
				m_nFanIndex = 0;
			}
		}
		else{
			if(m_nFanIndex == 0){
				mScene.getLayer(1).setEntity(0, mFanRightSprite[1]);
				m_nFanIndex = 1;
			}
			else{
				mScene.getLayer(1).setEntity(0, mFanRightSprite[0]);
				m_nFanIndex = 0;
			}
		}
	}
	
	private void randomDirection(){
		// A value from 0 to 99 taken mod 2: even gives the left fan, odd the right, about half
		// each.
		int nRandValue = (int)(Math.random()*100)%2;
		mFanPosition = (nRandValue==0) ? FAN_POSITION_LEFT : FAN_POSITION_RIGHT;
	}
	
	private void randomSpeed(){
		// A whole part from 0 to 5 plus hundredths from 0 to 99; random 0.437 gives 43 % 6 = 1 and
		// 437 % 100 = 37, so 1.37.
		int nSpeed = (int)(Math.random()*100);
		nSpeed = nSpeed%6;
		
		int nFraction = (int)(Math.random()*1000);
		nFraction = nFraction%100;
		float rTemp = (float)nFraction/100;
		
		m_rFan_A = (float)nSpeed+rTemp;
	}
	
	private void getScaledCoordinate(){
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		camera_width = displayMetrics.widthPixels;
		camera_height = displayMetrics.heightPixels;
		
		// Each axis scales separately, so art stretches when the screen ratio differs from 2:3.
		scaled_width = camera_width/320.0f;
		scaled_height = camera_height/480.0f;	
	}
	
	private void initText(int score, int best){
		// In AndEngine a ChangeableText built this way holds at most as many characters as its
		// first string, so these leave room for a four-digit value.
		mScoreText = new ChangeableText(ptScore.x, ptScore.y, mFont, "Score  0000");
		mBestText = new ChangeableText(ptBest.x, ptBest.y, mFont, "Best  0000");
	
		mScene.getLayer(0).addEntity(mScoreText);
		mScene.getLayer(0).addEntity(mBestText);
		
		mScoreText.setText("Score  " + mScore);
		mBestText.setText("Best  "+mBest);
	}
	
	private void updateText(int score, int best){
		mScore = score;
		mBest = best;
		
		mScoreText.setText("Score  " + mScore);
		mBestText.setText("Best  " + mBest);
		// Both branches pop the score in: over 0.7 s it shrinks from 3x to normal while moving
		// from the left edge at mid-height to its slot; the best text does the same only when the
		// score has reached best.
		if(mScore < mBest){
			mScoreText.addShapeModifier(new ScaleModifier(0.7f, 3f,1f));
			mScoreText.addShapeModifier(new MoveModifier(0.7f, 0f, ptScore.x, camera_height/2, ptScore.y));
			
		}else{
			mScoreText.addShapeModifier(new ScaleModifier(0.7f, 3f,1f));
			mScoreText.addShapeModifier(new MoveModifier(0.7f, 0f, ptScore.x, camera_height/2, ptScore.y));
			
			mBestText.addShapeModifier(new ScaleModifier(0.7f, 3f,1f));
			mBestText.addShapeModifier(new MoveModifier(0.7f, 0f, ptBest.x, camera_height/2, ptBest.y));
		}
	}
	
	/**
	 * Returns false when the release is at or below the paper's start point; otherwise, with start
	 * (160, 400) and release (200, 360), mAlpha is atan2(40, 40), about 0.785.
	 */
	private boolean calcAlpha(float touchX, float touchY){
		int x = mTrackMaker.m_levelInfo.nPaperInitX;
		int y = mTrackMaker.m_levelInfo.nPaperInitY;
		
		PointF pos = new PointF(x, y);
		double rw = touchX- pos.x;
		double rh = touchY- pos.y;
		
		if (rh >= 0)
		{
			return false;
		}
		else
		{
			mAlpha = (float)Math.atan2((-rh), rw);


			return true;
		}
	}
	
	// positions and scales the paper for the current track frame
	private void calcBallInfo()
	{
		// The track's tile index picks the paper frame.
		mPaperSprite.setCurrentTileIndex(m_nBallIndex[0]);
		// One tile's scaled width times the track's scale; with a 1536 strip and scale 0.5, the
		// paper is 96 pixels square.
		float rWidth = m_rInitPaperSize / 8 * m_rScale[0];
		mPaperSprite.setSize(rWidth, rWidth);
		float x = m_nCenterX[0]-mPaperSprite.getWidth()/2;
		float y = m_nCenterY[0]-mPaperSprite.getHeight()/2;
		mPaperSprite.setPosition(x, y);

		// Writes the paper back at the index it holds in its current layer: 0 in layer 3, or 4 in
		// layer 0 after the frame-22 move.
		if (mTopPaper == false)
		{
			mScene.getLayer(3).setEntity(0, mPaperSprite);
			
		}
		else
		{
			mScene.getLayer(0).setEntity(4, mPaperSprite);
		}
	}

}
