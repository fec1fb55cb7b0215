/*
 * Plays the fishing game through its main activity, driven only by touches and looper time, with
 * the running cocos2d scene's first child read as the current screen. Progress lives in Global
 * statics, so the @Before method resets them before building the activity. Helpers chain the
 * screens: menu() waits out the splash, newGame() taps New and waits for the round, and calm()
 * with onHook() stage what the rising hook meets. passLevel1() and continueFromScore() walk a
 * finished level back into play. The tests then assert score, lives, time, level, screens and
 * music.
 */
package org.Zenvador.fish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import java.time.Duration;
import java.util.Arrays;
import org.Zenvador.ExitStatus;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The fishing game played through its activity on a 480x320 landscape screen (scale 1). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land")
public class FishingTest {
	main activity;
	ActivityController<main> controller;

	@Before
	public void start() {
		// Sounds last an hour: none ends (and no looping one restarts) within a test.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// The game keeps its progress in statics; each test starts from a fresh install's values.
		Global.nLevel = 1;
		Global.nScoreTotal = 0;
		Global.nScoreInit = 0;
		Global.nTargetValue = 600;
		Global.bPass = false;
		controller = Robolectric.buildActivity(main.class).setup();
		activity = controller.get();
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static CCNode layer() {
		// The screen in play is the running scene's first child, so each cast of layer() below
		// fails if another screen is showing.
		return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	/** A touch at GL point (x, y): the screen's y runs down from the top. */
	void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		float h = CCDirector.sharedDirector().winSize().height;
		// Android's y grows downward, so a GL y is flipped against the window height. With the
		// 320-high window, GL y 300 becomes screen y 20.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, h - y, 0));
	}

	void tap(CCNode n) {
		touch(MotionEvent.ACTION_DOWN, n.getPosition().x, n.getPosition().y);
		touch(MotionEvent.ACTION_UP, n.getPosition().x, n.getPosition().y);
	}

	MainMenuLayer menu() {
		// 1100 ms covers the splash screen, which splashThenMenu checks gives way to the menu in
		// that time.
		idle(1100);
		return (MainMenuLayer) layer();
	}

	GameStart newGame() {
		tap(menu().new_sprite1);
		// 3100 ms lets the round open after the menu has shown its target.
		idle(3100);
		return (GameStart) layer();
	}

	/** Nothing swims and nothing spawns for the next seconds; the hook meets only what a test places. */
	static void calm(GameStart g) {
		Arrays.fill(g.bFishMove, false);
		Arrays.fill(g.bOtherMove, false);
		Arrays.fill(g.bSpecialMove, false);
		Arrays.fill(g.bDieMove, false);
		// Spawn timers of 1 << 20 (1048576) keep fish, others and dangers from appearing within a
		// test.
		Arrays.fill(g.nFishTime, 1 << 20);
		Arrays.fill(g.nOtherTime, 1 << 20);
		Arrays.fill(g.nDieTime, 1 << 20);
		// 299 down to 281 brings no timed special.
		g.fishinglevel.time_value = 299;
	}

	/** Holds until the hook has dropped three steps, then lets go: the hook starts up on the next tick. */
	void cast(GameStart g) {
		touch(MotionEvent.ACTION_DOWN, 240, 160);
		// The loop stops once rHookStep reaches -3 * 31 = -93, or after 100 ticks of 16 ms. The
		// release then comes while the hook is still going down.
		for (int i = 0; i < 100 && g.rHookStep > -3 * 31; i++)
			idle(16);
		touch(MotionEvent.ACTION_UP, 240, 160);
	}

	/** Puts sprites where the hook is, so the next rising tick meets them. */
	static void onHook(GameStart g, CCSprite... frames) {
		// Every frame passed is moved to the hook's point, and the tests pass both frames of a
		// fish or special.
		CGPoint h = g.hooknoseSprite.getPosition();
		for (CCSprite s : frames)
			s.setPosition(h.x, h.y);
	}

	@Test
	public void splashThenMenu() {
		assertTrue(layer() instanceof StartLayer);
		idle(1100);
		assertTrue(layer() instanceof MainMenuLayer);
	}

	@Test
	public void newGameShowsTargetAndStartsTheRound() {
		MainMenuLayer m = menu();
		tap(m.new_sprite1);
		assertEquals("600", m.target_lab.getString());
		idle(3100);
		GameStart g = (GameStart) layer();
		assertEquals("target :600", g.fishinglevel.target_label.getString());
		assertEquals(1, g.fishinglevel.getLevel());
		assertEquals(3, g.fishinglevel.livesValue());
		idle(3000);
		// After 3 s of play the time has fallen below 320, so the round's clock counts down.
		assertTrue(g.fishinglevel.timeValue() < 320);
	}

	@Test
	public void draggingMovesTheBoat() {
		GameStart g = newGame();
		touch(MotionEvent.ACTION_DOWN, 200, 160);
		touch(MotionEvent.ACTION_MOVE, 260, 160);
		idle(50);
		// A 60-point drag moves the boat 60 points from 240, the middle of the 480 width.
		assertEquals(240 + 60, g.boatSprite.getPosition().x, 0.01);
	}

	@Test
	public void holdingDropsTheHookAndReleasingRaisesIt() {
		GameStart g = newGame();
		float rest = g.hooknoseSprite.getPosition().y;
		touch(MotionEvent.ACTION_DOWN, 240, 160);
		idle(500);
		assertTrue(g.hooknoseSprite.getPosition().y < rest - 100);
		touch(MotionEvent.ACTION_UP, 240, 160);
		idle(1500);
		// The hook, taken more than 100 below its rest by 500 ms of holding, is back at rest 1.5 s
		// after release.
		assertEquals(rest, g.hooknoseSprite.getPosition().y, 0.01);
	}

	@Test
	public void aFishMetOnTheWayUpIsCaughtAndScores() {
		GameStart g = newGame();
		calm(g);
		cast(g);
		g.bFishMove[0] = true;
		onHook(g, g.fish1.get(0), g.fish1.get(1));
		idle(1500);
		// One fish met on the way up gives 5 points and clears that fish's movement flag.
		assertEquals(5, g.fishinglevel.scoreValue());
		assertFalse(g.bFishMove[0]);
	}

	@Test
	public void specialsGivePointsLifeAndTime() {
		GameStart g = newGame();
		calm(g);
		cast(g);
		int time = g.fishinglevel.timeValue();
		// Special 0 is worth 100, special 9 is a heart, special 14 brings time.
		g.bSpecialMove[0] = g.bSpecialMove[9] = g.bSpecialMove[14] = true;
		onHook(g, g.special1.get(0), g.special1.get(1), g.special10.get(0), g.special10.get(1),
				g.special15.get(0), g.special15.get(1));
		idle(1500);
		// From 0 points and 3 lives, the three specials give 100 points, a fourth life and more
		// time.
		assertEquals(100, g.fishinglevel.scoreValue());
		assertEquals(4, g.fishinglevel.livesValue());
		assertTrue(g.fishinglevel.timeValue() > time);
	}

	@Test
	public void aDangerCostsALife() {
		GameStart g = newGame();
		calm(g);
		cast(g);
		g.bDieMove[0] = true;
		onHook(g, g.die1);
		idle(1500);
		assertEquals(2, g.fishinglevel.livesValue());
		assertEquals(0, g.fishinglevel.scoreValue());
	}

	/** Passes level 1 when its time runs out with 700 points, and follows the screens to level 2. */
	GameStart passLevel1() {
		GameStart g = newGame();
		// 700 points with 1 unit of time left ends level 1 within 400 ms. 700 passes the target of
		// 600, so bPass is set and nLevel becomes 2.
		g.fishinglevel.score_value = 700;
		g.fishinglevel.time_value = 1;
		idle(400);
		GameOver over = (GameOver) layer();
		assertTrue(Global.bPass);
		assertEquals(2, Global.nLevel);
		assertEquals(2, over.fishinglevel.getLevel());
		// 3600 ms carry the game-over screen on to the score screen.
		idle(3600);
		ShowScore score = (ShowScore) layer();
		assertEquals("Your Score : 700", score.yourScore.getString());
		return continueFromScore();
	}

	/** From the score screen: Menu, then Continue, and the next round once it has started. */
	GameStart continueFromScore() {
		tap(((ShowScore) layer()).bt_menu1);
		tap(((MainMenuLayer) layer()).continue_sprite1);
		idle(3100);
		return (GameStart) layer();
	}

	@Test
	public void aPassingScoreOpensTheNextLevelAndContinuePlaysIt() {
		GameStart g = passLevel1();
		assertEquals(2, g.fishinglevel.getLevel());
		// Level 2's target is 1200; the 700 points carry over, with one life.
		assertEquals(1200, FishingLevel.target_value);
		assertEquals(1, g.fishinglevel.livesValue());
		assertEquals(700, g.fishinglevel.scoreValue());
	}

	@Test
	public void aFailingScoreKeepsTheLevel() {
		GameStart g = passLevel1();
		g.fishinglevel.score_value = 900;
		g.fishinglevel.lives_value = 0;
		// No lives left ends the round within 200 ms. 900 falls short of 1200, so bPass is cleared
		// and the level stays 2.
		idle(200);
		GameOver over = (GameOver) layer();
		assertFalse(Global.bPass);
		assertEquals(2, Global.nLevel);
		// The banner's fish is the level's own.
		assertEquals(2, over.fishinglevel.getLevel());
		idle(3600);
		g = continueFromScore();
		assertEquals(2, g.fishinglevel.getLevel());
		// The continued round starts again from the 700 carried into level 2, not the 900 of the
		// failed round.
		assertEquals(700, g.fishinglevel.scoreValue());
	}

	@Test
	public void theScoreScreenShowsTheScoreAndLeadsBackToTheMenu() {
		Global.nScoreTotal = 450;
		tap(menu().high_sprite1);
		ShowScore s = (ShowScore) layer();
		assertEquals("Your Score : 450", s.yourScore.getString());
		tap(s.bt_menu1);
		assertTrue(layer() instanceof MainMenuLayer);
	}

	@Test
	public void helpTurnsItsPicturesAndBackLeadsToTheMenu() {
		tap(menu().help_sprite1);
		Help h = (Help) layer();
		assertTrue(h.fish1Sprite.get(0).getVisible());
		// Within 1900 ms the help turns to its second picture and hides the first.
		idle(1900);
		assertTrue(h.fish1Sprite.get(1).getVisible());
		assertFalse(h.fish1Sprite.get(0).getVisible());
		tap(h.back1);
		assertTrue(layer() instanceof MainMenuLayer);
	}

	@Test
	public void leavingAndReturningKeepsTheMenuOrTheRoundAndItsMusic() {
		MainMenuLayer m = menu();
		CCNode fish = m.getChildren().get(1);
		float x = fish.getPosition().x;
		// A full leave-and-return cycle through the controller; afterwards the same layer must
		// still be running.
		controller.pause().stop().restart().start().resume();
		idle(500);
		assertSame(m, layer());
		assertTrue(fish.getPosition().x < x); // its swim goes on
		assertTrue(main.g_bg.isPlaying());

		GameStart g = newGame();
		int time = g.fishinglevel.timeValue();
		controller.pause().stop().restart().start().resume();
		idle(1000);
		assertSame(g, layer());
		// In a round the clock keeps running across the cycle, the water sound plays and the menu
		// music does not.
		assertTrue(g.fishinglevel.timeValue() < time);
		assertTrue(GameStart.g_water.isPlaying());
		assertFalse(main.g_bg.isPlaying());
	}

	@Test
	public void homeEndsTheDirectorAndExits() {
		MainMenuLayer m = menu();
		// The home button is the first child of the menu's last child. Tapping it must exit with
		// status 0 and leave no running scene.
		CCNode home = m.getChildren().get(m.getChildren().size() - 1).getChildren().get(0);
		assertEquals(0, ExitStatus.of(() -> tap(home)));
		assertNull(CCDirector.sharedDirector().getRunningScene());
	}
}
