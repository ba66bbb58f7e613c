/*
 * Handles the result of a device login started through the Prtp controller. On success it logs the
 * controller and the message, then posts a LoginSuccessNotifier through runOnMainThread. On
 * failure it first passes the message to the controller's handleConnectError. Only when that
 * returns false is the message parsed as a numeric code and mapped to a CameraMsg, after which a
 * LoginFailureNotifier is posted.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraMsg;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.ppsplayer.fenrofenIot;
import com.dormelin.utils.FenrofenExecutors;

public final class LoginPlayerListener implements CameraPlayerListener {
    public final FenrofenDeviceListener listener;
    public final PrtpDeviceController controller;

    public LoginPlayerListener(PrtpDeviceController controller, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void PPSuccessHandler(String message) {
        Logger.i(this.controller.TAG, "--->startloginDevice--success--object: " + this.controller.toString() + "--" + message);
        FenrofenExecutors.runOnMainThread(new LoginSuccessNotifier(this, message));
    }

    @Override
    public void PPFailureError(String message) {
        Logger.i(this.controller.TAG, "--->startloginDevice--failed--object: " + this.controller + "--" + message);
        // When handleConnectError returns true, nothing further happens here: no CameraMsg is
        // built and no failure notifier is posted.
        if (!this.controller.handleConnectError(message)) {
            short errorCode = -1;
            int code;
            try {
                // A non-numeric message such as "timeout" falls back to -1, which reaches the
                // default branch, is outside -24 to -19, and so yields code -5.
                code = Integer.parseInt(message);
            } catch (Exception e) {
                Logger.w("FenrofenDeviceController", "[[[error]]] errorConnectIPC msg=" + message);
                code = errorCode;
            }
            // Map the native connect error code to a CameraMsg code
            switch(code) {
                case -18:
                    CameraMsg.createMsg("error password,connectIPC failed", -18);
                    break;
                case -14:
                    CameraMsg.createMsg("error password,connectIPC failed", -14);
                    break;
                case -13:
                    // For example, a message of "-13" produces code -2 rather than keeping -13.
                    CameraMsg.createMsg("error password,connectIPC failed", -2);
                    break;
                case -4:
                    CameraMsg.createMsg("device is offline,connectIPC failed", -15);
                    break;
                default:
                    // Codes -24 through -19 pass through unchanged with the text from
                    // fenrofenIot.toErrorStr.
                    if(code >= -24 && code <= -19) {
                        CameraMsg.createMsg(fenrofenIot.toErrorStr(code), code);
                        break;
                    }
                    Logger.w("FenrofenDeviceController", "not handled errorConnectIPC code! " + code);
                    CameraMsg.createMsg("connectIPC failed", -5);
            }
            // The failure notifier receives the raw message, not the mapped code.
            FenrofenExecutors.runOnMainThread(new LoginFailureNotifier(this, message));
        }

    }
}
