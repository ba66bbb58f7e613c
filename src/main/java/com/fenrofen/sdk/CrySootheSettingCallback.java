/*
 * Bridges the string-result write API to the set-params callback for the cry-soothing setting, and
 * holds the setting object until the write is confirmed.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CrySootheSetting;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Baby-cry soothing setting write success callback: on success stores
 * the new {@code CrySootheSetting} on {@link FenrofenUser#mDeviceParams} and
 * acks.
 */
public final class CrySootheSettingCallback implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;
    public final CrySootheSetting setting;
    public final FenrofenUser user;

    public CrySootheSettingCallback(FenrofenUser user, CrySootheSetting setting, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.setting = setting;
        this.callback = callback;
    }

    @Override
    public final void onError(int code, String err) {
        // The code and message from the write are passed on unchanged.
        callback.onFailed(code, err);
    }

    @Override
    public final void onSuccess(String result) {
        // If no device params are cached yet, the setting is not stored, but success is still
        // reported.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setCrySootheSetting(setting);
        }
        callback.onSuccess();
    }
}
