/*
 * Wraps three cloud calls under BASE_URL: fetching a binding QR code, reading the binding state,
 * and unbinding. Each call goes through EOkHttpUtils, and fastjson parses the reply into a small
 * result object. All three take the cached user id and login session from buildHeaders. No method
 * throws: a failed request, an unsuccessful status, a missing body or any exception leaves the
 * result at its defaults, which callers detect through code or status being -1.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.okhttp.EOkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * AI Claw 云端 API 工具类
 * 处理二维码获取、绑定信息查询和解绑等操作
 */
public class AiClawWechartApiHelper {

    private static final String TAG = "AiClawWechart";
    private static final String BASE_URL = "https://app-service.example/appfront/v1/intent/wechat";

    /**
     * 请求二维码结果
     */
    public static class QrCodeResult {
        /**
         * Copied from the top-level code field; stays -1 when the request fails or the body is not
         * a JSON object.
         */
        public int code;
        public String msg;
        /**
         * This and the fields below come from the nested data object and keep Java defaults
         * (false, null, 0) when data is absent.
         */
        public boolean alreadyBound;
        public String bindId;
        public String qrcodeBase64;
        public String qrcodeUrl;
        public String qrcodeKey;
        public long expiresAt;
        public String pollUrl;
    }

    /**
     * 绑定信息结果
     */
    public static class BindInfoResult {
        /**
         * -1 marks that no JSON body was parsed; unlike the other results this one reads the
         * top-level status field, not code.
         */
        public int status = -1;
        public boolean bound;
        public String bindStatus;
        public String accountId;
        public String ownerWechatUserId;
        public boolean connected;
        public long createdAt;
    }

    /**
     * 解绑结果
     */
    public static class UnbindResult {
        /**
         * unbind presets this to -1 and overwrites it only with a parsed code.
         */
        public int code;
        public String msg;
    }

    /**
     * 请求绑定二维码
     * 本地生成 x-wechat-screen-b64（did+aeskey），传给服务端用于生成二维码
     * 二维码图片从 data.qrcode_base64 获取
     * @return QrCodeResult
     */
    public static QrCodeResult requestQrCode() {
        QrCodeResult result = new QrCodeResult();
        // Preset to -1 so every failure path returns a recognizable code.
        result.code = -1;
        try {
            Map<String, String> header = buildHeaders();

            // 获取网关 did 和 token
            CloudShareHelper.DidTokenBean didTokenBean = StorageHelper.readGatewayDidToken();
            // Any exception while reading the gateway did and token, including from a null bean,
            // lands in the catch below and returns code -1.
            String did = didTokenBean.did;

            // familyid 和 mac 放到公共 header
            header.put("familyid", did);
            header.put("mac", did);
            header.put("apptype", "mofajia");

            // 生成 aeskey
            String aesKey = DataUploadHelper.getToken(did, didTokenBean.token);

            // 构建 x-wechat-screen-b64: {"did":"xxx","aeskey":"xxx"} 的 Base64
            JSONObject screenObj = new JSONObject();
            screenObj.put("did", did);
            screenObj.put("aeskey", aesKey);
            // NO_WRAP keeps the Base64 text on one line, because a line break is not allowed
            // inside an HTTP header value; getBytes uses the platform default charset, UTF-8 on
            // Android.
            String screenB64 = Base64.encodeToString(screenObj.toJSONString().getBytes(), Base64.NO_WRAP);
            header.put("x-wechat-screen-b64", screenB64);

            // The request body is empty and every input travels in headers.
            Map body = new HashMap();

            Response response = EOkHttpUtils.getInstance().post(
                    BASE_URL + "/qrcode",
                    header,
                    body
            );

            // Non-2xx responses and missing bodies skip parsing, so code stays -1.
            if (response != null && response.isSuccessful() && response.body() != null) {
                String bodyStr = response.body().string();
                ELogUtils.d(TAG, "qrcode response: " + bodyStr);
                JSONObject json = JSON.parseObject(bodyStr);

                if (json != null) {
                    result.code = json.getIntValue("code");
                    result.msg = json.getString("msg");

                    // A body without data still yields code and msg.
                    JSONObject innerData = json.getJSONObject("data");
                    if (innerData != null) {
                        result.alreadyBound = innerData.getBooleanValue("already_bound");
                        result.bindId = innerData.getString("bind_id");
                        result.qrcodeBase64 = innerData.getString("qrcode_base64");
                        result.qrcodeUrl = innerData.getString("qrcode_url");
                        result.qrcodeKey = innerData.getString("qrcode_key");
                        result.expiresAt = innerData.getLongValue("expires_at");
                        result.pollUrl = innerData.getString("poll_url");
                    }
                }
            }
        } catch (Exception e) {
            ELogUtils.e(TAG, "requestQrCode error: " + e.getMessage());
        }
        return result;
    }

    /**
     * 查询绑定信息
     * @return BindInfoResult
     */
    public static BindInfoResult queryBindInfo() {
        BindInfoResult result = new BindInfoResult();
        try {
            Map<String, String> header = buildHeaders();
            // GET with no query parameters; the user is identified only by the headers.
            Response response = EOkHttpUtils.getInstance().get(
                    BASE_URL + "/bindinfo",
                    header,
                    null
            );

            if (response != null && response.isSuccessful() && response.body() != null) {
                String bodyStr = response.body().string();
                ELogUtils.d(TAG, "bindinfo response: " + bodyStr);
                JSONObject json = JSON.parseObject(bodyStr);

                if (json != null) {
                    result.status = json.getIntValue("status");
                    JSONObject innerData = json.getJSONObject("data");
                    if (innerData != null) {
                        result.bound = innerData.getBooleanValue("bound");
                        result.bindStatus = innerData.getString("bind_status");
                        result.accountId = innerData.getString("account_id");
                        result.ownerWechatUserId = innerData.getString("owner_wechat_user_id");
                        result.connected = innerData.getBooleanValue("connected");
                        result.createdAt = innerData.getLongValue("created_at");
                    }
                }
            }
        } catch (Exception e) {
            ELogUtils.e(TAG, "queryBindInfo error: " + e.getMessage());
        }
        return result;
    }

    /**
     * 解绑
     * @return UnbindResult
     */
    public static UnbindResult unbind() {
        UnbindResult result = new UnbindResult();
        result.code = -1;
        try {
            Map<String, String> header = buildHeaders();
            // Posts an empty map as the body; the user whose binding is removed is identified by
            // the userid and loginsession headers.
            Response response = EOkHttpUtils.getInstance().post(
                    BASE_URL + "/unbind",
                    header,
                    new HashMap()
            );

            if (response != null && response.isSuccessful() && response.body() != null) {
                String bodyStr = response.body().string();
                ELogUtils.d(TAG, "unbind response: " + bodyStr);
                JSONObject json = JSON.parseObject(bodyStr);

                if (json != null) {
                    result.code = json.getIntValue("code");
                    result.msg = json.getString("msg");
                }
            }
        } catch (Exception e) {
            ELogUtils.e(TAG, "unbind error: " + e.getMessage());
        }
        return result;
    }

    /**
     * 构建通用 Header
     */
    private static Map<String, String> buildHeaders() {
        // A fresh map on each call, so the extra headers requestQrCode adds never reach the other
        // requests.
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json");
        // Both values are read from the cached user info at call time, so a changed session is
        // picked up by the next request.
        header.put("userid", BLAccountCacheHelper.userInfo().getUserId());
        header.put("loginsession", BLAccountCacheHelper.userInfo().getSession());
        return header;
    }
}
