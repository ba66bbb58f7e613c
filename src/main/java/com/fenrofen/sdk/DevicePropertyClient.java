package com.fenrofen.sdk;

public class DevicePropertyClient {
    public static String getInstance() { return null; }
}
