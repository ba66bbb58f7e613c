package com.fenrofen.sdk;

public class IotDpCallback {
    public IotDpCallback(UserSmartDetectCallback userSmartDetectCallback) {}
}
