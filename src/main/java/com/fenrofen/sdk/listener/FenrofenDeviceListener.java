package com.fenrofen.sdk.listener;

public interface FenrofenDeviceListener {
    void onFailed(String msg);
    void onSuccess(String successMsg);
}
