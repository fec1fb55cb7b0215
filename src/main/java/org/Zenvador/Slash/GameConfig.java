/*
 * Holds game-wide static settings. These are the 320 by 480 design size that AlertLayer divides
 * the screen by, sound and music flags, per-level results, two small geometry records and an
 * ordered table of transition classes that AlertLayer.newScene builds by index.
 */
package org.Zenvador.Slash;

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
import org.cocos2d.types.CGPoint;

public class GameConfig {

	static float CAMERA_WIDTH = 320f;
	static float CAMERA_HEIGHT = 480f;
	/**
	 * Computed once at class load, giving 320 / 768 ≈ 0.4167 and 480 / 1024 = 0.46875; later
	 * changes to CAMERA_WIDTH or CAMERA_HEIGHT do not update them.
	 */
	static final float scaleWidth = CAMERA_WIDTH / 768f;
	static final float scaleHeight = CAMERA_HEIGHT / 1024f;
	public static int sound_state = 1;
	public static int music_state = 1;

	/**
	 * Indexed directly by level in AlertLayer, so valid indexes run from 0 to 40.
	 */
	public static int[] level_result = new int[41];

	static class LINE_ELEMENT {
		CGPoint sp;
		CGPoint ep;

		/**
		 * Stores points built from the x and y of the arguments, not the argument objects
		 * themselves.
		 */
		public LINE_ELEMENT(CGPoint pt1, CGPoint pt2) {
			sp = CGPoint.ccp(pt1.x, pt1.y);
			ep = CGPoint.ccp(pt2.x, pt2.y);
		}
	}

	static class Star {
		CGPoint pos;
		float radius;
		float sinA;
		float cosA;
	}

	/**
	 * Order matters: AlertLayer.newScene always takes entry 1, CCFadeTransition.
	 */
	@SuppressWarnings("unchecked")
	public static Class transitions[] = { CCJumpZoomTransition.class,
			CCFadeTransition.class, CCShrinkGrowTransition.class,
			CCRotoZoomTransition.class, CCMoveInLTransition.class,
			CCMoveInRTransition.class, CCMoveInTTransition.class,
			CCMoveInBTransition.class, CCSlideInLTransition.class,
			CCSlideInRTransition.class, CCSlideInTTransition.class,
			CCSlideInBTransition.class, };
}
