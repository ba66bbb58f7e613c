package cn.com.broadlink.blelight.helper;

import cn.com.broadlink.blelight.bean.BLEDeviceInfo;
import cn.com.broadlink.blelight.bean.BLEGWTimerGetResult;
import cn.com.broadlink.blelight.bean.BLEGWTimerInfo;
import cn.com.broadlink.blelight.bean.BLEGWTimerSetResult;
import cn.com.broadlink.blelight.bean.SimpleCallback;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;

/**
 * Timers kept in a gateway, read and written through the cloud's remote-control service ("timer" requests).
 */
public class GatewayTimerHelper {
    private static final int ERR_NETWORK = -1;

    public static void getTimerList(BLEDeviceInfo gateway, SimpleCallback<BLEGWTimerGetResult> callback) {
        GatewayHttp.request(gateway, "timer", "get", null, payload -> {
            BLEGWTimerGetResult result = payload == null ? new BLEGWTimerGetResult(ERR_NETWORK, "network error")
                    : payload.toJavaObject(BLEGWTimerGetResult.class);
            callback.onCallback(result);
        });
    }

    public static void addTimer(BLEDeviceInfo gateway, BLEGWTimerInfo timer, SimpleCallback<BLEGWTimerSetResult> callback) {
        set(gateway, "add", timer, callback);
    }

    public static void modifyTimer(BLEDeviceInfo gateway, BLEGWTimerInfo timer, SimpleCallback<BLEGWTimerSetResult> callback) {
        set(gateway, "modify", timer, callback);
    }

    public static void deleteTimer(BLEDeviceInfo gateway, BLEGWTimerInfo timer, SimpleCallback<BLEGWTimerSetResult> callback) {
        set(gateway, "delete", timer, callback);
    }

    private static void set(BLEDeviceInfo gateway, String act, BLEGWTimerInfo timer, SimpleCallback<BLEGWTimerSetResult> callback) {
        JSONObject body = new JSONObject();
        body.put("timerlist", Collections.singletonList(timer));
        GatewayHttp.request(gateway, "timer", act, body, payload -> {
            BLEGWTimerSetResult result = payload == null ? new BLEGWTimerSetResult(ERR_NETWORK, "network error")
                    : payload.toJavaObject(BLEGWTimerSetResult.class);
            callback.onCallback(result);
        });
    }
}
