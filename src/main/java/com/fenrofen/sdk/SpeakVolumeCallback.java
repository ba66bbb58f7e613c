/*
 * Adapts a string-result request to a set-params callback for speaker volume: on success the
 * requested volume is cached on the user's device params, then success is signalled; errors pass
 * through unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SpeakVolumeCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int volume;
    public final ISetDeviceParamsCallback callback;

    public SpeakVolumeCallback(FenrofenUser outer, int v, ISetDeviceParamsCallback cb) {
        this.user = outer; this.volume = v; this.callback = cb;
    }

    @Override
    public final void onError(int code, String msg) {
        callback.onFailed(code, msg);
    }

    @Override
    public final void onSuccess(String result) {
        DeviceParams dp = user.mDeviceParams;
        // With no cached params the volume is not stored, yet success is still reported.
        if (dp != null) dp.setSpeakVolume(volume);
        callback.onSuccess();
    }
}
