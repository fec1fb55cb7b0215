package org.anddev.andengine.audio.music;

import android.media.MediaPlayer;

/**
 * Plain stand-in for AndEngine's Music (engine not available here); draws nothing. Plays through
 * Android's MediaPlayer.
 */
public class Music {
	private final MediaPlayer mMediaPlayer;

	Music(final MediaPlayer pMediaPlayer) {
		this.mMediaPlayer = pMediaPlayer;
	}

	public void play() {
		this.mMediaPlayer.start();
	}

	public void stop() {
		this.mMediaPlayer.stop();
	}

	public boolean isPlaying() {
		return this.mMediaPlayer.isPlaying();
	}
}
