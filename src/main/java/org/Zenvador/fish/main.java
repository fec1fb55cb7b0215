package org.Zenvador.fish;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;

import org.Zenvador.R;
import org.Zenvador.Slash.GameConfig;
import org.cocos2d.actions.CCActionManager;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.transitions.CCTransitionScene;

/**
 * Activity hosting the cocos2d GL view. It owns the static background player g_bg that other
 * layers replace and restart.
 */
public class main extends Activity {
	private CCGLSurfaceView mGLSurfaceView;
	private CCScene scene; 
	public static main m_main;
	public static int nSceneIdx = 0;
	public static float camera_width = 0;
	public static float  camera_height = 0;

	public static MediaPlayer g_bg;
	// Set by the first onStart: a return to the activity keeps the running game.
	private boolean mStarted;
	// Whether onPause paused the menu music or the round's water loop, so that onResume plays it on.
	private boolean mBgPaused, mWaterPaused;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mGLSurfaceView = new CCGLSurfaceView(this); // OpenGL 보이기 생성
		setContentView(mGLSurfaceView);// OpenGL보이기 실행
		
		g_bg = MediaPlayer.create(
				CCDirector.sharedDirector().getActivity()
						.getApplicationContext(), R.raw.loadbg);
		
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mStarted)
			return;
		mStarted = true;
		// Runs before any layer is built, because layer constructors read Global.scaled_width and
		// scaled_height.
		getScaledCoordinate();
		// 배경소리
		g_bg.start();
		// 배경음 죽복으로 설정한다.
		g_bg.setLooping(true);

		m_main = this;
		CCDirector.sharedDirector().attachInView(mGLSurfaceView);// OpenGL뷰를
																	// 접속한다.

		nSceneIdx = 0;
		scene = CCScene.node_2();
		scene.addChild(new StartLayer());
		CCDirector.sharedDirector().runWithScene(scene); // 실행한다.
	}

	@Override
	public void onPause() {
		super.onPause();
		mBgPaused = g_bg != null && g_bg.isPlaying();
		if (mBgPaused) {
			g_bg.pause();
		}
		mWaterPaused = GameStart.g_water != null && GameStart.g_water.isPlaying();
		if (mWaterPaused) {
			GameStart.g_water.pause();
		}
		
		CCTextureCache.sharedTextureCache().removeAllTextures();
		CCDirector.sharedDirector().pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only what onPause paused plays on: the menu music is not started over a round.
		if (mBgPaused) {
			// 배경음 재생을 한다.
			g_bg.start();
		}
		if (mWaterPaused) {
			GameStart.g_water.start();
		}
		CCDirector.sharedDirector().resume();
		CCTextureCache.sharedTextureCache().removeAllTextures();
	}

	@Override
	public void onDestroy() {
		super.onDestroy(); 
		CCActionManager.sharedManager().removeAllActions();
		CCTextureCache.sharedTextureCache().removeAllTextures();
		CCDirector.sharedDirector().end();
		if (g_bg != null && g_bg.isPlaying()) {
			g_bg.stop();
		}
		if (GameStart.g_water != null && GameStart.g_water.isPlaying()) {
			GameStart.g_water.stop();
		}
	}

	/**
	 * Builds the transition at GameConfig.transitions[nSceneIdx] through its (float, scene)
	 * constructor. The lookup uses the exact runtime class of s. Any failure, including an index
	 * out of range or no matching constructor, returns null, so callers must handle null.
	 */
	static CCTransitionScene newScene(float d, CCScene s) {
		Class<?> c;
		CCTransitionScene scene = null;
		try {
			c = GameConfig.transitions[nSceneIdx];
			Class<?>[] partypes = { float.class, s.getClass() };
			Constructor<?> ctor = c.getConstructor(partypes);
			Object[] arglist = { new Float(d), s };
			scene = (CCTransitionScene) ctor.newInstance(arglist);
		} catch (Exception e) {
			// on failure no transition is created and null is returned
		}

		return scene;
	}

	private void getScaledCoordinate() {
		DisplayMetrics displayMetrics = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		camera_width = displayMetrics.widthPixels;
		camera_height = displayMetrics.heightPixels;

		// Scale is relative to a 480x320 layout; an 800x480 display gives 1.6667 by 1.5.
		Global.scaled_width = camera_width / 480;
		Global.scaled_height = camera_height / 320;
	}
}
