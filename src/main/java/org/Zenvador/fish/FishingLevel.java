/*
 * Keeps one round's counters for level, time left, score and lives, and mirrors each change onto
 * an on-screen label. The constructor publishes the newest instance in the static fishingL. The
 * target_value field is static, so every instance shares it. addLabel must run before any method
 * that writes a label, because those methods call setString on the labels addLabel creates.
 * Between rounds, initForNextLevel or initForContinue resets the clock to 320 and works out the
 * target from the level.
 */
package org.Zenvador.fish;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class FishingLevel {
	int level_value = 1;      // 레벨 값
	int time_value  = 320;    // 제한시간 값
	int score_value = 0;      // 점수
	int lives_value = 3;      // 목숨 값
	static public FishingLevel fishingL;
	/**
	 * setTargetValue sets this to the level times 600; it starts at the level 1 value.
	 */
	public static int target_value = 1*600;
	/**
	 * The counters
	 */
	CCLabel level_label, target_label, time_label;
	CCLabel score_label, lives_label;
	int fish_count;
	
	public FishingLevel() {
		// The latest instance built replaces fishingL; GameOver reads the round's one there.
		fishingL = this;
	}

	/**
	 * 다음 레벨을 위한 초기화
	 */
	public void initForNextLevel(){
		time_value = 320;
		// The level is not raised here, so the target follows whatever level the instance already
		// holds, such as one GameOver raised on a pass.
		setTargetValue();
	}
	
	/**
	 * 게임 콘티뉴를 위한 초기화
	 */
	public void initForContinue(){
		time_value = 320;
		score_value = SettingInfo.score_num;   // 셋팅정보
		lives_value = SettingInfo.live_num;    // 셋팅정보
		// Resumes at the level after the saved one: a saved level 4 restarts at level 5 with a
		// target of 3000.
		level_value = SettingInfo.level_num + 1;
		setTargetValue();
	}
	
	public void addLabel(CCNode parent) {
		// The labels sit in two columns, at one eighth and seven eighths of the width, in rows 14,
		// 13 and 12 fifteenths up the height. The base font of 12 is multiplied by
		// Global.scaled_height, so a scale of 2.0 gives 24.
		CGSize s = CCDirector.sharedDirector().winSize();					
		// 타겟 값
		int kSize_in = (int)(Global.scaled_height*12);
		target_label = CCLabel.makeLabel("tatget:", "American Typewriter", kSize_in);
		target_label.setColor(new ccColor3B(0,0,0));
		String target_str=String.format("target :%d", target_value);
		target_label.setString(target_str);
		target_label.setPosition(s.width/8, s.height/15.0f*14);
		parent.addChild(target_label);

		// 현재 점수     
		score_label = CCLabel.makeLabel("score:", "American Typewriter", kSize_in);
		score_label.setColor(new ccColor3B(0,0,0));
		String score_str=String.format("score :%d", score_value);
		score_label.setString(score_str);
		score_label.setPosition(s.width/8, s.height/15.0f*13);
		parent.addChild(score_label);
		
		// 레벨값    
		level_label = CCLabel.makeLabel("level:", "American Typewriter", kSize_in);
		level_label.setColor(new ccColor3B(0,0,0));
		String level_str=String.format("level :%d", level_value);
		level_label.setString(level_str);
		level_label.setPosition(s.width/8*7, s.height/15.0f*14);
		parent.addChild(level_label);
		
		// 목숨 값     
		lives_label = CCLabel.makeLabel("lives:", "American Typewriter", kSize_in);
		lives_label.setColor(new ccColor3B(0,0,0));
		String lives_str=String.format("lives :%d", lives_value);
		lives_label.setString(lives_str);
		lives_label.setPosition(s.width/8*7, s.height/15.0f*13);
		parent.addChild(lives_label);			
		
		// 제한시간 값     
		time_label = CCLabel.makeLabel("time:", "American Typewriter", kSize_in);
		time_label.setColor(new ccColor3B(0,0,0));
		String times_str=String.format("times :%d", time_value);
		time_label.setString(times_str);
		time_label.setPosition(s.width/8*7, s.height/15.0f*12);
		parent.addChild(time_label);
	}

	public int timeValue(){
		return time_value;
	}
	
	public void setTimeValue( int t){  // 시간 감소 
		time_value = t;
		String times_str=String.format("times :%d", t);
		time_label.setString(times_str);
	};
	
	public void addTime(){  // 시간 증가
		// Each call adds 20 seconds, so 320 becomes 340.
		time_value += 20;
		String times_str=String.format("times :%d", time_value);
		time_label.setString(times_str);		
	}
	
	// 현재점수값 가져오기
	public int scoreValue(){
		return score_value;
	}	
	
	public void setScoreValue( int score){
		// Adds to the running total instead of replacing it: a score of 100 followed by
		// setScoreValue(50) shows score :150.
		score_value += score;
		String score_str=String.format("score :%d", score_value);
		score_label.setString(score_str);		
	}
	
	// 목숨값 가져오기
	public int livesValue() {
		return lives_value;
	}

	public void addLives(){
		lives_value++;
		String lives_str=String.format("lives :%d", lives_value);
		lives_label.setString(lives_str);					
	}
	
	public void removeLives(){
		lives_value--;
		String lives_str=String.format("lives :%d", lives_value);
		lives_label.setString(lives_str);					
	}
	// 레벨 가져오기
	public int getLevel() {
		return level_value;
	}

	// 레벨값변화
	public void setLevel(){
		level_value ++;
	}
	
	// 타겟값변화
	public void setTargetValue(){
		// Level 3 gives 1800. The target label is only written in addLabel, so a new target
		// appears once the labels are rebuilt.
		target_value = (level_value)*600;
	}
}
