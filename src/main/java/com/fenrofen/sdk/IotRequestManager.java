package com.fenrofen.sdk;

public class IotRequestManager {
    public static Object getInstance() { return null; }
}
