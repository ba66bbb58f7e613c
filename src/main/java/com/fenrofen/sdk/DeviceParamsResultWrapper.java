package com.fenrofen.sdk;

public class DeviceParamsResultWrapper {
    public DeviceParamsResultWrapper(LongDistanceSwitchSetCallback longDistanceSwitchSetCallback) {}
}
