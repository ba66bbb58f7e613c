package com.fenrofen.sdk;

public class IotCommandManager {
    public static Object getInstance() { return null; }
}
