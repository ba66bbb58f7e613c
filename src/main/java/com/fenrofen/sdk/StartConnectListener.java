/*
 * Handles the P2P connect outcome. Success goes straight to the caller's listener. Failure text is
 * first offered to the controller, then parsed as a numeric code and rebuilt through CameraMsg
 * into a message with its own code.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraMsg;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.ppsplayer.fenrofenIot;

/**
 * P2P callback for connect: maps numeric error codes to user-friendly messages and
 * forwards success / failure to the caller's FenrofenDeviceListener.
 */
public final class StartConnectListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final FenrofenDeviceListener listener;

    public StartConnectListener(FenrofenDeviceController controller, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        Logger.i(controller.TAG, "--->startConnect" + "--failed--object: " + controller + "--" + errorMsg);
        // When the controller reports that it handled the error, the listener is not called at
        // all.
        if (controller.handleConnectError(errorMsg)) {
            return;
        }
        int errorCode;
        try {
            errorCode = Integer.parseInt(errorMsg);
        } catch (Exception e) {
            Logger.w("FenrofenDeviceController", "[[[error]]] errorConnectIPC msg=" + errorMsg);
            // Non-numeric text becomes -1, which no branch below matches, so it ends as the
            // generic code -5.
            errorCode = -1;
        }
        String result;
        // Some codes are remapped: -13 becomes -2 and -4 becomes -15, while -14 and -18 keep their
        // values.
        if (errorCode == -13) {
            result = CameraMsg.createMsg("error password" + ",connectIPC failed", -2);
        } else if (errorCode == -14) {
            result = CameraMsg.createMsg("device disconnect", -14);
        } else if (errorCode == -18) {
            result = CameraMsg.createMsg("error password" + ",connectIPC failed", -18);
        } else if(errorCode == -4) {  //设备离线
            result = CameraMsg.createMsg("device is offline" + ",connectIPC failed", -15);
        } else if (errorCode >= -25 && errorCode <= -19) {
            result = CameraMsg.createMsg(fenrofenIot.toErrorStr(errorCode), errorCode);

        } else {
            Logger.w("FenrofenDeviceController", "not handled errorConnectIPC code! " + errorCode);
            result = CameraMsg.createMsg("connectIPC failed", -5);
        }
        LogUtils.logConcat("--->startConnect [ ", result, "FenrofenDeviceController");
        listener.onFailed(result);
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        Logger.i(controller.TAG, "--->startConnect" + "--success--object: " + controller.toString() + "--" + successMsg);
        listener.onSuccess(successMsg);
    }
}
