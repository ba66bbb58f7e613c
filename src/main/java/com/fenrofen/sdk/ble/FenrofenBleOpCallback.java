package com.fenrofen.sdk.ble;

public interface FenrofenBleOpCallback extends FenrofenBleFailCallback {
    void onFail(int code, String msg);
    void onSuccess();
}
