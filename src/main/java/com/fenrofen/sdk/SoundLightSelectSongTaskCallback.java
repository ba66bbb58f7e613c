package com.fenrofen.sdk;

public class SoundLightSelectSongTaskCallback {
    public SoundLightSelectSongTaskCallback(LightSoundSongCallback lightSoundSongCallback) {}
}
