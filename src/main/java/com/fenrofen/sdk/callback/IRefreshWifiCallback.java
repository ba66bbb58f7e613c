package com.fenrofen.sdk.callback;

public interface IRefreshWifiCallback {
    void onFailed(int i, String str);
    void onSuccess(int i);
}
