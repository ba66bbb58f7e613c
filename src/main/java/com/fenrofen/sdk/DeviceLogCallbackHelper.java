package com.fenrofen.sdk;

public class DeviceLogCallbackHelper {
    public static void handle(MarkerCallback markerCallback) {
    }
}
