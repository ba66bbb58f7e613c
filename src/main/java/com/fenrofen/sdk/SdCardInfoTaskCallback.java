package com.fenrofen.sdk;

public class SdCardInfoTaskCallback {
    public SdCardInfoTaskCallback(LaserAndTeaseModeParser laserAndTeaseModeParser) {}
}
