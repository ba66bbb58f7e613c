package com.fenrofen.sdk.callback;

public interface IDeviceUpgradePercentCallback {
    void onFailed(int code, String msg);
    void onSuccess(int percent);
}
