/*
 * Finishes a desiccant-info update: a success reply stores the sent info string in the user's
 * cached device params, when that cache exists, before success is reported; an error passes its
 * code and message through unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Callback implementation for setting desiccant information.
 */
public final class DesiccantSettingCallback implements IStringResultCallback {

    public final FenrofenUser user;
    public final String desiccantInfo;
    public final ISetDeviceParamsCallback callback;

    public DesiccantSettingCallback(FenrofenUser user, String desiccantInfo, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.desiccantInfo = desiccantInfo;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String msg) {
        callback.onFailed(code, msg);
    }

    @Override
    public void onSuccess(String data) {
        // The cache is updated before onSuccess, so it already holds the new value when the caller
        // is notified.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setDesiccantInfo(desiccantInfo);
        }
        callback.onSuccess();
    }
}
