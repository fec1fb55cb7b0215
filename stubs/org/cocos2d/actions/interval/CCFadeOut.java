// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.actions.interval;

public class CCFadeOut extends CCIntervalAction {
	protected CCFadeOut(float d) {
		super(d);
	}

	public static CCFadeOut action_3(float d) {
		return new CCFadeOut(d);
	}

	@Override
	public void update(float t) {
		target.setOpacity((int) (255 * (1 - t)));
	}
}
