/*
 * Receives native IoT results through onReceived and routes each message type to its handler. A
 * successful login sets the shared isConnected flag and resubscribes every stored device id on a
 * new thread. Subscribe results become a uuid-to-status map for the status listener. Positive
 * responses go to dealCallback, and connection-stage messages become device log events on the main
 * thread. Format and upgrade requests first store a callback in a static map keyed by the
 * formatted serial, then send a settings request. dealCallback later matches responses to those
 * maps by sid and uuid, and push actions reach the SDK callback through mHandler.
 */
package com.fenrofen.sdk;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenrofen.sdk.bean.MeaiIotCustomerNotify;
import com.fenrofen.sdk.callback.IDeviceUpgradeAllPercentCallback;
import com.fenrofen.sdk.callback.IDeviceUpgradePercentCallback;
import com.fenrofen.sdk.callback.ISDCardFormatPercentCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkCacheUtil;
import com.fenrofen.sdk.utils.SdkUtils;
import com.dormelin.listener.FenrofenIotListener;
import com.dormelin.ppsplayer.FenrofenIotDeviceStatusListener;
import com.dormelin.ppsplayer.FenrofenIotLoginStatusListener;
import com.dormelin.ppsplayer.fenrofenIot;
import com.dormelin.utils.FenrofenExecutors;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;

/**
 * Singleton that receives every IoT callback from the native fenrofenIot layer and routes it to SDK
 * listeners, per-device callbacks and the push handler.
 */
public class FenrofenIotController implements FenrofenIotListener {

    /**
     * Values returned by parseStatus; 0 stands for any status string it does not recognise,
     * including null.
     */
    public static final int DEVICE_STATUS_UNKNOWN = 0;
    public static final int DEVICE_ONLINE = 1;
    public static final int DEVICE_OFFLINE = 2;
    public static final int DEVICE_DORMANCY = 3;

    /**
     * Operation codes passed to callbackDeviceLog and turned into log labels by
     * deviceOperationToString.
     */
    public static final int DEVICE_OPERATION_AWAKE = 0;         // 远程唤醒
    public static final int DEVICE_OPERATION_CONNECT = 1;       // 建立通道
    public static final int DEVICE_OPERATION_PREVIEW = 2;       // 开始预览

    /**
     * The what-code of push messages posted to mHandler; the handler ignores any other code.
     */
    private static final int MSG_PUSH = 1000;

    /**
     * Static and shared. onReceived sets it on a positive login result and clears it on logout,
     * and both logout methods also clear it. subscribeDevice and queryDeviceStatus read it to
     * decide whether to call the native layer.
     */
    public static boolean isConnected = false;

    private final String TAG = getClass().getSimpleName();

    /**
     * Guards deviceStatusListener between its setter and the subscribe branch of onReceived.
     */
    private final Object lock = new Object();

    /**
     * Raw device ids as given by callers. They are resubscribed in full after every successful
     * login and cleared only by logoutFenrofenIot.
     */
    private Set<String> subscribeDeviceList = new HashSet<>();
    /**
     * Markers are added and removed through add/removeCustomerMsgListener; dealCallback reads this
     * list after decoding a notify message.
     */
    private List<DeviceEventMarker> listeners = new ArrayList<>();
    private FenrofenIotDeviceStatusListener deviceStatusListener;
    FenrofenIotLoginStatusListener loginStatusListener;
    private SubscribeCallback subscribeCallback;

    /**
     * dealCallback matches response sids with contains, so any sid that includes one of these
     * strings takes that branch. setDeviceParams compares with equals.
     */
    private final static String FORMAT_SDCARD_SID = "format-806";
    private final static String UPGRADE_FIRMWARE_SID = "upgrade-803";

    /**
     * Keyed by SdkUtils.formatSn(deviceId), with one callback per device, so a second registration
     * for the same device replaces the first. Result callbacks are removed after their first
     * matching response; percent callbacks stay until they are replaced.
     */
    private static Map<String, IStringResultCallback> formatSdcardCallback = new HashMap<>();
    private static Map<String, ISDCardFormatPercentCallback> formatSdcardPercentCallback = new HashMap<>();
    private static Map<String, IStringResultCallback> upgradeFirmwareCallback = new HashMap<>();
    private static Map<String, IDeviceUpgradePercentCallback> upgradeFirmwarePercentCallback = new HashMap<>();
    private static Map<String, IDeviceUpgradeAllPercentCallback> upgradeFirmwareAllPercentCallback = new HashMap<>();


    private static final boolean USE_NEW_IOT_RECONNECT = true;

    /**
     * Double-checked lock. The instance registers itself with fenrofenIot inside the lock, so the
     * native layer gets exactly one listener even if several threads race here.
     */
    public static FenrofenIotController getInstance() {
        if (instance == null) {
            synchronized (FenrofenIotController.class) {
                if (instance == null) {
                    instance = new FenrofenIotController();
                    fenrofenIot.getInstance().setFenrofenIotListener(instance);
                }
            }
        }
        return instance;
    }

    /**
     * Builds a log label. The three known codes give padded words, and any other value gives its
     * decimal text, e.g. 7 gives "7".
     */
    public static String deviceOperationToString(int operation) {
        if (operation == DEVICE_OPERATION_AWAKE) {
            return "awake            ";
        }
        if (operation == DEVICE_OPERATION_CONNECT) {
            return "connect         ";
        }
        if (operation == DEVICE_OPERATION_PREVIEW) {
            return "preview          ";
        }
        return "" + operation;
    }

    /**
     * TextUtils.equals accepts null, so a null status gives DEVICE_STATUS_UNKNOWN. Matching is
     * exact and case-sensitive, so "Online" also gives 0.
     */
    public static int parseStatus(String status) {
        if (TextUtils.equals(status, "online")) {
            return DEVICE_ONLINE;
        }
        if (TextUtils.equals(status, "dormancy")) {
            return DEVICE_DORMANCY;
        }
        if (TextUtils.equals(status, "offline")) {
            return DEVICE_OFFLINE;
        }
        return DEVICE_STATUS_UNKNOWN;
    }

    static FenrofenIotController instance;

    /**
     * Private, so getInstance is the only way to create the controller and register it with the
     * native layer.
     */
    private FenrofenIotController() {
    }

    public void addCustomerMsgListener(DeviceEventMarker marker) {
        listeners.add(marker);
    }

    /**
     * Reads "uuid" and "t" from the message. If parsing fails, uuid stays null and the message is
     * dropped after a warning. A missing "t" leaves the timestamp at 0. The event is posted to the
     * main thread with the serial, operation, timestamp and raw json.
     */
    private void callbackDeviceLog(int operation, String json) {
        long time = 0;
        String uuid = null;
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            uuid = jsonObject.getString("uuid");
            time = jsonObject.getLongValue("t");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.w(TAG, "callbackDeviceLog err..." + json);
        }
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        final String sn = uuid;
        final long timestamp = time;
        FenrofenExecutors.runOnMainThread(new SubscribeLogRunnable(this, sn, operation, timestamp, json));
    }

    /**
     * Message types that the native layer passes to onReceived. Values 11 to 13 have no case
     * there, so such messages are ignored.
     */
    public final int RES_IOT_LOGIN = 1;
    public final int RES_IOT_LOGOUT = 2;
    public final int RES_DEVICE_SUBSCRIBE = 3;
    public final int RES_DATA_RECV = 4;
    public final int RES_ERROR_RECV = 5;
    public final int RES_NOTIFY_RECV = 6;
    public final int RES_DEVICE_P2P_CONNECT = 7;
    public final int RES_DEVICE_P2P_CLOSE = 8;
    public final int RES_REQUEST_RECV = 9;
    public final int RES_RESPONSE_RECV = 10;

    public final int DEVICE_P2P_START_AWAKE = 14;
    public final int DEVICE_P2P_START_CONNECT = 15;
    public final int DEVICE_P2P_START_PREVIEW = 16;

    /**
     * The outer message must contain "result", whose value is itself JSON text and is parsed
     * again. The inner object is first routed by sid to the format or upgrade callbacks, then by
     * action to push or notify handling. A single message can go through both steps.
     */
    private void dealCallback(String json) {
        try {
            BaseJSONObject jsonObject = new BaseJSONObject(json);
            if(!jsonObject.has("result")){
                return;
            }
            String resultStr = jsonObject.optString("result");
            BaseJSONObject baseJSONObject = new BaseJSONObject(resultStr);

            if (baseJSONObject.has("sid")) {
                String sid = baseJSONObject.optString("sid");
                // Format progress is read from params.iot."1004". The result callback gets the
                // whole outer json once and is removed; the percent callback gets the percent on
                // every matching response.
                if (sid.contains(FORMAT_SDCARD_SID)) {
                    String uuid = baseJSONObject.optString("uuid");
                    int percent = baseJSONObject.optBaseJSONObject("params").optBaseJSONObject("iot").optInt("1004");
                    Logger.i(TAG, "fenrofenIot--formatSdcardPercent1: " + percent);
                    if (formatSdcardCallback.containsKey(uuid) && formatSdcardCallback.get(uuid) != null) {
                        Logger.i(TAG, "fenrofenIot--formatSdcardPercent2: " + percent);
                        Objects.requireNonNull(formatSdcardCallback.get(uuid)).onSuccess(json);
                        formatSdcardCallback.remove(uuid);
                    }
                    if (formatSdcardPercentCallback.containsKey(uuid) && formatSdcardPercentCallback.get(uuid) != null) {
                        Logger.i(TAG, "fenrofenIot--formatSdcardPercent3: " + percent);
                        Objects.requireNonNull(formatSdcardPercentCallback.get(uuid)).onSuccess(percent);
                    }
                }

                // Field "128" is the upgrade status. A value above 2 calls onFailed with that
                // value and stops, e.g. 3 gives onFailed(3, ""). Values 0 and 2 stop without any
                // callback. Only 1, or a missing field, goes on to report progress.
                if (sid.contains(UPGRADE_FIRMWARE_SID)) {
                    String uuid = baseJSONObject.optString("uuid");
                    if (baseJSONObject.optBaseJSONObject("params").optBaseJSONObject("iot").has("128")) {
                        int OTAUpgradeStatus = baseJSONObject.optBaseJSONObject("params").optBaseJSONObject("iot").optInt("128");
                        Logger.i(TAG, "fenrofenIot--upgradeFirmwarePercent--OTAUpgradeStatus: " + OTAUpgradeStatus);
                        if (OTAUpgradeStatus > 2) {
                            IDeviceUpgradeAllPercentCallback failedCallback = upgradeFirmwareAllPercentCallback.get(uuid);
                            if (failedCallback != null) {
                                failedCallback.onFailed(OTAUpgradeStatus, "");
                            }
                            return;
                        } else if (OTAUpgradeStatus != 1) {
                            return;
                        }
                    }
                    // Progress fields are 1001 (task type), 1002 (total count) and 1003
                    // (percentage).
                    int taskType = baseJSONObject.optBaseJSONObject("params").optBaseJSONObject("iot").optInt("1001");
                    int totalNum = baseJSONObject.optBaseJSONObject("params").optBaseJSONObject("iot").optInt("1002");
                    int percentageProgress = baseJSONObject.optBaseJSONObject("params").optBaseJSONObject("iot").optInt("1003");
                    percentageProgress = baseJSONObject.optBaseJSONObject("params").optBaseJSONObject("iot").optInt("1003");
                    // The result callback fires once and is removed, while both percent callbacks
                    // stay registered and can each fire for the same response.
                    if (upgradeFirmwareCallback.containsKey(uuid) && upgradeFirmwareCallback.get(uuid) != null) {
                        Logger.i(TAG, "fenrofenIot--upgradeFirmwarePercent--remove: " + percentageProgress);
                        Objects.requireNonNull(upgradeFirmwareCallback.get(uuid)).onSuccess(json);
                        upgradeFirmwareCallback.remove(uuid);
                    }
                    if (upgradeFirmwarePercentCallback.containsKey(uuid) && upgradeFirmwarePercentCallback.get(uuid) != null) {
                        Logger.i(TAG, "fenrofenIot--upgradeFirmwarePercent--1: " + percentageProgress);
                        Objects.requireNonNull(upgradeFirmwarePercentCallback.get(uuid)).onSuccess(percentageProgress);
                    }
                    if (upgradeFirmwareAllPercentCallback.containsKey(uuid) && upgradeFirmwareAllPercentCallback.get(uuid) != null) {
                        Logger.i(TAG, "fenrofenIot--upgradeFirmwarePercent--2: " + taskType + ";" + totalNum + ";" + percentageProgress);
                        Objects.requireNonNull(upgradeFirmwareAllPercentCallback.get(uuid)).onSuccess(percentageProgress, taskType, totalNum);
                    }
                }
            }

            // Messages without an action end here, after any sid handling above.
            if (!baseJSONObject.has("action")) {
                return;
            }

            String action = baseJSONObject.optString("action");
            // A push needs params.iot. The deviceName in iot.data is decoded with
            // BaseUtils.getDecodeString and written back, then the serialized iot object is posted
            // to mHandler.
            if ("push".equals(action)) {
                if (!baseJSONObject.has("params")) {
                    return;
                }
                BaseJSONObject params = baseJSONObject.optBaseJSONObject("params");
                Logger.i(TAG, "fenrofenIot--push--message: " + params.toString());
                if (!params.has("iot")) {
                    return;
                }
                BaseJSONObject iotObject = params.optBaseJSONObject("iot");
                BaseJSONObject dataObject = iotObject.optBaseJSONObject("data");
                String deviceName = dataObject.optString("deviceName");
                deviceName = BaseUtils.getDecodeString(deviceName);
                dataObject.put("deviceName", deviceName);
                iotObject.putOpt("data", dataObject);
                // Message.obtain takes a message from the system pool instead of allocating a new
                // one.
                Message msg = Message.obtain();
                msg.what = MSG_PUSH;
                msg.obj = iotObject.toString();
                mHandler.sendMessage(msg);
                return;
            }
            // Actions other than push and notify are ignored.
            if (!action.equals("notify")) {
                return;
            }

            // For a notify, the message is mapped with Gson, and each inner param's content is
            // decoded from base form into UTF-8 text. A null or empty content stops the loop, so
            // later entries keep their raw text. A decode result that is null or empty leaves the
            // content unchanged.
            MeaiIotCustomerNotify customerNotify = GsonUtil.fromJson(baseJSONObject.toString(), MeaiIotCustomerNotify.class);
            List<MeaiIotCustomerNotify.Param.InnerParam> paramsList = customerNotify.params.params;
            for (MeaiIotCustomerNotify.Param.InnerParam p : paramsList) {
                String content = p.content;
                if (content == null || content.isEmpty()) {
                    break;
                }
                byte[] decode = BaseUtils.decode(p.content);
                if (decode != null && decode.length > 0) {
                    p.content = new String(decode, Charset.forName("UTF-8"));
                }
            }

            if (listeners.size() <= 0) {
                return;
            }

            NullCheckUtil.assertNull(listeners.get(0));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        throw null;
    }

    /**
     * Most branches only log, and act only when resultCode is positive. The subscribe branch
     * passes statuses to the listener whatever the resultCode.
     */
    @Override
    public void onReceived(int msgType, String message, int resultCode) {
        switch (msgType) {
            case RES_IOT_LOGIN:
                Log.i(TAG, "fenrofenIot--------------------Login:");
                if (resultCode > 0) {
                    LogUtils.logConcat("fenrofenIot--onReceived--Login: ", message, TAG);
                    isConnected = true;
                    // The stored ids are copied before the thread starts, so a later
                    // subscribeDevice or logout does not change the set being resubscribed.
                    Set<String> set = new HashSet<>(subscribeDeviceList);
                    new Thread(new SubscribeDeviceRunnable(this, new HashSet<>(set))).start();
                }
                break;
            case RES_IOT_LOGOUT:
                Log.i(TAG, "fenrofenIot--------------------Logout:");
                if (resultCode > 0) {
                    LogUtils.logConcat("fenrofenIot--onReceived--Logout: ", message, TAG);
                    isConnected = false;
                    break;
                }
                break;
            case RES_DEVICE_SUBSCRIBE:
                Log.i(TAG, "fenrofenIot--------------------Subscribe:");
                if (resultCode > 0) {
                    LogUtils.logConcat("fenrofenIot--------------------Subscribe:", message, TAG);
                }
                // Uses the same lock as setFenrofenIotDeviceStatusListener, so the listener cannot be
                // swapped between the null check and the call.
                synchronized (lock) {
                    // The message's "result" field is JSON text holding an array of {uuid,
                    // status}. For example
                    // [{"uuid":"A","status":"online"},{"uuid":"B","status":"sleep"}] gives {A=1,
                    // B=0}. A repeated uuid keeps its last status, and a parse error drops the
                    // whole notification silently.
                    if (deviceStatusListener != null) {
                        try {
                            HashMap<String, Integer> map = new HashMap<>();
                            BaseJSONObject jsonManager = new BaseJSONObject(message);
                            String status = jsonManager.optString("result");
                            BaseJSONArray statusArray = new BaseJSONArray(status);
                            for (int i = 0; i < statusArray.length(); i++) {
                                BaseJSONObject statusObject = statusArray.getJSONObject(i);
                                String uuid = statusObject.optString("uuid");
                                int statusResult = parseStatus(statusObject.optString("status"));
                                map.put(uuid, statusResult);
                            }
                            Logger.i(TAG, "fenrofenIot--onReceived--deviceStatusListener: " + map.toString());
                            // Called while holding lock, so another thread calling
                            // setFenrofenIotDeviceStatusListener waits until this call returns.
                            deviceStatusListener.onFenrofenIotDeviceStatusListener(map);
                        } catch (JSONException jsonException) {
                        }
                    }
                }
                if (resultCode > 0) {
                    LogUtils.logConcat("fenrofenIot--onReceived--Subscribe: ", message, TAG);
                    break;
                }
                break;
            case RES_DATA_RECV:
                Log.i(TAG, "fenrofenIot---------------------Data:");
                if (resultCode > 0) {
                    LogUtils.logConcat("fenrofenIot--onReceived--Data: ", message, TAG);
                    break;
                }
                break;
            case RES_ERROR_RECV:
                Log.i(TAG, "fenrofenIot---------------------Error:");
                if (resultCode > 0) {
                    LogUtils.logConcat("fenrofenIot--onReceived--Error: ", message, TAG);
                    break;
                }
                break;
            case RES_NOTIFY_RECV:
                Log.i(TAG, "fenrofenIot---------------------Notify:");
                if (resultCode > 0) {
                    LogUtils.logConcat("fenrofenIot--onReceived--Notify: ", message, TAG);
                    break;
                }
                break;
            case RES_DEVICE_P2P_CONNECT:
                Log.i(TAG, "fenrofenIot---------------------Device_P2P_Connect:");
                if (resultCode > 0) {
                    LogUtils.logConcat("fenrofenIot--onReceivedt--Device_P2P_Connect: ", message, TAG);
                    break;
                }
                break;
            case RES_DEVICE_P2P_CLOSE:
                Log.i(TAG, "fenrofenIot---------------------Device_P2P_Close:");
                if (resultCode > 0) {
                    LogUtils.logConcat("fenrofenIot--onReceived--Device_P2P_Close: ", message, TAG);
                    break;
                }
                break;
            case RES_REQUEST_RECV:
                Log.i(TAG, "fenrofenIot---------------------Request:");
                if (resultCode > 0) {
                    LogUtils.logConcat("fenrofenIot--onReceived--Request: ", message, TAG);
                    break;
                }
                break;
            case RES_RESPONSE_RECV:
                Log.i(TAG, "fenrofenIot---------------------Response:");
                if (resultCode > 0) {
                    LogUtils.logConcat("fenrofenIot--onReceived--Response: ", message, TAG);
                    // Only responses with a positive resultCode reach dealCallback.
                    dealCallback(message);
                    break;
                }
                break;
            // Connection stages 14, 15 and 16 map to operation codes 0, 1 and 2 for
            // callbackDeviceLog.
            case DEVICE_P2P_START_AWAKE:
                Log.i(TAG, "fenrofenIot---------------------connect-log:");
                // START_AWAKE(14)
                if (resultCode > 0) {
                    LogUtils.logConcat("fenrofenIot--onReceived--START_AWAKE: ", message, TAG);
                    callbackDeviceLog(DEVICE_OPERATION_AWAKE, message);
                }
                break;
            case DEVICE_P2P_START_CONNECT:
                Log.i(TAG, "fenrofenIot---------------------connect-log:");
                // START_CONNECT(15)
                if (resultCode > 0) {
                    LogUtils.logConcat("fenrofenIot--onReceived--START_CONNECT: ", message, TAG);
                    callbackDeviceLog(DEVICE_OPERATION_CONNECT, message);
                }
                break;
            case DEVICE_P2P_START_PREVIEW:
                Log.i(TAG, "fenrofenIot---------------------connect-log:");
                // START_PREVIEW(16)
                if (resultCode > 0) {
                    LogUtils.logConcat("fenrofenIot--onReceived--START_PREVIEW: ", message, TAG);
                    callbackDeviceLog(DEVICE_OPERATION_PREVIEW, message);
                }
                break;
        }
    }

    public void formatSdcard(String deviceId, IStringResultCallback iStringResultCallback) {
        // seq_no 0 means setDeviceParams sends no "seq" field.
        formatSdcard(deviceId, iStringResultCallback, 0);
    }

    public void formatSdcard(String deviceId, IStringResultCallback iStringResultCallback, int seq_no) {
        // The callback is stored before the request is sent, so a quick response can already find
        // it. dealCallback looks it up by the uuid in the response, which therefore has to equal
        // the formatted serial. The request asks for key "806" with a "get" action.
        formatSdcardCallback.put(SdkUtils.formatSn(deviceId), iStringResultCallback);
        BaseJSONArray array = new BaseJSONArray();
        array.put("806");
        setDeviceParams(FORMAT_SDCARD_SID, SdkUtils.formatSn(deviceId), array, seq_no, 0);
    }

    public void getFormatSdcardPercent(String deviceId, ISDCardFormatPercentCallback iSDCardFormatPercentCallback) {
        // Only registers the callback. Percent values arrive later in format responses handled by
        // dealCallback.
        formatSdcardPercentCallback.put(SdkUtils.formatSn(deviceId), iSDCardFormatPercentCallback);
    }

    /**
     * The two overloads fill separate maps, so both callbacks can be set for one device and both
     * fire on each progress response.
     */
    public void getUpgradeFirmwarePercent(String deviceId, IDeviceUpgradePercentCallback iDeviceUpgradePercentCallback) {
        upgradeFirmwarePercentCallback.put(SdkUtils.formatSn(deviceId), iDeviceUpgradePercentCallback);
    }

    public void getUpgradeFirmwarePercent(String deviceId, IDeviceUpgradeAllPercentCallback iDeviceUpgradeAllPercentCallback) {
        upgradeFirmwareAllPercentCallback.put(SdkUtils.formatSn(deviceId), iDeviceUpgradeAllPercentCallback);
    }

    public void upgradeFirmware(String deviceId, String firmware, IStringResultCallback iStringResultCallback) {
        // Channel 0 means setDeviceParams sends no "channel" field.
        upgradeFirmware(deviceId, 0, firmware, iStringResultCallback);
    }

    public void upgradeFirmware(String deviceId, int channel, String firmware, IStringResultCallback iStringResultCallback) {
        upgradeFirmwareCallback.put(SdkUtils.formatSn(deviceId), iStringResultCallback);
        BaseJSONArray array = new BaseJSONArray();
        BaseJSONObject sid = new BaseJSONObject();
        // The firmware value goes under key "803" in the single array element, which
        // setDeviceParams sends as the iot object of a "set" action.
        sid.put("803", firmware);
        array.put(sid);
        setDeviceParams(UPGRADE_FIRMWARE_SID, SdkUtils.formatSn(deviceId), array, 0, channel);
    }

    /**
     * Login needs Fenrofen IoT support, a non-empty open API server and a logged-in user id.
     * Otherwise it returns without doing anything. The login itself runs on a new thread.
     */
    public void loginFenrofenIot(boolean isRepeat) {
        if (!FenrofenSmartSdk.isSupportFenrofenIot || TextUtils.isEmpty(FenrofenSmartSdk.fenrofenPlatOpenApiServer)) {
            return;
        }
        String fenrofenPlatDomain = FenrofenSmartSdk.fenrofenPlatDomain;
        String userId = "";
        String countryCode = "";
        if (FenrofenUser.getInstance().getUserInfo() != null) {
            // If there is no user info, userId stays empty and the login stops at the next check.
            userId = String.valueOf(FenrofenUser.getInstance().getUserInfo().getUserID());
            countryCode = FenrofenUser.getInstance().getUserInfo().getCountryCode();
        }

        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // For example, app version 2.1.0 on Android 13 gives "2.1.0a13".
        String v = FenrofenUser.getInstance().getAppVersionName() + "a" + Build.VERSION.RELEASE;
        String authcode = "xEEo6x7Edn/s4kSPQfpyNKMgpeeC+G5L0fZhD4G8fe9oqwdrRtqxt2dk90Fvtm0P9tBcW4F1fw1vsW2Hl9s8Zzu6zqAEsra92gJbO4E7mt4ilD2Cx0f6Cu7Jo6TQfDgBsPTh1c6Lkt70ypAphRAxFe7Xc5CXaMbH9oFxR3N0vy0Io7JgOQ4/t3efmEYQryyl/Saloh278QoylX7Na8s4Ta==";
        BaseJSONObject jsonObject = JsonPairFactory.buildJsonPair("server_ip", fenrofenPlatDomain, "authcode", authcode);
        BaseJSONObject extObject = new BaseJSONObject();
        extObject.put("brand", FenrofenSmartSdk.partnerId);
        extObject.put("clientid", userId);
        extObject.put("v", v);
        extObject.put("c", countryCode);
        // extra_params is stored as serialized JSON text, not as a nested object.
        jsonObject.put("extra_params", extObject.toString());
        jsonObject.put("domain", getApiServerDomain());
        String json = jsonObject.toString();
        Logger.i(TAG, "fenrofenIot--loginFenrofenIot--json: " + json);
        // IotLoginRunnable gets this controller, the isRepeat flag and the payload, and runs off
        // the calling thread.
        Thread thread = new Thread(new IotLoginRunnable(this, isRepeat, json));
        thread.start();
    }

    /**
     * Maps apiServer to a region by substring, checking as, cn, eu, us in that order, and the
     * first match wins. For example, a server containing "apis-eu" gives "eu"; an empty server or
     * no match gives "".
     */
    private String getApiServerDomain() {
        if (!TextUtils.isEmpty(FenrofenSmartSdk.apiServer)) {
            if (FenrofenSmartSdk.apiServer.contains("apis-as")) {
                return "as";
            } else if (FenrofenSmartSdk.apiServer.contains("apis-cn")) {
                return "cn";
            } else if (FenrofenSmartSdk.apiServer.contains("apis-eu")) {
                return "eu";
            } else if (FenrofenSmartSdk.apiServer.contains("apis-us")) {
                return "us";
            }
        }
        return "";
    }

    /**
     * Does nothing for a null or empty set. Each id is formatted with SdkUtils.formatSn before it
     * is sent to the native subscribe call.
     */
    final void subscribeDeviceNow(Set<String> deviceList) {
        if (deviceList != null && deviceList.size() > 0) {
            callbackSubscribe(deviceList);
            for (String deviceId : deviceList) {
                Logger.i(TAG, "subscribeDeviceNow: " + deviceId);
                fenrofenIot.getInstance().iotSubscribeDeviceWithCheckStatus(SdkUtils.formatSn(deviceId));
            }
        }
    }

    /**
     * Clearing the stored ids means the next login resubscribes nothing until subscribeDevice is
     * called again.
     */
    public void logoutFenrofenIot() {
        Logger.i(TAG, "fenrofenIot--logoutFenrofenIot");
        subscribeDeviceList.clear();
        fenrofenIot.getInstance().iotServerLogout();
        isConnected = false;
    }

    /**
     * Handler(Callback) binds to the Looper of the thread that builds the controller, the first
     * caller of getInstance. Returning false lets Handler.handleMessage run after this callback.
     */
    private final Handler mHandler = new Handler(msg -> {
        if (msg.what == MSG_PUSH) {
            FenrofenSdk.getInstance().getCallback().messageArrived((String) msg.obj);
        }
        return false;
    });

    /**
     * addAll is true only if at least one id is new, and then the whole given list is subscribed
     * when connected, known ids included. With {A} stored, [A,B] subscribes A and B, while [A]
     * does nothing. When not connected, the ids are only stored and are subscribed after the next
     * successful login.
     */
    public void subscribeDevice(List<String> deviceIdList) {
        if (!FenrofenSmartSdk.isSupportFenrofenIot) {
            return;
        }
        if (deviceIdList == null) {
            return;
        }
        boolean needSubscribe = subscribeDeviceList.addAll(deviceIdList);
        if (needSubscribe) {
            if (isConnected) {
                subscribeDeviceNow(new HashSet<>(deviceIdList));
            }
        }
    }

    /**
     * Null is ignored. The copy-on-write list lets the list be iterated while other threads add or
     * remove callbacks.
     */
    public void addDeviceOperationLogCallback(MarkerCallback markerCallback) {
        if (markerCallback != null) {
            deviceLogCallbacks.add(markerCallback);
        }
    }

    /**
     * Listeners for connection-stage events that reach the main thread through
     * SubscribeLogRunnable.
     */
    final List<MarkerCallback> deviceLogCallbacks = new CopyOnWriteArrayList<>();

    public void removeDeviceOperationLogCallback(MarkerCallback markerCallback) {
        if (markerCallback != null) {
            deviceLogCallbacks.remove(markerCallback);
        }
    }

    public void setFenrofenIotDeviceStatusListener(FenrofenIotDeviceStatusListener fenrofenIotDeviceStatusListener) {
        // Takes the same lock as the subscribe branch of onReceived, so a listener is never
        // replaced mid-delivery.
        synchronized (lock) {
            deviceStatusListener = fenrofenIotDeviceStatusListener;
        }
    }

    public void setFenrofenIotLoginStatusListener(FenrofenIotLoginStatusListener fenrofenIotLoginStatusListener) {
        // The listener goes straight to the native layer. Passing null clears the field but is not
        // forwarded.
        loginStatusListener = fenrofenIotLoginStatusListener;
        if (loginStatusListener != null) {
            fenrofenIot.getInstance().setFenrofenIotLoginStatusListener(loginStatusListener);
        }
    }

    /**
     * When not connected, an empty map is cached and returned. Otherwise fenrofen.status from
     * iotPrintAllDevices is parsed as JSON text, and devices are read only when its iotlogin is 1.
     * A parse error keeps whatever was collected so far. Every call replaces the cached map in
     * SdkCacheUtil.
     */
    public Map<String, Integer> queryDeviceStatus() {
        HashMap<String, Integer> deviceStatus = new HashMap<>();

        if (!isConnected) {
            SdkCacheUtil.getInstance().setStatusMap(deviceStatus);
            return deviceStatus;
        }

        try {
            String allDevices = fenrofenIot.getInstance().iotPrintAllDevices();
            String status = new BaseJSONObject(allDevices).optBaseJSONObject("fenrofen").optString("status");
            BaseJSONObject statusJson = new BaseJSONObject(status);
            // A missing iotlogin defaults to 0 and is treated as logged out, which leaves the map
            // empty.
            int iotlogin = statusJson.optInt("iotlogin", 0);
            if (iotlogin == 1) {
                BaseJSONArray iot = statusJson.optBaseJSONArray("iot");
                for (int i = 0; i < iot.length(); i++) {
                    BaseJSONObject jsonObject = iot.getJSONObject(i);
                    int statusMap = parseStatus(jsonObject.optString("status"));
                    String uuid = jsonObject.optString("uuid");
                    deviceStatus.put(uuid, statusMap);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (deviceStatus.size() > 0) {
            Logger.v(TAG, "deviceStatus--size: " + deviceStatus.size());
            for (String s : deviceStatus.keySet()) {
                Logger.v(TAG, "deviceStatus--key: " + s + "; value: " + deviceStatus.get(s));
            }
        }
        SdkCacheUtil.getInstance().setStatusMap(deviceStatus);
        return deviceStatus;
    }

    public void reconnect() {
        // The native reconnect result is discarded.
        reconnectServerNow();
    }

    public void setSubscribeCallback(SubscribeCallback callback) {
    }

    /**
     * Reset to 0 once reconnectAfterLogout has started a new login.
     */
    private int reconnecting = 0;

    private void callbackSubscribe(Set<String> deviceList) {
    }

    private void reconnectAfterLogout() {
        // The callback runs right after the logout call, so login follows at once with isRepeat
        // false. With no open API server, logoutTemporary returns early, and neither the login nor
        // the reset happens.
        logoutTemporary(() -> {
            loginFenrofenIot(false);
            reconnecting = 0;
        });
    }

    private int reconnectServerNow() {
        // Returns the native result unchanged.
        return fenrofenIot.getInstance().iotReconnectServer();
    }

    public void removeCustomerMsgListener(DeviceEventMarker marker) {
        listeners.remove(marker);
    }

    /**
     * Unlike logoutFenrofenIot, this keeps the subscribed device list, so a following login
     * resubscribes it. Without an open API server, nothing happens and the callback is not run.
     */
    public void logoutTemporary(ActionCallback callback) {
        Log.e("mearisdk", "call logoutTemporary");
        if (TextUtils.isEmpty(FenrofenSmartSdk.fenrofenPlatOpenApiServer)) {
            return;
        }
        Logger.i(TAG, "fenrofenIot--logoutTemporary");
        fenrofenIot.getInstance().iotServerLogout();
        // Cleared right after the native logout call instead of waiting for the logout result in
        // onReceived.
        isConnected = false;
        if (callback != null) {
            callback.execute();
        }
    }

    public void setDeviceParams(String sid, String uuid, BaseJSONArray iotObject) {
        // This form sends neither "seq" nor "channel".
        setDeviceParams(sid, uuid, iotObject, 0, 0);
    }

    // seq_no is only sent for the format request, channel only for the upgrade request
    public void setDeviceParams(String sid, String uuid, BaseJSONArray iotObject, int seq_no, int channel) {
        // Only the two known sids add an action and an iot field; any other sid sends just code
        // and name.
        BaseJSONObject params = new BaseJSONObject();
        params.put("code", 100001);
        params.put("name", "iot");
        if (sid.equals(UPGRADE_FIRMWARE_SID)) {
            params.put("action", "set");
            // An upgrade sends only the first array element as an object, while a format sends the
            // whole array.
            params.put("iot", iotObject.getJSONObject(0));
            if (channel > 0) {
                params.put("channel", channel);
            }
        } else if (sid.equals(FORMAT_SDCARD_SID)) {
            params.put("action", "get");
            if (seq_no > 0) {
                params.put("seq", seq_no);
            }
            params.put("iot", iotObject);
        }

        // The envelope carries sid and uuid, with fixed action "req", cmd "conf" and method
        // "settings", and the params object nested inside.
        BaseJSONObject baseJSONObject = JsonPairFactory.buildJsonPair("sid", sid, "uuid", uuid);
        baseJSONObject.put("action", "req");
        baseJSONObject.put("cmd", "conf");
        baseJSONObject.put("method", "settings");
        baseJSONObject.put("params", params);
        fenrofenIot.getInstance().iotSetDeviceParams(baseJSONObject.toString());
        Logger.i(TAG, "fenrofenIot--setDeviceParams--json: " + baseJSONObject.toString());
    }

    /**
     * Returns true when the list is longer than the stored set, or when any id in the list is not
     * stored yet.
     */
    private boolean hasNewDevice(List<String> deviceIdList) {
        if (deviceIdList.size() > subscribeDeviceList.size()) {
            return true;
        }
        for (String deviceId : deviceIdList) {
            if (!subscribeDeviceList.contains(deviceId)) {
                return true;
            }
        }
        return false;
    }
}
