package com.fenrofen.sdk;

public class DevicePropertyClient {
    public static Object getInstance() { return null; }
}
