package com.fenrofen.sdk;

public class DeviceParamsResultAdapter {
    public DeviceParamsResultAdapter(AiTypeCallback aiTypeCallback) {}
}
