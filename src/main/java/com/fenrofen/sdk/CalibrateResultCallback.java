package com.fenrofen.sdk;

public class CalibrateResultCallback {
    public CalibrateResultCallback(SimpleSetParamsCallback simpleSetParamsCallback) {}
}
