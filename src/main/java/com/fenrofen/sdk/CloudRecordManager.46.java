package com.fenrofen.sdk;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;
import http.ResponseCallbackWrapper;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.HashMap;
import request.HttpGetRequest;
import request.HttpRequestCall;
import session.HttpCall;

/**
 * Sends one device setting at a time through one of three paths chosen by action: 2 runs a
 * StringPostTask, 3 sends an IoT property command, and any other value sends an HTTP GET to the
 * model-set endpoint. Each setter differs only in its property key, its log tag and how it reports
 * the result.
 */
public final class CloudRecordManager
{
    public static CloudRecordManager instance;
    public Disposable disposable;
    public HttpCall httpClient;

    /**
     * Sets the property under key "112" to enable for device snNum. The callback receives the
     * server result on code 1001 and the result code and message otherwise. fenrofenUser is attached
     * to the HTTP request only.
     */
    public final void setHumanTrackEnable(final int action, final String snNum, final int enable, final FenrofenUser fenrofenUser, final HumanTrackCallback humanTrackCallback) {
        // Property key used in all three paths. Changing it changes which device property every
        // path writes.
        final String s = "112";
        // Action 2 builds a "state" object with the property under "desired", but the task only
        // receives a failure listener. Errors reach humanTrackCallback only through that listener.
        if (2 == action) {
            final BaseJSONObject desired = ShadowJsonHelper.wrap(JsonHelper.build(enable, s), "desired");
            new BaseJSONObject().put("state", desired);
            new StringPostTask(new HumanTrackFailureListener(humanTrackCallback)).execute(new Void[0]);
            return;
        }
        // Action 3 sends the property key and value as a single command for snNum, using the
        // current user's camera info, and returns. No HTTP request is made on this path.
        if (3 == action) {
            final BaseJSONObject command = JsonHelper.build(enable, s);
            IotCommandManager.getInstance().setProperty(FenrofenUser.getInstance().getCameraInfo(), humanTrackCallback, command, snNum);
            return;
        }
        final HashMap userLoginparam = new HashMap();
        final UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        // The token, user id, country code and phone code are added only for a logged-in user.
        // Otherwise the map holds just the common fields, partner id and payload, and the request
        // still goes out.
        if (FenrofenUser.getInstance().isLogin()) {
            userLoginparam.put("userToken", userInfo.getUserToken());
            final PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, userLoginparam, "userID"), "phoneCode", userLoginparam);
        }
        // The value stored under "t" is what fillCommonParams returns, after it has filled the
        // named common fields into the same map. So "t" is set last among those fields.
        userLoginparam.put("t", CommonParamsFiller.fillCommonParams(userLoginparam, "phoneType", "appVer", "appVerCode", "lngType"));
        final BaseJSONObject baseJSONObject = JsonParamBuilder.buildJsonParam(userLoginparam, "sourceApp", FenrofenSmartSdk.partnerId, s, enable);
        final String string = baseJSONObject.toString();
        // The payload is stored under the empty-string key only when it is non-null. With a null
        // payload the request carries no property value at all.
        if (string != null) {
            userLoginparam.put("", string);
        }
        final StringBuilder sb = CommandLogBuilder.logAndReset(baseJSONObject, new StringBuilder("--->setHumanTrackEnable: "), "tag");
        sb.append(FenrofenSmartSdk.apiServer);
        // The country code in the URL is read from getUserInfo2() whether or not the user is
        // logged in. This is separate from the login-only countryCode parameter.
        final String format = UrlFormatter.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[] { snNum, this.getUserInfo2().getCountryCode() }, sb);
        final HttpGetRequest httpGetRequest = new HttpGetRequest(format);
        // A second, separate map is built from the same user info and used only for request
        // headers. Reusing the first map here would put the JSON payload under "" into the headers
        // as well.
        final HashMap userLoginparam2 = new HashMap();
        final UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            userLoginparam2.put("userToken", userInfo2.getUserToken());
            final PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo2, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo2, UserTokenAppender.appendUserToken(userInfo2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, userLoginparam2, "userID"), "phoneCode", userLoginparam2);
        }
        userLoginparam2.put("t", CommonParamsFiller.fillCommonParams(userLoginparam2, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(userLoginparam2, "sourceApp", FenrofenSmartSdk.partnerId, userLoginparam2, "请求参数:");
        // The cast depends on buildHeaderRequest returning the HttpGetRequest it was given. Any
        // other request type throws ClassCastException before anything is sent.
        final HttpRequestCall headerRequest = (HttpGetRequest)RequestHelper.buildHeaderRequest(this, userLoginparam2, httpGetRequest);
        Logger.i("请求参数:", GsonUtil.toJson(userLoginparam));
        // The query parameters come from the first map, and the headers were already set from the
        // second, so the order of these two steps sets which keys go where.
        final HttpGetRequest httpGetRequest2 = (HttpGetRequest)headerRequest.params(userLoginparam, new boolean[0]);
        // The user is set on the request before execute, so it is already there when the response
        // handler runs.
        httpGetRequest2.user = fenrofenUser;
        httpGetRequest2.execute(new ResponseCallbackWrapper((data, code) -> {
            // 1001 is the server's success code
            if (ResponseLogHelper.logAndGetResultCode(data, new StringBuilder("--->setHumanTrackEnable: "), "tag") == 1001) {
                humanTrackCallback.onSuccess(data.getResult());
                return;
            }
            humanTrackCallback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }
    
    /**
     * Same flow as setHumanTrackEnable, for key "305". The HTTP result is passed to
     * onImageQualityResult instead of being handled inline.
     */
    public final void setImageQuality(final int action, final String snNum, final int enable, final FenrofenUser fenrofenUser, final ImageQualityCallback imageQualityCallback) {
        final String s = "305";
        if (2 == action) {
            final BaseJSONObject desired = ShadowJsonHelper.wrap(JsonHelper.build(enable, s), "desired");
            new BaseJSONObject().put("state", desired);
            // Only failures are forwarded to imageQualityCallback on this path.
            new StringPostTask(new DeviceErrorForwarder3(imageQualityCallback)).execute(new Void[0]);
            return;
        }
        if (3 == action) {
            final BaseJSONObject command = JsonHelper.build(enable, s);
            // Action 3 returns right after the IoT command. The callback is the only report of the
            // result.
            IotCommandManager.getInstance().setProperty(FenrofenUser.getInstance().getCameraInfo(), imageQualityCallback, command, snNum);
            return;
        }
        final HashMap userLoginparam = new HashMap();
        final UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            userLoginparam.put("userToken", userInfo.getUserToken());
            final PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, userLoginparam, "userID"), "phoneCode", userLoginparam);
        }
        userLoginparam.put("t", CommonParamsFiller.fillCommonParams(userLoginparam, "phoneType", "appVer", "appVerCode", "lngType"));
        // Here the helper returns the payload as a string directly, and it is stored under "" only
        // if non-null.
        final String buildParamJson = JsonParamsHelper.buildParamJson(userLoginparam, "sourceApp", FenrofenSmartSdk.partnerId, s, enable);
        if (buildParamJson != null) {
            userLoginparam.put("", buildParamJson);
        }
        // The log line is built from snNum and enable under the "UserRequestManager" tag, and the
        // same builder then becomes the URL prefix.
        final StringBuilder sb = LogHelper.logAndCreateBuilder("--->setImageQuality--IOT: snNum: ", snNum, enable, "; enable: ", "UserRequestManager");
        sb.append(FenrofenSmartSdk.apiServer);
        final String format = UrlFormatter.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[] { snNum }, sb);
        final HttpGetRequest httpGetRequest = new HttpGetRequest(format);
        final HashMap userLoginparam2 = new HashMap();
        final UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            userLoginparam2.put("userToken", userInfo2.getUserToken());
            final PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo2, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo2, UserTokenAppender.appendUserToken(userInfo2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, userLoginparam2, "userID"), "phoneCode", userLoginparam2);
        }
        userLoginparam2.put("t", CommonParamsFiller.fillCommonParams(userLoginparam2, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(userLoginparam2, "sourceApp", FenrofenSmartSdk.partnerId, userLoginparam2, "请求参数:");
        final HttpRequestCall headerRequest = (HttpGetRequest)RequestHelper.buildHeaderRequest(this, userLoginparam2, httpGetRequest);
        Logger.i("请求参数:", GsonUtil.toJson(userLoginparam));
        final HttpGetRequest httpGetRequest2 = (HttpGetRequest)headerRequest.params(userLoginparam, new boolean[0]);
        httpGetRequest2.user = fenrofenUser;
        // The code is passed through to onImageQualityResult unchanged.
        httpGetRequest2.execute(new ResponseCallbackWrapper((data, code) -> onImageQualityResult(imageQualityCallback, data, code)));
    }
    
    /**
     * Same flow as setImageQuality, for key "227". The HTTP result goes to onImageRateResult.
     */
    public final void setImageRate(final int action, final String snNum, final int enable, final FenrofenUser fenrofenUser, final UserImageRateCallback userImageRateCallback) {
        final String s = "227";
        if (2 == action) {
            final BaseJSONObject desired = ShadowJsonHelper.wrap(JsonHelper.build(enable, s), "desired");
            new BaseJSONObject().put("state", desired);
            // On the action 2 path, only failures reach userImageRateCallback.
            new StringPostTask(new ImageRateFailureNotifier(userImageRateCallback)).execute(new Void[0]);
            return;
        }
        if (3 == action) {
            final BaseJSONObject command = JsonHelper.build(enable, s);
            IotCommandManager.getInstance().setProperty(FenrofenUser.getInstance().getCameraInfo(), userImageRateCallback, command, snNum);
            return;
        }
        final HashMap userLoginparam = new HashMap();
        final UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            userLoginparam.put("userToken", userInfo.getUserToken());
            final PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, userLoginparam, "userID"), "phoneCode", userLoginparam);
        }
        userLoginparam.put("t", CommonParamsFiller.fillCommonParams(userLoginparam, "phoneType", "appVer", "appVerCode", "lngType"));
        // The string payload is stored under "" only if non-null.
        final String buildParamJson = JsonParamsHelper.buildParamJson(userLoginparam, "sourceApp", FenrofenSmartSdk.partnerId, s, enable);
        if (buildParamJson != null) {
            userLoginparam.put("", buildParamJson);
        }
        final StringBuilder sb = LogHelper.logAndCreateBuilder("--->setImageRate--IOT: snNum: ", snNum, enable, "; enable: ", "UserRequestManager");
        sb.append(FenrofenSmartSdk.apiServer);
        final String format = UrlFormatter.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[] { snNum }, sb);
        final HttpGetRequest httpGetRequest = new HttpGetRequest(format);
        final HashMap userLoginparam2 = new HashMap();
        final UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            userLoginparam2.put("userToken", userInfo2.getUserToken());
            final PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo2, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo2, UserTokenAppender.appendUserToken(userInfo2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, userLoginparam2, "userID"), "phoneCode", userLoginparam2);
        }
        userLoginparam2.put("t", CommonParamsFiller.fillCommonParams(userLoginparam2, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(userLoginparam2, "sourceApp", FenrofenSmartSdk.partnerId, userLoginparam2, "请求参数:");
        final HttpRequestCall headerRequest = (HttpGetRequest)RequestHelper.buildHeaderRequest(this, userLoginparam2, httpGetRequest);
        Logger.i("请求参数:", GsonUtil.toJson(userLoginparam));
        final HttpGetRequest httpGetRequest2 = (HttpGetRequest)headerRequest.params(userLoginparam, new boolean[0]);
        httpGetRequest2.user = fenrofenUser;
        // The response is forwarded to onImageRateResult together with its code.
        httpGetRequest2.execute(new ResponseCallbackWrapper((data, code) -> onImageRateResult(userImageRateCallback, data, code)));
    }
    
    /**
     * Same flow as setHumanTrackEnable, for key "312". An inline handler reports success on 1001
     * and an error otherwise.
     */
    public final void setLaserBrightness(final int action, final String snNum, final int enable, final FenrofenUser fenrofenUser, final LaserBrightnessCallback laserBrightnessCallback) {
        final String s = "312";
        if (2 == action) {
            final BaseJSONObject desired = ShadowJsonHelper.wrap(JsonHelper.build(enable, s), "desired");
            new BaseJSONObject().put("state", desired);
            // On the action 2 path, only failures reach laserBrightnessCallback.
            new StringPostTask(new LaserBrightnessFailureForwarder(laserBrightnessCallback)).execute(new Void[0]);
            return;
        }
        if (3 == action) {
            final BaseJSONObject command = JsonHelper.build(enable, s);
            IotCommandManager.getInstance().setProperty(FenrofenUser.getInstance().getCameraInfo(), laserBrightnessCallback, command, snNum);
            return;
        }
        final HashMap userLoginparam = new HashMap();
        final UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            userLoginparam.put("userToken", userInfo.getUserToken());
            final PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, userLoginparam, "userID"), "phoneCode", userLoginparam);
        }
        userLoginparam.put("t", CommonParamsFiller.fillCommonParams(userLoginparam, "phoneType", "appVer", "appVerCode", "lngType"));
        final BaseJSONObject baseJSONObject = JsonParamBuilder.buildJsonParam(userLoginparam, "sourceApp", FenrofenSmartSdk.partnerId, s, enable);
        final String string = baseJSONObject.toString();
        if (string != null) {
            userLoginparam.put("", string);
        }
        // The payload object is logged, and the returned builder is then used as the URL prefix.
        final StringBuilder sb = CommandLogBuilder.logAndReset(baseJSONObject, new StringBuilder("--->setLaserBrightness: "), "tag");
        sb.append(FenrofenSmartSdk.apiServer);
        // The country code comes from getUserInfo2() regardless of login state.
        final String format = UrlFormatter.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[] { snNum, this.getUserInfo2().getCountryCode() }, sb);
        final HttpGetRequest httpGetRequest = new HttpGetRequest(format);
        final HashMap userLoginparam2 = new HashMap();
        final UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            userLoginparam2.put("userToken", userInfo2.getUserToken());
            final PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo2, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo2, UserTokenAppender.appendUserToken(userInfo2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, userLoginparam2, "userID"), "phoneCode", userLoginparam2);
        }
        userLoginparam2.put("t", CommonParamsFiller.fillCommonParams(userLoginparam2, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(userLoginparam2, "sourceApp", FenrofenSmartSdk.partnerId, userLoginparam2, "请求参数:");
        final HttpRequestCall headerRequest = (HttpGetRequest)RequestHelper.buildHeaderRequest(this, userLoginparam2, httpGetRequest);
        Logger.i("请求参数:", GsonUtil.toJson(userLoginparam));
        final HttpGetRequest httpGetRequest2 = (HttpGetRequest)headerRequest.params(userLoginparam, new boolean[0]);
        httpGetRequest2.user = fenrofenUser;
        httpGetRequest2.execute(new ResponseCallbackWrapper((data, code) -> {
            // 1001 is the server's success code
            if (ResponseLogHelper.logAndGetResultCode(data, new StringBuilder("--->setLaserBrightness: "), "tag") == 1001) {
                laserBrightnessCallback.onSuccess(data.getResult());
                return;
            }
            laserBrightnessCallback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }
    
    /**
     * Same flow as setHumanTrackEnable, for key "103". The action 3 path builds its own single-key
     * object instead of calling JsonHelper.
     */
    public final void setLedEnable(final int action, final String snNum, final int enable, final FenrofenUser fenrofenUser, final LedEnableCallback ledEnableCallback) {
        final String s = "103";
        if (2 == action) {
            final BaseJSONObject desired = ShadowJsonHelper.wrap(JsonHelper.build(enable, s), "desired");
            new BaseJSONObject().put("state", desired);
            new StringPostTask(new ConfigFailureForwarder(ledEnableCallback)).execute(new Void[0]);
            return;
        }
        if (3 == action) {
            // Holds only { "103": enable }.
            final BaseJSONObject baseJSONObject = new BaseJSONObject();
            baseJSONObject.put(s, enable);
            // Unlike the other setters' action 3 path, this passes null as the first argument
            // instead of the current user's camera info, and goes through setIotProperty rather
            // than IotCommandManager.
            setIotProperty(null, ledEnableCallback, baseJSONObject, snNum);
            return;
        }
        final HashMap userLoginparam = new HashMap();
        final UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            userLoginparam.put("userToken", userInfo.getUserToken());
            final PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, userLoginparam, "userID"), "phoneCode", userLoginparam);
        }
        userLoginparam.put("t", CommonParamsFiller.fillCommonParams(userLoginparam, "phoneType", "appVer", "appVerCode", "lngType"));
        final BaseJSONObject baseJSONObject2 = JsonParamBuilder.buildJsonParam(userLoginparam, "sourceApp", FenrofenSmartSdk.partnerId, s, enable);
        final String string = baseJSONObject2.toString();
        if (string != null) {
            userLoginparam.put("", string);
        }
        // The logging step returns the builder that the URL is then appended to.
        final StringBuilder sb = CommandLogBuilder.logAndReset(baseJSONObject2, new StringBuilder("--->setLedEnable: "), "tag");
        sb.append(FenrofenSmartSdk.apiServer);
        final String format = UrlFormatter.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[] { snNum, this.getUserInfo2().getCountryCode() }, sb);
        final HttpGetRequest httpGetRequest = new HttpGetRequest(format);
        final HashMap userLoginparam2 = new HashMap();
        final UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            userLoginparam2.put("userToken", userInfo2.getUserToken());
            final PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo2, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo2, UserTokenAppender.appendUserToken(userInfo2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, userLoginparam2, "userID"), "phoneCode", userLoginparam2);
        }
        userLoginparam2.put("t", CommonParamsFiller.fillCommonParams(userLoginparam2, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(userLoginparam2, "sourceApp", FenrofenSmartSdk.partnerId, userLoginparam2, "请求参数:");
        final HttpRequestCall headerRequest = (HttpGetRequest)RequestHelper.buildHeaderRequest(this, userLoginparam2, httpGetRequest);
        Logger.i("请求参数:", GsonUtil.toJson(userLoginparam));
        final HttpGetRequest httpGetRequest2 = (HttpGetRequest)headerRequest.params(userLoginparam, new boolean[0]);
        httpGetRequest2.user = fenrofenUser;
        httpGetRequest2.execute(new ResponseCallbackWrapper((data, code) -> {
            // 1001 is the server's success code
            if (ResponseLogHelper.logAndGetResultCode(data, new StringBuilder("--->setLedEnable: "), "tag") == 1001) {
                ledEnableCallback.onSuccess(data.getResult());
                return;
            }
            ledEnableCallback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }
    
    /**
     * Same flow as setHumanTrackEnable, for key "271".
     */
    public final void setLensSwitchStatus(final int action, final String snNum, final int enable, final FenrofenUser fenrofenUser, final LensSwitchSetCallback lensSwitchSetCallback) {
        final String s = "271";
        if (2 == action) {
            final BaseJSONObject desired = ShadowJsonHelper.wrap(JsonHelper.build(enable, s), "desired");
            new BaseJSONObject().put("state", desired);
            // On the action 2 path, only failures reach lensSwitchSetCallback.
            new StringPostTask(new MessageErrorForwarder(lensSwitchSetCallback)).execute(new Void[0]);
            return;
        }
        if (3 == action) {
            final BaseJSONObject command = JsonHelper.build(enable, s);
            IotCommandManager.getInstance().setProperty(FenrofenUser.getInstance().getCameraInfo(), lensSwitchSetCallback, command, snNum);
            return;
        }
        final HashMap userLoginparam = new HashMap();
        final UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            userLoginparam.put("userToken", userInfo.getUserToken());
            final PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, userLoginparam, "userID"), "phoneCode", userLoginparam);
        }
        userLoginparam.put("t", CommonParamsFiller.fillCommonParams(userLoginparam, "phoneType", "appVer", "appVerCode", "lngType"));
        final BaseJSONObject baseJSONObject = JsonParamBuilder.buildJsonParam(userLoginparam, "sourceApp", FenrofenSmartSdk.partnerId, s, enable);
        final String string = baseJSONObject.toString();
        if (string != null) {
            userLoginparam.put("", string);
        }
        // The builder returned after logging is reused as the URL prefix.
        final StringBuilder sb = CommandLogBuilder.logAndReset(baseJSONObject, new StringBuilder("--->setLensSwitchStatus: "), "tag");
        sb.append(FenrofenSmartSdk.apiServer);
        final String format = UrlFormatter.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[] { snNum, this.getUserInfo2().getCountryCode() }, sb);
        final HttpGetRequest httpGetRequest = new HttpGetRequest(format);
        final HashMap userLoginparam2 = new HashMap();
        final UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            userLoginparam2.put("userToken", userInfo2.getUserToken());
            final PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo2, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo2, UserTokenAppender.appendUserToken(userInfo2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, userLoginparam2, "userID"), "phoneCode", userLoginparam2);
        }
        userLoginparam2.put("t", CommonParamsFiller.fillCommonParams(userLoginparam2, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(userLoginparam2, "sourceApp", FenrofenSmartSdk.partnerId, userLoginparam2, "请求参数:");
        final HttpRequestCall headerRequest = (HttpGetRequest)RequestHelper.buildHeaderRequest(this, userLoginparam2, httpGetRequest);
        Logger.i("请求参数:", GsonUtil.toJson(userLoginparam));
        final HttpGetRequest httpGetRequest2 = (HttpGetRequest)headerRequest.params(userLoginparam, new boolean[0]);
        httpGetRequest2.user = fenrofenUser;
        httpGetRequest2.execute(new ResponseCallbackWrapper((data, code) -> {
            // 1001 is the server's success code
            if (ResponseLogHelper.logAndGetResultCode(data, new StringBuilder("--->setLensSwitchStatus: "), "tag") == 1001) {
                lensSwitchSetCallback.onSuccess(data.getResult());
                return;
            }
            lensSwitchSetCallback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }
    
    /**
     * Same flow as setImageQuality, for key "330". This method also puts the user's country code
     * into the URL, and its result goes to onLightShineResult.
     */
    public final void setLightShineEnable(final int action, final String snNum, final int enable, final FenrofenUser fenrofenUser, final LightShineEnableCallback lightShineEnableCallback) {
        final String s = "330";
        if (2 == action) {
            final BaseJSONObject desired = ShadowJsonHelper.wrap(JsonHelper.build(enable, s), "desired");
            new BaseJSONObject().put("state", desired);
            // On the action 2 path, only failures reach lightShineEnableCallback.
            new StringPostTask(new ConfigFailureRelay(lightShineEnableCallback)).execute(new Void[0]);
            return;
        }
        if (3 == action) {
            final BaseJSONObject command = JsonHelper.build(enable, s);
            IotCommandManager.getInstance().setProperty(FenrofenUser.getInstance().getCameraInfo(), lightShineEnableCallback, command, snNum);
            return;
        }
        final HashMap userLoginparam = new HashMap();
        final UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            userLoginparam.put("userToken", userInfo.getUserToken());
            final PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, userLoginparam, "userID"), "phoneCode", userLoginparam);
        }
        userLoginparam.put("t", CommonParamsFiller.fillCommonParams(userLoginparam, "phoneType", "appVer", "appVerCode", "lngType"));
        final String buildParamJson = JsonParamsHelper.buildParamJson(userLoginparam, "sourceApp", FenrofenSmartSdk.partnerId, s, enable);
        if (buildParamJson != null) {
            userLoginparam.put("", buildParamJson);
        }
        final StringBuilder sb = LogHelper.logAndCreateBuilder("--->setLightShineEnable--IOT: snNum: ", snNum, enable, "; enable: ", "UserRequestManager");
        sb.append(FenrofenSmartSdk.apiServer);
        // The country code is read from getUserInfo2() even when no user is logged in.
        final String format = UrlFormatter.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[] { snNum, this.getUserInfo2().getCountryCode() }, sb);
        final HttpGetRequest httpGetRequest = new HttpGetRequest(format);
        final HashMap userLoginparam2 = new HashMap();
        final UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            userLoginparam2.put("userToken", userInfo2.getUserToken());
            final PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo2, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo2, UserTokenAppender.appendUserToken(userInfo2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, userLoginparam2, "userID"), "phoneCode", userLoginparam2);
        }
        userLoginparam2.put("t", CommonParamsFiller.fillCommonParams(userLoginparam2, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(userLoginparam2, "sourceApp", FenrofenSmartSdk.partnerId, userLoginparam2, "请求参数:");
        final HttpRequestCall headerRequest = (HttpGetRequest)RequestHelper.buildHeaderRequest(this, userLoginparam2, httpGetRequest);
        Logger.i("请求参数:", GsonUtil.toJson(userLoginparam));
        final HttpGetRequest httpGetRequest2 = (HttpGetRequest)headerRequest.params(userLoginparam, new boolean[0]);
        httpGetRequest2.user = fenrofenUser;
        // The response and its code are passed to onLightShineResult unchanged.
        httpGetRequest2.execute(new ResponseCallbackWrapper((data, code) -> onLightShineResult(lightShineEnableCallback, data, code)));
    }
}
