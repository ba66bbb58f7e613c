package com.fenrofen.sdk;

public class ShadowUpdateCallback {
    public ShadowUpdateCallback(MotionDetectionCallback motionDetectionCallback) {}
}
