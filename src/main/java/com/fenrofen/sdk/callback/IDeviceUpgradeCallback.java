package com.fenrofen.sdk.callback;

public interface IDeviceUpgradeCallback {
    void onFailed(int errorCode, String errorMsg);
    void onSuccess();
}
