package com.fenrofen.sdk;

public class SoundLightDurationTaskCallback {
    public SoundLightDurationTaskCallback(SoundLightParamCallback soundLightParamCallback) {}
}
