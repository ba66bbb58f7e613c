package com.fenrofen.sdk;

public class IotCommandManager {
    public static String getInstance() { return null; }
}
