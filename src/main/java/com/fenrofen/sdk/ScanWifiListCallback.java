/*
 * Forwards a device Wi-Fi scan reply to the caller. On success the JSON is parsed into a list
 * through JsonUtil, and errors are passed on unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IDeviceScanWifiListCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.utils.JsonUtil;

public final class ScanWifiListCallback implements IStringResultCallback {

    public final IDeviceScanWifiListCallback callback;

    public ScanWifiListCallback(IDeviceScanWifiListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onError(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(String wifiListJson) {
        // The raw JSON is not handed on; the caller sees only the parsed result.
        callback.onSuccess(JsonUtil.getDeviceScanWifiList(wifiListJson));
    }
}
