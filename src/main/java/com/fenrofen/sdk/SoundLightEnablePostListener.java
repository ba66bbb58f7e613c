package com.fenrofen.sdk;

public class SoundLightEnablePostListener {
    public SoundLightEnablePostListener(SoundLightEnableCallback soundLightEnableCallback) {}
}
