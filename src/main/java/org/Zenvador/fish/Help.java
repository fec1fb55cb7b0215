/*
 * Builds a help screen layer with a background, a text panel, a back button, five lines of
 * instructions, a hook that bobs up and down, and three spots that each hold five stacked sprites
 * with one shown at a time. The constructor must fill the three sprite lists before it schedules
 * flipFish, since flipFish indexes every list from 0 to 4. Every 1.8 seconds flipFish moves the
 * shared sprite_counter forward and shows the sprite at that index at all three spots. Touch
 * handlers test the back button's rectangle: a press swaps in the pressed image, and a release
 * inside it calls onMenuLayer, which plays a click, restarts the menu music and swaps in a scene
 * holding MainMenuLayer.
 */
package org.Zenvador.fish;

import android.media.MediaPlayer;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.Zenvador.R;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class Help extends CCLayer {

	/**
	 * Working references used while each spot is built; the lists below hold the sprites that
	 * flipFish uses afterwards.
	 */
	CCSprite fish1_sprite;
	CCSprite fish2_sprite;
	CCSprite fish3_sprite;
	
	/**
	 * Each list holds the five sprites of one spot in index order 0 to 4; index 0 starts visible,
	 * and indexes are matched against sprite_counter.
	 */
	ArrayList<CCSprite> fish1Sprite;
	ArrayList<CCSprite> fish2Sprite;
	ArrayList<CCSprite> fish3Sprite;
	/**
	 * Starts at 0 by Java's default, which matches index 0 being the only visible sprite at first.
	 */
	int sprite_counter;
	
	/**
	 * Click sound player; its completion listener releases it once it has played.
	 */
	MediaPlayer g_bt;
	/**
	 * back1 is the normal image and back2 the pressed one, placed at the same spot; both touch
	 * handlers hit-test against back1's rectangle even while back1 is hidden.
	 */
	CCSprite back1;
	CCSprite back2;
	
	CCLabel helpStr;
	
	public Help(){
		 // Window size that every position below is worked out from.
		 CGSize s = CCDirector.sharedDirector().winSize();
		 
		 // Lets this layer get the ccTouchesBegan and ccTouchesEnded calls below.
		 isTouchEnabled_ = true;
		
	        //导入start_bg图片
	        CCSprite bg_sprite = CCSprite.sprite("fish/start_bg.png");
	        //把图片显示在屏幕中间
	        bg_sprite.setPosition(s.width / 2.0f, s.height / 2.0f);
	        // Global scale factors stretch each image from its drawn size to the current screen.
	        bg_sprite.setScaleX(Global.scaled_width);
	        bg_sprite.setScaleY(Global.scaled_height);
	        //将图片显示在layer中
	        this.addChild(bg_sprite);
	        
	        //导入targetbg图片
	        CCSprite help_sprite = CCSprite.sprite("fish/targetbg.png");
	        //把图片显示在屏幕中间
	        help_sprite.setPosition(s.width / 2.0f, s.height / 2.0f);
	        help_sprite.setScaleX(Global.scaled_width);
	        help_sprite.setScaleY(Global.scaled_height);
	        //将图片显示在layer中
	        this.addChild(help_sprite);
	        

	  
	        
	        back1 = CCSprite.sprite("fish/button_back0.png");
	        // Centre at five sixths of the width and one fifth of the height, e.g. (400, 64) on a
	        // 480x320 window.
	        back1.setPosition(s.width/6*5, s.height/5);
	        back1.setScaleX(Global.scaled_width);
	        back1.setScaleY(Global.scaled_height);
	        back2 = CCSprite.sprite("fish/button_back1.png");
	        back2.setPosition(s.width/6*5, s.height/5);
	        back2.setScaleX(Global.scaled_width);
	        back2.setScaleY(Global.scaled_height);
	        back1.setVisible(true);
	        // Only the normal image shows at first; the touch handlers swap in the pressed one.
	        back2.setVisible(false);
	        
	        //将图片显示在layer中
	        this.addChild(back1, 1);
	        // Z-order 1 draws both button images above the background and panel, which are added
	        // at the default order.
	        this.addChild(back2, 1);
	        
	        /** 
	         * 添加文本信息
	         */
	        int fontSize = (int)(10*Global.scaled_height);
	        // The int cast truncates the scaled font size, e.g. a scale of 1.5 gives 15 and 1.25
	        // gives 12.
	        CCLabel helpStr = CCLabel.makeLabel("To drop the hook and try to catch the best fish","American Typewriter", fontSize);  
	        helpStr.setColor(new ccColor3B(0, 0, 0));
	        // Lines run downward in steps of height/13, from 10/13 to 6/13 of the height; at a
	        // height of 320 the steps are about 24.6 pixels, so the y values are roughly 246, 221,
	        // 197, 172 and 148.
	        helpStr.setPosition(s.width/2,s.height/13*10);  
	        addChild(helpStr);   
	        
	        helpStr = CCLabel.makeLabel("just tap and it will drop. As soon as you are","American Typewriter", fontSize);  
	        helpStr.setColor(new ccColor3B(0, 0, 0));
	        helpStr.setPosition(s.width/2,s.height/13*9);  
	        addChild(helpStr);   
	        
	        helpStr = CCLabel.makeLabel("done it will return automatically. To move your boat just tap","American Typewriter", fontSize);  
	        helpStr.setColor(new ccColor3B(0, 0, 0));
	        helpStr.setPosition(s.width/2,s.height/13*8);  
	        addChild(helpStr);   
	        
	        helpStr = CCLabel.makeLabel("on the move button until you want it to stop.","American Typewriter", fontSize);  
	        helpStr.setColor(new ccColor3B(0, 0, 0));
	        helpStr.setPosition(s.width/2,s.height/13*7);  
	        addChild(helpStr);   
	        
	        helpStr = CCLabel.makeLabel("Go Fish!","American Typewriter", fontSize);  
	        helpStr.setColor(new ccColor3B(0, 0, 0));
	        helpStr.setPosition(s.width/2,s.height/13*6);  
	        addChild(helpStr);   
	        
	        //导入yugou图片
	        CCSprite yuGou_sprite = CCSprite.sprite("fish/yugou.png");
	        // Starts a little below the middle, at 7/15 of the height, which is 149 for a height
	        // of 320.
	        yuGou_sprite.setPosition(s.width / 2.0f, s.height/15*7);
	        yuGou_sprite.setScaleX(Global.scaled_width);
	        yuGou_sprite.setScaleY(Global.scaled_height);
	        //将图片显示在layer中
	        this.addChild(yuGou_sprite);
	        
	        // Moves up by a fifth of the height in 0.9 seconds, then back down the same distance,
	        // so each 1.8 second loop ends where it started and the hook never drifts.
	        CCFiniteTimeAction action_up = CCMoveBy.action_3(0.9f,CGPoint.ccp(0,s.height/5));
	    	CCFiniteTimeAction action_down = CCMoveBy.action_3(0.9f,CGPoint.ccp(0,-s.height/5));
	    	// The loop lasts as long as the 1.8 second flipFish interval set at the end of the
	    	// constructor.
	    	CCAction action_forever = CCRepeatForever.action(CCSequence.actions(action_up,action_down));
	    	yuGou_sprite.runAction(action_forever);
	        
	        /***********************************************第一个位置****************************************************/
	        fish1Sprite = new ArrayList<CCSprite>(5);
	        // Each i matches exactly one branch, so one sprite per index is made and the list
	        // fills in order.
	        for (int i = 0; i < 5; i++) {
	        	if(i == 0){
	        		//导入fish01_1图片
			        fish1_sprite = CCSprite.sprite("fish/fish01_1.png");
			        // The three spots share the y value 5/16 of the height and sit at 1/5, 1/2 and
			        // 4/5 of the width; on 480x320 that is x = 96, 240 and 384 with y = 100.
			        fish1_sprite.setPosition(s.width / 5.0f, s.height/16*5);
			        fish1_sprite.setScaleX(Global.scaled_width);
				    fish1_sprite.setScaleY(Global.scaled_height);
			        // add(i, ...) only appends here because i rises from 0 with no gaps.
			        fish1Sprite.add(i, fish1_sprite);
			        this.addChild(fish1Sprite.get(i));
	        	}
	            if(i == 1){
	            	//导入other03_1图片
			        fish1_sprite = CCSprite.sprite("fish/other03_1.png");
			        fish1_sprite.setPosition(s.width / 5.0f, s.height/16*5);
			        fish1_sprite.setScaleX(Global.scaled_width);
				    fish1_sprite.setScaleY(Global.scaled_height);
			        fish1Sprite.add(i, fish1_sprite);
			        //将图片显示在layer中
			        this.addChild(fish1Sprite.get(i));
			        // Only index 0 stays visible when the screen opens; the others wait for
			        // flipFish.
			        fish1Sprite.get(i).setVisible(false);
	            }
	            if(i == 2){
	            	//导入die1图片
	                fish1_sprite = CCSprite.sprite("fish/die1.png");
	                fish1_sprite.setPosition(s.width / 5.0f, s.height/16*5);
	                fish1_sprite.setScaleX(Global.scaled_width);
	                fish1_sprite.setScaleY(Global.scaled_height);
	                fish1Sprite.add(i, fish1_sprite);
			        //将图片显示在layer中
	                this.addChild(fish1Sprite.get(i));
	                fish1Sprite.get(i).setVisible(false);
	            }
	            if(i == 3){
	            	//导入special10_1图片
	                fish1_sprite = CCSprite.sprite("fish/special10_1.png");
	                fish1_sprite.setPosition(s.width / 5.0f, s.height/16*5);
	                fish1_sprite.setScaleX(Global.scaled_width);
	                fish1_sprite.setScaleY(Global.scaled_height);
	                fish1Sprite.add(i, fish1_sprite);
			        //将图片显示在layer中
	                this.addChild(fish1Sprite.get(i));
	                fish1Sprite.get(i).setVisible(false);
	            }
	            if(i == 4){
	            	//导入special11_1图片
	                fish1_sprite = CCSprite.sprite("fish/special11_1.png");
	                fish1_sprite.setPosition(s.width /5.0f, s.height/16*5);
	                fish1_sprite.setScaleX(Global.scaled_width);
	                fish1_sprite.setScaleY(Global.scaled_height);
	                fish1Sprite.add(i, fish1_sprite);
			        //将图片显示在layer中
	                this.addChild(fish1Sprite.get(i));
	                fish1Sprite.get(i).setVisible(false);
	            }
	        }
	        
	        /***********************************************第二个位置****************************************************/
	        fish2Sprite = new ArrayList<CCSprite>(5);
	        // Same layout as the first spot, centred across the screen.
	        for (int i = 0; i < 5; i++) {
	        	if(i == 0){
	        		//导入fish11_1图片
			        fish2_sprite = CCSprite.sprite("fish/fish11_1.png");
			        fish2_sprite.setPosition(s.width / 2.0f, s.height/16*5);
			        fish2_sprite.setScaleX(Global.scaled_width);
				    fish2_sprite.setScaleY(Global.scaled_height);
			        fish2Sprite.add(i, fish2_sprite);
			        this.addChild(fish2Sprite.get(i));
	        	}
	            if(i == 1){
	            	//导入other09图片
			        fish2_sprite = CCSprite.sprite("fish/other09_1.png");
			        fish2_sprite.setPosition(s.width / 2.0f, s.height/16*5);
			        fish2_sprite.setScaleX(Global.scaled_width);
				    fish2_sprite.setScaleY(Global.scaled_height);
			        fish2Sprite.add(i, fish2_sprite);
			        //将图片显示在layer中
			        this.addChild(fish2Sprite.get(i));
			        fish2Sprite.get(i).setVisible(false);
	            }
	            if(i == 2){
	            	//导入die2图片
	                fish2_sprite = CCSprite.sprite("fish/die2.png");
	                fish2_sprite.setPosition(s.width / 2.0f, s.height/16*5);
	                fish2_sprite.setScaleX(Global.scaled_width);
	                fish2_sprite.setScaleY(Global.scaled_height);
	                fish2Sprite.add(i, fish2_sprite);
			        //将图片显示在layer中
	                this.addChild(fish2Sprite.get(i));
	                fish2Sprite.get(i).setVisible(false);
	            }
	            if(i == 3){
	            	//导入special15图片
	                fish2_sprite = CCSprite.sprite("fish/special15.png");
	                fish2_sprite.setPosition(s.width / 2.0f, s.height/16*5);
	                fish2_sprite.setScaleX(Global.scaled_width);
	                fish2_sprite.setScaleY(Global.scaled_height);
	                fish2Sprite.add(i, fish2_sprite);
			        //将图片显示在layer中
	                this.addChild(fish2Sprite.get(i));
	                fish2Sprite.get(i).setVisible(false);
	            }
	            if(i == 4){
	            	//导入special12_1图片
	                fish2_sprite = CCSprite.sprite("fish/special12_1.png");
	                fish2_sprite.setPosition(s.width / 2.0f, s.height/16*5);
	                fish2_sprite.setScaleX(Global.scaled_width);
	                fish2_sprite.setScaleY(Global.scaled_height);
	                fish2Sprite.add(i, fish2_sprite);
			        //将图片显示在layer中
	                this.addChild(fish2Sprite.get(i));
	                fish2Sprite.get(i).setVisible(false);
	            }
	        }
	        
	        /***********************************************第三个位置****************************************************/
	        fish3Sprite = new ArrayList<CCSprite>(5);
	        // Same layout, at four fifths of the width.
	        for (int i = 0; i < 5; i++) {
	        	if(i == 0){
	        		//导入fish10图片
			        fish3_sprite = CCSprite.sprite("fish/fish10_1.png");
			        fish3_sprite.setPosition(s.width / 5.0f*4, s.height/16*5);
			        fish3_sprite.setScaleX(Global.scaled_width);
				    fish3_sprite.setScaleY(Global.scaled_height);
			        fish3Sprite.add(i, fish3_sprite);
			        this.addChild(fish3Sprite.get(i));
	        	}
	            if(i == 1){
	            	//导入other08图片
			        fish3_sprite = CCSprite.sprite("fish/other08_1.png");
			        fish3_sprite.setPosition(s.width / 5.0f*4, s.height/16*5);
			        fish3_sprite.setScaleX(Global.scaled_width);
				    fish3_sprite.setScaleY(Global.scaled_height);
			        fish3Sprite.add(i, fish3_sprite);
			        //将图片显示在layer中
			        this.addChild(fish3Sprite.get(i));
			        fish3Sprite.get(i).setVisible(false);
	            }
	            if(i == 2){
	            	//导入die3图片
	                fish3_sprite = CCSprite.sprite("fish/die3.png");
	                fish3_sprite.setPosition(s.width / 5.0f*4, s.height/16*5);
	                fish3_sprite.setScaleX(Global.scaled_width);
	                fish3_sprite.setScaleY(Global.scaled_height);
	                fish3Sprite.add(i, fish3_sprite);
			        //将图片显示在layer中
	                this.addChild(fish3Sprite.get(i));
	                fish3Sprite.get(i).setVisible(false);
	            }
	            if(i == 3){
	            	// The second spot's last picture again, on a sprite of its own at this spot.
	                fish3_sprite = CCSprite.sprite("fish/special12_1.png");
	                fish3_sprite.setPosition(s.width / 5.0f*4, s.height/16*5);
	                // The sprite goes into the list before it is scaled; the list holds the same
	                // object, so the order of these steps has no effect.
	                fish3Sprite.add(i, fish3_sprite);
	                fish3_sprite.setScaleX(Global.scaled_width);
	                fish3_sprite.setScaleY(Global.scaled_height);
	                this.addChild(fish3Sprite.get(i));
	                fish3Sprite.get(i).setVisible(false);
	            }
	            if(i == 4){
	            	//导入special13图片
	                fish3_sprite = CCSprite.sprite("fish/special13_1.png");
	                fish3_sprite.setPosition(s.width / 5.0f*4, s.height/16*5);
	                fish3_sprite.setScaleX(Global.scaled_width);
	                fish3_sprite.setScaleY(Global.scaled_height);
	                fish3Sprite.add(i, fish3_sprite);
			        //将图片显示在layer中
	                this.addChild(fish3Sprite.get(i));
	                fish3Sprite.get(i).setVisible(false);
	            }
	        }
	        
	        // Loads the click sound through the activity's application context.
	        this.g_bt = MediaPlayer.create(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.button); 
	        // The click leaves this layer, so the player is released once the click has played.
	        g_bt.setOnCompletionListener(MediaPlayer::release);
	        
	        // Calls flipFish by name every 1.8 seconds, so the name must match the public
	        // flipFish(float) method below.
	        schedule("flipFish", (float)(1.8));
	}
	
	//轮流显示每个位置上的鱼
    public void flipFish(float dt) {
    	// Gives the cycle 1, 2, 3, 4, then 0 on the fifth call, when 5 is reset to 0; one full
    	// cycle takes 5 × 1.8 = 9 seconds.
    	sprite_counter++;
    	if(sprite_counter == 5)
    		sprite_counter = 0;
    	
    	for(int i=0;i<5;i++)
    	{
    		// The same index is shown at all three spots, so the three spots change together.
    		boolean visible_flag = false;
    		if(i == sprite_counter)
    			visible_flag = true;
    		fish1Sprite.get(i).setVisible(visible_flag);
    		fish2Sprite.get(i).setVisible(visible_flag);
    		fish3Sprite.get(i).setVisible(visible_flag);	
    	}
    }
    
    public void onMenuLayer(){
    	// The click starts just before this layer's scene is replaced.
    	g_bt.start();
    	// Menu music is given a new player and set to loop, so it keeps playing after this layer
    	// is gone. The old player, stopped by the menu, is released first.
    	main.g_bg.release();
    	main.g_bg = MediaPlayer.create(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.loadbg);
		main.g_bg.start();
		main.g_bg.setLooping(true);
		
        // A new scene holding MainMenuLayer replaces the running one, which takes this layer off
        // screen.
        CCScene scene = CCScene.node_2();
        scene.addChild(new MainMenuLayer());
        CCDirector.sharedDirector().replaceScene(scene);
    }

    /**
     * Shows the pressed image when a touch starts inside the back button; a touch anywhere else
     * changes nothing.
     */
    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
    	
		
		/**
		 * 触屏坐标以左上角为原点 故在此需要转换为GL坐标
		 */
		CGPoint currentPos = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));
		
        /**
		 * 判断触控点的位置是否在矩形内部
		 */
		CGRect rectback = CGRect.make(back1.getPosition().x - back1.getContentSize().getWidth() / 2*Global.scaled_width,
									  back1.getPosition().y - back1.getContentSize().getHeight() / 2*Global.scaled_height, 
									  back1.getContentSize().getWidth()*Global.scaled_width, 
									  back1.getContentSize().getHeight()*Global.scaled_height);
		// Nothing switches back to back1 if the finger later leaves the button, so the pressed
		// image can stay on screen.
		if (CGRect.containsPoint(rectback, currentPos)) {			
			back1.setVisible(false);
			back2.setVisible(true);	
		}
		
		// Returns true on every touch, whether or not it hit the button.
		return true;
    }
    
    /**
     * Leaves for the menu only if the touch is released inside the button, using the same
     * rectangle as ccTouchesBegan.
     */
    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
    	
    	/**
		 * 触屏坐标以左上角为原点 故在此需要转换为GL坐标
		 */
		CGPoint currentPos = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));
		
        /**
		 * 判断触控点的位置是否在矩形内部
		 */
		CGRect rectback = CGRect.make(back1.getPosition().x - back1.getContentSize().getWidth() / 2*Global.scaled_width,
									  back1.getPosition().y - back1.getContentSize().getHeight() / 2*Global.scaled_height, 
									  back1.getContentSize().getWidth()*Global.scaled_width, 
									  back1.getContentSize().getHeight()*Global.scaled_height);
		// A release inside the button also works when the press began elsewhere, since this test
		// doesn't check where the touch started.
		if (CGRect.containsPoint(rectback, currentPos)) {			
			back1.setVisible(false);
			back2.setVisible(true);	
			
				onMenuLayer();
				
		}
		
		// Returns true on every release, whether or not it hit the button.
		return true;
    }

}
