/*
 * Builds a portrait start menu with a background, a home button and three buttons that slide in
 * from the left, and opens other activities from touches. onLoadEngine first measures the display,
 * so the camera matches the screen in pixels and the 320x480 layout units can be scaled.
 * onLoadResources then loads an idle image and a pressed image for each button, and onLoadScene
 * places them using the same scale factors. A press swaps a button's idle sprite for its pressed
 * one. A release swaps it back and either sets shared GlobalHockey fields and starts the play or
 * settings screen, or closes the menu when the home button is hit.
 */
package org.Zenvador.IceHockey;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.admob.android.ads.AdView;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.modifier.MoveXModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.util.modifier.ease.EaseBackIn;

public class StartMenu extends BaseExample{
	private Scene mScene;	
	private Sprite mBackgroundSprite;
	/**
	 * Idle button sprites, indexed by the START_ constants; these are the sprites that slide in
	 * and that the touch handler compares against.
	 */
	private Sprite[] mSelStartMenuSprite;
	/**
	 * Pressed-look sprites in the same order; they sit still at the centred x and are on the layer
	 * only between a press and a release.
	 */
	private Sprite[] mTouchStartMenuSprite;	
	private Sprite mHomeSp;
	private Texture mBackgroundTexture;
	private Texture[] mSelStartMenuTexture;
	private Texture[] mTouchStartMenuTexture;	
	private Texture mHomeTx;
	private Camera mCamera;
	private TextureRegion mBackgroundTextureRegion;
	private TextureRegion[] mSelStartMenuTextureRegion;
	private TextureRegion[] mTouchStartMenuTextureRegion;	
	private TextureRegion mHomeTxRg;	
	private int camera_width, camera_height;
	/**
	 * Pixels per layout unit on each axis, filled by getScaledCoordinate; they stay 0 until
	 * onLoadEngine has run.
	 */
	private float scaled_width = 0.0f, scaled_height = 0.0f;
	
	private AdView m_adView;
	
	/**
	 * Indexes into the button arrays, each one more than the last, so MENU_COUNTER is 3 and sizes
	 * every array and loop.
	 */
	private final int START_PLAYER1 = 0;
	private final int START_PLAYER2 = START_PLAYER1 + 1;
	private final int START_SETTING = START_PLAYER2 + 1;
	
	private final int MENU_COUNTER = START_SETTING + 1;
	
	@Override
	public Engine onLoadEngine() {
		// Must run before the camera is built because it fills camera_width and camera_height;
		// RatioResolutionPolicy on the full pixel size keeps the display's own aspect ratio.
		getScaledCoordinate();
		this.mCamera = new Camera(0,0,camera_width,camera_height);
		return new Engine(new EngineOptions(
				true,
				EngineOptions.ScreenOrientation.PORTRAIT,
				new RatioResolutionPolicy(camera_width,camera_height),
				this.mCamera));
	}

	@Override
	public void onLoadResources() {
		mBackgroundTexture = new Texture(1024,1024, TextureOptions.DEFAULT);
		mHomeTx = new Texture(512,512,TextureOptions.DEFAULT);
		mSelStartMenuTexture = new Texture[MENU_COUNTER];
		mTouchStartMenuTexture = new Texture[MENU_COUNTER];
		mSelStartMenuTextureRegion = new TextureRegion[MENU_COUNTER];
		mTouchStartMenuTextureRegion = new TextureRegion[MENU_COUNTER];		
	
		this.mBackgroundTextureRegion = TextureRegionFactory.createFromAsset(this.mBackgroundTexture,this,"hockey/gfx/start_bg.png",0,0);
		this.mHomeTxRg = TextureRegionFactory.createFromAsset(this.mHomeTx,this,"BT_Home_01.png",0,0);
		
		// Asset files are numbered index plus one, so index 0 loads start_1_1.png as the idle
		// image and start_1_2.png as the pressed one, each on its own 512x512 texture.
		for(int nIdx = 0 ; nIdx < MENU_COUNTER; nIdx++) {
			String strIdx = String.format("%d", nIdx + 1);		
			this.mSelStartMenuTexture[nIdx] = new Texture(512,512, TextureOptions.DEFAULT);
			this.mTouchStartMenuTexture[nIdx] = new Texture(512,512, TextureOptions.DEFAULT);
			this.mSelStartMenuTextureRegion[nIdx] = TextureRegionFactory.createFromAsset(this.mSelStartMenuTexture[nIdx],this,"hockey/gfx/start_"+strIdx+"_1.png",0,0);
			this.mTouchStartMenuTextureRegion[nIdx] = TextureRegionFactory.createFromAsset(this.mTouchStartMenuTexture[nIdx],this,"hockey/gfx/start_"+strIdx+"_2.png",0,0);
			
			this.mEngine.getTextureManager().loadTextures(this.mSelStartMenuTexture[nIdx], this.mTouchStartMenuTexture[nIdx]);
		}
		
		mEngine.getTextureManager().loadTextures(this.mBackgroundTexture,this.mHomeTx);
	}

	private float getX(float x) {
		return scaled_width * x;
	}
	
	private float getY(float y) {
		return scaled_height * y;
	}	
	
	@Override
	public Scene onLoadScene() {		
		// Layer 0 holds the background and the home button, and layer 1 holds the menu buttons so
		// they draw on top.
		this.mScene = new Scene(2);
		
		mSelStartMenuSprite = new Sprite[MENU_COUNTER];
		mTouchStartMenuSprite = new Sprite[MENU_COUNTER];
		
		mBackgroundSprite = new Sprite(0,0,mBackgroundTextureRegion);
		mBackgroundSprite.setSize(camera_width,camera_height);
		this.mScene.getLayer(0).addEntity(this.mBackgroundSprite);
		
		// Width and height both use getX, so the button stays square; on a 480x800 display it sits
		// at (405, about 23.3) with sides of 64.5.
		mHomeSp = new Sprite(getX(270),getY(14),getX(43),getX(43),this.mHomeTxRg);
		this.mScene.getLayer(0).addEntity(this.mHomeSp);
		this.mScene.getLayer(0).registerTouchArea(this.mHomeSp);
				
		for(int nIdx = 0; nIdx < MENU_COUNTER; nIdx++) {		
			this.mSelStartMenuSprite[nIdx] = new Sprite(0,0,this.mSelStartMenuTextureRegion[nIdx]);		
			this.mTouchStartMenuSprite[nIdx] = new Sprite(0,0,this.mTouchStartMenuTextureRegion[nIdx]);
			
			this.mSelStartMenuSprite[nIdx].setSize(125.0f * scaled_width, 40.0f * scaled_height);
			this.mTouchStartMenuSprite[nIdx].setSize(125.0f * scaled_width, 40.0f * scaled_height);
			
			// Rows start at a third of the height using integer division and step down one button
			// height. On 480x800 the buttons are 187.5 by about 66.7 and the rows sit at y 266,
			// about 332.7 and about 399.3. The idle sprite starts fully off-screen at x -187.5.
			this.mSelStartMenuSprite[nIdx].setPosition(-125.0f * scaled_width, (camera_height / 3) + (40.0f * scaled_height * nIdx));
			// The pressed sprite waits where the slide ends, the horizontal centre, here (480 -
			// 187.5) / 2 = 146.25, so swapping the two sprites causes no jump.
			this.mTouchStartMenuSprite[nIdx].setPosition((camera_width - 125.0f * scaled_width)/2, (camera_height / 3) + (40.0f * scaled_height * nIdx));
			
			// Slides the idle sprite over 2 seconds from off-screen to the centre; EaseBackIn
			// first pulls it slightly backwards.
			this.mSelStartMenuSprite[nIdx].addShapeModifier(new MoveXModifier(2,-125.0f * scaled_width,(camera_width - 125.0f * scaled_width)/2, EaseBackIn.getInstance()));
			
			this.mScene.getLayer(1).addEntity(this.mSelStartMenuSprite[nIdx]);						
			this.mScene.getLayer(1).registerTouchArea(this.mSelStartMenuSprite[nIdx]);
			// Pressed sprites are registered as touch areas now, but they are added to the layer
			// only on a press.
			this.mScene.getLayer(1).registerTouchArea(this.mTouchStartMenuSprite[nIdx]);
		}
		
		this.mScene.setOnAreaTouchListener(new Scene.IOnAreaTouchListener() {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				// On a press, the touched button's idle sprite is taken off layer 1 and its
				// pressed twin is put in its place.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (pTouchArea.equals(mSelStartMenuSprite[START_PLAYER1])) {
						mScene.getLayer(1).removeEntity(mSelStartMenuSprite[START_PLAYER1]);
						mScene.getLayer(1).addEntity(mTouchStartMenuSprite[START_PLAYER1]);
					} else if (pTouchArea.equals(mSelStartMenuSprite[START_PLAYER2])) {
						mScene.getLayer(1).removeEntity(mSelStartMenuSprite[START_PLAYER2]);
						mScene.getLayer(1).addEntity(mTouchStartMenuSprite[START_PLAYER2]);
					} else if (pTouchArea.equals(mSelStartMenuSprite[START_SETTING])) {
						mScene.getLayer(1).removeEntity(mSelStartMenuSprite[START_SETTING]);
						mScene.getLayer(1).addEntity(mTouchStartMenuSprite[START_SETTING]);
					}
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					// The release branch compares against the idle sprites, just as the press
					// branch does. The home button is checked only here, so it acts on release
					// alone.
					if (pTouchArea.equals(mSelStartMenuSprite[START_PLAYER1])) {
						
						// Single-player mode is written to the shared GlobalHockey field before
						// PlayHockey starts; the two-player branch below sets it to false.
						GlobalHockey.single_mode = true;
						
						mScene.getLayer(1).removeEntity(mTouchStartMenuSprite[START_PLAYER1]);
						mScene.getLayer(1).addEntity(mSelStartMenuSprite[START_PLAYER1]);
						
						Intent i = new Intent(StartMenu.this, PlayHockey.class);
						startActivity(i);
						
					} else if (pTouchArea.equals(mSelStartMenuSprite[START_PLAYER2])) {
						
						GlobalHockey.single_mode = false;
						
						mScene.getLayer(1).removeEntity(mTouchStartMenuSprite[START_PLAYER2]);
						mScene.getLayer(1).addEntity(mSelStartMenuSprite[START_PLAYER2]);
						
						Intent i = new Intent(StartMenu.this, PlayHockey.class);
						startActivity(i);
						
					} else if (pTouchArea.equals(mSelStartMenuSprite[START_SETTING])) {						
						mScene.getLayer(1).removeEntity(mTouchStartMenuSprite[START_SETTING]);
						mScene.getLayer(1).addEntity(mSelStartMenuSprite[START_SETTING]);
						
						// Resets the shared game_state to 0 before the settings screen opens.
						GlobalHockey.game_state = 0;
						
						Intent i = new Intent(StartMenu.this, SettingHockey.class);
						startActivity(i);
					} else if(pTouchArea.equals(mHomeSp)) {
						// Closes this menu activity itself instead of opening another one.
						finish();
					}
				}
				
				// Every touch is reported as handled, whatever area or action it involved.
				return true;
			}
		});		
		
		return this.mScene;
	}

	@Override
	public void onLoadComplete() {
		
	}

	private void getScaledCoordinate() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// The raw pixel size of the default display becomes the camera size.
		camera_width = metrics.widthPixels;
		camera_height = metrics.heightPixels;
		
		//table width, height is 320, 480.
		scaled_width = camera_width / 320.0f;
		// For example, 480x800 gives 1.5 and about 1.667, so one layout unit is 1.5 pixels wide
		// and about 1.667 pixels tall.
		scaled_height = camera_height / 480.0f;	
	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
	}
	@Override
	protected void onSetContentView() {
	
		super.onSetContentView();
	}	
}
