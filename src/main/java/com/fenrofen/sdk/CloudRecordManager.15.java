package com.fenrofen.sdk;

import android.text.TextUtils;
import com.fenrofen.sdk.bean.PetInfoBean;
import com.fenrofen.sdk.bean.PetWarningBean;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.IValidateCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import http.RequestParams;
import http.ResponseCallbackWrapper;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import request.BaseRequest;
import request.HttpGetRequest;
import request.RequestBuilder2;
import app.session.SessionCache;

/**
 * Sends device property changes and pet-locator updates to the cloud API. Every request reports
 * back through the callback it was given, with 1001 as the only success code unless a method says
 * otherwise.
 */
public final class CloudRecordManager {
    public SessionCache httpClient;
    public static CloudRecordManager instance;
    public Disposable disposable;

    /**
     * The mode picks the route. Mode 2 runs a StringGetTask with a failure adapter, mode 3 pushes
     * property "813" = 1 through the camera config call, and any other mode sends an HTTP GET to
     * the IoT model-set endpoint.
     */
    public final void unlockBattery(int mode, String deviceSN, FenrofenUser user, UnlockBatteryCallback stringResultCallback){
        if(mode == 2){
            BaseJSONObject desired = ShadowJsonHelper.wrap(JsonHelper.buildIntJson(1, "813"), "desired");
            (new BaseJSONObject()).put("state", desired);
            new StringGetTask(new UnlockBatteryFailureAdapter(stringResultCallback)).execute(new Void[0]);
            return;
        }else if(mode ==3){
            BaseJSONObject config = JsonHelper.buildIntJson(1, "813");
            // In mode 3 the return skips the HTTP path below, so only setDeviceConfigForCamera
            // reports to the callback.
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), stringResultCallback, config, deviceSN);
            return;
        }


        // The query map gets the user token, user ID and phone code only while logged in. Logged
        // out, it carries just the common fields and "t".
        Map params = new HashMap();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdParamHelper.putUserId(userInfo, UserLogHelper.logToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                    "userID"), "phoneCode", params);
        }

        // The common fields are filled into the map before the property JSON is built, so they are
        // already present when buildParamJson reads the map.
        params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        String paramJson = JsonParamsHelper.buildParamJson(params, "sourceApp", FenrofenSmartSdk.partnerId, "813", 1);
        if (paramJson != null) {
            // The property JSON goes under the empty-string key, so it does not clash with any
            // named field in the map.
            params.put("",paramJson);
        }


        Logger.i("UserRequestManager", "--->unlockBattery: snNum-" + deviceSN);
        StringBuilder urlBuilder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        // %1$s takes the device serial and %2$s the current user's country code. For example,
        // serial "A1" and country code "US" give "...set?sn=A1&iotType=4&countryCode=US".
        String url = UrlFormatter.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{deviceSN, this.getCurrentUserInfo().getCountryCode()}, urlBuilder);
        HttpGetRequest getRequest = new HttpGetRequest(url);

        // Headers are built in a separate map with the same login rule. The empty-key property
        // payload is added only to the query map, so it never appears among the headers.
        Map headerParams = new HashMap();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode",
                    UserIdParamHelper.putUserId(headerUserInfo, UserLogHelper.logToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }

        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");

        BaseRequest request = (HttpGetRequest)RequestHelper.buildHeaderRequest(this, headerParams, getRequest);
        Logger.i("请求参数:", GsonUtil.toJson(params));
        // The empty boolean array asks for no replace flags when the query map is applied.
        BaseRequest paramRequest = (HttpGetRequest)request.params(params, new boolean[0]);
        // The caller's user object becomes the request tag.
        paramRequest.user = user;
        paramRequest.execute(new ResponseCallbackWrapper((result, requestType) -> {
            this.onUnlockBatteryResult(stringResultCallback, result, requestType);
        }));
    }

    /**
     * The route depends on mode, as in unlockBattery, but the value sent is the given type under
     * property "868".
     */
    public final void setWatchPlate(int mode,String deviceSN, int type, FenrofenUser user, ForwardingStringCallback2 forwardingStringCallback2){
        if( mode==2){
            BaseJSONObject desired = ShadowJsonHelper.wrap(JsonHelper.buildIntJson(type, "868"), "desired");
            (new BaseJSONObject()).put("state", desired);
            new StringGetTask(new WatchPlateFailureListener(forwardingStringCallback2)).execute(new Void[0]);
            return;
        }else if(mode == 3){
            BaseJSONObject config = JsonHelper.buildIntJson(type, "868");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), forwardingStringCallback2, config, deviceSN);
            return;
        }

        Map params = new HashMap();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdParamHelper.putUserId(userInfo, UserLogHelper.logToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                    "userID"), "phoneCode", params);
        }

        params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        // The property is written as "868" = type.
        BaseJSONObject paramObject = JsonParamBuilder.buildJsonParam(params, "sourceApp", FenrofenSmartSdk.partnerId, "868", type);
        String paramJson = paramObject.toString();
        if (paramJson != null) {
            params.put("", paramJson);
        }

        // The payload is logged under the "--->setWatchPlate: " prefix, and the returned builder
        // then starts the URL with the API server.
        StringBuilder urlBuilder = LogAndResetBuilder.logAndReset(paramObject, new StringBuilder("--->setWatchPlate: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        String url = UrlFormatter.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{deviceSN, this.getCurrentUserInfo().getCountryCode()}, urlBuilder);
        HttpGetRequest getRequest = new HttpGetRequest(url);

        Map headerParams = new HashMap();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode",
                    UserIdParamHelper.putUserId(headerUserInfo, UserLogHelper.logToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }

        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");

        BaseRequest request = (HttpGetRequest)RequestHelper.buildHeaderRequest(this, headerParams, getRequest);
        Logger.i("请求参数:", GsonUtil.toJson(params));
        BaseRequest paramRequest = (HttpGetRequest)request.params(params, new boolean[0]);
        paramRequest.user = user;
        paramRequest.execute(new ResponseCallbackWrapper((result, requestType) -> {
            // Only code 1001 counts as success. Every other code goes to onError with the server's
            // code and message.
            if (ResultLogger.logResult(result, new StringBuilder("--->setWatchPlate: "), "tag") == 1001) {
                forwardingStringCallback2.onSuccess(result.getResult());
            } else {
                forwardingStringCallback2.onError(result.getResultCode(), result.getErrorMessage());
            }

        }));
    }

    /**
     * Sends only the pet fields that carry a value. Empty strings and numbers of zero or less are
     * left out, so this call cannot set weight, sleep, steps or motion time to 0. A null petInfo
     * sends just the device ID and serial.
     */
    public final void updateLatestPetInfo(String iotId, String deviceId, PetInfoBean petInfo, Object requestTag, final IStringResultCallback callback) {
        RequestParams subParams = ParamsBuilder.buildParams("deviceID", iotId, 5, "snNum", deviceId);
        if (petInfo != null) {
            if (!TextUtils.isEmpty(petInfo.getN())) {
                subParams.putParam("n", petInfo.getN());
            }
            if (!TextUtils.isEmpty(petInfo.getGender())) {
                subParams.putParam("gender", petInfo.getGender());
            }
            if (!TextUtils.isEmpty(petInfo.getBirthday())) {
                subParams.putParam("birthday", petInfo.getBirthday());
            }
            if (petInfo.getWeight() > 0) {
                subParams.putParam("weight", "" + petInfo.getWeight());
            }
            if (!TextUtils.isEmpty(petInfo.getCategory())) {
                subParams.putParam("category", petInfo.getCategory());
            }
            if (!TextUtils.isEmpty(petInfo.getVariety())) {
                subParams.putParam("variety", petInfo.getVariety());
            }
            // Sterilization is a boolean, so it is always sent, as "true" or "false".
            subParams.putParam("sterilization", "" + petInfo.isSterilization());
            if (!TextUtils.isEmpty(petInfo.getAddr())) {
                subParams.putParam("addr", petInfo.getAddr());
                // Longitude and latitude go only with a non-empty address. Coordinates without an
                // address are dropped.
                subParams.putParam("lon", "" + petInfo.getLon());
                subParams.putParam("lat", "" + petInfo.getLat());
            }
            if (!TextUtils.isEmpty(petInfo.getPhone())) {
                subParams.putParam("phone", petInfo.getPhone());
            }
            if (!TextUtils.isEmpty(petInfo.getIntroduce())) {
                subParams.putParam("introduce", petInfo.getIntroduce());
            }
            if (petInfo.getSleepDuration() > 0) {
                subParams.putParam("sleepDuration", "" + petInfo.getSleepDuration());
            }
            if (petInfo.getStepCount() > 0) {
                subParams.putParam("stepCount", "" + petInfo.getStepCount());
            }
            if (petInfo.getMotionDuration() > 0) {
                subParams.putParam("motionDuration", "" + petInfo.getMotionDuration());
            }
            if (!TextUtils.isEmpty(petInfo.getContent())) {
                subParams.putParam("content", petInfo.getContent());
            }
        }
        String url = UrlJoiner.join(UrlLogHelper.logUrl(new StringBuilder("--->updateLatestPetInfo: url--"), FenrofenSmartSdk.apiServer,
                "/v1/app/pet/locator/pet/update", "UserRequestManager"), FenrofenSmartSdk.apiServer,
                "/v1/app/pet/locator/pet/update");
        BaseRequest request = (RequestBuilder2) ((RequestBuilder2) new RequestBuilder2(url).headers(SdkUtils.getOKHttpHeader("/v1/app/pet/locator/pet/update")))
                .params(subParams.getParams());
        // The caller's tag is attached to the request.
        request.user = requestTag;
        request.execute(new ResponseCallbackWrapper((result, requestType) -> {
            onUpdatePetInfoResult(callback, result, requestType);
        }));
    }

    /**
     * The route depends on mode, as in unlockBattery, and property "191" carries the type.
     */
    public final  void setWatermarkSwitch(int mode, String deviceSN, int type, FenrofenUser user, LogoSwitchStringCallback logoSwitchStringCallback){
        if(mode == 2){
            BaseJSONObject desired = ShadowJsonHelper.wrap(JsonHelper.buildIntJson(type, "191"), "desired");
            (new BaseJSONObject()).put("state", desired);
            new StringGetTask(new DeviceFailureForwarder3(logoSwitchStringCallback)).execute(new Void[0]);
            return;
        }else if(mode == 3){
            BaseJSONObject config = new BaseJSONObject();
            config.put("191", type);
            // Mode 3 goes through this class's setDeviceConfig with no camera info, not the camera
            // config call the other setters use.
            setDeviceConfig(null, logoSwitchStringCallback, config, deviceSN);
            return;
        }

        Map params = new HashMap();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdParamHelper.putUserId(userInfo, UserLogHelper.logToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                    "userID"), "phoneCode", params);
        }

        params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        BaseJSONObject paramObject = JsonParamBuilder.buildJsonParam(params, "sourceApp", FenrofenSmartSdk.partnerId, "191", type);
        String paramJson = paramObject.toString();
        if (paramJson != null) {
            params.put("",paramJson);
        }

        StringBuilder urlBuilder = LogAndResetBuilder.logAndReset(paramObject, new StringBuilder("--->setWatermarkSwitch: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        String url = UrlFormatter.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{deviceSN, this.getCurrentUserInfo().getCountryCode()}, urlBuilder);
        HttpGetRequest getRequest = new HttpGetRequest(url);

        Map headerParams = new HashMap();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode",
                    UserIdParamHelper.putUserId(headerUserInfo, UserLogHelper.logToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }

        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");

        BaseRequest request = (HttpGetRequest)RequestHelper.buildHeaderRequest(this, headerParams, getRequest);
        Logger.i("请求参数:", GsonUtil.toJson(params));
        BaseRequest paramRequest = (HttpGetRequest)request.params(params, new boolean[0]);
        paramRequest.user = user;
        paramRequest.execute(new ResponseCallbackWrapper((result, requestType) -> {
            // Only 1001 reaches onSuccess. All other codes are passed to onError unchanged.
            if (ResultLogger.logResult(result, new StringBuilder("--->setWatermarkSwitch: "), "tag") == 1001) {
                logoSwitchStringCallback.onSuccess(result.getResult());
            } else {
                logoSwitchStringCallback.onError(result.getResultCode(), result.getErrorMessage());
            }

        }));
    }

    /**
     * The fence switch is always sent as "psm". The details list is sent only when non-empty, so
     * null and "" both leave it out.
     */
    public final void updateLatestWifiFenceList(int switchStatus, final String infoList, String iotId, final String deviceId, Object requestTag, final IStringResultCallback stringResultCallback) {
        RequestParams subParams = ParamsBuilder.buildParams("deviceID", iotId, 5, "snNum", deviceId);
        subParams.putParam("psm", "" + switchStatus);
        if (!TextUtils.isEmpty(infoList)) {
            subParams.putParam("details", infoList);
        }
        String url = UrlJoiner.join(UrlLogHelper.logUrl(new StringBuilder("--->updateLatestWifiFenceList: url--"), FenrofenSmartSdk.apiServer,
                "/v1/app/pet/locator/wifi/fencing/update", "UserRequestManager"), FenrofenSmartSdk.apiServer,
                "/v1/app/pet/locator/wifi/fencing/update");
        BaseRequest responseCall = (RequestBuilder2) ((RequestBuilder2) new RequestBuilder2(url).headers(SdkUtils.getOKHttpHeader("/v1/app/pet/locator/wifi/fencing/update")))
                .params(subParams.getParams());
        responseCall.user = requestTag;
        responseCall.execute(new ResponseCallbackWrapper((result, requestType) -> {
            onUpdateWifiFenceResult(stringResultCallback, result, requestType);
        }));
    }


    /**
     * Both 1001 and 1004 count as success and hand back the time left read from the JSON result.
     * Any other code goes to onError.
     */
    public final void onPrivacyPolicyCodeResult(final IValidateCallback listener, ResponseData rspData, int reqCode) {
        StringBuilder append = ResponseLogHelper.appendResult(rspData, new StringBuilder("--->getPrivacyPolicyCode: "), "--");
        if (ResultLogger.logResult(rspData, append, "UserRequestManager") == 1001) {
            listener.onSuccess(JsonUtil.getTimeLeft(rspData.getJsonResult()));
        } else if (rspData.getResultCode() == 1004) {
            listener.onSuccess(JsonUtil.getTimeLeft(rspData.getJsonResult()));
        } else {
            listener.onError(rspData.getResultCode(), rspData.getErrorMessage());
        }
    }

    /**
     * The route depends on mode, as in unlockBattery, and the frequency value travels as property
     * "334".
     */
    public final void setWifiFrequency(int mode,String deviceSN, int currency,FenrofenUser user, WifiFrequencySetCallback wifiFrequencySetCallback){
        if(mode==2){
            BaseJSONObject desired = ShadowJsonHelper.wrap(JsonHelper.buildIntJson(currency, "334"), "desired");
            (new BaseJSONObject()).put("state", desired);
            new StringGetTask(new WifiFrequencyFailureForwarder(wifiFrequencySetCallback)).execute(new Void[0]);
            return;
        }else if(mode == 3){
            BaseJSONObject config = JsonHelper.buildIntJson(currency, "334");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), wifiFrequencySetCallback, config, deviceSN);
            return;
        }
        Map params = new HashMap();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdParamHelper.putUserId(userInfo, UserLogHelper.logToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                    "userID"), "phoneCode", params);
        }

        params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        String paramJson = JsonParamsHelper.buildParamJson(params, "sourceApp", FenrofenSmartSdk.partnerId, "334", currency);
        if (paramJson != null) {
            params.put("",paramJson);
        }

        // The log line joins the serial and the frequency before the API server is appended.
        StringBuilder urlBuilder = LogHelper.logAndCreateBuilder("--->setWifiFrequency--IOT: snNum: ", deviceSN, currency, "; enable: ", "UserRequestManager")
                .append(FenrofenSmartSdk.apiServer);
        String url = UrlFormatter.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{deviceSN}, urlBuilder);
        HttpGetRequest getRequest = new HttpGetRequest(url);

        Map headerParams = new HashMap();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode",
                    UserIdParamHelper.putUserId(headerUserInfo, UserLogHelper.logToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }

        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");

        BaseRequest request = (HttpGetRequest)RequestHelper.buildHeaderRequest(this, headerParams, getRequest);
        Logger.i("请求参数:", GsonUtil.toJson(params));
        BaseRequest paramRequest = (HttpGetRequest)request.params(params, new boolean[0]);
        paramRequest.user = user;
        paramRequest.execute(new ResponseCallbackWrapper((result, requestType) -> {
            this.onWifiFrequencyResult(wifiFrequencySetCallback, result, requestType);
        }));
    }
    /**
     * The mode string, as the parameter name lists it, is 0 for no sleep, 1 for manual sleep and 2
     * for intelligent sleep. It is sent as given, with no check.
     */
    public final void setSleepMode(FenrofenUser user,IStringResultCallback callback, String deviceList, String mode_0_no_sleep_1_manual_sleep_2_intelligent_sleep) {

            RequestParams params = ParamsBuilder.buildParams("deviceList", deviceList, 5, "mode", mode_0_no_sleep_1_manual_sleep_2_intelligent_sleep);
            Logger.i("UserRequestManager", "--->setGeofence: " + params.getParamMap().toString());
            String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/sleep/mode");
            // This endpoint is called with a GET request, and the parameters go on the query.
            BaseRequest request = (HttpGetRequest) ((HttpGetRequest) new HttpGetRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/sleep/mode"))).params(params.getParams());
            request.user = user;
            request.execute(new ResponseCallbackWrapper((result, requestType) -> {
                onSleepModeResult(callback, result, requestType);
            }));
        }

    /**
     * A static method, so it needs no instance. The caller's user object is the request tag.
     */
    public static void checkDeviceTransfer(FenrofenUser user, IStringResultCallback callback,String snNum){
        RequestParams params = ResultFactory.createResult(5, "deviceID", snNum);
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/device/transfer/check");
        BaseRequest request = (RequestBuilder2) ((RequestBuilder2) new RequestBuilder2(url).headers(SdkUtils.getOKHttpHeader("/v1/app/device/transfer/check")))
                .params(params.getParams());
        request.user = user;
        request.execute(new ResponseCallbackWrapper((result, requestType) -> {
            // This method checks the raw result code without logging, and only 1001 counts as
            // success.
            if (result.getResultCode() == 1001) {
                callback.onSuccess(result.getResult());
            } else {
                callback.onError(result.getResultCode(), result.getErrorMessage());
            }

        }));
    }
    /**
     * With a null petWarningBean nothing is sent and the callback is never invoked.
     */
    public final void updateWarningList(String iotId, String deviceId, PetWarningBean petWarningBean, Object requestTag, final IStringResultCallback callback) {
        RequestParams subParams = ParamsBuilder.buildParams("deviceID", iotId, 5, "snNum", deviceId);
        if (petWarningBean != null) {
            // All six warning fields are always sent as text, zeros included, so a zero here
            // reaches the server.
            subParams.putParam("promptLightEnable", "" + petWarningBean.getPromptLightEnable());
            subParams.putParam("promptLightDuration", "" + petWarningBean.getPromptLightDuration());
            subParams.putParam("promptLightType", "" + petWarningBean.getPromptLightType());
            subParams.putParam("buzzerEnable", "" + petWarningBean.getBuzzerEnable());
            subParams.putParam("buzzerDuration", "" + petWarningBean.getBuzzerDuration());
            subParams.putParam("buzzerType", "" + petWarningBean.getBuzzerType());
            String url = UrlJoiner.join(UrlLogHelper.logUrl(new StringBuilder("--->updateWarningList: url--"), FenrofenSmartSdk.apiServer,
                    "/v1/app/pet/locator/alarm/rules/warning/update", "UserRequestManager"), FenrofenSmartSdk.apiServer,
                    "/v1/app/pet/locator/alarm/rules/warning/update");
            BaseRequest responseCall = (RequestBuilder2) ((RequestBuilder2) new RequestBuilder2(url)
                    .headers(SdkUtils.getOKHttpHeader("/v1/app/pet/locator/alarm/rules/warning/update"))).params(subParams.getParams());
            responseCall.user = requestTag;
            responseCall.execute(new ResponseCallbackWrapper((result, requestType) -> {
                onUpdateWarningResult(callback, result, requestType);
            }));
        }
    }
    /**
     * Turns the tags into one comma-separated "tpList". For example, {"a","b"} becomes "a,b" after
     * the trailing comma is cut. The order follows the Set's iteration order.
     */
    public final  void getDiscountsInfo(final Set<String> tagList, final IStringResultCallback callback){
        RequestParams params = new RequestParams( 5);

        String tpListS = "";
        // A null or empty set sends no tpList, and the log shows an empty list.
        if (tagList != null && !tagList.isEmpty()) {
            for (String str : tagList) {
                tpListS = tpListS + str + ",";
            }
            // This drops the last comma the loop added. The non-empty check guarantees there is at
            // least one.
            tpListS = tpListS.substring(0, tpListS.length() - 1);
            params.putParam("tpList", tpListS);
        }

        String url = UrlJoiner.join(ParamUrlLogHelper.logUrlWithParam(new StringBuilder("--->getDiscountsInfo: "), FenrofenSmartSdk.apiServer,
                "/v1/app/sale/list/get; tpList: ", tpListS, "UserRequestManager"), FenrofenSmartSdk.apiServer,
                "/v1/app/sale/list/get");
        BaseRequest request = (HttpGetRequest) ((HttpGetRequest) new HttpGetRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/sale/list/get"))).params(params.getParams());
        // This request is tagged with the manager itself, not a caller object.
        request.user = this;
        request.execute(new ResponseCallbackWrapper((result, requestType) -> {
            onDiscountsInfoResult(callback, result, requestType);
        }));

    }
    /**
     * On 1001 the callback gets the fixed string "success", not the server payload.
     */
    public final void onTopicFinishResult(IBaseModelCallback baseCallback, ResponseData responseData, int requestType) {
        if (ResultLogger.logResult(responseData, ResponseLogHelper.appendResult(responseData, new StringBuilder("--->setTopicFinish: "), "--"), "UserRequestManager") == 1001) {
            baseCallback.onSuccess("success");
        } else {
            baseCallback.onFailed(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }
}
