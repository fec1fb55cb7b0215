// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

/** A rectangle of a texture. */
public class CCSpriteFrame {
	CCTexture2D texture;
	CGRect rect;
}
