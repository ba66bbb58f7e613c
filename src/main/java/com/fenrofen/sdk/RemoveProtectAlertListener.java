/*
 * Links a device-listener result to the remove-protect-alert request. A failure is reported to the
 * callback with code 102 and the error text. A success ignores the JSON and calls the controller's
 * setRemoveProtectAlertImpl with the stored protect type, handing it the same callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

/** On success, calls the P2P remove-protect-alert impl; on failure, reports 102. */
public final class RemoveProtectAlertListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final int protectType;
    public final ISetDeviceParamsCallback callback;

    public RemoveProtectAlertListener(FenrofenDeviceController controller, int protectType,
                               ISetDeviceParamsCallback callback) {
        this.controller  = controller;
        this.protectType = protectType;
        this.callback    = callback;
    }

    @Override
    public void onFailed(String error) {
        callback.onFailed(102, error);
    }

    @Override
    public void onSuccess(String json) {
        controller.setRemoveProtectAlertImpl(protectType, callback);
    }
}
