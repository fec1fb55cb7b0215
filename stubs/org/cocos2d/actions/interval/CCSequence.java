// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Runs its actions one after the other. */
public class CCSequence extends CCIntervalAction {
	private final CCFiniteTimeAction[] list;
	private int index;

	protected CCSequence(CCFiniteTimeAction[] a) {
		super(total(a));
		list = a;
	}

	private static float total(CCFiniteTimeAction[] a) {
		float d = 0;
		for (CCFiniteTimeAction x : a)
			d += x.getDuration();
		return d;
	}

	public static CCSequence actions(CCFiniteTimeAction... a) {
		return new CCSequence(a);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		index = -1;
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		while (index < list.length) {
			if (index < 0 || list[index].isDone()) {
				if (++index == list.length)
					return;
				list[index].start(target);
			}
			list[index].step(dt);
			if (!list[index].isDone())
				return;
			dt = list[index].overrun();
		}
	}

	/**
	 * Done once every listed action has finished, not when elapsed reaches the summed duration as
	 * in cocos2d's interval actions.
	 */
	@Override
	public boolean isDone() {
		return index >= list.length;
	}

}
