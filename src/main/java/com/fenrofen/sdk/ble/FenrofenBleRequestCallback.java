package com.fenrofen.sdk.ble;

public interface FenrofenBleRequestCallback {
    void onFail(int status, String msg);
    void onSuccess(String data);
}
