package cn.com.broadlink.blelight.helper;

import cn.com.broadlink.blelight.bean.BLECycleSceneGetDetailResult;
import cn.com.broadlink.blelight.bean.BLECycleSceneGetResult;
import cn.com.broadlink.blelight.bean.BLECycleSceneInfo;
import cn.com.broadlink.blelight.bean.BLECycleSceneSetResult;
import cn.com.broadlink.blelight.bean.BLEDeviceInfo;
import cn.com.broadlink.blelight.bean.SimpleCallback;

import com.alibaba.fastjson.JSONObject;

/**
 * Cycle scenes (timed command sequences) kept in a gateway, through the cloud's remote-control service ("cscene").
 */
public class GatewayCycleSceneHelper {
    private static final int ERR_NETWORK = -1;

    public static void getList(BLEDeviceInfo gateway, SimpleCallback<BLECycleSceneGetResult> callback) {
        GatewayHttp.request(gateway, "cscene", "list", null, payload -> callback.onCallback(payload == null
                ? new BLECycleSceneGetResult(ERR_NETWORK, "network error") : payload.toJavaObject(BLECycleSceneGetResult.class)));
    }

    public static void getDetail(BLEDeviceInfo gateway, int idx, SimpleCallback<BLECycleSceneGetDetailResult> callback) {
        GatewayHttp.request(gateway, "cscene", "get", idxBody(idx), payload -> callback.onCallback(payload == null
                ? new BLECycleSceneGetDetailResult(ERR_NETWORK, "network error")
                : payload.toJavaObject(BLECycleSceneGetDetailResult.class)));
    }

    public static void addOrUpdate(BLEDeviceInfo gateway, BLECycleSceneInfo scene, SimpleCallback<BLECycleSceneSetResult> callback) {
        JSONObject body = new JSONObject();
        body.put("data", scene);
        set(gateway, "set", body, callback);
    }

    public static void delete(BLEDeviceInfo gateway, int idx, SimpleCallback<BLECycleSceneSetResult> callback) {
        set(gateway, "delete", idxBody(idx), callback);
    }

    /** idx 0 stops the running cycle scene. */
    public static void execute(BLEDeviceInfo gateway, int idx, SimpleCallback<BLECycleSceneSetResult> callback) {
        set(gateway, "execute", idxBody(idx), callback);
    }

    private static JSONObject idxBody(int idx) {
        JSONObject body = new JSONObject();
        body.put("cscene_idx", idx);
        return body;
    }

    private static void set(BLEDeviceInfo gateway, String act, JSONObject body, SimpleCallback<BLECycleSceneSetResult> callback) {
        GatewayHttp.request(gateway, "cscene", act, body, payload -> callback.onCallback(payload == null
                ? new BLECycleSceneSetResult(ERR_NETWORK, "network error") : payload.toJavaObject(BLECycleSceneSetResult.class)));
    }
}
