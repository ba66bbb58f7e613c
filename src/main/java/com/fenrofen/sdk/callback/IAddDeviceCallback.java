package com.fenrofen.sdk.callback;

public interface IAddDeviceCallback {
    void onError(int i, String s);
    void onSuccess(int i, String s, String s1);
}
