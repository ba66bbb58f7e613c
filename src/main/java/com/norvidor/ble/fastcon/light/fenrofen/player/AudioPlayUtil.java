package com.norvidor.ble.fastcon.light.fenrofen.player;

import android.media.MediaActionSound;

/**
 * Plays the short feedback sounds of the player screens through the system's camera sounds, so no
 * sound file has to ship with the app.
 */
public class AudioPlayUtil {

    public static final int CAPTURE_SOUND = MediaActionSound.SHUTTER_CLICK;

    private static volatile AudioPlayUtil instance;

    private final MediaActionSound mSound = new MediaActionSound();

    private AudioPlayUtil() {
        mSound.load(CAPTURE_SOUND);
    }

    public static AudioPlayUtil getInstance() {
        if (instance == null) {
            synchronized (AudioPlayUtil.class) {
                if (instance == null) {
                    instance = new AudioPlayUtil();
                }
            }
        }
        return instance;
    }

    /** @param sound one of the sound constants of this class */
    public void playAudioFile(int sound) {
        mSound.play(sound);
    }
}
