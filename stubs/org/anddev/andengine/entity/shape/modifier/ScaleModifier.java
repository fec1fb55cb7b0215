package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.Shape;

/**
 * Plain stand-in for AndEngine's ScaleModifier (engine not available here); draws nothing. Scales
 * about the shape's centre.
 */
public class ScaleModifier extends ShapeModifier {
	private final float mFromScale, mToScale;

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
		super(pDuration, null);
		this.mFromScale = pFromScale;
		this.mToScale = pToScale;
	}

	@Override
	protected void onSetValue(final Shape pShape, final float pPercentage) {
		pShape.setScale(between(this.mFromScale, this.mToScale, pPercentage));
	}
}
