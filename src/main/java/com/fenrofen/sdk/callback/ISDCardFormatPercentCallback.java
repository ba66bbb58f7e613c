package com.fenrofen.sdk.callback;

public interface ISDCardFormatPercentCallback {
    void onFailed(int errorCode, String errorMsg);
    void onSuccess(int percent);
}
