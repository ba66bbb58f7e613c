/*
 * Sits between a string-result request and another string-result callback: errors pass through
 * unchanged, and on success the raw result string is forwarded after the cached params are
 * updated.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IStringResultCallback;

// Stores the temperature/humidity alarm switch on the cached device params, then reports success.
public final class TempHumidityAlarmCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int enable;
    public final IStringResultCallback callback;

    public TempHumidityAlarmCallback(int e, FenrofenUser u, IStringResultCallback cb) {
        this.enable = e; this.user = u; this.callback = cb;
    }

    @Override
    public final void onError(int code, String msg) {
        callback.onError(code, msg);
    }

    @Override
    public final void onSuccess(String result) {
        DeviceParams dp = user.mDeviceParams;
        // Without cached params the switch is not stored, but the result string is still
        // forwarded.
        if (dp != null) dp.setTempHumidityAlarmEnable(this.enable);
        callback.onSuccess(result);
    }
}
