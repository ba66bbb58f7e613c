package com.fenrofen.sdk;

public class StringGetTask {
    public StringGetTask(DeviceFailureForwarder3 deviceFailureForwarder3) {}
    public StringGetTask(WifiFrequencyFailureForwarder wifiFrequencyFailureForwarder) {}
    public static Object execute(Void[] voids) { return null; }
}
