package com.fenrofen.sdk;

public class IotClientHolder {
    public static String get() { return null; }
}
