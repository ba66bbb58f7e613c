package com.fenrofen.sdk.callback;

public interface IResultCallback {
    void onError(int code, String msg);
    void onSuccess();
}
