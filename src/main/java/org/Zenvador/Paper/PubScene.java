/*
 * Runs a paper-toss game screen on AndEngine. It sets up a portrait camera sized to the display,
 * loads textures, fonts, music and sounds, and builds a five-layer scene holding the background,
 * fan, arrows, paper and can front. A 1/60 s timer keeps the music looping and flips the fan
 * between its two frames. A touch listener arms a throw when the paper is pressed and, on a
 * release above it, computes an angle and starts a 1/30 s timer; each tick of that timer asks the
 * TrackMaker for the paper's position, scale, tile and sound. On the last frame it updates the
 * static score and best, stops the timer and starts a new round with fresh random wind; because
 * layer entities are later replaced by index, the order of the setLayer calls matters.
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

/**
 * Pub scene for playing
 */

public class PubScene extends BaseExample {
	private Camera  mCamera;
	 
	/**
	 * Set in pixels by getScaledCoordinate before the camera is built; being static, these are
	 * shared by all instances.
	 */
	private static int camera_width;//glSuface width
	private static int camera_height;//glSurface height
	 
	private final int FAN_POSITION_LEFT = 0;
	private final int FAN_POSITION_RIGHT = 1;
	
	private Scene mScene;
	private Texture mFanRightTexture[];//Right FanTexture set
	private TextureRegion mFanRightTextureRegion[];//RightFanTextureRegion set
	private Texture mFanLeftTexture[];//Left TextureSet
	private TextureRegion mFanLeftTextureRegion[];//LeftTextureRegion Set
	private Sprite mFanRightSprite[];//right fan Sprite
	private Sprite mFanLeftSprite[];//left fan Sprite
	/**
	 * Selects which of the two frames of the current fan is showing; playFanAnimation flips it on
	 * every tick and randomDirectionAndSpeed resets it to 0.
	 */
	private int m_nFanIndex;//animation of fan
	private int mFanPosition;//direction of fan
	/**
	 * Ranges from 0.00 to 5.99; it is shown on mSpeedText and passed to the TrackMaker with a sign
	 * taken from mFanPosition.
	 */
	private float m_rFan_A;//speed of fan
	 
	/**
	 * fanHandle runs for the whole life of the scene, while handle is registered only for the
	 * duration of a throw.
	 */
	private TimerHandler fanHandle;//update every 1/60 s
	private TimerHandler handle;//update every 1/30 s
	 
	private Texture mPubBackgroundTexture;//pub background
	private TextureRegion mPubBackgroundRegion;
	private Sprite mPubBackgroundSprite;//pub background sprite
		 
	/**
	 * Static, so score and best outlive a single scene instance; the last frame of a flight either
	 * raises mScore by one or sets it to zero.
	 */
	public static int mScore = 0;//score in onetime
	public static int mBest = 0;//best score
	/**
	 * Set on the first goal and never cleared; after that, any change in score refreshes the
	 * texts.
	 */
	private static boolean m_fSubmit = false;
    
	private Texture mArrowTexture;//arrow texture for showing direction
	private TextureRegion mArrowTextureRegion;//arrow texture region
	private Sprite mArrowSprite;//arrow sprite
	
	//wind arrow showing the wind direction
	private Texture mWindArrowTexture;
	private TextureRegion mWindArrowRegion;
	private Sprite mWindArrowSprite;
	 
	//text font
	private Texture mScoreFontTexture;
	private Texture mFontTexture;
	private Font mFont;//Score and Best
	private StrokeFont mSpeedFont;
	private ChangeableText mScoreText;
	private ChangeableText mBestText;
	private ChangeableText mSpeedText;
	
	//+++++++++++++++++++++++++++++++++++++for paper attrs and method++++++++++++++++++++++++++++++++++++++++++++++++++++++
	private Texture mPaperTexture;
	//paper texture
	private TiledTextureRegion mPaperTextureRegion ;
	//paper TextureRegion
	private TiledSprite mPaperSprite;
	// paper sprite
	 private Texture mMenuTexture;
	// tool menu
	 private TextureRegion mMenuRegion;
	 // menu Texture Region
	 private Sprite mMenuSprite;
	// menu sprite
	private RectF mPaperInitRect;	
	// for getting init texture and paper in this place
	private float m_rInitPaperSize;
	
	//+++++++++++++recycle texture area+++++++++++++++++++++++
	private Texture mRecycleTexture;
	// recycle texture
	private TextureRegion mRecycleTextureRegion;
	// recycle texture region
	private Sprite mRecycleSprite;
	// recycle sprite
	
	    
	//++++++++++++++++++++++++++++++++++++++++++++++track area+++++++++++++++++++++++++++++++++++++++++++++++++
	private TrackMaker mTrackMaker;
	// track maker for creating track
	private PointF ptPaper = null;
	// current paper info point, to start 
	private PointF ptScore;
	// for saving the score point
	private PointF ptBest;
	//for saving best score point;
	private float mAlpha = 0.0f;
	/**
	 * True from a valid release until the last flight frame; while it is true, touches cannot arm
	 * a new throw.
	 */
	private boolean mMove = false;
	/**
	 * Once the TrackMaker reports success on any frame of a throw, this stays true until initGame.
	 */
	private boolean mGoal = false;
	/**
	 * Frame counter of the current throw, compared with 22 and with TrackMaker.getRealFrameNum().
	 */
	private int m_nFrameNum = 0;
	/**
	 * One-element arrays that serve as output slots for TrackMaker.getTrack.
	 */
	private int[] m_nCenterX;
	private int[] m_nCenterY;
	private int[] m_nBallIndex;
	private int[] nState;
	private float[] m_rScale;
	private float scaled_width;
	private float scaled_height;
	/**
	 * Rest size of one paper tile on screen; initWidth is used for both sides of the paper.
	 */
	private float initWidth = 0.0f;
	private float initHeight = 0.0f;
	
	//++++++++++++++++++++++++++++++++++++++++ sound and music play area+++++++++++++++++++++++++++++++++++++++++
	private Music mPubBackMusic = null;
	/**
	 * Five one-shot effects; playSound maps a type of 1 to 5 onto index type minus one.
	 */
	private Sound[] mSounds;
	//all sound resources
	
	//+++++++++++++++++++++++++++++++++++++++++++++++other attr area++++++++++++++++++++++++++++++++++++++++++
	private boolean mTopPaper = false;
    // function used here:
	/**
	 * @function
	 * used for loading the camera and engine
	 */
	@Override
	public Engine onLoadEngine() 
	{
		// Must run first, because it fills the display size and scale factors that the camera, the
		// resolution policy and every later size depend on.
		this.getScaledCoordinate();
		mCamera = new Camera(0, 0, camera_width, camera_height);
		
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT , new RatioResolutionPolicy(camera_width, camera_height),
				mCamera).setNeedsMusic(true).setNeedsSound(true));		
	}
	/**
	 * @function
	 * used for loading the resources
	 */
	@Override
	public void onLoadResources() 
	{
		mPubBackgroundTexture = new Texture(1024, 1024, TextureOptions.DEFAULT); 
		mArrowTexture = new Texture(128, 128, TextureOptions.DEFAULT);
		mScoreFontTexture = new Texture(256, 256, TextureOptions.DEFAULT);
		mPaperTexture = new Texture(1024, 256, TextureOptions.DEFAULT);
		mMenuTexture = new Texture(256, 256, TextureOptions.DEFAULT);
		mRecycleTexture = new Texture(256, 256, TextureOptions.DEFAULT);
		mWindArrowTexture =	new Texture(256, 256, TextureOptions.DEFAULT);
		mFontTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		mPubBackgroundRegion	= TextureRegionFactory.createFromAsset(mPubBackgroundTexture, this, "paper/gfx/pub.png", 0, 0);
		mArrowTextureRegion = TextureRegionFactory.createFromAsset(mArrowTexture, this, "paper/gfx/arrow.png", 0, 0);
		// The paper image is split into 8 columns and 1 row, and the tile index the TrackMaker
		// returns for each frame picks one of them.
		mPaperTextureRegion = TextureRegionFactory.createTiledFromAsset(this.mPaperTexture, this, "paper/gfx/orange.png", 0, 0, 8, 1);
		mMenuRegion =TextureRegionFactory.createFromAsset(this.mMenuTexture, this, "paper/gfx/pub_menu.png", 0, 0);
		mRecycleTextureRegion = TextureRegionFactory.createFromAsset(this.mRecycleTexture, this, "paper/gfx/canfront_pub.png", 0, 0);
		//add for paper 
		m_rInitPaperSize = this.mPaperTextureRegion.getWidth() * this.scaled_width;
		
		// add for font's properties
		mFont = new Font(mScoreFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 15*scaled_width, true, Color.rgb(255, 255, 255));
		// The speed font has a fixed size of 20, while the score font scales with screen width.
		mSpeedFont = new StrokeFont(mFontTexture, Typeface.create(Typeface.DEFAULT,Typeface.NORMAL), 20, true, Color.BLACK, 1, Color.WHITE);
		//add for fan textures and sound part
		this.loadFanTexture();
		this.loadSound();
		//add for windArrow 
		mWindArrowRegion = TextureRegionFactory.createFromAsset(mWindArrowTexture,this,"paper/gfx/wind_arrow.png", 0, 0);
		
		// Textures are handed to the manager only after every region has been created from its
		// asset.
		this.mEngine.getTextureManager().loadTextures(mPubBackgroundTexture, mArrowTexture ,mScoreFontTexture, mPaperTexture, mWindArrowTexture, 
				mFontTexture,
				this.mFanRightTexture[0],this.mFanRightTexture[1],
				mFanLeftTexture[0],mFanLeftTexture[1],mFanLeftTexture[0],mFanLeftTexture[1],
				this.mMenuTexture,
				this.mRecycleTexture);

		this.mEngine.getFontManager().loadFonts(mFont, mSpeedFont);		
	}
	/**
	 * @function
	 * creating all the scene and adding layers to current scene
	 */
	@Override
	public Scene onLoadScene() 
	{
		// Layer 0 holds the background, menu and texts, and the paper late in a flight; layer 1
		// the fan; layer 2 the aim arrow, wind arrow and speed text; layer 3 the paper; layer 4
		// the can front.
		mScene = new Scene(5);
		// loadTrackMaker comes first because initGame places the paper at ptPaper. setLayer_1 must
		// precede setLayer_2, which adds one of the fan sprites it creates.
		this.loadTrackMaker();
		this.setLayer_0();
		this.setLayer_1();
		this.setLayer_2();
		this.setLayer_3();
		this.setLayer_4();
		// Starts the background music unless sound is turned off.
		this.playSound(0);
		this.initGame();
		//fan rotate update handler
		fanHandle = new TimerHandler(1/60f,true,new ITimerCallback()
		{
			public void onTimePassed(TimerHandler pTimerHandler)
			{
				PubScene.this.startPlay();
			}
		});
		//paper fly update handler
		handle = new TimerHandler(1/30f,true,new ITimerCallback(){
			public void onTimePassed(TimerHandler pTimerHandler)
			{
				PubScene.this.movePaper();
			}
		});
		
		// Only the fan timer runs from the start; the paper timer is added on a valid release.
		mScene.registerUpdateHandler(fanHandle);
		
		// The background covers the whole camera, so a touch anywhere reaches the listener.
		this.mScene.getLayer(0).registerTouchArea(mMenuSprite);
		this.mScene.getLayer(0).registerTouchArea(mPubBackgroundSprite);
		this.mScene.getLayer(3).registerTouchArea(mPaperSprite);
		this.mScene.setOnAreaTouchListener(new Scene.IOnAreaTouchListener(){
			// Stays set between press and release, so the release is judged even when it lands
			// outside the paper.
			boolean paper_click = false;
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				if(!paper_click)
				{
					// A menu touch stops the music and closes the activity; the checks below still
					// run for this same event.
					if(pTouchArea.equals(PubScene.this.mMenuSprite))
					{
						//finish and go back to front scene
						PubScene.this.stopSound(0);
						PubScene.this.finish();
						
					}
						
					// Any touch event inside the paper's rest rectangle arms the throw while none
					// flies; the angle is taken only on the later ACTION_UP.
					if(!PubScene.this.mMove && PubScene.this.mPaperInitRect.contains(pSceneTouchEvent.getX(),pSceneTouchEvent.getY()))
					{
						paper_click = true;
					}
				}
				if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP)
				{
					
					if(paper_click)
					{
						
						// A release at or below the paper's start height is rejected and disarms
						// the throw.
						if(!PubScene.this.calcAlpha(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()))
						{ 
							paper_click = false;
							return false;
						}
						// The TrackMaker can refuse the angle by returning 0, in which case the
						// throw is disarmed and no flight starts.
						if(PubScene.this.mTrackMaker.setThrowAngle(mAlpha) == 0)
						{
							paper_click = false;
							return false;
						}
						//mAlpha is radians
						float rAlpha = mAlpha * 180.0f / 3.14f;
						//clockwise with the horizontal positive direction plus 90 degree 
						PubScene.this.mArrowSprite.setRotation(90.0f - rAlpha);
						// For the rotation above: a release straight up gives mAlpha of about
						// 1.5708, rAlpha of about 90.05 and a rotation near 0; a release 45
						// degrees to the right gives a rotation of about 44.97.
						mMove = true;
						paper_click = false;//restore to click again
						// Starts the 1/30 s flight ticks; movePaper removes this handler again on
						// the last frame.
						mScene.registerUpdateHandler(PubScene.this.handle);
					}
				}
				// Every other event is reported as handled.
				return true;
			}
			
		});	
		
		return mScene;
	}
	
	/**
	 * @function 
	 * used for initial the game
	 */
	private void initGame()
	{
		
		// Each round draws a new wind; the false argument swaps the fan sprite in place and
		// redraws the wind arrow and the speed text.
		this.randomDirectionAndSpeed();
		this.updateEntityDirAndSpeed(false);
			
		// The left fan maps to +1 and the right fan to -1.
		int nWindDir = (mFanPosition == FAN_POSITION_LEFT)?1:-1;
		mTrackMaker.setWindSpeed(nWindDir, m_rFan_A);
		
		mPaperSprite.setCurrentTileIndex(0);
		// Both sides use initWidth, so the paper is square at its rest size.
		mPaperSprite.setSize(initWidth,initWidth);//set the size of the paper
		// Centres the sprite on the level's start point.
		float x = ptPaper.x - mPaperSprite.getWidth()/2;
		float y = ptPaper.y - mPaperSprite.getHeight()/2;
		mPaperSprite.setPosition( x, y);
		mMove = false;
		mGoal = false;
		
		// The can front stays hidden until frame 22 of a throw adds it back.
		mScene.getLayer(4).removeEntity(mRecycleSprite);//restore the status;
		
		m_nFrameNum = 0;
		// This rest rectangle is what the touch listener checks to arm the next throw.
		mPaperInitRect = new RectF(mPaperSprite.getX(),mPaperSprite.getY(),mPaperSprite.getX()+mPaperSprite.getWidth(),
				mPaperSprite.getY()+mPaperSprite.getHeight());//get rect paper can touch every time
	}
	
	/**
	 * @function
	 * loading the sounds
	 */
	private void loadSound()
	{
		mSounds = new Sound[5];
		// An IOException ends loading at that point, leaving the music or the later sound slots
		// unset.
		try
		{
			int nIdx = 0;
			// Sound files are numbered from 6, so slots 0 to 4 load 6.ogg to 10.ogg.
			int nStep = 6;
			mPubBackMusic = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(),this,"paper/mfx/pub.ogg");
			//reading backgroundmusic
			for(; nIdx < 5; nIdx++)
			{
				String filename = String.format("%d", nIdx + nStep);
				mSounds[nIdx] =SoundFactory.createSoundFromAsset(mEngine.getSoundManager(),this,"paper/mfx/"+filename+".ogg");
			}
			
		}
		catch(final IOException e)
		{
		}
		
	}
	/**
	 * @function
	 * laying the recycle
	 */
	private void setLayer_4()
	{
		this.mRecycleSprite = new Sprite(0,0,this.mRecycleTextureRegion);
		// 131,177 is a position on the 320x480 layout, scaled to the screen.
		this.mRecycleSprite.setPosition(131*scaled_width, 177*scaled_height);
		this.mRecycleSprite.setSize(mRecycleSprite.getWidth()*scaled_width, mRecycleSprite.getHeight()*scaled_height);
		this.mScene.getLayer(4).addEntity(mRecycleSprite);
	}
	/**
	 * @function
	 * laying the paper texture
	 */
	private void setLayer_3()
	{
		//layout paper item
		this.mPaperSprite = new TiledSprite(0, 0, mPaperTextureRegion);//add the paper texture
		initWidth = mPaperSprite.getWidth()*this.scaled_width;
		initHeight = mPaperSprite.getHeight()*this.scaled_height;
		
		// The paper is entity 0 of layer 3, which calcBallInfo replaces by index.
		this.mScene.getLayer(3).addEntity(mPaperSprite);
		
	}
	/**
	 * @function
	 * laying arrow layer_2
	 */
	private void setLayer_2()
	{
		this.mArrowSprite = new Sprite(144*scaled_width, 384*scaled_height ,mArrowTextureRegion);
		this.mArrowSprite.setSize(mArrowSprite.getWidth() * scaled_width, mArrowSprite.getHeight()*scaled_height);
		mScene.getLayer(2).addEntity(mArrowSprite);
		//add windArrow change with the direction and speed
		mWindArrowSprite = new Sprite(0,0,mWindArrowRegion);
		mWindArrowSprite.setSize(mWindArrowRegion.getWidth()*scaled_width,mWindArrowRegion.getHeight()*scaled_height);
		mWindArrowSprite.setPosition((camera_width - mWindArrowRegion.getWidth())/2.0f, camera_height-125*scaled_height);
		// Picks the first wind so the fan and the speed text can be created; initGame picks again
		// before play.
		this.randomDirectionAndSpeed();		
		String str = String.format("%.2f", this.m_rFan_A);
		mSpeedText = new ChangeableText(camera_width/2.0f - 15*scaled_width, camera_height-145*scaled_height, this.mSpeedFont,str);
	
		
		this.updateEntityDirAndSpeed(true);
	}
	/**
	 * @function
	 * laying fan scene layer1
	 */
	private void setLayer_1()
	{
		this.loadFanScene();
	}
	/**
	 * @function
	 * laying the backgound texture
	 */
	private void setLayer_0()
	{
		this.mPubBackgroundSprite = new Sprite(0,0,this.mPubBackgroundRegion);
		// The background is stretched to the full camera.
		this.mPubBackgroundSprite.setSize(PubScene.camera_width, PubScene.camera_height);
		mScene.getLayer(0).addEntity(mPubBackgroundSprite);
		//add menu item
		PointF menuPos= new PointF(35,213);
		// The menu sits at 35,213 on the 320x480 layout. Layer 0 then holds the background at 0,
		// menu at 1, score at 2 and best at 3, leaving index 4 for the paper in flight.
		this.mMenuSprite = new Sprite(0,0,this.mMenuRegion);
		this.mMenuSprite.setSize(this.mMenuRegion.getWidth()*scaled_width, this.mMenuRegion.getHeight()*scaled_height);
		this.mMenuSprite.setPosition(menuPos.x*scaled_width, menuPos.y*scaled_height);
		mScene.getLayer(0).addEntity(this.mMenuSprite);
		//add score and best
		ptScore = new PointF(130*scaled_width, 40*scaled_height);
		ptBest = new PointF(135*scaled_width, 55*scaled_height);
		
		// Must follow the setting of ptScore and ptBest, which initText and updateText use as text
		// positions.
		this.initText(PubScene.mScore, PubScene.mBest);
	}
	/**
	 * @function
	 * for randomding direction and speed
	 */
	private void randomDirectionAndSpeed()
	{
		m_nFanIndex = 0;
		m_rFan_A = 0.0f;
		this.randomDirection();
		this.randomSpeed();
	}
	/**
	 * @function
	 * @param is_new
	 * adding the entity into the current layer
	 */
	private void updateEntityDirAndSpeed(boolean is_new)
	{
		// With is_new, the fan, wind arrow and speed text are added once. Later calls replace
		// layer 1 entity 0 and layer 2 entity 1, which relies on the aim arrow being entity 0 and
		// the wind arrow entity 1.
		if(is_new)
		{
			if(mFanPosition == FAN_POSITION_LEFT)
			{
				mScene.getLayer(1).addEntity(mFanLeftSprite[0]);
				mScene.getLayer(2).addEntity(mWindArrowSprite);
			}
			else
			{
				mScene.getLayer(1).addEntity(mFanRightSprite[0]);
				mScene.getLayer(2).addEntity(mWindArrowSprite);
				// The wind arrow turns 180 for the right fan and back to 0 for the left fan, so it
				// flips with the wind sign.
				mWindArrowSprite.setRotation(180);
				mWindArrowSprite.setPosition((camera_width - mWindArrowRegion.getWidth())/2.0f, camera_height-scaled_height*125);
			}
			mScene.getLayer(2).addEntity(this.mSpeedText);
		}
		else
		{
			if(mFanPosition == FAN_POSITION_LEFT)
			{
				mScene.getLayer(1).setEntity(0, mFanLeftSprite[0]);
				mScene.getLayer(2).setEntity(1,mWindArrowSprite );
				mWindArrowSprite.setRotation(0);
				mWindArrowSprite.setPosition((camera_width - mWindArrowRegion.getWidth())/2.0f, camera_height-scaled_height*125);
			}
			else
			{
				mScene.getLayer(1).setEntity(0, mFanRightSprite[0]);
				mScene.getLayer(2).setEntity(1,mWindArrowSprite);
				mWindArrowSprite.setRotation(180);
				mWindArrowSprite.setPosition((camera_width - mWindArrowRegion.getWidth())/2.0f, camera_height-scaled_height*125);
			}
			String str = String.format("%.2f", this.m_rFan_A);
			mSpeedText.setText(str);
		}
	}
	/**
	 * @function
	 * loading the track maker
	 */
	private void loadTrackMaker()
	{
		// The TrackMaker gets the scale factors, and level 6 supplies the paper start point that
		// calcAlpha also reads.
		mTrackMaker = new TrackMaker(scaled_width,scaled_height);
		this.mTrackMaker.setLevel(6);
		int x = mTrackMaker.m_levelInfo.nPaperInitX;
		int y = mTrackMaker.m_levelInfo.nPaperInitY;
		ptPaper = new PointF(x,y);
	}
	@Override
	public void onLoadComplete() 
	{
	}

	private void loadFanTexture()
	{
		// The frames load from fan_right_0.png and fan_right_1.png, and likewise for the left fan.
		final String strRightFan = "paper/gfx/fan_right_";
		final String strLeftFan = "paper/gfx/fan_left_";
		final int nCount = 2;

		mFanRightTexture = new Texture[nCount];
		mFanRightTextureRegion = new TextureRegion[nCount];
		mFanLeftTexture = new Texture[nCount];
		mFanLeftTextureRegion = new TextureRegion[nCount];

		for(int nIdx = 0; nIdx < nCount; nIdx++)
		{
			String str = String.format("%d", nIdx);
			mFanRightTexture[nIdx] = new Texture(512, 512, TextureOptions.DEFAULT);
			mFanLeftTexture[nIdx] = new Texture(512, 512, TextureOptions.DEFAULT);

			mFanRightTextureRegion[nIdx] = TextureRegionFactory.createFromAsset(mFanRightTexture[nIdx], this, strRightFan+str+".png", 0, 0);
			mFanLeftTextureRegion[nIdx] = TextureRegionFactory.createFromAsset(mFanLeftTexture[nIdx], this, strLeftFan+str+".png", 0, 0);
		}
	}
	
	private void playSound(int nType)
	{
		// When SOUND_STATE is 0 nothing plays. Type 0 is the music, types 1 to 5 play
		// mSounds[type-1], and any other value does nothing.
		if(GlobalPaperToss.SOUND_STATE == 0)
			return;
		
		switch(nType)
		{
			case 0:
				mPubBackMusic.play();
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
		}
	}
	private void repeatSound()
	{
		if(GlobalPaperToss.SOUND_STATE == 0)//if sound is turned off return
		{
			return;
		}
		else if(!mPubBackMusic.isPlaying())//if backmusic is not playing,play backmusic.
			mPubBackMusic.play();
	}
	/**
	 * Only type 0, the music, can be stopped.
	 */
	private void stopSound(int nType)
	{
		if(GlobalPaperToss.SOUND_STATE == 0)
			return;
		
		switch(nType)
		{
			case 0:
				mPubBackMusic.stop();
				break;
		}
	}

	private void loadFanScene()
	{
		final int nCount = 2;

		mFanRightSprite = new Sprite[nCount];
		mFanLeftSprite = new Sprite[nCount];
		// 210,155 and 5,155 are positions on the 320x480 layout. Both frames of a side share one
		// spot, and only one of the four sprites sits in layer 1 at a time.
		PointF mRightPos = new PointF(210,155);
		PointF mLeftPos = new PointF(5,155);
		for(int nIdx = 0; nIdx < nCount; nIdx++)
		{
			mFanRightSprite[nIdx] = new Sprite(0, 0, mFanRightTextureRegion[nIdx]);
			mFanRightSprite[nIdx].setSize(mFanRightTextureRegion[nIdx].getWidth()*scaled_width, mFanRightTextureRegion[nIdx].getHeight()*scaled_height);
			mFanRightSprite[nIdx].setPosition(mRightPos.x*scaled_width,mRightPos.y*scaled_height);
			mFanLeftSprite[nIdx] = new Sprite(0, 0, mFanLeftTextureRegion[nIdx]);
			mFanLeftSprite[nIdx].setSize(mFanLeftTextureRegion[nIdx].getWidth()*scaled_width,mFanLeftTextureRegion[nIdx].getHeight()*scaled_height);
			mFanLeftSprite[nIdx].setPosition(mLeftPos.x*scaled_width,mLeftPos.y*scaled_height);
		}
	}

	private void startPlay()
	{
		// Runs every 1/60 s, restarting the music whenever it has ended and advancing the fan.
		repeatSound();
		this.playFanAnimation();
	}
	/**
	 * @function 
	 * for paper throwing animation
	 */
	private void movePaper()
	{
		if(mMove)		
		{
			this.m_nFrameNum++;
			// Fresh arrays are made every frame so that getTrack can fill them.
			m_nCenterX = new int[1];
			m_nCenterY = new int[1];
			m_nBallIndex = new int[1];
			nState = new int[1];
			m_rScale = new float[1];
			//change the paper with ball back
			if(m_nFrameNum == 22){
				mScene.getLayer(4).addEntity(mRecycleSprite);//change paper
				mScene.getLayer(3).removeEntity(mPaperSprite);
				mScene.getLayer(0).addEntity(mPaperSprite);
				mTopPaper = true;
			}
			//get All point info for throwing track
			mTrackMaker.getTrack(m_nFrameNum, m_nCenterX, m_nCenterY, m_rScale, m_nBallIndex, nState);
			// A nonzero state is a sound type for playSound.
			if(GlobalPaperToss.SOUND_STATE == 1 && nState[0] != 0)
				playSound(nState[0]);
			if(mTrackMaker.getSuccess())
			{
				mGoal = true;
			}
			// Frames before the last only move the paper; the last frame scores instead of
			// drawing.
			if(m_nFrameNum < mTrackMaker.getRealFrameNum())
			{
				calcBallInfo();//set the real pos
			}
			if(m_nFrameNum == mTrackMaker.getRealFrameNum())
			{
				int nScoreChange = PubScene.mScore;
				mArrowSprite.setRotation(0.0f);
				if(mGoal)
				{
					PubScene.mScore++;
					// The score rises by at most one and best was at least the old score, so when
					// the score exceeds best, best + 1 equals the new score.
					PubScene.mBest = PubScene.mScore > PubScene.mBest? PubScene.mBest + 1:PubScene.mBest;
					m_fSubmit = true;//to turn on the effect
				}
				else
				{
					PubScene.mScore = 0;
				}
			
				// The texts are refreshed only when the score actually changed, so a miss at 0
				// leaves them alone.
				if(PubScene.m_fSubmit && PubScene.mScore != nScoreChange)
					updateText(PubScene.mScore,PubScene.mBest);
				// Stops the flight timer and returns the paper to entity 0 of layer 3. It then
				// starts a fresh round, which also clears mMove.
				mScene.unregisterUpdateHandler(handle);
				mScene.getLayer(0).removeEntity(mPaperSprite);
				mScene.getLayer(3).addEntity(mPaperSprite);
				mTopPaper = false;
				initGame();
			}
		}
	}
	
	/**
	 * @function
	 * play the fan
	 */
	private void playFanAnimation()
	{
		// Each 1/60 s tick swaps entity 0 of layer 1 between the two frames of the current side,
		// so each frame shows for one tick.
		if(mFanPosition == FAN_POSITION_LEFT)
		{	
			if(m_nFanIndex == 0)
			{
				mScene.getLayer(1).setEntity(0, mFanLeftSprite[1]);
				m_nFanIndex = 1;
			}
			else
			{
				mScene.getLayer(1).setEntity(0, mFanLeftSprite[0]);
				m_nFanIndex = 0;
			}
		}
		else
		{	
			if(m_nFanIndex == 0)
			{
				mScene.getLayer(1).setEntity(0, mFanRightSprite[1]);
				m_nFanIndex = 1;
			}
			else
			{
				mScene.getLayer(1).setEntity(0, mFanRightSprite[0]);
				m_nFanIndex = 0;
			}
		}
	}
	
	private void randomDirection()
	{
		// Even values from 0 to 99 pick the left fan and odd values the right, 50 values each.
		mFanPosition = (int)(Math.random()*100) % 2 == 0? FAN_POSITION_LEFT : FAN_POSITION_RIGHT;
	}
	
	private void randomSpeed()
	{
		int nSpeed = (int)(Math.random()*100) % 6;//integer part of the wind speed, 0 to 5
		// nFraction ranges from 0 to 99 and supplies the hundredths.
		int nFraction = (int)(Math.random()*1000) % 100;
		float rTemp = (float)nFraction;
		rTemp = rTemp / 100;
		// Speed ranges from 0.00 to 5.99; e.g. nSpeed = 3 and nFraction = 47 give 3.47.
		m_rFan_A = (float)nSpeed + rTemp;
	}
	 //get the scale for adapting all the platforms
	private void getScaledCoordinate()
	{
		// The design layout is 320x480, so a 480x800 display gives scaled_width 1.5 and
		// scaled_height about 1.667.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		camera_width = displayMetrics.widthPixels;
		camera_height = displayMetrics.heightPixels;
	
		scaled_width = camera_width/320f;
		scaled_height = camera_height/480f;
		
	}
	
	private void initText(int score,int best)
	{
		// The placeholder strings fix how many characters each ChangeableText can hold; the real
		// values are set right after.
		mScoreText = new ChangeableText(ptScore.x, ptScore.y, this.mFont, "Score  0000");
		mBestText = new ChangeableText(ptBest.x, ptBest.y, this.mFont, "Best  0000");
		mScene.getLayer(0).addEntity(mScoreText);
		mScene.getLayer(0).addEntity(mBestText);
		mScoreText.setText("Score  "+ mScore);
		mBestText.setText("Best  "+ mBest);
	}

	private boolean calcAlpha(float touchX, float touchY)
	{
		// The angle is measured from the level's start point, not from the sprite. Screen y grows
		// downward, so a release above that point gives a negative rHeight.
		int x = mTrackMaker.m_levelInfo.nPaperInitX;
		int y = mTrackMaker.m_levelInfo.nPaperInitY;
		PointF pos =new PointF(x,y);
		float rRight = touchX-pos.x;
		float rHeight = touchY-pos.y;
		if(rHeight >= 0)
			return false;
		
		// Example: a release 30 px right and 40 px up gives atan2(40, 30), about 0.927 rad; the
		// result always lies between 0 and pi.
		mAlpha = (float)Math.atan2(-rHeight, rRight);
		return true;
	}
	/**
	 * @function
	 * used to get the paper throwing basic information
	 */
	private void calcBallInfo()
	{
		// The tile index and the scale come from this frame's getTrack output slots.
		mPaperSprite.setCurrentTileIndex(m_nBallIndex[0]);
		// m_rInitPaperSize is divided by the 8 tile columns; for instance 768 at scale 0.5 gives
		// 768/8*0.5 = 48 px.
		float rWidth = m_rInitPaperSize/8*m_rScale[0];
		mPaperSprite.setSize(rWidth, rWidth);// width == height
		float x = m_nCenterX[0] - mPaperSprite.getWidth()/2;
		float y = m_nCenterY[0] - mPaperSprite.getHeight()/2;
		mPaperSprite.setPosition(x, y);
		// Re-set by index in whichever layer holds the paper: entity 0 of layer 3 before frame 22
		// and entity 4 of layer 0 after it.
		if(!mTopPaper)
			mScene.getLayer(3).setEntity(0,mPaperSprite);
		else
			mScene.getLayer(0).setEntity(4, mPaperSprite);
	}
	private void updateText(int score, int best)
	{
		mScore = score;
		mBest = best;
		mScoreText.setText("Score  "+ mScore);
		mBestText.setText("Best  "+ mBest);
		// Below best, only the score text animates; a tie or a new best animates both. Each text
		// moves from x 0 at mid-height to its place while shrinking from 3x to 1x over 0.7 s.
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

}
