// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.particlesystem;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;

/** A plain node: it emits nothing. */
public class CCParticleSystem extends CCNode {
	protected CCTexture2D texture;

	public void setTexture(CCTexture2D tex) {
		texture = tex;
	}
}
