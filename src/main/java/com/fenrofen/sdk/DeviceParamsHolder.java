package com.fenrofen.sdk;

public class DeviceParamsHolder {
    public int callback;
}
