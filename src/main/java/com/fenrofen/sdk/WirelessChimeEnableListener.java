/*
 * Defers the wireless chime enable change until a device listener reports success. Then the stored
 * enable value and callback go to the controller's setWirelessChimeEnableImpl, while a failure is
 * reported as code 102 with the received name as the message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class WirelessChimeEnableListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public WirelessChimeEnableListener(FenrofenDeviceController controller, int enable, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.enable = enable;
        this.callback = callback;
    }

    @Override
    public final void onFailed(String name) {
        this.callback.onFailed(102, name);
    }

    @Override
    public final void onSuccess(String name) {
        this.controller.setWirelessChimeEnableImpl(this.enable, this.callback);
    }
}
