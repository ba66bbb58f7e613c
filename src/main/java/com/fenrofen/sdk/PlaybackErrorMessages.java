/*
 * Converts the numeric error text that the player returns for preview, voice talk and SD-card
 * playback into a message built by CameraMsg.createMsg, and logs it. Each method parses the text
 * as an int, using -1 when it is not a number (null included), and then picks a wording by that
 * code.
 */
package com.fenrofen.sdk;

import android.util.Log;

import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraMsg;

public abstract class PlaybackErrorMessages {
    /**
     * Codes -7 and -8 get the "not connected or previewing" wording; every other code, including
     * the -1 fallback, gets the generic wording. The code passed to createMsg is -5 in both
     * branches, and the parsed code appears only in the text: "-8" yields text ending "error
     * code:-8" with code -5.
     */
    public static String previewError(String msg) {
        int errorCode;
        String error;
        try {
            errorCode = Integer.parseInt(msg);
        } catch (Exception e) {
            Logger.w("FenrofenDeviceController", "[[[error]]] errorStartPreview msg=" + msg);
            errorCode = -1;
        }
        if (errorCode == -8 || errorCode == -7) {
            error = CameraMsg.createMsg("not connected status or be preview-ing,error code:" + errorCode, -5);
        } else {
            error = CameraMsg.createMsg("startPreview failed,error code:" + errorCode, -5);
        }
        LogUtils.logConcat("--->startPreview [ ", error, "FenrofenDeviceController");
        return error;
    }

    /**
     * Unlike the other two methods, this one passes the parsed code itself to createMsg with fixed
     * text, so "abc" becomes code -1.
     */
    public static String voiceTalkError(String msg) {
        int errorCode;
        try {
            errorCode = Integer.parseInt(msg);
        } catch (Exception e) {
            Logger.w("FenrofenDeviceController", "[[[error]]] errorStartVoiceTalk msg=" + msg);
            errorCode = -1;
        }
        String error = CameraMsg.createMsg("errorStartVoiceTalk failed", errorCode);
        Log.e("FenrofenDeviceController", "errorStartVoiceTalk: " + error);
        return error;
    }

    /**
     * Adds a case for -14, meaning someone is already viewing history: "-14" gives that wording
     * with code -5. Codes -7 and -8 and the generic case follow the preview pattern.
     */
    public static String playbackSdcardError(String msg) {
        int errorCode;
        String error;
        try {
            errorCode = Integer.parseInt(msg);
        } catch (Exception e) {
            Logger.w("FenrofenDeviceController", "[[[error]]] errorStartPlaybackSd msg=" + msg);
            errorCode = -1;
        }
        if (errorCode == -8 || errorCode == -7) {
            error = CameraMsg.createMsg("not connected status or be playback-ing,error code:" + errorCode, -5);
        } else if (errorCode == -14) {
            error = CameraMsg.createMsg("somebody is looking history,error code:" + errorCode, -5);
        } else {
            error = CameraMsg.createMsg("startPlayback failed,error code:" + errorCode, -5);
        }
        LogUtils.logConcat("--->startPlaybackSDCard [ ", error, "FenrofenDeviceController");
        return error;
    }
}
