package com.fenrofen.sdk.callback;

public interface IGetFaceDetectResultCallback {
    void onFailed(int i, String str);
    void onSuccess(int i);
}
