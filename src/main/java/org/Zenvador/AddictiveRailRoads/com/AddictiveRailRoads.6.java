package org.Zenvador.AddictiveRailRoads.com;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import java.util.ArrayList;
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
	/**
	 * Every layout below reads these during construction. While they are still 0, every scale and
	 * position collapses to 0, so they must be set before any layer is built. Backgrounds use
	 * scaled_*, while other sprites and buttons use g_fScale*.
	 */
	private static float camera_width = 0, camera_height = 0;
	private static float scaled_width = 0, scaled_height = 0;
	private static float g_fScaleX = 0, g_fScaleY = 0;

	static class HelpLayer extends CCLayer {
	    CCSprite m_contentSp;
	    int m_nCurrHelpPageNum;
	    CCMenuItemImage m_pNextPageBtn, m_pPrevPageBtn;

	    private CCSprite bg = CCSprite.sprite("train/gfx/help_bg.png");
	    private CCSprite helpImage;
	    private CCMenuItemImage homeBt;

	    public HelpLayer() {
	        bg.setScaleX(AddictiveRailRoads.scaled_width);
	        bg.setScaleY(AddictiveRailRoads.scaled_height);
	        bg.setPosition(camera_width / 2, camera_height / 2);
	        // The background sits at z 0, the help page at 2, and the menu and title at 3 above
	        // it.
	        this.addChild(bg, 0);

	        m_contentSp = CCSprite.sprite("train/gfx/helpPage1.png");
	        m_contentSp.setScaleX(AddictiveRailRoads.g_fScaleX);
	        m_contentSp.setScaleY(AddictiveRailRoads.g_fScaleY);
	        m_contentSp.setPosition(camera_width / 2, camera_height / 2);
	        this.addChild(m_contentSp, 2);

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

	        homeBt = CCMenuItemImage.item("train/gfx/homebutton.png",
	                "train/gfx/homebutton.png", this, "goMenu");
	        homeBt.setScaleX(AddictiveRailRoads.g_fScaleX);
	        homeBt.setScaleY(AddictiveRailRoads.g_fScaleY);
	        homeBt.setPosition(camera_width - 30 * scaled_width, 30
	                * scaled_height);

	        CCMenu pHelpMenu = CCMenu.menu(m_pNextPageBtn, m_pPrevPageBtn,
	                homeBt);
	        // A CCMenu is centred on the screen by default. Moving it to (0, 0) makes the item
	        // positions above screen coordinates.
	        pHelpMenu.setPosition(0, 0);
	        this.addChild(pHelpMenu, 3);
	        m_nCurrHelpPageNum = 0;
	        helpImage = CCSprite.sprite("train/gfx/menuButtonHelpPressed.png");
	        helpImage.setScaleX(AddictiveRailRoads.g_fScaleX);
	        helpImage.setScaleY(AddictiveRailRoads.g_fScaleY * 0.7f);
	        // The title starts off the left edge and slides to the horizontal centre over 1.5
	        // seconds.
	        helpImage.setPosition(-100 * scaled_width, 457 * scaled_height);
	        this.addChild(helpImage, 3);
	        CCAction at = CCMoveTo.action(1.5f, CGPoint.ccp(camera_width / 2,
	                457 * scaled_height));
	        helpImage.runAction(at);
	    }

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

	    /**
	     * The texture is dropped from the shared cache as well as the node being detached, so the
	     * cache no longer holds it once this layer exits.
	     */
	    private void removeSprite(CCSprite sp) {
	        CCTexture2D tex = sp.getTexture();
	        CCTextureCache.sharedTextureCache().removeTexture(tex);
	        sp.removeFromParentAndCleanup(true);
	    }

	    @Override
	    public void onExit() {
	        // The base class exit runs first. Only after it are this layer's textures and child
	        // nodes removed.
	        super.onExit();
	        removeCache();
	    }

	    public void onNextPage() {
	        switch (m_nCurrHelpPageNum) {
	            case 0: {
	                this.removeChild(m_contentSp, true);
	                m_contentSp = CCSprite.sprite("train/gfx/helpPage1.png");
	                m_contentSp.setScaleX(g_fScaleX);
	                m_contentSp.setScaleY(g_fScaleY);
	                m_contentSp.setPosition(camera_width / 2, camera_height / 2);
	                this.addChild(m_contentSp, 2);
	                m_pPrevPageBtn.setVisible(true);
	            }
	            break;
	            case 1: {
	                this.removeChild(m_contentSp, true);
	                m_contentSp = CCSprite.sprite("train/gfx/helpPage2.png");
	                m_contentSp.setScaleX(g_fScaleX);
	                m_contentSp.setScaleY(g_fScaleY);
	                m_contentSp.setPosition(camera_width / 2, camera_height / 2);
	                this.addChild(m_contentSp, 2);
	            }
	            break;
	            case 2: {
	                this.removeChild(m_contentSp, true);
	                m_contentSp = CCSprite.sprite("train/gfx/helpPage3.png");
	                m_contentSp.setScaleX(g_fScaleX);
	                m_contentSp.setScaleY(g_fScaleY);
	                m_contentSp.setPosition(camera_width / 2, camera_height / 2);
	                this.addChild(m_contentSp, 2);
	                m_pNextPageBtn.setVisible(false);
	            }
	            break;
	        }
	        // The counter is kept within 0..3. After construction it is 0 with page 1 shown. The
	        // first Next reloads page 1 and reveals Back, and going from 2 to 3 hides Next.
	        m_nCurrHelpPageNum++;
	        if (m_nCurrHelpPageNum > 3) m_nCurrHelpPageNum = 3;
	    }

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

	    public void goMenu() {
	        CCScene pScene = CCScene.node();
	        pScene.addChild(new MainScene());
	        CCDirector.sharedDirector().replaceScene(pScene);
	    }
	}

	static class Loading extends CCLayer {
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
	        // The two buttons sit 100 scaled units either side of centre, at 45% of the height.
	        // With camera_height 480 that is y = 216.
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

	    public void onYes() {
	        // The flag is 1 for sound on and 0 for off. Either choice then starts the main scene.
	        Global.g_nSoundCheckFlag = 1;
	        CCScene pScene = CCScene.node();
	        pScene.addChild(new MainScene());
	        CCDirector.sharedDirector().runWithScene(pScene);
	    }

	    public void onNo() {
	        Global.g_nSoundCheckFlag = 0;
	        CCScene pScene = CCScene.node();
	        pScene.addChild(new MainScene());
	        CCDirector.sharedDirector().runWithScene(pScene);
	    }
	}

	static class MainScene extends CCLayer {

	    CCMenuItemImage m_pPlayBtn, m_pStatsBtn, m_pHelpBtn, m_pCreditsBtn, m_pHomeBtn;
	    CCMenu m_pMainMenu;

	    CCSprite m_pHelpSprite1, m_pHelpSprite2,
	            m_pHelpSprite3, m_pHelpSprite4, m_pCreditsSprite,
	            m_pStatsSprite, m_pBgSprite, m_pPlayTrainSprite, m_pStatsTrainSprite,
	            m_pHelpTrainSprite, m_pCreditsTrainSprite, m_pStatsBtnImg,
	            m_pHelpBtnImg, m_pCreditsBtnImg;

	    CCLabel m_pHighScoreLavel, m_pLastScoreLavel, m_pAverScoreLavel,
	            m_pTotGameNumLavel, m_pTotArriLavel, m_pTotCarriLavel;

	    CCMenu m_pHelpMenu;
	    CCMenuItemImage m_pNextPageBtn, m_pPrevPageBtn;
	    int m_nCurrHelpPageNum;
	    boolean m_bMoveUpFlag;
	    Global.SELECTED_BTN m_selectedBtn;
	    private CCMenuItemImage btnHome;

	}

	static class GameScene extends CCLayer {

	    CCSprite m_pGamePausedImage;

	    CCMenu m_pPauseMenu;

	    ArrayList<Train> m_arrTrain;

	    @Override
	    public boolean ccTouchesEnded(MotionEvent event) {
	        onSpeedDown();
	        return true;
	    }

	    public void onSpeedUp() {
	        Train temp;

	        for (int i = 0; i < m_arrTrain.size(); i++) {
	            temp = (Train) m_arrTrain.get(i);

	            switch (temp.m_nTrainType) {
	                case BLUE_TRAIN:
	                    temp.m_rSpeed = Global.BLUE_TRAIN_SPEED * 2;
	                    break;
	                case RED_TRAIN:
	                    temp.m_rSpeed = Global.RED_TRAIN_SPEED * 2;
	                    break;
	                case YELLOW_TRAIN:
	                    temp.m_rSpeed = Global.YELLOW_TRAIN_SPEED * 2;
	                    // Yellow trains carry a tail whose speed is held separately. It is set
	                    // alongside the head so both move at the same rate.
	                    temp.tail.m_rSpeed = Global.YELLOW_TRAIN_SPEED * 2;
	                    break;
	            }
	        }
	    }

	    public void onSpeedDown() {
	        Train temp;

	        for (int i = 0; i < m_arrTrain.size(); i++) {
	            temp = (Train) m_arrTrain.get(i);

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

	    float m_gameTimerInterval;
	    boolean m_fGameOver;

	    public void onPause() {
	        // m_fGameOver also serves as the paused flag. A second pause, or a pause after the
	        // game has ended, leaves the pause menu hidden and the timer as it is.
	        if (!m_fGameOver) {

	            this.unschedule("onTimer");
	            m_pPauseMenu.setVisible(true);
	            m_pGamePausedImage.setVisible(true);
	            m_fGameOver = true;
	        }
	    }

	    /**
	     * Unlike onPause there is no check here. This always reschedules "onTimer" at
	     * m_gameTimerInterval and clears m_fGameOver.
	     */
	    public void onResume() {
	        m_pPauseMenu.setVisible(false);
	        m_pGamePausedImage.setVisible(false);
	        this.schedule("onTimer", m_gameTimerInterval);
	        m_fGameOver = false;
	    }

	    public void onMenu() {

	        if (Global.g_nGameScore > Global.g_nBestScore)
	            Global.g_nBestScore = Global.g_nGameScore;
	        Global.g_nLastScore = Global.g_nGameScore;
	        // Counted before the average so that (g_nTotalGameNum - 1) is the number of earlier
	        // games. Integer division truncates: an average of 10 over 2 games plus a score of 13
	        // gives (10 * 2 + 13) / 3 = 11. On the first game the result is just the score.
	        Global.g_nTotalGameNum++;

	        // running average over the games played before this one plus this one
	        Global.g_nAverageScore = (Global.g_nAverageScore * (Global.g_nTotalGameNum - 1) + Global.g_nGameScore)
	                / Global.g_nTotalGameNum;

	        // Stats are saved before memory is released and the scene is swapped, so the values
	        // updated above are what gets stored.
	        saveUserInfo();

	        releaseMemory();

	        CCScene pScene = CCScene.node();
	        // As an int literal 0xffffffff is -1, so the main layer is added at z-order -1.
	        pScene.addChild(new MainScene(), 0xffffffff);
	        CCDirector.sharedDirector().replaceScene(newScene(1, pScene));
	    }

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
	        // commit() writes synchronously on the calling thread. The key names must match
	        // whatever reads "SCORE_INFO" back.
	        et.commit();
	    }

	}
}
