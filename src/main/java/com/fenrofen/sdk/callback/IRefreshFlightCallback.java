package com.fenrofen.sdk.callback;

public interface IRefreshFlightCallback {
    String onFailed(int i, String str);
    int onSuccess(int i);
}
