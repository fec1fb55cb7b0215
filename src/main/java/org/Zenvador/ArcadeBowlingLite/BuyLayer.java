/*
 * Shows an upsell screen scaled from the 320x480 layout, with two menu buttons. "Not now" plays
 * the click sound and fades back to MenuLayer; "buy" only plays the click.
 */
package org.Zenvador.ArcadeBowlingLite;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

public class BuyLayer extends CCLayer {

	public BuyLayer() {
		
		CCSprite bgSprite = CCSprite.sprite("bowling/gfx/upsell.png");
		bgSprite.setPosition(160*Global.scaled_width, 240*Global.scaled_height);
		bgSprite.setScaleX(Global.scaled_width);
		bgSprite.setScaleY(Global.scaled_height);
		addChild(bgSprite, 0);
		
		// The last argument is the name of the method the menu calls on this layer, so it must
		// match a public no-argument method here.
		CCMenuItemImage itemBuyNot   = CCMenuItemImage.item("bowling/gfx/notnow_btn.png", "bowling/gfx/notnow_btn.png", this, "notBuy");
		itemBuyNot.setPosition(80*Global.scaled_width, 145*Global.scaled_height);
		itemBuyNot.setScaleX(Global.scaled_width);
		itemBuyNot.setScaleY(Global.scaled_height);
		
		CCMenuItemImage itemBuy = CCMenuItemImage.item("bowling/gfx/buy_btn.png", "bowling/gfx/buy_btn.png", this, "buy");
		itemBuy.setPosition(225*Global.scaled_width, 145*Global.scaled_height);
		// The buy button is shrunk vertically to 31/37 of the common scale; at scaled_height 1.5
		// that gives about 1.26.
		itemBuy.setScaleY(31*Global.scaled_height/37);
		itemBuy.setScaleX(Global.scaled_width);
		
		CCMenu menu = CCMenu.menu(itemBuyNot, itemBuy);
				
		// With the menu at the origin, the item positions above are layer coordinates.
		menu.setPosition(0.0f, 0.0f);
		addChild(menu, 1);
	}
	
	public void notBuy() {
		CCScene scene = CCScene.node();
		scene.addChild(new MenuLayer(), -1);
		CCDirector.sharedDirector().replaceScene(Global.newScene(0.5f, scene));
		
		Global.Sound.play(Global.buySound, 1, 1, 0, 0, 1);
	}
	
	public void buy() {
		Global.Sound.play(Global.buySound, 1, 1, 0, 0, 1);
	}
}
