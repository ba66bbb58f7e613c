package com.fenrofen.sdk;

public class IotUpdateTask {
    public IotUpdateTask(IotUpdateListener iotUpdateListener) {}
    public static String execute(Void[] voids) { return null; }
}
