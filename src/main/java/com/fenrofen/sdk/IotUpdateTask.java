package com.fenrofen.sdk;

public class IotUpdateTask {
    public IotUpdateTask(IotUpdateListener iotUpdateListener) {}
    public static Object execute(Void[] voids) { return null; }
}
