package com.fenrofen.sdk;

public class DeviceListSource {
    public DeviceListSource(CloudRecordManager cloudRecordManager, FenrofenUser fenrofenUser) {}
}
