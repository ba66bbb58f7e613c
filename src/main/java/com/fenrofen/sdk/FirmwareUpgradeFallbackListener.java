/*
 * Decides whether to start a firmware upgrade after an earlier device step. Success starts it, and
 * so does a failure whose JSON carries code -25; any other failure ends the request.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

import org.json.JSONException;

/**
 * FenrofenDeviceListener adapter: on success, or on failure with error code {@code -25},
 * starts the firmware upgrade; otherwise surfaces the original error to the caller.
 */
public final class FirmwareUpgradeFallbackListener implements FenrofenDeviceListener {
    public final FirmwareUpgradeRequest request;

    public FirmwareUpgradeFallbackListener(FirmwareUpgradeRequest request) {
        this.request = request;
    }

    @Override
    public void onFailed(String s) {
        int code;
        try {
            BaseJSONObject response = new BaseJSONObject(s);
            // A missing code and unparsable text both become -1, which takes the error path below.
            // For example, {"code":-3} reaches onError, while {"code":-25} starts the upgrade.
            code = response.optInt("code", -1);
        } catch (JSONException e) {
            e.printStackTrace();
            code = -1;
        }
        if (code == -25) {
            FenrofenIotController.getInstance().upgradeFirmware(
                    request.deviceUid, request.deviceModel, request.callback);
        } else {
            // The caller gets -1 with the raw response text, not the parsed code.
            request.callback.onError(-1, s);
        }
    }

    @Override
    public void onSuccess(String s) {
        FenrofenIotController.getInstance().upgradeFirmware(
                request.deviceUid, request.deviceModel, request.callback);
    }
}
