package com.fenrofen.sdk;

import android.text.TextUtils;
import app.session.SessionCache;
import httpcore.RequestParams;
import httpcore.ResponseCallbackWrapper;
import com.fenrofen.sdk.bean.BaseDeviceInfo;
import com.fenrofen.sdk.bean.ScenarioTable;
import com.fenrofen.sdk.bean.ServicePackageInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IAllDeviceServiceCallback;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.fenrofen.sdk.callback.IQueryFriendListForDeviceCallback;
import com.fenrofen.sdk.callback.IRemoveBindDeviceCallback;
import com.fenrofen.sdk.callback.IRequestDeviceShareCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IServicePackageCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.IUploadAudioCallback;
import com.fenrofen.sdk.common.ServerType;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.HmacshaUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.MMKVUtil;
import com.fenrofen.sdk.utils.Md5;
import com.fenrofen.sdk.utils.SdkUtils;
import request.GetRequest;
import request.OkHttpRequest;
import request.RequestBuilder2;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CloudRecordManager {
    public static CloudRecordManager instance;
    public static String serverType;
    /**
     * The chained assignment starts serverType and baseHost at the same global host, and
     * switchServerByCountry keeps them equal.
     */
    public static String baseHost = serverType = ServerType.OFFICIAL_GLOBAL;
    public Disposable              requestDisposable;
    public Disposable              packageDisposable;
    public SessionCache            httpClient;

    public static void queryDeviceShareList(final int type, String deviceID, final IQueryFriendListForDeviceCallback iQueryFriendListForDeviceCallback, final FenrofenUser fenrofenUser) {
        HashMap<String, Object> hashMap = new HashMap<>();
        UserInfo userInfo = getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            // The map itself is passed to the helper, and its return value is stored as phoneCode.
            // This step is skipped when the user is not logged in.
            hashMap.put("phoneCode",UserParamsHelper.fillUserParams(userInfo,"userToken","userID","countryCode",hashMap));
        }
        // The helper's return value is stored under "t", after any user fields have been filled
        // in.
        hashMap.put("t", CommonParamsHelper.fillCommonParams(hashMap,"phoneType","appVer","appVerCode","lngType"));
        hashMap.put("sourceApp",FenrofenSmartSdk.partnerId);


        final String url;
        // Type 1 asks for an NVR share list, keyed by nvrID and parsed by NvrFriendListCallback.
        // Every other type asks for the device share info, keyed by deviceID.
        if (type == 1) {
            if (deviceID != null) {
                hashMap.put("nvrID", deviceID);
            }

            url = FenrofenSmartSdk.apiServer + "/ppstrongs/getNvrShareList.action";
            GetRequest request = (GetRequest) new GetRequest(url).headers(SdkUtils.getOKHttpHeader("/ppstrongs/getNvrShareList.action"));
            Logger.i(
                    "请求参数:",
                    com.fenrofen.sdk.utils.GsonUtil.toJson(hashMap));
            request.params(hashMap);
            request.user = fenrofenUser;
            request.enqueue(new ResponseCallbackWrapper(new NvrFriendListCallback(iQueryFriendListForDeviceCallback)));
            return;
        }
        if (deviceID != null) {
            hashMap.put("deviceID", deviceID);
        }
        url = FenrofenSmartSdk.apiServer + "/ppstrongs/getDeviceShareInfo.action";
        GetRequest getRequest = (GetRequest) new GetRequest(url).headers(SdkUtils.getOKHttpHeader("/ppstrongs/getDeviceShareInfo.action"));
        Logger.i("请求参数:",
                com.fenrofen.sdk.utils.GsonUtil.toJson(hashMap));
        getRequest.params(hashMap);
        getRequest.requestType = 0;
        getRequest.user = fenrofenUser;
        getRequest.enqueue(new ResponseCallbackWrapper((responseData, code) -> {
            // 1001 is the success code here, as in every reply handled in this class. Anything
            // else goes to onError with the server's message.
            if (responseData.getResultCode() == 1001) {
                iQueryFriendListForDeviceCallback.onSuccess(JsonUtil.getShareFriendInfos(responseData.getJsonResult().optBaseJSONArray("deviceShare")));
            } else {
                iQueryFriendListForDeviceCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }
        }));
    }
    public final void requestActive(String str, String str2, final IResultCallback iResultCallback, Object obj) {
        HashMap<String, Object> hashMap = new HashMap<>();
        UserInfo userInfo = getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("phoneCode",UserParamsHelper.fillUserParams(userInfo,"userToken","userID","countryCode",hashMap));
        }
        hashMap.put("t", CommonParamsHelper.fillCommonParams(hashMap,"phoneType","appVer","appVerCode","lngType"));
        hashMap.put("sourceApp",FenrofenSmartSdk.partnerId);

        // Null arguments are left out of the request rather than sent as empty values.
        if (str != null) {
            hashMap.put("actCode", str);
        }
        if (str2 != null) {
            hashMap.put("deviceID", str2);
        }
        Logger.i("UserRequestManager", "--->requestActive: deviceID: " + str2 + "; actCode: " + str);
        RequestBuilder2 request = new RequestBuilder2(new StringBuilder().append(FenrofenSmartSdk.apiServer).append("/pps/cloud/code/deal").toString());
        Logger.i("请求参数:",
                com.fenrofen.sdk.utils.GsonUtil.toJson(hashMap));
        request.params(hashMap).headers(SdkUtils.getOKHttpHeader("/pps/cloud/code/deal"));
        request.requestType = 4;
        request.user = obj;
        request.enqueue(new ResponseCallbackWrapper((responseData, code) -> onRequestActiveResult(iResultCallback, responseData, code)));
    }

    public final void onAllDeviceCloudStorageInfoResult(final IAllDeviceServiceCallback iAllDeviceServiceCallback, ResponseData responseData, int i) {
        if (ResponseLogUtil.logAndGetCode(responseData, "UserRequestManager", "--->getAllDeviceCloudStorageInfoNew: ") == 1001) {
            iAllDeviceServiceCallback.onSuccess(JsonUtil.getDeviceCloudServiceInfo(responseData.getJsonResult()));
        } else {
            iAllDeviceServiceCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onSwitchingPackageResult(final IServicePackageCallback iServicePackageCallback, ResponseData responseData, int i) {
        if (ResponseLogUtil.logAndGetCode(responseData, "UserRequestManager", "--->switchingPackage: ") == 1001) {
            ServicePackageInfo servicePackageInfo = JsonUtil.getServicePackageInfo(responseData.getJsonResult());
            // A non-empty discount list replaces the regular package list, so callers then see
            // only discounted packages. An empty one keeps the regular list, and a null one would
            // throw here.
            if (servicePackageInfo.getDiscountsPackageList().size() > 0) {
                servicePackageInfo.setPackageList(servicePackageInfo.getDiscountsPackageList());
            }
            iServicePackageCallback.onSuccess(servicePackageInfo);
            return;
        }
        iServicePackageCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
    }
    public static void shareDeviceBySn(BaseDeviceInfo baseDeviceInfo, final IRequestDeviceShareCallback iRequestDeviceShareCallback, final FenrofenUser fenrofenUser) {
        HashMap<String, Object> hashMap = new HashMap<>();
        UserInfo userInfo = getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("phoneCode",UserParamsHelper.fillUserParams(userInfo,"userToken","userID","countryCode",hashMap));
        }
        hashMap.put("t", CommonParamsHelper.fillCommonParams(hashMap,"phoneType","appVer","appVerCode","lngType"));
        hashMap.put("sourceApp",FenrofenSmartSdk.partnerId);

        // baseDeviceInfo must not be null. A null serial number just leaves snNum out.
        String snNum = baseDeviceInfo.getSnNum();
        if (snNum != null) {
            hashMap.put("snNum",snNum);
        }
        final String url = FenrofenSmartSdk.apiServer + "/ppstrongs/friendshareDeviceBySN.action";
        GetRequest request = (GetRequest) new GetRequest(url).headers(SdkUtils.getOKHttpHeader("/ppstrongs/friendshareDeviceBySN.action"));
        Logger.i("请求参数:",
                com.fenrofen.sdk.utils.GsonUtil.toJson(hashMap));
        request.params(hashMap);
        request.user = fenrofenUser;
        request.enqueue(new ResponseCallbackWrapper((responseData, code) -> {
            if (responseData.getResultCode() == 1001) {
                iRequestDeviceShareCallback.onSuccess(responseData.getJsonResult().optString("snNum"));
            } else {
                iRequestDeviceShareCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }
        }));
    }
    public static void unbindNvrDevices(String str, List<String> list, final IRemoveBindDeviceCallback iRemoveBindDeviceCallback, final FenrofenUser fenrofenUser) {
        HashMap<String, Object> hashMap = new HashMap<>();
        UserInfo userInfo = getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("phoneCode",UserParamsHelper.fillUserParams(userInfo,"userToken","userID","countryCode",hashMap));
        }
        hashMap.put("t", CommonParamsHelper.fillCommonParams(hashMap,"phoneType","appVer","appVerCode","lngType"));
        hashMap.put("sourceApp",FenrofenSmartSdk.partnerId);

        // IDs are joined with "-", so ["a1","b2","c3"] gives "a1-b2-c3". A null or empty list
        // sends "". An ID that contains "-" would not come back intact from the split of the
        // reply.
        String deviceIdList = "";
        if (list != null) {
            boolean isFirst = true;
            for (int i = 0; i < list.size(); i++) {
                if (isFirst) {
                    deviceIdList = deviceIdList + list.get(i);
                    isFirst = false;
                } else {
                    deviceIdList = deviceIdList + "-" + list.get(i);
                }
            }
        }
        if (deviceIdList != null) {
            hashMap.put("deviceIDList", deviceIdList);
        }
        if (str != null) {
            hashMap.put("nvrID", str);
        }
        final String url = FenrofenSmartSdk.apiServer + "/ppstrongs/postUnbindingNVR.action";
        GetRequest request = (GetRequest) new GetRequest(url).headers(SdkUtils.getOKHttpHeader("/ppstrongs/postUnbindingNVR.action"));
        Logger.i("请求参数:",
                com.fenrofen.sdk.utils.GsonUtil.toJson(hashMap));
        request.params(hashMap);
        request.requestType = 1;
        request.user = fenrofenUser;
        request.enqueue(new ResponseCallbackWrapper((responseData, code) -> {
            if (responseData.getResultCode() == 1001) {
                // Splits the returned list on "-". An empty string gives a one-element array
                // holding "".
                iRemoveBindDeviceCallback.onSuccess(responseData.getJsonResult().optString("deviceIDList").split("-"));
            } else {
                iRemoveBindDeviceCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }
        }));
    }

    public static void updateScenario(String str, ScenarioTable scenarioTable, final IStringResultCallback iStringResultCallback, final FenrofenUser fenrofenUser) {
        HashMap<String, Object> hashMap = new HashMap<>();
        UserInfo userInfo = getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("phoneCode",UserParamsHelper.fillUserParams(userInfo,"userToken","userID","countryCode",hashMap));
        }
        hashMap.put("t", CommonParamsHelper.fillCommonParams(hashMap,"phoneType","appVer","appVerCode","lngType"));
        hashMap.put("sourceApp",FenrofenSmartSdk.partnerId);

        ArrayList arrayList = new ArrayList();
        // The single table is wrapped in a list, so scenarioData is a JSON array of one element.
        arrayList.add(scenarioTable);
        if (str != null) {
            hashMap.put("deviceID", str);
        }
        String json = com.fenrofen.sdk.utils.GsonUtil.toJson(arrayList);
        if (json != null) {
            hashMap.put("scenarioData", json);
        }
        hashMap.put("customizeType", "update");
        RequestBuilder2 request = new RequestBuilder2(FenrofenSmartSdk.apiServer + "/scenario/customize");
        request.headers(SdkUtils.getOKHttpHeader("/scenario/customize"));
        request.user = fenrofenUser;
        Logger.i("请求参数:",
                com.fenrofen.sdk.utils.GsonUtil.toJson(hashMap));
        request.params(hashMap);
        request.enqueue(new ResponseCallbackWrapper((responseData, code) -> {
            if (responseData.getResultCode() == 1001) {
                iStringResultCallback.onSuccess(responseData.getResult());
            } else
                iStringResultCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }));
    }

    public final void uploadDoorBellVoice(String str, String str2, List list, final IUploadAudioCallback iUploadAudioCallback, FenrofenUser fenrofenUser) {
        HashMap<String, Object> hashMap = new HashMap<>();
        UserInfo userInfo = getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("phoneCode",UserParamsHelper.fillUserParams(userInfo,"userToken","userID","countryCode",hashMap));
        }
        hashMap.put("t", CommonParamsHelper.fillCommonParams(hashMap,"phoneType","appVer","appVerCode","lngType"));
        hashMap.put("sourceApp",FenrofenSmartSdk.partnerId);

        if (str != null) {
            hashMap.put("deviceID", str);
        }
        if (str2 != null) {
            hashMap.put("voiceDate", str2);
        }

        final String url = FenrofenSmartSdk.apiServer + "/ppstrongs/postDoorBellVoice.action";
        Logger.i("UserRequestManager", "--->uploadAudioWord: " + url);
        GetRequest request = new GetRequest(FenrofenSmartSdk.apiServer + "/ppstrongs/postDoorBellVoice.action");
        request.requestType = 1;
        request.user = fenrofenUser;
        // Files are attached under the form field "bellVoice" before the parameters are added.
        OkHttpRequest post = ((GetRequest) request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/postDoorBellVoice.action"))).files(list, "bellVoice");
        Logger.i("请求参数:",
                com.fenrofen.sdk.utils.GsonUtil.toJson(hashMap));
        post.params(hashMap).enqueue(new ResponseCallbackWrapper((responseData, code) -> onUploadAudioWordResult(iUploadAudioCallback, responseData, code)));
    }
    public static void submitFeedback(String deviceID, String contactInfo, String type,
                                      String content, String lightStatus, String mark,
                                      List files, FenrofenUser user, final IStringResultCallback iStringResultCallback) {
        HashMap<String, Object> hashMap = new HashMap<>();
        UserInfo userInfo = getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("phoneCode",UserParamsHelper.fillUserParams(userInfo,"userToken","userID","countryCode",hashMap));
        }
        hashMap.put("t", CommonParamsHelper.fillCommonParams(hashMap,"phoneType","appVer","appVerCode","lngType"));
        hashMap.put("sourceApp",FenrofenSmartSdk.partnerId);

        if (type != null) {
            hashMap.put("type", type);
        }
        if (deviceID != null) {
            // The device ID is sent under the key "sn".
            hashMap.put("sn", deviceID);
        }
        if (content != null) {
            hashMap.put("content", content);
        }
        if (contactInfo != null) {
            hashMap.put("contactInfo", contactInfo);
        }
        if (lightStatus != null) {
            hashMap.put("lightStatus", lightStatus);
        }
        if (mark != null) {
            hashMap.put("mark", mark);
        }
        final String url = FenrofenSmartSdk.apiServer + "/ppstrongs/feedBack.action";
        // Files are attached under the form field "files".
        GetRequest post = (GetRequest) ((GetRequest) new GetRequest(url).headers(SdkUtils.getOKHttpHeader("/ppstrongs/feedBack.action"))).files(files, "files");

        Logger.i("请求参数:", com.fenrofen.sdk.utils.GsonUtil.toJson(hashMap));
        post.params(hashMap);
        post.user = user;
        post.enqueue(new ResponseCallbackWrapper((responseData, code) -> {
            if (responseData.getResultCode() == 1001) {
                iStringResultCallback.onSuccess(responseData.getResult());
                return;
            } else
                iStringResultCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }));
    }


    public final void getPetFoodDeliveryYear(String deviceID, Object user, final IStringResultCallback stringCallback) {
        RequestParams requestParams = ResultFactory.createResult(5, "deviceID", deviceID);
        String url = FenrofenSmartSdk.apiServer + "/v1/app/pet/food-delivery/event/year";
        Logger.i("UserRequestManager", "--->getPetFoodDeliveryYear: " + FenrofenSmartSdk.apiServer + "/v1/app/pet/food-delivery/event/year" + "---" + deviceID);
        RequestBuilder2 requestBuilder2 = new RequestBuilder2(FenrofenSmartSdk.apiServer + "/v1/app/pet/food-delivery/event/year");
        HashMap<String, Object> paramsMap = new HashMap<>();
        // Unlike the other requests, user fields are put one by one from getUserInfo(), which must
        // be non-null when logged in.
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            paramsMap.put("userToken",userInfo.getUserToken());
            System.out.println("userInfoID:"+userInfo.getUserID());
            paramsMap.put("userID",userInfo.getUserID());
            paramsMap.put("countryCode",userInfo.getCountryCode());
            paramsMap.put("phoneCode",userInfo.getPhoneCode());
        }
        paramsMap.put("t", CommonParamsHelper.fillCommonParams(paramsMap,"phoneType","appVer","appVerCode","lngType"));
        paramsMap.put("sourceApp", FenrofenSmartSdk.partnerId);
        Logger.i("请求参数:",
                com.fenrofen.sdk.utils.GsonUtil.toJson(paramsMap));
        // Headers come from requestParams.signWithUserToken() rather than SdkUtils.getOKHttpHeader
        // as in the other requests.
        OkHttpRequest post = requestBuilder2.params(paramsMap).headers(requestParams.signWithUserToken());
        post.user = user;
        post.enqueue(new ResponseCallbackWrapper((responseData, code) -> onPetFoodDeliveryYearResult(stringCallback, responseData, code)));
    }

    public final void clearUserCache() {
        // With no httpClient nothing is cleared, including the three stored encrypted entries.
        if (null != httpClient) {
            httpClient.redirectInfo = null;
            httpClient.meariiotInfoBean = null;
            MMKVUtil.deleteEncryptData("user_redirect_info");
            MMKVUtil.deleteEncryptData("user_mqtt");
            MMKVUtil.deleteEncryptData("user_fenrofen_iot");
        }
    }

    // Picks the official server by country unless the partner or a test server type fixes it.
    public static void switchServerByCountry(String str) {
        // For partner IDs 39 or 69, or a DEVELOPMENT or PREPARATION server type, this empty branch
        // leaves serverType and baseHost untouched.
        if ((!TextUtils.isEmpty(FenrofenSmartSdk.partnerId)
                && (FenrofenSmartSdk.partnerId.equals("39") || FenrofenSmartSdk.partnerId.equals("69")))
                || ServerType.DEVELOPMENT.equals(com.fenrofen.sdk.CloudRecordManager.serverType) || ServerType.PREPARATION.equals(com.fenrofen.sdk.CloudRecordManager.serverType)) {
        } else if ("CN".equals(str)) {
            // Only the exact, case-sensitive "CN" selects the China server. Null, empty or any
            // other code selects the global one. Both fields are always assigned together.
            serverType = ServerType.OFFICIAL_CHINA;
            baseHost = serverType;
        } else {
            serverType = ServerType.OFFICIAL_GLOBAL;
            baseHost = serverType;
        }
    }


    public final void loginWithRedirect(final String account, final String str2, final String str3,
                                   final String account1, final String pwd, final boolean remember, final ILoginCallback iLoginCallback, FenrofenUser fenrofenUser) {
        final Object user = fenrofenUser;
        final String pwd1 = pwd;
        final boolean remember1 = remember;


        String appServer = FenrofenSdk.getInstance().getConfigApiServer();
        // A configured API server bypasses the redirect call. The configured hosts are used and
        // login runs at once.
        if (TextUtils.isEmpty(appServer)) {
            RequestParams params = new RequestParams();
            long currentTime = System.currentTimeMillis();
            // One nonce is used for both the HMAC signing string and the "nonce" parameter, so the
            // two always match. It is sent in the initType 1 branch too, where it is not part of
            // the sign.
            String nonce = SdkUtils.createRandom(true, 8);
            String redirectUrl;
            params.putParam("t", String.valueOf(currentTime));
            if (FenrofenSmartSdk.getInstance().getInitType() == 1) {
                params.putParam("partnerId", FenrofenSmartSdk.partnerId);
                String sign = Md5.getInstance()
                        .md5_32("GET|/ppstrongs/redirect|" + String.valueOf(currentTime) + "|api.vendor.example");
                params.putParam("sign", sign);
                redirectUrl = "/ppstrongs/redirect";
            } else {
                params.putParam("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));
                params.putParam("partnerSecret", FenrofenSmartSdk.mAppSecret);
                String signString = "api=/ppstrongs/app/sdk/redirect"
                        + "|X-Ca-Key=" + FenrofenSmartSdk.mAppKey
                        + "|X-Ca-Timestamp=" + String.valueOf(currentTime)
                        + "|X-Ca-Nonce=" + nonce;
                String sign = "";
                try {
                    // If signing throws, the error is only logged and the request still goes out
                    // with an empty sign.
                    sign = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(signString, FenrofenSmartSdk.mAppSecret));
                } catch (Exception e) {
                    Logger.e(com.fenrofen.sdk.CloudRecordManager.class.getName(), e.getMessage());
                }
                params.putParam("sign", sign);
                redirectUrl = "/ppstrongs/app/sdk/redirect";
            }
            // The clock is read again here, so "t" and "localTime" may differ by a few
            // milliseconds. userAccount is encoded with this second value, the same one sent as
            // localTime.
            currentTime = System.currentTimeMillis();
            params.putParam("userAccount", SdkUtils.encodeParam(account1, redirectUrl, currentTime));
            params.putParam("localTime", String.valueOf(currentTime));
            params.putParam("nonce", nonce);
            params.putParam("countryCode", str2);
            params.putParam("phoneCode", str3);
            // This must run before the URL below is built, because the redirect host is read from
            // serverType.
            switchServerByCountry(str2);
            Logger.i("tag", "--->login2-redirect: " + com.fenrofen.sdk.CloudRecordManager.serverType + redirectUrl);
            // The redirect goes to serverType rather than apiServer, because apiServer is only
            // known from this response.
            RequestBuilder2 requestBuilder2 = new RequestBuilder2(com.fenrofen.sdk.CloudRecordManager.serverType + redirectUrl);
            requestBuilder2.headers(SdkUtils.getOKHttpHeader(redirectUrl));
            OkHttpRequest request = requestBuilder2.params(params.getParams());
            request.user = fenrofenUser;
            request.enqueue(new ResponseCallbackWrapper((responseData, resultCode) -> {
                int logAndGetCode = ResultLogger.logResult(responseData, new StringBuilder("--->login2-redirect: "), "tag");
                if (logAndGetCode == 1001) {
                    if (responseData.getJsonResult().has("result")) {
                        BaseJSONObject optBaseJSONObject = responseData.getJsonResult()
                                .optBaseJSONObject("result");
                        String apiServer = optBaseJSONObject.optString("apiServer");
                        String logServer = optBaseJSONObject.optString("pointUrl");
                        String logConfig = optBaseJSONObject.optString("logConfig");
                        String audioUrl = optBaseJSONObject.optString("audioUrl");
                        String countryCode = optBaseJSONObject.optString("countryCode");
                        int supportClient = optBaseJSONObject.optInt("supportClient");
                        int pushPriority = optBaseJSONObject.optInt("pushPriority");
                        if (optBaseJSONObject.has("partnerId")) {
                            // partnerId is replaced only when the reply has the key. The new value
                            // then takes part in later calls to switchServerByCountry.
                            FenrofenSmartSdk.partnerId = optBaseJSONObject.optString("partnerId", "1");
                        }
                        String pointUrlNew
                                = optBaseJSONObject.optString("pointUrlNew");
                        // Only pointUrlNew is skipped when empty. The other server fields below
                        // are overwritten even with empty strings.
                        if (!TextUtils.isEmpty(pointUrlNew))
                            FenrofenSmartSdk.logServerNew = pointUrlNew;
                        FenrofenSmartSdk.apiServer = apiServer;
                        FenrofenSmartSdk.logServer = logServer;
                        FenrofenSmartSdk.logConfig = logConfig;
                        FenrofenSmartSdk.audioServer = audioUrl;
                        FenrofenSmartSdk.supportClient = supportClient;
                        FenrofenSmartSdk.pushPriority = pushPriority;
                        FenrofenSmartSdk.addUserServerUrl(countryCode, account1, FenrofenSmartSdk.apiServer);
                        // Login continues with the countryCode returned by the server, not the one
                        // passed in, while the phone code stays as given.
                        login(account, countryCode, str3, account1, pwd1, remember1, iLoginCallback, user);
                    } else {
                        loginRedirect(account, str2, str3, account1, pwd1, remember1, iLoginCallback, user);
                    }
                    return;
                }
                // Any code other than 1001 falls back to loginRedirect with the original
                // arguments, and so does a 1001 reply without "result".
                loginRedirect(account, str2, str3, account1, pwd1, remember1, iLoginCallback, user);
            }));
        } else {
            FenrofenSmartSdk.apiServer = FenrofenSdk.getInstance().getConfigApiServer();
            FenrofenSmartSdk.logServer = FenrofenSdk.getInstance().getConfigLogServer();
            login(account, str2, str3, account1, pwd, remember, iLoginCallback, fenrofenUser);
        }
    }



    public final void bindGeofenceWifi(String str,
                                  String str2,
                                  final IStringResultCallback iStringResultCallback) {
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        baseJSONObject.put("ssid", str2);
        baseJSONObject.put("bssid", str2);
        // The bytes of the JSON text are encoded in the platform default charset, UTF-8 on
        // Android, and sent as wifidesc.
        String encode = BaseUtils.encode(baseJSONObject.toString().getBytes());
        HashMap<String, Object> hashMap = new HashMap<>();
        UserInfo userInfo = getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("phoneCode",UserParamsHelper.fillUserParams(userInfo,"userToken","userID","countryCode",hashMap));
        }
        hashMap.put("t", CommonParamsHelper.fillCommonParams(hashMap,"phoneType","appVer","appVerCode","lngType"));
        hashMap.put("sourceApp",FenrofenSmartSdk.partnerId);

        if (str != null) {
            hashMap.put("deviceID", str);
        }
        if (encode != null) {
            hashMap.put("wifidesc", encode);
        }
        Logger.i("请求参数:",
                com.fenrofen.sdk.utils.GsonUtil.toJson(hashMap));
        Logger.i("UserRequestManager", "--->bindGeofenceWifi: " + hashMap.toString());
        final String url = FenrofenSmartSdk.apiServer + "/ppstrongs/app/wifi/info";
        GetRequest request = (GetRequest) new GetRequest(url).headers(SdkUtils.getOKHttpHeader("/ppstrongs/app/wifi/info"));
        Logger.i("请求参数:",
                com.fenrofen.sdk.utils.GsonUtil.toJson(hashMap));
        GetRequest params = (GetRequest) request.params(hashMap);
        params.requestType = 0;
        // The request's user is this manager, not a FenrofenUser as in the other calls.
        params.user = this;
        params.enqueue(new ResponseCallbackWrapper((responseData, code) -> onBindGeofenceWifiResult(iStringResultCallback, responseData, code)));
    }
}
