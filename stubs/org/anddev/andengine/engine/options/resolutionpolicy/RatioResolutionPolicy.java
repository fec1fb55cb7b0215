package org.anddev.andengine.engine.options.resolutionpolicy;

/**
 * Plain stand-in for AndEngine's RatioResolutionPolicy (engine not available here); draws nothing.
 * The engine's view takes the largest size of this ratio that fits the space it is given.
 */
public class RatioResolutionPolicy {
	private final float mRatio;

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
		this.mRatio = pWidthRatio / pHeightRatio;
	}

	/** Returns {width, height} of this ratio inside the given space. */
	public int[] measure(final int pWidth, final int pHeight) {
		if(pWidth > pHeight * this.mRatio) {
			return new int[] { Math.round(pHeight * this.mRatio), pHeight };
		}
		return new int[] { pWidth, Math.round(pWidth / this.mRatio) };
	}
}
