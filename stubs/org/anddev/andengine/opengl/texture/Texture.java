package org.anddev.andengine.opengl.texture;

/**
 * Plain stand-in for AndEngine's Texture (engine not available here); draws nothing. Loaded to
 * hardware once the texture manager has loaded it on an engine frame.
 */
public class Texture {
	boolean mLoadedToHardware;

	public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
	}

	public boolean isLoadedToHardware() {
		return this.mLoadedToHardware;
	}
}
