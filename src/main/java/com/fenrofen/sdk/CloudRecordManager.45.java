package com.fenrofen.sdk;
import android.text.TextUtils;
import com.fenrofen.sdk.bean.BaseDeviceInfo;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.IDeviceStatusCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import net.RequestParams;
import net.ResponseCallbackWrapper;
import request.HttpFormRequest;
import request.HttpGetRequest;
import request.HttpRequestCall;
import state.SessionState;

/**
 * Groups cloud requests for device status, sharing, home membership, human-detection settings and
 * device abilities. Every request is queued asynchronously and reports back only through the
 * callback passed in.
 */
public final class CloudRecordManager {
    public static CloudRecordManager instance;
    public static String serverType;
    public Disposable disposable;
    public Disposable secondDisposable;
    public Disposable thirdDisposable;
    public SessionState sessionState;

    /**
     * Asks the server for the status of the listed devices of one device type. The reply is
     * handled by handleDeviceStatusResponse.
     */
    public final void checkDeviceStatus2(List list, int deviceTypeId, IDeviceStatusCallback callback, FenrofenUser fenrofenUser) {
        RequestParams params = new RequestParams(5);
        HashMap map = new HashMap<>();
        params.putParam("deviceTypeID", String.valueOf(deviceTypeId));
        params.putParam("deviceList", buildDeviceListJson(list, map));
        Logger.i("UserRequestManager", "--->checkDeviceStatus--deviceTypeID: " + deviceTypeId + "; deviceList" + buildDeviceListJson(list, map));
        String url = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/device/status/get");
        HttpRequestCall call = (HttpGetRequest) ((HttpGetRequest) new HttpGetRequest(url).setHeaders(SdkUtils.getOKHttpHeader("/v1/app/device/status/get"))).setParams(params.signWithUserToken());
        call.user = fenrofenUser;
        call.enqueue(new ResponseCallbackWrapper((data, code) -> handleDeviceStatusResponse(map, callback, data, code)));
    }

    /**
     * Merges the server's status list with the CameraInfo entries held in the map and passes the
     * merged list to the callback.
     */
    public final void handleDeviceStatusResponse(HashMap map, IDeviceStatusCallback callback, ResponseData data, int code) {
        // 1001 is the only result code treated as success. Any other code goes to onError, so the
        // callback receives exactly one of onSuccess or onError.
        if (ResponseLogger.logResultCode(data, new StringBuilder("--->checkDeviceStatus: "), "UserRequestManager") == 1001) {
            ArrayList<CameraInfo> cameraInfos = JsonUtil.getCameraInfos(data.getJsonResult().optBaseJSONArray("result"));
            ArrayList list = new ArrayList<>();
            for (int index = 0; index < cameraInfos.size(); index++) {
                BaseDeviceInfo info = (CameraInfo) cameraInfos.get(index);
                // Lookup is by serial number in the map that was handed to buildDeviceListJson
                // before the request. The lambda in checkDeviceStatus2 captures that same map, so
                // the reply is matched against it.
                BaseDeviceInfo cameraInfo = (CameraInfo) map.get(info.getSnNum());
                if (cameraInfo != null) {
                    String deviceUUID = ((CameraInfo) map.get(info.getSnNum())).getDeviceUUID();
                    // A device that has a local entry without a UUID is dropped from the result
                    // entirely. A device with no local entry at all is still returned exactly as
                    // the server sent it.
                    if (deviceUUID == null) {
                        continue;
                    }
                    info.setDeviceUUID(deviceUUID);
                    // The server's tp wins unless it is null or empty; only then is the locally
                    // held value kept.
                    if (info.getTp() == null || info.getTp().isEmpty()) {
                        info.setTp(cameraInfo.getTp());
                    }
                    // The remaining fields are always taken from the local entry and overwrite
                    // whatever the server returned for them, even when the local value is null.
                    info.setCapability(cameraInfo.getCapability());
                    info.setDeviceName(cameraInfo.getDeviceName());
                    info.setMac(cameraInfo.getMac());
                    info.setIp(cameraInfo.getIp());
                    info.setProduceAuth(cameraInfo.getProduceAuth());
                    info.setWireDevice(cameraInfo.isWireDevice());
                    info.setWireConfigIp(cameraInfo.getWireConfigIp());
                    info.setCommMode(cameraInfo.getCommMode());
                    info.setBindingType(cameraInfo.getBindingType());
                }
                list.add(info);
            }
            callback.onSuccess(list);
            return;
        }
        callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    /**
     * Cancels sharing of a device with the given accounts. Only result code 1001 counts as
     * success.
     */
    public static void cancelShareContact(FenrofenUser fenrofenUser, IResultCallback callback, String shareAccounts, String deviceId, String phoneCode) {
        RequestParams params = HumanParamsBuilder.build(5, "deviceID", deviceId);
        if (SdkUtils.isEncrypt) {
            long currentTimeMillis = System.currentTimeMillis();
            // localTime and the encoding call share one timestamp. Reading
            // System.currentTimeMillis() a second time could make the sent time differ from the
            // one used to encode the accounts.
            params.putParam("localTime", String.valueOf(currentTimeMillis));
            params.putParam("shareAccountArray", SdkUtils.encodeParam(shareAccounts, "/v1/app/share/contact/cancel", currentTimeMillis));
        } else {
            params.putParam("shareAccountArray", shareAccounts);
        }
        // phoneCode is sent only when it is neither null nor empty.
        if (!TextUtils.isEmpty(phoneCode)) {
            params.putParam("phoneCode", phoneCode);
        }
        String url = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/share/contact/cancel");
        HttpRequestCall call = (HttpGetRequest) ((HttpGetRequest) new HttpGetRequest(url).setHeaders(SdkUtils.getOKHttpHeader("/v1/app/share/contact/cancel"))).setParams(params.signWithUserToken());
        call.user = fenrofenUser;
        call.enqueue(new ResponseCallbackWrapper((data, code) -> {
            // The log tag is the runtime class name of fenrofenUser, so a subclass logs under its own
            // name.
            String simpleName = fenrofenUser.getClass().getSimpleName();
            if (ResponseLogger.logResultCode(data, new StringBuilder("--->deleteHistoricalContact:"), simpleName) == 1001) {
                callback.onSuccess();
                return;
            }
            callback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    public final void setHumanDetEnable(int mode, String snNum, int value, FenrofenUser fenrofenUser, HumanDetectSetCallback humanDetectCallback) {
        // Modes 2 and 3 each return early. Every other mode value, not just one, falls through to
        // the HTTP request below.
        if (mode == 2) {
            BaseJSONObject jsonData = ShadowJsonHelper.wrapWithKey(JsonHelper.buildIntJson(value, "108"), "desired");
            new BaseJSONObject().put("state", jsonData);
            new StringPostTask(new HumanDetFailureRelay(humanDetectCallback)).execute(new Void[0]);
            return;
        }
        if (mode == 3) {
            // The key 108 is used in all three branches of this method; change it in all of them
            // together.
            BaseJSONObject build = JsonHelper.buildIntJson(value, "108");
            // Takes the camera info from the FenrofenUser singleton, not from the fenrofenUser argument.
            // That argument is used only by the HTTP branch.
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), humanDetectCallback, build, snNum);
            return;
        }
        // request body parameters
        HashMap hashMap = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        // Token, user ID, country code and phone code are added only for a logged-in user.
        // Otherwise the body carries only the common fields and sourceApp.
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, hashMap,
                    "userID"), "phoneCode", hashMap);
        }
        // t is put after fillCommonParams has filled phoneType, appVer, appVerCode and lngType
        // into the same map.
        hashMap.put("t", CommonParamsFiller.fillCommonParams(hashMap, "phoneType", "appVer", "appVerCode", "lngType"));
        BaseJSONObject build3 = JsonParamBuilder.buildJsonParam(hashMap, "sourceApp", FenrofenSmartSdk.partnerId, "108", value);
        String baseJSONObject = build3.toString();
        // The JSON payload is added to the parameters only when its string form is non-null.
        if (baseJSONObject != null) {
            hashMap.put("", baseJSONObject);
        }
        StringBuilder builder = LogAndResetBuilder.logAndReset(build3, new StringBuilder("--->setHumanDetEnable: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        // For example, with snNum AB12 and country code CN the path is
        // /fenrofen/app/iot/model/set?sn=AB12&iotType=4&countryCode=CN, appended after apiServer.
        String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{snNum, getUserInfo2().getCountryCode()}, builder);
        HttpGetRequest getRequest = new HttpGetRequest(url);
        // header parameters
        HashMap headerMap = new HashMap<>();
        UserInfo userInfo1 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerMap.put("userToken", userInfo1.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo1, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo1, UserTokenAppender.appendUserToken(userInfo1, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerMap,
                    "userID"), "phoneCode", headerMap);
        }
        headerMap.put("t", CommonParamsFiller.fillCommonParams(headerMap, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppParamLogger.putAndLog(headerMap, "sourceApp", FenrofenSmartSdk.partnerId, headerMap, "请求参数:");
        HttpRequestCall call = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, headerMap, getRequest);
        // Only the copy is stripped of userToken for logging. hashMap still carries the token into
        // the request.
        HashMap logMap = new HashMap<>(hashMap);
        logMap.remove("userToken");
        Logger.i("请求参数:", GsonUtil.toJson(logMap));
        // The empty boolean array fills the varargs parameter, so no flags are passed.
        HttpRequestCall httpRequestCall = (HttpGetRequest) call.setParams(hashMap, new boolean[0]);
        httpRequestCall.user = fenrofenUser;
        httpRequestCall.enqueue(new ResponseCallbackWrapper((data, code) -> {
            if (ResponseLogger.logResultCode(data, new StringBuilder("--->setHumanDetEnable: "), "tag") == 1001) {
                humanDetectCallback.onSuccess(data.getResult());
                return;
            }
            humanDetectCallback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * Same flow as setHumanDetEnable, using key 173 in all three branches.
     */
    public final void setHumanDetNight(int mode, String snNum, int value, FenrofenUser fenrofenUser, HumanDetNightCallback humanDetNightCallback) {
        if (mode == 2) {
            BaseJSONObject jsonData = ShadowJsonHelper.wrapWithKey(JsonHelper.buildIntJson(value, "173"), "desired");
            new BaseJSONObject().put("state", jsonData);
            new StringPostTask(new HumanDetNightFailureRelay(humanDetNightCallback)).execute(new Void[0]);
            return;
        }
        if (mode == 3) {
            BaseJSONObject build = JsonHelper.buildIntJson(value, "173");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), humanDetNightCallback, build, snNum);
            return;
        }
        // request body parameters
        HashMap hashMap = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, hashMap,
                    "userID"), "phoneCode", hashMap);
        }
        hashMap.put("t", CommonParamsFiller.fillCommonParams(hashMap, "phoneType", "appVer", "appVerCode", "lngType"));
        BaseJSONObject build3 = JsonParamBuilder.buildJsonParam(hashMap, "sourceApp", FenrofenSmartSdk.partnerId, "173", value);
        String baseJSONObject = build3.toString();
        if (baseJSONObject != null) {
            hashMap.put("", baseJSONObject);
        }
        StringBuilder builder = LogAndResetBuilder.logAndReset(build3, new StringBuilder("--->setHumanDetNight: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{snNum, getUserInfo2().getCountryCode()}, builder);
        HttpGetRequest getRequest = new HttpGetRequest(url);
        // header parameters
        HashMap headerMap = new HashMap<>();
        UserInfo userInfo1 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerMap.put("userToken", userInfo1.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo1, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo1, UserTokenAppender.appendUserToken(userInfo1, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerMap,
                    "userID"), "phoneCode", headerMap);
        }
        headerMap.put("t", CommonParamsFiller.fillCommonParams(headerMap, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppParamLogger.putAndLog(headerMap, "sourceApp", FenrofenSmartSdk.partnerId, headerMap, "请求参数:");
        HttpRequestCall call = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, headerMap, getRequest);
        HashMap logMap = new HashMap<>(hashMap);
        logMap.remove("userToken");
        Logger.i("请求参数:", GsonUtil.toJson(logMap));
        HttpRequestCall httpRequestCall = (HttpGetRequest) call.setParams(hashMap, new boolean[0]);
        httpRequestCall.user = fenrofenUser;
        httpRequestCall.enqueue(new ResponseCallbackWrapper((data, code) -> {
            if (ResponseLogger.logResultCode(data, new StringBuilder("--->setHumanDetNight: "), "tag") == 1001) {
                humanDetNightCallback.onSuccess(data.getResult());
                return;
            }
            humanDetNightCallback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * Looks up a user by account for joining a home. When encryption is on, the account is encoded
     * with the current time rather than sent as given.
     */
    public static void searchContactForJoinHome(FenrofenUser fenrofenUser, IBaseModelCallback callback, String account) {
        RequestParams params = new RequestParams(5);
        if (SdkUtils.isEncrypt) {
            long currentTimeMillis = System.currentTimeMillis();
            params.putParam("localTime", String.valueOf(currentTimeMillis));
            // encryStatus is sent only in encrypted mode, together with the localTime used to
            // encode the account.
            params.putParam("encryStatus", "1");
            params.putParam("memberAccount", SdkUtils.encodeParam(account, "/v1/app/home/member/user/search", currentTimeMillis));
        } else {
            params.putParam("memberAccount", account);
        }
        String url = UrlBuilder.build(AccountLogBuilder.appendAndLog(new StringBuilder("--->searchContactForJoinHome--start:"), FenrofenSmartSdk.apiServer,
                "/v1/app/home/member/user/search; account-", account, "tag"), FenrofenSmartSdk.apiServer,
                "/v1/app/home/member/user/search");
        HttpRequestCall call = (HttpFormRequest) ((HttpFormRequest) new HttpFormRequest(url).setHeaders(SdkUtils.getOKHttpHeader("/v1/app/home/member/user/search")))
                .setParams(params.signWithUserToken());
        call.user = fenrofenUser;
        call.enqueue(new ResponseCallbackWrapper((data, code) -> {
            String simpleName = fenrofenUser.getClass().getSimpleName();
            if (ResponseLogger.logResultCode(data, new StringBuilder("--->searchContactForJoinHome:"), simpleName) == 1001) {
                callback.onSuccess(JsonUtil.getFamilyToJoin(data.getJsonResult()));
                return;
            }
            // Failures here go to onFailed, not onError as in the other requests of this class.
            callback.onFailed(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * Same flow as setHumanDetEnable, using key 224 in all three branches. The reply is handled by
     * onHumanDetSensitivityResponse.
     */
    public final void setHumanDetSensitivity(int mode, String snNum, int value, FenrofenUser fenrofenUser, SetHumanDetLevelCallback levelCallback) {
        if (mode == 2) {
            BaseJSONObject jsonData = ShadowJsonHelper.wrapWithKey(JsonHelper.buildIntJson(value, "224"), "desired");
            new BaseJSONObject().put("state", jsonData);
            new StringPostTask(new TargetFailureRelayH(levelCallback)).execute(new Void[0]);
            return;
        }
        if (mode == 3) {
            BaseJSONObject build = JsonHelper.buildIntJson(value, "224");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), levelCallback, build, snNum);
            return;
        }
        // request body parameters
        HashMap hashMap = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, hashMap,
                    "userID"), "phoneCode", hashMap);
        }
        hashMap.put("t", CommonParamsFiller.fillCommonParams(hashMap, "phoneType", "appVer", "appVerCode", "lngType"));
        String str2 = JsonParamsHelper.buildParamJson(hashMap, "sourceApp", FenrofenSmartSdk.partnerId, "224", value);
        if (str2 != null) {
            hashMap.put("", str2);
        }
        // Unlike the sibling methods, the log line here is built from snNum and value rather than
        // from the JSON object.
        StringBuilder builder = LogBuilderHelper.logAndReset("--->setHumanDetSensitivity: snNum-", snNum, value, ",sensitivity-", "UserRequestManager")
                .append(FenrofenSmartSdk.apiServer);
        String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{snNum, getUserInfo2().getCountryCode()}, builder);
        HttpGetRequest getRequest = new HttpGetRequest(url);
        // header parameters
        HashMap headerMap = new HashMap<>();
        UserInfo userInfo1 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerMap.put("userToken", userInfo1.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo1, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo1, UserTokenAppender.appendUserToken(userInfo1, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerMap,
                    "userID"), "phoneCode", headerMap);
        }
        headerMap.put("t", CommonParamsFiller.fillCommonParams(headerMap, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppParamLogger.putAndLog(headerMap, "sourceApp", FenrofenSmartSdk.partnerId, headerMap, "请求参数:");
        HttpRequestCall call = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, headerMap, getRequest);
        HashMap logMap = new HashMap<>(hashMap);
        logMap.remove("userToken");
        Logger.i("请求参数:", GsonUtil.toJson(logMap));
        HttpRequestCall httpRequestCall = (HttpGetRequest) call.setParams(hashMap, new boolean[0]);
        httpRequestCall.user = fenrofenUser;
        httpRequestCall.enqueue(new ResponseCallbackWrapper((data, code) -> onHumanDetSensitivityResponse(levelCallback, data, code)));
    }

    /**
     * Same flow as setHumanDetEnable, using key 117 with enable as the value.
     */
    public final void setHumanFrameEnable(int mode, String snNum, int enable, FenrofenUser fenrofenUser, HumanFrameCallback humanFrameCallback) {
        if (mode == 2) {
            BaseJSONObject createState = ShadowJsonHelper.wrapWithKey(JsonHelper.buildIntJson(enable, "117"), "desired");
            new BaseJSONObject().put("state", createState);
            new StringPostTask(new FailureForwarder(humanFrameCallback)).execute(new Void[0]);
            return;
        }
        if (mode == 3) {
            BaseJSONObject build = JsonHelper.buildIntJson(enable, "117");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), humanFrameCallback, build, snNum);
            return;
        }
        // request body parameters
        HashMap hashMap = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, hashMap,
                    "userID"), "phoneCode", hashMap);
        }
        hashMap.put("t", CommonParamsFiller.fillCommonParams(hashMap, "phoneType", "appVer", "appVerCode", "lngType"));
        BaseJSONObject build2 = JsonParamBuilder.buildJsonParam(hashMap, "sourceApp", FenrofenSmartSdk.partnerId, "117", enable);
        String json = build2.toString();
        if (json != null) {
            hashMap.put("", json);
        }
        StringBuilder builder = LogAndResetBuilder.logAndReset(build2, new StringBuilder("--->setHumanFrameEnable: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{snNum, getUserInfo2().getCountryCode()}, builder);
        HttpGetRequest getRequest = new HttpGetRequest(url);
        // header parameters
        HashMap headerMap = new HashMap<>();
        UserInfo userInfo1 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerMap.put("userToken", userInfo1.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo1, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo1, UserTokenAppender.appendUserToken(userInfo1, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerMap,
                    "userID"), "phoneCode", headerMap);
        }
        headerMap.put("t", CommonParamsFiller.fillCommonParams(headerMap, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppParamLogger.putAndLog(headerMap, "sourceApp", FenrofenSmartSdk.partnerId, headerMap, "请求参数:");
        HttpRequestCall call = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, headerMap, getRequest);
        HashMap logMap = new HashMap<>(hashMap);
        logMap.remove("userToken");
        Logger.i("请求参数:", GsonUtil.toJson(logMap));
        HttpRequestCall httpRequestCall = (HttpGetRequest) call.setParams(hashMap, new boolean[0]);
        httpRequestCall.user = fenrofenUser;
        httpRequestCall.enqueue(new ResponseCallbackWrapper((data, code) -> {
            if (ResponseLogger.logResultCode(data, new StringBuilder("--->setHumanFrameEnable: "), "tag") == 1001) {
                humanFrameCallback.onSuccess(data.getResult());
                return;
            }
            humanFrameCallback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * Same flow as setHumanDetEnable, using key 368 in all three branches.
     */
    public final void setHumanTrackAutoEnable(int mode, String snNum, int value, FenrofenUser fenrofenUser, HumanTrackCallback humanTrackCallback) {
        if (mode == 2) {
            BaseJSONObject jsonData = ShadowJsonHelper.wrapWithKey(JsonHelper.buildIntJson(value, "368"), "desired");
            new BaseJSONObject().put("state", jsonData);
            new StringPostTask(new HumanTrackFailureRelay(humanTrackCallback)).execute(new Void[0]);
            return;
        }
        if (mode == 3) {
            BaseJSONObject build = JsonHelper.buildIntJson(value, "368");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), humanTrackCallback, build, snNum);
            return;
        }
        // request body parameters
        HashMap hashMap = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, hashMap,
                    "userID"), "phoneCode", hashMap);
        }
        hashMap.put("t", CommonParamsFiller.fillCommonParams(hashMap, "phoneType", "appVer", "appVerCode", "lngType"));
        BaseJSONObject build3 = JsonParamBuilder.buildJsonParam(hashMap, "sourceApp", FenrofenSmartSdk.partnerId, "368", value);
        String baseJSONObject = build3.toString();
        if (baseJSONObject != null) {
            hashMap.put("", baseJSONObject);
        }
        StringBuilder builder = LogAndResetBuilder.logAndReset(build3, new StringBuilder("--->setHumanTrackAutoEnable: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{snNum, getUserInfo2().getCountryCode()}, builder);
        HttpGetRequest getRequest = new HttpGetRequest(url);
        // header parameters
        HashMap headerMap = new HashMap<>();
        UserInfo userInfo1 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerMap.put("userToken", userInfo1.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo1, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo1, UserTokenAppender.appendUserToken(userInfo1, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerMap,
                    "userID"), "phoneCode", headerMap);
        }
        headerMap.put("t", CommonParamsFiller.fillCommonParams(headerMap, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppParamLogger.putAndLog(headerMap, "sourceApp", FenrofenSmartSdk.partnerId, headerMap, "请求参数:");
        HttpRequestCall call = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, headerMap, getRequest);
        HashMap logMap = new HashMap<>(hashMap);
        logMap.remove("userToken");
        Logger.i("请求参数:", GsonUtil.toJson(logMap));
        HttpRequestCall httpRequestCall = (HttpGetRequest) call.setParams(hashMap, new boolean[0]);
        httpRequestCall.user = fenrofenUser;
        httpRequestCall.enqueue(new ResponseCallbackWrapper((data, code) -> {
            if (ResponseLogger.logResultCode(data, new StringBuilder("--->setHumanTrackAutoEnable: "), "tag") == 1001) {
                humanTrackCallback.onSuccess(data.getResult());
                return;
            }
            humanTrackCallback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * Sets one ability key and value on a device through a form request rather than a GET. The
     * reply is handled by onDeviceAbilityResponse.
     */
    public final void setDeviceAbility(FenrofenUser fenrofenUser, IStringResultCallback callback, String deviceId, String key, String value) {
        RequestParams params = AbilityParamsBuilder.build("deviceID", deviceId, 5, "key", key);
        params.putParam("value", value);
        String url = UrlBuilder.build(PathLogBuilder.appendAndLog(new StringBuilder("--->setDeviceAbility: "), FenrofenSmartSdk.apiServer,
                "/v1/app/device/ability/set", "UserRequestManager"), FenrofenSmartSdk.apiServer,
                "/v1/app/device/ability/set");
        // Every parameter is put before signWithUserToken is called; add new parameters above this
        // line.
        HttpRequestCall call = (HttpFormRequest) ((HttpFormRequest) new HttpFormRequest(url).setHeaders(SdkUtils.getOKHttpHeader("/v1/app/device/ability/set"))).setParams(params.signWithUserToken());
        call.user = fenrofenUser;
        call.enqueue(new ResponseCallbackWrapper((data, code) -> onDeviceAbilityResponse(callback, data, code)));
    }
}
