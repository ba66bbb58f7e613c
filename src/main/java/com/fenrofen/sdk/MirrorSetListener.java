/*
 * The first step of setting mirror mode. Once the preceding device operation succeeds, it calls
 * setMirrorImpl on the controller with the stored mirror flag, and that call reports to the
 * caller's callback. If the preceding step fails, the caller gets code 102 and no mirror change is
 * sent.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class MirrorSetListener implements FenrofenDeviceListener {

    public final int mirrorEnable;
    public final FenrofenDeviceController controller;
    public final ISetDeviceParamsCallback callback;

    public MirrorSetListener(FenrofenDeviceController controller, int mirrorEnable, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.mirrorEnable = mirrorEnable;
        this.callback = callback; 
    }

    @Override
    public void onSuccess(String successMsg) {
        controller.setMirrorImpl(mirrorEnable, callback);
    }

    @Override
    public void onFailed(String msg) {  
        callback.onFailed(102, msg);
    }
}
