package com.fenrofen.sdk;

public class IotDeviceClient {
    public static String getInstance() { return null; }
}
