/*
 * Builds the main menu from the 320x480 layout scaled to the screen: a background, a title and
 * three buttons. Classic fades to PlayLayer and High Score fades to ScoreLayer, each with a click
 * sound. Home stops all actions, empties the texture cache, ends the director and exits the
 * process.
 */
package org.Zenvador.ArcadeBowlingLite;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;

public class MenuLayer extends CCLayer {
	private CCMenuItemImage btnHome = null;

	
	public MenuLayer() {
		/* 	배경 	320, 480 */
		CCSprite bgSprite = CCSprite.sprite("bowling/gfx/Default.png");
		// 320*scale/2 and 480*scale/2 put the background at the screen centre.
		bgSprite.setPosition(320*Global.scaled_width/2, 480*Global.scaled_height/2);
		bgSprite.setScaleX(Global.scaled_width);
		bgSprite.setScaleY(Global.scaled_height);
		addChild(bgSprite, 0);
		
		/* 	메인 GUI	*/
		CCSprite selectSprite = CCSprite.sprite("bowling/gfx/selectYourGame.png");
		selectSprite.setPosition(320*Global.scaled_width/2, 260*Global.scaled_height/2);
		selectSprite.setScaleX(Global.scaled_width);
		selectSprite.setScaleY(Global.scaled_height);
		addChild(selectSprite, 0);
		
		CCMenuItemImage itemGame = CCMenuItemImage.item("bowling/gfx/classicButton.png", "bowling/gfx/classicButtonOver.png", this, "classicGame");
		itemGame.setPosition(120*Global.scaled_width, 280*Global.scaled_height/2);
		itemGame.setScaleX(Global.scaled_width);
		itemGame.setScaleY(Global.scaled_height);
		
		CCMenuItemImage itemHigh = CCMenuItemImage.item("bowling/gfx/highScoreButton.png", "bowling/gfx/highScoreButtonover.png", this, "highScore");
		itemHigh.setPosition(240*Global.scaled_width, 280*Global.scaled_height/2);
		itemHigh.setScaleX(Global.scaled_width);
		itemHigh.setScaleY(Global.scaled_height);
		
		// BACK
		btnHome = CCMenuItemImage.item("BT_Home_01.png", "BT_Home_02.png", this, "actionHome");
		btnHome.setScaleX(Global.scaled_width);
		btnHome.setScaleY(Global.scaled_height);
		// 580/2 and 890/2 are integer divisions with no remainder, giving layout point (290, 445).
		btnHome.setPosition(580/2*Global.scaled_width, 890/2*Global.scaled_height);
		
		CCMenu menu = CCMenu.menu(itemGame, itemHigh, btnHome);
		menu.setPosition(0.0f, 0.0f);
		addChild(menu, 1);
	}
	
	/**
	 * System.exit ends the process right after the director stops, so nothing after it runs.
	 */
	public void actionHome() {
        CCActionManager.sharedManager().removeAllActions();
        CCTextureCache.sharedTextureCache().removeAllTextures();
        CCDirector.sharedDirector().end();
        System.exit(0);
	}
	    
	public void classicGame() {
		CCScene scene = CCScene.node();
		scene.addChild(new PlayLayer(), -1);
		CCDirector.sharedDirector().replaceScene(Global.newScene(0.5f, scene));
		
		Global.Sound.play(Global.buySound, 1, 1, 0, 0, 1);
	}
	
	public void highScore() {
		Global.Sound.play(Global.buySound, 1, 1, 0, 0, 1);
		
		CCScene scene = CCScene.node();
		scene.addChild(new ScoreLayer(), -1);
		CCDirector.sharedDirector().replaceScene(Global.newScene(0.5f, scene));
	}
}
