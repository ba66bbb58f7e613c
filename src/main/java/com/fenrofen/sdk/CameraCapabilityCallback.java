/*
 * Receives the player's reply to a capability request. On success it parses the reply into a new
 * CameraInfo kept on the controller and passes that object to the caller's callback. On failure it
 * forwards the raw message with error code -1.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.callback.IGetCapabilityCallback;
import com.fenrofen.sdk.utils.JsonUtil;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class CameraCapabilityCallback implements CameraPlayerListener {
    public final IGetCapabilityCallback callback;
    public final PrtpDeviceController controller;

    public CameraCapabilityCallback(PrtpDeviceController controller, IGetCapabilityCallback callback) {
        this.controller = controller;
        this.callback = callback;
    } 
    @Override
    public void PPSuccessHandler(String s) { 
        // A new CameraInfo replaces any earlier one before parsing, so fields from an older reply
        // do not carry over. The same instance is then stored on the controller and passed to
        // onSuccess.
        controller.cameraInfo = new CameraInfo();
        JsonUtil.getCameraCapabilityPrtp(controller.cameraInfo, s);
        callback.onSuccess(controller.cameraInfo);
    }
    @Override
    public void PPFailureError(String s) { 
        callback.onFailed(-1, s);
    }
}
