/*
 * Acts on the result of an earlier device step. On success it calls
 * controller.setVideoEncodingImpl with the stored value and callback, so that callback gets its
 * final outcome from there. On failure it reports code 102 with the message directly to the
 * callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

// Listener that triggers the video encoding setting on success
public final class SetVideoEncodingListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final int value;
    public final ISetDeviceParamsCallback callback;

    public SetVideoEncodingListener(FenrofenDeviceController controller, int value, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String successMsg) {
        controller.setVideoEncodingImpl(this.value, this.callback);
    }

    @Override
    public void onFailed(String errorMsg) {
        callback.onFailed(102, errorMsg);
    }
}
