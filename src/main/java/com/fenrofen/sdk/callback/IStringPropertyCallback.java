package com.fenrofen.sdk.callback;

public interface IStringPropertyCallback {
    void onError(int apiCode, String message);
    void onSuccess(String value);
}
