/*
 * Runs one restroom-themed paper-toss round in a portrait AndEngine scene. A fan blows from a
 * random side at a random strength, the player drags the paper ball and releases it above its
 * start point, and TrackMaker supplies the ball's position, scale and tile for each frame. The
 * engine callbacks run in order: onLoadEngine sizes the camera from the display and computes scale
 * factors against a 320x480 layout, onLoadResources builds textures, fonts and sounds, and
 * onLoadScene fills five layers and wires the timers and the touch listener. A 60 Hz timer keeps
 * the music going and flips the fan frames, while a 30 Hz timer drives movePaper only during a
 * throw. When a throw ends, movePaper updates the score and calls initGame to reset for the next
 * throw.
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

public class RestroomScene extends BaseExample
{
	private Camera mCamera;
	
	// Sprite.
	private Sprite mRestroomBackgroundSprite;
	private Sprite mArrowSprite;
	private Sprite mWindArrowSprite;
	private Sprite mMenuSprite;
	private Sprite mRecycleSprite;
	/**
	 * Two frames per side; playFanAnimation swaps frame 0 and frame 1 into slot 0 of layer 1.
	 */
	private Sprite [] mFanRightSprite;
	private Sprite [] mFanLeftSprite;
	
	private final static int 	FAN_POSITION_LEFT = 0;
	private final static int	FAN_POSITION_RIGHT = 1;
	/**
	 * Chooses which side's fan is shown; initGame turns left into wind sign +1 and right into -1.
	 */
	private int					mFanPosition;
	
	// Texture.
	private Texture 	mRestroomBackgroundTexture;		// 1024*1024
	private Texture 	mArrowTexture;							// 128*128
	private Texture		mWindArrowTexture;
	private Texture		mScoreFontTexture;				// 256*256
	private Texture		mMenuTexture;
	private Texture		mRecycleTexture;
	private Texture[] 	mFanRightTexture;
	private Texture[]	mFanLeftTexture;
	
	// Texture region.
	private TextureRegion 	mRestroomBackgroundRegion;
	private TextureRegion	mArrowTextureRegion;		    
	private TextureRegion	mWindArrowRegion;
	private TextureRegion	mMenuRegion;
	private TextureRegion	mRecycleTextureRegion;
	private TextureRegion[]	mFanRightTextureRegion;
	private TextureRegion[] mFanLeftTextureRegion;
	
	// Font.
	private StrokeFont	mSpeedFont;
	private Font 		mFont;
	private Texture		mFontTexture;
	private ChangeableText mScoreText;
	private ChangeableText mBestText;
	/**
	 * Static, so score and best survive across instances of this scene within the process.
	 */
	public  static int	mScore = 0;
	public  static int	mBest = 0;
	/**
	 * Becomes true after the first goal and is never cleared, so score text updates are gated on
	 * that first goal.
	 */
	private static boolean m_fSubmit = false;
	
	// Changeable Text.
	private ChangeableText mSpeedText;

	// Scene
	private Scene mScene;
	
	// Paper flying's Track maker
	private TrackMaker mTrackMaker;
	
	// Timer Handler.
	private TimerHandler handle;
	/**
	 * fanHandle stays registered for the scene's life; handle is registered on a valid release and
	 * unregistered on the last track frame.
	 */
	private TimerHandler fanHandle;
	
	// Flag
	private float	mAlpha = 0;
	/**
	 * True while a throw is in flight; it stops the touch listener from arming a new throw.
	 */
	private boolean mMove = false;
	/**
	 * Latched when TrackMaker reports success during a throw, and read only on the last frame.
	 */
	private boolean mGoal = false;
	
	// Current frame number
	private int 		m_nFrameNum = 0;
	private float		initWidth = 0;
	private float		initHeight = 0;
	
	
	// scaled size.
	private float scaled_width;
	private float scaled_height;
	
	private static int camera_width;
	private static int camera_height;
	
	// Track output and fan info.
	private float[] 	m_rScale;
	private int[]	 	m_nBallIndex;
	private int[] 		m_nCenterX;
	private int[] 		m_nCenterY;
	private int[] 		nState;
	/**
	 * Current fan frame, 0 or 1.
	 */
	private int 		m_nFanIndex;
	/**
	 * Wind strength from randomSpeed, in the range 0.00 to 5.99.
	 */
	private float 		m_rFan_A;
	
	// Paper ball.
	private TiledSprite mPaperSprite;
	private Texture  	mPaperTexture;
	private TiledTextureRegion mPaperTextureRegion;
	/**
	 * Scaled width of the whole paper region; calcBallInfo divides it by its 8 tile columns.
	 */
	private float				m_rInitPaperSize;
	
	// Result screen position.
	private PointF ptScore;
	private PointF ptBest;
	private PointF ptPaper;
	
	// touch area
	private RectF mPaperInitRect;
	
	private Music mRestroomBackMusic = null;
	private Sound [] mSounds;
	
	/**
	 * True once the paper has moved to layer 0, where calcBallInfo addresses it at index 4 rather
	 * than at layer 3 index 0.
	 */
	private boolean mTopPaper = false;
	
	@Override
	public Engine onLoadEngine() 
	{
		// Must run first, because the camera and resolution policy read the static screen size
		// that it fills.
		getScaledCoordinate();
		mCamera = new Camera( 0, 0, camera_width, camera_height );       
		return new Engine( new EngineOptions( true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy( camera_width, camera_height ), mCamera ).setNeedsMusic( true ).setNeedsSound( true ) );               
	}
	
	@Override
	public void onLoadResources() 
	{
		// Texture loading.
		mRestroomBackgroundTexture	= new Texture( 1024, 1024, TextureOptions.DEFAULT );
		mArrowTexture				= new Texture( 128, 128, TextureOptions.DEFAULT );
		mScoreFontTexture			= new Texture( 256, 256, TextureOptions.DEFAULT );
		mPaperTexture				= new Texture( 1024, 256, TextureOptions.DEFAULT );
		mMenuTexture				= new Texture( 256, 256, TextureOptions.DEFAULT );
		mRecycleTexture				= new Texture( 256, 256, TextureOptions.DEFAULT );
		
		mWindArrowTexture			= new Texture( 256, 256, TextureOptions.DEFAULT );
		mFontTexture				= new Texture( 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA );
		
		mRestroomBackgroundRegion	= TextureRegionFactory.createFromAsset( mRestroomBackgroundTexture, this, "paper/gfx/restroom.png", 0, 0 );
		mArrowTextureRegion         = TextureRegionFactory.createFromAsset( mArrowTexture, this, "paper/gfx/arrow.png", 0, 0 );
		// The paper sheet is 8 columns by 1 row; TrackMaker chooses which tile is shown.
		mPaperTextureRegion			= TextureRegionFactory.createTiledFromAsset( mPaperTexture, this, "paper/gfx/paper_ball.png", 0, 0, 8, 1 );
		mMenuRegion					= TextureRegionFactory.createFromAsset( mMenuTexture, this, "paper/gfx/restroom_menu.png", 0, 0 );		
		mRecycleTextureRegion		= TextureRegionFactory.createFromAsset( mRecycleTexture, this, "paper/gfx/canfront_office.png", 0, 0 );		
		
		// Depends on scaled_width, which onLoadEngine set earlier.
		m_rInitPaperSize = mPaperTextureRegion.getWidth()*scaled_width;
		
		// The score font size scales with screen width, e.g. 15 px at 320 wide and 30 px at 640.
		mFont = new Font(mScoreFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 15*scaled_width, true, Color.WHITE);
		mSpeedFont = new StrokeFont(mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 20f, true, Color.BLACK, 1f, Color.WHITE);
		
		// Fills the fan texture arrays, which loadTextures below indexes.
		loadFanTexture();
		loadSound();
		
		mWindArrowRegion			= TextureRegionFactory.createFromAsset( mWindArrowTexture, this, "paper/gfx/wind_arrow.png", 0, 0 );
		// Textures can be drawn only after the texture manager has loaded them.
		mEngine.getTextureManager().loadTextures(mRestroomBackgroundTexture, mArrowTexture, mScoreFontTexture, mPaperTexture, mWindArrowTexture, mFontTexture, 
				mFanRightTexture[0], mFanRightTexture[1], 
				mFanLeftTexture[0], mFanLeftTexture[1], 
				mFanLeftTexture[0], mFanLeftTexture[1],
				mMenuTexture,
				mRecycleTexture);
		
		mEngine.getFontManager().loadFonts(mFont,mSpeedFont);
	}

	@Override
	public Scene onLoadScene() 
	{
		// Five layers: 0 holds background, menu and score (and the paper late in flight), 1 the
		// fan, 2 the aim arrow, wind arrow and speed text, 3 the paper, and 4 the bin front.
		mScene = new Scene(5);
		
		/*** Setting Entity in scene using Layer. ***/		
		loadTrackMaker();
		
		// Order matters: setLayer_2 adds the fan sprites created by setLayer_1, and initGame reads
		// ptPaper set by loadTrackMaker.
		setLayer_0();
		
		setLayer_1();
		
		setLayer_2();
		
		setLayer_3();
		
		setLayer_4();
		
		playSound(0);
		
		// Rolls the wind a second time; it replaces the fan, arrow and text entries by slot and
		// hides the bin front until frame 22.
		initGame();
		
        // Each tick flips the fan frame and restarts the music if it has ended.
        fanHandle = new TimerHandler( 1/60.0f, true, new ITimerCallback() 
        {              
              public void onTimePassed( final TimerHandler pTimerHandler ) 
              {                        
                    startPlay();
              }                                          
        } ); 
        
        // Created here but registered only when a release is accepted.
        handle = new TimerHandler( 1/30.0f, true, new ITimerCallback() 
        {              
              public void onTimePassed( final TimerHandler pTimerHandler ) 
              {                        
	            	movePaper();
              }                                          
        } ); 
        
        mScene.registerUpdateHandler(fanHandle);
        mScene.getLayer(0).registerTouchArea( mMenuSprite );
        mScene.getLayer(0).registerTouchArea( mRestroomBackgroundSprite );
        mScene.getLayer(3).registerTouchArea( mPaperSprite );
        
        mScene.setOnAreaTouchListener( new Scene.IOnAreaTouchListener()
    	{
        	// Persists across callbacks, so an arming touch on the paper can be released anywhere.
        	boolean paper_click = false;
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				if (paper_click == false)
				{
		        	// Tapping the menu stops the music and closes the activity.
		        	if(pTouchArea.equals(mMenuSprite))
			    	{
		        		stopSound(0);
			    		finish();
			    	}
		        	
					// Any touch event inside the rest rectangle arms a throw, whatever area
					// reported it, e.g. the background.
					if ( mMove == false && mPaperInitRect.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) == true )
						paper_click= true;	
				}
				
				if( pSceneTouchEvent.getAction() ==  TouchEvent.ACTION_UP)
				{
					if(paper_click == true)
					{
						// A release level with or below the paper start is rejected and disarms
						// the throw.
						if ( calcAlpha( pSceneTouchEvent.getX(), pSceneTouchEvent.getY() ) == false )
						{
							paper_click = false;
							return false;
						}
						// A zero return from TrackMaker rejects the angle, and no throw starts.
						if ( mTrackMaker.setThrowAngle(mAlpha) == 0)
						{
							paper_click = false;
							return false;
						}
						// Converts radians to degrees using 3.14; e.g. alpha π/2 gives about
						// 90.05, so the arrow rotation is near 0, pointing straight up.
						float rAlpha = mAlpha * 180.0f / 3.14f;
						mArrowSprite.setRotation( 90-rAlpha);	
						mMove = true;
						paper_click = false;
						// Starts movePaper ticks for this throw.
						mScene.registerUpdateHandler(handle);
					}
				}
				// Consumes every event except the rejected releases above.
				return true;
			}
    	});
		return mScene;
	}

	@Override
	public void onLoadComplete() 
	{
		
	}


	/**
	 * E.g. a 480x800 display gives scaled_width 1.5 and scaled_height about 1.667.
	 */
	private void getScaledCoordinate() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		camera_width  = dm.widthPixels;
		camera_height = dm.heightPixels;
		
		scaled_width = (float)camera_width/320.0f;
		scaled_height = (float)camera_height/480.0f;
	}

	/**
	 * Runs at scene start and after every finished throw.
	 */
	private void initGame() 
	{	
		// Fan direction and speed.	
		randomDirectionAndSpeed();		
		updateEntityDirAndSpeed(false);
		
		// Wind direction sign.
		int nWindDir = 0;
		// A left fan blows toward the right, so its sign is +1.
		nWindDir = mFanPosition == FAN_POSITION_LEFT ? 1 : -1;		

		mTrackMaker.setWindSpeed(nWindDir , m_rFan_A);
		
		mPaperSprite.setCurrentTileIndex( 0 );	
		// Square size taken from the scaled width for both sides.
		mPaperSprite.setSize( initWidth, initWidth );
		
		// Centres the sprite on the level's start point.
		float x = ptPaper.x-(mPaperSprite.getWidth() / 2);
		float y = ptPaper.y-(mPaperSprite.getHeight() / 2);
		mPaperSprite.setPosition( x, y);		

		mMove = false;
		mGoal = false;
		
		// The bin front is removed so the paper draws over the bin until frame 22 adds it back.
		mScene.getLayer(4).removeEntity(mRecycleSprite);
		
		m_nFrameNum = 0;
		
		// Built after positioning, so it matches the ball at rest.
		mPaperInitRect = new RectF( mPaperSprite.getX(), mPaperSprite.getY(), mPaperSprite.getX()+(mPaperSprite.getWidth()), mPaperSprite.getY()+(mPaperSprite.getHeight()) );
	}

	/**
	 * Music plus five effects named 6.ogg to 10.ogg, held in mSounds[0..4] for playSound types 1
	 * to 5. An IOException ends loading and leaves the entries not yet created null.
	 */
	private void loadSound()
	{
		mSounds = new Sound[5];
		
		try 
		{
			int i, j = 6;        
			
			mRestroomBackMusic = MusicFactory.createMusicFromAsset( mEngine.getMusicManager(), RestroomScene.this, "paper/mfx/level.mp3");
	        
	        for(i = 0; i<5; i++, j++)
			{
				// j runs from 6 to 10, e.g. i=0 loads paper/mfx/6.ogg.
				String filename = String.format("%d", j);		
				mSounds[i] = SoundFactory.createSoundFromAsset( mEngine.getSoundManager(), RestroomScene.this, "paper/mfx/" + filename + ".ogg");
			}	
		} 
		catch (final IOException e) 
		{
			
		}
	}
	
	/**
	 * Places the bin front at (96,233) in layout units, scaled to the screen.
	 */
	private void setLayer_4()
	{
		mRecycleSprite = new Sprite(0, 0, mRecycleTextureRegion);
		mRecycleSprite.setPosition(96*scaled_width, 233*scaled_height);
		mRecycleSprite.setSize(mRecycleSprite.getWidth()* scaled_width, mRecycleSprite.getHeight() * scaled_height);
		mScene.getLayer(4).addEntity(mRecycleSprite);
	}
	
	/**
	 * initWidth is one tile's width scaled; initGame uses it for the resting ball.
	 */
	private void setLayer_3()
	{
		mPaperSprite = new TiledSprite( 0, 0, mPaperTextureRegion );
		
		initWidth = mPaperSprite.getWidth()*scaled_width;
		initHeight = mPaperSprite.getHeight()*scaled_height;
		
		mScene.getLayer( 3 ).addEntity(mPaperSprite);	
	}
	
	/**
	 * The aim arrow sits at (144,384) in layout units. The wind arrow sits 125 scaled units above
	 * the bottom edge, with x centred on the region's unscaled width.
	 */
	private void setLayer_2()
	{
		mArrowSprite = new Sprite(144.0f*scaled_width, 384.0f*scaled_height, mArrowTextureRegion);
		mArrowSprite.setSize( mArrowSprite.getWidth()*scaled_width, mArrowSprite.getHeight()*scaled_height );
		mScene.getLayer(2).addEntity(mArrowSprite);
        
        mWindArrowSprite = new Sprite(0.0f, 0.0f, mWindArrowRegion);
        mWindArrowSprite.setSize( mWindArrowRegion.getWidth()*scaled_width, mWindArrowRegion.getHeight()*scaled_height );
        mWindArrowSprite.setPosition(( camera_width - mWindArrowRegion.getWidth())/2.0f, camera_height - (125.0f*scaled_height));

		// Rolled here so the speed text has a value and the correct fan is added when first=true.
		randomDirectionAndSpeed();
		
		String str = String.format("%.2f", m_rFan_A);
		// Positioned 15 scaled units left of the screen centre.
		mSpeedText = new ChangeableText(( camera_width/2.0f-(15.0f*scaled_width)), camera_height - (136.0f*scaled_height), mSpeedFont, str);	
		
		updateEntityDirAndSpeed(true);	
	}
	
	private void setLayer_1()
	{
		loadFanScene();
	}

	private void setLayer_0()
	{
		mRestroomBackgroundSprite = new Sprite(0.0f, 0.0f, mRestroomBackgroundRegion);
		// Stretched to the full screen, ignoring aspect ratio.
		mRestroomBackgroundSprite.setSize(camera_width, camera_height);
		mScene.getLayer(0).addEntity(mRestroomBackgroundSprite);
		
		// Menu position in 320x480 layout units.
		PointF menuPos = new PointF(235, 90);
		mMenuSprite = new Sprite(0, 0, mMenuRegion);		
		mMenuSprite.setSize(mMenuRegion.getWidth()* scaled_width, mMenuRegion.getHeight() * scaled_height);
		mMenuSprite.setPosition(menuPos.x*scaled_width, menuPos.y*scaled_height);
		mScene.getLayer(0).addEntity(mMenuSprite);
		
        ptScore = new PointF(130.0f*scaled_width, 40.0f*scaled_height);       
        ptBest  = new PointF(135.0f*scaled_width, 55.0f*scaled_height);                
        // Shows the static score and best carried over from earlier play.
        initText( mScore, mBest );
	}
	
	private void randomDirectionAndSpeed() 
	{	
		// Resets the fan frame so animation starts on frame 0 of the newly chosen side.
		m_nFanIndex = 0;
		m_rFan_A = 0;
			
		randomDirection();
		randomSpeed();
	}
	
	/**
	 * With first=true it appends the fan to layer 1 (index 0), and the wind arrow (index 1) and
	 * speed text (index 2) to layer 2 after the aim arrow. With first=false it overwrites those
	 * same slots by index, so the order of entities in these layers must be kept.
	 */
	private void updateEntityDirAndSpeed( boolean first )
	{
		if ( first )
		{
			if ( mFanPosition == FAN_POSITION_LEFT )
			{
				mScene.getLayer(1).addEntity(mFanLeftSprite[0]);
				mScene.getLayer(2).addEntity(mWindArrowSprite);
			}
			else
			{
				mScene.getLayer(1).addEntity(mFanRightSprite[0]);
				mScene.getLayer(2).addEntity(mWindArrowSprite);
				
				// Rotating by 180 points the wind arrow left for a right-side fan.
				mWindArrowSprite.setRotation(180.0f);
		        mWindArrowSprite.setPosition(( camera_width - mWindArrowRegion.getWidth())/2.0f, camera_height - (125.0f*scaled_height));
			}
			
			mScene.getLayer(2).addEntity(mSpeedText);	
		}
		else
		{		
			if ( mFanPosition == FAN_POSITION_LEFT )
			{
				mScene.getLayer(1).setEntity(0, mFanLeftSprite[0]);
				mScene.getLayer(2).setEntity(1, mWindArrowSprite);
				mWindArrowSprite.setRotation(0.0f);
		        mWindArrowSprite.setPosition(( camera_width - mWindArrowRegion.getWidth())/2.0f, camera_height - (125.0f*scaled_height));
			}
			else
			{
				mScene.getLayer(1).setEntity(0, mFanRightSprite[0] );
				mScene.getLayer(2).setEntity(1, mWindArrowSprite);
				mWindArrowSprite.setRotation(180.0f);
		        mWindArrowSprite.setPosition(( camera_width - mWindArrowRegion.getWidth())/2.0f, camera_height - (125.0f*scaled_height));
			}
			
			String str = String.format("%.2f", m_rFan_A);		
			mSpeedText.setText(str);
		}
	}

	/**
	 * Uses level 5 of TrackMaker; its level info gives the paper's start point in screen pixels.
	 */
	private void loadTrackMaker() 
	{
		mTrackMaker = new TrackMaker(scaled_width, scaled_height);
		mTrackMaker.setLevel(5);	
		
		int x = mTrackMaker.m_levelInfo.nPaperInitX;
		int y = mTrackMaker.m_levelInfo.nPaperInitY;
		
		ptPaper = new PointF(x, y);
	}

	/**
	 * Loads two frames per side, e.g. fan_right_0.png and fan_right_1.png.
	 */
	private void loadFanTexture() {
		String strRightFan = "paper/gfx/fan_right_";
		String strLeftFan  = "paper/gfx/fan_left_";	
		mFanRightTexture = new Texture[2];
		mFanRightTextureRegion = new TextureRegion[2];
		mFanLeftTexture = new Texture[2];
		mFanLeftTextureRegion = new TextureRegion[2];
		
		for ( int i = 0 ; i < 2 ; i++ )
		{
			String str = String.format("%d", i);
			mFanRightTexture[i]				= new Texture( 512, 512, TextureOptions.DEFAULT );
			mFanLeftTexture[i]				= new Texture( 512, 512, TextureOptions.DEFAULT );
			mFanRightTextureRegion[i] 		= TextureRegionFactory.createFromAsset( mFanRightTexture[i], this, strRightFan + str + ".png", 0, 0 );
			mFanLeftTextureRegion[i]		= TextureRegionFactory.createFromAsset( mFanLeftTexture[i], this, strLeftFan + str + ".png", 0, 0 );
		}		
	}
	
	/**
	 * Type 0 is the music, and types 1 to 5 play mSounds[type-1]; other values do nothing.
	 */
	private void playSound(int nType) 
	{
		// SOUND_STATE 0 mutes both music and effects.
		if ( GlobalPaperToss.SOUND_STATE == 0 )
			return;
		
		switch(nType)
		{
			case 0:
				mRestroomBackMusic.play();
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
	 * Called every fan tick, so the music effectively loops.
	 */
	private void repeatSound()
	{
		if ( GlobalPaperToss.SOUND_STATE == 0 )
			return;
		
		if(!mRestroomBackMusic.isPlaying())
		 	mRestroomBackMusic.play();	
	}
	
	private void stopSound(int nType)
	{
		if ( GlobalPaperToss.SOUND_STATE == 0 )
			return;
		
		switch(nType)
		{
			case 0:
				mRestroomBackMusic.stop();
				break;		
			
			default:
				break;		
		}
	}
	
	/**
	 * Both frames of a side share one position, so swapping them does not shift the fan; the right
	 * fan is at (200,300) and the left at (0,300) in layout units.
	 */
	private void loadFanScene()
	{		
		mFanRightSprite = new Sprite[2];
		mFanLeftSprite = new Sprite[2];
        
		PointF mRightPos = new PointF(200,300);
		PointF mLeftPos = new PointF(0,300);
		
		for ( int i = 0 ; i < 2 ; i++ )
		{
			mFanRightSprite[i] = new Sprite(0, 0, mFanRightTextureRegion[i]);
			mFanRightSprite[i].setSize(mFanRightTextureRegion[i].getWidth()* scaled_width, mFanRightTextureRegion[i].getHeight() * scaled_height);
			mFanRightSprite[i].setPosition(mRightPos.x*scaled_width, mRightPos.y*scaled_height);
			
			mFanLeftSprite[i] = new Sprite(0, 0, mFanLeftTextureRegion[i]);
			mFanLeftSprite[i].setSize(mFanLeftTextureRegion[i].getWidth()* scaled_width, mFanLeftTextureRegion[i].getHeight() * scaled_height);
			mFanLeftSprite[i].setPosition(mLeftPos.x*scaled_width, mLeftPos.y*scaled_height);	
		}
	}
	
	private void startPlay()
	{
		repeatSound();
		playFanAnimation();
	}
	
	/**
	 * Runs on each 30 Hz tick while handle is registered; fresh out-arrays are made every frame.
	 */
	private void movePaper()
	{
		if ( mMove == true )
		{
			m_nFrameNum++;
			
			m_nCenterX = new int[1];
			m_nCenterY = new int[1];
			m_nBallIndex = new int[1];
			nState = new int[1];
			m_rScale = new float[1];
			
			// From this frame on the paper is drawn below the bin front.
			if ( m_nFrameNum == 22 )
			{
				// Layer 0 already holds background, menu, score and best, so the paper lands at
				// index 4, the slot calcBallInfo overwrites.
				mScene.getLayer(4).addEntity(mRecycleSprite);
				mScene.getLayer(3).removeEntity(mPaperSprite);
				mScene.getLayer(0).addEntity(mPaperSprite);		
				mTopPaper = true;
			}
			
			// Fills the out-arrays with centre, scale, tile index and a sound state for this
			// frame.
			mTrackMaker.getTrack( m_nFrameNum, m_nCenterX, m_nCenterY, m_rScale, m_nBallIndex, nState);

			// A non-zero state selects effect 1 to 5.
			if ( GlobalPaperToss.SOUND_STATE == 1 && nState[0] != 0 )
				playSound(nState[0]);
			
			if ( mTrackMaker.getSuccess() == true )
				mGoal = true;
			
			// Frames before the last one redraw the ball; the last frame resets instead.
			if ( m_nFrameNum < mTrackMaker.getRealFrameNum() )
				calcBallInfo();			
			
			// Last Frame
			if ( m_nFrameNum == mTrackMaker.getRealFrameNum() )
			{				
				mArrowSprite.setRotation( 0 );	
				// Keeps the old score so the text is redrawn only when the score actually changed.
				int nScoreChange = mScore;
				if ( mGoal == true )
				{
					mScore++;
					// The score rises by one per goal, so best tracks max(score, best); e.g. best
					// 3 and score 3 becoming 4 gives best 4.
					mBest = ( mScore > mBest ) ? mBest+1 : mBest;	
					m_fSubmit = true;
				}
				else
					mScore = 0;
				
				// A miss with the score already 0 changes nothing and skips the redraw.
				if ( m_fSubmit == true && mScore != nScoreChange )
					updateText( mScore, mBest );
				
				mScene.unregisterUpdateHandler(handle);
				// Moves the paper back to layer 3 before initGame positions it.
				mScene.getLayer(0).removeEntity(mPaperSprite);
				mScene.getLayer(3).addEntity(mPaperSprite);
				mTopPaper = false;
				initGame();
			}
		}
	}
		
	/**
	 * Each call swaps the other frame of the current side into slot 0 of layer 1.
	 */
	private void playFanAnimation()
	{		
		if ( mFanPosition == FAN_POSITION_LEFT )
		{
			if ( m_nFanIndex == 0 )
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
			if ( m_nFanIndex == 0 )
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
	
	/**
	 * An even value out of 0..99 picks left, giving roughly even odds.
	 */
	private void randomDirection()
	{
		mFanPosition = (int)(Math.random()*100)%2 == 0 ? FAN_POSITION_LEFT : FAN_POSITION_RIGHT;
	}
	
	/**
	 * The integer part is 0..5 and the hundredths 0..99, e.g. 3 and 47 give 3.47.
	 */
	private void randomSpeed()
	{
		int nSpeed = (int)(Math.random()*100)%6;
		int nFraction = (int)(Math.random()*1000)%100;
		float rTemp = (float)nFraction/100.0f;
		m_rFan_A = (float)nSpeed + rTemp;	
	}
	

	/**
	 * The placeholder strings set each text's initial length, which a ChangeableText uses as its
	 * character capacity, so up to four digits fit after the label.
	 */
	private void initText( int score, int best )
	{
		mScoreText = new ChangeableText( ptScore.x , ptScore.y, mFont, "Score  0000" );
		mBestText  = new ChangeableText( ptBest.x  , ptBest.y , mFont, "Best  0000" );
			
		mScene.getLayer( 0 ).addEntity(mScoreText);
		mScene.getLayer( 0 ).addEntity(mBestText);
		
		mScoreText.setText( "Score  " + mScore );
		mBestText.setText( "Best  " + mBest );
	}
	 
	 /**
	  * The score text drops from mid-screen and shrinks from 3x to 1x over 0.7 s. The best text
	  * animates too when the score is not below best.
	  */
	 private void updateText( int score, int best)
	 {
		 
		mScore	= score;
		mBest	= best;
		mScoreText.setText( "Score  " + mScore );	
		mBestText.setText( "Best  " + mBest );	
		
		if ( mScore < mBest )
		{
			mScoreText.addShapeModifier(new ScaleModifier(0.7f,3,1));	
			mScoreText.addShapeModifier(new MoveModifier(0.7f,0,ptScore.x, camera_height/2, ptScore.y));
		}
		else
		{
			mScoreText.addShapeModifier(new ScaleModifier(0.7f,3,1));	
			mScoreText.addShapeModifier(new MoveModifier(0.7f,0,ptScore.x, camera_height/2, ptScore.y));
			mBestText.addShapeModifier(new ScaleModifier(0.7f,3,1));	
			mBestText.addShapeModifier(new MoveModifier(0.7f,0,ptBest.x, camera_height/2, ptBest.y));
		}
	 }

	/**
	 * Screen y grows downward, so rh < 0 means the release was above the start point. The angle is
	 * then atan2(-rh, rw) in (0, π); e.g. 100 px up and 100 px right gives π/4. Otherwise it
	 * returns false and leaves mAlpha unchanged.
	 */
	private boolean calcAlpha( float touchX, float touchY )
	{
		int x = mTrackMaker.m_levelInfo.nPaperInitX;
		int y = mTrackMaker.m_levelInfo.nPaperInitY;
		
		PointF pos = new PointF(x, y);
		double rw = touchX - pos.x;
		double rh = touchY - pos.y;
        
		boolean fCheckFlag = false;
		if ( rh >= 0 )
			fCheckFlag = false;
		else
		{
			fCheckFlag = true;
			mAlpha = (float) Math.atan2( -rh , rw);
		}
		
		return fCheckFlag;
	}
	
	/**
	 * Shows the frame's tile and sizes the ball to one tile's scaled width times the track scale,
	 * e.g. scale 0.5 halves it. It then centres the ball on the track point and rewrites it into
	 * its current layer slot.
	 */
	private void calcBallInfo()
	{	
			mPaperSprite.setCurrentTileIndex(m_nBallIndex[0]);
			
			float rWidth = (m_rInitPaperSize/8)*m_rScale[0];
			mPaperSprite.setSize( rWidth, rWidth );
			float x = (float)m_nCenterX[0]-(mPaperSprite.getWidth() / 2);
			float y = (float)m_nCenterY[0]-(mPaperSprite.getHeight() / 2);
			mPaperSprite.setPosition( x, y);
			
			if ( mTopPaper == false )
				mScene.getLayer( 3 ).setEntity(0, mPaperSprite);
			else
				mScene.getLayer( 0 ).setEntity(4, mPaperSprite);
	}
	
}
