package com.fenrofen.sdk;

public class ShadowUpdateTask {
    public ShadowUpdateTask(ShadowUpdateCallback shadowUpdateCallback) {}
    public static Object execute(Void[] voids) { return null; }
}
