/*
 * Drives the paper-toss game through Robolectric by building the splash, menu or a scene activity
 * and tapping it with touch events. Each touch is scaled from the 320x480 layout onto the
 * 470-pixel-high screen. Tests then advance the main looper's clock so the game can run, and read
 * its private fields by reflection. follow starts whatever activity another one asked for, so a
 * test can walk from the menu into a scene. The sound flag and the scores are static, so setUp
 * resets them before each test to keep one test's results out of the next.
 */
package org.Zenvador.Paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.List;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PaperTossTest {
	// Robolectric's screen is 320x470: layout x scales by 1, y by 470/480.
	private static final float SH = 470 / 480f;

	@Before
	public void setUp() {
		// the launcher sets this for the whole process before it starts the game
		TextureRegionFactory.setAssetBasePath("mdpi/");
		// the device can play every sound file
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// Sound on (1), so each scene that starts also starts its music.
		GlobalPaperToss.SOUND_STATE = 1;
		EasyScene.mScore = EasyScene.mBest = 0;
		MiddleScene.mScore = MiddleScene.mBest = 0;
	}

	/**
	 * Game updates and timed callbacks run only while the main looper's virtual clock is moved
	 * forward here.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void touch(Activity a, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
		a.dispatchTouchEvent(e);
		e.recycle();
		// The 20 ms pause lets the game handle each event before the next one arrives.
		idle(20);
	}

	// taps a point of the 320x480 layout
	private static void tap(Activity a, float x, float y) {
		// Only y is scaled. For example, layout y 450 becomes about 440.6 on the screen.
		touch(a, MotionEvent.ACTION_DOWN, x, y * SH);
		touch(a, MotionEvent.ACTION_UP, x, y * SH);
	}

	private static <T extends Activity> T start(Class<T> c) {
		T a = Robolectric.buildActivity(c).setup().get();
		idle(100);
		return a;
	}

	// starts the activity that the given one asked for, as Android would
	@SuppressWarnings("unchecked")
	private static Activity follow(Activity from) throws ClassNotFoundException {
		Intent i = shadowOf(from).getNextStartedActivity();
		// The intent is passed on so the new activity receives whatever extras it was sent with.
		Activity a = Robolectric.buildActivity((Class<? extends Activity>)Class.forName(i.getComponent().getClassName()), i)
				.setup().get();
		idle(100);
		return a;
	}

	private static Music music(EasyScene scene) {
		// Reflection reads private fields by name, so these strings must match the game's field
		// names exactly.
		return ReflectionHelpers.getField(scene, "mEasyBackMusic");
	}

	// what a ChangeableText shows
	private static String text(Object changeableText) {
		return ReflectionHelpers.getField(changeableText, "mText");
	}

	private static String text(Activity a, String field) {
		return text(ReflectionHelpers.getField(a, field));
	}

	// drags from the paper's rest point to (x, y) of the layout
	private static void aim(Activity a, float x, float y) {
		// The drag starts at (160, 440), which is (int)(450 * 470/480), and its release point sets
		// the throw's direction.
		touch(a, MotionEvent.ACTION_DOWN, 160, (int)(450 * SH));
		touch(a, MotionEvent.ACTION_UP, x, y * SH);
	}

	// aims and lets the throw run out
	private static void toss(Activity a, float x, float y) {
		aim(a, x, y);
		// 1500 ms is long enough for the flight to end and the score to update.
		idle(1500);
	}

	@Test
	public void splashOpensTheMenu() {
		PaperTossSplash splash = start(PaperTossSplash.class);
		idle(2500);
		assertEquals(PaperToss.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void eachMenuButtonOpensItsScene() throws Exception {
		PaperToss menu = start(PaperToss.class);
		// Button centres in layout coordinates, paired by index with the scenes below.
		float[][] buttons = { { 166, 247 }, { 185, 269 }, { 150, 329 }, { 125, 359 }, { 115, 389 }, { 205, 414 },
				{ 95, 432 }, { 224, 449 } };
		Class<?>[] scenes = { EasyScene.class, MiddleScene.class, HardScene.class, AirportScene.class,
				BasementScene.class, RestroomScene.class, PubScene.class, StreetScene.class };
		for (int i = 0; i < 8; i++) {
			tap(menu, buttons[i][0], buttons[i][1]);
			// The menu stays open, so the loop's next tap still reaches it.
			Activity scene = follow(menu);
			assertEquals(scenes[i], scene.getClass());
			assertTrue(scenes[i].getSimpleName(), ReflectionHelpers.getField(scene, "mScene") != null);
		}
	}

	@Test
	public void soundButtonTogglesTheSound() {
		PaperToss menu = start(PaperToss.class);
		// The same point toggles SOUND_STATE between 1 and 0, and a newly started EasyScene plays
		// its music only while the flag is 1.
		tap(menu, 250, 202);
		assertEquals(0, GlobalPaperToss.SOUND_STATE);
		assertFalse(music(start(EasyScene.class)).isPlaying());
		tap(menu, 250, 202);
		assertEquals(1, GlobalPaperToss.SOUND_STATE);
		assertTrue(music(start(EasyScene.class)).isPlaying());
	}

	@Test
	public void aimedThrowScoresAndRaisesBestWideThrowMissesAndResetsScore() {
		// Starting from 9, an aimed throw at (164, 255) lifts both score and best to 10. A throw
		// wide to x 224 then resets the score to 0 but keeps the best.
		EasyScene.mScore = EasyScene.mBest = 9;
		EasyScene scene = start(EasyScene.class);
		toss(scene, 164, 255);
		assertEquals(10, EasyScene.mScore);
		assertEquals(10, EasyScene.mBest);
		assertEquals("Score  10", text(scene, "mScoreText"));
		assertEquals("Best  10", text(scene, "mBestText"));
		toss(scene, 224, 255);
		assertEquals(0, EasyScene.mScore);
		assertEquals(10, EasyScene.mBest);
	}

	@Test
	public void aSecondSwipeInFlightNeitherTurnsNorSpeedsTheThrow() {
		EasyScene scene = start(EasyScene.class);
		aim(scene, 164, 255);
		idle(300);
		// swipes again, wide of the can, while the paper flies
		aim(scene, 224, 255);
		idle(1500);
		assertEquals(1, EasyScene.mScore);
		// the next throw steps at 30 frames a second
		aim(scene, 164, 255);
		idle(300);
		// At 30 frames a second, 300 ms is about 9 frames. The bound of 11 leaves slack but would
		// catch a throw that steps faster.
		assertTrue(ReflectionHelpers.<Integer>getField(scene, "m_nFrameNum") <= 11);
	}

	@Test
	public void flyingPaperIsCentredOnItsTrack() {
		EasyScene scene = start(EasyScene.class);
		aim(scene, 164, 255);
		idle(200);
		Sprite paper = ReflectionHelpers.getField(scene, "mPaperSprite");
		// After 200 ms the sprite's centre, not its top-left corner, sits on the track's first
		// point, within 0.01.
		assertEquals(ReflectionHelpers.<int[]>getField(scene, "m_nCenterX")[0], paper.getX() + paper.getWidth() / 2, 0.01f);
		assertEquals(ReflectionHelpers.<int[]>getField(scene, "m_nCenterY")[0], paper.getY() + paper.getHeight() / 2, 0.01f);
	}

	@Test
	public void streetPaperReturnsOnceToItsLayer() {
		StreetScene scene = start(StreetScene.class);
		toss(scene, 179, 316);
		// the paper moves to layer 0 at frame 22 and back to layer 3 when the round ends
		Scene s = ReflectionHelpers.getField(scene, "mScene");
		// Exactly one entity must be on layer 3, so the paper did not come back to it twice.
		assertEquals(1, ReflectionHelpers.<List<?>>getField(s.getLayer(3), "mEntities").size());
	}

	@Test
	public void laundryKeepsItsOwnBest() {
		EasyScene.mBest = 4;
		ActivityController<MiddleScene> c = Robolectric.buildActivity(MiddleScene.class).setup();
		idle(100);
		toss(c.get(), 164, 255);
		// Destroying the scene is what records MiddleScene's best, and EasyScene's best of 4 must
		// stay untouched.
		c.pause().stop().destroy();
		assertEquals(1, MiddleScene.mBest);
		assertEquals(4, EasyScene.mBest);
	}

	@Test
	public void windChangesWhereAThrowLands() {
		EasyScene scene = start(EasyScene.class);
		float[] wind = new float[2], landing = new float[2];
		// throws again until two winds differ by a whole unit of speed
		for (int n = 0; n < 10 && (n < 2 || Math.abs(wind[0] - wind[1]) < 1); n++) {
			int k = n == 0 ? 0 : 1;
			// The wind is signed: its strength times +1 or -1, depending on the fan's position.
			wind[k] = ReflectionHelpers.<Float>getField(scene, "m_rFan_A")
					* (ReflectionHelpers.<Integer>getField(scene, "mFanPosition") == 0 ? 1 : -1);
			// a throw wide of the can lands on the floor where its flight took it
			aim(scene, 230, 255);
			// Waits in 10 ms steps, up to 2 s, until frame 31, then reads where the paper landed.
			for (int t = 0; t < 200 && ReflectionHelpers.<Integer>getField(scene, "m_nFrameNum") < 31; t++)
				idle(10);
			landing[k] = ReflectionHelpers.<Sprite>getField(scene, "mPaperSprite").getX();
			idle(500);
		}
		assertTrue(Math.abs(wind[0] - wind[1]) >= 1);
		// The landing moves in the same direction as the wind changed.
		assertEquals(Math.signum(wind[1] - wind[0]), Math.signum(landing[1] - landing[0]), 0f);
	}

	@Test
	public void highScoreScreenShowsEachScenesBest() throws Exception {
		EasyScene.mBest = 11;
		MiddleScene.mBest = 12;
		HardScene.mBest = 13;
		AirportScene.mBest = 14;
		BasementScene.mBest = 15;
		PubScene.mBest = 16;
		RestroomScene.mBest = 17;
		StreetScene.mBest = 18;
		PaperToss menu = start(PaperToss.class);
		tap(menu, 250, 172);
		Activity scores = follow(menu);
		// Expected text order is Easy, Middle, Hard, Airport, Basement, Pub, Restroom, Street,
		// which is why Pub is given 16 and Restroom 17.
		Object[] texts = ReflectionHelpers.getField(scores, "mScoreText");
		for (int i = 0; i < 8; i++)
			assertEquals(String.valueOf(11 + i), text(texts[i]));
	}

	@Test
	public void homeAndBackButtonsClose() throws Exception {
		PaperToss menu = start(PaperToss.class);
		tap(menu, 250, 172);
		Activity scores = follow(menu);
		// The back button on the scores screen, then the home button on the menu, then the home
		// button in a scene.
		tap(scores, 240, 455);
		assertTrue(scores.isFinishing());
		tap(menu, 291, 36);
		assertTrue(menu.isFinishing());
		EasyScene scene = start(EasyScene.class);
		tap(scene, 232, 97);
		assertTrue(scene.isFinishing());
	}
}
