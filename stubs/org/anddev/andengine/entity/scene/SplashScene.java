package org.anddev.andengine.entity.scene;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Plain stand-in for AndEngine's SplashScene (engine not available here); draws nothing. One layer
 * holding the splash image centred in the camera, scaled from one size to the other over the
 * duration.
 */
public class SplashScene extends Scene {
	public SplashScene(final Camera pCamera, final TextureRegion pTextureRegion, final float pDuration, final float pScaleFrom, final float pScaleTo) {
		super(1);
		final Sprite splash = new Sprite((pCamera.getWidth() - pTextureRegion.getWidth()) / 2, (pCamera.getHeight() - pTextureRegion.getHeight()) / 2, pTextureRegion);
		splash.addShapeModifier(new ScaleModifier(pDuration, pScaleFrom, pScaleTo));
		this.getTopLayer().addEntity(splash);
	}
}
