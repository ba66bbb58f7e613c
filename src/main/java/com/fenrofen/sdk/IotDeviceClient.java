package com.fenrofen.sdk;

public class IotDeviceClient {
    public static Object getInstance() { return null; }
}
