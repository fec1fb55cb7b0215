// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Calls the target's no-argument method selector() once. */
public class CCCallFunc extends CCFiniteTimeAction {
	protected final Object owner;
	protected final String selector;

	protected CCCallFunc(Object t, String s) {
		super(0);
		owner = t;
		selector = s;
	}

	public static CCCallFunc action(Object t, String s) {
		return new CCCallFunc(t, s);
	}

	@Override
	public void update(float t) {
		CCNode.call(CCNode.selector(owner, selector), owner);
	}
}
