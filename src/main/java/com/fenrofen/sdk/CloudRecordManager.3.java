package com.fenrofen.sdk;

import android.app.Application;
import android.text.TextUtils;
import android.util.Base64;

import http.RequestParams;
import app.http.StringResponseCallback;
import request.OkHttpRequest;
import request.RequestBuilder2;
import app.session.SessionCache;
import com.alibaba.fastjson.JSON;
import com.fenrofen.sdk.bean.FenrofenIotInfo;
import com.fenrofen.sdk.bean.MqttInfo;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.MMKVUtil;
import com.fenrofen.sdk.utils.SdkUtils;
import io.reactivex.disposables.Disposable;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;
import org.json.JSONException;

/**
 * Each handle method turns one server response into a callback. A result code of 1001 calls
 * onSuccess; any other calls onError with the response's code and message.
 */
public final class CloudRecordManager {

    /**
     * Log lines from this class carry this tag, not the class name, except handleGetIotInfoV2,
     * which logs under other tags.
     */
    public static final String TAG = "UserRequestManager";
    public static CloudRecordManager instance;

    public Disposable secondDisposable;
    public Disposable packageDisposable;

    /**
     * It supplies the MQTT identity for shadow requests and receives a copy of the IoT info after
     * getIotInfoV2 succeeds.
     */
    public SessionCache httpClient;

    public void handleUpdateAiPassword(IStringResultCallback callback,
                                        ResponseData responseData, int requestId) {

        if(ResultLogger.logResult(responseData, ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->updateAiPassword: "), "--"), TAG) == 1001){
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public void getDeviceShadow(FenrofenUser fenrofenUser, IStringResultCallback callback,
                         String productKey, String deviceName) {

        MqttInfo mqttInfo = null;
        if(httpClient != null){
            mqttInfo = httpClient.getMqttInfo();
        }

        // productKey and deviceName are appended to the path as given, so a "/" or another
        // reserved URL character in either changes the URL.
        String baseUrl = FenrofenSmartSdk.apiServer + "/iothub/device/shadow/" + productKey + "/" + deviceName;

        // The headers carry the session's own MQTT productKey, deviceName and secret, not those of
        // the device whose shadow is fetched.
        OkHttpRequest okHttpRequest = new RequestBuilder2(baseUrl)
                                        .headers(SdkUtils.getIothubHeads(mqttInfo.getProductKey(), mqttInfo.getDeviceName(), mqttInfo.getIotSecret()));
        okHttpRequest.requestType = 6;
        okHttpRequest.user = fenrofenUser;
        // The response is handled inline here rather than by a handle method; only 1001 counts as
        // success.
        okHttpRequest.execute(new StringResponseCallback((responseData, requestId) -> {
                    if (responseData.getResultCode() == 1001) {
                        callback.onSuccess(responseData.getResult());
                    } else {
                        callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
                    }
                }));

    }


    public void handleGetDiscountsInfo(IStringResultCallback callback,
                                        ResponseData responseData, int requestId) {

        if (ResultLogger.logResult(responseData, ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->getDiscountsInfo: "), "---"), TAG) == 1001) {
            // With no result key the caller gets "[]", so a missing sale list and an empty one
            // look the same. Only saleList is passed on; other fields of result are dropped.
            if (responseData.getJsonResult().has("result")) {
                BaseJSONObject result = responseData.getJsonResult().optBaseJSONObject("result");
                String saleList = result.optBaseJSONArray("saleList").toString();
                callback.onSuccess(saleList);
            } else {
                callback.onSuccess("[]");
            }
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }


    public void handleSetHumanDetSensitivity(IStringResultCallback callback,
                                       ResponseData responseData, int requestId) {

        if(ResultLogger.logResult(responseData, new StringBuilder("--->setHumanDetSensitivity: "), TAG) == 1001){
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public void handleUpdateAiProjects(IStringResultCallback callback,
                                        ResponseData responseData, int requestId) {

        if(ResultLogger.logResult(responseData, ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->updateAiProjects: "), "--"), TAG) == 1001){
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public void handleSetAnimalDetectionSensitivity(IStringResultCallback callback,
                                       ResponseData responseData, int requestId) {

        if(ResultLogger.logResult(responseData, new StringBuilder("--->setAnimalDetectionSensitivity: "), TAG) == 1001){
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }


    public void handleSetRelayEnable(IStringResultCallback callback,
                                       ResponseData responseData, int requestId) {

        if(ResultLogger.logResult(responseData, new StringBuilder("--->setRelayEnable: "), TAG) == 1001){
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }


    public void handleUpdateAiTotalSwitch(IStringResultCallback callback,
                                            ResponseData responseData, int requestId) {

        if(ResultLogger.logResult(responseData, ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->updateAiTotalSwitch: "), "--"), TAG) == 1001){
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }


    public void handleSetRelayStatus(IStringResultCallback callback,
                                     ResponseData responseData, int requestId) {

        if(ResultLogger.logResult(responseData, new StringBuilder("--->setRelayStatus: "), TAG) == 1001){
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }


    public void getDeviceStatus(FenrofenUser fenrofenUser, IStringResultCallback callback, String deviceCode) {

		final String action = "/v1/app/iot/device/status/get";
        RequestParams requestParams = new RequestParams(5);
        // a code of 9 to 10 digits is sent as a serial number, anything else as a uuid
        if(!TextUtils.isEmpty(deviceCode) && Pattern.compile("^\\d{9,10}$").matcher(deviceCode).matches()) {
            // For example, 123456789 is sent here, while 12345678 (eight digits) or 12345678901
            // (eleven) go to uuid.
            requestParams.putParam("sn", deviceCode);
        } else {
            // A null or empty deviceCode also lands here and is sent as the uuid value.
            requestParams.putParam("uuid", deviceCode);
        }

        // The same action string feeds the log line, the URL and the headers, so all three name
        // the same path.
        OkHttpRequest okHttpRequest = new RequestBuilder2(RequestUrlHelper.joinUrl(LogBuilderHelper.logAndReset(new StringBuilder("--->getDeviceStatus: url--"), FenrofenSmartSdk.apiServer, action, TAG), FenrofenSmartSdk.apiServer, action))
                .headers(SdkUtils.getOKHttpHeader(action))
                .params(requestParams.signWithUserToken());
        okHttpRequest.user = fenrofenUser;
        okHttpRequest.execute(new StringResponseCallback((responseData, requestId) -> handleGetDeviceStatus(callback, responseData, requestId)));
    }

    public void handleGetHuntAlbDelete(IStringResultCallback callback,
                                        ResponseData responseData, int requestId) {

        if(ResultLogger.logResult(responseData, new StringBuilder("--->getHuntAlbDelete: url--"), TAG) == 1001){
            JsonResultDelivery.deliverJsonString(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public void handleGetUserInfo(IStringResultCallback callback,
                                   ResponseData responseData, int requestId) {

        if (ResultLogger.logResult(responseData, ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->getUserInfo: "), "--"), TAG) == 1001) {
            String result = responseData.getJsonResult().opt("result").toString();
            // Only when SdkUtils.isEncrypt is set is userAccount decoded, using this endpoint path
            // and serverTime, then re-encoded as Base64 without line breaks. Otherwise the raw
            // result text is passed on.
            if (SdkUtils.isEncrypt && responseData.getJsonResult().opt("result") != null) {
                try {
                    BaseJSONObject jsonObject = new BaseJSONObject(result);
                    String email = jsonObject.optString("userAccount");
                    // The path literal is an input to decodeParam, so it must stay in step with
                    // the endpoint. A missing serverTime becomes 0; a non-numeric one throws
                    // NumberFormatException, which the catch below does not handle.
                    String account = SdkUtils.decodeParam(email, "/v1/app/user/info/get"
                            , Long.parseLong(jsonObject.optString("serverTime", "0")));
                    jsonObject.put("userAccount", Base64.encodeToString(account.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
                    result = jsonObject.toString();
                } catch (JSONException e) {
                    // JSON errors escape as an unchecked exception, so neither callback method is
                    // called.
                    throw new RuntimeException(e);
                }
            }
            callback.onSuccess(result);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public void handleGetHuntAlbListInfo(IStringResultCallback callback,
                                          ResponseData responseData, int requestId) {

        if(ResultLogger.logResult(responseData, new StringBuilder("--->getHuntAlbListInfo: url--"), TAG) == 1001){
            JsonResultDelivery.deliverJsonString(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public void handleSetFlightLinkSirenEnable(IStringResultCallback callback,
                                                ResponseData responseData, int requestId) {

        if(ResultLogger.logResult(responseData, new StringBuilder("--->setFlightLinkSirenEnable: "), TAG) == 1001){
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public void handleSetImageQuality(IStringResultCallback callback,
                                       ResponseData responseData, int requestId) {

        if(ResultLogger.logResult(responseData, new StringBuilder("--->setImageQuality: "), TAG) == 1001){
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public void handleUpdateGeog(IStringResultCallback callback,
                                  ResponseData responseData, int requestId) {

        if(ResultLogger.logResult(responseData, new StringBuilder("--->updateGeog: url--"), TAG) == 1001){
            JsonResultDelivery.deliverJsonString(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public void handleCloseOrder(IStringResultCallback callback,
                                  ResponseData responseData, int requestId) {

        // Logging goes through ResponseLogUtil instead of ResultLogger; the 1001 check is the
        // same.
        if(ResponseLogUtil.logAndGetCode(responseData, TAG, "--->closeOrder: ") == 1001){
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public void handleGetHuntList(IStringResultCallback callback,
                                   ResponseData responseData, int requestId) {

        if (ResultLogger.logResult(responseData, new StringBuilder("--->getHuntList: url--"), TAG) == 1001) {
            String r;
            try {
                BaseJSONArray result = responseData.getJsonResult().optBaseJSONArray("result");
                // Only the first array element is delivered, as its JSON text. A missing or empty
                // array yields an empty string rather than "[]".
                if (result != null && result.length() > 0) {
                    r = result.get(0).toString();
                } else {
                    r = "";
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            Logger.i(TAG, "--->getHuntList: r--" + r);
            callback.onSuccess(r);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public void handleGetVlogList(IStringResultCallback callback,
                                   ResponseData responseData, int requestId) {

        if(ResultLogger.logResult(responseData, ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->getVlogList: "), "--"), TAG) == 1001){
            ResponseJsonDelivery.deliverJsonObject(responseData, "result", callback);

        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public void handleSetAovMode2(IStringResultCallback callback,
                                   ResponseData responseData, int requestId) {

        if(ResultLogger.logResult(responseData, new StringBuilder("--->setAovMode2: "), TAG) == 1001){
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }


    public void handleSetImageRate(IStringResultCallback callback,
                                         ResponseData responseData, int requestId) {

        if(ResultLogger.logResult(responseData, new StringBuilder("--->setImageRate: "), TAG) == 1001){
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }


    public void handleUpdateHuntList(IStringResultCallback callback,
                                      ResponseData responseData, int requestId) {

        if(ResultLogger.logResult(responseData, new StringBuilder("--->updateHuntList: url--"), TAG) == 1001){
            JsonResultDelivery.deliverJsonString(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Success carries no payload; only the result code is checked.
     */
    public void handleDeviceBindOrder(IResultCallback callback,
                                   ResponseData responseData, int requestId) {

        if(ResponseLogUtil.logAndGetCode(responseData, TAG, "--->deviceBindOrder: ") == 1001){
            callback.onSuccess();
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }


    public void handleGetIccidStatus(IStringResultCallback callback,
                                     ResponseData responseData, int requestId) {

        if(ResultLogger.logResult(responseData, ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->getICCIDStatus: "), "--"), TAG) == 1001){
            ResponseJsonDelivery.deliverJsonObject(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }


    public void handleGetVoicePetMailList(IStringResultCallback callback,
                                   ResponseData responseData, int requestId) {

        if(ResultLogger.logResult(responseData, new StringBuilder("--->getVoicePetMailList: "), TAG) == 1001){
            ResponseJsonDelivery.deliverJsonObject(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }


    /**
     * This logs with the same prefix as handleSetFlightLinkSirenEnable, so the two cannot be told
     * apart in the log.
     */
    public void handleSetFlightLinkSirenEnableResult(IStringResultCallback callback,
                                                     ResponseData responseData, int requestId) {

        if(ResultLogger.logResult(responseData, new StringBuilder("--->setFlightLinkSirenEnable: "), TAG) == 1001){
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public void handleUpdateLatestLocationFenceList(IStringResultCallback callback,
                                                    ResponseData responseData, int requestId) {

        if(ResultLogger.logResult(responseData, ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->updateLatestLocationFenceList: "), "--"), TAG) == 1001){
            ResponseJsonDelivery.deliverJsonObject(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public void handleGetWarningList(IStringResultCallback callback,
                                     ResponseData responseData, int requestId) {

        if(ResultLogger.logResult(responseData, ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->getWarningList: "), "--"), TAG) == 1001){
            ResponseJsonDelivery.deliverJsonObject(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }



    public void handleSetAutoConfig(IStringResultCallback callback,
                                    ResponseData responseData, int requestId) {

        if(ResultLogger.logResult(responseData, new StringBuilder("--->setAutoConfig: url--"), TAG) == 1001){
            JsonResultDelivery.deliverJsonString(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public void handleUpdateLatestPetInfo(IStringResultCallback callback,
                                            ResponseData responseData, int requestId) {

        if(ResultLogger.logResult(responseData, ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->updateLatestPetInfo: "), "--"), TAG) == 1001){
            ResponseJsonDelivery.deliverJsonObject(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public void handleJingle4Unbind(IStringResultCallback callback,
                                    ResponseData responseData, int requestId) {

        if(ResultLogger.logResult(responseData, ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->jingle4Unbind: "), "--"), TAG) == 1001){
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public void handleSetRgbLightTiming(IStringResultCallback callback,
                                              ResponseData responseData, int requestId) {

        if(ResultLogger.logResult(responseData, new StringBuilder("--->setRgbLightTiming: "), TAG) == 1001){
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }


    public void handleUpdateLatestWifiFenceList(IStringResultCallback callback,
                                                    ResponseData responseData, int requestId) {

        if(ResultLogger.logResult(responseData, ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->updateLatestWifiFenceList: "), "--"), TAG) == 1001){
            ResponseJsonDelivery.deliverJsonObject(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }



    public void handleGetIotInfoV2(IResultCallback callback, ResponseData data, int requestId) {

        if (ResultLogger.logResult(data, new StringBuilder("--->getIotInfoV2: "), "tag") == 1001) {
            if (data.getJsonResult().has("result")) {
                BaseJSONObject result = data.getJsonResult().optBaseJSONObject("result");

                // A missing aliIotEnable resets the flag to 0. Every other field below is
                // overwritten only when its key is present, so absent keys keep earlier values.
                FenrofenSmartSdk.aliIotEnable = result.optInt("aliIotEnable", 0);
                if (result.has("pfApi")) {
                    BaseJSONObject pfApi = result.optBaseJSONObject("pfApi");
                    if (pfApi.has("mqtt")) {
                        BaseJSONObject mqtt = pfApi.optBaseJSONObject("mqtt");

                        if (mqtt.has("host")) {
                            FenrofenSmartSdk.fenrofenMqttHost = mqtt.optString("host");
                        }

                        if (mqtt.has("port")) {
                            // The port is kept as a string exactly as sent.
                            FenrofenSmartSdk.fenrofenMqttPort = mqtt.optString("port");
                        }
                    }

                    if (pfApi.has("openapi")) {
                        BaseJSONObject openapi = pfApi.optBaseJSONObject("openapi");
                        if (openapi.has("domain")) {
                            FenrofenSmartSdk.fenrofenPlatOpenApiServer = openapi.optString("domain");
                        }
                    }

                    if (pfApi.has("mqttSignature")) {
                        FenrofenSmartSdk.fenrofenMqttSignature = pfApi.optString("mqttSignature");
                    }

                    if (pfApi.has("platform")) {
                        BaseJSONObject platform = pfApi.optBaseJSONObject("platform");
                        if (platform.has("domain")) {
                            FenrofenSmartSdk.fenrofenPlatDomain = platform.optString("domain");
                        }

                        if (platform.has("signature")) {
                            FenrofenSmartSdk.fenrofenPlatSignature = platform.optString("signature");

                            // A missing expireTime gives an empty string, which then ends keyTemp.
                            String expireTime = platform.optString("expireTime");
                            Logger.i("getIotInfoV2", "expireTime=" + expireTime);
                            // keyTemp joins userID, partnerId, the letter a and expireTime with no
                            // separator. For userID 42, partnerId 7 and expireTime 900 it is
                            // "427a900". Without user info it stays empty, and the decode below is
                            // still attempted.
                            String keyTemp = "";
                            if (FenrofenUser.getInstance().getUserInfo() != null) {
                                keyTemp = FenrofenUser.getInstance().getUserInfo().getUserID() + FenrofenSmartSdk.partnerId + "a" + expireTime;
                            } else {
                                Logger.i("getIotInfoV2", "UserInfo is null");
                            }

                            // the platform signature decrypts the access id and key for the user
                            try {
                                // The key is encoded as Base64 without padding, matching the
                                // NO_PADDING decode a few lines below, so the two flags have to
                                // change together.
                                String encodeStr = Base64.encodeToString(keyTemp.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING);
                                String decodeStr = decodeDeviceToken(encodeStr, FenrofenSmartSdk.fenrofenPlatSignature, false);
                                // Only the text before the first "-" is used, and it must be
                                // unpadded Base64 of a JSON object holding accessid and accesskey.
                                // With no "-", the whole string is taken.
                                String[] arrs = decodeStr.split("-");
                                byte[] decode = Base64.decode(arrs[0].getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING);
                                String infoStr = new String(decode, StandardCharsets.UTF_8);
                                BaseJSONObject infoJson = new BaseJSONObject(infoStr);
                                FenrofenSmartSdk.fenrofenPlatAccessId = infoJson.optString("accessid");
                                FenrofenSmartSdk.fenrofenPlatAccessKey = infoJson.optString("accesskey");
                                // The MQTT connect runs only after the access id and key have been
                                // set from this response. Moved above those assignments, it would
                                // connect with whatever values were set before.
                                FenrofenUser.getInstance().connectMqttServer((Application) FenrofenSmartSdk.getContext());
                            } catch (Exception e) {
                                Logger.i("getIotInfoV2", "resolve accessid exception:" + e.getMessage());
                            }
                        }
                    }
                }

                //update cached info
                if (!TextUtils.isEmpty(FenrofenSmartSdk.fenrofenPlatAccessId)) {
                    // cacheEndTime falls back to 0 when the response has no such field.
                    Logger.i("getIotInfoV2", "handle cache--save fenrofen iot cache:" + result.optLong("cacheEndTime", 0L)
                            + " " + FenrofenSmartSdk.fenrofenMqttHost + " " + FenrofenSmartSdk.fenrofenMqttPort + " " + FenrofenSmartSdk.aliIotEnable);
                    FenrofenIotInfo fenrofenIotInfo = new FenrofenIotInfo();
                    fenrofenIotInfo.setCacheEndTime(result.optLong("cacheEndTime", 0L));
                    fenrofenIotInfo.setFenrofenMqttHost(FenrofenSmartSdk.fenrofenMqttHost);
                    fenrofenIotInfo.setFenrofenMqttPort(FenrofenSmartSdk.fenrofenMqttPort);
                    fenrofenIotInfo.setFenrofenMqttSignature(FenrofenSmartSdk.fenrofenMqttSignature);
                    fenrofenIotInfo.setFenrofenPlatOpenApiServer(FenrofenSmartSdk.fenrofenPlatOpenApiServer);
                    fenrofenIotInfo.setFenrofenPlatDomain(FenrofenSmartSdk.fenrofenPlatDomain);
                    fenrofenIotInfo.setFenrofenPlatSignature(FenrofenSmartSdk.fenrofenPlatSignature);
                    fenrofenIotInfo.setAccessKey(FenrofenSmartSdk.fenrofenPlatAccessKey);
                    fenrofenIotInfo.setAccessId(FenrofenSmartSdk.fenrofenPlatAccessId);
                    fenrofenIotInfo.setAliIotEnable(FenrofenSmartSdk.aliIotEnable);
                    // httpClient gets a clone, a separate object from the one serialized on the
                    // next line.
                    httpClient.fenrofenIotInfo = (FenrofenIotInfo) fenrofenIotInfo.clone();
                    MMKVUtil.setEncryptData("user_fenrofen_iot", JSON.toJSONString(fenrofenIotInfo));
                }

                // Success is reported before refreshConfig and loginFenrofenIot run, so the caller's
                // callback runs ahead of the IoT login.
                callback.onSuccess();

                IotDeviceRequests.getInstance().refreshConfig();
                FenrofenIotController.getInstance().loginFenrofenIot(true);
            }
        } else if (data.getStatusCode() == 200 && data.getResultCode() != 0) {
            callback.onError(data.getResultCode(), "error");
        } else {
            //check cache
            FenrofenIotInfo fenrofenIotInfo = getCachedIotInfo();
            if (fenrofenIotInfo != null) {
                Logger.i("getIotInfoV2", "handle cache--fail then apply fenrofen iot cache:" + fenrofenIotInfo.getFenrofenMqttHost() + " " + fenrofenIotInfo.getFenrofenMqttPort() + " " + fenrofenIotInfo.getAliIotEnable());
                FenrofenSmartSdk.fenrofenMqttHost = fenrofenIotInfo.getFenrofenMqttHost();
                FenrofenSmartSdk.fenrofenMqttPort = fenrofenIotInfo.getFenrofenMqttPort();
                FenrofenSmartSdk.fenrofenMqttSignature = fenrofenIotInfo.getFenrofenMqttSignature();
                FenrofenSmartSdk.fenrofenPlatOpenApiServer = fenrofenIotInfo.getFenrofenPlatOpenApiServer();
                FenrofenSmartSdk.fenrofenPlatDomain = fenrofenIotInfo.getFenrofenPlatDomain();
                FenrofenSmartSdk.fenrofenPlatSignature = fenrofenIotInfo.getFenrofenPlatSignature();
                FenrofenSmartSdk.fenrofenPlatAccessKey = fenrofenIotInfo.getAccessKey();
                FenrofenSmartSdk.fenrofenPlatAccessId = fenrofenIotInfo.getAccessId();
                FenrofenSmartSdk.aliIotEnable = fenrofenIotInfo.getAliIotEnable();
                callback.onSuccess();
                // Unlike the fresh path, the MQTT connect here does not depend on decoding a
                // signature; it uses the cached access id and key. The callback still fires first.
                FenrofenUser.getInstance().connectMqttServer((Application) FenrofenSmartSdk.getContext());
                IotDeviceRequests.getInstance().refreshConfig();
                FenrofenIotController.getInstance().loginFenrofenIot(true);
            } else {
                // With no cache, the error carries the response's result code and the literal
                // message "error".
                callback.onError(data.getResultCode(), "error");
            }
        }
    }

    public void handleLogStoreClick(IStringResultCallback callback,
                                     ResponseData responseData, int requestId) {

        if(ResultLogger.logResult(responseData, ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->logStoreClick: "), "--"), TAG) == 1001){
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }


    public void handleGetLatestHistoryList(IStringResultCallback callback,
                                            ResponseData responseData, int requestId) {

        if(ResultLogger.logResult(responseData, ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->getLatestHistoryList: "), "--"), TAG) == 1001){
            // The result array is passed on as its JSON text.
            callback.onSuccess(responseData.getJsonResult().optBaseJSONArray("result").toString());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }


    public void handleLoginTuYa(IStringResultCallback callback,
                                ResponseData responseData, int requestId) {

        if(ResultLogger.logResult(responseData, new StringBuilder("--->loginTuYa: "), TAG) == 1001){
            // This delivers the sid field of the response rather than result.
            JsonResultDelivery.deliverJsonString(responseData, "sid", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }


    public void handleGetLatestLocation(IStringResultCallback callback,
                                         ResponseData responseData, int requestId) {

        if(ResultLogger.logResult(responseData, ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->getLatestLocation: "), "--"), TAG) == 1001){
            ResponseJsonDelivery.deliverJsonObject(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }


    public void handleSetFlightSoundLightAlarmEnable(IStringResultCallback callback,
                                                       ResponseData responseData, int requestId) {

        if(ResultLogger.logResult(responseData, new StringBuilder("--->setFlightSoundLightAlarmEnable: "), TAG) == 1001){
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }




}
