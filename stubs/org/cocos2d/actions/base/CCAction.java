// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected CCNode target;

	public void start(CCNode node) {
		target = node;
	}

	public CCNode getTarget() {
		return target;
	}

	/** Advances the action by dt seconds. */
	public abstract void step(float dt);

	public abstract boolean isDone();
}
