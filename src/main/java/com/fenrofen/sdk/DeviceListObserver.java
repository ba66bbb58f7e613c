package com.fenrofen.sdk;

public class DeviceListObserver {
    public DeviceListObserver(CloudRecordManager cloudRecordManager, DeviceListResultCallback deviceListResultCallback) {}
}
