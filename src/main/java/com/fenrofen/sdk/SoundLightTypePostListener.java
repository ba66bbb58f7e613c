package com.fenrofen.sdk;

public class SoundLightTypePostListener {
    public SoundLightTypePostListener(SoundLightTypeCallback soundLightTypeCallback) {}
}
