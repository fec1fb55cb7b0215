package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.source.ITextureSource;

/**
 * Plain stand-in for AndEngine's BaseSplashActivity (engine not available here); draws nothing. Its
 * own load methods fill the screen in the asked orientation and, after the splash duration, start
 * the follow-up activity and finish; a subclass that overrides them calls none of the getters.
 */
public abstract class BaseSplashActivity extends BaseGameActivity {
	protected abstract EngineOptions.ScreenOrientation getScreenOrientation();

	protected abstract ITextureSource onGetSplashTextureSource();

	protected abstract float getSplashDuration();

	protected abstract Class<? extends Activity> getFollowUpActivity();

	@Override
	public Engine onLoadEngine() {
		final DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		return new Engine(new EngineOptions(true, this.getScreenOrientation(), new RatioResolutionPolicy(metrics.widthPixels, metrics.heightPixels),
				new Camera(0, 0, metrics.widthPixels, metrics.heightPixels)));
	}

	@Override
	public void onLoadResources() {
	}

	@Override
	public Scene onLoadScene() {
		final Scene scene = new Scene(1);
		scene.registerUpdateHandler(new TimerHandler(this.getSplashDuration(), pTimerHandler -> {
			BaseSplashActivity.this.startActivity(new Intent(BaseSplashActivity.this, BaseSplashActivity.this.getFollowUpActivity()));
			BaseSplashActivity.this.finish();
		}));
		return scene;
	}

	@Override
	public void onLoadComplete() {
	}
}
