package com.dormelin.ppsplayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON text handed to CameraPlayerListener: {"code":code,"msg":msg}; listeners read
 * "code" back with optInt.
 */
public final class CameraMsg {
    private CameraMsg() {
    }

    public static String createMsg(String msg, int code) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
            object.put("msg", msg);
        } catch (JSONException e) {
            return String.valueOf(code);
        }
        return object.toString();
    }
}
