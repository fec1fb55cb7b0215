// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.actions;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Holds the running actions; the director advances those whose target is running each frame. */
public class CCActionManager {
	private static CCActionManager shared;
	private final ArrayList<CCAction> actions = new ArrayList<CCAction>();

	public static CCActionManager sharedManager() {
		if (shared == null)
			shared = new CCActionManager();
		return shared;
	}

	public void addAction(CCAction action, CCNode target) {
		action.start(target);
		actions.add(action);
	}

	public void removeAllActions() {
		actions.clear();
	}

	public void removeAllActions(CCNode target) {
		for (int i = actions.size() - 1; i >= 0; i--)
			if (actions.get(i).getTarget() == target)
				actions.remove(i);
	}

	public void tick(float dt) {
		for (CCAction a : new ArrayList<CCAction>(actions)) {
			if (!actions.contains(a) || !a.getTarget().isRunning())
				continue;
			a.step(dt);
			if (a.isDone())
				actions.remove(a);
		}
	}
}
