package org.anddev.andengine.util.modifier.ease;

/**
 * Plain stand-in for AndEngine's ease functions (engine not available here); draws nothing.
 */
public interface IEaseFunction {
	/** Maps the share of the duration passed (0 to 1) to the share of the way done. */
	float getPercentage(float pPercentage);
}
