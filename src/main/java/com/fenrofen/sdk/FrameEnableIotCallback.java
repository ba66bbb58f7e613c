package com.fenrofen.sdk;

public class FrameEnableIotCallback {
    public FrameEnableIotCallback(SmartDetectionCallback smartDetectionCallback) {}
}
