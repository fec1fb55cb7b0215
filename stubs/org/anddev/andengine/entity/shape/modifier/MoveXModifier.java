/*
 * Moves only x, through the given ease function; y stays wherever the shape has it.
 */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/**
 * Plain stand-in for AndEngine's MoveXModifier (engine not available here); draws nothing.
 */
public class MoveXModifier extends ShapeModifier {
	private final float mFromX, mToX;

	public MoveXModifier(final float pDuration, final float pFromX, final float pToX, final IEaseFunction pEaseFunction) {
		super(pDuration, pEaseFunction);
		this.mFromX = pFromX;
		this.mToX = pToX;
	}

	@Override
	protected void onSetValue(final Shape pShape, final float pPercentage) {
		pShape.setPosition(between(this.mFromX, this.mToX, pPercentage), pShape.getY());
	}
}
