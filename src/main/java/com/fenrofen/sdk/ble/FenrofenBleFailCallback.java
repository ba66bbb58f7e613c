package com.fenrofen.sdk.ble;

public interface FenrofenBleFailCallback {
    void onFail(int i, String str);
}
