package com.fenrofen.sdk.callback;

public class IGetFaceDetectResultCallback {
    public String onFailed(int i, String str) { return null; }
    public int onSuccess(int i) { return 0; }
}
