/*
 * Receives the outcome of a device request for a ConnectListener. On success, or on one particular
 * error code, it binds a wireless chime using the index, user, callback and session key that the
 * ConnectListener holds; any other failure is reported.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

import org.json.JSONException;

public final class DeviceRequestListener implements FenrofenDeviceListener {
    public final ConnectListener request;

    public DeviceRequestListener(ConnectListener connectListener) {
        this.request = connectListener;
    }

    @Override
    public void onFailed(String errorMsg) {
        // The error text is parsed as JSON. Text that does not parse, and JSON without a code
        // field, both give -1, which leads to the failure branch.
        int i;
        try {
            i = new BaseJSONObject(errorMsg).optInt("code", -1);
        } catch (JSONException e) {
            e.printStackTrace();
            i = -1;
        }
        // Only -25 goes on to the bind, as success does; every other code is reported as -1
        // together with the raw error text.
        if (i != -25) {
            this.request.callback.callback.onFailed(-1, errorMsg);
            return;
        }
        ConnectListener connectListener = this.request;
        connectListener.handler.bindWirelessChime(connectListener.index, connectListener.user, connectListener.callback, connectListener.sessionKey);
    }

    @Override
    public void onSuccess(String successMsg) {
        ConnectListener connectListener = this.request;
        connectListener.handler.bindWirelessChime(connectListener.index, connectListener.user, connectListener.callback, connectListener.sessionKey);
    }
}
