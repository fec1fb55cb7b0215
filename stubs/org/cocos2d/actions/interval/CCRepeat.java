// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Runs an action times times; a count of -1 repeats it forever. */
public class CCRepeat extends CCIntervalAction {
	private final CCFiniteTimeAction inner;
	private final int times;
	private int count;

	protected CCRepeat(CCFiniteTimeAction a, int n) {
		super(n < 0 ? Float.MAX_VALUE : a.getDuration() * n);
		inner = a;
		times = n;
	}

	public static CCRepeat action(CCFiniteTimeAction a, int n) {
		return new CCRepeat(a, n);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		count = 0;
		inner.start(node);
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		while (!isDone()) {
			inner.step(dt);
			if (!inner.isDone())
				return;
			dt = inner.overrun();
			count++;
			if (!isDone())
				inner.start(target);
			if (inner.getDuration() <= 0)
				return;
		}
	}

	@Override
	public boolean isDone() {
		return times >= 0 && count >= times;
	}
}
