/*
 * Queries a device's intercom FRE details (clientid, SIP server address, audio and video ids) from
 * the cloud control endpoint and reports them through a callback. queryFreInfo checks the device
 * and server settings, builds a KeyValueControl directive with buildFreQueryBody, and posts it
 * asynchronously. handleResponse then walks the reply from the root status down to the payload
 * data, pairing params with vals through extractVal. Each query fills one FreInfoResult step by
 * step and hands it to the callback. isAuthReady separately checks for a login session and a
 * stored authcode.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.bean.FamilyExtendInfo;
import com.norvidor.ble.fastcon.light.bean.ServerInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EEncryptUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.okhttp.EOkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 社区可视对讲 FRE 信息查询 API 辅助类.
 * <p>
 * 通过 /device/control/opencontrol/v2/control 接口以 KeyValueControl 方式
 * 查询设备的 clientid / sipservaddr / audioid / videoid 等信息.
 * 响应: payload.data 为 JSON 字符串, 含 params/vals; params 与 vals 按下标一一对应.
 */
public class CommunityIntercomApiHelper {

    private static final String TAG = "CommunityIntercom";

    // 设备控制接口路径, 后接 license
    private static final String PATH_REMOTE_CTRL = "/device/control/opencontrol/v2/control?license=";

    /**
     * 查询结果.
     * 取值说明:
     * <ul>
     *   <li>status / msg: status 为 0 表示解析成功, 否则为 -1 或云返回的错误码; msg 为错误说明</li>
     *   <li>clientid: params 中 clientid 对应的 val</li>
     *   <li>sipservaddr: params 中 sipservaddr 对应的 val</li>
     *   <li>audioid: params 中 audioid 对应的 val</li>
     *   <li>videoid: params 中 videoid 对应的 val</li>
     * </ul>
     */
    public static class FreInfoResult {
        /**
         * Starts at -1 so that failure paths which copy no cloud error code still report failure.
         * handleResponse sets 0 once params and vals have been walked, even when the required
         * fields are absent.
         */
        public int status = -1;
        public String msg;
        public String clientid;
        public String sipservaddr;
        public String audioid;
        public String videoid;

        /**
         * True only when parsing finished (status 0) and both clientid and sipservaddr are
         * non-empty; audioid and videoid are not required.
         */
        public boolean isValid() {
            return status == 0
                && !TextUtils.isEmpty(clientid)
                && !TextUtils.isEmpty(sipservaddr);
        }
    }

    /**
     * Receives the query's result object; on failure paths, msg names the step that stopped.
     */
    public interface FreInfoCallback {
        void onResult(FreInfoResult result);
    }

    /**
     * 查询当前设备的 FRE 信息 (clientid / sipservaddr / audioid / videoid).
     * <p>
     * 任一步骤失败都会以 msg 说明原因回调.
     *
     * @param device 设备信息, 至少需要 did / token / type
     * @param notifySubkey 作为 srcid 的值写入请求, 为空时写入空串
     * @param callback 异步回调
     */
    public static void queryFreInfo(DeviceInfo device,
                                    String notifySubkey,
                                    FreInfoCallback callback) {
        // Each call makes one result object, which the HTTP callback below captures and
        // handleResponse fills in. callback must be non-null, because every path invokes it
        // without a check.
        FreInfoResult cached = new FreInfoResult();
        if (device == null || TextUtils.isEmpty(device.did)) {
            ELogUtils.w(TAG, "queryFreInfo abort: did missing");
            cached.msg = "did missing";
            callback.onResult(cached);
            return;
        }
        ELogUtils.d(TAG, "queryFreInfo start -> did:" + device.did
            + ", type:" + device.getType()
            + ", notifySubkey:" + notifySubkey);

        // Null when the current server lacks a host or license, in which case no request is sent.
        String url = getControlUrl();
        if (url == null) {
            ELogUtils.w(TAG, "queryFreInfo abort: server info missing");
            cached.msg = "server info missing";
            callback.onResult(cached);
            return;
        }

        // Exceptions from building the body or dispatching the request are reported synchronously
        // here with status still -1, while network failures arrive through failed().
        try {
            String body = buildFreQueryBody(device, notifySubkey).toJSONString();
            ELogUtils.d(TAG, "queryFreInfo request url -> " + url);
            // 请求体含设备 aeskey, 只记录长度
            ELogUtils.d(TAG, "queryFreInfo request body length -> " + body.length());

            EOkHttpUtils.getInstance().postJsonAsync(url, body, new EOkHttpUtils.HttpCallback() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    // handleResponse catches exceptions thrown inside its try, including the
                    // IOException from reading the body, so that checked exception does not escape
                    // from here.
                    handleResponse(response, cached, callback);
                }

                @Override
                public void failed(Call call, IOException e) {
                    ELogUtils.e(TAG, "queryFreInfo request failed -> " + e.getMessage());
                    cached.msg = e.getMessage();
                    callback.onResult(cached);
                }
            });
        } catch (Exception e) {
            ELogUtils.e(TAG, "queryFreInfo error: " + e.getMessage());
            cached.msg = e.getMessage();
            callback.onResult(cached);
        }
    }

    private static void handleResponse(Response response,
                                       FreInfoResult cached,
                                       FreInfoCallback callback) {
        try {
            // A missing response, a non-2xx code or a missing body all end here with status -1;
            // the logged code is -1 when there is no response at all.
            if (response == null || !response.isSuccessful() || response.body() == null) {
                ELogUtils.w(TAG, "queryFreInfo http error -> code:" + (response != null ? response.code() : -1));
                cached.msg = "http error";
                callback.onResult(cached);
                return;
            }
            // Reads the whole body once; the same string is logged in full and then parsed.
            String respStr = response.body().string();
            ELogUtils.d(TAG, "queryFreInfo response -> " + respStr);

            JSONObject root = JSON.parseObject(respStr);
            if (root == null) {
                ELogUtils.w(TAG, "queryFreInfo parse error: null json");
                cached.msg = "parse error";
                callback.onResult(cached);
                return;
            }
            // A missing top-level status counts as success. Only a present non-zero value stops
            // here, and it copies the cloud code and msg into the result.
            Integer topStatus = root.getInteger("status");
            if (topStatus != null && topStatus != 0) {
                ELogUtils.w(TAG, "queryFreInfo top status fail -> status:" + topStatus + ", msg:" + root.getString("msg"));
                cached.status = topStatus;
                cached.msg = root.getString("msg");
                callback.onResult(cached);
                return;
            }

            JSONObject event = root.getJSONObject("event");
            if (event == null) {
                ELogUtils.w(TAG, "queryFreInfo event missing");
                cached.msg = "event missing";
                callback.onResult(cached);
                return;
            }
            JSONObject payload = event.getJSONObject("payload");
            if (payload == null) {
                ELogUtils.w(TAG, "queryFreInfo payload missing");
                cached.msg = "payload missing";
                callback.onResult(cached);
                return;
            }
            // Same rule one level deeper, but the error text comes from the payload's message
            // field rather than msg.
            Integer payloadStatus = payload.getInteger("status");
            if (payloadStatus != null && payloadStatus != 0) {
                ELogUtils.w(TAG, "queryFreInfo payload status fail -> status:" + payloadStatus + ", msg:" + payload.getString("message"));
                cached.status = payloadStatus;
                cached.msg = payload.getString("message");
                callback.onResult(cached);
                return;
            }

            // data is itself a JSON string, so it is parsed a second time to reach params and
            // vals.
            String dataStr = payload.getString("data");
            if (TextUtils.isEmpty(dataStr)) {
                ELogUtils.w(TAG, "queryFreInfo payload data missing");
                cached.msg = "payload data missing";
                callback.onResult(cached);
                return;
            }
            JSONObject data = JSON.parseObject(dataStr);
            if (data == null) {
                ELogUtils.w(TAG, "queryFreInfo payload parse error");
                cached.msg = "payload parse error";
                callback.onResult(cached);
                return;
            }
            JSONArray paramsArr = data.getJSONArray("params");
            JSONArray valsArr = data.getJSONArray("vals");
            if (paramsArr == null || valsArr == null) {
                ELogUtils.w(TAG, "queryFreInfo params/vals missing");
                cached.msg = "params/vals missing";
                callback.onResult(cached);
                return;
            }
            // Pairs params with vals by index, up to the shorter array. Example: params
            // ["clientid","sipservaddr"] with vals [[{"idx":1,"val":"c1"}],[{"idx":1,"val":"s1"}]]
            // yields clientid c1 and sipservaddr s1.
            for (int i = 0; i < paramsArr.size() && i < valsArr.size(); i++) {
                String key = paramsArr.getString(i);
                // getJSONArray throws if that element is not an array; the outer catch then
                // reports status -1 with the exception text.
                String val = extractVal(valsArr.getJSONArray(i));
                // Skips empty keys and groups without a val. Unknown keys fall through to default,
                // and a key that appears again later overwrites the earlier value.
                if (TextUtils.isEmpty(key) || val == null) {
                    continue;
                }
                switch (key) {
                    case "clientid": cached.clientid = val; break;
                    case "sipservaddr": cached.sipservaddr = val; break;
                    case "audioid": cached.audioid = val; break;
                    case "videoid": cached.videoid = val; break;
                    default: break;
                }
            }
            // Status 0 means the reply was fully walked; isValid still decides whether the needed
            // fields came back. An incomplete result keeps status 0 and gets an explanatory msg.
            cached.status = 0;
            if (!cached.isValid()) {
                cached.msg = "fre info incomplete";
            }
            ELogUtils.d(TAG, "queryFreInfo parsed -> valid:" + cached.isValid()
                + ", clientid:" + cached.clientid
                + ", sipservaddr:" + cached.sipservaddr
                + ", audioid:" + cached.audioid
                + ", videoid:" + cached.videoid);
        } catch (Exception e) {
            ELogUtils.e(TAG, "queryFreInfo parse error: " + e.getMessage());
            // Overrides any status set earlier, including 0, so the callback sees failure whenever
            // parsing threw.
            cached.status = -1;
            cached.msg = e.getMessage();
        }
        // Reached after a full walk or after a caught exception; the early exits inside the try
        // have already called back and returned.
        callback.onResult(cached);
    }

    // ---------- 请求体构建 ----------

    private static JSONObject buildFreQueryBody(DeviceInfo device, String notifySubkey) {
        // The long did and the pid are each used in the cookie, the paired info and the endpoint,
        // so both are computed once here.
        String didLong = EAppUtils.shortDid2Long(device.did);
        String pid = EAppUtils.type2Pid(device.getType());

        JSONObject header = new JSONObject();
        header.put("namespace", "DNA.KeyValueControl");
        header.put("name", "KeyValueControl");
        header.put("interfaceVersion", "2");
        header.put("messageId", BLEControlHelper.genHeaderMsgId("intercom_fre"));

        JSONObject pairedDevice = new JSONObject();
        pairedDevice.put("id", 1);
        pairedDevice.put("aeskey", device.token);
        pairedDevice.put("did", didLong);
        pairedDevice.put("pid", pid);

        // The cookie is the Base64 of {"device":{...}}, carrying id 1, the device token as aeskey,
        // the long did and the pid.
        JSONObject cookieObj = new JSONObject();
        cookieObj.put("device", pairedDevice);
        String cookie = EEncryptUtils.base64Encode(cookieObj.toString());

        JSONObject pairedInfo = new JSONObject();
        pairedInfo.put("cookie", cookie);
        pairedInfo.put("did", didLong);
        pairedInfo.put("pid", pid);
        pairedInfo.put("devicetypeflag", 0);

        JSONObject endpoint = new JSONObject();
        endpoint.put("endpointId", didLong);
        endpoint.put("devicePairedInfo", pairedInfo);

        // payload: params 为 devmanage + srcid, vals 依次为固定的 "fretrans" 与传入的 notifySubkey, idx 均为 1.
        JSONObject payload = new JSONObject();
        payload.put("act", "set");
        JSONArray paramsArr = new JSONArray();
        paramsArr.add("devmanage");
        paramsArr.add("srcid");
        JSONArray valsArr = new JSONArray();
        // buildValGroup wraps each value as [{"idx":1,"val":...}], the same shape extractVal reads
        // back from the reply.
        valsArr.add(buildValGroup(1, "fretrans"));
        valsArr.add(buildValGroup(1, notifySubkey == null ? "" : notifySubkey));
        payload.put("params", paramsArr);
        payload.put("vals", valsArr);

        JSONObject directive = new JSONObject();
        directive.put("header", header);
        directive.put("endpoint", endpoint);
        directive.put("payload", payload);

        JSONObject root = new JSONObject();
        root.put("directive", directive);
        return root;
    }

    /**
     * Returns a one-element array holding an {idx, val} object; val is stored as given, so a
     * String stays a JSON string.
     */
    private static JSONArray buildValGroup(int idx, Object val) {
        JSONObject obj = new JSONObject();
        obj.put("idx", idx);
        obj.put("val", val);
        JSONArray arr = new JSONArray();
        arr.add(obj);
        return arr;
    }

    /**
     * 取 val 组首项的 val 字段.
     */
    private static String extractVal(JSONArray valGroups) {
        // Returns null for a missing or empty group or a null first element, and handleResponse
        // then skips that key. Only the first element counts, even if more follow.
        if (valGroups == null || valGroups.isEmpty()) {
            return null;
        }
        JSONObject g = valGroups.getJSONObject(0);
        if (g == null) {
            return null;
        }
        return g.getString("val");
    }

    /**
     * Puts the current server host after the app-service- prefix, then the control path, then the
     * license as the query value. Returns null when the host or license is empty.
     */
    private static String getControlUrl() {
        ServerInfo info = ServerHelper.getInstance().getCurrent();
        if (info == null || TextUtils.isEmpty(info.host) || TextUtils.isEmpty(info.license)) {
            return null;
        }
        return String.format("https://app-service-%s%s%s", info.host, PATH_REMOTE_CTRL, info.license);
    }

    /**
     * 当前是否已具备调用对讲 API 的必要凭据 (登录态 + authcode).
     */
    public static boolean isAuthReady() {
        // True only when buildHeader succeeds: the user is logged in, the session is non-empty,
        // and stored family info holds a non-empty authcode.
        return buildHeader() != null;
    }

    // ---------- header 构造 ----------

    public static class IntercomHeader {
        public String userid;
        public String loginsession;
        public String authcode;

        /**
         * Reads account and family storage again rather than reusing buildHeader's reads, so the
         * fields reflect storage at construction. Within this class it is only created by
         * buildHeader, after those checks pass.
         */
        IntercomHeader() {
            BLAccountCacheHelper userHelper = BLAccountCacheHelper.userInfo();
            this.userid = userHelper.getUserId();
            this.loginsession = userHelper.getSession();
            FamilyExtendInfo fanInfo = StorageHelper.readFamilyExtendInfo();
            this.authcode = fanInfo != null ? fanInfo.authcode : null;
        }
    }

    /**
     * Checks login and session first, then the stored authcode; if either is missing, it returns
     * null before any header object is made.
     */
    private static IntercomHeader buildHeader() {
        BLAccountCacheHelper userHelper = BLAccountCacheHelper.userInfo();
        if (!userHelper.isLogin() || TextUtils.isEmpty(userHelper.getSession())) {
            return null;
        }
        FamilyExtendInfo fanInfo = StorageHelper.readFamilyExtendInfo();
        if (fanInfo == null || TextUtils.isEmpty(fanInfo.authcode)) {
            return null;
        }
        return new IntercomHeader();
    }
}
