package com.fenrofen.sdk;

public class IotShadowTask {
    public IotShadowTask(ShadowCallbackWrapper shadowCallbackWrapper) {}
    public static String execute(Void[] voids) { return null; }
}
