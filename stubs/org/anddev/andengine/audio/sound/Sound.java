package org.anddev.andengine.audio.sound;

/**
 * Plain stand-in for AndEngine's Sound (engine not available here); draws nothing. Plays through
 * the sound manager's SoundPool.
 */
public class Sound {
	private final SoundManager mSoundManager;
	private final int mSoundID;

	Sound(final SoundManager pSoundManager, final int pSoundID) {
		this.mSoundManager = pSoundManager;
		this.mSoundID = pSoundID;
	}

	public void play() {
		this.mSoundManager.mSoundPool.play(this.mSoundID, 1, 1, 1, 0, 1);
	}
}
