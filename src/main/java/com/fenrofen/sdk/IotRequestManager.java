package com.fenrofen.sdk;

public class IotRequestManager {
    public static String getInstance() { return null; }
}
