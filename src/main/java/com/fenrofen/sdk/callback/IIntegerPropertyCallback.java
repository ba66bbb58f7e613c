package com.fenrofen.sdk.callback;

public class IIntegerPropertyCallback {
    public void onError(int i, String str) {}
    public int onSuccess(int i) { return 0; }
}
