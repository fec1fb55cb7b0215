// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCRotateBy extends CCIntervalAction {
	private final float angle;
	private float from;

	protected CCRotateBy(float d, float a) {
		super(d);
		angle = a;
	}

	public static CCRotateBy action(float d, float a) {
		return new CCRotateBy(d, a);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		from = node.getRotation();
	}

	@Override
	public void update(float t) {
		target.setRotation(from + angle * t);
	}
}
