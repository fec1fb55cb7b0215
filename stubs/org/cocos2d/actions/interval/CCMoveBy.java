// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCMoveTo {
	private final CGPoint delta;

	protected CCMoveBy(float d, CGPoint p) {
		super(d, p);
		delta = p;
	}

	public static CCMoveBy action_3(float d, CGPoint p) {
		return new CCMoveBy(d, p);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		to = CGPoint.ccpAdd(from, delta);
	}

	@Override
	public CCFiniteTimeAction reverse() {
		return new CCMoveBy(duration, CGPoint.ccp(-delta.x, -delta.y));
	}
}
