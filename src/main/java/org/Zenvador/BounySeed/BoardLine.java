package org.Zenvador.BounySeed;

import android.graphics.Bitmap;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

/**
 * Sprite that carries a touch counter; every constructor just passes its arguments to CCSprite.
 */
public class BoardLine extends CCSprite {
	
	/**
	 * Starts at 0 and is never changed in this class.
	 */
	public int touchedCount;
	
	/**
	 * Creates a sprite with a texture.
	 */
	public BoardLine(CCTexture2D texture) {
		super(texture);
	}

	/**
	 * Creates a sprite with a texture and a rect.
	 */
	public BoardLine(CCTexture2D texture, CGRect rect) {
		super(texture, rect);
	}

	/**
	 * Creates a sprite with a sprite frame.
	 */
	public BoardLine(CCSpriteFrame spriteFrame) {
		super(spriteFrame);
	}

	/**
	 * Creates a sprite with a sprite frame name.
	 */
	public BoardLine(String spriteFrameName, boolean isFrame) {
		super(spriteFrameName, isFrame);
	}

	/**
	 * Creates a sprite with a filepath.
	 */
	public BoardLine(String filepath) {
		super(filepath);
	}

	/**
	 * Relies on CCSprite's no-argument constructor, so no texture is set here.
	 */
	public BoardLine() {
	
	}

	/**
	 * Creates a sprite with a file path and a rectangle.
	 */
	public BoardLine(String filepath, CGRect rect) {
		super(filepath, rect);
	}

	/**
	 * Creates a sprite with a bitmap image.
	 * @param image Bitmap image
	 * @param key key for the texture
	 */
	public BoardLine(Bitmap image, String key) {
		super(image, key);
	}

	/**
	 * Creates a sprite with a sprite sheet and a rect.
	 */
	public BoardLine(CCSpriteSheet spritesheet, CGRect rect) {
		super(spritesheet, rect);
	}
}
