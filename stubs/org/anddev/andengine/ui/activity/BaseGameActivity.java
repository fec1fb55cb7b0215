package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;

/**
 * Plain stand-in for AndEngine's BaseGameActivity (engine not available here); draws nothing.
 * onCreate loads the engine, sets the engine's view as content, loads the resources and the scene,
 * then reports the load complete; the engine runs while the activity is resumed. The view is a
 * plain Android view of the resolution policy's ratio, centred, that hands its touches to the
 * engine and answers Android with the scene's answer.
 */
public abstract class BaseGameActivity extends Activity {
	protected Engine mEngine;

	public abstract Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		this.mEngine = this.onLoadEngine();
		this.setRequestedOrientation(this.mEngine.getEngineOptions().getScreenOrientation() == EngineOptions.ScreenOrientation.LANDSCAPE
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.onSetContentView();
		this.onLoadResources();
		this.mEngine.setScene(this.onLoadScene());
		this.onLoadComplete();
	}

	protected void onSetContentView() {
		final RatioResolutionPolicy policy = this.mEngine.getEngineOptions().getResolutionPolicy();
		final View view = new View(this) {
			@Override
			protected void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
				final int[] size = policy.measure(MeasureSpec.getSize(pWidthMeasureSpec), MeasureSpec.getSize(pHeightMeasureSpec));
				this.setMeasuredDimension(size[0], size[1]);
			}

			@Override
			public boolean onTouchEvent(final MotionEvent pEvent) {
				return BaseGameActivity.this.mEngine.onTouch(this, pEvent);
			}
		};
		this.setContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.mEngine.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.mEngine.stop();
	}
}
