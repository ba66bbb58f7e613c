package com.fenrofen.sdk;

import android.text.TextUtils;
import app.http.RequestParams;
import app.http.StringResponseCallback;
import app.session.SessionCache;
import com.fenrofen.sdk.bean.Announcement;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IAddDeviceCallback;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.IGetTokenCallback;
import com.fenrofen.sdk.callback.IPayCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IShareMessageCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Builds and sends the SDK's device, account, push and IoT HTTP requests. Every reply handler
 * treats result code 1001 as success; addDevice also accepts 1059.
 */
public final class CloudRecordManager {

    public static CloudRecordManager instance;
    public Disposable disposable;
    public Disposable second;
    public Disposable requestDisposable;
    public SessionCache httpClient;

    /**
     * Registers a camera under the current user. The timezone is sent both as a "UTC" offset
     * string ("timeZone") and as the zone ID ("region").
     */
    public final void addDevice(final CameraInfo cameraInfo, int addType, final IAddDeviceCallback addCallback, final FenrofenUser fenrofenUser) {
        TimeZone tz = TimeZone.getDefault();
        // getRawOffset is the standard offset in milliseconds and ignores daylight saving, so the
        // offset sent stays the same all year.
        int timeZoneOffset = tz.getRawOffset();
        String timezone = tz.getID();
        // Integer division truncates toward zero: 28800000 gives 8, -18000000 gives -5, and
        // 19800000 (five and a half hours) gives 5.
        int hours = timeZoneOffset / 1000 / 3600;
        int minutes = timeZoneOffset % 60;
        // Locale.CHINA pins %d to ASCII digits, so the server sees the same string whatever the
        // device locale is.
        String offset = String.format(Locale.CHINA, "UTC%d:%d", hours, minutes);
        RequestParams requestParams = new RequestParams();
        requestParams.putParam("deviceUUID", cameraInfo.getDeviceUUID());
        requestParams.putParam("deviceTypeID", String.valueOf(addType));
        requestParams.putParam("snNum", cameraInfo.getSnNum());
        requestParams.putParam("capability", cameraInfo.getCapability());
        requestParams.putParam("deviceName", cameraInfo.getDeviceName());
        // deviceVersionID is always the fixed string; the camera's own version ID goes out as
        // "deviceVersion".
        requestParams.putParam("deviceVersionID", "TL_0");
        requestParams.putParam("deviceVersion", cameraInfo.getDeviceVersionID());
        requestParams.putParam("hostKey", cameraInfo.getHostKey());
        requestParams.putParam("mac", cameraInfo.getMac());
        requestParams.putParam("produceAuth", cameraInfo.getProduceAuth());
        requestParams.putParam("timeZone", offset);
        requestParams.putParam("region", timezone);
        // The "tp" key is only put when tp is non-null and non-empty.
        if (cameraInfo.getTp() != null && !cameraInfo.getTp().isEmpty()) {
            requestParams.putParam("tp", cameraInfo.getTp());
        } else {
            addCallback.onError(-1, "tp is null");
        }
        String server = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/addDeviceByUserID.action");
        HttpRequestHolder.HttpRequestCall requestCall = new HttpRequestHolder.HttpGetRequest(server)
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/addDeviceByUserID.action"))
                .params(requestParams.buildParams());
        // The user is attached to the call before execute, so the response is matched to the user
        // who started it.
        requestCall.user = fenrofenUser;
        requestCall.execute(new StringResponseCallback((resultData, position) -> handleAddDeviceResult(cameraInfo, addCallback, resultData, position)));
    }

    /**
     * Both 1001 and 1059 reach onSuccess, and the real code is passed through so callers can tell
     * them apart.
     */
    public final void handleAddDeviceResult(CameraInfo cameraInfo, IAddDeviceCallback addCallback, ResponseData resultData, int position) {
        // 1059: the sn is already bound to another account
        if (ResultLogger.logResult(resultData, new StringBuilder("--->addDevice: "), "UserRequestManager") != 1001
                && resultData.getResultCode() != 1059) {
            addCallback.onError(resultData.getResultCode(), resultData.getErrorMessage());
            return;
        }
        String sn = cameraInfo.getSnNum();
        // A missing deviceID in the reply comes through as "" rather than null.
        String deviceId = resultData.getJsonResult().optString("deviceID", "");
        addCallback.onSuccess(resultData.getResultCode(), sn, deviceId);
    }

    public final void handleCreateOrderResult(IPayCallback callback, ResponseData resultData, int position) {
        if (ResultCodeLogger.logResult(resultData, "UserRequestManager", "--->createOrder: ") == 1001) {
            // Only a 1001 reply is parsed into order info; any other code goes to onError with the
            // server's code and message.
            callback.onSuccess(JsonUtil.getOrderInfo(resultData.getJsonResult().optBaseJSONObject("result")));
            return;
        }
        callback.onError(resultData.getResultCode(), resultData.getErrorMessage());
    }

    /**
     * Writes one IoT property. iotType 2 and 3 go through the device-side helpers; any other value
     * goes to the HTTP model endpoint with iotType=4 in the query.
     */
    public final void setIotProperty(int iotType, String sn, String key, Object value, FenrofenUser fenrofenUser, final IStringResultCallback callback) {
        if (iotType == 2) {
            BaseJSONObject sendObj = new BaseJSONObject();
            sendObj.put(key, value);
            BaseJSONObject updateObj = ShadowJsonHelper.wrap(sendObj, "desired");
            BaseJSONObject stateObj = new BaseJSONObject();
            stateObj.put("state", updateObj);
            new StringPostTask(new StringErrorForwarder(callback)).execute();
        } else if (iotType == 3) {
            BaseJSONObject sendObj = new BaseJSONObject();
            sendObj.put(key, value);
            // iotType 3 sends the single key/value object to the device by sn; no HTTP request is
            // built on this path.
            CameraRequestHelper.sendRequest(IotDeviceRequests.getInstance(), sn, sendObj, callback);
        } else {
            Map<String, String> params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            // Login fields are only added when a user is logged in; otherwise the request carries
            // just the common params and sourceApp.
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                PhoneCodeParamHelper.putCodes(userInfo, "countryCode",
                        UserIdParamHelper.putUserId(userInfo, TokenLogHelper.appendToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            params.put("t", CommonParamHelper.putCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            params.put("sourceApp", FenrofenSmartSdk.partnerId);
            BaseJSONObject object = new BaseJSONObject();
            object.put(key, value);
            String json = object.toString();
            if (json != null) {
                params.put("", json);
            }
            StringBuilder stringBuilder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
            // The countryCode in the query comes from getUserInfo2(), not from the logged-in
            // session used for the params above.
            String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{sn, getUserInfo2().getCountryCode()}, stringBuilder);
            HttpRequestHolder.HttpGetRequest getRequest = new HttpRequestHolder.HttpGetRequest(url);
            // The same login and common fields are built a second time into a separate map, which
            // is sent as request headers while the first map is sent as body params.
            Map<String, String> headerParams = new HashMap<>();
            UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headerParams.put("userToken", headerUserInfo.getUserToken());
                PrintStream out = System.out;
                PhoneCodeParamHelper.putCodes(headerUserInfo, "countryCode",
                        UserIdParamHelper.putUserId(headerUserInfo, TokenLogHelper.appendToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                        "userID"), "phoneCode", headerParams);
            }
            headerParams.put("t", CommonParamHelper.putCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
            SourceAppParamHelper.putAndLog(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
            // Headers must be attached before params are added, since params() returns the call
            // that is executed.
            HttpRequestHolder.HttpRequestCall call = RequestHelper.buildHeaderRequest(this, headerParams, getRequest);
            Logger.i("请求参数:", GsonUtil.toJson(params));
            HttpRequestHolder.HttpRequestCall requestCall = call.params(params, new boolean[0]);
            requestCall.user = fenrofenUser;
            requestCall.execute(new StringResponseCallback((strData, id) -> {
                if (ResultLogger.logResult(strData, new StringBuilder("--->setIotProperty:"), "tag") == 1001) {
                    callback.onSuccess(strData.getResult());
                    return;
                }
                Logger.i("tag", "--->errormessage:" + strData.getErrorMessage());
                callback.onError(strData.getResultCode(), strData.getErrorMessage());
            }));
        }
    }

    /**
     * Requests a relay token for the current user and zone. The request is retried up to 6 times.
     */
    public final void getRelayToken(IGetTokenCallback callback, final FenrofenUser fenrofenUser) {
        TimeZone tz = TimeZone.getDefault();
        int timeZoneOffset = tz.getRawOffset();
        String timezone = tz.getID();
        int hours = timeZoneOffset / 1000 / 3600;
        // Same offset rule as addDevice: hours truncate toward zero and the string is built with
        // ASCII digits.
        int minutes = timeZoneOffset % 60;
        String offset = String.format(Locale.CHINA, "UTC%d:%d", hours, minutes);
        Map<String, String> params = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            PhoneCodeParamHelper.putCodes(userInfo, "countryCode",
                    UserIdParamHelper.putUserId(userInfo, TokenLogHelper.appendToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                    "userID"), "phoneCode", params);
        }
        params.put("t", CommonParamHelper.putCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        params.put("sourceApp", FenrofenSmartSdk.partnerId);
        if (timezone != null) {
            params.put("region", timezone);
        }
        params.put("timezone", offset);
        // Relay tokens are requested with type "1".
        String value = String.valueOf(1);
        if (value != null) {
            params.put("type", value);
        }
        // This put replaces any "userID" the login block above already stored, so the value from
        // getUserInfo2() is the one sent.
        String userID = String.valueOf(getUserInfo2().getUserID());
        if (userID != null) {
            params.put("userID", userID);
        }
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/app/token-relay/get");
        HttpRequestHolder.RequestBuilder2 requestBuilder = new HttpRequestHolder.RequestBuilder2(url);
        Map<String, String> headerParams = new HashMap<>();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            PhoneCodeParamHelper.putCodes(headerUserInfo, "countryCode",
                    UserIdParamHelper.putUserId(headerUserInfo, TokenLogHelper.appendToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamHelper.putCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppParamHelper.putAndLog(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
        HttpRequestHolder.HttpRequestCall call = OkHttpRequestHelper.createRequest(this, headerParams, requestBuilder);
        // Only this request sets maxRetries; the others keep the call's default.
        call.maxRetries = 6;
        Logger.i("请求参数:", GsonUtil.toJson(params));
        HttpRequestHolder.HttpRequestCall httpRequestCall = call.params(params, new boolean[0]);
        httpRequestCall.user = fenrofenUser;
        httpRequestCall.execute(new StringResponseCallback((strData, id) -> handleRelayTokenResult(callback, strData, id)));
    }

    /**
     * On 1001 the token, its expiry and the smart_switch flag are passed on. A missing token
     * becomes "" and a missing smart_switch becomes 0.
     */
    public final void handleRelayTokenResult(IGetTokenCallback callback, ResponseData strData, int id) {
        if (ResultLogger.logResult(strData, new StringBuilder("--->getToken2: "), "UserRequestManager") == 1001) {
            callback.onSuccess(strData.getJsonResult().optString("token", ""),
                    JsonUtil.getTimeExpire(strData.getJsonResult()), strData.getJsonResult().optInt("smart_switch", 0));
            return;
        }
        callback.onError(strData.getResultCode(), strData.getErrorMessage());
    }

    /**
     * 向服务器申请token
     */
    public final void getDeviceToken(final FenrofenUser fenrofenUser, final IStringResultCallback callback, String sn, String pw) {
        TimeZone tz = TimeZone.getDefault();
        int timeZoneOffset = tz.getRawOffset();
        String timezone = tz.getID();
        int hours = timeZoneOffset / 1000 / 3600;
        int minutes = timeZoneOffset % 60;
        String offset = String.format(Locale.CHINA, "UTC%d:%d", hours, minutes);

        // Builds the params with sn and region first; timeZone and putStatus are added after.
        RequestParams requestParams = RequestParamsFactory.create("sn", sn, 5, "region", timezone);
        requestParams.putParam("timeZone", offset);
        requestParams.putParam("putStatus", "1");
        // devPassword is only sent when pw is non-empty, so null and "" are handled the same way.
        if (!TextUtils.isEmpty(pw)) {
            requestParams.putParam("devPassword", pw);
        }
        // The URL is logged with its tag before it is joined, and both use the same apiServer and
        // path.
        String server = UrlJoiner.join(UrlLogHelper.logUrl(new StringBuilder("--->addDeviceServerSendToken: url--"), FenrofenSmartSdk.apiServer,
                "/v1/app/token/get", "UserRequestManager"), FenrofenSmartSdk.apiServer, "/v1/app/token/get");
        HttpRequestHolder.HttpRequestCall requestCall = new HttpRequestHolder.RequestBuilder2(server)
                .headers(SdkUtils.getOKHttpHeader("/v1/app/token/get"))
                .params(requestParams.getParams());
        requestCall.user = fenrofenUser;
        requestCall.execute(new StringResponseCallback((resultData, position) -> handleDeviceTokenResult(callback, resultData, position)));
    }

    /**
     * Registers a push token. It returns at once with -1 and no request when there is no user
     * info.
     */
    public final void postPushToken(int pushType, final FenrofenUser fenrofenUser, final IResultCallback resultback, String clientId, String pushToken) {

        if (getUserInfo2() == null) {
            resultback.onError(-1, "user info is null");
            return;
        }

        RequestParams requestParams = new RequestParams(5);
        requestParams.putParam("type", String.valueOf(pushType));
        requestParams.putParam("pushToken", pushToken);
        // clientId is optional and is left out entirely when it is null or empty.
        if (!TextUtils.isEmpty(clientId)) {
            requestParams.putParam("clientId", clientId);
        }
        String server = UrlJoiner.join(UrlLogHelper.logUrl(new StringBuilder("--->postPushToken:"), FenrofenSmartSdk.apiServer, "/push/token/put",
                "tag"), FenrofenSmartSdk.apiServer, "/push/token/put");
        HttpRequestHolder.HttpGetRequest request = new HttpRequestHolder.HttpGetRequest(server);
        Map<String, String> params = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            PhoneCodeParamHelper.putCodes(userInfo, "countryCode",
                    UserIdParamHelper.putUserId(userInfo, TokenLogHelper.appendToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                    "userID"), "phoneCode", params);
        }
        params.put("t", CommonParamHelper.putCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppParamHelper.putAndLog(params, "sourceApp", FenrofenSmartSdk.partnerId, params, "请求参数:");
        // The login fields go out as headers here, while type, pushToken and clientId go out as
        // body params.
        HttpRequestHolder.HttpRequestCall requestCall = RequestHelper.buildHeaderRequest(this, params, request)
                .params(requestParams.getParams());
        requestCall.user = fenrofenUser;
        requestCall.execute(new StringResponseCallback((resultData, position) -> {
            if (ResultLogger.logResult(resultData, new StringBuilder("--->postPushToken:"), "tag") == 1001) {
                resultback.onSuccess();
                return;
            }
            resultback.onError(resultData.getResultCode(), resultData.getErrorMessage());
        }));
    }

    /**
     * Fetches the list of shares this user has accepted. No body params are added.
     */
    public static void getShareAcceptList(final FenrofenUser fenrofenUser, final IShareMessageCallback callback) {
        RequestParams requestParams = new RequestParams(5);

        String server = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/share/accept/list");
        HttpRequestHolder.HttpRequestCall requestCall = new HttpRequestHolder.HttpGetRequest(server)
                .headers(SdkUtils.getOKHttpHeader("/v1/app/share/accept/list"))
                .params(requestParams.getParams());
        requestCall.user = fenrofenUser;
        requestCall.execute(new StringResponseCallback((resultData, position) -> {
            // The log tag is the runtime class name of fenrofenUser, so a subclass logs under its own
            // name.
            String simpleName = fenrofenUser.getClass().getSimpleName();
            if (ResultLogger.logResult(resultData, new StringBuilder("--->getShareAcceptList:"), simpleName) == 1001) {
                callback.onSuccess(JsonUtil.getShareAcceptInfos(resultData.getJsonResult().optBaseJSONArray("result")));
                return;
            }
            callback.onError(resultData.getResultCode(), resultData.getErrorMessage());
        }));
    }

    /**
     * Sends a customer message. userID comes from the FenrofenUser singleton, not from the fenrofenUser
     * argument.
     */
    public final void sendLeaveMessage(final FenrofenUser fenrofenUser, final IStringResultCallback shareCallback, String topic, String text, String files, String contactDetails) {
        RequestParams requestParams = new RequestParams(5);
        requestParams.putParam("userID", String.valueOf(FenrofenUser.getInstance().getUserInfo().getUserID()));
        requestParams.putParam("topic", topic);
        requestParams.putParam("files", files);
        // contactDetails is optional and is left out when null or empty. topic, files and text are
        // always put.
        if (!TextUtils.isEmpty(contactDetails)) {
            requestParams.putParam("contactDetails", contactDetails);
        }
        requestParams.putParam("text", text);
        String server = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/customer/leave/topic/send");
        HttpRequestHolder.HttpRequestCall requestCall = new HttpRequestHolder.HttpGetRequest(server)
                .headers(SdkUtils.getOKHttpHeader("/v1/app/customer/leave/topic/send"))
                .params(requestParams.getParams());
        requestCall.user = fenrofenUser;
        requestCall.execute(new StringResponseCallback((strData, id) -> handleLeaveMessageResult(shareCallback, strData, id)));
    }

    /**
     * Sends the sound flag as its decimal string, for example 1 becomes "1".
     */
    public final void updateSoundFlag(int soundFlag, final FenrofenUser fenrofenUser, IStringResultCallback callback) {
        RequestParams requestParams = new RequestParams(5);
        requestParams.putParam("soundFlag", String.valueOf(soundFlag));
        String server = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/sound/flag/update");
        HttpRequestHolder.HttpRequestCall requestCall = new HttpRequestHolder.HttpGetRequest(server)
                .headers(SdkUtils.getOKHttpHeader("/v1/app/sound/flag/update"))
                .params(requestParams.getParams());
        requestCall.user = fenrofenUser;
        requestCall.execute(new StringResponseCallback((strData, id) -> handleSoundFlag(callback, strData, id)));
    }

    /**
     * Sends no headers and no params, and checks the result code directly without logging it.
     */
    public static void getDistributeNetwork(final FenrofenUser fenrofenUser, final IStringResultCallback callback) {
        String server = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/fenrofen/distribute/network");
        HttpRequestHolder.HttpRequestCall requestCall = new HttpRequestHolder.RequestBuilder2(server);
        requestCall.user = fenrofenUser;
        requestCall.execute(new StringResponseCallback((resultData, position) -> {
            if (resultData.getResultCode() == 1001) {
                callback.onSuccess(resultData.getResult());
            } else {
                callback.onError(resultData.getResultCode(), resultData.getErrorMessage());
            }
        }));
    }

    /**
     * An empty or null type falls back to FenrofenSmartSdk.logServer. The type is used as the base
     * URL, and "/log/putAppLog" is appended to it.
     */
    public final void uploadAppLog(final FenrofenUser fenrofenUser, final IStringResultCallback callback, String type, List files) {
        if (TextUtils.isEmpty(type)) {
            type = FenrofenSmartSdk.logServer;
        }
        Map<String, String> params = new HashMap<>();
        UserInfo userInfo = getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("phoneCode", RequestParamUtil.putParamsWithPhoneCode(userInfo, "userToken", "userID", "countryCode", params));
        }
        params.put("t", CommonParamHelper.putCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        params.put("sourceApp", FenrofenSmartSdk.partnerId);
        // equipmentNo is always sent as an empty string.
        params.put("equipmentNo", "");
        Logger.i("请求参数:", GsonUtil.toJson(params));
        Logger.i("UserRequestManager", "--->uploadStat: " + params.toString());
        String server = type + "/log/putAppLog";
        // Every file in the list is attached under the single form field "logFile".
        HttpRequestHolder.HttpRequestCall request = new HttpRequestHolder.HttpGetRequest(server).addFileParams(files, "logFile");
        Logger.i("请求参数:", GsonUtil.toJson(params));
        HttpRequestHolder.HttpRequestCall requestCall = request
                .params(params, new boolean[0])
                .headers(SdkUtils.getOKHttpHeader("/log/putAppLog"));
        requestCall.user = fenrofenUser;
        requestCall.execute(new StringResponseCallback((strData, id) -> handleUploadLogResult(callback, strData, id)));
    }

    /**
     * Sets the property keyed "207" to value. It uses the same three routes as setIotProperty,
     * chosen by iotType.
     */
    public final void setMicroPhone(int iotType, int value, FenrofenUser fenrofenUser, final IStringResultCallback callback, String sn) {
        if (iotType == 2) {
            BaseJSONObject updateObj = ShadowJsonHelper.wrap(JsonHelper.buildIntJson(value, "207"), "desired");
            BaseJSONObject stateObj = new BaseJSONObject();
            stateObj.put("state", updateObj);
            new StringPostTask(new StringResultForwarder(callback)).execute();
        } else if (iotType == 3) {
            BaseJSONObject sendObj = JsonHelper.buildIntJson(value, "207");
            CameraRequestHelper.sendRequest(IotDeviceRequests.getInstance(), sn, sendObj, callback);
        } else {
            Map<String, String> params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                PhoneCodeParamHelper.putCodes(userInfo, "countryCode",
                        UserIdParamHelper.putUserId(userInfo, TokenLogHelper.appendToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            params.put("t", CommonParamHelper.putCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            // The body object holds "207" mapped to value; sourceApp goes into params through the
            // same builder.
            BaseJSONObject object = JsonParamBuilder.buildJsonParam(params, "sourceApp", FenrofenSmartSdk.partnerId, "207", value);
            String json = object.toString();
            if (json != null) {
                params.put("", json);
            }
            // The JSON is logged into the builder, and apiServer is appended after the log text to
            // start the URL.
            StringBuilder stringBuilder = JsonLogHelper.logJson(object, new StringBuilder("--->setMicroPhone: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{sn, getUserInfo2().getCountryCode()}, stringBuilder);
            HttpRequestHolder.HttpGetRequest getRequest = new HttpRequestHolder.HttpGetRequest(url);
            Map<String, String> headerParams = new HashMap<>();
            UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headerParams.put("userToken", headerUserInfo.getUserToken());
                PrintStream out = System.out;
                PhoneCodeParamHelper.putCodes(headerUserInfo, "countryCode",
                        UserIdParamHelper.putUserId(headerUserInfo, TokenLogHelper.appendToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                        "userID"), "phoneCode", headerParams);
            }
            headerParams.put("t", CommonParamHelper.putCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
            SourceAppParamHelper.putAndLog(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
            // Login fields are sent both as headers and as body params, the same as in
            // setIotProperty.
            HttpRequestHolder.HttpRequestCall call = RequestHelper.buildHeaderRequest(this, headerParams, getRequest);
            Logger.i("请求参数:", GsonUtil.toJson(params));
            HttpRequestHolder.HttpRequestCall requestCall = call.params(params, new boolean[0]);
            requestCall.user = fenrofenUser;
            requestCall.execute(new StringResponseCallback((strData, id) -> {
                if (ResultLogger.logResult(strData, new StringBuilder("--->setMicroPhone: "), "tag") == 1001) {
                    callback.onSuccess(strData.getResult());
                    return;
                }
                callback.onError(strData.getResultCode(), strData.getErrorMessage());
            }));
        }
    }

    /**
     * Removes faces by ID. The list is sent as one JSON array string, so an empty list is sent as
     * "[]".
     */
    public static void removeFace(final FenrofenUser fenrofenUser, final IResultCallback callback, List faceIdList) {
        BaseJSONArray array = new BaseJSONArray();
        // The list is read by index, so a null list throws before any request is built.
        for (int i = 0; i < faceIdList.size(); i++) {
            array.put(faceIdList.get(i));
        }
        RequestParams requestParams = new RequestParams(5);
        requestParams.putParam("faceIDList", array.toString());
        String server = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/face/remove");
        HttpRequestHolder.HttpRequestCall requestCall = new HttpRequestHolder.HttpGetRequest(server)
                .headers(SdkUtils.getOKHttpHeader("/v1/app/face/remove"))
                .params(requestParams.getParams());
        requestCall.user = fenrofenUser;
        requestCall.execute(new StringResponseCallback((resultData, position) -> {
            String simpleName = fenrofenUser.getClass().getSimpleName();
            if (ResultLogger.logResult(resultData, new StringBuilder("--->removeFace:"), simpleName) == 1001) {
                callback.onSuccess();
                return;
            }
            callback.onError(resultData.getResultCode(), resultData.getErrorMessage());
        }));
    }

    /**
     * Fetches the current announcement. Unlike the other methods, a non-1001 reply is reported
     * through onFailed.
     */
    public static void getAnnouncement(final FenrofenUser fenrofenUser, final IBaseModelCallback<Announcement> callback) {
        RequestParams requestParams = new RequestParams(5);
        String server = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/announcement/current");
        HttpRequestHolder.HttpRequestCall requestCall = new HttpRequestHolder.RequestBuilder2(server)
                .headers(SdkUtils.getOKHttpHeader("/v1/app/announcement/current"));
        requestCall.user = fenrofenUser;
        requestCall.params(requestParams.getParams()).execute(new StringResponseCallback((resultData, position) -> {
            if (resultData.getResultCode() == 1001) {
                BaseJSONObject result = resultData.getJsonResult().optBaseJSONObject("result");
                // The "result" object is mapped straight onto Announcement through Gson, so field
                // names must match the server's JSON keys.
                Announcement info = (Announcement) GsonUtil.fromJson(result.toString(), Announcement.class);
                callback.onSuccess(info);
            } else {
                callback.onFailed(resultData.getResultCode(), resultData.getErrorMessage());
            }
        }));
    }

}
