/*
 * Holds game-wide static state: scene transition classes, a sound flag, score and statistics
 * counters, enums for sounds, trains and menu buttons, and track and speed constants.
 */
package org.Zenvador.AddictiveRailRoads.com;

import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.transitions.CCJumpZoomTransition;
import org.cocos2d.transitions.CCRotoZoomTransition;

public class Global 
{
	static Class<?>[] transitions = {
		CCJumpZoomTransition.class,
		CCFadeTransition.class,
		CCRotoZoomTransition.class
	};
	static int g_nSoundCheckFlag = 1;
	
	static int g_nBestScore = 0;
	static int g_nLastScore = 0;
	static int g_nAverageScore = 0;
	static int g_nTotalGameNum = 0;
	static int g_nTotalArrivals	= 0;
	static int g_nTotalCarriages = 0;
	
	static int g_nGameScore = 0;
	
	enum SOUND_TYPE
	{
		FLIP_SOUND, CHANGE_SOUND, CRASH_SOUND, 
		BLUE_DING_SOUND, RED_DING_SOUND, YELL_DING_SOUND, 
		WARNING_SOUND, WHISTLE_SOUND, HORN_SOUND
	}
	
	enum TRAIN_TYPE
	{
		BLUE_TRAIN, YELLOW_TRAIN, YELLOW_TAIL, RED_TRAIN
	}
	
	enum SELECTED_BTN
	{
		PLAY_BTN, STATS_BTN, HELP_BTN, CREDITS_BTN
	}
	
	/**
	 * Eight switches, indices 0 to 7 in RoadSwitch.
	 */
	static int SWITCH_NUM = 8;
	
	/**
	 * Fifteen roads, numbers 0 to 14 in RailRoad.
	 */
	static int ROAD_NUM	= 15;
	
	/**
	 * Red trains move three times as fast as blue ones.
	 */
	static float RED_TRAIN_SPEED = 6.0f;
	
	static float YELLOW_TRAIN_SPEED = 4.0f;
	
	static float BLUE_TRAIN_SPEED = 2.0f;
	
	static float DISTANCE_LIMIT	= 200.0f;
	
	static int FONT_SIZE = 40;
}
