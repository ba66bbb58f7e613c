package com.fenrofen.sdk.callback;

public interface ILogoutCallback {
    void onError(int code, String info);
    void onSuccess(int code);
}
