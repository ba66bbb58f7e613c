/*
 * Splits a string result for SolarPanelAlarmCallback. Success goes back into the holder's own
 * onSuccess for handling, while errors skip it and reach holder.callback.onFailed directly.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SolarPanelAlarmResultForwarder implements IStringResultCallback {
    public final SolarPanelAlarmCallback holder;

    public SolarPanelAlarmResultForwarder(SolarPanelAlarmCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(String result) {
        holder.onSuccess(result);
    }

    @Override
    public void onError(int errorCode, String errMsg) {
        holder.callback.onFailed(errorCode, errMsg);
    }
}
