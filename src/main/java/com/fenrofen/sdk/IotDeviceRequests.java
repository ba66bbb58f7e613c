/*
 * Sends signed POST requests to the iot platform's open API to wake a device, read its status, and
 * read, write or delete its config, including dormancy variants. Each request builds a map with
 * the access id, expiry, a signature over the API path and action, and the formatted serial. Most
 * replies are checked with isInvalidResponse and logged, then searched for an errid. An errid of
 * 401 with reason Timeout makes FenrofenUser fetch iot info again through getIotInfoV2, given a
 * callback object that holds the original arguments. The shared instance keeps serverUrl and
 * mqttIotInfo, which refreshConfig fills.
 */
package com.fenrofen.sdk;

import app.http.HttpRequest;
import app.http.PostRequest;
import android.text.TextUtils;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IGetDeviceStatusCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.FenrofenDeviceUtil;
import com.fenrofen.sdk.utils.RequestUtils;
import com.fenrofen.sdk.utils.SdkUtils;

import app.http.StringResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class IotDeviceRequests {
    /**
     * Single shared instance, created lazily by getInstance.
     */
    public static IotDeviceRequests instance;
    /**
     * Filled from CloudRecordManager by refreshConfig only while it is still null; after that it
     * is kept.
     */
    public MqttIotInfo mqttIotInfo;
    /**
     * Tag used for the Logger.i calls in this class.
     */
    public final String logTag = "M4";
    /**
     * Base prepended to every API path. It stays empty until refreshConfig finds a non-empty
     * platform server, so a request sent earlier goes to the bare path alone.
     */
    public String serverUrl = "";

    /**
     * The second null check inside the class lock stops a thread that waited on the lock from
     * replacing an instance another thread just created.
     */
    public static IotDeviceRequests getInstance() {
        if (instance == null) {
            synchronized (IotDeviceRequests.class) {
                if (instance == null) {
                    instance = new IotDeviceRequests();
                }
            }
        }
        return instance;
    }

    /**
     * Later calls keep the first mqttIotInfo fetched. An empty platform server string leaves the
     * previous serverUrl in place.
     */
    public void refreshConfig() {
        if (mqttIotInfo == null) {
            mqttIotInfo = CloudRecordManager.getInstance().getMqttIotInfo();
        }
        if (!TextUtils.isEmpty(FenrofenSmartSdk.fenrofenPlatOpenApiServer)) {
            serverUrl = FenrofenSmartSdk.fenrofenPlatOpenApiServer;
        }
    }

    /**
     * deviceWake
     */
    public void wakeDevice(String deviceId) {
        // The signature is computed from the same path and action that this request sends in its
        // URL and action field.
        HashMap params = new HashMap();
        params.put("accessid", FenrofenSmartSdk.fenrofenPlatAccessId);
        params.put("expires", SdkUtils.getTimeOut());
        params.put("signature", SdkUtils.getSignature("/openapi/device/awaken", "set", FenrofenSmartSdk.fenrofenPlatAccessKey));
        params.put("action", "set");
        params.put("deviceid", SdkUtils.formatSn(deviceId));
        // The sid is the formatted serial followed by the current time in milliseconds, cut to 30
        // characters. For example, a 20-character serial plus 13 digits gives 33 characters, so
        // the last three millisecond digits are dropped.
        String sid = SdkUtils.formatSn(deviceId) + System.currentTimeMillis();
        if (sid.length() > 30) {
            sid = sid.substring(0, 30);
        }
        params.put("sid", sid);
        String wakeLink = serverUrl + "/openapi/device/awaken";
        HttpRequest wakeDevRequest = new PostRequest(wakeLink);
        wakeDevRequest.params(params, new boolean[0]).execute(new StringResponseCallback((r, requestCode) -> {
            // Waking has no caller callback, so a missing or unparsed reply is dropped without
            // notice.
            if (isInvalidResponse(r)) {
                return;
            }
            Logger.i(logTag, "fenrofenIot--wakeDevice--URL:" + r.getUrl());
            Logger.i(logTag, "fenrofenIot--wakeDevice--data:" + r.getResult());
            // Only a logged-in user triggers the iot info refresh, which gets the device id
            // through DeferredBindCallback; any other errid is only logged above.
            if (r.getJsonResult().has("errid") && FenrofenUser.getInstance().getUserInfo() != null) {
                // Determine whether the iot ticket has expired
                if (r.getJsonResult().optInt("errid") == 401
                        && r.getJsonResult().optString("reason", "").equals("Timeout")) {
                    FenrofenUser.getInstance().getIotInfoV2(new DeferredBindCallback(this, deviceId), 1);
                }
            }
        }));
    }

    /**
     * Treats a null response, an empty body, or a body that yielded no JSON object as unusable;
     * each handler checks this before it calls getJsonResult.
     */
    public static boolean isInvalidResponse(ResponseData r) {
        return r == null || TextUtils.isEmpty(r.getResult()) || r.getJsonResult() == null;
    }

    /**
     * deviceStatusGet
     */
    public void getDeviceStatus(String deviceId, IGetDeviceStatusCallback callback) {
        HashMap params = new HashMap();
        params.put("accessid", FenrofenSmartSdk.fenrofenPlatAccessId);
        params.put("expires", SdkUtils.getTimeOut());
        params.put("signature", SdkUtils.getSignature("/openapi/device/status", "query", FenrofenSmartSdk.fenrofenPlatAccessKey));
        params.put("action", "query");
        params.put("deviceid", SdkUtils.formatSn(deviceId));
        String getDeviceStatusLink = serverUrl + "/openapi/device/status";
        HttpRequest deviceStatusRequest = new PostRequest(getDeviceStatusLink);
        deviceStatusRequest.params(params, new boolean[0]).execute(new StringResponseCallback((r, requestCode) -> {
            if (isInvalidResponse(r)) {
                // Code 0 with a fixed message tells the caller the reply was unusable.
                callback.onFailed(0, "Return data exception");
                return;
            }
            Logger.i(logTag, "fenrofenIot--getDeviceStatusGet--URL:" + r.getUrl());
            Logger.i(logTag, "fenrofenIot--getDeviceStatusGet--data:" + r.getResult());
            if (r.getJsonResult().has("errid")) {
                if (FenrofenUser.getInstance().getUserInfo() != null) {
                    // Determine whether the iot ticket has expired
                    if (r.getJsonResult().optInt("errid") == 401
                            && r.getJsonResult().optString("reason", "").equals("Timeout")) {
                        // The caller's callback is not answered here. It goes with the original
                        // response into DeviceStatusResultCallback, and this handler returns.
                        FenrofenUser.getInstance().getIotInfoV2(new DeviceStatusResultCallback(this, deviceId, callback, r), 1);
                        return;
                    }
                }
                // Any other errid, or a 401 Timeout with no logged-in user, fails with the code
                // and message the response already holds.
                callback.onFailed(r.getResultCode(), r.getErrorMessage());
                return;
            }
            // The status text is turned into an int by FenrofenIotController.parseStatus before it
            // reaches the caller.
            int status = FenrofenIotController.parseStatus(r.getJsonResult().getString("status"));
            callback.onSuccess(status);
        }));
    }

    /**
     * deviceConfigGet
     */
    public void getDeviceAllConfig(String deviceId, boolean server, int channelId, IGetDeviceParamsCallback callback) {
        HashMap params = new HashMap();
        params.put("accessid", FenrofenSmartSdk.fenrofenPlatAccessId);
        params.put("expires", SdkUtils.getTimeOut());
        params.put("signature", SdkUtils.getSignature("/openapi/device/config", "get", FenrofenSmartSdk.fenrofenPlatAccessKey));
        params.put("action", "get");
        params.put("deviceid", SdkUtils.formatSn(deviceId));
        // Read cloud platform data
        if (server) {
            params.put("target", "server");
        }
        // Passes an empty cid list together with channelId to SdkUtils.getParamsJson, whereas
        // getDeviceConfig passes the caller's list.
        List<String> cidList = new ArrayList<>();
        String paramsJson = SdkUtils.getParamsJson(cidList, channelId);
        Logger.i(logTag, "fenrofenIot--getDeviceAllConfig--paramsJson:" + paramsJson);
        // The params JSON is turned into bytes with the default charset and encoded by
        // BaseUtils.encode, then sent as a single form field.
        params.put("params", BaseUtils.encode(paramsJson.getBytes()));
        String getDeviceAllConfigLink = serverUrl + "/openapi/device/config";
        HttpRequest deviceAllConfigRequest = new PostRequest(getDeviceAllConfigLink);
        deviceAllConfigRequest.params(params, new boolean[0]).execute(new StringResponseCallback((r, requestCode) -> {
            if (isInvalidResponse(r)) {
                callback.onFailed(0, "Return data exception");
                return;
            }
            Logger.i(logTag, "fenrofenIot--getDeviceAllConfig--URL:", r.getUrl());
            Logger.i(logTag, "fenrofenIot--getDeviceAllConfig--data:", r.getResult());
            if (r.getJsonResult().has("errid")) {
                if (FenrofenUser.getInstance().getUserInfo() != null) {
                    // Determine whether the iot ticket has expired
                    if (r.getJsonResult().optInt("errid") == 401
                            && r.getJsonResult().optString("reason", "").equals("Timeout")) {
                        // Carries deviceId, server, channelId, the caller's callback and the
                        // response, so the same request arguments travel with the refresh.
                        FenrofenUser.getInstance().getIotInfoV2(
                                new DeviceParamsResultCallback(this, deviceId, server, channelId, callback, r),
                                1);
                        return;
                    }
                }
                callback.onFailed(r.getResultCode(), r.getErrorMessage());
                return;
            }
            // Only the iot sub-object of the reply is converted into device params by
            // JsonUtil.getDeviceParamsIot.
            callback.onSuccess(JsonUtil.getDeviceParamsIot(r.getJsonResult().optBaseJSONObject("iot")));
        }));
    }

    /**
     * deviceConfigGet
     */
    public void getDeviceConfig(String deviceId, List<String> cids, boolean server, int channelId, IStringResultCallback callback) {
        HashMap params = new HashMap();
        params.put("accessid", FenrofenSmartSdk.fenrofenPlatAccessId);
        params.put("expires", SdkUtils.getTimeOut());
        params.put("signature", SdkUtils.getSignature("/openapi/device/config", "get", FenrofenSmartSdk.fenrofenPlatAccessKey));
        params.put("action", "get");
        params.put("deviceid", SdkUtils.formatSn(deviceId));

        if (server) {
            params.put("target", "server");
        }
        // The caller's cid list, together with channelId, decides which config ids are requested.
        String paramsJson = SdkUtils.getParamsJson(cids, channelId);
        Logger.i(logTag, "fenrofenIot--getDeviceConfig--paramsJson:" + paramsJson);
        params.put("params", BaseUtils.encode(paramsJson.getBytes()));
        String getDeviceConfigLink = serverUrl + "/openapi/device/config";
        HttpRequest deviceConfigRequest = new PostRequest(getDeviceConfigLink);
        deviceConfigRequest.params(params, new boolean[0]).execute(new StringResponseCallback((r, requestCode) -> {
            if (isInvalidResponse(r)) {
                callback.onError(0, "Return data exception");
                return;
            }
            Logger.i(logTag, "fenrofenIot--getDeviceConfig--URL:" + r.getUrl());
            Logger.i(logTag, "fenrofenIot--getDeviceConfig--data:" + r.getResult());
            if (r.getJsonResult().has("errid")) {
                if (FenrofenUser.getInstance().getUserInfo() != null) {
                    // Determine whether the iot token has expired
                    if (r.getJsonResult().optInt("errid") == 401
                            && r.getJsonResult().optString("reason", "").equals("Timeout")) {
                        FenrofenUser.getInstance().getIotInfoV2(
                                new RetryResultCallback(this, deviceId, cids, server, channelId, callback, r), 1);
                        return;
                    }
                }
                callback.onError(r.getResultCode(), r.getErrorMessage());
                return;
            }
            // The iot part of the reply goes to the caller through ResponseJsonDelivery rather
            // than being parsed here.
            ResponseJsonDelivery.deliverJsonObject(r, "iot", callback);
        }));
    }

    /**
     * deviceConfigGet
     */
    public void getDeviceConfigDormancy(String deviceId, List<String> cids, BaseJSONObject deviceSettingSizeInfo, IStringResultCallback callback) {
        // Reads the current camera and user from FenrofenUser with no null checks, so both must be
        // set first. The device signature, t and user id are sent as token, t and clientid.
        String deviceSignature = FenrofenUser.getInstance().getCameraInfo().getDeviceSignature();
        long clientid = FenrofenUser.getInstance().getUserInfo().getUserID();
        String t = String.valueOf(FenrofenUser.getInstance().getCameraInfo().getT());
        HashMap params = new HashMap();
        params.put("action", "get");
        params.put("target", "dormancy");
        params.put("deviceid", SdkUtils.formatSn(deviceId));
        params.put("accessid", FenrofenSmartSdk.fenrofenPlatAccessId);
        params.put("expires", SdkUtils.getTimeOut());
        params.put("signature", SdkUtils.getSignature("/openapi/device/config", "get", FenrofenSmartSdk.fenrofenPlatAccessKey));
        params.put("token", deviceSignature);
        params.put("t", t);
        params.put("clientid", String.valueOf(clientid));

        // When both cids and deviceSettingSizeInfo are given, the second put replaces the first
        // params field. When both are null, the request carries no params field.
        if (cids != null) {
            String paramsJson = SdkUtils.getParamsJson(cids);
            Logger.i(logTag, "fenrofenIot--getDeviceConfig--paramsJson:" + paramsJson);
            params.put("params", BaseUtils.encode(paramsJson.getBytes()));
        }
        if (deviceSettingSizeInfo != null) {
            String paramsJson = SdkUtils.getParamsJson(deviceSettingSizeInfo);
            Logger.i(logTag, "fenrofenIot--getDeviceConfig--paramsJson:" + paramsJson);
            params.put("params", BaseUtils.encode(paramsJson.getBytes()));
        }
        String getDeviceConfigLink = serverUrl + "/openapi/device/config";
        HttpRequest deviceConfigRequest = new PostRequest(getDeviceConfigLink);
        deviceConfigRequest.params(params, new boolean[0]).execute(new StringResponseCallback((r, requestCode) -> {
            if (isInvalidResponse(r)) {
                callback.onError(0, RequestUtils.getRequestDesc(FenrofenSmartSdk.getContext(), 0));
                return;
            }
            Logger.i(logTag, "fenrofenIot--getDeviceConfig--URL:" + r.getUrl());
            Logger.i(logTag, "fenrofenIot--getDeviceConfig--data:" + r.getResult());
            // Unlike the other handlers, this 401 Timeout refresh does not check for a logged-in
            // user first.
            if (r.getJsonResult().has("errid")) {
                // Determine whether the iot token has expired
                if (r.getJsonResult().optInt("errid") == 401
                        && r.getJsonResult().optString("reason", "").equals("Timeout")) {
                    FenrofenUser.getInstance().getIotInfoV2(
                            new RetryResultWithJsonCallback(this, deviceId, cids, deviceSettingSizeInfo, callback, r), 1);
                    return;
                }
                // The errid becomes the result code, and RequestUtils.getRequestDesc turns it into
                // a message, just as code 0 was turned into one for an unusable reply above.
                int errid = r.getJsonResult().optInt("errid");
                r.setResultCode(errid);
                r.setErrorMessage(RequestUtils.getRequestDesc(FenrofenSmartSdk.getContext(), errid));
                callback.onError(r.getResultCode(), r.getErrorMessage());
                return;
            }
            ResponseJsonDelivery.deliverJsonObject(r, "iot", callback);
        }));
    }

    /**
     * deviceConfigSet
     */
    public void setDeviceConfigForCamera(CameraInfo cameraInfo, IStringResultCallback callback,
                              BaseJSONObject params, String deviceId) {
        Iterator keysIterator;
        // Target the server unless every key lies in 800-899 (825 excluded)
        boolean fromNetwork = true;
        // Trace of the key scan: keys 801 and 830 leave fromNetwork false; keys 801 and 100 set it
        // true at 100 and stop; an empty object never enters the loop and stays true. A
        // non-numeric key throws, which ends the scan with whatever value was set so far.
        try {
            keysIterator = params.keys();
            while (keysIterator.hasNext()) {
                int keyInt = Integer.parseInt((String) keysIterator.next());
                if (keyInt < 800 || keyInt >= 900 || keyInt == 825) {
                    fromNetwork = true;
                    break;
                }
                fromNetwork = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // NVR and base devices never get the server target, whatever keys the params hold.
        if (FenrofenDeviceUtil.isNvrOrBase(cameraInfo)) {
            fromNetwork = false;
        }

        //NVR or BASE setting channel parameter interface
        if (cameraInfo != null && cameraInfo.getSnNum().equals(deviceId)) {
            // A channel id is sent only when the given camera is the one being set and is an NVR
            // or base channel; all other cases send channel 0.
            if (FenrofenDeviceUtil.isNvrOrBaseChannel(cameraInfo)) {
                setDeviceConfig(deviceId, params, fromNetwork, cameraInfo.getNvrChannelId(), callback);
            } else {
                setDeviceConfig(deviceId, params, fromNetwork, 0, callback);
            }
        } else {
            setDeviceConfig(deviceId, params, fromNetwork, 0, callback);
        }
    }

    /**
     * deviceConfigSet
     */
    public void setDeviceConfig(final String deviceId, final BaseJSONObject params, final boolean server, final int channelId, final IStringResultCallback callback) {
        HashMap reqParams = new HashMap();
        reqParams.put("accessid", FenrofenSmartSdk.fenrofenPlatAccessId);
        reqParams.put("expires", SdkUtils.getTimeOut());
        reqParams.put("signature", SdkUtils.getSignature("/openapi/device/config", "set", FenrofenSmartSdk.fenrofenPlatAccessKey));
        reqParams.put("action", "set");
        reqParams.put("deviceid", SdkUtils.formatSn(deviceId));
        // Write cloud platform data
        if (server) {
            reqParams.put("target", "server");
        }
        // setParamsJson merges the params with channelId. The original params object is also
        // handed to the response handler, which scans its keys to decide on waking.
        String paramsJson = SdkUtils.setParamsJson(params, channelId);
        Logger.i(logTag, "fenrofenIot--setDeviceConfig--paramsJson:" + paramsJson);
        reqParams.put("params", BaseUtils.encode(paramsJson.getBytes()));
        String setDeviceConfigLink = serverUrl + "/openapi/device/config";
        HttpRequest deviceConfigRequest = new PostRequest(setDeviceConfigLink);
        // All arguments are forwarded so the handler can give them to RetryCallback on a 401
        // Timeout and can use params and server for the wake decision.
        deviceConfigRequest.params(reqParams, new boolean[0]).execute(new StringResponseCallback(
                (r, requestCode) -> handleSetConfigResponse(callback, deviceId, params, server, channelId, r, requestCode)));
    }

    /**
     * After reporting success, it may wake the device. When fromNetwork is true, waking is
     * considered only if some params key is in the list below. When fromNetwork is false, the list
     * is skipped and needsWakeUp alone decides.
     */
    public void handleSetConfigResponse(IStringResultCallback callback, String deviceId, BaseJSONObject params, boolean fromNetwork, int channelId, ResponseData r, int requestCode) {
        ArrayList wakeList;
        Iterator keysIterator;
        if (isInvalidResponse(r)) {
            callback.onError(0, "Return data exception");
            return;
        }
        Logger.i(logTag, "fenrofenIot--setDeviceConfig--URL:" + r.getUrl());
        Logger.i(logTag, "fenrofenIot--setDeviceConfig--data:" + r.getResult());
        if (r.getJsonResult().has("errid")) {
            if (FenrofenUser.getInstance().getUserInfo() != null) {
                // Determine whether the iot token has expired
                if (r.getJsonResult().optInt("errid") == 401
                        && r.getJsonResult().optString("reason", "").equals("Timeout")) {
                    FenrofenUser.getInstance().getIotInfoV2(
                            new RetryCallback(this, deviceId, params, fromNetwork, channelId, callback, r), 1);
                    return;
                }
            }
            callback.onError(r.getResultCode(), r.getErrorMessage());
            return;
        }
        // Success is reported before any wake request, so a wake that fails never reaches the
        // caller.
        callback.onSuccess(r.getResult());
        if (fromNetwork) {
            // Config ids that allow the wake check after a write with the server target; a new id
            // must be added here as a string.
            wakeList = new ArrayList();
            wakeList.add("112");
            wakeList.add("118");
            wakeList.add("119");
            wakeList.add("120");
            wakeList.add("275");
            wakeList.add("201");
            wakeList.add("113");
            wakeList.add("209");
            wakeList.add("283");
            wakeList.add("108");
            wakeList.add("117");
            wakeList.add("174");
            wakeList.add("173");
            wakeList.add("125");
            wakeList.add("141");
            wakeList.add("150");
            wakeList.add("151");
            wakeList.add("166");
            wakeList.add("177");
            wakeList.add("232");
            wakeList.add("247");
            wakeList.add("303");
            wakeList.add("381");
            wakeList.add("233");
            wakeList.add("318");
            Logger.d("wake---", "3");
            boolean wakeKeyFound = false;
            try {
                keysIterator = params.keys();
                while (!wakeKeyFound && keysIterator.hasNext()) {
                    // Each key is parsed to an int and back to text before comparing, so a key
                    // such as 0112 matches 112. A non-numeric key throws, which ends the scan with
                    // wakeKeyFound unchanged.
                    int keyInt = Integer.parseInt((String) keysIterator.next());
                    Logger.d("wake---", "dp----->" + keyInt);
                    // This break only leaves the list loop; the outer while then stops because
                    // wakeKeyFound is true.
                    for (int i = 0; i < wakeList.size(); i++) {
                        if (((String) wakeList.get(i)).equals("" + keyInt)) {
                            wakeKeyFound = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When no listed key is found, the method returns without waking, even for a low-power
            // device that is not online.
            if (!wakeKeyFound) {
                Logger.d("wake---", "1");
                return;
            }
        }
        // needsWakeUp adds the device-side checks: the device must be the current camera, be low
        // power, and have a status other than 1.
        if (needsWakeUp(deviceId)) {
            wakeDevice(deviceId);
        }
        Logger.d("wake---", "2");
    }

    /**
     * deviceConfigSet
     */
    public void setDeviceConfigDormancy(String deviceId, String cid, BaseJSONObject value, IStringResultCallback callback) {
        // As in getDeviceConfigDormancy, the current camera and user are read without null checks,
        // so both must be set.
        String deviceSignature = FenrofenUser.getInstance().getCameraInfo().getDeviceSignature();
        long clientid = FenrofenUser.getInstance().getUserInfo().getUserID();
        String t = String.valueOf(FenrofenUser.getInstance().getCameraInfo().getT());
        HashMap params = new HashMap();
        params.put("action", "set");
        params.put("target", "dormancy");
        params.put("deviceid", SdkUtils.formatSn(deviceId));
        params.put("accessid", FenrofenSmartSdk.fenrofenPlatAccessId);
        params.put("expires", SdkUtils.getTimeOut());
        params.put("signature", SdkUtils.getSignature("/openapi/device/config", "set", FenrofenSmartSdk.fenrofenPlatAccessKey));
        params.put("token", deviceSignature);
        params.put("t", t);
        params.put("clientid", String.valueOf(clientid));

        // The value is serialized without a channel id, unlike in setDeviceConfig.
        String paramsJson = SdkUtils.setParamsJson(value);
        Logger.i(logTag, "fenrofenIot--setDeviceConfig--paramsJson:" + paramsJson);
        params.put("params", BaseUtils.encode(paramsJson.getBytes()));
        String setDeviceConfigLink = serverUrl + "/openapi/device/config";
        HttpRequest setDeviceConfigRequest = new PostRequest(setDeviceConfigLink);
        setDeviceConfigRequest.params(params, new boolean[0]).execute(new StringResponseCallback((r, requestCode) -> {
            if (isInvalidResponse(r)) {
                callback.onError(0, RequestUtils.getRequestDesc(FenrofenSmartSdk.getContext(), 0));
                return;
            }
            Logger.i(logTag, "fenrofenIot--setDeviceConfig--URL:" + r.getUrl());
            Logger.i(logTag, "fenrofenIot--setDeviceConfig--data:" + r.getResult());
            // A per-config error at iot.<cid>.errid is checked before any top-level errid, so it
            // wins when both exist and never leads to a refresh.
            if (r.getJsonResult().has("iot") && r.getJsonResult().optBaseJSONObject("iot").has(cid) &&
                    r.getJsonResult().optBaseJSONObject("iot").optBaseJSONObject(cid).has("errid")) {
                int errid = r.getJsonResult().optBaseJSONObject("iot").optBaseJSONObject(cid).optInt("errid");
                r.setResultCode(errid);
                r.setErrorMessage(RequestUtils.getRequestDesc(FenrofenSmartSdk.getContext(), errid));
                callback.onError(r.getResultCode(), r.getErrorMessage());
            } else if (r.getJsonResult().has("errid")) {
                int errid = r.getJsonResult().optInt("errid");
                r.setResultCode(errid);
                // A 401 Timeout leads to an iot info refresh only when no per-config error exists,
                // and no logged-in user is required.
                if (errid == 401 && r.getJsonResult().optString("reason", "").equals("Timeout")) {
                    FenrofenUser.getInstance().getIotInfoV2(
                            new RetryRequestCallback(this, deviceId, cid, value, callback, r), 1);
                    return;
                }
                r.setResultCode(errid);
                r.setErrorMessage(RequestUtils.getRequestDesc(FenrofenSmartSdk.getContext(), errid));
                callback.onError(r.getResultCode(), r.getErrorMessage());

            } else {
                // When neither error form is present, the raw body goes to the caller.
                callback.onSuccess(r.getResult());
            }
        }));
    }

    /**
     * Check whether the device needs to be woken up
     */
    public boolean needsWakeUp(final String deviceId) {
        // Returns true only for the camera FenrofenUser currently holds, when it is low power and
        // the status map has a non-null entry for its formatted serial other than 1; a missing
        // entry means no wake.
        CameraInfo cameraInfo = FenrofenUser.getInstance().getCameraInfo();
        if (cameraInfo != null && deviceId.equals(cameraInfo.getSnNum())) {
            // The flag is read through toString and Boolean.valueOf, so any value whose text is
            // not "true", ignoring case, counts as not low power.
            Object isLowPower = FenrofenDeviceUtil.isLowPowerDevice(cameraInfo);
            if (Boolean.valueOf(isLowPower.toString())) {
                String formatSn = SdkUtils.formatSn(deviceId);
                Map<String, Integer> statusList = FenrofenIotController.getInstance().queryDeviceStatus();
                Logger.i(logTag, "fenrofenIot--dealWake--status:" + statusList.get(formatSn));
                if (statusList.containsKey(formatSn) && statusList.get(formatSn) != null
                        && statusList.get(formatSn) != 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True when the iot platform reports the device online (status 1). */
    public boolean isConnected(String deviceId) {
        // The status map is keyed by the formatted serial. A missing entry gives false, and so
        // does any status other than 1.
        Integer status = FenrofenIotController.getInstance().queryDeviceStatus().get(SdkUtils.formatSn(deviceId));
        return status != null && status == 1;
    }

    /** deviceConfigDel: drops the config the platform server keeps for the device. */
    public void removeDeviceConfig(String deviceId) {
        HashMap params = new HashMap();
        params.put("accessid", FenrofenSmartSdk.fenrofenPlatAccessId);
        params.put("expires", SdkUtils.getTimeOut());
        params.put("signature", SdkUtils.getSignature("/openapi/device/config", "del", FenrofenSmartSdk.fenrofenPlatAccessKey));
        params.put("action", "del");
        params.put("target", "server");
        params.put("deviceid", SdkUtils.formatSn(deviceId));
        // Nothing is reported back; the reply body, or null when no response arrives, is only
        // logged.
        new PostRequest(serverUrl + "/openapi/device/config").params(params, new boolean[0]).execute(new StringResponseCallback(
                (r, requestCode) -> Logger.i(logTag, "fenrofenIot--removeDeviceConfig--data:" + (r == null ? null : r.getResult()))));
    }
}
