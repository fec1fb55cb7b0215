// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.types;

public class CGPoint {
	public float x, y;

	public CGPoint() {
	}

	public static CGPoint ccp(float x, float y) {
		CGPoint p = new CGPoint();
		p.x = x;
		p.y = y;
		return p;
	}

	public static CGPoint make(float x, float y) {
		return ccp(x, y);
	}

	public static CGPoint zero() {
		return new CGPoint();
	}

	public static CGPoint ccpAdd(CGPoint a, CGPoint b) {
		return ccp(a.x + b.x, a.y + b.y);
	}

	public static CGPoint ccpSub(CGPoint a, CGPoint b) {
		return ccp(a.x - b.x, a.y - b.y);
	}

	/** Angle of the vector in radians. */
	public static float ccpToAngle(CGPoint p) {
		return (float) Math.atan2(p.y, p.x);
	}

	public static boolean equalToPoint(CGPoint a, CGPoint b) {
		return a.x == b.x && a.y == b.y;
	}
}
