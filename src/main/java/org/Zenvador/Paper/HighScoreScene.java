/*
 * Shows a portrait high-score screen with a full-screen background, a back button that closes the
 * activity, and eight rows. Each row pairs a place name with the best score read from the static
 * mBest field of a matching scene class. onLoadEngine measures the display first, because the
 * camera size and the scale factors used for every later position come from it. onLoadResources
 * loads the images and sixteen stroked fonts, two per row, which loadHighScore needs when
 * onLoadScene builds the text. Scores are read once, when the scene is built.
 */
package org.Zenvador.Paper;

import android.graphics.Typeface;
import android.util.DisplayMetrics;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;

public class HighScoreScene extends BaseExample {

	private Scene mScene;
	private Camera mCamera;
	
	/**
	 * Static, so the last measured size is shared by every instance of this class, unlike the
	 * scale factors below.
	 */
	private static int camera_width, camera_height;
	private float scaled_width, scaled_height;

	/**
	 * One texture per score font, eight in all, indexed by row.
	 */
	private Texture[] mFontTexture;
	private Texture mHighScoreBackgroundTexture;
	private Texture mBackButtonTexture;

	private StrokeFont[] mScoreFont;
	private StrokeFont[] mPlaceFont;

	private ChangeableText[] mScoreText;
	private ChangeableText[] mPlaceText;

	private TextureRegion mHighScoreBackgroundRegion;
	private TextureRegion mBackRegion;

	private Sprite mHighScoreBackgroundSprite;
	private Sprite mBackSprite;
	
	/**
	 * Textures for the place-name fonts, paired by index with mFontTexture.
	 */
	private Texture[] mPlaceFontTexture;

	@Override
	public Engine onLoadEngine() {
		getScaledCoordinate();

		this.mCamera = new Camera(0, 0, camera_width, camera_height);
		return new Engine(new EngineOptions(true,
				EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(
						camera_width, camera_height), this.mCamera));
	}

	@Override
	public void onLoadResources() {
		this.mHighScoreBackgroundTexture = new Texture(1024, 1024 ,TextureOptions.DEFAULT);
		this.mBackButtonTexture = new Texture(256, 256 ,TextureOptions.DEFAULT);

		// Fonts are loaded here, before the scene exists, because loadHighScore in onLoadScene
		// builds its text from them.
		this.loadFontTexture();

		this.mHighScoreBackgroundRegion = TextureRegionFactory
				.createFromAsset(this.mHighScoreBackgroundTexture, this,
						"paper/gfx/splash.png", 0, 0);

		this.mBackRegion = TextureRegionFactory
				.createFromAsset(this.mBackButtonTexture, this,
						"paper/gfx/back.png", 0, 0);

		this.mEngine.getTextureManager().loadTextures(this.mHighScoreBackgroundTexture ,
				this.mBackButtonTexture);
	}

	@Override
	public Scene onLoadScene() {
		// Layer 0 holds the background and back button, and layer 1 holds the score rows, so the
		// text draws over the background.
		this.mScene = new Scene(2);

		this.mHighScoreBackgroundSprite = new Sprite(0, 0, this.mHighScoreBackgroundRegion);
		this.mBackSprite = new Sprite(0,0, this.mBackRegion);

		this.mHighScoreBackgroundSprite.setSize(camera_width, camera_height);
		this.mScene.getLayer(0).addEntity(mHighScoreBackgroundSprite);

		// The back button keeps its image's size scaled on each axis; on 480x800 it is placed at x
		// 240 + 60 = 300 and y about 733.3.
		this.mBackSprite.setSize(this.mBackRegion.getWidth()*scaled_width,this.mBackRegion.getHeight()*scaled_height);
		this.mBackSprite.setPosition((camera_width / 2.0f)+ (40*scaled_width), 440*scaled_height);

		// Needs mScene to exist already, since the rows are added to its layer 1.
		this.loadHighScore();

		this.mScene.getLayer(0).addEntity(mBackSprite);
		this.mScene.getLayer(0).registerTouchArea(mBackSprite);
		this.mScene.setOnAreaTouchListener(new Scene.IOnAreaTouchListener() {			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				
				// Any action on the back button, whether press, move or release, closes the
				// activity.
				if(pTouchArea.equals(mBackSprite)) {
					finish();
				}
				return true;
			}
		});
		return this.mScene;
	}

	@Override
	public void onLoadComplete() {

	}
	
	/**
	 * Builds eight rows, each with the place name at x 50 layout units and its best score at
	 * mid-screen. Row i is placed at rPosY + i*rStep. On 480x800, rPosY is about 175 and rStep is
	 * 75.
	 */
	private void loadHighScore() {
		// Scores share a left edge at the horizontal centre, for example 240 on a 480-pixel-wide
		// display.
		float rPosX = (float)camera_width / 2.0f;
		float rPosY = 105.0f * scaled_height;
		float rStep = 45.0f * scaled_height;
		
		mScoreText = new ChangeableText[8];
		mPlaceText = new ChangeableText[8];
		
		// Each row's number is the static mBest of the scene class it is paired with, formatted
		// with %d; row 0 pairs EasyScene with the Classroom label.
		String strBestScore = String.format("%d", EasyScene.mBest);
		mScoreText[0] = new ChangeableText(rPosX, rPosY, mScoreFont[0], strBestScore);
		mPlaceText[0] = new ChangeableText(50.0f * scaled_width, rPosY, mPlaceFont[0], "Classroom");
		strBestScore = String.format("%d", MiddleScene.mBest);
		mScoreText[1] = new ChangeableText(rPosX, rPosY + rStep, mScoreFont[1], strBestScore);
		mPlaceText[1] = new ChangeableText(50.0f * scaled_width, rPosY + rStep, mPlaceFont[1], "Laundry");
		strBestScore = String.format("%d", HardScene.mBest);
		mScoreText[2] = new ChangeableText(rPosX, rPosY + 2*rStep, mScoreFont[2], strBestScore);
		mPlaceText[2] = new ChangeableText(50.0f * scaled_width, rPosY + 2*rStep, mPlaceFont[2], "Bathroom");
		strBestScore = String.format("%d", AirportScene.mBest);
		mScoreText[3] = new ChangeableText(rPosX, rPosY + 3*rStep, mScoreFont[3], strBestScore);
		mPlaceText[3] = new ChangeableText(50.0f * scaled_width, rPosY + 3*rStep, mPlaceFont[3], "Casino");
		strBestScore = String.format("%d", BasementScene.mBest);
		mScoreText[4] = new ChangeableText(rPosX, rPosY + 4*rStep, mScoreFont[4], strBestScore);
		mPlaceText[4] = new ChangeableText(50.0f * scaled_width, rPosY + 4*rStep, mPlaceFont[4], "Bedroom");
		strBestScore = String.format("%d", PubScene.mBest);
		mScoreText[5] = new ChangeableText(rPosX, rPosY + 5*rStep, mScoreFont[5], strBestScore);
		mPlaceText[5] = new ChangeableText(50.0f * scaled_width, rPosY + 5*rStep, mPlaceFont[5], "Office");
		strBestScore = String.format("%d", RestroomScene.mBest);
		mScoreText[6] = new ChangeableText(rPosX, rPosY + 6*rStep, mScoreFont[6], strBestScore);
		mPlaceText[6] = new ChangeableText(50.0f * scaled_width, rPosY + 6*rStep, mPlaceFont[6], "Kitchen");
		strBestScore = String.format("%d", StreetScene.mBest);
		mScoreText[7] = new ChangeableText(rPosX, rPosY + 7*rStep, mScoreFont[7], strBestScore);
		mPlaceText[7] = new ChangeableText(50.0f * scaled_width, rPosY + 7*rStep, mPlaceFont[7], "Street");
		
		// Both texts of each row are added to layer 1 in row order.
		for (int nIdx = 0; nIdx < 8; nIdx++) {
			mScene.getLayer(1).addEntity(mScoreText[nIdx]);	
			mScene.getLayer(1).addEntity(mPlaceText[nIdx]);	
		}
	}	

	private void loadFontTexture() {
		mFontTexture = new Texture[8];
		mScoreFont = new StrokeFont[8];
		mPlaceFontTexture = new Texture[8];
		mPlaceFont = new StrokeFont[8];

		// Each font gets its own 256x256 bilinear, premultiplied-alpha texture, with size 20,
		// antialiasing, black fill and a white stroke of width 1.
		for (int nIdx = 0; nIdx < 8; nIdx++) {
			mFontTexture[nIdx] = new Texture(256, 256,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);			
			mScoreFont[nIdx] = new StrokeFont(mFontTexture[nIdx], Typeface
					.create(Typeface.DEFAULT, Typeface.NORMAL), 20, true,
					android.graphics.Color.BLACK, 1, android.graphics.Color.WHITE);			
			mPlaceFontTexture[nIdx] = new Texture(256, 256,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mPlaceFont[nIdx] = new StrokeFont(mPlaceFontTexture[nIdx], Typeface
					.create(Typeface.DEFAULT, Typeface.NORMAL), 20, true,
					android.graphics.Color.BLACK, 1, android.graphics.Color.WHITE);
						
			// Each row's textures and fonts are registered with the engine's managers in the same
			// pass.
			this.mEngine.getTextureManager().loadTextures(this.mFontTexture[nIdx],this.mPlaceFontTexture[nIdx]);
			this.mEngine.getFontManager().loadFonts(mScoreFont[nIdx], mPlaceFont[nIdx]);
		}
	}

	private void getScaledCoordinate() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		camera_width = metrics.widthPixels;
		camera_height = metrics.heightPixels;

		// table width, height is 320, 480.
		scaled_width = ((float) camera_width / 320.0f);
		// For example, 480x800 yields 1.5 and about 1.667; the float casts keep the fraction that
		// integer division would drop.
		scaled_height = ((float) camera_height / 480.0f);
	}

}
