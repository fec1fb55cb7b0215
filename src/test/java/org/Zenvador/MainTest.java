package org.Zenvador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The launcher, in landscape as its manifest asks. Robolectric answers Main's
 * System.loadLibrary("gdx") (as a no-op) only in classes it instruments, hence instrumentedPackages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", instrumentedPackages = "org.Zenvador.Main")
public class MainTest {
	/** The games in tile order: the first row left to right, then the second. */
	private static final Class<?>[] GAMES = { org.Zenvador.HouseOfMice.com.HouseOfMice.HouseOfMice.class, org.Zenvador.IceHockey.IceHockey.class,
			org.Zenvador.jungle.com.Jungle.class, org.Zenvador.BounySeed.BounySeed.class, org.Zenvador.fish.main.class,
			org.Zenvador.ArcadeBowlingLite.ArcadeBowlingLite.class, org.Zenvador.carplay.Carmain.class, org.Zenvador.Slash.Slash.class,
			org.Zenvador.AddictiveRailRoads.com.AddictiveRailRoads.class, org.Zenvador.Paper.PaperTossSplash.class };

	private ActivityController<Main> mController;

	@Before
	public void load() {
		mController = Robolectric.buildActivity(Main.class).setup();
		// The tiles move into place once the launcher's poll (every second) finds the background loaded.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Taps the middle of tile i, laid out 60x60 in columns from x 66 every 72 and rows at y 115 and 195. */
	private void tapTile(final int i) {
		Start.tap(mController.get(), G.getX(66 + 72 * (i % 5) + 30), G.getY((i < 5 ? 115 : 195) + 30));
	}

	@Test
	public void eachTileStartsItsGame() throws Exception {
		for(int i = 0; i < GAMES.length; i++) {
			tapTile(i);
			assertEquals(GAMES[i].getName(), Start.awaitStartedActivity(mController.get()).getComponent().getClassName());
			// The game covers the launcher; coming back, its tiles answer again.
			mController.pause().resume();
		}
	}

	@Test
	public void secondTapDuringTheDelayStartsNothingMore() throws Exception {
		tapTile(1);
		tapTile(2);
		assertEquals(GAMES[1].getName(), Start.awaitStartedActivity(mController.get()).getComponent().getClassName());
		Thread.sleep(700);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(mController.get()).peekNextStartedActivity());
	}
}
