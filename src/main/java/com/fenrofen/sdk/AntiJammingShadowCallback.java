package com.fenrofen.sdk;

public class AntiJammingShadowCallback {
    public AntiJammingShadowCallback(AntiJammingCallback antiJammingCallback) {}
}
