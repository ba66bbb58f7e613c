package com.fenrofen.sdk.callback;

public interface IProgressCallback {
    void onFailed(int i, String str);
    void onSuccess(int i);
}
