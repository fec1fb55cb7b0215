package org.anddev.andengine.util.modifier.ease;

/**
 * Plain stand-in for AndEngine's EaseBackIn (engine not available here); draws nothing. Backs off
 * a little before it goes: t * t * ((s + 1) * t - s), s = 1.70158.
 */
public class EaseBackIn implements IEaseFunction {
	private static final float OVERSHOOT = 1.70158f;
	private static EaseBackIn INSTANCE;

	public static EaseBackIn getInstance() {
		if(INSTANCE == null) {
			INSTANCE = new EaseBackIn();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pPercentage) {
		return pPercentage * pPercentage * ((OVERSHOOT + 1) * pPercentage - OVERSHOOT);
	}
}
