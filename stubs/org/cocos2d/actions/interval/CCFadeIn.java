// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.actions.interval;

public class CCFadeIn extends CCIntervalAction {
	protected CCFadeIn(float d) {
		super(d);
	}

	public static CCFadeIn action_3(float d) {
		return new CCFadeIn(d);
	}

	@Override
	public void update(float t) {
		target.setOpacity((int) (255 * t));
	}
}
