// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {
	public CCScene() {
		relativeAnchor = false;
		setContentSize(CCDirector.sharedDirector().winSize());
	}

	public static CCScene node() {
		return new CCScene();
	}

	public static CCScene node_2() {
		return new CCScene();
	}
}
