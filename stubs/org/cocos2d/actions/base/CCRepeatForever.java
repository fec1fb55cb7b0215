// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
	private final CCRepeat repeat;

	protected CCRepeatForever(CCIntervalAction a) {
		repeat = CCRepeat.action(a, -1);
	}

	public static CCRepeatForever action(CCIntervalAction a) {
		return new CCRepeatForever(a);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		repeat.start(node);
	}

	@Override
	public void step(float dt) {
		repeat.step(dt);
	}

	@Override
	public boolean isDone() {
		return false;
	}
}
