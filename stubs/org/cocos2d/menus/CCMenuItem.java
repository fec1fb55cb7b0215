// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

/** A menu entry calling the target's no-argument method selector() when activated. */
public class CCMenuItem extends CCNode {
	protected Object targetObject;
	protected String selector;

	protected CCMenuItem(Object target, String sel) {
		targetObject = target;
		selector = sel;
	}

	/** An item whose target lacks the method does nothing, as in the engine (ScoreLayer's "myScore"). */
	public void activate() {
		if (targetObject == null || selector == null)
			return;
		java.lang.reflect.Method m;
		try {
			m = selector(targetObject, selector);
		} catch (IllegalArgumentException e) {
			return;
		}
		call(m, targetObject);
	}

	/** Shown pressed. */
	public void selected() {
	}

	public void unselected() {
	}
}
