package com.fenrofen.sdk.ble;

public interface FenrofenBleOpCallback {
    void onFail(int code, String msg);
    void onSuccess();
}
