// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

/** A node whose sprites share one texture. */
public class CCSpriteSheet extends CCNode {
	CCTexture2D texture;
}
