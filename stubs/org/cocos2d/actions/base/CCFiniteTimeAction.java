// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/** An action of a fixed duration: update(t) gets the fraction done, 0 to 1. */
public abstract class CCFiniteTimeAction extends CCAction {
	protected float duration, elapsed;

	protected CCFiniteTimeAction(float d) {
		duration = d;
	}

	public float getDuration() {
		return duration;
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		elapsed = 0;
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
	}

	/** Time stepped past the end. */
	public float overrun() {
		return elapsed - duration;
	}

	@Override
	public boolean isDone() {
		return elapsed >= duration;
	}

	public void update(float t) {
	}

	public CCFiniteTimeAction reverse() {
		throw new UnsupportedOperationException();
	}
}
