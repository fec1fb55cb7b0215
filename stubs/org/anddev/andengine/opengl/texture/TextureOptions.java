package org.anddev.andengine.opengl.texture;

/**
 * Plain stand-in for AndEngine's TextureOptions (engine not available here); draws nothing.
 */
public class TextureOptions {
	public static final TextureOptions DEFAULT = new TextureOptions();
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();

	private TextureOptions() {
	}
}
