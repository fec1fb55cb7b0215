/*
 * Shows the end-of-level result panel and leads back to a Slash.ThumbLayer screen. The constructor
 * reads the screen size and works out scale factors against GameConfig's 320 by 480 design size.
 * setResult builds a background, a success or fail title, four label-and-value rows and a back
 * button, all scaled by those factors, and stores the level index. Tapping back runs backCallback.
 * It uses that stored level to pick the ThumbLayer part, then swaps scenes through newScene, so
 * setResult must run before the panel is used.
 */
package org.Zenvador.Slash;

import android.media.MediaPlayer;
import android.util.DisplayMetrics;

import java.lang.reflect.Constructor;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemFont;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.ccColor3B;

public class AlertLayer extends CCLayer {

	static final private float TRANSITION_DURATION = 1.2f;

	private final String TEXT_FONTNAME = "American Typewriter";
	private final int TEXT_FONTSIZE = 18;
	private final ccColor3B TEXT_FONTCOLOR = new ccColor3B(255, 255, 255);

	/**
	 * Level index saved by setResult and read by backCallback; it stays 0 if setResult never ran.
	 */
	private int level;

	public MediaPlayer m_selSound;

	private int camera_width;
	private int camera_height;
	private float scaled_width;
	private float scaled_height;

	public AlertLayer() 
	{
		super();

		getScaledSize();

		// The activity's player, so that no panel leaves a player of its own behind.
		m_selSound = Slash.m_selSound;
	}

	private void getScaledSize() 
	{
		DisplayMetrics dm = new DisplayMetrics();
		CCDirector.sharedDirector().getActivity().getWindowManager()
				.getDefaultDisplay().getMetrics(dm);
		camera_width = dm.widthPixels;
		camera_height = dm.heightPixels;

		// An int divided by a float, so the result is not truncated: a 720 pixel wide screen gives
		// 720 / 320 = 2.25.
		scaled_width = camera_width / GameConfig.CAMERA_WIDTH;
		scaled_height = camera_height / GameConfig.CAMERA_HEIGHT;
	}

	public void setResult(int nSuccess, int nTime, int nSlashes, int nCorrect, int ix) 
	{

		CCMenuItemImage mainTitle;
		//bg
		CCSprite spriteBg = CCSprite.sprite("slash/gfx/alert_bg.png");
		spriteBg.setScaleX(scaled_width);
		spriteBg.setScaleY(scaled_height);
		spriteBg.setPosition(camera_width / 2.0f, camera_height / 2.0f);
		addChild(spriteBg);

		//title about success or fail
		if (nSuccess != 0) 
		{
			mainTitle = CCMenuItemImage.item("slash/gfx/success.png",
					"slash/gfx/success.png");
		} 
		else 
		{
			mainTitle = CCMenuItemImage.item("slash/gfx/fail.png",
					"slash/gfx/fail.png");
		}
		mainTitle.setScaleX(scaled_width);
		mainTitle.setScaleY(scaled_height);
		// camera_height * 3 / 4 is integer math and truncates before conversion: a height of 1282
		// gives 3846 / 4 = 961.
		mainTitle.setPosition(camera_width / 2.0f, camera_height * 3 / 4);

		//highscore
		CCMenuItemImage title1 = CCMenuItemImage.item(
				"slash/gfx/highscore.png", "slash/gfx/highscore.png");
		title1.setScaleX(scaled_width);
		title1.setScaleY(scaled_height);
		// Rows sit at design heights 270, 240, 210 and 180, multiplied by scaled_height, with
		// labels at one third of the width and values at two thirds.
		title1.setPosition(camera_width / 3.0f, 270 * scaled_height);

		// Font name and size are static settings on CCMenuItemFont, so they are set again before
		// each value item is created.
		CCMenuItemFont.setFontName(TEXT_FONTNAME);
		CCMenuItemFont.setFontSize(TEXT_FONTSIZE);
		// Shows the stored result for level ix from GameConfig.level_result, which has 41 slots,
		// so ix must lie from 0 to 40.
		CCMenuItemFont value1 = CCMenuItemFont.item(String.format("%ds",
				GameConfig.level_result[ix]));
		value1.setScaleX(scaled_width);
		value1.setScaleY(scaled_height);
		value1.setPosition(camera_width * 2 / 3.0f, 270 * scaled_height);
		value1.setColor(TEXT_FONTCOLOR);
		//score
		CCMenuItemImage title2 = CCMenuItemImage.item("slash/gfx/score.png",
				"slash/gfx/score.png");
		title2.setScaleX(scaled_width);
		title2.setScaleY(scaled_height);
		title2.setPosition(camera_width / 3.0f, 240 * scaled_height);

		CCMenuItemFont.setFontName(TEXT_FONTNAME);
		CCMenuItemFont.setFontSize(TEXT_FONTSIZE);
		CCMenuItemFont value2 = CCMenuItemFont.item(String.format("%ds",
				nTime));
		value2.setScaleX(scaled_width);
		value2.setScaleY(scaled_height);
		value2.setPosition(camera_width * 2 / 3.0f, 240 * scaled_height);
		value2.setColor(TEXT_FONTCOLOR);
		//slashes
		CCMenuItemImage title3 = CCMenuItemImage
				.item("slash/gfx/slashes.png", "slash/gfx/slashes.png");
		title3.setScaleX(scaled_width);
		title3.setScaleY(scaled_height);
		title3.setPosition(camera_width / 3.0f, 210 * scaled_height);

		CCMenuItemFont.setFontName(TEXT_FONTNAME);
		CCMenuItemFont.setFontSize(TEXT_FONTSIZE);
		CCMenuItemFont value3 = CCMenuItemFont.item(String.format("%d",
				nSlashes));
		value3.setScaleX(scaled_width);
		value3.setScaleY(scaled_height);
		value3.setPosition(camera_width * 2 / 3.0f, 210 * scaled_height);
		value3.setColor(TEXT_FONTCOLOR);
		//correct
		CCMenuItemImage title4 = CCMenuItemImage.item("slash/gfx/correct.png",
				"slash/gfx/correct.png");
		title4.setScaleX(scaled_width);
		title4.setScaleY(scaled_height);
		title4.setPosition(camera_width / 3.0f, 180 * scaled_height);

		CCMenuItemFont.setFontName(TEXT_FONTNAME);
		CCMenuItemFont.setFontSize(TEXT_FONTSIZE);
		CCMenuItemFont value4 = CCMenuItemFont.item(String.format("%d",
				nCorrect));
		value4.setScaleY(scaled_height);
		value4.setScaleX(scaled_width);
		value4.setPosition(camera_width * 2 / 3.0f, 180 * scaled_height);
		value4.setColor(TEXT_FONTCOLOR);

		//back menu
		CCMenuItemImage back = CCMenuItemImage.item("slash/gfx/back.png",
				"slash/gfx/back.png", this, "backCallback");
		back.setScaleX(scaled_width);
		back.setScaleY(scaled_height);
		back.setPosition(camera_width / 2.0f, camera_height / 4.0f);

		// Only back is given a target and callback; the menu sits at 0,0 so each item's position
		// is measured in layer coordinates.
		CCMenu m = CCMenu.menu(mainTitle, title1, value1, title2, value2,
				title3, value3, title4, value4, back);
		m.setPosition(0, 0);
		addChild(m);
		this.level = ix;
	}

	/**
	 * Bound by name through the "backCallback" string, so it must stay public under this name.
	 * Each part holds 10 levels: level 25 gives part 2.
	 */
	public void backCallback() {
		m_selSound.start();
		CCScene pScene = CCScene.node();
		int nPart = 0;
		// Integer division truncates toward zero: levels 1 to 10 give part 0, and an unset level
		// of 0 also gives (0 - 1) / 10 = 0.
		nPart = (level - 1) / 10;
		Slash.ThumbLayer layer = new Slash.ThumbLayer(nPart);
		pScene.addChild(layer);

		CCDirector.sharedDirector().replaceScene(newScene(TRANSITION_DURATION, pScene));

	}

	/**
	 * Builds GameConfig.transitions[1] by reflection, looking up a public constructor that takes a
	 * float and exactly the runtime class of s; any exception is swallowed and null is returned.
	 */
	static CCTransitionScene newScene(float t, CCScene s) {

		CCTransitionScene pScene = null;

		try {
			Class c;
			c = GameConfig.transitions[1];
			Class partypes[] = new Class[2];
			partypes[0] = Float.TYPE;
			partypes[1] = s.getClass();

			Constructor ctor = c.getConstructor(partypes);
			Object arglist[] = new Object[2];
			arglist[0] = Float.valueOf(t);
			arglist[1] = s;
			pScene = (CCTransitionScene) ctor.newInstance(arglist);
		} catch (Exception e) {
		}

		return pScene;
	}
}
