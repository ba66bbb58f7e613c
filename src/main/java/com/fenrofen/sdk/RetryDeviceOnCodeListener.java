/*
 * Reacts to a device listener step for an unbind wireless chime request kept by the owner
 * UnbindWirelessChimeReconnectListener. A success, or a failure whose JSON code is -25, calls the
 * owner's recordManager.unbindWirelessChime again with the owner's requestCode, user, forwarder
 * and requestValue. Any other failure goes to the forwarder's callback as code -1 with the raw
 * result text.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

import org.json.JSONException;

public final class RetryDeviceOnCodeListener implements FenrofenDeviceListener {
    public final UnbindWirelessChimeReconnectListener owner;

    public RetryDeviceOnCodeListener(UnbindWirelessChimeReconnectListener connectRetryListener) {
        this.owner = connectRetryListener;
    }

    @Override // com.fenrofen.sdk.listener.FenrofenDeviceListener
    public final void onFailed(String result) {
        int code;
        try {
            // A result that is not JSON, or has no code field, gives -1 and so counts as a plain
            // failure.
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
