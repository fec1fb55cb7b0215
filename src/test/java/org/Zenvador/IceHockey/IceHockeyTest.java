/*
 * Plays the hockey game across its activities under Robolectric, with touches given in the 320x480
 * layout and scaled to display pixels. Each move between activities is followed by taking the next
 * started intent from the current activity and building the named activity from it. The flow goes
 * from the menu to PlayHockey or SettingHockey, from a match end or the menu key to SettingHockey,
 * and from Continue or Resume back to PlayHockey. Tests check PlayHockey fields and the
 * GlobalHockey statics that the activities share.
 */
package org.Zenvador.IceHockey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.time.Duration;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IceHockeyTest {
	/**
	 * RGB for each of the four colour choices, indexed by a colour setting; ball_color row 0 is
	 * the puck, row 1 striker 1 and row 2 striker 2.
	 */
	private static final float[][] COLORS = {{1, 0, 0}, {0, 1, 0}, {0, 0, 1}, {1, 1, 0}};
	private float sw, sh;

	@Before
	public void setUp() {
		// The launcher's part: it sets the asset base path for the whole process (mdpi here).
		TextureRegionFactory.setAssetBasePath("mdpi/");
		DisplayMetrics m = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		// Pixels per layout unit, for example 1.5 on a 480-pixel-wide display.
		sw = m.widthPixels / 320f;
		sh = m.heightPixels / 480f;
	}

	private static void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Touches at a point of the 320x480 layout. */
	private void touch(Activity a, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Unlike in the other games, y is not flipped: the layout counts down from the top, as the
		// screen does.
		MotionEvent e = MotionEvent.obtain(t, t, action, x * sw, y * sh, 0);
		a.dispatchTouchEvent(e);
		e.recycle();
		idle(0.05);
	}

	/** One event of two fingers, pointer ids 0 and 1, at points of the 320x480 layout. */
	private void touch2(Activity a, int action, float x0, float y0, float x1, float y1) {
		float[][] xy = {{x0, y0}, {x1, y1}};
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			p[i] = new MotionEvent.PointerProperties();
			p[i].id = i;
			p[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			c[i] = new MotionEvent.PointerCoords();
			c[i].x = xy[i][0] * sw;
			c[i].y = xy[i][1] * sh;
		}
		long t = SystemClock.uptimeMillis();
		// Two pointers, with button state 0, x and y precision 1, device 0, edge flags 0,
		// touchscreen source and flags 0.
		MotionEvent e = MotionEvent.obtain(t, t, action, 2, p, c, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
		a.dispatchTouchEvent(e);
		e.recycle();
		idle(0.05);
	}

	private void tap(Activity a, float x, float y) {
		touch(a, MotionEvent.ACTION_DOWN, x, y);
		touch(a, MotionEvent.ACTION_UP, x, y);
	}

	private <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
		// getNextStartedActivity takes the intent off the queue, so each start is followed once;
		// the activity is built with that intent, so anything the intent carries reaches it.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
		idle(0.1);
		return c;
	}

	private StartMenu menu() {
		StartMenu menu = Robolectric.buildActivity(StartMenu.class).setup().get();
		idle(2.5); // the buttons slide in
		return menu;
	}

	/** Taps menu button n (0 one player, 1 two players, 2 settings). */
	private void menuButton(StartMenu menu, int n) {
		// The buttons are stacked 40 units apart from y = 180: one player at 180, two players at
		// 220 and settings at 260.
		tap(menu, 160, 180 + 40 * n);
	}

	private PlayHockey twoPlayerGame() {
		StartMenu menu = menu();
		menuButton(menu, 1);
		return follow(menu, PlayHockey.class).get();
	}

	/** Player 2 steps aside, player 1 drives the puck from the face-off straight up. */
	private void shootUp(PlayHockey game) {
		// Moves the upper striker out of the puck's path before the lower one strikes.
		tap(game, 30, 30);
		touch(game, MotionEvent.ACTION_DOWN, 160, 420);
		touch(game, MotionEvent.ACTION_MOVE, 160, 262);
		touch(game, MotionEvent.ACTION_UP, 160, 262);
		// 0.6 s is long enough for the puck to reach the upper goal.
		idle(0.6);
	}

	@Test
	public void tileActivityOpensMenu() {
		IceHockey tile = Robolectric.buildActivity(IceHockey.class).setup().get();
		assertTrue(tile.isFinishing());
		follow(tile, StartMenu.class);
	}

	@Test
	public void menuStartsMatchInChosenMode() {
		StartMenu menu = menu();
		menuButton(menu, 0);
		assertTrue(GlobalHockey.single_mode);
		PlayHockey game = follow(menu, PlayHockey.class).get();
		tap(game, 40, 100); // the computer plays the upper striker
		// In one-player mode, a tap in the upper half does not move the upper striker, so it stays
		// at 160; in two-player mode it follows to 40.
		assertEquals(160, game.mStrikerX[1], 0.01);

		menuButton(menu, 1);
		assertFalse(GlobalHockey.single_mode);
		game = follow(menu, PlayHockey.class).get();
		tap(game, 40, 100);
		assertEquals(40, game.mStrikerX[1], 0.01);
	}

	@Test
	public void goalIsScoredAndCounted() {
		PlayHockey game = twoPlayerGame();
		shootUp(game);
		assertArrayEquals(new int[]{1, 0}, game.mScore);
		assertEquals(240, game.mPuckY, 0.01); // face-off again
	}

	@Test
	public void twoPlayersEachMoveTheirStrikerWithTheirOwnFinger() {
		PlayHockey game = twoPlayerGame();
		touch(game, MotionEvent.ACTION_DOWN, 100, 400);
		// A second finger down, with pointer index 1 shifted into the action bits.
		int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		touch2(game, second, 100, 400, 200, 80);
		touch2(game, MotionEvent.ACTION_MOVE, 60, 380, 250, 120);
		assertArrayEquals(new float[]{60, 380, 250, 120},
				new float[]{game.mStrikerX[0], game.mStrikerY[0], game.mStrikerX[1], game.mStrikerY[1]}, 0.01f);
		// player 1's finger strays over the centre line: its striker stops there, the other stays
		touch2(game, MotionEvent.ACTION_MOVE, 140, 150, 220, 100);
		assertEquals(140, game.mStrikerX[0], 0.01);
		// Checked in screen coordinates, where a y above 240 is still in player 1's half.
		assertTrue(game.mStrikerY[0] > 240);
		assertArrayEquals(new float[]{220, 100}, new float[]{game.mStrikerX[1], game.mStrikerY[1]}, 0.01f);
	}

	/** Struck off-centre, the puck flies up-left towards the end wall left of the goal mouth. */
	private void shootUpLeft(PlayHockey game) {
		touch(game, MotionEvent.ACTION_DOWN, 200, 420);
		touch(game, MotionEvent.ACTION_MOVE, 175, 270);
		idle(0.35);
	}

	@Test
	public void puckBouncesBesideTheGoalAndComputerChasesIt() {
		PlayHockey game = twoPlayerGame();
		// Moves player 2's striker out to the right of the puck's path.
		tap(game, 300, 200);
		shootUpLeft(game);
		assertArrayEquals(new int[]{0, 0}, game.mScore);
		// Down the screen counts as positive y, so a positive vertical speed means the puck has
		// bounced back off the end wall.
		assertTrue(game.mPuckVY > 0);

		StartMenu menu = menu();
		menuButton(menu, 0);
		game = follow(menu, PlayHockey.class).get();
		shootUpLeft(game);
		// The computer's striker has moved left, towards the puck.
		assertTrue(game.mStrikerX[1] < 150);
	}

	@Test
	public void matchEndsAndContinueStartsNewOne() {
		PlayHockey game = twoPlayerGame();
		// Five goals end the match, which sets game_state to 2 and opens the settings screen.
		for (int i = 0; i < 5; i++) {
			shootUp(game);
		}
		assertEquals(2, GlobalHockey.game_state);
		assertTrue(game.isFinishing());
		SettingHockey settings = follow(game, SettingHockey.class).get();
		tap(settings, 160, 404); // Continue
		assertTrue(settings.isFinishing());
		PlayHockey next = follow(settings, PlayHockey.class).get();
		assertArrayEquals(new int[]{0, 0}, next.mScore);
	}

	@Test
	public void eachSettingChangesOnOneTap() {
		StartMenu menu = menu();
		menuButton(menu, 2);
		SettingHockey settings = follow(menu, SettingHockey.class).get();
		// Values taken before the taps: the two toggles flip between 0 and 1, the level cycles
		// through 3 values, and each colour cycles through 4.
		int sound = GlobalHockey.sound_state, particle = GlobalHockey.particle_state, level = GlobalHockey.nLevel;
		int p1 = GlobalHockey.player1_color, p2 = GlobalHockey.player2_color, puck = GlobalHockey.puck_color;

		tap(settings, 80, 116);
		assertEquals(1 - sound, GlobalHockey.sound_state);
		tap(settings, 240, 116);
		assertEquals(1 - particle, GlobalHockey.particle_state);
		tap(settings, 160, 258);
		assertEquals((level + 1) % 3, GlobalHockey.nLevel);
		tap(settings, 74, 312);
		assertEquals((p1 + 1) % 4, GlobalHockey.player1_color);
		assertArrayEquals(COLORS[GlobalHockey.player1_color], GlobalHockey.ball_color[1], 0);
		tap(settings, 142, 312);
		assertEquals((p2 + 1) % 4, GlobalHockey.player2_color);
		assertArrayEquals(COLORS[GlobalHockey.player2_color], GlobalHockey.ball_color[2], 0);
		tap(settings, 202, 312);
		assertEquals((puck + 1) % 4, GlobalHockey.puck_color);
		assertArrayEquals(COLORS[GlobalHockey.puck_color], GlobalHockey.ball_color[0], 0);
		assertFalse(settings.isFinishing());
	}

	@Test
	public void pauseAndResumeReturnToSameMatchWithNewColours() {
		StartMenu menu = menu();
		menuButton(menu, 1);
		ActivityController<PlayHockey> play = follow(menu, PlayHockey.class);
		PlayHockey game = play.get();
		shootUp(game);
		// The menu key pauses the match, setting game_state to 1.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(1, GlobalHockey.game_state);
		// The pause is called by hand, because following into settings does not pause the game
		// activity.
		play.pause();
		SettingHockey settings = follow(game, SettingHockey.class).get();
		tap(settings, 74, 312); // striker 1's colour
		tap(settings, 160, 404); // Resume
		assertTrue(settings.isFinishing());
		play.resume();
		idle(0.1);

		assertFalse(game.isFinishing());
		assertArrayEquals(new int[]{1, 0}, game.mScore);
		float[] c = COLORS[GlobalHockey.player1_color];
		Sprite striker = game.mStrikerSprite[0];
		// The striker sprite's colour fields are read by reflection and must match the new colour
		// of player 1.
		assertArrayEquals(c, new float[]{getField(striker, "mRed"), getField(striker, "mGreen"), getField(striker, "mBlue")}, 0);
	}

	@Test
	public void homeClosesMenuAndSettingsWithPausedGame() {
		StartMenu menu = menu();
		// Home is at the top right, and on the menu it closes the menu.
		tap(menu, 291, 35);
		assertTrue(menu.isFinishing());

		PlayHockey game = twoPlayerGame();
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		SettingHockey settings = follow(game, SettingHockey.class).get();
		tap(settings, 291, 35);
		assertTrue(settings.isFinishing());
		// Home from settings also closes the paused game that opened them.
		assertTrue(game.isFinishing());
	}
}
