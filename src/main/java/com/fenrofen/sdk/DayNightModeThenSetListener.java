/*
 * Chains a preceding device step to the day/night mode setter. When that step succeeds, it calls
 * setDayNightModeImpl with the stored mode and mCallcack. When it fails, it reports code 102 and
 * never attempts the set.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class DayNightModeThenSetListener implements FenrofenDeviceListener {

    public final FenrofenDeviceController controller;
    public final int mode;
    public final ISetDeviceParamsCallback mCallcack;

    public DayNightModeThenSetListener(FenrofenDeviceController controller, int mode, ISetDeviceParamsCallback res) {
        this.controller = controller;
        this.mode = mode;
        this.mCallcack = res;
    }

    @Override
    public void onFailed(String errorMsg) {
        this.mCallcack.onFailed(102, errorMsg);
    }

    @Override
    public void onSuccess(String successMsg) {
        this.controller.setDayNightModeImpl(this.mode, this.mCallcack);
    }
}
