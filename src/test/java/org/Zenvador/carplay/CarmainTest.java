/*
 * Drives the car game through its Carmain activity under Robolectric. Touches given in the 320x480
 * design are scaled to the screen, and the main looper is idled after each one so the game's
 * CarView thread reacts. Assertions read the thread's mode, car position, traffic and gift lists
 * and step count, and CarView's static time and score table. Tests also add cars and gifts to the
 * thread's lists directly to stage a collision or a pickup. Each test calls start() first, because
 * the thread is taken from the static Carmain.mCarView of the activity just built.
 */
package org.Zenvador.carplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import org.Zenvador.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CarmainTest {
	private Carmain activity;
	private CarView.CarViewThread thread;

	private void start() {
		activity = Robolectric.buildActivity(Carmain.class).setup().get();
		thread = Carmain.mCarView.getThread();
	}

	/** Touches at a point of the 320x480 design. */
	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
				x * Global.g_rScaleX, y * Global.g_rScaleY, 0));
		// Each touch is followed by 40 ms of looper time, so the game handles it before the next
		// touch or assertion.
		idle(40);
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Lets a run go on with no traffic in the way. */
	private void drive(long ms) {
		for (long t = 0; t < ms; t += 100) {
			// Traffic is emptied before every 100 ms step, so no car can reach the player while
			// this loop runs.
			thread.mCars.clear();
			idle(100);
		}
	}

	/** Puts a traffic car right in front of the player's car. */
	private void crash() {
		Car car = new Car();
		car.m_nCarIdx = new int[] { 0 };
		car.m_nCarPosX = thread.mCarX;
		// One car height above the player's car puts the two cars in contact, and the 100 ms idle
		// lets the game detect it.
		car.m_nCarPosY = thread.mCarY - CarView.CAR_H;
		car.m_nCarSpeed = 5;
		thread.mCars.add(car);
		idle(100);
	}

	@Test
	public void titleButtonsOpenRunTableInstructionsAndHomeCloses() {
		start();
		assertEquals(CarView.STATE_MENU, thread.mMode);
		tap(160, 215); // highscore
		assertEquals(CarView.STATE_SCORE, thread.mMode);
		tap(160, 240);
		assertEquals(CarView.STATE_MENU, thread.mMode);
		tap(160, 260); // instructions
		assertEquals(CarView.STATE_HELP, thread.mMode);
		tap(160, 395); // back
		assertEquals(CarView.STATE_MENU, thread.mMode);
		tap(160, 170); // play
		assertEquals(CarView.STATE_RUN, thread.mMode);

		// A fresh activity brings the title back for the home button, since the one above is now
		// in a run.
		start();
		assertFalse(activity.isFinishing());
		tap(160, 305); // home
		assertTrue(activity.isFinishing());
	}

	@Test
	public void steeringMovesTheCarWithinTheRoad() {
		start();
		tap(160, 170);
		int x = thread.mCarX;
		touch(MotionEvent.ACTION_DOWN, 285, 440); // right arrow held
		drive(200);
		assertTrue(thread.mCarX > x);
		drive(1000);
		// A little over a second of holding right pins the car at its right limit, the window
		// width less the car's width. The left arrow then pins it at 0.
		assertEquals(Const.WINDOWS_WIDTH - CarView.CAR_W, thread.mCarX);
		touch(MotionEvent.ACTION_UP, 285, 440);
		touch(MotionEvent.ACTION_DOWN, 35, 440); // left arrow held
		drive(1500);
		assertEquals(0, thread.mCarX);
	}

	@Test
	public void collisionWithTrafficEndsTheRun() {
		start();
		tap(160, 170);
		crash();
		assertEquals(CarView.STATE_OVER, thread.mMode);
		assertTrue(shadowOf(thread.mSoundPool).wasResourcePlayed(R.raw.car_crash));
		assertNull(ShadowDialog.getLatestDialog()); // a time of 0 does not make the table
		int steps = thread.mSteps;
		idle(500);
		// An unchanged step count after 500 ms shows the loop no longer advances once the run is
		// over.
		assertEquals(steps, thread.mSteps);
	}

	@Test
	public void rightLaneTrafficReachesACarHeldAtTheRightEdge() {
		start();
		tap(160, 170);
		touch(MotionEvent.ACTION_DOWN, 285, 440); // right arrow held
		// Traffic is left in place here, and up to 600 steps of 100 ms (60 s) are allowed for a
		// car to reach the held car.
		for (int i = 0; i < 600 && thread.mMode == CarView.STATE_RUN; i++)
			idle(100);
		assertEquals(CarView.STATE_OVER, thread.mMode);
		assertEquals(Const.WINDOWS_WIDTH - CarView.CAR_W, thread.mCarX);
	}

	@Test
	public void runThatMakesTheTableAsksForTheNameAndRanksIt() {
		start();
		tap(160, 170);
		drive(3000);
		crash();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		// Three seconds of driving give a time of 3, stored under the name "Best" at rank 0.
		assertEquals(3, CarView.nTime);
		assertEquals("Best", CarView.mScore[0].mName);
		assertEquals(3, CarView.mScore[0].nTime);
		assertEquals(0, CarView.mScore[0].mOrder);
		assertEquals(1, CarView.mScore[1].mOrder);
		assertEquals(CarView.STATE_SCORE, thread.mMode);

		tap(160, 240); // back to the title, and a shorter run under a name
		tap(160, 170);
		drive(1000);
		crash();
		((EditText) dialog.findViewById(R.id.player_name_edit)).setText("Ann");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertEquals("Best", CarView.mScore[0].mName);
		assertEquals("Ann", CarView.mScore[1].mName);
		assertEquals(1, CarView.mScore[1].nTime);
	}

	@Test
	public void giftAddsTime() {
		start();
		tap(160, 170);
		Car gift = new Car();
		gift.m_nCarIdx = new int[] { 0 };
		gift.m_nCarPosX = thread.mCarX;
		// The gift sits on the car itself, so one 40 ms idle collects it, adds GIFT_BONUS to a
		// time of 0 and removes it from the list.
		gift.m_nCarPosY = thread.mCarY;
		thread.mGifts.add(gift);
		idle(40);
		assertEquals(CarView.GIFT_BONUS, CarView.nTime);
		assertTrue(thread.mGifts.isEmpty());
	}

	@Test
	public void replayStartsANewRun() {
		start();
		tap(160, 170);
		touch(MotionEvent.ACTION_DOWN, 35, 440);
		drive(300);
		crash();
		assertEquals(CarView.STATE_OVER, thread.mMode);
		tap(160, 260); // replay
		assertEquals(CarView.STATE_RUN, thread.mMode);
		// Replay puts the car back in the middle, (width - car width) / 2, even after it was
		// steered left.
		assertEquals((Const.WINDOWS_WIDTH - CarView.CAR_W) / 2, thread.mCarX);
		assertTrue(thread.mCars.isEmpty());
		assertEquals(0, CarView.nTime);
	}

	@Test
	public void pauseStopsTheRunAndResumeContinuesIt() {
		start();
		tap(160, 170);
		drive(300);
		// During pause the step count stays put for a full second; the button at (160, 260)
		// resumes the run.
		tap(295, 25); // pause
		assertEquals(CarView.STATE_PAUSE, thread.mMode);
		int steps = thread.mSteps;
		idle(1000);
		assertEquals(steps, thread.mSteps);
		tap(160, 260); // play
		assertEquals(CarView.STATE_RUN, thread.mMode);
		drive(300);
		assertTrue(thread.mSteps > steps);
	}
}
