package com.fenrofen.sdk.callback;

public interface IIntegerPropertyCallback {
    String onError(int i, String str);
    int onSuccess(int i);
}
