/*
 * Wraps two POST endpoints of the elevator service. One lists elevator devices; the other is a
 * key-value control endpoint used both to call a car to a landing and to read its current floor.
 * Each public call first builds an ElevatorHeader from the logged-in account and the stored family
 * info, and returns an "auth missing" result with status -1 when that fails. Otherwise it posts
 * JSON with a 15-second timeout to a host chosen by the stored region and blocks until the
 * response string is returned. Responses are parsed with fastjson into small result objects; any
 * exception is logged and its message is put in msg.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.bean.ElevatorDevice;
import com.norvidor.ble.fastcon.light.bean.FamilyExtendInfo;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.okhttp.EOkHttpUtilsV2;

import java.util.ArrayList;
import java.util.List;

/**
 * 电梯远程呼叫 HTTP 接口封装。
 * <p>
 * 仅做接口调用与字段映射。
 * <p>
 * 鉴权：
 *  - Header 用户态：userid / loginsession / authcode（authcode 来自 FamilyExtendInfo.authcode）
 *  - Body 项目态：projectid / did
 */
public class CommunityElevatorApiHelper {

    private static final String TAG = "CommunityElevator";

    /**
     * Both paths are appended to getBaseUrl by the callers.
     */
    private static final String PATH_SYNC_DATA = "/appfront/v1/industrytrans/v1/syncdata";
    private static final String PATH_KV_CONTROL = "/appfront/v1/industrytrans/v1/kvcontrol";

    /**
     * Timeout in seconds passed to every postJson call.
     */
    private static final int TIMEOUT_SEC = 15;

    /**
     * 同步电梯设备列表。
     */
    public static SyncResult syncElevatorList() {
        SyncResult result = new SyncResult();
        ElevatorHeader header = buildHeader();
        if (header == null) {
            result.msg = "auth missing";
            return result;
        }
        try {
            String url = getBaseUrl() + PATH_SYNC_DATA;
            // The sync request sends an empty JSON object as its body, so only the header
            // identifies the caller.
            String responseStr = EOkHttpUtilsV2.getInstance()
                    .postJson(url, TIMEOUT_SEC, header, "{}");
            ELogUtils.d(TAG, "syncdata response: " + responseStr);
            JSONObject responseJson = JSON.parseObject(responseStr);
            if (responseJson == null) {
                result.msg = "parse error";
                return result;
            }
            // fastjson's getIntValue yields 0 when "status" is absent, so such a response is
            // treated like success and its device list is read.
            result.status = responseJson.getIntValue("status");
            result.msg = responseJson.getString("msg");
            if (result.status == 0) {
                JSONArray devList = responseJson.getJSONArray("elevatordevlist");
                if (devList != null) {
                    // Null entries are skipped; every other entry becomes an ElevatorDevice with
                    // its string fields copied as given, and missing keys become null.
                    for (int i = 0; i < devList.size(); i++) {
                        JSONObject item = devList.getJSONObject(i);
                        if (item == null) {
                            continue;
                        }
                        ElevatorDevice device = new ElevatorDevice();
                        device.did = item.getString("did");
                        device.projectid = item.getString("projectid");
                        device.devicename = item.getString("devicename");
                        device.spacename = item.getString("spacename");
                        device.detailaddress = item.getString("detailaddress");
                        device.extend = item.getString("extend");
                        result.elevators.add(device);
                    }
                }
            }
        } catch (Exception e) {
            ELogUtils.e(TAG, "syncElevatorList error: " + e.getMessage());
            // If the failure comes after the status was read, status keeps the server value while
            // msg holds the exception message.
            result.msg = e.getMessage();
        }
        return result;
    }

    /**
     * 远程呼梯。
     */
    public static CallResult landingCall(String projectid, String did, int direction, int src) {
        CallResult result = new CallResult();
        ElevatorHeader header = buildHeader();
        if (header == null) {
            result.msg = "auth missing";
            return result;
        }
        try {
            // The body carries three params in this order: action set to landingcall, then the
            // caller's direction and src values; buildKvControlBody gives it its nested shape.
            JSONObject body = buildKvControlBody(projectid, did,
                    new String[]{"action", "direction", "src"},
                    new Object[]{"landingcall", direction, src});
            String url = getBaseUrl() + PATH_KV_CONTROL;
            String responseStr = EOkHttpUtilsV2.getInstance()
                    .postJson(url, TIMEOUT_SEC, header, body.toJSONString());
            ELogUtils.d(TAG, "landingcall response: " + responseStr);
            JSONObject responseJson = JSON.parseObject(responseStr);
            if (responseJson == null) {
                result.msg = "parse error";
                return result;
            }
            result.status = responseJson.getIntValue("status");
            result.msg = responseJson.getString("msg");
        } catch (Exception e) {
            ELogUtils.e(TAG, "landingCall error: " + e.getMessage());
            result.msg = e.getMessage();
        }
        return result;
    }

    /**
     * 查询电梯状态（仅取 status.val 作为 current_floor）。
     * <p>
     * 注意：queryStatus 的 body 仅含 action。
     */
    public static StatusResult queryStatus(String projectid, String did) {
        StatusResult result = new StatusResult();
        ElevatorHeader header = buildHeader();
        if (header == null) {
            result.msg = "auth missing";
            return result;
        }
        try {
            JSONObject body = buildKvControlBody(projectid, did,
                    new String[]{"action"},
                    new Object[]{"querystatus"});
            String url = getBaseUrl() + PATH_KV_CONTROL;
            String responseStr = EOkHttpUtilsV2.getInstance()
                    .postJson(url, TIMEOUT_SEC, header, body.toJSONString());
            ELogUtils.d(TAG, "querystatus response: " + responseStr);
            JSONObject responseJson = JSON.parseObject(responseStr);
            if (responseJson == null) {
                result.msg = "parse error";
                return result;
            }
            result.status = responseJson.getIntValue("status");
            result.msg = responseJson.getString("msg");

            // The floor is found by following data, then event, then payload, then its data field,
            // which is a JSON string parsed a second time. If any level is missing, status is
            // forced to -1 with a message naming that level, so callers see a failure rather than
            // a success without a floor.
            if (result.status == 0) {
                JSONObject data = responseJson.getJSONObject("data");
                if (data == null) {
                    result.msg = "data missing";
                    result.status = -1;
                    return result;
                }
                JSONObject event = data.getJSONObject("event");
                if (event == null) {
                    result.msg = "event missing";
                    result.status = -1;
                    return result;
                }
                JSONObject payload = event.getJSONObject("payload");
                if (payload == null) {
                    result.msg = "payload missing";
                    result.status = -1;
                    return result;
                }
                String payloadDataStr = payload.getString("data");
                if (TextUtils.isEmpty(payloadDataStr)) {
                    result.msg = "payload data missing";
                    result.status = -1;
                    return result;
                }
                JSONObject payloadData = JSON.parseObject(payloadDataStr);
                if (payloadData == null) {
                    result.msg = "payload parse error";
                    result.status = -1;
                    return result;
                }
                JSONArray params = payloadData.getJSONArray("params");
                JSONArray vals = payloadData.getJSONArray("vals");
                if (params == null || vals == null) {
                    result.msg = "params/vals missing";
                    result.status = -1;
                    return result;
                }
                // params and vals are parallel arrays, and the loop stops at the first "status"
                // entry. Its value is vals[i][0].val; for example params ["status"] with vals
                // [[{"idx":1,"val":5}]] gives currentFloor 5. With no status entry, status stays 0
                // and currentFloor stays null.
                for (int i = 0; i < params.size() && i < vals.size(); i++) {
                    if ("status".equals(params.getString(i))) {
                        JSONArray valsInner = vals.getJSONArray(i);
                        if (valsInner != null && !valsInner.isEmpty()) {
                            JSONObject first = valsInner.getJSONObject(0);
                            if (first != null) {
                                result.currentFloor = first.getInteger("val");
                            }
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            ELogUtils.e(TAG, "queryStatus error: " + e.getMessage());
            result.msg = e.getMessage();
        }
        return result;
    }

    /**
     * 构造 kvcontrol body。
     * <p>
     * "vals" 为嵌套数组：每个参数对应一个 [{idx, val}] 数组。
     */
    private static JSONObject buildKvControlBody(String projectid, String did,
                                                 String[] params, Object[] vals) {
        // vals must be at least as long as params, since vals[i] is read for every param. "act" is
        // always "set", including for querystatus.
        JSONObject body = new JSONObject();
        body.put("projectid", projectid);
        body.put("did", did);
        body.put("act", "set");

        JSONArray paramsArr = new JSONArray();
        JSONArray valsArr = new JSONArray();
        // Example: params {"action","direction","src"} with vals {"landingcall", 1, 0} produce
        // params ["action","direction","src"] and vals
        // [[{"idx":1,"val":"landingcall"}],[{"idx":1,"val":1}],[{"idx":1,"val":0}]]; idx is always
        // 1.
        for (int i = 0; i < params.length; i++) {
            paramsArr.add(params[i]);
            JSONObject valObj = new JSONObject();
            valObj.put("idx", 1);
            valObj.put("val", vals[i]);
            JSONArray inner = new JSONArray();
            inner.add(valObj);
            valsArr.add(inner);
        }
        body.put("params", paramsArr);
        body.put("vals", valsArr);
        return body;
    }

    /**
     * The host is made by formatting the stored region into a fixed https prefix.
     */
    private static String getBaseUrl() {
        String region = StorageHelper.readRegion();
        return String.format("https://app-service-%s", region);
    }

    /**
     * Header 鉴权要素就绪度。
     * <p>
     * 仅判断用户态是否可用：已登录且 session 非空、familyExtendInfo 与 authcode 非空。
     * <p>
     * 任何字段缺失都返回 false。
     */
    public static boolean isAuthReady() {
        return buildHeader() != null;
    }

    /**
     * Returns null, which blocks every request, unless the user is logged in with a non-empty
     * session and the stored family info has a non-empty authcode. The ElevatorHeader constructor
     * then reads these values again from the same sources.
     */
    private static ElevatorHeader buildHeader() {
        BLAccountCacheHelper userInfo = BLAccountCacheHelper.userInfo();
        if (!userInfo.isLogin() || TextUtils.isEmpty(userInfo.getSession())) {
            return null;
        }
        FamilyExtendInfo familyExtendInfo = StorageHelper.readFamilyExtendInfo();
        if (familyExtendInfo == null || TextUtils.isEmpty(familyExtendInfo.authcode)) {
            return null;
        }
        return new ElevatorHeader();
    }

    /**
     * The elevators list is never null; it stays empty unless the server status is 0 and
     * elevatordevlist is present.
     */
    public static class SyncResult {
        public int status = -1;
        public String msg;
        public List<ElevatorDevice> elevators = new ArrayList<>();
    }

    /**
     * status stays at its default of -1 when auth is missing or no response object could be
     * parsed.
     */
    public static class CallResult {
        public int status = -1;
        public String msg;
    }

    /**
     * currentFloor is null whenever the status entry or its first value is absent.
     */
    public static class StatusResult {
        public int status = -1;
        public String msg;
        public Integer currentFloor;
    }

    /**
     * Holds the three header values given to postJson, copied at construction: user id and session
     * from the account cache, and authcode from stored family info. If that info is null at that
     * moment, authcode stays null.
     */
    public static class ElevatorHeader {
        public String userid;
        public String loginsession;
        public String authcode;

        ElevatorHeader() {
            BLAccountCacheHelper userInfo = BLAccountCacheHelper.userInfo();
            this.userid = userInfo.getUserId();
            this.loginsession = userInfo.getSession();
            FamilyExtendInfo familyExtendInfo = StorageHelper.readFamilyExtendInfo();
            if (familyExtendInfo != null) {
                this.authcode = familyExtendInfo.authcode;
            }
        }
    }

}
