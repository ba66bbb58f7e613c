package com.fenrofen.sdk;

import app.http.RequestParams;
import app.http.StringResponseCallback;
import app.request.BaseRequest;
import app.request.HttpGetRequest;
import app.session.SessionCache;
import com.fenrofen.sdk.bean.DeviceUpgradeInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.ICheckNewFirmwareForDevCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.HashMap;

/**
 * Sends per-device settings and share changes to the server and reports each outcome through a
 * callback. Every request is asynchronous, and the callbacks fire once per request with either
 * success or error.
 */
public final class CloudRecordManager {

    public static CloudRecordManager instance;
    public Disposable disposable;
    public SessionCache httpClient;

    /**
     * Sends one integer setting, i2, for the device whose serial number is str. The first argument
     * picks the route. Value 2 hands off to StringPostTask, with failures relayed to the callback.
     * Value 3 goes through IotDeviceRequests using the current user's camera info, not the
     * FenrofenUser argument. Any other value sends an HTTP GET to the model/set endpoint. Each branch
     * returns, so exactly one route runs.
     */
    public final void setFollowBabyEnable(int i, String str, int i2, FenrofenUser cameraInfo, FollowBabyCallback followBabyCallback) {
        IStringResultCallback iStringResultCallback = followBabyCallback;
        if (i == 2) {
            BaseJSONObject object = JsonWrapper.wrap(JsonHelper.buildIntJson(i2, "376"), "desired");
            new BaseJSONObject().put("state", object);
            new StringPostTask(new FollowBabyFailureForwarder(followBabyCallback)).execute(new Void[0]);
            return;
        }
        if (i == 3) {
            BaseJSONObject object = JsonHelper.buildIntJson(i2, "376");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), followBabyCallback, object, str);
            return;
        }
        // The HTTP route fills two maps. hashMap becomes the query parameters and hashMap2 feeds
        // the request headers. Both get userToken, userID, countryCode and phoneCode only while
        // logged in. Logged out, they carry only the common and sourceApp fields.
        HashMap hashMap = new HashMap<>();
        UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("userToken", userInfo2.getUserToken());
            PrintStream printStream = System.out;
            RequestParamUtil.putCountryAndPhoneCode(userInfo2, "countryCode",
                    UserIdLogger.logAndPutUserId(userInfo2, UserTokenAppender.appendTokenAndPrint(userInfo2, new StringBuilder("userInfoToken:"), printStream, "userInfoID:"), printStream, hashMap,
                    "userID"), "phoneCode", hashMap);
        }
        // Common app fields are added after the user fields, so they are present whether or not a
        // user is logged in.
        hashMap.put("t", CommonParamsFiller.fillCommonParams(hashMap, "phoneType", "appVer", "appVerCode", "lngType"));
        BaseJSONObject object = JsonParamBuilder2.build(hashMap, "sourceApp", FenrofenSmartSdk.partnerId, "376", i2);
        String json = object.toString();
        // The setting JSON is added to the query parameters only when its text form is not null.
        if (json != null) {
            hashMap.put("", json);
        }
        StringBuilder sb2 = RequestLogHelper.logParams(object, new StringBuilder("--->setFollowBabyEnable: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        // The serial number and the user's country code go into the query string with iotType
        // fixed at 4. For example, sn "ABC" and country "US" give
        // "/fenrofen/app/iot/model/set?sn=ABC&iotType=4&countryCode=US".
        String format = UrlFormatter.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{str, getUserInfo2().getCountryCode()}, sb2);
        HttpGetRequest localCurUser = new HttpGetRequest(format);
        HashMap hashMap2 = new HashMap<>();
        UserInfo userInfo3 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap2.put("userToken", userInfo3.getUserToken());
            PrintStream printStream2 = System.out;
            RequestParamUtil.putCountryAndPhoneCode(userInfo3, "countryCode",
                    UserIdLogger.logAndPutUserId(userInfo3, UserTokenAppender.appendTokenAndPrint(userInfo3, new StringBuilder("userInfoToken:"), printStream2, "userInfoID:"), printStream2, hashMap2,
                    "userID"), "phoneCode", hashMap2);
        }
        hashMap2.put("t", CommonParamsFiller.fillCommonParams(hashMap2, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLog(hashMap2, "sourceApp", FenrofenSmartSdk.partnerId, hashMap2, "\u8bf7\u6c42\u53c2\u6570:");
        BaseRequest headerRequest = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, hashMap2, localCurUser);
        // The log copy drops userToken while the map actually sent keeps it. Logging hashMap
        // itself would write the token to the log.
        HashMap loggedParams = new HashMap<>(hashMap);
        loggedParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(loggedParams));
        // Query parameters are attached after the header request is built, so the request carries
        // both maps.
        BaseRequest paramRequest = (HttpGetRequest) headerRequest.params(hashMap, new boolean[0]);
        paramRequest.user = cameraInfo;
        paramRequest.execute(new StringResponseCallback((data, i3) -> {
            // Result code 1001 means success and passes the raw result string on. Every other code
            // reaches onError with the server's code and message.
            if (ResponseLogger.logResultCode(data, new StringBuilder("--->setFollowBabyEnable: "), "tag") == 1001) {
                iStringResultCallback.onSuccess(data.getResult());
                return;
            }
            iStringResultCallback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * Same three routes as setFollowBabyEnable, with its own setting key. On the HTTP route the
     * response handling is left to onFlightLinkSirenResult.
     */
    public final void setFlightLinkSirenEnable(int i, String str, int i2, FenrofenUser cameraInfo, FrameRateCallback v) {
        IStringResultCallback iStringResultCallback = v;
        if (i == 2) {
            BaseJSONObject object = JsonWrapper.wrap(JsonHelper.buildIntJson(i2, "228"), "desired");
            new BaseJSONObject().put("state", object);
            new StringPostTask(new CallbackFailureRelay2(v)).execute(new Void[0]);
            return;
        }
        if (i == 3) {
            BaseJSONObject object = JsonHelper.buildIntJson(i2, "228");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), v, object, str);
            return;
        }
        HashMap hashMap = new HashMap<>();
        UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("userToken", userInfo2.getUserToken());
            PrintStream printStream = System.out;
            RequestParamUtil.putCountryAndPhoneCode(userInfo2, "countryCode",
                    UserIdLogger.logAndPutUserId(userInfo2, UserTokenAppender.appendTokenAndPrint(userInfo2, new StringBuilder("userInfoToken:"), printStream, "userInfoID:"), printStream, hashMap,
                    "userID"), "phoneCode", hashMap);
        }
        hashMap.put("t", CommonParamsFiller.fillCommonParams(hashMap, "phoneType", "appVer", "appVerCode", "lngType"));
        // On this route the setting JSON arrives as a string, and it is added to the parameters
        // only when not null.
        String json = PirModelBuilder.buildJsonString(hashMap, "sourceApp", FenrofenSmartSdk.partnerId, "228", i2);
        if (json != null) {
            hashMap.put("", json);
        }
        StringBuilder sb2 = CacheUtils.startLog("--->setFlightLinkSirenEnable--IOT: snNum: ", str, i2, "; enable: ",
                "UserRequestManager").append(FenrofenSmartSdk.apiServer);
        String format = UrlFormatter.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{str, getUserInfo2().getCountryCode()}, sb2);
        HttpGetRequest localCurUser = new HttpGetRequest(format);
        HashMap hashMap2 = new HashMap<>();
        UserInfo userInfo3 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap2.put("userToken", userInfo3.getUserToken());
            PrintStream printStream2 = System.out;
            RequestParamUtil.putCountryAndPhoneCode(userInfo3, "countryCode",
                    UserIdLogger.logAndPutUserId(userInfo3, UserTokenAppender.appendTokenAndPrint(userInfo3, new StringBuilder("userInfoToken:"), printStream2, "userInfoID:"), printStream2, hashMap2,
                    "userID"), "phoneCode", hashMap2);
        }
        hashMap2.put("t", CommonParamsFiller.fillCommonParams(hashMap2, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLog(hashMap2, "sourceApp", FenrofenSmartSdk.partnerId, hashMap2, "\u8bf7\u6c42\u53c2\u6570:");
        BaseRequest headerRequest = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, hashMap2, localCurUser);
        HashMap loggedParams = new HashMap<>(hashMap);
        loggedParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(loggedParams));
        BaseRequest paramRequest = (HttpGetRequest) headerRequest.params(hashMap, new boolean[0]);
        paramRequest.user = cameraInfo;
        paramRequest.execute(new StringResponseCallback((data, i3) -> onFlightLinkSirenResult(iStringResultCallback, data, i3)));
    }

    /**
     * Same three routes and request layout as setFollowBabyEnable, with this method's own setting
     * key in all three branches.
     */
    public final void setFullColorMode(int i, String str, int i2, FenrofenUser cameraInfo, FullColorModeStringCallback pb) {
        IStringResultCallback iStringResultCallback = pb;
        if (i == 2) {
            BaseJSONObject object = JsonWrapper.wrap(JsonHelper.buildIntJson(i2, "209"), "desired");
            new BaseJSONObject().put("state", object);
            new StringPostTask(new FullColorModeFailureForwarder(pb)).execute(new Void[0]);
            return;
        }
        if (i == 3) {
            BaseJSONObject object = JsonHelper.buildIntJson(i2, "209");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), pb, object, str);
            return;
        }
        HashMap hashMap = new HashMap<>();
        UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("userToken", userInfo2.getUserToken());
            PrintStream printStream = System.out;
            RequestParamUtil.putCountryAndPhoneCode(userInfo2, "countryCode",
                    UserIdLogger.logAndPutUserId(userInfo2, UserTokenAppender.appendTokenAndPrint(userInfo2, new StringBuilder("userInfoToken:"), printStream, "userInfoID:"), printStream, hashMap,
                    "userID"), "phoneCode", hashMap);
        }
        hashMap.put("t", CommonParamsFiller.fillCommonParams(hashMap, "phoneType", "appVer", "appVerCode", "lngType"));
        BaseJSONObject object = JsonParamBuilder2.build(hashMap, "sourceApp", FenrofenSmartSdk.partnerId, "209", i2);
        String json = object.toString();
        if (json != null) {
            hashMap.put("", json);
        }
        StringBuilder sb2 = RequestLogHelper.logParams(object, new StringBuilder("--->setFullColorMode: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        String format = UrlFormatter.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{str, getUserInfo2().getCountryCode()}, sb2);
        HttpGetRequest localCurUser = new HttpGetRequest(format);
        HashMap hashMap2 = new HashMap<>();
        UserInfo userInfo3 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap2.put("userToken", userInfo3.getUserToken());
            PrintStream printStream2 = System.out;
            RequestParamUtil.putCountryAndPhoneCode(userInfo3, "countryCode",
                    UserIdLogger.logAndPutUserId(userInfo3, UserTokenAppender.appendTokenAndPrint(userInfo3, new StringBuilder("userInfoToken:"), printStream2, "userInfoID:"), printStream2, hashMap2,
                    "userID"), "phoneCode", hashMap2);
        }
        hashMap2.put("t", CommonParamsFiller.fillCommonParams(hashMap2, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLog(hashMap2, "sourceApp", FenrofenSmartSdk.partnerId, hashMap2, "\u8bf7\u6c42\u53c2\u6570:");
        BaseRequest headerRequest = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, hashMap2, localCurUser);
        HashMap loggedParams = new HashMap<>(hashMap);
        loggedParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(loggedParams));
        BaseRequest paramRequest = (HttpGetRequest) headerRequest.params(hashMap, new boolean[0]);
        paramRequest.user = cameraInfo;
        paramRequest.execute(new StringResponseCallback((data, i3) -> {
            if (ResponseLogger.logResultCode(data, new StringBuilder("--->setFullColorMode: "), "tag") == 1001) {
                iStringResultCallback.onSuccess(data.getResult());
                return;
            }
            iStringResultCallback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * Turns a firmware-check response into a DeviceUpgradeInfo. Absent fields fall back to
     * defaults, not errors: text fields become "", isUpgrade becomes 0 and isCloseRemind becomes
     * false. For example, {"isForceUpdate":"Y","isUpgrade":1} gives forceUpgrade true, upgrade
     * status 1 and empty version, description and URLs.
     */
    public final void onDeviceVersionResult(ICheckNewFirmwareForDevCallback iResultCallback, ResponseData data, int i) {
        if (ResponseLogger.logResultCode(data, ResponseLogBuilder.append(data, new StringBuilder("--->getDeviceVersion: "), "--"), "UserRequestManager") == 1001) {
            BaseJSONObject optBaseJSONObject = data.getJsonResult().optBaseJSONObject("result");
            boolean forceUpgrade = false;
            String optString = optBaseJSONObject.optString("isForceUpdate", "N");
            int optInt = optBaseJSONObject.optInt("isUpgrade", 0);
            String optString2 = optBaseJSONObject.optString("versionID", "");
            String optString3 = optBaseJSONObject.optString("desc", "");
            String optString4 = optBaseJSONObject.optString("url", "");
            String version = optBaseJSONObject.optString("appProtocolVer", "");
            String fourGUrl = optBaseJSONObject.optString("fourGModeUrl", "");
            String fourGVersion = optBaseJSONObject.optString("fourGModeVersion", "");
            boolean optBoolean = optBaseJSONObject.optBoolean("isCloseRemind", false);
            DeviceUpgradeInfo deviceUpgradeInfo = new DeviceUpgradeInfo();
            // Only the exact text "Y" turns on a forced upgrade. "N", a missing field, lowercase
            // "y" or any other value all leave it false.
            if ("Y".equals(optString)) {
                forceUpgrade = true;
            }
            deviceUpgradeInfo.setForceUpgrade(forceUpgrade);
            deviceUpgradeInfo.setUpgradeStatus(optInt);
            deviceUpgradeInfo.setNewVersion(optString2);
            deviceUpgradeInfo.setUpgradeDescription(optString3);
            deviceUpgradeInfo.setUpgradeUrl(optString4);
            deviceUpgradeInfo.setAppProtocolVer(version);
            deviceUpgradeInfo.setFourGModeUrl(fourGUrl);
            deviceUpgradeInfo.setFourGModeVersion(fourGVersion);
            deviceUpgradeInfo.setCloseRemind(optBoolean);
            iResultCallback.onSuccess(deviceUpgradeInfo);
            return;
        }
        // Any code other than 1001 skips parsing entirely, so the caller never receives a partly
        // filled DeviceUpgradeInfo.
        iResultCallback.onError(data.getResultCode(), data.getErrorMessage());
    }

    /**
     * Same three routes and request layout as setFollowBabyEnable. The setting key is repeated in
     * each branch, so changing it means changing all three.
     */
    public final void setH265Enable(int i, String str, int i2, FenrofenUser cameraInfo, H265SetCallback mb) {
        IStringResultCallback iStringResultCallback = mb;
        if (i == 2) {
            BaseJSONObject object = JsonWrapper.wrap(JsonHelper.buildIntJson(i2, "124"), "desired");
            new BaseJSONObject().put("state", object);
            new StringPostTask(new ReportFailureCallback(mb)).execute(new Void[0]);
            return;
        }
        if (i == 3) {
            BaseJSONObject object = JsonHelper.buildIntJson(i2, "124");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), mb, object, str);
            return;
        }
        HashMap hashMap = new HashMap<>();
        UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("userToken", userInfo2.getUserToken());
            PrintStream printStream = System.out;
            RequestParamUtil.putCountryAndPhoneCode(userInfo2, "countryCode",
                    UserIdLogger.logAndPutUserId(userInfo2, UserTokenAppender.appendTokenAndPrint(userInfo2, new StringBuilder("userInfoToken:"), printStream, "userInfoID:"), printStream, hashMap,
                    "userID"), "phoneCode", hashMap);
        }
        hashMap.put("t", CommonParamsFiller.fillCommonParams(hashMap, "phoneType", "appVer", "appVerCode", "lngType"));
        BaseJSONObject object = JsonParamBuilder2.build(hashMap, "sourceApp", FenrofenSmartSdk.partnerId, "124", i2);
        String json = object.toString();
        if (json != null) {
            hashMap.put("", json);
        }
        StringBuilder sb2 = RequestLogHelper.logParams(object, new StringBuilder("--->setH265Enable: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        String format = UrlFormatter.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{str, getUserInfo2().getCountryCode()}, sb2);
        HttpGetRequest localCurUser = new HttpGetRequest(format);
        HashMap hashMap2 = new HashMap<>();
        UserInfo userInfo3 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap2.put("userToken", userInfo3.getUserToken());
            PrintStream printStream2 = System.out;
            RequestParamUtil.putCountryAndPhoneCode(userInfo3, "countryCode",
                    UserIdLogger.logAndPutUserId(userInfo3, UserTokenAppender.appendTokenAndPrint(userInfo3, new StringBuilder("userInfoToken:"), printStream2, "userInfoID:"), printStream2, hashMap2,
                    "userID"), "phoneCode", hashMap2);
        }
        hashMap2.put("t", CommonParamsFiller.fillCommonParams(hashMap2, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLog(hashMap2, "sourceApp", FenrofenSmartSdk.partnerId, hashMap2, "\u8bf7\u6c42\u53c2\u6570:");
        BaseRequest headerRequest = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, hashMap2, localCurUser);
        HashMap loggedParams = new HashMap<>(hashMap);
        loggedParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(loggedParams));
        BaseRequest paramRequest = (HttpGetRequest) headerRequest.params(hashMap, new boolean[0]);
        paramRequest.user = cameraInfo;
        paramRequest.execute(new StringResponseCallback((data, i3) -> {
            if (ResponseLogger.logResultCode(data, new StringBuilder("--->setH265Enable: "), "tag") == 1001) {
                iStringResultCallback.onSuccess(data.getResult());
                return;
            }
            iStringResultCallback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * Same three routes and request layout as setFollowBabyEnable, with this method's own setting
     * key.
     */
    public final void setHomekitEnable(int i, String str, int i2, FenrofenUser cameraInfo, HomekitEnableCallback p) {
        IStringResultCallback iStringResultCallback = p;
        if (i == 2) {
            BaseJSONObject object = JsonWrapper.wrap(JsonHelper.buildIntJson(i2, "206"), "desired");
            new BaseJSONObject().put("state", object);
            new StringPostTask(new HomekitErrorForwarder(p)).execute(new Void[0]);
            return;
        }
        if (i == 3) {
            BaseJSONObject object = JsonHelper.buildIntJson(i2, "206");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), p, object, str);
            return;
        }
        HashMap hashMap = new HashMap<>();
        UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("userToken", userInfo2.getUserToken());
            PrintStream printStream = System.out;
            RequestParamUtil.putCountryAndPhoneCode(userInfo2, "countryCode",
                    UserIdLogger.logAndPutUserId(userInfo2, UserTokenAppender.appendTokenAndPrint(userInfo2, new StringBuilder("userInfoToken:"), printStream, "userInfoID:"), printStream, hashMap,
                    "userID"), "phoneCode", hashMap);
        }
        hashMap.put("t", CommonParamsFiller.fillCommonParams(hashMap, "phoneType", "appVer", "appVerCode", "lngType"));
        BaseJSONObject object = JsonParamBuilder2.build(hashMap, "sourceApp", FenrofenSmartSdk.partnerId, "206", i2);
        String json = object.toString();
        if (json != null) {
            hashMap.put("", json);
        }
        StringBuilder sb2 = RequestLogHelper.logParams(object, new StringBuilder("--->setHomekitEnable: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        String format = UrlFormatter.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{str, getUserInfo2().getCountryCode()}, sb2);
        HttpGetRequest localCurUser = new HttpGetRequest(format);
        HashMap hashMap2 = new HashMap<>();
        UserInfo userInfo3 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap2.put("userToken", userInfo3.getUserToken());
            PrintStream printStream2 = System.out;
            RequestParamUtil.putCountryAndPhoneCode(userInfo3, "countryCode",
                    UserIdLogger.logAndPutUserId(userInfo3, UserTokenAppender.appendTokenAndPrint(userInfo3, new StringBuilder("userInfoToken:"), printStream2, "userInfoID:"), printStream2, hashMap2,
                    "userID"), "phoneCode", hashMap2);
        }
        hashMap2.put("t", CommonParamsFiller.fillCommonParams(hashMap2, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLog(hashMap2, "sourceApp", FenrofenSmartSdk.partnerId, hashMap2, "\u8bf7\u6c42\u53c2\u6570:");
        BaseRequest headerRequest = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, hashMap2, localCurUser);
        HashMap loggedParams = new HashMap<>(hashMap);
        loggedParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(loggedParams));
        BaseRequest paramRequest = (HttpGetRequest) headerRequest.params(hashMap, new boolean[0]);
        paramRequest.user = cameraInfo;
        paramRequest.execute(new StringResponseCallback((data, i3) -> {
            if (ResponseLogger.logResultCode(data, new StringBuilder("--->setHomekitEnable: "), "tag") == 1001) {
                iStringResultCallback.onSuccess(data.getResult());
                return;
            }
            iStringResultCallback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * Revokes a share for the account in str on the device whose ID is str2. The FenrofenUser
     * argument must not be null: its runtime class name becomes the log tag inside the response
     * callback, so a null would throw there instead of reaching iResultCallback.
     */
    public static void cancelShare(FenrofenUser cameraInfo, IResultCallback iResultCallback, String str, String str2) {
        Object tagSource = cameraInfo;
        RequestParams params = ResultFactory.createResult(5, "deviceID", str2);
        // With encryption on, the same millisecond reading is sent as localTime and fed to
        // encodeParam together with the request path. Both must come from one read of the clock,
        // so the timestamp is taken once and reused. With encryption off, the account goes out as
        // given.
        if (SdkUtils.isEncrypt) {
            long currentTimeMillis = System.currentTimeMillis();
            params.put("localTime", String.valueOf(currentTimeMillis));
            params.put("shareAccount", SdkUtils.encodeParam(str, "/v1/app/share/cancel", currentTimeMillis));
        } else {
            params.put("shareAccount", str);
        }
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/share/cancel");
        // The header set is built for the same path string as the URL, so a change to the path has
        // to be made in all three places in this method.
        BaseRequest request = (HttpGetRequest) ((HttpGetRequest) new HttpGetRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/share/cancel"))).params(params.build());
        request.user = cameraInfo;
        // Only result code 1001 counts as success; any other code goes to onError with the code
        // and message the server returned.
        request.execute(new StringResponseCallback((data, i) -> {
            String simpleName = tagSource.getClass().getSimpleName();
            if (ResponseLogger.logResultCode(data, new StringBuilder("--->cancelShare:"), simpleName) == 1001) {
                iResultCallback.onSuccess();
                return;
            }
            iResultCallback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * Same three routes and request layout as setFollowBabyEnable, with this method's own setting
     * key.
     */
    public final void setHumanDetDay(int i, String str, int i2, FenrofenUser cameraInfo, HumanDetDayEnableCallback a65) {
        IStringResultCallback iStringResultCallback = a65;
        if (i == 2) {
            BaseJSONObject object = JsonWrapper.wrap(JsonHelper.buildIntJson(i2, "174"), "desired");
            new BaseJSONObject().put("state", object);
            new StringPostTask(new HumanDetDayFailureAdapter(a65)).execute(new Void[0]);
            return;
        }
        if (i == 3) {
            BaseJSONObject object = JsonHelper.buildIntJson(i2, "174");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), a65, object, str);
            return;
        }
        HashMap hashMap = new HashMap<>();
        UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("userToken", userInfo2.getUserToken());
            PrintStream printStream = System.out;
            RequestParamUtil.putCountryAndPhoneCode(userInfo2, "countryCode",
                    UserIdLogger.logAndPutUserId(userInfo2, UserTokenAppender.appendTokenAndPrint(userInfo2, new StringBuilder("userInfoToken:"), printStream, "userInfoID:"), printStream, hashMap,
                    "userID"), "phoneCode", hashMap);
        }
        hashMap.put("t", CommonParamsFiller.fillCommonParams(hashMap, "phoneType", "appVer", "appVerCode", "lngType"));
        BaseJSONObject object = JsonParamBuilder2.build(hashMap, "sourceApp", FenrofenSmartSdk.partnerId, "174", i2);
        String json = object.toString();
        if (json != null) {
            hashMap.put("", json);
        }
        StringBuilder sb2 = RequestLogHelper.logParams(object, new StringBuilder("--->setHumanDetDay: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        String format = UrlFormatter.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{str, getUserInfo2().getCountryCode()}, sb2);
        HttpGetRequest localCurUser = new HttpGetRequest(format);
        HashMap hashMap2 = new HashMap<>();
        UserInfo userInfo3 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap2.put("userToken", userInfo3.getUserToken());
            PrintStream printStream2 = System.out;
            RequestParamUtil.putCountryAndPhoneCode(userInfo3, "countryCode",
                    UserIdLogger.logAndPutUserId(userInfo3, UserTokenAppender.appendTokenAndPrint(userInfo3, new StringBuilder("userInfoToken:"), printStream2, "userInfoID:"), printStream2, hashMap2,
                    "userID"), "phoneCode", hashMap2);
        }
        hashMap2.put("t", CommonParamsFiller.fillCommonParams(hashMap2, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLog(hashMap2, "sourceApp", FenrofenSmartSdk.partnerId, hashMap2, "\u8bf7\u6c42\u53c2\u6570:");
        BaseRequest headerRequest = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, hashMap2, localCurUser);
        HashMap loggedParams = new HashMap<>(hashMap);
        loggedParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(loggedParams));
        BaseRequest paramRequest = (HttpGetRequest) headerRequest.params(hashMap, new boolean[0]);
        paramRequest.user = cameraInfo;
        paramRequest.execute(new StringResponseCallback((data, i3) -> {
            if (ResponseLogger.logResultCode(data, new StringBuilder("--->setHumanDetDay: "), "tag") == 1001) {
                iStringResultCallback.onSuccess(data.getResult());
                return;
            }
            iStringResultCallback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }
}
