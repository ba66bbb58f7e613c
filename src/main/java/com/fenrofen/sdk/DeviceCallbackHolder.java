package com.fenrofen.sdk;

public class DeviceCallbackHolder {
    public int callback;
}
