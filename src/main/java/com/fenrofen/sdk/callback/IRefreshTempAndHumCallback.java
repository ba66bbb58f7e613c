package com.fenrofen.sdk.callback;

public class IRefreshTempAndHumCallback {
    public String onFailed(int i, String str) { return null; }
    public int onSuccess(float f, float f1) { return 0; }
    public int onSuccess(float f, int i) { return 0; }
}
