package com.fenrofen.sdk.callback;

public interface ISDCardFormatCallback {
    void onFailed(int errorCode, String errorMsg);
    void onSuccess();
}
