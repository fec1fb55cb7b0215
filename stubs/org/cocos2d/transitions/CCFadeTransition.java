// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

public class CCFadeTransition extends CCTransitionScene {
	public CCFadeTransition(float t, CCScene s) {
		super(t, s);
	}
}
