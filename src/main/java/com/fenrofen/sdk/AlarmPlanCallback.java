/*
 * Turns a string-result reply into a settings outcome: on success the requested alarm plan list is
 * copied into the user's cached device parameters, then the caller is told; errors are relayed as
 * onFailed with the same code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class AlarmPlanCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final String alarmPlanList;
    public final ISetDeviceParamsCallback callback;

    public AlarmPlanCallback(FenrofenUser user, String alarmPlanList, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.alarmPlanList = alarmPlanList;
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        this.callback.onFailed(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(String result) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setAlarmPlanList(this.alarmPlanList);
        }

        this.callback.onSuccess();
    }
}
