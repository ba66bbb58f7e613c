package com.fenrofen.sdk;

public class SdRecordShadowCallback {
    public SdRecordShadowCallback(SdRecordEnableCallback sdRecordEnableCallback) {}
}
