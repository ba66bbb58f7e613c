package com.fenrofen.sdk;

public class StringGetTask {
    public StringGetTask(DeviceFailureForwarder3 deviceFailureForwarder3) {}
    public StringGetTask(WifiFrequencyFailureForwarder wifiFrequencyFailureForwarder) {}
    public static String execute(Void[] voids) { return null; }
}
