package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

/**
 * Plain stand-in for AndEngine's Engine (engine not available here); draws nothing. While started
 * it runs a frame about every 1/60 s on the main Looper: textures queued for loading become loaded,
 * then the scene's update handlers and the shape modifiers of its entities advance by the time
 * that passed. Touches on its view reach the scene in camera coordinates, a TouchEvent a pointer.
 */
public class Engine {
	private static final long FRAME_MILLIS = 1000 / 60;

	private final EngineOptions mEngineOptions;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final MusicManager mMusicManager;
	private final SoundManager mSoundManager;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Scene mScene;
	private boolean mRunning;
	private long mLastTick;

	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			final float secondsElapsed = (now - Engine.this.mLastTick) / 1000f;
			Engine.this.mLastTick = now;
			Engine.this.mTextureManager.updateTextures();
			if(Engine.this.mScene != null) {
				Engine.this.mScene.onUpdate(secondsElapsed);
			}
			if(Engine.this.mRunning) {
				Engine.this.mHandler.removeCallbacks(this);
				Engine.this.mHandler.postDelayed(this, FRAME_MILLIS);
			}
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
		this.mMusicManager = pEngineOptions.needsMusic() ? new MusicManager() : null;
		this.mSoundManager = pEngineOptions.needsSound() ? new SoundManager() : null;
	}

	public EngineOptions getEngineOptions() {
		return this.mEngineOptions;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public MusicManager getMusicManager() {
		return this.mMusicManager;
	}

	public SoundManager getSoundManager() {
		return this.mSoundManager;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public void start() {
		if(!this.mRunning) {
			this.mRunning = true;
			this.mLastTick = SystemClock.uptimeMillis();
			this.mHandler.postDelayed(this.mFrame, FRAME_MILLIS);
		}
	}

	public void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mFrame);
	}

	/**
	 * A touch on the engine's view: each pointer that it moves, puts down or lifts reaches the scene
	 * as its own TouchEvent, scaled from the view's size to the camera; returns the scene's answer.
	 */
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		final Camera camera = this.mEngineOptions.getCamera();
		int action = pMotionEvent.getActionMasked();
		if(action == MotionEvent.ACTION_POINTER_DOWN) {
			action = TouchEvent.ACTION_DOWN;
		} else if(action == MotionEvent.ACTION_POINTER_UP) {
			action = TouchEvent.ACTION_UP;
		}
		boolean handled = false;
		for(int i = 0; i < pMotionEvent.getPointerCount(); i++) {
			if(action == TouchEvent.ACTION_MOVE || i == pMotionEvent.getActionIndex()) {
				final float x = camera.getMinX() + pMotionEvent.getX(i) * camera.getWidth() / pView.getWidth();
				final float y = camera.getMinY() + pMotionEvent.getY(i) * camera.getHeight() / pView.getHeight();
				handled |= this.mScene != null && this.mScene.onSceneTouchEvent(new TouchEvent(action, x, y, pMotionEvent.getPointerId(i)));
			}
		}
		return handled;
	}
}
