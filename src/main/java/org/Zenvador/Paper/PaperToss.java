/*
 * Builds the game's main menu on the full pixel display, laying it out from a 320x480 base design
 * scaled to the screen. onLoadEngine first reads the display size and derives two scale factors,
 * onLoadResources loads every image into textures, and onLoadScene places sprites on two layers
 * and installs one touch listener. Touching one of the eight menu buttons or the high score sprite
 * starts another activity, and the home button finishes this one. The sound button flips the
 * shared GlobalPaperToss.SOUND_STATE and swaps which of two sound sprites is shown.
 */
package org.Zenvador.Paper;

import android.content.Intent;
import android.util.DisplayMetrics;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;

public class PaperToss extends BaseExample {

	// ===========================================================
	// Fields
	// ===========================================================

	private Camera mCamera;
	/**
	 * Two-layer scene: layer 0 holds the background and home button, layer 1 the high score, sound
	 * and menu sprites.
	 */
	private Scene mScene;
	private Texture mBackgroundTexture;
	private TextureRegion mBackgroundTextureRegion;
	
	private Texture mHighScoreTexture;
	private TextureRegion mHighScoreRegion;
	
	private TextureRegion[] mSoundRegion;
	// background sprite
	private Sprite mBackgroundSprite;
	// high score sprite
	private Sprite mHighScoreSprite;
	// sound sprite
	private Sprite[] mSoundSprite;
	
	// menu button
	private TextureRegion[] mMenuButtonRegion;
	/**
	 * The eight textures, regions and sprites share the index 0 to 7, and the touch listener maps
	 * each index to one activity.
	 */
	private Texture[] mMenuButtonTexture;
	// menu button sprite
	private Sprite[] mMenuButtonSprite;
	
	// home textureregion
	private Texture mHomeTx;
	private TextureRegion mHomeTxRg;
	private Sprite mHomeSp;
	private Texture[] mSoundTexture;

	/**
	 * Device pixel size, set by getScaledCoordinate; both stay 0 until then.
	 */
	private int camera_width; 
	private int camera_height;
	
	/**
	 * Pixels per base-layout unit on each axis; left at 0, every scaled size and position would
	 * collapse to 0, so getScaledCoordinate must run before any sprite is built.
	 */
	private float scaled_width = 0;
	private float scaled_height = 0;
	@Override
	public Engine onLoadEngine() {
		// Must run before the Camera is built, since camera_width and camera_height are 0 until it
		// fills them.
		getScaledCoordinate();
		this.mCamera = new Camera( 0, 0, camera_width, camera_height);

		return new Engine( new EngineOptions( true,
				EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(
						camera_width, camera_height), this.mCamera));
	}

	@Override
	public void onLoadResources() {
		// background texture
		this.mBackgroundTexture = new Texture(1024, 1024,
				TextureOptions.DEFAULT);
		// background texture region
		this.mBackgroundTextureRegion = TextureRegionFactory.createFromAsset(
				this.mBackgroundTexture, this, "paper/gfx/splash.png", 0, 0);
		// home button texture
		this.mHomeTx = new Texture(512, 512,
				TextureOptions.DEFAULT);
		this.mHomeTxRg = TextureRegionFactory.createFromAsset(
				this.mHomeTx, this, "BT_Home_01.png", 0, 0);
		// high score image texture
		this.mHighScoreTexture = new Texture(256, 256,
				TextureOptions.DEFAULT);
		this.mHighScoreRegion = TextureRegionFactory.createFromAsset(
				this.mHighScoreTexture, this, "paper/gfx/score.png", 0, 0);
		mMenuButtonTexture = new Texture[8];
		mMenuButtonRegion = new TextureRegion[8];
		// sound image
		this.mSoundTexture = new Texture[2];
		this.mSoundTexture[0] = new Texture(256, 256,
				TextureOptions.DEFAULT);
		this.mSoundTexture[1] = new Texture(256, 256,
				TextureOptions.DEFAULT);
		this.mSoundRegion = new TextureRegion[2];
		
		this.mSoundRegion[0] = TextureRegionFactory.createFromAsset(
				this.mSoundTexture[0], this, "paper/gfx/sound_off.png", 0, 0);
		this.mSoundRegion[1] = TextureRegionFactory.createFromAsset(
				this.mSoundTexture[1], this, "paper/gfx/sound_on.png", 0, 0);
		// texture for menu image
		for(int nIdx=0; nIdx<8; nIdx++){
			String indexText = String.format("%d", nIdx);
			mMenuButtonTexture[nIdx] = new Texture(256, 256,
					TextureOptions.DEFAULT);
			mMenuButtonRegion[nIdx] = TextureRegionFactory.createFromAsset(
					mMenuButtonTexture[nIdx], this, "paper/gfx/menu_" + indexText + ".png", 0, 0);
			this.mEngine.getTextureManager().loadTexture(this.mMenuButtonTexture[nIdx]);
		}
		
		this.mEngine.getTextureManager().loadTextures(
				this.mBackgroundTexture,
				this.mSoundTexture[0], this.mSoundTexture[1],
				this.mHighScoreTexture,
				this.mHomeTx
				);
	}
	
	/**
	 * Converts a base-layout x into pixels; on a 480-pixel-wide display scaled_width is 1.5, so
	 * getX(270) gives 405.
	 */
	private float getX(float x){
		return scaled_width * x;
	}
	/**
	 * Same for y; on an 800-pixel-high display scaled_height is 800/480, about 1.667, so getY(14)
	 * gives about 23.3.
	 */
	private float getY(float y){
		return scaled_height * y;
	}
	@Override
	public Scene onLoadScene() {
		this.mScene = new Scene( 2);
		// background sprite
		this.mBackgroundSprite = new Sprite( 0, 0,
				this.mBackgroundTextureRegion);
		// Stretches the background over the whole camera whatever the image's own size.
		this.mBackgroundSprite.setSize( camera_width, camera_height);
		this.mScene.getLayer(0).addEntity( this.mBackgroundSprite);
		
		//home button sprite
		this.mHomeSp = new Sprite( getX(270), 
				getY(14), getX(43), getX(43), mHomeTxRg);
		// The home button above uses getX(43) for both width and height, so it stays square; on a
		// 480-pixel-wide display that is 64.5 pixels per side.
		this.mScene.getLayer(0).addEntity(mHomeSp);
		this.mScene.getLayer(0).registerTouchArea(mHomeSp);
		
		// Allocated here but filled by loadMenuButton, which must run before the listener compares
		// touches against its entries.
		this.mMenuButtonSprite = new Sprite[8];

		// high score image sprite
		this.mHighScoreSprite = new Sprite( 0, 0,
				this.mHighScoreRegion);
		// Keeps the image's own size in base units, scaled per axis like the rest of the layout.
		this.mHighScoreSprite.setSize(
				this.mHighScoreRegion.getWidth() * scaled_width,
				this.mHighScoreRegion.getHeight() * scaled_height);
		// Right-aligns the sprite with a 20-unit margin: for a 100-unit-wide region on a
		// 480-pixel-wide display, x = 480 - 120 * 1.5 = 300.
		this.mHighScoreSprite.setPosition( 
				camera_width - (this.mHighScoreRegion.getWidth()+20) * scaled_width,
				160 * this.scaled_height);
		this.mScene.getLayer(1).addEntity( this.mHighScoreSprite);
		this.mScene.getLayer(1).registerTouchArea( this.mHighScoreSprite);
		
		// Both helpers add to layer 1 of mScene, so they must come after the scene is created
		// above.
		loadSoundImage();

		loadMenuButton();

		this.mScene.setOnAreaTouchListener( new Scene.IOnAreaTouchListener() {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only the lift of a finger acts; down and move events fall straight through to
				// return true.
				if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP ){// if clicked
					
					// The checks are separate ifs using equals against the touched area, so each
					// touch is tested against every button in turn.
					if( pTouchArea.equals(mMenuButtonSprite[0])){// if press easy button
						// create another intent
						Intent intent = new Intent( PaperToss.this, EasyScene.class);
						// start the activity specified intent
						startActivity( intent);
					}
					if( pTouchArea.equals(mMenuButtonSprite[1])){// if press middle button
						// create another intent
						Intent intent = new Intent( PaperToss.this, MiddleScene.class);
						// start the activity specified intent
						startActivity( intent);
					}
					if( pTouchArea.equals(mMenuButtonSprite[2])){// if press hard button
						// create another intent
						Intent intent = new Intent( PaperToss.this, HardScene.class);
						// start the activity specified intent
						startActivity( intent);
					}
					if( pTouchArea.equals(mMenuButtonSprite[3])){// if press airport button
						// create another intent
						Intent intent = new Intent( PaperToss.this, AirportScene.class);
						// start the activity specified intent
						startActivity( intent);
					}
					if( pTouchArea.equals(mMenuButtonSprite[4])){// if press basement button
						// create another intent
						Intent intent = new Intent( PaperToss.this, BasementScene.class);
						// start the activity specified intent
						startActivity( intent);
					}
					if( pTouchArea.equals(mMenuButtonSprite[5])){// if press restroom button
						// create another intent
						Intent intent = new Intent( PaperToss.this, RestroomScene.class);
						// start the activity specified intent
						startActivity( intent);
					}
					if( pTouchArea.equals(mMenuButtonSprite[6])){// if press pub button
						// create another intent
						Intent intent = new Intent( PaperToss.this, PubScene.class);
						// start the activity specified intent
						startActivity( intent);
					}
					if( pTouchArea.equals(mMenuButtonSprite[7])){// if press street button
						// create another intent
						Intent intent = new Intent( PaperToss.this, StreetScene.class);
						// start the activity specified intent
						startActivity( intent);
					}
					// toggle the sound state and swap the displayed sound sprite
					if( mSoundSprite[GlobalPaperToss.SOUND_STATE].contains(
							pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
						// The sound test checks the touch point against the sprite now shown
						// rather than pTouchArea, so it runs for a touch on any registered area;
						// SOUND_STATE must be 0 or 1 because it indexes the two-sprite array. From
						// 0 the sprite at index 0 is replaced by index 1 and the state becomes 1;
						// the else branch reverses this.
						if( GlobalPaperToss.SOUND_STATE == 0 ){
							mScene.getLayer(1).removeEntity( mSoundSprite[0]);
							mScene.getLayer(1).addEntity( mSoundSprite[1]);
							GlobalPaperToss.SOUND_STATE = 1;
						}else 
							if( GlobalPaperToss.SOUND_STATE == 1 ){
							mScene.getLayer(1).removeEntity( mSoundSprite[1]);
							mScene.getLayer(1).addEntity( mSoundSprite[0]);
							GlobalPaperToss.SOUND_STATE = 0;
						}
					}
					if( pTouchArea.equals( mHighScoreSprite )){
						Intent intent = new Intent( PaperToss.this, HighScoreScene.class);
						// start the activity specified intent
						startActivity( intent);
					}
					// The home button ends this activity instead of starting another.
					if( pTouchArea.equals( mHomeSp ))
					{
						finish();//finish current scene
					}
				}
				// Always reports the touch as handled, whatever the action or area.
				return true;
			}
		});
		return this.mScene;
	}
	
	@Override
	public void onLoadComplete() {
	}
	
	private void loadMenuButton(){

		// Every button takes the size of region 0, so all eight share one size even if their
		// images differ.
		float rWidth = mMenuButtonRegion[0].getWidth() * scaled_width;
		float rHeight = mMenuButtonRegion[0].getHeight() * scaled_height;
		for(int nIdx=0; nIdx<8; nIdx++){
			mMenuButtonSprite[nIdx] = new Sprite( 0, 0, mMenuButtonRegion[nIdx]);
			mMenuButtonSprite[nIdx].setSize(rWidth, rHeight);
		}
		// Positions are in base-layout units; on a 480x800 display button 0 lands at x 196.5, y
		// about 396.7.
		mMenuButtonSprite[0].setPosition(131 * scaled_width, 238 * scaled_height);
		mMenuButtonSprite[1].setPosition(150 * scaled_width, 260 * scaled_height);
		mMenuButtonSprite[2].setPosition(115 * scaled_width, 320 * scaled_height);
		mMenuButtonSprite[3].setPosition(90 * scaled_width, 350 * scaled_height);
		mMenuButtonSprite[4].setPosition(80 * scaled_width, 380 * scaled_height);
		mMenuButtonSprite[5].setPosition(170 * scaled_width, 405 * scaled_height);
		mMenuButtonSprite[6].setPosition(60 * scaled_width, 423 * scaled_height);
		mMenuButtonSprite[7].setPosition(189 * scaled_width, 440 * scaled_height);
		// Each button is both drawn and registered as a touch area; without registration the
		// listener would never receive its touches.
		for(int nIdx=0; nIdx<8; nIdx++){
			mScene.getLayer(1).addEntity( mMenuButtonSprite[nIdx]);
			mScene.getLayer(1).registerTouchArea( mMenuButtonSprite[nIdx]);
		}
		
	}
	/**
	 * Both sprites share one position; only the sprite for the current SOUND_STATE is shown. Both
	 * are registered as touch areas so the listener can swap them. The y position sits 30 base
	 * units below the high score sprite.
	 */
	private void loadSoundImage(){
		mSoundSprite = new Sprite[2];
		mSoundSprite[0] = new Sprite( 0, 0, mSoundRegion[0]);
		mSoundSprite[1] = new Sprite( 0, 0, mSoundRegion[1]);
		mSoundSprite[0].setSize(mSoundRegion[0].getWidth() * scaled_width,
				mSoundRegion[0].getHeight() * scaled_height);
		mSoundSprite[1].setSize(mSoundRegion[1].getWidth() * scaled_width,
				mSoundRegion[1].getHeight() * scaled_height);
		mSoundSprite[0].setPosition(
				camera_width - (this.mHighScoreRegion.getWidth()+20) * scaled_width,
				190 * this.scaled_height);
		mSoundSprite[1].setPosition(
				camera_width - (this.mHighScoreRegion.getWidth()+20) * scaled_width,
				190 * this.scaled_height);
		mScene.getLayer(1).addEntity( mSoundSprite[GlobalPaperToss.SOUND_STATE]);
		mScene.getLayer(1).registerTouchArea(mSoundSprite[0]);
		mScene.getLayer(1).registerTouchArea(mSoundSprite[1]);
	}

	private void getScaledCoordinate(){
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics( dm);

		// The camera takes the display's full pixel size, so it matches the screen exactly.
		camera_width = dm.widthPixels;
		camera_height = dm.heightPixels;

		// scale factors relative to the 320x480 base layout
		scaled_width = camera_width / 320.f;
		// The .f literals force float division; on a 480x800 display this gives 1.5 and about
		// 1.667, where integer division would give 1 and 1.
		scaled_height = camera_height / 480.f;
	}
}
