package com.fenrofen.sdk.callback;

public interface ISetDeviceParamsCallback {
    void onFailed(int code, String msg);
    void onSuccess();
}
