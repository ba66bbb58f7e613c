package com.fenrofen.sdk;

public class SafeFenceShadowCallback {
    public SafeFenceShadowCallback(SafeFenceSwitchCallback safeFenceSwitchCallback) {}
}
