package com.fenrofen.sdk;

public class IotUpdateListener {
    public IotUpdateListener(IotResultCallback iotResultCallback) {}
}
