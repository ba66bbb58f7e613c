package com.fenrofen.sdk;

public class RgbColorFailureForwarder {
    public RgbColorFailureForwarder(RgbLightColorSetCallback rgbLightColorSetCallback) {}
}
