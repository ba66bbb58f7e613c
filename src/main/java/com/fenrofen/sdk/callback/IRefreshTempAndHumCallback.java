package com.fenrofen.sdk.callback;

public interface IRefreshTempAndHumCallback {
    String onFailed(int i, String str);
    int onSuccess(float f, float f1);
    int onSuccess(float f, int i);
}
