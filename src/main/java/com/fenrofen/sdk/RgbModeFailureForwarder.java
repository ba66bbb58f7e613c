package com.fenrofen.sdk;

public class RgbModeFailureForwarder {
    public RgbModeFailureForwarder(RgbLightSettingCallback rgbLightSettingCallback) {}
}
