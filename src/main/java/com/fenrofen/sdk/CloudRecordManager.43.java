package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import http.HttpGetRequest;
import http.HttpRequestBuilder;
import http.HttpRequestCall;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.HashMap;
import network.RequestParams;
import network.ResponseCallbackWrapper;
import app.session.SessionCache;

/**
 * Each setFlight* method writes one integer setting to a device and picks a transport by
 * deviceType: 2 runs a StringPostTask, 3 goes through IotDeviceRequests for the camera, and any
 * other value sends a GET to the IoT model-set route. Each method uses one fixed key string on all
 * three paths, so a key change must be made in all three places.
 */
public final class CloudRecordManager {
    public SessionCache httpClient;
    public static CloudRecordManager instance;

    public Disposable disposable;

    /**
     * Writes status under key "167". The user argument is used only as the tag of the GET call.
     * Paths 2 and 3 ignore it, and path 3 takes the camera info from the user singleton instead.
     */
    public final void setFlightLightStatus(int deviceType, String snNum, final int status, FenrofenUser user, final LightStatusCallback callback) {
        if (deviceType == 2) {
            BaseJSONObject desired = JsonHelper.buildJsonObjectWithKey(IntJsonBuilder.buildIntJson(status, "167"), "desired");
            new BaseJSONObject().put("state", desired);
            // The caller's callback is reached only through this listener. The method returns
            // before any of the query or header maps below are built.
            new StringPostTask(new FlightLightStatusPostListener(callback)).execute();
            return;
        }
        if (deviceType == 3) {
            BaseJSONObject config = IntJsonBuilder.buildIntJson(status, "167");
            // The camera info comes from the singleton, not from the user passed in, so this path
            // follows whoever is current at call time.
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, config, snNum);
            return;
        }
        HashMap params = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        // Login fields (userToken, user ID, country and phone codes) are added only for a
        // logged-in user. Otherwise the map holds only the common fields added next.
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RegionParamWriter.putRegionCodes(userInfo, "countryCode",
                    UserIdParamWriter.putUserId(userInfo, LoginInfoPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                    "userID"), "phoneCode", params);
        }
        // getCommParam receives the map after the login fields are in it. Moving this line above
        // the login block changes what it is given.
        params.put("t", RequestParamUtil.getCommParam(params, "phoneType", "appVer", "appVerCode", "lngType"));
        // The setting key and value enter the query through this helper. When it returns null no
        // entry is added, and the value then reaches only the log call below.
        String json = IotParamUtil.getJsonRequestParams(params, "sourceApp", FenrofenSmartSdk.partnerId, "167", status);
        if (json != null) {
            params.put("", json);
        }
        // The URL is built on the builder this logging call returns, with the API server address
        // appended before the path.
        StringBuilder urlSb = IotRequestLogger.logRequest("--->setFlightLightStatus--IOT: snNum: ", snNum, status, "; status: ",
                "UserRequestManager").append(FenrofenSmartSdk.apiServer);
        // Placeholder 1 is the serial number and placeholder 2 the country code from
        // getUserInfo(). iotType=4 is fixed for every setter in this class. The country code is
        // read here even when no user is logged in.
        String route = UrlFormatter.formatUrl("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{snNum, getUserInfo().getCountryCode()}, urlSb);
        HttpGetRequest getRequest = new HttpGetRequest(route);
        // The header map is built separately from a second read of the user singleton, repeating
        // the login block above. A change to one block has to be made in the other.
        HashMap headerParams = new HashMap<>();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RegionParamWriter.putRegionCodes(headerUserInfo, "countryCode",
                    UserIdParamWriter.putUserId(headerUserInfo, LoginInfoPrinter.printToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", RequestParamUtil.getCommParam(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        // headerParams is passed both as the map to fill and as the source of the values.
        SourceAppParamUtil.addParamsWithJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        // Attaches headerParams to the GET request. The result is cast back to HttpGetRequest, so
        // a different return type would fail here at run time.
        HttpRequestCall requestCall = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, headerParams, getRequest);
        // The query map is logged before it is attached. Entries added after this line would be
        // sent but not logged.
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(params));
        HttpRequestCall httpRequestCall = (HttpGetRequest) requestCall.params(params, new boolean[0]);
        // The caller's user object, not the singleton, becomes the tag of the call.
        httpRequestCall.tag = user;
        // The response goes to onFlightLightStatusResponse with the same callback that paths 2 and
        // 3 use.
        httpRequestCall.execute(new ResponseCallbackWrapper((responseData, responseCode) -> onFlightLightStatusResponse(callback, responseData, responseCode)));
    }

    /**
     * Writes sirenEnable under key "187" along the same three paths as setFlightLightStatus. The
     * GET response is handled by onFlightLinkSirenEnableResponse.
     */
    public final void setFlightLinkSirenEnable(int deviceType, String snNum, final int sirenEnable, FenrofenUser user, final FlightSirenStringCallback sirenCallback) {
        if (deviceType == 2) {
            BaseJSONObject desired = JsonHelper.buildJsonObjectWithKey(IntJsonBuilder.buildIntJson(sirenEnable, "187"), "desired");
            new BaseJSONObject().put("state", desired);
            // Only the listener carries sirenCallback. The desired object built above is not
            // handed to this task.
            new StringPostTask(new FlightLinkSirenPostListener(sirenCallback)).execute();
            return;
        }
        if (deviceType == 3) {
            BaseJSONObject config = IntJsonBuilder.buildIntJson(sirenEnable, "187");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), sirenCallback, config, snNum);
            return;
        }
        HashMap params = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RegionParamWriter.putRegionCodes(userInfo, "countryCode",
                    UserIdParamWriter.putUserId(userInfo, LoginInfoPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                    "userID"), "phoneCode", params);
        }
        params.put("t", RequestParamUtil.getCommParam(params, "phoneType", "appVer", "appVerCode", "lngType"));
        String json = IotParamUtil.getJsonRequestParams(params, "sourceApp", FenrofenSmartSdk.partnerId, "187", sirenEnable);
        if (json != null) {
            params.put("", json);
        }
        // The log line labels the value "enable". The URL is still built on the builder this call
        // returns.
        StringBuilder urlSb = IotRequestLogger.logRequest("--->setFlightLinkSirenEnable--IOT: snNum: ", snNum, sirenEnable, "; enable: ",
                "UserRequestManager").append(FenrofenSmartSdk.apiServer);
        String route = UrlFormatter.formatUrl("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{snNum, getUserInfo().getCountryCode()}, urlSb);
        HttpGetRequest getRequest = new HttpGetRequest(route);
        HashMap headerParams = new HashMap<>();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RegionParamWriter.putRegionCodes(headerUserInfo, "countryCode",
                    UserIdParamWriter.putUserId(headerUserInfo, LoginInfoPrinter.printToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", RequestParamUtil.getCommParam(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppParamUtil.addParamsWithJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequestCall requestCall = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, headerParams, getRequest);
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(params));
        HttpRequestCall httpRequestCall = (HttpGetRequest) requestCall.params(params, new boolean[0]);
        httpRequestCall.tag = user;
        httpRequestCall.execute(new ResponseCallbackWrapper((responseData, responseCode) -> onFlightLinkSirenEnableResponse(sirenCallback, responseData, responseCode)));
    }

    /**
     * Static, so it needs no manager instance. Sends babyId and growthRecordId in a POST body, and
     * uid is sent under the growthRecordId name.
     */
    public static void removeGrowthRecord(FenrofenUser user, final IStringResultCallback callback, String babyId, String uid) {
        RequestParams params = ParamsBuilder.buildParams("babyId", babyId, 5, "growthRecordId", uid);
        // The same path string builds both the URL and the headers, so both must change together.
        String route = UrlBuilder.joinUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/baby/growthRecord/remove");
        HttpRequestCall httpRequestCall = (HttpRequestBuilder) ((HttpRequestBuilder) new HttpRequestBuilder(route).headers(SdkUtils.getOKHttpHeader("/v1/app/baby/growthRecord/remove")))
                .body(params.build());
        // The call is tagged with the caller's user, as in the setters.
        httpRequestCall.tag = user;
        httpRequestCall.execute(new ResponseCallbackWrapper((responseData, responseCode) -> {
            // 1001 is the only result code treated as success. Every other code reaches onError
            // with the server's code and message.
            if (responseData.getResultCode() == 1001) {
                callback.onSuccess(responseData.getResult());
                return;
            }
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }));
    }

    /**
     * Writes duration under key "185" along the same three paths. The GET response is handled by
     * onFlightManualLightingDurationResponse.
     */
    public final void setFlightManualLightingDuration(int deviceType, String snNum, final int duration, FenrofenUser user, final SetManualLightingStringCallback callback) {
        if (deviceType == 2) {
            BaseJSONObject desired = JsonHelper.buildJsonObjectWithKey(IntJsonBuilder.buildIntJson(duration, "185"), "desired");
            new BaseJSONObject().put("state", desired);
            new StringPostTask(new ManualLightingPostListener(callback)).execute();
            return;
        }
        if (deviceType == 3) {
            BaseJSONObject config = IntJsonBuilder.buildIntJson(duration, "185");
            // The camera path hands the caller's callback straight to setDeviceConfigForCamera,
            // with no wrapper.
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, config, snNum);
            return;
        }
        HashMap params = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RegionParamWriter.putRegionCodes(userInfo, "countryCode",
                    UserIdParamWriter.putUserId(userInfo, LoginInfoPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                    "userID"), "phoneCode", params);
        }
        params.put("t", RequestParamUtil.getCommParam(params, "phoneType", "appVer", "appVerCode", "lngType"));
        // When this returns null the duration is missing from the query but still appears in the
        // log line below.
        String json = IotParamUtil.getJsonRequestParams(params, "sourceApp", FenrofenSmartSdk.partnerId, "185", duration);
        if (json != null) {
            params.put("", json);
        }
        StringBuilder urlSb = IotRequestLogger.logRequest("--->setFlightManualLightingDuration--IOT: snNum: ", snNum, duration, "; duration: ",
                "UserRequestManager").append(FenrofenSmartSdk.apiServer);
        String route = UrlFormatter.formatUrl("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{snNum, getUserInfo().getCountryCode()}, urlSb);
        HttpGetRequest getRequest = new HttpGetRequest(route);
        HashMap headerParams = new HashMap<>();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RegionParamWriter.putRegionCodes(headerUserInfo, "countryCode",
                    UserIdParamWriter.putUserId(headerUserInfo, LoginInfoPrinter.printToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", RequestParamUtil.getCommParam(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppParamUtil.addParamsWithJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequestCall requestCall = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, headerParams, getRequest);
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(params));
        HttpRequestCall httpRequestCall = (HttpGetRequest) requestCall.params(params, new boolean[0]);
        httpRequestCall.tag = user;
        httpRequestCall.execute(new ResponseCallbackWrapper((responseData, responseCode) -> onFlightManualLightingDurationResponse(callback, responseData, responseCode)));
    }

    /**
     * Writes duration under key "171" along the same three paths. The GET response is handled by
     * onFlightPirDurationResponse.
     */
    public final void setFlightPirDuration(int deviceType, String snNum, final int duration, FenrofenUser user, final PirDurationCallback callback) {
        if (deviceType == 2) {
            BaseJSONObject desired = JsonHelper.buildJsonObjectWithKey(IntJsonBuilder.buildIntJson(duration, "171"), "desired");
            new BaseJSONObject().put("state", desired);
            new StringPostTask(new PirDurationPostListener(callback)).execute();
            return;
        }
        if (deviceType == 3) {
            BaseJSONObject config = IntJsonBuilder.buildIntJson(duration, "171");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, config, snNum);
            return;
        }
        HashMap params = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RegionParamWriter.putRegionCodes(userInfo, "countryCode",
                    UserIdParamWriter.putUserId(userInfo, LoginInfoPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                    "userID"), "phoneCode", params);
        }
        params.put("t", RequestParamUtil.getCommParam(params, "phoneType", "appVer", "appVerCode", "lngType"));
        String json = IotParamUtil.getJsonRequestParams(params, "sourceApp", FenrofenSmartSdk.partnerId, "171", duration);
        if (json != null) {
            params.put("", json);
        }
        StringBuilder urlSb = IotRequestLogger.logRequest("--->setFlightPirDuration--IOT: snNum: ", snNum, duration, "; duration: ",
                "UserRequestManager").append(FenrofenSmartSdk.apiServer);
        String route = UrlFormatter.formatUrl("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{snNum, getUserInfo().getCountryCode()}, urlSb);
        // Same route template as the other setters. Only the key and value in the query tell these
        // requests apart.
        HttpGetRequest getRequest = new HttpGetRequest(route);
        HashMap headerParams = new HashMap<>();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RegionParamWriter.putRegionCodes(headerUserInfo, "countryCode",
                    UserIdParamWriter.putUserId(headerUserInfo, LoginInfoPrinter.printToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", RequestParamUtil.getCommParam(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppParamUtil.addParamsWithJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequestCall requestCall = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, headerParams, getRequest);
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(params));
        HttpRequestCall httpRequestCall = (HttpGetRequest) requestCall.params(params, new boolean[0]);
        httpRequestCall.tag = user;
        httpRequestCall.execute(new ResponseCallbackWrapper((responseData, responseCode) -> onFlightPirDurationResponse(callback, responseData, responseCode)));
    }

    /**
     * Writes enable under key "823" along the same three paths. The GET response is handled by
     * onFlightSirenEnableResponse. deviceType is final here, but it is not read after the two
     * branch tests.
     */
    public final void setFlightSirenEnable(final int deviceType, String snNum, final int enable, FenrofenUser user, final SetParamsForwardCallback callback) {
        if (deviceType == 2) {
            BaseJSONObject desired = JsonHelper.buildJsonObjectWithKey(IntJsonBuilder.buildIntJson(enable, "823"), "desired");
            new BaseJSONObject().put("state", desired);
            new StringPostTask(new FlightSirenPostListener(callback)).execute();
            return;
        }
        if (deviceType == 3) {
            BaseJSONObject config = IntJsonBuilder.buildIntJson(enable, "823");
            // Path 3 returns here, so none of the login fields below are sent for a camera.
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, config, snNum);
            return;
        }
        HashMap params = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RegionParamWriter.putRegionCodes(userInfo, "countryCode",
                    UserIdParamWriter.putUserId(userInfo, LoginInfoPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                    "userID"), "phoneCode", params);
        }
        params.put("t", RequestParamUtil.getCommParam(params, "phoneType", "appVer", "appVerCode", "lngType"));
        String json = IotParamUtil.getJsonRequestParams(params, "sourceApp", FenrofenSmartSdk.partnerId, "823", enable);
        if (json != null) {
            params.put("", json);
        }
        StringBuilder urlSb = IotRequestLogger.logRequest("--->setFlightSirenEnable--IOT: snNum: ", snNum, enable, "; enable: ",
                "UserRequestManager").append(FenrofenSmartSdk.apiServer);
        String route = UrlFormatter.formatUrl("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{snNum, getUserInfo().getCountryCode()}, urlSb);
        HttpGetRequest getRequest = new HttpGetRequest(route);
        HashMap headerParams = new HashMap<>();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RegionParamWriter.putRegionCodes(headerUserInfo, "countryCode",
                    UserIdParamWriter.putUserId(headerUserInfo, LoginInfoPrinter.printToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", RequestParamUtil.getCommParam(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppParamUtil.addParamsWithJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequestCall requestCall = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, headerParams, getRequest);
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(params));
        HttpRequestCall httpRequestCall = (HttpGetRequest) requestCall.params(params, new boolean[0]);
        httpRequestCall.tag = user;
        httpRequestCall.execute(new ResponseCallbackWrapper((responseData, responseCode) -> onFlightSirenEnableResponse(callback, responseData, responseCode)));
    }

    /**
     * Writes enable under key "182" along the same three paths. The GET response is handled by
     * onFlightSoundLightAlarmEnableResponse.
     */
    public final void setFlightSoundLightAlarmEnable(int deviceType, String snNum, final int enable, FenrofenUser user, final SoundLightEnableCallback callback) {
        if (deviceType == 2) {
            BaseJSONObject desired = JsonHelper.buildJsonObjectWithKey(IntJsonBuilder.buildIntJson(enable, "182"), "desired");
            new BaseJSONObject().put("state", desired);
            new StringPostTask(new SoundLightEnablePostListener(callback)).execute();
            return;
        }
        if (deviceType == 3) {
            BaseJSONObject config = IntJsonBuilder.buildIntJson(enable, "182");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, config, snNum);
            return;
        }
        HashMap params = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        // Same login block as the header map below. Both must carry the same fields for the
        // request to match the other setters.
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RegionParamWriter.putRegionCodes(userInfo, "countryCode",
                    UserIdParamWriter.putUserId(userInfo, LoginInfoPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                    "userID"), "phoneCode", params);
        }
        params.put("t", RequestParamUtil.getCommParam(params, "phoneType", "appVer", "appVerCode", "lngType"));
        String json = IotParamUtil.getJsonRequestParams(params, "sourceApp", FenrofenSmartSdk.partnerId, "182", enable);
        if (json != null) {
            params.put("", json);
        }
        StringBuilder urlSb = IotRequestLogger.logRequest("--->setFlightSoundLightAlarmEnable--IOT: snNum: ", snNum, enable, "; enable: ",
                "UserRequestManager").append(FenrofenSmartSdk.apiServer);
        String route = UrlFormatter.formatUrl("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{snNum, getUserInfo().getCountryCode()}, urlSb);
        HttpGetRequest getRequest = new HttpGetRequest(route);
        HashMap headerParams = new HashMap<>();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RegionParamWriter.putRegionCodes(headerUserInfo, "countryCode",
                    UserIdParamWriter.putUserId(headerUserInfo, LoginInfoPrinter.printToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", RequestParamUtil.getCommParam(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppParamUtil.addParamsWithJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequestCall requestCall = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, headerParams, getRequest);
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(params));
        HttpRequestCall httpRequestCall = (HttpGetRequest) requestCall.params(params, new boolean[0]);
        httpRequestCall.tag = user;
        httpRequestCall.execute(new ResponseCallbackWrapper((responseData, responseCode) -> onFlightSoundLightAlarmEnableResponse(callback, responseData, responseCode)));
    }

    /**
     * Writes type under key "183" along the same three paths. The GET response is handled by
     * onFlightSoundLightAlarmTypeResponse.
     */
    public final void setFlightSoundLightAlarmType(int deviceType, String snNum, final int type, FenrofenUser user, final SoundLightTypeCallback callback) {
        if (deviceType == 2) {
            BaseJSONObject desired = JsonHelper.buildJsonObjectWithKey(IntJsonBuilder.buildIntJson(type, "183"), "desired");
            new BaseJSONObject().put("state", desired);
            new StringPostTask(new SoundLightTypePostListener(callback)).execute();
            return;
        }
        if (deviceType == 3) {
            BaseJSONObject config = IntJsonBuilder.buildIntJson(type, "183");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(),
                    callback, config, snNum);
            return;
        }
        HashMap params = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RegionParamWriter.putRegionCodes(userInfo, "countryCode",
                    UserIdParamWriter.putUserId(userInfo, LoginInfoPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                    "userID"), "phoneCode", params);
        }
        params.put("t", RequestParamUtil.getCommParam(params, "phoneType", "appVer", "appVerCode", "lngType"));
        String json = IotParamUtil.getJsonRequestParams(params, "sourceApp", FenrofenSmartSdk.partnerId, "183", type);
        if (json != null) {
            params.put("", json);
        }
        // The log line labels the value "alarmType". The URL is built on the returned builder as
        // in the other setters.
        StringBuilder urlSb = IotRequestLogger.logRequest("--->setFlightSoundLightAlarmType--IOT: snNum: ", snNum, type, "; alarmType: ",
                "UserRequestManager").append(FenrofenSmartSdk.apiServer);
        String route = UrlFormatter.formatUrl("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{snNum, getUserInfo().getCountryCode()}, urlSb);
        HttpGetRequest getRequest = new HttpGetRequest(route);
        HashMap headerParams = new HashMap<>();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RegionParamWriter.putRegionCodes(headerUserInfo, "countryCode",
                    UserIdParamWriter.putUserId(headerUserInfo, LoginInfoPrinter.printToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", RequestParamUtil.getCommParam(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppParamUtil.addParamsWithJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequestCall requestCall = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, headerParams, getRequest);
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(params));
        HttpRequestCall httpRequestCall = (HttpGetRequest) requestCall.params(params, new boolean[0]);
        // The tag is the user argument, which the deviceType 2 and 3 paths never read.
        httpRequestCall.tag = user;
        httpRequestCall.execute(new ResponseCallbackWrapper((responseData, responseCode) -> onFlightSoundLightAlarmTypeResponse(callback, responseData, responseCode)));
    }

}
