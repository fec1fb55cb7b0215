package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Plain stand-in for AndEngine's Scene with layers (engine not available here); draws nothing.
 * Layers count from 0 (drawn first) upward. A touch is offered to the registered touch areas that
 * contain it, layer 0 upward and in order of registration, until the area listener answers true;
 * then to the scene's own touch listener.
 */
public class Scene {
	public interface ITouchArea {
		boolean contains(float pX, float pY);

		/** Returns {x, y} relative to the area. */
		float[] convertSceneToLocalCoordinates(float pX, float pY);
	}

	public interface IOnAreaTouchListener {
		boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	public interface IOnSceneTouchListener {
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}

	/** One layer: its entities in drawing order, and its touch areas (kept apart from the entities). */
	public static class Layer {
		private final ArrayList<Shape> mEntities = new ArrayList<Shape>();
		private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();

		public void addEntity(final Shape pEntity) {
			this.mEntities.add(pEntity);
		}

		public void removeEntity(final Shape pEntity) {
			this.mEntities.remove(pEntity);
		}

		/** Replaces the entity at the index, or appends it when the index is past the end. */
		public void setEntity(final int pIndex, final Shape pEntity) {
			if(pIndex < this.mEntities.size()) {
				this.mEntities.set(pIndex, pEntity);
			} else {
				this.mEntities.add(pEntity);
			}
		}

		public void registerTouchArea(final ITouchArea pTouchArea) {
			this.mTouchAreas.add(pTouchArea);
		}
	}

	private final Layer[] mLayers;
	private final ArrayList<TimerHandler> mUpdateHandlers = new ArrayList<TimerHandler>();
	private IOnAreaTouchListener mOnAreaTouchListener;
	private IOnSceneTouchListener mOnSceneTouchListener;

	public Scene(final int pLayerCount) {
		this.mLayers = new Layer[pLayerCount];
		for(int i = 0; i < pLayerCount; i++) {
			this.mLayers[i] = new Layer();
		}
	}

	public Layer getLayer(final int pIndex) {
		return this.mLayers[pIndex];
	}

	public Layer getTopLayer() {
		return this.mLayers[this.mLayers.length - 1];
	}

	public void registerUpdateHandler(final TimerHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(final TimerHandler pUpdateHandler) {
		this.mUpdateHandlers.remove(pUpdateHandler);
	}

	public void setOnAreaTouchListener(final IOnAreaTouchListener pOnAreaTouchListener) {
		this.mOnAreaTouchListener = pOnAreaTouchListener;
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		this.mOnSceneTouchListener = pOnSceneTouchListener;
	}

	/** One frame: the update handlers, then the shape modifiers of every entity. */
	public void onUpdate(final float pSecondsElapsed) {
		for(final TimerHandler handler : new ArrayList<TimerHandler>(this.mUpdateHandlers)) {
			if(this.mUpdateHandlers.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
		for(final Layer layer : this.mLayers) {
			for(final Shape entity : new ArrayList<Shape>(layer.mEntities)) {
				entity.onUpdate(pSecondsElapsed);
			}
		}
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		if(this.mOnAreaTouchListener != null) {
			for(final Layer layer : this.mLayers) {
				for(final ITouchArea area : new ArrayList<ITouchArea>(layer.mTouchAreas)) {
					if(area.contains(x, y)) {
						final float[] local = area.convertSceneToLocalCoordinates(x, y);
						if(this.mOnAreaTouchListener.onAreaTouched(pSceneTouchEvent, area, local[0], local[1])) {
							return true;
						}
					}
				}
			}
		}
		return this.mOnSceneTouchListener != null && this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}
}
