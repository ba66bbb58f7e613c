package com.fenrofen.sdk;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.fenrofen.sdk.callback.IRedirectCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.common.ServerType;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.HmacshaUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.Md5;
import com.fenrofen.sdk.utils.SdkUtils;
import http.RequestParams;
import app.http.StringResponseCallback;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.HashMap;
import request.GetRequest;
import request.OkHttpRequest;
import request.RequestBuilder2;
import app.session.SessionCache;

/**
 * Request methods for redirect, login and device property writes. Server selection is held in
 * static fields shared by every instance.
 */
public final class CloudRecordManager {
    public static CloudRecordManager instance;
    public static String serverType;
    /**
     * Chained assignment, so serverType and baseHost both start as ServerType.OFFICIAL_GLOBAL.
     * Both are static, so a later change is seen by every instance and every caller.
     */
    public static String baseHost = serverType = ServerType.OFFICIAL_GLOBAL;
    public SessionCache httpClient;
    public Disposable disposable, requestDisposable, packageDisposable;

    /**
     * Asks for the server to use for an account. The URL is built from serverType and baseHost
     * after the country switch. The response goes to onRedirectResponse together with the original
     * userAccount.
     */
    public final void redirect2(Object tag, String countryCode, String phoneCode, String userAccount, final IRedirectCallback callback) {

        RequestParams params = new RequestParams();
        String url = null;
        String name;
        long time = System.currentTimeMillis();
        // One nonce per call. It goes into the HMAC string-to-sign and is also sent as "nonce", so
        // both must carry this same value.
        String noceRand = SdkUtils.createRandom(true, 8);

        // The same millisecond value is used in the signature below. Reading the clock again for
        // the signature would make "t" and the signed timestamp differ.
        params.putParam("t", String.valueOf(time));

        // the signature scheme depends on how the SDK was initialised
        if (FenrofenSmartSdk.getInstance().getInitType() == 1) {
            params.putParam("partnerId", FenrofenSmartSdk.partnerId);
            // MD5 over method, path, timestamp and host joined by "|". For t=1234567890123 the
            // input is "GET|/ppstrongs/redirect|1234567890123|apis.vendor.example". The nonce is
            // not part of this signature, though it is still sent below.
            String s = "GET" + "|" + "/ppstrongs/redirect" + "|" + String.valueOf(time) + "|" + "apis.vendor.example";
            params.putParam("sign", Md5.getInstance().md5_32(s));
            name = "/ppstrongs/redirect";
        } else {
            params.putParam("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));
            params.putParam("partnerSecret", FenrofenSmartSdk.mAppSecret);
            // Fields are joined with "|" in this fixed order. For t=1234567890123 and nonce
            // ab12cd34, the string ends "|X-Ca-Timestamp=1234567890123|X-Ca-Nonce=ab12cd34". Any
            // change of order, key names or separators changes the HMAC.
            String stringSign = "api=" + "/ppstrongs/app/sdk/redirect" + "|X-Ca-Key=" + FenrofenSmartSdk.mAppKey + "|X-Ca-Timestamp=" + String.valueOf(time) + "|X-Ca-Nonce=" + noceRand;
            String sign;
            try {
                sign = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(stringSign, FenrofenSmartSdk.mAppSecret));
            } catch (Exception e) {
                Logger.e(CloudRecordManager.class.getName(), e.getMessage());
                sign = "";
            }
            params.putParam("sign", sign);
            name = "/ppstrongs/app/sdk/redirect";
        }

        // A second clock read. This value goes to encodeParam and must match the "localTime"
        // parameter sent next to it. It need not equal "t", which was read earlier.
        long localTime = System.currentTimeMillis();
        params.putParam("userAccount", SdkUtils.encodeParam(userAccount, name, localTime));
        params.putParam("localTime", String.valueOf(localTime));
        params.putParam("nonce", noceRand);
        params.putParam("countryCode", countryCode);
        params.putParam("phoneCode", phoneCode);

        // Runs before the URL is joined, and that join reads the static serverType and baseHost.
        switchServerByCountry(countryCode);

        url = UrlJoinUtil.joinUrl(UrlLogUtil.logUrl(new StringBuilder("--->redirect2: "), serverType, name, "tag"), baseHost, name);

        OkHttpRequest request;
        request = new RequestBuilder2(url);
        // Headers are derived from the path name, so they follow the signing branch chosen above.
        request = request.addHeaders(SdkUtils.getOKHttpHeader(name));
        request = request.setParams(params.getParams());
        request.tag = tag;

        request.enqueue(new StringResponseCallback((result, code) -> onRedirectResponse(userAccount, callback, result, code)));
    }

    /**
     * type picks the channel. 2 runs a StringPostTask with a failure relay. 3 writes key "170" to
     * the camera through IotDeviceRequests. Any other value sends a GET to
     * /fenrofen/app/iot/model/set on FenrofenSmartSdk.apiServer.
     */
    public final void setDoublePirStatus(int type, String sn, int value, FenrofenUser tag, DoublePirStatusCallback callback) {
        if (type == 2) {
            BaseJSONObject jsonObject = JsonHelper.buildIntJson(value, "170");
            BaseJSONObject desired = ShadowJsonHelper.getObject(jsonObject, "desired");

            new BaseJSONObject().put("state", desired);
            new StringPostTask(new DoublePirFailureRelay(callback)).execute();


        } else if (type == 3) {
            BaseJSONObject jsonObject = JsonHelper.buildIntJson(value, "170");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(),
                    callback, jsonObject, sn);
        } else {
            HashMap<String, Object> params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            // Token, user id, country code and phone code are added only for a logged-in user.
            // Otherwise only the common parameters go out.
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                        UserIdParamUtil.putUserIdAndGetCountryCode(userInfo,
                                TokenLogUtil.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"),
                                out, params, "userID"),
                        "phoneCode", params);
            }
            // Stores whatever fillCommonParams returns under "t". The call has already filled the
            // other common keys into params.
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));   //添加公共参数

            String json = JsonParamsHelper.buildParamJson(params, "sourceApp", FenrofenSmartSdk.partnerId, "170", value);
            // The property JSON goes under an empty parameter name. A null result adds nothing.
            if (json != null) {
                params.put("", json);
            }
            StringBuilder urlBuilder = IotLogUtil.logIotRequest("--->setDoublePirStatus--IOT: snNum: ", sn, value, "; status: ", "UserRequestManager")
                    .append(FenrofenSmartSdk.apiServer);
            // %1$s takes sn and %2$s takes the user's country code. iotType is fixed at 4.
            GetRequest getRequest = new GetRequest(UrlFormatUtil.formatUrl("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{sn, getUserInfo().getCountryCode()}, urlBuilder));

            // The same user and common fields are built a second time into a separate map. That
            // map goes to buildHeaderRequest, while params become the query parameters.
            HashMap<String, Object> headerParams = new HashMap<>();
            UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headerParams.put("userToken", userInfo2.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo2, "countryCode",
                        UserIdParamUtil.putUserIdAndGetCountryCode(userInfo2,
                                TokenLogUtil.printToken(userInfo2, new StringBuilder("userInfoToken:"), out, "userInfoID:"),
                                out, headerParams, "userID"),
                        "phoneCode", headerParams);
            }
            headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));   //添加公共参数
            JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
            getRequest = (GetRequest) RequestHelper.buildHeaderRequest(this, headerParams, getRequest);
            Logger.i("请求参数:", GsonUtil.toJson(params));
            OkHttpRequest request = getRequest.withParams(params, new boolean[0]);
            request.tag = tag;
            request.enqueue(new StringResponseCallback((result, code) -> handleDoublePirStatusResponse(callback, result, code)));
        }

    }

    /**
     * Same three-way dispatch as setDoublePirStatus, for key "287".
     */
    public final void setDownDetEnable(int type, String sn, int value, FenrofenUser tag, SetDownDetEnableCallback callback) {
        if (type == 2) {
            BaseJSONObject jsonObject = JsonHelper.buildIntJson(value, "287");
            BaseJSONObject desired = ShadowJsonHelper.getObject(jsonObject, "desired");

            new BaseJSONObject().put("state", desired);
            new StringPostTask(new DownDetErrorForwarder(callback)).execute();
        } else if (type == 3) {
            BaseJSONObject jsonObject = JsonHelper.buildIntJson(value, "287");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(),
                    callback, jsonObject, sn);
        } else {
            HashMap<String, Object> params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                        UserIdParamUtil.putUserIdAndGetCountryCode(userInfo,
                                TokenLogUtil.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"),
                                out, params, "userID"),
                        "phoneCode", params);
            }
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));   //添加公共参数

            BaseJSONObject jsonObject = JsonParamBuilder.buildJsonParam(params, "sourceApp", FenrofenSmartSdk.partnerId, "287", value);
            String json = jsonObject.toString();
            if (json != null) {
                params.put("", json);
            }
            StringBuilder urlBuilder = JsonLogHelper.logJson(jsonObject, new StringBuilder("--->downDetEnable: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            GetRequest getRequest = new GetRequest(UrlFormatUtil.formatUrl("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{sn, getUserInfo().getCountryCode()}, urlBuilder));

            HashMap<String, Object> headerParams = new HashMap<>();
            UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headerParams.put("userToken", userInfo2.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo2, "countryCode",
                        UserIdParamUtil.putUserIdAndGetCountryCode(userInfo2,
                                TokenLogUtil.printToken(userInfo2, new StringBuilder("userInfoToken:"), out, "userInfoID:"),
                                out, headerParams, "userID"),
                        "phoneCode", headerParams);
            }
            headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));   //添加公共参数
            JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
            getRequest = (GetRequest) RequestHelper.buildHeaderRequest(this, headerParams, getRequest);
            Logger.i("请求参数:", GsonUtil.toJson(params));
            OkHttpRequest request = getRequest.withParams(params, new boolean[0]);
            request.tag = tag;
            request.enqueue(new StringResponseCallback((result, code) -> {
                // 1001 is the only code treated as success. Any other code passes the server's
                // code and message to onError.
                if (ResultLogUtil.logResult(result, new StringBuilder("--->downDetEnable: "), "tag") == 1001) {
                    callback.onSuccess(result.getResult());
                } else {
                    callback.onError(result.getResultCode(), result.getErrorMessage());
                }
            }));


        }

    }

    /**
     * Same dispatch, but the value is the plan string under key "237" instead of an int.
     */
    public final void setFeedPlanList(int type, String sn, String plan, FenrofenUser tag, PetFeedPlanCallback callback) {

        if (type == 2){
            BaseJSONObject jsonObject = StringJsonHelper.buildStringJson("237", plan);
            BaseJSONObject desired = ShadowJsonHelper.getObject(jsonObject, "desired");

            new BaseJSONObject().put("state", desired);
            new StringPostTask(new DeviceErrorForwarder2(callback)).execute();
        }else if (type == 3){
            BaseJSONObject jsonObject = StringJsonHelper.buildStringJson("237", plan);
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(),
                    callback, jsonObject, sn);
        }else {
            HashMap<String, Object> params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                        UserIdParamUtil.putUserIdAndGetCountryCode(userInfo,
                                TokenLogUtil.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"),
                                out, params, "userID"),
                        "phoneCode", params);
            }
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));   //添加公共参数
            // sourceApp is put directly here, where the other setters add it through a JSON
            // helper.
            params.put("sourceApp", FenrofenSmartSdk.partnerId);
            BaseJSONObject jsonObject = new BaseJSONObject();
            // The plan string is stored as given under "237". It is not parsed or checked here.
            jsonObject.put("237",plan);
            String json = jsonObject.toString();
            if (json != null) {
                params.put("", json);
            }
            StringBuilder urlBuilder = JsonLogHelper.logJson(jsonObject, new StringBuilder("--->setFeedPlanList: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            GetRequest getRequest = new GetRequest(UrlFormatUtil.formatUrl("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{sn, getUserInfo().getCountryCode()}, urlBuilder));

            HashMap<String, Object> headerParams = new HashMap<>();
            UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headerParams.put("userToken", userInfo2.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo2, "countryCode",
                        UserIdParamUtil.putUserIdAndGetCountryCode(userInfo2,
                                TokenLogUtil.printToken(userInfo2, new StringBuilder("userInfoToken:"), out, "userInfoID:"),
                                out, headerParams, "userID"),
                        "phoneCode", headerParams);
            }
            headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));   //添加公共参数
            JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
            getRequest = (GetRequest) RequestHelper.buildHeaderRequest(this, headerParams, getRequest);
            Logger.i("请求参数:", GsonUtil.toJson(params));
            OkHttpRequest request = getRequest.withParams(params, new boolean[0]);
            request.tag = tag;
            request.enqueue(new StringResponseCallback((result, code) -> {
                if (ResultLogUtil.logResult(result, new StringBuilder("--->setFeedPlanList: "), "tag") == 1001) {
                    callback.onSuccess(result.getResult());
                } else {
                    callback.onError(result.getResultCode(), result.getErrorMessage());
                }
            }));
        }

    }

    /**
     * Signs in with an account under the given country code and phone code. Only on code 1001 with
     * a "result" object does it store user and MQTT IoT info and then call onSuccess.
     */
    public final void loginWithUid2(final String countryCode, String phoneCode, final String account, final ILoginCallback callback, Object tag) {
        RequestParams params = new RequestParams();

        long time = System.currentTimeMillis();
        String noceRand = SdkUtils.createRandom(true, 8);
        params.putParam("t", String.valueOf(time));
        params.putParam("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));
        params.putParam("nonce", noceRand);

        // The signed api string names /ppstrongs/login3.action, while the URL and headers below
        // use /fenrofen/app/login/sdk. Changing either path changes what is signed and what is
        // requested independently.
        String stringSign = "api=" + "/ppstrongs/login3.action" + "|X-Ca-Key=" + FenrofenSmartSdk.mAppKey + "|X-Ca-Timestamp=" + String.valueOf(time) + "|X-Ca-Nonce=" + noceRand;
        // Stays empty if HMAC signing throws, and the request is still sent.
        String sign = "";
        try {
            sign = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(stringSign, FenrofenSmartSdk.mAppSecret));
        } catch (Exception e) {
            Logger.e(CloudRecordManager.class.getName(), e.getMessage());
        }
        params.putParam("iotType", "4");
        params.putParam("sign", sign);
        params.putParam("countryCode", countryCode);
        params.putParam("userAccount", account);
        params.putParam("phoneCode", phoneCode);

        String url = UrlJoinUtil.joinUrl(UrlLogUtil.logUrl(new StringBuilder("--->loginWithUid2: "), FenrofenSmartSdk.apiServer, "/fenrofen/app/login/sdk",
                "tag"), FenrofenSmartSdk.apiServer, "/fenrofen/app/login/sdk");

        GetRequest getRequest = new GetRequest(url);
        getRequest = (GetRequest) getRequest.addHeaders(SdkUtils.getOKHttpHeader("/fenrofen/app/login/sdk"));
        getRequest = (GetRequest) getRequest.setParams(params.getParams());
        getRequest.method = 1;
        getRequest.tag = tag;
        getRequest.enqueue(new StringResponseCallback((result, code) -> {
            if (ResultLogUtil.logResult(result, new StringBuilder("--->loginWithUid2: "), "tag") == 1001) {
                if (result.getJsonResult().has("result")) {
                    BaseJSONObject resultObject = result.getJsonResult().optBaseJSONObject("result");
                    UserInfo userInfo = JsonUtil.getUserInfo(resultObject);
                    // Login time comes from the top-level "t" of the response, and is "0" when
                    // that field is absent.
                    userInfo.setLoginTime(result.getJsonResult().optString("t", "0"));
                    // Records which servers this session was created against, taken from the
                    // current FenrofenSmartSdk values.
                    userInfo.setApiServer(FenrofenSmartSdk.apiServer);
                    userInfo.setLogServer(FenrofenSmartSdk.logServer);
                    userInfo.setAudioServer(FenrofenSmartSdk.audioServer);
                    userInfo.setPartnerId(FenrofenSmartSdk.partnerId);
                    // An empty default is kept when the response has no "iot". This way
                    // downloadCrt and saveMqttIotInfo always get a non-null object.
                    MqttIotInfo mqttIotInfo = new MqttIotInfo();

                    if (resultObject.has("iot")) {
                        mqttIotInfo = JsonUtil.getMqttIotInfo(resultObject.optBaseJSONObject("iot"));
                    }
                    SdkUtils.downloadCrt(FenrofenSdk.getInstance().getContext(), mqttIotInfo.getCrtUrls());
                    httpClient.saveUserInfo(userInfo);
                    httpClient.saveMqttIotInfo(mqttIotInfo);
                    // The account is set after saveUserInfo, and the object passed to onSuccess
                    // carries it.
                    userInfo.setUserAccount(account);

                    callback.onSuccess(userInfo);
                }
            } else {
                callback.onError(result.getResultCode(), result.getErrorMessage());
            }

        }));
    }

    /**
     * Same dispatch for key "236". The difference is that type 3 builds the JSON directly and
     * sends it through sendCameraCommand.
     */
    public final void setFeedSoundEnable(int type, String sn, int value, FenrofenUser tag, PetThrowSoundCallback callback) {
        if (type == 2) {
            BaseJSONObject jsonObject = JsonHelper.buildIntJson(value, "236");
            BaseJSONObject desired = ShadowJsonHelper.getObject(jsonObject, "desired");

            new BaseJSONObject().put("state", desired);
            new StringPostTask(new StatusFailureRelay(callback)).execute();
        }else if (type == 3){
            BaseJSONObject jsonObject = new BaseJSONObject();
            jsonObject.put("236",value);
            sendCameraCommand(null,callback,jsonObject,sn);
        }else {
            HashMap<String, Object> params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                        UserIdParamUtil.putUserIdAndGetCountryCode(userInfo,
                                TokenLogUtil.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"),
                                out, params, "userID"),
                        "phoneCode", params);
            }
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));   //添加公共参数

            BaseJSONObject jsonObject = JsonParamBuilder.buildJsonParam(params, "sourceApp", FenrofenSmartSdk.partnerId, "236", value);
            String json = jsonObject.toString();
            if (json != null) {
                params.put("", json);
            }
            StringBuilder urlBuilder = JsonLogHelper.logJson(jsonObject, new StringBuilder("--->setFeedSoundEnable: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            GetRequest getRequest = new GetRequest(UrlFormatUtil.formatUrl("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{sn, getUserInfo().getCountryCode()}, urlBuilder));

            HashMap<String, Object> headerParams = new HashMap<>();
            UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headerParams.put("userToken", userInfo2.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo2, "countryCode",
                        UserIdParamUtil.putUserIdAndGetCountryCode(userInfo2,
                                TokenLogUtil.printToken(userInfo2, new StringBuilder("userInfoToken:"), out, "userInfoID:"),
                                out, headerParams, "userID"),
                        "phoneCode", headerParams);
            }
            headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));   //添加公共参数
            JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
            getRequest = (GetRequest) RequestHelper.buildHeaderRequest(this, headerParams, getRequest);
            Logger.i("请求参数:", GsonUtil.toJson(params));
            OkHttpRequest request = getRequest.withParams(params, new boolean[0]);
            request.tag = tag;
            request.enqueue(new StringResponseCallback((result, code) -> {
                if (ResultLogUtil.logResult(result, new StringBuilder("--->setFeedSoundEnable: "), "tag") == 1001) {
                    callback.onSuccess(result.getResult());
                } else {
                    callback.onError(result.getResultCode(), result.getErrorMessage());
                }
            }));
        }

    }

    /**
     * Same dispatch for key "168". The HTTP response is handled by handleFlightBrightnessResponse.
     */
    public final void setFlightBrightness(int type, String sn, int value, FenrofenUser tag, BrightnessParamsCallback callback){
        if (type == 2) {
            BaseJSONObject jsonObject = JsonHelper.buildIntJson(value, "168");
            BaseJSONObject desired = ShadowJsonHelper.getObject(jsonObject, "desired");

            new BaseJSONObject().put("state", desired);
            new StringPostTask(new DeviceFailureRelay(callback)).execute();


        } else if (type == 3) {
            BaseJSONObject jsonObject = JsonHelper.buildIntJson(value, "168");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(),
                    callback, jsonObject, sn);
        } else {
            HashMap<String, Object> params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                        UserIdParamUtil.putUserIdAndGetCountryCode(userInfo,
                                TokenLogUtil.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"),
                                out, params, "userID"),
                        "phoneCode", params);
            }
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));   //添加公共参数
            String json = JsonParamsHelper.buildParamJson(params, "sourceApp", FenrofenSmartSdk.partnerId, "168", value);
            if (json != null) {
                params.put("", json);
            }
            StringBuilder urlBuilder = IotLogUtil.logIotRequest("--->setFlightBrightness--IOT: snNum: ", sn, value, "; brightness: ",
                    "UserRequestManager").append(FenrofenSmartSdk.apiServer);
            GetRequest getRequest = new GetRequest(UrlFormatUtil.formatUrl("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{sn, getUserInfo().getCountryCode()}, urlBuilder));

            HashMap<String, Object> headerParams = new HashMap<>();
            UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headerParams.put("userToken", userInfo2.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo2, "countryCode",
                        UserIdParamUtil.putUserIdAndGetCountryCode(userInfo2,
                                TokenLogUtil.printToken(userInfo2, new StringBuilder("userInfoToken:"), out, "userInfoID:"),
                                out, headerParams, "userID"),
                        "phoneCode", headerParams);
            }
            headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));   //添加公共参数
            JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
            getRequest = (GetRequest) RequestHelper.buildHeaderRequest(this, headerParams, getRequest);
            Logger.i("请求参数:", GsonUtil.toJson(params));
            OkHttpRequest request = getRequest.withParams(params, new boolean[0]);
            request.tag = tag;
            request.enqueue(new StringResponseCallback((result, code) -> handleFlightBrightnessResponse(callback, result, code)));
        }
    }

}
