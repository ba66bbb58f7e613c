package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;
import com.fenrofen.sdk.bean.DeviceServiceStatusInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IBindDeviceCallback;
import com.fenrofen.sdk.callback.ICheckAppVersionCallback;
import com.fenrofen.sdk.callback.ICheckDeviceOnlineCallback;
import com.fenrofen.sdk.callback.ICloudServicePackageCallback;
import com.fenrofen.sdk.callback.IDealSystemCallback;
import com.fenrofen.sdk.callback.IDeviceAlarmMessagesCallback;
import com.fenrofen.sdk.callback.IDeviceServiceStatusInfoCallback;
import com.fenrofen.sdk.callback.IDeviceStatusCallback;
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
import request.HttpGetRequest;
import request.HttpRequestCall;
import response.ResponseCallbackWrapper;
import app.session.SessionCache;

/**
 * Request helpers. Each one fills a parameter map with user and app info, sends a GET, and reports
 * through its callback. Result code 1001 means success.
 */
public final class CloudRecordManager {

    public static CloudRecordManager instance;
    public Disposable requestDisposable;
    public Disposable disposable;
    public SessionCache httpClient;

    public static void unbindNvr(String nvrName, String devId, IBindDeviceCallback callback, FenrofenUser cancel) {
        HashMap dataMap = new HashMap();
        UserInfo userInfo = getInstance().getUserInfo2();
        // Token, user ID and country code are added only for a logged-in user. Otherwise the
        // request still carries app info and sourceApp.
        if (FenrofenUser.getInstance().isLogin()) {
            dataMap.put("phoneCode", UserParams.putUserInfo(userInfo, "userToken", "userID", "countryCode", dataMap));
        }
        dataMap.put("t", AppParams.putAppInfo(dataMap, "phoneType", "appVer", "appVerCode", "lngType"));
        dataMap.put("sourceApp", FenrofenSmartSdk.partnerId);
        // A null nvrName or devId is left out of the map, not sent as an empty value.
        if (nvrName != null) {
            dataMap.put("nvrID", nvrName);
        }
        if (devId != null) {
            dataMap.put("deviceID", devId);
        }
        String dataUrl = UrlBuilder.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/postUnbindingNVR.action");
        HttpRequestCall getRequest = new HttpGetRequest(dataUrl).headers(SdkUtils.getOKHttpHeader("/ppstrongs/postUnbindingNVR.action"));
        Logger.i("请求参数:", GsonUtil.toJson(dataMap));
        HttpRequestCall getRequestC = getRequest.params(dataMap, new boolean[0]);
        // Only unbindNvr and getDeviceOnline set retryCount to 1. The other requests keep the
        // request's default.
        getRequestC.retryCount = 1;
        // The request is tagged with the FenrofenUser passed in as cancel.
        getRequestC.tag = cancel;
        getRequestC.execute(new ResponseCallbackWrapper((ResponseData dd, int rr) -> {
            // Only result code 1001 counts as success. Every other code goes to onError with the
            // server's code and message. A missing deviceID is reported as "".
            if (dd.getResultCode() == 1001) {
                callback.onSuccess(dd.getJsonResult().optString("deviceID", ""));
                return;
            }
            callback.onError(dd.getResultCode(), dd.getErrorMessage());
        }));
    }

    /**
     * Picks the path by iotType. 2 posts a desired-state task, 3 writes to the camera config, and
     * anything else sends an HTTP request.
     */
    public final void setWorkMode(int iotType, String snNum, int workMode, FenrofenUser cancel, WorkModeCallbackAdapter functionDispatcher) {
        IStringResultCallback callback = functionDispatcher;
        // iotType 2 builds a desired-state document and posts through StringPostTask
        if (iotType == 2) {
            // The property key "201" must match in all three paths of setWorkMode. Change it in
            // one, change it in the others.
            BaseJSONObject stateJson = ShadowJsonHelper.wrap(JsonHelper.buildIntJson(workMode, "201"), "desired");
            new BaseJSONObject().put("state", stateJson);
            new StringPostTask(new ErrorForwarderG(functionDispatcher)).execute(new Void[0]);
            return;
        }
        // iotType 3 sets the value on the camera directly
        if (iotType == 3) {
            BaseJSONObject modelJson = JsonHelper.buildIntJson(workMode, "201");
            IotDeviceRequests deviceRequests = IotDeviceRequests.getInstance();
            deviceRequests.setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), functionDispatcher, modelJson, snNum);
            return;
        }
        // Any iotType other than 2 or 3 falls through to the HTTP request below.
        HashMap dataMap = new HashMap();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            dataMap.put("userToken", userInfo.getUserToken());
            PrintStream printStream = System.out;
            CountryCodeParams.putCountryCode(userInfo, "countryCode",
                    UserIdLogger.printAndPutId(userInfo, UserTokenLogger.printToken(userInfo, new StringBuilder("userInfoToken:"), printStream, "userInfoID:"), printStream, dataMap,
                    "userID"), "phoneCode", dataMap);
        }
        dataMap.put("t", AppParams.putAppInfo(dataMap, "phoneType", "appVer", "appVerCode", "lngType"));
        BaseJSONObject payloadJson = IotPayloadBuilder.putSourceAndBuild(dataMap, "sourceApp", FenrofenSmartSdk.partnerId, "201", workMode);
        String payload = payloadJson.toString();
        if (payload != null) {
            dataMap.put("", payload);
        }
        StringBuilder urlBuilder = PayloadLogger.logPayload(payloadJson, new StringBuilder("--->setWorkMode: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        // Example: sn "ABC123" and country code "US" give apiServer +
        // "/fenrofen/app/iot/model/set?sn=ABC123&iotType=4&countryCode=US". The query always says
        // iotType=4, whatever iotType was passed in. The country code here comes from
        // getUserInfo2, not from the FenrofenUser user info used for the params.
        String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{snNum, getUserInfo2().getCountryCode()}, urlBuilder);
        HttpGetRequest getRequest = new HttpGetRequest(url);
        // The headers get the same login-dependent fields as dataMap, so token, user ID and
        // country code are sent both as headers and as parameters.
        HashMap header = new HashMap();
        UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            header.put("userToken", userInfo2.getUserToken());
            PrintStream printStream2 = System.out;
            CountryCodeParams.putCountryCode(userInfo2, "countryCode",
                    UserIdLogger.printAndPutId(userInfo2, UserTokenLogger.printToken(userInfo2, new StringBuilder("userInfoToken:"), printStream2, "userInfoID:"), printStream2, header,
                    "userID"), "phoneCode", header);
        }
        header.put("t", AppParams.putAppInfo(header, "phoneType", "appVer", "appVerCode", "lngType"));
        HeaderLogger.putAndLog(header, "sourceApp", FenrofenSmartSdk.partnerId, header, "请求参数:");
        HttpRequestCall httpPostRequestP = RequestHelper.applyHeaders(this, header, getRequest);
        Logger.i("请求参数:", GsonUtil.toJson(dataMap));
        HttpRequestCall request = httpPostRequestP.params(dataMap, new boolean[0]);
        request.tag = cancel;
        request.execute(new ResponseCallbackWrapper((ResponseData dd, int rr) -> {
            // logResultCode logs the response and returns its result code. Only 1001 is treated as
            // success.
            if (ResultLogger.logResultCode(dd, new StringBuilder("--->setWorkMode: "), "tag") == 1001) {
                callback.onSuccess(dd.getResult());
                return;
            }
            callback.onError(dd.getResultCode(), dd.getErrorMessage());
        }));
    }

    public final void checkAppVersion(String lng, FenrofenUser cancel, ICheckAppVersionCallback callback) {
        HashMap dataMap = new HashMap();
        UserInfo userInfo = getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            dataMap.put("phoneCode", UserParams.putUserInfo(userInfo, "userToken", "userID", "countryCode", dataMap));
        }
        dataMap.put("t", AppParams.putAppInfo(dataMap, "phoneType", "appVer", "appVerCode", "lngType"));
        dataMap.put("sourceApp", FenrofenSmartSdk.partnerId);
        // This put runs after putAppInfo, so a non-null lng replaces the lngType the app info
        // supplied. With a null lng the app's own lngType is sent.
        if (lng != null) {
            dataMap.put("lngType", lng);
        }
        String dataUrl = UrlBuilder.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/versionLatest.action");
        HttpRequestCall getRequest = new HttpGetRequest(dataUrl).headers(SdkUtils.getOKHttpHeader("/ppstrongs/versionLatest.action"));
        Logger.i("请求参数:", GsonUtil.toJson(dataMap));
        HttpRequestCall getRequestC = getRequest.params(dataMap, new boolean[0]);
        getRequestC.tag = cancel;
        getRequestC.execute(new ResponseCallbackWrapper((ResponseData dd, int rr) -> onCheckAppVersionResult(callback, dd, rr)));
    }

    public static void getDeviceOnline(String devId, ICheckDeviceOnlineCallback callback, FenrofenUser cancel) {
        HashMap dataMap = new HashMap();
        UserInfo userInfo = getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            dataMap.put("phoneCode", UserParams.putUserInfo(userInfo, "userToken", "userID", "countryCode", dataMap));
        }
        dataMap.put("t", AppParams.putAppInfo(dataMap, "phoneType", "appVer", "appVerCode", "lngType"));
        dataMap.put("sourceApp", FenrofenSmartSdk.partnerId);
        if (devId != null) {
            dataMap.put("deviceID", devId);
        }
        String dataUrl = UrlBuilder.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/getDeviceOnLine.action");
        HttpRequestCall getRequest = new HttpGetRequest(dataUrl).headers(SdkUtils.getOKHttpHeader("/ppstrongs/getDeviceOnLine.action"));
        Logger.i("请求参数:", GsonUtil.toJson(dataMap));
        HttpRequestCall getRequestC = getRequest.params(dataMap, new boolean[0]);
        getRequestC.retryCount = 1;
        getRequestC.tag = cancel;
        getRequestC.execute(new ResponseCallbackWrapper((ResponseData dd, int rr) -> {
            if (dd.getResultCode() == 1001) {
                callback.onSuccess(dd.getJsonResult().optString("deviceID", ""),
                        dd.getJsonResult().optInt("status", 0) != 0);
                return;
            }
            callback.onError(dd.getResultCode(), dd.getErrorMessage());
        }));
    }

    public final void checkDeviceStatus(List list, int devTypeId, IDeviceStatusCallback callback, FenrofenUser cancel) {
        HashMap dataMap = new HashMap();
        UserInfo userInfo = getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            dataMap.put("phoneCode", UserParams.putUserInfo(userInfo, "userToken", "userID", "countryCode", dataMap));
        }
        dataMap.put("t", AppParams.putAppInfo(dataMap, "phoneType", "appVer", "appVerCode", "lngType"));
        dataMap.put("sourceApp", FenrofenSmartSdk.partnerId);
        HashMap hashMap2 = new HashMap();
        // String.valueOf never returns null, so deviceTypeID is always sent.
        String str = String.valueOf(devTypeId);
        if (str != null) {
            dataMap.put("deviceTypeID", str);
        }
        // hashMap2 is passed to buildDeviceListJson here, again in the log line below, and then to
        // onDeviceStatusResult. Any change to buildDeviceListJson must tolerate two calls with the
        // same map.
        String deviceListJson = buildDeviceListJson(list, hashMap2);
        if (deviceListJson != null) {
            dataMap.put("deviceList", deviceListJson);
        }
        Logger.i("UserRequestManager", "--->checkDeviceStatus--deviceTypeID: " + devTypeId + "; deviceList" + buildDeviceListJson(list, hashMap2));
        String appServer = UrlBuilder.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/getDeviceStatus.action");
        HttpRequestCall getRequest = new HttpGetRequest(appServer).headers(SdkUtils.getOKHttpHeader("/ppstrongs/getDeviceStatus.action"));
        Logger.i("请求参数:", GsonUtil.toJson(dataMap));
        HttpRequestCall getRequestC = getRequest.params(dataMap, new boolean[0]);
        getRequestC.tag = cancel;
        getRequestC.execute(new ResponseCallbackWrapper((ResponseData dd, int rr) -> onDeviceStatusResult(hashMap2, callback, dd, rr)));
    }

    public static void dealFriendShip(long msgID, long userIds, boolean fd, IDealSystemCallback callback, FenrofenUser cancel) {
        HashMap dataMap = new HashMap();
        UserInfo userInfo = getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            dataMap.put("phoneCode", UserParams.putUserInfo(userInfo, "userToken", "userID", "countryCode", dataMap));
        }
        dataMap.put("t", AppParams.putAppInfo(dataMap, "phoneType", "appVer", "appVerCode", "lngType"));
        dataMap.put("sourceApp", FenrofenSmartSdk.partnerId);
        // String.valueOf never returns null, so msgID and userIDS are always sent, 0 included.
        String str = String.valueOf(msgID);
        if (str != null) {
            dataMap.put("msgID", str);
        }
        String str2 = String.valueOf(userIds);
        if (str2 != null) {
            dataMap.put("userIDS", str2);
        }
        // A true fd sends "Y" and false sends "N". No other value is possible.
        if (fd) {
            dataMap.put("dealFlag", "Y");
        } else {
            dataMap.put("dealFlag", "N");
        }
        String dataUrl = UrlBuilder.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/dealFriendShip.action");
        HttpRequestCall getRequest = new HttpGetRequest(dataUrl).headers(SdkUtils.getOKHttpHeader("/ppstrongs/dealFriendShip.action"));
        Logger.i("请求参数:", GsonUtil.toJson(dataMap));
        HttpRequestCall getRequestC = getRequest.params(dataMap, new boolean[0]);
        getRequestC.tag = cancel;
        getRequestC.execute(new ResponseCallbackWrapper((ResponseData dd, int rr) -> {
            if (dd.getResultCode() == 1001) {
                // A response without msgID reports 0.
                callback.onSuccess(dd.getJsonResult().optLong("msgID", 0L));
                return;
            }
            callback.onError(dd.getResultCode(), dd.getErrorMessage());
        }));
    }

    /**
     * Same dispatch as setWorkMode, keyed on feedPlatform.
     */
    public final void startFeedCall(int feedPlatform, String sn, int feedValue, FenrofenUser cancel, CallbackAdapter callbackAdapter) {
        IStringResultCallback callback = callbackAdapter;
        // feedPlatform 2 builds a desired-state document and posts through StringPostTask
        if (feedPlatform == 2) {
            // The property key "844" must match in all three paths of startFeedCall.
            BaseJSONObject stateJson = ShadowJsonHelper.wrap(JsonHelper.buildIntJson(feedValue, "844"), "desired");
            new BaseJSONObject().put("state", stateJson);
            new StringPostTask(new PlayerFailureForwarder(callbackAdapter)).execute(new Void[0]);
            return;
        }
        // feedPlatform 3 sets the value on the camera directly
        if (feedPlatform == 3) {
            BaseJSONObject modelJson = JsonHelper.buildIntJson(feedValue, "844");
            IotDeviceRequests deviceRequests = IotDeviceRequests.getInstance();
            deviceRequests.setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callbackAdapter, modelJson, sn);
            return;
        }
        // Any feedPlatform other than 2 or 3 falls through to the HTTP request below.
        HashMap dataMap = new HashMap();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            dataMap.put("userToken", userInfo.getUserToken());
            PrintStream printStream = System.out;
            CountryCodeParams.putCountryCode(userInfo, "countryCode",
                    UserIdLogger.printAndPutId(userInfo, UserTokenLogger.printToken(userInfo, new StringBuilder("userInfoToken:"), printStream, "userInfoID:"), printStream, dataMap,
                    "userID"), "phoneCode", dataMap);
        }
        dataMap.put("t", AppParams.putAppInfo(dataMap, "phoneType", "appVer", "appVerCode", "lngType"));
        String buildParamJson = IotPayloadStringBuilder.putSourceAndBuild(dataMap, "sourceApp", FenrofenSmartSdk.partnerId, "844", feedValue);
        if (buildParamJson != null) {
            dataMap.put("", buildParamJson);
        }
        StringBuilder urlBuilder = LogHelper.logAndCreateBuilder("--->startFeedCall--IOT: snNum: ", sn, feedValue, "; enable: ", "UserRequestManager")
                .append(FenrofenSmartSdk.apiServer);
        // Same URL shape as setWorkMode: sn "ABC123" and country "US" give
        // "...?sn=ABC123&iotType=4&countryCode=US".
        String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{sn, getUserInfo2().getCountryCode()}, urlBuilder);
        HttpGetRequest getRequest = new HttpGetRequest(url);
        HashMap header = new HashMap();
        UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            header.put("userToken", userInfo2.getUserToken());
            PrintStream printStream2 = System.out;
            CountryCodeParams.putCountryCode(userInfo2, "countryCode",
                    UserIdLogger.printAndPutId(userInfo2, UserTokenLogger.printToken(userInfo2, new StringBuilder("userInfoToken:"), printStream2, "userInfoID:"), printStream2, header,
                    "userID"), "phoneCode", header);
        }
        header.put("t", AppParams.putAppInfo(header, "phoneType", "appVer", "appVerCode", "lngType"));
        HeaderLogger.putAndLog(header, "sourceApp", FenrofenSmartSdk.partnerId, header, "请求参数:");
        HttpRequestCall httpPostRequestP = RequestHelper.applyHeaders(this, header, getRequest);
        Logger.i("请求参数:", GsonUtil.toJson(dataMap));
        HttpRequestCall getRequestC = httpPostRequestP.params(dataMap, new boolean[0]);
        getRequestC.tag = cancel;
        getRequestC.execute(new ResponseCallbackWrapper((ResponseData dd, int rr) -> onFeedCallResult(callback, dd, rr)));
    }

    public static void dealShareFriend(long msgID, long userIds, long devId, IDealSystemCallback callback, FenrofenUser cancel) {
        HashMap dataMap = new HashMap();
        UserInfo userInfo = getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            dataMap.put("phoneCode", UserParams.putUserInfo(userInfo, "userToken", "userID", "countryCode", dataMap));
        }
        dataMap.put("t", AppParams.putAppInfo(dataMap, "phoneType", "appVer", "appVerCode", "lngType"));
        dataMap.put("sourceApp", FenrofenSmartSdk.partnerId);
        // msgID, userIDS and deviceID are always sent, because String.valueOf never returns null.
        String str = String.valueOf(msgID);
        if (str != null) {
            dataMap.put("msgID", str);
        }
        String str2 = String.valueOf(userIds);
        if (str2 != null) {
            dataMap.put("userIDS", str2);
        }
        String str3 = String.valueOf(devId);
        if (str3 != null) {
            dataMap.put("deviceID", str3);
        }
        // The flag is always "Y". This method has no path that sends a refusal.
        dataMap.put("dealShareFriendFlag", "Y");
        String dataUrl = UrlBuilder.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/dealShareFriend.action");
        HttpRequestCall getRequest = new HttpGetRequest(dataUrl).headers(SdkUtils.getOKHttpHeader("/ppstrongs/dealShareFriend.action"));
        Logger.i("请求参数:", GsonUtil.toJson(dataMap));
        HttpRequestCall getRequestC = getRequest.params(dataMap, new boolean[0]);
        getRequestC.tag = cancel;
        getRequestC.execute(new ResponseCallbackWrapper((ResponseData dd, int rr) -> {
            if (dd.getResultCode() == 1001) {
                // A response without msgID reports 0.
                callback.onSuccess(dd.getJsonResult().optLong("msgID", 0L));
                return;
            }
            callback.onError(dd.getResultCode(), dd.getErrorMessage());
        }));
    }

    /**
     * Builds a CameraInfo and the alarm message list from one response. Both go to onSuccess
     * together.
     */
    public static void getAlarmMessagesForDev(long deviceId, IDeviceAlarmMessagesCallback iDeviceAlarmMessagesCallback, FenrofenUser fenrofenUser) {
        HashMap dataMap = new HashMap();
        UserInfo userInfo = getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            dataMap.put("phoneCode", UserParams.putUserInfo(userInfo, "userToken", "userID", "countryCode", dataMap));
        }
        dataMap.put("t", AppParams.putAppInfo(dataMap, "phoneType", "appVer", "appVerCode", "lngType"));
        dataMap.put("sourceApp", FenrofenSmartSdk.partnerId);
        // Concatenation never yields null, so deviceID is always sent.
        String str = deviceId + "";
        if (str != null) {
            dataMap.put("deviceID", str);
        }
        String stringBuilder = UrlBuilder.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/selectMessageByDeviceUUID.action");
        HttpRequestCall getRequest = new HttpGetRequest(stringBuilder).headers(SdkUtils.getOKHttpHeader("/ppstrongs/selectMessageByDeviceUUID.action"));
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(dataMap));
        HttpRequestCall httpRequestCallA = getRequest.params(dataMap, new boolean[0]);
        httpRequestCallA.tag = fenrofenUser;
        httpRequestCallA.execute(new ResponseCallbackWrapper((ResponseData responseData, int i) -> {
            if (ResultLogger.logResultCode(responseData, new StringBuilder("--->getAlarmMessagesForDev:"), "tag") == 1001) {
                CameraInfo cameraInfo = new CameraInfo();
                // Missing numeric fields default to -1 here and for cloudType, awsCloudCompat and
                // nvrPort, so -1 means the value is absent.
                cameraInfo.setIotType(responseData.getJsonResult().optInt("iotType", -1));
                cameraInfo.setCloudType(responseData.getJsonResult().optInt("cloudType", -1));
                cameraInfo.setAwsThingName(responseData.getJsonResult().optString("awsThingName", ""));
                cameraInfo.setAwsCloudCompat(responseData.getJsonResult().optInt("awsCloudCompat", -1));
                cameraInfo.setBindingTy(responseData.getJsonResult().optString("cloudStatus", "N"));
                cameraInfo.setHostKey(responseData.getJsonResult().optString("hostKey", "admin"));
                cameraInfo.setNvrPort(responseData.getJsonResult().optInt("nvrPort", -1));
                cameraInfo.setDeviceUUID(responseData.getJsonResult().optString("uuid", ""));
                cameraInfo.setNvrUUID(responseData.getJsonResult().optString("nvrUUID", ""));
                cameraInfo.setNvrKey(responseData.getJsonResult().optString("nvrKey", ""));
                cameraInfo.setAsFriend(responseData.getJsonResult().optBoolean("asFriend", false));
                cameraInfo.setSnNum(responseData.getJsonResult().optString("snNum", ""));
                cameraInfo.setDeviceIcon(responseData.getJsonResult().optString("deviceTypeName", ""));
                // Defaults when a key is absent: devTypeID 2, protocolVersion 1, hostKey "admin",
                // cloudStatus "N", updatePersion "N".
                cameraInfo.setDevTypeID(responseData.getJsonResult().optInt("devTypeID", 2));
                cameraInfo.setUpdatePersion(responseData.getJsonResult().optString("updatePersion", "N"));
                cameraInfo.setRelayLicenseID(responseData.getJsonResult().optString("relayLicenseID", ""));
                cameraInfo.setProtocolVersion(responseData.getJsonResult().optInt("protocolVersion", 1));
                // "cloudstatus" in lower case is a different key from "cloudStatus", which is read
                // above into setBindingTy. JSON keys are case-sensitive, so the two reads must
                // stay separate.
                cameraInfo.setCloudStatus(responseData.getJsonResult().optInt("cloudstatus", 0));
                cameraInfo.setHostKey1(responseData.getJsonResult().optString("hostKey1", ""));
                // The device ID comes from the argument, not the response, so it always matches
                // the ID the request was sent for.
                cameraInfo.setDeviceID(deviceId + "");
                cameraInfo.setDeviceVersionID(responseData.getJsonResult().optString("deviceVersionID", ""));
                cameraInfo.setInitstring(responseData.getJsonResult().optString("p2pInit", ""));
                cameraInfo.setDeviceP2P(responseData.getJsonResult().optString("deviceP2P", ""));
                // Factory is 9 only when deviceP2P is exactly "ppcs". A missing deviceP2P defaults
                // to "" and so gives 3.
                cameraInfo.setFactory(cameraInfo.getDeviceP2P().equals("ppcs") ? 9 : 3);
                cameraInfo.setUserID(Long.valueOf(responseData.getJsonResult().optString("userID", "")));
                cameraInfo.setUserAccount(responseData.getJsonResult().optString("userAccount", ""));
                cameraInfo.setRegion(responseData.getJsonResult().optString("region", ""));
                cameraInfo.setTp(responseData.getJsonResult().optString("tp", ""));
                cameraInfo.setAlarmImgOSSState(responseData.getJsonResult().optInt("state", 0));
                boolean z = false;
                // Only alarmMsgState 1 marks the device as frequently alarming. 0, a missing key
                // or any other value leaves it false.
                if (responseData.getJsonResult().optInt("alarmMsgState", 0) == 1) {
                    z = true;
                }
                cameraInfo.setFrequentAlarm(z);
                JsonUtil.getCameraCapability(cameraInfo, responseData.getJsonResult());
                // Alarm messages are keyed by the same "uuid" value that is stored above as the
                // device UUID.
                ArrayList<DeviceAlarmMessage> alarmMessageInfos = JsonUtil.getAlarmMessageInfos(responseData.getJsonResult().optBaseJSONArray("alertMsg"), responseData.getJsonResult().optString("uuid", ""));
                responseData.getJsonResult().optInt("deviceStatus", 0);
                iDeviceAlarmMessagesCallback.onSuccess(alarmMessageInfos, cameraInfo);
                return;
            }
            iDeviceAlarmMessagesCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }));
    }

    public final void onCloudServicePackageListResult(ICloudServicePackageCallback iCloudServicePackageCallback, ResponseData responseData, int i2) {
        // Only 1001 counts as success. The package list is read from the "result" object.
        if (ResponseLogUtil.logResultCode(responseData, "UserRequestManager", "--->getCloudServerPackageList: ") == 1001) {
            iCloudServicePackageCallback.onSuccess(JsonUtil.getCloudServicePackageList(responseData.getJsonResult().optBaseJSONObject("result")));
            return;
        }
        iCloudServicePackageCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
    }

    public final void onDeviceServiceStatusInfoResult(IDeviceServiceStatusInfoCallback iDeviceServiceStatusInfoCallback, ResponseData responseData, int i2) {
        // Only 1001 counts as success. Both the list and the refresh flag come from the "result"
        // object.
        if (ResponseLogUtil.logResultCode(responseData, "UserRequestManager", "--->getDeviceServiceStatusInfo: ") == 1001) {
            try {
                List list = (List) GsonUtil.fromJson(responseData.getJsonResult().optBaseJSONObject("result").optString("data"), new JsonTypeTokenC());
                boolean optBoolean = responseData.getJsonResult().optBaseJSONObject("result").optBoolean("refresh");
                // The refresh flag is copied onto every item only when it is true and the list has
                // entries. When it is false, each item keeps the refresh value it was parsed with.
                if (optBoolean && list != null && !list.isEmpty()) {
                    for (DeviceServiceStatusInfo info : (List<DeviceServiceStatusInfo>) list) {
                        info.setRefresh(optBoolean);
                    }
                }
                iDeviceServiceStatusInfoCallback.onSuccess(list, optBoolean);
                return;
            } catch (Exception unused) {
                iDeviceServiceStatusInfoCallback.onSuccess(new ArrayList<>(), false);
                return;
            }
        }
        iDeviceServiceStatusInfoCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
    }
}
