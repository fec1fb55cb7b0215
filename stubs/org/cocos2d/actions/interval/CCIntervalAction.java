// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public abstract class CCIntervalAction extends CCFiniteTimeAction {
	protected CCIntervalAction(float d) {
		super(d);
	}
}
