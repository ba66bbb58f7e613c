package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

/** Updates the alarm plan list in DeviceParams on success. */
public final class AlarmPlanCallback implements ISetDeviceParamsCallback {
    public final FenrofenUser    user;
    public final String       alarmPlanList;
    public final ISetDeviceParamsCallback callback;

    public AlarmPlanCallback(FenrofenUser user, String alarmPlanList, ISetDeviceParamsCallback callback) {
        this.user          = user;
        this.alarmPlanList = alarmPlanList;
        this.callback      = callback;
    }

    @Override
    public void onFailed(int code, String msg) {
        // On failure the cached plan keeps its previous value.
        callback.onFailed(code, msg);
    }

    @Override
    public void onSuccess() {
        // The plan string is cached only when device params are loaded; a null plan would be
        // stored as given.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setAlarmPlanList(alarmPlanList);
        }
        callback.onSuccess();
    }
}
