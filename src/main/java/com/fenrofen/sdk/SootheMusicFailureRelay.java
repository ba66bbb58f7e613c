package com.fenrofen.sdk;

public class SootheMusicFailureRelay {
    public SootheMusicFailureRelay(SootheMusicUrlCallback sootheMusicUrlCallback) {}
}
