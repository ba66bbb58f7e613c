package com.fenrofen.sdk;

public class HttpSetShadowPropTask {
    public HttpSetShadowPropTask(SafeFenceShadowCallback safeFenceShadowCallback) {}
    public HttpSetShadowPropTask(SdMaxDaysShadowCallback sdMaxDaysShadowCallback) {}
    public HttpSetShadowPropTask(SdRecordShadowCallback sdRecordShadowCallback) {}
    public static String execute(Void[] voids) { return null; }
}
