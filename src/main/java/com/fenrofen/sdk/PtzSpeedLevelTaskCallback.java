package com.fenrofen.sdk;

public class PtzSpeedLevelTaskCallback {
    public PtzSpeedLevelTaskCallback(PtzSpeedLevelCallback ptzSpeedLevelCallback) {}
}
