/*
 * Runs once the data-receive listener start has finished. It logs the result with the current
 * device, or "device null", and then starts authentication on the shared FenrofenBleCommon,
 * whether the start succeeded or failed.
 */
package com.fenrofen.sdk.ble;

import com.fenrofen.sdk.BuilderLogUtils;

public final class AuthAfterDataRecvCallback implements FenrofenBleOpCallback {
    public final FenrofenBleCommon common;

    public AuthAfterDataRecvCallback(FenrofenBleCommon common) {
        this.common = common;
    }

    @Override
    public void onSuccess() {
        BuilderLogUtils.logAppend(new StringBuilder("startDataRecvListener ok."),
                common.mState.bleDevice == null ? "device null" : "" + String.valueOf(common.mState.bleDevice.getDevice()),
                "ble-log");
        common.auth();
    }

    @Override
    public void onFail(int code, String msg) {
        this.onSuccess();
    }
}
