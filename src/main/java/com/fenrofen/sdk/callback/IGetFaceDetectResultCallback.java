package com.fenrofen.sdk.callback;

public interface IGetFaceDetectResultCallback {
    String onFailed(int i, String str);
    int onSuccess(int i);
}
