/*
 * Builds a settings screen for the hockey game on an AndEngine scene: it reads the display size,
 * loads one texture per image, lays sprites out on a 320 by 480 design grid scaled to the real
 * screen, and reacts to taps by changing shared static state in GlobalHockey. The layout built in
 * onLoadScene relies on the scale factors that onLoadEngine sets first. Each toggle group (sound,
 * particle, level) keeps all its variant sprites at one spot and shows only the one indexed by the
 * current GlobalHockey value; a tap swaps it for the next and updates that value. Striker and puck
 * taps cycle a colour, writing both the sprite tint and GlobalHockey.ball_color, and the bottom
 * button either returns to or starts the game.
 */
package org.Zenvador.IceHockey;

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

public class SettingHockey extends BaseExample {
	/**
	 * Column indices into each GlobalHockey.ball_color row, giving the red, green and blue
	 * components passed to setColor.
	 */
	private final int RED_INDEX = 0;
    private final int GREEN_INDEX = 1;
    private final int BLUE_INDEX = 2;
    /**
     * Row indices into GlobalHockey.ball_color: row 0 holds the puck colour, rows 1 and 2 the two
     * strikers.
     */
    private final int STRIKER1_INDEX = 1;
    private final int STRIKER2_INDEX = 2;
    private final int PUCK_INDEX = 0;
    // Scene
    private Scene mScene;
    // Background
    private Sprite mBackgroundSprite;
    private Texture mBackgroundTexture;
    private TextureRegion mBackgroundTextureRegion;	
    // Home button
    private Sprite mHomeSp;
    private Texture mHomeTx;
    private TextureRegion mHomeTxRg;
    // Sound & Vibrate
    private Sprite[] mSoundSprite;
    /**
     * Index 0 holds the disabled image and index 1 the enabled one, so GlobalHockey.sound_state
     * picks the visible sprite directly.
     */
    private Texture[] mSoundTexture;
    private TextureRegion[] mSoundTextureRegion;
    
    private Texture[] mVibrateTexture;
    private TextureRegion[] mVibrateTextureRegion;
    // Particle
    private Sprite[] mParticleSprite;
    /**
     * Index 0 is the disabled image and 1 the enabled one, matching the values of
     * GlobalHockey.particle_state.
     */
    private Texture[] mParticleTexture;
    private TextureRegion[] mParticleTextureRegion;    
    // Level
    private Sprite    mDifficultySprite;
    /**
     * Index 0 is easy, 1 normal and 2 hard, matching GlobalHockey.nLevel, which selects the shown
     * sprite.
     */
    private Sprite[]  mLevelSprite;    
    private Texture   mDifficultyTexture;
    private Texture[] mLevelTexture;
    private TextureRegion   mDifficultyTextureRegion;
    private TextureRegion[] mLevelTextureRegion;
    // Player
    private Sprite mPlayOneSprite;
    private Sprite mPlayTwoSprite;
    private Sprite mPuckSprite;
    /**
     * One striker texture serves both player sprites; they differ only by tint.
     */
    private Texture mPlayerOneTexture;
    private Texture mPuckTexture;
    private TextureRegion mPlayerOneTextureRegion;
    private TextureRegion mPuckTextureRegion;
    // Resume
    private Sprite mResumeSprite;
    private Sprite mContinueSprite;
    private Texture mResumeTexture;
    private Texture mContinueTexture;
    private TextureRegion mResumeTextureRegion;
    private TextureRegion mContinueTextureRegion;
    
    /**
     * Real display size in pixels, filled by getScaledCoordinate; static, so it is shared by every
     * instance.
     */
    private static int camera_width, camera_height;
    /**
     * Ratio of the real display to the 320 by 480 design size; every layout number below is a
     * design coordinate multiplied by one of these.
     */
    private float      scaled_width, scaled_height;
    private Camera mCamera;

	@Override
	public Engine onLoadEngine() {
		
		// Must run before the camera is built, because camera_width and camera_height are only set
		// by this call.
		getScaledCoordinate();
	       
        this.mCamera = new Camera(0, 0, camera_width, camera_height);
		// The camera covers the real pixel size, while RatioResolutionPolicy keeps the drawing
		// surface at the 2:3 ratio of 320 by 480; the first argument requests full screen.
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(320 , 480), this.mCamera));
	}
    
    @Override
	public void onLoadResources() {
        // These array sizes fix the counts the rest of the class indexes into: two states for each
        // toggle and three difficulty levels.
        this.mSoundTexture           = new Texture[2];
        this.mVibrateTexture         = new Texture[2];
        this.mParticleTexture        = new Texture[2];
        this.mLevelTexture           = new Texture[3];
        this.mSoundTextureRegion     = new TextureRegion[2];
        this.mVibrateTextureRegion   = new TextureRegion[2];
        this.mParticleTextureRegion  = new TextureRegion[2];
        this.mLevelTextureRegion     = new TextureRegion[3];
		// Each image gets its own texture and is placed at 0,0, so each texture must be at least
		// as large as its image; the background gets 1024 square and the home button 512.
		this.mBackgroundTexture      = new Texture(1024, 1024, TextureOptions.DEFAULT);
        this.mSoundTexture[0]        = new Texture(256, 256, TextureOptions.DEFAULT);
        this.mSoundTexture[1]        = new Texture(256, 256, TextureOptions.DEFAULT);
        this.mVibrateTexture[0]      = new Texture(256, 256, TextureOptions.DEFAULT);
        this.mVibrateTexture[1]      = new Texture(256, 256, TextureOptions.DEFAULT);
        this.mParticleTexture[0]     = new Texture(256, 256, TextureOptions.DEFAULT);
        this.mParticleTexture[1]     = new Texture(256, 256, TextureOptions.DEFAULT);
        this.mResumeTexture          = new Texture(256, 256, TextureOptions.DEFAULT);
        this.mContinueTexture          = new Texture(256, 256, TextureOptions.DEFAULT);
        
        mHomeTx = new Texture(512, 512, TextureOptions.DEFAULT);
        
        for (int i = 0; i < 3; i++) {
        	this.mLevelTexture[i] = new Texture(256, 256, TextureOptions.DEFAULT);
        }
        this.mPlayerOneTexture  = new Texture(256, 256, TextureOptions.DEFAULT);
        this.mPuckTexture       = new Texture(256, 256, TextureOptions.DEFAULT);
        this.mDifficultyTexture = new Texture(256, 256, TextureOptions.DEFAULT);
        
		this.mBackgroundTextureRegion    = TextureRegionFactory.createFromAsset(this.mBackgroundTexture, this, "hockey/gfx/start_bg.png", 0, 0);		
        this.mSoundTextureRegion[0]      = TextureRegionFactory.createFromAsset(this.mSoundTexture[0], this, "hockey/gfx/sound_disable.png", 0, 0);
        this.mSoundTextureRegion[1]      = TextureRegionFactory.createFromAsset(this.mSoundTexture[1], this, "hockey/gfx/sound_enable.png", 0, 0);
        this.mVibrateTextureRegion[0]    = TextureRegionFactory.createFromAsset(this.mVibrateTexture[0], this, "hockey/gfx/vibrate_off.png", 0, 0);
        this.mVibrateTextureRegion[1]    = TextureRegionFactory.createFromAsset(this.mVibrateTexture[1], this, "hockey/gfx/vibrate_on.png", 0, 0);
        this.mParticleTextureRegion[0]   = TextureRegionFactory.createFromAsset(this.mParticleTexture[0], this, "hockey/gfx/particle_disable.png", 0, 0);
        this.mParticleTextureRegion[1]   = TextureRegionFactory.createFromAsset(this.mParticleTexture[1], this, "hockey/gfx/particle_enable.png", 0, 0);
        this.mLevelTextureRegion[0]      = TextureRegionFactory.createFromAsset(this.mLevelTexture[0], this, "hockey/gfx/easy.png", 0, 0);
        this.mLevelTextureRegion[1]      = TextureRegionFactory.createFromAsset(this.mLevelTexture[1], this, "hockey/gfx/normal.png", 0, 0);
        this.mLevelTextureRegion[2]      = TextureRegionFactory.createFromAsset(this.mLevelTexture[2], this, "hockey/gfx/hard.png", 0, 0);
        this.mResumeTextureRegion        = TextureRegionFactory.createFromAsset(this.mResumeTexture, this, "hockey/gfx/resume.png", 0, 0);
        this.mContinueTextureRegion      = TextureRegionFactory.createFromAsset(this.mContinueTexture, this, "hockey/gfx/continue.png", 0, 0);
        
        // The home image is read from the asset root, not from hockey/gfx.
        this.mHomeTxRg                   = TextureRegionFactory.createFromAsset(this.mHomeTx, this, "BT_Home_01.png", 0, 0);
        
        this.mPlayerOneTextureRegion     = TextureRegionFactory.createFromAsset(this.mPlayerOneTexture, this, "hockey/gfx/striker.png", 0, 0);
        this.mPuckTextureRegion          = TextureRegionFactory.createFromAsset(this.mPuckTexture, this, "hockey/gfx/puck.png", 0, 0);
        this.mDifficultyTextureRegion    = TextureRegionFactory.createFromAsset(this.mDifficultyTexture, this, "hockey/gfx/difficulty.png", 0, 0);
        // Regions only display once their texture is loaded here, so any new image needs its
        // texture added to this list.
        this.mEngine.getTextureManager().loadTextures(this.mBackgroundTexture, this.mSoundTexture[0], this.mSoundTexture[1], this.mVibrateTexture[0], this.mVibrateTexture[1],
        											  this.mDifficultyTexture, this.mParticleTexture[0], this.mParticleTexture[1], this.mLevelTexture[0], this.mLevelTexture[1],
        											  this.mLevelTexture[2], this.mResumeTexture, this.mContinueTexture, this.mPlayerOneTexture, this.mPuckTexture, this.mHomeTx);
	}
    
	/**
	 * Converts an x coordinate from the 320-wide design grid to pixels: with a 480-pixel-wide
	 * display scaled_width is 1.5, so getX(270) gives 405.
	 */
	private float getX(float x) {
		return x * scaled_width;
	}
	/**
	 * Does the same for y on the 480-high grid: on an 800-pixel-high display getY(14) is about
	 * 23.3.
	 */
	private float getY(float y) {
		return y * scaled_height;
	}

	@Override
	public Scene onLoadScene() {
        // The scene has a single layer, so getLayer(0) and getTopLayer() used below address the
        // same layer.
        this.mScene = new Scene(1);
		// The sprites must exist before the touch listener is set, because the listener reads them
		// on every event.
		this.loadResource();
		this.loadSettingOptions();	
		return this.mScene;
	}

	@Override
	public void onLoadComplete() {

	}
    private void loadResource() {
    	// Left edge of the first striker: 50 design units, or 75 pixels when scaled_width is 1.5.
    	int nLeft = (int)(50 * scaled_width);
    	
    	this.mSoundSprite     = new Sprite[2];
    	this.mParticleSprite  = new Sprite[2];    	
    	this.mLevelSprite     = new Sprite[3];
    	
    	// Background    	
		this.mBackgroundSprite = new Sprite(0, 0, this.mBackgroundTextureRegion);
		// Stretched to the full camera, and added first so that every later entity is drawn over
		// it.
		this.mBackgroundSprite.setSize(camera_width, camera_height);
		this.mScene.getTopLayer().addEntity(this.mBackgroundSprite);
		
		// Both width and height use getX, so the button stays square: on a 480 by 800 display it
		// is 64.5 pixels a side, placed at 405, 23.3.
		mHomeSp = new Sprite(getX(270), getY(14), getX(43), getX(43), mHomeTxRg);
		mScene.getLayer(0).addEntity(mHomeSp);
		mScene.getLayer(0).registerTouchArea(mHomeSp);
		
        // These are created at 0,0 with their image size, then scaled and placed further down once
        // their unscaled size has been read.
        this.mDifficultySprite   = new Sprite(0, 0, this.mDifficultyTextureRegion);
        this.mSoundSprite[0]     = new Sprite(0, 0, this.mSoundTextureRegion[0]);
        this.mSoundSprite[1]     = new Sprite(0, 0, this.mSoundTextureRegion[1]);
        this.mParticleSprite[0]  = new Sprite(0, 0, this.mParticleTextureRegion[0]);
        this.mParticleSprite[1]  = new Sprite(0, 0, this.mParticleTextureRegion[1]);
        this.mResumeSprite       = new Sprite(0, 0, this.mResumeTextureRegion);
        this.mContinueSprite       = new Sprite(0, 0, this.mContinueTextureRegion);
        
    	for (int i = 0; i < 3; i++) {
	        this.mLevelSprite[i] = new Sprite(0, 0, this.mLevelTextureRegion[i]);
	        // getWidth still returns the image width here, so the new size is the image size times
	        // the scale factor.
	        this.mLevelSprite[i].setSize(this.mLevelSprite[i].getWidth() * this.scaled_width, this.mLevelSprite[i].getHeight() * this.scaled_height);
	        // All three level sprites sit at the same centred spot, so a swap looks like one
	        // button changing. The y offset reads mDifficultySprite's height before that sprite is
	        // resized below, so it adds the unscaled image height times 1.5 to two fifths of the
	        // screen height.
	        this.mLevelSprite[i].setPosition((this.camera_width - this.mLevelSprite[i].getWidth()) / 2, this.camera_height * 2 / 5 + this.mDifficultySprite.getHeight() * 1.5f);	        
    	}
    	// Only the sprite for the current level is shown; nLevel must be 0, 1 or 2, or this index
    	// throws.
    	this.mScene.getTopLayer().addEntity(this.mLevelSprite[GlobalHockey.nLevel]);
    	
        // Sizes are truncated to whole pixels, and each state's image is measured separately so
        // that images of different sizes still centre.
        int nImageWidth = (int)(this.mSoundSprite[0].getWidth() * this.scaled_width);
        int nImageHeight = (int)(this.mSoundSprite[0].getHeight() * this.scaled_height);
        
        this.mSoundSprite[0].setSize(nImageWidth, nImageHeight);
        // Centred on the left quarter line and one fifth down: on a 480 by 800 display with a
        // 96-pixel-wide image, x is 120 - 48 = 72 and y is 160; the integer division drops any
        // fractions.
        this.mSoundSprite[0].setPosition(this.camera_width / 4 - nImageWidth / 2, this.camera_height / 5);
        
        nImageWidth = (int)(this.mSoundSprite[1].getWidth() * this.scaled_width);
        nImageHeight = (int)(this.mSoundSprite[1].getHeight() * this.scaled_height);
        this.mSoundSprite[1].setSize(nImageWidth, nImageHeight);
        // Placed at the same spot as the disabled image, so toggling swaps the two in place.
        this.mSoundSprite[1].setPosition(this.camera_width / 4 - nImageWidth / 2, this.camera_height / 5);
        
        // sound_state selects which of the pair starts visible and must be 0 or 1.
        this.mScene.getTopLayer().addEntity(this.mSoundSprite[GlobalHockey.sound_state]);
        
        nImageWidth = (int)(this.mParticleSprite[0].getWidth() * this.scaled_width);
        nImageHeight = (int)(this.mParticleSprite[0].getHeight() * this.scaled_height);
        this.mParticleSprite[0].setSize(nImageWidth, nImageHeight);
        // Mirrors the sound button on the right quarter line.
        this.mParticleSprite[0].setPosition(this.camera_width * 3 / 4 - nImageWidth / 2, this.camera_height / 5);
        
        nImageWidth = (int)(this.mParticleSprite[1].getWidth() * this.scaled_width);
        nImageHeight = (int)(this.mParticleSprite[1].getHeight() * this.scaled_height);
        this.mParticleSprite[1].setSize(nImageWidth, nImageHeight);
        this.mParticleSprite[1].setPosition(this.camera_width * 3 / 4 - nImageWidth / 2, this.camera_height / 5);
        
        this.mScene.getTopLayer().addEntity(this.mParticleSprite[GlobalHockey.particle_state]);
       
        this.mDifficultySprite.setSize(this.mDifficultySprite.getWidth() * this.scaled_width, this.mDifficultySprite.getHeight() * this.scaled_height);
        // Centred horizontally at two fifths of the height, above the level sprite placed earlier.
        this.mDifficultySprite.setPosition((this.camera_width - this.mDifficultySprite.getWidth()) / 2, this.camera_height * 2 / 5);
        this.mScene.getTopLayer().addEntity(this.mDifficultySprite);
        
        // Player 1 & 2 & Puck
	    this.mPlayOneSprite   = new Sprite(0, 0, this.mPlayerOneTextureRegion);
	    nImageWidth = (int)(this.mPlayOneSprite.getWidth() * this.scaled_width);
        nImageHeight = (int)(this.mPlayOneSprite.getHeight() * this.scaled_height);
	    this.mPlayOneSprite.setSize(nImageWidth, nImageHeight);
	    // The strikers and the puck share one row at three fifths of the height.
	    this.mPlayOneSprite.setPosition(nLeft, this.camera_height * 3 / 5);        
	    // The initial tint is read from ball_color row 1, while the tap handler cycles on from
	    // player1_color.
	    this.mPlayOneSprite.setColor(GlobalHockey.ball_color[STRIKER1_INDEX][RED_INDEX], GlobalHockey.ball_color[STRIKER1_INDEX][GREEN_INDEX], GlobalHockey.ball_color[STRIKER1_INDEX][BLUE_INDEX]);
	    this.mScene.getTopLayer().addEntity(this.mPlayOneSprite);
	    
	    // Reuses the striker region and the size just computed for player one.
	    this.mPlayTwoSprite   = new Sprite(0, 0, this.mPlayerOneTextureRegion);
	    this.mPlayTwoSprite.setSize(nImageWidth, nImageHeight);
	    // The second striker starts one striker width plus 20 design units to the right: 75 + w +
	    // 30 when scaled_width is 1.5.
	    int nPos = (int)(nLeft + nImageWidth + 20 * this.scaled_width);
	    this.mPlayTwoSprite.setPosition(nPos, this.camera_height * 3 / 5);  
	    this.mPlayTwoSprite.setColor(GlobalHockey.ball_color[STRIKER2_INDEX][RED_INDEX], GlobalHockey.ball_color[STRIKER2_INDEX][GREEN_INDEX], GlobalHockey.ball_color[STRIKER2_INDEX][BLUE_INDEX]);
	    this.mScene.getTopLayer().addEntity(this.mPlayTwoSprite);
	    
	    this.mPuckSprite   = new Sprite(0, 0, this.mPuckTextureRegion);
	    nImageWidth = (int)(this.mPuckSprite.getWidth() * this.scaled_width);
        nImageHeight = (int)(this.mPuckSprite.getHeight() * this.scaled_height);
	    this.mPuckSprite.setSize(nImageWidth, nImageHeight);
	    // Placed another 20 design units right of player two, and shifted down by half the height
	    // difference so its centre lines up with the strikers.
	    this.mPuckSprite.setPosition(nPos + this.mPlayTwoSprite.getWidth() + 20 * this.scaled_width, this.camera_height * 3 / 5 + (this.mPlayTwoSprite.getHeight() - nImageHeight) / 2);
	    this.mPuckSprite.setColor(GlobalHockey.ball_color[PUCK_INDEX][RED_INDEX], GlobalHockey.ball_color[PUCK_INDEX][GREEN_INDEX], GlobalHockey.ball_color[PUCK_INDEX][BLUE_INDEX]);
	    this.mScene.getTopLayer().addEntity(this.mPuckSprite);
	    
        this.mResumeSprite.setSize(this.mResumeSprite.getWidth() * this.scaled_width, this.mResumeSprite.getHeight() * this.scaled_height);
        this.mResumeSprite.setPosition((this.camera_width - this.mResumeSprite.getWidth()) / 2, this.camera_height * 4 / 5);
        this.mContinueSprite.setSize(this.mContinueSprite.getWidth() * this.scaled_width, this.mContinueSprite.getHeight() * this.scaled_height);
        this.mContinueSprite.setPosition((this.camera_width - this.mContinueSprite.getWidth()) / 2, this.camera_height * 4 / 5);
        // game_state 1 shows the resume image, 2 shows the continue image, and any other value
        // shows neither.
        if (GlobalHockey.game_state == 1) {
        	this.mScene.getTopLayer().addEntity(this.mResumeSprite);
        } else if (GlobalHockey.game_state == 2) {
        	this.mScene.getTopLayer().addEntity(this.mContinueSprite);
        }
        
        // Every variant is registered whether shown or not; the scene listener below does its own
        // hit tests with contains.
        this.mScene.getTopLayer().registerTouchArea(this.mSoundSprite[0]);
        this.mScene.getTopLayer().registerTouchArea(this.mSoundSprite[1]);
        this.mScene.getTopLayer().registerTouchArea(this.mParticleSprite[0]);
        this.mScene.getTopLayer().registerTouchArea(this.mParticleSprite[1]);
        this.mScene.getTopLayer().registerTouchArea(this.mLevelSprite[0]);
        this.mScene.getTopLayer().registerTouchArea(this.mLevelSprite[1]);
        this.mScene.getTopLayer().registerTouchArea(this.mLevelSprite[2]);
        this.mScene.getTopLayer().registerTouchArea(this.mPlayOneSprite);
        this.mScene.getTopLayer().registerTouchArea(this.mPlayTwoSprite);
        this.mScene.getTopLayer().registerTouchArea(this.mPuckSprite);
        this.mScene.getTopLayer().registerTouchArea(this.mResumeSprite);
        this.mScene.getTopLayer().registerTouchArea(this.mContinueSprite);
    }
    private void getScaledCoordinate()
    {
        // Reads the actual display size in pixels, which follows the current orientation.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);     
        camera_width = metrics.widthPixels;
        camera_height = metrics.heightPixels;
        // Float division: a 480 by 800 display gives 1.5 and about 1.667.
        this.scaled_width = camera_width / 320.0f;
        this.scaled_height = camera_height / 480.0f;
    }
    private void loadSettingOptions() {
    	// One listener handles every tap on the scene. The branches form an else-if chain, so only
    	// the first sprite whose bounds contain the point acts. Each toggle group tests only its
    	// visible sprite, chosen through the current GlobalHockey index.
    	this.mScene.setOnSceneTouchListener(new Scene.IOnSceneTouchListener() {
    		@Override
    		public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
    			// Sound Picking
    			if (SettingHockey.this.mSoundSprite[GlobalHockey.sound_state].contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
    				// Swaps the visible image for the other one and flips the shared flag, keeping
    				// the sprite and the flag in step for the next tap.
    				if (GlobalHockey.sound_state == 0) {
    					SettingHockey.this.mScene.getTopLayer().removeEntity(SettingHockey.this.mSoundSprite[0]);
    					SettingHockey.this.mScene.getTopLayer().addEntity(SettingHockey.this.mSoundSprite[1]);
    					GlobalHockey.sound_state = 1;
    				} else if (GlobalHockey.sound_state == 1) {
    					SettingHockey.this.mScene.getTopLayer().removeEntity(SettingHockey.this.mSoundSprite[1]);
    					SettingHockey.this.mScene.getTopLayer().addEntity(SettingHockey.this.mSoundSprite[0]);
    					GlobalHockey.sound_state = 0;
    				}
    			}
    			// Particle Picking
    			else if (SettingHockey.this.mParticleSprite[GlobalHockey.particle_state].contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
    				if (GlobalHockey.particle_state == 0) {
    					SettingHockey.this.mScene.getTopLayer().removeEntity(SettingHockey.this.mParticleSprite[0]);
    					SettingHockey.this.mScene.getTopLayer().addEntity(SettingHockey.this.mParticleSprite[1]);
    					GlobalHockey.particle_state = 1;
    				} else if (GlobalHockey.particle_state == 1) {
    					SettingHockey.this.mScene.getTopLayer().removeEntity(SettingHockey.this.mParticleSprite[1]);
    					SettingHockey.this.mScene.getTopLayer().addEntity(SettingHockey.this.mParticleSprite[0]);
    					GlobalHockey.particle_state = 0;
    				}
    			}
    			// Level Picking
    			else if (SettingHockey.this.mLevelSprite[GlobalHockey.nLevel].contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
    				// Levels cycle 0, 1, 2 and back to 0, swapping the shown sprite each time.
    				if (GlobalHockey.nLevel == 0) {
    					SettingHockey.this.mScene.getTopLayer().removeEntity(SettingHockey.this.mLevelSprite[0]);
    					SettingHockey.this.mScene.getTopLayer().addEntity(SettingHockey.this.mLevelSprite[1]);
    					GlobalHockey.nLevel = 1;
    				} else if (GlobalHockey.nLevel == 1) {
    					SettingHockey.this.mScene.getTopLayer().removeEntity(SettingHockey.this.mLevelSprite[1]);
    					SettingHockey.this.mScene.getTopLayer().addEntity(SettingHockey.this.mLevelSprite[2]);
    					GlobalHockey.nLevel = 2;
    				} else if (GlobalHockey.nLevel == 2) {
    					SettingHockey.this.mScene.getTopLayer().removeEntity(SettingHockey.this.mLevelSprite[2]);
    					SettingHockey.this.mScene.getTopLayer().addEntity(SettingHockey.this.mLevelSprite[0]);
    					GlobalHockey.nLevel = 0;
    				}
    			}
    			// Player 1 Color Picking
    			else if (SettingHockey.this.mPlayOneSprite.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
    				// Colour indices cycle 0 red, 1 green, 2 blue, 3 yellow. Each tap moves to the
    				// next colour and writes the new RGB into both the sprite and ball_color row
    				// 1. The value is reduced mod 4 first; a negative value matches no case, so
    				// the tap changes nothing.
    				int nColor = GlobalHockey.player1_color % 4;
    				
        			switch(nColor) {
        			case 0:
        				GlobalHockey.player1_color = 1;
        				SettingHockey.this.mPlayOneSprite.setColor(0, 1, 0);
        				GlobalHockey.ball_color[STRIKER1_INDEX][RED_INDEX]   = 0;
        				GlobalHockey.ball_color[STRIKER1_INDEX][GREEN_INDEX] = 1;
        				GlobalHockey.ball_color[STRIKER1_INDEX][BLUE_INDEX]  = 0;       					
        				break;

        			case 1:
        				GlobalHockey.player1_color = 2;
        				SettingHockey.this.mPlayOneSprite.setColor(0, 0, 1);
        				GlobalHockey.ball_color[STRIKER1_INDEX][RED_INDEX]   = 0;
        				GlobalHockey.ball_color[STRIKER1_INDEX][GREEN_INDEX] = 0;
        				GlobalHockey.ball_color[STRIKER1_INDEX][BLUE_INDEX]  = 1;
        				break;

        			case 2:
        				GlobalHockey.player1_color = 3;
        				SettingHockey.this.mPlayOneSprite.setColor(1, 1, 0);	
        				GlobalHockey.ball_color[STRIKER1_INDEX][RED_INDEX]   = 1;
        				GlobalHockey.ball_color[STRIKER1_INDEX][GREEN_INDEX] = 1;
        				GlobalHockey.ball_color[STRIKER1_INDEX][BLUE_INDEX]  = 0;
        				break;
        			case 3:
        				GlobalHockey.player1_color = 0;
        				SettingHockey.this.mPlayOneSprite.setColor(1, 0, 0);
        				GlobalHockey.ball_color[STRIKER1_INDEX][RED_INDEX]   = 1;
        				GlobalHockey.ball_color[STRIKER1_INDEX][GREEN_INDEX] = 0;
        				GlobalHockey.ball_color[STRIKER1_INDEX][BLUE_INDEX]  = 0;
        				break;
        			}
        			
    			}
    			// Player 2 Color Picking
    			else if (SettingHockey.this.mPlayTwoSprite.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
    				// Same cycle for player two, writing ball_color row 2.
    				int nColor = GlobalHockey.player2_color % 4;
        			switch(nColor) {
        			case 0:
        				GlobalHockey.player2_color = 1;
        				SettingHockey.this.mPlayTwoSprite.setColor(0, 1, 0);
        				GlobalHockey.ball_color[STRIKER2_INDEX][RED_INDEX]   = 0;
        				GlobalHockey.ball_color[STRIKER2_INDEX][GREEN_INDEX] = 1;
        				GlobalHockey.ball_color[STRIKER2_INDEX][BLUE_INDEX]  = 0;
        				break;

        			case 1:
        				GlobalHockey.player2_color = 2;
        				SettingHockey.this.mPlayTwoSprite.setColor(0, 0, 1);
        				GlobalHockey.ball_color[STRIKER2_INDEX][RED_INDEX]   = 0;
        				GlobalHockey.ball_color[STRIKER2_INDEX][GREEN_INDEX] = 0;
        				GlobalHockey.ball_color[STRIKER2_INDEX][BLUE_INDEX]  = 1;
        				break;

        			case 2:
        				GlobalHockey.player2_color = 3;
        				SettingHockey.this.mPlayTwoSprite.setColor(1, 1, 0);
        				GlobalHockey.ball_color[STRIKER2_INDEX][RED_INDEX]   = 1;
        				GlobalHockey.ball_color[STRIKER2_INDEX][GREEN_INDEX] = 1;
        				GlobalHockey.ball_color[STRIKER2_INDEX][BLUE_INDEX]  = 0; 
        				break;
        			case 3:
        				GlobalHockey.player2_color = 0;
        				SettingHockey.this.mPlayTwoSprite.setColor(1, 0, 0);
        				GlobalHockey.ball_color[STRIKER2_INDEX][RED_INDEX]   = 1;
        				GlobalHockey.ball_color[STRIKER2_INDEX][GREEN_INDEX] = 0;
        				GlobalHockey.ball_color[STRIKER2_INDEX][BLUE_INDEX]  = 0; 
        				break;
        			}
    			} 
    			// Puck Color Picking
    			else if (SettingHockey.this.mPuckSprite.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
    				// Same cycle for the puck, writing ball_color row 0.
    				int nColor = GlobalHockey.puck_color % 4;
        			switch(nColor) {
        				case 0:
	        				GlobalHockey.puck_color = 1;
	        				SettingHockey.this.mPuckSprite.setColor(0, 1, 0);
	        				GlobalHockey.ball_color[PUCK_INDEX][RED_INDEX]   = 0;
	        				GlobalHockey.ball_color[PUCK_INDEX][GREEN_INDEX] = 1;
	        				GlobalHockey.ball_color[PUCK_INDEX][BLUE_INDEX]  = 0; 
	        				break;
	        			case 1:
	        				GlobalHockey.puck_color = 2;
	        				SettingHockey.this.mPuckSprite.setColor(0, 0, 1);
	        				GlobalHockey.ball_color[PUCK_INDEX][RED_INDEX]   = 0;
	        				GlobalHockey.ball_color[PUCK_INDEX][GREEN_INDEX] = 0;
	        				GlobalHockey.ball_color[PUCK_INDEX][BLUE_INDEX]  = 1; 
	        				break;
	        			case 2:
	        				GlobalHockey.puck_color = 3;
	        				SettingHockey.this.mPuckSprite.setColor(1, 1, 0);
	        				GlobalHockey.ball_color[PUCK_INDEX][RED_INDEX]   = 1;
	        				GlobalHockey.ball_color[PUCK_INDEX][GREEN_INDEX] = 1;
	        				GlobalHockey.ball_color[PUCK_INDEX][BLUE_INDEX]  = 0; 
	        				break;
	        			case 3:
	        				GlobalHockey.puck_color = 0;
	        				SettingHockey.this.mPuckSprite.setColor(1, 0, 0);
	        				GlobalHockey.ball_color[PUCK_INDEX][RED_INDEX]   = 1;
	        				GlobalHockey.ball_color[PUCK_INDEX][GREEN_INDEX] = 0;
	        				GlobalHockey.ball_color[PUCK_INDEX][BLUE_INDEX]  = 0; 
	        				break;
        			}
    				
    			} 
    			// Resume Game or Continue Game
    			else if ((GlobalHockey.game_state == 2 ? SettingHockey.this.mContinueSprite : SettingHockey.this.mResumeSprite).contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
    				// The bounds tested belong to the continue sprite when game_state is 2 and to
    				// the resume sprite otherwise. With game_state 1, PlayHockey.SetBallColor runs
    				// before this screen closes; with 2, a new PlayHockey activity starts first;
    				// with any other value the tap does nothing.
    				if (GlobalHockey.game_state == 1) {
    					PlayHockey.SetBallColor();
    					finish();
    				} else if (GlobalHockey.game_state == 2) {
    					startActivity(new Intent(SettingHockey.this, PlayHockey.class));    					
    					finish();
    				}
    			} else if (mHomeSp.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
    				// PlayHockey.closeGame() is called only when a game state is set; this
    				// screen closes either way.
    				if (GlobalHockey.game_state != 0) {
    					PlayHockey.closeGame();
    				}
    				finish();
    			}
    			// Always reports the event as unhandled, whichever branch ran.
    			return false;
    		}
    	});
    }
}
