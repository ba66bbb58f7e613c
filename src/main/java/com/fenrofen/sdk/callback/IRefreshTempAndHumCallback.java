package com.fenrofen.sdk.callback;

public interface IRefreshTempAndHumCallback {
    void onFailed(int i, String str);
    void onSuccess(float f, float f1);
    void onSuccess(float f, int i);
}
