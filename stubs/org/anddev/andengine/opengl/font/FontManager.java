package org.anddev.andengine.opengl.font;

/**
 * Plain stand-in for AndEngine's FontManager (engine not available here); draws nothing, so a font
 * has nothing to upload.
 */
public class FontManager {
	public void loadFonts(final Font... pFonts) {
	}
}
