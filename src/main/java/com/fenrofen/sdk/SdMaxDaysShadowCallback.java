package com.fenrofen.sdk;

public class SdMaxDaysShadowCallback {
    public SdMaxDaysShadowCallback(SetSdMaxDaysCallback setSdMaxDaysCallback) {}
}
