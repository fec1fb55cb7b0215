/*
 * Runs a cocos2d-android ring-throwing game inside a full-screen Android activity. The player
 * swipes the front ring of a three-ring queue onto one of three columns or into a trash box, and
 * scores by lining up three rings of one colour. The activity turns the screen size into factors
 * from a 320 by 480 design grid and keeps them in static fields that every nested layer reads, so
 * getScaledCoordinate must run before any layer is built. Screens change by wrapping one new layer
 * in a CCScene and handing it to the director through newScene: logo, main menu, then help,
 * scores, level choice and play. PlayLayer keeps all game state in its fields and drives it from
 * touch callbacks and scheduled methods, while Global holds what outlives a screen: the sound
 * setting, the chosen level and the last score of each level.
 */
package org.Zenvador.jungle.com;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.Zenvador.R;
import org.cocos2d.actions.CCActionManager;
import org.cocos2d.config.ccMacros;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * The activity owns the GL surface view and passes its lifecycle to the shared cocos2d director;
 * the static media players are shared with PlayLayer, which creates them.
 */
public class Jungle extends Activity {
	private CCGLSurfaceView mGLSurfaceView;
	// Set by the first onStart: a return to the activity keeps the running game.
	private boolean mStarted;

	/**
	 * Screen size in pixels, read once from the default display; the layers centre their
	 * backgrounds at half of these values.
	 */
	private static float camera_width = 0;
	private static float camera_height = 0;
	/**
	 * Factors from the 320 by 480 design grid to the screen: a design x maps to x * scaled_width,
	 * so 290 on a 480-pixel-wide screen becomes 290 * 1.5 = 435.
	 */
	private static float scaled_width = 0;
	private static float scaled_height = 0;

	/**
	 * Created by PlayLayer.loadSound and shared through static fields, so the activity callbacks
	 * reach the music of whichever game layer made it; they stay null until the first game starts,
	 * which is why the activity checks the music player for null.
	 */
	public static MediaPlayer m_pMusicPlayer = null;
	public static MediaPlayer m_successSound1 = null;
	public static MediaPlayer m_successSound2 = null;

	/**
	 * Builds only the window and the GL view; the director and the first scene wait for onStart,
	 * once the view is in place.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title feature has to be requested before setContentView, or Android rejects the
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mGLSurfaceView = new CCGLSurfaceView(this);
		setContentView(mGLSurfaceView);
	}

	/**
	 * Get Display Scale
	 */
	public void onStart() {
		super.onStart();
		if (mStarted)
			return;
		mStarted = true;

		// Screen metrics are stored before LogLayer is built, because its constructor and every
		// later layer scale by them.
		getScaledCoordinate();

		// The director has to be attached to the GL view before any scene can run on it.
		CCDirector.sharedDirector().attachInView(mGLSurfaceView);

		CCScene m_scene = CCScene.node_2();
		{
			CCLayer m_layer = new LogLayer();

			m_scene.addChild(m_layer, -1);
		}

		// runWithScene starts the first scene; every later screen change in this file uses
		// replaceScene instead.
		CCDirector.sharedDirector().runWithScene(m_scene);
	}

	private void getScaledCoordinate() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		camera_width = displayMetrics.widthPixels;
		camera_height = displayMetrics.heightPixels;

		// Width and height are divided separately, so on a 480 by 800 screen scaled_width is 480 /
		// 320 = 1.5 and scaled_height is 800 / 480, about 1.67; images stretch to the screen's
		// aspect rather than keeping their own.
		scaled_width = camera_width / 320;
		scaled_height = camera_height / 480;
	}

	/**
	 * Pause and Resume to Background when it is pressed to home button.
	 */
	public void onPause() {
		super.onPause();

		// PlayLayer.draw starts the paused music again once the director resumes, when the
		// sound is on.
		if (m_pMusicPlayer != null)
			m_pMusicPlayer.pause();

		// Cached textures are cleared while paused; the running actions stay, and go on when
		// onResume resumes the director.
		CCTextureCache.sharedTextureCache().removeAllTextures();
		CCDirector.sharedDirector().pause();
	}

	public void onResume() {
		super.onResume();

		CCDirector.sharedDirector().resume();
	}

	/**
	 * Destroy when it is pressed to back button.
	 */

	public void onDestroy() {
		super.onDestroy();

		// Running actions and cached textures are dropped before the director ends, and the shared
		// music stops after it.
		CCActionManager.sharedManager().removeAllActions();
		CCTextureCache.sharedTextureCache().removeAllTextures();

		CCDirector.sharedDirector().end();

		if (m_pMusicPlayer != null)
			m_pMusicPlayer.stop();
	}

	/**
	 * Seconds each screen change takes, passed to every newScene call in this file.
	 */
	private static final float TRANSITION_DURATION = 1.2f;

	/**
	 * Builds the transition class held in Global.transitions[1] by reflection: it looks up a
	 * public constructor taking a primitive float and exactly the runtime class of scene, then
	 * calls it with the duration and the scene. Any exception from the lookup or the call is
	 * swallowed and null is returned, and every caller hands the result straight to replaceScene.
	 */
	static CCTransitionScene newScene(final float duration,
			final CCScene scene) {
		CCTransitionScene trans = null;

		try {
			@SuppressWarnings("unchecked")
			Constructor cons = Global.transitions[1].getConstructor(new Class[] {
					Float.TYPE, scene.getClass() });
			trans = (CCTransitionScene) cons.newInstance(duration, scene);
		} catch (Exception ex) {
		}

		return trans;
	}

	// The scene for Help Menu.
	static class HelpLayer extends CCLayer {
		CCMenuItemToggle item_sound;
		CCMenuItem sound_on, sound_off;

		/**
		 * Help screen: a full-screen picture plus a single back button that returns to a freshly
		 * built main menu.
		 */
		public HelpLayer() {
			CCSprite m_background = CCSprite.sprite("jungle/gfx/help_bg.png");
			// Backgrounds are scaled by both factors and centred, so an image drawn for 320 by 480
			// covers the whole screen.
			m_background.setScaleX(scaled_width);
			m_background.setScaleY(scaled_height);
			m_background.setPosition(camera_width / 2, camera_height / 2);
			addChild(m_background, 0);

			CCMenuItemImage item_back = CCMenuItemImage.item(
					"jungle/gfx/back_button.png", "jungle/gfx/back_button.png",
					this, "goBack");

			item_back.setScaleX(scaled_width * 0.45f);
			item_back.setScaleY(scaled_height * 0.4f);
			// The back button sits 25 design units in from the top-left corner: x = 25 *
			// scaled_width and y = camera_height - 25 * scaled_height.
			item_back.setPosition(scaled_width * 25, camera_height
					- scaled_height * 25);

			CCMenu menu = CCMenu.menu(item_back);
			// The menu is moved to the origin so the positions given to its items act as positions
			// on the layer.
			menu.setPosition(0, 0);

			addChild(menu, 1);
		}

		// click BACK button, go back to Main Menu.
		public void goBack() {
			// Each screen change builds a new layer, so the main menu is rebuilt from scratch and
			// reads the current sound setting again.
			CCScene newScene = CCScene.node_2();
			CCLayer newLayer = new MainMenuLayer();

			newScene.addChild(newLayer, -1);

			CCDirector.sharedDirector().replaceScene(
					newScene(TRANSITION_DURATION, newScene));
		}
	}

	// The scene for LOG LAYER.
	static class LogLayer extends CCLayer {
		private int m_nTick = 0; // the count form Intro to Main Menu.

		public LogLayer() {
			CCSprite intro_sprite = CCSprite.sprite("jungle/gfx/logo.png");
			intro_sprite.setScaleX(scaled_width);
			intro_sprite.setScaleY(scaled_height);

			intro_sprite.setPosition(camera_width / 2, camera_height / 2);
			addChild(intro_sprite, 0);
		}

		// Counts drawn frames and moves to the main menu on the 15th one.
		public void draw(GL10 gl) {
			m_nTick++;

			// Testing for exactly 15 asks for the change once, even though draw keeps running on
			// later frames while the transition plays.
			if (m_nTick == 15)
				goToMainMenu();
		}

		// go to Main Menu...
		private void goToMainMenu() {
			CCScene newScene = CCScene.node_2();
			CCLayer newLayer = new MainMenuLayer();

			newScene.addChild(newLayer, -1);

			CCDirector.sharedDirector().replaceScene(
					newScene(TRANSITION_DURATION, newScene));
		}
	}

	// The scene for Main Menu.
	static class MainMenuLayer extends CCLayer {
		CCMenuItemToggle item_sound;
		CCMenuItem sound_on, sound_off;
		CCMenu m_mainMenu;

		private CCMenuItemImage btnHome;

		/**
		 * item_sound is built to start on the image that matches Global.g_nSound at the moment the
		 * menu is created.
		 */
		public MainMenuLayer() {
			CCSprite m_background = CCSprite
					.sprite("jungle/gfx/background_intro.png");
			m_background.setScaleX(scaled_width);
			m_background.setScaleY(scaled_height);
			m_background.setPosition(camera_width / 2, camera_height / 2);
			addChild(m_background, 0);

			CCMenuItemImage item_play = CCMenuItemImage.item(
					"jungle/gfx/entergame_firt_button.png",
					"jungle/gfx/entergame_selButton.png", this, "enterGame");

			// Play and high-score buttons use half the width factor and 0.4 of the height factor;
			// the scores button sits 70 design units below the centred play button.
			item_play.setScaleX(scaled_width * 0.5f);
			item_play.setScaleY(scaled_height * 0.4f);
			item_play.setPosition(camera_width / 2, camera_height / 2);

			CCMenuItemImage item_scores = CCMenuItemImage.item(
					"jungle/gfx/highscores_1.png",
					"jungle/gfx/highscores_2.png", this, "showScore");

			item_scores.setScaleX(scaled_width * 0.5f);
			item_scores.setScaleY(scaled_height * 0.4f);
			item_scores.setPosition(camera_width / 2, camera_height / 2 - 70
					* scaled_height);

			btnHome = CCMenuItemImage.item("BT_Home_01.png",
					"BT_Home_02.png", this, "actionHome");
			btnHome.setScaleX(scaled_width);
			btnHome.setScaleY(scaled_height);
			// At (290, 445) in the 320 by 480 design grid, this puts the home button in the
			// top-right corner.
			btnHome.setPosition(290 * scaled_width, 445 * scaled_height);
			
			m_mainMenu = CCMenu.menu(item_play, item_scores, btnHome);
			m_mainMenu.setPosition(0, 0);
			addChild(m_mainMenu, 1);

			loadOtherButtons();
		}

		/**
		 * Quits the whole app: shared actions and textures are released, the director ends, and
		 * System.exit ends the process at once.
		 */
		public void actionHome() {
			CCActionManager.sharedManager().removeAllActions();
			CCTextureCache.sharedTextureCache().removeAllTextures();
			CCDirector.sharedDirector().end();
			System.exit(0);
		}
		
		
		// Load other Buttons in Main Menu.
		public void loadOtherButtons() {
			// Sound Handle.
			sound_on = CCMenuItemImage.item("jungle/gfx/sound_on.png",
					"jungle/gfx/sound_on.png");
			sound_off = CCMenuItemImage.item("jungle/gfx/sound_off.png",
					"jungle/gfx/sound_off.png");

			// A CCMenuItemToggle shows its first item first, so the order puts the image for the
			// current setting in front; each tap shows the other image and calls sound().
			if (Global.g_nSound == Global.SOUND_ON) {
				item_sound = CCMenuItemToggle.item(this, "sound", sound_on,
						sound_off);
			} else {
				item_sound = CCMenuItemToggle.item(this, "sound", sound_off,
						sound_on);
			}

			CCMenuItemImage item_m = CCMenuItemImage.item("jungle/gfx/m.png",
					"jungle/gfx/m.png", this, "enterM");

			item_m.setScaleX(scaled_width * 0.45f);
			item_m.setScaleY(scaled_height * 0.4f);
			// The four small buttons share one row 70 design units up, at x 80, 130, 190 and 240
			// for sound, game centre, m and help.
			item_m.setPosition(190 * scaled_width, scaled_height * 70);

			CCMenuItemImage item_help = CCMenuItemImage.item(
					"jungle/gfx/help.png", "jungle/gfx/help.png", this,
					"showHelp");
			item_help.setScaleX(scaled_width * 0.5f);
			item_help.setScaleY(scaled_height * 0.4f);
			item_help.setPosition(240 * scaled_width, scaled_height * 70);

			CCMenuItemImage item_gameCenter = CCMenuItemImage.item(
					"jungle/gfx/btn_gc.png",
					"jungle/gfx/btn_gc.png", this, "enterGameCenter");
			item_gameCenter.setScaleX(scaled_width * 0.45f);
			item_gameCenter.setScaleY(scaled_height * 0.4f);
			item_gameCenter.setPosition(130 * scaled_width, scaled_height * 70);

			item_sound.setScaleX(scaled_width * 0.5f);
			item_sound.setScaleY(scaled_height * 0.4f);
			item_sound.setPosition(80 * scaled_width, scaled_height * 70);

			CCMenu menu = CCMenu.menu(item_sound, item_m, item_help, item_gameCenter);
			menu.setPosition(0, 0);
			
			addChild(menu, 1);
		}

		public void enterM() {
			;
		}

		/**
		 * Only flips the shared setting; nothing starts or stops here, since PlayLayer reads the
		 * flag when it loads the music, plays effects and draws each frame.
		 */
		public void sound() {
			if (Global.g_nSound == Global.SOUND_OFF)
				Global.g_nSound = Global.SOUND_ON;
			else
				Global.g_nSound = Global.SOUND_OFF;
		}

		public void enterGameCenter() {
			;
		}

		public void showHelp() {
			CCScene newScene = CCScene.node_2();
			CCLayer newLayer = new HelpLayer();

			newScene.addChild(newLayer, -1);

			CCDirector.sharedDirector().replaceScene(
					newScene(TRANSITION_DURATION, newScene));
		}

		public void showScore() {
			CCScene newScene = CCScene.node_2();
			CCLayer newLayer = new ScoreLayer();

			newScene.addChild(newLayer, -1);

			CCDirector.sharedDirector().replaceScene(
					newScene(TRANSITION_DURATION, newScene));
		}

		/**
		 * Goes to level choice; the level itself is set only when one of SecondLayer's buttons is
		 * tapped.
		 */
		public void enterGame() {
			CCScene newScene = CCScene.node_2();
			CCLayer newLayer = new SecondLayer();

			newScene.addChild(newLayer, -1);

			CCDirector.sharedDirector().replaceScene(
					newScene(TRANSITION_DURATION, newScene));
		}
	}

	// The scene for select Levels.
	static class SecondLayer extends CCLayer {
		public SecondLayer() {
			CCSprite bgSprite = CCSprite.sprite("jungle/gfx/level_menu_bg.png");
			bgSprite.setScaleX(scaled_width);
			bgSprite.setScaleY(scaled_height);
			bgSprite.setPosition(camera_width / 2, camera_height / 2);
			addChild(bgSprite, 0);

			loadButtons();
		}

		// create Easy, Medium, Master buttons.

		public void loadButtons() {
			CCMenuItemImage item_easy = CCMenuItemImage.item(
					"jungle/gfx/easy_button.png",
					"jungle/gfx/easy_button.png", this, "playEasy");
			CCMenuItemImage item_medium = CCMenuItemImage.item(
					"jungle/gfx/medium_button.png",
					"jungle/gfx/medium_button.png", this, "playMedium");
			CCMenuItemImage item_master = CCMenuItemImage.item(
					"jungle/gfx/master_button.png",
					"jungle/gfx/master_button.png", this, "playMaster");
			CCMenuItemImage item_back = CCMenuItemImage.item(
					"jungle/gfx/btn_tiny_up.png",
					"jungle/gfx/btn_tiny_up.png", this, "goBackMainMenu");

			// The level buttons stack downward from 50 design units above centre, 70 units apart,
			// with both values cast to int; on a 320 by 480 screen that gives y 290, 220 and 150.
			int nY = (int) (camera_height / 2 + 50 * scaled_height);
			int nStepY = (int) (70 * scaled_height);

			item_easy.setScaleX(scaled_width * 0.5f);
			item_easy.setScaleY(scaled_height * 0.4f);
			item_easy.setPosition(camera_width / 2, nY);

			item_medium.setScaleX(scaled_width * 0.5f);
			item_medium.setScaleY(scaled_height * 0.4f);
			item_medium.setPosition(camera_width / 2, nY - nStepY);

			item_master.setScaleX(scaled_width * 0.5f);
			item_master.setScaleY(scaled_height * 0.4f);
			item_master.setPosition(camera_width / 2, nY - nStepY * 2);

			item_back.setScaleX(scaled_width * 0.5f);
			item_back.setScaleY(scaled_height * 0.4f);
			item_back.setPosition(camera_width / 2, scaled_height * 50.0f);
			CCMenu menu = CCMenu.menu(item_easy, item_medium, item_master, item_back);
			menu.setPosition(0, 0);
			
			addChild(menu, 1);
		}

		// Back to MainMenu when pressed to Back Button.
		public void goBackMainMenu() {
			CCScene newScene = CCScene.node_2();
			CCLayer newLayer = new MainMenuLayer();

			newScene.addChild(newLayer, -1);

			CCDirector.sharedDirector().replaceScene(
					newScene(TRANSITION_DURATION, newScene));
		}

		// Click Easy Level Button.
		public void playEasy() {
			// LEVEL_FLAG has to be set before the PlayLayer is built, because its constructor
			// reads it to choose the time limit and to decide whether the timer label and clock
			// frames are created.
			Global.LEVEL_FLAG = Global.g_nEasyLevel;

			CCScene newScene = CCScene.node_2();
			CCLayer newLayer = new PlayLayer();

			newScene.addChild(newLayer, -1);

			CCDirector.sharedDirector().replaceScene(
					newScene(TRANSITION_DURATION, newScene));
		}

		// Click Medium Level Button.
		public void playMedium() {
			Global.LEVEL_FLAG = Global.g_nMediumLevel;

			CCScene newScene = CCScene.node_2();
			CCLayer newLayer = new PlayLayer();

			newScene.addChild(newLayer, -1);

			CCDirector.sharedDirector().replaceScene(
					newScene(TRANSITION_DURATION, newScene));
		}

		// Click Master Level Button.
		public void playMaster() {
			Global.LEVEL_FLAG = Global.g_nMasterLevel;

			CCScene newScene = CCScene.node_2();
			CCLayer newLayer = new PlayLayer();

			newScene.addChild(newLayer, -1);

			CCDirector.sharedDirector().replaceScene(
					newScene(TRANSITION_DURATION, newScene));
		}
	}

	// The scene for playing Levels.
	static class PlayLayer extends CCLayer {
		boolean m_bTrashDirection; // ring is thrown toward the trash box.

		/**
		 * Default throw length in frames, restored by initValue and initGame; setFrameValue and
		 * calTrack replace it once a direction is known.
		 */
		final static int FRAME_NUM = 18;
		/**
		 * Sideways step in design units for each rising frame toward the left or right column; the
		 * middle throw uses MOVE_GAP / 7, which is 1 in integer division.
		 */
		final static int MOVE_GAP = 7;

		// Parameter for moving ring.
		int m_nDirection, m_nFrameCount, m_nRingInitX, m_nRingInitY;
		float m_rTime; // Remain Game Time.
		/**
		 * Changes by +5 for each column landing, -5 for each trash throw, +25 for a vertical
		 * match, +30 for a row and +60 for both at once, so it can go below zero.
		 */
		int m_nScore;

		boolean m_bBothSuccessFlag = false; // Both Left and Right Col Success!
		boolean m_bGameOver = false;

		/**
		 * Raised by calTrack on each trash throw; checkMovePossible allows a trash throw while it
		 * is at most Global.TRASH_COUNT, and only a new PlayLayer sets it back to 0.
		 */
		int m_nTrashCount = 0; // how many times when trash item...
		int m_nMoveFrameNum; // frame number for moving ring!

		/**
		 * Colour index 0 to 5 of the front, second and third rings of the queue, in the order
		 * makeMoveRingArray maps them to images.
		 */
		int m_nFirstRingType, m_nSecondRingType, m_nThirdRingType; // Color type.

		/**
		 * Fall length in frames for the next ring on each column, starting at
		 * Global.DOWN_FRAME_NUM; it drops by one when a ring lands there and rises by one for each
		 * ring removed, and calTrack divides the fall distance by it.
		 */
		int m_nLeftDownFrameNum, m_nRightDownFrameNum; // frame number for
														// Left, Right Col.
		int m_nMiddleDownFrameNum; // frame number for Middle Col.

		boolean m_bRingTouchSuccess = false; // TOUCH Success Flag for all rings.

		/**
		 * 1000 means idle; setting 0 starts the eight-step animation that effectRowScore runs, and
		 * the V index does the same for effectVerticalScore.
		 */
		int m_nScoreImgIndex_R = 1000; // Sprite index for "ROW".
		int m_nScoreImgIndex_V = 1000; // Sprite index for "VERTICAL".

		CCLabel m_pScoreLabel, m_pTimeLabel;

		// *******************************************************//
		// ArrayList for effect and score images. //

		ArrayList<CCSprite> m_pScoreVerticalArray, m_pScoreRowArray,
				m_pMaxScoreArray, m_pEffectArray, m_pGreenClockArray,
				m_pRings, m_pMoveRing;

		/**
		 * GL-space points of the current swipe: the touch-down point on the front ring, then every
		 * move event; calAlpha compares the first with the last.
		 */
		ArrayList<CGPoint> m_pTouchPointArray;
		/**
		 * Rings stacked on each column, bottom first; index i of all three lists forms the row
		 * that checkWidth tests.
		 */
		ArrayList<LandRing> m_pLeftLandRings;
		ArrayList<LandRing> m_pMiddleLandRings;
		ArrayList<LandRing> m_pRightLandRings;

		/**
		 * Position of the flying ring for each frame of the current throw, built by calTrack and
		 * indexed by m_nFrameCount in MoveAction and moveLandRing.
		 */
		ArrayList<CGPoint> m_nTrackArray;
		// ******************************************************//

		CCSprite m_pBinSprite;

		/**
		 * Where the burst and score images are drawn, set by the match that started the animation.
		 */
		CGPoint m_scorePoint;
		CGRect m_ringTouchRect;

		/**
		 * Landing height in pixels for the next ring on each column; calTrack sizes the fall so
		 * that it ends near it.
		 */
		int m_nMiddlePostBottomY, m_nLeftPostBottomY, m_nRightPostBottomY;
		/**
		 * Scales of the three queue slots (full, 0.85 and 0.8 of the layer scale) and of the
		 * flying ring, which shrinks by 1% each drawn frame.
		 */
		float m_rFirstScaleX, m_rFirstScaleY, m_rSecondScaleX, m_rSecondScaleY,
				m_rThirdScaleX, m_rThirdScaleY, m_rMoveScaleX, m_rMoveScaleY;

		// TRUE ==> waiting for the first touch to start the timer.
		boolean m_bTouchFirst;

		// Using Moving Action.
		private boolean fMove = false;

		/**
		 * About 0.417 and 0.469; the game images are scaled by these on top of the screen factors.
		 */
		float m_iScaleX = (125.0f / 300.0f);
		float m_iScaleY = (150.0f / 320.0f);

		/**
		 * The calls below depend on their order: initValue creates the lists and scale fields the
		 * others fill or read, initMakeRing needs the queue scales, and the bin sprite has to
		 * exist before a trash throw reads its position.
		 */
		public PlayLayer() {
			// arrays...
			m_pRings = null;
			m_pMoveRing = null;
			m_pMiddleLandRings = null;
			m_pLeftLandRings = null;
			m_pRightLandRings = null;
			m_pGreenClockArray = null;
			m_pEffectArray = null;

			// Touch input is switched on so the ccTouches callbacks reach this layer.
			this.isTouchEnabled_ = true;

			CCSprite m_background = CCSprite
					.sprite("jungle/gfx/level_menu_bg.png");
			m_background.setScaleX(scaled_width);
			m_background.setScaleY(scaled_height);
			m_background.setPosition(camera_width / 2, camera_height / 2);
			addChild(m_background, 0);

			initValue();
			initGame();
			loadButtons();
			loadSteins();
			initMakeRing();
			showScore(true);
			loadSound();
			loadScoreMark();
			loadTrashBox();
			loadEffect();

			// Easy has no timer, so it gets no time label and no clock frames; every use of
			// m_pTimeLabel and m_pGreenClockArray is reached only on the other levels.
			if (Global.LEVEL_FLAG != Global.g_nEasyLevel) {
				loadTimeLabel();
				loadClock();
			}

			// Both score animators tick for the whole life of the layer and stay idle until a
			// match sets their index to 0.
			schedule("effectRowScore", Global.SCORE_ACTION_TIME_INTERVAL);
			schedule("effectVerticalScore", Global.SCORE_ACTION_TIME_INTERVAL);

		}

		/**
		 * Load Back Button.
		 */
		public void loadButtons() {
			CCMenuItemImage item_back = CCMenuItemImage.item(
					"jungle/gfx/back_button.png", "jungle/gfx/back_button.png",
					this, "goBack");

			item_back.setScaleX(m_iScaleX * scaled_width);
			item_back.setScaleY(m_iScaleY * scaled_height);
			item_back.setPosition(scaled_width * 25, camera_height
					- scaled_height * 25);

			CCMenu menu = CCMenu.menu(item_back);
			menu.setPosition(0, 0);
			
			addChild(menu, 1);

			CCSprite level_label = null;

			level_label = CCSprite.sprite("jungle/gfx/easy_label.png");

			level_label.setScaleX(m_iScaleX * scaled_width);
			level_label.setScaleY(m_iScaleY * scaled_height);
			level_label.setPosition(camera_width / 2, camera_height
					- scaled_height * 25);
			addChild(level_label, 1);

			// The score label is later drawn over this mark at z 3, at nearly the same point.
			CCSprite markSprite = CCSprite.sprite("jungle/gfx/mark.png");

			markSprite.setScaleX(m_iScaleX * scaled_width);
			markSprite.setScaleY(m_iScaleY * scaled_height);
			markSprite.setPosition(40 * scaled_width, 40 * scaled_height);

			addChild(markSprite, 1);
		}

		/**
		 * LOAD STEINS for LEFT and RIGHT COL.
		 */
		private void loadSteins() {
			// The three stands sit under the three queue slots at centre, +50 and +70 design
			// units, the back two at 0.7 size; the last one goes to z 1 so the middle stand covers
			// it.
			CCSprite stein1 = CCSprite.sprite("jungle/gfx/stein.png");

			stein1.setScaleX(m_iScaleX * scaled_width);
			stein1.setScaleY(m_iScaleY * scaled_height);
			stein1.setPosition(camera_width / 2, 60 * scaled_height);
			addChild(stein1, 2);

			CCSprite stein2 = CCSprite.sprite("jungle/gfx/stein.png");

			stein2.setScaleX(m_iScaleX * scaled_width * 0.7f);
			stein2.setScaleY(m_iScaleY * scaled_height * 0.7f);
			stein2.setPosition(camera_width / 2 + 50 * scaled_width,
					40 * scaled_height);
			addChild(stein2, 2);

			CCSprite stein3 = CCSprite.sprite("jungle/gfx/stein.png");

			stein3.setScaleX(m_iScaleX * scaled_width * 0.7f);
			stein3.setScaleY(m_iScaleY * scaled_height * 0.7f);
			stein3.setPosition(camera_width / 2 + 70 * scaled_width,
					40 * scaled_height);
			addChild(stein3, 1);
		}

		// **********************************************************//
		// Make Move Ring array.
		// **********************************************************//

		private void makeMoveRingArray(int nType, boolean bFlag, int nOrder) {
			String str = null;

			// A colour index from 0 to 5 picks the ring sheet; any other value leaves the lists
			// unchanged.
			switch (nType) {
			case 0:
				str = String.format("%s", "jungle/gfx/ring_blue.png");
				break;
			case 1:
				str = String.format("%s", "jungle/gfx/ring_red.png");
				break;
			case 2:
				str = String.format("%s", "jungle/gfx/ring_violett.png");
				break;
			case 3:
				str = String.format("%s", "jungle/gfx/ring_green.png");
				break;
			case 4:
				str = String.format("%s", "jungle/gfx/ring_tuerkis.png");
				break;
			case 5:
				str = String.format("%s", "jungle/gfx/ring_yellow.png");
				break;
			default:
				break;
			}

			if (str == null)
				return;

			// With bFlag, the eight spin frames for the thrown ring are rebuilt in this colour:
			// frame n is the 128 by 128 square at x = n * 128 of the sheet, so frame 3 starts at x
			// 384.
			if (bFlag == true) {
				m_pMoveRing.removeAll(m_pMoveRing);

				for (int nIdx = 0; nIdx < 8; nIdx++) {
					CCSprite sp = CCSprite.sprite(str, CGRect.make(nIdx
							* (256 / 2), 0, 128, 128));

					sp.setScaleX(m_iScaleX * scaled_width);
					sp.setScaleY(m_iScaleY * scaled_height);

					m_pMoveRing.add(sp);
				}
			}

			// Any nOrder other than -1 also appends a still ring, the sheet's first frame, to the
			// back of the queue; makeOneRing passes -1 when it needs only the spin frames.
			if (nOrder != -1) {
				CCSprite sp = CCSprite.sprite(str, CGRect.make(0, 0, 128, 128));
				m_pRings.add(sp);
			}
		}

		// *******************************************************//
		// INITIALIZE for 3 ROUND RING.
		// *******************************************************//

		private void initMakeRing() {
			/** ***************** FIRST ***************** */
			m_nFirstRingType = (int) (Math.round(Math.random() * 1000) % 6);

			if (m_nFirstRingType == 6)
				m_nFirstRingType = 4;

			// Only the front ring needs spin frames, so only this call passes true; the queue is
			// filled in order front, second, third.
			makeMoveRingArray(m_nFirstRingType, true, 1);
			/** ***************** SECOND ***************** */

			m_nSecondRingType = (int) (Math.round(Math.random() * 1000) % 6);

			if (m_nSecondRingType == 6)
				m_nSecondRingType = 2;

			makeMoveRingArray(m_nSecondRingType, false, 2);

			/** ***************** THIRD ***************** */
			m_nThirdRingType = (int) (Math.round(Math.random() * 1000) % 6);

			if (m_nThirdRingType == 6)
				m_nThirdRingType = 5;

			makeMoveRingArray(m_nThirdRingType, false, 3);

			/** ***************** SCALE ***************** */
			m_pRings.get(0).setScaleX(m_rFirstScaleX);
			m_pRings.get(0).setScaleY(m_rFirstScaleY);
			m_pRings.get(1).setScaleX(m_rSecondScaleX);
			m_pRings.get(1).setScaleY(m_rSecondScaleY);
			m_pRings.get(2).setScaleX(m_rThirdScaleX);
			m_pRings.get(2).setScaleY(m_rThirdScaleY);

			/** **************** DRAW **************** */
			m_nRingInitX = (int) (camera_width / 2);
			m_nRingInitY = (int) (23 * scaled_height);

			drawInitRing();
		}

		// *******************************************************//
		// DRAW the 3 ROUND RING in initial state.
		// *******************************************************//

		private void drawInitRing() {
			// The second and third rings step back and down, and the third goes to z 3 so the
			// second overlaps it.
			CCSprite sp1 = m_pRings.get(0);
			m_pRings.get(0).setPosition(camera_width / 2, 23 * scaled_height);
			addChild(sp1, 4);

			CCSprite sp2 = m_pRings.get(1);
			sp2.setPosition(camera_width / 2 + 50 * scaled_width, 20
					* scaled_height);
			addChild(sp2, 4);

			CCSprite sp3 = m_pRings.get(2);
			sp3.setPosition(camera_width / 2 + 70 * scaled_width,
					18 * scaled_height);
			addChild(sp3, 3);
		}

		// *******************************************************//
		// LOAD Success Sound and Background Sound.
		// *******************************************************//

		private void loadSound() {
			// The players of an earlier game are released before they are replaced.
			if (m_pMusicPlayer != null) {
				m_pMusicPlayer.release();
				m_successSound1.release();
				m_successSound2.release();
			}
			m_pMusicPlayer = MediaPlayer.create(CCDirector.sharedDirector()
					.getActivity().getApplicationContext(), R.raw.back_music);
			m_successSound1 = MediaPlayer.create(CCDirector.sharedDirector()
					.getActivity().getApplicationContext(), R.raw.success1);
			m_successSound2 = MediaPlayer.create(CCDirector.sharedDirector()
					.getActivity().getApplicationContext(), R.raw.success2);

			// With sound off the music player is created but left idle.
			if (Global.g_nSound == Global.SOUND_ON) {
				m_pMusicPlayer.start();
			}
		}

		// *******************************************************//
		// Load Score Mark Images.
		// It is score images which they will be shown in success state.
		// *******************************************************//

		private void loadScoreMark() {
			// Each score sheet is cut into eight 64 by 64 frames at x = i * 64, one per tick of a
			// score animation.
			for (int i = 0; i < 8; i++) {
				CCSprite sp = CCSprite.sprite("jungle/gfx/score25.png",
						CGRect.make(i * (128 / 2), 0, 64, 64));

				m_pScoreVerticalArray.add(sp);
			}

			for (int i = 0; i < 8; i++) {
				CCSprite sp = CCSprite.sprite("jungle/gfx/score35.png",
						CGRect.make(i * (128 / 2), 0, 64, 64));

				m_pScoreRowArray.add(sp);
			}

			for (int i = 0; i < 8; i++) {
				CCSprite sp = CCSprite.sprite("jungle/gfx/score60.png",
						CGRect.make(i * (128 / 2), 0, 64, 64));

				m_pMaxScoreArray.add(sp);
			}
		}

		// *******************************************************//
		// LOAD TRASH BOX IMAGES.
		// *******************************************************//

		private void loadTrashBox() {
			m_pBinSprite = CCSprite.sprite("jungle/gfx/trashbox.png");

			m_pBinSprite.setScaleX(scaled_width * m_iScaleX * 0.8f);
			m_pBinSprite.setScaleY(scaled_height * m_iScaleY * 0.8f);
			m_pBinSprite.setPosition(280 * scaled_width, 50 * scaled_height);
			addChild(m_pBinSprite, 2);
		}

		// *******************************************************//
		// INITIALIZE the variable for MEMBER.
		// *******************************************************//

		private void initValue() {
			// Resets the whole game rather than one throw; it runs once, from the constructor.
			m_nScore = 0;
			m_nTrashCount = 0;

			m_nScoreImgIndex_R = 1000;
			m_nScoreImgIndex_V = 1000;

			m_nMoveFrameNum = FRAME_NUM;

			// Each column's first landing height is 12 design units above its base, with bases at
			// 185 for the middle, 170 for the left and 165 for the right; on a 480-pixel-high
			// screen the middle one is 197.
			m_nMiddlePostBottomY = (int) (185 * scaled_height + 12
					* scaled_height);
			m_nLeftPostBottomY = (int) (170 * scaled_height + 12
					* scaled_height);
			m_nRightPostBottomY = (int) (165 * scaled_height + 12
					* scaled_height);

			m_nMiddleDownFrameNum = Global.DOWN_FRAME_NUM;
			m_nLeftDownFrameNum = Global.DOWN_FRAME_NUM;
			m_nRightDownFrameNum = Global.DOWN_FRAME_NUM;

			m_bTrashDirection = false;

			m_bGameOver = false;

			if (m_pRings == null)
				m_pRings = new ArrayList<CCSprite>();

			m_pRings.removeAll(m_pRings);

			if (m_pMoveRing == null)
				m_pMoveRing = new ArrayList<CCSprite>();

			m_pMoveRing.removeAll(m_pMoveRing);

			if (m_pMiddleLandRings == null)
				m_pMiddleLandRings = new ArrayList<LandRing>();

			m_pMiddleLandRings.removeAll(m_pMiddleLandRings);

			if (m_pLeftLandRings == null)
				m_pLeftLandRings = new ArrayList<LandRing>();

			m_pLeftLandRings.removeAll(m_pLeftLandRings);

			if (m_pRightLandRings == null)
				m_pRightLandRings = new ArrayList<LandRing>();

			m_pRightLandRings.removeAll(m_pRightLandRings);

			if (m_pGreenClockArray == null)
				m_pGreenClockArray = new ArrayList<CCSprite>();

			m_pGreenClockArray.removeAll(m_pGreenClockArray);

			if (m_pEffectArray == null)
				m_pEffectArray = new ArrayList<CCSprite>();

			m_pEffectArray.removeAll(m_pEffectArray);

			m_pTouchPointArray = new ArrayList<CGPoint>();
			m_pLeftLandRings = new ArrayList<LandRing>();
			m_pMiddleLandRings = new ArrayList<LandRing>();
			m_pRightLandRings = new ArrayList<LandRing>();
			m_pScoreVerticalArray = new ArrayList<CCSprite>();
			m_pScoreRowArray = new ArrayList<CCSprite>();
			m_pMaxScoreArray = new ArrayList<CCSprite>();
			m_nTrackArray = new ArrayList<CGPoint>();

			m_rFirstScaleX = m_iScaleX * scaled_width;
			m_rFirstScaleY = m_iScaleY * scaled_height;
			m_rSecondScaleX = m_iScaleX * scaled_width * 0.85f;
			m_rSecondScaleY = m_iScaleY * scaled_height * 0.85f;
			m_rThirdScaleX = m_iScaleX * scaled_width * 0.8f;
			m_rThirdScaleY = m_iScaleY * scaled_height * 0.8f;
			m_rMoveScaleX = m_rFirstScaleX;
			m_rMoveScaleY = m_rFirstScaleY;

			// Only medium and master get a time limit and wait for the first touch to start it; on
			// easy m_rTime is never counted down.
			if (Global.LEVEL_FLAG == Global.g_nMediumLevel) {
				m_rTime = Global.MEDIUM_MAX_LEVEL_TIME;
				m_bTouchFirst = true;
			}

			if (Global.LEVEL_FLAG == Global.g_nMasterLevel) {
				m_rTime = Global.MASTER_MAX_LEVEL_TIME;
				m_bTouchFirst = true;
			}
		}

		// *******************************************************//
		// Initialize Array Value when it is pressed.
		// *******************************************************//

		private void initGame() {
			// Clears the state of one throw so the next swipe starts fresh; it runs after every
			// finished or rejected throw.
			m_nScoreImgIndex_V = 1000;
			m_nScoreImgIndex_R = 1000;

			m_nMoveFrameNum = FRAME_NUM;
			// -1 matches no direction, so a swipe that calAlpha cannot classify is refused by
			// checkMovePossible.
			m_nDirection = -1;

			m_bTrashDirection = false;

			m_nFrameCount = 0;

			m_bRingTouchSuccess = false;

			m_bBothSuccessFlag = false;

			m_rMoveScaleX = m_rFirstScaleX;
			m_rMoveScaleY = m_rFirstScaleY;

			m_pTouchPointArray.removeAll(m_pTouchPointArray);
			m_nTrackArray.removeAll(m_nTrackArray);
		}

		// *******************************************************//
		// Load effect images for showing in success state.
		// *******************************************************//

		private void loadEffect() {
			// The burst frames e1 to e8 are separate images, shared by both score animators.
			for (int i = 0; i < 8; i++) {
				String str = String.format("jungle/gfx/e%d.png", i + 1);
				CCSprite sp = CCSprite.sprite(str);
				m_pEffectArray.add(sp);
			}
		}

		// *******************************************************//
		// Load clock images for showing remaining time.
		// *******************************************************//

		private void loadClock() {
			for (int nIdx = 0; nIdx < 8; nIdx++) {
				CCSprite sp = CCSprite
						.sprite("jungle/gfx/green_clock.png",
								CGRect.make(nIdx * (256 / 2), 0, 128, 128));

				m_pGreenClockArray.add(sp);
			}
		}

		// *******************************************************//
		// Touch To Select Actions.
		// *******************************************************//

		public boolean ccTouchesBegan(MotionEvent event) {
			CCSprite sp;

			// While a ring is in flight, or a swipe on the front ring is under way and the queue is
			// short of 3, further touches are ignored.
			if (fMove || (m_pRings.size() < 3 && m_bRingTouchSuccess))
				return true;

			if (m_bGameOver)
				return true;

			// On timed levels the clock starts with the first touch anywhere, ticking 60 times a
			// second.
			if ((Global.LEVEL_FLAG != Global.g_nEasyLevel) && m_bTouchFirst) {
				m_bTouchFirst = false;
				this.schedule("changeTime", 1.0f / 60.0f);
			}

			// location stays in screen pixels with y pointing down, while convertedLocation is in
			// GL space with y pointing up.
			CGPoint location = CGPoint.ccp(event.getX(), event.getY());
			CGPoint convertedLocation = CCDirector.sharedDirector().convertToGL(
					CGPoint.ccp(location.x, location.y));

			sp = m_pRings.get(0);

			CGPoint spP;
			spP = CGPoint.ccp(sp.getPosition().x, sp.getPosition().y);
			// The ring's GL position is flipped into screen space so the hit box can be tested
			// against the raw touch point.
			spP.y = camera_height - spP.y;

			// The hit box is the front ring's image size times the front-slot scale, centred on
			// the ring.
			int nW = (int) (sp.getContentSize().getWidth() * m_rFirstScaleX);
			int nH = (int) (sp.getContentSize().getHeight() * m_rFirstScaleY);

			CGRect rect;
			rect = CGRect.make(spP.x - nW / 2.0f, spP.y - nH / 2.0f, nW, nH);

			if (CGRect.containsPoint(rect, location)) {
				// Only a touch-down on the ring starts a swipe; m_bRingTouchSuccess then lets
				// ccTouchesMoved record the path.
				m_pTouchPointArray.add(convertedLocation);
				m_bRingTouchSuccess = true;
			}

			return true;
		}

		public boolean ccTouchesEnded(MotionEvent event) {
			int nCount = m_pTouchPointArray.size();

			// A throw needs a swipe that began on the ring and has at least one recorded move
			// point.
			if (m_bRingTouchSuccess && (nCount >= 2)) {
				calAlpha(); // get direction(angle).

				// A refused throw, because the column is full, the trash limit is used up or there
				// is no direction, resets the swipe and leaves the ring in the queue.
				if (!checkMovePossible()) {
					initGame();
					m_bRingTouchSuccess = false;
				} else {
					if (!fMove) {
						// The track is built before the ring leaves; the front ring's still sprite
						// comes off the layer but stays first in m_pRings until upDateRingArray
						// drops it, and MoveAction draws spin frames in its place.
						calTrack(m_nDirection); // calculate moving track.

						CCSprite sp = m_pRings.get(0);
						removeChild(sp, true);

						fMove = true;

						schedule("MoveAction", Global.RING_MOVE_TIME_INTERVAL);

						playSound(1);
					}
				}
			}

			// Cleared on every lift, so each throw has to begin with a new touch on the ring.
			m_bRingTouchSuccess = false;

			return false;
		}

		public boolean ccTouchesMoved(MotionEvent event) {
			CGPoint location = CGPoint.ccp(event.getX(), event.getY());
			CGPoint convertedLocation = CCDirector.sharedDirector().convertToGL(
					CGPoint.ccp(location.x, location.y));

			// Points are kept only while a swipe that began on the ring is under way.
			if (m_bRingTouchSuccess)
				m_pTouchPointArray.add(convertedLocation);

			return false;
		}

		// Check whether a ring is possible on column.
		private boolean checkMovePossible() {
			boolean bFlag = false;

			if (m_nDirection == 3) {
				// Trash throws pass while the count is at most Global.TRASH_COUNT and calTrack
				// raises it on each one, so with a limit of N the player gets N + 1 trash throws.
				bFlag = (m_nTrashCount <= Global.TRASH_COUNT);
				return bFlag;
			}

			switch (m_nDirection) {
			// A column takes a ring while it holds fewer than Global.MAX_LAND_RING_COUNT, and also
			// when both other columns are full; that last ring overfills the column and
			// checkFullPillar then ends the game.
			case 0:
				if (m_pLeftLandRings.size() < Global.MAX_LAND_RING_COUNT)
					bFlag = true;
				else if (m_pMiddleLandRings.size() == Global.MAX_LAND_RING_COUNT
						&& m_pRightLandRings.size() == Global.MAX_LAND_RING_COUNT)
					bFlag = true;

				break;
			case 1:
				if (m_pMiddleLandRings.size() < Global.MAX_LAND_RING_COUNT)
					bFlag = true;
				else if (m_pLeftLandRings.size() == Global.MAX_LAND_RING_COUNT
						&& m_pRightLandRings.size() == Global.MAX_LAND_RING_COUNT)
					bFlag = true;

				break;
			case 2:
				if (m_pRightLandRings.size() < Global.MAX_LAND_RING_COUNT)
					bFlag = true;
				else if (m_pLeftLandRings.size() == Global.MAX_LAND_RING_COUNT
						&& m_pMiddleLandRings.size() == Global.MAX_LAND_RING_COUNT)
					bFlag = true;

				break;
			default:
				break;
			}

			return bFlag;
		}

		private void showScore(boolean bFirst) {
			// The first call makes and adds the label and later calls only change its text, so the
			// call with true has to come first, as it does in the constructor.
			String score = String.format("%d", m_nScore);

			if (bFirst) {
				m_pScoreLabel = CCLabel.makeLabel(score, "DroidSans",
						20.0f * scaled_width);

				m_pScoreLabel.setPosition(40 * scaled_width, 38
						* scaled_height);

				addChild(m_pScoreLabel, 3);
			} else {
				m_pScoreLabel.setString(score);
			}
		}

		// ********************************************************************//
		// SCHEDULED METHOD for moving a ring.
		// ********************************************************************//
		public void MoveAction(float dt) {
			// Runs every Global.RING_MOVE_TIME_INTERVAL while a ring flies. The spin frame added
			// on the previous tick is taken off first; m_nFrameCount % 8 finds it because the
			// count is only raised further down.
			CCSprite sp = m_pMoveRing.get(m_nFrameCount % 8);
			removeChild(sp, true);

			// The throw ends on the tick after frame m_nMoveFrameNum - 1 was drawn, so drawing
			// uses track indexes 1 to m_nMoveFrameNum - 1.
			if (m_nFrameCount > (m_nMoveFrameNum - 2)) {
				fMove = false;
				unschedule("MoveAction");

				// A column holding more than the maximum ends the game; otherwise the queue moves
				// forward and matches are settled.
				if (checkFullPillar()) {
					unschedule("changeTime");
					loadGameOverButtons(); // For GameOver State.
				} else {
					// The thrown colour's spin frames are dropped; upDateRingArray rebuilds them
					// for the new front ring.
					m_pMoveRing.removeAll(m_pMoveRing);

					// upDateRingArray reads m_bTrashDirection before initGame clears it. initGame
					// resets m_rMoveScaleX and m_rMoveScaleY, which showLandRingState then uses.
					upDateRingArray();
					initGame();
					showLandRingState();
					matchColor();
					showScore(false);
					trashBoxUpdate(false);
				}

				return;
			}

			m_nFrameCount++;

			// For a column throw, frames 1 to 10 draw the spinning ring rising, and from frame 11
			// the new land ring is moved instead; a trash throw keeps drawing the spinning ring to
			// the end.
			if (m_nFrameCount > 10 && m_nFrameCount < (m_nMoveFrameNum)
					&& (m_bTrashDirection == false)) {
				if (m_nFrameCount == 11) {
					// The land ring takes the scale the flying ring has shrunk to after ten 1%
					// cuts, about 0.904 of the front-slot scale.
					makeLandRing();
				}

				moveLandRing();
			} else {
				CCSprite moveSprite = m_pMoveRing.get(m_nFrameCount % 8);

				if (m_bTrashDirection) {
					// At frame 14 the bin is added again at z 5, above the ring at z 3, so the
					// ring seems to drop inside; after the throw trashBoxUpdate(false) puts it
					// back at z 2.
					if (m_nFrameCount == 14)
						trashBoxUpdate(true);

					moveSprite.setScaleX(m_rMoveScaleX * 0.8f);
					moveSprite.setScaleY(m_rMoveScaleY * 0.8f);
				} else {
					moveSprite.setScaleX(m_rMoveScaleX);
				}

				moveSprite.setScaleY(m_rMoveScaleY);

				CGPoint pt = CGPoint.ccp(m_nTrackArray.get(m_nFrameCount).x,
						m_nTrackArray.get(m_nFrameCount).y);

				moveSprite.setPosition(pt.x, pt.y);
				addChild(moveSprite, 3);

				m_rMoveScaleX *= 0.99f;
				m_rMoveScaleY *= 0.99f;
			}
		}

		// UPDATE a trash box image.
		private void trashBoxUpdate(boolean bFlag) {
			// The bin's depth is changed by removing it and adding a new sprite at the wanted z,
			// with the same position and scale as in loadTrashBox.
			removeChild(m_pBinSprite, true);
			m_pBinSprite = CCSprite.sprite("jungle/gfx/trashbox.png");

			if (bFlag)
				addChild(m_pBinSprite, 5);
			else
				addChild(m_pBinSprite, 2);

			m_pBinSprite.setPosition(280 * scaled_width, 50 * scaled_height);

			m_pBinSprite.setScaleX(scaled_width * m_iScaleX * 0.8f);
			m_pBinSprite.setScaleY(scaled_height * m_iScaleY * 0.8f);
		}

		// UPDATE the position of the top LAND ring on each column.
		private void showLandRingState() {
			int nCount = m_pMiddleLandRings.size();

			LandRing land = null;
			CGPoint pt;

			if (nCount == 0) {
				m_nMiddlePostBottomY = (int) (185 * scaled_height + 12
						* scaled_height);
			} else {
				land = m_pMiddleLandRings.get(nCount - 1);
				// pt.y is the ring image height at the move scale that initGame has just reset to
				// the front-slot scale. With two rings of height 50 on the middle column, the top
				// ring goes to 185 * scaled_height + 20 and the landing height to 221 *
				// scaled_height.
				pt = CGPoint.ccp(land.m_pSprite.getContentSize().getWidth()
						* m_rMoveScaleX, land.m_pSprite.getContentSize()
						.getHeight() * m_rMoveScaleY);

				m_nMiddlePostBottomY = (int) (185 * scaled_height + 12
						* scaled_height * (nCount + 1));

				land.m_pSprite.setPosition(162 * scaled_width, 185
						* scaled_height + pt.y * nCount * 0.4f / 2);
			}

			/** *********************************************** */
			nCount = m_pLeftLandRings.size();

			if (nCount == 0) {
				m_nLeftPostBottomY = (int) (170 * scaled_height + 12
						* scaled_height);
			} else {
				land = m_pLeftLandRings.get(nCount - 1);
				pt = CGPoint.ccp(land.m_pSprite.getContentSize().getWidth()
						* m_rMoveScaleX, land.m_pSprite.getContentSize()
						.getHeight() * m_rMoveScaleY);

				m_nLeftPostBottomY = (int) (170 * scaled_height + 12
						* scaled_height * (nCount + 1));

				land.m_pSprite.setPosition(95 * scaled_width, 170
						* scaled_height + pt.y * nCount * 0.4f / 2);
			}

			/** ********************************************** */
			nCount = m_pRightLandRings.size();

			if (nCount == 0) {
				m_nRightPostBottomY = (int) (165 * scaled_height + 12
						* scaled_height);
			} else {
				land = m_pRightLandRings.get(nCount - 1);
				pt = CGPoint.ccp(land.m_pSprite.getContentSize().getWidth()
						* m_rMoveScaleX, land.m_pSprite.getContentSize()
						.getHeight() * m_rMoveScaleY);

				m_nRightPostBottomY = (int) (165 * scaled_height + 12
						* scaled_height * (nCount + 1));

				land.m_pSprite.setPosition(230 * scaled_width, 165
						* scaled_height + pt.y * nCount * 0.4f / 2);
			}
		}

		// Make the LAND ring when started moving.
		private void makeLandRing() {
			// Builds the ring that stays on the column from the front ring's colour and adds it to
			// the list for m_nDirection; moveLandRing is what puts its sprite on the layer.
			LandRing landRing = new LandRing(m_nFirstRingType);

			landRing.setScaleLandRing(m_rMoveScaleX, m_rMoveScaleY);

			switch (m_nDirection) {
			case 0:
				m_pLeftLandRings.add(landRing);
				break;
			case 1:
				m_pMiddleLandRings.add(landRing);
				break;
			case 2:
				m_pRightLandRings.add(landRing);
				break;
			default:
				break;
			}
		}

		// Move the LAND ring when the ring will move.
		private void moveLandRing() {
			LandRing land = null;

			if (m_nDirection == 0)
				land = m_pLeftLandRings.get(m_pLeftLandRings.size() - 1);

			if (m_nDirection == 1)
				land = m_pMiddleLandRings.get(m_pMiddleLandRings.size() - 1);

			if (m_nDirection == 2)
				land = m_pRightLandRings.get(m_pRightLandRings.size() - 1);

			// When checkAdd() returns false, the sprite is added to the layer, setDownFrameNum
			// shortens the column's fall and setAddFlag is called on the ring.
			if (!land.checkAdd()) {
				addChild(land.m_pSprite, 2);
				setDownFrameNum();
				land.setAddFlag();
			}

			CGPoint pt = CGPoint.ccp(m_nTrackArray.get(m_nFrameCount).x,
					m_nTrackArray.get(m_nFrameCount).y);

			land.m_pSprite.setPosition(pt.x, pt.y);
		}

		private void setDownFrameNum() {
			// The shorter fall applies to the next throw at this column, since calTrack has
			// already used the old value for this one.
			switch (m_nDirection) {
			case 0:
				m_nLeftDownFrameNum--;
				break;
			case 1:
				m_nMiddleDownFrameNum--;
				break;
			case 2:
				m_nRightDownFrameNum--;
				break;
			default:
				break;
			}
		}

		// *********************************************************//
		// SET THE BUTTONS FOR GAME OVER CASE.
		// It will show the GAME OVER state when tower will be collapsed.
		// *********************************************************//
		private void loadGameOverButtons() {
			// Setting m_bGameOver first makes ccTouchesBegan ignore touches, so no further throw
			// can start.
			m_bGameOver = true;

			CCSprite gameover = CCSprite.sprite("jungle/gfx/gameover_label.png");

			gameover.setScaleX(scaled_width * m_iScaleX);
			gameover.setScaleY(scaled_height * m_iScaleY);
			gameover.setPosition(camera_width / 2, 300 * scaled_height);
			addChild(gameover, 3);

			CCSprite scoreLabel = CCSprite
					.sprite("jungle/gfx/gameover_score.png");

			scoreLabel.setScaleX(scaled_width * m_iScaleX);
			scoreLabel.setScaleY(scaled_height * m_iScaleY);
			scoreLabel.setPosition(camera_width / 2, 210 * scaled_height);
			addChild(scoreLabel, 3);

			CCMenuItemImage item_back = CCMenuItemImage.item(
					"jungle/gfx/back_button2.png",
					"jungle/gfx/back_button2.png", this, "goBack");

			item_back.setScaleX(scaled_width * m_iScaleX);
			item_back.setScaleY(scaled_height * m_iScaleY);
			item_back.setPosition(camera_width / 2, 130 * scaled_height);

			CCMenu menu = CCMenu.menu(item_back);

			menu.setPosition(0, 0);
			addChild(menu, 3);

			String score = String.format("%d", m_nScore);

			// The final score is printed over the score plate, at the same point.
			CCLabel label = CCLabel.makeLabel(score, "DroidSans", 25
					* scaled_width);

			label.setPosition(camera_width / 2, 210 * scaled_height);
			addChild(label, 4);
		}

		// ******************************************************************//
		// Check whether the tower will be collapsed.
		// ******************************************************************//
		private boolean checkFullPillar() {

			// True when any column holds more than Global.MAX_LAND_RING_COUNT rings, which only a
			// throw allowed by the all-full rule in checkMovePossible can cause.
			boolean bFlag = false;
			int nCount = m_pLeftLandRings.size();

			if (nCount > Global.MAX_LAND_RING_COUNT)
				bFlag = true;

			nCount = m_pMiddleLandRings.size();

			if (nCount > Global.MAX_LAND_RING_COUNT)
				bFlag = true;

			nCount = m_pRightLandRings.size();

			if (nCount > Global.MAX_LAND_RING_COUNT)
				bFlag = true;

			return bFlag;
		}

		// *****************************************************************//
		// UPDATE the array of COLOR RINGS when move state is over.
		// *****************************************************************//
		private void upDateRingArray() {
			// A column landing adds 5 points and a trash throw takes 5 away.
			if (m_bTrashDirection == true)
				m_nScore -= 5;
			else
				m_nScore += 5;

			// Drops the thrown ring, whose sprite left the layer when the throw began; makeOneRing
			// then appends a new third ring.
			m_pRings.remove(0);

			// **************** Make next color ring ****************//

			makeOneRing();

			// ****************** First Ring ****************** //

			CCSprite sp1 = m_pRings.get(0);
			sp1.setScaleX(m_rFirstScaleX);
			sp1.setScaleY(m_rFirstScaleY);

			// Each ring is taken off the layer before being added at its new slot, since the old
			// second and third sprites are still children from their earlier slots.
			removeChild(sp1, true);

			m_pRings.get(0).setScaleX(m_rFirstScaleX);
			m_pRings.get(0).setScaleY(m_rFirstScaleY);
			m_pRings.get(0)
					.setPosition(camera_width / 2, 23 * scaled_height);
			addChild(m_pRings.get(0), 4);

			// ******************* Second Ring **************** //

			CCSprite sp2 = m_pRings.get(1);
			removeChild(sp2, true);

			m_pRings.get(1).setScaleX(m_rSecondScaleX);
			m_pRings.get(1).setScaleY(m_rSecondScaleY);
			m_pRings.get(1).setPosition(camera_width / 2 + 50 * scaled_width,
					scaled_height * 20);
			addChild(m_pRings.get(1), 4);

			// ******************* Third Ring **************** //
			CCSprite sp3 = m_pRings.get(2);
			removeChild(sp3, true);

			m_pRings.get(2).setScaleX(m_rThirdScaleX);
			m_pRings.get(2).setScaleY(m_rThirdScaleY);
			m_pRings.get(2).setPosition(camera_width / 2 + 70 * scaled_width,
					scaled_height * 20);

			addChild(m_pRings.get(2), 3);

			// ********************************** //
			m_bTrashDirection = false;
		}

		// *****************************************************************//
		// check whether a COLOR RING can be merged.
		// *****************************************************************//
		private void matchColor() {
			// Checks each column from the bottom up for three equal stacked rings at nIdx, where
			// two more rings sit above, or a row at nIdx across all columns, and clears the first
			// match found in each column. Columns go left, middle, right, each tested against the
			// lists as the previous clear left them.
			int nCount = m_pLeftLandRings.size();
			boolean bFlagH = false;
			boolean bFlagR;

			for (int nIdx = 0; nIdx < nCount; nIdx++) {
				// For example, a left column of red, blue, blue, blue tests heights at nIdx 0 and
				// 1; nIdx 1 matches and the three blue rings are removed.
				if (nIdx < nCount - 2 && nCount >= 3) {
					if (checkHeight(nIdx, m_pLeftLandRings)) // check height.
						bFlagH = true;
				}

				bFlagR = checkWidth(nIdx); // check width.

				if (bFlagH || bFlagR) {
					deleteMatchedItem(bFlagH, m_pLeftLandRings, bFlagR, 0, nIdx);
					break;
				}
			}

			nCount = m_pMiddleLandRings.size();
			bFlagH = false;

			for (int nIdx = 0; nIdx < nCount; nIdx++) {
				if (nIdx < nCount - 2 && nCount >= 3) {
					if (checkHeight(nIdx, m_pMiddleLandRings))
						bFlagH = true;
				}

				bFlagR = checkWidth(nIdx);

				if (bFlagH || bFlagR) {
					deleteMatchedItem(bFlagH, m_pMiddleLandRings, bFlagR, 1, nIdx);
					break;
				}
			}

			nCount = m_pRightLandRings.size();
			bFlagH = false;

			for (int nIdx = 0; nIdx < nCount; nIdx++) {
				if (nIdx < nCount - 2 && nCount >= 3) {
					if (checkHeight(nIdx, m_pRightLandRings))
						bFlagH = true;
				}

				bFlagR = checkWidth(nIdx);

				if (bFlagH || bFlagR) {
					deleteMatchedItem(bFlagH, m_pRightLandRings, bFlagR, 2, nIdx);
					break;
				}
			}
		}

		// Delete 3 color items in ROW that they will be matched.
		private void deleteRowMatchedItem(int nIdx) {
			LandRing leftRing = null, middleRing = null, rightRing = null;

			// Nothing is removed if any column is empty; otherwise the three rings at nIdx go and
			// the rings above each drop one index.
			if (m_pLeftLandRings.size() == 0 || m_pMiddleLandRings.size() == 0
					|| m_pRightLandRings.size() == 0)
				return;

			leftRing = m_pLeftLandRings.get(nIdx);
			middleRing = m_pMiddleLandRings.get(nIdx);
			rightRing = m_pRightLandRings.get(nIdx);

			m_scorePoint = CGPoint.ccp(middleRing.m_pSprite.getPosition().x,
					middleRing.m_pSprite.getPosition().y);

			m_pLeftLandRings.remove(nIdx);
			m_pMiddleLandRings.remove(nIdx);
			m_pRightLandRings.remove(nIdx);

			// Each column is one ring shorter, so each gets one more frame of fall.
			increaseFrame(0, 1);
			increaseFrame(1, 1);
			increaseFrame(2, 1);

			removeChild(leftRing.m_pSprite, true);
			removeChild(middleRing.m_pSprite, true);
			removeChild(rightRing.m_pSprite, true);

			// A row is worth 30 points and starts the row animation at the middle ring's old
			// position.
			m_nScore += 30;

			m_nScoreImgIndex_R = 0;

			m_rTime += Global.ADD_TIME_R;

			showLandRing();
			playSound(3);
		}

		/**
		 * Undoes setDownFrameNum for removed rings; dir uses the same 0, 1, 2 for left, middle and
		 * right as m_nDirection.
		 */
		private void increaseFrame(int dir, int nCount) {
			switch (dir) {
			case 0:
				m_nLeftDownFrameNum += nCount;
				break;
			case 1:
				m_nMiddleDownFrameNum += nCount;
				break;
			case 2:
				m_nRightDownFrameNum += nCount;
				break;
			default:
				break;
			}
		}

		// Check whether it can be merged.
		private void deleteMatchedItem(boolean bFlagH,
				ArrayList<LandRing> pArray, boolean bFlagR, int nDir, int nIdx) {
			LandRing ring = null;

			// Vertical match only: removing index nIdx three times takes out nIdx, nIdx + 1 and
			// nIdx + 2, as each removal shifts the rest down; the animation is placed at the last
			// ring removed, the top one of the three.
			if (bFlagH && !bFlagR) {
				ring = pArray.get(nIdx + 1);

				for (int i = 0; i < 3; i++) {
					increaseFrame(nDir, 1);

					ring = pArray.get(nIdx);
					removeChild(ring.m_pSprite, true);
					pArray.remove(nIdx);
				}

				m_scorePoint = CGPoint.ccp(ring.m_pSprite.getPosition().x,
						ring.m_pSprite.getPosition().y);

				m_nScore += 25;
				m_nScoreImgIndex_V = 0;

				m_rTime += Global.ADD_TIME_V;

				showLandRing();
				playSound(2);

				return;
			}

			// A row match alone is handled by deleteRowMatchedItem.
			if (!bFlagH && bFlagR) {
				deleteRowMatchedItem(nIdx);
			} else {
				if (bFlagH && bFlagR) {
					if (m_pLeftLandRings.size() == 0
							|| m_pMiddleLandRings.size() == 0
							|| m_pRightLandRings.size() == 0)
						return;

					LandRing leftRing = m_pLeftLandRings.get(nIdx);
					LandRing middleRing = m_pMiddleLandRings.get(nIdx);
					LandRing rightRing = m_pRightLandRings.get(nIdx);

					m_scorePoint = CGPoint.ccp(middleRing.m_pSprite
							.getPosition().x, middleRing.m_pSprite
							.getPosition().y);

					// Both at once: the three stacked rings leave column nDir, then the ring at
					// nIdx in each other column, which still sits at nIdx because those lists were
					// not touched; this is worth 60 points.
					for (int i = 0; i < 3; i++) {
						increaseFrame(nDir, 1);

						LandRing removed = pArray.get(nIdx);
						pArray.remove(nIdx);

						removeChild(removed.m_pSprite, true);
					}

					switch (nDir) {
					case 0:
						increaseFrame(1, 1);
						increaseFrame(2, 1);

						removeSprite(m_pMiddleLandRings.get(nIdx));
						removeSprite(m_pRightLandRings.get(nIdx));

						m_pMiddleLandRings.remove(nIdx);
						m_pRightLandRings.remove(nIdx);
						break;
					case 1:
						increaseFrame(0, 1);
						increaseFrame(2, 1);

						removeSprite(m_pLeftLandRings.get(nIdx));
						removeSprite(m_pRightLandRings.get(nIdx));

						m_pLeftLandRings.remove(nIdx);
						m_pRightLandRings.remove(nIdx);
						break;
					case 2:
						increaseFrame(0, 1);
						increaseFrame(1, 1);

						removeSprite(m_pLeftLandRings.get(nIdx));
						removeSprite(m_pMiddleLandRings.get(nIdx));

						m_pLeftLandRings.remove(nIdx);
						m_pMiddleLandRings.remove(nIdx);
						break;
					default:
						break;
					}

					m_scorePoint = CGPoint.ccp(middleRing.m_pSprite
							.getPosition().x, middleRing.m_pSprite
							.getPosition().y);

					m_nScore += 60;

					m_bBothSuccessFlag = true;
					m_rTime += Global.ADD_TIME_ALL;

					showLandRing();
					playSound(3);
				}
			}
		}

		/**********************************************************************/

		public void effectRowScore(float dt) {
			// Moves the row or combined animation one step per tick. At index 0 it adds the first
			// burst frame, the clock on timed levels and the score image; at 1 to 7 it swaps frame
			// k - 1 for frame k; at 8 it removes frame 7 of each, clears m_bBothSuccessFlag and
			// parks the index at 1000.
			if (m_nScoreImgIndex_R >= 8) {
				removeChild(m_pEffectArray.get(7), true);

				if (m_nScoreImgIndex_R == 8) {
					if (Global.LEVEL_FLAG != Global.g_nEasyLevel) {
						removeChild(m_pGreenClockArray.get(7), true);
					}

					if (m_bBothSuccessFlag)
						removeChild(m_pMaxScoreArray.get(7), true);
					else
						removeChild(m_pScoreRowArray.get(7), true);

					m_bBothSuccessFlag = false;
				}

				m_nScoreImgIndex_R = 1000;
			} else {
				CCSprite sp = null;

				if (m_nScoreImgIndex_R == 0) {
					CCSprite spEffect = m_pEffectArray.get(m_nScoreImgIndex_R);
					spEffect.setPosition(m_scorePoint.x, m_scorePoint.y);

					spEffect.setScaleX(scaled_width);
					spEffect.setScaleY(scaled_height);

					addChild(spEffect, 4);

					if (Global.LEVEL_FLAG != Global.g_nEasyLevel) {
						CCSprite spClock = m_pGreenClockArray.get(0);

						spClock.setScaleX(scaled_width * 0.6f);
						spClock.setScaleY(scaled_height * 0.6f);
						spClock.setPosition(camera_width / 2, 300 * scaled_height);
						addChild(spClock, 4);
					}

					// m_bBothSuccessFlag picks the score60 sheet instead of the score35 sheet for
					// this run.
					if (m_bBothSuccessFlag)
						sp = m_pMaxScoreArray.get(0);
					else
						sp = m_pScoreRowArray.get(0);

					addChild(sp, 4);
				} else {
					removeChild(m_pEffectArray.get(m_nScoreImgIndex_R - 1),
							true);

					CCSprite spEffect = m_pEffectArray.get(m_nScoreImgIndex_R);

					addChild(spEffect, 4);

					spEffect.setScaleX(scaled_width);
					spEffect.setScaleY(scaled_height);
					spEffect.setPosition(m_scorePoint.x, m_scorePoint.y);

					if (Global.LEVEL_FLAG != Global.g_nEasyLevel) {
						removeChild(
								m_pGreenClockArray.get(m_nScoreImgIndex_R - 1),
								true);

						CCSprite spClock = m_pGreenClockArray
								.get(m_nScoreImgIndex_R);

						spClock.setScaleX(scaled_width * 0.6f);
						spClock.setScaleY(scaled_height * 0.6f);
						spClock.setPosition(camera_width / 2, 300 * scaled_height);
						addChild(spClock, 4);
					}

					if (m_bBothSuccessFlag) {
						removeChild(m_pMaxScoreArray.get(m_nScoreImgIndex_R - 1),
								true);

						sp = m_pMaxScoreArray.get(m_nScoreImgIndex_R);
					} else {
						removeChild(
								m_pScoreRowArray.get(m_nScoreImgIndex_R - 1),
								true);

						sp = m_pScoreRowArray.get(m_nScoreImgIndex_R);
					}

					addChild(sp, 4);
				}

				sp.setPosition(m_scorePoint.x, m_scorePoint.y);
				m_nScoreImgIndex_R++;
			}
		}

		public void effectVerticalScore(float dt) {
			// Same steps as effectRowScore with the score25 sheet; past 8 the index keeps counting
			// up on idle ticks, and only the tick at 8 removes anything.
			if (m_nScoreImgIndex_V >= 8) {
				if (m_nScoreImgIndex_V == 8) {
					removeChild(m_pEffectArray.get(7), true);

					if (Global.LEVEL_FLAG != Global.g_nEasyLevel) {
						removeChild(m_pGreenClockArray.get(7), true);
					}

					removeChild(m_pScoreVerticalArray.get(7), true);
				}

				m_nScoreImgIndex_V++;
			} else {
				CCSprite sp = null;

				if (m_nScoreImgIndex_V == 0) {
					CCSprite spEffect = m_pEffectArray.get(m_nScoreImgIndex_V);
					spEffect.setPosition(m_scorePoint.x, m_scorePoint.y);

					spEffect.setScaleX(scaled_width);
					spEffect.setScaleY(scaled_height);
					addChild(spEffect, 4);

					if (Global.LEVEL_FLAG != Global.g_nEasyLevel) {
						CCSprite spClock = m_pGreenClockArray.get(0);

						spClock.setScaleX(scaled_width * 0.6f);
						spClock.setScaleY(scaled_height * 0.6f);
						spClock.setPosition(camera_width / 2, 300 * scaled_height);

						addChild(spClock, 4);
					}

					sp = m_pScoreVerticalArray.get(0);
					addChild(sp, 4);
				} else {
					removeChild(m_pEffectArray.get(m_nScoreImgIndex_V - 1),
							true);

					CCSprite spEffect = m_pEffectArray.get(m_nScoreImgIndex_V);
					spEffect.setScaleX(scaled_width);
					spEffect.setScaleY(scaled_height);
					addChild(spEffect, 4);

					m_pEffectArray.get(m_nScoreImgIndex_V).setPosition(
							m_scorePoint.x, m_scorePoint.y);

					if (Global.LEVEL_FLAG != Global.g_nEasyLevel) {
						removeChild(
								m_pGreenClockArray.get(m_nScoreImgIndex_V - 1),
								true);

						CCSprite spClock = m_pGreenClockArray
								.get(m_nScoreImgIndex_V);

						spClock.setScaleX(scaled_width * 0.6f);
						spClock.setScaleY(scaled_height * 0.6f);
						spClock.setPosition(camera_width / 2, 300 * scaled_height);

						addChild(spClock, 4);
					}

					removeChild(m_pScoreVerticalArray.get(m_nScoreImgIndex_V - 1),
							true);

					sp = m_pScoreVerticalArray.get(m_nScoreImgIndex_V);
					addChild(sp, 4);
				}

				sp.setPosition(m_scorePoint.x, m_scorePoint.y);
				m_nScoreImgIndex_V++;
			}
		}

		/********************************************************************/
		private void loadTimeLabel() {
			// The time plate reuses the game-over score image; the label over it shows m_rTime
			// with two decimals.
			CCSprite timeSprite = CCSprite
					.sprite("jungle/gfx/gameover_score.png");

			timeSprite.setScaleX(m_iScaleX * scaled_width);
			timeSprite.setScaleY(m_iScaleY * scaled_height);
			timeSprite.setPosition(camera_width / 2, 380 * scaled_height);
			addChild(timeSprite, 3);

			String time = String.format("%.2f", m_rTime);

			m_pTimeLabel = CCLabel.makeLabel(time, "DroidSans", 25
					* scaled_width);

			m_pTimeLabel.setPosition(camera_width / 2, 380 * scaled_height);
			addChild(m_pTimeLabel, 4);
		}

		public void changeTime(float dt) {
			// Counts m_rTime down by the real tick length dt, and match bonuses push it up again.
			// Once it is at or below 0 it is clamped, the timer stops itself and the game ends.
			if (m_rTime <= 0) {
				m_rTime = 0;
				m_pTimeLabel.setString("0.00");
				unschedule("changeTime");
				loadGameOverButtons();

				return;
			}

			// The label shows the value from before this tick's subtraction, and turns red at 5
			// seconds or less.
			if (m_rTime <= 5)
				m_pTimeLabel.setColor(new ccColor3B(255, 0, 0));
			else
				m_pTimeLabel.setColor(new ccColor3B(255, 255, 255));

			String time = String.format("%.2f", m_rTime);
			m_pTimeLabel.setString(time);

			m_rTime -= dt;
		}

		// ****************************************************//
		// REMOVE THE OBJECT FROM THE LAYER...
		// ****************************************************//

		private void removeSprite(LandRing land) {
			// Takes the sprite off this layer and then off whatever parent it still has, stopping
			// its actions.
			removeChild(land.m_pSprite, true);

			land.m_pSprite.removeFromParentAndCleanup(true);
		}

		// ****************************************************//
		// SHOW THE STATE OF LEFT, MIDDLE, RIGHT COL.
		// ****************************************************//

		private void showLandRing() {

			// Lays out every ring of each column after a removal: ring i sits at base + 0.2 * h *
			// (i + 1), where h is the image height at front-slot scale, so three rings of height
			// 50 on the left sit 10, 20 and 30 above 170 * scaled_height. An empty column gets its
			// starting landing height and fall length back.
			LandRing land = null;

			int nCount = m_pMiddleLandRings.size();

			if (nCount == 0) {
				m_nMiddlePostBottomY = (int) (185 * scaled_height + 12
						* scaled_height);

				m_nMiddleDownFrameNum = Global.DOWN_FRAME_NUM;
			}

			for (int nIdx = 0; nIdx < nCount; nIdx++) {
				land = m_pMiddleLandRings.get(nIdx);

				CGSize size = CGSize.make(land.m_pSprite.getContentSize()
						.getWidth() * m_rFirstScaleX, land.m_pSprite
						.getContentSize().getHeight() * m_rFirstScaleY);

				m_nMiddlePostBottomY = (int) (185 * scaled_height + size.height
						* (nIdx + 1) * 0.4f);

				land.m_pSprite.setPosition(162 * scaled_width, 185
						* scaled_height + size.height * (nIdx + 1) * 0.4f / 2);
			}

			/** *********************************************** */

			nCount = m_pLeftLandRings.size();

			if (nCount == 0) {
				m_nLeftPostBottomY = (int) (170 * scaled_height + 12
						* scaled_height);

				m_nLeftDownFrameNum = Global.DOWN_FRAME_NUM;
			}

			for (int nIdx = 0; nIdx < nCount; nIdx++) {
				land = m_pLeftLandRings.get(nIdx);

				CGSize size = CGSize.make(land.m_pSprite.getContentSize()
						.getWidth() * m_rFirstScaleX, land.m_pSprite
						.getContentSize().getHeight() * m_rFirstScaleY);

				m_nLeftPostBottomY = (int) (170 * scaled_height + size.height
						* (nIdx + 1) * 0.4f);

				land.m_pSprite.setPosition(95 * scaled_width, 170
						* scaled_height + size.height * (nIdx + 1) * 0.4f / 2);
			}

			/** *********************************************** */

			nCount = m_pRightLandRings.size();

			if (nCount == 0) {
				m_nRightPostBottomY = (int) (165 * scaled_height + 12
						* scaled_height);

				m_nRightDownFrameNum = Global.DOWN_FRAME_NUM;
			}

			for (int nIdx = 0; nIdx < nCount; nIdx++) {
				land = m_pRightLandRings.get(nIdx);

				CGSize size = CGSize.make(land.m_pSprite.getContentSize()
						.getWidth() * m_rFirstScaleX, land.m_pSprite
						.getContentSize().getHeight() * m_rFirstScaleY);

				m_nRightPostBottomY = (int) (165 * scaled_height + size.height
						* (nIdx + 1) * 0.4f);

				land.m_pSprite.setPosition(230 * scaled_width, 165
						* scaled_height + size.height * (nIdx + 1) * 0.4f / 2);
			}
		}

		/**************** method for checking the array of LAND RINGS ******************/

		// ****************************************************//
		// CHECK WHETHER IT CAN BE MACH TO HEIGHT.
		// ****************************************************//

		private boolean checkHeight(int nIdx, ArrayList<LandRing> pArray) {
			// Needs at least three rings; matchColor calls it only where nIdx + 2 exists.
			int nCount = pArray.size();
			boolean result = false;

			if (nCount >= 3 && nIdx <= (nCount - 2)) {
				LandRing firstRing = pArray.get(nIdx);
				int firstType = firstRing.getType();

				LandRing nextRing = pArray.get(nIdx + 1);
				int nextType = nextRing.getType();

				LandRing lastRing = pArray.get(nIdx + 2);
				int lastType = lastRing.getType();

				if (firstType == nextType && nextType == lastType)
					result = true;
			}

			return result;
		}

		// ****************************************************//
		// CHECK WHETHER IT CAN BE MACH TO WIDTH.
		// ****************************************************//

		private boolean checkWidth(int nIdx) {
			// True when all three columns have a ring at nIdx and the three types are equal; any
			// shorter column gives false.
			int nLeftCount = m_pLeftLandRings.size();
			int nMiddleCount = m_pMiddleLandRings.size();
			int nRightCount = m_pRightLandRings.size();

			boolean result = false;

			if (nLeftCount != 0 && nMiddleCount != 0 && nRightCount != 0) {
				if (nLeftCount > nIdx && nMiddleCount > nIdx && nRightCount > nIdx) {
					LandRing lRing = m_pLeftLandRings.get(nIdx);
					int left = lRing.getType();

					LandRing mRing = m_pMiddleLandRings.get(nIdx);
					int middle = mRing.getType();

					LandRing rRing = m_pRightLandRings.get(nIdx);
					int right = rRing.getType();

					if (left == middle && left == right) {
						result = true;
					}
				}
			}

			return result;
		}

		// ****************************************************//
		// MAKE THE ONE COLOR RING.
		// ****************************************************//

		private void makeOneRing() {
			// Shifts the queue colours forward, draws a new third colour, appends its still ring
			// to m_pRings and rebuilds the spin frames for the new front colour.
			m_nFirstRingType = m_nSecondRingType;
			m_nSecondRingType = m_nThirdRingType;
			m_nThirdRingType = (int) (Math.round(Math.random() * 1000) % 6);

			makeMoveRingArray(m_nThirdRingType, false, 3);
			makeMoveRingArray(m_nFirstRingType, true, -1);
		}

		// ****************************************************//
		// CALCULATE THE ANGLE FOR MOVING.
		// ****************************************************//
		private void calAlpha() {
			// The swipe angle runs from the first to the last recorded point in GL space: adding
			// 180 to the angle of first minus last gives it in the range 0 to 360. Up to 30 is
			// right and slightly up, the trash; 30 to 75 the right column; 75 to 100 the middle;
			// 100 to 180 the left; a downward swipe leaves m_nDirection at -1.
			float angle;

			CGPoint ptFirst = CGPoint.ccp(
					m_pTouchPointArray.get(0).x,
					m_pTouchPointArray.get(0).y);

			CGPoint ptLast = CGPoint.ccp(m_pTouchPointArray.get(m_pTouchPointArray
					.size() - 1).x,
					m_pTouchPointArray.get(m_pTouchPointArray.size() - 1).y);

			// For a swipe from (160, 50) to (130, 200), first minus last is (30, -150), at about
			// -78.7 degrees; adding 180 gives 101.3, so the ring goes to the left column.
			CGPoint gapP = CGPoint.ccpSub(ptFirst, ptLast);
			float fR = CGPoint.ccpToAngle(gapP);

			angle = ccMacros.CC_RADIANS_TO_DEGREES(fR);
			angle += 180;

			if (angle < 75 && angle > 30)
				m_nDirection = 2;
			else if (angle <= 100 && angle >= 75)
				m_nDirection = 1;
			else if (angle > 100 && angle <= 180)
				m_nDirection = 0;
			else if (angle <= 30) {
				m_bTrashDirection = true;
				m_nDirection = 3;
			}

			// Landing heights are refreshed from the current stack sizes and the frame count is
			// set from the direction before checkMovePossible and calTrack use them.
			upDateLandPositionY();
			setFrameValue(m_nDirection);
		}

		// ****************************************************//
		// SET THE MOVING FRAME NUMBER FOR THE DIRECTION.
		// ****************************************************//

		private void setFrameValue(int nDir) {
			// A column throw lasts 10 rising frames plus that column's fall length; a trash throw
			// lasts 17.
			switch (m_nDirection) {
			case 0:
				m_nMoveFrameNum = m_nLeftDownFrameNum + 10;
				break;
			case 1:
				m_nMoveFrameNum = m_nMiddleDownFrameNum + 10;
				break;
			case 2:
				m_nMoveFrameNum = m_nRightDownFrameNum + 10;
				break;
			case 3:
				m_nMoveFrameNum = 17;
				break;
			default:
				break;
			}
		}

		// ****************************************************//
		// UPDATE THE POSITION y OF LAND RING.
		// ****************************************************//

		private void upDateLandPositionY() {

			// Landing height is the column base plus 12 design units for each ring already there
			// plus one; two rings on the left with scaled_height 1 give 170 + 36 = 206.
			m_nLeftPostBottomY = (int) (170 * scaled_height + 12
					* scaled_height * (m_pLeftLandRings.size() + 1));

			m_nMiddlePostBottomY = (int) (185 * scaled_height + 12
					* scaled_height * (m_pMiddleLandRings.size() + 1));

			m_nRightPostBottomY = (int) (165 * scaled_height + 12
					* scaled_height * (m_pRightLandRings.size() + 1));
		}

		// ****************************************************//
		// CALCULATE THE MOVING TRACK OF A ring.
		// ****************************************************//

		private void calTrack(int nDirection) {
			// Fills m_nTrackArray with one point per frame. For a column, ten rising points climb
			// from the launch point toward a top height and then the ring falls in equal steps
			// over the column's fall length toward its landing height; a trash throw takes 17
			// points toward the bin.
			CGPoint pt;
			int ndY;

			if (nDirection == 0) {
				// Left throw with both factors 1: ndY = (285 - 23) / 10 = 26, so the points climb
				// 26 per frame while x moves 7 left, from (153, 49) to (90, 283); the last one is
				// pulled to x 94, over the left column.
				ndY = (int) ((285 * scaled_height - m_nRingInitY) / 10.0f);

				int nIdx;
				for (nIdx = 0; nIdx < 10; nIdx++) {
					if (nIdx == 0) {
						pt = CGPoint.ccp(m_nRingInitX - (MOVE_GAP * scaled_width),
										m_nRingInitY + ndY);

						m_nTrackArray.add(pt);
					} else {
						pt = CGPoint.ccp(m_nTrackArray.get(nIdx - 1).x,
								m_nTrackArray.get(nIdx - 1).y);

						pt.x -= (MOVE_GAP * scaled_width);
						pt.y += ndY;

						m_nTrackArray.add(pt);
					}

					// for horizontal moving animation.

					if (nIdx == 9)
						m_nTrackArray.get(nIdx).x = (94 * scaled_width);
				}

				// update frame number.

				m_nMoveFrameNum = m_nLeftDownFrameNum + 10;

				// The fall is split evenly: with a landing height of 206 and a fall length of D
				// frames, each frame drops (285 - 206) / D, cast to int.
				ndY = (int) ((285 * scaled_height - m_nLeftPostBottomY) / m_nLeftDownFrameNum);

				while (nIdx < (m_nLeftDownFrameNum + 10)) {
					pt = CGPoint.ccp(m_nTrackArray.get(nIdx - 1).x,
							m_nTrackArray.get(nIdx - 1).y);

					pt.y -= ndY;
					m_nTrackArray.add(pt);
					nIdx++;
				}

				return;
			}

			if (nDirection == 1) {
				// Middle throw: a higher top at 293 and, since MOVE_GAP / 7 is 1, x moves one unit
				// on the first point and on every even index, ending 5 units right of the launch
				// point.
				ndY = (int) ((293 * scaled_height - m_nRingInitY) / 10.0f);

				int nIdx;
				for (nIdx = 0; nIdx < 10; nIdx++) {
					if (nIdx == 0) {
						pt = CGPoint.ccp(m_nRingInitX
								+ (MOVE_GAP / 7 * scaled_width), m_nRingInitY
								+ ndY);

						m_nTrackArray.add(pt);
					} else {
						pt = CGPoint.ccp(m_nTrackArray.get(nIdx - 1).x,
								m_nTrackArray.get(nIdx - 1).y);

						if (nIdx % 2 == 0)
							pt.x += (MOVE_GAP / 7 * scaled_width);

						pt.y += ndY;
						m_nTrackArray.add(pt);
					}
				}

				m_nMoveFrameNum = m_nMiddleDownFrameNum + 10;

				ndY = (int) ((293 * scaled_height - m_nMiddlePostBottomY) / m_nMiddleDownFrameNum);

				while (nIdx < (m_nMiddleDownFrameNum + 10)) {
					pt = CGPoint.ccp(m_nTrackArray.get(nIdx - 1).x,
							m_nTrackArray.get(nIdx - 1).y);

					pt.y -= ndY;
					m_nTrackArray.add(pt);
					nIdx++;
				}

				return;
			}

			if (nDirection == 2) {
				// The right throw mirrors the left without the final pull: ten steps of 7 take x
				// from 160 to 230, the right column's x, when scaled_width is 1.
				ndY = (int) ((285 * scaled_height - m_nRingInitY) / 10.0f);

				int nIdx;
				for (nIdx = 0; nIdx < 10; nIdx++) {
					if (nIdx == 0) {
						pt = CGPoint.ccp(m_nRingInitX
								+ (MOVE_GAP * scaled_width), m_nRingInitY
								+ ndY);

						m_nTrackArray.add(pt);
					} else {
						pt = CGPoint.ccp(m_nTrackArray.get(nIdx - 1).x,
								m_nTrackArray.get(nIdx - 1).y);

						pt.x += (MOVE_GAP * scaled_width);
						pt.y += ndY;

						m_nTrackArray.add(pt);
					}
				}

				m_nMoveFrameNum = m_nRightDownFrameNum + 10;

				ndY = (int) ((285 * scaled_height - m_nRightPostBottomY) / m_nRightDownFrameNum);

				while (nIdx < (m_nRightDownFrameNum + 10)) {
					pt = CGPoint.ccp(m_nTrackArray.get(nIdx - 1).x,
							m_nTrackArray.get(nIdx - 1).y);

					pt.y -= ndY;
					m_nTrackArray.add(pt);
					nIdx++;
				}

				return;
			}

			if (nDirection == 3) {
				int nIdx = 0;

				int nDiffX, nDX, nDY, nTop;
				// Each trash path counts toward the trash limit tested in checkMovePossible.
				m_nTrashCount++;

				pt = CGPoint.ccp(m_pBinSprite.getPosition().x,
						m_pBinSprite.getPosition().y);

				CGSize size = CGSize.make(m_pBinSprite.getContentSize()
						.getWidth(), m_pBinSprite.getContentSize().getHeight());

				// Ten equal steps cover the horizontal gap to the bin, 12 per step for a bin at
				// 280 and a launch at 160 with scaled_width 1, while each step climbs a tenth of
				// nTop, the bin's top edge plus 30 units.
				nDiffX = (int) (pt.x - m_nRingInitX);
				nDX = nDiffX / 10;

				nTop = (int) (pt.y + (size.height * scaled_width * m_iScaleX * 0.8f) / 2 + 30
						* scaled_width);

				nDY = nTop / 10;

				while (nIdx < 10) {
					if (nIdx == 0) {
						pt = CGPoint.ccp(m_nRingInitX + nDX, m_nRingInitY
								+ nDY);

						m_nTrackArray.add(pt);
					} else {
						pt = CGPoint.ccp(m_nTrackArray.get(nIdx - 1).x,
								m_nTrackArray.get(nIdx - 1).y);

						pt.x += nDX;
						pt.y += nDY;

						m_nTrackArray.add(pt);
					}

					nIdx++;
				}

				// Seven falling steps then lower the ring by nTop - 10 * scaled_height in all,
				// giving the 17 points a trash throw uses.
				nDY = (int) ((nTop - 10 * scaled_height) / 7.0f);

				while (nIdx < 17) {
					pt = CGPoint.ccp(m_nTrackArray.get(nIdx - 1).x,
							m_nTrackArray.get(nIdx - 1).y);

					pt.y -= nDY;
					m_nTrackArray.add(pt);

					nIdx++;
				}

				return;
			}
		}

		private void playSound(int nType) {
			// Nothing plays with sound off; type 2, used for a vertical match, plays the second
			// success sound, and type 3, used for a row or combined match, plays the first.
			if (Global.g_nSound == Global.SOUND_OFF)
				return;

			switch (nType) {
			case 0:
				m_pMusicPlayer.start();
				break;
			case 2:
				m_successSound2.start();
				break;
			case 3:
				m_successSound1.start();
				break;
			default:
				break;
			}
		}

		// Save the score for the level and go back to level selection.
		public void goBack() {
			// Stores this game's score for the level played, replacing the stored one rather than
			// keeping the best, then stops the music and unschedules all four callbacks before the
			// scene is replaced.
			if (Global.LEVEL_FLAG == Global.g_nEasyLevel)
				Global.g_nEasyScore = m_nScore;
			else
				if (Global.LEVEL_FLAG == Global.g_nMediumLevel)
					Global.g_nMediumScore = m_nScore;
				else
					if (Global.LEVEL_FLAG == Global.g_nMasterLevel)
						Global.g_nMasterScore = m_nScore;

			m_pMusicPlayer.stop();

			System.gc();

			unschedule("effectRowScore");
			unschedule("effectVerticalScore");
			unschedule("MoveAction");
			unschedule("changeTime");

			CCScene newScene = CCScene.node_2();
			CCLayer newLayer = new SecondLayer();

			newScene.addChild(newLayer, -1);

			CCDirector.sharedDirector().replaceScene(
					newScene(TRANSITION_DURATION, newScene));
		}

		// Restart the background music when it has stopped.
		public void draw(GL10 gl) {
			// Runs every frame, so it also starts the music after it has played to its end;
			// m_pMusicPlayer exists by then because the constructor calls loadSound.
			if (!m_pMusicPlayer.isPlaying() && Global.g_nSound == Global.SOUND_ON)
				m_pMusicPlayer.start();
		}
	}

	// The scenes in which they are shown scores.
	static class ScoreLayer extends CCLayer {
		CCMenuItemToggle item_sound;
		CCMenuItem sound_on, sound_off;

		/**
		 * Shows the last stored score of each level from Global, as written by PlayLayer.goBack.
		 */
		public ScoreLayer() {
			CCSprite m_background = CCSprite
					.sprite("jungle/gfx/level_menu_bg.png");
			m_background.setScaleX(scaled_width);
			m_background.setScaleY(scaled_height);
			m_background.setPosition(camera_width / 2, camera_height / 2);
			addChild(m_background, 0);

			loadButtons();
			loadScore();
		}

		private void loadScore() {
			String str = String.format("%s", "Easy");
			CCLabel easy = CCLabel.makeLabel(str, "DroidSans", scaled_width * 30);

			// Level names sit at x 100 and scores at x 250, in rows at 360, 240 and 120 design
			// units.
			easy.setPosition(100 * scaled_width, 360 * scaled_height);
			addChild(easy, 1);

			str = String.format("%d", Global.g_nEasyScore);
			CCLabel easyScore = CCLabel.makeLabel(str, "DroidSans", scaled_width * 30);

			easyScore.setPosition(250 * scaled_width, 360 * scaled_height);

			addChild(easyScore, 1);

			str = String.format("%s", "Medium");
			CCLabel mid = CCLabel.makeLabel(str, "DroidSans", scaled_width * 30);

			mid.setPosition(100 * scaled_width, 240 * scaled_height);
			addChild(mid, 1);

			str = String.format("%d", Global.g_nMediumScore);
			CCLabel midScore = CCLabel.makeLabel(str, "DroidSans", scaled_width * 30);

			midScore.setPosition(250 * scaled_width, 240 * scaled_height);
			addChild(midScore, 1);

			str = String.format("%s", "Master");
			CCLabel master = CCLabel.makeLabel(str, "DroidSans", scaled_width * 30);

			master.setPosition(100 * scaled_width, 120 * scaled_height);
			addChild(master, 1);

			str = String.format("%d", Global.g_nMasterScore);
			CCLabel masterScore = CCLabel.makeLabel(str, "DroidSans", scaled_width * 30);

			masterScore.setPosition(250 * scaled_width, 120 * scaled_height);
			addChild(masterScore, 1);
		}

		private void loadButtons() {
			CCMenuItemImage item_back = CCMenuItemImage.item(
					"jungle/gfx/back_button.png", "jungle/gfx/back_button.png",
					this, "goBack");

			item_back.setScaleX(scaled_width * 0.45f);
			item_back.setScaleY(scaled_height * 0.4f);
			item_back.setPosition(scaled_width * 25, camera_height
					- scaled_height * 25);

			CCMenu menu = CCMenu.menu(item_back);
			menu.setPosition(0, 0);

			addChild(menu, 1);
		}

		public void goBack() {
			// System.gc only asks the runtime for a collection; the screen change does not wait on
			// it.
			System.gc();

			CCScene newScene = CCScene.node_2();
			CCLayer newLayer = new MainMenuLayer();

			newScene.addChild(newLayer, -1);

			CCDirector.sharedDirector().replaceScene(
					newScene(TRANSITION_DURATION, newScene));
		}
	}
}
