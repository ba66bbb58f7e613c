package com.fenrofen.sdk.ble;

public interface FenrofenBleRequestCallback extends FenrofenBleFailCallback {
    void onFail(int status, String msg);
    void onSuccess(String data);
}
