package com.fenrofen.sdk;

public class WifiConnectStateParser {
    public WifiConnectStateParser(IDeviceWifiConnectStateCallback iDeviceWifiConnectStateCallback) {}
}
