/*
 * Hands the device's saved Wi-Fi reply to JsonUtil.getDeviceSavedWifiList, together with the
 * caller's callback for it to report through. Errors go straight to the callback with their code
 * and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IDeviceSavedWifiListCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.utils.JsonUtil;

public final class SavedWifiListCallback implements IStringResultCallback {
    public final IDeviceSavedWifiListCallback callback;

    public SavedWifiListCallback(IDeviceSavedWifiListCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(String response) {
        JsonUtil.getDeviceSavedWifiList(response, this.callback);
    }

    @Override
    public final void onError(int errCode, String errorMessage) {
        this.callback.onError(errCode, errorMessage);
    }
}
