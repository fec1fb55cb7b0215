package org.Zenvador;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the program (README, "Start"): runs the launcher Main under Robolectric as a device
 * would, in landscape as its manifest asks, lets it load, prints each tile and where it is, and
 * with -Dtile=N taps tile N, starts the activity that the tap asks for and prints which one opened.
 * Robolectric answers Main's System.loadLibrary("gdx") (as a no-op) only in classes it instruments,
 * hence instrumentedPackages. As a device decodes the games' sounds, Robolectric's MediaPlayer is
 * told they are an hour long. Not named as a test, so `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", instrumentedPackages = "org.Zenvador.Main")
public class Start {
	@Test
	public void start() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(pDataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		final Main main = Robolectric.buildActivity(Main.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		final List<Sprite> tiles = new ArrayList<Sprite>();
		for(final Field field : Main.class.getDeclaredFields()) {
			if(field.getType() == Sprite.class && !field.getName().equals("bgSp")) {
				field.setAccessible(true);
				final Sprite tile = (Sprite) field.get(main);
				tiles.add(tile);
				System.out.printf("tile %d: %s at %.0f,%.0f size %.0fx%.0f%n", tiles.size(), field.getName(), tile.getX(), tile.getY(), tile.getWidth(), tile.getHeight());
			}
		}
		final String tile = System.getProperty("tile");
		if(tile == null) {
			return;
		}
		final Sprite sprite = tiles.get(Integer.parseInt(tile) - 1);
		tap(main, sprite.getX() + sprite.getWidth() / 2, sprite.getY() + sprite.getHeight() / 2);
		final Intent intent = awaitStartedActivity(main);
		System.out.println("tapped tile " + tile + ", it asks for " + (intent == null ? "nothing" : intent.getComponent().getClassName()));
		if(intent != null) {
			final Object opened = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class), intent).setup().get();
			System.out.println("opened " + opened.getClass().getName());
		}
	}

	/** A tap (down, then up) at a point of the launcher's 480x320-scaled camera, through the window as a finger gives it. */
	static void tap(final Main pMain, final float pCameraX, final float pCameraY) {
		final View view = ((ViewGroup) pMain.findViewById(android.R.id.content)).getChildAt(0);
		final int[] at = new int[2];
		view.getLocationInWindow(at);
		final float x = at[0] + pCameraX * view.getWidth() / G.getX(480);
		final float y = at[1] + pCameraY * view.getHeight() / G.getY(320);
		final long now = SystemClock.uptimeMillis();
		pMain.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		pMain.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Main starts games from a java.util.Timer (real time): waits for it, up to 20 s (a slow machine), idling the main looper. */
	static Intent awaitStartedActivity(final Main pMain) throws InterruptedException {
		final ShadowActivity activity = shadowOf(pMain);
		for(int i = 0; i < 2000 && activity.peekNextStartedActivity() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity.getNextStartedActivity();
	}
}
