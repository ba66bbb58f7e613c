package com.fenrofen.sdk.ble;

public class FenrofenBleFailCallback {
    public void onFail(int i, String str) {}
}
