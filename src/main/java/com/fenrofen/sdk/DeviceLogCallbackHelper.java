package com.fenrofen.sdk;

public class DeviceLogCallbackHelper {
    public static String handle(MarkerCallback markerCallback) { return null; }
}
