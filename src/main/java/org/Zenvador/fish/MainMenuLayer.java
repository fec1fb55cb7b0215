/*
 * Builds the fishing game's main menu and routes touches on its four buttons to new scenes. The
 * constructor lays out a scaled background, two fish swimming back and forth forever, four buttons
 * each drawn as a normal and a pressed sprite, and a home menu item. ccTouchesBegan swaps a hit
 * button to its pressed image, and ccTouchesEnded restores it and launches that button's handler.
 * Continue and New Game slide a target banner across the screen, set level and score state in
 * Global, and schedule onGameStart to swap in the game scene after 3 seconds.
 */
package org.Zenvador.fish;

import android.media.MediaPlayer;
import android.view.MotionEvent;

import org.Zenvador.R;
import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class MainMenuLayer extends CCLayer {
	int fishnum;
	/**
	 * Gates both touch handlers; it is set false as soon as a button launches something, so
	 * further taps during the 3 second intro or the scene change are ignored.
	 */
	boolean btouch;
	/**
	 * Each button is a pair stacked at the same spot: the sprite ending in 1 is the normal image
	 * and the one ending in 2 the pressed image, and exactly one of them is meant to be visible.
	 */
	CCSprite continue_sprite1, continue_sprite2, new_sprite1, new_sprite2;
	CCSprite help_sprite1, help_sprite2, high_sprite1, high_sprite2;
	/**
	 * Shared by onContinueGame and onNewGame, which each replace it with a fresh label showing the
	 * level's target score.
	 */
	CCLabel target_lab;
	
	/**
	 * Button click sound, created once in loadSound and started by the touch and continue
	 * handlers.
	 */
	MediaPlayer g_bt;
	private CCMenuItemImage btnHome;
	
	/**
	 * The click player is created first so it exists before any touch can arrive.
	 */
	public MainMenuLayer()
	{
		loadSound();
		
		isTouchEnabled_ = true;
		btouch = true;
		
	    CCSprite bg_sprite;
	    
	    CGSize s = CCDirector.sharedDirector().winSize();
	        
	    bg_sprite = CCSprite.sprite("fish/menu_bg.png");
	    bg_sprite.setScaleX(Global.scaled_width);
	    bg_sprite.setScaleY(Global.scaled_height);
	    bg_sprite.setPosition(s.width / 2, s.height / 2);
	    addChild(bg_sprite);

	    CCSprite fish_sprite1 = CCSprite.sprite("fish/fish04_1.png");
	    CCSprite fish_sprite2 = CCSprite.sprite("fish/fish12_1.png");
	    
	    // Fish 1 starts 0.2 screen widths past the right edge and fish 2 0.2 widths past the left
	    // edge, both off screen, at 70% and 30% of the height.
	    fish_sprite1.setPosition(s.width * 1.2f, s.height * 0.7f);
	    fish_sprite2.setPosition(- s.width * 0.2f, s.height * 0.3f);
	    
	    fish_sprite1.setFlipX(false);
	    fish_sprite2.setFlipX(false);
	    
	    fish_sprite1.setScaleX(Global.scaled_width);
	    fish_sprite1.setScaleY(Global.scaled_height);
	    fish_sprite2.setScaleX(Global.scaled_width);
	    fish_sprite2.setScaleY(Global.scaled_height);
	    
	    addChild (fish_sprite1);
	    addChild (fish_sprite2);
	    
	    // create the sequence: [move, flip, move back, flip], repeated forever
	    CCFiniteTimeAction flip_action = CCCallFuncN.action_2(this, "changeFlip");

	    CCFiniteTimeAction action_left, action_right;
	    // Each move covers 1.4 screen widths in 8 seconds, which carries a fish from one
	    // off-screen start point to the other; on a 480 wide screen that is 672 units, and a full
	    // back-and-forth cycle takes 16 seconds.
	    action_left = CCMoveBy.action_3(8,CGPoint.ccp(s.width * 1.4f,0));
	    action_right = CCMoveBy.action_3(8,CGPoint.ccp(-s.width * 1.4f,0));
	    CCSequence action1 = CCSequence.actions (action_left, 
	    		                                         flip_action,
	    		                                         action_right,
	    		                                         flip_action);
	    // Reversed moves make fish 1 swim left first: from 1.2 widths it moves by -1.4 to -0.2,
	    // flips, then moves +1.4 back to 1.2.
	    CCSequence action2 = CCSequence.actions (action_left.reverse(), 
                                                         flip_action,
                                                         action_right.reverse(),
                                                         flip_action);
	    CCAction action1_forever = CCRepeatForever.action(action1);
	    CCAction action2_forever = CCRepeatForever.action(action2);
	    fish_sprite1.runAction(action2_forever);
	    fish_sprite2.runAction(action1_forever);
	    // Fish 1 heads left first, so its image is mirrored from the start, and changeFlip then
	    // toggles it at each end of the swim.
	    fish_sprite1.setFlipX(true);
	  
	    // On level 1 there is no game to continue, so a disabled image is shown; the touch
	    // handlers check the same condition.
	    if (Global.nLevel == 1) {
	    	continue_sprite1 = CCSprite.sprite("fish/button_continue_disable.png");
	    } else {
	    	continue_sprite1 = CCSprite.sprite("fish/button_continue.png");
	    }
	    continue_sprite1.setScaleX(Global.scaled_width);
	    continue_sprite1.setScaleY(Global.scaled_height);
	    // Buttons sit at 70% of the width in a column at 5/7, 4/7, 3/7 and 2/7 of the height; on a
	    // 480x320 screen continue is at about (336, 228.6).
	    continue_sprite1.setPosition(s.width / 2 + s.width / 5, s.height / 7  * 5);
	    continue_sprite1.setVisible(true);
	    this.addChild(continue_sprite1);
	    
	    
	    // Pressed image starts hidden and is only shown while a finger is down on the button.
	    continue_sprite2 = CCSprite.sprite("fish/button_continue_click.png");
	    continue_sprite2.setScaleX(Global.scaled_width);
	    continue_sprite2.setScaleY(Global.scaled_height);
	    continue_sprite2.setPosition(s.width / 2 + s.width / 5, s.height / 7  * 5);
	    continue_sprite2.setVisible(false);
	    this.addChild(continue_sprite2);
	    
	    
	    new_sprite1 = CCSprite.sprite("fish/button_new.png");
	    new_sprite1.setScaleX(Global.scaled_width);
	    new_sprite1.setScaleY(Global.scaled_height);
	    new_sprite1.setPosition(s.width / 2 + s.width / 5, s.height / 7  * 4);
	    new_sprite1.setVisible(true);
	    this.addChild(new_sprite1);
	    
	    new_sprite2 = CCSprite.sprite("fish/button_new_click.png");
	    new_sprite2.setScaleX(Global.scaled_width);
	    new_sprite2.setScaleY(Global.scaled_height);
	    new_sprite2.setPosition(s.width / 2 + s.width / 5, s.height / 7  * 4);
	    new_sprite2.setVisible(false);
	    this.addChild(new_sprite2);
	    
	    
	    help_sprite1 = CCSprite.sprite("fish/button_help.png");
	    help_sprite1.setScaleX(Global.scaled_width);
	    help_sprite1.setScaleY(Global.scaled_height);
	    help_sprite1.setPosition(s.width / 2 + s.width / 5, s.height / 7  * 3);
	    help_sprite1.setVisible(true);
	    this.addChild(help_sprite1);
	    
	    help_sprite2 = CCSprite.sprite("fish/button_help_click.png");
	    help_sprite2.setScaleX(Global.scaled_width);
	    help_sprite2.setScaleY(Global.scaled_height);
	    help_sprite2.setPosition(s.width / 2 + s.width / 5, s.height / 7  * 3);
	    help_sprite2.setVisible(false);
	    this.addChild(help_sprite2);
	    

	    high_sprite1 = CCSprite.sprite("fish/button_highscore.png");
	    high_sprite1.setScaleX(Global.scaled_width);
	    high_sprite1.setScaleY(Global.scaled_height);
	    high_sprite1.setPosition(s.width / 2 + s.width / 5, s.height / 7 * 2);
	    high_sprite1.setVisible(true);
	    this.addChild(high_sprite1);
	    
	    high_sprite2 = CCSprite.sprite("fish/button_highscore_click.png");
	    high_sprite2.setScaleX(Global.scaled_width);
	    high_sprite2.setScaleY(Global.scaled_height);
	    high_sprite2.setPosition(s.width / 2 + s.width / 5, s.height / 7 * 2);
	    high_sprite2.setVisible(false);
	    this.addChild(high_sprite2);
	    
	    
	    // The framework calls actionHome by name when the item is tapped, so renaming that method
	    // breaks the button.
	    btnHome = CCMenuItemImage.item("BT_Home_01.png", "BT_Home_02.png", this, "actionHome");
		btnHome.setScaleX(Global.scaled_width);
		btnHome.setScaleY(Global.scaled_height);
		// The position is given in fixed units multiplied by the global scale factors; the menu at
		// (0,0) below makes it a layer coordinate.
		btnHome.setPosition(450 * Global.scaled_width, 285 * Global.scaled_height);
		
		CCMenu menu = CCMenu.menu(btnHome);
		menu.setPosition(0 , 0);
		addChild(menu);
	}
	
	/**
	 * Stops every running action, frees all cached textures, ends the director and then exits the
	 * whole process.
	 */
	public void actionHome() {
		CCActionManager.sharedManager().removeAllActions();
		CCTextureCache.sharedTextureCache().removeAllTextures();
		CCDirector.sharedDirector().end();
		System.exit(0);
	}
	
	/**
	 * Builds the player from the application context of the director's activity, so the director
	 * must already have its activity set.
	 */
	public void loadSound()
	{
		// button click sound
		g_bt = MediaPlayer.create(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.button);
		// Each click leaves this layer, so the player is released once its click has played.
		g_bt.setOnCompletionListener(MediaPlayer::release);
        
	}
	
	/**
	 * Called by name from the CCCallFuncN in each fish's sequence with the fish as sender; it
	 * toggles the mirroring so the fish faces its new direction.
	 */
	public void changeFlip(Object sender)
	{
	    CCSprite fish = (CCSprite) sender;
	    fish.setFlipX(!fish.getFlipX());
	}
	
	public void showAlertDialog()
	{
    }
	
	/**
	 * Shows the target banner for the saved level, sets Global level, score and target, then
	 * schedules the switch to the game.
	 */
	public void onContinueGame()
	{
		// Ends without sound or scene change on level 1; ccTouchesEnded then sets touches back on.
		if (Global.nLevel == 1) return;
		
		g_bt.start();
	    
		FishingLevel fishinglevel;
		fishinglevel = new FishingLevel();
		// Readies the level object for continuing before the level and target values below are
		// set.
		fishinglevel.initForContinue();
		
	    CCSprite bg_sprite;
	    CCSprite target_sprite_Tip;
	    
	    CGSize s = CCDirector.sharedDirector().winSize();    
	        
	    bg_sprite = CCSprite.sprite("fish/start_bg.png");
	    bg_sprite.setPosition(s.width / 2, s.height / 2);
	    bg_sprite.setScaleX(Global.scaled_width);
	    bg_sprite.setScaleY(Global.scaled_height);
	    addChild(bg_sprite);
	    
	    // Add the Game Start Target
	    target_sprite_Tip = CCSprite.sprite("fish/targettip.png");
	    // Banner starts centred on the right screen edge so it can slide left into and across the
	    // view.
	    target_sprite_Tip.setPosition(s.width, s.height / 2);
	    int fontSize = (int) (30 * Global.scaled_height);
	    target_sprite_Tip.setScaleX(Global.scaled_width);
	    target_sprite_Tip.setScaleY(Global.scaled_height);
	    addChild(target_sprite_Tip);
		
		// The text is only a placeholder; it is overwritten below once the target is computed.
		target_lab = CCLabel.makeLabel("600", "American Typewriter", fontSize);
		target_lab.setColor(new ccColor3B(0, 0, 255));
		
		fishinglevel.setTargetValue();
		
	    // With a pass flagged, the saved level is reused and wrapped to 1 past 15. Otherwise the
	    // level is kept and the running score is reset: 0 on level 1, else Global.nScoreInit.
	    if (Global.bPass) {
	    	fishinglevel.level_value = Global.nLevel;
	    	if (fishinglevel.level_value > 15) {
	    		fishinglevel.level_value = 1;
	    	}
	    	Global.nLevel = fishinglevel.level_value;
	    } else {
	    	if (!Global.bPass) {
	    		fishinglevel.level_value = Global.nLevel;
	    		Global.nLevel = fishinglevel.level_value;
	    		if (fishinglevel.level_value == 1) {
	    			Global.nScoreTotal = 0;
	    		} else {
	    			Global.nScoreTotal = Global.nScoreInit;
	    			
	    		}
	    	}
	    }
	    
	    // Target scales linearly with level, so with a target_value of 600, level 3 needs 1800.
	    Global.nTargetValue = fishinglevel.level_value * FishingLevel.target_value;
	    String target_str = String.format("%d", Global.nTargetValue);
		target_lab.setString(target_str);
		target_lab.setPosition(s.width, s.height / 2);
		
		target_lab.setScaleX(Global.scaled_width);
		target_lab.setScaleY(Global.scaled_height);
		
		addChild(target_lab);

        // Show the target fish of the level
	    int level_value = fishinglevel.getLevel();
	    String fish_path;
	    
	    // For levels 2 to 14 the remainder equals the level and for 1 and 15 the else branch uses
	    // the level itself, so across 1 to 15 the file is the level's own fish, zero padded: level
	    // 7 loads fish07_1.png.
	    if (level_value % 15 > 1 && level_value != 1) {
	    	fish_path = String.format("fish/fish%02d_1.png", level_value % 15);
	    } else {
	    	fish_path = String.format("fish/fish%02d_1.png", level_value);
	    }
	    
	    CCSprite target_fish_sprite = CCSprite.sprite(fish_path);
	    target_fish_sprite.setRotation(35.0f);
	    target_fish_sprite.setScaleX(Global.scaled_width);
	    target_fish_sprite.setScaleY(Global.scaled_height);
	    target_fish_sprite.setFlipX(true);
	    // Places the fish right of the banner by half the banner width plus half the fish width.
	    // Vertically, the banner's scale equals Global.scaled_height, so the two half-height terms
	    // cancel and the fish ends up 90 scaled units below the banner centre, raised by half its
	    // own height.
	    CGPoint tar_fish_sprite1 = CGPoint.ccpAdd(CGPoint.ccp (target_sprite_Tip.getPosition().x, target_sprite_Tip.getPosition().y), 
	    		CGPoint.ccp (target_sprite_Tip.getContentSize().getWidth() / 2 * Global.scaled_width + target_fish_sprite.getContentSize().getWidth() / 2 * Global.scaled_width, 
	    				     - target_sprite_Tip.getContentSize().getHeight() / 2 * Global.scaled_height - 90 * Global.scaled_height
	    				     							+ target_sprite_Tip.getContentSize().getHeight() / 2 * target_sprite_Tip.getScaleY() 
	    				     							+ target_fish_sprite.getContentSize().getHeight() / 2 * target_fish_sprite.getScaleY()));
	    target_fish_sprite.setPosition (tar_fish_sprite1.x, tar_fish_sprite1.y);
	    
	    addChild(target_fish_sprite);
	    
	    // Do action
        CCFiniteTimeAction action_target;
        CCFiniteTimeAction action_target_tip;
        CCFiniteTimeAction action_fish_target;
        // Banner, fish and label all move by the same offset over 4.5 seconds so they travel as
        // one group; the offset is half the banner width plus a full screen width, enough to carry
        // a banner starting at the right edge off the left side.
        action_target_tip = CCMoveBy.action_3(4.5f, CGPoint.ccp( - target_sprite_Tip.getContentSize().getWidth() / 2 
        																		* Global.scaled_width - s.width, 0));
        
        target_sprite_Tip.runAction(action_target_tip);
        
        action_fish_target = CCMoveBy.action_3(4.5f, CGPoint.ccp( - target_sprite_Tip.getContentSize().getWidth() / 2 
				                                            * Global.scaled_width - s.width, 0));
        target_fish_sprite.runAction(action_fish_target);
        
        action_target = CCMoveBy.action_3(4.5f, CGPoint.ccp( - target_sprite_Tip.getContentSize().getWidth() / 2 
        																		* Global.scaled_width - s.width, 0));
        target_lab.runAction(action_target);
	    
        // The scene switches at 3 seconds, before the 4.5 second slide ends.
        schedule ("onGameStart", 3.0f);
	}
	
	/**
	 * Starts over from level 1: resets Global target, score and level, shows the first level's
	 * banner, and schedules the switch like onContinueGame.
	 */
	public void onNewGame()
	{
	    CCSprite bg_sprite;
	    CCSprite target_sprite_Tip;
	    
	    CGSize s = CCDirector.sharedDirector().winSize();    
	        
	    bg_sprite = CCSprite.sprite("fish/start_bg.png");
	    bg_sprite.setPosition(s.width / 2, s.height / 2);
	    bg_sprite.setScaleX(Global.scaled_width);
	    bg_sprite.setScaleY(Global.scaled_height);
	    addChild(bg_sprite);
	    
	    // Add the Game Start Target
	    target_sprite_Tip = CCSprite.sprite("fish/targettip.png");
	    target_sprite_Tip.setPosition(s.width / 2, s.height / 2);
	    target_sprite_Tip.setScaleX(Global.scaled_width);
	    target_sprite_Tip.setScaleY(Global.scaled_height);
	    int fontSize = (int) (30 * Global.scaled_height);
	    addChild(target_sprite_Tip);
		
		FishingLevel fishinglevel;
		fishinglevel = new FishingLevel();
		// Setting level to 1 here also makes the continue button count as disabled on the next
		// visit to the menu.
		Global.nTargetValue = 600;
	    Global.nScoreTotal = 0;
	    Global.nLevel = 1;
		
	    target_lab = CCLabel.makeLabel("600", "American Typewriter", fontSize);
	    target_lab.setColor(new ccColor3B(0, 0, 255));
		
	    fishinglevel.setTargetValue();
	    // The label shows FishingLevel.target_value as set by setTargetValue, not the
	    // Global.nTargetValue assigned above.
	    String target_str = String.format("%d", FishingLevel.target_value);
		target_lab.setString(target_str);
		target_lab.setPosition(s.width / 2, s.height / 2);
		addChild(target_lab);
		
		// Show the target fish of the first level
	    String fish_path;
	    
	    fish_path = String.format("fish/fish01_1.png");
	    
	    CCSprite target_fish_sprite = CCSprite.sprite(fish_path);
	    target_fish_sprite.setRotation(35.0f);
	    target_fish_sprite.setScaleX(Global.scaled_width);
	    target_fish_sprite.setScaleY(Global.scaled_height);
	    target_fish_sprite.setFlipX(true);
	    // Same layout as in onContinueGame, but with the banner starting at the screen centre, the
	    // fish sits 20 units further left and 30 units higher, both scaled.
	    CGPoint tar_fish_sprite1 = CGPoint.ccpAdd(CGPoint.ccp (target_sprite_Tip.getPosition().x, target_sprite_Tip.getPosition().y), 
	    		CGPoint.ccp (target_sprite_Tip.getContentSize().getWidth() / 2 * Global.scaled_width + target_fish_sprite.getContentSize().getWidth() / 2 * Global.scaled_width - 20 * Global.scaled_width, 
	    				     - target_sprite_Tip.getContentSize().getHeight() / 2 * Global.scaled_height - 60 * Global.scaled_height
	    				     							+ target_sprite_Tip.getContentSize().getHeight() / 2 * target_sprite_Tip.getScaleY() 
	    				     							+ target_fish_sprite.getContentSize().getHeight() / 2 * target_fish_sprite.getScaleY()));
	    target_fish_sprite.setPosition (tar_fish_sprite1.x, tar_fish_sprite1.y);
	    
	    addChild(target_fish_sprite);
	    
	    // Do action
        CCFiniteTimeAction action_target;
        CCFiniteTimeAction action_target_tip;
        CCFiniteTimeAction action_fish_target;
        action_target_tip = CCMoveBy.action_3(4.5f, CGPoint.ccp( - target_sprite_Tip.getContentSize().getWidth() / 2 
        																		* Global.scaled_width - s.width, 0));
        
        target_sprite_Tip.runAction(action_target_tip);
        
        action_fish_target = CCMoveBy.action_3(4.5f, CGPoint.ccp( - target_sprite_Tip.getContentSize().getWidth() / 2 
				                                            * Global.scaled_width - s.width, 0));
        target_fish_sprite.runAction(action_fish_target);
        
        action_target = CCMoveBy.action_3(4.5f, CGPoint.ccp( - target_sprite_Tip.getContentSize().getWidth() / 2 
        																		* Global.scaled_width - s.width, 0));
        target_lab.runAction(action_target);
	    
        // As with continue, the banner is still sliding when the scene switches after 3 seconds.
        schedule ("onGameStart", 3.0f);
	}
	
	/**
	 * Runs from the schedule set by onContinueGame or onNewGame and is looked up by name, so its
	 * name and float parameter must stay as they are.
	 */
	public void onGameStart(float dt)
	{
		if (main.g_bg.isPlaying()) {
			main.g_bg.stop();
		}
	    // Unscheduling makes this fire only once instead of every 3 seconds.
	    unschedule ("onGameStart");
	    CCScene scene = CCScene.node_2();
	    scene.addChild(new GameStart());
	    CCDirector.sharedDirector().replaceScene(scene);
	}
	
	/**
	 * Stops the shared background music if it is playing and switches straight to the help scene,
	 * with no delay.
	 */
	public void onHelpGame()
	{
		if (main.g_bg.isPlaying()) {
			main.g_bg.stop();
		}
	    CCScene scene = CCScene.node_2();
	    scene.addChild(new Help());
	    CCDirector.sharedDirector().replaceScene(scene); 
	}
	
	/**
	 * Same pattern as onHelpGame, leading to the high score scene.
	 */
	public void onHighScoreGame()
	{
		if (main.g_bg.isPlaying()) {
			main.g_bg.stop();
		}
		
	    CCScene scene = CCScene.node_2();
	    scene.addChild(new ShowScore());
	    CCDirector.sharedDirector().replaceScene(scene);  
	}
	
	/**
	 * Shows the pressed image for whichever button rectangle contains the touch; launching waits
	 * for the release.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{		
        // Android reports y from the top, while sprite positions are measured from the bottom, so
        // the point is converted before any hit test.
        CGPoint currentPos = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

        if (btouch) {
        	    // The rectangle is centred on the sprite position and sized by content size times
        	    // the global scale; a 200x60 button at (336, 228.6) with scale 1 covers x 236 to
        	    // 436 and y 198.6 to 258.6.
        	    CGRect rectContinueMenu = CGRect.make(continue_sprite1.getPosition().x - continue_sprite1.getContentSize().getWidth() / 2 * Global.scaled_width, 
    			    continue_sprite1.getPosition().y - continue_sprite1.getContentSize().getHeight() / 2 * Global.scaled_height, 
    			    continue_sprite1.getContentSize().getWidth() * Global.scaled_width, 
    			    continue_sprite1.getContentSize().getHeight() * Global.scaled_height);
    	    
    	    // The pressed image is withheld on level 1, matching the disabled continue image.
    	    if (CGRect.containsPoint(rectContinueMenu, currentPos) && Global.nLevel != 1) {
    	    	continue_sprite1.setVisible(false);
    	    	continue_sprite2.setVisible(true);
    	    }
    	    
    	    CGRect rectNewMenu = CGRect.make(new_sprite1.getPosition().x - new_sprite1.getContentSize().getWidth() / 2 * Global.scaled_width, 
    			    new_sprite1.getPosition().y - new_sprite1.getContentSize().getHeight() / 2 * Global.scaled_height, 
    			    new_sprite1.getContentSize().getWidth() * Global.scaled_width, 
    			    new_sprite1.getContentSize().getHeight() * Global.scaled_height);
    	    if (CGRect.containsPoint(rectNewMenu, currentPos)) {
    	    	new_sprite1.setVisible(false);
    	    	new_sprite2.setVisible(true);
    	    }
    	    CGRect rectHelpMenu = CGRect.make(help_sprite1.getPosition().x - help_sprite1.getContentSize().getWidth() / 2 * Global.scaled_width, 
    			    help_sprite1.getPosition().y - help_sprite1.getContentSize().getHeight() / 2 * Global.scaled_height, 
    			    help_sprite1.getContentSize().getWidth() * Global.scaled_width, 
    			    help_sprite1.getContentSize().getHeight() * Global.scaled_height);
    	    if (CGRect.containsPoint(rectHelpMenu, currentPos)) {
    	    	help_sprite1.setVisible(false);
    	    	help_sprite2.setVisible(true);
    	    }
    	    CGRect rectHighMenu = CGRect.make(high_sprite1.getPosition().x - high_sprite1.getContentSize().getWidth() / 2 * Global.scaled_width, 
    			    high_sprite1.getPosition().y - high_sprite1.getContentSize().getHeight() / 2 * Global.scaled_height, 
    			    high_sprite1.getContentSize().getWidth() * Global.scaled_width, 
    			    high_sprite1.getContentSize().getHeight() * Global.scaled_height);
    	    if (CGRect.containsPoint(rectHighMenu, currentPos)) {
    	    	high_sprite1.setVisible(false);
    	    	high_sprite2.setVisible(true);
    	    }
        }
        // Returning true marks the touch as handled.
        return true;
	}
	
	/**
	 * Repeats the hit tests from ccTouchesBegan on the release point, restores the normal image,
	 * and launches the action of the button released over.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		CGPoint currentPos = CCDirector.sharedDirector().convertToGL(CGPoint.ccp (event.getX(), event.getY()));
    	if (btouch) {
	    	CGRect rectContinueMenu = CGRect.make(continue_sprite1.getPosition().x - continue_sprite1.getContentSize().getWidth() / 2 * Global.scaled_width, 
				    continue_sprite1.getPosition().y - continue_sprite1.getContentSize().getHeight() / 2 * Global.scaled_height, 
				    continue_sprite1.getContentSize().getWidth() * Global.scaled_width, 
				    continue_sprite1.getContentSize().getHeight() * Global.scaled_height);
	    
		    // Runs even on level 1, where onContinueGame returns at once and the check just below
		    // turns touches back on.
		    if (CGRect.containsPoint(rectContinueMenu, currentPos)) {
		    	continue_sprite1.setVisible(true);
		    	continue_sprite2.setVisible(false);
		    	// Touches are turned off before the handler runs, so one tap cannot launch two
		    	// transitions.
		    	btouch = false;
		    	onContinueGame();
		    }
		    
		    // continue is disabled on the first level, so touches stay enabled
		    if (CGRect.containsPoint(rectContinueMenu, currentPos) && Global.nLevel == 1) {
		    	btouch = true;
		    }
		    
		    CGRect rectNewMenu = CGRect.make(new_sprite1.getPosition().x - new_sprite1.getContentSize().getWidth() / 2 * Global.scaled_width, 
				    new_sprite1.getPosition().y - new_sprite1.getContentSize().getHeight() / 2 * Global.scaled_height, 
				    new_sprite1.getContentSize().getWidth() * Global.scaled_width, 
				    new_sprite1.getContentSize().getHeight() * Global.scaled_height);
		    if (CGRect.containsPoint(rectNewMenu, currentPos)) {
		    	new_sprite1.setVisible(true);
		    	new_sprite2.setVisible(false);
		    	btouch = false;
		    	onNewGame();
		    	// The click is started after onNewGame, while onContinueGame starts it itself at
		    	// its beginning.
		    	g_bt.start();
		    }
		    
		    CGRect rectHelpMenu = CGRect.make(help_sprite1.getPosition().x - help_sprite1.getContentSize().getWidth() / 2 * Global.scaled_width, 
				    help_sprite1.getPosition().y - help_sprite1.getContentSize().getHeight() / 2 * Global.scaled_height, 
				    help_sprite1.getContentSize().getWidth() * Global.scaled_width, 
				    help_sprite1.getContentSize().getHeight() * Global.scaled_height);
		    if (CGRect.containsPoint(rectHelpMenu, currentPos)) {
		    	help_sprite1.setVisible(true);
		    	help_sprite2.setVisible(false);
		    	btouch = false;
		    	onHelpGame();
		    	g_bt.start();
		    }
		    
		    CGRect rectHighMenu = CGRect.make(high_sprite1.getPosition().x - high_sprite1.getContentSize().getWidth() / 2 * Global.scaled_width, 
				    high_sprite1.getPosition().y - high_sprite1.getContentSize().getHeight() / 2 * Global.scaled_height, 
				    high_sprite1.getContentSize().getWidth() * Global.scaled_width, 
				    high_sprite1.getContentSize().getHeight() * Global.scaled_height);
		    if (CGRect.containsPoint(rectHighMenu, currentPos)) {
		    	high_sprite1.setVisible(true);
		    	high_sprite2.setVisible(false);
		    	btouch = false;
		        onHighScoreGame();
		        g_bt.start();
		    }
    	}
		// Release is always consumed, whether or not a button was hit.
		return true;
	}
}
