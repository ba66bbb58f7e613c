/*
 * Holds the ONVIF channel, data and result callback until the connection attempt finishes, then
 * either fails or hands all three to the controller's ONVIF implementation.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

/**
 * Connection listener for setOnvif command.
 * On failure, reports an error (code 102). On success, proceeds to the ONVIF implementation.
 */
public final class OnvifListener implements FenrofenDeviceListener {

    public final FenrofenDeviceController controller;
    public final int channel;
    public final String onvifData;
    public final ISetDeviceParamsCallback cb;

    public OnvifListener(FenrofenDeviceController controller, int channel, String onvifData,
                         ISetDeviceParamsCallback cb) {
        this.controller = controller;
        this.channel = channel;
        this.onvifData = onvifData;
        this.cb = cb;
    }

    @Override
    public void onFailed(String errorMsg) {
        // The connection's own error text is kept, but the code is fixed at 102 whatever the
        // cause.
        cb.onFailed(102, errorMsg);
    }

    @Override
    public void onSuccess(String successMsg) {
        // The ONVIF request is sent only after a successful connection.
        controller.setOnvifImpl(channel, onvifData, cb);
    }

}
