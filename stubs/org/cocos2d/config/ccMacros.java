// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.config;

public class ccMacros {
	public static float CC_RADIANS_TO_DEGREES(float r) {
		return (float) (r * 180.0 / Math.PI);
	}
}
