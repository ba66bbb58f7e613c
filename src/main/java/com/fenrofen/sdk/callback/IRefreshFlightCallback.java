package com.fenrofen.sdk.callback;

public interface IRefreshFlightCallback {
    void onFailed(int i, String str);
    void onSuccess(int i);
}
