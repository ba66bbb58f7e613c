/*
 * Passes the device's Wi-Fi connection state reply to JsonUtil.getWifiConnectState, along with the
 * caller's callback for it to report through. Errors go to that callback directly with their code
 * and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IDeviceWifiConnectStateCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.utils.JsonUtil;

public final class WifiConnectStateCallback implements IStringResultCallback {
    public final IDeviceWifiConnectStateCallback callback;

    public WifiConnectStateCallback(IDeviceWifiConnectStateCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(String response) {
        JsonUtil.getWifiConnectState(response, this.callback);
    }

    @Override
    public final void onError(int errCode, String errorMessage) {
        this.callback.onError(errCode, errorMessage);
    }
}
