/*
 * Runs a train-routing game as one Android Activity on a cocos2d GL view. onStart reads the
 * display size into static scale fields and then starts a Loading layer, and every nested layer
 * reads those fields while it is being built. Loading sets the sound flag and opens MainScene,
 * whose buttons replace the running scene with GameScene, Stats, HelpLayer or Credit; each of
 * these returns by building a fresh MainScene. GameScene ticks every 1/30 s: it spawns trains on
 * three entry roads, moves them along turning points through switches the player flips by touch,
 * and ends the game on a collision. Scores live in static Global fields and are written to
 * SharedPreferences when a game is left.
 */
package org.Zenvador.AddictiveRailRoads.com;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Timer;
import org.Zenvador.R;
import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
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
import org.cocos2d.types.CGRect;

/**
 * Owns the GL surface and the Activity lifecycle. The private static fields below are written by
 * getScaledCoordinate during onStart and read by the constructors of all the nested layers, so no
 * layer may be built before onStart has run. The nested classes are static but can still reach
 * these private statics, because Java grants nested classes access to the private members of the
 * enclosing class.
 */
public  class AddictiveRailRoads extends Activity
{
	/**
	 * Created in onCreate and attached to the director in onStart. It is the only view, so all
	 * drawing and touches go through it.
	 */
	private CCGLSurfaceView		mGLSurfaceView;
	/**
	 * Screen size in pixels from the display metrics. Layers use the halves to centre sprites, and
	 * the height is used to flip Y between the bottom-up GL convention and the top-down convention
	 * of the hit tests.
	 */
	private static float		camera_width			= 0;
	private static float		camera_height 			= 0;
	/**
	 * Screen size divided by a 320x480 layout. Backgrounds and the Credit, Help and Stats titles
	 * and home buttons are placed and stretched in these units. For example, on a 720x1280 screen
	 * scaled_width is 2.25 and scaled_height is about 2.667.
	 */
	private static float 		scaled_width 			= 0;
	private static float 		scaled_height 			= 0;
	/**
	 * Screen size divided by a 768x1024 layout. The game board, the stations, switches and
	 * buttons, and all game speeds and distances are given in this design space and multiplied by
	 * these factors. For example, on a 720x1280 screen g_fScaleX is 0.9375 and g_fScaleY is 1.25.
	 */
	private static float 		g_fScaleX				= 0;
	private static float 		g_fScaleY				= 0;
	/////////////////////////////////////////////////////////////////////////////////////////////
	static class Credit extends CCLayer
	{ // Credits Scene
		/**
		 * The credits page. The field initializer loads the background before the constructor body
		 * runs, and the constructor then stretches it over the whole screen. Leaving the layer
		 * frees the textures of every sprite it built.
		 */
		private CCSprite		bg						= CCSprite.sprite("train/gfx/help_bg.png");
		private CCSprite 		helpImage;
		private CCSprite		pCreditsSprite;
		private CCMenuItemImage homeBt;
		
		
		/**
		 * Stacks the background at z 0 under the title, the page image and the home menu at z 3,
		 * so the sliding title passes over the page image rather than behind it.
		 */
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
			// The title starts 100 layout units left of the screen edge, so it is hidden. Its y of
			// 457 in 480-unit space puts it about 95% of the way up; on a 1280-pixel-high screen
			// that is 457 × 2.667 ≈ 1218.7.
			helpImage.setPosition(-100 * scaled_width , 457 * scaled_height);
			addChild(helpImage, 3);
			// Moves the title for 1.5 s to the horizontal centre, keeping the same y, so the title
			// slides in from the left once the layer is shown.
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
	    	// Places the button 30 layout units in from the right and bottom edges. The menu is
	    	// set to (0, 0), so this position reads directly as a layer coordinate.
	    	homeBt.setPosition(camera_width - 30 * scaled_width, 30 * scaled_height);
	    	
	    	CCMenu pHelpMenu = CCMenu.menu(homeBt);
	    	pHelpMenu.setPosition(0, 0);
	    	addChild(pHelpMenu, 3);
		}
		
		/**
		 * Frees the texture of each sprite this layer made and detaches the sprite. The home
		 * button's two images are fetched from the item so that their textures are dropped too,
		 * and the item itself is removed last.
		 */
		private void removeCache ()
		{
			removeSprite(helpImage);
			removeSprite(bg);
			removeSprite(pCreditsSprite);
			
			// The item was built from two image paths, so both of its images are CCSprites and can
			// be passed to removeSprite.
			CCSprite sp1 = (CCSprite)homeBt.getNormalImage();
			CCSprite sp2 = (CCSprite)homeBt.getSelectedImage();
			removeSprite(sp1); removeSprite(sp2);
			
			homeBt.removeFromParentAndCleanup(true);
		}
		
		/**
		 * Drops the sprite's texture from the shared cache, then detaches the sprite with cleanup.
		 * Because the texture is gone from the cache, a later CCSprite.sprite call with the same
		 * path loads the file again.
		 */
		private void removeSprite (CCSprite sp)
		{
			CCTexture2D tex = sp.getTexture();
			CCTextureCache.sharedTextureCache().removeTexture(tex);
			sp.removeFromParentAndCleanup(true);
		}
		
		
		/**
		 * Runs when the director replaces this scene. The framework's own exit handling runs
		 * first, and only then are the sprites and textures torn down.
		 */
		@Override
		public void onExit()
		{
			super.onExit();
			
			removeCache();
		}
		
		/**
		 * Builds a new scene around a fresh MainScene and swaps it in with no transition. The swap
		 * triggers onExit on this layer, which frees its textures.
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
		/**
		 * The full-screen board image, drawn at z 0 under everything else.
		 */
		private CCSprite 		sprite;
		
		// Road//	
		ArrayList <RailRoad> 	m_arrRoad;
		/**
		 * Switches and roads, numbered from 1: number n sits at list index n - 1. m_arrRoad just
		 * above is filled with Global.ROAD_NUM roads and this list with Global.SWITCH_NUM
		 * switches, and the train logic looks both up by those numbers.
		 */
		ArrayList <RoadSwitch> 	m_arrSwitch;
		/**
		 * Trains still on the board. onTimer removes a train as it arrives, inside its loop over
		 * this same list, and steps the loop index back so the next train is not skipped.
		 */
		ArrayList <Train> 		m_arrTrain;
		Timer					m_gameTimer;
		
		/**
		 * Ticks counted since the game started; every spawn decision is taken from this counter
		 * modulo m_nTrainCreateInterval.
		 */
		int						m_nTrainCreateCount;
		/**
		 * Ticks between spawn cycles: 240 at the start and 120 once the score reaches 3.
		 */
		int						m_nTrainCreateInterval;
		int						m_nRoadNum;
		int						m_nSwitchNum;
		float 					m_dScaleX;
		float 					m_dScaleY;
		/**
		 * Seconds between onTimer calls. It is set in initGameParam and is read by startTimer and
		 * onResume.
		 */
		float					m_gameTimerInterval;
		/**
		 * The entry road, 0 to 2, chosen when the warning appears. It is kept until the train is
		 * created on that road about 30 ticks later.
		 */
		int						m_nRoadIdx;
		/**
		 * True after a crash and while paused. While it is set, touches on switches and trains are
		 * ignored and onPause does nothing.
		 */
		boolean					m_fGameOver;
		
		// Attention SIGN
		CCSprite				m_uiAttention;
		
		/////////////////////////////////////////////////////////////////
		CCSprite				m_pYellowStationImage;
		/**
		 * Station sprites. Each tick, onTimer derives each station's arrival rectangle from its
		 * position and size.
		 */
		CCSprite				m_pRedStationImage;
		CCSprite				m_pBlueStationImage;
		
		/**
		 * One list per switch, each holding six frame sprites stacked at the same spot. onTimer
		 * and the touch handler hide all six and then show exactly one, so the visible frame tells
		 * the player whether the switch is in its default state, set to its other road, or locked.
		 */
		ArrayList <CCSprite>		m_pJunctSwitchImage1;
		ArrayList <CCSprite>		m_pJunctSwitchImage2;
		ArrayList <CCSprite>		m_pJunctSwitchImage3;
		ArrayList <CCSprite>		m_pJunctSwitchImage4;
		ArrayList <CCSprite>		m_pJunctSwitchImage5;
		ArrayList <CCSprite>		m_pJunctSwitchImage6;
		ArrayList <CCSprite>		m_pJunctSwitchImage7;
		ArrayList <CCSprite>		m_pJunctSwitchImage8;
		
		/**
		 * A road overlay for each switch. It is shown while the switch is in its default state and
		 * hidden while the switch is set to its other road.
		 */
		CCSprite				m_pJunctRoadImage1;
		CCSprite				m_pJunctRoadImage2;
		CCSprite				m_pJunctRoadImage3;
		CCSprite				m_pJunctRoadImage4;
		CCSprite				m_pJunctRoadImage5;
		CCSprite				m_pJunctRoadImage6;
		CCSprite				m_pJunctRoadImage7;
		CCSprite				m_pJunctRoadImage8;
		
		/**
		 * Redrawn on every tick from Global.g_nGameScore.
		 */
		CCLabel					m_pScoreLabel;
		
		/**
		 * Hidden until onPause shows it together with the pause menu.
		 */
		CCSprite				m_pGamePausedImage;
			
		CCMenuItemImage			m_pResumeBtn;
		CCMenuItemImage			m_pMenuBtn;
		CCMenu					m_pPauseMenu;
		
		////////////////////////////////////////////////////////
		CCSprite				m_pSpeedUpBtn;
		/**
		 * Calls onPause by name through the menu it sits in.
		 */
		CCMenuItemImage			m_pPauseBtn;
		CCMenu					m_pMainMenu;
		
		//////////////////////////////////////////////////////////
		private static int[] soundTypeCases;

		/** Case number for each sound type: its ordinal + 1, as SOUND_TYPE lists the sounds in the order loadSound fills m_nSoundArray. */
		static int[] soundTypeCases()
		{
			// Built once on the first call. Its length follows the number of SOUND_TYPE values, so
			// entry k holds k + 1. For example, ordinal 6 gives case 7, which playSound maps to
			// index 6.
			if (soundTypeCases == null)
			{
				int[] table = new int[Global.SOUND_TYPE.values().length];
				for (int i = 0; i < table.length; i++)
					table[i] = i + 1;
				soundTypeCases = table;
			}
			return soundTypeCases;
		}
		
		/**
		 * Empties and drops the switch, road and train lists and the eight frame lists. The
		 * sprites stay attached to the layer. Both buttons that lead to onMenu, the one calling
		 * this, appear only after onTimer has been unscheduled, so no tick runs against the nulled
		 * lists.
		 */
		private void releaseMemory ()
		{
		    if (m_arrSwitch != null)
		    {
		    	// Passing the list to its own removeAll clears it, and the reference is then
		    	// dropped.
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

		/**
		 * The build order matters. The speeds are scaled and the sounds loaded before any sprite
		 * is made, the switch, road and train lists are built next, and the timer starts last,
		 * because onTimer reads all three lists and the timer interval.
		 */
		public GameScene()
		{
		
			// This must run before anything uses the train speeds. It sets the shared Global
			// values to the base figures times the scale, so from here on they hold the scaled figures.
			initValue();
			// Replaces the shared static music player and SoundPool. The music starts here only if
			// the sound flag chosen on the Loading screen is 1.
			loadSound();
	
			// background
			sprite = CCSprite.sprite("train/gfx/Addictive railroads_2x_.png");
			// The board is stretched with the 320x480 factors so that it fills the screen exactly,
			// and it is centred.
			sprite.setScaleX(scaled_width);
			sprite.setScaleY(scaled_height);
			sprite.setPosition(camera_width/2, camera_height/2);
			this.addChild(sprite, 0);
			
			////////////////////////////////////////////////////
			//yellow station
			
			m_pYellowStationImage = CCSprite.sprite("train/gfx/yellow_station.png");
			// Station positions are in 768x1024 design units, scaled to the screen the same way as
			// every other board element.
			m_pYellowStationImage.setScaleX(g_fScaleX);
			m_pYellowStationImage.setScaleY(g_fScaleY);
			m_pYellowStationImage.setPosition(530*g_fScaleX,660*g_fScaleY);
			// The yellow station is turned 180 degrees. To match, onTimer's yellow arrival
			// rectangle covers the left half of the station, while the red and blue ones cover the
			// right half.
			m_pYellowStationImage.setRotation(180);
			this.addChild(m_pYellowStationImage,4);
			
			/////////////////////////////////
			//red station
			m_pRedStationImage= CCSprite.sprite("train/gfx/red_station.png");
			m_pRedStationImage.setScaleX(g_fScaleX);
			m_pRedStationImage.setScaleY(g_fScaleY);
			m_pRedStationImage.setPosition(275*g_fScaleX,660*g_fScaleY);
			this.addChild(m_pRedStationImage,4);
		
			/////////////////////////////////
			//blue station
			m_pBlueStationImage= CCSprite.sprite("train/gfx/blue_station.png");
			m_pBlueStationImage.setScaleX(g_fScaleX);
			m_pBlueStationImage.setScaleY(g_fScaleY);
			m_pBlueStationImage.setPosition(485*g_fScaleX,250*g_fScaleY);
			this.addChild(m_pBlueStationImage,4);
		
			/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
			//switch 1
			m_pJunctSwitchImage1 = new ArrayList<CCSprite>();
			
			// Shared by all eight frame loops below.
			CCSprite temp;
			int i;
			// Loads the six frame images numbered 0 to 5 for the first switch. All six are stacked
			// at the same point at z 3 and start hidden.
			for( i = 0; i < 6 ; i++)
			{
				String switchImage = String.format("train/gfx/%d.png",i);
				temp = CCSprite.sprite(switchImage);
				temp.setScaleX(g_fScaleX);
				temp.setScaleY(g_fScaleY);
				temp.setPosition(505*g_fScaleX,984*g_fScaleY);
				this.addChild(temp,3);
				temp.setVisible(false);
				m_pJunctSwitchImage1.add(temp);
			}
			// Frame 1 is the default-state frame for switches 1, 2, 3, 7 and 8. For these switches
			// onTimer uses frame 3 for the other road and frame 5 for locked.
			m_pJunctSwitchImage1.get(1).setVisible(true);
			
			//////////////////////////////////////////////////////////////////////////////////////////////////////////
			
			//switch 2
			m_pJunctSwitchImage2 = new ArrayList<CCSprite>();
		
			// The same six frames for switch 2, placed at its own junction.
			for( i = 0; i < 6 ; i++)
			{
				String switchImage = String.format("train/gfx/%d.png",i);
				temp = CCSprite.sprite(switchImage);
				temp.setScaleX(g_fScaleX);
				temp.setScaleY(g_fScaleY);
				temp.setPosition(719*g_fScaleX,495*g_fScaleY);
				this.addChild(temp,3);
				temp.setVisible(false);
				m_pJunctSwitchImage2.add(temp);
			}
			m_pJunctSwitchImage2.get(1).setVisible(true);
						
			//////////////////////////////////////////////////////////////////////////////////////////////////////////
			
			//switch 3
			m_pJunctSwitchImage3 = new ArrayList<CCSprite>();
			
			// Frames for switch 3.
			for( i = 0; i < 6 ; i++)
			{
				String switchImage = String.format("train/gfx/%d.png",i);
				temp = CCSprite.sprite(switchImage);
				temp.setScaleX(g_fScaleX);
				temp.setScaleY(g_fScaleY);
				temp.setPosition(519*g_fScaleX,37*g_fScaleY);
				this.addChild(temp,3);
				temp.setVisible(false);
				m_pJunctSwitchImage3.add(temp);		
			}
			m_pJunctSwitchImage3.get(1).setVisible(true);
			
		
			
			////////////////////////////////////////////////////////////////////////////////////////////////////////
			
			//switch 4
			m_pJunctSwitchImage4 = new ArrayList<CCSprite>();
		
			// Frames for switch 4.
			for( i = 0; i < 6 ; i++)
			{
				String switchImage = String.format("train/gfx/%d.png",i);
				temp = CCSprite.sprite(switchImage);
				temp.setScaleX(g_fScaleX);
				temp.setScaleY(g_fScaleY);
				temp.setPosition(39*g_fScaleX,417*g_fScaleY);
				this.addChild(temp,3);
				temp.setVisible(false);
				m_pJunctSwitchImage4.add(temp);
			}
			// Switches 4, 5 and 6 use the even frames instead: 0 for default, 2 for the other road
			// and 4 for locked. onTimer and the touch handler follow this split.
			m_pJunctSwitchImage4.get(0).setVisible(true);
			
			/////////////////////////////////////////////////////////////////////////////////////////////////////////
			//switch 5
			m_pJunctSwitchImage5 = new ArrayList<CCSprite>();
		
			// Frames for switch 5.
			for( i = 0; i < 6 ; i++)
			{
				String switchImage = String.format("train/gfx/%d.png",i);
				temp = CCSprite.sprite(switchImage);
				temp.setScaleX(g_fScaleX);
				temp.setScaleY(g_fScaleY);
				temp.setPosition(179*g_fScaleX,378*g_fScaleY);
				this.addChild(temp,3);
				temp.setVisible(false);
				m_pJunctSwitchImage5.add(temp);
			}
			m_pJunctSwitchImage5.get(0).setVisible(true);
			//////////////////////////////////////////////////////////////////////////////////////////////////////////
			
			//switch 6
			m_pJunctSwitchImage6 = new ArrayList<CCSprite>();
		
			// Frames for switch 6.
			for( i = 0; i < 6 ; i++)
			{
				String switchImage = String.format("train/gfx/%d.png",i);
				temp = CCSprite.sprite(switchImage);
				temp.setScaleX(g_fScaleX);
				temp.setScaleY(g_fScaleY);
				temp.setPosition(250*g_fScaleX,533*g_fScaleY);
				this.addChild(temp,3);
				temp.setVisible(false);
				m_pJunctSwitchImage6.add(temp);
				
			}
			m_pJunctSwitchImage6.get(0).setVisible(true); 
					
			//////////////////////////////////////////////////////////////////////////////////////////////////////////
			
			//switch 7
			m_pJunctSwitchImage7 = new ArrayList<CCSprite>();
	
			// Frames for switch 7.
			for( i = 0; i < 6 ; i++)
			{
				String switchImage = String.format("train/gfx/%d.png",i);
				temp = CCSprite.sprite(switchImage);
				temp.setScaleX(g_fScaleX);
				temp.setScaleY(g_fScaleY);
				temp.setPosition(551*g_fScaleX,789*g_fScaleY);
				this.addChild(temp,3);
				temp.setVisible(false);
				m_pJunctSwitchImage7.add(temp);					
			}
			m_pJunctSwitchImage7.get(1).setVisible(true); 
			
			//////////////////////////////////////////////////////////////////////////////////////////////////////////
			
			//switch 8
			m_pJunctSwitchImage8 = new ArrayList<CCSprite>();
		
			// Frames for switch 8.
			for( i = 0; i < 6 ; i++)
			{
				String switchImage = String.format("train/gfx/%d.png",i);
				temp = CCSprite.sprite(switchImage);
				temp.setScaleX(g_fScaleX);
				temp.setScaleY(g_fScaleY);
				temp.setPosition(547*g_fScaleX,169*g_fScaleY);
				this.addChild(temp,3);
				temp.setVisible(false);
				m_pJunctSwitchImage8.add(temp);				
			}
			m_pJunctSwitchImage8.get(1).setVisible(true); 
			
			////////////////////////////////////////////////////////////////////////////////////////////////////////
			//road 1
			
			m_pJunctRoadImage1  = CCSprite.sprite("train/gfx/bottom_junct_switch.png");
			// The road overlays sit at z 1, under the switch frames at z 3 and the stations at z
			// 4. Overlays 1 and 5 use the same image file, as do 4 and 6, so each pair shares one
			// cached texture.
			m_pJunctRoadImage1.setScaleX(g_fScaleX);
			m_pJunctRoadImage1.setScaleY(g_fScaleY);
			m_pJunctRoadImage1.setPosition(503*g_fScaleX,935*g_fScaleY);
			this.addChild(m_pJunctRoadImage1,1);
			
			///////////////////////////////////////////////////////////////////
			//road 2
			
			m_pJunctRoadImage2  = CCSprite.sprite("train/gfx/red_junct_switch.png");
			m_pJunctRoadImage2.setScaleX(g_fScaleX);
			m_pJunctRoadImage2.setScaleY(g_fScaleY);
			m_pJunctRoadImage2.setPosition(666*g_fScaleX,501*g_fScaleY);
			this.addChild(m_pJunctRoadImage2,1);
			
			///////////////////////////////////////////////////////////////////
			//road 3
			
			m_pJunctRoadImage3  = CCSprite.sprite("train/gfx/yellowInner_junct_switch.png");
			m_pJunctRoadImage3.setScaleX(g_fScaleX);
			m_pJunctRoadImage3.setScaleY(g_fScaleY);
			m_pJunctRoadImage3.setPosition(512*g_fScaleX,92*g_fScaleY);
			this.addChild(m_pJunctRoadImage3,1);
			
			///////////////////////////////////////////////////////////////////
			//road 4
			
			m_pJunctRoadImage4  = CCSprite.sprite("train/gfx/double_junct_switch.png");
			m_pJunctRoadImage4.setScaleX(g_fScaleX);
			m_pJunctRoadImage4.setScaleY(g_fScaleY);
			m_pJunctRoadImage4.setPosition(88*g_fScaleX,425*g_fScaleY);
			this.addChild(m_pJunctRoadImage4,1);
			
			/////////////////////////////////////////////////////////////////////
			//road 5		
			
			m_pJunctRoadImage5  = CCSprite.sprite("train/gfx/bottom_junct_switch.png");
			m_pJunctRoadImage5.setScaleX(g_fScaleX);
			m_pJunctRoadImage5.setScaleY(g_fScaleY);
			m_pJunctRoadImage5.setPosition(214*g_fScaleX,428*g_fScaleY);
			this.addChild(m_pJunctRoadImage5,1);
			
			////////////////////////////////////////////////////////////////////////////////////////////////////////
			//road 6
			
			m_pJunctRoadImage6  = CCSprite.sprite("train/gfx/double_junct_switch.png");
			m_pJunctRoadImage6.setScaleX(g_fScaleX);
			m_pJunctRoadImage6.setScaleY(g_fScaleY);
			m_pJunctRoadImage6.setPosition(297*g_fScaleX,531*g_fScaleY);
			this.addChild(m_pJunctRoadImage6,1);	
			
			//////////////////////////////////////////////////////////////////////////////////////////////////////////
			//road 7
			
			m_pJunctRoadImage7  = CCSprite.sprite("train/gfx/blue_junct_switch.png");
			m_pJunctRoadImage7.setScaleX(g_fScaleX);
			m_pJunctRoadImage7.setScaleY(g_fScaleY);
			m_pJunctRoadImage7.setPosition(501*g_fScaleX,800*g_fScaleY);
			this.addChild(m_pJunctRoadImage7,1);	
						
			//////////////////////////////////////////////////////////////////////////////////////////////////////////
			//road 8
			
			m_pJunctRoadImage8  = CCSprite.sprite("train/gfx/blueInner_junct_switch.png");
			m_pJunctRoadImage8.setScaleX(g_fScaleX);
			m_pJunctRoadImage8.setScaleY(g_fScaleY);
			m_pJunctRoadImage8.setPosition(495*g_fScaleX,175*g_fScaleY);
			this.addChild(m_pJunctRoadImage8,1);				

			//////////////////////////////////////////////////////////////////////////////////////////////////////////
			//score
			
			//Sprite
			CCSprite score = CCSprite.sprite("train/gfx/namesign.png");
			score.setScaleX(g_fScaleX);
			score.setScaleY(g_fScaleY);
			// Puts the score sign's top-left corner at the screen's top-left corner: its centre is
			// half its scaled width in from the left and half its scaled height down from the top.
			// For example, a 200x80 image at scale 1 is centred at (100, camera_height − 40).
			score.setPosition(score.getContentSize().getWidth()*score.getScaleX()/2, camera_height- score.getContentSize().getHeight()*score.getScaleY()/2);
			this.addChild(score,1);
			
			//score label
			String labelText = String.format("SCORE:\t%d", Global.g_nGameScore);
			// The font size follows the vertical scale, so the text keeps its size relative to the
			// board.
			m_pScoreLabel = CCLabel.makeLabel(labelText,"American Typewriter",20*g_fScaleY);
			m_pScoreLabel.setPosition(score.getPosition().x,score.getPosition().y);
			this.addChild(m_pScoreLabel,2);
		
			//////////////////////////////////////////////////////////
			//high score
			
			CCSprite highScore = CCSprite.sprite("train/gfx/high_score.png");
			highScore.setScaleX(g_fScaleX);
			highScore.setScaleY(g_fScaleY);
			// The bottom-left counterpart of the score sign, drawn above the board at z 5.
			highScore.setPosition(highScore.getContentSize().getWidth()*highScore.getScaleX()/2,highScore.getContentSize().getHeight()*highScore.getScaleY()/2);
			this.addChild(highScore,5);
			
			//high score
			labelText = String.format("         %d", Global.g_nBestScore);
			CCLabel highScoreLabel = CCLabel.makeLabel(labelText, "American Typewriter", 20*g_fScaleY);
			highScoreLabel.setPosition(highScore.getPosition().x,highScore.getPosition().y);
			this.addChild(highScoreLabel,6);
			
			/////////////////////////////////////////////////////////////////////////////////////////////////////////////
			//game paused
			
			m_pGamePausedImage  = CCSprite.sprite("train/gfx/gamepause.png");
			m_pGamePausedImage.setScaleX(g_fScaleX);
			m_pGamePausedImage.setScaleY(g_fScaleY);
			m_pGamePausedImage.setPosition(camera_width/2,camera_height/2);
			// Hidden until onPause, which shows it together with the pause menu.
			m_pGamePausedImage.setVisible(false);
			this.addChild(m_pGamePausedImage,5);
			
			//resume btn
			
			m_pResumeBtn = CCMenuItemImage.item("train/gfx/gamePausedMenuResumePressed.png", "train/gfx/gamePausedMenuResumePressed.png",this,"onResume");
			// The two items sit 100 design units either side of the centre line, at 45% of the
			// screen height.
			m_pResumeBtn.setPosition(camera_width/2-100*g_fScaleX,camera_height*0.9f/2);
			m_pResumeBtn.setScaleX(g_fScaleX);
			m_pResumeBtn.setScaleY(g_fScaleY);		
						
			//menu btn
			
			m_pMenuBtn = CCMenuItemImage.item("train/gfx/gamePausedMenuMenuPressed.png", "train/gfx/gamePausedMenuMenuPressed.png",this,"onMenu");
		    m_pMenuBtn.setPosition(camera_width/2+100*g_fScaleX,camera_height*0.9f/2);
		    m_pMenuBtn.setScaleX(g_fScaleX);
	        m_pMenuBtn.setScaleY(g_fScaleY);
		
		    //menu
	        m_pPauseMenu = CCMenu.menu(m_pResumeBtn,m_pMenuBtn);
	        m_pPauseMenu.setPosition(0,0);
	        m_pPauseMenu.setVisible(false);
	        
	        this.addChild(m_pPauseMenu,5);
	        
	        /////////////////////////////////////////////////////////////////////////////////
	        //speedup button
	        
	        m_pSpeedUpBtn = CCSprite.sprite("train/gfx/ffwdButton.png");
	        // 50 design units in from the top-right corner. The pause button below mirrors it at
	        // the bottom-right.
	        m_pSpeedUpBtn.setPosition(camera_width-50*g_fScaleX,camera_height-50*g_fScaleY);
	        m_pSpeedUpBtn.setScaleX(g_fScaleX);
	        m_pSpeedUpBtn.setScaleY(g_fScaleY);	
	        this.addChild(m_pSpeedUpBtn,1);
	        
	        ///////////////////////////////////////////////////////////////////////////////////
	        //pause button
	        m_pPauseBtn = CCMenuItemImage.item("train/gfx/pausebutton.png", "train/gfx/pausebutton.png",this,"onPause");
	        m_pPauseBtn.setPosition(camera_width-50*g_fScaleX,50*g_fScaleY);
	        m_pPauseBtn.setScaleX(g_fScaleX);
	        m_pPauseBtn.setScaleY(g_fScaleY);

	        m_pMainMenu = CCMenu.menu(m_pPauseBtn);
	        m_pMainMenu.setPosition(0, 0);
	        this.addChild(m_pMainMenu,1);
	        
		
			//adding switch array ///////////////////////////////////////////////////////////////////////
			initSwitchArray();
			//adding road array //////////////////////////////////////////////////////////////////
			initRoadArray();
			//game paramater
			initGameParam();
			
			/////////////////////////////////////////////////////////////////////////
			//run game timer
			
			startTimer();
		
	        // Turns on the ccTouchesBegan and ccTouchesEnded callbacks below for this layer.
	        isTouchEnabled_ = true;
		}
		
		private void initValue()
		{
			// For example, with g_fScaleX = 0.9375 the per-tick steps are 5.625 for red, 3.75 for
			// yellow and 1.875 for blue, and the danger distance is 187.5.
			Global.RED_TRAIN_SPEED = 6.0f * g_fScaleX;
			Global.YELLOW_TRAIN_SPEED = 4.0f * g_fScaleX;
			Global.BLUE_TRAIN_SPEED = 2.0f * g_fScaleX;
			// The head-to-head distance at or below which onTimer marks a train as in danger and
			// sounds the horn.
			Global.DISTANCE_LIMIT = 200.0f * g_fScaleX;
		
		}
		
		/**
		 * Resets the per-game state. Together with the 1/30 s timer, an interval of 240 ticks is a
		 * new train about every 8 s, and 120 ticks about every 4 s.
		 */
		private void initGameParam()
		{	
			Global.g_nGameScore = 0;
			
			m_fGameOver = false;
			
			m_nTrainCreateInterval = 240;
			// Because the count starts at 0, the very first tick passes the modulo test and raises
			// a warning at once.
			m_nTrainCreateCount = 0;
			
			m_gameTimerInterval = 1.0f/30.0f;
			
			m_arrTrain = new ArrayList<Train>();
		}
	
		private void initRoadArray() {
		
		
			// The loop index is passed to createRailRoadWithNum together with the scale factors,
			// and list position i is later read as road number i + 1.
			m_arrRoad = new ArrayList<RailRoad>();
			
			for (int i = 0; i < Global.ROAD_NUM; i++)
			{
				RailRoad temp = new RailRoad();
				temp.createRailRoadWithNum(i,g_fScaleX,g_fScaleY);
									
				m_arrRoad.add(temp);
			}
			
		}
		
		
		public void initSwitchArray() {
			
			
			// Built in order like the roads. A switch's m_nIdx is compared with a road's
			// m_nSwitch1 to tell at which end a train enters that road.
			m_arrSwitch = new ArrayList<RoadSwitch>();
			
			for (int i = 0; i < Global.SWITCH_NUM; i++)
			{
				RoadSwitch temp = new RoadSwitch();
				temp.createRoadSwitchWithNum(i,g_fScaleX,g_fScaleY);
				
				m_arrSwitch.add(temp);
			}
			
		}
	
		
		/**
		 * start timer
		 * 
		 * @return nothing
		 */
		public void startTimer()
		{		
			/////////////////////////////////////////////////////////////////////////
			//run game timer
			
			this.schedule("onTimer", m_gameTimerInterval);
			
		}
		
		
		/**
		 * stop game timer
		 * 
		 * @return nothing
		 */
		public void stopTimer()
		{
			// Removes the schedule that startTimer set up under the same method name. The pause
			// and crash paths call the same unschedule directly.
			this.unschedule("onTimer");
		}
		

        // Update Position
        public void onTimer( float aDelta)
        {
            // Each tick runs these steps in order: refresh the score text, raise a warning or
            // spawn a train, lock or free each switch according to which trains cover it, move
            // every train one step, check for danger and crashes, and remove trains that have
            // reached their station.
            m_pScoreLabel.setString( String.format("SCORE:    %d", Global.g_nGameScore) );


            // The threshold is checked on every tick, so the shorter spawn cycle starts on the
            // first tick after the score reaches 3.
            if ( Global.g_nGameScore >= 3 )
                m_nTrainCreateInterval =  120;

            // Process Create Train Event
            if ( m_nTrainCreateCount % m_nTrainCreateInterval == 0 )
            {
                // A random int from 0 to 99, taken modulo 3, gives 0 on 34 values and 1 or 2 on 33
                // values each. Entry roads 13, 14 and 15 sit at list indexes 12, 13 and 14.
                m_nRoadIdx = (int)(Math.random() * 100) % 3 ;
                // A new warning sprite is made on each cycle. The field holds only the latest one,
                // which the next check removes.
                m_uiAttention = CCSprite.sprite("train/gfx/warning.png");
                m_uiAttention.setScaleX( g_fScaleX );
                m_uiAttention.setScaleY( g_fScaleY );
                if ( m_nRoadIdx == 0 )
                {
                    // The warning is placed at the entry road's first turning point, then nudged
                    // 25 design units left for road 13, 50 up for road 14 and 25 right for road
                    // 15.
                    m_uiAttention.setPosition( m_arrRoad.get(12).m_arrTurningPoints.get(0).x,
                                               m_arrRoad.get(12).m_arrTurningPoints.get(0).y );
                    m_uiAttention.setPosition(  m_uiAttention.getPosition().x - 25 * g_fScaleX,
                                                m_uiAttention.getPosition().y );
                }
                else if ( m_nRoadIdx == 1 )
                {
                    m_uiAttention.setPosition( m_arrRoad.get(13).m_arrTurningPoints.get(0).x,
                            m_arrRoad.get(13).m_arrTurningPoints.get(0).y );
                    m_uiAttention.setPosition(  m_uiAttention.getPosition().x,
                                                m_uiAttention.getPosition().y + 50 * g_fScaleY );
                }
                else
                {
                    m_uiAttention.setPosition( m_arrRoad.get(14).m_arrTurningPoints.get(0).x,
                            m_arrRoad.get(14).m_arrTurningPoints.get(0).y );
                    m_uiAttention.setPosition(  m_uiAttention.getPosition().x + 25 * g_fScaleX,
                                                m_uiAttention.getPosition().y );
                }
                this.addChild( m_uiAttention , 1);
                playSound( Global.SOUND_TYPE.WARNING_SOUND);
            }
            // % and / bind left to right, so this reads (count % interval) / 10 >= 3, which is
            // true for remainders 30 and up. The null check makes it fire once per cycle. With an
            // interval of 240: warning at tick 0, train at tick 30, next warning at tick 240.
            if ( m_uiAttention != null  && m_nTrainCreateCount % m_nTrainCreateInterval / 10 >= 3 )
            {
                removeChild( m_uiAttention, true);
                m_uiAttention = null;

                CreateTrainObject( m_nRoadIdx );
            }
            // Incremented after both checks, so both tests in this tick see the same count.
            m_nTrainCreateCount++;

            // Process Switch Event
            for ( int j = 0; j < m_arrSwitch.size(); j++)
            {
                RoadSwitch tmp = m_arrSwitch.get(j);
                for ( int i = 0; i < m_arrTrain.size(); i++)
                {
                    Train temp = m_arrTrain.get(i);
                    // The switch point's y is flipped with camera_height to match the top-down Y
                    // that getRectOfSprite returns. For a yellow train, both its head and its tail
                    // must be clear of the point.
                    if ( !CGRect.containsPoint( getRectOfSprite(temp.m_uiTrainImage), CGPoint.make(tmp.m_ptPoint.x,camera_height - tmp.m_ptPoint.y) )  &&
                         !( temp.m_nTrainType == Global.TRAIN_TYPE.YELLOW_TRAIN && CGRect.containsPoint( getRectOfSprite(temp.tail.m_uiTrainImage), CGPoint.make(tmp.m_ptPoint.x,camera_height - tmp.m_ptPoint.y) ) ) )
                        {
                            // Redrawing on every free tick is what restores the normal frame and
                            // overlay once a train has left a locked switch.
                            tmp.m_bSwitch = true;
                            // Each case tests the switch's other road: switch index 0 against road
                            // 1, 1 against 2, 2 against 3, 3 against 4, 4 against 6, 5 against 8,
                            // 6 against 7 and 7 against 11. The same pairs are toggled in
                            // ccTouchesBegan.
                            switch (j)
                            {
                                case 0:
                                    if (tmp.m_nConnectedRoadNum == 1)
                                    {
                                        m_pJunctRoadImage1.setVisible(false);
                                        for ( int s = 0; s < m_pJunctSwitchImage1.size(); s++ )
                                            m_pJunctSwitchImage1.get(s).setVisible(false);
                                        m_pJunctSwitchImage1.get(3).setVisible(true);
                                    }
                                    else
                                    {
                                        m_pJunctRoadImage1.setVisible(true);
                                        for ( int s = 0; s < m_pJunctSwitchImage1.size(); s++ )
                                            m_pJunctSwitchImage1.get(s).setVisible(false);
                                        m_pJunctSwitchImage1.get(1).setVisible(true);
                                    }
                                    break;
                                case 1:
                                    if (tmp.m_nConnectedRoadNum == 2)
                                    {
                                        m_pJunctRoadImage2.setVisible(false);
                                        for ( int s = 0; s < m_pJunctSwitchImage2.size(); s++ )
                                            m_pJunctSwitchImage2.get(s).setVisible(false);
                                        m_pJunctSwitchImage2.get(3).setVisible(true);
                                    }
                                    else
                                    {
                                        m_pJunctRoadImage2.setVisible(true);
                                        for ( int s = 0; s < m_pJunctSwitchImage2.size(); s++ )
                                            m_pJunctSwitchImage2.get(s).setVisible(false);
                                        m_pJunctSwitchImage2.get(1).setVisible(true);
                                    }
                                    break;
                                case 2:
                                    if (tmp.m_nConnectedRoadNum == 3)
                                    {
                                        m_pJunctRoadImage3.setVisible(false);
                                        for ( int s = 0; s < m_pJunctSwitchImage3.size(); s++ )
                                            m_pJunctSwitchImage3.get(s).setVisible(false);
                                        m_pJunctSwitchImage3.get(3).setVisible(true);
                                    }
                                    else
                                    {
                                        m_pJunctRoadImage3.setVisible(true);
                                        for ( int s = 0; s < m_pJunctSwitchImage3.size(); s++ )
                                            m_pJunctSwitchImage3.get(s).setVisible(false);
                                        m_pJunctSwitchImage3.get(1).setVisible(true);
                                    }
                                    break;
                                case 3:
                                    if (tmp.m_nConnectedRoadNum == 4)
                                    {
                                        m_pJunctRoadImage4.setVisible(false);
                                        for ( int s = 0; s < m_pJunctSwitchImage4.size(); s++ )
                                            m_pJunctSwitchImage4.get(s).setVisible(false);
                                        m_pJunctSwitchImage4.get(2).setVisible(true);
                                    }
                                    else
                                    {
                                        m_pJunctRoadImage4.setVisible(true);
                                        for ( int s = 0; s < m_pJunctSwitchImage4.size(); s++ )
                                            m_pJunctSwitchImage4.get(s).setVisible(false);
                                        m_pJunctSwitchImage4.get(0).setVisible(true);
                                    }
                                    break;
                                case 4:
                                    if (tmp.m_nConnectedRoadNum == 6)
                                    {
                                        m_pJunctRoadImage5.setVisible(false);
                                        for ( int s = 0; s < m_pJunctSwitchImage5.size(); s++ )
                                            m_pJunctSwitchImage5.get(s).setVisible(false);
                                        m_pJunctSwitchImage5.get(2).setVisible(true);
                                    }
                                    else
                                    {
                                        m_pJunctRoadImage5.setVisible(true);
                                        for ( int s = 0; s < m_pJunctSwitchImage5.size(); s++ )
                                            m_pJunctSwitchImage5.get(s).setVisible(false);
                                        m_pJunctSwitchImage5.get(0).setVisible(true);
                                    }
                                    break;
                                case 5:
                                    if (tmp.m_nConnectedRoadNum == 8)
                                    {
                                        m_pJunctRoadImage6.setVisible(false);
                                        for ( int s = 0; s < m_pJunctSwitchImage6.size(); s++ )
                                            m_pJunctSwitchImage6.get(s).setVisible(false);
                                        m_pJunctSwitchImage6.get(2).setVisible(true);
                                    }
                                    else
                                    {
                                        m_pJunctRoadImage6.setVisible(true);
                                        for ( int s = 0; s < m_pJunctSwitchImage6.size(); s++ )
                                            m_pJunctSwitchImage6.get(s).setVisible(false);
                                        m_pJunctSwitchImage6.get(0).setVisible(true);
                                    }
                                    break;
                                case 6:
                                    if (tmp.m_nConnectedRoadNum == 7)
                                    {
                                        m_pJunctRoadImage7.setVisible(false);
                                        for ( int s = 0; s < m_pJunctSwitchImage7.size(); s++ )
                                            m_pJunctSwitchImage7.get(s).setVisible(false);
                                        m_pJunctSwitchImage7.get(3).setVisible(true);
                                    }
                                    else
                                    {
                                        m_pJunctRoadImage7.setVisible(true);
                                        for ( int s = 0; s < m_pJunctSwitchImage7.size(); s++ )
                                            m_pJunctSwitchImage7.get(s).setVisible(false);
                                        m_pJunctSwitchImage7.get(1).setVisible(true);
                                    }
                                    break;
                                case 7:
                                    if (tmp.m_nConnectedRoadNum == 11)
                                    {
                                        m_pJunctRoadImage8.setVisible(false);
                                        for ( int s = 0; s < m_pJunctSwitchImage8.size(); s++ )
                                            m_pJunctSwitchImage8.get(s).setVisible(false);
                                        m_pJunctSwitchImage8.get(3).setVisible(true);
                                    }
                                    else
                                    {
                                        // When switch 8 is not on road 11, its connection is reset
                                        // to road 10 here before the default images are drawn.
                                        tmp.m_nConnectedRoadNum = 10;
                                        m_pJunctRoadImage8.setVisible(true);
                                        for ( int s = 0; s < m_pJunctSwitchImage8.size(); s++ )
                                            m_pJunctSwitchImage8.get(s).setVisible(false);
                                        m_pJunctSwitchImage8.get(1).setVisible(true);
                                    }
                                    break;
                            }
                        }
                        else
                        {
                            // A train is on the switch: lock it
                            tmp.m_bSwitch = false;
                            switch (j)
                            {
                                case 0:
                                    for ( int s = 0; s < m_pJunctSwitchImage1.size(); s++ )
                                        m_pJunctSwitchImage1.get(s).setVisible(false);
                                    m_pJunctSwitchImage1.get(5).setVisible(true);
                                    break;
                                case 1:
                                    for ( int s = 0; s < m_pJunctSwitchImage2.size(); s++ )
                                        m_pJunctSwitchImage2.get(s).setVisible(false);
                                    m_pJunctSwitchImage2.get(5).setVisible(true);
                                    break;
                                case 2:
                                    for ( int s = 0; s < m_pJunctSwitchImage3.size(); s++ )
                                        m_pJunctSwitchImage3.get(s).setVisible(false);
                                    m_pJunctSwitchImage3.get(5).setVisible(true);
                                    break;
                                case 3:
                                    for ( int s = 0; s < m_pJunctSwitchImage4.size(); s++ )
                                        m_pJunctSwitchImage4.get(s).setVisible(false);
                                    m_pJunctSwitchImage4.get(4).setVisible(true);
                                    break;
                                case 4:
                                    for ( int s = 0; s < m_pJunctSwitchImage5.size(); s++ )
                                        m_pJunctSwitchImage5.get(s).setVisible(false);
                                    m_pJunctSwitchImage5.get(4).setVisible(true);
                                    break;
                                case 5:
                                    for ( int s = 0; s < m_pJunctSwitchImage6.size(); s++ )
                                        m_pJunctSwitchImage6.get(s).setVisible(false);
                                    m_pJunctSwitchImage6.get(4).setVisible(true);
                                    break;
                                case 6:
                                    for ( int s = 0; s < m_pJunctSwitchImage7.size(); s++ )
                                        m_pJunctSwitchImage7.get(s).setVisible(false);
                                    m_pJunctSwitchImage7.get(5).setVisible(true);
                                    break;
                                case 7:
                                    for ( int s = 0; s < m_pJunctSwitchImage8.size(); s++ )
                                        m_pJunctSwitchImage8.get(s).setVisible(false);
                                    m_pJunctSwitchImage8.get(5).setVisible(true);
                                    break;
                            }
                            // Leaves the train loop, so a later train in the list that is clear of
                            // the switch cannot free it again in the same tick.
                            break;
                        }
                }
            }
            // Process Train Move Event
            for ( int i = 0; i < m_arrTrain.size(); i++)
            {
                Train temp = m_arrTrain.get(i);
                Train tail = null;
                // Road numbers are 1-based: road n is m_arrRoad.get(n - 1). The switch numbers
                // m_nSwitch1 and m_nSwitch2 follow the same rule with m_arrSwitch.
                RailRoad currentRoad = m_arrRoad.get(temp.m_nRoadNum-1);
                RailRoad currentRoad1 = null;
                // The head's current target turning point, copied so that it can be compared with
                // the head sprite's position.
                CGPoint currentTarTurnPoint = CGPoint.ccp(  currentRoad.m_arrTurningPoints.get(temp.m_nCurrentTargetTurningPointIdx).x,
                                                            currentRoad.m_arrTurningPoints.get(temp.m_nCurrentTargetTurningPointIdx).y );
                CGPoint currentTarTurnPoint1 = null;
                float rTarDist1=0.0f;
                // The straight-line distance from the head sprite to its target. It decides both
                // whether the target is reached and the direction of the step.
                float rTarDist = (float)Math.sqrt(
                        Math.pow( currentTarTurnPoint.x - temp.m_uiTrainImage.getPosition().x, 2) +
                        Math.pow( currentTarTurnPoint.y - temp.m_uiTrainImage.getPosition().y, 2) ) ;
                // A yellow train's tail is a second Train with its own road, target index and
                // direction. The tail follows the track on its own, so it can be on a different
                // road from the head.
                if ( temp.m_nTrainType == Global.TRAIN_TYPE.YELLOW_TRAIN)
                {
                    tail = temp.tail;
                    currentRoad1 = m_arrRoad.get(tail.m_nRoadNum - 1);
                    currentTarTurnPoint1 = CGPoint.ccp(currentRoad1.m_arrTurningPoints.get(tail.m_nCurrentTargetTurningPointIdx).x,
                            currentRoad1.m_arrTurningPoints.get(tail.m_nCurrentTargetTurningPointIdx).y);
                    rTarDist1 = (float) Math.sqrt(
                            Math.pow(currentTarTurnPoint1.x - tail.m_uiTrainImage.getPosition().x, 2) +
                                    Math.pow(currentTarTurnPoint1.y - tail.m_uiTrainImage.getPosition().y, 2));
                }
                // A target counts as reached when it is within one step. For example, with a speed
                // of 6 and a distance of 4.5, the sprite is placed exactly on the point instead of
                // overshooting it.
                if ( rTarDist <= temp.m_rSpeed  || (temp.m_nTrainType == Global.TRAIN_TYPE.YELLOW_TRAIN && rTarDist1 <= temp.m_rSpeed ) )
                {
                    if ( temp.m_nTrainType != Global.TRAIN_TYPE.YELLOW_TRAIN ) {
                        temp.m_uiTrainImage.setPosition(currentTarTurnPoint.x, currentTarTurnPoint.y);
                    }
                    else{
                        // When the tail is within a step, only the tail is snapped this tick;
                        // otherwise the head is.
                        if (rTarDist1 <= temp.m_rSpeed)
                            tail.m_uiTrainImage.setPosition(currentTarTurnPoint1.x, currentTarTurnPoint1.y);
                        else
                            temp.m_uiTrainImage.setPosition(currentTarTurnPoint.x, currentTarTurnPoint.y);
                    }

                    // The condition reduces to: a yellow train whose head is not within one step
                    // of its target. In that case the tail advances to its next target; in every
                    // other case the head does.
                    if ( temp.m_nTrainType == Global.TRAIN_TYPE.YELLOW_TRAIN && !(  temp.m_nTrainType == Global.TRAIN_TYPE.YELLOW_TRAIN &&  rTarDist <= temp.m_rSpeed))
                    {
                        if (tail.m_bTrainDirect) {
                            tail.m_nCurrentTargetTurningPointIdx++;
                            if (tail.m_nCurrentTargetTurningPointIdx >= currentRoad1.m_arrTurningPoints.size()) {
                                // At the end of entry road 13, 14 or 15 the train moves onto road
                                // 2, 3 or 4 and aims at point 1. The checks are separate ifs but
                                // cannot chain, because the new numbers 2, 3 and 4 never equal 14
                                // or 15.
                                if (tail.m_nRoadNum == 13 || tail.m_nRoadNum == 14 || tail.m_nRoadNum == 15) {
                                    if (tail.m_nRoadNum == 13) {
                                        tail.m_nRoadNum = 2;
                                        tail.m_nCurrentTargetTurningPointIdx = 1;
                                    }
                                    if (tail.m_nRoadNum == 14) {
                                        tail.m_nRoadNum = 3;
                                        tail.m_nCurrentTargetTurningPointIdx = 1;
                                    }
                                    if (tail.m_nRoadNum == 15) {
                                        tail.m_nRoadNum = 4;
                                        tail.m_nCurrentTargetTurningPointIdx = 1;
                                    }
                                } else {
                                    // The tail uses the same switch rule as the head further down:
                                    // a road that feeds the switch follows its connection, and a
                                    // branch road passes only when the switch points to it.
                                    RoadSwitch currentTarSwitch1 = m_arrSwitch.get(currentRoad1.m_nSwitch2 - 1);
                                    if (currentRoad1.m_fToSwitchDirect2) {
                                        tail.m_nRoadNum = currentTarSwitch1.m_nConnectedRoadNum;
                                        RailRoad currentRoad11 = m_arrRoad.get(tail.m_nRoadNum - 1);
                                        if (currentTarSwitch1.m_nIdx == currentRoad11.m_nSwitch1) {
                                            tail.m_nCurrentTargetTurningPointIdx = 0;
                                            tail.m_bTrainDirect = true;
                                        } else {
                                            tail.m_nCurrentTargetTurningPointIdx = currentRoad11.m_arrTurningPoints.size() - 1;
                                            tail.m_bTrainDirect = false;
                                        }
                                    } else {
                                        if (currentTarSwitch1.m_nConnectedRoadNum == tail.m_nRoadNum) {
                                            tail.m_nRoadNum = currentTarSwitch1.m_nRoadNum;
                                            currentRoad1 = m_arrRoad.get(tail.m_nRoadNum - 1);
                                            if (currentTarSwitch1.m_nIdx == currentRoad1.m_nSwitch1) {
                                                tail.m_nCurrentTargetTurningPointIdx = 0;
                                                tail.m_bTrainDirect = true;
                                            } else {
                                                tail.m_nCurrentTargetTurningPointIdx = currentRoad1.m_arrTurningPoints.size() - 1;
                                                tail.m_bTrainDirect = false;
                                            }
                                        } else {
                                            // The branch is not connected, so the index is moved
                                            // back to the road's last point and the tail holds
                                            // there. continue skips the rest of this train's work
                                            // for the tick.
                                            tail.m_nCurrentTargetTurningPointIdx--;
                                            continue;
                                        }
                                    }
                                }
                            }
                        }else{
                            // Moving backward, the target index falls. Dropping below 0 means the
                            // start of the road has been reached, where switch m_nSwitch1 decides
                            // the next road.
                            tail.m_nCurrentTargetTurningPointIdx--;
                            if (tail.m_nCurrentTargetTurningPointIdx < 0) {
                                if (tail.m_nRoadNum == 13 || tail.m_nRoadNum == 14 || tail.m_nRoadNum == 15) {
                                    tail.m_bTrainDirect = true;
                                    tail.m_nCurrentTargetTurningPointIdx = 1;
                                    return;
                                } else {
                                    RoadSwitch currentTarSwitch1 = m_arrSwitch.get(currentRoad1.m_nSwitch1 - 1);
                                    if (currentRoad1.m_fToSwitchDirect1) {
                                        tail.m_nRoadNum = currentTarSwitch1.m_nConnectedRoadNum;
                                        RailRoad currentRoad11 = m_arrRoad.get(tail.m_nRoadNum - 1);
                                        if (currentTarSwitch1.m_nIdx == currentRoad11.m_nSwitch1) {
                                            tail.m_nCurrentTargetTurningPointIdx = 0;
                                            tail.m_bTrainDirect = true;
                                        } else {
                                            tail.m_nCurrentTargetTurningPointIdx = currentRoad11.m_arrTurningPoints.size() - 1;
                                            tail.m_bTrainDirect = false;
                                        }
                                    } else {
                                        if (currentTarSwitch1.m_nConnectedRoadNum == tail.m_nRoadNum) {
                                            tail.m_nRoadNum = currentTarSwitch1.m_nRoadNum;
                                            RailRoad currentRoad11 = m_arrRoad.get(tail.m_nRoadNum - 1);
                                            if (currentTarSwitch1.m_nIdx == currentRoad11.m_nSwitch1) {
                                                tail.m_nCurrentTargetTurningPointIdx = 0;
                                                tail.m_bTrainDirect = true;
                                            } else {
                                                tail.m_nCurrentTargetTurningPointIdx = currentRoad11.m_arrTurningPoints.size() - 1;
                                                tail.m_bTrainDirect = false;
                                            }
                                        } else {
                                            // The branch is not connected, so the index goes back
                                            // to 0 and the tail holds at the road's first point.
                                            tail.m_nCurrentTargetTurningPointIdx++;
                                            continue;
                                        }
                                    }
                                }
                            }
                        }
                    }else {
                        if (temp.m_bTrainDirect) {
                            temp.m_nCurrentTargetTurningPointIdx++;
                            if (temp.m_nCurrentTargetTurningPointIdx >= currentRoad.m_arrTurningPoints.size()) {
                                // The same entry-road handoff as for the tail: 13 to 2, 14 to 3,
                                // 15 to 4, each starting at point 1.
                                if (temp.m_nRoadNum == 13 || temp.m_nRoadNum == 14 || temp.m_nRoadNum == 15) {
                                    if (temp.m_nRoadNum == 13) {
                                        temp.m_nRoadNum = 2;
                                        temp.m_nCurrentTargetTurningPointIdx = 1;
                                    }
                                    if (temp.m_nRoadNum == 14) {
                                        temp.m_nRoadNum = 3;
                                        temp.m_nCurrentTargetTurningPointIdx = 1;
                                    }
                                    if (temp.m_nRoadNum == 15) {
                                        temp.m_nRoadNum = 4;
                                        temp.m_nCurrentTargetTurningPointIdx = 1;
                                    }
                                } else {
                                    // At the far end the train meets switch m_nSwitch2. If
                                    // m_fToSwitchDirect2 is set, the road feeds the switch and the
                                    // train takes whatever road the switch is connected to.
                                    // Otherwise this road is a branch, and it passes onto the
                                    // switch's m_nRoadNum only when the switch is connected to it.
                                    RoadSwitch currentTarSwitch = m_arrSwitch.get(currentRoad.m_nSwitch2 - 1);
                                    if (currentRoad.m_fToSwitchDirect2) {
                                        temp.m_nRoadNum = currentTarSwitch.m_nConnectedRoadNum;
                                        RailRoad currentRoad2 = m_arrRoad.get(temp.m_nRoadNum - 1);
                                        // On the new road, entering at its m_nSwitch1 end means
                                        // starting at index 0 moving forward. Entering at the
                                        // other end means starting at the last index moving
                                        // backward.
                                        if (currentTarSwitch.m_nIdx == currentRoad2.m_nSwitch1) {
                                            temp.m_nCurrentTargetTurningPointIdx = 0;
                                            temp.m_bTrainDirect = true;
                                        } else {
                                            temp.m_nCurrentTargetTurningPointIdx = currentRoad2.m_arrTurningPoints.size() - 1;
                                            temp.m_bTrainDirect = false;
                                        }
                                    } else {
                                        if (currentTarSwitch.m_nConnectedRoadNum == temp.m_nRoadNum) {
                                            temp.m_nRoadNum = currentTarSwitch.m_nRoadNum;
                                            currentRoad = m_arrRoad.get(temp.m_nRoadNum - 1);
                                            if (currentTarSwitch.m_nIdx == currentRoad.m_nSwitch1) {
                                                temp.m_nCurrentTargetTurningPointIdx = 0;
                                                temp.m_bTrainDirect = true;
                                            } else {
                                                temp.m_nCurrentTargetTurningPointIdx = currentRoad.m_arrTurningPoints.size() - 1;
                                                temp.m_bTrainDirect = false;
                                            }
                                        } else {
                                            // The branch is not connected, so the index goes back
                                            // to the last point and the train waits at the switch
                                            // until the player sets it this way.
                                            temp.m_nCurrentTargetTurningPointIdx--;
                                            continue;
                                        }
                                    }
                                }
                            }
                        }else{
                            // A head moving backward reaches the start of its road once the index
                            // drops below 0; the switch at that end then decides where it goes.
                            temp.m_nCurrentTargetTurningPointIdx--;
                            if (temp.m_nCurrentTargetTurningPointIdx < 0) {
                                if (temp.m_nRoadNum == 13 || temp.m_nRoadNum == 14 || temp.m_nRoadNum == 15) {
                                    temp.m_bTrainDirect = true;
                                    temp.m_nCurrentTargetTurningPointIdx = 1;
                                    return;
                                } else {
                                    RoadSwitch currentTarSwitch = m_arrSwitch.get(currentRoad.m_nSwitch1 - 1);
                                    if (currentRoad.m_fToSwitchDirect1) {
                                        temp.m_nRoadNum = currentTarSwitch.m_nConnectedRoadNum;
                                        RailRoad currentRoad2 = m_arrRoad.get(temp.m_nRoadNum - 1);
                                        if (currentTarSwitch.m_nIdx == currentRoad2.m_nSwitch1) {
                                            temp.m_nCurrentTargetTurningPointIdx = 0;
                                            temp.m_bTrainDirect = true;
                                        } else {
                                            temp.m_nCurrentTargetTurningPointIdx = currentRoad2.m_arrTurningPoints.size() - 1;
                                            temp.m_bTrainDirect = false;
                                            // When the head enters the new road at its far end,
                                            // moving backward, the yellow tail's direction is also
                                            // set to backward.
                                            if (temp.m_nTrainType == Global.TRAIN_TYPE.YELLOW_TRAIN)
                                                tail.m_bTrainDirect = false;
                                        }
                                    } else {
                                        if (currentTarSwitch.m_nConnectedRoadNum == temp.m_nRoadNum) {
                                            temp.m_nRoadNum = currentTarSwitch.m_nRoadNum;
                                            RailRoad currentRoad2 = m_arrRoad.get(temp.m_nRoadNum - 1);
                                            if (currentTarSwitch.m_nIdx == currentRoad2.m_nSwitch1) {
                                                temp.m_nCurrentTargetTurningPointIdx = 0;
                                                temp.m_bTrainDirect = true;
                                            } else {
                                                temp.m_nCurrentTargetTurningPointIdx = currentRoad2.m_arrTurningPoints.size() - 1;
                                                temp.m_bTrainDirect = false;
                                            }
                                        } else {
                                            temp.m_nCurrentTargetTurningPointIdx++;
                                            continue;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else {
                    // Moves the sprite one step toward the target. In this branch the distance is
                    // greater than the speed, so it is above zero whenever the speed is. For
                    // example, with a speed of 6 and an offset of (30, 40), the distance is 50 and
                    // the step is (3.6, 4.8).
                    float rSpeedX = 0.0f;
                    float rSpeedY = 0.0f;

                    if (temp.m_nTrainType != Global.TRAIN_TYPE.YELLOW_TRAIN) {
                        rSpeedX = temp.m_rSpeed * (currentTarTurnPoint.x - temp.m_uiTrainImage.getPosition().x) / rTarDist;
                        rSpeedY = temp.m_rSpeed * (currentTarTurnPoint.y - temp.m_uiTrainImage.getPosition().y) / rTarDist;
                        // acos of dx/dist gives 0 to 180 degrees, which is scaled to degrees,
                        // negated and added to the train's base rotation. For example, an offset
                        // of (3, −4) gives acos(0.6) ≈ 53.13°, so the rotation is base − 53.13 and
                        // is then negated on the next line because dy is negative.
                        temp.m_uiTrainImage.setRotation((float) (temp.m_nInitTrainRotation + Math.acos((currentTarTurnPoint.x - temp.m_uiTrainImage.getPosition().x) / rTarDist) / Math.PI * (-180)));
                        if ((currentTarTurnPoint.y - temp.m_uiTrainImage.getPosition().y) < 0) {
                            temp.m_uiTrainImage.setRotation(-1.0f * temp.m_uiTrainImage.getRotation());
                        }
                        temp.m_uiTrainImage.setPosition(temp.m_uiTrainImage.getPosition().x + rSpeedX, temp.m_uiTrainImage.getPosition().y + rSpeedY);
                        // The danger marker follows the head. A separate tail image, if there is
                        // one, moves by the same step.
                        temp.m_pDangerImage.setPosition(temp.m_uiTrainImage.getPosition().x, temp.m_uiTrainImage.getPosition().y);
                        if (temp.m_uiTrainTailImage != null)
                            temp.m_uiTrainTailImage.setPosition(temp.m_uiTrainTailImage.getPosition().x + rSpeedX, temp.m_uiTrainTailImage.getPosition().y + rSpeedY);
                    }else{
                        rSpeedX = temp.m_rSpeed * (currentTarTurnPoint.x - temp.m_uiTrainImage.getPosition().x) / rTarDist;
                        rSpeedY = temp.m_rSpeed * (currentTarTurnPoint.y - temp.m_uiTrainImage.getPosition().y) / rTarDist;
                        temp.m_uiTrainImage.setRotation((float) (temp.m_nInitTrainRotation + Math.acos((currentTarTurnPoint.x - temp.m_uiTrainImage.getPosition().x) / rTarDist) / Math.PI * (-180)));
                        if ((currentTarTurnPoint.y - temp.m_uiTrainImage.getPosition().y) < 0) {
                            temp.m_uiTrainImage.setRotation(-1.0f * temp.m_uiTrainImage.getRotation());
                        }
                        temp.m_uiTrainImage.setPosition(temp.m_uiTrainImage.getPosition().x + rSpeedX, temp.m_uiTrainImage.getPosition().y + rSpeedY);
                        temp.m_pDangerImage.setPosition(temp.m_uiTrainImage.getPosition().x, temp.m_uiTrainImage.getPosition().y);
                        if (temp.m_uiTrainTailImage != null)
                            temp.m_uiTrainTailImage.setPosition(temp.m_uiTrainTailImage.getPosition().x + rSpeedX, temp.m_uiTrainTailImage.getPosition().y + rSpeedY);

                        // The same step and heading calculation for the tail, using its own target
                        // and distance. The base rotation is taken from the head.
                        rSpeedX = tail.m_rSpeed * (currentTarTurnPoint1.x - tail.m_uiTrainImage.getPosition().x) / rTarDist1;
                        rSpeedY = tail.m_rSpeed * (currentTarTurnPoint1.y - tail.m_uiTrainImage.getPosition().y) / rTarDist1;
                        tail.m_uiTrainImage.setRotation((float) (temp.m_nInitTrainRotation + Math.acos((currentTarTurnPoint1.x - tail.m_uiTrainImage.getPosition().x) / rTarDist1) / Math.PI * (-180)));
                        if ((currentTarTurnPoint1.y - tail.m_uiTrainImage.getPosition().y) < 0) {
                            tail.m_uiTrainImage.setRotation(-1.0f * tail.m_uiTrainImage.getRotation());
                        }
                        tail.m_uiTrainImage.setPosition(tail.m_uiTrainImage.getPosition().x + rSpeedX, tail.m_uiTrainImage.getPosition().y + rSpeedY);
                        if ( tail.m_pDangerImage != null )
                            tail.m_pDangerImage.setPosition(tail.m_uiTrainImage.getPosition().x, tail.m_uiTrainImage.getPosition().y);
                        if ( tail.m_uiTrainTailImage != null )
                            tail.m_uiTrainTailImage.setPosition(tail.m_uiTrainTailImage.getPosition().x + rSpeedX, tail.m_uiTrainTailImage.getPosition().y + rSpeedY);
                    }
                }

                // Check if this is a dangerous status
                temp.m_bDangerous = false;
                // Compares this train's head with the head of every other train. Being within
                // DISTANCE_LIMIT only marks danger; a crash also requires overlapping rectangles
                // on the same road.
                for ( int j = 0; j < m_arrTrain.size(); j++ )
                {
                    if ( j == i ) continue;
                    Train tmp = m_arrTrain.get(j);
                    float dist = (float) Math.pow( Math.pow(temp.m_uiTrainImage.getPosition().x - tmp.m_uiTrainImage.getPosition().x, 2 ) +
                                                   Math.pow(temp.m_uiTrainImage.getPosition().y - tmp.m_uiTrainImage.getPosition().y, 2),  0.5);
                    if ( dist <= Global.DISTANCE_LIMIT )  {
                        temp.m_bDangerous = true;
                        // The horn plays once for each close pair on every tick while the pair
                        // stays close.
                        playSound( Global.SOUND_TYPE.HORN_SOUND );
                        // A crash is either two heads overlapping on the same road, or this yellow
                        // train's tail overlapping another train's head on the tail's road.
                        if ( (temp.m_nRoadNum == tmp.m_nRoadNum && CGRect.intersects( getRectOfSprite(temp.m_uiTrainImage), getRectOfSprite(tmp.m_uiTrainImage) )) ||
                                (temp.m_nTrainType == Global.TRAIN_TYPE.YELLOW_TRAIN && temp.tail.m_nRoadNum == tmp.m_nRoadNum && CGRect.intersects( getRectOfSprite(temp.tail.m_uiTrainImage), getRectOfSprite(tmp.m_uiTrainImage) ) )){
                            playSound( Global.SOUND_TYPE.CRASH_SOUND );
                            // Stops future ticks. The rest of this tick still runs, so the
                            // remaining trains in the list are still processed once more.
                            this.unschedule("onTimer");

                            // New game Over Page
                            CCSprite gameOverSprite = CCSprite.sprite("train/gfx/gameOverMenu.png");
                            gameOverSprite.setScaleX( g_fScaleX );
                            gameOverSprite.setScaleY( g_fScaleY );
                            gameOverSprite.setPosition( camera_width / 2, camera_height/ 2 );
                            this.addChild( gameOverSprite, 4 );

                            // The game-over button uses the same image and callback as the pause
                            // menu's menu button, so it saves the scores and returns to MainScene.
                            CCMenuItemImage goMenu = CCMenuItemImage.item( "train/gfx/gamePausedMenuMenuPressed.png",
                                                                     "train/gfx/gamePausedMenuMenuPressed.png",
                                                               this, "onMenu" );
                            goMenu.setScaleX( g_fScaleX );
                            goMenu.setScaleY( g_fScaleY );
                            goMenu.setPosition( camera_width / 2, camera_height*0.9f / 2);
                            CCMenu menu = CCMenu.menu(goMenu);
                            menu.setPosition(0.0f, 0.0f);
                            this.addChild(menu, 4);

                            // Blocks any further touches on switches and trains, and makes onPause
                            // do nothing.
                            m_fGameOver = true;
                        }
                    }
                }
                // The marker's visibility is reset on every tick, so it disappears as soon as no
                // other train is within the limit.
                if ( temp.m_bDangerous )
                    temp.m_pDangerImage.setVisible(true);
                else
                    temp.m_pDangerImage.setVisible(false);

                // Check If arriving at station
                CGRect tmpRedStRec = CGRect.make(m_pRedStationImage.getPosition().x,
                                                 camera_height-(m_pRedStationImage.getPosition().y + m_pRedStationImage.getContentSize().getHeight()*g_fScaleY/6),
                                                 m_pRedStationImage.getContentSize().getWidth()*g_fScaleX/2,
                                                 m_pRedStationImage.getContentSize().getHeight()*g_fScaleY/3);
                // Each station rectangle uses top-down Y, like getRectOfSprite. It covers the
                // middle third of the station's scaled height and half its scaled width: for
                // yellow, from the left edge to the centre; for red and blue, from the centre to
                // the right edge.
                CGRect tmpYellStRec = CGRect.make(m_pYellowStationImage.getPosition().x - m_pYellowStationImage.getContentSize().getWidth()*g_fScaleX/2,
                                                  camera_height-(m_pYellowStationImage.getPosition().y + m_pYellowStationImage.getContentSize().getHeight()*g_fScaleY/6),
                                                  m_pYellowStationImage.getContentSize().getWidth()*g_fScaleX/2,
                                                  m_pYellowStationImage.getContentSize().getHeight()*g_fScaleY/3);
                CGRect tmpBlueStRec = CGRect.make(m_pBlueStationImage.getPosition().x,
                                                  camera_height-(m_pBlueStationImage.getPosition().y + m_pBlueStationImage.getContentSize().getHeight()*g_fScaleY/6),
                                                  m_pBlueStationImage.getContentSize().getWidth()*g_fScaleX/2,
                                                  m_pBlueStationImage.getContentSize().getHeight()*g_fScaleY/3);

                // The head position is flipped to top-down Y before the test. Only a train of the
                // station's own colour arrives there.
                if ( temp.m_nTrainType == Global.TRAIN_TYPE.RED_TRAIN && CGRect.containsPoint(tmpRedStRec, CGPoint.ccp( temp.m_uiTrainImage.getPosition().x, camera_height - temp.m_uiTrainImage.getPosition().y )) )
                {
                    removeChild(temp.m_uiTrainImage, true);
                    removeChild(temp.m_pDangerImage, true);
                    // Removing the train shifts the later trains down by one, so i is decremented
                    // to visit the train that has moved into slot i.
                    m_arrTrain.remove(i); i--;
                    Global.g_nGameScore++;
                    Global.g_nTotalArrivals++;
                    CCSprite scoreSprite = CCSprite.sprite("train/gfx/arrivalRed.png");
                    scoreSprite.setScaleX( 2*g_fScaleX );
                    scoreSprite.setScaleY( 2*g_fScaleY );
                    scoreSprite.setPosition( m_pRedStationImage.getPosition().x, m_pRedStationImage.getPosition().y );
                    // The arrival badge fades in over 0.8 s and out over 0.7 s. After the sequence
                    // it stays attached at zero opacity.
                    scoreSprite.setOpacity(0);
                    CCIntervalAction action1 = CCFadeIn.action_3(0.8f);
                    CCIntervalAction action2 = CCFadeOut.action_3(0.7f);
                    this.addChild(scoreSprite, 5);
                    scoreSprite.runAction( CCSequence.actions(action1, action2) );
                    playSound(Global.SOUND_TYPE.RED_DING_SOUND);
                }
                // When a yellow train's head enters its station, the head is hidden; the train
                // stays in play until the tail arrives too.
                if ( temp.m_nTrainType == Global.TRAIN_TYPE.YELLOW_TRAIN && CGRect.containsPoint(tmpYellStRec, CGPoint.ccp(temp.m_uiTrainImage.getPosition().x, camera_height - temp.m_uiTrainImage.getPosition().y)) ) {
                    temp.m_uiTrainImage.setVisible(false);
                }
                // Once the tail is in the yellow station, both sprites and the marker are removed.
                // A yellow train is worth 2 points and 2 arrivals, and it adds 1 to the carriage
                // count.
                if ( temp.m_nTrainType == Global.TRAIN_TYPE.YELLOW_TRAIN && CGRect.containsPoint(tmpYellStRec, CGPoint.ccp(temp.tail.m_uiTrainImage.getPosition().x, camera_height - temp.tail.m_uiTrainImage.getPosition().y)) )
                {
                    removeChild(temp.m_uiTrainImage, true);
                    removeChild(temp.tail.m_uiTrainImage, true);
                    removeChild(temp.m_pDangerImage, true);
                    m_arrTrain.remove(i); i--;
                    playSound(Global.SOUND_TYPE.YELL_DING_SOUND);
                    Global.g_nGameScore += 2 ;
                    Global.g_nTotalArrivals += 2;
                    Global.g_nTotalCarriages++;
                    CCSprite scoreSprite = CCSprite.sprite("train/gfx/arrivalYellow.png");
                    scoreSprite.setScaleX( 2 * g_fScaleX );
                    scoreSprite.setScaleY( 2 * g_fScaleY );
                    scoreSprite.setPosition(m_pYellowStationImage.getPosition().x, m_pYellowStationImage.getPosition().y);
                    scoreSprite.setOpacity(0);
                    CCIntervalAction action1 = CCFadeIn.action_3(0.8f);
                    CCIntervalAction action2 = CCFadeOut.action_3(0.7f);
                    this.addChild(scoreSprite, 5);
                    scoreSprite.runAction(CCSequence.actions(action1, action2));
                }
                // Blue arrival, scored like red: 1 point and 1 arrival.
                if ( temp.m_nTrainType == Global.TRAIN_TYPE.BLUE_TRAIN && CGRect.containsPoint(tmpBlueStRec, CGPoint.ccp(temp.m_uiTrainImage.getPosition().x, camera_height - temp.m_uiTrainImage.getPosition().y)) )
                {
                    removeChild(temp.m_uiTrainImage, true);
                    removeChild(temp.m_pDangerImage, true);
                    m_arrTrain.remove(i); i--;
                    Global.g_nGameScore++;
                    Global.g_nTotalArrivals++;
                    CCSprite scoreSprite = CCSprite.sprite("train/gfx/arrivalBlue.png");
                    scoreSprite.setScaleX( 2 * g_fScaleX );
                    scoreSprite.setScaleY( 2 * g_fScaleY );
                    scoreSprite.setPosition(m_pBlueStationImage.getPosition().x, m_pBlueStationImage.getPosition().y);
                    scoreSprite.setOpacity(0);
                    CCIntervalAction action1 = CCFadeIn.action_3(0.8f);
                    CCIntervalAction action2 = CCFadeOut.action_3(0.7f);
                    this.addChild(scoreSprite, 5);
                    scoreSprite.runAction( CCSequence.actions(action1, action2) );
                    playSound(Global.SOUND_TYPE.BLUE_DING_SOUND);
                }
            }
        }

        /**
         * Picks the colour from the same 0–99 mod 3 draw (0 red, 1 blue, 2 yellow) and puts the
         * train on entry road nRoadIdx + 13, so 13, 14 or 15. The train is drawn at z 3 above its
         * danger marker at z 2, and a yellow train's tail sprite is added as well.
         */
        public void CreateTrainObject(int nRoadIdx) {
            
            Global.TRAIN_TYPE tmpType;
            int nTrainTypeIdx = (int)((Math.random() * 100) % 3);
            
            if (nTrainTypeIdx == 0)
                tmpType = Global.TRAIN_TYPE.RED_TRAIN;
            else if (nTrainTypeIdx == 1)
                tmpType =  Global.TRAIN_TYPE.BLUE_TRAIN;
            else
                tmpType = Global.TRAIN_TYPE.YELLOW_TRAIN;
            
            Train temp = new Train();
            
            temp.createTrainWithType(tmpType, nRoadIdx + 13, g_fScaleX, g_fScaleY);
            
            m_arrTrain.add(temp);
            
            addChild(temp.m_uiTrainImage, 3);
            addChild(temp.m_pDangerImage, 2);
           
            
            if(temp.tail != null && temp.tail.m_uiTrainImage != null)
            {
            	addChild(temp.tail.m_uiTrainImage, 3);
            }
        }
        
        /**
         * Creates the music player and starts it looping when the sound flag is 1, then loads the
         * nine effects into a SoundPool. SoundPool loads in the background, so a sound played
         * before its load finishes may be silent.
         */
        public void loadSound() {
    		m_pMusicPlayer = MediaPlayer.create(CCDirector.sharedDirector().getActivity(), R.raw.royalbananamono);
    		if (Global.g_nSoundCheckFlag == 1) {
    			m_pMusicPlayer.start();
    			m_pMusicPlayer.setLooping(true);
    		}
    		
    		// A pool with one stream plays only one effect at a time.
    		m_Sound = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    		
    		// The array order must match the order of SOUND_TYPE, because playSound turns a type's
    		// ordinal straight into an index here.
    		m_nSoundArray = new int[9];
    		m_nSoundArray[0] = m_Sound.load(CCDirector.sharedDirector().getActivity(), R.raw.flipswitch, 1);
    		m_nSoundArray[1] = m_Sound.load(CCDirector.sharedDirector().getActivity(), R.raw.changedirection, 1);
    		m_nSoundArray[2] = m_Sound.load(CCDirector.sharedDirector().getActivity(), R.raw.crash, 1);
    		m_nSoundArray[3] = m_Sound.load(CCDirector.sharedDirector().getActivity(), R.raw.dinglingblue, 1);
    		m_nSoundArray[4] = m_Sound.load(CCDirector.sharedDirector().getActivity(), R.raw.dinglingred, 1);
    		m_nSoundArray[5] = m_Sound.load(CCDirector.sharedDirector().getActivity(), R.raw.dinglingyellow, 1);
    		m_nSoundArray[6] = m_Sound.load(CCDirector.sharedDirector().getActivity(), R.raw.warning, 1);
    		m_nSoundArray[7] = m_Sound.load(CCDirector.sharedDirector().getActivity(), R.raw.whistle, 1);
    		m_nSoundArray[8] = m_Sound.load(CCDirector.sharedDirector().getActivity(), R.raw.horn, 1);
    		
     	}
    	
    	/**
    	 * Returns at once when sound is off. Otherwise it plays at full volume on both channels,
    	 * at priority 0, with no looping and at normal speed.
    	 */
    	public void playSound(Global.SOUND_TYPE aType) {
    		if (Global.g_nSoundCheckFlag == 0) return;
    		
    		int nIdx = 0;
    		
    		// Each case n leads to index n − 1, so the first nine types play the index equal to
    		// their ordinal. For example, ordinal 2 gives case 3, which plays index 2. A tenth
    		// type would fall through to default and play index 0.
    		switch (soundTypeCases()[aType.ordinal()])
    		{
    			case 1:
    				nIdx = 0;
    				break;
    				
    			case 2:
    				nIdx = 1;
    				break;
    				
    			case 3:
    				nIdx = 2;
    				break;
    				
    			case 4:
    				nIdx = 3;
    				break;
    				
    			case 5:
    				nIdx = 4;
    				break;
    			
    			case 6:
    				nIdx = 5;
    				break;
    				
    			case 7:
    				nIdx = 6;
    				break;
    				
    			case 8:
    				nIdx = 7;
    				break;
    				
    			case 9:
    				nIdx = 8;
    				break;
    				
    			default:
    				break;
    		}
    		m_Sound.play(m_nSoundArray[nIdx], 1, 1, 0, 0, 1);
    	}
    	
        /**
         * Returns the sprite's scaled, axis-aligned box in top-down Y. Since g_fScaleY is
         * camera_height / 1024, the term 1024 × g_fScaleY equals camera_height; for example, 1024
         * × 1.25 = 1280.
         */
        public CGRect getRectOfSprite(CCSprite aSprite)
        {
            // In Cocos2D the (0, 0) point is bottom-left, so the Y value is flipped here.
        	
        	// Calculate Real Rect Of Sprite
        	CGRect tmpRect = CGRect.make(aSprite.getPosition().x - (aSprite.getContentSize().getWidth() * aSprite.getScaleX() / 2.0f), 
		        						 1024.0f * g_fScaleY - aSprite.getPosition().y - (aSprite.getContentSize().getHeight() * aSprite.getScaleY() / 2.0f), 
		        						 (aSprite.getContentSize().getWidth() * aSprite.getScaleX()), 
		        						 (aSprite.getContentSize().getHeight() * aSprite.getScaleY()));
        	
        	// Just Sin(90 degree) = 1;
        	// To Reduce Cost, only check whether the sprite is turned by about 90 degrees.
        	if (Math.abs(Math.sin(aSprite.getRotation() / 180.0f * Math.PI)) >= 0.9f)
        	{
        		// |sin| ≥ 0.9 holds for rotations from about 64.2° to 115.8°, and the same band
        		// near 270°. In that range the width and height are swapped, so a 40x20 sprite
        		// turned 90° yields a box 20 wide and 40 tall.
        		tmpRect = CGRect.make(aSprite.getPosition().x - (aSprite.getContentSize().getHeight() * aSprite.getScaleY() / 2.0f), 
        							  1024.0f * g_fScaleY - aSprite.getPosition().y - (aSprite.getContentSize().getWidth() * aSprite.getScaleX() / 2.0f), 
        							  (aSprite.getContentSize().getHeight() * aSprite.getScaleY()), 
        							  (aSprite.getContentSize().getWidth() * aSprite.getScaleX()));
        	}
        	
        	return tmpRect;
        }

		/**
		 * At most one action per touch, tried in order: switches 1 to 8, the speed-up sprite, then
		 * the trains. Every path returns true.
		 */
		@Override
		public boolean ccTouchesBegan(MotionEvent event) {
			/** get the position of the touch*/
			CGPoint touch = CGPoint.ccp(event.getX(), event.getY());
			// convertToGL turns the view's top-down touch point into bottom-up GL coordinates. The
			// next line flips it back with camera_height to match getRectOfSprite.
			touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(touch.x,touch.y));

			touch.y = camera_height - touch.y;
			// Nothing responds while the game is over or paused.
			if(m_fGameOver == false){
				// Frame 0 is used as the hit area for each switch. All six frames share one
				// position, so the test does not depend on which frame is showing.
				if(CGRect.containsPoint(getRectOfSprite(m_pJunctSwitchImage1.get(0)), touch)){
					// The flip sound plays even when the switch is locked.
					playSound(Global.SOUND_TYPE.FLIP_SOUND);
					RoadSwitch tmpSwitch = m_arrSwitch.get(0);
					// Only a free switch toggles. A touch on a locked switch does nothing and
					// never reaches the train check, because the else-if chain has already
					// matched.
					if(tmpSwitch.m_bSwitch){
						// Each switch alternates between two roads: switch 1 between 9 and 1, 2
						// between 12 and 2, 3 between 11 and 3, 4 between 5 and 4, 5 between 10
						// and 6, 6 between 7 and 8, 7 between 8 and 7, and 8 between 10 and 11.
						// The images set here match what onTimer draws for the same state.
						if(tmpSwitch.m_nConnectedRoadNum==9){
							tmpSwitch.m_nConnectedRoadNum = 1;
							m_pJunctRoadImage1.setVisible(false);
							for(int s=0; s<m_pJunctSwitchImage1.size(); s++){
								m_pJunctSwitchImage1.get(s).setVisible(false);
							}
							m_pJunctSwitchImage1.get(3).setVisible(true);
						}
						else{
							tmpSwitch.m_nConnectedRoadNum = 9;
							for(int s=0; s<m_pJunctSwitchImage1.size(); s++){
								m_pJunctSwitchImage1.get(s).setVisible(false);
							}
							m_pJunctSwitchImage1.get(1).setVisible(true);
							m_pJunctRoadImage1.setVisible(true);
						}
						return true;
					}
				}
				else if(CGRect.containsPoint(getRectOfSprite(m_pJunctSwitchImage2.get(0)), touch)){
					playSound(Global.SOUND_TYPE.FLIP_SOUND);
					RoadSwitch tmpSwitch = m_arrSwitch.get(1);
					if(tmpSwitch.m_bSwitch){
						if(tmpSwitch.m_nConnectedRoadNum==12){
							tmpSwitch.m_nConnectedRoadNum = 2;
							m_pJunctRoadImage2.setVisible(false);
							for(int s=0; s<m_pJunctSwitchImage2.size(); s++){
								m_pJunctSwitchImage2.get(s).setVisible(false);
							}
							m_pJunctSwitchImage2.get(3).setVisible(true);
						}
						else{
							tmpSwitch.m_nConnectedRoadNum = 12;
							m_pJunctRoadImage2.setVisible(true);
							for(int s=0; s<m_pJunctSwitchImage2.size(); s++){
								m_pJunctSwitchImage2.get(s).setVisible(false);
							}
							m_pJunctSwitchImage2.get(1).setVisible(true);
						}
						return true;
					}
				}
				else if(CGRect.containsPoint(getRectOfSprite(m_pJunctSwitchImage3.get(0)), touch)){
					playSound(Global.SOUND_TYPE.FLIP_SOUND);
					RoadSwitch tmpSwitch = m_arrSwitch.get(2);
					if(tmpSwitch.m_bSwitch){
						if(tmpSwitch.m_nConnectedRoadNum==11){
							tmpSwitch.m_nConnectedRoadNum = 3;
							m_pJunctRoadImage3.setVisible(false);
							for(int s=0; s<m_pJunctSwitchImage3.size(); s++){
								m_pJunctSwitchImage3.get(s).setVisible(false);
							}
							m_pJunctSwitchImage3.get(3).setVisible(true);
						}
						else{
							tmpSwitch.m_nConnectedRoadNum = 11;
							for(int s=0; s<m_pJunctSwitchImage3.size(); s++){
								m_pJunctSwitchImage3.get(s).setVisible(false);
							}
							m_pJunctSwitchImage3.get(1).setVisible(true);
							m_pJunctRoadImage3.setVisible(true);
						}
						return true;
					}
				}
				else if(CGRect.containsPoint(getRectOfSprite(m_pJunctSwitchImage4.get(0)), touch)){
					playSound(Global.SOUND_TYPE.FLIP_SOUND);
					RoadSwitch tmpSwitch = m_arrSwitch.get(3);
					if(tmpSwitch.m_bSwitch){
						if(tmpSwitch.m_nConnectedRoadNum==5){
							tmpSwitch.m_nConnectedRoadNum = 4;
							m_pJunctRoadImage4.setVisible(false);
							for(int s=0; s<m_pJunctSwitchImage4.size(); s++){
								m_pJunctSwitchImage4.get(s).setVisible(false);
							}
							m_pJunctSwitchImage4.get(2).setVisible(true);
						}
						else{
							tmpSwitch.m_nConnectedRoadNum = 5;
							m_pJunctRoadImage4.setVisible(true);
							for(int s=0; s<m_pJunctSwitchImage4.size(); s++){
								m_pJunctSwitchImage4.get(s).setVisible(false);
							}
							m_pJunctSwitchImage4.get(0).setVisible(true);
						}
						return true;
					}
				}
				else if(CGRect.containsPoint(getRectOfSprite(m_pJunctSwitchImage5.get(0)), touch)){
					playSound(Global.SOUND_TYPE.FLIP_SOUND);
					RoadSwitch tmpSwitch = m_arrSwitch.get(4);
					if(tmpSwitch.m_bSwitch){
						if(tmpSwitch.m_nConnectedRoadNum==10){
							tmpSwitch.m_nConnectedRoadNum = 6;
							m_pJunctRoadImage5.setVisible(false);
							for(int s=0; s<m_pJunctSwitchImage5.size(); s++){
								m_pJunctSwitchImage5.get(s).setVisible(false);
							}
							m_pJunctSwitchImage5.get(2).setVisible(true);
						}
						else{
							tmpSwitch.m_nConnectedRoadNum = 10;
							m_pJunctRoadImage5.setVisible(true);
							for(int s=0; s<m_pJunctSwitchImage5.size(); s++){
								m_pJunctSwitchImage5.get(s).setVisible(false);
							}
							m_pJunctSwitchImage5.get(0).setVisible(true);
						}
						return true;
					}
				}
				else if(CGRect.containsPoint(getRectOfSprite(m_pJunctSwitchImage6.get(0)), touch)){
					playSound(Global.SOUND_TYPE.FLIP_SOUND);
					RoadSwitch tmpSwitch = m_arrSwitch.get(5);
					if(tmpSwitch.m_bSwitch){
						if(tmpSwitch.m_nConnectedRoadNum==7){
							tmpSwitch.m_nConnectedRoadNum = 8;
							m_pJunctRoadImage6.setVisible(false);
							for(int s=0; s<m_pJunctSwitchImage6.size(); s++){
								m_pJunctSwitchImage6.get(s).setVisible(false);
							}
							m_pJunctSwitchImage6.get(2).setVisible(true);
						}
						else{
							tmpSwitch.m_nConnectedRoadNum = 7;
							m_pJunctRoadImage6.setVisible(true);
							for(int s=0; s<m_pJunctSwitchImage6.size(); s++){
								m_pJunctSwitchImage6.get(s).setVisible(false);
							}
							m_pJunctSwitchImage6.get(0).setVisible(true);
						}
						return true;
					}
				}
				else if(CGRect.containsPoint(getRectOfSprite(m_pJunctSwitchImage7.get(0)), touch)){
					playSound(Global.SOUND_TYPE.FLIP_SOUND);
					RoadSwitch tmpSwitch = m_arrSwitch.get(6);
					if(tmpSwitch.m_bSwitch){
						if(tmpSwitch.m_nConnectedRoadNum==8){
							tmpSwitch.m_nConnectedRoadNum = 7;
							m_pJunctRoadImage7.setVisible(false);
							for(int s=0; s<m_pJunctSwitchImage7.size(); s++){
								m_pJunctSwitchImage7.get(s).setVisible(false);
							}
							m_pJunctSwitchImage7.get(3).setVisible(true);
						}
						else{
							tmpSwitch.m_nConnectedRoadNum = 8;
							m_pJunctRoadImage7.setVisible(true);
							for(int s=0; s<m_pJunctSwitchImage7.size(); s++){
								m_pJunctSwitchImage7.get(s).setVisible(false);
							}
							m_pJunctSwitchImage7.get(1).setVisible(true);
						}
						return true;
					}
				}
				else if(CGRect.containsPoint(getRectOfSprite(m_pJunctSwitchImage8.get(0)), touch)){
					playSound(Global.SOUND_TYPE.FLIP_SOUND);
					RoadSwitch tmpSwitch = m_arrSwitch.get(7);
					if(tmpSwitch.m_bSwitch){
						if(tmpSwitch.m_nConnectedRoadNum==10){
							tmpSwitch.m_nConnectedRoadNum = 11;
							m_pJunctRoadImage8.setVisible(false);
							for(int s=0; s<m_pJunctSwitchImage8.size(); s++){
								m_pJunctSwitchImage8.get(s).setVisible(false);
							}
							m_pJunctSwitchImage8.get(3).setVisible(true);
						}
						else{
							tmpSwitch.m_nConnectedRoadNum = 10;
							m_pJunctRoadImage8.setVisible(true);
							for(int s=0; s<m_pJunctSwitchImage8.size(); s++){
								m_pJunctSwitchImage8.get(s).setVisible(false);
							}
							m_pJunctSwitchImage8.get(1).setVisible(true);
						}
						return true;
					}
				}
				else if(CGRect.containsPoint(getRectOfSprite(m_pSpeedUpBtn), touch)){
					// Doubles the speed of the trains now on the board. Any touch that ends
					// restores the normal speeds.
					onSpeedUp();
				}
				else{
					// A touch on a train, head or yellow tail, reverses it.
					Train tail = null;
					for(int i=0; i<m_arrTrain.size(); i++){
						Train temp = m_arrTrain.get(i);
						RailRoad currentRoad = m_arrRoad.get(temp.m_nRoadNum-1);
						RailRoad currentRoad1 = null;
						CGPoint tmpRoadStart = CGPoint.ccp(currentRoad.m_arrTurningPoints.get(temp.m_nCurrentTargetTurningPointIdx).x,currentRoad.m_arrTurningPoints.get(temp.m_nCurrentTargetTurningPointIdx).y);
						// tail and currentRoad1 are set only for yellow trains and stay null for
						// other types.
						if(temp.m_nTrainType == Global.TRAIN_TYPE.YELLOW_TRAIN){
							//set the temptrain to tail(which is yellow)
							tail = temp.tail;
							//set the road of tail
							currentRoad1 = m_arrRoad.get(tail.m_nRoadNum-1);
							CGPoint tmpRoadStart1 = CGPoint.ccp(currentRoad1.m_arrTurningPoints.get(tail.m_nCurrentTargetTurningPointIdx).x,currentRoad1.m_arrTurningPoints.get(tail.m_nCurrentTargetTurningPointIdx).y);
						}
						//find if touch one of the trains on road(two sprites of yellow trains on the road)
						if(CGRect.containsPoint(getRectOfSprite(temp.m_uiTrainImage), touch) || (temp.m_nTrainType == Global.TRAIN_TYPE.YELLOW_TRAIN && CGRect.containsPoint(getRectOfSprite(temp.tail.m_uiTrainImage), touch))){
							// Reverses a train moving with rising indexes: it now targets the
							// point it has just passed.
							if(temp.m_bTrainDirect){//if going down
								//reverse the touched train
								temp.m_bTrainDirect = false; 
								temp.m_nCurrentTargetTurningPointIdx--;
								if(temp.m_nCurrentTargetTurningPointIdx<0){//if the target point is less than zero (arrive at the begin side of this road)
									// On an entry road the train is kept moving forward toward
									// point 1, and the method returns at once with the change
									// sound.
									if(temp.m_nRoadNum == 13 || temp.m_nRoadNum ==14 || temp.m_nRoadNum == 15){
										temp.m_bTrainDirect = true; 
										temp.m_nCurrentTargetTurningPointIdx = 1;
										temp.m_nInitTrainRotation +=180;
										if(temp.m_nTrainType == Global.TRAIN_TYPE.YELLOW_TRAIN){
											tail.m_nInitTrainRotation +=180;
										}
										playSound(Global.SOUND_TYPE.CHANGE_SOUND);
										return true;
									}
									// Crossing the start of the road uses the same switch rule as
									// onTimer: a road that feeds the switch takes its connection,
									// and a branch passes only when the switch points to it.
									RoadSwitch currentTarSwitch = m_arrSwitch.get(currentRoad.m_nSwitch1-1);
									if(currentRoad.m_fToSwitchDirect1){
										temp.m_nRoadNum = currentTarSwitch.m_nConnectedRoadNum;
										RailRoad currentRoad2 = m_arrRoad.get(temp.m_nRoadNum-1);
										// The switch's m_nIdx decides which end of the new road
										// the train enters. If it matches the road's m_nSwitch1,
										// the train starts at point 0 moving forward. If not, it
										// starts at the last point moving backward.
										if(currentTarSwitch.m_nIdx == currentRoad2.m_nSwitch1){
											temp.m_nCurrentTargetTurningPointIdx = 0;
											temp.m_bTrainDirect = true;
										}
										else{
											temp.m_nCurrentTargetTurningPointIdx = currentRoad2.m_arrTurningPoints.size()-1;
											temp.m_bTrainDirect = false;
										}
									}
									else{
										if(currentTarSwitch.m_nConnectedRoadNum == temp.m_nRoadNum){
											temp.m_nRoadNum = currentTarSwitch.m_nRoadNum;
											currentRoad = m_arrRoad.get(temp.m_nRoadNum-1);
											if(currentTarSwitch.m_nIdx == currentRoad.m_nSwitch1){
												temp.m_nCurrentTargetTurningPointIdx = 0;
												temp.m_bTrainDirect = true;
											}
											else{
												temp.m_nCurrentTargetTurningPointIdx = currentRoad.m_arrTurningPoints.size()-1;
												temp.m_bTrainDirect = false;
											}
										}
										else{
											// The branch is not connected, so the index returns to
											// 0 and the train heads back to this road's first
											// point.
											temp.m_nCurrentTargetTurningPointIdx++;
										}
									}
								}
								// onTimer adds this base angle to every heading it computes, and
								// 180 is added here on each reversal.
								temp.m_nInitTrainRotation +=180;
								if(temp.m_nTrainType == Global.TRAIN_TYPE.YELLOW_TRAIN){
									// The tail is reversed according to its own direction, which
									// can differ from the head's after the two have crossed
									// different switches.
									if(tail.m_bTrainDirect ){
										tail.m_bTrainDirect = false; 
										tail.m_nCurrentTargetTurningPointIdx--;
										if(tail.m_nCurrentTargetTurningPointIdx<0){

											if(tail.m_nRoadNum == 13 || tail.m_nRoadNum ==14 || tail.m_nRoadNum == 15){
												tail.m_bTrainDirect = true; 
												tail.m_nCurrentTargetTurningPointIdx = 1;
												return true;
											}

											RoadSwitch currentTarSwitch = m_arrSwitch.get(currentRoad1.m_nSwitch1-1);
											if(currentRoad1.m_fToSwitchDirect1){
												tail.m_nRoadNum = currentTarSwitch.m_nConnectedRoadNum;
												RailRoad currentRoad2 = m_arrRoad.get(tail.m_nRoadNum-1);
												if(currentTarSwitch.m_nIdx == currentRoad2.m_nSwitch1){
													tail.m_nCurrentTargetTurningPointIdx = 0;
													tail.m_bTrainDirect = true;
												}
												else{
													tail.m_nCurrentTargetTurningPointIdx = currentRoad2.m_arrTurningPoints.size()-1;
													tail.m_bTrainDirect = false;
												}
											}
											else{
												if(currentTarSwitch.m_nConnectedRoadNum == tail.m_nRoadNum){
													tail.m_nRoadNum = currentTarSwitch.m_nRoadNum;
													currentRoad1 = m_arrRoad.get(tail.m_nRoadNum-1);
													if(currentTarSwitch.m_nIdx == currentRoad1.m_nSwitch1){
														tail.m_nCurrentTargetTurningPointIdx = 0;
														tail.m_bTrainDirect = true;
													}
													else{
														tail.m_nCurrentTargetTurningPointIdx = currentRoad1.m_arrTurningPoints.size()-1;
														tail.m_bTrainDirect = false;
													}
												}
												else{
													tail.m_nCurrentTargetTurningPointIdx++;
												}
											}
										}
										tail.m_nInitTrainRotation +=180;
									}
									else{
										tail.m_bTrainDirect =true;
										tail.m_nCurrentTargetTurningPointIdx++;
										if(tail.m_nCurrentTargetTurningPointIdx>=currentRoad1.m_arrTurningPoints.size()){
											if(tail.m_nRoadNum == 13 || tail.m_nRoadNum ==14 || tail.m_nRoadNum == 15){
												if(tail.m_nRoadNum == 13){
													tail.m_nRoadNum = 2;
													tail.m_nCurrentTargetTurningPointIdx = 1;	
												}
												if(tail.m_nRoadNum == 14){
													tail.m_nRoadNum = 3;
													tail.m_nCurrentTargetTurningPointIdx = 1;	
												}
												if(tail.m_nRoadNum == 15){
													tail.m_nRoadNum = 4;
													tail.m_nCurrentTargetTurningPointIdx = 1;	
												}
											}
											else{

												RoadSwitch currentTarSwitch = m_arrSwitch.get(currentRoad1.m_nSwitch2-1);
												if(currentRoad1.m_fToSwitchDirect2){
													tail.m_nRoadNum = currentTarSwitch.m_nConnectedRoadNum;
													RailRoad currentRoad2 = m_arrRoad.get(tail.m_nRoadNum-1);
													if(currentTarSwitch.m_nIdx == currentRoad2.m_nSwitch1){
														tail.m_nCurrentTargetTurningPointIdx = 0;
														tail.m_bTrainDirect = true;
													}
													else{
														tail.m_nCurrentTargetTurningPointIdx = currentRoad2.m_arrTurningPoints.size()-1;
														tail.m_bTrainDirect = false;
													}
												}
												else if(currentTarSwitch.m_nConnectedRoadNum == tail.m_nRoadNum){
													tail.m_nRoadNum = currentTarSwitch.m_nRoadNum;
													currentRoad1 = m_arrRoad.get(tail.m_nRoadNum-1);
													if(currentTarSwitch.m_nIdx == currentRoad1.m_nSwitch1){
														tail.m_nCurrentTargetTurningPointIdx = 0;
														tail.m_bTrainDirect = true;
													}
													else{
														tail.m_nCurrentTargetTurningPointIdx = currentRoad1.m_arrTurningPoints.size()-1;
														tail.m_bTrainDirect = false;
													}
												}
												else{
													tail.m_nCurrentTargetTurningPointIdx--;
												}
											}
										}
										// Here temp.tail is the same object as tail.
										temp.tail.m_nInitTrainRotation +=180;
									}
								}
							playSound(Global.SOUND_TYPE.CHANGE_SOUND);
							return true;		
							}
							else{//if going up
								//reverse the touched train
								temp.m_bTrainDirect = true; 	
								// The mirror case for a train moving with falling indexes: it now
								// targets the next point along the road.
								temp.m_nCurrentTargetTurningPointIdx++;
								// Stepping past the last point crosses the far end, where entry
								// roads hand off to roads 2 to 4 and other roads meet switch
								// m_nSwitch2.
								if(temp.m_nCurrentTargetTurningPointIdx>=currentRoad.m_arrTurningPoints.size()){
									if(temp.m_nRoadNum == 13 || temp.m_nRoadNum ==14 || temp.m_nRoadNum == 15){
										if(temp.m_nRoadNum == 13){
											temp.m_nRoadNum = 2;
											temp.m_nCurrentTargetTurningPointIdx = 1;
										}
										if(temp.m_nRoadNum == 14){
											temp.m_nRoadNum = 3;
											temp.m_nCurrentTargetTurningPointIdx = 1;	
										}
										if(temp.m_nRoadNum == 15){
											temp.m_nRoadNum = 4;
											temp.m_nCurrentTargetTurningPointIdx = 1;	
										}
									}
									else{
										RoadSwitch currentTarSwitch = m_arrSwitch.get(currentRoad.m_nSwitch2-1);
										if(currentRoad.m_fToSwitchDirect2){
											temp.m_nRoadNum = currentTarSwitch.m_nConnectedRoadNum;
											RailRoad currentRoad2 = m_arrRoad.get(temp.m_nRoadNum-1);
											if(currentTarSwitch.m_nIdx == currentRoad2.m_nSwitch1){
												temp.m_nCurrentTargetTurningPointIdx = 0;
												temp.m_bTrainDirect = true;
											}
											else{
												temp.m_nCurrentTargetTurningPointIdx = currentRoad2.m_arrTurningPoints.size()-1;
												temp.m_bTrainDirect = false;
											}
										}
										else if(currentTarSwitch.m_nConnectedRoadNum == temp.m_nRoadNum){
											temp.m_nRoadNum = currentTarSwitch.m_nRoadNum;
											RailRoad currentRoad2 = m_arrRoad.get(temp.m_nRoadNum-1);
											if(currentTarSwitch.m_nIdx == currentRoad2.m_nSwitch1){
												temp.m_nCurrentTargetTurningPointIdx = 0;
												temp.m_bTrainDirect = true;
											}
											else{
												temp.m_nCurrentTargetTurningPointIdx = currentRoad2.m_arrTurningPoints.size()-1;
												temp.m_bTrainDirect = false;
											}
										}
										else{
											// The branch is not connected, so the index moves back
											// to the last point and the train waits there.
											temp.m_nCurrentTargetTurningPointIdx--;
										}
									}
								}
								// The same 180-degree change of base angle as in the forward case.
								temp.m_nInitTrainRotation +=180;
								if(temp.m_nTrainType == Global.TRAIN_TYPE.YELLOW_TRAIN){
									if(tail.m_bTrainDirect){
										tail.m_bTrainDirect = false; 
										tail.m_nCurrentTargetTurningPointIdx--;
										if(tail.m_nCurrentTargetTurningPointIdx<0){

											if(tail.m_nRoadNum == 13 || tail.m_nRoadNum ==14 || tail.m_nRoadNum == 15){
												tail.m_bTrainDirect = true; 
												tail.m_nCurrentTargetTurningPointIdx = 1;
												return true;
											}

											RoadSwitch currentTarSwitch = m_arrSwitch.get(currentRoad1.m_nSwitch1-1);
											if(currentRoad1.m_fToSwitchDirect1){
												tail.m_nRoadNum = currentTarSwitch.m_nConnectedRoadNum;
												RailRoad currentRoad2 = m_arrRoad.get(tail.m_nRoadNum-1);
												if(currentTarSwitch.m_nIdx == currentRoad2.m_nSwitch1){
													tail.m_nCurrentTargetTurningPointIdx = 0;
													tail.m_bTrainDirect = true;
												}
												else{
													tail.m_nCurrentTargetTurningPointIdx = currentRoad2.m_arrTurningPoints.size()-1;
													tail.m_bTrainDirect = false;
												}
											}
											else{
												if(currentTarSwitch.m_nConnectedRoadNum == tail.m_nRoadNum){
													tail.m_nRoadNum = currentTarSwitch.m_nRoadNum;
													currentRoad1 = m_arrRoad.get(tail.m_nRoadNum-1);
													if(currentTarSwitch.m_nIdx == currentRoad1.m_nSwitch1){
														tail.m_nCurrentTargetTurningPointIdx = 0;
														tail.m_bTrainDirect = true;
													}
													else{
														tail.m_nCurrentTargetTurningPointIdx = currentRoad1.m_arrTurningPoints.size()-1;
														tail.m_bTrainDirect = false;
													}
												}
												else{
													tail.m_nCurrentTargetTurningPointIdx++;
												}
											}
										}
										tail.m_nInitTrainRotation +=180;
									}
									else{
										// The tail was moving backward, so it is turned forward
										// and moves on to the next point.
										temp.tail.m_bTrainDirect = true; 
										tail.m_nCurrentTargetTurningPointIdx++;
										if(tail.m_nCurrentTargetTurningPointIdx>=currentRoad1.m_arrTurningPoints.size()){
											if(tail.m_nRoadNum == 13 || tail.m_nRoadNum ==14 || tail.m_nRoadNum == 15){
												if(tail.m_nRoadNum == 13){
													tail.m_nRoadNum = 2;
													tail.m_nCurrentTargetTurningPointIdx = 1;	
												}
												if(tail.m_nRoadNum == 14){
													tail.m_nRoadNum = 3;
													tail.m_nCurrentTargetTurningPointIdx = 1;	
												}
												if(tail.m_nRoadNum == 15){
													tail.m_nRoadNum = 4;
													tail.m_nCurrentTargetTurningPointIdx = 1;	
												}
											}
											else{
												RoadSwitch currentTarSwitch = m_arrSwitch.get(currentRoad1.m_nSwitch2-1);
												if(currentRoad1.m_fToSwitchDirect2){
													tail.m_nRoadNum = currentTarSwitch.m_nConnectedRoadNum;
													RailRoad currentRoad2 = m_arrRoad.get(tail.m_nRoadNum-1);
													if(currentTarSwitch.m_nIdx == currentRoad2.m_nSwitch1){
														tail.m_nCurrentTargetTurningPointIdx = 0;
														tail.m_bTrainDirect = true;
													}
													else{
														tail.m_nCurrentTargetTurningPointIdx = currentRoad2.m_arrTurningPoints.size()-1;
														tail.m_bTrainDirect = false;
													}
												}
												else if(currentTarSwitch.m_nConnectedRoadNum == tail.m_nRoadNum){
													tail.m_nRoadNum = currentTarSwitch.m_nRoadNum;
													RailRoad currentRoad2 = m_arrRoad.get(tail.m_nRoadNum-1);
													if(currentTarSwitch.m_nIdx == currentRoad2.m_nSwitch1){
														tail.m_nCurrentTargetTurningPointIdx = 0;
														tail.m_bTrainDirect = true;
													}
													else{
														tail.m_nCurrentTargetTurningPointIdx = currentRoad2.m_arrTurningPoints.size()-1;
														tail.m_bTrainDirect = false;
													}
												}
												else{
													tail.m_nCurrentTargetTurningPointIdx--;
												}
											}
										}
										temp.tail.m_nInitTrainRotation +=180;
									}
								}
							playSound(Global.SOUND_TYPE.CHANGE_SOUND);
							return true;
							}
						}
					}
				}
			}
			// Touches that match nothing are still reported as handled.
			return true;
		}

	    /**
	     * Runs whenever any touch ends, not only one on the speed-up sprite, so lifting any finger
	     * returns every train to normal speed.
	     */
	    @Override
	    public boolean ccTouchesEnded(MotionEvent event) {
	        onSpeedDown();
	        return true;
	    }

	    /**
	     * Sets each train to twice its base speed; for example, red goes from 6 × g_fScaleX to 12
	     * × g_fScaleX per tick. Trains created while the speed-up is held are not affected.
	     */
	    public void onSpeedUp() {
	        Train temp;

	        for (int i = 0; i < m_arrTrain.size(); i++) {
	            temp = m_arrTrain.get(i);

	            switch (temp.m_nTrainType) {
	                case BLUE_TRAIN:
	                    temp.m_rSpeed = Global.BLUE_TRAIN_SPEED * 2;
	                    break;
	                case RED_TRAIN:
	                    temp.m_rSpeed = Global.RED_TRAIN_SPEED * 2;
	                    break;
	                case YELLOW_TRAIN:
	                    temp.m_rSpeed = Global.YELLOW_TRAIN_SPEED * 2;
	                    // A yellow train's head and tail both change speed, so they stay the same
	                    // distance apart.
	                    temp.tail.m_rSpeed = Global.YELLOW_TRAIN_SPEED * 2;
	                    break;
	            }
	        }
	    }

	    /**
	     * Restores the scaled base speeds that initValue stored in Global.
	     */
	    public void onSpeedDown() {
	        Train temp;

	        for (int i = 0; i < m_arrTrain.size(); i++) {
	            temp = m_arrTrain.get(i);

	            switch (temp.m_nTrainType) {
	                case BLUE_TRAIN:
	                    temp.m_rSpeed = Global.BLUE_TRAIN_SPEED;
	                    break;
	                case RED_TRAIN:
	                    temp.m_rSpeed = Global.RED_TRAIN_SPEED;
	                    break;
	                case YELLOW_TRAIN:
	                    temp.m_rSpeed = Global.YELLOW_TRAIN_SPEED;
	                    temp.tail.m_rSpeed = Global.YELLOW_TRAIN_SPEED;
	                    break;
	            }
	        }
	    }

	    /**
	     * Does nothing after a crash. Otherwise it stops the ticks, shows the pause overlay and
	     * menu, and sets the game-over flag so that touches on the board are ignored.
	     */
	    public void onPause() {
	        if (!m_fGameOver) {

	            this.unschedule("onTimer");
	            m_pPauseMenu.setVisible(true);
	            m_pGamePausedImage.setVisible(true);
	            m_fGameOver = true;
	        }
	    }

	    /**
	     * Hides the pause overlay and menu, schedules onTimer again with the same interval and
	     * clears the flag, so the board takes touches again.
	     */
	    public void onResume() {
	        m_pPauseMenu.setVisible(false);
	        m_pGamePausedImage.setVisible(false);
	        this.schedule("onTimer", m_gameTimerInterval);
	        m_fGameOver = false;
	    }

	    /**
	     * Records the finished game, saves all stats, frees the game lists, stops the music and
	     * returns to a new MainScene.
	     */
	    public void onMenu() {

	        if (Global.g_nGameScore > Global.g_nBestScore)
	            Global.g_nBestScore = Global.g_nGameScore;
	        Global.g_nLastScore = Global.g_nGameScore;
	        // The game count is incremented before the average, so the divisor is at least 1.
	        Global.g_nTotalGameNum++;

	        // running average over the games played before this one plus this one
	        Global.g_nAverageScore = (Global.g_nAverageScore * (Global.g_nTotalGameNum - 1) + Global.g_nGameScore)
	                / Global.g_nTotalGameNum;

	        // Saves under the same keys that MainScene.loadUserInfo reads back.
	        saveUserInfo();

	        releaseMemory();
	        // stopMusic is private to MainScene but can be called here, because both are nested in
	        // the same outer class.
	        MainScene.stopMusic();

	        CCScene pScene = CCScene.node();
	        // As an int, 0xffffffff is −1, so the layer is added at z −1.
	        pScene.addChild(new MainScene(), 0xffffffff);
	        // Wraps the scene in a 1-second transition chosen by newScene.
	        CCDirector.sharedDirector().replaceScene(newScene(1, pScene));
	    }

	    /**
	     * commit writes the values synchronously; its boolean result is not checked.
	     */
	    public void saveUserInfo() {
	        SharedPreferences p = CCDirector.sharedDirector().getActivity()
	                .getSharedPreferences("SCORE_INFO", Context.MODE_PRIVATE);
	        SharedPreferences.Editor et = p.edit();
	        et.putInt("BEST", Global.g_nBestScore);
	        et.putInt("LAST", Global.g_nLastScore);
	        et.putInt("AVG", Global.g_nAverageScore);
	        et.putInt("TOTAL_NUM", Global.g_nTotalGameNum);
	        et.putInt("TOTAL_ARRIVALS", Global.g_nTotalArrivals);
	        et.putInt("TOTAL_CARRIAGES", Global.g_nTotalCarriages);
	        et.commit();
	    }
	}
	
	/**
	 * A four-page help viewer. m_nCurrHelpPageNum, from 0 to 3, selects page 1 to 4, and the Next
	 * and Back buttons hide themselves at the two ends.
	 */
	static class HelpLayer extends CCLayer {
	    CCSprite m_contentSp;
	    int m_nCurrHelpPageNum;
	    CCMenuItemImage m_pNextPageBtn, m_pPrevPageBtn;

	    /**
	     * Loaded by the field initializer before the constructor stretches it over the screen.
	     */
	    private CCSprite bg = CCSprite.sprite("train/gfx/help_bg.png");
	    private CCSprite helpImage;
	    private CCMenuItemImage homeBt;

	    public HelpLayer() {
	        bg.setScaleX(AddictiveRailRoads.scaled_width);
	        bg.setScaleY(AddictiveRailRoads.scaled_height);
	        bg.setPosition(camera_width / 2, camera_height / 2);
	        this.addChild(bg, 0);

	        m_contentSp = CCSprite.sprite("train/gfx/helpPage1.png");
	        m_contentSp.setScaleX(AddictiveRailRoads.g_fScaleX);
	        m_contentSp.setScaleY(AddictiveRailRoads.g_fScaleY);
	        m_contentSp.setPosition(camera_width / 2, camera_height / 2);
	        this.addChild(m_contentSp, 2);

	        // The callbacks are named by string and resolved to the public methods below.
	        m_pNextPageBtn = CCMenuItemImage.item("train/gfx/helpNext.png",
	                "train/gfx/helpNextPressed.png", this, "onNextPage");
	        m_pNextPageBtn.setScaleX(AddictiveRailRoads.g_fScaleX);
	        m_pNextPageBtn.setScaleY(AddictiveRailRoads.g_fScaleY);
	        m_pNextPageBtn.setPosition(camera_width * 3 / 4, camera_height / 7);

	        m_pPrevPageBtn = CCMenuItemImage.item("train/gfx/helpBack.png",
	                "train/gfx/helpBackPressed.png", this, "onPrevPage");
	        m_pPrevPageBtn.setScaleX(AddictiveRailRoads.g_fScaleX);
	        m_pPrevPageBtn.setScaleY(AddictiveRailRoads.g_fScaleY);
	        m_pPrevPageBtn.setPosition(camera_width / 4, camera_height / 7);
	        // Page 1 is shown first, so Back starts hidden.
	        m_pPrevPageBtn.setVisible(false);

	        homeBt = CCMenuItemImage.item("train/gfx/homebutton.png",
	                "train/gfx/homebutton.png", this, "goMenu");
	        homeBt.setScaleX(AddictiveRailRoads.g_fScaleX);
	        homeBt.setScaleY(AddictiveRailRoads.g_fScaleY);
	        homeBt.setPosition(camera_width - 30 * scaled_width, 30
	                * scaled_height);

	        // All three items share one menu set to (0, 0), so their positions read as layer
	        // coordinates.
	        CCMenu pHelpMenu = CCMenu.menu(m_pNextPageBtn, m_pPrevPageBtn,
	                homeBt);
	        pHelpMenu.setPosition(0, 0);
	        this.addChild(pHelpMenu, 3);
	        m_nCurrHelpPageNum = 0;
	        // The help title slides in from the left over 1.5 s, like the titles of the other
	        // pages.
	        helpImage = CCSprite.sprite("train/gfx/menuButtonHelpPressed.png");
	        helpImage.setScaleX(AddictiveRailRoads.g_fScaleX);
	        helpImage.setScaleY(AddictiveRailRoads.g_fScaleY * 0.7f);
	        helpImage.setPosition(-100 * scaled_width, 457 * scaled_height);
	        this.addChild(helpImage, 3);
	        CCAction at = CCMoveTo.action(1.5f, CGPoint.ccp(camera_width / 2,
	                457 * scaled_height));
	        helpImage.runAction(at);
	    }

	    /**
	     * Frees the textures of the current page, background, title and all three buttons. Earlier
	     * pages were only removed from the layer, so their textures stay in the cache.
	     */
	    private void removeCache() {
	        removeSprite(helpImage);
	        removeSprite(bg);
	        removeSprite(m_contentSp);

	        CCSprite sp1 = (CCSprite) m_pNextPageBtn.getNormalImage();
	        CCSprite sp2 = (CCSprite) m_pNextPageBtn.getSelectedImage();
	        removeSprite(sp1);
	        removeSprite(sp2);
	        m_pNextPageBtn.removeFromParentAndCleanup(true);

	        sp1 = (CCSprite) m_pPrevPageBtn.getNormalImage();
	        sp2 = (CCSprite) m_pPrevPageBtn.getSelectedImage();
	        removeSprite(sp1);
	        removeSprite(sp2);
	        m_pPrevPageBtn.removeFromParentAndCleanup(true);

	        sp1 = (CCSprite) homeBt.getNormalImage();
	        sp2 = (CCSprite) homeBt.getSelectedImage();
	        removeSprite(sp1);
	        removeSprite(sp2);
	        homeBt.removeFromParentAndCleanup(true);
	    }

	    private void removeSprite(CCSprite sp) {
	        CCTexture2D tex = sp.getTexture();
	        CCTextureCache.sharedTextureCache().removeTexture(tex);
	        sp.removeFromParentAndCleanup(true);
	    }

	    @Override
	    public void onExit() {
	        super.onExit();
	        removeCache();
	    }

	    public void onNextPage() {
	        switch (m_nCurrHelpPageNum) {
	            case 0: {
	                // Each page change removes the old page sprite with cleanup and builds the
	                // next page at z 2, so only one page is ever attached.
	                this.removeChild(m_contentSp, true);
	                m_contentSp = CCSprite.sprite("train/gfx/helpPage2.png");
	                m_contentSp.setScaleX(g_fScaleX);
	                m_contentSp.setScaleY(g_fScaleY);
	                m_contentSp.setPosition(camera_width / 2, camera_height / 2);
	                this.addChild(m_contentSp, 2);
	                m_pPrevPageBtn.setVisible(true);
	            }
	            break;
	            case 1: {
	                this.removeChild(m_contentSp, true);
	                m_contentSp = CCSprite.sprite("train/gfx/helpPage3.png");
	                m_contentSp.setScaleX(g_fScaleX);
	                m_contentSp.setScaleY(g_fScaleY);
	                m_contentSp.setPosition(camera_width / 2, camera_height / 2);
	                this.addChild(m_contentSp, 2);
	            }
	            break;
	            case 2: {
	                this.removeChild(m_contentSp, true);
	                m_contentSp = CCSprite.sprite("train/gfx/helpPage4.png");
	                m_contentSp.setScaleX(g_fScaleX);
	                m_contentSp.setScaleY(g_fScaleY);
	                m_contentSp.setPosition(camera_width / 2, camera_height / 2);
	                this.addChild(m_contentSp, 2);
	                m_pNextPageBtn.setVisible(false);
	            }
	            break;
	        }
	        // The counter is kept within 0..3. After construction it is 0 with page 1 shown. The
	        // first Next shows page 2 and reveals Back, and going from 2 to 3 shows page 4 and hides Next.
	        m_nCurrHelpPageNum++;
	        if (m_nCurrHelpPageNum > 3) m_nCurrHelpPageNum = 3;
	    }

	    /**
	     * Case 1 returns to page 1 and hides Back, and case 3 returns to page 3 and shows Next
	     * again. At 0 nothing changes, and the counter is clamped at 0.
	     */
	    public void onPrevPage() {
	        switch (m_nCurrHelpPageNum) {
	            case 1: {
	                this.removeChild(m_contentSp, true);
	                m_contentSp = CCSprite.sprite("train/gfx/helpPage1.png");
	                m_contentSp.setScaleX(g_fScaleX);
	                m_contentSp.setScaleY(g_fScaleY);
	                m_contentSp.setPosition(camera_width / 2, camera_height / 2);
	                this.addChild(m_contentSp, 2);
	                m_pPrevPageBtn.setVisible(false);
	            }
	            break;
	            case 2: {
	                this.removeChild(m_contentSp, true);
	                m_contentSp = CCSprite.sprite("train/gfx/helpPage2.png");
	                m_contentSp.setScaleX(g_fScaleX);
	                m_contentSp.setScaleY(g_fScaleY);
	                m_contentSp.setPosition(camera_width / 2, camera_height / 2);
	                this.addChild(m_contentSp, 2);
	            }
	            break;
	            case 3: {
	                this.removeChild(m_contentSp, true);
	                m_contentSp = CCSprite.sprite("train/gfx/helpPage3.png");
	                m_contentSp.setScaleX(g_fScaleX);
	                m_contentSp.setScaleY(g_fScaleY);
	                m_contentSp.setPosition(camera_width / 2, camera_height / 2);
	                this.addChild(m_contentSp, 2);
	                m_pNextPageBtn.setVisible(true);
	            }
	            break;
	        }
	        m_nCurrHelpPageNum--;
	        if (m_nCurrHelpPageNum < 0) m_nCurrHelpPageNum = 0;
	    }

	    /**
	     * Goes back to a fresh MainScene with no transition; onExit then frees this layer's
	     * textures.
	     */
	    public void goMenu() {
	        CCScene pScene = CCScene.node();
	        pScene.addChild(new MainScene());
	        CCDirector.sharedDirector().replaceScene(pScene);
	    }
	}

	/**
	 * The first scene. It asks whether sound is wanted and stores the answer in
	 * Global.g_nSoundCheckFlag, which the later layers read before playing any music or effect.
	 */
	static class Loading extends CCLayer {
	    /**
	     * Loaded by the field initializer and stretched over the screen in the constructor.
	     */
	    private CCSprite bgSprite = CCSprite.sprite("train/gfx/default.png");
	    private CCSprite settingSprite;
	    private CCMenuItemImage soundYes, soundNo;

	    public Loading() {
	        bgSprite.setScaleX(AddictiveRailRoads.scaled_width);
	        bgSprite.setScaleY(AddictiveRailRoads.scaled_height);
	        bgSprite.setPosition(camera_width / 2, camera_height / 2);
	        this.addChild(bgSprite, 0);
	        settingSprite = CCSprite.sprite("train/gfx/gamePausedMenu.png");

	        settingSprite.setScaleX(AddictiveRailRoads.g_fScaleX);
	        settingSprite.setScaleY(AddictiveRailRoads.g_fScaleY);
	        settingSprite.setPosition(camera_width / 2, camera_height / 2);
	        this.addChild(settingSprite, 1);
	        soundYes = CCMenuItemImage.item(
	                "train/gfx/gameSoundsMenuYesPressed.png",
	                "train/gfx/gameSoundsMenuYesPressed.png", this, "onYes");
	        soundYes.setScaleX(AddictiveRailRoads.g_fScaleX);
	        soundYes.setScaleY(AddictiveRailRoads.g_fScaleY);
	        // Yes and No sit 100 design units either side of the centre, at 45% of the screen
	        // height.
	        soundYes.setPosition(camera_width / 2 - (g_fScaleX * 100), camera_height * 0.9f / 2);
	        soundNo = CCMenuItemImage.item(
	                "train/gfx/gameSoundsMenuNoPressed.png",
	                "train/gfx/gameSoundsMenuNoPressed.png", this, "onNo");
	        soundNo.setScaleX(g_fScaleX);
	        soundNo.setScaleY(g_fScaleY);
	        soundNo.setPosition(camera_width / 2 + (g_fScaleX * 100), camera_height * 0.9f / 2);

	        CCMenu mainMenu = CCMenu.menu(soundYes, soundNo);
	        mainMenu.setPosition(0, 0);
	        this.addChild(mainMenu, 2);
	    }

	    private void removeCache() {
	        removeSprite(bgSprite);
	        removeSprite(settingSprite);

	        CCSprite sp1 = (CCSprite) soundYes.getNormalImage();
	        CCSprite sp2 = (CCSprite) soundYes.getSelectedImage();
	        removeSprite(sp1);
	        removeSprite(sp2);
	        soundYes.removeFromParentAndCleanup(true);

	        sp1 = (CCSprite) soundNo.getNormalImage();
	        sp2 = (CCSprite) soundNo.getSelectedImage();
	        removeSprite(sp1);
	        removeSprite(sp2);
	        soundNo.removeFromParentAndCleanup(true);
	    }

	    private void removeSprite(CCSprite sp) {
	        CCTexture2D tex = sp.getTexture();
	        CCTextureCache.sharedTextureCache().removeTexture(tex);
	        sp.removeFromParentAndCleanup(true);
	    }

	    @Override
	    public void onExit() {
	        super.onExit();
	        removeCache();
	    }

	    /**
	     * Sound on. MainScene starts its music only when this flag is 1.
	     */
	    public void onYes() {
	        Global.g_nSoundCheckFlag = 1;
	        CCScene pScene = CCScene.node();
	        pScene.addChild(new MainScene());
	        CCDirector.sharedDirector().replaceScene(pScene);
	    }

	    /**
	     * Sound off. Both playSound methods return early while the flag is 0.
	     */
	    public void onNo() {
	        Global.g_nSoundCheckFlag = 0;
	        CCScene pScene = CCScene.node();
	        pScene.addChild(new MainScene());
	        CCDirector.sharedDirector().replaceScene(pScene);
	    }
	}

	// //////////////////////////////////////////////////////////////////////////////////////////
	// MainScene
	// //////////////////////////////////////////////////////////////////////////////////////////

	static class MainScene extends CCLayer {

		/**
		 * Fields of the main menu: four menu trains, each carrying one button that opens a page,
		 * plus hidden title images and a home button.
		 */
		CCSprite m_pBgSprite;
		CCSprite m_pPlayTrainSprite;
		CCSprite m_pStatsTrainSprite;
		CCSprite m_pHelpTrainSprite;
		CCSprite m_pCreditsTrainSprite;

		CCMenuItemImage m_pPlayBtn;
		CCMenuItemImage m_pStatsBtn;
		CCSprite m_pStatsBtnImg;
		CCMenuItemImage m_pHelpBtn;
		CCSprite m_pHelpBtnImg;
		CCMenuItemImage m_pCreditsBtn;
		CCSprite m_pCreditsBtnImg;

		CCMenuItemImage m_pHomeBtn;

		private CCMenuItemImage btnHome;

		CCMenu m_pMainMenu;

		/**
		 * Chooses the direction of bgMoveTimer and titleMoveTimer: true moves the titles and
		 * background out, false brings them in.
		 */
		boolean m_bMoveUpFlag;
		/**
		 * Which page a title animation applies to; each page button sets it before switching
		 * scenes.
		 */
		Global.SELECTED_BTN m_selectedBtn;
	    CCMenu m_pHelpMenu;

		/**
		 * Loads the saved stats into Global and starts the menu music if sound is on, then builds
		 * the sprites and menu and slides the trains in.
		 */
		public MainScene() {
			// Runs first, so the Global stats are up to date before any layer reads them.
			loadUserInfo();
			loadSound();
			// loadSound has just made a new player, so the null check covers only a failed create.
			if (Global.g_nSoundCheckFlag == 1 && m_pMusicPlayer != null) {
				m_pMusicPlayer.start();
				m_pMusicPlayer.setLooping(true);
			}
			m_pBgSprite = CCSprite.sprite("train/gfx/mainMenuWipeHelp.png");
			m_pBgSprite.setScaleX(scaled_width);
			// The background is stretched 1.5 times vertically and placed so that its centre sits
			// below the middle of the screen by half its design height.
			m_pBgSprite.setScaleY(scaled_height * 1.5f);
			m_pBgSprite
					.setPosition(
							camera_width / 2.0f,
							camera_height
									/ 2.0f
									- (m_pBgSprite.getContentSize().getHeight()
											* g_fScaleY / 2.0f));
			this.addChild(m_pBgSprite, 0);

			// The train sprites are not placed here; trainMove positions them off-screen before
			// sliding them in.
			m_pPlayTrainSprite = CCSprite.sprite("train/gfx/red_menu_train.png");
			m_pPlayTrainSprite.setScaleX(scaled_width);
			m_pPlayTrainSprite.setScaleY(scaled_height);
			this.addChild(m_pPlayTrainSprite, 1);

			m_pStatsTrainSprite = CCSprite
					.sprite("train/gfx/yellow_menu_train.png");
			m_pStatsTrainSprite.setScaleX(scaled_width);
			m_pStatsTrainSprite.setScaleY(scaled_height);
			this.addChild(m_pStatsTrainSprite, 1);

			m_pHelpTrainSprite = CCSprite
					.sprite("train/gfx/blue_menu_train.png");
			m_pHelpTrainSprite.setScaleX(scaled_width);
			m_pHelpTrainSprite.setScaleY(scaled_height);
			this.addChild(m_pHelpTrainSprite, 1);

			m_pCreditsTrainSprite = CCSprite
					.sprite("train/gfx/grey_menu_train.png");
			m_pCreditsTrainSprite.setScaleX(scaled_width);
			m_pCreditsTrainSprite.setScaleY(scaled_height);
			this.addChild(m_pCreditsTrainSprite, 1);

			// 버튼 그리기
			m_pPlayBtn = CCMenuItemImage.item(
					"train/gfx/menuButtonPlay.png",
					"train/gfx/menuButtonPlayPressed.png", this, "onPlay");
			m_pPlayBtn.setScaleX(g_fScaleX);
			m_pPlayBtn.setScaleY(g_fScaleY);

			m_pStatsBtn = CCMenuItemImage.item(
					"train/gfx/menuButtonStats.png",
					"train/gfx/menuButtonStatsPressed.png", this, "onStats");
			m_pStatsBtn.setScaleX(g_fScaleX);
			m_pStatsBtn.setScaleY(g_fScaleY);

			// Title images wait off the left edge at −130 design units, at 94.3% of the screen
			// height, until titleMoveTimer slides them in.
			m_pStatsBtnImg = CCSprite.sprite("train/gfx/menuButtonStatsPressed.png");
			m_pStatsBtnImg.setScaleX(g_fScaleX);
			m_pStatsBtnImg.setScaleY(g_fScaleY);
			m_pStatsBtnImg.setPosition(-130.0f * g_fScaleX, camera_height * 18.86f / 20.0f);
			this.addChild(m_pStatsBtnImg, 1);

			m_pHelpBtn = CCMenuItemImage.item(
					"train/gfx/menuButtonHelp.png",
					"train/gfx/menuButtonHelpPressed.png", this, "onHelp");
			m_pHelpBtn.setScaleX(g_fScaleX);
			m_pHelpBtn.setScaleY(g_fScaleY);
			
			m_pHelpBtnImg = CCSprite.sprite("train/gfx/menuButtonHelpPressed.png");
			m_pHelpBtnImg.setScaleX(g_fScaleX);
			m_pHelpBtnImg.setScaleY(g_fScaleY);
			m_pHelpBtnImg.setPosition(-130.0f * g_fScaleX, camera_height * 18.86f / 20.0f);
			this.addChild(m_pHelpBtnImg, 1);

			m_pCreditsBtn = CCMenuItemImage.item(
					"train/gfx/menuButtonCredits.png",
					"train/gfx/menuButtonCreditsPressed.png", this,
					"onCredits");
			m_pCreditsBtn.setScaleX(g_fScaleX);
			m_pCreditsBtn.setScaleY(g_fScaleY);
			
			m_pCreditsBtnImg = CCSprite.sprite("train/gfx/menuButtonCreditsPressed.png");
			m_pCreditsBtnImg.setScaleX(g_fScaleX);
			m_pCreditsBtnImg.setScaleY(g_fScaleY);
			m_pCreditsBtnImg.setPosition(-130.0f * g_fScaleX, camera_height * 18.86f / 20.0f);
			this.addChild(m_pCreditsBtnImg, 1);

			m_pHomeBtn = CCMenuItemImage.item("train/gfx/homebutton.png",
					"train/gfx/homebutton.png", this, "onHome");
			m_pHomeBtn.setScaleX(g_fScaleX);
			m_pHomeBtn.setScaleY(g_fScaleY);
			m_pHomeBtn.setPosition(camera_width * 19.0f / 20.0f,
					camera_height * 1.0f / 20.0f);
			// Hidden until titleMoveTimer shows it.
			m_pHomeBtn.setVisible(false);

			
			// The exit button is laid out in 320x480 units, unlike the menu buttons.
			btnHome = CCMenuItemImage.item("BT_Home_01.png", "BT_Home_02.png", 
	                this, "actionHome");
			
			btnHome.setScaleX(scaled_width);
			btnHome.setScaleY(scaled_height);
			btnHome.setPosition(290* scaled_width, 445 * scaled_height);
			
			// One menu holds all six items at (0, 0), so each item's position reads as a layer
			// coordinate.
			m_pMainMenu = CCMenu.menu(m_pPlayBtn, m_pHelpBtn, m_pStatsBtn,
					m_pCreditsBtn, m_pHomeBtn, btnHome);

			m_pMainMenu.setPosition(0.0f, 0.0f);
			this.addChild(m_pMainMenu, 2);

			m_bMoveUpFlag = false;
			m_selectedBtn = Global.SELECTED_BTN.PLAY_BTN;

			trainMove(true);
		}

		/**
		 * Stops all actions, empties the texture cache and ends the director before exiting.
		 */
		public void actionHome()
		{
			CCActionManager.sharedManager().removeAllActions();
			CCTextureCache.sharedTextureCache().removeAllTextures();
			CCDirector.sharedDirector().end();
			
			// Ends the whole process, so no lifecycle callback runs after it.
			System.exit(0);
		}
		/**
		 * In this class removeSprite does nothing, so only the menu items are actually detached
		 * here, and no texture is freed.
		 */
		private void removeCache() {
			removeSprite(m_pBgSprite);
			removeSprite(m_pPlayTrainSprite);
			removeSprite(m_pStatsTrainSprite);
			removeSprite(m_pHelpTrainSprite);
			removeSprite(m_pCreditsTrainSprite);

			
			removeSprite(m_pHelpBtnImg);
			removeSprite(m_pCreditsBtnImg);
			
			CCSprite sp1 = (CCSprite) m_pHelpBtn.getNormalImage();
			CCSprite sp2 = (CCSprite) m_pHelpBtn.getSelectedImage();
			removeSprite(sp1);
			removeSprite(sp2);
			m_pHelpBtn.removeFromParentAndCleanup(true);
			
			sp1 = (CCSprite) m_pCreditsBtn.getNormalImage();
			sp2 = (CCSprite) m_pCreditsBtn.getSelectedImage();
			removeSprite(sp1);
			removeSprite(sp2);
			m_pCreditsBtn.removeFromParentAndCleanup(true);
			
			sp1 = (CCSprite) m_pHomeBtn.getNormalImage();
			sp2 = (CCSprite) m_pHomeBtn.getSelectedImage();
			removeSprite(sp1);
			removeSprite(sp2);
			m_pHomeBtn.removeFromParentAndCleanup(true);
			
			sp1 = (CCSprite) btnHome.getNormalImage();
			sp2 = (CCSprite) btnHome.getSelectedImage();
			removeSprite(sp1);
			removeSprite(sp2);
			btnHome.removeFromParentAndCleanup(true);
			
			sp1 = (CCSprite) m_pPlayBtn.getNormalImage();
			sp2 = (CCSprite) m_pPlayBtn.getSelectedImage();
			removeSprite(sp1);
			removeSprite(sp2);
			m_pPlayBtn.removeFromParentAndCleanup(true);
			
			sp1 = (CCSprite) m_pStatsBtn.getNormalImage();
			sp2 = (CCSprite) m_pStatsBtn.getSelectedImage();
			removeSprite(sp1);
			removeSprite(sp2);
			m_pStatsBtn.removeFromParentAndCleanup(true);
			
		}

		// Does nothing.
		private void removeSprite(CCSprite sp) {
		}

		/**
		 * Runs when a page or the game replaces this menu.
		 */
		@Override
		public void onExit() {
			super.onExit();
			removeCache();
		}

		/**
		 * Every stat falls back to 0 when it has never been saved.
		 */
		private void loadUserInfo() {
			SharedPreferences pref = CCDirector.sharedDirector().getActivity()
					.getSharedPreferences("SCORE_INFO", Activity.MODE_PRIVATE);
			Global.g_nBestScore = pref.getInt("BEST", 0);
			Global.g_nLastScore = pref.getInt("LAST", 0);
			Global.g_nAverageScore = pref.getInt("AVG", 0);
			Global.g_nTotalGameNum = pref.getInt("TOTAL_NUM", 0);
			Global.g_nTotalArrivals = pref.getInt("TOTAL_ARRIVALS", 0);
			Global.g_nTotalCarriages = pref.getInt("TOTAL_CARRIAGES", 0);
		}

		/**
		 * Writes under the same keys that loadUserInfo reads.
		 */
		public void saveUserInfo() {
			SharedPreferences pref = CCDirector.sharedDirector().getActivity()
					.getSharedPreferences("SCORE_INFO", Activity.MODE_PRIVATE);
			SharedPreferences.Editor et = pref.edit();

			et.putInt("BEST", Global.g_nBestScore);
			et.putInt("LAST", Global.g_nLastScore);
			et.putInt("AVG", Global.g_nAverageScore);
			et.putInt("TOTAL_NUM", Global.g_nTotalGameNum);
			et.putInt("TOTAL_ARRIVALS", Global.g_nTotalArrivals);
			et.putInt("TOTAL_CARRIAGES", Global.g_nTotalCarriages);

			et.commit();

		}

		/**
		 * With isIn true, the four trains start off-screen, alternating left and right sides, on
		 * rows spaced nDeltaY apart, and all slide to the centre in 1 s. With isIn false, they
		 * slide out to the opposite side. For example, with scaled_height = 2 the rows are at y
		 * 390, 290, 190 and 90.
		 */
		private void trainMove(boolean isIn) {
			float nDX = 4 * scaled_width;
			float nY = 195 * scaled_height;
			float nDeltaY = 50 * scaled_height;

			CCAction actionMove1, actionMove2, actionMove3, actionMove4, actionMove5, actionMove6, actionMove7, actionMove8;
			if (isIn) {
				// 열차 이동하기
				m_pPlayTrainSprite
						.setPosition(
								m_pPlayTrainSprite.getContentSize().getWidth()
										* g_fScaleX / 2.0f * -1.0f, nY);
				// Each button starts nDX from its train's centre, toward the side the train enters
				// from.
				m_pPlayBtn
						.setPosition(
								m_pPlayTrainSprite.getPosition().x + nDX,
								m_pPlayTrainSprite.getPosition().y);

				m_pStatsTrainSprite
						.setPosition(
								camera_width
										+ m_pStatsTrainSprite
												.getContentSize().getWidth()
										* g_fScaleX / 2.0f, nY - nDeltaY);
				m_pStatsBtn.setPosition(m_pStatsTrainSprite.getPosition().x
						- nDX, m_pStatsTrainSprite.getPosition().y);

				m_pHelpTrainSprite
						.setPosition(
								m_pPlayTrainSprite.getContentSize().getWidth()
										* g_fScaleX / 2.0f * -1.0f, nY - 2
										* nDeltaY);
				m_pHelpBtn.setPosition(m_pHelpTrainSprite.getPosition().x
						+ nDX, m_pHelpTrainSprite.getPosition().y);

				m_pCreditsTrainSprite
						.setPosition(
								camera_width
										+ m_pPlayTrainSprite.getContentSize()
												.getWidth() * g_fScaleX / 2.0f,
								nY - 3 * nDeltaY);
				m_pCreditsBtn.setPosition(
						m_pCreditsTrainSprite.getPosition().x - nDX,
						m_pCreditsTrainSprite.getPosition().y);

				// Targets for the trains: the screen centre on each row.
				actionMove1 = CCMoveTo.action(1,
						CGPoint.ccp(camera_width / 2.0f, nY));
				actionMove2 = CCMoveTo.action(1, CGPoint.ccp(camera_width / 2.0f,
						nY - nDeltaY));
				actionMove3 = CCMoveTo.action(1, CGPoint.ccp(camera_width / 2.0f,
						nY - 2 * nDeltaY));
				actionMove4 = CCMoveTo.action(1, CGPoint.ccp(camera_width / 2.0f,
						nY - 3 * nDeltaY));

				// Targets for the buttons: nDX off centre on the same rows, so each button stays
				// at its offset from its train during the slide.
				actionMove5 = CCMoveTo.action(1, CGPoint.ccp(camera_width
						/ 2.0f + nDX, nY));
				actionMove6 = CCMoveTo.action(1, CGPoint.ccp(camera_width
						/ 2.0f - nDX, nY - nDeltaY));
				actionMove7 = CCMoveTo.action(1, CGPoint.ccp(camera_width
						/ 2.0f + nDX, nY - 2 * nDeltaY));
				actionMove8 = CCMoveTo.action(1, CGPoint.ccp(camera_width
						/ 2.0f - nDX, nY - 3 * nDeltaY));
			} else {
				// Exit targets: a full scaled train width beyond the right or left edge, on the
				// same rows.
				actionMove1 = CCMoveTo.action(1,
						CGPoint.ccp(
								camera_width
										+ m_pPlayTrainSprite.getContentSize()
												.getWidth() * g_fScaleX, nY));
				actionMove2 = CCMoveTo.action(1, CGPoint.ccp(
						m_pPlayTrainSprite.getContentSize().getWidth()
								* g_fScaleX * -1.0f, nY - nDeltaY));
				actionMove3 = CCMoveTo.action(
						1,
						CGPoint.ccp(
								camera_width
										+ m_pPlayTrainSprite.getContentSize()
												.getWidth() * g_fScaleX, nY - 2
										* nDeltaY));
				actionMove4 = CCMoveTo.action(1, CGPoint.ccp(
						m_pPlayTrainSprite.getContentSize().getWidth()
								* g_fScaleX * -1.0f, nY - 3 * nDeltaY));

				actionMove5 = CCMoveTo.action(1,
						CGPoint.ccp(
								camera_width
										+ m_pPlayTrainSprite.getContentSize()
												.getWidth() * g_fScaleX, nY));
				actionMove6 = CCMoveTo.action(1, CGPoint.ccp(
						m_pPlayTrainSprite.getContentSize().getWidth()
								* g_fScaleX * -1.0f, nY - nDeltaY));
				actionMove7 = CCMoveTo.action(
						1,
						CGPoint.ccp(
								camera_width
										+ m_pPlayTrainSprite.getContentSize()
												.getWidth() * g_fScaleX, nY - 2
										* nDeltaY));
				actionMove8 = CCMoveTo.action(1, CGPoint.ccp(
						m_pPlayTrainSprite.getContentSize().getWidth()
								* g_fScaleX * -1.0f, nY - 3 * nDeltaY));
			}
			// Each train and its button run their moves together, so they arrive at the same time.
			m_pPlayTrainSprite.runAction(actionMove1);
			m_pPlayBtn.runAction(actionMove5);

			m_pStatsTrainSprite.runAction(actionMove2);
			m_pStatsBtn.runAction(actionMove6);

			m_pHelpTrainSprite.runAction(actionMove3);
			m_pHelpBtn.runAction(actionMove7);

			m_pCreditsTrainSprite.runAction(actionMove4);
			m_pCreditsBtn.runAction(actionMove8);
		}

		/**
		 * A one-shot: it slides the trains back in once and removes its own schedule.
		 */
		public void trainMoveDelay(float dt) {
			trainMove(true);

			unschedule("trainMoveDelay");
		}

		/**
		 * A one-shot that moves the background up or down. Moving up, it also schedules the trains
		 * to return after 1 s and hides the page content; moving down, it starts titleMove.
		 */
		public void bgMoveTimer(float dt) {
			if (m_bMoveUpFlag) {
				CCAction actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(camera_width / 2, camera_height / 2 - (m_pBgSprite.getContentSize().getHeight() * g_fScaleY)));
				m_pBgSprite.runAction(actionMove);
				schedule("trainMoveDelay", 1.0f);
				switch (m_selectedBtn) {
				case STATS_BTN:
					m_pStatsSprite.setVisible(false);
					m_pHighScoreLabel.setVisible(false);
					m_pLastScoreLabel.setVisible(false);
					m_pAverScoreLabel.setVisible(false);
					m_pTotGameNumLabel.setVisible(false);
					m_pTotArriLabel.setVisible(false);
					m_pTotCarriLabel.setVisible(false);
					break;
				case HELP_BTN:
					m_pNextPageBtn.setVisible(false);
					m_pPrevPageBtn.setVisible(false);

					switch (m_nCurrHelpPageNum) {
					case 0:
						m_pHelpSprite1.setVisible(false);
						break;
					case 1:
						m_pHelpSprite2.setVisible(false);
						break;
					case 2:
						m_pHelpSprite3.setVisible(false);
						break;
					case 3:
						m_pHelpSprite4.setVisible(false);
						break;
					default:
						break;
					}
					m_nCurrHelpPageNum = 0;
					break;
				case CREDITS_BTN:
					m_pCreditsSprite.setVisible(false);
					break;
				default:
					break;
				}
				m_pHomeBtn.setVisible(false);
			} else {
				CCAction actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(camera_width / 2, m_pBgSprite.getContentSize().getHeight() * g_fScaleY / 2));
				m_pBgSprite.runAction(actionMove);
				titleMove();
			}
			// Unscheduling inside the callback means the method runs only once per schedule call.
			unschedule("bgMoveTimer");
		}

		/**
		 * Delays the title animation by 0.5 s.
		 */
		public void titleMove() {
			schedule("titleMoveTimer", 0.5f);
		}

		/**
		 * Moving out, the selected page's title slides off to the right and the home button is
		 * hidden. Moving in, the title jumps to the left edge, slides to the centre, and the page
		 * content and home button appear.
		 */
		public void titleMoveTimer(float dt) {
			if (m_bMoveUpFlag) {
				switch (m_selectedBtn) {
				case STATS_BTN: {
					CCAction actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(camera_width + 130 * g_fScaleX, camera_height * 18.86f / 20f));
					m_pStatsBtnImg.runAction(actionMove);
					break;
				}
				case HELP_BTN: {
					CCAction actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(camera_width + 130 * g_fScaleX, camera_height * 18.86f / 20f));
					m_pHelpBtnImg.runAction(actionMove);
					break;
				}
				case CREDITS_BTN: {
					CCAction actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(camera_width + 130 * g_fScaleX, camera_height * 18.86f / 20f));
					m_pCreditsBtnImg.runAction(actionMove);
					break;
				}
				default:
					break;
				}
				m_pHomeBtn.setVisible(false);
			} else {
				switch (m_selectedBtn) {
				case STATS_BTN:
					m_pStatsBtnImg.setPosition(-130 * g_fScaleX, camera_height * 18.86f / 20f);
					CCAction actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(camera_width / 2, camera_height * 18.86f / 20f));
					m_pStatsBtnImg.runAction(actionMove);
					m_pStatsSprite.setVisible(true);
					m_pHighScoreLabel.setVisible(true);
					m_pLastScoreLabel.setVisible(true);
					m_pAverScoreLabel.setVisible(true);
					m_pTotGameNumLabel.setVisible(true);
					m_pTotArriLabel.setVisible(true);
					m_pTotCarriLabel.setVisible(true);
					break;
				case HELP_BTN:
					m_pHelpBtnImg.setPosition(-130 * g_fScaleX, camera_height * 18.86f / 20f);
					CCAction actionMove1 = CCMoveTo.action(0.5f, CGPoint.ccp(camera_width / 2, camera_height * 18.86f / 20f));
					m_pHelpBtnImg.runAction(actionMove1);
					m_pHelpSprite1.setVisible(true);
					m_pNextPageBtn.setVisible(true);
					break;
				case CREDITS_BTN:
					m_pCreditsBtnImg.setPosition(-130 * g_fScaleX, camera_height * 18.86f / 20f);
					CCAction actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(camera_width / 2, camera_height * 18.86f / 20f));
					m_pCreditsBtnImg.runAction(actionMove2);
					m_pCreditsSprite.setVisible(true);
					break;
				default:
					break;
				}
				m_pHomeBtn.setVisible(true);
			}
			// One-shot, like bgMoveTimer.
			unschedule("titleMoveTimer");
		}

		/**
		 * Stops the menu music, plays the click and replaces the scene with a new game without a
		 * transition. GameScene creates its own music player when it is built.
		 */
		public void onPlay() {
			// stop music
			stopMusic();
			playSound();
			// set selection scene
			CCScene scene = CCScene.node_2();

			GameScene layer = new GameScene();

			// add layer as a child to scene
			scene.addChild(layer);

			// now run the scene
			CCDirector.sharedDirector().replaceScene(scene);
		}

		/**
		 * Pauses, releases and clears the shared music player. A second call finds null and does
		 * nothing.
		 */
		private static void stopMusic() {
			if (m_pMusicPlayer != null) {
				m_pMusicPlayer.pause();
				m_pMusicPlayer.release();
				m_pMusicPlayer = null;
			}
		}

		/**
		 * The click still plays after stopMusic, because it uses the separate m_btnSound player.
		 */
		public void onStats() {
			
			stopMusic();
			playSound();
			trainMove(false);	//train move
			
			m_selectedBtn = Global.SELECTED_BTN.STATS_BTN;
			m_bMoveUpFlag = false;

			CCScene scene = CCScene.node_2();
			scene.addChild(new Stats(), -1);
			// The Stats layer is added at z −1 and opened with the 1-second transition from
			// newScene.
			CCDirector.sharedDirector().replaceScene(newScene(1.0f, scene));
		}

		public void onHelp() {
			
			stopMusic();
			playSound();
			trainMove(false);		//train move

			m_selectedBtn = Global.SELECTED_BTN.HELP_BTN;
			m_bMoveUpFlag = false;

			CCScene scene = CCScene.node_2();
			scene.addChild(new HelpLayer(), -1);
			CCDirector.sharedDirector().replaceScene(newScene(1.0f, scene));
		}

		/**
		 * Page flipping for the help sprites held in this menu, with the same counter rules as
		 * HelpLayer.
		 */
		public void onNextPage() {
			
			playSound();

			switch (m_nCurrHelpPageNum) {
			case 0:
				m_pHelpSprite1.setVisible(false);
				m_pHelpSprite2.setVisible(true);
				m_pPrevPageBtn.setVisible(true);
				break;
			case 1:
				m_pHelpSprite2.setVisible(false);
				m_pHelpSprite3.setVisible(true);
				break;
			case 2:
				m_pHelpSprite3.setVisible(false);
				m_pHelpSprite4.setVisible(true);
				m_pNextPageBtn.setVisible(false);
				break;
			default:
				break;
			}

			m_nCurrHelpPageNum = m_nCurrHelpPageNum + 1;
			if (m_nCurrHelpPageNum > 3) {
				m_nCurrHelpPageNum = 3;
			}
		}

		public void onPrevPage() {
			
			playSound();

			switch (m_nCurrHelpPageNum) {
			case 1:
				m_pHelpSprite2.setVisible(false);
				m_pHelpSprite1.setVisible(true);
				m_pPrevPageBtn.setVisible(false);
				break;
			case 2:
				m_pHelpSprite3.setVisible(false);
				m_pHelpSprite2.setVisible(true);
				break;
			case 3:
				m_pHelpSprite4.setVisible(false);
				m_pHelpSprite3.setVisible(true);
				m_pNextPageBtn.setVisible(true);
				break;
			default:
				break;
			}

			m_nCurrHelpPageNum = m_nCurrHelpPageNum - 1;
			if (m_nCurrHelpPageNum < 0) {
				m_nCurrHelpPageNum = 0;
			}
		}

		/**
		 * Opens the Credit layer the same way onStats opens Stats.
		 */
		public void onCredits() {
			stopMusic();
			playSound();
			trainMove(false);

			m_selectedBtn = Global.SELECTED_BTN.CREDITS_BTN;
			m_bMoveUpFlag = false;

			CCScene scene = CCScene.node_2();
			scene.addChild(new Credit(), -1);
			CCDirector.sharedDirector().replaceScene(newScene(1.0f, scene));
		}

		/**
		 * Sets the flag to move out and starts the title animation after 0.5 s.
		 */
		public void onHome() {
			playSound();
			m_bMoveUpFlag = true;
			titleMove();
		}

		/**
		 * Makes new music and click players on every call, replacing the shared static references.
		 */
		public void loadSound() {
			m_pMusicPlayer = MediaPlayer.create(CCDirector.sharedDirector().getActivity(), R.raw.royalbananamono);
			m_btnSound = MediaPlayer.create(CCDirector.sharedDirector().getActivity(), R.raw.flipswitch);
		}

		/**
		 * Plays the click only when sound is on.
		 */
		public void playSound() {
			if (Global.g_nSoundCheckFlag != 0) {
				m_btnSound.start();
			}
		}



		// for stats
		CCSprite m_pStatsSprite;
		/**
		 * Labels for the stats shown inside the menu; bgMoveTimer and titleMoveTimer show and hide
		 * them together.
		 */
		CCLabel m_pHighScoreLabel;
		CCLabel m_pLastScoreLabel;
		CCLabel m_pAverScoreLabel;
		CCLabel m_pTotGameNumLabel;
		CCLabel m_pTotArriLabel;
		CCLabel m_pTotCarriLabel;

		// for credits
		CCSprite m_pCreditsSprite;


		// for help
		CCSprite m_pHelpSprite1;
		/**
		 * The four help pages shown inside the menu; m_nCurrHelpPageNum below selects one of them.
		 */
		CCSprite m_pHelpSprite2;
		CCSprite m_pHelpSprite3;
		CCSprite m_pHelpSprite4;
		CCMenuItemImage m_pNextPageBtn;
		CCMenuItemImage m_pPrevPageBtn;
		/**
		 * Index of the help page on show, from 0 to 3, clamped by onNextPage and onPrevPage.
		 */
		int m_nCurrHelpPageNum;

	}

	/**
	 * Shows the six saved stats over a background, with a sliding title and a home button.
	 */
	static class Stats extends CCLayer {
		private CCMenuItemImage homeBt;
		private CCSprite statImage;
		private CCSprite pStatsSprite;

		private CCSprite bg = CCSprite.sprite("train/gfx/help_bg.png");

		public Stats() {

			bg.setScaleX(scaled_width);
			bg.setScaleY(scaled_height);
			bg.setPosition(camera_width / 2, camera_height / 2);
			addChild(bg, 0);

			pStatsSprite = CCSprite.sprite("train/gfx/highScoreBground.png");
			pStatsSprite.setScaleX(g_fScaleX);
			pStatsSprite.setScaleY(g_fScaleY);
			pStatsSprite.setPosition(camera_width / 2, camera_height * 3f / 5f);
			addChild(pStatsSprite, 1);

			// These labels are local to the constructor; they are not MainScene's fields of the
			// same names.
			CCLabel m_pHighScoreLabel = CCLabel.makeLabel("0", "Arial", Global.FONT_SIZE * g_fScaleX);
			m_pHighScoreLabel.setString(String.format("%d", Global.g_nBestScore));
			// The labels sit at three quarters of the width, from 71% of the height down in steps
			// of 4.5%. For example, on a 1024-pixel-high screen they are about 46 pixels apart.
			m_pHighScoreLabel.setPosition(camera_width * 3f / 4f, camera_height * 1.42f / 2f);
			addChild(m_pHighScoreLabel, 2);

			CCLabel m_pLastScoreLabel = CCLabel.makeLabel("0", "Arial", Global.FONT_SIZE * g_fScaleX);
			m_pLastScoreLabel.setString(String.format("%d", Global.g_nLastScore));
			m_pLastScoreLabel.setPosition(camera_width * 3f / 4f, camera_height * 1.33f / 2f);
			addChild(m_pLastScoreLabel, 2);

			CCLabel m_pAverScoreLabel = CCLabel.makeLabel("0", "Arial", Global.FONT_SIZE * g_fScaleX);
			m_pAverScoreLabel.setString(String.format("%d", Global.g_nAverageScore));
			m_pAverScoreLabel.setPosition(camera_width * 3f / 4f, camera_height * 1.24f / 2f);
			addChild(m_pAverScoreLabel, 2);

			CCLabel m_pTotGameNumLabel = CCLabel.makeLabel("0", "Arial", Global.FONT_SIZE * g_fScaleX);
			m_pTotGameNumLabel.setString(String.format("%d", Global.g_nTotalGameNum));
			m_pTotGameNumLabel.setPosition(camera_width * 3f / 4f, camera_height * 1.15f / 2f);
			addChild(m_pTotGameNumLabel, 2);

			CCLabel m_pTotArriLabel = CCLabel.makeLabel("0", "Arial", Global.FONT_SIZE * g_fScaleX);
			m_pTotArriLabel.setString(String.format("%d", Global.g_nTotalArrivals));
			m_pTotArriLabel.setPosition(camera_width * 3f / 4f, camera_height * 1.06f / 2f);
			addChild(m_pTotArriLabel, 2);

			CCLabel m_pTotCarriLabel = CCLabel.makeLabel("0", "Arial", Global.FONT_SIZE * g_fScaleX);
			m_pTotCarriLabel.setString(String.format("%d", Global.g_nTotalCarriages));
			m_pTotCarriLabel.setPosition(camera_width * 3f / 4f, camera_height * 0.97f / 2f);
			addChild(m_pTotCarriLabel, 2);

			// The title slides in from the left over 1.5 s, as on the credits and help pages.
			statImage = CCSprite.sprite("train/gfx/menuButtonStatsPressed.png");
			statImage.setScaleX(g_fScaleX);
			statImage.setScaleY(g_fScaleY * 0.7f);
			statImage.setPosition(-100 * scaled_width, 457 * scaled_height);
			addChild(statImage, 3);

			CCAction at = CCMoveTo.action(1.5f, CGPoint.ccp(camera_width / 2, 457 * scaled_height));
			statImage.runAction(at);

			homeBt = CCMenuItemImage.item("train/gfx/homebutton.png", "train/gfx/homebutton.png", this, "goMenu");
			homeBt.setScaleX(g_fScaleX);
			homeBt.setScaleY(g_fScaleY);
			homeBt.setPosition(camera_width - 30 * scaled_width, 30 * scaled_height);
			CCMenu menu = CCMenu.menu(homeBt);
			menu.setPosition(0, 0);
			addChild(menu, 3);
		}

		/**
		 * Frees the textures of the background, panel, title and home button. The labels are left
		 * for the layer's own cleanup.
		 */
		private void removeCache() {
			removeSprite(pStatsSprite);
			removeSprite(bg);
			removeSprite(statImage);

			CCSprite sp1 = (CCSprite) homeBt.getNormalImage();
			CCSprite sp2 = (CCSprite) homeBt.getSelectedImage();
			removeSprite(sp1);
			removeSprite(sp2);
			homeBt.removeFromParentAndCleanup(true);
		}

		private void removeSprite(CCSprite sp) {
			CCTexture2D tex = sp.getTexture();
			CCTextureCache.sharedTextureCache().removeTexture(tex);
			sp.removeFromParentAndCleanup(true);
		}

		@Override
		public void onExit() {
			super.onExit();
			removeCache();
		}

		/**
		 * Goes back to a fresh MainScene with no transition.
		 */
		public void goMenu() {
			CCScene scene = CCScene.node_2();
			MainScene layer = new MainScene();
			scene.addChild(layer);
			CCDirector.sharedDirector().replaceScene(scene);
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	private static MediaPlayer 	m_pMusicPlayer = null;
	/**
	 * The menu click player, created by MainScene.loadSound.
	 */
	private static MediaPlayer  m_btnSound = null;
	/**
	 * The effects pool, built by GameScene.loadSound and used only by its playSound.
	 */
	public static SoundPool  	m_Sound = null;
	/**
	 * The effect ids returned by the SoundPool loads, stored in SOUND_TYPE order.
	 */
	private static int  []		m_nSoundArray = null;
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	@Override protected void onDestroy()
	{
		// Stops all actions and textures and ends the director before releasing the music player.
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
		
		// Only asks the VM to collect; it does not force a collection.
		System.gc();
	}

	@Override protected void onPause()
	{
		super.onPause();
		
		// Pause; the running actions stay, and go on when the director resumes
		CCTextureCache.sharedTextureCache().removeAllTextures();
		// Pauses drawing and the scheduler, so onTimer stops ticking until onResume resumes the
		// director.
		CCDirector.sharedDirector().pause();
		
		// The player is only paused here, as the kept scene is; onResume plays it on and
		// onDestroy releases it.
		if (m_pMusicPlayer != null)
		{
			m_pMusicPlayer.pause();
		}
		
	    System.gc();
	}
	
	/**
	 * Resumes the director, and the music too when sound is on.
	 */
	@Override protected void onResume()
	{
		super.onResume();
		
		CCDirector.sharedDirector().resume();
		// The flag check keeps music silent for players who chose No.
		if (Global.g_nSoundCheckFlag == 1 && m_pMusicPlayer != null)
			m_pMusicPlayer.start();
	}

	/**
	 * Runs on every start. The scale factors must be computed before the Loading scene or any
	 * later layer is built.
	 */
	@Override protected void onStart()
	{
		super.onStart();

		// Reads the display size, which every layer constructor uses.
		getScaledCoordinate();
		
		/////////////////////////////////////////////////////////////////////////////
		CCDirector.sharedDirector().attachInView (mGLSurfaceView);
		
		// onStart runs on every start: the view is attached each time, but the Loading scene is
		// run only when no scene runs yet, so a return to the app keeps the scene it left.
		if (CCDirector.sharedDirector().getRunningScene() == null) {
			// The first scene is the Loading screen.
			CCScene		pScene = CCScene.node_2();
			pScene.addChild(new Loading());
			CCDirector.sharedDirector().runWithScene(pScene);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Must be called before setContentView, which is why it comes before the view is set.
		requestWindowFeature (Window.FEATURE_NO_TITLE);
		getWindow().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The GL view created here is attached to the director in onStart.
		mGLSurfaceView = new CCGLSurfaceView(this);
		setContentView(mGLSurfaceView);	
	}
	
	/**
	 * Computes both sets of factors from the display in pixels. For example, a 720x1280 display
	 * gives 2.25 and about 2.667 for the 320x480 layout, and 0.9375 and 1.25 for the 768x1024
	 * design space.
	 */
	private void getScaledCoordinate()
	{
		DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	camera_width = dm.widthPixels;
    	camera_height = dm.heightPixels;
    	scaled_width = camera_width / 320;
    	scaled_height = camera_height / 480;	
    	
    	g_fScaleX = camera_width / 768;
    	g_fScaleY = camera_height / 1024;
	}
	
	/**
	 * Builds a transition of t seconds around s, using reflection on the transition class
	 * Global.transitions[1].
	 */
	@SuppressWarnings("unchecked")
	static CCTransitionScene newScene(float t, CCScene s)
	{
		CCTransitionScene newScene = null;
		Constructor<?> ctor;
		
		try{
			// Always index 1, so every caller gets the same kind of transition.
			Class<?> c = Global.transitions[1];
			// getConstructor matches parameter types exactly, so the class needs a (float,
			// CCScene) constructor matching s's runtime class.
			ctor = c.getConstructor(new Class[]{float.class, s.getClass()});
			newScene = (CCTransitionScene) ctor.newInstance(new Object[]{t, s});
		} catch (Exception e) {
		}
		
		// The catch is empty, so any failed lookup or construction makes this method return null.
		return newScene;
	}
}
