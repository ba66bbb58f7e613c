/*
 * Handles the result of a connection attempt made for a firmware upgrade request. On success, and
 * on failure code -25, it asks the shared IoT controller to upgrade the device using the request's
 * uid, model and callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

import org.json.JSONException;

public final class FirmwareUpgradeListener implements FenrofenDeviceListener {
    public final FirmwareUpgradeRequest context;

    public FirmwareUpgradeListener(FirmwareUpgradeRequest context) {
        this.context = context;
    }

    @Override
    public final void onSuccess(String msg) {
        FenrofenIotController fenrofenIotController = FenrofenIotController.getInstance();
        FirmwareUpgradeRequest firmwareUpgradeRequest = this.context;
        fenrofenIotController.upgradeFirmware(firmwareUpgradeRequest.deviceUid, firmwareUpgradeRequest.deviceModel, firmwareUpgradeRequest.callback);
    }

    @Override
    public final void onFailed(String json) {
        // Starts at -1, so a body that fails to parse, or that has no code field, takes the error
        // branch.
        int errorCode = -1;
        try {
            BaseJSONObject jsonStr = new BaseJSONObject(json);
            errorCode = jsonStr.optInt("code", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Code -25 is handled like success and still starts the upgrade. Any other code, for
        // example -1, reports -1 to the request's callback with the raw JSON.
        if (errorCode == -25) {
            FenrofenIotController fenrofenIotController = FenrofenIotController.getInstance();
            FirmwareUpgradeRequest firmwareUpgradeRequest = this.context;
            fenrofenIotController.upgradeFirmware(firmwareUpgradeRequest.deviceUid, firmwareUpgradeRequest.deviceModel, firmwareUpgradeRequest.callback);
        } else {
            this.context.callback.onError(-1, json);
        }
    }
}
