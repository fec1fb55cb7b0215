package org.anddev.andengine.audio.sound;

import android.media.SoundPool;

/**
 * Plain stand-in for AndEngine's SoundManager (engine not available here); draws nothing. Holds
 * the SoundPool; the engine has one when its options ask for sound.
 */
public class SoundManager {
	final SoundPool mSoundPool = new SoundPool.Builder().setMaxStreams(5).build();
}
