package org.Zenvador.AddictiveRailRoads.com;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;

public class AddictiveRailRoads extends Activity {
	/**
	 * All six scale and size fields start at 0 and MainScene reads them in its constructor, so
	 * they must be assigned first or every sprite gets zero scale and position.
	 */
	private static float camera_width = 0;
	private static float camera_height = 0;

	private static float scaled_width = 0;
	private static float scaled_height = 0;

	private static float g_fScaleX = 0;
	private static float g_fScaleY = 0;

	private static MediaPlayer m_pMusicPlayer = null;
	// //////////////////////////////////////////////////////////////////////////////////////////
	// MainScene
	// //////////////////////////////////////////////////////////////////////////////////////////

	static class MainScene extends CCLayer {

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

		boolean m_bMoveUpFlag;
		Global.SELECTED_BTN m_selectedBtn;

		public MainScene() {
			loadUserInfo();
			loadSound();
			// Music plays only if the sound flag is 1 and loadSound() has created a player.
			if (Global.g_nSoundCheckFlag == 1 && m_pMusicPlayer != null) {
				m_pMusicPlayer.start();
				m_pMusicPlayer.setLooping(true);
			}
			m_pBgSprite = CCSprite.sprite("train/gfx/mainMenuWipeHelp.png");
			m_pBgSprite.setScaleX(scaled_width);
			m_pBgSprite.setScaleY(scaled_height * 1.5f);
			// Centered horizontally; the center is lowered by half the image height times
			// g_fScaleY, so the top part sits around mid-screen.
			m_pBgSprite
					.setPosition(
							camera_width / 2.0f,
							camera_height
									/ 2.0f
									- (m_pBgSprite.getContentSize().getHeight()
											* g_fScaleY / 2.0f));
			this.addChild(m_pBgSprite, 0);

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

			m_pStatsBtnImg = CCSprite.sprite("train/gfx/menuButtonStatsPressed.png");
			m_pStatsBtnImg.setScaleX(g_fScaleX);
			m_pStatsBtnImg.setScaleY(g_fScaleY);
			// x = -130 * g_fScaleX keeps the pressed image left of the screen; with g_fScaleX =
			// 1.5 that is x = -195. y is 94.3% of camera_height.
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
			m_pHomeBtn.setVisible(false);

			
			btnHome = CCMenuItemImage.item("BT_Home_01.png", "BT_Home_02.png", 
	                this, "actionHome");
			
			btnHome.setScaleX(scaled_width);
			btnHome.setScaleY(scaled_height);
			btnHome.setPosition(290* scaled_width, 445 * scaled_height);
			
			m_pMainMenu = CCMenu.menu(m_pPlayBtn, m_pHelpBtn, m_pStatsBtn,
					m_pCreditsBtn, m_pHomeBtn, btnHome);

			// With the menu at the origin, the item positions set here and in trainMove are layer
			// coordinates.
			m_pMainMenu.setPosition(0.0f, 0.0f);
			// Z order: background 0, trains and pressed images 1, menu 2, so the buttons draw over
			// their trains.
			this.addChild(m_pMainMenu, 2);

			// m_selectedBtn starts on the play button.
			m_bMoveUpFlag = false;
			m_selectedBtn = Global.SELECTED_BTN.PLAY_BTN;

			trainMove(true);
		}

		public void actionHome()
		{
			// Actions are stopped before textures are dropped and the director ends. System.exit
			// then ends the process, so nothing after this runs.
			CCActionManager.sharedManager().removeAllActions();
			CCTextureCache.sharedTextureCache().removeAllTextures();
			CCDirector.sharedDirector().end();
			
			System.exit(0);
		}
		/**
		 * removeSprite has no effect, so the only real work here is detaching the menu items. The
		 * casts assume each item's images are CCSprite.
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
			
			CCSprite sp11 = (CCSprite) m_pCreditsBtn.getNormalImage();
			CCSprite sp21 = (CCSprite) m_pCreditsBtn.getSelectedImage();
			removeSprite(sp11);
			removeSprite(sp21);
			m_pCreditsBtn.removeFromParentAndCleanup(true);
			
			CCSprite sp12 = (CCSprite) m_pHomeBtn.getNormalImage();
			CCSprite sp22 = (CCSprite) m_pHomeBtn.getSelectedImage();
			removeSprite(sp12);
			removeSprite(sp22);
			m_pHomeBtn.removeFromParentAndCleanup(true);
			
			CCSprite sp13 = (CCSprite) btnHome.getNormalImage();
			CCSprite sp23 = (CCSprite) btnHome.getSelectedImage();
			removeSprite(sp13);
			removeSprite(sp23);
			btnHome.removeFromParentAndCleanup(true);
			
			CCSprite sp14 = (CCSprite) m_pPlayBtn.getNormalImage();
			CCSprite sp24 = (CCSprite) m_pPlayBtn.getSelectedImage();
			removeSprite(sp14);
			removeSprite(sp24);
			m_pPlayBtn.removeFromParentAndCleanup(true);
			
			CCSprite sp15 = (CCSprite) m_pStatsBtn.getNormalImage();
			CCSprite sp25 = (CCSprite) m_pStatsBtn.getSelectedImage();
			removeSprite(sp15);
			removeSprite(sp25);
			m_pStatsBtn.removeFromParentAndCleanup(true);
			
		}

		// Does nothing.
		private void removeSprite(CCSprite sp) {
		}

		@Override
		public void onExit() {
			super.onExit();
			// Runs after the base onExit, when the layer is already leaving the scene.
			removeCache();
		}

		/**
		 * Missing keys read as 0, so a first run shows all-zero stats. The file name and keys must
		 * match saveUserInfo.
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

			// commit() writes synchronously, saving all six values together.
			et.commit();

		}

		/**
		 * isIn true places the trains just off-screen, alternating sides (play and help on the
		 * left, stats and credits on the right), and slides them to center in 1 s. isIn false
		 * sends them a full width past the opposite edge. Rows start at nY and step down by
		 * nDeltaY; with scaled_height = 2 they are 390, 290, 190 and 90.
		 */
		private void trainMove(boolean isIn) {
			// Each button ends nDX off the train center, toward the side its train came from (+nDX
			// for left-side trains, -nDX for right-side trains).
			float nDX = 4 * scaled_width;
			float nY = 195 * scaled_height;
			float nDeltaY = 50 * scaled_height;

			// Moves 1 to 4 are for the trains and 5 to 8 for the buttons. Each row's pair ends at
			// the same y.
			CCAction actionMove1, actionMove2, actionMove3, actionMove4, actionMove5, actionMove6, actionMove7, actionMove8;
			if (isIn) {
				// 열차 이동하기
				m_pPlayTrainSprite
						.setPosition(
								m_pPlayTrainSprite.getContentSize().getWidth()
										* g_fScaleX / 2.0f * -1.0f, nY);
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

				// The help and credits rows use the play train's width, so this layout assumes all
				// four trains are the same width.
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

				actionMove1 = CCMoveTo.action(1,
						CGPoint.ccp(camera_width / 2.0f, nY));
				actionMove2 = CCMoveTo.action(1, CGPoint.ccp(camera_width / 2.0f,
						nY - nDeltaY));
				actionMove3 = CCMoveTo.action(1, CGPoint.ccp(camera_width / 2.0f,
						nY - 2 * nDeltaY));
				actionMove4 = CCMoveTo.action(1, CGPoint.ccp(camera_width / 2.0f,
						nY - 3 * nDeltaY));

				actionMove5 = CCMoveTo.action(1, CGPoint.ccp(camera_width
						/ 2.0f + nDX, nY));
				actionMove6 = CCMoveTo.action(1, CGPoint.ccp(camera_width
						/ 2.0f - nDX, nY - nDeltaY));
				actionMove7 = CCMoveTo.action(1, CGPoint.ccp(camera_width
						/ 2.0f + nDX, nY - 2 * nDeltaY));
				actionMove8 = CCMoveTo.action(1, CGPoint.ccp(camera_width
						/ 2.0f - nDX, nY - 3 * nDeltaY));
			} else {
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
		 * Scheduled callback. Unscheduling by its own name makes it fire only once, and the string
		 * must match the method name.
		 */
		public void trainMoveDelay(float dt) {
			trainMove(true);

			unschedule("trainMoveDelay");
		}
	}

}
