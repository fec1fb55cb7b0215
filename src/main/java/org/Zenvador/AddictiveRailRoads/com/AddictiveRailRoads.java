package org.Zenvador.AddictiveRailRoads.com;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Timer;
import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.CGPoint;

public  class AddictiveRailRoads extends Activity
{
	private CCGLSurfaceView		mGLSurfaceView;
	private static float		camera_width			= 0;
	private static float		camera_height 			= 0;
	private static float 		scaled_width 			= 0;
	private static float 		scaled_height 			= 0;
	private static float 		g_fScaleX				= 0;
	private static float 		g_fScaleY				= 0;
	/////////////////////////////////////////////////////////////////////////////////////////////
	static class Credit extends CCLayer
	{ // Credits Scene
		/**
		 * This initializer runs before the constructor body, so the scale fields must already be
		 * set when a Credit is created.
		 */
		private CCSprite		bg						= CCSprite.sprite("train/gfx/help_bg.png");
		private CCSprite 		helpImage;
		private CCSprite		pCreditsSprite;
		private CCMenuItemImage homeBt;
		
		
		public Credit()
		{
			// Background
			bg.setScaleX(scaled_width);
			bg.setScaleY(scaled_height);
			bg.setPosition(camera_width/2, camera_height/2);
			addChild(bg, 0);
			
			// Title slides in from the left
			helpImage = CCSprite.sprite("train/gfx/menuButtonCredits.png");
			helpImage.setScaleX(g_fScaleX);
			helpImage.setScaleY(g_fScaleY*0.7f);
			// Starts 100 layout units left of the screen edge, then slides over 1.5 seconds to the
			// horizontal centre at the same height.
			helpImage.setPosition(-100 * scaled_width , 457 * scaled_height);
			addChild(helpImage, 3);
			CCAction at = CCMoveTo.action(1.5f, CGPoint.ccp(camera_width/2, 457 * scaled_height));
			helpImage.runAction(at);

			
			
			// Credits page image
			pCreditsSprite = CCSprite.sprite("train/gfx/creditsPage.png");
			pCreditsSprite.setScaleX(g_fScaleX);
			pCreditsSprite.setScaleY(g_fScaleY);
			pCreditsSprite.setPosition(camera_width/2, camera_height/2);
			addChild(pCreditsSprite, 3);
			
			// ***** Home Menu //
			homeBt = CCMenuItemImage.item("train/gfx/homebutton.png", "train/gfx/homebutton.png", this, "goMenu");
	    	homeBt.setScaleX(g_fScaleX);
	    	homeBt.setScaleY(g_fScaleY);
	    	// Sits 30 layout units in from the right and bottom edges. The menu below is placed at
	    	// 0,0 so this position is in layer coordinates.
	    	homeBt.setPosition(camera_width - 30 * scaled_width, 30 * scaled_height);
	    	
	    	CCMenu pHelpMenu = CCMenu.menu(homeBt);
	    	pHelpMenu.setPosition(0, 0);
	    	addChild(pHelpMenu, 3);
		}
		
		/**
		 * Drops each sprite's texture from the shared cache and detaches it, including both images
		 * of the home button.
		 */
		private void removeCache ()
		{
			removeSprite(helpImage);
			removeSprite(bg);
			removeSprite(pCreditsSprite);
			
			CCSprite sp1 = (CCSprite)homeBt.getNormalImage();
			CCSprite sp2 = (CCSprite)homeBt.getSelectedImage();
			removeSprite(sp1); removeSprite(sp2);
			
			homeBt.removeFromParentAndCleanup(true);
		}
		
		private void removeSprite (CCSprite sp)
		{
			CCTexture2D tex = sp.getTexture();
			CCTextureCache.sharedTextureCache().removeTexture(tex);
			sp.removeFromParentAndCleanup(true);
		}
		
		
		@Override
		public void onExit()
		{
			// The base exit runs before the sprites and their textures are released.
			super.onExit();
			
			removeCache();
		}
		
		/**
		 * Replacing the running scene exits this layer, which triggers the cleanup in onExit.
		 */
		public void goMenu()
		{
			CCScene pScene = CCScene.node_2();
			pScene.addChild(new MainScene());
			CCDirector.sharedDirector().replaceScene(pScene);
		}
	}
	
	////////////////////////////////////////////////////////////////////////////////////////
	static class GameScene extends CCLayer
	{
		private CCSprite 		sprite;
		
		// Road//	
		ArrayList <RailRoad> 	m_arrRoad;
		ArrayList <RoadSwitch> 	m_arrSwitch;
		ArrayList <Train> 		m_arrTrain;
		Timer					m_gameTimer;
		
		int						m_nTrainCreateCount;
		int						m_nTrainCreateInterval;
		int						m_nRoadNum;
		int						m_nSwitchNum;
		float 					m_dScaleX;
		float 					m_dScaleY;
		float					m_gameTimerInterval;
		int						m_nRoadIdx;
		boolean					m_fGameOver;
		
		// Attention SIGN
		CCSprite				m_uiAttention;
		
		/////////////////////////////////////////////////////////////////
		CCSprite				m_pYellowStationImage;
		CCSprite				m_pRedStationImage;
		CCSprite				m_pBlueStationImage;
		
		ArrayList <CCSprite>		m_pJunctSwitchImage1;
		ArrayList <CCSprite>		m_pJunctSwitchImage2;
		ArrayList <CCSprite>		m_pJunctSwitchImage3;
		ArrayList <CCSprite>		m_pJunctSwitchImage4;
		ArrayList <CCSprite>		m_pJunctSwitchImage5;
		ArrayList <CCSprite>		m_pJunctSwitchImage6;
		ArrayList <CCSprite>		m_pJunctSwitchImage7;
		ArrayList <CCSprite>		m_pJunctSwitchImage8;
		
		CCSprite				m_pJunctRoadImage1;
		CCSprite				m_pJunctRoadImage2;
		CCSprite				m_pJunctRoadImage3;
		CCSprite				m_pJunctRoadImage4;
		CCSprite				m_pJunctRoadImage5;
		CCSprite				m_pJunctRoadImage6;
		CCSprite				m_pJunctRoadImage7;
		CCSprite				m_pJunctRoadImage8;
		
		CCLabel					m_pScoreLabel;
		
		CCSprite				m_pGamePausedImage;
			
		CCMenuItemImage			m_pResumeBtn;
		CCMenuItemImage			m_pMenuBtn;
		CCMenu					m_pPauseMenu;
		
		////////////////////////////////////////////////////////
		CCSprite				m_pSpeedUpBtn;
		CCMenuItemImage			m_pPauseBtn;
		CCMenu					m_pMainMenu;
		
		//////////////////////////////////////////////////////////
		
		private void releaseMemory ()
		{
		    // Each list is emptied and then nulled. A repeated call finds nulls and does nothing.
		    if (m_arrSwitch != null)
		    {
		    	m_arrSwitch.removeAll(m_arrSwitch);
		    	m_arrSwitch = null;
		    }
		    
		    if (m_arrRoad != null)
		    {
		    	m_arrRoad.removeAll(m_arrRoad);
		    	m_arrRoad = null;
		    }
		    if (m_arrTrain != null)
		    {
		    	m_arrTrain.removeAll(m_arrTrain);
		    	m_arrTrain = null;
		    }
			
			///////////////////////////////
			if (m_pJunctSwitchImage1 != null)
			{
				m_pJunctSwitchImage1.removeAll(m_pJunctSwitchImage1);
				m_pJunctSwitchImage1 = null;
			}
			if (m_pJunctSwitchImage2 != null)
			{
				m_pJunctSwitchImage2.removeAll(m_pJunctSwitchImage2);
				m_pJunctSwitchImage2 = null;
			}
			if (m_pJunctSwitchImage3 != null)
			{
				m_pJunctSwitchImage3.removeAll(m_pJunctSwitchImage3);
				m_pJunctSwitchImage3 = null;
			}
			if (m_pJunctSwitchImage4 != null)
			{
				m_pJunctSwitchImage4.removeAll(m_pJunctSwitchImage4);
				m_pJunctSwitchImage4 = null;
			}
			if (m_pJunctSwitchImage5 != null)
			{
				m_pJunctSwitchImage5.removeAll(m_pJunctSwitchImage5);
				m_pJunctSwitchImage5 = null;
			}
			if (m_pJunctSwitchImage6 != null)
			{
				m_pJunctSwitchImage6.removeAll(m_pJunctSwitchImage6);
				m_pJunctSwitchImage6 = null;
			}
			if (m_pJunctSwitchImage7 != null)
			{
				m_pJunctSwitchImage7.removeAll(m_pJunctSwitchImage7);
				m_pJunctSwitchImage7 = null;
			}
			if (m_pJunctSwitchImage8 != null)
			{
				m_pJunctSwitchImage8.removeAll(m_pJunctSwitchImage8);
				m_pJunctSwitchImage8 = null;
			}
		}

	}
	
	////////////////////////////////////////////////////////////////////////////////////////////
	private static MediaPlayer 	m_pMusicPlayer = null;
	private static MediaPlayer  m_btnSound = null;
	public static SoundPool  	m_Sound = null;
	private static int  []		m_nSoundArray = null;
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	@Override protected void onDestroy()
	{
		super.onDestroy();
		
		// unload
		CCActionManager.sharedManager().removeAllActions();
		CCTextureCache.sharedTextureCache().removeAllTextures();
		CCDirector.sharedDirector().end();
		
		if (m_pMusicPlayer != null)
		{
			m_pMusicPlayer.pause();
			m_pMusicPlayer.release();
			m_pMusicPlayer = null;
		}
		
		System.gc();
	}

	@Override protected void onPause()
	{
		super.onPause();
		
		// Pause
		CCActionManager.sharedManager().removeAllActions();
		CCTextureCache.sharedTextureCache().removeAllTextures();
		CCDirector.sharedDirector().pause();
		
		// The player is released and nulled here, so a later onDestroy skips its own release
		// block.
		if (m_pMusicPlayer != null)
		{
			m_pMusicPlayer.pause();
			m_pMusicPlayer.release();
			m_pMusicPlayer = null;
		}
		
	    System.gc();
	}
	
	@Override protected void onResume()
	{
		super.onResume();
		
		CCDirector.sharedDirector().resume();
	}

	@Override protected void onStart()
	{
		super.onStart();

		// The static factors start at 0, so this must run before any layer is built. Otherwise
		// every sprite gets scale 0 and is placed at the origin.
		getScaledCoordinate();
		
		/////////////////////////////////////////////////////////////////////////////
		CCDirector.sharedDirector().attachInView (mGLSurfaceView);
		
		CCScene		pScene = CCScene.node_2();
		pScene.addChild(new Loading());
		// onStart runs on every start, so the view is attached and a fresh Loading scene is run
		// each time.
		CCDirector.sharedDirector().runWithScene(pScene);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature (Window.FEATURE_NO_TITLE);
		getWindow().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mGLSurfaceView = new CCGLSurfaceView(this);
		setContentView(mGLSurfaceView);	
	}
	
	/**
	 * Derives the layout factors from the screen size in pixels. Positions are written for a
	 * 320x480 layout and scaled by scaled_width/scaled_height. Image scales use a 768x1024 base
	 * via g_fScaleX/g_fScaleY. For example, a 480x800 screen gives 1.5 and about 1.67, and 0.625
	 * and about 0.78.
	 */
	private void getScaledCoordinate()
	{
		DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	camera_width = dm.widthPixels;
    	camera_height = dm.heightPixels;
    	scaled_width = (float)camera_width / 320;
    	scaled_height = (float)camera_height / 480;	
    	
    	g_fScaleX = camera_width / 768;
    	g_fScaleY = camera_height / 1024;
	}
	
	@SuppressWarnings("unchecked")
	static CCTransitionScene newScene(float t, CCScene s)
	{
		CCTransitionScene newScene = null;
		Constructor<?> ctor;
		
		try{
			Class<?> c = Global.transitions[1];
			ctor = c.getConstructor(new Class[]{float.class, s.getClass()});
			newScene = (CCTransitionScene) ctor.newInstance(new Object[]{t, s});
		} catch (Exception e) {
		}
		
		return newScene;
	}
}
