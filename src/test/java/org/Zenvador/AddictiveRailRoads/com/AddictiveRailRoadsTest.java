/*
 * Plays the railroad game through its activity under Robolectric: it sends touches, advances the
 * main looper by set times, and then checks scene layers, train and switch fields, played sounds
 * and saved preferences. setUp ends any director scene, builds a new activity and takes two scales
 * from the display. sx and sy serve the 768x1024 base that switches and in-game buttons use, and
 * sw and sh serve the 320x480 layout that menu buttons use. The helpers chain: menu answers the
 * sound prompt, play taps Play, firstTrain waits for a train to come in, and backToMenu pauses and
 * picks Menu. Touch y is counted up from the bottom and turned into screen y inside touch.
 */
package org.Zenvador.AddictiveRailRoads.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import java.lang.reflect.Field;
import java.time.Duration;
import org.Zenvador.ExitStatus;
import org.Zenvador.R;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCTextureCache;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The railroad game played through its activity; positions are the code's layout in GL units. */
@RunWith(RobolectricTestRunner.class)
public class AddictiveRailRoadsTest {
	/**
	 * Kept so a test can take the activity through pause, stop, restart and back again.
	 */
	ActivityController<AddictiveRailRoads> ctl;
	AddictiveRailRoads act;
	/**
	 * w and h are display pixels, and the scales are pixels per layout unit: for a 480-pixel-wide
	 * display, sx = 480 / 768 = 0.625 and sw = 480 / 320 = 1.5.
	 */
	float w, h, sx, sy, sw, sh;

	/** Switch sprite centres on the 768x1024 base, switch 1 to 8. */
	static final float[][] SWITCH = { { 505, 984 }, { 719, 495 }, { 519, 37 }, { 39, 417 }, { 179, 378 },
			{ 250, 533 }, { 551, 789 }, { 547, 169 } };

	@Before
	public void setUp() {
		// Every data source gets a duration of 3600000 ms with no preparation delay, so music the
		// game starts is still playing when a test checks it.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		CCDirector.sharedDirector().end(); // a fresh start: no scene of an earlier test runs
		ctl = Robolectric.buildActivity(AddictiveRailRoads.class).setup();
		act = ctl.get();
		DisplayMetrics dm = act.getResources().getDisplayMetrics();
		w = dm.widthPixels;
		h = dm.heightPixels;
		sx = w / 768;
		sy = h / 1024;
		sw = w / 320;
		sh = h / 480;
	}

	void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * The y argument counts up from the bottom edge, so h - y gives the screen y; for example y =
	 * 50 * sy lands 50 * sy pixels above the bottom.
	 */
	void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		act.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, h - y, 0));
	}

	/**
	 * The 50 ms idle lets the game handle the touch and run a few frames before the caller
	 * asserts.
	 */
	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(50);
	}

	/**
	 * Depends on each scene of this game holding its layer as its first child.
	 */
	CCNode layer() {
		return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	/** Answers the sound prompt and waits for the menu trains to bring their buttons in. */
	AddictiveRailRoads.MainScene menu() {
		// The left answer of the sound prompt, at half of 0.9 * h; the 1200 ms that follow give
		// the menu trains time to slide the buttons into place.
		tap(w / 2 - 100 * sx, h * 0.9f / 2);
		idle(1200);
		return (AddictiveRailRoads.MainScene) layer();
	}

	AddictiveRailRoads.GameScene play() {
		// The Play button's resting place, which leavingAndComingBackKeepsTheSceneAndItsMoves
		// checks against m_pPlayBtn.
		tap(w / 2 + 4 * sw, 195 * sh);
		return (AddictiveRailRoads.GameScene) layer();
	}

	void tapSwitch(int n) {
		// Switches are numbered from 1, so switch 1 is row 0 of SWITCH, scaled from the 768x1024
		// base to pixels.
		tap(SWITCH[n - 1][0] * sx, SWITCH[n - 1][1] * sy);
	}

	Train firstTrain(AddictiveRailRoads.GameScene g) {
		// Polls for up to 100 * 50 ms = 5 s; if no train comes, get(0) throws
		// IndexOutOfBoundsException and the test fails.
		for (int i = 0; i < 100 && g.m_arrTrain.isEmpty(); i++)
			idle(50);
		return g.m_arrTrain.get(0);
	}

	static MediaPlayer music() throws Exception {
		// The player is a static field, so it is read with a null receiver; tests call this again
		// after a scene change to get the player that is current then.
		Field f = AddictiveRailRoads.class.getDeclaredField("m_pMusicPlayer");
		f.setAccessible(true);
		return (MediaPlayer) f.get(null);
	}

	@Test
	public void soundPromptLeadsToMenu() throws Exception {
		// Before any tap, the first scene shows the Loading layer with the sound prompt.
		assertTrue(layer() instanceof AddictiveRailRoads.Loading);
		menu();
		assertEquals(1, Global.g_nSoundCheckFlag);
		assertTrue(music().isPlaying());
	}

	@Test
	public void leavingAndComingBackKeepsTheSceneAndItsMoves() throws Exception {
		tap(w / 2 - 100 * sx, h * 0.9f / 2); // sound prompt: the menu trains start to slide in
		CCNode main = layer();
		// The activity is taken through a full leave and return while the menu trains are still
		// sliding in.
		ctl.pause().stop().restart().start().resume();
		idle(1200);
		assertSame(main, layer());
		assertEquals(w / 2 + 4 * sw, ((AddictiveRailRoads.MainScene) main).m_pPlayBtn.getPosition().x, 0.01f);
		assertTrue(music().isPlaying());
	}

	@Test
	public void playBuildsBoardAndTrainsArriveOnEntryRoads() {
		menu();
		AddictiveRailRoads.GameScene g = play();
		// The board has 15 roads and 8 switches; trains enter on roads 13 to 15, as the next check
		// shows.
		assertEquals(15, g.m_arrRoad.size());
		assertEquals(8, g.m_arrSwitch.size());
		Train t = firstTrain(g);
		assertTrue(t.m_nRoadNum >= 13 && t.m_nRoadNum <= 15);
		float x = t.m_uiTrainImage.getPosition().x, y = t.m_uiTrainImage.getPosition().y;
		idle(500);
		assertNotEquals(x + y, t.m_uiTrainImage.getPosition().x + t.m_uiTrainImage.getPosition().y, 0.01f);
	}

	@Test
	public void tappingSwitchFlipsItButNotUnderTrain() {
		menu();
		AddictiveRailRoads.GameScene g = play();
		tapSwitch(2);
		// A tap flips switch 2 so that it connects road 2.
		assertEquals(2, g.m_arrSwitch.get(1).m_nConnectedRoadNum);
		assertTrue(shadowOf(AddictiveRailRoads.m_Sound).wasResourcePlayed(R.raw.flipswitch));
		// The first switch each entry road's train runs over: road 13 -> 3, 14 -> 4, 15 -> 1.
		int n = new int[] { 3, 4, 1 }[firstTrain(g).m_nRoadNum - 13];
		// Switch n is at index n - 1; for example, a train on road 14 maps to switch 4 and to
		// m_arrSwitch.get(3).
		RoadSwitch s = g.m_arrSwitch.get(n - 1);
		// Held fast-forward brings even a blue train on road 15 to its switch before the next train
		// comes in (240 ticks on), which could otherwise catch it first and end the game. Looked at
		// each frame, as at double speed a train covers a switch for only a few ticks.
		touch(MotionEvent.ACTION_DOWN, w - 50 * sx, h - 50 * sy);
		// The wait ends when m_bSwitch turns false while the train covers the switch, or after
		// 1000 frames of 16 ms.
		for (int i = 0; i < 1000 && s.m_bSwitch; i++)
			idle(16);
		touch(MotionEvent.ACTION_UP, w - 50 * sx, h - 50 * sy);
		assertFalse(s.m_bSwitch);
		int road = s.m_nConnectedRoadNum;
		tapSwitch(n);
		// A tap while a train covers the switch leaves the connected road unchanged.
		assertEquals(road, s.m_nConnectedRoadNum);
	}

	@Test
	public void tappingTrainReversesIt() {
		menu();
		AddictiveRailRoads.GameScene g = play();
		Train t = firstTrain(g);
		idle(300);
		assertTrue(t.m_bTrainDirect);
		// Node positions are passed straight to tap, because touch uses the same y-up layout as
		// the scene.
		tap(t.m_uiTrainImage.getPosition().x, t.m_uiTrainImage.getPosition().y);
		assertFalse(t.m_bTrainDirect);
		// Reversing turns the train round by setting its start rotation to 180.
		assertEquals(180, t.m_nInitTrainRotation);
		assertTrue(shadowOf(AddictiveRailRoads.m_Sound).wasResourcePlayed(R.raw.changedirection));
	}

	/**
	 * Switches to tap, by train type (red, yellow, blue) and entry road (13, 14, 15); a blue train on
	 * road 15 has the longest way round and meets later trains, so its round is skipped. Train types
	 * are random: 60 rounds all without a yellow train (1 in 3) come up less than once in 1e10 runs.
	 */
	static final int[][][] ROUTE = { { { 3, 5, 6 }, { 5, 6 }, {} }, { { 3, 5 }, { 5 }, { 7 } }, { { 8 }, {}, null } };

	@Test
	public void trainReachingItsStationScoresYellowWithCoachMore() {
		boolean yellow = false, other = false;
		menu();
		// Runs up to 60 rounds and stops once both a yellow train and a train of another type have
		// scored.
		for (int round = 0; round < 60 && !(yellow && other); round++) {
			AddictiveRailRoads.GameScene g = play();
			Train t = firstTrain(g);
			// The red speed is 6 base units per tick scaled by sx.
			assertEquals(6.0f * sx, Global.RED_TRAIN_SPEED, 0.001f);
			int type = t.m_nTrainType == Global.TRAIN_TYPE.RED_TRAIN ? 0
					: t.m_nTrainType == Global.TRAIN_TYPE.YELLOW_TRAIN ? 1 : 2;
			// For example, a yellow train on road 14 gives ROUTE[1][1] = {5}, so only switch 5 is
			// tapped; a blue train on road 15 gives null, and that round is skipped.
			int[] route = ROUTE[type][t.m_nRoadNum - 13];
			if (route != null) {
				for (int n : route)
					tapSwitch(n);
				touch(MotionEvent.ACTION_DOWN, w - 50 * sx, h - 50 * sy); // fast-forward held
				// With fast-forward held, waits up to 600 * 50 ms = 30 s for the first point.
				for (int i = 0; i < 600 && Global.g_nGameScore == 0; i++)
					idle(50);
				touch(MotionEvent.ACTION_UP, w - 50 * sx, h - 50 * sy);
				// A yellow train with its coach scores 2, and a red or blue train scores 1.
				assertEquals("type " + type + " road " + t.m_nRoadNum, type == 1 ? 2 : 1, Global.g_nGameScore);
				int ding = new int[] { R.raw.dinglingred, R.raw.dinglingyellow, R.raw.dinglingblue }[type];
				assertTrue(shadowOf(AddictiveRailRoads.m_Sound).wasResourcePlayed(ding));
				yellow |= type == 1;
				other |= type != 1;
			}
			// Each round returns to the menu, so the next play() builds a new GameScene.
			backToMenu();
		}
		assertTrue(yellow && other);
	}

	void backToMenu() {
		// The pause button is at the bottom right, and the pause menu's Menu button is right of
		// centre; 2200 ms lets the menu come back.
		tap(w - 50 * sx, 50 * sy); // pause
		tap(w / 2 + 100 * sx, h * 0.9f / 2); // Menu
		idle(2200);
	}

	/** Switches that take a yellow train from entry road 13 or 14 by road 8 and switch 7 onto road 9. */
	static final int[][] TO_ROAD_9 = { { 3, 5, 6 }, { 5, 6 } };

	@Test
	public void reversingAYellowTrainBackOverASwitchTurnsItsCoachToo() {
		menu();
		Train t = null;
		// Looks for a yellow train on road 13 or 14; if 60 rounds bring none, t stays null and the
		// route lookup below throws NullPointerException.
		for (int round = 0; round < 60 && t == null; round++) {
			Train f = firstTrain(play());
			if (f.m_nTrainType == Global.TRAIN_TYPE.YELLOW_TRAIN && f.m_nRoadNum < 15)
				t = f;
			else
				backToMenu();
		}
		for (int n : TO_ROAD_9[t.m_nRoadNum - 13])
			tapSwitch(n);
		touch(MotionEvent.ACTION_DOWN, w - 50 * sx, h - 50 * sy); // fast-forward held
		// Frames are checked every 16 ms so that the loop stops on the first frame the engine is
		// on road 9.
		for (int i = 0; i < 1000 && t.m_nRoadNum != 9; i++)
			idle(16);
		touch(MotionEvent.ACTION_UP, w - 50 * sx, h - 50 * sy);
		// The engine has just come onto road 9, its coach is still on road 8: a tap sends the
		// engine back over switch 7, and the coach backs along road 8 with it.
		assertEquals(0, t.m_nCurrentTargetTurningPointIdx);
		tap(t.m_uiTrainImage.getPosition().x, t.m_uiTrainImage.getPosition().y);
		assertEquals(8, t.m_nRoadNum);
		assertFalse(t.m_bTrainDirect);
		// tail is the yellow train's coach, which must follow the engine's reversal onto road 8.
		assertEquals(8, t.tail.m_nRoadNum);
		assertFalse(t.tail.m_bTrainDirect);
	}

	@Test
	public void twoTrainsMeetingEndTheGame() {
		menu();
		AddictiveRailRoads.GameScene g = play();
		// Every entry road now leads round to road 11, where trains wait for switch 8.
		tapSwitch(1);
		tapSwitch(2);
		tapSwitch(4);
		// Waits up to 3000 * 50 ms = 150 s for a crash.
		for (int i = 0; i < 3000 && !g.m_fGameOver; i++)
			idle(50);
		assertTrue(g.m_fGameOver);
		// Game over does not bring up the pause menu.
		assertFalse(g.m_pPauseMenu.getVisible());
		assertEquals(0, Global.g_nGameScore);
		Train t = g.m_arrTrain.get(0);
		float x = t.m_uiTrainImage.getPosition().x, y = t.m_uiTrainImage.getPosition().y;
		// After a crash the trains stay frozen: one second later the first train has not moved.
		idle(1000);
		assertEquals(x, t.m_uiTrainImage.getPosition().x, 0.001f);
		assertEquals(y, t.m_uiTrainImage.getPosition().y, 0.001f);
		assertTrue(shadowOf(AddictiveRailRoads.m_Sound).wasResourcePlayed(R.raw.crash));
	}

	@Test
	public void pauseAndResume() {
		menu();
		AddictiveRailRoads.GameScene g = play();
		Train t = firstTrain(g);
		tap(w - 50 * sx, 50 * sy);
		assertTrue(g.m_pPauseMenu.getVisible());
		float x = t.m_uiTrainImage.getPosition().x, y = t.m_uiTrainImage.getPosition().y;
		int count = g.m_nTrainCreateCount;
		// While paused, no new trains are created and the train keeps its place.
		idle(1000);
		assertEquals(count, g.m_nTrainCreateCount);
		assertEquals(x + y, t.m_uiTrainImage.getPosition().x + t.m_uiTrainImage.getPosition().y, 0.001f);
		// Resume is at the same point as the sound prompt's left answer.
		tap(w / 2 - 100 * sx, h * 0.9f / 2);
		assertFalse(g.m_pPauseMenu.getVisible());
		assertFalse(g.m_fGameOver);
		idle(500);
		// After resuming, trains are created again within 500 ms.
		assertTrue(g.m_nTrainCreateCount > count);
	}

	@Test
	public void fastForwardWhileHeld() {
		menu();
		AddictiveRailRoads.GameScene g = play();
		Train t = firstTrain(g);
		float speed = t.m_rSpeed;
		// Holding fast-forward doubles the train's speed as soon as the finger goes down, and
		// letting go restores it.
		touch(MotionEvent.ACTION_DOWN, w - 50 * sx, h - 50 * sy);
		assertEquals(2 * speed, t.m_rSpeed, 0.001f);
		idle(200);
		touch(MotionEvent.ACTION_UP, w - 50 * sx, h - 50 * sy);
		assertEquals(speed, t.m_rSpeed, 0.001f);
	}

	@Test
	public void menuSavesStatsAndStatsShowsThemFromPreferences() throws Exception {
		menu();
		AddictiveRailRoads.GameScene g = play();
		firstTrain(g);
		MediaPlayer gameMusic = music();
		tap(w - 50 * sx, 50 * sy);
		// Leaving through the pause menu saves the stats, so TOTAL_NUM counts this one game, and
		// it ends the game music player.
		tap(w / 2 + 100 * sx, h * 0.9f / 2);
		SharedPreferences p = act.getSharedPreferences("SCORE_INFO", Context.MODE_PRIVATE);
		assertEquals(1, p.getInt("TOTAL_NUM", 0));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(gameMusic).getState());
		idle(2200);
		// The Stats menu button, with 1100 ms for its scene to come in.
		tap(w / 2 - 4 * sw, 145 * sh);
		idle(1100);
		CCNode stats = layer();
		assertTrue(stats instanceof AddictiveRailRoads.Stats);
		// Joins the text of every CCLabel child in child order, each followed by a space, so the
		// labels must list the six keys below in the same order.
		StringBuilder shown = new StringBuilder();
		for (CCNode n : stats.getChildren())
			if (n instanceof CCLabel)
				shown.append(((CCLabel) n).getString()).append(' ');
		String saved = "";
		for (String k : new String[] { "BEST", "LAST", "AVG", "TOTAL_NUM", "TOTAL_ARRIVALS", "TOTAL_CARRIAGES" })
			saved += p.getInt(k, -1) + " ";
		assertEquals(saved, shown.toString());
	}

	@Test
	public void helpPagesForwardAndBack() {
		menu();
		// The Help menu button; in the help layer, Next is tapped at 3/4 of the width and Previous
		// at 1/4, both at h / 7 up from the bottom.
		tap(w / 2 + 4 * sw, 95 * sh);
		idle(1100);
		AddictiveRailRoads.HelpLayer help = (AddictiveRailRoads.HelpLayer) layer();
		assertFalse(help.m_pPrevPageBtn.getVisible());
		tap(w * 3 / 4, h / 7);
		// Relies on the texture cache returning the same texture object for a path it has already
		// loaded.
		assertSame(page(2), help.m_contentSp.getTexture());
		assertTrue(help.m_pPrevPageBtn.getVisible());
		tap(w * 3 / 4, h / 7);
		tap(w * 3 / 4, h / 7);
		assertSame(page(4), help.m_contentSp.getTexture());
		assertFalse(help.m_pNextPageBtn.getVisible());
		tap(w / 4, h / 7);
		assertSame(page(3), help.m_contentSp.getTexture());
		assertTrue(help.m_pNextPageBtn.getVisible());
		tap(w / 4, h / 7);
		tap(w / 4, h / 7);
		assertSame(page(1), help.m_contentSp.getTexture());
		// The page number is counted from 0, so page 1 is 0.
		assertEquals(0, help.m_nCurrHelpPageNum);
	}

	static Object page(int n) {
		return CCTextureCache.sharedTextureCache().addImage("train/gfx/helpPage" + n + ".png");
	}

	@Test
	public void creditsStopTheMenuMusicAndHomeReturns() throws Exception {
		menu();
		MediaPlayer menuMusic = music();
		// The Credits menu button; tapping it ends the menu music player before the scene changes.
		tap(w / 2 - 4 * sw, 45 * sh);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(menuMusic).getState());
		idle(1100);
		assertTrue(layer() instanceof AddictiveRailRoads.Credit);
		// The credits layer's home button brings back the menu, and its music plays again.
		tap(w - 30 * sw, 30 * sh);
		assertTrue(layer() instanceof AddictiveRailRoads.MainScene);
		assertTrue(music().isPlaying());
	}

	@Test
	public void homeEndsTheDirectorAndExits() {
		menu();
		// ExitStatus.of catches the System.exit call from the menu's home button and returns its
		// status, here 0; the director has ended by then, so no scene runs.
		assertEquals(0, ExitStatus.of(() -> tap(290 * sw, 445 * sh)));
		assertNull(CCDirector.sharedDirector().getRunningScene());
	}
}
