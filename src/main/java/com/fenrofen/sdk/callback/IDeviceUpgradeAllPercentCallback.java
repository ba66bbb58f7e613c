package com.fenrofen.sdk.callback;

public interface IDeviceUpgradeAllPercentCallback {
    void onFailed(int code, String msg);
    void onSuccess(int percent1, int percent2, int percent3);
}
