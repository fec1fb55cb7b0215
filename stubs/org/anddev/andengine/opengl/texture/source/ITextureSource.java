package org.anddev.andengine.opengl.texture.source;

/**
 * Plain stand-in for AndEngine's ITextureSource (engine not available here); draws nothing. Only
 * named as the splash activity's image source.
 */
public interface ITextureSource {
}
