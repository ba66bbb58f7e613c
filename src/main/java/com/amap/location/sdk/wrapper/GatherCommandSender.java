/*
 * Turns command 5 state changes into collection commands sent as {"poscol_cmd": n} through
 * IcecreamHostUtils.sendParam. States 1 and 2 send 0 and 2 and remember that value. States 3 and 4
 * send 2 or 0 only while the remembered command is 0, without changing it, so the state sequence
 * 1, 3, 4 sends 0, 2, 0. Other commands and states are ignored.
 */
package com.amap.location.sdk.wrapper;

import com.amap.gather.core.config.GatherConfig;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.log.ALLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据采集指令相关
 */
public class GatherCommandSender {

    private static int lastCommand = -1;
    private static String pendingTag = "";
    private static boolean started = false;

    /**
     * 发送数据采集指令
     */
    private static void sendCommand(int command) {
        JSONObject commandJson = new JSONObject();
        try {
            commandJson.put("poscol_cmd", command);
        } catch (JSONException e) {
            ALLog.e("GatherWrapper", e);
        }
        IcecreamHostUtils.sendParam(commandJson.toString());
    }

    public static void handleGatherCommand(int command, int state, long start, long end, String tag) {
        if (command != 5) {
            return;
        }
        if (state == 1) {
            // A null tag is stored as an empty string.
            GatherConfig.tag = tag != null ? tag : "";
            sendCommand(0);
            lastCommand = 0;
            return;
        }
        if (state == 2) {
            sendCommand(2);
            lastCommand = 2;
            return;
        }
        if (state == 3) {
            if (lastCommand == 0) {
                sendCommand(2);
            }
        } else if (state == 4) {
            if (lastCommand == 0) {
                sendCommand(0);
            }
        }
    }


}
