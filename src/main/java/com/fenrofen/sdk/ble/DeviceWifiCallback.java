package com.fenrofen.sdk.ble;

import java.util.LinkedHashSet;

public class DeviceWifiCallback {
    public int callback(LinkedHashSet<DeviceWifi> linkedHashSet) { return 0; }
}
