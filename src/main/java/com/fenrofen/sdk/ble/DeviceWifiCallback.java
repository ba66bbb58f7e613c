package com.fenrofen.sdk.ble;

import java.util.LinkedHashSet;

public interface DeviceWifiCallback {
    int callback(LinkedHashSet<DeviceWifi> linkedHashSet);
}
