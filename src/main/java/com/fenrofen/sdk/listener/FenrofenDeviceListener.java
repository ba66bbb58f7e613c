package com.fenrofen.sdk.listener;

public interface FenrofenDeviceListener {
    void onFailed(String str);
    void onSuccess(String str);
}
