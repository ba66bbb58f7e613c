package com.fenrofen.sdk;

import android.text.TextUtils;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.FenrofenDeviceUtil;
import com.fenrofen.sdk.utils.SdkUtils;
import http.RequestParams;
import app.http.StringResponseCallback;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.HashMap;
import request.HttpGetRequest;
import request.HttpRequestCall;
import request.RequestBuilder2;
import app.session.SessionCache;

/**
 * Each device setter here takes the same "method" switch. 2 hands the callback to a StringPostTask
 * through a failure relay, 3 routes through the IoT config helpers, and any other value sends an
 * HTTP GET to /fenrofen/app/iot/model/set.
 */
public final class UserRequestManager {
    public static UserRequestManager instance;
    public SessionCache httpClient;
    public Disposable disposable;

    /**
     * The url is wrapped twice. buildStringJson makes {"url": url}, and that object's text is
     * stored as a string under "385". So a url of "x.mp3" is sent as
     * {"385":"{\"url\":\"x.mp3\"}"}, not as a nested object.
     */
    public final void setSootheMusic(int method, final String snNum, String url, FenrofenUser m, final SootheMusicUrlCallback l) {
        final IStringResultCallback c = l;
        BaseJSONObject obj = StringJsonBuilder.buildStringJson("url", url);
        // With method 2 the state/desired object is built, but only the failure relay reaches
        // StringPostTask; the payload never gets past the local objects.
        if (method == 2) {
            BaseJSONObject desired = new BaseJSONObject();
            desired.put("385", obj.toString());
            BaseJSONObject status = new BaseJSONObject();
            status.put("desired", desired);
            new BaseJSONObject().put("state", status);
            new StringPostTask(new SootheMusicFailureRelay(l)).execute(new Void[0]);
            return;
        } else if (method == 3) {
            // Unlike the reboot and resolution setters, this path goes through setIotConfig with a
            // null first argument rather than through IotDeviceRequests.
            BaseJSONObject json = new BaseJSONObject();
            json.put("385", obj.toString());
            setIotConfig(null, l, json, snNum);
            return;
        }

        // Every GET path builds this map in the same order: login fields, then the common params
        // under "t", then sourceApp, then the JSON payload. A logged-out user gets no userToken,
        // userID, countryCode or phoneCode keys at all.
        HashMap<String, String> params = new HashMap();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        // putUserIdAndGetCountryCode writes userID into the map, and its result feeds
        // putParamsWithPhoneCode, which fills countryCode and phoneCode. The token and id are also
        // printed to System.out along the way.
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo, TokenPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                    "userID"), "phoneCode", params);
        }
        params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        params.put("sourceApp", FenrofenSmartSdk.partnerId);
        BaseJSONObject json = new BaseJSONObject();
        json.put("385", obj.toString());
        String param = json.toString();
        // The payload is keyed by the empty string in the same map as the query params. The null
        // check keeps a null value out of that map.
        if (param != null) {
            params.put("", param);
        }
        StringBuilder builder = RequestLogger.logRequest(json, new StringBuilder("--->setCurrentSootheMusic: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        // The url's countryCode comes from getUserInfo2() whether or not the user is logged in.
        // The login-only countryCode in the params map comes from the logged-in UserInfo, so the
        // two sources can differ.
        String requestUrl = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{snNum, getUserInfo2().getCountryCode()}, builder);
        HttpGetRequest request = new HttpGetRequest(requestUrl);

        // header parameters
        HashMap<String, String> headerParams = new HashMap();
        // The header map is built again from a fresh getUserInfo() call instead of reusing params.
        // It gets the same login fields and "t", and sourceApp is added through putAndLog, which
        // also logs the headers.
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(headerUserInfo, TokenPrinter.printToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        RequestParamLogger.putAndLog(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequestCall call = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, headerParams, request);
        // The logged copy drops userToken so Logger.i never receives it. params itself is left
        // untouched, because the request below still needs the token.
        HashMap<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(loggedParams));
        HttpRequestCall paramCall = (HttpGetRequest) call._setParams(params, new boolean[0]);
        // The call is tied to the FenrofenUser passed in by the caller, not to
        // FenrofenUser.getInstance().
        paramCall.user = m;
        paramCall.enqueue(new StringResponseCallback((data, tag) -> {
            // logResult logs the response and yields the code compared here. Only 1001 counts as
            // success, and every other code reaches onError with the server's error message.
            if (ResultLogger.logResult(data, new StringBuilder("--->setCurrentSootheMusic: "), "tag") == 1001) {
                c.onSuccess(data.getResult());
                return;
            }
            c.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * The value eu goes under "382" as an int. Method 2 posts only the failure relay, method 3
     * sends to the current camera, and the default is the shared GET path.
     */
    public final void setDangerAreaSwitch(final int method, final String snNum, int eu, FenrofenUser m, DangerAreaSwitchCallback l) {
        final IStringResultCallback c = l;
        if (method == 2) {
            BaseJSONObject status = JsonWrapper.wrap(JsonHelper.buildIntJson(eu, "382"), "desired");
            new BaseJSONObject().put("state", status);
            new StringPostTask(new DangerAreaFailureRelay(l)).execute(new Void[0]);
            return;
        } else if (method == 3) {
            BaseJSONObject obj = JsonHelper.buildIntJson(eu, "382");
            // The target camera is whatever FenrofenUser currently holds; snNum is passed alongside
            // it, and the two are not checked against each other here.
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), l, obj, snNum);
            return;
        }

        HashMap<String, String> p = new HashMap();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            p.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo, TokenPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, p,
                    "userID"), "phoneCode", p);
        }
        p.put("t", CommonParamsFiller.fillCommonParams(p, "phoneType", "appVer", "appVerCode", "lngType"));
        // Here buildJsonParam both stores sourceApp in p and returns the {"382": eu} payload. That
        // replaces the separate put used in setSootheMusic, so removing this call also drops
        // sourceApp from the params.
        BaseJSONObject json = JsonParamBuilder.buildJsonParam(p, "sourceApp", FenrofenSmartSdk.partnerId, "382", eu);
        String param = json.toString();
        if (param != null) {
            p.put("", param);
        }
        StringBuilder builder = RequestLogger.logRequest(json, new StringBuilder("--->setDangerAreaSwitch: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        String requestUrl = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{snNum, getUserInfo2().getCountryCode()}, builder);
        HttpGetRequest request = new HttpGetRequest(requestUrl);

        // header parameters
        HashMap<String, String> headerParams = new HashMap();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(headerUserInfo, TokenPrinter.printToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        RequestParamLogger.putAndLog(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequestCall call = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, headerParams, request);
        HashMap<String, String> loggedParams = new HashMap<>(p);
        loggedParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(loggedParams));
        HttpRequestCall paramCall = (HttpGetRequest) call._setParams(p, new boolean[0]);
        paramCall.user = m;
        paramCall.enqueue(new StringResponseCallback((data, tag) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->setDangerAreaSwitch: "), "tag") == 1001) {
                c.onSuccess(data.getResult());
                return;
            }
            c.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * Same flow as setDangerAreaSwitch, with the mode value stored as an int under "113".
     */
    public final void setDayNightMode(final int method, final String snNum, int eu, FenrofenUser m, SetDayNightModeCallback l) {
        final IStringResultCallback c = l;
        if (method == 2) {
            BaseJSONObject status = JsonWrapper.wrap(JsonHelper.buildIntJson(eu, "113"), "desired");
            new BaseJSONObject().put("state", status);
            new StringPostTask(new DayNightModeFailureRelay(l)).execute(new Void[0]);
            return;
        } else if (method == 3) {
            // Method 3 goes through setIotConfig with a null first argument, not through
            // setDeviceConfigForCamera.
            BaseJSONObject json = new BaseJSONObject();
            json.put("113", eu);
            setIotConfig(null, l, json, snNum);
            return;
        }

        HashMap<String, String> p = new HashMap();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            p.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo, TokenPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, p,
                    "userID"), "phoneCode", p);
        }
        p.put("t", CommonParamsFiller.fillCommonParams(p, "phoneType", "appVer", "appVerCode", "lngType"));
        BaseJSONObject json = JsonParamBuilder.buildJsonParam(p, "sourceApp", FenrofenSmartSdk.partnerId, "113", eu);
        String param = json.toString();
        if (param != null) {
            p.put("", param);
        }
        StringBuilder builder = RequestLogger.logRequest(json, new StringBuilder("--->setDayNightMode: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        String requestUrl = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{snNum, getUserInfo2().getCountryCode()}, builder);
        HttpGetRequest request = new HttpGetRequest(requestUrl);

        // header parameters
        HashMap<String, String> headerParams = new HashMap();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(headerUserInfo, TokenPrinter.printToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        RequestParamLogger.putAndLog(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequestCall call = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, headerParams, request);
        HashMap<String, String> loggedParams = new HashMap<>(p);
        loggedParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(loggedParams));
        HttpRequestCall paramCall = (HttpGetRequest) call._setParams(p, new boolean[0]);
        paramCall.user = m;
        paramCall.enqueue(new StringResponseCallback((data, tag) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->setDayNightMode: "), "tag") == 1001) {
                c.onSuccess(data.getResult());
                return;
            }
            c.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * deh is sent as a string under "339", with no parsing or range check here. Method 3 targets
     * the current camera from FenrofenUser.
     */
    public final void setDesiccantInfo(int method, final String snNum, String deh, FenrofenUser m, DesiccantSettingCallback l) {
        final IStringResultCallback c = l;
        if (method == 2) {
            BaseJSONObject status = JsonWrapper.wrap(StringJsonBuilder.buildStringJson("339", deh), "desired");
            new BaseJSONObject().put("state", status);
            new StringPostTask(new DesiccantFailureForwarder(l)).execute(new Void[0]);
            return;
        } else if (method == 3) {
            BaseJSONObject obj = StringJsonBuilder.buildStringJson("339", deh);
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), l, obj, snNum);
            return;
        }

        HashMap<String, String> p = new HashMap();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            p.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo, TokenPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, p,
                    "userID"), "phoneCode", p);
        }
        p.put("t", CommonParamsFiller.fillCommonParams(p, "phoneType", "appVer", "appVerCode", "lngType"));
        p.put("sourceApp", FenrofenSmartSdk.partnerId);
        BaseJSONObject json = new BaseJSONObject();
        json.put("339", deh);
        String param = json.toString();
        if (param != null) {
            p.put("", param);
        }
        StringBuilder builder = RequestLogger.logRequest(json, new StringBuilder("--->setDesiccantInfo: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        String requestUrl = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{snNum, getUserInfo2().getCountryCode()}, builder);
        HttpGetRequest request = new HttpGetRequest(requestUrl);

        // header parameters
        HashMap<String, String> headerParams = new HashMap();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(headerUserInfo, TokenPrinter.printToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        RequestParamLogger.putAndLog(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequestCall call = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, headerParams, request);
        HashMap<String, String> loggedParams = new HashMap<>(p);
        loggedParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(loggedParams));
        HttpRequestCall paramCall = (HttpGetRequest) call._setParams(p, new boolean[0]);
        paramCall.user = m;
        paramCall.enqueue(new StringResponseCallback((data, tag) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->setDesiccantInfo: "), "tag") == 1001) {
                c.onSuccess(data.getResult());
                return;
            }
            c.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * The success and error handling for this setter lives in onSetDeviceResolutionResult, not in
     * an inline lambda like the other setters.
     */
    public final void setDeviceResolution(final int method, final String snNum, int enable, FenrofenUser m, CmdRequestHolder k1) {
        final IStringResultCallback c = k1;
        if (method == 2) {
            BaseJSONObject status = JsonWrapper.wrap(JsonHelper.buildIntJson(enable, "332"), "desired");
            new BaseJSONObject().put("state", status);
            new StringPostTask(new ResolutionFailureForwarder(k1)).execute(new Void[0]);
            return;
        } else if (method == 3) {
            BaseJSONObject obj = JsonHelper.buildIntJson(enable, "332");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), k1, obj, snNum);
            return;
        }

        HashMap<String, String> params = new HashMap();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo, TokenPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                    "userID"), "phoneCode", params);
        }
        params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        // buildParamJson stores sourceApp in params and returns the {"332": enable} payload
        // already as text, so there is no separate BaseJSONObject to log.
        String param = JsonParamsHelper.buildParamJson(params, "sourceApp", FenrofenSmartSdk.partnerId, "332", enable);
        if (param != null) {
            params.put("", param);
        }
        // The log line is built from snNum and enable instead of the JSON payload.
        StringBuilder builder = ParamLogBuilder.build("--->setDeviceResolution--IOT: snNum: ", snNum, enable, "; enable: ", "UserRequestManager")
                .append(FenrofenSmartSdk.apiServer);
        // Only snNum is in the argument array, so countryCode is never read from getUserInfo2() on
        // this path.
        String requestUrl = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{snNum}, builder);
        HttpGetRequest request = new HttpGetRequest(requestUrl);

        // header parameters
        HashMap<String, String> headerParams = new HashMap();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(headerUserInfo, TokenPrinter.printToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        RequestParamLogger.putAndLog(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequestCall call = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, headerParams, request);
        HashMap<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(loggedParams));
        HttpRequestCall paramCall = (HttpGetRequest) call._setParams(params, new boolean[0]);
        paramCall.user = m;
        paramCall.enqueue(new StringResponseCallback((data, tag) -> onSetDeviceResolutionResult(c, data, tag)));
    }

    /**
     * Unlike the instance setters, this static call sends a signed POST body through
     * RequestBuilder2. The header set comes from SdkUtils for the same path the url ends in, so
     * both strings must change together.
     */
    public static void execTransferDevice(FenrofenUser m, final IStringResultCallback c, String deviceTransferToken, String networkToken) {
        RequestParams params = ParamsBuilder.buildParams("deviceTransferToken", deviceTransferToken, 5, "networkToken", networkToken);
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/device/transfer/exec");
        HttpRequestCall call = (RequestBuilder2) ((RequestBuilder2) new RequestBuilder2(url).addHeaders(SdkUtils.getOKHttpHeader("/v1/app/device/transfer/exec"))).setBody(params.signWithUserToken());
        call.user = m;
        call.enqueue(new StringResponseCallback((data, type) -> {
            // Three outcomes are possible: 1001 succeeds, 3005 and 3009 report the result body,
            // and any other code reports the error message.
            if (data.getResultCode() == 1001) {
                c.onSuccess(data.getResult());
                return;
            }
            if (data.getResultCode() != 3005 && data.getResultCode() != 3009) {
                c.onError(data.getResultCode(), data.getErrorMessage());
                return;
            }
            // for 3005 and 3009 the result body is passed as the error message
            c.onError(data.getResultCode(), data.getResult());
        }));
    }

    /**
     * Reboot always sends the string "1" under "800"; there is no value parameter.
     */
    public final void setDevicesReboot(final int method, final String snNum, FenrofenUser m, DevicesRebootCallback l) {
        final IStringResultCallback c = l;
        if (method == 2) {
            BaseJSONObject status = JsonWrapper.wrap(StringJsonBuilder.buildStringJson("800", "1"), "desired");
            new BaseJSONObject().put("state", status);
            new StringPostTask(new DownloadFailureForwarder(l)).execute(new Void[0]);
            return;
        } else if (method == 3) {
            BaseJSONObject json = StringJsonBuilder.buildStringJson("800", "1");
            CameraInfo info = FenrofenUser.getInstance().getCameraInfo();
            // Only an NVR or base device with a positive channel id is addressed by that channel,
            // with false passed as the flag. A zero or negative channel id and every other device
            // fall through to the same setDeviceConfigForCamera call.
            if (FenrofenDeviceUtil.isNvrOrBase(info)) {
                // NVR channel devices are addressed by their channel id
                if (info.getNvrChannelId() > 0) {
                    IotDeviceRequests.getInstance().setDeviceConfig(snNum, json, false, info.getNvrChannelId(), l);
                    return;
                }
                IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), l, json, snNum);
                return;
            }
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), l, json, snNum);
            return;
        }

        HashMap<String, String> p = new HashMap();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            p.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo, TokenPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, p,
                    "userID"), "phoneCode", p);
        }
        p.put("t", CommonParamsFiller.fillCommonParams(p, "phoneType", "appVer", "appVerCode", "lngType"));
        p.put("sourceApp", FenrofenSmartSdk.partnerId);
        BaseJSONObject json = new BaseJSONObject();
        json.put("800", "1");
        String param = json.toString();
        if (param != null) {
            p.put("", param);
        }
        StringBuilder builder = RequestLogger.logRequest(json, new StringBuilder("--->setDevicesReboot: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        String requestUrl = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{snNum, getUserInfo2().getCountryCode()}, builder);
        HttpGetRequest request = new HttpGetRequest(requestUrl);

        // header parameters
        HashMap<String, String> headerParams = new HashMap();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(headerUserInfo, TokenPrinter.printToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        RequestParamLogger.putAndLog(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequestCall call = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, headerParams, request);
        HashMap<String, String> loggedParams = new HashMap<>(p);
        loggedParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(loggedParams));
        HttpRequestCall paramCall = (HttpGetRequest) call._setParams(p, new boolean[0]);
        paramCall.user = m;
        paramCall.enqueue(new StringResponseCallback((data, tag) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->setDevicesReboot: "), "tag") == 1001) {
                c.onSuccess(data.getResult());
                return;
            }
            c.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * This is a static signed POST like execTransferDevice, and only 1001 counts as success.
     */
    public static void querySearchBoxStatus(FenrofenUser m, final IStringResultCallback c, String deviceID) {
        RequestParams params = new RequestParams(5);
        // A null or empty deviceID is left out of the body rather than sent as an empty value.
        if (!TextUtils.isEmpty(deviceID)) {
            params.putParam("deviceID", deviceID);
        }
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/ai/search/box/status");
        HttpRequestCall call = (RequestBuilder2) ((RequestBuilder2) new RequestBuilder2(url).addHeaders(SdkUtils.getOKHttpHeader("/v1/app/ai/search/box/status"))).setBody(params.signWithUserToken());
        call.user = m;
        call.enqueue(new StringResponseCallback((data, tag) -> {
            if (data.getResultCode() == 1001) {
                c.onSuccess(data.getResult());
                return;
            }
            c.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

}
