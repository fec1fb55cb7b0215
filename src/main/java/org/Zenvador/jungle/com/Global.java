/*
 * Holds shared static settings for the jungle game: difficulty ids with a score slot for each, a
 * sound on/off flag, ring and animation frame counts, fixed coordinates and time steps,
 * design-size scale factors and a table of transition classes. No logic runs here, and the mutable
 * fields are shared by every class that reads them.
 */
package org.Zenvador.jungle.com;

import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.transitions.CCJumpZoomTransition;
import org.cocos2d.transitions.CCMoveInBTransition;
import org.cocos2d.transitions.CCMoveInLTransition;
import org.cocos2d.transitions.CCMoveInRTransition;
import org.cocos2d.transitions.CCMoveInTTransition;
import org.cocos2d.transitions.CCRotoZoomTransition;
import org.cocos2d.transitions.CCShrinkGrowTransition;
import org.cocos2d.transitions.CCSlideInBTransition;
import org.cocos2d.transitions.CCSlideInLTransition;
import org.cocos2d.transitions.CCSlideInRTransition;
import org.cocos2d.transitions.CCSlideInTTransition;

public class Global {
	
	public static final int g_nEasyLevel = 0;
	public static final int g_nMediumLevel = 1;
	public static final int g_nMasterLevel = 2;
	
	/**
	 * Score slots, one per difficulty id above, which stay zero until some caller writes them.
	 */
	public static int g_nEasyScore = 0;
	public static int g_nMediumScore = 0;
	public static int g_nMasterScore = 0;
	
	public static final int SOUND_OFF = 0;
	public static final int SOUND_ON = 1;
	/**
	 * Starts with sound on, and holds SOUND_OFF or SOUND_ON.
	 */
	public static int g_nSound = SOUND_ON;
	
	//==== Common definition ====//
	
	public static final int MAX_LAND_RING_COUNT = 5;
	
	public static final int TRASH_COUNT = 10;
	
		
	//=========== Final=============//
	public static final int RING_KINDS_COUNT = 6;
	public static final int DISPLAYED_RING_COUNT = 3;
	public static final int MAX_SCORE_COUNT = 8;
	/**
	 * Equals UP_FRAME_NUM plus DOWN_FRAME_NUM, 10 + 8.
	 */
	public static final int TOTAL_FRAME_NUM = 18;
	public static final int UP_FRAME_NUM = 10;
	public static final int DOWN_FRAME_NUM = 8;
	public static final int TRASH_DOWN_FRAME_NUM = 7;
	public static final int TRASH_UP_FRAME_NUM = 10;
	
	public static final int LEFT_TOP = 285;
	public static final int MIDDLE_TOP = 293;
	public static final int RIGHT_TOP = 285;
	
	public static final int LEFT_BOTTOM = 170;
	public static final int MIDDLE_BOTTOM = 185;
	public static final int RIGHT_BOTTOM = 165;

	public static final float RING_MOVE_TIME_INTERVAL = 0.02f;
	public static final float SCORE_ACTION_TIME_INTERVAL = 0.05f;
	public static final float ADD_TIME_ALL = 20.0f;
	public static final float ADD_TIME_R = 10.0f;
	public static final float ADD_TIME_V = 5.0f;
	
	public static final float MEDIUM_MAX_LEVEL_TIME = 60.0f;
	public static final float MASTER_MAX_LEVEL_TIME = 30.0f;
	
	public static int LEVEL_FLAG = 0;
	
	static float CAMERA_WIDTH = 480;
	static float CAMERA_HEIGHT = 320;

	/**
	 * Computed once at class load from the initial 480x320 size, giving 0.46875 and about 0.4167;
	 * assigning CAMERA_WIDTH or CAMERA_HEIGHT later does not change them.
	 */
	static final float scaleWidth = CAMERA_WIDTH / 1024;
	static final float scaleHeight = CAMERA_HEIGHT / 768;


	/**
	 * These are Class objects, not instances, so a caller must build the chosen transition itself;
	 * valid indices run 0 to 11.
	 */
	static Class<?>[] transitions = { CCJumpZoomTransition.class,
		CCFadeTransition.class, CCShrinkGrowTransition.class,
		CCRotoZoomTransition.class, CCMoveInLTransition.class,
		CCMoveInRTransition.class, CCMoveInTTransition.class,
		CCMoveInBTransition.class, CCSlideInLTransition.class,
		CCSlideInRTransition.class, CCSlideInTTransition.class,
		CCSlideInBTransition.class };


}
