package com.fenrofen.sdk.callback;

public interface IProgressCallback {
    String onFailed(int i, String str);
    int onSuccess(int i);
}
