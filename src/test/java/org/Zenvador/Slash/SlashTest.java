package org.Zenvador.Slash;

import static org.junit.Assert.*;
import static org.Zenvador.Fields.get;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;

import org.Zenvador.ExitStatus;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Plays the slicer through its activity on a 320x480 screen (design size, scale 1). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class SlashTest {
	ActivityController<Slash> ctl;

	@Before
	public void media() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
	}

	@After
	public void close() {
		if (ctl != null && !ctl.get().isDestroyed()) ctl.pause().stop().destroy();
	}

	void start() {
		ctl = Robolectric.buildActivity(Slash.class).setup();
		idle(3000);
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** x, y in GL coordinates (origin bottom left), as the game lays things out. */
	void touch(int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, 480 - y, 0);
		ctl.get().dispatchTouchEvent(e);
		e.recycle();
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(2000);
	}

	void stroke(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		touch(MotionEvent.ACTION_MOVE, x2, y2);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	static <T> T layer(Class<T> c) {
		for (CCNode n : CCDirector.sharedDirector().getRunningScene().getChildren())
			if (c.isInstance(n)) return c.cast(n);
		return null;
	}

	/** The check marks on the page, as the slots they sit on (0 to 9). */
	static String checks(Slash.ThumbLayer t) {
		String r = "";
		for (CCNode c : t.getChildren())
			if (c instanceof CCSprite && c.getPosition().y != 240)
				r += (int) (c.getPosition().x / 80 - 1) + (480 - (int) c.getPosition().y) / 96 * 3 - 3;
		return r;
	}

	static boolean alertShown(Slash.PlayLayer p) {
		for (CCNode c : p.getChildren()) if (c instanceof AlertLayer) return true;
		return false;
	}

	static int menus(CCNode t) {
		int n = 0;
		for (CCNode c : t.getChildren()) if (c instanceof CCMenu) n++;
		return n;
	}

	/** Main menu, Play, then the page and slot of the level. */
	Slash.PlayLayer enterLevel(int level) {
		start();
		tap(160, 320);
		for (int p = 0; p < (level - 1) / 10; p++) tap(240, 96);
		int i = (level - 1) % 10;
		tap(80 * (i % 3 + 1), 480 - 96 * (i / 3 + 1));
		Slash.PlayLayer p = layer(Slash.PlayLayer.class);
		assertNotNull(p);
		return p;
	}

	static CGPoint[] stars(Slash.PlayLayer p) {
		CCSprite[] s = get(p, "starSprite");
		CGPoint[] r = new CGPoint[s.length];
		for (int i = 0; i < s.length; i++) r[i] = CGPoint.ccp(s[i].getPosition().x, s[i].getPosition().y);
		return r;
	}

	static CGRect bound(Slash.PlayLayer p) {
		return ((Engine) get(p, "model")).boundRect();
	}

	/**
	 * Level 21 is a near-convex blob: horizontal lines for y in [101, 380] and vertical ones for x
	 * in [42, 279] cross its outline twice. Cuts a star-free slab off one side if one is there, on
	 * a side still wider than the win asks (half the screen), so the stars keep room to move.
	 */
	boolean cutFreeSide(Slash.PlayLayer p, float m) {
		float x0 = 999, x1 = -1, y0 = 999, y1 = -1;
		for (CGPoint s : stars(p)) {
			x0 = Math.min(x0, s.x); x1 = Math.max(x1, s.x);
			y0 = Math.min(y0, s.y); y1 = Math.max(y1, s.y);
		}
		CGRect b = bound(p);
		float bx0 = b.origin.x, bx1 = b.origin.x + b.size.width, by0 = b.origin.y, by1 = b.origin.y + b.size.height;
		// near-vertical strokes, never exactly vertical
		if (b.size.width > 160) {
			if (x0 - m >= 42 && x0 - m > bx0 + 2) { stroke(x0 - m - 1, 479, x0 - m + 1, 1); return true; }
			if (x1 + m <= 279 && x1 + m < bx1 - 2) { stroke(x1 + m - 1, 479, x1 + m + 1, 1); return true; }
		}
		if (b.size.height > 240) {
			if (y0 - m >= 101 && y0 - m > by0 + 2) { stroke(1, y0 - m, 319, y0 - m); return true; }
			if (y1 + m <= 380 && y1 + m < by1 - 2) { stroke(1, y1 + m, 319, y1 + m); return true; }
		}
		return false;
	}

	@Test
	public void logoThenMenu() {
		ctl = Robolectric.buildActivity(Slash.class).setup();
		assertNotNull(layer(Slash.LogLayer.class));
		idle(3000);
		assertNotNull(layer(Slash.MainMenuLayer.class));
	}

	@Test
	public void settingsTogglesAreSaved() {
		start();
		tap(160, 160);
		assertNotNull(layer(Slash.SettingLayer.class));
		tap(213, 360);
		tap(213, 240);
		assertEquals(0, GameConfig.sound_state);
		assertEquals(0, GameConfig.music_state);
		tap(160, 120);
		assertNotNull(layer(Slash.MainMenuLayer.class));
		ctl.pause().stop().destroy();
		SharedPreferences prefs = ctl.get().getSharedPreferences("GameInfo", Context.MODE_PRIVATE);
		assertEquals(0, prefs.getInt("sound", 1));
		assertEquals(0, prefs.getInt("music", 1));
	}

	@Test
	public void levelPagesForwardAndBackWithTheirCheckMarks() {
		// levels 1, 3 and 11 were won before
		RuntimeEnvironment.getApplication().getSharedPreferences("GameInfo", Context.MODE_PRIVATE).edit()
				.putInt("level1", 5).putInt("level3", 9).putInt("level11", 7).commit();
		start();
		tap(160, 320);
		Slash.ThumbLayer t = layer(Slash.ThumbLayer.class);
		assertEquals("02", checks(t));
		tap(240, 96);
		assertEquals(1, t.part_index);
		assertEquals("0", checks(t));
		tap(240, 96);
		assertEquals(2, t.part_index);
		assertEquals("", checks(t));
		tap(160, 96);
		assertEquals(1, t.part_index);
		assertEquals("0", checks(t));
		tap(160, 96);
		assertEquals(0, t.part_index);
		assertEquals("02", checks(t));
		assertEquals(1, menus(t));
	}

	@Test
	public void cutOffPartWithoutStarsShrinksTheShape() {
		Slash.PlayLayer p = enterLevel(21);
		float h = bound(p).size.height, w = bound(p).size.width;
		// the stars are placed at random: if they span the shape, wait for them to move off a side
		boolean cut = false;
		for (int i = 0; i < 200 && !(cut = cutFreeSide(p, 3)); i++) idle(50);
		assertTrue(cut);
		assertEquals(1, (int) get(p, "cut_num"));
		assertEquals(0, (int) get(p, "miss_num"));
		assertTrue(bound(p).size.height < h || bound(p).size.width < w);
	}

	@Test
	public void cutThroughStarFails() {
		Slash.PlayLayer p = enterLevel(21);
		Engine model = get(p, "model");
		CGRect b = model.boundRect();
		GameConfig.Star[] st = get(p, "star");
		CGPoint[] s = stars(p);
		for (int i = 0; i < s.length; i++) {
			// a diagonal stroke well across the star's heading, from outside to just past its centre
			float d = Math.abs(st[i].sinA - st[i].cosA) > Math.abs(st[i].sinA + st[i].cosA) ? 1 : -1;
			CGPoint end = CGPoint.ccp(s[i].x + 2, s[i].y + 2 * d);
			if (!model.isContainPoint(end)) continue;
			float k = 0;
			while (CGRect.containsPoint(b, CGPoint.ccp(s[i].x - k, s[i].y - k * d))) k++;
			stroke(s[i].x - k - 2, s[i].y - (k + 2) * d, end.x, end.y);
			break;
		}
		assertTrue((Boolean) get(p, "game_finished"));
		idle(1500);
		assertTrue(alertShown(p));
		assertEquals(1.0f, (float) get(p, "k_power"), 0);
	}

	/**
	 * Exactly vertical strokes into the shape: one clear of the stars, ending below where a
	 * star's heading drawn on would meet it, leaves the level on; one to a star's centre fails it.
	 */
	@Test
	public void verticalStrokeFailsOnlyThroughAStar() {
		Slash.PlayLayer p = enterLevel(21);
		Engine model = get(p, "model");
		GameConfig.Star[] st = get(p, "star");
		CGPoint[] s = stars(p);
		float x = 0, y = 0;
		for (float c = 42; c <= 279 && x == 0; c++)
			for (int i = 0; i < s.length && x == 0; i++) {
				float e = s[i].y + st[i].sinA / st[i].cosA * (c - s[i].x) - 5;
				boolean clear = model.isContainPoint(CGPoint.ccp(c, e));
				for (CGPoint t : s) clear &= Math.abs(t.x - c) > 12;
				if (clear) { x = c; y = e; }
			}
		assertNotEquals(0, x, 0);
		stroke(x, 479, x, y);
		assertFalse((Boolean) get(p, "game_finished"));
		for (CGPoint t : s)
			if (model.isContainPoint(CGPoint.ccp(t.x, t.y - 2))) { stroke(t.x, 479, t.x, t.y - 2); break; }
		assertTrue((Boolean) get(p, "game_finished"));
	}

	@Test
	public void missCostsTwentySeconds() {
		Slash.PlayLayer p = enterLevel(21);
		float[] x = new float[5];
		CGPoint[] s = stars(p);
		for (int i = 0; i < 5; i++) x[i] = s[i].x;
		java.util.Arrays.sort(x);
		float c = -1, gap = 0;
		for (int i = 0; i < 4; i++) {
			float mid = (x[i] + x[i + 1]) / 2;
			if (x[i + 1] - x[i] > gap && mid >= 42 && mid <= 279) { gap = x[i + 1] - x[i]; c = mid; }
		}
		stroke(c - 1, 479, c + 1, 1);
		assertEquals(1, (int) get(p, "miss_num"));
		assertEquals(0, (int) get(p, "cut_num"));
		for (int i = 0; i < 90 && !(Boolean) get(p, "game_finished"); i++) idle(1000);
		assertEquals(40, (int) get(p, "game_time"));
	}

	@Test
	public void wonLevelSavesBestTimeAndBackGoesToItsPage() {
		Slash.PlayLayer p = enterLevel(21);
		// the player keeps a device's state rules: a stopped player must be prepared to start
		shadowOf(Slash.m_MainSound).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		idle(1000);
		for (int i = 0; i < 800 && (float) get(p, "k_power") == 1.0f; i++)
			if (!cutFreeSide(p, 3)) idle(50);
		assertEquals(0, (int) get(p, "miss_num"));
		assertNotEquals(1.0f, (float) get(p, "k_power"), 0);
		int t = get(p, "game_time");
		assertTrue(t > 0);
		idle(2000);
		assertTrue((Boolean) get(p, "game_finished"));
		SharedPreferences prefs = ctl.get().getSharedPreferences("GameInfo", Context.MODE_PRIVATE);
		assertEquals(t, prefs.getInt("level21", 0));
		assertTrue(alertShown(p));
		tap(160, 120);
		Slash.ThumbLayer th = layer(Slash.ThumbLayer.class);
		assertEquals(2, th.part_index);
		assertEquals("0", checks(th));
		// the music, stopped on the level page, plays again in the next level
		tap(80, 384);
		assertTrue(Slash.m_MainSound.isPlaying());
	}

	@Test
	public void leavingAndReturningKeepsTheLevelItsSpinningStarsAndMusic() {
		Slash.PlayLayer p = enterLevel(21);
		shadowOf(Slash.m_MainSound).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		CCSprite star = ((CCSprite[]) get(p, "starSprite"))[0];
		float turn = star.getRotation();
		int t = get(p, "game_time");
		ctl.pause().stop().restart().start().resume();
		idle(2000);
		assertSame(p, layer(Slash.PlayLayer.class));
		assertTrue(star.getRotation() > turn + 360);
		assertTrue((int) get(p, "game_time") > t);
		assertTrue(Slash.m_MainSound.isPlaying());
	}

	@Test
	public void timerRunningOutFails() {
		Slash.PlayLayer p = enterLevel(21);
		for (int i = 0; i < 90 && !(Boolean) get(p, "game_finished"); i++) idle(1000);
		assertEquals(60, (int) get(p, "game_time"));
		idle(1500);
		assertTrue(alertShown(p));
		assertEquals(1.0f, (float) get(p, "k_power"), 0);
	}

	/**
	 * Level 15's outline repeats its last point; that zero-length edge takes no part in the inside
	 * test, so the stars start inside the picture and a stroke from above it is taken.
	 */
	@Test
	public void levelFifteenKeepsItsStarsInsideAndTakesAStrokeFromAbove() {
		Slash.PlayLayer p = enterLevel(15);
		CGRect b = bound(p);
		for (CGPoint s : stars(p)) assertTrue(CGRect.containsPoint(b, s));
		// a near-vertical stroke from the top edge across the right half, clear of every star
		float x = 0;
		for (int i = 0; i < 100 && x == 0; i++, idle(50))
			for (float c = 200; c <= 290 && x == 0; c += 5) {
				boolean clear = true;
				for (CGPoint s : stars(p)) clear &= Math.abs(s.x - c) > 14;
				if (clear) x = c;
			}
		stroke(x - 1, 479, x + 1, 1);
		assertEquals(1, (int) get(p, "cut_num") + (int) get(p, "miss_num"));
		assertFalse((Boolean) get(p, "game_finished"));
	}

	@Test
	public void homeFromLevelPagesGoesToMenuAndFromMenuEndsTheProcessKeepingTheSettings() {
		start();
		tap(160, 160);
		tap(213, 240); // music off
		tap(160, 120);
		tap(160, 320);
		assertNotNull(layer(Slash.ThumbLayer.class));
		tap(290, 445);
		assertNotNull(layer(Slash.MainMenuLayer.class));
		assertEquals(0, ExitStatus.of(() -> tap(290, 445)));
		assertNull(CCDirector.sharedDirector().getRunningScene());
		GameConfig.music_state = 1; // a new process starts from the defaults
		start();
		assertEquals(0, GameConfig.music_state);
	}
}
