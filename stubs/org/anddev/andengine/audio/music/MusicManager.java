package org.anddev.andengine.audio.music;

/**
 * Plain stand-in for AndEngine's MusicManager (engine not available here); draws nothing. The
 * engine has one when its options ask for music.
 */
public class MusicManager {
}
