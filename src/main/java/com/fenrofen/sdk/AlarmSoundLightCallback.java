/*
 * Wraps a caller's string-result callback for an alarm sound and light change: on success it first
 * records the new setting on the user's device parameters, then passes the result string on, while
 * errors reach the caller unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class AlarmSoundLightCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final String setting;
    public final IStringResultCallback callback;

    public AlarmSoundLightCallback(FenrofenUser fenrofenUser, IStringResultCallback iStringResultCallback, String setting) {
        this.user = fenrofenUser;
        this.setting = setting;
        this.callback = iStringResultCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String result) {
        // The parameter object may be absent, in which case nothing is recorded and the caller is
        // still notified.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setAlarmSoundLightSetting(this.setting);
        }
        this.callback.onSuccess(result);
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int error, String errorMsg) {
        this.callback.onError(error, errorMsg);
    }
}
