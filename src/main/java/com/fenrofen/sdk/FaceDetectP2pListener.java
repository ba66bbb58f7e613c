/*
 * Receives the P2P reply to a face-detect query and logs it under the controller's tag. It then
 * gives the caller an integer result on success, or code -1 with the message on failure.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IGetFaceDetectResultCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class FaceDetectP2pListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller0;
    public final IGetFaceDetectResultCallback callback0;

    public FaceDetectP2pListener(FenrofenDeviceController controller, IGetFaceDetectResultCallback callback) {
        this.controller0 = controller;
        this.callback0 = callback;
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPSuccessHandler(String msg) {
        String TAG = this.controller0.TAG;
        LogUtils.logConcat("--->getFaceDetectResult--P2P: ", msg, TAG);
        // The reply must be a decimal integer string; otherwise Integer.parseInt throws
        // NumberFormatException and the callback is not reached.
        this.callback0.onSuccess(Integer.parseInt(msg));
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPFailureError(String errorMsg) {
        String TAG = this.controller0.TAG;
        LogUtils.logConcat("--->getFaceDetectResult--P2P: ", errorMsg, TAG);
        this.callback0.onFailed(-1, errorMsg);
    }
}
