package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;

/**
 * Plain stand-in for AndEngine's TextureManager (engine not available here); draws nothing.
 * Textures given to it are loaded on the engine's next frame.
 */
public class TextureManager {
	private final ArrayList<Texture> mTexturesToLoad = new ArrayList<Texture>();

	public void loadTexture(final Texture pTexture) {
		this.mTexturesToLoad.add(pTexture);
	}

	public void loadTextures(final Texture... pTextures) {
		for(final Texture texture : pTextures) {
			this.loadTexture(texture);
		}
	}

	/** Called on each engine frame. */
	public void updateTextures() {
		for(final Texture texture : this.mTexturesToLoad) {
			texture.mLoadedToHardware = true;
		}
		this.mTexturesToLoad.clear();
	}
}
