/*
 * Adapts a string-result reply into a set-parameters callback for the timing mode window. Errors
 * become onFailed with the same code and message. On success, the start and end strings are cached
 * together as one TimingModeTimeInfo, if parameters are loaded, before success is reported.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.iot.TimingModeTimeInfo;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class TimingModeCallback implements IStringResultCallback {

    public final FenrofenUser user;
    public final String startTime;
    public final String endTime;
    public final ISetDeviceParamsCallback callback;

    public TimingModeCallback(FenrofenUser user, String startTime, String endTime, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.startTime = startTime;
        this.endTime = endTime;
        this.callback = callback;
    }

    @Override
    public final void onError(int error, String errorMsg) {
        callback.onFailed(error, errorMsg);
    }

    @Override
    public final void onSuccess(String response) {
        if (user.mDeviceParams != null) {
            // A new TimingModeTimeInfo is built only when there is a cache to hold it. The two
            // times are stored as given, with no parsing or check that start precedes end.
            TimingModeTimeInfo info = new TimingModeTimeInfo(startTime, endTime);
            user.mDeviceParams.setTimingModeTimeInfo(info);
        }
        callback.onSuccess();
    }
}
