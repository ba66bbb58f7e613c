/*
 * Formats the SD card once a preceding device step ends. Success always goes on to formatSdcard
 * with the request's key and callback. Failure does so only when the error carries code -25.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

import org.json.JSONException;

public final class SdcardFormatListener implements FenrofenDeviceListener {

    public final FormatSdcardReconnectListener request;

    public SdcardFormatListener(FormatSdcardReconnectListener request) {
        this.request = request;
    }

    @Override
    public void onFailed(String errorMsg) {
        // Stays -1 when errorMsg is not JSON or has no code field, so such errors are reported
        // rather than formatted. For example, {"code":-25} formats, while {"code":-3} or plain
        // text reports the error.
        int code = -1;
        try {
            BaseJSONObject json = new BaseJSONObject(errorMsg);
            code = json.optInt("code", -1);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // -25 still counts as ready for formatting
        if (code == -25) {
            FenrofenIotController.getInstance().formatSdcard(this.request.key, this.request.callback);
        } else {
            this.request.callback.onError(-1, errorMsg);
        }
    }

    @Override
    public void onSuccess(String successMsg) {
        FenrofenIotController.getInstance().formatSdcard(this.request.key, this.request.callback);
    }
}
