package com.fenrofen.sdk;

public class IotClientHolder {
    public static Object get() { return null; }
}
