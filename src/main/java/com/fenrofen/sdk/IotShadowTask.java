package com.fenrofen.sdk;

public class IotShadowTask {
    public IotShadowTask(ShadowCallbackWrapper shadowCallbackWrapper) {}
    public static Object execute(Void[] voids) { return null; }
}
