/*
 * Listens for the outcome of a device step that comes before an unbind wireless chime request,
 * whose arguments live in the owner UnbindWirelessChimeReconnectListener. On success, and on a
 * failure carrying JSON code -25, unbindWirelessChime is called on the owner's recordManager with
 * the saved requestCode, user, forwarder and requestValue. Other failures reach the forwarder's
 * callback with code -1 and the raw text.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

import org.json.JSONException;

public final class RetryOnCodeListener implements FenrofenDeviceListener {
    public final UnbindWirelessChimeReconnectListener owner;

    public RetryOnCodeListener(UnbindWirelessChimeReconnectListener connectRetryListener) {
        this.owner = connectRetryListener;
    }

    @Override // com.fenrofen.sdk.listener.FenrofenDeviceListener
    public final void onFailed(String result) {
        int code;
        try {
            // Non-JSON text or a missing code yields -1, which takes the plain failure path.
            code = new BaseJSONObject(result).optInt("code", -1);
        } catch (JSONException e) {
            e.printStackTrace();
            code = -1;
        }
        if (code == -25) {
            UnbindWirelessChimeReconnectListener reconnectListener = this.owner;
            this.owner.recordManager.unbindWirelessChime(reconnectListener.requestCode,
                    reconnectListener.user,
                    reconnectListener.forwarder, reconnectListener.requestValue);
            return;
        }
        this.owner.forwarder.callback.onFailed(-1, result);
    }

    @Override // com.fenrofen.sdk.listener.FenrofenDeviceListener
    public final void onSuccess(String result) {
        UnbindWirelessChimeReconnectListener reconnectListener = this.owner;
        this.owner.recordManager.unbindWirelessChime(reconnectListener.requestCode,
                reconnectListener.user,
                reconnectListener.forwarder, reconnectListener.requestValue);
    }
}
