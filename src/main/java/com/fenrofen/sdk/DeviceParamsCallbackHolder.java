package com.fenrofen.sdk;

public class DeviceParamsCallbackHolder {
    public int callback;
}
