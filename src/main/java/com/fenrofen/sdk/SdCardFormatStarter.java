/*
 * A gate before an SD-card format. When the preceding device operation succeeds, it calls the
 * controller's startSDCardFormatImpl with the caller's callback, which receives the final result.
 * If that step fails, it reports code 102 and the format is never started.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISDCardFormatCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class SdCardFormatStarter implements FenrofenDeviceListener {

    public final ISDCardFormatCallback callback;
    public final FenrofenDeviceController controller;

    public SdCardFormatStarter(FenrofenDeviceController controller, ISDCardFormatCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String successMsg) { 
        controller.startSDCardFormatImpl(callback);
    }

    @Override
    public void onFailed(String msg) {  
        callback.onFailed(102, msg);
    }
}
