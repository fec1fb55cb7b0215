/*
 * Shows a splash image over the full display for a short time, then opens the PaperToss menu
 * activity and finishes itself. onLoadEngine sizes the camera from the display, onLoadResources
 * loads the single image, and onLoadScene returns a SplashScene with a two-second timer attached.
 */
package org.Zenvador.Paper;

import android.content.Intent;
import android.util.DisplayMetrics;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.SplashScene;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;

public class PaperTossSplash extends BaseSplashExample {
	// ===========================================================
	// Fields
	// ===========================================================

	private Camera mCamera;
	private Texture mBgTexture;
	private TextureRegion mBgTextureRegion;

	private int camera_width; 
	private int camera_height;
	@Override
	public Engine onLoadEngine() {
		// Must run before the Camera is built, since camera_width and camera_height are 0 until it
		// fills them.
		getScaledCoordinate();
		this.mCamera = new Camera( 0, 0, camera_width, camera_height);

		return new Engine( new EngineOptions( true,
				EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(
						camera_width, camera_height), this.mCamera));
	}

	@Override
	public void onLoadResources() {
		this.mBgTexture = new Texture(1024, 1024,
				TextureOptions.DEFAULT);
		// The same splash.png that PaperToss draws as its menu background.
		this.mBgTextureRegion = TextureRegionFactory.createFromAsset(
				this.mBgTexture, this, "paper/gfx/splash.png", 0, 0);
		this.mEngine.getTextureManager().loadTextures(this.mBgTexture);
	}

	@Override
	public Scene onLoadScene() {
		final SplashScene splashScene = new SplashScene( 
				mCamera, this.mBgTextureRegion, 2, 1, 1);
		// Fires after 2 seconds; starting PaperToss and then calling finish takes the splash off
		// the back stack, so pressing back from the menu does not return here.
		TimerHandler tmHandler = new TimerHandler( 2, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// create intent
				Intent myIntent = new Intent( PaperTossSplash.this,
						PaperToss.class);
				// start activity
				startActivity( myIntent);
				// we use it as splashscene=> finish it
				finish();
			}
		});
		// If the timer is not registered on the scene it is never updated, and the menu never
		// opens.
		splashScene.registerUpdateHandler( tmHandler);
		return splashScene;
	}

	@Override
	public void onLoadComplete() {
		
	}
	
	/**
	 * Only the pixel size is read here; unlike PaperToss, no scale factors are derived.
	 */
	private void getScaledCoordinate(){
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics( dm);

		camera_width = dm.widthPixels;
		camera_height = dm.heightPixels;
	}
}
