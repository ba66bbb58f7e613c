package com.fenrofen.sdk.callback;

public interface IResultCallback {
    void onError(int i, String str);
    void onSuccess();
}
