package org.Zenvador.AddictiveRailRoads.com;

import android.app.Activity;
import java.util.ArrayList;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;

public class AddictiveRailRoads extends Activity {

	/**
	 * Shared layout values that every sprite below reads for position and scale. While they are 0,
	 * every sprite has zero size and sits at the origin, so they must be set before a GameScene is
	 * built.
	 */
	private static float camera_width = 0;
	private static float camera_height = 0;
	private static float scaled_width = 0;
	private static float scaled_height = 0;
	private static float g_fScaleX = 0;
	private static float g_fScaleY = 0;
	
	/**
	 * Main play layer. The constructor builds the whole board, then starts the game timer and
	 * turns on touch input.
	 */
	static class GameScene extends CCLayer
	{
	
		boolean m_fGameOver;
	

		float m_gameTimerInterval;
	
		int m_nTrainCreateInterval;
		int m_nTrainCreateCount;
		
		/////////////////////////////////////////////////////////////////
		// background
		private CCSprite sprite;
		
		//////////////////////////////////////////////////////////////////
		//station images: one yellow, one red,one blue
		
		CCSprite m_pYellowStationImage;
		CCSprite m_pRedStationImage;
		CCSprite m_pBlueStationImage;
		
		
		/////////////////////////////////////////////////////////////////////////
		//road images
		CCSprite m_pJunctRoadImage1;
		CCSprite m_pJunctRoadImage2;
		CCSprite m_pJunctRoadImage3;
		CCSprite m_pJunctRoadImage4;
		CCSprite m_pJunctRoadImage5;
		CCSprite m_pJunctRoadImage6;
		CCSprite m_pJunctRoadImage7;
		CCSprite m_pJunctRoadImage8;

	
		//////////////////////////////////////////////////////////////////////////////
		//score label
		
		CCLabel m_pScoreLabel;
		
	
	
		///////////////////////////////////////////////////////////////////////////////
		//game paused 
		
		CCSprite m_pGamePausedImage;
		CCMenuItemImage m_pResumeBtn;
		CCMenuItemImage m_pMenuBtn;
		CCMenu m_pPauseMenu;
		
		////////////////////////////////////////////
		//speedup button
		
		CCSprite m_pSpeedUpBtn;
		
		///////////////////////////////////////////
		//pause button
		
		CCMenuItemImage m_pPauseBtn;
		CCMenu m_pMainMenu;
		
		/**
		 * Each list holds the six frame sprites 0.png to 5.png for one switch. All six share one
		 * position, and only one of them is visible at a time.
		 */
		ArrayList<CCSprite> m_pJunctSwitchImage1;
		ArrayList<CCSprite> m_pJunctSwitchImage2;
		ArrayList<CCSprite> m_pJunctSwitchImage3;
		ArrayList<CCSprite> m_pJunctSwitchImage4;
		ArrayList<CCSprite> m_pJunctSwitchImage5;
		ArrayList<CCSprite> m_pJunctSwitchImage6;
		ArrayList<CCSprite> m_pJunctSwitchImage7;
		ArrayList<CCSprite> m_pJunctSwitchImage8;
		
		/**
		 * Model objects for the board, separate from the sprites above. Each is created with its
		 * index and the current scale.
		 */
		ArrayList<RailRoad> m_arrRoad;
		ArrayList<Train> m_arrTrain;
		ArrayList<RoadSwitch> m_arrSwitch;
		
		public GameScene()
		{
		
			// This must run before anything uses the train speeds. It multiplies the shared Global
			// values in place, so from here on they hold the scaled figures.
			initValue();
			loadSound();
	
			// background
			sprite = CCSprite.sprite("train/gfx/Addictive railroads_2x_.png");
			// The background uses scaled_width/scaled_height, while every other sprite uses
			// g_fScaleX/g_fScaleY.
			sprite.setScaleX(scaled_width);
			sprite.setScaleY(scaled_height);
			sprite.setPosition(camera_width/2, camera_height/2);
			// Z-order layers: background 0, road pieces 1, switch frames 3, stations 4, pause
			// overlay 5, high-score text 6.
			this.addChild(sprite, 0);
			
			////////////////////////////////////////////////////
			//yellow station
			
			m_pYellowStationImage = CCSprite.sprite("train/gfx/yellow_station.png");
			m_pYellowStationImage.setScaleX(g_fScaleX);
			m_pYellowStationImage.setScaleY(g_fScaleY);
			// Coordinates are in the unscaled reference layout and multiplied by the scale. For
			// example, 530 at g_fScaleX = 0.5 gives x = 265.
			m_pYellowStationImage.setPosition(530*g_fScaleX,660*g_fScaleY);
			// Turned 180 degrees; the red and blue stations are not rotated.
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
			
			CCSprite temp;
			int i;
			for( i = 0; i < 6 ; i++)
			{
				// Frame i loads "train/gfx/i.png", so list index i always matches the file number.
				String switchImage = String.format("train/gfx/%d.png",i);
				temp = CCSprite.sprite(switchImage);
				temp.setScaleX(g_fScaleX);
				temp.setScaleY(g_fScaleY);
				temp.setPosition(505*g_fScaleX,984*g_fScaleY);
				this.addChild(temp,3);
				temp.setVisible(false);
				m_pJunctSwitchImage1.add(temp);
			}
			// The frame shown first sets the switch's starting look. Switches 1, 2, 3, 7 and 8
			// start on frame 1, and 4, 5 and 6 start on frame 0.
			m_pJunctSwitchImage1.get(1).setVisible(true);
			
			//////////////////////////////////////////////////////////////////////////////////////////////////////////
			
			//switch 2
			m_pJunctSwitchImage2 = new ArrayList<CCSprite>();
		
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
			m_pJunctSwitchImage4.get(0).setVisible(true);
			
			/////////////////////////////////////////////////////////////////////////////////////////////////////////
			//switch 5
			m_pJunctSwitchImage5 = new ArrayList<CCSprite>();
		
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
			m_pJunctRoadImage1.setScaleX(g_fScaleX);
			m_pJunctRoadImage1.setScaleY(g_fScaleY);
			m_pJunctRoadImage1.setPosition(503*g_fScaleX,935*g_fScaleY);
			// Z-order 1 keeps the road piece under the switch frames at 3, which sit close to it.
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
			// Sprites are centred on their position, so half the scaled size puts the sign in the
			// top-left corner. For example, a width of 200 at scale 0.5 gives x = 50.
			score.setPosition(score.getContentSize().getWidth()*score.getScaleX()/2, camera_height- score.getContentSize().getHeight()*score.getScaleY()/2);
			this.addChild(score,1);
			
			//score label
			String labelText = String.format("SCORE:\t%d", Global.g_nGameScore);
			// Font size follows the vertical scale: 20 at scale 1, 10 at scale 0.5.
			m_pScoreLabel = CCLabel.makeLabel(labelText,"American Typewriter",20*g_fScaleY);
			m_pScoreLabel.setPosition(score.getPosition().x,score.getPosition().y);
			this.addChild(m_pScoreLabel,2);
		
			//////////////////////////////////////////////////////////
			//high score
			
			CCSprite highScore = CCSprite.sprite("train/gfx/high_score.png");
			highScore.setScaleX(g_fScaleX);
			highScore.setScaleY(g_fScaleY);
			// Same half-size rule as the score sign, but this one goes in the bottom-left corner.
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
			m_pGamePausedImage.setVisible(false);
			this.addChild(m_pGamePausedImage,5);
			
			//resume btn
			
			m_pResumeBtn = CCMenuItemImage.item("train/gfx/gamePausedMenuResumePressed.png", "train/gfx/gamePausedMenuResumePressed.png",this,"onResume");
			// The two pause buttons sit at 45% of the screen height, 100 scaled units to either
			// side of centre.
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
	        // Moving the menu to 0,0 makes its items' positions absolute layer coordinates.
	        // Otherwise a CCMenu places its items relative to the screen centre.
	        m_pPauseMenu.setPosition(0,0);
	        // The menu stays hidden together with m_pGamePausedImage until the game is paused.
	        m_pPauseMenu.setVisible(false);
	        
	        this.addChild(m_pPauseMenu,5);
	        
	        /////////////////////////////////////////////////////////////////////////////////
	        //speedup button
	        
	        m_pSpeedUpBtn = CCSprite.sprite("train/gfx/ffwdButton.png");
	        // This is a plain sprite, not a menu item, so it gets no selector callback from this
	        // setup.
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

	        // A separate menu keeps the pause button usable while m_pPauseMenu is hidden.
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
		
	        // Touch is switched on last, once every sprite, model list and the timer exist.
	        isTouchEnabled_ = true;
		}
		
		private void initValue()
		{
			// Speeds and DISTANCE_LIMIT are all scaled by X only, including any vertical movement.
			Global.RED_TRAIN_SPEED *= g_fScaleX;
			Global.YELLOW_TRAIN_SPEED *= g_fScaleX;
			Global.BLUE_TRAIN_SPEED *= g_fScaleX;
			Global.DISTANCE_LIMIT *= g_fScaleX;
		
		}
		
		private void initGameParam()
		{	
			// Resets the score and the train list, so calling this again starts a fresh round on
			// the same board.
			Global.g_nGameScore = 0;
			
			m_fGameOver = false;
			
			m_nTrainCreateInterval = 240;
			m_nTrainCreateCount = 0;
			
			// About 0.033 s, which is 30 ticks per second. startTimer reads this value, so
			// initGameParam must run before startTimer or the timer is scheduled with 0.
			m_gameTimerInterval = 1.0f/30.0f;
			
			// A new empty list each time; trains from an earlier round are dropped from it.
			m_arrTrain = new ArrayList<Train>();
		}
	
		private void initRoadArray() {
		
		
			m_arrRoad = new ArrayList<RailRoad>();
			
			// Indices run from 0 to ROAD_NUM - 1, and each RailRoad builds its own layout from the
			// index it is given.
			for (int i = 0; i < Global.ROAD_NUM; i++)
			{
				RailRoad temp = new RailRoad();
				temp.createRailRoadWithNum(i,g_fScaleX,g_fScaleY);
									
				m_arrRoad.add(temp);
			}
			
		}
		
		
		public void initSwitchArray() {
			
			
			m_arrSwitch = new ArrayList<RoadSwitch>();
			
			// Switch models are indexed 0 to SWITCH_NUM - 1, separate from the eight sprite frame
			// lists above.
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
			// This must use the same method name passed to schedule, or the timer keeps running.
			this.unschedule("onTimer");
		}
		
	}
 
}
