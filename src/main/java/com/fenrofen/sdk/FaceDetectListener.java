/*
 * Runs after a device connection step. On success it starts the controller's face-detect query
 * with the stored image bytes and callback; on failure it reports code 102 with the message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IGetFaceDetectResultCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class FaceDetectListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller0;
    public final byte[] imageData0;
    public final IGetFaceDetectResultCallback callback0;

    public FaceDetectListener(FenrofenDeviceController controller, byte[] imageData, IGetFaceDetectResultCallback callback) {
        this.controller0 = controller;
        this.imageData0 = imageData;
        this.callback0 = callback;
    }

    @Override // com.fenrofen.sdk.listener.FenrofenDeviceListener
    public final void onSuccess(String json) {
        // The incoming JSON is not read; only the saved image and callback are passed on.
        this.controller0.getFaceDetectResultImpl(this.imageData0, this.callback0);
    }

    @Override // com.fenrofen.sdk.listener.FenrofenDeviceListener
    public final void onFailed(String msg) {
        this.callback0.onFailed(102, msg);
    }
}
