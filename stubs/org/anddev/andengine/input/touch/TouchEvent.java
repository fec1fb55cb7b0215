package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

/**
 * Plain stand-in for AndEngine's TouchEvent (engine not available here); draws nothing. A touch in
 * scene (camera) coordinates, of one pointer (finger).
 */
public class TouchEvent {
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;
	public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;

	private final int mAction;
	private final float mX, mY;
	private final int mPointerID;

	public TouchEvent(final int pAction, final float pX, final float pY, final int pPointerID) {
		this.mAction = pAction;
		this.mX = pX;
		this.mY = pY;
		this.mPointerID = pPointerID;
	}

	public int getAction() {
		return this.mAction;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public int getPointerID() {
		return this.mPointerID;
	}
}
