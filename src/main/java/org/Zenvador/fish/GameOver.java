/*
 * Shows the end-of-round screen. It plays a fail sound, checks the total score to decide whether
 * the level was passed, and updates the shared FishingLevel instance and the Global flags to
 * match. It then shows a pass or game-over banner with a fish picture tied to the level, and
 * slides both off to the right over 3.5 seconds. When the fish's slide ends, onGoMenu frees the
 * sound and replaces the scene with ShowScore.
 */
package org.Zenvador.fish;

import android.media.MediaPlayer;

import org.Zenvador.R;
import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class GameOver extends CCLayer{
	FishingLevel fishinglevel;
	/**
	 * Created with the layer and started in the constructor; it is released only in onGoMenu,
	 * after the slide ends.
	 */
	MediaPlayer g_fail = MediaPlayer.create(CCDirector.sharedDirector().getActivity().getApplicationContext(),
		R.raw.fail);
	public GameOver()
	{
		super();
		
		g_fail.start();
		CGSize s = CCDirector.sharedDirector().winSize();
		
        // 배경 
        CCSprite bg_sprite = CCSprite.sprite("fish/start_bg.png");
        bg_sprite.setPosition(s.width/2, s.height/2);
        bg_sprite.setScaleX(Global.scaled_width);    		
        bg_sprite.setScaleY(Global.scaled_height); 
        addChild(bg_sprite);
                
        CCSprite gameover_sprite;
        // The round's own instance, FishingLevel.fishingL. After this, level_value is the next
        // level on a pass and the level played otherwise.
        fishinglevel = FishingLevel.fishingL;
        fishinglevel.score_value = Global.nScoreTotal ;

        // The test is strict: at level 2 the target is 1200, so a total of exactly 1200 still
        // takes the game-over branch.
        if(fishinglevel.scoreValue() > fishinglevel.target_value){
        	gameover_sprite = CCSprite.sprite("fish/level_complete.png");     // 레벨완성
        	fishinglevel.level_value++;
        	fishinglevel.lives_value = 1;
        	Global.bPass = true;
          	Global.nLevel++;
        }
        else{
        	gameover_sprite = CCSprite.sprite("fish/gameovertip.png");     // 게임오버
        	Global.bPass = false;
        }
    	// Placed at x 0, the banner starts half off the left edge.
    	gameover_sprite.setPosition(0, s.height/2);
    	gameover_sprite.setScaleX(Global.scaled_width);    		
    	gameover_sprite.setScaleY(Global.scaled_height); 
    	addChild(gameover_sprite);    	

        
    	int level_value = fishinglevel.getLevel();
    	String fish_path;
    	// Levels are folded by 15 unless the remainder is 0 or 1. Level 17 loads fish02_1.png,
    	// levels 15 and 16 load fish15 and fish16, and %02d pads level 5 to fish05.
    	if(level_value % 15 > 1 && level_value != 1){
    		fish_path =String.format("fish/fish%02d_1.png", level_value % 15);
    	}else{
    		fish_path =String.format("fish/fish%02d_1.png", level_value);
    	}
        CCSprite gameover_fish_sprite = CCSprite.sprite(fish_path);
        gameover_fish_sprite.setRotation(-35);
        CGPoint game_po = CGPoint.ccpSub(
	    			CGPoint.ccp(gameover_sprite.getPosition().x , gameover_sprite.getPosition().y),
	    			CGPoint.ccp(gameover_sprite.getContentSize().getWidth()/2*Global.scaled_width + 
	    					gameover_fish_sprite.getContentSize().getWidth()/2 -15*Global.scaled_width,
	     					gameover_sprite.getContentSize().getHeight()/2*Global.scaled_height
	     					+50*Global.scaled_height));
        gameover_fish_sprite.setPosition(game_po.x*Global.scaled_width,game_po.y *Global.scaled_height); 
        gameover_fish_sprite.setScaleX(Global.scaled_width);    		
        gameover_fish_sprite.setScaleY(Global.scaled_height); 
        
        // This is the fish's final spot, offset from the banner's position by the scaled half
        // sizes of both sprites plus fixed margins.
        CGPoint game_po1 = CGPoint.ccpSub(
	    			CGPoint.ccp(gameover_sprite.getPosition().x , gameover_sprite.getPosition().y),
	    			CGPoint.ccp(gameover_sprite.getContentSize().getWidth()/2*Global.scaled_width- 
	    					3*Global.scaled_width+
	    					gameover_fish_sprite.getContentSize().getWidth()/2*Global.scaled_width-
	    					gameover_sprite.getContentSize().getWidth()/2*gameover_sprite.getScaleX()-
	    					gameover_fish_sprite.getContentSize().getWidth()/2*gameover_fish_sprite.getScaleX()
	    					+200*Global.scaled_width,
	     					gameover_sprite.getContentSize().getHeight()/2*Global.scaled_height
	     					+30*Global.scaled_height
	     					-gameover_sprite.getContentSize().getHeight()/2*gameover_sprite.getScaleY()
	     					-gameover_fish_sprite.getContentSize().getHeight()/2*gameover_fish_sprite.getScaleY()
	     					+50*Global.scaled_height));    
        gameover_fish_sprite.setPosition(game_po1.x ,game_po1.y); 
        addChild(gameover_fish_sprite);   
        
        // Moving by the screen width plus half the scaled banner width leaves the banner's center
        // that far past the right edge after 3.5 seconds, so the banner has just left the screen.
        CCFiniteTimeAction  action_target  =  CCMoveBy.action_3(3.5f, CGPoint.ccp(s.width +gameover_sprite.getContentSize().getWidth()/2*Global.scaled_width,0));
        gameover_sprite.runAction(action_target);		
        
        // The fish moves the same distance in the same time, so it stays in place beside the
        // banner; only the fish's sequence ends in the callback.
        CCFiniteTimeAction  action_fish_target  =  CCMoveBy.action_3(3.5f,
        		CGPoint.ccp(s.width +gameover_sprite.getContentSize().getWidth()/2*Global.scaled_width,0));
        CCFiniteTimeAction  action1 = CCSequence.actions(action_fish_target,
        		CCCallFunc.action(this, "onGoMenu"));
        gameover_fish_sprite.runAction(action1);
	}

	public void onGoMenu() {		
		g_fail.release();
		CCScene scene = CCScene.node_2();
		scene.addChild(new ShowScore());
		CCDirector.sharedDirector().replaceScene(scene);
	}
}
