/*
 * Wraps the cloud HTTP requests for the lock flow: registering and logging in a user for the
 * current family space, getting a Wi-Fi config string and polling its status, adding, deleting and
 * binding devices, unlocking, opening a BLE-to-Wi-Fi relay session and requesting a temporary
 * password. A successful login stores the user id and access token in static fields, and
 * createSession stores a session id. Later calls read those statics, so regAndLoginDetail must
 * succeed before the token-based calls, and createSession must succeed before connblewifiget and
 * connblewifiput. Each request posts JSON through EOkHttpUtilsV2 and maps the reply to BaseRes or
 * a subclass, whose failStep names the step that failed. The IPC SDK is set up once per process
 * behind a volatile flag and a synchronized method.
 */
package com.norvidor.ble.fastcon.light.ui.yttnlock;

import android.text.TextUtils;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.helper.ServerHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.VoiceSkillHelper;
import com.norvidor.ble.fastcon.light.ui.yttnlock.lib.common.Constants;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EEncryptUtils;
import com.norvidor.ble.fastcon.light.util.ESettings;
import com.norvidor.ble.fastcon.light.util.okhttp.EOkHttpUtilsV2;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.xc.august.ipc.IpcConfigHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 小草面板相关
 */
public class YttnLockHelper {

    private static String URL_PREFIX = "https://app-service-%s/appsync/group/vthome/yttnlock?region=%s&action=%s";
    /**
     * Takes only the host; blBindDev uses it without a region or action parameter.
     */
    private static String URL_BIND_PREFIX = "https://app-service-%s/appsync/group/vthome/devbind";


    /**
     * closeWebsocket finishes this client and resets it to null.
     */
    private static YttnSWebSocketClient mWebSocketClient;
    //自己实现的WebSocket连接

    public static DeviceInfo sToBindPad;


    /**
     * Set only by a successful regAndLoginDetail; ensureIpcSdkInited treats an empty value as not
     * logged in, and createSession sends it as the user.
     */
    private static String USERID;
    /**
     * Sent as the token field by getconfigstr, getconfigstatus, adddev, deldev and slctl; it stays
     * null until a login succeeds.
     */
    private static String ACCESS_TOKEN;
    /**
     * Written by createSession only after a non-empty session_id arrives; connblewifiget and
     * connblewifiput send it.
     */
    private static String SESSION_ID;
    private static String WEBSOCKET_URL;

    /**
     * Holds only static state and helpers, so instances are not created.
     */
    private YttnLockHelper() {}

    /**
     * Locale.ENGLISH keeps the formatted URL independent of the device language.
     */
    private static String getYttnLockUrl(String action) {
        return String.format(Locale.ENGLISH, URL_PREFIX, ServerHelper.getInstance().getCurrent().host, getYttnCountryCode(), action);
    }

    /**
     * Maps the current server's hostId to the region string: 0 or 3 give "cn", 11 gives "hk", 1
     * gives "eu", 2 gives "us", and any other id gives an empty string. That value goes into the
     * URL, into createSession and into Constants.init.
     */
    public static String getYttnCountryCode() {
        switch (ServerHelper.getInstance().getCurrent().hostId) {
            case 0:
            case 3:
                return "cn";
            case 11:
                return "hk";
            case 1:
                return "eu";
            case 2:
                return "us";
            default:
                return "";
        }
    }

    /**
     * Common reply shape. A result of 0 means success, and errorMsg and reqid come from the
     * server. failStep records the local request step that failed, set by fail() or fillStep().
     */
    public static class BaseRes {
        public int    result;
        public String errorMsg;
        public String reqid;
        public        String        failStep;

        /**
         * Used when fastjson builds an instance from a reply body.
         */
        public BaseRes() {}

        public BaseRes(int result) {
            this.result = result;
        }

        public BaseRes(int result,String failStep,String errorMsg) {
            this.result = result;
            this.failStep = failStep;
            this.errorMsg = errorMsg;
        }

        /**
         * A null reply counts as a failure, so callers need no separate null check.
         */
        public static boolean isSuccess(BaseRes res) {
            return res != null && res.result == 0;
        }

        public static BaseRes fail(String failStep,int code,String errorMsg) {
            BaseRes baseRes = new BaseRes(code,failStep,errorMsg);
            return baseRes;
        }

        /**
         * Keeps the first step recorded. If failStep is already "register", fillStep("login")
         * leaves it unchanged.
         */
        public void fillStep(String failStep) {
            if (TextUtils.isEmpty(this.failStep)) this.failStep = failStep;
        }

        /**
         * Fills in defaults for missing parts. With no step, result 805 and no message, it gives
         * "[unknown] failed, code: 805, msg: No error message".
         */
        public String formatErrorDetail() {
            String step = TextUtils.isEmpty(this.failStep) ? "unknown" : this.failStep;
            String message = TextUtils.isEmpty(this.errorMsg) ? "No error message" : this.errorMsg;
            return String.format(Locale.ENGLISH, "[%s] failed, code: %d, msg: %s", step, this.result, message);
        }

        /**
         * A null reply is reported with code -1 and the step "unknown".
         */
        public static String formatErrorDetail(BaseRes res) {
            if (res == null) return "[unknown] failed, code: -1, msg: Empty response";
            return res.formatErrorDetail();
        }
    }


    /**
     * Posts register and then login with the same body, whose spaceid is the gateway did. Failures
     * come back with step register, login, initVideo or regAndLogin, and a thrown exception is
     * reported under regAndLogin with its message. On success the user id and token are stored,
     * and the IPC SDK is set up when initIpc is true.
     */
    public static BaseRes regAndLoginDetail(boolean initIpc) {
        String url = getYttnLockUrl("register");
        CommonHeader header = new CommonHeader("register");
        // This one body is sent unchanged to both register and login.
        JSONObject example = new JSONObject();
        example.put("spaceid", StorageHelper.readGatewayDidToken().did);
        String urlLogin = getYttnLockUrl("login");
        CommonHeader headerLogin = new CommonHeader("login");
        try {
            String res = EOkHttpUtilsV2.getInstance().postJson(url, 10, header, example.toString());
            BaseRes baseRes = JSON.parseObject(res, BaseRes.class);
            if (baseRes == null) return BaseRes.fail("register", -1, "Empty or invalid response");
            // A register result of 805, like 0, goes on to login. Any other non-zero code stops
            // the flow here with the server's code and message.
            if (baseRes.result != 0 && baseRes.result != 805)
                return BaseRes.fail("register", baseRes.result, baseRes.errorMsg);
            String loginRes = EOkHttpUtilsV2.getInstance().postJson(urlLogin, 10, headerLogin, example.toString());
            ResLogin login = JSON.parseObject(loginRes, ResLogin.class);
            if (login == null) return BaseRes.fail("login", -1, "Empty or invalid response");
            if (login.result != 0) return BaseRes.fail("login", login.result, login.errorMsg);
            // A result of 0 is not enough: without both user_id and access_token later calls would
            // send null tokens, so this is reported as a login failure with code -1.
            if (login.body == null || TextUtils.isEmpty(login.body.user_id) || TextUtils.isEmpty(login.body.access_token)) return BaseRes.fail("login", -1, "Missing user_id or access_token");
            // The credentials are written only after every check passes, so a failed login keeps
            // whatever values an earlier login stored.
            USERID = login.body.user_id;
            ACCESS_TOKEN = login.body.access_token;
            if (initIpc) {
                // Throwable is caught so errors from the SDK setup, not only exceptions, become an
                // initVideo failure carrying the throwable's class name. The credentials stored
                // above stay in place.
                try {
                    initIpcSdkOnce();
                } catch (Throwable t) {
                    return BaseRes.fail("initVideo", -1, t.getClass().getName());
                }
            }
            return new BaseRes(0);
        } catch (Exception e) {
            e.printStackTrace();
            return BaseRes.fail("regAndLogin", -1, e.getMessage());
        }
    }

    /**
     * Boolean form of regAndLoginDetail, which drops the failure detail.
     */
    public static boolean regAndLogin(boolean initIpc) {
        return BaseRes.isSuccess(regAndLoginDetail(initIpc));
    }

    /**
     * Reply for getconfigstr: configstr and sec_code as returned by the server.
     */
    public static class ResWifiCfg  extends BaseRes {
        public String configstr;
        public String sec_code;

        public ResWifiCfg() {}

        public ResWifiCfg(int code) {
            super(code);
        }

        public ResWifiCfg(int code, String failStep, String errorMsg) {
            super(code, failStep, errorMsg);
        }

        public static ResWifiCfg fail(String failStep, int code, String errorMsg) {
            ResWifiCfg res = new ResWifiCfg(code, failStep, errorMsg);
            return res;
        }
    }

    /**
     * Sends the SSID, the password and the stored token. On a non-zero result the parsed reply is
     * still returned, with failStep set, so the caller sees the server's own code and message.
     */
    public static ResWifiCfg getWifiCfgStr(String ssid, String pwd) {
        String url = getYttnLockUrl("getconfigstr");
        CommonHeader header = new CommonHeader("getconfigstr");
        JSONObject params = new JSONObject();
        params.put("ssid", ssid);
        params.put("passwd", pwd);
        params.put("token", ACCESS_TOKEN);
        try {
            String res = EOkHttpUtilsV2.getInstance().postJson(url, 10, header, params.toString());
            ResWifiCfg wifiCfg = JSON.parseObject(res, ResWifiCfg.class);
            if (wifiCfg == null) return ResWifiCfg.fail("getconfigstr", -1, "Empty or invalid response");
            if (!BaseRes.isSuccess(wifiCfg)) wifiCfg.fillStep("getconfigstr");
            return wifiCfg;
        } catch (Exception e) {
            e.printStackTrace();
            return ResWifiCfg.fail("getconfigstr", -1, e.getMessage());
        }
    }

    /**
     * Returns the device did only when both the outer result and body.code are 0. Every other
     * path, including exceptions, returns null.
     */
    public static String queryWifiCfgSn(String sn) {
        String url = getYttnLockUrl("getconfigstatus");
        CommonHeader header = new CommonHeader("getconfigstatus");
        JSONObject example = new JSONObject();
        example.put("sec_code", sn);
        example.put("token", ACCESS_TOKEN);
        try {
            String res = EOkHttpUtilsV2.getInstance().postJson(url, 10, header, example.toString());
            ResCfgStatus resCfgStatus = JSON.parseObject(res, ResCfgStatus.class);
            if (resCfgStatus == null || resCfgStatus.result != 0) return null;
            if (resCfgStatus.body == null) return null;
            if (resCfgStatus.body.code != 0) return null;
            return resCfgStatus.body.did;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The body carries sec_code, did and token, plus a bindInfo object describing the gateway: its
     * long did, the pid derived from its type, and gatewayid taken from sToBindPad. gatewayid is
     * an empty string when sToBindPad is null.
     */
    public static BaseRes addDev(String sn, String did, DeviceInfo tobindGateway) {
        String url = getYttnLockUrl("adddev");
        CommonHeader header = new CommonHeader("adddev");
        JSONObject example = new JSONObject();
        example.put("sec_code", sn);
        example.put("did", did);
        example.put("token", ACCESS_TOKEN);
        JSONObject dataDevice = new JSONObject();
        dataDevice.put("did", EAppUtils.shortDid2Long(tobindGateway.did));
        dataDevice.put("pid", EAppUtils.type2Pid(tobindGateway.getType()));
        dataDevice.put("gatewayid", sToBindPad == null ? "" : EAppUtils.shortDid2Long(sToBindPad.did));
        JSONObject dataVal = new JSONObject();
        dataVal.put("familyid", StorageHelper.readGatewayDidToken().did);
        // data is stored as a JSON string holding familyid, so it is sent as escaped text inside
        // bindInfo and not as a nested object.
        dataDevice.put("data", dataVal.toString());
        example.put("bindInfo", dataDevice);
        try {
            String res = EOkHttpUtilsV2.getInstance().postJson(url, 10, header, example.toString());
            BaseRes json = JSON.parseObject(res, BaseRes.class);
            if (json == null) return BaseRes.fail("adddev", -1, "Empty or invalid response");
            if (!BaseRes.isSuccess(json)) json.fillStep("adddev");
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            return BaseRes.fail("adddev", -1, e.getMessage());
        }
    }

    /**
     * Uses the devbind URL. thirdId comes from the device's parsed extend info (xiaocao_did), and
     * gatewayid from toIcPad, which is dereferenced and so must not be null. The familyid data is
     * sent as a string, as in addDev.
     */
    public static BaseRes blBindDev(DeviceInfo deviceInfo, DeviceInfo toIcPad) {
        String url = String.format(Locale.ENGLISH, URL_BIND_PREFIX, ServerHelper.getInstance().getCurrent().host);
        CommonHeader header = new CommonHeader("blBindDev");
        JSONObject example = new JSONObject();
        example.put("thirdId", deviceInfo.parseExtendInfo().xiaocao_did);
        example.put("did", EAppUtils.shortDid2Long(deviceInfo.did));
        example.put("pid", EAppUtils.type2Pid(deviceInfo.getType()));
        example.put("gatewayid", EAppUtils.shortDid2Long(toIcPad.did));
        JSONObject data = new JSONObject();
        data.put("familyid", StorageHelper.readGatewayDidToken().did);
        example.put("data", data.toString());
        try {
            String res = EOkHttpUtilsV2.getInstance().postJson(url, 10, header, example.toString());
            BaseRes json = JSON.parseObject(res, BaseRes.class);
            if (json == null) return BaseRes.fail("blBindDev", -1, "Empty or invalid response");
            if (!BaseRes.isSuccess(json)) json.fillStep("blBindDev");
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            return BaseRes.fail("blBindDev", -1, e.getMessage());
        }
    }

    /**
     * Deletes a device by did through the deldev action, using the stored token.
     */
    public static BaseRes devDev(String did) {
        String url = getYttnLockUrl("deldev");
        CommonHeader header = new CommonHeader("deldev");
        JSONObject example = new JSONObject();
        example.put("did", did);
        example.put("token", ACCESS_TOKEN);
        try {
            String res = EOkHttpUtilsV2.getInstance().postJson(url, 10, header, example.toString());
            BaseRes json = JSON.parseObject(res, BaseRes.class);
            if (json == null) return BaseRes.fail("deldev", -1, "Empty or invalid response");
            if (!BaseRes.isSuccess(json)) json.fillStep("deldev");
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            return BaseRes.fail("deldev", -1, e.getMessage());
        }
    }

    /**
     * Sends the slctl action for the given did with the stored token. A non-zero result comes back
     * with failStep "slctl".
     */
    public static BaseRes unlock(String did) {
        String url = getYttnLockUrl("slctl");
        CommonHeader header = new CommonHeader("slctl");
        JSONObject example = new JSONObject();
        example.put("did", did);
        example.put("token", ACCESS_TOKEN);
        try {
            String res = EOkHttpUtilsV2.getInstance().postJson(url, 10, header, example.toString());
            BaseRes json = JSON.parseObject(res, BaseRes.class);
            if (json == null) return BaseRes.fail("slctl", -1, "Empty or invalid response");
            if (!BaseRes.isSuccess(json)) json.fillStep("slctl");
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            return BaseRes.fail("slctl", -1, e.getMessage());
        }
    }

    /**
     * Sends the region, the family space did and the stored user id. A non-zero result returns the
     * reply itself with its step filled. A result of 0 without a session_id is turned into a -1
     * failure, and SESSION_ID is set only on full success.
     */
    public static BaseRes createSession() {
        String url = getYttnLockUrl("createsession");
        CommonHeader header = new CommonHeader("createsession");
        JSONObject example = new JSONObject();
        example.put("country_code", getYttnCountryCode());
        example.put("spaceid", StorageHelper.readGatewayDidToken().did);
        example.put("user", USERID);
        try {
            String res = EOkHttpUtilsV2.getInstance().postJson(url, 10, header, example.toString());
            ResCreateSession resCreateSession = JSON.parseObject(res, ResCreateSession.class);
            if (resCreateSession == null) return BaseRes.fail("createsession", -1, "Empty or invalid response");
            if (!BaseRes.isSuccess(resCreateSession)) {
                resCreateSession.fillStep("createsession");
                return resCreateSession;
            }
            if (resCreateSession.body == null || TextUtils.isEmpty(resCreateSession.body.session_id)) return BaseRes.fail("createsession", -1, "Missing session_id");
            SESSION_ID = resCreateSession.body.session_id;
            return resCreateSession;
        } catch (Exception e) {
            e.printStackTrace();
            return BaseRes.fail("createsession", -1, e.getMessage());
        }
    }

    /**
     * Sends the session id and the Wi-Fi credentials. body.ble_data in the reply holds the list of
     * strings returned by the server.
     */
    public static ResConnBleWifiGet connblewifiget(String ssid, String pwd) {
        String url = getYttnLockUrl("connblewifiget");
        CommonHeader header = new CommonHeader("connblewifiget");
        JSONObject example = new JSONObject();
        example.put("session_id", SESSION_ID);
        example.put("ssid", ssid);
        example.put("ssid_pwd", pwd);
        try {
            String res = EOkHttpUtilsV2.getInstance().postJson(url, 10, header, example.toString());
            ResConnBleWifiGet resConnBleWifiGet = JSON.parseObject(res, ResConnBleWifiGet.class);
            if (resConnBleWifiGet == null) return ResConnBleWifiGet.fail("connblewifiget", -1, "Empty or invalid response");
            if (!BaseRes.isSuccess(resConnBleWifiGet)) resConnBleWifiGet.fillStep("connblewifiget");
            return resConnBleWifiGet;
        } catch (Exception e) {
            e.printStackTrace();
            return ResConnBleWifiGet.fail("connblewifiget", -1, e.getMessage());
        }
    }

    /**
     * Forwards one data string under the current session. The reply body carries lsign and did.
     */
    public static ResConnBleWifiPut connblewifiput(String data) {
        String url = getYttnLockUrl("connblewifiput");
        CommonHeader header = new CommonHeader("connblewifiput");
        JSONObject example = new JSONObject();
        example.put("session_id", SESSION_ID);
        example.put("ble_data", data);
        try {
            String res = EOkHttpUtilsV2.getInstance().postJson(url, 10, header, example.toString());
            ResConnBleWifiPut resConnBleWifiPut = JSON.parseObject(res, ResConnBleWifiPut.class);
            if (resConnBleWifiPut == null) return ResConnBleWifiPut.fail("connblewifiput", -1, "Empty or invalid response");
            if (!BaseRes.isSuccess(resConnBleWifiPut)) resConnBleWifiPut.fillStep("connblewifiput");
            return resConnBleWifiPut;
        } catch (Exception e) {
            e.printStackTrace();
            return ResConnBleWifiPut.fail("connblewifiput", -1, e.getMessage());
        }
    }

    /**
     * Reply of queryMsTempPwd: either pwd, or a non-zero status in result.
     */
    public static class ResQueryTempPwd extends BaseRes {
        public String pwd;

        public ResQueryTempPwd() {}

        public ResQueryTempPwd(int status) {
            super(status);
        }

        /**
         * result keeps its default of 0 here, so BaseRes.isSuccess is true for a reply that holds
         * a password.
         */
        public ResQueryTempPwd(String pwd) {
            this.pwd = pwd;
        }
    }

    /**
     * Builds a control directive for the SetRandomPassword call. It has a header, an endpoint with
     * a cookie and paired-device info, and a payload holding pwd. The request is authorized with
     * the current family did and token. The reply is checked for a status and then searched for
     * the doorlock_tmppwd value.
     */
    public static ResQueryTempPwd queryMsTempPwd(DeviceInfo deviceInfo,String pwd) {
        String url = String.format("https://app-service-%s/device/control/opencontrol/v2/control?license=%s", ServerHelper.getInstance().getCurrent().host, ServerHelper.getInstance().getCurrent().license);
        // The license id joined to the current time in whole seconds; licenseId "L" at 5000 ms
        // gives "L-5".
        String messageId = ServerHelper.getInstance().getCurrent().licenseId + "-" + System.currentTimeMillis() / 1000;
        JSONObject header = new JSONObject();
        header.put("namespace", "DNA.DoorLockControl");
        header.put("name", "SetRandomPassword");
        header.put("interfaceVersion", "2");
        header.put("messageId", messageId);
        header.put("language", StorageHelper.readLang());
        JSONObject endpoint = new JSONObject();
        endpoint.put("endpointId", EAppUtils.shortDid2Long(deviceInfo.did));
        JSONObject cookie = new JSONObject();
        // The cookie object is filled after it is attached; it is only serialized when
        // example.toString() runs.
        endpoint.put("cookie", cookie);
        cookie.put("devicetypeflag", 4);
        cookie.put("did", EAppUtils.shortDid2Long(deviceInfo.did));
        cookie.put("pid", EAppUtils.type2Pid(deviceInfo.getType()));
        JSONObject devicePairedInfo = new JSONObject();
        endpoint.put("devicePairedInfo", devicePairedInfo);
        JSONObject pairedCookie = new JSONObject();
        JSONObject device = new JSONObject();
        pairedCookie.put("device", device);
        device.put("id", 1);
        device.put("aeskey", deviceInfo.key);
        device.put("did", EAppUtils.shortDid2Long(deviceInfo.did));
        device.put("pid", EAppUtils.type2Pid(deviceInfo.getType()));
        // Serialized and base64-encoded right here, so device must be complete before this line.
        // It carries the device's aeskey along with its did and pid.
        devicePairedInfo.put("cookie", EEncryptUtils.base64Encode(pairedCookie.toString()));
        devicePairedInfo.put("did", EAppUtils.shortDid2Long(deviceInfo.did));
        devicePairedInfo.put("pid", EAppUtils.type2Pid(deviceInfo.getType()));
        JSONObject payload = new JSONObject();
        payload.put("pwd", pwd);
        JSONObject example = new JSONObject();
        JSONObject directive = new JSONObject();
        example.put("directive", directive);
        directive.put("header", header);
        directive.put("endpoint", endpoint);
        directive.put("payload", payload);
        JSONObject headerAuth = new JSONObject();
        headerAuth.put("did", StorageHelper.readCurrentFamilyGlobal().did);
        headerAuth.put("token", StorageHelper.readCurrentFamilyGlobal().token);
        headerAuth.put("language", StorageHelper.readLang());
        try {
            String jsonStr = EOkHttpUtilsV2.getInstance().postJson(url, 10, headerAuth, example.toString());
            JSONObject jsonObject = JSON.parseObject(jsonStr);
            // A top-level non-zero status ends the call with that status. If the key is absent,
            // parsing goes on to the event payload.
            if (jsonObject.containsKey("status")) {
                Integer status = jsonObject.getInteger("status");
                if (status != 0) return new ResQueryTempPwd(status);
            }
            JSONObject eventJson = jsonObject.getJSONObject("event");
            if (eventJson != null) {
                JSONObject payloadJson = eventJson.getJSONObject("payload");
                if (payloadJson != null) {
                    Integer status = payloadJson.getInteger("status");
                    if (status != null && status != 0) return new ResQueryTempPwd(status);
                    // data is a JSON string holding two parallel arrays. With params
                    // ["a","doorlock_tmppwd"] and vals [[...],[{"val":"123456"}]], index 1 matches
                    // and "123456" is returned.
                    if (payloadJson.containsKey("data")) {
                        JSONObject dataJson = JSON.parseObject(payloadJson.getString("data"));
                        JSONArray params = dataJson.getJSONArray("params");
                        JSONArray vals = dataJson.getJSONArray("vals");
                        for (int i = 0; i < params.size(); i++) {
                            if ("doorlock_tmppwd".equals((String) params.get(i))) {
                                JSONArray valsJSONArray = (JSONArray) vals.get(i);
                                JSONObject valsJSONObject = (JSONObject) valsJSONArray.get(0);
                                if (valsJSONObject.containsKey("val")) {
                                    String getVals = valsJSONObject.getString("val");
                                    return new ResQueryTempPwd(getVals);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while posting or walking the reply shape, including a reply that
            // parses to null, ends at the -1 result below.
            e.printStackTrace();
        }
        // Reached when no password value was found or an exception occurred.
        return new ResQueryTempPwd(-1);
    }

    /**
     * Binds each stored device of the two listed type codes to the given pad, one blBindDev
     * request after another. This runs inside the cancelable task that BLEHeartBeatTaskHelper
     * drives with the progress dialog.
     */
    public static void bindAllYttn2ToIcPad(BLProgressDialog progressDialog, DeviceInfo toBindIcPad, SimpleCallback<Boolean> callback) {
        BLEHeartBeatTaskHelper.sendCancelAble(progressDialog, new BLEHeartBeatTaskHelper.CancelableCallback() {
            @Override
            public boolean onExe() {
                List<DeviceInfo> yttnList = StorageHelper.devQueryByType(new int[]{70731, 70759});
                if (yttnList != null) {
                    for (DeviceInfo deviceInfo : yttnList) {
                        YttnLockHelper.blBindDev(deviceInfo, toBindIcPad);
                    }
                }
                return true;
            }

            @Override
            public void onResult(boolean isTimeout) {
                if (callback != null) callback.onCallback(false);
            }
        });
    }

    /**
     * Single-device form of bindAllYttn2ToIcPad: one blBindDev request inside the same cancelable
     * task.
     */
    public static void bindYttn2ToIcPad(BLProgressDialog progressDialog, DeviceInfo bindDevice, DeviceInfo toBindIcPad, SimpleCallback<Boolean> callback) {
        BLEHeartBeatTaskHelper.sendCancelAble(progressDialog, new BLEHeartBeatTaskHelper.CancelableCallback() {
            @Override
            public boolean onExe() {
                YttnLockHelper.blBindDev(bindDevice, toBindIcPad);
                return true;
            }

            @Override
            public void onResult(boolean isTimeout) {
                if (callback != null) callback.onCallback(false);
            }
        });
    }

    /**
     * Nulling the field after finish makes a repeated call do nothing.
     */
    public static void closeWebsocket() {
        if (mWebSocketClient != null) {
            mWebSocketClient.finish();
            mWebSocketClient = null;
        }
    }

    /**
     * Passed as the header argument of postJson for every request except the devbind and
     * temporary-password calls. messageId is generated from "yttnlock_" plus the action key, so
     * "login" gives the input "yttnlock_login". authorizationCode is generated anew for each
     * request.
     */
    private static class CommonHeader {
        public String messageId;
        public String authorizationCode;

        public CommonHeader(String key) {
            messageId = BLEControlHelper.genHeaderMsgId("yttnlock" + "_" + key);
            authorizationCode = VoiceSkillHelper.genCode();
        }
    }

    /**
     * Reply for connblewifiget; fail() builds a local failure carrying a step.
     */
    public static class ResConnBleWifiGet extends BaseRes {
        public BodyBean body;

        public ResConnBleWifiGet() {}

        public ResConnBleWifiGet(int code) {
            super(code);
        }

        public ResConnBleWifiGet(int code, String failStep, String errorMsg) {
            super(code, failStep, errorMsg);
        }

        public static ResConnBleWifiGet fail(String failStep, int code, String errorMsg) {
            ResConnBleWifiGet res = new ResConnBleWifiGet(code, failStep, errorMsg);
            return res;
        }

        public static class BodyBean {
            /**
             * Starts as an empty list, so a body without ble_data gives an empty list and not
             * null.
             */
            public ArrayList<String> ble_data = new ArrayList<>();
        }
    }

    /**
     * Reply for connblewifiput, whose body carries lsign and did.
     */
    public static class ResConnBleWifiPut extends BaseRes {
        public BodyBean body;

        public ResConnBleWifiPut() {}

        public ResConnBleWifiPut(int code, String failStep, String errorMsg) {
            super(code, failStep, errorMsg);
        }

        public static ResConnBleWifiPut fail(String failStep, int code, String errorMsg) {
            ResConnBleWifiPut res = new ResConnBleWifiPut(code, failStep, errorMsg);
            return res;
        }

        public static class BodyBean {
            public String lsign;
            public String did;
        }
    }

    /**
     * Login reply. This class only reads body.user_id and body.access_token.
     */
    private static class ResLogin  extends BaseRes {
        public BodyBean body;

        public ResLogin() {}

        public static class BodyBean {
            public String       user_id;
            public String       access_token;
            public String       refresh_token;
            public int          expires_in;
            public ProfileBean  profile;

            public static class ProfileBean {
                public String country_code;
                public int    has_password;
                public int    int_uid;
                public String mobile;
                public int    push;
                public int    role;
                public String user_id;
            }
        }
    }

    /**
     * Reply for getconfigstatus. body.did is used only when body.code is 0.
     */
    private static class ResCfgStatus  extends BaseRes {
        public BodyBean body;

        public ResCfgStatus() {}

        public static class BodyBean {
            public int code;
            public String uid;
            public String account;
            public String did;
        }
    }

    /**
     * Reply for createsession. body.session_id becomes SESSION_ID.
     */
    private static class ResCreateSession  extends BaseRes {
        public String   websocketurl;
        public BodyBean body;

        public ResCreateSession() {}

        public static class BodyBean {
            public String session_id;
            public int    expired_time;
            public int    code;
        }
    }


    /**
     * volatile so isIpcSdkInited sees the latest value without locking. It is written only inside
     * the synchronized initIpcSdkOnce.
     */
    private static volatile boolean sIpcSdkInited = false;

    public static boolean isIpcSdkInited() {
        return sIpcSdkInited;
    }

    /**
     * Returns false when no user id is stored yet or when setup throws. Otherwise it reports the
     * flag after trying setup.
     */
    public static boolean ensureIpcSdkInited() {
        if (TextUtils.isEmpty(USERID)) return false;
        try {
            initIpcSdkOnce();
            return sIpcSdkInited;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * synchronized so concurrent callers cannot both run setup; the flag is set to true only at
     * the end, after the SDK init call returns. A throw leaves the flag false, so a later call
     * tries again. Constants.init gets the region before the Constants values are passed to the
     * SDK.
     */
    private static synchronized void initIpcSdkOnce() {
        if (sIpcSdkInited) return;
        Constants.init(getYttnCountryCode());
        // Takes bytes 8 to 15 of the MD5 of the gateway did plus a fixed suffix and turns those 8
        // bytes into 16 hex characters. Its md5Hex is what the SDK receives, so the value depends
        // only on the family space did.
        String psd = EConvertUtils.bytes2HexStr(Arrays.copyOfRange(EEncryptUtils.md5(StorageHelper.readGatewayDidToken().did + "124sd"), 8, 16));
        // The SDK cache directory under ESettings.BASE_PATH is created if it does not exist yet.
        File appFileDir = new File(ESettings.BASE_PATH + File.separator + "bllock_cache");
        if (!appFileDir.exists()) appFileDir.mkdirs();
        IpcConfigHelper.Companion.getINSTANCE().init(
                Constants.CLIENT_ID,
                Constants.CLIENT_SECKEY,
                USERID,
                EEncryptUtils.md5Hex(psd),
                Constants.glbsGwAddrs,
                Constants.iotgw,
                appFileDir.getAbsolutePath(),
                false,
                false
        );
        // iotgw 是否要动态获取

        sIpcSdkInited = true;
    }

}
