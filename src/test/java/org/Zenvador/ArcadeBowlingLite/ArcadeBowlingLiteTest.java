/*
 * Plays the bowling game through its activity under Robolectric: it builds the activity, advances
 * the main looper, sends touches placed in the 320x480 layout, and reads private layer state
 * through Fields.get. menu builds a new activity and waits through the splash, and play taps Play
 * and waits for the ball feed to settle at eight balls. throwBall swipes from the launch point and
 * polls until that ball is gone and the next one is in play. Score tables are written to shared
 * preferences before the activity that reads them is built.
 */
package org.Zenvador.ArcadeBowlingLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.Zenvador.Fields.get;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.Zenvador.ExitStatus;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCTransitionScene;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ArcadeBowlingLiteTest {
	/**
	 * Kept so that leavingAndReturningKeepsTheGameAndItsMusic can take the activity through a full
	 * leave and return.
	 */
	private ActivityController<ArcadeBowlingLite> controller;
	private ArcadeBowlingLite activity;

	@Before
	public void setUp() {
		// Every data source gets a duration of 1000 ms with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The layer of the running scene (of the incoming one during a transition). */
	private static CCNode layer() {
		CCScene s = CCDirector.sharedDirector().getRunningScene();
		// During a transition the running scene is the transition itself, and the new layer
		// belongs to its incoming scene.
		if (s instanceof CCTransitionScene)
			s = ((CCTransitionScene) s).inScene();
		return s.getChildren().get(0);
	}

	/** Touches at whole pixels at a point of the 320x480 layout (y up). */
	private void touch(int action, float x, float y, int dx, int dy) {
		long now = SystemClock.uptimeMillis();
		// Layout units are scaled and rounded to whole pixels, and y is flipped from
		// camera_height; dx is added and dy subtracted, so a positive dy moves up, for example
		// (160, 25, 0, 102) ends 102 pixels above the launch point.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, Math.round(x * Global.scaled_width) + dx,
				Math.round(Global.camera_height - y * Global.scaled_height) - dy, 0));
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y, 0, 0);
		touch(MotionEvent.ACTION_UP, x, y, 0, 0);
		// One second after each tap lets a scene transition end before the caller looks at
		// layer().
		idle(1000);
	}

	/** Swipes from the launch point by dx, dy pixels (up and right are positive). */
	private void swipe(int dx, int dy) {
		// The launch point is y = 25, where a ball waits in the lane, as
		// gameFeedsBallsAndSwipeThrowsOne checks.
		swipe(25, dx, dy);
	}

	private void swipe(float y, int dx, int dy) {
		touch(MotionEvent.ACTION_DOWN, 160, y, 0, 0);
		// The move is split into a half step and a full step before the lift; with integer
		// division, a dy of 103 gives a half step of 51.
		touch(MotionEvent.ACTION_MOVE, 160, y, dx / 2, dy / 2);
		touch(MotionEvent.ACTION_MOVE, 160, y, dx, dy);
		touch(MotionEvent.ACTION_UP, 160, y, dx, dy);
	}

	private void menu() {
		// Builds a new activity each time; a test may call this twice, as
		// touchesOffTheLaneOrDuringTheFeedThrowNothing does.
		controller = Robolectric.buildActivity(ArcadeBowlingLite.class).setup();
		activity = controller.get();
		// 1500 ms covers the splash: its LogLayer still shows at 200 ms and the menu shows by 1500
		// ms.
		idle(1500);
	}

	private PlayLayer play() {
		menu();
		tap(120, 140);
		PlayLayer play = (PlayLayer) layer();
		// While the feed runs the count reads 9, so polling for 8, for up to 10 s, waits until the
		// feed is done.
		for (int i = 0; i < 100 && (int) get(play, "m_BallNum") != 8; i++)
			idle(100);
		return play;
	}

	private Ball ball(PlayLayer play, int i) {
		return ((Ball[]) get(play, "spWaitBalls"))[i];
	}

	/** Throws the ball in the lane and waits until it has gone and the next one is in the lane. */
	private void throwBall(PlayLayer play, int dx, int dy) {
		// The ball in play is counted from the start of the feed: with m_BallNum at 7, it is ball
		// 1.
		int i = 8 - (int) get(play, "m_BallNum");
		swipe(dx, dy);
		for (int t = 0; t < 50; t++) {
			idle(100);
			// The last ball, 7, has no next ball, so only its own state is checked.
			if (ball(play, i).getState() == Global.GONE_STATE
					&& (i == 7 || ball(play, i + 1).getState() == Global.GO_STATE))
				return;
		}
		throw new AssertionError("ball " + i + " did not finish");
	}

	private void saveTable(int... scores) {
		Context c = org.robolectric.RuntimeEnvironment.getApplication();
		// The count goes under UserNum, and each score goes in its own preferences file SCORE0,
		// SCORE1 and so on, under the key SOCRE, as the game reads them.
		c.getSharedPreferences("ScoreInfo", 0).edit().putInt("UserNum", scores.length).commit();
		for (int i = 0; i < scores.length; i++)
			c.getSharedPreferences("SCORE" + i, 0).edit().putInt("SOCRE", scores[i]).commit();
	}

	@Test
	public void splashOpensTheMenu() {
		activity = Robolectric.buildActivity(ArcadeBowlingLite.class).setup().get();
		idle(200);
		assertTrue(layer() instanceof ArcadeBowlingLite.LogLayer);
		idle(1300);
		assertTrue(layer() instanceof MenuLayer);
	}

	@Test
	public void gameFeedsBallsAndSwipeThrowsOne() {
		PlayLayer play = play();
		Ball first = ball(play, 0);
		assertEquals(Global.GO_STATE, first.getState());
		assertEquals(160 * Global.scaled_width, first.getPosition().x, 0.01);
		assertEquals(25 * Global.scaled_height, first.getPosition().y, 0.01);
		assertTrue(play.getChildren().contains(first.getShadow()));
		assertEquals(Global.WAIT_STATE, ball(play, 1).getState());

		throwBall(play, 0, 102);
		assertFalse(first.getVisible());
		assertFalse(first.getShadow().getVisible());
		assertEquals(7, (int) get(play, "m_BallNum"));
		assertEquals(160 * Global.scaled_width, ball(play, 1).getPosition().x, 0.01);
	}

	@Test
	public void eachTargetScoresItsPoints() {
		PlayLayer play = play();
		// Each row is {dx, dy, points}: the swipe's length and slant choose the target, and the
		// running total is checked after each throw, for example 100 + 50 = 150 after the second.
		int[][] throwsAndPoints = { { 18, 100, 100 }, { 0, 102, 50 }, { 0, 103, 40 }, { 0, 104, 30 },
				{ 0, 105, 20 }, { 0, 100, 10 } };
		int score = 0;
		for (int[] t : throwsAndPoints) {
			throwBall(play, t[0], t[1]);
			score += t[2];
			assertEquals("throw " + t[0] + "," + t[1], score, (int) get(play, "g_nScore"));
		}
	}

	@Test
	public void aSwipeAtTheFlyingBallIsNoThrow() {
		PlayLayer play = play();
		swipe(0, 102); // to the 50
		idle(120);
		// This swipe starts at y = 65, where the first ball flies 120 ms after its throw, and it
		// must not throw again.
		swipe(65, 18, 100); // where the ball flies now; on a waiting ball, a throw to the 100
		idle(3000);
		assertEquals(50, (int) get(play, "g_nScore"));
		assertEquals(7, (int) get(play, "m_BallNum"));
		assertEquals(Global.GO_STATE, ball(play, 1).getState());
	}

	@Test
	public void leavingAndReturningKeepsTheGameAndItsMusic() {
		PlayLayer play = play();
		MediaPlayer song = Global.soundSongLoop;
		swipe(0, 102); // to the 50
		// Waits until the first points register, so that the score's slide is under way when the
		// activity is left.
		for (int i = 0; i < 200 && (int) get(play, "g_nScore") == 0; i++)
			idle(16);
		controller.pause().stop().restart().start().resume();
		idle(1000);
		assertSame(play, layer());
		assertSame(song, Global.soundSongLoop);
		assertTrue(song.isPlaying());
		// the score's slide, under way when the game was left, has ended in place
		CCSprite score = get(play, "spScore");
		assertEquals(15 * Global.scaled_width, score.getPosition().x, 0.01);
		throwBall(play, 0, 102);
		assertEquals(100, (int) get(play, "g_nScore"));
	}

	@Test
	public void touchesOffTheLaneOrDuringTheFeedThrowNothing() {
		PlayLayer play = play();
		swipe(100, 0);
		idle(1000);
		assertEquals(Global.GO_STATE, ball(play, 0).getState());
		assertEquals(8, (int) get(play, "m_BallNum"));

		menu();
		tap(120, 140);
		play = (PlayLayer) layer();
		for (int i = 0; i < 1000 && (int) get(play, "m_BallNum") != 9; i++)
			idle(16);
		assertEquals(9, (int) get(play, "m_BallNum"));
		swipe(0, 102);
		assertFalse((boolean) get(play, "m_bBallTouch"));
		idle(1000);
		assertEquals(Global.GO_STATE, ball(play, 0).getState());
	}

	@Test
	public void gameEndsAfterLastBallAndScoreEntersTable() {
		// After eight throws at the 50, the total of 400 takes its place between 500 and 300, and
		// 50 drops off, so the table keeps ten entries.
		saveTable(1000, 900, 800, 700, 600, 500, 300, 200, 100, 50);
		PlayLayer play = play();
		for (int i = 0; i < 8; i++)
			throwBall(play, 0, 102);
		assertEquals(400, (int) get(play, "g_nScore"));
		// Five seconds are allowed for the game to end and move to the score table.
		idle(5000);
		assertTrue(layer() instanceof ScoreLayer);
		int[] expected = { 1000, 900, 800, 700, 600, 500, 400, 300, 200, 100 };
		assertEquals(10, activity.getSharedPreferences("ScoreInfo", 0).getInt("UserNum", 0));
		for (int i = 0; i < 10; i++)
			assertEquals(expected[i], activity.getSharedPreferences("SCORE" + i, 0).getInt("SOCRE", 0));
	}

	@Test
	public void highScoreScreenListsSavedScores() {
		saveTable(300, 200, 100);
		menu();
		// The high-score menu button; only the three saved scores get labels, so the fourth entry
		// stays null.
		tap(240, 140);
		ScoreLayer scores = (ScoreLayer) layer();
		CCLabel[] labels = get(scores, "lblScore");
		assertEquals("300", labels[0].getString());
		assertEquals("200", labels[1].getString());
		assertEquals("100", labels[2].getString());
		assertNull(labels[3]);
		// The back button at the top left returns to the menu.
		tap(45, 454);
		assertTrue(layer() instanceof MenuLayer);
	}

	@Test
	public void homeEndsTheDirectorAndExits() {
		menu();
		// ExitStatus.of catches the System.exit call from the menu's home button and returns its
		// status, here 0.
		assertEquals(0, ExitStatus.of(() -> tap(290, 445)));
		assertNull(CCDirector.sharedDirector().getRunningScene());
	}
}
