package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/**
 * Plain stand-in for AndEngine's shape modifiers (engine not available here); draws nothing. Moves
 * a value of its shape from one end to the other over its duration, through an ease function.
 */
public abstract class ShapeModifier {
	private final float mDuration;
	private final IEaseFunction mEaseFunction;
	private float mSecondsElapsed;

	protected ShapeModifier(final float pDuration, final IEaseFunction pEaseFunction) {
		this.mDuration = pDuration;
		this.mEaseFunction = pEaseFunction;
	}

	/** Advances by the frame's time; returns true when done. */
	public boolean onUpdate(final float pSecondsElapsed, final Shape pShape) {
		this.mSecondsElapsed = Math.min(this.mDuration, this.mSecondsElapsed + pSecondsElapsed);
		final float percentage = this.mDuration <= 0 ? 1 : this.mSecondsElapsed / this.mDuration;
		this.onSetValue(pShape, this.mEaseFunction == null ? percentage : this.mEaseFunction.getPercentage(percentage));
		return this.mSecondsElapsed >= this.mDuration;
	}

	protected abstract void onSetValue(Shape pShape, float pPercentage);

	protected static float between(final float pFrom, final float pTo, final float pPercentage) {
		return pFrom + (pTo - pFrom) * pPercentage;
	}
}
