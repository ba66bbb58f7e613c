package com.fenrofen.sdk;

public class SoundDetFailureHandler {
    public SoundDetFailureHandler(SoundDetEnableCallback soundDetEnableCallback) {}
}
