/*
 * Hosts the game: the activity makes a full-screen cocos2d GL view, and on its first start it
 * computes screen scale factors, loads all sounds into Global and runs a splash scene. LogLayer,
 * the splash, counts frames and after 40 swaps to MenuLayer with a half-second fade. Pause and
 * resume pause the director and the looping song, and pause also empties the texture cache.
 * Destroy releases both sound players and shuts the director down.
 */
package org.Zenvador.ArcadeBowlingLite;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import javax.microedition.khronos.opengles.GL10;

import org.Zenvador.R;
import org.cocos2d.actions.CCActionManager;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCGLSurfaceView;

public class ArcadeBowlingLite extends Activity {
	
	private CCGLSurfaceView mGLSurfaceView;
	// Set by the first onStart: a return to the activity keeps the running game.
	private boolean mStarted;
	// Whether onPause paused the song, so that onResume plays it on.
	private boolean mSongPaused;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Android requires window features to be requested before content is added, so this must
        // stay ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
    	this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
    			WindowManager.LayoutParams.FLAG_FULLSCREEN); 
    	
    	mGLSurfaceView = new CCGLSurfaceView(this);
    	setContentView(mGLSurfaceView);
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    	if (mStarted)
    		return;
    	mStarted = true;
    	
    	// The scale factors must exist before any layer is built, since the LogLayer constructor
    	// reads them.
    	getScaledCoordinate();
    	/*	for Sound */
    	loadSound();
    	
    	// The director needs the view attached before it can run a scene.
    	CCDirector.sharedDirector().attachInView(mGLSurfaceView);
    	
		CCScene scene = CCScene.node();
		scene.addChild(new LogLayer(), -1);
		CCDirector.sharedDirector().runWithScene(scene);
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	
    	// stop() is only called while the song is playing; after release the Global handles still
    	// refer to the released players.
    	if (Global.soundSongLoop.isPlaying()) 
    		Global.soundSongLoop.stop();
    	Global.soundSongLoop.release();
    	Global.Sound.release();
    	
    	CCActionManager.sharedManager().removeAllActions();
		CCTextureCache.sharedTextureCache().removeAllTextures();
    	CCDirector.sharedDirector().end();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	CCDirector.sharedDirector().resume();
    	if (mSongPaused)
    		Global.soundSongLoop.start();
    }

    @Override
    public void onPause() {
    	super.onPause();
    	
    	mSongPaused = Global.soundSongLoop.isPlaying();
    	if (mSongPaused)
    		Global.soundSongLoop.pause();
    	
    	// Cached textures are dropped on every pause as well as on destroy; the running actions
    	// stay, and go on when the director resumes.
    	CCTextureCache.sharedTextureCache().removeAllTextures();
    	CCDirector.sharedDirector().pause();
    }
    
    private void loadSound() {
    	Global.soundSongLoop = MediaPlayer.create(this, R.raw.songloop);
    	// With a stream limit of 1, at most one effect sounds at a time; each load returns an ID
    	// that play() needs later.
    	Global.Sound = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    	
    	Global.buySound = Global.Sound.load(this, R.raw.button, 1);
    	Global.ringC = Global.Sound.load(this, R.raw.ringc, 1);
    	Global.ringD = Global.Sound.load(this, R.raw.ringd, 1);
    	Global.hitWall = Global.Sound.load(this, R.raw.hitwall, 1);
    	Global.soundBallLand = Global.Sound.load(this, R.raw.ballland, 1);
    	Global.soundHole = Global.Sound.load(this, R.raw.hole, 1);
    	Global.soundRoll = Global.Sound.load(this, R.raw.roll, 1);
    	Global.soundRollLoop = Global.Sound.load(this, R.raw.rollloop, 1);
    	Global.soundScore10 = Global.Sound.load(this, R.raw.score10, 1);
    	Global.soundScore100 = Global.Sound.load(this, R.raw.score100, 1);
    	Global.soundScore20 = Global.Sound.load(this, R.raw.score20, 1);
    	Global.soundScore30 = Global.Sound.load(this, R.raw.score30, 1);
    	Global.soundScore40 = Global.Sound.load(this, R.raw.score40, 1);
    	Global.soundScore50 = Global.Sound.load(this, R.raw.score50, 1);
    }
    
    private void getScaledCoordinate() {
    	DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	
    	Global.camera_width = dm.widthPixels;	// real world's width value
    	Global.camera_height = dm.heightPixels;	// real world's height value
    	
    	// The game is laid out on a 320x480 grid; a 480x800 screen gives factors 1.5 and about
    	// 1.67.
    	Global.scaled_width = Global.camera_width / 320.f;	// android's virtual width
    	Global.scaled_height = Global.camera_height / 480.f;
    }
    
    static class LogLayer extends CCLayer {
    	
    	private int m_nTick = 0;
    	
		public LogLayer() {
			CCSprite background = CCSprite.sprite("bowling/gfx/Default.png");
			background.setScaleX(Global.scaled_width);
			background.setScaleY(Global.scaled_height);
			// Centred on the real screen in pixels and stretched by each axis' own factor.
			background.setPosition(Global.camera_width/2, Global.camera_height/2);
			addChild(background, 0);
		}
		
		@Override
    	public void draw(GL10 gl) {
    		// draw runs once per frame, and the count passes 40 only once, so the menu replaces
    		// the splash a single time.
    		m_nTick ++;
    		if(m_nTick == 40) goToMenu();
    	}
		    	
    	private void goToMenu() {
    		CCScene scene = CCScene.node();
    		scene.addChild(new MenuLayer(), -1);
    		CCDirector.sharedDirector().replaceScene(Global.newScene(0.5f, scene));
    		
    	}		
    }
}
