/*
 * Each frame sets x and y together between their ends, with no easing.
 */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.Shape;

/**
 * Plain stand-in for AndEngine's MoveModifier (engine not available here); draws nothing.
 */
public class MoveModifier extends ShapeModifier {
	private final float mFromX, mToX, mFromY, mToY;

	public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY) {
		super(pDuration, null);
		this.mFromX = pFromX;
		this.mToX = pToX;
		this.mFromY = pFromY;
		this.mToY = pToY;
	}

	@Override
	protected void onSetValue(final Shape pShape, final float pPercentage) {
		pShape.setPosition(between(this.mFromX, this.mToX, pPercentage), between(this.mFromY, this.mToY, pPercentage));
	}
}
