/*
 * Runs one paper-toss level on AndEngine: the engine callbacks size the camera to the screen, load
 * textures, fonts and audio, then build a five-layer scene. A press on the resting paper followed
 * by a release above it gives a throw angle to TrackMaker, and a 30 Hz timer then steps movePaper,
 * which reads the paper's position, scale, tile and sound for each frame. At the track's last
 * frame it scores the throw and calls initGame to draw a new wind and reset the paper. A separate
 * 60 Hz timer swaps the two fan frames and restarts the music when it has ended. The flags mMove,
 * mTopPaper and m_nFrameNum carry a throw's state between the touch listener and the timers, while
 * the static mScore and mBest are shared by every instance.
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

public class EasyScene extends BaseExample{

	// Common
	private Scene mScene;
    private Camera mCamera;
      
    
	// for scene
	private Sprite mEasyBackgroundSprite;
	private TextureRegion mEasyBackgroundRegion;
	private Texture mEasyBackgroundTexture;
	
	// for Menu
	private Sprite mMenuSprite;
	private TextureRegion mMenuRegion;
	private Texture mMenuTexture;
	private Texture mFontTexture;
	private StrokeFont mSpeedFont;
	private ChangeableText mSpeedText;
	
	// for Paper
	private TiledSprite mPaperSprite;
	private TiledTextureRegion mPaperTextureRegion;
	private Texture mPaperTexture;
	
	private Sprite mTutorialSprite;
	private TextureRegion mTutorialTextureRegion;
	private Texture mTutorialTexture;
	private Texture mArrowTexture;
	private TextureRegion mArrowTextureRegion;
	private Sprite mArrowSprite;
	private Sprite mWindArrowSprite;
	private TextureRegion mWindArrowRegion;
	private Texture mWindArrowTexture;
	
	// for recycle
	private Sprite mRecycleSprite;
	private TextureRegion mRecycleTextureRegion;
	private Texture mRecycleTexture;
	
	
	// for fan animation
	private TimerHandler fanHandle;
	/**
	 * Index 0 and 1 of each fan array are the two animation frames for that side.
	 */
	private Texture[] mFanLeftTexture;
	private TextureRegion[] mFanLeftTextureRegion;
	private Texture[] mFanRightTexture;
	private TextureRegion[] mFanRightTextureRegion;
	private Sprite mFanRightSprite[];
	private Sprite mFanLeftSprite[];
	/**
	 * Tells which fan frame sits in layer 1 slot 0; randomDirectionAndSpeed resets it to 0.
	 */
	private int m_nFanIndex;
	private final int FAN_POSITION_LEFT = 0;
	private final int FAN_POSITION_RIGHT = 1;
	
	// for font
	private Font mFont;
	private Texture mScoreFontTexture;
	public static int mScore = 0;
	public static int mBest = 0;
	private ChangeableText mScoreText;
	private ChangeableText mBestText;
	/**
	 * Set only when a goal scores and never cleared, so after the first goal any change of score,
	 * a reset to 0 included, refreshes the text.
	 */
	private static boolean m_fSubmit = false;
	private PointF ptScore;
	private PointF ptBest;
	
	// for track
	private TrackMaker mTrackMaker;  
	// MiddleScene plays level 1 on this scene
	int mLevel = 0;
	private TimerHandler handle;
	/**
	 * One-element arrays that TrackMaker.getTrack fills as output parameters on each frame.
	 */
	private int[] m_nCenterX;
	private int[] m_nCenterY;
	private int[] m_nBallIndex;
	private float[] m_rScale;
	private int[] nState;
	/**
	 * Bounds of the resting paper, rebuilt by initGame; a touch inside it arms a throw.
	 */
	private RectF mPaperInitRect;
	
	// Scaled value
	private float scaled_width;
	private float scaled_height;
	private static int camera_width;
	private static int camera_height;

	// for movePaper()
	private float mAlpha = (float)0.0;
	/**
	 * Wind speed from randomSpeed, in the range 0.00 to 5.99, shown by mSpeedText.
	 */
	private float m_rFan_A;
	private int mFanPosition;
	/**
	 * True while a throw is in flight; the touch listener will not arm another throw until it is
	 * false.
	 */
	private boolean mMove = false;
	private boolean mGoal = false;
	/**
	 * Counts movePaper ticks of the current throw, starting from 1.
	 */
	private int m_nFrameNum = 0;
	// 종이비행기의 초기 길이
	private float initWidth = 0, initHeight = 0;
	// 종이비행기 초기 크기
	private float m_rInitPaperSize;
	private PointF ptPaper;
	// sound
	private Music mEasyBackMusic = null;
	private Sound[] mSounds;
	
	// for mTopPaper
	private boolean mTopPaper = false;
	
	@Override
	public Engine onLoadEngine() {
		
		// Must run first because the camera and the resolution policy use the screen size it
		// stores.
		getScaledCoordinate();
		
        mCamera = new Camera(0, 0, camera_width, camera_height);

        // Music and sound are enabled so that loadSound can create its Music and Sound objects.
        return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(camera_width, camera_height), mCamera).setNeedsMusic(true).setNeedsSound(true));
	}

	@Override
	public void onLoadResources() {
		
    	// Each asset is placed at 0,0 of its own power-of-two texture.
    	mEasyBackgroundTexture = new Texture(1024, 1024, TextureOptions.DEFAULT);
    	mTutorialTexture = new Texture(1024, 1024, TextureOptions.DEFAULT);
    	mArrowTexture = new Texture(128, 128, TextureOptions.DEFAULT);
    	mScoreFontTexture = new Texture(256, 256, TextureOptions.DEFAULT);
    	mPaperTexture = new Texture(1024, 256, TextureOptions.DEFAULT);
    	mMenuTexture = new Texture(256, 256, TextureOptions.DEFAULT);
    	mRecycleTexture = new Texture(256, 256, TextureOptions.DEFAULT);
    	mWindArrowTexture = new Texture(256, 256, TextureOptions.DEFAULT);
    	mFontTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
    	mEasyBackgroundRegion =TextureRegionFactory.createFromAsset(mEasyBackgroundTexture, this, "paper/gfx/level1.png", 0, 0);
    	mTutorialTextureRegion = TextureRegionFactory.createFromAsset(mTutorialTexture, this, "paper/gfx/tutorial.png", 0, 0);
    	mArrowTextureRegion = TextureRegionFactory.createFromAsset(mArrowTexture, this, "paper/gfx/arrow.png", 0, 0);
        // Splits the paper image into 8 columns and 1 row; the tile index from TrackMaker picks
        // the frame.
        mPaperTextureRegion = TextureRegionFactory.createTiledFromAsset(mPaperTexture, this, "paper/gfx/paper_ball.png", 0, 0, 8, 1);
        mMenuRegion = TextureRegionFactory.createFromAsset(mMenuTexture, this, "paper/gfx/easy_menu.png", 0, 0);
 
        mRecycleTextureRegion = TextureRegionFactory.createFromAsset(mRecycleTexture, this, "paper/gfx/canfront_lv1.png", 0,0);
        
        // 종이비행기 초기크기(Default)값 지정
    	m_rInitPaperSize = (float)mPaperTextureRegion.getWidth()*scaled_width;
    	
        // The score font grows with screen width, while the speed font keeps a fixed size of 20.
        mFont = new Font(mScoreFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 15 * scaled_width, true, Color.WHITE);
        mSpeedFont = new StrokeFont(mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 20, true, Color.BLACK, 1, Color.WHITE);
        
        // Must come before loadTextures, which reads the fan texture arrays it fills.
        loadFanTexture();
        loadSound();
        mWindArrowRegion = TextureRegionFactory.createFromAsset(mWindArrowTexture, this, "paper/gfx/wind_arrow.png", 0, 0);
        
        mEngine.getTextureManager().loadTextures(mEasyBackgroundTexture, 
        		mTutorialTexture,
        		mArrowTexture,
        		mScoreFontTexture,
        		mPaperTexture,
        		mWindArrowTexture,
        		mFontTexture,
        		mFanRightTexture[0],
        		mFanRightTexture[1],
        		mFanLeftTexture[0],
        		mFanLeftTexture[1],
        		mFanLeftTexture[0],
        		mFanLeftTexture[1],
        		mMenuTexture,
        		mRecycleTexture);
        
        
        mEngine.getFontManager().loadFonts(mFont, mSpeedFont);	
        
	}
	
	@Override
	public Scene onLoadScene() {

		// Layers 0 to 4: 0 holds background, menu, score and best (and the paper once it goes
		// behind the can), 1 the fan, 2 the arrows and speed text, 3 the paper and tutorial, 4 the
		// can front.
		mScene = new Scene(5);
		
		// Runs before initGame, which centres the paper on the ptPaper set here.
		loadTrackMaker();
		
        // Order matters: layer 3 must exist so the paper is slot 0 there, and setLayer_1 must
        // build the fan sprites before setLayer_2 adds one; entity slots fixed here are later
        // replaced by index.
        setLayer_0();
        setLayer_1();
        setLayer_3();
        setLayer_2();
        setLayer_4();
        
        playSound(0);

        // Draws the wind a second time and places the paper; the text shows the new speed through
        // updateEntityDirAndSpeed(false).
        initGame();
        
        // 팬 애니메이션 시작하는 타이머
        fanHandle = new TimerHandler(1/60f, true, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				startPlay();				
				
			}
 
        });
        
        // move paper 타이머에 등록
        handle = new TimerHandler(1/30f, true, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				movePaper();
			} 
        	
        });
        
        mScene.registerUpdateHandler(fanHandle);
        
        mScene.getLayer(0).registerTouchArea(mMenuSprite);
        // The full-screen background is a touch area so releases away from the paper still reach
        // the listener.
        mScene.getLayer(0).registerTouchArea(mEasyBackgroundSprite);
        
        mScene.getLayer(3).registerTouchArea(mPaperSprite);
		mScene.setOnAreaTouchListener(new Scene.IOnAreaTouchListener() {
			
			// True from a press inside the resting paper until the next release.
			boolean paper_click = false;
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {

				if(paper_click == false){
					// The menu stops the music and finishes the activity.
					if(pTouchArea.equals(mMenuSprite))
					{
						stopSound(0);
						finish();
					}
					
					if(!mMove && mPaperInitRect.contains(pSceneTouchEvent.getX(),  pSceneTouchEvent.getY()))
					{
						mScene.getLayer(3).removeEntity(mTutorialSprite);
						paper_click = true;
					}
				}
				

				// A release below or level with the paper, or an angle for which setThrowAngle
				// returns 0, cancels the throw.
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && paper_click)
		        {
		        	if(calcAlpha(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) == false)
		        	{
		        		paper_click = false;
		        		return false;
		        	}
		        	if(mTrackMaker.setThrowAngle(mAlpha) == 0){
		        		paper_click = false;
		        		return false;
		        	}
		        	
		        	// Turns the angle into degrees and rotates the arrow from upright: an angle of
		        	// 0.785 gives 45 degrees, so the arrow turns 45 degrees to the right.
		        	float rAlpha = mAlpha * 180 / 3.14f;		        	
		        	mArrowSprite.setRotation(90 - rAlpha);
		        	mMove = true;
		        	paper_click = false;
		        	mScene.registerUpdateHandler(handle);
		        }
		        
																							
				// Every touch on a registered area is reported as handled.
				return true;
			}
		});
		
		return mScene;
	}
	
	private void initGame()
	{			
		randomDirectionAndSpeed();
		updateEntityDirAndSpeed(false);
		// A left fan gives wind direction +1 and a right fan -1.
		int nWindDir = ((mFanPosition == FAN_POSITION_LEFT) ? 1:-1);
		mTrackMaker.setWindSpeed(nWindDir, m_rFan_A);
		
		mPaperSprite.setCurrentTileIndex(0);
		
		mPaperSprite.setSize(initWidth, initWidth);		
		
		// Centres the sprite on the level's resting point.
		float x = ptPaper.x - mPaperSprite.getWidth()/2;
		float y = ptPaper.y - mPaperSprite.getHeight()/2;
		mPaperSprite.setPosition(x, y);
		
		mMove = false;
		mGoal = false;
		// Takes the can front off so the resting paper is not covered; movePaper adds it back at
		// frame 22.
		mScene.getLayer(4).removeEntity(mRecycleSprite);
		m_nFrameNum = 0;
		
		// Built after the resize and move so the rectangle matches the new resting paper.
		mPaperInitRect = new RectF(mPaperSprite.getX(), mPaperSprite.getY(), mPaperSprite.getX() + mPaperSprite.getWidth(), mPaperSprite.getY() + mPaperSprite.getHeight());
		
	}
	
	private void loadSound()
	{
    	mSounds = new Sound[5];
    	try {
    		// Asset names run from 6 to 10, so mSounds[0] to mSounds[4] load "6.ogg" to "10.ogg".
    		int j=0,k=6;
    		String strBallSound = null;
    		mEasyBackMusic = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "paper/mfx/class.ogg");
    		while(j < 5) {
    			strBallSound = String.format("%d", (j+k));
    			mSounds[j] = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "paper/mfx/" + strBallSound + ".ogg");
    			j++;
    		}
	    } catch (IOException e)
	    {	
	    }
	}
	
	private void setLayer_4()
	{
    	// The tutorial appears only while GlobalPaperToss.mIsStart is true, and clearing the flag
    	// here keeps later scenes from showing it.
    	if(GlobalPaperToss.mIsStart == true) {
    		mTutorialSprite = new Sprite(0, 0, mTutorialTextureRegion);
    		mTutorialSprite.setSize(EasyScene.camera_width, EasyScene.camera_height);    	
    		mTutorialSprite.setPosition(0, -10);
    		mScene.getLayer(3).addEntity(mTutorialSprite);
    		GlobalPaperToss.mIsStart = false;
    	}   

        // for can recycle
        mRecycleSprite = new Sprite(0, 0, mRecycleTextureRegion);
        // Position and size come from design units multiplied by the scale factors.
        mRecycleSprite.setPosition(136*scaled_width, 249*scaled_height);
        mRecycleSprite.setSize(mRecycleSprite.getWidth() * scaled_width, mRecycleSprite.getHeight() * scaled_height);
        mScene.getLayer(4).addEntity(mRecycleSprite);
	}
	
	private void setLayer_3()
	{
		// for paper
        mPaperSprite = new TiledSprite(0, 0, mPaperTextureRegion);
        // A TiledSprite starts at the width of one tile, so this is one paper frame scaled to the
        // screen.
        initWidth = mPaperSprite.getWidth()*scaled_width;
        initHeight = mPaperSprite.getHeight()*scaled_height;
             
        mScene.getLayer(3).addEntity(mPaperSprite);
	}
	
	private void setLayer_2()
	{       
        mArrowSprite = new Sprite(144*scaled_width, 384*scaled_height, mArrowTextureRegion);
        mArrowSprite.setSize(mArrowSprite.getWidth() * scaled_width, mArrowSprite.getHeight() * scaled_height);
        mScene.getLayer(2).addEntity(mArrowSprite);
		 
        mWindArrowSprite = new Sprite(0, 0, mWindArrowRegion);
        mWindArrowSprite.setSize(mWindArrowRegion.getWidth() * scaled_width, mWindArrowRegion.getHeight() * scaled_height);
        // Centred across the screen, 125 scaled units above the bottom edge.
        mWindArrowSprite.setPosition((camera_width - mWindArrowRegion.getWidth())/2f,(float) camera_height - 125*scaled_height);
        // Draws a first wind so the speed text has a value when it is created.
        randomDirectionAndSpeed();
        
        String str = String.format("%.2f", m_rFan_A);        
        mSpeedText = new ChangeableText((float)camera_width/2 - 15*scaled_width,(float) camera_height - 145*scaled_height, mSpeedFont, str);
        // With true the entities are added, which fixes their slots: wind arrow at layer 2 slot 1,
        // speed text at slot 2.
        updateEntityDirAndSpeed(true);
	}
	
	private void setLayer_1()
	{
        loadFanScene();
	}
	
	private void setLayer_0()
	{
        // Arena background
        mEasyBackgroundSprite = new Sprite(0, 0, mEasyBackgroundRegion);
        mEasyBackgroundSprite.setSize(camera_width, camera_height);
        mScene.getLayer(0).addEntity(mEasyBackgroundSprite);
        
        // for Menu
        mMenuSprite = new Sprite(0, 0, mMenuRegion);
        mMenuSprite.setSize(mMenuRegion.getWidth() * scaled_width, mMenuRegion.getHeight() * scaled_height);
        mMenuSprite.setPosition((float)camera_width - 118*scaled_width, 85*scaled_height);
        mScene.getLayer(0).addEntity(mMenuSprite);
        
        // Set Score & Best Text
		ptScore = new PointF(scaled_width*80, 88*scaled_height);
		ptBest =  new PointF(scaled_width*80, 107*scaled_height);
		initText(mScore, mBest);
	}
	
	/**
	 * Starts the fan on frame 0 before picking a new side and speed.
	 */
	private void randomDirectionAndSpeed()
	{
		m_nFanIndex = 0;
		m_rFan_A = 0;

        randomDirection();
        randomSpeed();		
	}
	
	private void updateEntityDirAndSpeed(boolean first)
	{
		// The first call appends entities; later calls replace layer 1 slot 0 and layer 2 slot 1,
		// so those slots must keep these entities.
		if(first) {
			if(mFanPosition == FAN_POSITION_LEFT) {
				mScene.getLayer(1).addEntity(mFanLeftSprite[0]);
				mScene.getLayer(2).addEntity(mWindArrowSprite);
			}
			else {
				mScene.getLayer(1).addEntity(mFanRightSprite[0]);
				mScene.getLayer(2).addEntity(mWindArrowSprite);
				// A rotation of 180 makes the arrow point the other way for a right fan.
				mWindArrowSprite.setRotation(180.0f);		        
				mWindArrowSprite.setPosition((camera_width - mWindArrowRegion.getWidth())/2f, camera_height - 125 * scaled_height);
			}
			mScene.getLayer(2).addEntity(mSpeedText);
		}
		else {

			// Rotation is reset to 0 because an earlier right fan may have left it at 180.
			if(mFanPosition == FAN_POSITION_LEFT) {
				mScene.getLayer(1).setEntity(0, mFanLeftSprite[0]);
				mScene.getLayer(2).setEntity(1, mWindArrowSprite);		        
				mWindArrowSprite.setRotation(0.0f);
				mWindArrowSprite.setPosition((camera_width - mWindArrowRegion.getWidth())/2f, camera_height - 125 * scaled_height);
			}
			else {
				mScene.getLayer(1).setEntity(0, mFanRightSprite[0]);
				mScene.getLayer(2).setEntity(1, mWindArrowSprite);
				mWindArrowSprite.setRotation(180.0f);
				mWindArrowSprite.setPosition((camera_width - mWindArrowRegion.getWidth())/2f, camera_height - 125 * scaled_height);
			}
			
			String str = String.format("%.2f", m_rFan_A);
			mSpeedText.setText(str);
		}
	
	}
	
	private void loadTrackMaker()
	{
        // TrackMaker gets the scale factors along with the level, and its level info gives the
        // paper's resting point.
        mTrackMaker = new TrackMaker(scaled_width, scaled_height);	
        mTrackMaker.setLevel(mLevel);
        int x = mTrackMaker.m_levelInfo.nPaperInitX;
    	int y = mTrackMaker.m_levelInfo.nPaperInitY;
        ptPaper = new PointF(x, y);
	}
	
	@Override
	public void onLoadComplete() {
		
	}
	
	private void loadFanTexture(){

		// Builds the names fan_right_0, fan_right_1, fan_left_0 and fan_left_1.
		final String strRightFan = "paper/gfx/fan_right_";
		final String strLeftFan = "paper/gfx/fan_left_";
		
		mFanRightTexture = new Texture[2]; // 512x512x2
		mFanRightTextureRegion = new TextureRegion[2];
		mFanLeftTexture = new Texture[2]; // 512x512x2
		mFanLeftTextureRegion = new TextureRegion[2];
		
		for(int i = 0; i < 2; i++){
			String string = String.format("%d", i);
			mFanRightTexture[i] = new Texture(512, 512, TextureOptions.DEFAULT);
			mFanLeftTexture[i] = new Texture(512, 512, TextureOptions.DEFAULT);
			mFanRightTextureRegion[i] = TextureRegionFactory.createFromAsset(mFanRightTexture[i], this, strRightFan + string + ".png", 0, 0);
			mFanLeftTextureRegion[i] = TextureRegionFactory.createFromAsset(mFanLeftTexture[i], this, strLeftFan + string + ".png", 0, 0);
		}
	}
	
	private void playSound(int nType)
	{
		// SOUND_STATE 0 mutes everything; type 0 is the music and types 1 to 5 map to mSounds[0]
		// to mSounds[4].
		if(GlobalPaperToss.SOUND_STATE == 0) return;
		switch (nType) {
		case 0:
			mEasyBackMusic.play();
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
	
	private void repeatSound()
	{
		// Called on every fan tick, so the music restarts soon after it ends.
		if(GlobalPaperToss.SOUND_STATE == 0)
			return;

		if(!mEasyBackMusic.isPlaying())
			mEasyBackMusic.play();
	}
	
	private void stopSound(int nType)
	{
		// With sound off nothing was started, so nothing is stopped.
		if(GlobalPaperToss.SOUND_STATE == 0) return;

		switch (nType) {
		case 0:
			mEasyBackMusic.stop();
			break;
		default:
			break;
		}

	}
	
	private void loadFanScene(){

		mFanRightSprite = new Sprite[2];
		mFanLeftSprite = new Sprite[2];
		// Fan positions in design units, scaled in the loop.
		PointF posRight = new PointF((float)215.0, (float)317.0);
		PointF posLeft = new PointF((float)15.0, (float)317.0);
		
		for(int i = 0; i < 2; i++){
			mFanRightSprite[i] = new Sprite(0, 0, mFanRightTextureRegion[i]);
			mFanRightSprite[i].setSize(mFanRightTextureRegion[i].getWidth() * scaled_width, mFanRightTextureRegion[i].getHeight() * scaled_height);
			mFanRightSprite[i].setPosition(posRight.x * scaled_width, posRight.y * scaled_height);
			
			mFanLeftSprite[i] = new Sprite(0, 0, mFanLeftTextureRegion[i]);
			mFanLeftSprite[i].setSize(mFanLeftTextureRegion[i].getWidth() * scaled_width, mFanLeftTextureRegion[i].getHeight() * scaled_height);
			mFanLeftSprite[i].setPosition(posLeft.x * scaled_width, posRight.y * scaled_height);
		}
    }
	
	/**
	 * Runs 60 times a second from fanHandle.
	 */
	private void startPlay(){
		repeatSound();
		playFanAnimation();
	}
    
    private void movePaper()
    {
    	if(mMove == true)
    	{  		
    		m_nFrameNum++;
    		// Fresh output arrays each frame, filled by getTrack below.
    		m_nCenterX = new int[1];
    		m_nCenterY = new int[1];
    		m_nBallIndex = new int[1];
    		nState = new int[1];
    		m_rScale = new float[1];
    		// at this frame the paper passes the can's front, so it is drawn behind it
    		if(m_nFrameNum == 22)
    		{
    			mScene.getLayer(4).addEntity(mRecycleSprite);    		
    			mScene.getLayer(3).removeEntity(mPaperSprite);
    			mScene.getLayer(0).addEntity(mPaperSprite);
    			mTopPaper = true;
    		}
    		// getTrack writes the centre, scale, tile index and sound state for this frame into
    		// the arrays.
    		mTrackMaker.getTrack(m_nFrameNum, m_nCenterX, m_nCenterY, m_rScale, m_nBallIndex, nState);
    		
    		// A nonzero state picks one of the sounds 1 to 5 for this frame.
    		if(GlobalPaperToss.SOUND_STATE == 1)
    			if(nState[0] != 0)	playSound(nState[0]);
    			
    		if(mTrackMaker.getSuccess() == true) {
    			mGoal = true;
    		}
 
    		// Frames before the last one only move the paper; the last frame scores and resets
    		// instead.
    		if(m_nFrameNum < mTrackMaker.getRealFrameNum())
    			calcBallInfo();
    		
    		// For example, score 3 and best 3 become 4 and 4 after a goal, while a miss sets the
    		// score to 0 and leaves best at 3.
    		if(m_nFrameNum == mTrackMaker.getRealFrameNum() )
    		{
    			mArrowSprite.setRotation(0);;    
    			int nScoreChange = mScore;
    			if(mGoal == true)
    			{
    				mScore++;
    				
    				// The score rises by one per goal, so raising best by one keeps it equal to a
    				// score that has just passed it.
    				if(mScore > mBest)
    				mBest++;
    				
    				m_fSubmit = true;    				
    			}
    			else
    			{
    				mScore = 0;   		
    			}

    			// 성공/실패 -> Score 계산
    			if(EasyScene.m_fSubmit && (mScore != nScoreChange))
    				updateText(mScore, mBest);
    			

    			// Stops the movement, moves the paper from layer 0 back to layer 3, and starts a
    			// new round.
    			mScene.unregisterUpdateHandler(handle);
    			mScene.getLayer(0).removeEntity(mPaperSprite);
    			mScene.getLayer(3).addEntity(mPaperSprite);
    			mTopPaper = false;
    			initGame();

    		}    
    	}
    }
    // 팬 에니메이션 플레이하는 함수
    private void playFanAnimation(){
        // 팬 모션 관련
    	if(mFanPosition == FAN_POSITION_LEFT)
    	{
    		// Each tick shows the other frame, so the fan alternates between its two images at the
    		// timer rate.
    		if(m_nFanIndex == 0){
    			mScene.getLayer(1).setEntity(0, mFanLeftSprite[1]);
    			m_nFanIndex = 1;
    		}
    		else{
    			mScene.getLayer(1).setEntity(0, mFanLeftSprite[0]);
    			m_nFanIndex = 0;
    		}
    	}
    	else
    	{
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
    
    // 바람의 방향을 0 ~ 99 사이의 난수를 구하고 그 난수의 짝 홀수에 따라 (%2) 결정해줍니다.
    private void randomDirection(){
    	// Truncates to 0 through 99 and keeps the parity: even gives the left fan, odd the right.
    	final double ran = ( (int)(Math.random() * 100) ) % 2;    	
    	mFanPosition = (ran == 0) ? FAN_POSITION_LEFT : FAN_POSITION_RIGHT;
    }
    
    // 바람의 세기를 정해줍니다. 0 ~ 5 사이의 난수를 (%6) 발생시키고 거기에 0 ~ 0.99 사이의 소수값을 더해줍니다.
    private void randomSpeed(){

    	// For example, 3 and 47 give a wind speed of 3.47.
    	int n_ran = ( (int)(Math.random() * 100) ) % 6;
    	float r_ran = ( (int)(Math.random() * 1000) ) % 100;    	
    	m_rFan_A = n_ran + (r_ran / 100);  	
    }
	

	// Scaled Value Setting
	private void getScaledCoordinate() {

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		camera_width = displayMetrics.widthPixels;
		camera_height = displayMetrics.heightPixels;	
		
		// Scale is measured against a 320x480 design layout; a 640x960 screen gives 2 on both
		// axes.
		scaled_width = (float) camera_width / 320;
		scaled_height = (float) camera_height / 480;
	}
	
	// Create score text
    private void initText(int score, int best) {

    	// In AndEngine the starting text sets how many characters a ChangeableText can later hold,
    	// so the placeholders reserve room for the scores.
    	mScoreText = new ChangeableText(ptScore.x, ptScore.y, mFont, "Score  0000");
    	mBestText = new ChangeableText(ptBest.x, ptBest.y, mFont, "Best  0000");

    	mScene.getLayer(0).addEntity(mScoreText);
    	mScene.getLayer(0).addEntity(mBestText);

    	mScoreText.setText("Score  " + mScore);
    	mBestText.setText("Best  " + mBest );
 
    }
    
    private void updateText(int score, int best)
    {
    	mScore = score;
    	mBest = best;
    	mScoreText.setText("Score  " + mScore);
    	mBestText.setText("Best  " + mBest);
    	
    	// Below best, only the score text pops in; on a new best, both texts scale from 3 to 1 and
    	// slide from x 0 at mid-height to their places in 0.7 s.
    	if(mScore < mBest)
    	{
        	mScoreText.addShapeModifier(new ScaleModifier(0.7f, 3, 1));
        	mScoreText.addShapeModifier(new MoveModifier(0.7f, 0, ptScore.x, camera_height/2, ptScore.y));   		
    	}
    	else
    	{
        	mScoreText.addShapeModifier(new ScaleModifier(0.7f, 3, 1));
        	mScoreText.addShapeModifier(new MoveModifier(0.7f, 0, ptScore.x, camera_height/2, ptScore.y));
        	
        	mBestText.addShapeModifier(new ScaleModifier(0.7f, 3, 1));
        	mBestText.addShapeModifier(new MoveModifier(0.7f, 0, ptBest.x, camera_height/2, ptBest.y));
    	}

    }
    
    private boolean calcAlpha(float touchX, float touchY)
    {
    	int x = mTrackMaker.m_levelInfo.nPaperInitX;
    	int y = mTrackMaker.m_levelInfo.nPaperInitY;
    	PointF pos = new PointF(x, y);
    	// Screen y grows downward, so a negative rh means the release was above the resting point.
    	double rw = touchX - pos.x;
    	double rh = touchY - pos.y;
    	
    	if(rh >= 0) return false;
    	
    	// The angle is measured from the positive x axis toward the top of the screen, between 0
    	// and pi; a release 50 px right and 50 px up gives pi/4.
    	mAlpha =  (float)Math.atan2(-rh, rw);

    	return true;
		
    }
    
    private void calcBallInfo()
    {
		mPaperSprite.setCurrentTileIndex(m_nBallIndex[0]);
		// With a strip width of 480 and a scale of 0.5, the tile is 480/8 × 0.5 = 30 px square.
		float rWidth = (m_rInitPaperSize / 8 ) * m_rScale[0];
		mPaperSprite.setSize(rWidth, rWidth);
		float x = (float) m_nCenterX[0] - mPaperSprite.getWidth()/2;
		float y = (float) m_nCenterY[0] - mPaperSprite.getHeight()/2;
		mPaperSprite.setPosition(x, y);
		// Before frame 22 the paper is layer 3 slot 0; after it, layer 0 slot 4, after background,
		// menu, score and best.
		if(mTopPaper == false)
			mScene.getLayer(3).setEntity(0, mPaperSprite);
		else
			mScene.getLayer(0).setEntity(4, mPaperSprite);
    }

}
