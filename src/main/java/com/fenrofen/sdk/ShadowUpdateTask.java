package com.fenrofen.sdk;

public class ShadowUpdateTask {
    public ShadowUpdateTask(ShadowUpdateCallback shadowUpdateCallback) {}
    public static String execute(Void[] voids) { return null; }
}
