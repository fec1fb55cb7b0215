/*
 * Each frame sets each colour channel between its own two ends; red from 0 to 1 at 25% gives 0.25.
 */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.Shape;

/**
 * Plain stand-in for AndEngine's ColorModifier (engine not available here); draws nothing.
 */
public class ColorModifier extends ShapeModifier {
	private final float mFromRed, mToRed, mFromGreen, mToGreen, mFromBlue, mToBlue;

	public ColorModifier(final float pDuration, final float pFromRed, final float pToRed, final float pFromGreen, final float pToGreen, final float pFromBlue, final float pToBlue) {
		super(pDuration, null);
		this.mFromRed = pFromRed;
		this.mToRed = pToRed;
		this.mFromGreen = pFromGreen;
		this.mToGreen = pToGreen;
		this.mFromBlue = pFromBlue;
		this.mToBlue = pToBlue;
	}

	@Override
	protected void onSetValue(final Shape pShape, final float pPercentage) {
		pShape.setColor(between(this.mFromRed, this.mToRed, pPercentage), between(this.mFromGreen, this.mToGreen, pPercentage), between(this.mFromBlue, this.mToBlue, pPercentage));
	}
}
