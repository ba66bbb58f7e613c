package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

import org.json.JSONException;

/**
 * Handles the reply to the second connect attempt made by FormatSdcardReconnectListener, then hands the SD card
 * format to the IoT controller using the owner's key and callback.
 */
public final class FormatSdcardListener implements FenrofenDeviceListener {

    public final FormatSdcardReconnectListener owner;

    public FormatSdcardListener(FormatSdcardReconnectListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailed(String errorMsg) {
        int code = -1;
        try {
            // Unparseable or code-less messages keep -1, so they fall to the error branch below.
            code = new BaseJSONObject(errorMsg).optInt("code", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Error code -25 still lets the format go ahead through the IoT controller
        if (code == -25) {
            FenrofenIotController.getInstance().formatSdcard(owner.key, owner.callback);
        } else {
            owner.callback.onError(-1, errorMsg);
        }
    }

    @Override
    public final void onSuccess(String successMsg) {
        FenrofenIotController.getInstance().formatSdcard(owner.key, owner.callback);
    }
}
