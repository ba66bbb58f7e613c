/*
 * Gates an antiflicker change behind an earlier device step. Only when that step reports success
 * does it start the real write through setAntiflickerImpl, and it hands over the same callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class AntiflickerSetListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final int volume;
    public final ISetDeviceParamsCallback callback;

    public AntiflickerSetListener (FenrofenDeviceController controller, int volume, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.volume = volume;
        this.callback = callback;
    }

    @Override
    public final void onFailed(String errMsg) {
        // The step's failure carries only text, so it is reported under the fixed code 102 rather
        // than the -1 used for P2P failures.
        callback.onFailed(102, errMsg);

    }

    @Override
    public final void onSuccess(String okMsg) {
        controller.setAntiflickerImpl(volume, callback);
    }
}
