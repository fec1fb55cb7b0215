// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

/** A screen-sized node; with isTouchEnabled_ set it gets the touches the menus leave. */
public class CCLayer extends CCNode {
	public boolean isTouchEnabled_;

	public CCLayer() {
		relativeAnchor = false;
		setContentSize(CCDirector.sharedDirector().winSize());
	}

	public void setIsTouchEnabled(boolean enabled) {
		isTouchEnabled_ = enabled;
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}
}
