/*
 * Runs a slicing game on a cocos2d GL surface: onStart measures the screen into static scale
 * factors, creates the shared sound players, loads saved settings and level times, and starts a
 * logo scene that moves on to the main menu. From there, menu callbacks named as strings replace
 * scenes among the main menu, the settings screen, a level grid of four pages of ten, and the play
 * layer. In play, a finger slash splits a shape that holds five bouncing stars. A cut with stars
 * on one side keeps that side, a cut with stars on both sides counts as a miss, and crossing a
 * star fails the level. When the shape is down to half the window each way, the stars slow to a
 * stop and the level succeeds; a time bar running out fails it. Static fields carry the scale
 * factors, players and GameConfig values between all the nested layers, and results are written
 * back to preferences.
 */
package org.Zenvador.Slash;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;
import java.lang.reflect.Constructor;

import javax.microedition.khronos.opengles.GL10;

import org.Zenvador.R;
import org.Zenvador.Slash.GameConfig.LINE_ELEMENT;
import org.Zenvador.Slash.GameConfig.Star;
import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.particlesystem.CCParticleFire;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * The activity owns the GL view and drives the cocos2d director through its lifecycle: the
 * director is paused and resumed with the activity, and ended when it is destroyed, with the
 * players released and the game data saved.
 */
public class Slash extends Activity {
	private CCGLSurfaceView mGLSurfaceView;
	// Set by the first onStart: a return to the activity keeps the running game.
	private boolean mStarted;
	// Whether onPause paused the music, so that onResume plays it on.
	private boolean mMusicPaused;
	
	/**
	 * Screen size in pixels, filled by getScaledCoordinate; every layer places its nodes as
	 * fractions of these two values.
	 */
	private static float camera_width = 0.0f;
	private static float camera_height = 0.0f;
	/**
	 * Ratios of the screen size to GameConfig.CAMERA_WIDTH and CAMERA_HEIGHT, used to scale every
	 * sprite and menu item; for example, a 720-pixel screen over a width of 480 would give 1.5.
	 */
	private static float scaled_width = 0.0f;		//	width scale rate
	private static float scaled_height = 0.0f;		//	height scale rate	
	private static int m_nTick = 0;
	
	/**
	 * Players shared by every layer, created in initValue and released in onDestroy; the menus
	 * play m_selSound on each press and PlayLayer restarts m_MainSound through playMainSound.
	 */
	public static MediaPlayer m_MainSound;
	public static MediaPlayer m_cutSound;
	public static MediaPlayer m_missSound;
	public static MediaPlayer m_selSound;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Android requires the title feature request to come before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		mGLSurfaceView = new CCGLSurfaceView(this);
		setContentView(mGLSurfaceView);
		
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mStarted)
			return;
		mStarted = true;
		
		// The scale factors come first because every layer built from here on reads camera_width,
		// camera_height and the two scale rates in its constructor.
		getScaledCoordinate();
		initValue();
		
		CCDirector.sharedDirector().attachInView(mGLSurfaceView);
		
		// LogLayer is shown first
		CCScene scene = CCScene.node_2();
		scene.addChild(new LogLayer(), 2);
		CCDirector.sharedDirector().runWithScene(scene);
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// Cached textures are dropped on every pause; the running actions stay, and go on when
		// the director resumes.
		CCTextureCache.sharedTextureCache().removeAllTextures();
		CCDirector.sharedDirector().pause();
		
		// Background music pauses here; onResume plays it on if it was playing.
		mMusicPaused = m_MainSound.isPlaying();
		if (mMusicPaused)
			m_MainSound.pause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Music restarts only when onPause found it playing, so a player that was stopped or never
		// started stays silent.
		CCDirector.sharedDirector().resume();
		if (mMusicPaused)
			m_MainSound.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Actions and textures are cleared and the director ended before the players are released;
		// writeGameInfo then saves settings and level times.
		CCActionManager.sharedManager().removeAllActions();
		CCTextureCache.sharedTextureCache().removeAllTextures();
		CCDirector.sharedDirector().end();
		
		m_MainSound.stop();
		m_MainSound.release();
		m_cutSound.release();
		m_missSound.release();
		m_selSound.release();
		
		writeGameInfo();
	}
	
	/**
	 * Reads the display size in pixels and derives both scale rates from it; it must run before
	 * any layer is constructed.
	 */
	private void getScaledCoordinate() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		camera_width = dm.widthPixels;
		camera_height = dm.heightPixels;
		scaled_width = camera_width / GameConfig.CAMERA_WIDTH;
		scaled_height = camera_height / GameConfig.CAMERA_HEIGHT;
	}
	
	/**
	 * Creates the four players from raw resources through the director's activity context, then
	 * loads saved state and rewinds the logo frame counter.
	 */
	private void initValue() {
		// The players of an earlier start are released before they are replaced.
		if (m_MainSound != null) {
			m_MainSound.release();
			m_cutSound.release();
			m_missSound.release();
			m_selSound.release();
		}
		m_MainSound = MediaPlayer.create(CCDirector.sharedDirector().getActivity().getApplicationContext(),
                R.raw.bg);
        m_cutSound = MediaPlayer.create(CCDirector.sharedDirector().getActivity().getApplicationContext(),
                R.raw.cut);
        m_missSound = MediaPlayer.create(CCDirector.sharedDirector().getActivity().getApplicationContext(),
                R.raw.miss);
        m_selSound = MediaPlayer.create(CCDirector.sharedDirector().getActivity().getApplicationContext(),
                R.raw.sel);
        
        readGameInfo();
        
        m_nTick = 0;
	}

	/**
	 * Keys are "sound", "music" and "level1" to "level40", the same keys writeGameInfo uses. A
	 * missing sound or music key reads as 1 (on), and a missing level key reads as 0, which the
	 * other layers treat as no recorded time. Index 0 of level_result is not read or written here.
	 */
	private void readGameInfo() {
		SharedPreferences prefs = getSharedPreferences("GameInfo", Context.MODE_PRIVATE);
		GameConfig.sound_state = prefs.getInt("sound", 1);			//	default value
		GameConfig.music_state = prefs.getInt("music", 1);
		
		for (int i = 1; i <= 40; i++) {
			GameConfig.level_result[i] = prefs.getInt("level" + String.format("%d", i), 0);
		}
	}
	
	/**
	 * Static so that any layer can save; it reaches the preferences through the director's
	 * activity. commit writes synchronously before returning. It is called after a new best time,
	 * from the home button and from onDestroy.
	 */
	public static void writeGameInfo() {
		SharedPreferences prefs =CCDirector.sharedDirector().getActivity().getSharedPreferences("GameInfo", Context.MODE_PRIVATE); 
		SharedPreferences.Editor edit = prefs.edit(); 
		edit.putInt("sound", GameConfig.sound_state);  
		edit.putInt("music", GameConfig.music_state);  
		for (int i = 1; i <= 40; i++) {
			edit.putInt("level" + String.format("%d", i), GameConfig.level_result[i]);
		}
		edit.commit();
	}
	
    /**
     * ThumbLayer tags the check mark of grid slot i with i + kTagCheck, so slots 0 to 9 use tags 3
     * to 12.
     */
    public final static int kTagCheck = 3;
	public final static int kTagStar = 100;
	
	/**
	 * One level: the shape model and its sprite, five stars that bounce inside it, and a time bar.
	 * Two schedules drive it, moveStar every 0.05 s and timeCount every second; the touch
	 * callbacks cut the shape, and gameFail or gameSuccess end the level and schedule the result
	 * alert.
	 */
	static class PlayLayer extends CCLayer {
        
		private final int STAR_NUM = 5;
		private final int STAR_SPEED = 5;
		private final float STAR_MOVE_INTERVAL = 0.05f;
        /**
         * Seconds on the time bar; each miss takes 20 of them.
         */
        private final static int TOTAL_TIME = 60;
        
        private final int STAR_SMALL_NUM = 3;
		private final float STAR_SMALL_SCALE = 0.85f;
		
        /**
         * Current shape, replaced by the kept piece after each cut; the stars, the touches and the
         * cut checks all test against it.
         */
        private Engine model;
        private CCSprite shapeSprite;
        private CCSprite processSprite;
        private CCSprite[] starSprite;
        private Star[] star;
        /**
         * Pixels per move tick. It is an int, so star_speed *= k_power truncates: with k_power 1.0
         * it stays 5, with 0.99 it goes 5, 4, 3, 2, 1, 0.
         */
        private int star_speed = STAR_SPEED;
        /**
         * 1.0 while the shape is large; splitDone sets 0.99 once it is small enough, which both
         * slows the stars to a stop and makes alertDone report the level as completed.
         */
        private float k_power = 1.0f;
        private int game_time = 0;
        private int miss_num = 0;
        /**
         * Unscaled content width of the bar sprite, the full length that timeCount shortens.
         */
        private int process_width = 0;
        /**
         * Set by gameFail and gameSuccess; both touch handlers then return at once.
         */
        private boolean game_finished = false;
        
        /**
         * The level picture scaled to the screen; modelShape clips it to each shape outline.
         * processBitmap is the scaled bar image that timeCount draws clipped.
         */
        private Bitmap originBitmap;
        private Bitmap processBitmap;
        private int cut_num = 0;
        
        /**
         * Start and latest point of the current slash in GL coordinates; splitImage uses their
         * direction to throw the dropped piece.
         */
        private CGPoint touch_begin;
        private CGPoint touch_end;
        /**
         * True while a slash that began outside the shape has not yet cut; only then does
         * ccTouchesMoved act.
         */
        private boolean touch_outside = false;
        
        /**
         * 1-based level number, used as the index into GameConfig.level_result.
         */
        private int model_index;
        
        /**
         * idx is the 1-based level number: it picks the picture asset "Isplash_<idx>.png", and
         * Engine receives idx - 1.
         */
        public PlayLayer(int idx) {
        	CCSprite bgSprite = CCSprite.sprite("slash/gfx/bg_1.jpg");
    		bgSprite.setScaleX(scaled_width);		
    		bgSprite.setScaleY(scaled_height);
    		bgSprite.setPosition(camera_width/2, camera_height/2);
            addChild(bgSprite, -1);
            
            String shapeName = String.format("slash/gfx/Isplash_%d.png", idx);
            try {
            	// If either asset fails to open, the stack trace is printed and construction goes
            	// on.
            	originBitmap = BitmapFactory.decodeStream(CCDirector.sharedDirector().getActivity().getAssets().open(shapeName));
            	originBitmap = Bitmap.createScaledBitmap(originBitmap, (int)(originBitmap.getWidth() * scaled_width), (int)(originBitmap.getHeight() * scaled_height), false);
            	
            	processBitmap = BitmapFactory.decodeStream(CCDirector.sharedDirector().getActivity().getAssets().open("slash/gfx/process.png"));
            	processBitmap = Bitmap.createScaledBitmap(processBitmap, (int)(processBitmap.getWidth() * scaled_width), (int)(processBitmap.getHeight() * scaled_height), false);
			} catch (IOException e) {
				e.printStackTrace();
			}
            model = new Engine(idx - 1);
            
            // The shape sprite starts as the picture clipped to the whole model, centred on
            // screen.
            Bitmap shapeBitmap = modelShape(model);
            shapeSprite = CCSprite.sprite(shapeBitmap);
            shapeSprite.setPosition(camera_width / 2, camera_height / 2);
            addChild(shapeSprite, 0);

            processSprite = CCSprite.sprite("slash/gfx/process.png");
            processSprite.setScaleX(scaled_width);
            processSprite.setScaleY(scaled_height);
            // The time bar sits near the top, at 29/30 of the screen height.
            processSprite.setPosition(camera_width / 2, camera_height * 29 / 30);
            addChild(processSprite, 1);
            process_width = (int)processSprite.getContentSize().getWidth();
            
            starSprite = new CCSprite[STAR_NUM];
            star = new Star[STAR_NUM];
            
            for (int i = 0; i < STAR_NUM; i++) {
            	star[i] = new Star();
            }
            
            // Registers the layer for the ccTouches callbacks below.
            isTouchEnabled_ = true;
            
            model_index = idx;
            // Stars are placed before the schedules start, since moveStar reads every starSprite
            // and star entry.
            loadStar();
            // cocos2d calls scheduled selectors by name, so these strings must match the public
            // method names exactly; the same holds for menu item selectors.
            schedule("moveStar", STAR_MOVE_INTERVAL);
            schedule("timeCount", 1.0f);
            
            // The settings are read only here, so a change made in SettingLayer takes effect from
            // the next level built.
            if (GameConfig.music_state == 1)							// if the state of music setting option is true
            	loadSound();
            if (GameConfig.sound_state == 1)							// if the state of sound setting option is true
            	loadOtherSound();
        }

        /**
         * Rejection sampling: for each of the five stars in turn, random screen points are drawn
         * until one lies inside the shape. A random heading is then retried until a point one
         * STAR_SPEED step along it is also inside, and the star starts at that point, spinning one
         * full turn per second.
         */
        public void loadStar() {
            CGPoint pt;
            int star_count = 0;
            while (star_count < STAR_NUM){
            	float x = (float) (Math.random() * camera_width);
            	float y = (float) (Math.random() * camera_height);
            	pt = CGPoint.ccp(x, y);
            	if (model.isContainPoint(pt)) {
            		starSprite[star_count] = CCSprite.sprite("slash/gfx/ball.png");
            		starSprite[star_count].setScaleX(scaled_width * STAR_SMALL_SCALE);
            		starSprite[star_count].setScaleY(scaled_width * STAR_SMALL_SCALE);
            		
            		// Stars 0 to 2 get the uniform scale STAR_SMALL_SCALE from setScale.
            		if (star_count < STAR_SMALL_NUM) {
                		starSprite[star_count].setScale(STAR_SMALL_SCALE);
            		}
            		
            		addChild(starSprite[star_count], 2);
            		// The collision radius is half the texture's unscaled width.
            		star[star_count].radius = starSprite[star_count].getContentSize().getWidth() / 2;
                	
                	do {
                		float angle = (float) (Math.random() * 2 * Math.PI);
                    	star[star_count].cosA = (float) Math.cos(angle);
                    	star[star_count].sinA = (float) Math.sin(angle);
                    	
                    	star[star_count].pos = CGPoint.ccp(pt.x + star[star_count].cosA * STAR_SPEED, pt.y + star[star_count].sinA * STAR_SPEED);
                	}while (!model.isContainPoint(star[star_count].pos));
                	
                	starSprite[star_count].setPosition(star[star_count].pos.x, star[star_count].pos.y);
                	CCIntervalAction rotateAction = CCRotateBy.action(1.0f, 360);
                	CCAction repeat = CCRepeatForever.action(rotateAction);
                	
                	starSprite[star_count].runAction(repeat);
                	
                	star_count++;
            	}
            }
        }

        /**
         * On each tick, each star steps star_speed along its heading. The probe segment runs from
         * the old centre to the new centre plus one radius, so the star turns when its edge would
         * cross a wall. On a hit, the star stays put for that tick and only its heading changes.
         */
        public void moveStar(float tm) {
        	// After k_power becomes 0.99, the int speed reaches 0 on the fifth tick, about 0.25 s
        	// later, and gameSuccess runs once because moveStar unschedules itself first.
        	star_speed *= k_power;
        	
        	if (star_speed < 0.1f) {
        		unschedule("moveStar");
        		gameSuccess();
        	} else {
        		for (int idx = 0; idx < STAR_NUM; idx++) {
            		CGPoint old = CGPoint.ccp(starSprite[idx].getPosition().x, starSprite[idx].getPosition().y);
            		CGPoint pos = CGPoint.ccp(starSprite[idx].getPosition().x + star[idx].cosA * star_speed, starSprite[idx].getPosition().y + star[idx].sinA * star_speed);
            		
            		CGPoint starPos = CGPoint.ccp(pos.x + star[idx].cosA * star[idx].radius, pos.y + star[idx].sinA * star[idx].radius);
            		LINE_ELEMENT line = new LINE_ELEMENT(old, starPos);
            		LINE_ELEMENT[] wall_l = new LINE_ELEMENT[1];
            		
            		// wall_l is an out-parameter that receives the crossed wall; a zero point back
            		// is taken as no wall crossed.
            		CGPoint pt = model.getFirstIntersectPos(line, wall_l);
                	
                	if (CGPoint.equalToPoint(pt, CGPoint.zero())){
                		starSprite[idx].setPosition(pos.x, pos.y);
                	} else {
                		//	Calculate the reflect angle
                		float d_sp = (wall_l[0].sp.x - old.x) * (wall_l[0].sp.x - old.x) + (wall_l[0].sp.y - old.y) * (wall_l[0].sp.y - old.y);
                		float d_ep = (wall_l[0].ep.x - old.x) * (wall_l[0].ep.x - old.x) + (wall_l[0].ep.y - old.y) * (wall_l[0].ep.y - old.y);
                		
                		float angleWall;
                		// The wall angle always takes the endpoint farther from the old centre as
                		// the first argument, so its direction follows the geometry and not the
                		// order in which the wall's points were stored.
                		if (d_sp > d_ep) {
                			angleWall = model.getAngleFromTwoPoint(wall_l[0].sp, wall_l[0].ep);
                		} else {
                			angleWall = model.getAngleFromTwoPoint(wall_l[0].ep, wall_l[0].sp);
                		}
                		
                		float angleMove = model.getAngleFromTwoPoint(old, pos);
                		// The new heading is 2 × wall angle − move angle + π; it replaces cosA and
                		// sinA, and the next tick moves along it.
                		float angleOut = (float) (2.0f * angleWall - angleMove + Math.PI);
                		
                		float cosC = (float) Math.cos(angleOut);
                		float sinC = (float) Math.sin(angleOut);
                		
                		star[idx].cosA = cosC;
                		star[idx].sinA = sinC;
                	}
            	}	        		
        	}
        }
        
        /**
         * Runs once a second. Each miss costs 20 seconds, so the level fails when game_time + 20 ×
         * miss_num reaches 60, for example with two misses by second 20. Every star then bursts
         * into a fire emitter.
         */
        public void timeCount(float time) {
        	game_time++;
        	
        	if (game_time + miss_num * 20 >= TOTAL_TIME) {
            	for (int idx = 0; idx < STAR_NUM; idx++) {
            		//  blow up
            		CCParticleSystem emitter = CCParticleFire.node_2();
                 	emitter.setPosition(starSprite[idx].getPosition().x, starSprite[idx].getPosition().y);
                 	addChild(emitter);
                 	emitter.setTexture( CCTextureCache.sharedTextureCache().addImage("slash/gfx/fire.png"));
            	}
        		
        		unschedule("timeCount");
        		gameFail();
        	}
        	
            // The remaining bar length uses int arithmetic: with a 300-pixel bar, 10 s gone and
            // one miss, 300 × (60 − 10 − 20) / 60 = 150. A negative result is clamped to 0 below.
            float w = process_width * (TOTAL_TIME - game_time - miss_num * 20) / TOTAL_TIME;
            
            if (w < 0.0f) {
            	w = 0.0f;
            }
            
            // A new bar texture is built each second: a transparent bitmap the size of the bar,
            // clipped to width w, with the bar image drawn into it from the left.
            Bitmap image = Bitmap.createBitmap((int)processSprite.getContentSize().getWidth(), (int)processSprite.getContentSize().getHeight(), Bitmap.Config.ARGB_8888);
    		Canvas canvas = new Canvas(image);
    		canvas.clipRect(0.0f, 0.0f, w, image.getHeight());
    		canvas.drawBitmap(processBitmap, 0, 0, null);
    		
    		CCTexture2D tex = new CCTexture2D();
    		tex.initWithImage(image);
    		
    		// update the texture
    		processSprite.setTexture(tex);
        }
        
        /**
         * Stops both schedules, blocks further touches and shows the alert a second later through
         * alertDone.
         */
        public void gameFail() {
        	unschedule("timeCount");
        	unschedule("moveStar");
        	
        	game_finished = true;
        	
        	schedule("alertDone", 1.0f);
        }
        
        /**
         * A level_result of 0 means no time is recorded, so the first finish always stores its
         * time; after that, only a smaller time replaces it (18 over 25, say) and is saved at
         * once. game_time here is the value frozen when splitDone stopped the clock.
         */
        public void gameSuccess() {
        	if (game_time < GameConfig.level_result[model_index] || GameConfig.level_result[model_index] == 0) {
        		GameConfig.level_result[model_index] = game_time;
        		writeGameInfo();
        	}
        	
        	game_finished = true;
        	
        	schedule("alertDone", 1.0f);
        }
        
        /**
         * Runs once, because it unschedules itself on the first call. The result is 1 only when
         * k_power was lowered, that is, when the shape was cut small enough. The cut rate counts
         * misses as slashes: 3 cuts and 1 miss give 4 slashes and 75.
         */
        public void alertDone(float time) {
        	unschedule("alertDone");
        	AlertLayer alert = new AlertLayer();
        	
        	int result = 0;
        	if (k_power == 1.0f) {
        		result = 0;		//	Incompleted
        	} else {
        		result = 1;		//	Completed
        	}
        	
        	int cutPercent = 0;
        	if (cut_num + miss_num == 0) {
        		cutPercent = 0;
        	} else {
        		cutPercent = (int)((float)cut_num / (cut_num + miss_num) * 100);
        	}
        	alert.setResult(result, game_time, cut_num + miss_num, cutPercent, model_index);
        	addChild(alert, 2);
        	alert.setPosition(0, 0);
        }
        
        /**
         * Converts the touch to GL coordinates (origin at the bottom left) and arms a slash only
         * when it starts outside the shape; a touch inside leaves touch_outside false, so the drag
         * is ignored.
         */
        @Override
        public boolean ccTouchesBegan(MotionEvent event) {
        	if (game_finished) {
        		return true;
        	}
        	
        	CGPoint touchPoint = CGPoint.ccp(event.getX(), event.getY());	
     		touchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(touchPoint.x, touchPoint.y));
     		
     		if (model.isContainPoint(touchPoint)) {
     			touch_outside = false;
     		} else {
     			touch_outside = true;
     		}
     		
     		if (touch_outside) {
     			touch_begin = touchPoint;
     		}

        	return true;
        }
        
        /**
         * Each move event tests a segment from the slash start to the current point. The star
         * check runs before the split check, and a successful split clears touch_outside, so the
         * rest of the drag does nothing until a new touch starts outside.
         */
        @Override
        public boolean ccTouchesMoved(MotionEvent event) {
        	
        	if (game_finished) {
        		return false;
        	}
        	
        	if (!touch_outside) {
        		return false;
        	}
        	
        	CGPoint touchPoint = CGPoint.ccp(event.getX(), event.getY());	
     		touchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(touchPoint.x, touchPoint.y));
     		
     		LINE_ELEMENT cut_line = new LINE_ELEMENT(touch_begin, touchPoint);
     		
     		if (model.isContainPoint(touchPoint)) {
    	    	// This check runs only once the finger is inside the shape. Each star is stood in
    	    	// for by a segment through its centre along its heading, two radii long. If the
    	    	// cut line crosses it between the values getMinXLine and getMaxXLine return for the
    	    	// cut line, ends included (a vertical cut has one x), the star is hit and the level
    	    	// fails.
    	    	for (int idx = 0; idx < STAR_NUM; idx++) {
    	    		CGPoint pos1 = CGPoint.ccp(starSprite[idx].getPosition().x + star[idx].cosA * star[idx].radius, starSprite[idx].getPosition().y + star[idx].sinA * star[idx].radius);
    	    		CGPoint pos2 = CGPoint.ccp(starSprite[idx].getPosition().x - star[idx].cosA * star[idx].radius, starSprite[idx].getPosition().y - star[idx].sinA * star[idx].radius);
    	    		LINE_ELEMENT starLine = new LINE_ELEMENT(pos1, pos2);

    	    		CGPoint inter_pos = model.getIntersectPos(cut_line, starLine);
    	    		if (CGPoint.equalToPoint(CGPoint.zero(), inter_pos)) {
    	    			continue;
    	    		}

    	    		if (inter_pos.x >= model.getMinXLine(cut_line) && inter_pos.x <= model.getMaxXLine(cut_line)) {
    	    			CCParticleSystem emitter = CCParticleFire.node_2();
    	    			emitter.setPosition(starSprite[idx].getPosition().x, starSprite[idx].getPosition().y);
    	    			addChild(emitter, 2);
    	    			emitter.setTexture( CCTextureCache.sharedTextureCache().addImage("slash/gfx/fire.png"));

    	    			//	Failed
    	    			gameFail();
    	    		}
    	    	}
     		}
     		
     		// touch_end must be set before splitDone, which passes it on to splitImage as the
     		// throw direction.
     		touch_end = touchPoint;
     		if (splitDone(cut_line)) {
     			touch_outside = false;
     		}
     		
    		return false;
        }
	    
	    /**
	     * splitByLine fills the one-element arrays with the two pieces and returns whether the
	     * line split the shape; a false result means no cut yet, and the slash stays armed for the
	     * next move event.
	     */
	    private boolean splitDone(LINE_ELEMENT cut_line) {
    		Engine newModel[] = new Engine[1];
    		Engine cutModel[] = new Engine[1];
    		
    		//	check if the modelShape was splited or not
			boolean split = model.splitByLine(cut_line, newModel, cutModel);
    		if (split) {
    			//	check if there is star on both modelShape or not
        		boolean hasStar1 = false;
        		Engine keptModel = new Engine();
        		Engine droppedModel = new Engine();
        		for (int idx = 0; idx < STAR_NUM; idx++) {
        			if (newModel[0].isContainPoint(CGPoint.ccp(starSprite[idx].getPosition().x, starSprite[idx].getPosition().y))) {
        				hasStar1 = true;
        				break;
        			}
        		}
        		
        		boolean hasStar2 = false;
        		for (int idx = 0; idx < STAR_NUM; idx++) {
        			if (cutModel[0].isContainPoint(CGPoint.ccp(starSprite[idx].getPosition().x, starSprite[idx].getPosition().y))) {
        				hasStar2 = true;
        				break;
        			}
        		}
        		
        		// Stars on both sides count as a miss: the shape stays as it was and the slash
        		// ends.
        		if (hasStar1 && hasStar2) {
        			//	Missed
        			miss_num++;
        			if (GameConfig.sound_state == 1) {
        				playMissSound();
        			}
        			
        			touch_outside = false;
        			
        			//	Show miss effect
        			CCAction action = CCSequence.actions(CCMoveBy.action_3(0.1f, CGPoint.ccp(-50.0f, 0.0f)),
        											CCMoveBy.action_3(0.1f, CGPoint.ccp(100.0f, 0.0f)),
        											CCMoveBy.action_3(0.1f, CGPoint.ccp(-75.0f, 0.0f)),
        											CCMoveBy.action_3(0.1f, CGPoint.ccp(50.0f, 0.0f)),
        											CCMoveBy.action_3(0.1f, CGPoint.ccp(-25.0f, 0.0f)));
        			// The five moves sum to 0 (−50 + 100 − 75 + 50 − 25), so the shape shakes for
        			// 0.5 s and ends where it started.
        			shapeSprite.runAction(action);

        			return false;
        		} else {
        			// The piece holding stars is kept and the other is dropped. When neither piece
        			// holds a star, newModel is kept.
        			if (!hasStar2) {
        				keptModel = newModel[0];
        				droppedModel = cutModel[0];
        			} else {
        				keptModel = cutModel[0];
        				droppedModel = newModel[0];
        			}
        			
            		splitImage(keptModel, droppedModel);
            		cut_num++;
            		
            		if (GameConfig.sound_state == 1) {
            			//	cutting sound
            			playCutSound();
            		}
            		
            		// The kept piece becomes the model for later cuts, star bounces and touch
            		// tests.
            		model = keptModel;
    				CGSize winSize = CCDirector.sharedDirector().winSize();
    				CGRect boundRect = model.boundRect();
    
    				//	check whether the shape is small enough or not
    				if (boundRect.size.width <= winSize.width / 2.0f && boundRect.size.height <= winSize.height / 2.0f) {
    					// Once the kept piece fits within half the window each way, the clock
    					// stops with game_time as the final time and the stars begin to slow;
    					// moveStar calls gameSuccess when they stop.
    					k_power = 0.99f;
    					
    					unschedule("timeCount");
    				}
    				
            		return true;
        		}
    		}
    		
    		return false;
    	}
    	
    	/**
    	 * Redraws the shape sprite from the kept piece and makes a sprite from the dropped piece.
    	 * The new sprite is centred like the shape sprite, so the two line up, and it then drifts
    	 * in the slash direction and fades.
    	 */
    	private void splitImage(Engine keptModel, Engine droppedModel) {
    		Bitmap image1 = modelShape(keptModel);
    		Bitmap image2 = modelShape(droppedModel);
    		
    		CCTexture2D tex1 = new CCTexture2D();		
    		tex1.initWithImage(image1);
    		shapeSprite.setTexture(tex1);
    		
    		CCTexture2D tex2 = new CCTexture2D();
    		tex2.initWithImage(image2);
    		
    		ActionSprite delSprite = new ActionSprite(tex2);
    		LINE_ELEMENT move_line = new LINE_ELEMENT(touch_begin, touch_end);
    		delSprite.setMoveLine(move_line);
    		delSprite.setPosition(camera_width / 2, camera_height / 2);
    		addChild(delSprite);
    		delSprite.startAction();
    	}
    	
    	/**
    	 * Returns a bitmap the size of originBitmap, transparent outside the model's path and
    	 * showing the picture inside it.
    	 */
    	private Bitmap modelShape(Engine model) {
    		Bitmap image = Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(), Bitmap.Config.ARGB_8888);
    		Canvas canvas = new Canvas(image);
    		Path path = model.getPath();
    		
    		canvas.clipPath(path);
    		canvas.drawBitmap(originBitmap, 0, 0, null);
    		
    		return image;
    	}
    	
        private void loadSound() {            
        	playMainSound();
        }
        
        private void loadOtherSound() {
        }
        
        private void playMissSound() {
        	m_missSound.start();
        }
        
        private void playCutSound() {
        	m_cutSound.start();
        }
        
        private void playMainSound() {
        	// The player may have been stopped (ThumbLayer): stop and prepare it again.
        	try {
        		m_MainSound.stop();
        		m_MainSound.prepare();
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
        	m_MainSound.start();
        	m_MainSound.setLooping(true);
        }
    }
	
	/**
	 * Start screen with play, settings and home buttons; each selector string names a public
	 * method of this class.
	 */
	static class MainMenuLayer extends CCLayer {
		private CCMenuItemImage btnHome;
		
		public MainMenuLayer() {
	    	CCSprite bgSprite = CCSprite.sprite("slash/gfx/start_bg.jpg");
	    	bgSprite.setScaleX(scaled_width);
	    	bgSprite.setScaleY(scaled_height);
	    	bgSprite.setPosition(camera_width/2, camera_height/2);
	        addChild(bgSprite, -1);
	        
	        CCMenuItem item_setting = CCMenuItemImage.item( "slash/gfx/option.png", "slash/gfx/option.png", this, "setting" );
	        item_setting.setScaleX(scaled_width);
	        item_setting.setScaleY(scaled_height);
	
	        CCMenuItem item_play = CCMenuItemImage.item( "slash/gfx/play.png", "slash/gfx/play.png", this, "play" );
	        item_play.setScaleX(scaled_width);
	        item_play.setScaleY(scaled_height);
	
	        btnHome = CCMenuItemImage.item("BT_Home_01.png", "BT_Home_02.png", this, "actionHome");
	        btnHome.setScaleX(scaled_width);
	        btnHome.setScaleY(scaled_height);
	        // The home button sits at (290, 445) multiplied by the scale rates.
	        btnHome.setPosition(290 * scaled_width, 445 * scaled_height);
	        
	        CCMenu menu = CCMenu.menu(item_setting, item_play, btnHome);
	        menu.setPosition(0, 0);
	        item_play.setPosition(camera_width/2, camera_height * 2/3);
	        item_setting.setPosition(camera_width/2, camera_height/3);

	        addChild(menu, 0);
	    }
		
		/**
		 * Saves the game data and tears the director down as onDestroy does, then System.exit ends
		 * the whole process.
		 */
		public void actionHome() {
			writeGameInfo();
			CCActionManager.sharedManager().removeAllActions();
			CCTextureCache.sharedTextureCache().removeAllTextures();
			CCDirector.sharedDirector().end();
			
			System.exit(0);
		}
	
	    /**
	     * Opens the level grid at part 0, which shows levels 1 to 10.
	     */
	    public void play() {
	    	m_selSound.start();
	        CCScene scene = CCScene.node_2();
	        scene.addChild(new ThumbLayer(0), 0);
	        CCDirector.sharedDirector().replaceScene(newScene(TRANSITION_DURATION, scene));
	    }
	
	    public void setting() {
	    	m_selSound.start();
	        CCScene scene = CCScene.node_2();
	        scene.addChild(new SettingLayer(), 0);
	        CCDirector.sharedDirector().replaceScene(newScene(TRANSITION_DURATION, scene));
	    }
	}
	
	/**
	 * Two on/off toggles, for sound effects and for music, stored in GameConfig as 1 or 0.
	 */
	static class SettingLayer extends CCLayer {
		CCMenuItem sound_on;
		CCMenuItem sound_off;
		CCMenuItemToggle item_sound;
		CCMenuItem music_on;
		CCMenuItem music_off;
		CCMenuItemToggle item_music;

		public SettingLayer() {

	    	CCSprite settingBg = CCSprite.sprite("slash/gfx/option_bg.png");
	    	settingBg.setScaleX(scaled_width);
	    	settingBg.setScaleY(scaled_height);
	        addChild(settingBg, -1);
	        settingBg.setPosition(camera_width/2, camera_height/2);
	        
	        CCMenuItemImage soundLetter = CCMenuItemImage.item("slash/gfx/sound.png", "slash/gfx/sound.png");
	        CCMenuItemImage musicLetter = CCMenuItemImage.item("slash/gfx/music.png", "slash/gfx/music.png");
	        soundLetter.setScaleX(scaled_width);
	        soundLetter.setScaleY(scaled_height);
	        
	        musicLetter.setScaleX(scaled_width);
	        musicLetter.setScaleY(scaled_height);
	        
	        CCMenuItemImage item_back = CCMenuItemImage.item( "slash/gfx/back.png", "slash/gfx/back.png", this, "back" );
	        item_back.setScaleX(scaled_width);
		    item_back.setScaleY(scaled_height);
	        
	        sound_on = CCMenuItemImage.item("slash/gfx/on.png", "slash/gfx/on.png");
	        sound_on.setScaleX(scaled_width);
	        sound_on.setScaleY(scaled_height);	        
	        sound_off = CCMenuItemImage.item("slash/gfx/off.png", "slash/gfx/off.png");
	        sound_off.setScaleX(scaled_width);
	        sound_off.setScaleY(scaled_height);	        
	        // A toggle first shows its first item, so the items are ordered to show the current
	        // state; each press then shows the other item while sound() flips the value.
	        if (GameConfig.sound_state == 1) {
	        	item_sound = CCMenuItemToggle.item(this, "sound",  
        			sound_on,  
        			sound_off);
	        } else {
	        	item_sound = CCMenuItemToggle.item(this, "sound",  
	        			sound_off,  
	        			sound_on);
	        }

	        music_on = CCMenuItemImage.item("slash/gfx/on.png", "slash/gfx/on.png");
	        music_on.setScaleX(scaled_width);
	        music_on.setScaleY(scaled_height);	        
	        music_off = CCMenuItemImage.item("slash/gfx/off.png", "slash/gfx/off.png");
	        music_off.setScaleX(scaled_width);
	        music_off.setScaleY(scaled_height);	        
	        if (GameConfig.music_state == 1) {
	        	item_music = CCMenuItemToggle.item(this, "music",  
        			music_on,  
        			music_off);
	        } else {
	        	item_music = CCMenuItemToggle.item(this, "music",  
	        			music_off,  
	        			music_on);
	        }
	        
	        CCMenu menu = CCMenu.menu(soundLetter, musicLetter, item_sound, item_music, item_back);
	        menu.setPosition(0, 0);
	        soundLetter.setPosition(camera_width/3, camera_height * 3/4);
	        musicLetter.setPosition(camera_width/3, camera_height/2);
	        item_sound.setPosition(camera_width * 2/3, camera_height * 3/4);
	        item_music.setPosition(camera_width * 2/3, camera_height/2);
	        item_back.setPosition(camera_width/2, camera_height/4);

	        addChild(menu, 0);
	    }
	    
	    /**
	     * Flips between 1 and 0. The value lives only in GameConfig until writeGameInfo runs.
	     */
	    public void sound() {
	    	m_selSound.start();
	    	if (GameConfig.sound_state == 1) {
        		GameConfig.sound_state = 0;
        	} else {
        		GameConfig.sound_state = 1;
        	}
	    }
	    
	    public void music() {
	    	m_selSound.start();
	    	if (GameConfig.music_state == 1) {
        		GameConfig.music_state = 0;
        	} else {
        		GameConfig.music_state = 1;
        	}
	    }
	    
	    public void back() {
	    	m_selSound.start();
	    	CCScene scene = CCScene.node_2();
	        scene.addChild(new MainMenuLayer(), 0);
	        CCDirector.sharedDirector().replaceScene(newScene(TRANSITION_DURATION, scene));
	    }
	}
	
	/**
	 * Level grid: four parts of ten levels, where part p shows levels 10p + 1 to 10p + 10, with
	 * back and next buttons to change part.
	 */
	static class ThumbLayer extends CCLayer {
		CCMenuItemImage[] thumbImage;
	    CCMenuItemToggle[] item_thumb;
	    CCMenuItemImage backImage;
	    CCMenuItemImage nextImage;
	    CCMenu menu;
	    private CCMenuItemImage btnHome;
	    /**
	     * Scene that a thumbnail selector fills with the chosen PlayLayer and hands to the
	     * director.
	     */
	    CCScene scene = CCScene.node_2();
	    int part_index = 0;
	    
	    public ThumbLayer(int nPart) {
	    	// The menu music stops here; playMainSound in PlayLayer prepares it and starts it
	    	// again.
	    	if(m_MainSound.isPlaying()) {
    			m_MainSound.stop();
	    	}
	    	
	    	CCSprite bgSprite = CCSprite.sprite("slash/gfx/thumb_bg.png");
	    	bgSprite.setScaleX(scaled_width);
	    	bgSprite.setScaleY(scaled_height);
	    	bgSprite.setPosition(camera_width/2, camera_height/2);
	        addChild(bgSprite, -1);
	        
	        loadThumbnailWithSetPart(nPart);
	    }
	    
	    /**
	     * Rebuilds the page for one part. It is called again on the same layer by backProc and
	     * nextProc, so check marks under the same tags and the previous menu are removed first.
	     */
	    public void loadThumbnailWithSetPart(int part) {
	    	thumbImage = new CCMenuItemImage[10];
	    	item_thumb = new CCMenuItemToggle[10];
	    	float total_height = camera_height;
	    	
			for (int i = 0; i < 10; i++) {
				// Slot i calls thumbProc_idx_(i + 1) by name.
				String thumbProc_idx = String.format("thumbProc_idx_%d", i + 1);
				String splashName = String.format("slash/gfx/Isplash_%d_thumb.png",part * 10 + i + 1);
				
				thumbImage[i] = CCMenuItemImage.item(splashName, splashName, this, thumbProc_idx);
				// Three per row, from the top down: slot 4 lands in row 1, column 1 at (w/2,
				// 3h/5), and slot 9 in row 3, column 0 at (w/4, h/5).
				int row = i / 3;
				int col = i % 3;
				thumbImage[i].setScaleX(scaled_width);
				thumbImage[i].setScaleY(scaled_height);
				thumbImage[i].setPosition(camera_width * (col + 1) / 4, total_height - camera_height * (row + 1) / 5);
				
				CCSprite check = CCSprite.sprite("slash/gfx/check.png");
				check.setScaleX(scaled_width);
				check.setScaleY(scaled_height);
				check.setPosition(thumbImage[i].getPosition().x, thumbImage[i].getPosition().y);
				
				// A slot gets a check mark, under tag i + kTagCheck, only when its level has a
				// recorded time.
				if (GameConfig.level_result[part * 10 +  i + 1] == 0) {
					if (check.getVisible()) {
						removeChildByTag(i+kTagCheck , true);
					}
				} else {
					removeChildByTag(i+kTagCheck , true);
					addChild(check, 1, i+kTagCheck);
				}
			}
			
			// Part 0 gets no back selector and part 3 no next selector, which keeps part_index
			// within 0 to 3.
			if (part == 0) {
				backImage = CCMenuItemImage.item("slash/gfx/back_part_disable.png", "slash/gfx/back_part_disable.png");
				nextImage = CCMenuItemImage.item("slash/gfx/next_part_enable.png", "slash/gfx/next_part_enable.png", this, "nextProc");
			} else if (part == 3) {
				backImage = CCMenuItemImage.item("slash/gfx/back_part_enable.png", "slash/gfx/back_part_enable.png", this, "backProc");
				nextImage = CCMenuItemImage.item("slash/gfx/next_part_disable.png", "slash/gfx/next_part_disable.png");
			} else {
				backImage = CCMenuItemImage.item("slash/gfx/back_part_enable.png", "slash/gfx/back_part_enable.png", this, "backProc");
				nextImage = CCMenuItemImage.item("slash/gfx/next_part_enable.png", "slash/gfx/next_part_enable.png", this, "nextProc");
			}
			backImage.setScaleX(scaled_width);
			backImage.setScaleY(scaled_height);
			nextImage.setScaleX(scaled_width);
			nextImage.setScaleY(scaled_height);
			backImage.setPosition(camera_width / 2, camera_height / 5);
			nextImage.setPosition(camera_width * 3/4, camera_height / 5);
			
			btnHome = CCMenuItemImage.item("BT_Home_01.png", "BT_Home_02.png", this, "actionHome");
	        btnHome.setScaleX(scaled_width);
	        btnHome.setScaleY(scaled_height);
	        btnHome.setPosition(290 * scaled_width, 445 * scaled_height);
			
			removeChild(menu, true);
			menu = CCMenu.menu(thumbImage[0], thumbImage[1], thumbImage[2], thumbImage[3], thumbImage[4],
					thumbImage[5], thumbImage[6], thumbImage[7], thumbImage[8], thumbImage[9], backImage, nextImage, btnHome);
			menu.setPosition(0, 0);
			addChild(menu, 0);
			
			part_index = part;
	    }
	    
	    public void actionHome() {
	        CCScene scene = CCScene.node_2();
	        scene.addChild(new MainMenuLayer(), 0);
	        CCDirector.sharedDirector().replaceScene(newScene(TRANSITION_DURATION, scene));
		}

	    public void backProc() {
	    	loadThumbnailWithSetPart(part_index - 1);
	    }
	    
	    public void nextProc() {
	    	loadThumbnailWithSetPart(part_index + 1);
	    }
	    
	    /**
	     * Level number is part_index × 10 + slot: part 2, slot 7 gives level 27.
	     */
	    public void thumbProc_idx_1() {
	    	scene.addChild(new PlayLayer(part_index * 10 + 1));
	    	CCDirector.sharedDirector().replaceScene(newScene(TRANSITION_DURATION, scene));
	    }
	    
	    public void thumbProc_idx_2() {
	    	scene.addChild(new PlayLayer(part_index * 10 + 2));
	    	CCDirector.sharedDirector().replaceScene(newScene(TRANSITION_DURATION, scene));
	    }
	    
	    public void thumbProc_idx_3() {
	    	scene.addChild(new PlayLayer(part_index * 10 + 3));
	    	CCDirector.sharedDirector().replaceScene(newScene(TRANSITION_DURATION, scene));
	    }
	    
	    public void thumbProc_idx_4() {
	    	scene.addChild(new PlayLayer(part_index * 10 + 4));
	    	CCDirector.sharedDirector().replaceScene(newScene(TRANSITION_DURATION, scene));
	    }
	    
	    public void thumbProc_idx_5() {
	    	scene.addChild(new PlayLayer(part_index * 10 + 5));
	    	CCDirector.sharedDirector().replaceScene(newScene(TRANSITION_DURATION, scene));
	    }
	    
	    public void thumbProc_idx_6() {
	    	scene.addChild(new PlayLayer(part_index * 10 + 6));
	    	CCDirector.sharedDirector().replaceScene(newScene(TRANSITION_DURATION, scene));
	    }
	    
	    public void thumbProc_idx_7() {
	    	scene.addChild(new PlayLayer(part_index * 10 + 7));
	    	CCDirector.sharedDirector().replaceScene(newScene(TRANSITION_DURATION, scene));
	    }
	    
	    public void thumbProc_idx_8() {
	    	scene.addChild(new PlayLayer(part_index * 10 + 8));
	    	CCDirector.sharedDirector().replaceScene(newScene(TRANSITION_DURATION, scene));
	    }
	    
	    public void thumbProc_idx_9() {
	    	scene.addChild(new PlayLayer(part_index * 10 + 9));
	    	CCDirector.sharedDirector().replaceScene(newScene(TRANSITION_DURATION, scene));
	    }
	    
	    public void thumbProc_idx_10() {
	    	scene.addChild(new PlayLayer(part_index * 10 + 10));
	    	CCDirector.sharedDirector().replaceScene(newScene(TRANSITION_DURATION, scene));
	    }
	}

	/**
	 * This is the splash screen shown first when the activity starts; a return to it keeps the running scene.
	 */
	static class LogLayer extends CCLayer {
	
	    /**
	     * Used as the z-order of the logo sprite.
	     */
	    static final int kTagSprite = 1;
	
	    public LogLayer() {
	        CCSprite bgSprite = CCSprite.sprite("slash/gfx/logo.jpg");
	        bgSprite.setScaleX(scaled_width);
	        bgSprite.setScaleY(scaled_height);
	        bgSprite.setPosition(camera_width / 2, camera_height / 2);
	        addChild(bgSprite, kTagSprite);
	    }
	    
	    @Override
	    public void draw(GL10 gl) {
	    	// m_nTick counts frames drawn. The equality test switches to the main menu only once,
	    	// on the 15th frame. initValue resets it to 0 on an activity's first onStart.
	    	m_nTick++;
	    	if (m_nTick == 15) {
	    		goToMainMenu();
	    	}
	    }
	    
	    private void goToMainMenu() {
	    	CCScene scene = CCScene.node_2();
	        scene.addChild(new MainMenuLayer(), 0);
	        CCDirector.sharedDirector().replaceScene(newScene(TRANSITION_DURATION, scene));
	    }
	}

	/**
	 * The piece cut off the shape: it slides in the slash direction in shrinking steps, then
	 * falls, losing opacity on each step.
	 */
	static class ActionSprite extends CCSprite {
		private final float REMOVE_ACTION_AMOUNT = 5.0f;
		
		private LINE_ELEMENT moveLine;
		private float k_x;
		private float k_y;
		private float fallSpeed;
		
		public ActionSprite(CCTexture2D tex) {			
			super(tex);
		}
		
		public void setMoveLine(LINE_ELEMENT line) {
			moveLine = line;
		}
		
		/**
		 * Only the signs of the slash's x and y change are kept: a slash up and to the left gives
		 * k_x = −1 and k_y = 1, and an axis with no change gets 0.
		 */
		public void startAction() {
			if (moveLine.sp.x < moveLine.ep.x) {
				k_x = 1.0f;
			} else if (moveLine.sp.x > moveLine.ep.x) {
				k_x = -1.0f;
			} else {
				k_x = 0.0f;
			}
			
			if (moveLine.sp.y < moveLine.ep.y) {
				k_y = 1.0f;
			} else if (moveLine.sp.y > moveLine.ep.y) {
				k_y = -1.0f;
			} else {
				k_y = 0.0f;				
			}
			
			schedule("doneAction", 0.1f);
		}
		
		/**
		 * Each 0.1 s tick moves 5 × k along each axis and halves k until it drops under 0.1,
		 * giving steps of 5, 2.5, 1.25 and 0.625, or 9.375 pixels in all.
		 */
		public void doneAction(float tm) {
			CGPoint pos = CGPoint.ccp(getPosition().x, getPosition().y);
			if (k_x != 0) {
				pos.x += k_x * REMOVE_ACTION_AMOUNT;
				
				k_x *= 0.5;
				if (Math.abs(k_x) < 0.1) {
					k_x = 0.0f;
				}
			}
			
			if (k_y != 0) {
				pos.y += k_y * REMOVE_ACTION_AMOUNT;
				
				k_y *= 0.5;
				if (Math.abs(k_y) < 0.1) {
					k_y = 0.0f;
				}				
			} else {
				// Once k_y is 0, the piece falls with a speed that starts at 0 and rises 0.5 per
				// tick. On the 20th falling tick the speed passes 9.8 and the schedule stops,
				// after a total drop of 95 pixels.
				pos.y -= fallSpeed;
				fallSpeed += 0.5;
			}
			
			if (fallSpeed > 9.8) {
				unschedule("doneAction");
			}
			
			setOpacity(getOpacity() - 10);
			setPosition(pos.x, pos.y);
		}
	}
	
	/**
	 * Seconds for every scene change made through newScene.
	 */
	private final static float TRANSITION_DURATION = 1.2f;
	
	/**
	 * Builds the transition class at GameConfig.transitions[1] through its (float, scene class)
	 * constructor. getConstructor matches exact parameter types, so the scene's runtime class must
	 * be the declared parameter type. If the lookup or the construction throws, null is returned.
	 */
	static CCTransitionScene newScene(float t, CCScene scene) {
		CCTransitionScene ret = null;
		try {
			// build the transition reflectively from the configured class
			Class c = GameConfig.transitions[1];
			Class[] types = new Class[] {float.class, scene.getClass()};
			Constructor constructor = c.getConstructor(types);
			Object[] args = new Object[] {t, scene};
			ret = (CCTransitionScene) constructor.newInstance(args);
		} catch (Exception e) {
		}
		return ret;
	}
}
