package com.fenrofen.sdk;
import com.fenrofen.sdk.bean.TrialStatus;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IAllDeviceServiceCallback;
import com.fenrofen.sdk.callback.IGetVoiceMailListCallback;
import com.fenrofen.sdk.callback.IServicePackageCallback;
import com.fenrofen.sdk.callback.IServicePackageTrialCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.ITrialStatusCallback;
import com.fenrofen.sdk.callback.IUploadAudioCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import common.SdkComponent;
import httpbase.RequestParams;
import httpbase.ResponseCallbackWrapper;
import httprequest.HttpBodyRequest;
import httprequest.HttpGetRequest;
import httprequest.HttpRequestCall;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.HashMap;

/**
 * Sends device setting writes and service queries, and turns the responses into callback calls.
 * Every handler here treats result code 1001 as success and passes any other code, with its error
 * message, to onError.
 */
public final class CloudRecordManager {
    public static CloudRecordManager instance;
    public Disposable disposable;
    public Disposable extraDisposable;
    public SdkComponent component;

    /**
     * Writes key "402" with the given level. Type 2 goes through ParamsRequestTask, type 3 through
     * IotDeviceRequests, and any other value through an HTTP GET to the IoT model endpoint. The
     * key must match on all three routes.
     */
    public final void setPtzSpeedLevel(int connectType, String deviceSn, int level, FenrofenUser user, PtzSpeedLevelCallback ptzSpeedLevelCallback) {
        // Connect types 2 and 3 are handled without the IoT HTTP request below
        if (connectType == 2) {
            BaseJSONObject object = JsonWrapper.wrap(JsonHelper.createObject(level, "402"), "desired");
            new BaseJSONObject().put("state", object);
            new ParamsRequestTask(new PtzSpeedLevelTaskCallback(ptzSpeedLevelCallback)).execute(new Void[0]);
            return;
        }
        if (connectType == 3) {
            BaseJSONObject object = JsonHelper.createObject(level, "402");
            // The camera info comes from the FenrofenUser singleton, not from the user argument. Only
            // the HTTP route uses that argument.
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), ptzSpeedLevelCallback, object, deviceSn);
            return;
        }
        // Query parameters. User token, ID, country code and phone code are added only when logged
        // in; client info and sourceApp are always added.
        HashMap map = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            map.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            CountryParamHelper.putCountryAndPhoneCode(userInfo, "countryCode",
                    UserIdParamHelper.printAndPutUserId(userInfo, TokenLogHelper.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, map,
                    "userID"), "phoneCode", map);
        }
        // putClientInfo fills the phone and app keys into the map, and its return value is stored
        // under "t".
        map.put("t", ClientParamHelper.putClientInfo(map, "phoneType", "appVer", "appVerCode", "lngType"));
        // This also adds sourceApp from partnerId. It returns the object carrying "402" and the
        // level, whose text is both sent and logged.
        BaseJSONObject object = IotParamHelper.putSourceAppAndBuild(map, "sourceApp", FenrofenSmartSdk.partnerId, "402", level);
        String json = object.toString();
        // The JSON parameter is added only when the text is non-null.
        if (json != null) {
            map.put("", json);
        }
        StringBuilder builder = IotLogHelper.appendJsonAndLog(object, new StringBuilder("--->setPtzSpeedLevel: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        // The arguments fill the positional slots in order: %1$s takes the serial and %2$s the
        // account country code. With serial "AB12" and code "US" the path ends
        // "set?sn=AB12&iotType=4&countryCode=US". iotType is always 4.
        String url = UrlFormatHelper.formatUrl("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{deviceSn, getUserInfo().getCountryCode()}, builder);
        HttpGetRequest getRequest = new HttpGetRequest(url);
        // The headers repeat the user and client fields of the query map, read again from
        // FenrofenUser. A field added to one map must also be added to the other.
        HashMap headerMap = new HashMap<>();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerMap.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            CountryParamHelper.putCountryAndPhoneCode(headerUserInfo, "countryCode",
                    UserIdParamHelper.printAndPutUserId(headerUserInfo, TokenLogHelper.printToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerMap,
                    "userID"), "phoneCode", headerMap);
        }
        headerMap.put("t", ClientParamHelper.putClientInfo(headerMap, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppHelper.putSourceAppAndLog(headerMap, "sourceApp", FenrofenSmartSdk.partnerId, headerMap, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequestCall httpRequestCall = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, headerMap, getRequest);
        // This copy is only for logging. The token is dropped from the logged parameters, but the
        // request built from the original map still sends it.
        HashMap loggedMap = new HashMap<>(map);
        loggedMap.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(loggedMap));
        // The full map, token included, goes out as query parameters.
        HttpRequestCall paramsCall = (HttpGetRequest) httpRequestCall.params(map, new boolean[0]);
        paramsCall.user = user;
        paramsCall.execute(new ResponseCallbackWrapper((data, resultCode) -> {
            // Only 1001 counts as success. The callback gets exactly one of onSuccess or onError
            // per response.
            if (ResultLogger.logResult(data, new StringBuilder("--->setPtzSpeedLevel: "), "tag") == 1001) {
                ptzSpeedLevelCallback.onSuccess(data.getResult());
                return;
            }
            ptzSpeedLevelCallback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * Posts deviceID, startDay and endDay as the body and hands the response to
     * onMrdaOverviewWeekDataResponse. The dates are passed on as given, with no checks here.
     */
    public final void getMrdaOverviewWeekData(String deviceId, String startDay, String endDay, Object user, IStringResultCallback callback) {
        RequestParams requestParams = RequestParamsHelper.create("deviceID", deviceId, 5, "startDay", startDay);
        requestParams.putParam("endDay", endDay);
        // The log line joins the values with "---". With device "d1", start "s" and end "e" it
        // ends ".../overview/week---d1---s---e". The request URL itself carries none of them.
        String url = UrlHelper.buildUrl(LogFinishHelper.appendAndLog(LogAppendHelper.appendPathAndId(new StringBuilder("--->getMrdaOverviewWeekData: "), FenrofenSmartSdk.apiServer,
                "/v1/app/monitor/data/overview/week---", deviceId, "---"), startDay, "---", endDay, "UserRequestManager"),
                FenrofenSmartSdk.apiServer, "/v1/app/monitor/data/overview/week");
        HttpBodyRequest bodyRequest = new HttpBodyRequest(url);
        HashMap map = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            map.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            CountryParamHelper.putCountryAndPhoneCode(userInfo, "countryCode",
                    UserIdParamHelper.printAndPutUserId(userInfo, TokenLogHelper.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, map,
                    "userID"), "phoneCode", map);
        }
        map.put("t", ClientParamHelper.putClientInfo(map, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppHelper.putSourceAppAndLog(map, "sourceApp", FenrofenSmartSdk.partnerId, map, "\u8bf7\u6c42\u53c2\u6570:");
        // Headers are applied before the body is set. The body is the result of signWithUserToken
        // on the parameters.
        HttpRequestCall httpRequestCall = (HttpBodyRequest) ((HttpBodyRequest) HeaderRequestHelper.applyHeaders(this, map, bodyRequest)).body(requestParams.signWithUserToken());
        httpRequestCall.user = user;
        httpRequestCall.execute(new ResponseCallbackWrapper((data, resultCode) -> onMrdaOverviewWeekDataResponse(callback, data, resultCode)));
    }

    public final void onTrialServerPackageInfoResponse(IServicePackageTrialCallback callback, ResponseData data, int resultCode) {
        if (ResponseLogUtil.logAndGetCode(data, "UserRequestManager", "--->getTrialServerPackageInfo: ") == 1001) {
            callback.onSuccess(JsonUtil.getServicePackageTrialInfo(data.getJsonResult()));
            return;
        }
        callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    /**
     * Reports success even when the JSON result is null or has no "result" key; the TrialStatus
     * then keeps its defaults. A missing "cloudStatus" or "aiStatus" inside "result" reads as 0.
     */
    public final void onTrialServerPackageStatusResponse(ITrialStatusCallback callback, ResponseData data, int resultCode) {
        if (ResponseLogUtil.logAndGetCode(data, "UserRequestManager", "--->getTrialServerPackageStatus: ") == 1001) {
            BaseJSONObject jsonResult = data.getJsonResult();
            TrialStatus trialStatus = new TrialStatus();
            if (jsonResult != null && jsonResult.has("result")) {
                BaseJSONObject optBaseJSONObject = jsonResult.optBaseJSONObject("result");
                trialStatus.setCloudStatus(optBaseJSONObject.optInt("cloudStatus", 0));
                trialStatus.setAiStatus(optBaseJSONObject.optInt("aiStatus", 0));
            }
            callback.onSuccess(trialStatus);
            return;
        }
        callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    /**
     * Same flow as setPtzSpeedLevel, with key "211" and the status value, on all three routes.
     */
    public final void setMicroPhone(int connectType, String deviceSn, int status, FenrofenUser user, SetMicrophoneStatusCallback setMicrophoneStatusCallback) {
        if (connectType == 2) {
            BaseJSONObject object = JsonWrapper.wrap(JsonHelper.createObject(status, "211"), "desired");
            new BaseJSONObject().put("state", object);
            new ParamsRequestTask(new SpeakerTaskCallback(setMicrophoneStatusCallback)).execute(new Void[0]);
            return;
        }
        if (connectType == 3) {
            BaseJSONObject object = JsonHelper.createObject(status, "211");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), setMicrophoneStatusCallback, object, deviceSn);
            return;
        }
        HashMap map = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            map.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            CountryParamHelper.putCountryAndPhoneCode(userInfo, "countryCode",
                    UserIdParamHelper.printAndPutUserId(userInfo, TokenLogHelper.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, map,
                    "userID"), "phoneCode", map);
        }
        map.put("t", ClientParamHelper.putClientInfo(map, "phoneType", "appVer", "appVerCode", "lngType"));
        BaseJSONObject object = IotParamHelper.putSourceAppAndBuild(map, "sourceApp", FenrofenSmartSdk.partnerId, "211", status);
        String json = object.toString();
        if (json != null) {
            map.put("", json);
        }
        StringBuilder builder = IotLogHelper.appendJsonAndLog(object, new StringBuilder("--->setSpeaker: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        String url = UrlFormatHelper.formatUrl("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{deviceSn, getUserInfo().getCountryCode()}, builder);
        HttpGetRequest getRequest = new HttpGetRequest(url);
        HashMap headerMap = new HashMap<>();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerMap.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            CountryParamHelper.putCountryAndPhoneCode(headerUserInfo, "countryCode",
                    UserIdParamHelper.printAndPutUserId(headerUserInfo, TokenLogHelper.printToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerMap,
                    "userID"), "phoneCode", headerMap);
        }
        headerMap.put("t", ClientParamHelper.putClientInfo(headerMap, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppHelper.putSourceAppAndLog(headerMap, "sourceApp", FenrofenSmartSdk.partnerId, headerMap, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequestCall httpRequestCall = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, headerMap, getRequest);
        HashMap loggedMap = new HashMap<>(map);
        loggedMap.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(loggedMap));
        HttpRequestCall paramsCall = (HttpGetRequest) httpRequestCall.params(map, new boolean[0]);
        paramsCall.user = user;
        paramsCall.execute(new ResponseCallbackWrapper((data, resultCode) -> {
            // The request is logged under "--->setSpeaker: " but the response under
            // "--->setMicroPhone: ". Search for both when tracing one call.
            if (ResultLogger.logResult(data, new StringBuilder("--->setMicroPhone: "), "tag") == 1001) {
                setMicrophoneStatusCallback.onSuccess(data.getResult());
                return;
            }
            setMicrophoneStatusCallback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * On 1001, the package info is parsed from the whole JSON result, not from a "result" child.
     */
    public final void onCloudStoragePackageInfoResponse(IServicePackageCallback callback, ResponseData data, int resultCode) {
        if (ResponseLogUtil.logAndGetCode(data, "UserRequestManager", "--->getCloudStoragePackageInfo: ") == 1001) {
            callback.onSuccess(JsonUtil.getServicePackageInfo(data.getJsonResult()));
            return;
        }
        callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    /**
     * Same flow with key "194". Here the JSON text comes straight from putSourceAppAndBuildText,
     * and RelayLogHelper starts the log line.
     */
    public final void setRelayEnable(int connectType, String deviceSn, int enable, FenrofenUser user, SetRelayEnableCallback setRelayEnableCallback) {
        if (connectType == 2) {
            BaseJSONObject object = JsonWrapper.wrap(JsonHelper.createObject(enable, "194"), "desired");
            new BaseJSONObject().put("state", object);
            new ParamsRequestTask(new RelayEnableTaskCallback(setRelayEnableCallback)).execute(new Void[0]);
            return;
        }
        if (connectType == 3) {
            BaseJSONObject object = JsonHelper.createObject(enable, "194");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), setRelayEnableCallback, object, deviceSn);
            return;
        }
        HashMap map = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            map.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            CountryParamHelper.putCountryAndPhoneCode(userInfo, "countryCode",
                    UserIdParamHelper.printAndPutUserId(userInfo, TokenLogHelper.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, map,
                    "userID"), "phoneCode", map);
        }
        map.put("t", ClientParamHelper.putClientInfo(map, "phoneType", "appVer", "appVerCode", "lngType"));
        String json = IotParamTextHelper.putSourceAppAndBuildText(map, "sourceApp", FenrofenSmartSdk.partnerId, "194", enable);
        if (json != null) {
            map.put("", json);
        }
        StringBuilder builder = RelayLogHelper.startLog("--->setRelayEnable--IOT: snNum: ", deviceSn, enable, "; enable: ", "UserRequestManager")
                .append(FenrofenSmartSdk.apiServer);
        String url = UrlFormatHelper.formatUrl("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{deviceSn, getUserInfo().getCountryCode()}, builder);
        HttpGetRequest getRequest = new HttpGetRequest(url);
        HashMap headerMap = new HashMap<>();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerMap.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            CountryParamHelper.putCountryAndPhoneCode(headerUserInfo, "countryCode",
                    UserIdParamHelper.printAndPutUserId(headerUserInfo, TokenLogHelper.printToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerMap,
                    "userID"), "phoneCode", headerMap);
        }
        headerMap.put("t", ClientParamHelper.putClientInfo(headerMap, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppHelper.putSourceAppAndLog(headerMap, "sourceApp", FenrofenSmartSdk.partnerId, headerMap, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequestCall httpRequestCall = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, headerMap, getRequest);
        HashMap loggedMap = new HashMap<>(map);
        loggedMap.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(loggedMap));
        HttpRequestCall paramsCall = (HttpGetRequest) httpRequestCall.params(map, new boolean[0]);
        paramsCall.user = user;
        paramsCall.execute(new ResponseCallbackWrapper((data, resultCode) -> onRelayEnableResponse(setRelayEnableCallback, data, resultCode)));
    }

    public final void onAllDeviceCloudStorageInfoResponse(IAllDeviceServiceCallback callback, ResponseData data, int resultCode) {
        if (ResponseLogUtil.logAndGetCode(data, "UserRequestManager", "--->getAllDeviceCloudStorageInfo: ") == 1001) {
            callback.onSuccess(JsonUtil.getDeviceCloudServiceInfo(data.getJsonResult()));
            return;
        }
        callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    /**
     * Same flow as setRelayEnable, with key "824" and the status value.
     */
    public final void setRelayStatus(int connectType, String deviceSn, int status, FenrofenUser user, SetRelayStatusCallback setRelayStatusCallback) {
        if (connectType == 2) {
            BaseJSONObject object = JsonWrapper.wrap(JsonHelper.createObject(status, "824"), "desired");
            new BaseJSONObject().put("state", object);
            new ParamsRequestTask(new RelayStatusTaskCallback(setRelayStatusCallback)).execute(new Void[0]);
            return;
        }
        if (connectType == 3) {
            BaseJSONObject object = JsonHelper.createObject(status, "824");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), setRelayStatusCallback, object, deviceSn);
            return;
        }
        HashMap map = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            map.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            CountryParamHelper.putCountryAndPhoneCode(userInfo, "countryCode",
                    UserIdParamHelper.printAndPutUserId(userInfo, TokenLogHelper.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, map,
                    "userID"), "phoneCode", map);
        }
        map.put("t", ClientParamHelper.putClientInfo(map, "phoneType", "appVer", "appVerCode", "lngType"));
        String json = IotParamTextHelper.putSourceAppAndBuildText(map, "sourceApp", FenrofenSmartSdk.partnerId, "824", status);
        if (json != null) {
            map.put("", json);
        }
        StringBuilder builder = RelayLogHelper.startLog("--->setRelayStatus--IOT: snNum: ", deviceSn, status, "; status: ", "UserRequestManager")
                .append(FenrofenSmartSdk.apiServer);
        String url = UrlFormatHelper.formatUrl("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{deviceSn, getUserInfo().getCountryCode()}, builder);
        HttpGetRequest getRequest = new HttpGetRequest(url);
        HashMap headerMap = new HashMap<>();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerMap.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            CountryParamHelper.putCountryAndPhoneCode(headerUserInfo, "countryCode",
                    UserIdParamHelper.printAndPutUserId(headerUserInfo, TokenLogHelper.printToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerMap,
                    "userID"), "phoneCode", headerMap);
        }
        headerMap.put("t", ClientParamHelper.putClientInfo(headerMap, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppHelper.putSourceAppAndLog(headerMap, "sourceApp", FenrofenSmartSdk.partnerId, headerMap, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequestCall httpRequestCall = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, headerMap, getRequest);
        HashMap loggedMap = new HashMap<>(map);
        loggedMap.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(loggedMap));
        HttpRequestCall paramsCall = (HttpGetRequest) httpRequestCall.params(map, new boolean[0]);
        paramsCall.user = user;
        paramsCall.execute(new ResponseCallbackWrapper((data, resultCode) -> onRelayStatusResponse(setRelayStatusCallback, data, resultCode)));
    }

    /**
     * Writes key "388" by the same three routes as the other setters, with one difference on type
     * 3. On the HTTP route only result code 1001 reaches onSuccess.
     */
    public final void setRemainGrainDetectNotify(int connectType, String deviceSn, int notify, FenrofenUser user, SetRemainGrainDetectNotifyCallback setRemainGrainDetectNotifyCallback) {
        if (connectType == 2) {
            BaseJSONObject object = JsonWrapper.wrap(JsonHelper.createObject(notify, "388"), "desired");
            new BaseJSONObject().put("state", object);
            new ParamsRequestTask(new RemainGrainNotifyTaskCallback(setRemainGrainDetectNotifyCallback)).execute(new Void[0]);
            return;
        }
        if (connectType == 3) {
            // Unlike the other setters, type 3 here builds the object inline and goes through
            // sendCameraCommand with null as the first argument, not through IotDeviceRequests
            // with the current camera info.
            BaseJSONObject object = new BaseJSONObject();
            object.put("388", notify);
            sendCameraCommand(null, setRemainGrainDetectNotifyCallback, object, deviceSn);
            return;
        }
        HashMap map = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            map.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            CountryParamHelper.putCountryAndPhoneCode(userInfo, "countryCode",
                    UserIdParamHelper.printAndPutUserId(userInfo, TokenLogHelper.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, map,
                    "userID"), "phoneCode", map);
        }
        map.put("t", ClientParamHelper.putClientInfo(map, "phoneType", "appVer", "appVerCode", "lngType"));
        BaseJSONObject object = IotParamHelper.putSourceAppAndBuild(map, "sourceApp", FenrofenSmartSdk.partnerId, "388", notify);
        String json = object.toString();
        if (json != null) {
            map.put("", json);
        }
        StringBuilder builder = IotLogHelper.appendJsonAndLog(object, new StringBuilder("--->setRemainGrainDetectNotify: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        String url = UrlFormatHelper.formatUrl("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{deviceSn, getUserInfo().getCountryCode()}, builder);
        HttpGetRequest getRequest = new HttpGetRequest(url);
        HashMap headerMap = new HashMap<>();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerMap.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            CountryParamHelper.putCountryAndPhoneCode(headerUserInfo, "countryCode",
                    UserIdParamHelper.printAndPutUserId(headerUserInfo, TokenLogHelper.printToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerMap,
                    "userID"), "phoneCode", headerMap);
        }
        headerMap.put("t", ClientParamHelper.putClientInfo(headerMap, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppHelper.putSourceAppAndLog(headerMap, "sourceApp", FenrofenSmartSdk.partnerId, headerMap, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequestCall httpRequestCall = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, headerMap, getRequest);
        HashMap loggedMap = new HashMap<>(map);
        loggedMap.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(loggedMap));
        HttpRequestCall paramsCall = (HttpGetRequest) httpRequestCall.params(map, new boolean[0]);
        paramsCall.user = user;
        paramsCall.execute(new ResponseCallbackWrapper((data, resultCode) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->setRemainGrainDetectNotify: "), "tag") == 1001) {
                setRemainGrainDetectNotifyCallback.onSuccess(data.getResult());
                return;
            }
            setRemainGrainDetectNotifyCallback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    public final void onLeaveMessageListResponse(IGetVoiceMailListCallback callback, ResponseData data, int resultCode) {
        if (ResultLogger.logResult(data, new StringBuilder("--->getLeaveMessageList: "), "UserRequestManager") == 1001) {
            // The success path expects the JSON result to be present and parses the list from its
            // "result" child.
            callback.onSuccess(JsonUtil.getVoiceMailList(data.getJsonResult().optBaseJSONObject("result")));
            return;
        }
        callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    /**
     * voiceUrl is read from the top level of the JSON result, whereas the voice mail list is read
     * from its "result" object.
     */
    public final void onUploadAudioWordResponse(IUploadAudioCallback callback, ResponseData data, int resultCode) {
        if (ResultLogger.logResult(data, new StringBuilder("--->uploadAudioWord: "), "UserRequestManager") == 1001) {
            callback.onSuccess(data.getJsonResult().getString("voiceUrl"));
            return;
        }
        callback.onError(data.getResultCode(), data.getErrorMessage());
    }
}
