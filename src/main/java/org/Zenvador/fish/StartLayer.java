/*
 * Splash layer that shows a scaled background, then after about one second switches the director
 * to the main menu scene.
 */
package org.Zenvador.fish;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

public class StartLayer extends CCLayer {
	private int fish_count = 0;
	public StartLayer() {
		CGSize s = CCDirector.sharedDirector().winSize();
	    CCSprite bg_sprite = CCSprite.sprite("fish/mybg.png");
	    bg_sprite.setPosition(s.width / 2, s.height / 2);
	    bg_sprite.setScaleX(Global.scaled_width);
	    bg_sprite.setScaleY(Global.scaled_height);
		addChild(bg_sprite);
		
		schedule("onFinish", 1);
	}

	public void onFinish(float dt) {
		// Unscheduling first makes the one-second callback fire once rather than every second.
		unschedule("onFinish");
		CCScene scene = CCScene.node_2();
		scene.addChild(new MainMenuLayer());
		CCDirector.sharedDirector().replaceScene(scene);
	}
}
