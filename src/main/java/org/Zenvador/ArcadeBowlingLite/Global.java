/*
 * Holds the state shared by every layer as statics. It includes ball-state and scoring-direction
 * codes, the sound players and their sound IDs, the screen size, and the factors that map the
 * 320x480 layout onto it. ArcadeBowlingLite fills the screen and sound fields before any layer is
 * built. newScene wraps a scene in a fade transition for replaceScene.
 */
package org.Zenvador.ArcadeBowlingLite;

import android.media.MediaPlayer;
import android.media.SoundPool;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.transitions.CCTransitionScene;

public class Global
{
	/**
	 * Game state codes, numbered 0 to 6.
	 */
	public static final int WAIT_STATE = 0;
	public static final int GO_STATE = 1;
	public static final int ROLL_STATE = 2;
	public static final int HOLE_STATE = 3;
	public static final int GONE_STATE = 4;
	public static final int SCORE_STATE = 5;
	public static final int ROLLING_STATE = 6;
	
	/**
	 * Direction codes 0 to 30, one per scoring target or wall.
	 */
	public static final int DIRECTION_100_L = 0;
	public static final int DIRECTION_100_R = 1;
	
	public static final int DIRECTION_50 = 2;
	public static final int DIRECTION_40 = 3;
	public static final int DIRECTION_30 = 4;
	public static final int DIRECTION_30_L = 5;
	public static final int DIRECTION_30_R = 6;
	public static final int DIRECTION_20 = 7;
	public static final int DIRECTION_20_LT = 8;
	public static final int DIRECTION_20_LM = 9;
	public static final int DIRECTION_20_LB = 10;
	public static final int DIRECTION_20_RT = 11;
	public static final int DIRECTION_20_RM = 12;
	public static final int DIRECTION_20_RB = 13;
	public static final int DIRECTION_10 = 14;
	public static final int DIRECTION_10_M = 15;
	
	public static final int DIRECTION_10_LLT = 16;
	public static final int DIRECTION_10_LLM = 17;
	public static final int DIRECTION_10_LLB = 18;
	public static final int DIRECTION_10_LRT = 19;
	public static final int DIRECTION_10_LRM = 20;
	public static final int DIRECTION_10_LRB = 21;
	public static final int DIRECTION_10_RLT = 22;
	public static final int DIRECTION_10_RLM = 23;
	public static final int DIRECTION_10_RLB = 24;
	public static final int DIRECTION_10_RRT = 25;
	public static final int DIRECTION_10_RRM = 26;
	public static final int DIRECTION_10_RRB = 27;
	
	public static final int DIRECTION_WALL_L = 28;	// moving Left 
	public static final int DIRECTION_WALL_R = 29;	// moving Right
	
	public static final int DIRECTION_0 = 30;
	
	public static String playerName;
	public static ArrayList<CCTexture2D> m_arrayBallImages;
	
	/**
	 * Both stay null until ArcadeBowlingLite.loadSound runs.
	 */
	public static SoundPool Sound = null;	
	public static MediaPlayer soundSongLoop = null;
	
	/**
	 * camera_* are screen pixels; scaled_* are those divided by 320 and 480.
	 */
	static public float camera_width;
	static public float camera_height;
	static public float scaled_width;
	static public float scaled_height;
	
	static public CCSprite t_100Sprite;
	static public CCSprite t_40Sprite;
	static public CCSprite t_30Sprite;
	static public CCSprite b_100Sprite;
	static public CCSprite b_40Sprite;
	static public CCSprite b_30Sprite;
	static public CCSprite b_20Sprite;
	static public CCSprite b_10Sprite;
		
	/**
	 * Sound IDs returned by SoundPool.load, passed to Sound.play.
	 */
	static public int buySound;
	static public int ringC;
	static public int ringD;
	static public int hitWall;
	static public int soundBallLand;
	static public int soundHole;
	static public int soundRoll;
	static public int soundRollLoop;
	static public int soundScore10;
	static public int soundScore100;
	static public int soundScore20;
	static public int soundScore30;
	static public int soundScore40;
	static public int soundScore50;
		
	
    /**
     * Builds a fade transition of t seconds into s by finding CCFadeTransition's (float, scene
     * class) constructor by reflection.
     */
    static CCTransitionScene newScene(float t, CCScene s) {

		CCTransitionScene ccs = null;
		try {
		    Class<?> c = CCFadeTransition.class;
		    Class<?>[] partypes = new Class[2];
		    partypes[0] = Float.TYPE;
		    // getConstructor needs exact parameter types, so this works when s is a plain CCScene
		    // as CCScene.node() returns; for a subclass of CCScene no such constructor exists and
		    // the method returns null.
		    partypes[1] = s.getClass();
		    Constructor<?> ctor = c.getConstructor(partypes);

		    Object[] arglist = new Object[2];
		    arglist[0] = new Float(t);
		    arglist[1] = s;
		    ccs = (CCTransitionScene) (ctor.newInstance(arglist));
		}
		catch (Exception e) { }
		return ccs;
	}

}
