package com.fenrofen.sdk;

public class RotateFailureForwarder {
    public RotateFailureForwarder(MirrorEnableCallback mirrorEnableCallback) {}
}
