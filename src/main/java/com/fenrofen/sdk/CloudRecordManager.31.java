package com.fenrofen.sdk;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenrofen.sdk.bean.CloudCouponInfo;
import com.fenrofen.sdk.bean.DeviceJingleMsg;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.bean.VideoTimeRecord;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.ICloudGetVideoCallback;
import com.fenrofen.sdk.callback.ICouponCallback;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.fenrofen.sdk.callback.ILogoutCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.IUploadFaceInfoCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.CloudPlaybackUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import io.reactivex.disposables.Disposable;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import http.RequestParams;
import app.http.StringResponseCallback;
import request.GetRequest;
import request.OkHttpRequest;
import request.RequestBuilder2;
import app.session.SessionCache;

/**
 * Builds signed requests to the API server. Each request is tagged with the caller's user or tag
 * object, and result code 1001 is mapped to the callback's success path.
 */
public final class CloudRecordManager {

    public static CloudRecordManager instance;
    public SessionCache httpClient;


    public Disposable requestDisposable;
    public Disposable secondDisposable;
    public Disposable batchDisposable;
    public Disposable packageDisposable;


    /**
     *
     * @param deviceId  设备id
     * @param segment  分段
     */
    public static void queryCloudVideoList(String deviceId, int segment, int year, int month, int day,
                                               String countryCode, Object tag, ICloudGetVideoCallback iCloudGetVideoCallback) {

        // The segment index picks one VideoTimeRecord from CloudPlaybackUtil's list. Its start and
        // end hour, minute and second bound the query within the given day. An index outside that
        // list fails here, before any request is built.
        VideoTimeRecord videoRecord = (VideoTimeRecord) CloudPlaybackUtil.getVideoTimeRecord().get(segment);
        RequestParams params = ParamsBuilder.buildParams("deviceID", deviceId,
                5, "sid", countryCode);
        // Locale.CHINA keeps the digits and zero padding fixed whatever the device locale. Month 3
        // and hour 7 are written as 03 and 07, and all six fields are joined by slashes.
        params.putParam("endTime", String.format(Locale.CHINA, "%04d/%02d/%02d/%02d/%02d/%02d",
                year, month, day, videoRecord.EndHour, videoRecord.EndMinute, videoRecord.EndSecond));
        params.putParam("startTime", String.format(Locale.CHINA, "%04d/%02d/%02d/%02d/%02d/%02d",
                year, month, day, videoRecord.StartHour, videoRecord.StartMinute, videoRecord.StartSecond));

        // This line is for the log only. Year, month and day run together here, while the request
        // itself uses the padded strings above.
        Logger.i("tag","--->getCloudVideoAli--" + "deviceID: " + deviceId +"; index: "+segment + "; time: " + year+month+day);

        OkHttpRequest request = new GetRequest(FenrofenSmartSdk.apiServer + "/v1/app/cloud/video/list").setHeaders(SdkUtils.getOKHttpHeader("/v1/app/cloud/video/list")).setParams(params.signWithUserToken());
        // Only this request sets a retry count; the other requests in this class keep the default.
        request.retryCount = 3;
        request.tag = tag;
        request.execute(new StringResponseCallback((data, code) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->getCloudVideoAli: "), "tag") == 1001) {
                // startTime is read with getString, whereas vedioInfo and endTime go through
                // optString, so a reply missing startTime is handled differently from one missing
                // the other two fields.
                iCloudGetVideoCallback.onSuccess(data.getJsonResult().optString("vedioInfo"),
                        data.getJsonResult().getString("startTime"), data.getJsonResult().optString("endTime"));
            } else {
                iCloudGetVideoCallback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    public static void cancelSharedContact(FenrofenUser user, IResultCallback callback, String shareAccounts, String deviceId) {
        RequestParams params = ResultFactory.createResult(5, "deviceID", deviceId);
        // With SdkUtils.isEncrypt set, the account list is encoded together with the endpoint path
        // and a timestamp, and that same timestamp goes out as localTime. Both must come from the
        // single currentTimeMillis read above.
        if (SdkUtils.isEncrypt) {
            long currentTimeMillis = System.currentTimeMillis();
            params.putParam("localTime", String.valueOf(currentTimeMillis));
            String encrypt = SdkUtils.encodeParam(shareAccounts, "/v1/app/share/contact/cancel", currentTimeMillis);
            params.putParam("shareAccountArray", encrypt);
        } else {
            params.putParam("shareAccountArray", shareAccounts);
        }

        OkHttpRequest request = new GetRequest(FenrofenSmartSdk.apiServer + "/v1/app/share/contact/cancel").setHeaders(SdkUtils.getOKHttpHeader("/v1/app/share/contact/cancel")).setParams(params.signWithUserToken());
        request.tag = user;
        request.execute(new StringResponseCallback((data, code) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->deleteHistoricalContact:"), user.getClass().getSimpleName()) == 1001) {
                callback.onSuccess();
            } else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));

    }

    public static void shareDevice(FenrofenUser user, IResultCallback callback, String peopleCode, String deviceId, String countryCode) {
        RequestParams params = new RequestParams(5);
        // Same scheme as in cancelSharedContact: the encoded shareAccount and localTime share one
        // timestamp, and the path passed to encodeParam matches the request URL.
        if (SdkUtils.isEncrypt) {
            long currentTimeMillis = System.currentTimeMillis();
            params.putParam("localTime", String.valueOf(currentTimeMillis));
            String s2 = SdkUtils.encodeParam(peopleCode, "/v1/app/share/auth", currentTimeMillis);
            params.putParam("shareAccount", s2);
        } else {
            params.putParam("shareAccount", peopleCode);
        }
        params.putParam("deviceID", deviceId);
        params.putParam("phoneCode", countryCode);
        // shareAccessSign is always "0" for this call.
        params.putParam("shareAccessSign", "0");

        OkHttpRequest request = new GetRequest(FenrofenSmartSdk.apiServer + "/v1/app/share/auth").setHeaders(SdkUtils.getOKHttpHeader("/v1/app/share/auth")).setParams(params.signWithUserToken());
        request.tag = user;
        request.execute(new StringResponseCallback((data, code) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->shareDevice:"), user.getClass().getSimpleName()) == 1001) {
                callback.onSuccess();
            } else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    public static void removeShareAccepts(FenrofenUser user, IResultCallback callback, List msgIDArray){
        BaseJSONArray array = new BaseJSONArray();
        // Each ID is copied into a JSON array, which is sent as a single string parameter. An
        // empty list still sends a request.
        for(int i=0;i<msgIDArray.size();i++){
            array.put(msgIDArray.get(i));
        }
        RequestParams params = new RequestParams(5);
        params.putParam("msgIDArray",array.toString());
        OkHttpRequest request = new GetRequest(FenrofenSmartSdk.apiServer + "/v1/app/share/accept/remove").setHeaders(SdkUtils.getOKHttpHeader("/v1/app/share/accept/remove")).setParams(params.signWithUserToken());
        request.tag = user;
        request.execute(new StringResponseCallback((data , code) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->deleteShareAccept:"), user.getClass().getSimpleName()) == 1001) {
                callback.onSuccess();
            } else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    public final void migrateUser(FenrofenUser user , IStringResultCallback callback){
        RequestParams requestParams = new RequestParams(5);
        OkHttpRequest request = new RequestBuilder2(FenrofenSmartSdk.apiServer + "/v1/app/user/migration").setHeaders(SdkUtils.getOKHttpHeader("/v1/app/user/migration")).setParams(requestParams.signWithUserToken());
        request.tag = user;
        request.execute(new StringResponseCallback((data , code) -> onUserMigrationResponse(callback, data, code)));
    }

    public final void getTrafficOrderList(FenrofenUser user , IStringResultCallback callback,String uuid , String deviceId){
        RequestParams requestParams = new RequestParams(5);
        // deviceID takes precedence. uuid is sent only when deviceId is null or empty, and the two
        // are never sent together.
        if (!TextUtils.isEmpty(deviceId)){
            requestParams.putParam("deviceID" , deviceId);
        }else {
            requestParams.putParam("uuid" , uuid);
        }
        Logger.i("UserRequestManager", "--->getTrafficOrderList: url--" + FenrofenSmartSdk.apiServer + "/v1/app/4g/traffic/package/order/list");
        OkHttpRequest request = new RequestBuilder2(FenrofenSmartSdk.apiServer + "/v1/app/4g/traffic/package/order/list").setHeaders(SdkUtils.getOKHttpHeader("/v1/app/4g/traffic/package/order/list")).setParams(requestParams.signWithUserToken());
        request.tag = user;
        request.execute(new StringResponseCallback((data , code) -> onTrafficOrderListResponse(callback, data, code)));
    }

    public final void onLinkAlexaResponse(IResultCallback callback, ResponseData data, int code) {
        if (ResultLogger.logResult(data, ResultCodeAppender.appendResultCode(data, new StringBuilder("--->linkAlexa: "), "---"), "UserRequestManager") == 1001) {
            BaseJSONObject jsonRet = data.getJsonResult();
            // A 1001 with no JSON body reports the response's own code and message. Success also
            // needs result.status to equal "ENABLED"; any other status is reported as 1002 with
            // the server's error text.
            if (jsonRet != null) {
                BaseJSONObject result = jsonRet.optBaseJSONObject("result");
                String status = result.optString("status");
                String errorMsg = result.optString("error");
                if (TextUtils.equals(status, "ENABLED")) {
                    callback.onSuccess();
                } else {
                    callback.onError(1002, errorMsg);
                }
            } else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }
    }

    public static void getDeviceWeather(String deviceId , String snNum , double lon , double lat , FenrofenUser user , IStringResultCallback callback){
        RequestParams params = ParamsBuilder.buildParams("deviceID", deviceId,
                5, "snNum", snNum);
        // The coordinates are sent as Double.toString output; 120.5 becomes "120.5".
        params.putParam("lon", String.valueOf(lon));
        params.putParam("lat", String.valueOf(lat));
        OkHttpRequest request = new GetRequest(FenrofenSmartSdk.apiServer + "/v1/app/weather/device/get").setHeaders(SdkUtils.getOKHttpHeader("/v1/app/weather/device/get")).setParams(params.signWithUserToken());
        request.tag = user;
        request.execute(new StringResponseCallback((data , code) -> {
            // Here the code is checked directly without logging, and the raw result string is
            // passed to the caller unparsed.
            if (data.getResultCode() == 1001) {
                callback.onSuccess(data.getResult());
            } else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    public static void getDeviceWeatherForecast(String deviceId , String snNum , double lon , double lat , int forecastDays , FenrofenUser user , IStringResultCallback callback){
        RequestParams params = ParamsBuilder.buildParams("deviceID", deviceId,
                5, "snNum", snNum);
        params.putParam("lon", String.valueOf(lon));
        params.putParam("lat", String.valueOf(lat));
        params.putParam("forecastDays" , String.valueOf(forecastDays));
        OkHttpRequest request = new RequestBuilder2(FenrofenSmartSdk.apiServer + "/v1/app/weather/device/more").setHeaders(SdkUtils.getOKHttpHeader("/v1/app/weather/device/more")).setParams(params.signWithUserToken());
        request.tag = user;
        request.execute(new StringResponseCallback((data , code) -> {
            if (data.getResultCode() == 1001) {
                callback.onSuccess(data.getResult());
            } else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    public static void uploadFaceInfo(FenrofenUser user, String visualLibraryId, String faceUrl, IUploadFaceInfoCallback iUploadFaceInfoCallback) {
        RequestParams params = ParamsBuilder.buildParams("faceName", visualLibraryId, 5, "fileName", faceUrl);

        OkHttpRequest request = new GetRequest(FenrofenSmartSdk.apiServer + "/v1/app/face/save").setHeaders(SdkUtils.getOKHttpHeader("/v1/app/face/save")).setParams(params.signWithUserToken());
        request.tag = user;
        request.execute(new StringResponseCallback((data, code) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->postFaceInfo:"), user.getClass().getSimpleName()) == 1001) {
                // An absent aliyunFaceId is delivered as an empty string rather than null.
                iUploadFaceInfoCallback.onSuccess(data.getJsonResult().optBaseJSONObject("result").optString("aliyunFaceId", ""));
            } else {
                iUploadFaceInfoCallback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    public final void loginThirdParty(String phoneType, String countryCode, String phoneNum, int countryOrgin, ILoginCallback iLoginCallback, Object tag) {
        // The login request is signed with the app secret, while every other request in this class
        // is signed with the user token.
        RequestParams params = ResultFactory.createResult(6, "userAccount", phoneNum);

        params.putParam("sourceApp", String.valueOf(countryOrgin));
        params.putParam("lngType", SdkUtils.getLangType(FenrofenSdk.getInstance().getContext()));
        // These keys follow the server's naming: phoneType is always "a", the phoneType argument
        // goes out as countryCode, and countryCode goes out as phoneCode.
        params.putParam("phoneType", "a");
        params.putParam("phoneCode", countryCode);
        params.putParam("countryCode", phoneType);
        params.putParam("iotType", "4");
        params.putParam("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));

        Logger.i("tag", "--->login3: " + FenrofenSmartSdk.apiServer+ "/v2/third/sdk/login");

        OkHttpRequest request = new GetRequest(FenrofenSmartSdk.apiServer + "/v2/third/sdk/login")
                .setParams(params.signWithAppSecret())
                .setHeaders(SdkUtils.getOKHttpHeader("/v2/third/sdk/login"));
        request.tag = tag;
        request.execute(new StringResponseCallback((data, code) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->login3: "), "tag") != 1001) {
                iLoginCallback.onError(data.getResultCode(), data.getResult());
            } else if (data.getJsonResult().has("result")) {
                BaseJSONObject object = data.getJsonResult().optBaseJSONObject("result");
                UserInfo userInfo = JsonUtil.getUserInfo(object);
                // The login time comes from the top-level "t" field and defaults to "0".
                userInfo.setLoginTime(data.getJsonResult().optString("t", "0"));
                // The server addresses in use at login are stored with the user info so a restored
                // session keeps the same endpoints.
                userInfo.setApiServer(FenrofenSmartSdk.apiServer);
                userInfo.setLogServer(FenrofenSmartSdk.logServer);
                userInfo.setAudioServer(FenrofenSmartSdk.audioServer);
                userInfo.setPartnerId(FenrofenSmartSdk.partnerId);
                userInfo.setFenrofenPlatOpenApiServer(FenrofenSmartSdk.fenrofenPlatOpenApiServer);
                userInfo.setFenrofenPlatDomain(FenrofenSmartSdk.fenrofenPlatDomain);
                userInfo.setFenrofenPlatSignature(FenrofenSmartSdk.fenrofenPlatSignature);

                // When the reply has no "iot" object, this empty MqttIotInfo is kept, so
                // downloadCrt and saveMqttIotInfo always get a non-null object.
                MqttIotInfo iotInfo = new MqttIotInfo();
                if (object.has("iot")) {
                    iotInfo = JsonUtil.getMqttIotInfo(object.optBaseJSONObject("iot"));
                }

                // Session and IoT info are saved before onSuccess runs. The config refresh and the
                // MQTT login start only after the caller has been told of success.
                SdkUtils.downloadCrt(FenrofenSdk.getInstance().getContext(), iotInfo.getCrtUrls());
                this.httpClient.saveUserInfo(userInfo);
                this.httpClient.saveMqttIotInfo(iotInfo);
                userInfo.setUserAccount(phoneNum);
                iLoginCallback.onSuccess(userInfo);
                // 登录成功
                IotDeviceRequests.getInstance().refreshConfig();
                FenrofenIotController.getInstance().loginFenrofenIot(false);
            }
        }));
    }


    //退出登录
    public static void logout(String clientId, ILogoutCallback iLogoutCallback, FenrofenUser user) {
        RequestParams params = new RequestParams(5);
        // clientId is sent only when non-empty.
        if(!TextUtils.isEmpty(clientId)){
            params.putParam("clientId",clientId);
        }

        Logger.i("tag", "--->logout: " + FenrofenSmartSdk.apiServer + "/v1/app/user/logout");
        OkHttpRequest request = new GetRequest(FenrofenSmartSdk.apiServer + "/v1/app/user/logout")
                .setHeaders(SdkUtils.getOKHttpHeader("/v1/app/user/logout"))
                .setParams(params.signWithUserToken());

        request.tag = user;
        request.execute(new StringResponseCallback((data, i) -> handleLogoutResult(iLogoutCallback, data, i)));
    }

    public final void onDeviceMsgListResponse(IBaseModelCallback baseModelCallback, ResponseData data, int i) {
        // 1001:成功

        if (ResultLogger.logResult(data, ResultCodeAppender.appendResultCode(data, new StringBuilder("--->getDeviceAllDayMsgList: "), "--"), "UserRequestManager") == 1001) {
            try {
                // A body that fails to parse lands in the outer catch and is reported as onFailed
                // with code 0 and the exception message.
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data.getResult());
                List<DeviceJingleMsg> list = null;
                if (jsonObject != null) {
                    com.alibaba.fastjson.JSONObject resultJsonObject = jsonObject.getJSONObject("result");

                    if (resultJsonObject != null) {
                        list = JSON.parseArray(resultJsonObject.getString("historyMessages"), DeviceJingleMsg.class);
                    }
                }

                // A missing body, result object or historyMessages array yields an empty list
                // rather than null, so onSuccess never receives null.
                if (list == null) {
                    list = Collections.emptyList();
                } else if (!list.isEmpty()){
                    // The formats are created on each call because SimpleDateFormat is not
                    // thread-safe. A devLocalTime that fails to parse keeps its original
                    // yyyyMMddHHmmss form, and the remaining messages are still converted.
                    SimpleDateFormat sdfSource = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                    SimpleDateFormat sdfTarget = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    for (DeviceJingleMsg jingleMsg : list) {
                        try {
                            Date date = sdfSource.parse(jingleMsg.devLocalTime);
                            String time = sdfTarget.format(date);
                            jingleMsg.devLocalTime = time;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                baseModelCallback.onSuccess(list);
            } catch (Exception e) {
                e.printStackTrace();
                baseModelCallback.onFailed(0, e.getMessage());
            }
        } else {
            baseModelCallback.onFailed(data.getResultCode(), data.getErrorMessage());
        }
    }

    public static void handleLogoutResult(ILogoutCallback callBack, ResponseData data, int resultCode) {
        // On 1001 the caller is notified first, then the MQTT connected flag and the cached IoT
        // info are cleared. A 1023 is also reported through onSuccess, with that code, but leaves
        // this state as it is.
        if (data.getResultCode() == 1001) {
            Logger.i("tag", "--->logout: " + data.getResult());
            callBack.onSuccess(data.getResultCode());
            FenrofenIotController.isConnected = false;
            IotDeviceRequests.getInstance().mqttIotInfo = null;
        } else if (data.getResultCode() == 1023) {
            callBack.onSuccess(data.getResultCode());
        } else {
            callBack.onError(data.getResultCode(), data.getErrorMessage());
        }
    }

    public final void getTrafficNumber(FenrofenUser user , IStringResultCallback callback ,String uuid , String deviceId){
        RequestParams requestParams = new RequestParams(5);
        // Same rule as in getTrafficOrderList: deviceID when present, otherwise uuid.
        if (!TextUtils.isEmpty(deviceId)){
            requestParams.putParam("deviceID" , deviceId);
        }else {
            requestParams.putParam("uuid" , uuid);
        }
        Logger.i("UserRequestManager", "--->getTrafficNumber: url--" + FenrofenSmartSdk.apiServer + "/v1/app/4g/traffic/query");
        OkHttpRequest request = new RequestBuilder2(FenrofenSmartSdk.apiServer + "/v1/app/4g/traffic/query").setHeaders(SdkUtils.getOKHttpHeader("/v1/app/4g/traffic/query")).setParams(requestParams.signWithUserToken());
        request.tag = user;
        request.execute(new StringResponseCallback((data, code) -> onTrafficNumberResponse(callback, data, code)));
    }


    public static void sendVoiceMail(String deviceId, String voiceName, Object tag, IResultCallback callback) {
        RequestParams params = ParamsBuilder.buildParams("deviceID", deviceId,
                5, "voiceId", voiceName);

        OkHttpRequest request = new GetRequest(FenrofenSmartSdk.apiServer + "/v1/app/bell/voice/play")
                .setParams(params.signWithUserToken())
                .setHeaders(SdkUtils.getOKHttpHeader("/v1/app/bell/voice/play"));

        request.tag = tag;
        request.execute(new StringResponseCallback((data, code) -> {
            // tag must not be null, because its class name labels the log entry.
            if (ResultLogger.logResult(data, new StringBuilder("--->sendVoiceMail:"), tag.getClass().getSimpleName()) == 1001) {
                callback.onSuccess();
            } else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    public final void getHuntList(FenrofenUser user , IStringResultCallback callback , String deviceId){
        RequestParams params = ResultFactory.createResult(5, "deviceID", deviceId);
        Logger.i("UserRequestManager", "--->getHuntList:-" + "-" + deviceId);
        OkHttpRequest request = new RequestBuilder2(FenrofenSmartSdk.apiServer+"/v1/app/hunting/point/list").setHeaders(SdkUtils.getOKHttpHeader("/v1/app/hunting/point/list")).setParams(params.signWithUserToken());
        request.tag = user;
        request.execute(new StringResponseCallback((data, code) -> onHuntListResponse(callback, data, code)));
    }

    public static void openAiSearch(FenrofenUser user , IStringResultCallback callback){
        RequestParams params = new RequestParams(5);
        OkHttpRequest request = new RequestBuilder2(FenrofenSmartSdk.apiServer+"/v1/app/ai/search/open").setHeaders(SdkUtils.getOKHttpHeader("/v1/app/ai/search/open")).setParams(params.signWithUserToken());
        request.tag = user;
        request.execute(new StringResponseCallback((data , code) -> {
            if (data.getResultCode() == 1001) {
                callback.onSuccess(data.getResult());
            } else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    public final void deleteAlarmVoice(FenrofenUser user , IResultCallback callback ,String deviceId , String voiceMai){
        RequestParams params = ParamsBuilder.buildParams("deviceID", deviceId,
                5, "voiceMaiID", voiceMai);

        Logger.i("UserRequestManager", "--->deleteAlarmVoice: " + FenrofenSmartSdk.apiServer + "/v2/app/alarm/voice/remove");
        OkHttpRequest request = new RequestBuilder2(FenrofenSmartSdk.apiServer + "/v2/app/alarm/voice/remove")
                .setHeaders(SdkUtils.getOKHttpHeader("/v2/app/alarm/voice/remove"))
                .setParams(params.signWithUserToken());
        request.tag = user;
        request.execute(new StringResponseCallback((data, code) -> onDeleteAlarmVoiceResponse(callback, data, code)));

    }

    public final void onAddCustomAiTagResponse(IStringResultCallback callback, ResponseData data, int i) {
        if (ResultLogger.logResult(data, new StringBuilder("--->addCustomAiTag: "), "UserRequestManager") == 1001) {
            JsonResultDelivery.deliverJsonString(data, "result", callback);
        } else {
            callback.onError(data.getResultCode(), data.getErrorMessage());
        }

    }

    public final void onCloudCouponInfoResponse(ICouponCallback callback, ResponseData data, int resultCode) {
        if (ResponseLogUtil.logAndGetCode(data, "UserRequestManager", "--->getCloudCouponInfo: ") == 1001) {
            List<CloudCouponInfo> couponInfoList = JsonUtil.getCouponInfo(data.getJsonResult());
            // Only the first coupon in the list is passed on.
            if (couponInfoList.size() > 0) {
                callback.onSuccess(couponInfoList.get(0));
            }
        } else {
            callback.onError(data.getResultCode(), data.getErrorMessage());
        }
    }

    public final void sendBellKeepAlive(String deviceId , FenrofenUser user){
        RequestParams params = ResultFactory.createResult(5, "deviceID", deviceId);
        OkHttpRequest request = new GetRequest(FenrofenSmartSdk.apiServer + "/v1/app/bell/keepalive")
                .setParams(params.signWithUserToken())
                .setHeaders(SdkUtils.getOKHttpHeader("/v1/app/bell/keepalive"));

        request.tag = user;
        // The reply goes to onBellKeepAliveResponse; the caller receives no result.
        request.execute(new StringResponseCallback(this::onBellKeepAliveResponse));
    }


}
