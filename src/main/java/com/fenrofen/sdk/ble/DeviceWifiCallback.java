package com.fenrofen.sdk.ble;

import java.util.LinkedHashSet;

public interface DeviceWifiCallback {
    void callback(LinkedHashSet<DeviceWifi> linkedHashSet);
}
