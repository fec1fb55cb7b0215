package org.Zenvador.AddictiveRailRoads.com;

import android.app.Activity;
import android.media.MediaPlayer;

import org.Zenvador.R;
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
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class AddictiveRailRoads extends Activity {

	private static float camera_width = 0.0f;
	private static float camera_height = 0.0f;
	 
	private static float scaled_width = 0.0f;
	private static float scaled_height = 0.0f;

	private static float g_fScaleX = 0.0f;
	private static float g_fScaleY = 0.0f;

	private static MediaPlayer m_pMusicPlayer = null;
	private static MediaPlayer m_btnSound = null;
	
	
	static class MainScene extends CCLayer {

		Global.SELECTED_BTN m_selectedBtn;

		/**
		 * Runs once per schedule: the unschedule at the end stops it repeating. With m_bMoveUpFlag
		 * set it closes the open page, otherwise it brings the background back into view.
		 */
		public void bgMoveTimer(float dt) {
			if (m_bMoveUpFlag) {
				// Lowers the background by its scaled height. For example, with a 480 high camera
				// and a scaled height of 480, the centre moves from 240 to -240.
				CCAction actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(camera_width / 2, camera_height / 2 - (m_pBgSprite.getContentSize().getHeight() * g_fScaleY)));
				m_pBgSprite.runAction(actionMove);
				// The train callback fires one second after the 0.5 second slide starts.
				schedule("trainMoveDelay", 1.0f);
				switch (m_selectedBtn) {
				case STATS_BTN:
					m_pStatsSprite.setVisible(false);
					m_pHighScoreLavel.setVisible(false);
					m_pLastScoreLavel.setVisible(false);
					m_pAverScoreLavel.setVisible(false);
					m_pTotGameNumLavel.setVisible(false);
					m_pTotArriLavel.setVisible(false);
					m_pTotCarriLavel.setVisible(false);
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
					// Resets so the next help visit opens on the first page.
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
				// A centre at half the scaled height puts the background's bottom edge at y = 0.
				CCAction actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(camera_width / 2, m_pBgSprite.getContentSize().getHeight() * g_fScaleY / 2));
				m_pBgSprite.runAction(actionMove);
				titleMove();
			}
			// Removes the schedule only after the action has been queued, so this callback fires
			// once.
			unschedule("bgMoveTimer");
		}

		public void titleMove() {
			// The title starts to move half a second after this call.
			schedule("titleMoveTimer", 0.5f);
		}

		public void titleMoveTimer(float dt) {
			if (m_bMoveUpFlag) {
				switch (m_selectedBtn) {
				case STATS_BTN: {
					// Slides the title off the right edge, past the width by 130 scaled units. The
					// height is 18.86/20, about 94.3% of the camera height, so 452.64 for a 480
					// high camera.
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
					// Starts the title off the left edge so it slides in to the centre.
					m_pStatsBtnImg.setPosition(-130 * g_fScaleX, camera_height * 18.86f / 20f);
					CCAction actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(camera_width / 2, camera_height * 18.86f / 20f));
					m_pStatsBtnImg.runAction(actionMove);
					m_pStatsSprite.setVisible(true);
					m_pHighScoreLavel.setVisible(true);
					m_pLastScoreLavel.setVisible(true);
					m_pAverScoreLavel.setVisible(true);
					m_pTotGameNumLavel.setVisible(true);
					m_pTotArriLavel.setVisible(true);
					m_pTotCarriLavel.setVisible(true);
					break;
				case HELP_BTN:
					m_pHelpBtnImg.setPosition(-130 * g_fScaleX, camera_height * 18.86f / 20f);
					CCAction actionMove1 = CCMoveTo.action(0.5f, CGPoint.ccp(camera_width / 2, camera_height * 18.86f / 20f));
					m_pHelpBtnImg.runAction(actionMove1);
					// Help always reopens on page 0, to match m_nCurrHelpPageNum.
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
			unschedule("titleMoveTimer");
		}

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
			CCDirector.sharedDirector().runWithScene(scene);
		}

		private void stopMusic() {
			// Nulling after release lets a second call do nothing instead of touching a released
			// player.
			if (m_pMusicPlayer != null) {
				m_pMusicPlayer.pause();
				m_pMusicPlayer.release();
				m_pMusicPlayer = null;
			}
		}

		public void onStats() {
			
			stopMusic();
			playSound();
			trainMove(false);	//train move
			
			m_selectedBtn = Global.SELECTED_BTN.STATS_BTN;
			// False makes both timers take the branch that shows this page; onHome sets it true to
			// hide the page again.
			m_bMoveUpFlag = false;

			CCScene scene = CCScene.node_2();
			scene.addChild(new Stats(), -1);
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

		public void onNextPage() {
			
			playSound();

			// Page index runs from 0 to 3. Each case hides the current sprite and shows the next
			// one, and the next button is hidden on reaching page 3.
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
			// At page 3 no case matches, so the clamp keeps the index at 3.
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
			// At page 0 nothing is hidden, and the clamp keeps the index from going to -1.
			if (m_nCurrHelpPageNum < 0) {
				m_nCurrHelpPageNum = 0;
			}
		}

		public void onCredits() {
			playSound();
			trainMove(false);

			m_selectedBtn = Global.SELECTED_BTN.CREDITS_BTN;
			m_bMoveUpFlag = false;

			CCScene scene = CCScene.node_2();
			scene.addChild(new Credit(), -1);
			CCDirector.sharedDirector().replaceScene(newScene(1.0f, scene));
		}

		public void onHome() {
			playSound();
			m_bMoveUpFlag = true;
			titleMove();
		}

		public void loadSound() {
			m_pMusicPlayer = MediaPlayer.create(CCDirector.sharedDirector().getActivity(), R.raw.royalbananamono);
			m_btnSound = MediaPlayer.create(CCDirector.sharedDirector().getActivity(), R.raw.flipswitch);
		}

		/**
		 * Needs loadSound to have run first, because m_btnSound is assigned nowhere else. A zero
		 * sound flag keeps it silent.
		 */
		public void playSound() {
			if (Global.g_nSoundCheckFlag != 0) {
				m_btnSound.start();
			}
		}

		CCSprite m_pBgSprite;

		// for stats
		CCSprite m_pStatsSprite;
		CCLabel m_pHighScoreLavel;
		CCLabel m_pLastScoreLavel;
		CCLabel m_pAverScoreLavel;
		CCLabel m_pTotGameNumLavel;
		CCLabel m_pTotArriLavel;
		CCLabel m_pTotCarriLavel;

		// for credits
		CCSprite m_pCreditsSprite;

		// for title explain image
		CCSprite m_pStatsBtnImg;
		CCSprite m_pHelpBtnImg;
		CCSprite m_pCreditsBtnImg;

		// for help
		CCSprite m_pHelpSprite1;
		CCSprite m_pHelpSprite2;
		CCSprite m_pHelpSprite3;
		CCSprite m_pHelpSprite4;
		CCMenuItemImage m_pNextPageBtn;
		CCMenuItemImage m_pPrevPageBtn;
		CCMenuItemImage m_pHomeBtn;
		int m_nCurrHelpPageNum;

		boolean m_bMoveUpFlag;
	}

	static class Stats extends CCLayer {
		private CCMenuItemImage homeBt;
		private CCSprite statImage;
		private CCSprite pStatsSprite;

		private CCSprite bg = CCSprite.sprite("train/gfx/help_bg.png");

		public Stats() {

			// The background uses scaled_width/height, while the other sprites use g_fScaleX/Y.
			bg.setScaleX(scaled_width);
			bg.setScaleY(scaled_height);
			bg.setPosition(camera_width / 2, camera_height / 2);
			addChild(bg, 0);

			pStatsSprite = CCSprite.sprite("train/gfx/highScoreBground.png");
			pStatsSprite.setScaleX(g_fScaleX);
			pStatsSprite.setScaleY(g_fScaleY);
			pStatsSprite.setPosition(camera_width / 2, camera_height * 3f / 5f);
			addChild(pStatsSprite, 1);

			CCLabel m_pHighScoreLavel = CCLabel.makeLabel("0", "Arial", Global.FONT_SIZE * g_fScaleX);
			m_pHighScoreLavel.setString(String.format("%d", Global.g_nBestScore));
			// Rows share the x at three quarters of the width and step down by 0.09 half-heights.
			// With a 480 high camera that is 340.8, then 319.2, a 21.6 step.
			m_pHighScoreLavel.setPosition(camera_width * 3f / 4f, camera_height * 1.42f / 2f);
			addChild(m_pHighScoreLavel, 2);

			CCLabel m_pLastScoreLavel = CCLabel.makeLabel("0", "Arial", Global.FONT_SIZE * g_fScaleX);
			m_pLastScoreLavel.setString(String.format("%d", Global.g_nLastScore));
			m_pLastScoreLavel.setPosition(camera_width * 3f / 4f, camera_height * 1.33f / 2f);
			addChild(m_pLastScoreLavel, 2);

			CCLabel m_pAverScoreLavel = CCLabel.makeLabel("0", "Arial", Global.FONT_SIZE * g_fScaleX);
			m_pAverScoreLavel.setString(String.format("%d", Global.g_nAverageScore));
			m_pAverScoreLavel.setPosition(camera_width * 3f / 4f, camera_height * 1.24f / 2f);
			addChild(m_pAverScoreLavel, 2);

			CCLabel m_pTotGameNumLavel = CCLabel.makeLabel("0", "Arial", Global.FONT_SIZE * g_fScaleX);
			m_pTotGameNumLavel.setString(String.format("%d", Global.g_nTotalGameNum));
			m_pTotGameNumLavel.setPosition(camera_width * 3f / 4f, camera_height * 1.15f / 2f);
			addChild(m_pTotGameNumLavel, 2);

			CCLabel m_pTotArriLavel = CCLabel.makeLabel("0", "Arial", Global.FONT_SIZE * g_fScaleX);
			m_pTotArriLavel.setString(String.format("%d", Global.g_nTotalArrivals));
			m_pTotArriLavel.setPosition(camera_width * 3f / 4f, camera_height * 1.06f / 2f);
			addChild(m_pTotArriLavel, 2);

			CCLabel m_pTotCarriLavel = CCLabel.makeLabel("0", "Arial", Global.FONT_SIZE * g_fScaleX);
			m_pTotCarriLavel.setString(String.format("%d", Global.g_nTotalCarriages));
			m_pTotCarriLavel.setPosition(camera_width * 3f / 4f, camera_height * 0.97f / 2f);
			addChild(m_pTotCarriLavel, 2);

			statImage = CCSprite.sprite("train/gfx/menuButtonStatsPressed.png");
			statImage.setScaleX(g_fScaleX);
			statImage.setScaleY(g_fScaleY * 0.7f);
			// Starts off the left edge and then slides to the centre over 1.5 seconds.
			statImage.setPosition(-100 * scaled_width, 457 * scaled_height);
			addChild(statImage, 3);

			CCAction at = CCMoveTo.action(1.5f, CGPoint.ccp(camera_width / 2, 457 * scaled_height));
			statImage.runAction(at);

			homeBt = CCMenuItemImage.item("train/gfx/homebutton.png", "train/gfx/homebutton.png", this, "goMenu");
			homeBt.setScaleX(g_fScaleX);
			homeBt.setScaleY(g_fScaleY);
			homeBt.setPosition(camera_width - 30 * scaled_width, 30 * scaled_height);
			CCMenu menu = CCMenu.menu(homeBt);
			// Puts the menu at the origin so that homeBt's position is in layer coordinates.
			menu.setPosition(0, 0);
			addChild(menu, 3);
		}

		private void removeCache() {
			removeSprite(pStatsSprite);
			removeSprite(bg);
			removeSprite(statImage);

			// Both images come from the same file, so both are passed through removeSprite.
			CCSprite sp1 = (CCSprite) homeBt.getNormalImage();
			CCSprite sp2 = (CCSprite) homeBt.getSelectedImage();
			removeSprite(sp1);
			removeSprite(sp2);
			homeBt.removeFromParentAndCleanup(true);
		}

		private void removeSprite(CCSprite sp) {
			// Reads the texture before the node is cleaned up, then drops it from the shared cache
			// so the next visit loads it again.
			CCTexture2D tex = sp.getTexture();
			CCTextureCache.sharedTextureCache().removeTexture(tex);
			sp.removeFromParentAndCleanup(true);
		}

		@Override
		public void onExit() {
			super.onExit();
			// Runs after super.onExit, once the layer has left the running scene.
			removeCache();
		}

		public void goMenu() {
			CCScene scene = CCScene.node_2();
			MainScene layer = new MainScene();
			scene.addChild(layer);
			CCDirector.sharedDirector().runWithScene(scene);
		}
	}
}
