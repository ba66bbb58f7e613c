/*
 * Performs the same cache update as the device-params chime volume wrapper, but is driven by a
 * string-result callback. Success writes the requested wireless chime volume into the user's
 * cached DeviceParams and then reports success, ignoring the result string. An error forwards its
 * code and message without changing the cache.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/** Updates the wireless chime volume in DeviceParams on success. */
public final class WirelessChimeVolumeResultCallback implements IStringResultCallback {
    public final FenrofenUser    user;
    public final int          wirelessChimeVolume;
    public final ISetDeviceParamsCallback callback;

    public WirelessChimeVolumeResultCallback(FenrofenUser user, int wirelessChimeVolume, ISetDeviceParamsCallback callback) {
        this.user               = user;
        this.wirelessChimeVolume = wirelessChimeVolume;
        this.callback           = callback;
    }

    @Override
    public void onError(int code, String msg) {
        callback.onFailed(code, msg);
    }

    @Override
    public void onSuccess(String result) {
        // Skipped when no DeviceParams is cached, yet success is reported either way.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setWirelessChimeVolume(wirelessChimeVolume);
        }
        callback.onSuccess();
    }
}
