package com.fenrofen.sdk.callback;

public interface IRefreshWifiCallback {
    String onFailed(int i, String str);
    int onSuccess(int i);
}
