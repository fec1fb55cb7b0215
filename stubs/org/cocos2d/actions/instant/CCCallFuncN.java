// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;

/** Calls the target's method selector(node) once with the node running the action. */
public class CCCallFuncN extends CCCallFunc {
	protected CCCallFuncN(Object t, String s) {
		super(t, s);
	}

	public static CCCallFuncN action_2(Object t, String s) {
		return new CCCallFuncN(t, s);
	}

	@Override
	public void update(float t) {
		CCNode.call(CCNode.selector(owner, selector, target.getClass()), owner, target);
	}
}
