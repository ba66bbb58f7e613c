package com.fenrofen.sdk;

import android.text.TextUtils;
import api.RequestParams;
import app.http.StringResponseCallback;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.CheckVerification;
import com.fenrofen.sdk.callback.IAdvertGet;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import http.GetRequest;
import http.OkHttpRequest;
import http.PostRequest;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.session.SessionCache;

/**
 * Sends app and device requests to FenrofenSmartSdk.apiServer and reports each reply through the
 * caller's callback. In every reply handler shown here, result code 1001 is the only success code.
 */
public final class CloudRecordManager {
    public static CloudRecordManager instance;
    public Disposable secondDisposable;
    public Disposable disposable;
    public SessionCache httpClient;

    /**
     * Asks for 4G package info for one device. versionFlag, supportOffers and supportMoreCurrency
     * go out with the same fixed values on every call.
     */
    public final void get4GDeviceFlowV3(FenrofenUser user, IStringResultCallback callback, String uuid, String deviceId, String packageType) {
        RequestParams rp = new RequestParams(5);
        // TextUtils.isEmpty treats null and "" alike. A non-empty deviceId is sent as deviceID,
        // uuid is sent only when deviceId is empty, and the two never go out together.
        if (!TextUtils.isEmpty(deviceId))
            rp.putParam("deviceID", deviceId);
        else rp.putParam("uuid", uuid);
        rp.putParam("packageType", packageType);
        rp.putParam("versionFlag", "v3");
        rp.putParam("supportOffers", "1");
        rp.putParam("supportMoreCurrency", "1");
        String url = UrlJoiner.join(UrlLogger.logUrl(new StringBuilder("--->get4GDeviceFlowV3: url--"), FenrofenSmartSdk.apiServer,
                "/v1/app/package/info/get", "UserRequestManager"), FenrofenSmartSdk.apiServer, "/v1/app/package/info/get");
        OkHttpRequest request = new PostRequest(url).header(SdkUtils.getOKHttpHeader("/v1/app/package/info/get")).body(rp.signWithUserToken());
        request.user = user;
        request.enqueue(new StringResponseCallback(
                (data, flag) -> handleGet4GDeviceFlowResponse(callback, data, flag)
        ));
    }

    /**
     * The channel comes from the FenrofenUser singleton, not from the user argument, which is only
     * attached to the request.
     */
    public final void getUpgradeVersion(FenrofenUser user, IBaseModelCallback callback) {
        RequestParams rp = new RequestParams(5);
        String channel = FenrofenUser.getInstance().getAppStoreChannel();
        rp.putParam("channel", channel);
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v2/app/upgrade/version/get");
        OkHttpRequest request = new PostRequest(url).header(SdkUtils.getOKHttpHeader("/v2/app/upgrade/version/get")).body(rp.signWithUserToken());
        request.user = user;
        request.enqueue(new StringResponseCallback(
                (data, flag) -> handleUpgradeVersionResponse(callback, data, flag)
        ));
    }

    public static void getAdvert(IAdvertGet listener, FenrofenUser user) {
        RequestParams rp = new RequestParams(5);
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/advert/get");
        OkHttpRequest request = new PostRequest(url).header(SdkUtils.getOKHttpHeader("/v1/app/advert/get")).body(rp.signWithUserToken());
        request.user = user;
        request.enqueue(new StringResponseCallback(
                (data, flag) -> {
                    int code = data.getResultCode();
                    // Any code other than 1001, including unknown ones, reaches onError with the
                    // server's code and message. Only the "result" object of a success is handed
                    // to getAdert.
                    if (code == 1001) {
                        listener.onSuccess(JsonUtil.getAdert(data.getJsonResult().optBaseJSONObject("result")));
                    } else {
                        listener.onError(code, data.getErrorMessage());
                    }
                }
        ));
    }

    /**
     * Checks a verification code for an account. Success passes data.getResult() on unchanged.
     */
    public static void checkVerification(String userAccount, String sourceApp, String phoneCode, String verificationCode, CheckVerification callback, FenrofenUser user) {
        RequestParams rp = new RequestParams(5);
        // A single clock reading feeds both encodeParam calls and the localTime parameter, so the
        // time sent always matches the time used for encoding. Reading the clock a second time
        // could make them differ.
        long localTime = System.currentTimeMillis();
        // The account is passed through encodeParam on every call, whatever SdkUtils.isEncrypt
        // says. Only the verification code below depends on that flag.
        userAccount = SdkUtils.encodeParam(userAccount, "/v1/app/verification/check", localTime);
        rp.putParam("userAccount", userAccount);
        rp.putParam("localTime", String.valueOf(localTime));
        rp.putParam("sourceApp", sourceApp);
        rp.putParam("phoneCode", phoneCode);
        // The code gets the same path and localTime as the account, but only when isEncrypt is
        // set. Otherwise it is sent exactly as given.
        if (SdkUtils.isEncrypt) {
            rp.putParam("verificationCode", SdkUtils.encodeParam(verificationCode, "/v1/app/verification/check", localTime));
        } else {
            rp.putParam("verificationCode", verificationCode);
        }
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/verification/check");
        OkHttpRequest request = new PostRequest(url).header(SdkUtils.getOKHttpHeader("/v1/app/verification/check")).body(rp.signWithUserToken());
        request.user = user;
        request.enqueue(new StringResponseCallback(
                (data, flag) -> {
                    int code = data.getResultCode();
                    if (code == 1001) {
                        callback.onSuccess(data.getResult());
                    } else {
                        callback.onError(code, data.getErrorMessage());
                    }
                }
        ));
    }

    /**
     * Stores today's feed plan rule string under key "344" on the device identified by snNum.
     */
    public final void setNewTodayFeedPlan(int type, String snNum, String ruleJSONStr, FenrofenUser user, FeedPlanCallback callback) {
        // Types 2 and 3 take their own paths; every other type goes through the IoT model endpoint.
        if (type == 2) {
            BaseJSONObject state = ShadowJsonHelper.wrapWithKey(StringJsonBuilder.buildStringJson("344", ruleJSONStr), "desired");
            BaseJSONObject shadowJson = new BaseJSONObject();
            shadowJson.put("state", state);
            StringPostTask stringPostTask = new StringPostTask(new FeedPlanFailureForwarder(callback));
            stringPostTask.execute();
        } else if (type == 3) {
            // Type 3 sends the "344" object straight to the camera, with no state or desired
            // wrapper, and reports through the same callback.
            BaseJSONObject shadowJson = StringJsonBuilder.buildStringJson("344", ruleJSONStr);
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, shadowJson, snNum);
        } else {
            Map<String, String> params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            // When nobody is logged in, no token, user ID, country code or phone code go into
            // params. The request then carries only the common fields, t and sourceApp.
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                        UserIdPrinter.printUserId(userInfo, TokenPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            String t = CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType");
            params.put("t", t);
            params.put("sourceApp", FenrofenSmartSdk.partnerId);

            BaseJSONObject reported = new BaseJSONObject();
            // The rule is stored as a string value, not parsed into nested JSON, so the text is
            // passed along exactly as given.
            reported.put("344", ruleJSONStr);
            String paramString = reported.toString();
            if (paramString != null) {
                params.put("", paramString);
            }

            StringBuilder urlBuilder = ParamLogger.logParams(reported, new StringBuilder("--->setNewTodayFeedPlan: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            // snNum and the user's country code fill %1$s and %2$s in that order. For snNum "SN01"
            // and country code "US" the path ends "set?sn=SN01&iotType=4&countryCode=US".
            String url = UrlFormatter.formatPath("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{snNum, getUserInfo2().getCountryCode()}, urlBuilder);
            GetRequest getRequest = new GetRequest(url);

            // The headers map is filled with the same login and common fields as params, built a
            // second time. sourceApp is added to it through JsonLogUtil.
            HashMap<String, String> headers = new HashMap<>();
            UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headers.put("userToken", userInfo2.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo2, "countryCode",
                        UserIdPrinter.printUserId(userInfo2, TokenPrinter.printToken(userInfo2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headers,
                        "userID"), "phoneCode", headers);
            }
            String t2 = CommonParamsFiller.fillCommonParams(headers, "phoneType", "appVer", "appVerCode", "lngType");
            headers.put("t", t2);
            JsonLogUtil.putAndLogJson(headers, "sourceApp", FenrofenSmartSdk.partnerId, headers, "请求参数:");
            OkHttpRequest headerRequest = RequestHeaders.attach(this, headers, getRequest);
            // Only this logged copy loses userToken, so the token stays out of this log line.
            // params still carries it into the request.
            Map<String, String> loggedParams = new HashMap<>(params);
            loggedParams.remove("userToken");
            Logger.i("请求参数:", GsonUtil.toJson(loggedParams));
            // params are attached to the GET request built from url, after the headers.
            OkHttpRequest request = headerRequest.withParams(params, new boolean[0]);
            request.user = user;
            request.enqueue(new StringResponseCallback(
                    (data, flag) -> {
                        // The code returned by logResult decides success. The failure branch reads
                        // data.getResultCode() again for onError.
                        int code = ResultLogger.logResult(data, new StringBuilder("--->setNewTodayFeedPlan: "), "tag");
                        if (code == 1001) {
                            callback.onSuccess(data.getResult());
                        } else {
                            callback.onError(data.getResultCode(), data.getErrorMessage());
                        }
                    }
            ));
        }
    }

    public final void get4GStatus(FenrofenUser user, IStringResultCallback callback, List<String> snNumList) {
        RequestParams rp = new RequestParams(5);
        BaseJSONArray snNumArray = new BaseJSONArray();
        if (snNumList != null && snNumList.size() > 0) {
            for (String deviceID : snNumList) {
                snNumArray.put(deviceID);
            }
        }
        // The whole list goes out as one JSON string under deviceIdList. For example, the list
        // SN1, SN2 is sent as the text ["SN1","SN2"].
        rp.putParam("deviceIdList", GsonUtil.toJson(snNumList));
        Logger.i("UserRequestManager", "--->get4GStatus: " + GsonUtil.toJson(snNumList));
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v3/app/4g/flow/pay/status");
        OkHttpRequest request = new PostRequest(url).header(SdkUtils.getOKHttpHeader("/v3/app/4g/flow/pay/status")).body(rp.signWithUserToken());
        request.user = user;
        request.enqueue(new StringResponseCallback(
                (data, flag) -> handleGet4GStatusResponse(callback, data, flag)
        ));
    }

    /**
     * Sets the preview account name under key "193". All three paths pass the name through
     * BaseUtils.getEncodedString first.
     */
    public final void setPreviewUserAccount(int type, String snNum, String userName, FenrofenUser user, SetParamsCallbackAdapter callback) {
        if (type == 2) {
            // Builds the shadow shape {"state":{"desired":{"193": encodedName}}}.
            BaseJSONObject reported = new BaseJSONObject();
            String newUserName = BaseUtils.getEncodedString(userName);
            reported.put("193", newUserName);
            BaseJSONObject desired = new BaseJSONObject();
            desired.put("desired", reported);
            BaseJSONObject shadowJson = new BaseJSONObject();
            shadowJson.put("state", desired);
            StringPostTask stringPostTask = new StringPostTask(new PreviewAccountFailureHandler(callback));
            stringPostTask.execute();
        } else if (type == 3) {
            // Type 3 uses the bare {"193": encodedName} object with no state or desired wrapper.
            BaseJSONObject shadowJson = new BaseJSONObject();
            String newUserName = BaseUtils.getEncodedString(userName);
            shadowJson.put("193", newUserName);
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, shadowJson, snNum);
        } else {
            // Any type other than 2 or 3, including 0 and negative values, takes this IoT model
            // path.
            Map<String, String> params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                        UserIdPrinter.printUserId(userInfo, TokenPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            String t = CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType");
            params.put("t", t);
            params.put("sourceApp", FenrofenSmartSdk.partnerId);

            BaseJSONObject reported = new BaseJSONObject();
            String newUserName = BaseUtils.getEncodedString(userName);
            reported.put("193", newUserName);
            String paramString = reported.toString();
            if (paramString != null) {
                params.put("", paramString);
            }

            // The log shows the raw userName, while the request carries the encoded form.
            Logger.i("UserRequestManager", "--->setPreviewUserAccount--IOT: snNum: " + snNum + "; account: " + userName);
            // Unlike the other IoT paths, the URL builder starts empty before apiServer is
            // appended.
            StringBuilder urlBuilder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
            String url = UrlFormatter.formatPath("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{snNum, getUserInfo2().getCountryCode()}, urlBuilder);
            GetRequest getRequest = new GetRequest(url);

            HashMap<String, String> headers = new HashMap<>();
            UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headers.put("userToken", userInfo2.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo2, "countryCode",
                        UserIdPrinter.printUserId(userInfo2, TokenPrinter.printToken(userInfo2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headers,
                        "userID"), "phoneCode", headers);
            }
            String t2 = CommonParamsFiller.fillCommonParams(headers, "phoneType", "appVer", "appVerCode", "lngType");
            headers.put("t", t2);
            JsonLogUtil.putAndLogJson(headers, "sourceApp", FenrofenSmartSdk.partnerId, headers, "请求参数:");
            OkHttpRequest headerRequest = RequestHeaders.attach(this, headers, getRequest);
            // As in the other IoT paths, only the logged copy drops userToken.
            Map<String, String> loggedParams = new HashMap<>(params);
            loggedParams.remove("userToken");
            Logger.i("请求参数:", GsonUtil.toJson(loggedParams));
            OkHttpRequest request = headerRequest.withParams(params, new boolean[0]);
            request.user = user;
            request.enqueue(new StringResponseCallback(
                    (data, flag) -> handleSetPreviewUserAccountResponse(callback, data, flag)
            ));
        }
    }

    /**
     * Updates one AI alarm filter tag for the device. filterTag is sent as decimal text, so 3
     * becomes "3", and snNum is sent as deviceID.
     */
    public final void setAiFilterEnable(int filterTag, FenrofenUser user, IStringResultCallback callback, String snNum) {
        RequestParams rp = ResultFactory.createResult(5, "deviceID", snNum);
        rp.putParam("filterTag", "" + filterTag);
        Logger.i("UserRequestManager", "--->setAiFilterEnable--deviceID: " + snNum);
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/ai/alarm/filter-tag/update");
        OkHttpRequest request = new PostRequest(url).header(SdkUtils.getOKHttpHeader("/v1/app/ai/alarm/filter-tag/update")).body(rp.signWithUserToken());
        request.user = user;
        request.enqueue(new StringResponseCallback(
                (data, flag) -> handleSetAiFilterEnableResponse(callback, data, flag)
        ));
    }

    /**
     * Sets the strong night-vision value under key "321". Type 3 goes through sendCameraCommand
     * with a null first argument, not through IotDeviceRequests.
     */
    public final void setNightEyeStrongSwitch(int type, String snNum, int nightEyeStrong, FenrofenUser user, NightEyeStrongCallback callback) {
        if (type == 2) {
            BaseJSONObject desired = JsonHelper.buildIntJson(nightEyeStrong, "321");
            BaseJSONObject state = ShadowJsonHelper.wrapWithKey(desired, "desired");
            BaseJSONObject shadowJson = new BaseJSONObject();
            shadowJson.put("state", state);
            StringPostTask stringPostTask = new StringPostTask(new DeviceFailureForwarder2(callback));
            stringPostTask.execute();
        } else if (type == 3) {
            BaseJSONObject shadowJson = new BaseJSONObject();
            // The value is stored as a JSON number, not as text.
            shadowJson.put("321", nightEyeStrong);
            sendCameraCommand(null, callback, shadowJson, snNum);
        } else {
            // Any type other than 2 or 3 reaches this IoT model request.
            Map<String, String> params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                        UserIdPrinter.printUserId(userInfo, TokenPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            String t = CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType");
            params.put("t", t);
            // The "321" object built here is both logged and written into params below.
            BaseJSONObject shadowJson = JsonParamBuilder.buildJsonParam(params, "sourceApp", FenrofenSmartSdk.partnerId, "321", nightEyeStrong);

            String paramString = shadowJson.toString();
            if (paramString != null) {
                params.put("", paramString);
            }

            StringBuilder urlBuilder = ParamLogger.logParams(shadowJson, new StringBuilder("--->setNightEyeStrongSwitch: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            String url = UrlFormatter.formatPath("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{snNum, getUserInfo2().getCountryCode()}, urlBuilder);
            GetRequest getRequest = new GetRequest(url);

            HashMap<String, String> headers = new HashMap<>();
            UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headers.put("userToken", userInfo2.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo2, "countryCode",
                        UserIdPrinter.printUserId(userInfo2, TokenPrinter.printToken(userInfo2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headers,
                        "userID"), "phoneCode", headers);
            }
            String t2 = CommonParamsFiller.fillCommonParams(headers, "phoneType", "appVer", "appVerCode", "lngType");
            headers.put("t", t2);
            JsonLogUtil.putAndLogJson(headers, "sourceApp", FenrofenSmartSdk.partnerId, headers, "请求参数:");
            OkHttpRequest headerRequest = RequestHeaders.attach(this, headers, getRequest);
            // Only the logged copy drops userToken; params keeps it for the request.
            Map<String, String> loggedParams = new HashMap<>(params);
            loggedParams.remove("userToken");
            Logger.i("请求参数:", GsonUtil.toJson(loggedParams));
            OkHttpRequest request = headerRequest.withParams(params, new boolean[0]);
            request.user = user;
            request.enqueue(new StringResponseCallback(
                    (data, flag) -> {
                        int code = ResultLogger.logResult(data, new StringBuilder("--->setNightEyeStrongSwitch: "), "tag");
                        if (code == 1001) {
                            callback.onSuccess(data.getResult());
                        } else {
                            callback.onError(data.getResultCode(), data.getErrorMessage());
                        }
                    }
            ));
        }
    }

    /**
     * Sets the no-eat wait time under key "355". Type 2 wraps the value in state and desired, type
     * 3 sends the bare object, and every other type uses the IoT model request.
     */
    public final void setNoEatWaitTime(int type, String snNum, int noEatWaitTime, FenrofenUser user, NoEatWaitTimeCallback callback) {
        if (type == 2) {
            BaseJSONObject desired = JsonHelper.buildIntJson(noEatWaitTime, "355");
            BaseJSONObject state = ShadowJsonHelper.wrapWithKey(desired, "desired");
            BaseJSONObject shadowJson = new BaseJSONObject();
            shadowJson.put("state", state);
            StringPostTask stringPostTask = new StringPostTask(new NoEatWaitTimeFailureRelay(callback));
            stringPostTask.execute();
        } else if (type == 3) {
            BaseJSONObject shadowJson = JsonHelper.buildIntJson(noEatWaitTime, "355");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, shadowJson, snNum);
        } else {
            Map<String, String> params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                        UserIdPrinter.printUserId(userInfo, TokenPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            String t = CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType");
            params.put("t", t);
            // The "355" object built here is both logged and written into params below.
            BaseJSONObject shadowJson = JsonParamBuilder.buildJsonParam(params, "sourceApp", FenrofenSmartSdk.partnerId, "355", noEatWaitTime);

            String paramString = shadowJson.toString();
            if (paramString != null) {
                params.put("", paramString);
            }

            StringBuilder urlBuilder = ParamLogger.logParams(shadowJson, new StringBuilder("--->setNoEatWaitTime: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            String url = UrlFormatter.formatPath("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{snNum, getUserInfo2().getCountryCode()}, urlBuilder);
            GetRequest getRequest = new GetRequest(url);

            HashMap<String, String> headers = new HashMap<>();
            UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headers.put("userToken", userInfo2.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo2, "countryCode",
                        UserIdPrinter.printUserId(userInfo2, TokenPrinter.printToken(userInfo2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headers,
                        "userID"), "phoneCode", headers);
            }
            String t2 = CommonParamsFiller.fillCommonParams(headers, "phoneType", "appVer", "appVerCode", "lngType");
            headers.put("t", t2);
            JsonLogUtil.putAndLogJson(headers, "sourceApp", FenrofenSmartSdk.partnerId, headers, "请求参数:");
            OkHttpRequest headerRequest = RequestHeaders.attach(this, headers, getRequest);
            // Only the logged copy drops userToken; params keeps it for the request.
            Map<String, String> loggedParams = new HashMap<>(params);
            loggedParams.remove("userToken");
            Logger.i("请求参数:", GsonUtil.toJson(loggedParams));
            OkHttpRequest request = headerRequest.withParams(params, new boolean[0]);
            request.user = user;
            request.enqueue(new StringResponseCallback(
                    (data, flag) -> {
                        int code = ResultLogger.logResult(data, new StringBuilder("--->setNoEatWaitTime: "), "tag");
                        if (code == 1001) {
                            callback.onSuccess(data.getResult());
                        } else {
                            callback.onError(data.getResultCode(), data.getErrorMessage());
                        }
                    }
            ));
        }
    }

    /**
     * Turns no-eat detection on or off under key "353" with the open value. The type branches are
     * the same as in setNoEatWaitTime.
     */
    public final void setNoEatDetEnable(int type, String snNum, int open, FenrofenUser user, NoEatDetCallback callback) {
        if (type == 2) {
            BaseJSONObject desired = JsonHelper.buildIntJson(open, "353");
            BaseJSONObject state = ShadowJsonHelper.wrapWithKey(desired, "desired");
            BaseJSONObject shadowJson = new BaseJSONObject();
            shadowJson.put("state", state);
            StringPostTask stringPostTask = new StringPostTask(new NoEatDetFailureListener(callback));
            stringPostTask.execute();
        } else if (type == 3) {
            BaseJSONObject shadowJson = JsonHelper.buildIntJson(open, "353");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, shadowJson, snNum);
        } else {
            Map<String, String> params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                        UserIdPrinter.printUserId(userInfo, TokenPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            String t = CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType");
            params.put("t", t);
            // The "353" object built here is both logged and written into params below.
            BaseJSONObject shadowJson = JsonParamBuilder.buildJsonParam(params, "sourceApp", FenrofenSmartSdk.partnerId, "353", open);

            String paramString = shadowJson.toString();
            if (paramString != null) {
                params.put("", paramString);
            }

            StringBuilder urlBuilder = ParamLogger.logParams(shadowJson, new StringBuilder("--->setNoEatDetEnable: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            String url = UrlFormatter.formatPath("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{snNum, getUserInfo2().getCountryCode()}, urlBuilder);
            GetRequest getRequest = new GetRequest(url);

            HashMap<String, String> headers = new HashMap<>();
            UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headers.put("userToken", userInfo2.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo2, "countryCode",
                        UserIdPrinter.printUserId(userInfo2, TokenPrinter.printToken(userInfo2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headers,
                        "userID"), "phoneCode", headers);
            }
            String t2 = CommonParamsFiller.fillCommonParams(headers, "phoneType", "appVer", "appVerCode", "lngType");
            headers.put("t", t2);
            JsonLogUtil.putAndLogJson(headers, "sourceApp", FenrofenSmartSdk.partnerId, headers, "请求参数:");
            OkHttpRequest headerRequest = RequestHeaders.attach(this, headers, getRequest);
            // Only the logged copy drops userToken; params keeps it for the request.
            Map<String, String> loggedParams = new HashMap<>(params);
            loggedParams.remove("userToken");
            Logger.i("请求参数:", GsonUtil.toJson(loggedParams));
            OkHttpRequest request = headerRequest.withParams(params, new boolean[0]);
            request.user = user;
            request.enqueue(new StringResponseCallback(
                    (data, flag) -> {
                        int code = ResultLogger.logResult(data, new StringBuilder("--->setNoEatDetEnable: "), "tag");
                        if (code == 1001) {
                            callback.onSuccess(data.getResult());
                        } else {
                            callback.onError(data.getResultCode(), data.getErrorMessage());
                        }
                    }
            ));
        }
    }

}
