package org.anddev.andengine.entity.shape;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.modifier.ShapeModifier;

/**
 * Plain stand-in for AndEngine's Shape (engine not available here); draws nothing. What a layer
 * holds: position, size, scale about the centre, rotation, colour, and the shape modifiers that
 * each frame advances and drops when done.
 */
public abstract class Shape implements Scene.ITouchArea {
	private final float mInitialX, mInitialY;
	private float mX, mY, mWidth, mHeight;
	private float mScale = 1, mRotation;
	private float mRed = 1, mGreen = 1, mBlue = 1;
	private final ArrayList<ShapeModifier> mShapeModifiers = new ArrayList<ShapeModifier>();

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mInitialX = this.mX = pX;
		this.mInitialY = this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public void setSize(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public void setScale(final float pScale) {
		this.mScale = pScale;
	}

	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	public void addShapeModifier(final ShapeModifier pShapeModifier) {
		this.mShapeModifiers.add(pShapeModifier);
	}

	/** Back to the initial position, scale, rotation and colour. */
	public void reset() {
		this.setPosition(this.mInitialX, this.mInitialY);
		this.setScale(1);
		this.setRotation(0);
		this.setColor(1, 1, 1);
	}

	/** The scaled rectangle (about the centre) holds the point. */
	@Override
	public boolean contains(final float pX, final float pY) {
		final float halfWidth = this.mWidth * this.mScale / 2;
		final float halfHeight = this.mHeight * this.mScale / 2;
		return Math.abs(pX - (this.mX + this.mWidth / 2)) <= halfWidth && Math.abs(pY - (this.mY + this.mHeight / 2)) <= halfHeight;
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		return new float[] { pX - this.mX, pY - this.mY };
	}

	public void onUpdate(final float pSecondsElapsed) {
		for(final ShapeModifier modifier : new ArrayList<ShapeModifier>(this.mShapeModifiers)) {
			if(modifier.onUpdate(pSecondsElapsed, this)) {
				this.mShapeModifiers.remove(modifier);
			}
		}
	}
}
