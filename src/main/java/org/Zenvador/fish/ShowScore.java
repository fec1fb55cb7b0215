/*
 * Shows the end-of-round screen: a scaled background, a panel, the total from Global.nScoreTotal,
 * and a main-menu button drawn as two sprites at one position whose visibility is swapped to show
 * a press. A touch that begins inside the button shows the pressed sprite, and one that ends
 * inside it calls onShowMenu. onShowMenu plays a click, sets up the fishing level state for the
 * next round, restarts the menu music on a new main.g_bg player and replaces the running scene
 * with the main menu.
 */
package org.Zenvador.fish;

import android.media.MediaPlayer;
import android.view.MotionEvent;

import org.Zenvador.R;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class ShowScore extends CCLayer {
	/**
	 * Click sound, created in the constructor and played by onShowMenu.
	 */
	MediaPlayer g_bt;
	CCSprite bt_menu1;
	CCSprite bt_menu2;
	CCLabel yourScore;
	public ShowScore() {
		isTouchEnabled_ = true;
		CGSize s = CCDirector.sharedDirector().winSize();
	    CCSprite bg_sprite = CCSprite.sprite("fish/start_bg.png");
	    bg_sprite.setPosition(s.width / 2, s.height / 2);
	    bg_sprite.setScaleX(Global.scaled_width);
	    bg_sprite.setScaleY(Global.scaled_height);
	    addChild(bg_sprite); 
	    
	    CCSprite showscore_sprite = CCSprite.sprite("fish/input.png");
	    showscore_sprite.setPosition(s.width / 2, s.height / 2);
	    showscore_sprite.setScaleX(Global.scaled_width);
	    showscore_sprite.setScaleY(Global.scaled_height);
	    addChild(showscore_sprite);
	    
        // Normal and pressed images of the menu button share one position and scale, and only one
        // of them is visible at a time.
        bt_menu1 = CCSprite.sprite("fish/button_main_menu0.png");
        bt_menu1.setPosition(s.width / 2, s.height / 8);
        bt_menu1.setScaleX(Global.scaled_width);
       	bt_menu1.setScaleY(Global.scaled_height);
        
        bt_menu2 = CCSprite.sprite("fish/button_main_menu1.png");
        bt_menu2.setPosition(s.width / 2, s.height / 8);
        bt_menu2.setScaleX(Global.scaled_width);
       	bt_menu2.setScaleY(Global.scaled_height);
        
        bt_menu1.setVisible(true);
        bt_menu2.setVisible(false);
        
        // Z order 1 draws the buttons over the background and panel, which are added at the
        // default order.
        addChild(bt_menu1, 1);
        addChild(bt_menu2, 1);

        int fontSize = 30;
        yourScore = CCLabel.makeLabel("Your Score", "American Typewriter",
                fontSize);
        yourScore.setScaleX(Global.scaled_width);
        yourScore.setScaleY(Global.scaled_height);
        yourScore.setColor(new ccColor3B(255, 255, 255));
        // The label text is fixed when the layer is built, so a later change to Global.nScoreTotal
        // is not shown here.
        int score = Global.nScoreTotal;
        String score_str = String.format("Your Score : %d", score);
        yourScore.setString(score_str);
        // Seven eighths up the screen, above the button at one eighth; on a 320-high window that
        // is y 280 against 40.
        yourScore.setPosition(s.width / 2, s.height / 8 * 7);
        addChild(yourScore);
        
 	    g_bt = MediaPlayer.create(
 				CCDirector.sharedDirector().getActivity()
 						.getApplicationContext(), R.raw.button);
 	    // The click leaves this layer, so the player is released once the click has played.
 	    g_bt.setOnCompletionListener(MediaPlayer::release);
 		
	}

	public void recordLevelInfo() {

	}
	public void onShowMenu() {
		g_bt.start();
		FishingLevel fishinglevel = new FishingLevel();
		int score = fishinglevel.scoreValue();
		fishinglevel.livesValue();
		// Only a score strictly above the target moves on, and an equal score takes the else
		// branch. There, at level 1 or below, level 1, time 320, score 0 and lives 3 are written
		// straight into the fields instead of calling initForNextLevel.
		if (score > FishingLevel.target_value) {
			recordLevelInfo();
			
			fishinglevel.setLevel();
			fishinglevel.initForNextLevel();
		} else {
			if(fishinglevel.getLevel() > 1)
				fishinglevel.initForNextLevel();
			else{
				fishinglevel.level_value = 1;
				fishinglevel.time_value = 320;
				fishinglevel.score_value = 0;
				fishinglevel.lives_value = 3;
		
			}
		}
		// Replaces the shared player that main stops in onPause and onDestroy, so the menu music
		// stays under its control. The old one, stopped by the menu, is released first.
		main.g_bg.release();
		main.g_bg = MediaPlayer.create(
				CCDirector.sharedDirector().getActivity()
						.getApplicationContext(), R.raw.loadbg);
		main.g_bg.start();
		main.g_bg.setLooping(true);
		CCScene scene = CCScene.node_2();
		scene.addChild(new MainMenuLayer());
		CCDirector.sharedDirector().replaceScene(scene); 
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint currentPos = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY())); // 현재 위치 얻기
		// Hit box of the button in GL coordinates, centred on its position because the sprite
		// keeps the default middle anchor. With a 200x60 image and scales 1.5 and 2, it spans
		// x-150..x+150 and y-60..y+60.
		CGRect rectSkip = CGRect.make(bt_menu1.getPosition().x
				- bt_menu1.getContentSize().getWidth()
				/ 2f * Global.scaled_width, bt_menu1.getPosition().y
				- bt_menu1.getContentSize().getHeight()
				/ 2f * Global.scaled_height,
				bt_menu1.getContentSize().getWidth() * Global.scaled_width,
				bt_menu1.getContentSize().getHeight() * Global.scaled_height);
		if (CGRect.containsPoint(rectSkip, currentPos)) {
			bt_menu1.setVisible(false);
			bt_menu2.setVisible(true);
		}
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CGPoint currentPos = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY())); // 현재 위치 얻기
		CGRect rectSkip = CGRect.make(bt_menu1.getPosition().x
				- bt_menu1.getContentSize().getWidth()
				/ 2f * Global.scaled_width, bt_menu1.getPosition().y
				- bt_menu1.getContentSize().getHeight()
				/ 2f * Global.scaled_height,
				bt_menu1.getContentSize().getWidth() * Global.scaled_width,
				bt_menu1.getContentSize().getHeight() * Global.scaled_height);
		if (CGRect.containsPoint(rectSkip, currentPos)) {
			bt_menu1.setVisible(false);
			bt_menu2.setVisible(true);
			onShowMenu();
		}
		return true;
	}
 
}
