package com.fenrofen.sdk.callback;

public interface IRefreshTempAndHumCallback {
    void onFailed(int i, String str);
    void onSuccess(float temp, float hum);
    void onSuccess(float f, int i);
}
