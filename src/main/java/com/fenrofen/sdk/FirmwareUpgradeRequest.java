/*
 * Holds a firmware upgrade request and reacts to an earlier step's outcome by starting a
 * connection through the shared user's controller with the saved params. The listener attached
 * depends on that outcome: success attaches FirmwareUpgradeFallbackListener and failure attaches
 * FirmwareUpgradeListener. Each listener is given this request so it can read the uid, model and
 * callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

import java.util.HashMap;

public final class FirmwareUpgradeRequest implements FenrofenDeviceListener {
    public final String deviceUid;
    public final String deviceModel;
    public final IStringResultCallback callback;
    public final HashMap<String, Object> params;

    public FirmwareUpgradeRequest(HashMap<String, Object> params, String deviceUid, String deviceModel, IStringResultCallback callback) {
        this.params = params;
        this.deviceUid = deviceUid;
        this.deviceModel = deviceModel;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(String msg) {
        FenrofenUser.getInstance().getController().startConnect(this.params, new FirmwareUpgradeFallbackListener(this));
    }

    @Override
    public final void onFailed(String msg) {
        FenrofenUser.getInstance().getController().startConnect(this.params, new FirmwareUpgradeListener(this));
    }
}
