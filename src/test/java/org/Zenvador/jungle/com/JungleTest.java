package org.Zenvador.jungle.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.Zenvador.ExitStatus;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;

/** The 320x480 screen makes the layout's scales 1: GL y is 480 - screen y. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp")
public class JungleTest {
	private ActivityController<Jungle> controller;
	private Jungle activity;

	// Swipe ends per post (left, middle, right, trash, downward) from the front ring at (160, 457).
	private static final int[][] ENDS = { { 100, 369 }, { 160, 369 }, { 220, 369 }, { 260, 419 },
			{ 160, 470 } };
	private static final int LEFT = 0, MIDDLE = 1, RIGHT = 2, TRASH = 3, DOWN = 4;

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		Global.g_nSound = Global.SOUND_ON;
		Global.g_nEasyScore = Global.g_nMediumScore = Global.g_nMasterScore = 0;
		controller = Robolectric.buildActivity(Jungle.class).setup();
		activity = controller.get();
	}

	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Taps a screen point, then waits out the scene transition. */
	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(1500);
	}

	private CCNode layer() {
		return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	private Jungle.MainMenuLayer menu() {
		idle(2000);
		return (Jungle.MainMenuLayer) layer();
	}

	private Jungle.PlayLayer play(int level) {
		menu();
		tap(160, 240); // enter game
		tap(160, 190 + 70 * level); // easy, medium, master
		return (Jungle.PlayLayer) layer();
	}

	/**
	 * Swipes from the top edge of the front ring (inside its 128 x 0.46875 = 60 high hit box) and
	 * lets the throw land.
	 */
	private void swipe(int to) {
		flick(to);
		idle(1000);
	}

	private void flick(int to) {
		touch(MotionEvent.ACTION_DOWN, 160, 429);
		touch(MotionEvent.ACTION_MOVE, ENDS[to][0], ENDS[to][1]);
		touch(MotionEvent.ACTION_UP, ENDS[to][0], ENDS[to][1]);
	}

	/** Throws a ring of the given colour (the queue's front colour is random) to a post. */
	private void toss(Jungle.PlayLayer g, int colour, int post) {
		g.m_nFirstRingType = colour;
		swipe(post);
	}

	private static int landed(Jungle.PlayLayer g) {
		return g.m_pLeftLandRings.size() + g.m_pMiddleLandRings.size() + g.m_pRightLandRings.size();
	}

	@Test
	public void logoLeadsToMainMenu() {
		assertTrue(layer() instanceof Jungle.LogLayer);
		menu();
	}

	@Test
	public void soundToggleSilencesTheGame() {
		menu();
		tap(80, 410);
		assertEquals(Global.SOUND_OFF, Global.g_nSound);
		tap(160, 240);
		tap(160, 190);
		assertFalse(Jungle.m_pMusicPlayer.isPlaying());
		tap(25, 25); // back to the levels
		tap(160, 430); // back to the menu
		tap(80, 410);
		assertEquals(Global.SOUND_ON, Global.g_nSound);
	}

	@Test
	public void eachLevelOpensTheGameWithItsTime() {
		Jungle.PlayLayer g = play(0);
		assertEquals(0, g.m_rTime, 0);
		assertNull(g.m_pTimeLabel);
		int level = 1;
		for (String time : new String[] { "60.00", "30.00" }) {
			tap(25, 25); // back to the levels
			tap(160, 190 + 70 * level);
			g = (Jungle.PlayLayer) layer();
			assertEquals(level, Global.LEVEL_FLAG);
			assertEquals(time, g.m_pTimeLabel.getString());
			level++;
		}
		assertEquals(30, g.m_rTime, 0);
	}

	@Test
	public void swipeThrowsTheFrontRingToThePostOfItsAngle() {
		Jungle.PlayLayer g = play(0);
		ArrayList<?>[] posts = { g.m_pLeftLandRings, g.m_pMiddleLandRings, g.m_pRightLandRings };
		for (int post = LEFT; post <= RIGHT; post++) {
			toss(g, post, post); // a colour per post: three random ones alike would make a row
			assertEquals(1, posts[post].size());
			assertEquals(post, ((LandRing) posts[post].get(0)).getType());
		}
		assertEquals(15, g.m_nScore);
		Object front = g.m_pRings.get(0);
		swipe(DOWN);
		assertEquals(front, g.m_pRings.get(0));
		assertEquals(15, g.m_nScore);
		assertEquals(3, landed(g));
	}

	@Test
	public void aFlickWhileARingFliesNeitherTurnsNorRestartsIt() {
		Jungle.PlayLayer g = play(1);
		g.m_nFirstRingType = 0;
		flick(LEFT);
		idle(180);
		flick(RIGHT);
		idle(1000);
		assertEquals(1, g.m_pLeftLandRings.size());
		assertEquals(1, landed(g));
		assertEquals(5, g.m_nScore);
	}

	@Test
	public void throwToTheTrashCostsPoints() {
		Jungle.PlayLayer g = play(0);
		Object second = g.m_pRings.get(1);
		swipe(TRASH);
		assertEquals(-5, g.m_nScore);
		assertEquals(second, g.m_pRings.get(0));
		assertEquals(0, landed(g));
	}

	/** Plays the throws, the last one timed: it must add the score and seconds given. */
	private void lastThrowScores(int[][] throwsOf, int score, float seconds) {
		Jungle.PlayLayer g = play(1);
		for (int i = 0; i < throwsOf.length - 1; i++)
			toss(g, throwsOf[i][0], throwsOf[i][1]);
		int s = g.m_nScore;
		float t = g.m_rTime;
		int[] last = throwsOf[throwsOf.length - 1];
		toss(g, last[0], last[1]);
		assertEquals(score, g.m_nScore - s);
		assertEquals(t - 1 + seconds, g.m_rTime, 0.1f); // a second of play has passed
		assertEquals(0, landed(g));
	}

	@Test
	public void threeInAColumnScoreAndAddTime() {
		lastThrowScores(new int[][] { { 0, LEFT }, { 0, LEFT }, { 0, LEFT } }, 5 + 25, Global.ADD_TIME_V);
	}

	@Test
	public void threeInARowScoreAndAddTime() {
		lastThrowScores(new int[][] { { 0, LEFT }, { 0, MIDDLE }, { 0, RIGHT } }, 5 + 30, Global.ADD_TIME_R);
	}

	/**
	 * A row taken out of the left post's middle leaves three of a colour there; the next ring
	 * completes the row across them.
	 */
	@Test
	public void columnAndRowAtOnceScoreAndAddTime() {
		lastThrowScores(new int[][] { { 0, LEFT }, { 1, LEFT }, { 0, LEFT }, { 0, LEFT }, { 0, MIDDLE },
				{ 2, RIGHT }, { 1, RIGHT }, { 2, RIGHT }, { 2, RIGHT }, { 1, MIDDLE }, { 0, RIGHT } }, 5 + 60,
				Global.ADD_TIME_ALL);
	}

	@Test
	public void fullPostEndsTheGameAndBackKeepsTheScore() {
		Jungle.PlayLayer g = play(0);
		// Each post gets two colours of its own in turn, so nothing matches until all are full.
		for (int i = 0; i < 15; i++)
			toss(g, 2 * (i / 5) + i % 2, i / 5);
		assertFalse(g.m_bGameOver);
		toss(g, 1, LEFT);
		assertTrue(g.m_bGameOver);
		assertEquals(75, g.m_nScore);
		tap(160, 350); // back under the game over label
		assertEquals(75, Global.g_nEasyScore);
		tap(160, 430); // back to the menu
		tap(160, 310); // scores
		boolean shown = false;
		for (CCNode n : layer().getChildren())
			shown |= n instanceof CCLabel && "75".equals(((CCLabel) n).getString());
		assertTrue(shown);
	}

	@Test
	public void timeRunningOutEndsTheGame() {
		Jungle.PlayLayer g = play(2);
		touch(MotionEvent.ACTION_DOWN, 160, 240); // the first touch starts the clock
		touch(MotionEvent.ACTION_UP, 160, 240);
		idle(29000);
		assertFalse(g.m_bGameOver);
		idle(2000);
		assertTrue(g.m_bGameOver);
		assertEquals("0.00", g.m_pTimeLabel.getString());
	}

	@Test
	public void musicComesBackAfterAPause() {
		play(0);
		assertTrue(Jungle.m_pMusicPlayer.isPlaying());
		// As on a device: a stopped player cannot start again without prepare().
		shadowOf(Jungle.m_pMusicPlayer).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
		controller.pause();
		controller.resume();
		idle(100);
		assertTrue(Jungle.m_pMusicPlayer.isPlaying());
	}

	@Test
	public void leavingAndReturningKeepsTheGameAndItsMusic() {
		Jungle.PlayLayer g = play(1);
		g.m_nFirstRingType = 0;
		flick(LEFT); // starts the clock too
		idle(180); // the ring is in flight
		float t = g.m_rTime;
		controller.pause().stop().restart().start().resume();
		idle(2000);
		assertSame(g, layer());
		assertEquals(1, g.m_pLeftLandRings.size());
		assertTrue(g.m_rTime < t - 1.5f);
		assertTrue(Jungle.m_pMusicPlayer.isPlaying());
	}

	@Test
	public void helpAndBack() {
		menu();
		tap(240, 410);
		assertTrue(layer() instanceof Jungle.HelpLayer);
		tap(25, 25);
		assertTrue(layer() instanceof Jungle.MainMenuLayer);
	}

	@Test
	public void homeEndsTheDirectorAndTheProcess() {
		menu();
		assertEquals(0, ExitStatus.of(() -> {
			touch(MotionEvent.ACTION_DOWN, 290, 35);
			touch(MotionEvent.ACTION_UP, 290, 35);
		}));
		assertNull(CCDirector.sharedDirector().getRunningScene());
	}
}
