/*
 * Calls two endpoints of the region's app service with the logged-in user's credentials.
 * syncCameraList fetches the community camera list, and requestPreview asks for a camera preview
 * and returns its playback address. Each call first gets a CameraHeader from buildHeader, which
 * gives null unless the account is logged in with a session and the stored family info has an
 * authcode; isAuthReady lets callers check this beforehand. Results are plain holders whose status
 * stays -1 on any local failure, with msg giving the reason. Exceptions are caught and reported
 * the same way, so callers read status instead of catching.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.bean.CommunityCameraDevice;
import com.norvidor.ble.fastcon.light.bean.FamilyExtendInfo;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.okhttp.EOkHttpUtilsV2;

import java.util.ArrayList;
import java.util.List;

/**
 * 小区摄像头接口层：同步摄像头列表、发起预览。
 */
public class CommunityCameraApiHelper {

    private static final String TAG = "CommunityCamera";
    private static final String PATH_SYNC_DATA = "/appfront/v1/industrytrans/v1/syncdata";
    private static final String PATH_KV_CONTROL = "/appfront/v1/industrytrans/v1/kvcontrol";
    private static final int TIMEOUT_SEC = 15;

    /**
     * Response keys searched for a playback address, in order of preference: an httpflvURL value
     * wins over an rtmpURL one.
     */
    private static final String[] PLAYBACK_KEYS = new String[]{
            "httpflvURL",
            "rtmpURL"
    };

    // ------------------------------------------------------------------ //
    //  同步摄像头列表
    // ------------------------------------------------------------------ //
    public static class SyncResult {
        /**
         * Stays -1 until the server's status is read; the server's 0 is the only value treated as
         * success.
         */
        public int status = -1;
        public String msg;
        /**
         * Only devices that pass isValid are added; the list stays empty on any failure.
         */
        public List<CommunityCameraDevice> cameras = new ArrayList<>();
    }

    public static SyncResult syncCameraList() {
        SyncResult result = new SyncResult();
        CameraHeader header = buildHeader();
        if (header == null) {
            result.msg = "auth missing";
            return result;
        }

        try {
            String url = getBaseUrl() + PATH_SYNC_DATA;
            JSONObject emptyBody = new JSONObject();
            // The list request sends an empty JSON object as its body.
            String jsonStr = EOkHttpUtilsV2.getInstance().postJson(url, TIMEOUT_SEC, header, emptyBody.toJSONString());
            ELogUtils.d(TAG, "syncdata response: " + jsonStr);

            JSONObject json = JSON.parseObject(jsonStr);
            if (json == null) {
                result.msg = "parse error";
                return result;
            }

            // getIntValue gives 0 when status is absent, so a response without a status is taken
            // as success.
            result.status = json.getIntValue("status");
            result.msg = json.getString("msg");

            if (result.status != 0) {
                return result;
            }

            // A missing cameradevlist counts as success with no cameras, and null entries inside
            // it are skipped.
            JSONArray camList = json.getJSONArray("cameradevlist");
            if (camList == null) {
                return result;
            }

            for (int i = 0; i < camList.size(); i++) {
                JSONObject camObj = camList.getJSONObject(i);
                if (camObj == null) {
                    continue;
                }
                CommunityCameraDevice device = new CommunityCameraDevice();
                device.did = camObj.getString("did");
                device.projectid = camObj.getString("projectid");
                device.pid = camObj.getString("pid");
                device.devicename = camObj.getString("devicename");
                device.spacename = camObj.getString("spacename");
                device.detailaddress = camObj.getString("detailaddress");
                device.extend = camObj.getString("extend");
                if (device.isValid()) {
                    result.cameras.add(device);
                }
            }
            return result;
        } catch (Exception e) {
            ELogUtils.e(TAG, "syncCameraList error: " + e.getMessage());
            result.msg = e.getMessage();
            return result;
        }
    }

    // ------------------------------------------------------------------ //
    //  发起预览（kvcontrol preview）
    // ------------------------------------------------------------------ //
    public static class PreviewResult {
        /**
         * status is 0 only when the server reports success and a playback address is found; each
         * later check that fails resets it to -1.
         */
        public int status = -1;
        public String msg;
        public String did;
        public String playbackUrl;
    }

    public static PreviewResult requestPreview(String projectId, String did, String pid) {
        PreviewResult result = new PreviewResult();
        // All three ids are required; nothing is sent to the server without them.
        if (TextUtils.isEmpty(projectId) || TextUtils.isEmpty(did) || TextUtils.isEmpty(pid)) {
            result.msg = "params missing";
            return result;
        }

        CameraHeader header = buildHeader();
        if (header == null) {
            result.msg = "auth missing";
            return result;
        }

        try {
            String url = getBaseUrl() + PATH_KV_CONTROL;
            JSONObject body = buildPreviewKvControlBody(projectId, did, pid);

            String jsonStr = EOkHttpUtilsV2.getInstance().postJson(url, TIMEOUT_SEC, header, body.toJSONString());
            ELogUtils.d(TAG, "preview response: " + jsonStr);

            JSONObject resp = JSON.parseObject(jsonStr);
            if (resp == null) {
                result.msg = "parse error";
                return result;
            }

            result.status = resp.getIntValue("status");
            result.msg = resp.getString("msg");

            if (result.status != 0) {
                return result;
            }

            // A success status alone is not enough. The answer sits in data.event.payload.data as
            // a JSON string, and any missing level is reported as payload missing.
            JSONObject payloadData = parsePayloadData(resp);
            if (payloadData == null) {
                result.status = -1;
                result.msg = "payload missing";
                return result;
            }

            String returnedDid = payloadData.getString("did");
            // A returned did must match the requested one; an absent did falls back to the
            // requested one.
            if (!TextUtils.isEmpty(returnedDid) && !TextUtils.isEmpty(did) && !did.equals(returnedDid)) {
                result.status = -1;
                result.msg = "did mismatch";
                return result;
            }

            result.did = TextUtils.isEmpty(returnedDid) ? did : returnedDid;
            result.playbackUrl = extractPlaybackUrl(payloadData);
            if (TextUtils.isEmpty(result.playbackUrl)) {
                result.status = -1;
                result.msg = "playback url not found";
                return result;
            }

            return result;
        } catch (Exception e) {
            ELogUtils.e(TAG, "requestPreview error: " + e.getMessage());
            result.msg = e.getMessage();
            return result;
        }
    }

    // ------------------------------------------------------------------ //
    //  内部工具
    // ------------------------------------------------------------------ //

    private static JSONObject buildPreviewKvControlBody(String projectId, String did, String pid) {
        // Builds a kvcontrol set request whose params and vals line up by position. For example:
        // {projectid, did, act: set, params: [type, did, pid], vals: [[{idx 1, val preview}],
        // [{idx 2, val did}], [{idx 3, val pid}]]}.
        JSONObject body = new JSONObject();
        body.put("projectid", projectId);
        body.put("did", did);
        body.put("act", "set");

        JSONArray params = new JSONArray();
        params.add("type");
        params.add("did");
        params.add("pid");
        body.put("params", params);

        JSONArray vals = new JSONArray();
        vals.add(buildValGroup(1, "preview"));
        vals.add(buildValGroup(2, did));
        vals.add(buildValGroup(3, pid));
        body.put("vals", vals);

        return body;
    }

    /**
     * Each value is wrapped as a one-item array of {idx, val}, the same shape that extractVal
     * reads back.
     */
    private static JSONArray buildValGroup(int idx, Object val) {
        JSONObject item = new JSONObject();
        item.put("idx", idx);
        item.put("val", val);
        JSONArray group = new JSONArray();
        group.add(item);
        return group;
    }

    private static JSONObject parsePayloadData(JSONObject resp) {
        JSONObject data = resp.getJSONObject("data");
        if (data == null) {
            return null;
        }
        JSONObject event = data.getJSONObject("event");
        if (event == null) {
            return null;
        }
        JSONObject payload = event.getJSONObject("payload");
        if (payload == null) {
            return null;
        }
        String payloadDataStr = payload.getString("data");
        // The innermost data is a string holding JSON, so it is parsed a second time; an empty
        // string gives null.
        return TextUtils.isEmpty(payloadDataStr) ? null : JSON.parseObject(payloadDataStr);
    }

    private static String extractPlaybackUrl(JSONObject resp) {
        JSONArray params = resp.getJSONArray("params");
        JSONArray vals = resp.getJSONArray("vals");
        if (params == null || vals == null) {
            return null;
        }

        for (final String key : PLAYBACK_KEYS) {
            // params and vals are matched by index, scanning only up to the shorter array. The
            // first non-empty value in PLAYBACK_KEYS order wins, so params [rtmpURL, httpflvURL]
            // still yields the httpflvURL value.
            for (int i = 0; i < params.size() && i < vals.size(); i++) {
                if (!key.equals(params.getString(i))) {
                    continue;
                }
                String val = extractVal(vals.getJSONArray(i));
                if (!TextUtils.isEmpty(val)) {
                    return val;
                }
            }
        }
        return null;
    }

    private static String extractVal(JSONArray valGroup) {
        if (valGroup == null || valGroup.isEmpty()) {
            return null;
        }
        // The item with idx 0 is preferred. If no item has it, the first item's val is used, which
        // may itself be null.
        for (int i = 0; i < valGroup.size(); i++) {
            JSONObject item = valGroup.getJSONObject(i);
            if (item != null && item.getIntValue("idx") == 0) {
                return item.getString("val");
            }
        }
        JSONObject first = valGroup.getJSONObject(0);
        return first == null ? null : first.getString("val");
    }

    public static class CameraHeader {
        public String userid;
        public String loginsession;
        public String authcode;

        /**
         * Reads the same account and family info that buildHeader has just checked; within this
         * class it is constructed only by buildHeader.
         */
        CameraHeader() {
            BLAccountCacheHelper bean = BLAccountCacheHelper.userInfo();
            userid = bean.getUserId();
            loginsession = bean.getSession();
            FamilyExtendInfo extendInfo = StorageHelper.readFamilyExtendInfo();
            if (extendInfo != null) {
                authcode = extendInfo.authcode;
            }
        }
    }

    private static String getBaseUrl() {
        // The base address is a fixed https prefix with the stored region appended.
        return String.format("https://app-service-%s", StorageHelper.readRegion());
    }

    private static CameraHeader buildHeader() {
        BLAccountCacheHelper bean = BLAccountCacheHelper.userInfo();
        // Returns null, which callers report as auth missing, when the user is not logged in, the
        // session is empty or the family authcode is missing.
        if (!bean.isLogin() || TextUtils.isEmpty(bean.getSession())) {
            return null;
        }
        FamilyExtendInfo extendInfo = StorageHelper.readFamilyExtendInfo();
        if (extendInfo == null || TextUtils.isEmpty(extendInfo.authcode)) {
            return null;
        }
        return new CameraHeader();
    }

    public static boolean isAuthReady() {
        return buildHeader() != null;
    }
}
