package com.fenrofen.sdk.callback;

public interface IIntegerPropertyCallback {
    void onError(int i, String str);
    void onSuccess(int i);
}
