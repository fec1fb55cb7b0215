package org.anddev.andengine.engine.handler.timer;

/**
 * Plain stand-in for AndEngine's ITimerCallback (engine not available here); draws nothing.
 */
public interface ITimerCallback {
	void onTimePassed(TimerHandler pTimerHandler);
}
