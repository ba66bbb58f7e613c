package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraMsg;
import com.dormelin.ppsplayer.CameraPlayerListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener wired to the PPS player for SD-card playback. Parses the
 * numeric errcode from the message and shapes a structured error JSON
 * so callers can tell "camera busy" (-14) from other failures.
 */
public final class PrtpStartPlaybackSdCardListener implements CameraPlayerListener {
    public final PrtpDeviceController controller;
    public final FenrofenDeviceListener listener;

    public PrtpStartPlaybackSdCardListener (
        PrtpDeviceController controller,
        FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void PPFailureError(String msg) {
        LogUtils.logConcat("--->startPlaybackSDCard--failed: ",
                msg, controller.TAG);
        // Stays -1 when msg is not an integer, so non-numeric failures report errorcode -1.
        int err = -1;
        try {
            err = Integer.parseInt(msg);
        } catch (Exception e) {
            Logger.w("FenrofenDeviceController", "[[[error]]] errorStartPlaybackSd msg=" + msg);
        }
        String errMsg;
        try {
            JSONObject errorReason = new JSONObject();
            errorReason.put("errorcode", err);

            // -14 is the one code given its own message; for example "-14" gives
            // {"errorcode":-14,"errormsg":"somebody is looking history"}.
            if (err == -14) {
                errorReason.put("errormsg", "somebody is looking history");
            } else {
                errorReason.put("errormsg", "playback failed");
            }
            errMsg=errorReason.toString();
        } catch (JSONException e) {
            // If building the JSON fails, a -5 message built from the exception text is sent
            // instead.
            errMsg = CameraMsg.createMsg(e.getMessage(), -5);
        }
        // The listener always gets exactly one failure call, whichever branch ran.
        listener.onFailed(errMsg);
    }

    @Override
    public final void PPSuccessHandler(String msg) {
        LogUtils.logConcat("--->startPlaybackSDCard--success: ",
                msg, controller.TAG);
        listener.onSuccess(msg);
    }
}
