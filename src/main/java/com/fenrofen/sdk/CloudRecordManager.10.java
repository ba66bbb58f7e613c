package com.fenrofen.sdk;

import android.text.TextUtils;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IAllDeviceServiceCallback;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import http.RequestParams;
import app.http.StringResponseCallback;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import request.GetRequest;
import request.OkHttpRequest;
import request.PostRequest;
import app.session.SessionCache;

/**
 * HTTP calls for device settings and cloud data. Every outcome is reported through the given
 * callback, with result code 1001 meaning success.
 */
public final class CloudRecordManager {
    public SessionCache httpClient;
    public static CloudRecordManager instance;

    public Disposable disposable;
    public Disposable requestDisposable;

    public Disposable packageDisposable;

    /**
     * 设置拆拔报警开关
     */
    public final void setRemoveProtectAlertEnable(int modelId, String deviceId, int enable, FenrofenUser user, SetRemoveProtectCallback getJsonCallback) {
        // Only IDs 2 and 3 leave early; any other value, including 0 or negatives, falls through
        // to the HTTP request below. ID 2 runs a StringPostTask with the callback wrapped in a
        // failure forwarder and returns without building any request here.
        if (modelId == 2) {
            BaseJSONObject childJson = JsonWrapper.wrap(JsonHelper.buildIntJson(enable, "166"), "desired");
            new BaseJSONObject().put("state", childJson);
            StringPostTask getDataTask = new StringPostTask(new QueryFailureForwarder(getJsonCallback));
            getDataTask.execute();
            return;
        }

        // ID 3 sends the same key "166" with the enable value through the camera config path of
        // IotDeviceRequests instead of the model-set endpoint.
        if (modelId == 3) {
            BaseJSONObject jsonObject = JsonHelper.buildIntJson(enable, "166");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), getJsonCallback, jsonObject, deviceId);
            return;
        }

        // Query parameters. The user token, user ID and region codes go in only when the user is
        // logged in; "t" and the client fields below are added either way.
        HashMap params = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RegionParams.putCodes(userInfo, "countryCode",
                    UserIdParams.putUserId(userInfo, TokenLogBuilder.appendToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                    "userID"), "phoneCode", params);
        }
        params.put("t", ClientParams.putClientInfo(params, "phoneType", "appVer", "appVerCode", "lngType"));

        BaseJSONObject jsonObject = SourceAppParams.putWithIntJson(params, "sourceApp", FenrofenSmartSdk.partnerId, "166", enable);
        String jsonString = jsonObject.toString();
        // The payload JSON is carried in params under the empty-string key, and is left out only
        // when toString returns null.
        if (jsonString != null) {
            params.put("", jsonString);
        }
        StringBuilder logStringBuilder = RequestLogHelper.logJson(jsonObject, new StringBuilder("--->setRemoveProtectAlertEnable: "), "tag")
                .append(FenrofenSmartSdk.apiServer);

        // deviceId fills sn and the user's country code fills countryCode; iotType is fixed at 4
        // in the path.
        String url = UrlFormatter.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{deviceId, getUserInfo().getCountryCode()}, logStringBuilder);

        GetRequest getRequest = new GetRequest(url);
        // The headers repeat the login-dependent fields from params, built a second time from a
        // fresh getUserInfo read, so a change to one set should be made to the other too.
        HashMap headersMap = new HashMap<>();
        UserInfo userInfoHeader = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headersMap.put("userToken", userInfoHeader.getUserToken());
            PrintStream out = System.out;
            RegionParams.putCodes(userInfoHeader, "countryCode",
                    UserIdParams.putUserId(userInfoHeader, TokenLogBuilder.appendToken(userInfoHeader, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headersMap,
                    "userID"), "phoneCode", headersMap);
        }

        headersMap.put("t", ClientParams.putClientInfo(headersMap, "phoneType", "appVer", "appVerCode", "lngType"));
        ParamLogger.putAndLogJson(headersMap, "sourceApp", FenrofenSmartSdk.partnerId, headersMap, "请求参数:");
        OkHttpRequest headerRequest = (GetRequest) GetHeaderRequests.buildHeaderRequest(this, headersMap, getRequest);

        Logger.i("请求参数:", GsonUtil.toJson(params));
        OkHttpRequest request = (GetRequest) headerRequest.withParams(params, new boolean[0]);
        request.user = user;
        request.enqueue(new StringResponseCallback((data, requestID) -> {
            int resultCode = ResultLogUtil.logAndGetCode(data, new StringBuilder("--->setRemoveProtectAlertEnable: "), "tag");
            // 1001 is the only success code; any other code sends the server's code and message to
            // onError.
            if (resultCode == 1001) {
                getJsonCallback.onSuccess(data.getResult());
            } else {
                getJsonCallback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));

    }


    /**
     * 获取所有设备报警消息列表
     */
    public final void onAllDeviceAlarmListResult(IBaseModelCallback callback, ResponseData data, int requestID) {
        // Response handler. 1001 is parsed into a list from result.device; anything else goes to
        // onFailed with the server's code and message.
        int resultCode = ResultLogUtil.logAndGetCode(data, ResultLogBuilder.appendResult(data, new StringBuilder("--->getAllDeviceAlarmListWithNewestMsgNew: "), "--"),
                "UserRequestManager");
        if (resultCode == 1001) {
            // The device array is turned back into a string and parsed by Gson, with
            // DeviceAlarmListType giving the element type.
            callback.onSuccess((ArrayList) GsonUtil.fromJson(data.getJsonResult().optBaseJSONObject("result")
                    .optBaseJSONArray("device").toString(), new DeviceAlarmListType()));
        } else {
            callback.onFailed(data.getResultCode(), data.getErrorMessage());
        }
    }


    /**
     * Static and usable before login: the request is signed with a phone key rather than the user
     * token.
     */
    public static void postImgValidateCode(FenrofenUser user, final IStringResultCallback jsonCallback, String phone, String countryCode, String phoneCode) {
        String apiUrl = "/v1/app/image/verify/code/get";
        // Capacity 6 matches the six entries put below: userAccount, localTime, countryCode,
        // phoneCode, signatureNonce and timestamp.
        RequestParams params = new RequestParams(6);
        long localTime = System.currentTimeMillis();
        // The account is encoded with the API path and localTime, and that same localTime is sent
        // beside it, so both must stay the one value read here.
        params.putParam("userAccount", SdkUtils.encodeParam(phone, apiUrl, localTime));
        params.putParam("localTime", String.valueOf(localTime));
        params.putParam("countryCode", countryCode);
        params.putParam("phoneCode", phoneCode);

        // A second clock read for the signature timestamp; it can differ from localTime by a few
        // milliseconds.
        long currTime = System.currentTimeMillis();
        String signatureNonce = SdkUtils.createRandom(true, 8);
        params.putParam("signatureNonce", signatureNonce);
        params.putParam("timestamp", String.valueOf(currTime));
        String url = UrlBuilder.join(new StringBuilder(), FenrofenSmartSdk.apiServer, apiUrl);

        // The nonce and timestamp given to signWithPhoneKey are the same strings put into params,
        // so the request carries exactly the values it was signed with.
        OkHttpRequest request = (PostRequest) ((PostRequest) new PostRequest(url).setHeaders(SdkUtils.getOKHttpHeader(apiUrl)))
                .setParams(params.signWithPhoneKey(signatureNonce, String.valueOf(currTime)));

        request.user = user;
        request.enqueue(new StringResponseCallback((data, requestID) -> {
            int resultCode = ResultLogUtil.logAndGetCode(data, new StringBuilder("--->postImgValidateCodeNew:"), "tag");
            if (resultCode == 1001) {
                // On success the response is delivered through ResponseJsonDelivery using the
                // "result" key.
                ResponseJsonDelivery.deliverJsonObject(data, "result", jsonCallback);
            } else {
                jsonCallback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }


    /**
     * 获取流量充值码
     */
    public final void getTrafficCode(String uuid, String deviceId, String actCode, Object user, final IStringResultCallback resultCallback) {
        String apiPath = "/v1/app/4g/traffic/order/code/create";
        RequestParams requestParams = new RequestParams(5);
        // deviceID is used when non-empty; uuid is sent only when deviceId is null or "", so
        // exactly one of the two is ever present.
        if (!TextUtils.isEmpty(deviceId)) {
            requestParams.putParam("deviceID", deviceId);
        } else {
            requestParams.putParam("uuid", uuid);
        }

        requestParams.putParam("actCode", actCode);

        String url = UrlBuilder.join(UrlLogHelper.logUrl(new StringBuilder("--->getTrafficCode: url--"), FenrofenSmartSdk.apiServer,
                apiPath, "UserRequestManager"), FenrofenSmartSdk.apiServer, apiPath);

        // Signed with the user token, unlike postImgValidateCode, and the result is handled by
        // onTrafficCodeResult.
        OkHttpRequest request = (PostRequest) ((PostRequest) new PostRequest(url).setHeaders(SdkUtils.getOKHttpHeader(apiPath)))
                .setParams(requestParams.signWithUserToken());
        request.user = user;
        request.enqueue(new StringResponseCallback((data, requestID) -> {
            onTrafficCodeResult(resultCallback, data, requestID);
        }));
    }

    /**
     * 设置RGB灯颜色
     */
    public final void setRgbLightColor(int deviceType, String deviceId, String value, FenrofenUser user, RgbLightColorSetCallback getJsonCallback) {
        // Same three-way dispatch as setRemoveProtectAlertEnable, but the value is sent as a
        // string under key "198".
        if (deviceType == 2) {
            BaseJSONObject childJson = JsonWrapper.wrap(StringJsonBuilder.buildStringJson("198", value), "desired");
            new BaseJSONObject().put("state", childJson);
            StringPostTask getDataTask = new StringPostTask(new RgbColorFailureForwarder(getJsonCallback));
            getDataTask.execute();
            return;
        }

        if (deviceType == 3) {
            BaseJSONObject jsonObject = StringJsonBuilder.buildStringJson("198", value);
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), getJsonCallback, jsonObject, deviceId);
            return;
        }

        HashMap params = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RegionParams.putCodes(userInfo, "countryCode",
                    UserIdParams.putUserId(userInfo, TokenLogBuilder.appendToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                    "userID"), "phoneCode", params);
        }
        params.put("t", ClientParams.putClientInfo(params, "phoneType", "appVer", "appVerCode", "lngType"));
        // sourceApp is put directly here because the payload below is built on its own as a single
        // string field.
        params.put("sourceApp", FenrofenSmartSdk.partnerId);

        BaseJSONObject jsonObject = new BaseJSONObject();
        jsonObject.put("198", value);
        String jsonString = jsonObject.toString();
        if (jsonString != null) {
            params.put("", jsonString);
        }
        StringBuilder logStringBuilder = RequestLogHelper.logJson(jsonObject, new StringBuilder("--->setRgbLightColor: "), "tag")
                .append(FenrofenSmartSdk.apiServer);

        String url = UrlFormatter.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{deviceId, getUserInfo().getCountryCode()}, logStringBuilder);

        GetRequest getRequest = new GetRequest(url);
        HashMap headersMap = new HashMap<>();
        UserInfo userInfoHeader = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headersMap.put("userToken", userInfoHeader.getUserToken());
            PrintStream out = System.out;
            RegionParams.putCodes(userInfoHeader, "countryCode",
                    UserIdParams.putUserId(userInfoHeader, TokenLogBuilder.appendToken(userInfoHeader, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headersMap,
                    "userID"), "phoneCode", headersMap);
        }

        headersMap.put("t", ClientParams.putClientInfo(headersMap, "phoneType", "appVer", "appVerCode", "lngType"));
        ParamLogger.putAndLogJson(headersMap, "sourceApp", FenrofenSmartSdk.partnerId, headersMap, "请求参数:");
        OkHttpRequest headerRequest = (GetRequest) GetHeaderRequests.buildHeaderRequest(this, headersMap, getRequest);

        Logger.i("请求参数:", GsonUtil.toJson(params));
        OkHttpRequest request = (GetRequest) headerRequest.withParams(params, new boolean[0]);
        request.user = user;
        request.enqueue(new StringResponseCallback((data, requestID) -> {
            int resultCode = ResultLogUtil.logAndGetCode(data, new StringBuilder("--->switchRgbLightMode: "), "tag");
            if (resultCode == 1001) {
                getJsonCallback.onSuccess(data.getResult());
            } else {
                getJsonCallback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));

    }


    /**
     * 设置RGB灯模式
     */
    public final void switchRgbLightMode(int deviceType, String deviceId, int value, FenrofenUser user, RgbLightSettingCallback getJsonCallback) {
        // Same three-way dispatch, with the integer mode sent under key "200".
        if (deviceType == 2) {
            BaseJSONObject childJson = JsonWrapper.wrap(JsonHelper.buildIntJson(value, "200"), "desired");
            new BaseJSONObject().put("state", childJson);
            StringPostTask getDataTask = new StringPostTask(new RgbModeFailureForwarder(getJsonCallback));
            getDataTask.execute();
            return;
        }

        if (deviceType == 3) {
            BaseJSONObject jsonObject = JsonHelper.buildIntJson(value, "200");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), getJsonCallback, jsonObject, deviceId);
            return;
        }

        HashMap params = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RegionParams.putCodes(userInfo, "countryCode",
                    UserIdParams.putUserId(userInfo, TokenLogBuilder.appendToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                    "userID"), "phoneCode", params);
        }
        params.put("t", ClientParams.putClientInfo(params, "phoneType", "appVer", "appVerCode", "lngType"));

        BaseJSONObject jsonObject = SourceAppParams.putWithIntJson(params, "sourceApp", FenrofenSmartSdk.partnerId, "200", value);
        String jsonString = jsonObject.toString();
        if (jsonString != null) {
            params.put("", jsonString);
        }
        StringBuilder logStringBuilder = RequestLogHelper.logJson(jsonObject, new StringBuilder("--->switchRgbLightMode: "), "tag")
                .append(FenrofenSmartSdk.apiServer);

        String url = UrlFormatter.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{deviceId, getUserInfo().getCountryCode()}, logStringBuilder);

        GetRequest getRequest = new GetRequest(url);
        HashMap headersMap = new HashMap<>();
        UserInfo userInfoHeader = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headersMap.put("userToken", userInfoHeader.getUserToken());
            PrintStream out = System.out;
            RegionParams.putCodes(userInfoHeader, "countryCode",
                    UserIdParams.putUserId(userInfoHeader, TokenLogBuilder.appendToken(userInfoHeader, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headersMap,
                    "userID"), "phoneCode", headersMap);
        }

        headersMap.put("t", ClientParams.putClientInfo(headersMap, "phoneType", "appVer", "appVerCode", "lngType"));
        ParamLogger.putAndLogJson(headersMap, "sourceApp", FenrofenSmartSdk.partnerId, headersMap, "请求参数:");
        OkHttpRequest headerRequest = (GetRequest) GetHeaderRequests.buildHeaderRequest(this, headersMap, getRequest);

        Logger.i("请求参数:", GsonUtil.toJson(params));
        OkHttpRequest request = (GetRequest) headerRequest.withParams(params, new boolean[0]);
        request.user = user;
        request.enqueue(new StringResponseCallback((data, requestID) -> {
            int resultCode = ResultLogUtil.logAndGetCode(data, new StringBuilder("--->switchRgbLightMode: "), "tag");
            if (resultCode == 1001) {
                getJsonCallback.onSuccess(data.getResult());
            } else {
                getJsonCallback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));

    }



    /**
     * 设置旋转开关
     */
    public final void setRotateEnable(int deviceType, String deviceId, int enable, FenrofenUser user, MirrorEnableCallback getJsonCallback) {
        // ID 2 wraps the enable value under "102" in "desired" and runs a StringPostTask with a
        // rotate failure forwarder.
        if (deviceType == 2) {
            BaseJSONObject childJson = JsonWrapper.wrap(JsonHelper.buildIntJson(enable, "102"), "desired");
            new BaseJSONObject().put("state", childJson);
            StringPostTask getDataTask = new StringPostTask(new RotateFailureForwarder(getJsonCallback));
            getDataTask.execute();
            return;
        }

        // Unlike the other setters, ID 3 goes through sendCameraCommand with a null first argument
        // rather than IotDeviceRequests; the payload is still the enable value under "102".
        if (deviceType == 3) {
            BaseJSONObject jsonObject = new BaseJSONObject();
            jsonObject.put("102", enable);
            sendCameraCommand(null, getJsonCallback, jsonObject, deviceId);
            return;
        }

        HashMap params = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RegionParams.putCodes(userInfo, "countryCode",
                    UserIdParams.putUserId(userInfo, TokenLogBuilder.appendToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                    "userID"), "phoneCode", params);
        }
        params.put("t", ClientParams.putClientInfo(params, "phoneType", "appVer", "appVerCode", "lngType"));

        BaseJSONObject jsonObject = SourceAppParams.putWithIntJson(params, "sourceApp", FenrofenSmartSdk.partnerId, "102", enable);
        String jsonString = jsonObject.toString();
        if (jsonString != null) {
            params.put("", jsonString);
        }
        StringBuilder logStringBuilder = RequestLogHelper.logJson(jsonObject, new StringBuilder("--->setRotateEnable: "), "tag")
                .append(FenrofenSmartSdk.apiServer);

        String url = UrlFormatter.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{deviceId, getUserInfo().getCountryCode()}, logStringBuilder);

        GetRequest getRequest = new GetRequest(url);
        HashMap headersMap = new HashMap<>();
        UserInfo userInfoHeader = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headersMap.put("userToken", userInfoHeader.getUserToken());
            PrintStream out = System.out;
            RegionParams.putCodes(userInfoHeader, "countryCode",
                    UserIdParams.putUserId(userInfoHeader, TokenLogBuilder.appendToken(userInfoHeader, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headersMap,
                    "userID"), "phoneCode", headersMap);
        }

        headersMap.put("t", ClientParams.putClientInfo(headersMap, "phoneType", "appVer", "appVerCode", "lngType"));
        ParamLogger.putAndLogJson(headersMap, "sourceApp", FenrofenSmartSdk.partnerId, headersMap, "请求参数:");
        OkHttpRequest headerRequest = (GetRequest) GetHeaderRequests.buildHeaderRequest(this, headersMap, getRequest);

        Logger.i("请求参数:", GsonUtil.toJson(params));
        OkHttpRequest request = (GetRequest) headerRequest.withParams(params, new boolean[0]);
        request.user = user;
        request.enqueue(new StringResponseCallback((data, requestID) -> {
            int resultCode = ResultLogUtil.logAndGetCode(data, new StringBuilder("--->setRotateEnable: "), "tag");
            if (resultCode == 1001) {
                getJsonCallback.onSuccess(data.getResult());
            } else {
                getJsonCallback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));

    }


    /**
     * POST signed with the user token; the header map gets login fields only when logged in. The
     * response goes to onPetEatYearResult.
     */
    public final void getPetEatYear(String deviceId, Object user, IStringResultCallback jsonCallback) {
        RequestParams params = ParamsFactory.createParams(5, "deviceID", deviceId);
        String url = UrlBuilder.join(LogLineHelper.appendAndLog(new StringBuilder("--->getPetEatYear: "), FenrofenSmartSdk.apiServer,
                "/v1/app/pet/eat/event/year---", deviceId, "UserRequestManager"), FenrofenSmartSdk.apiServer,
                "/v1/app/pet/eat/event/year");
        PostRequest postRequest = new PostRequest(url);
        HashMap headersMap = new HashMap<>();
        UserInfo userInfoHeader = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headersMap.put("userToken", userInfoHeader.getUserToken());
            PrintStream out = System.out;
            RegionParams.putCodes(userInfoHeader, "countryCode",
                    UserIdParams.putUserId(userInfoHeader, TokenLogBuilder.appendToken(userInfoHeader, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headersMap,
                    "userID"), "phoneCode", headersMap);
        }
        // "t" and the client fields are added to the headers even when logged out.
        headersMap.put("t", ClientParams.putClientInfo(headersMap, "phoneType", "appVer", "appVerCode", "lngType"));
        ParamLogger.putAndLogJson(headersMap, "sourceApp", FenrofenSmartSdk.partnerId, headersMap, "请求参数:");
        OkHttpRequest request = (PostRequest) ((PostRequest) PostHeaderRequests.buildRequest(this, headersMap, postRequest))
                .setParams(params.signWithUserToken());

        request.user = user;
        request.enqueue(new StringResponseCallback((data, requestID) -> {
            onPetEatYearResult(jsonCallback, data, requestID);
        }));

    }


    /**
     * Static and, unlike the instance methods, sends only the SDK headers from getOKHttpHeader,
     * with no login-dependent header map.
     */
    public static void closeBell(FenrofenUser user, IResultCallback resultCallback, String sn) {
        String apiPath = "/v1/app/bell/close";

        RequestParams params = ParamsFactory.createParams(5, "deviceID", sn);

        String url = UrlBuilder.join(new StringBuilder(), FenrofenSmartSdk.apiServer, apiPath);

        OkHttpRequest request = (GetRequest) ((GetRequest) new GetRequest(url).setParams(params.signWithUserToken()))
                .setHeaders(SdkUtils.getOKHttpHeader(apiPath));

        request.user = user;
        request.enqueue(new StringResponseCallback((data, requestID) -> {
            // Checks 1001 directly without the logging helper; onSuccess receives no payload.
            if (data.getResultCode() == 1001) {
                resultCallback.onSuccess();
            } else {
                resultCallback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }


    /**
     * 绑定无线门铃
     */
    public final void onBindWirelessChimeResult(IStringResultCallback jsonCallback, ResponseData data, int requestID) {
        // Response handler; on 1001 the raw result string is passed on unparsed.
        int resultCode = ResultLogUtil.logAndGetCode(data, new StringBuilder("--->bindWirelessChime: "), "UserRequestManager");
        if (resultCode == 1001) {
            jsonCallback.onSuccess(data.getResult());
        } else {
            jsonCallback.onError(data.getResultCode(), data.getErrorMessage());
        }
    }

    /**
     * 获取设备所使用的云服务信息
     */
    public final void onAllDeviceServiceInfoResult(IAllDeviceServiceCallback callback, ResponseData data, int requestID) {
        // Response handler; on 1001 the whole JSON result is converted by
        // JsonUtil.getDeviceCloudServiceInfo before reaching the callback.
        int resultCode = ServiceResultLogger.logAndGetCode(data, "UserRequestManager", "--->getAllDeviceServiceInfo: ");
        if (resultCode == 1001) {
            callback.onSuccess(JsonUtil.getDeviceCloudServiceInfo(data.getJsonResult()));
        } else {
            callback.onError(data.getResultCode(), data.getErrorMessage());
        }
    }

    /**
     * 获取设备监测数据
     */
    public final void getMrdaMonitorData(String deviceID, String day, String typeNameBS, Object tag, IStringResultCallback jsonCallback) {
        String apiPath = "/v1/app/monitor/data/get";

        // deviceID and day come from the factory call with capacity 5, and typeName is added next,
        // giving three entries.
        RequestParams params = DayParamsFactory.createParams("deviceID", deviceID, 5, "day", day);
        params.putParam("typeName", typeNameBS);

        String url = UrlBuilder.join(LogLineHelper.appendAndLog(LogLineAppender.append(new StringBuilder("--->getMrdaMonitorData: "), FenrofenSmartSdk.apiServer,
                "/v1/app/monitor/data/get---", deviceID, ";day---"), day, ";typeName---", typeNameBS, "UserRequestManager"),
                FenrofenSmartSdk.apiServer, apiPath);

        PostRequest postRequest = new PostRequest(url);
        HashMap headersMap = new HashMap<>();
        UserInfo userInfoHeader = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headersMap.put("userToken", userInfoHeader.getUserToken());
            PrintStream out = System.out;
            RegionParams.putCodes(userInfoHeader, "countryCode",
                    UserIdParams.putUserId(userInfoHeader, TokenLogBuilder.appendToken(userInfoHeader, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headersMap,
                    "userID"), "phoneCode", headersMap);
        }
        headersMap.put("t", ClientParams.putClientInfo(headersMap, "phoneType", "appVer", "appVerCode", "lngType"));
        ParamLogger.putAndLogJson(headersMap, "sourceApp", FenrofenSmartSdk.partnerId, headersMap, "请求参数:");
        // Signed with the user token after the login-dependent headers are in place; the result
        // goes to onMrdaMonitorDataResult.
        OkHttpRequest request = (PostRequest) ((PostRequest) PostHeaderRequests.buildRequest(this, headersMap, postRequest))
                .setParams(params.signWithUserToken());

        // The tag argument takes the place that user fills in the other methods.
        request.user = tag;
        request.enqueue(new StringResponseCallback((data, requestID) -> {
            onMrdaMonitorDataResult(jsonCallback, data, requestID);
        }));

    }
}
