/*
 * The first step of setting the volume. Once the preceding device operation succeeds, it calls
 * setRaeImpl on the controller with the stored volume and the caller's callback. If that step
 * fails, the caller receives code 102 and no volume is sent.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class RaeSetListener implements FenrofenDeviceListener {
    public final int volume;
    public final FenrofenDeviceController controller;
    public final ISetDeviceParamsCallback callback; 

    public RaeSetListener(FenrofenDeviceController controller, int volume, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.volume = volume;
        this.callback = callback; 
    }

    @Override
    public void onSuccess(String successMsg) {
        controller.setRaeImpl(volume, callback);
    }

    @Override
    public void onFailed(String msg) {  
        callback.onFailed(102, msg);
    }
}
