package com.fenrofen.sdk.callback;

public class IPtzPropertyCallback {
    public void onError(int i, String str) {}
    public void onSuccess(PtzDTO ptzDTO) {}
}
