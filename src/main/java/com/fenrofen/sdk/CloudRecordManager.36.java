package com.fenrofen.sdk;
import http.ParamsBuilder;
import app.http.StringResponseCallback;
import request.ApiRequest;
import request.BaseHttpRequest;
import request.RequestBuilder2;
import app.session.SessionCache;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;
import com.fenrofen.sdk.bean.ProductKinds;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.IDeviceAlarmMessagesCallback;
import com.fenrofen.sdk.callback.IProduct2Callback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * Sends alarm, feedback, product and device setting requests. The setters pick a route by iotType:
 * 2 starts a StringPostTask, 3 goes through IotDeviceRequests, and any other value posts to
 * /fenrofen/app/iot/model/set.
 */
public final class CloudRecordManager {
    public static CloudRecordManager instance = null;
    public Disposable disposable = null;
    public Disposable packageDisposable;
    public SessionCache httpClient;

    /**
     * Writes the alarm plan string aps under key "125". iotType 2 and 3 return early; every other
     * value takes the HTTP path.
     */
    public final void setAlarmPlanList(int iotType, String deviceSn, final String aps, final FenrofenUser fenrofenUser, final AlarmPlanCallback aPC) {
        if (iotType == 2) {
            BaseJSONObject json = StringJsonBuilder.buildStringJson("125", aps);
            BaseJSONObject baseJSONObject = ShadowJsonHelper.wrapWithKey(json, "desired");
            BaseJSONObject jsonObject = new BaseJSONObject();
            jsonObject.put("state", baseJSONObject);

            StringPostTask stringPostTask = new StringPostTask(new ConfigFailureRelay2(aPC));
            // The task is started and the method returns at once without waiting for it.
            stringPostTask.execute(new Void[0]);
            return;
        }

        // Set through the IoT device channel
        if (iotType == 3) {
            final BaseJSONObject jsonObject = StringJsonBuilder.buildStringJson("125", aps);
            // The camera passed is the one currently held by FenrofenUser; deviceSn names the target
            // device.
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), aPC, jsonObject, deviceSn);
            return;
        }
        // Body parameters. userToken and the user fields are added only while a user is logged in,
        // so a logged-out call still sends "t" and sourceApp.
        HashMap<String, String> _stringStringHashMap = new HashMap<>();
        UserInfo _userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            _stringStringHashMap.put("userToken", _userInfo.getUserToken());
            RequestParamUtil.putParamsWithPhoneCode(_userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(_userInfo, UserTokenAppender.appendUserToken(_userInfo, new StringBuilder("userInfoToken:"), System.out, "userInfoID:"), System.out, _stringStringHashMap, "userID"), "phoneCode", _stringStringHashMap);
        }
        _stringStringHashMap.put("t", CommonParamsFiller.fillCommonParams(_stringStringHashMap, "phoneType", "appVer", "appVerCode", "lngType"));
        _stringStringHashMap.put("sourceApp", FenrofenSmartSdk.partnerId);

        BaseJSONObject planJson = new BaseJSONObject();
        planJson.put("125", aps);
        String json = planJson.toString();
        if (json != null) {
            // The serialized plan is sent as the single parameter with an empty name.
            _stringStringHashMap.put("", json);
        }

        StringBuilder sb = LogHelper.logAndReset(planJson, new StringBuilder("--->setAlarmPlanList: "), "tag").append(FenrofenSmartSdk.apiServer);
        // The URL always carries iotType=4, whatever iotType the caller passed. %1$s takes
        // deviceSn and %2$s the current user's country code, so sn ABC123 and code US give
        // ...set?sn=ABC123&iotType=4&countryCode=US.
        String url = UrlFormatHelper.appendFormat("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{deviceSn, getUserInfo2().getCountryCode()}, sb);
        ApiRequest request = new ApiRequest(url);
        // Header parameters are built by the same steps into a separate map; a change to the body
        // map must be mirrored here.
        HashMap<String, String> _headerParams = new HashMap<>();
        UserInfo _headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            _headerParams.put("userToken", _headerUserInfo.getUserToken());
            RequestParamUtil.putParamsWithPhoneCode(_headerUserInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(_headerUserInfo, UserTokenAppender.appendUserToken(_headerUserInfo, new StringBuilder("userInfoToken:"), System.out, "userInfoID:"), System.out, _headerParams, "userID"), "phoneCode", _headerParams);
        }
        _headerParams.put("t", CommonParamsFiller.fillCommonParams(_headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        ParamLogHelper.putSourceAppAndLog(_headerParams, "sourceApp", FenrofenSmartSdk.partnerId, _headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        BaseHttpRequest headerRequest = (ApiRequest) RequestHelper.buildHeaderRequest(this, _headerParams, request);
        // The logged copy drops userToken so the token is not written to the parameter log; the
        // map actually sent below still carries it.
        HashMap<String, String> loggedParams = new HashMap<>(_stringStringHashMap);
        loggedParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(loggedParams));
        BaseHttpRequest post = (ApiRequest) headerRequest.params(_stringStringHashMap, new boolean[0]);
        post.user = fenrofenUser;
        post.execute(new StringResponseCallback((resultInfo, code) -> {
            int resultCode = ResultLogger.logResult(resultInfo, new StringBuilder("--->setAlarmPlanList: "), "tag");

            // 1001 is the only success code. Any other code goes to onError with the server's code
            // and message.
            if (resultCode == 1001) {
                aPC.onSuccess(resultInfo.getResult());
                return;
            }
            aPC.onError(resultInfo.getResultCode(), resultInfo.getErrorMessage());
        }));
    }

    /**
     * Fetches the user's ability configuration for the given cloud code.
     *
     * @param user request tag
     */
    public static void getConfigurations(int appCloudCode, final FenrofenUser user, IStringResultCallback iStringResultCallback) {
        ParamsBuilder requestParams = new ParamsBuilder(5);
        // appCloudCode is sent as its decimal string, so 7 is sent as "7".
        requestParams.putParam("appCloudCode", String.valueOf(appCloudCode));

        String url = UrlHelper.buildUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/user/ability/get");
        BaseHttpRequest oKHttpRequest = (RequestBuilder2) new RequestBuilder2(url).headers(SdkUtils.getOKHttpHeader("/v1/app/user/ability/get"));

        // The user object only tags the request; it is not used to build parameters.
        oKHttpRequest.user = user;

        ((RequestBuilder2) oKHttpRequest.params(requestParams.signWithUserToken())).execute(new StringResponseCallback((resultInfo, code) -> {
            int resultCode = ResultLogger.logResult(resultInfo, new StringBuilder("--->getConfigurations: "), "tag");
            if (resultCode == 1001) {
                iStringResultCallback.onSuccess(resultInfo.getResult());
                return;
            }
            iStringResultCallback.onError(resultInfo.getResultCode(), resultInfo.getErrorMessage());
        }));
    }

    /**
     * get alarm message list from server
     *
     * @param objectMark                   request tag
     * @param deviceID                     deviceID
     * @param iDeviceAlarmMessagesCallback 回调
     */
    public static void getAlertMsg(Object objectMark, long deviceID, final int channel, String day, final IDeviceAlarmMessagesCallback iDeviceAlarmMessagesCallback) {
        ParamsBuilder requestParams = new ParamsBuilder(5);
        requestParams.putParam("deviceID", String.valueOf(deviceID));
        // channel is sent only when positive; 0 or a negative value leaves it out of the request.
        if (channel > 0) {
            requestParams.putParam("channel", String.valueOf(channel));
        }
        requestParams.putParam("day", day);

        String url = UrlHelper.buildUrl(LogSuffixHelper.appendLogAndReset(new StringBuilder("--->getAlertMsg--deviceID:").append(deviceID).append("; channel: ").append(channel), "; day: ", day, "tag"), FenrofenSmartSdk.apiServer, "/v1/app/msg/alert/list");
        BaseHttpRequest oKHttpRequest = (ApiRequest) ((ApiRequest) new ApiRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/msg/alert/list"))).params(requestParams.signWithUserToken());

        // objectMark only tags the request; any object can be passed.
        oKHttpRequest.user = objectMark;

        oKHttpRequest.execute(new StringResponseCallback((resultInfo, code) -> {
            int resultCode = ResponseLogUtil.logAndGetCode(resultInfo, "tag", "--->getAlertMsg:");
            if (resultCode == 1001) {
                CameraInfo cameraInfo = new CameraInfo();
                cameraInfo.setRegion(resultInfo.getJsonResult().optString("region", ""));
                cameraInfo.setTimeZone(resultInfo.getJsonResult().optString("timeZone"));
                // -1 marks a missing iotType or cloudType.
                cameraInfo.setIotType(resultInfo.getJsonResult().optInt("iotType", -1));
                cameraInfo.setCloudType(resultInfo.getJsonResult().optInt("cloudType", -1));

                cameraInfo.setAwsThingName(resultInfo.getJsonResult().optString("awsThingName", ""));
                cameraInfo.setAwsCloudCompat(resultInfo.getJsonResult().optInt("awsCloudCompat", -1));

                // The response carries both "cloudStatus" (string, default "N") and "cloudstatus"
                // (int, default 0). The keys differ only in case and fill different fields.
                cameraInfo.setBindingTy(resultInfo.getJsonResult().optString("cloudStatus", "N"));
                cameraInfo.setHostKey(resultInfo.getJsonResult().optString("hostKey", "admin"));
                cameraInfo.setNvrPort(resultInfo.getJsonResult().optInt("nvrPort", -1));
                cameraInfo.setDeviceUUID(resultInfo.getJsonResult().optString("uuid", ""));
                cameraInfo.setNvrUUID(resultInfo.getJsonResult().optString("nvrUUID", ""));
                cameraInfo.setNvrKey(resultInfo.getJsonResult().optString("nvrKey", ""));
                cameraInfo.setAsFriend(resultInfo.getJsonResult().optBoolean("asFriend", false));

                cameraInfo.setSnNum(resultInfo.getJsonResult().optString("snNum", ""));
                cameraInfo.setDeviceIcon(resultInfo.getJsonResult().optString("deviceTypeName", ""));
                cameraInfo.setDevTypeID(resultInfo.getJsonResult().optInt("devTypeID", 2));
                cameraInfo.setUpdatePersion(resultInfo.getJsonResult().optString("updatePersion", "N"));
                cameraInfo.setRelayLicenseID(resultInfo.getJsonResult().optString("relayLicenseID", ""));
                cameraInfo.setProtocolVersion(resultInfo.getJsonResult().optInt("protocolVersion", 1));
                // Lowercase key, read as an int, unlike the "cloudStatus" string read above.
                cameraInfo.setCloudStatus(resultInfo.getJsonResult().optInt("cloudstatus", 0));
                cameraInfo.setHostKey1(resultInfo.getJsonResult().optString("hostKey1", ""));

                // The device ID comes from the argument, not from the response.
                cameraInfo.setDeviceID(deviceID + "");
                cameraInfo.setDeviceVersionID(resultInfo.getJsonResult().optString("deviceVersionID", ""));
                cameraInfo.setInitstring(resultInfo.getJsonResult().optString("p2pInit", ""));
                cameraInfo.setDeviceP2P(resultInfo.getJsonResult().optString("deviceP2P", ""));
                // deviceP2P defaults to "", so this comparison never sees null. Only "ppcs" gives
                // factory 9; every other value, including empty, gives 3.
                if (cameraInfo.getDeviceP2P().equals("ppcs")) {
                    cameraInfo.setFactory(9);
                } else {
                    cameraInfo.setFactory(3);
                }
                cameraInfo.setUserID(Long.valueOf(resultInfo.getJsonResult().optString("userID", "")));
                cameraInfo.setUserAccount(resultInfo.getJsonResult().optString("userAccount", ""));
                cameraInfo.setRegion(resultInfo.getJsonResult().optString("region", ""));
                cameraInfo.setTp(resultInfo.getJsonResult().optString("tp", ""));

                cameraInfo.setAlarmImgOSSState(resultInfo.getJsonResult().optInt("state", 0));
                // Frequent alarm is true only when alarmMsgState is exactly 1; a missing key
                // counts as 0.
                cameraInfo.setFrequentAlarm(resultInfo.getJsonResult().optInt("alarmMsgState", 0) == 1);
                cameraInfo.setDeviceName(resultInfo.getJsonResult().optString("deviceName", ""));
                //get devicecapability
                JsonUtil.getCameraCapability(cameraInfo, resultInfo.getJsonResult());
                // Alarm entries are parsed together with the device uuid from the same response,
                // or "" when it is absent.
                ArrayList<DeviceAlarmMessage> mList = JsonUtil.getAlarmMessageInfos(resultInfo.getJsonResult().optBaseJSONArray("alertMsg"), resultInfo.getJsonResult().optString("uuid", ""));
                resultInfo.getJsonResult().optInt("deviceStatus", 0);
                iDeviceAlarmMessagesCallback.onSuccess(mList, cameraInfo);
            } else {
                iDeviceAlarmMessagesCallback.onError(resultInfo.getResultCode(), resultInfo.getErrorMessage());
            }
        }));
    }

    /**
     * Asks the server on which days alarm messages exist.
     *
     * @param deviceID           deviceID
     * @param iBaseModelCallback 回调
     * @param user               request tag
     */
    public static void getAlertMsgHas(long deviceID, final int channel, final IBaseModelCallback iBaseModelCallback, final FenrofenUser user) {
        ParamsBuilder requestParams = new ParamsBuilder(5);
        requestParams.putParam("deviceID", String.valueOf(deviceID));
        if (channel > 0) {
            requestParams.putParam("channel", String.valueOf(channel));
        }
        Logger.i("tag", "--->getAlertMsgHas--deviceID:" + deviceID + "; channel: " + channel);

        String url = UrlHelper.buildUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/msg/alert/list/has");
        BaseHttpRequest oKHttpRequest = (ApiRequest) ((ApiRequest) new ApiRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/msg/alert/list/has"))).params(requestParams.signWithUserToken());

        oKHttpRequest.user = user;

        oKHttpRequest.execute(new StringResponseCallback((resultInfo, code) -> {
            int resultCode = ResultLogger.logResult(resultInfo, new StringBuilder("--->getAlertMsgHas:"), "tag");
            if (resultCode == 1001) {

                JSONArray jsonArray = resultInfo.getJsonResult().optBaseJSONObject("result").getJSONArray("msgHas");
                ArrayList<String> array = new ArrayList<>();
                try {
                    // Each day entry is read as a string, so an empty msgHas array yields an empty
                    // list passed to onSuccess.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        array.add(jsonArray.getString(i));
                    }
                    iBaseModelCallback.onSuccess(array);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                iBaseModelCallback.onFailed(resultInfo.getResultCode(), resultInfo.getErrorMessage());
            }
        }));
    }

    /**
     * Writes the RGB light schedule under key "199". from and to are passed through unchanged;
     * iotType 2 and 3 return early.
     */
    public final void setRgbLightTiming(int iotType, String deviceSn, int enable, String from, String to, final FenrofenUser fenrofenUser, final RgbLightTimingCallback rgbLightCallback) {
        if (iotType == 2) {

            BaseJSONObject jsonObject = new BaseJSONObject();
            jsonObject.put("enable", enable);
            jsonObject.put("from", from);
            jsonObject.put("to", to);

            BaseJSONObject json = new BaseJSONObject();
            // The schedule is stored under "199" as a serialized string, not as a nested object.
            // For example, enable 1 with from F and to T gives
            // "199":"{\"enable\":1,\"from\":\"F\",\"to\":\"T\"}"; field order may differ.
            json.put("199", jsonObject.toString());

            BaseJSONObject baseJSONObject = new BaseJSONObject();
            baseJSONObject.put("desired", json);

            BaseJSONObject newJsonObject = new BaseJSONObject();
            newJsonObject.put("state", baseJSONObject);


            StringPostTask stringPostTask = new StringPostTask(new RgbLightFailureNotifier(rgbLightCallback));
            stringPostTask.execute(new Void[0]);
            return;
        }

        // Set through the IoT device channel
        if (iotType == 3) {
            final BaseJSONObject str2StringJson = new BaseJSONObject();
            BaseJSONObject scheduleJson = new BaseJSONObject();
            scheduleJson.put("enable", enable);
            scheduleJson.put("from", from);
            scheduleJson.put("to", to);

            // The value is the schedule as a string, matching the shape sent on the other routes.
            str2StringJson.put("199", scheduleJson.toString());

            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), rgbLightCallback, str2StringJson, deviceSn);
            return;
        }

        final BaseJSONObject scheduleJson = new BaseJSONObject();
        scheduleJson.put("enable", enable);
        scheduleJson.put("from", from);
        scheduleJson.put("to", to);
        HashMap<String, String> _stringStringHashMap = new HashMap<>();
        UserInfo _userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            _stringStringHashMap.put("userToken", _userInfo.getUserToken());
            RequestParamUtil.putParamsWithPhoneCode(_userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(_userInfo, UserTokenAppender.appendUserToken(_userInfo, new StringBuilder("userInfoToken:"), System.out, "userInfoID:"), System.out, _stringStringHashMap, "userID"), "phoneCode", _stringStringHashMap);
        }
        _stringStringHashMap.put("t", CommonParamsFiller.fillCommonParams(_stringStringHashMap, "phoneType", "appVer", "appVerCode", "lngType"));
        _stringStringHashMap.put("sourceApp", FenrofenSmartSdk.partnerId);

        BaseJSONObject timingJson = new BaseJSONObject();
        // The value is the schedule as a string, matching the shape sent on the other routes.
        timingJson.put("199", scheduleJson.toString());
        String json = timingJson.toString();
        if (json != null) {
            // The serialized schedule is sent as the single parameter with an empty name.
            _stringStringHashMap.put("", json);
        }
        StringBuilder sb = LogHelper.logAndReset(scheduleJson, new StringBuilder("--->setRgbLightTiming--IOT: snNum: ").append(deviceSn).append("; scheduleJson: "), "UserRequestManager").append(FenrofenSmartSdk.apiServer);
        // Same URL pattern as the other setters: iotType is fixed at 4, and only sn and
        // countryCode vary.
        String url = UrlFormatHelper.appendFormat("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{deviceSn, getUserInfo2().getCountryCode()}, sb);
        ApiRequest request = new ApiRequest(url);
        // Header parameters are built by the same steps into a separate map; a change to the body
        // map must be mirrored here.
        HashMap<String, String> _headerParams = new HashMap<>();
        UserInfo _headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            _headerParams.put("userToken", _headerUserInfo.getUserToken());
            RequestParamUtil.putParamsWithPhoneCode(_headerUserInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(_headerUserInfo, UserTokenAppender.appendUserToken(_headerUserInfo, new StringBuilder("userInfoToken:"), System.out, "userInfoID:"), System.out, _headerParams, "userID"), "phoneCode", _headerParams);
        }
        _headerParams.put("t", CommonParamsFiller.fillCommonParams(_headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        ParamLogHelper.putSourceAppAndLog(_headerParams, "sourceApp", FenrofenSmartSdk.partnerId, _headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        BaseHttpRequest headerRequest = (ApiRequest) RequestHelper.buildHeaderRequest(this, _headerParams, request);
        // The logged copy drops userToken so the token is not written to the parameter log; the
        // map actually sent below still carries it.
        HashMap<String, String> loggedParams = new HashMap<>(_stringStringHashMap);
        loggedParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(loggedParams));
        BaseHttpRequest post = (ApiRequest) headerRequest.params(_stringStringHashMap, new boolean[0]);
        post.user = fenrofenUser;
        // Success and error dispatch are done by handleResponse315.
        post.execute(new StringResponseCallback((resultInfo, code) -> handleResponse315(rgbLightCallback, resultInfo, code)));
    }

    public final void submitFeedback(final FenrofenUser user, final IStringResultCallback iStringResultCallback, String msgId, String workOrderNo) {
        ParamsBuilder requestParams = new ParamsBuilder(5);
        // userID is read from the user held by FenrofenUser, not from the user argument, which only
        // tags the request.
        requestParams.putParam("userID", String.valueOf(FenrofenUser.getInstance().getUserInfo().getUserID()));
        requestParams.putParam("msgId", msgId);
        requestParams.putParam("workOrderNo", workOrderNo);

        String url = UrlHelper.buildUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/fenrofen/app/customer/message/feedback");
        BaseHttpRequest oKHttpRequest = (ApiRequest) ((ApiRequest) new ApiRequest(url).headers(SdkUtils.getOKHttpHeader("/fenrofen/app/customer/message/feedback"))).params(requestParams.signWithUserToken());

        oKHttpRequest.user = user;

        // Success and error dispatch are done by handleResponse248.
        oKHttpRequest.execute(new StringResponseCallback((resultInfo, code) -> handleResponse248(iStringResultCallback, resultInfo, code)));
    }

    /**
     * Switches all alarms of a device on or off.
     *
     * @param iotType                 channel used to reach the device
     * @param deviceSn                设备SN
     * @param enable                  switch value
     * @param fenrofenUser               request tag
     * @param allAlarmsEnableCallback 回调
     */
    public final void setAllAlarms(int iotType, String deviceSn, int enable, final FenrofenUser fenrofenUser, final AllAlarmsEnableCallback allAlarmsEnableCallback) {
        // Writes the all-alarms switch under key "825".
        if (iotType == 2) {
            BaseJSONObject json = JsonHelper.buildIntJson(enable, "825");
            BaseJSONObject baseJSONObject = ShadowJsonHelper.wrapWithKey(json, "desired");
            BaseJSONObject jsonObject = new BaseJSONObject();
            jsonObject.put("state", baseJSONObject);

            StringPostTask stringPostTask = new StringPostTask(new AllAlarmsErrorForwarder(allAlarmsEnableCallback));
            stringPostTask.execute(new Void[0]);
            return;
        }

        // Set through the IoT device channel
        if (iotType == 3) {
            BaseJSONObject str2StringJson = JsonHelper.buildIntJson(enable, "825");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), allAlarmsEnableCallback, str2StringJson, deviceSn);
            return;
        }

        HashMap<String, String> _stringStringHashMap = new HashMap<>();
        UserInfo _userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            _stringStringHashMap.put("userToken", _userInfo.getUserToken());
            RequestParamUtil.putParamsWithPhoneCode(_userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(_userInfo, UserTokenAppender.appendUserToken(_userInfo, new StringBuilder("userInfoToken:"), System.out, "userInfoID:"), System.out, _stringStringHashMap, "userID"), "phoneCode", _stringStringHashMap);
        }
        _stringStringHashMap.put("t", CommonParamsFiller.fillCommonParams(_stringStringHashMap, "phoneType", "appVer", "appVerCode", "lngType"));
        // sourceApp and partnerId are handed to the helper along with the map instead of being put
        // directly, unlike in setAlarmPlanList.
        String json = JsonParamsHelper.buildParamJson(_stringStringHashMap, "sourceApp", FenrofenSmartSdk.partnerId, "825", enable);
        if (json != null) {
            _stringStringHashMap.put("", json);
        }
        StringBuilder sb = EnableLogHelper.buildEnableLog("--->setAllAlarms: snNum-", deviceSn, enable, ",enable-", "UserRequestManager").append(FenrofenSmartSdk.apiServer);
        // Same URL pattern as the other setters: iotType is fixed at 4, and only sn and
        // countryCode vary.
        String url = UrlFormatHelper.appendFormat("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{deviceSn, getUserInfo2().getCountryCode()}, sb);
        ApiRequest request = new ApiRequest(url);
        HashMap<String, String> _headerParams = new HashMap<>();
        UserInfo _headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            _headerParams.put("userToken", _headerUserInfo.getUserToken());
            RequestParamUtil.putParamsWithPhoneCode(_headerUserInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(_headerUserInfo, UserTokenAppender.appendUserToken(_headerUserInfo, new StringBuilder("userInfoToken:"), System.out, "userInfoID:"), System.out, _headerParams, "userID"), "phoneCode", _headerParams);
        }
        _headerParams.put("t", CommonParamsFiller.fillCommonParams(_headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        ParamLogHelper.putSourceAppAndLog(_headerParams, "sourceApp", FenrofenSmartSdk.partnerId, _headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        BaseHttpRequest headerRequest = (ApiRequest) RequestHelper.buildHeaderRequest(this, _headerParams, request);
        // The logged copy drops userToken so the token is not written to the parameter log; the
        // map actually sent below still carries it.
        HashMap<String, String> loggedParams = new HashMap<>(_stringStringHashMap);
        loggedParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(loggedParams));
        BaseHttpRequest post = (ApiRequest) headerRequest.params(_stringStringHashMap, new boolean[0]);
        post.user = fenrofenUser;
        // Success and error dispatch are done by handleResponse285.
        post.execute(new StringResponseCallback((resultInfo, code) -> handleResponse285(allAlarmsEnableCallback, resultInfo, code)));
    }

    /**
     * get mainAddProductList
     *
     * @param iProduct2Callback iProduct2Callback
     */
    public static void getMainAddProductList(IProduct2Callback iProduct2Callback, final FenrofenUser fenrofenUser) {
        final Object _objectMark = fenrofenUser;

        ParamsBuilder _requestParams = new ParamsBuilder(5);
        Logger.i("tag", "--->getMainAddProductList: start");

        String url = UrlHelper.buildUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v3/app/product/list/get");

        // No parameters are sent apart from the user-token signature.
        BaseHttpRequest _getRequest = (RequestBuilder2) ((RequestBuilder2) new RequestBuilder2(url).headers(SdkUtils.getOKHttpHeader("/v3/app/product/list/get"))).params(_requestParams.signWithUserToken());
        _getRequest.user = fenrofenUser;
        _getRequest.execute(new StringResponseCallback((result, code) -> {
            // The log tag is the simple class name of fenrofenUser, so fenrofenUser must not be null
            // when the response arrives.
            final String tag2 = _objectMark.getClass().getSimpleName();

            int resultCode = ResultLogger.logResult(result, new StringBuilder("--->getMainAddProductList:"), tag2);
            if (resultCode == 1001) {
                // The "result" object is mapped to ProductKinds as a whole through Gson.
                String productStr = result.getJsonResult().optBaseJSONObject("result").toString();
                ProductKinds pKs = GsonUtil.fromJson(productStr, ProductKinds.class);
                iProduct2Callback.onSuccess(pKs);
                return;
            }
            iProduct2Callback.onError(result.getResultCode(), result.getErrorMessage());
        }));
    }

    /**
     * Writes the animal detection switch under key "316". iotType 2 and 3 return early; every
     * other value takes the HTTP path.
     */
    public final void setAnimalDetection(int iotType, String deviceSn, int enable, final FenrofenUser fenrofenUser, final AnimalDetEnableCallback animalDetEnableCallback) {
        if (iotType == 2) {

            BaseJSONObject json = JsonHelper.buildIntJson(enable, "316");
            BaseJSONObject baseJSONObject = ShadowJsonHelper.wrapWithKey(json, "desired");

            BaseJSONObject jsonObject = new BaseJSONObject();
            jsonObject.put("state", baseJSONObject);

            StringPostTask stringPostTask = new StringPostTask(new FailureForwarderD(animalDetEnableCallback));
            stringPostTask.execute(new Void[0]);
            return;
        }

        // Set through the IoT device channel
        if (iotType == 3) {

            BaseJSONObject str2StringJson = JsonHelper.buildIntJson(enable, "316");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), animalDetEnableCallback, str2StringJson, deviceSn);
            return;
        }

        HashMap<String, String> _stringStringHashMap = new HashMap<>();
        UserInfo _userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            _stringStringHashMap.put("userToken", _userInfo.getUserToken());
            RequestParamUtil.putParamsWithPhoneCode(_userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(_userInfo, UserTokenAppender.appendUserToken(_userInfo, new StringBuilder("userInfoToken:"), System.out, "userInfoID:"), System.out, _stringStringHashMap, "userID"), "phoneCode", _stringStringHashMap);
        }
        _stringStringHashMap.put("t", CommonParamsFiller.fillCommonParams(_stringStringHashMap, "phoneType", "appVer", "appVerCode", "lngType"));

        // sourceApp and partnerId are handed to the helper along with the map; its returned JSON
        // becomes the body value.
        BaseJSONObject detectionJson = JsonParamBuilder.buildJsonParam(_stringStringHashMap, "sourceApp", FenrofenSmartSdk.partnerId, "316", enable);
        String json = detectionJson.toString();
        if (json != null) {
            _stringStringHashMap.put("", json);
        }
        StringBuilder sb = LogHelper.logAndReset(detectionJson, new StringBuilder("--->setAnimalDetection: "), "tag").append(FenrofenSmartSdk.apiServer);
        // Same URL pattern as the other setters: iotType is fixed at 4, and only sn and
        // countryCode vary.
        String url = UrlFormatHelper.appendFormat("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{deviceSn, getUserInfo2().getCountryCode()}, sb);
        ApiRequest request = new ApiRequest(url);
        HashMap<String, String> _headerParams = new HashMap<>();
        UserInfo _headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            _headerParams.put("userToken", _headerUserInfo.getUserToken());
            RequestParamUtil.putParamsWithPhoneCode(_headerUserInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(_headerUserInfo, UserTokenAppender.appendUserToken(_headerUserInfo, new StringBuilder("userInfoToken:"), System.out, "userInfoID:"), System.out, _headerParams, "userID"), "phoneCode", _headerParams);
        }
        _headerParams.put("t", CommonParamsFiller.fillCommonParams(_headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        ParamLogHelper.putSourceAppAndLog(_headerParams, "sourceApp", FenrofenSmartSdk.partnerId, _headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        BaseHttpRequest headerRequest = (ApiRequest) RequestHelper.buildHeaderRequest(this, _headerParams, request);
        // The logged copy drops userToken so the token is not written to the parameter log; the
        // map actually sent below still carries it.
        HashMap<String, String> loggedParams = new HashMap<>(_stringStringHashMap);
        loggedParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(loggedParams));
        BaseHttpRequest post = (ApiRequest) headerRequest.params(_stringStringHashMap, new boolean[0]);
        post.user = fenrofenUser;
        post.execute(new StringResponseCallback((result, code) -> {
            int resultCode = ResultLogger.logResult(result, new StringBuilder("--->setAnimalDetection: "), "tag");

            if (resultCode == 1001) {
                animalDetEnableCallback.onSuccess(result.getResult());
                return;
            }
            animalDetEnableCallback.onError(result.getResultCode(), result.getErrorMessage());
        }));
    }
}
