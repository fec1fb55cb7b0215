// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.nodes;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import android.graphics.BitmapFactory;

import org.cocos2d.opengl.CCTexture2D;

/** Textures by asset path, sized from the image file; removing only drops cache entries. */
public class CCTextureCache {
	private static CCTextureCache shared;
	private final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		if (shared == null)
			shared = new CCTextureCache();
		return shared;
	}

	public CCTexture2D addImage(String path) {
		CCTexture2D tex = textures.get(path);
		if (tex == null) {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(path)) {
				BitmapFactory.decodeStream(in, null, o);
			} catch (IOException e) {
				throw new RuntimeException("cannot load " + path, e);
			}
			tex = new CCTexture2D(o.outWidth, o.outHeight);
			textures.put(path, tex);
		}
		return tex;
	}

	public void removeTexture(CCTexture2D tex) {
		textures.values().remove(tex);
	}

	public void removeAllTextures() {
		textures.clear();
	}
}
