package com.fenrofen.sdk;

public class DeviceListDetailSource {
    public DeviceListDetailSource(CloudRecordManager cloudRecordManager, FenrofenUser fenrofenUser) {}
}
