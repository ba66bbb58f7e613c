package com.fenrofen.sdk;

import android.text.TextUtils;
import app.session.SessionCache;
import com.fenrofen.sdk.bean.BaseDeviceInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IDeviceMessageStatusCallback;
import com.fenrofen.sdk.callback.IGetTokenCallback;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.fenrofen.sdk.callback.INVRStatusCallback;
import com.fenrofen.sdk.callback.IServicePackageCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.ISystemMessageCallback;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.HmacshaUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import http.HttpGetRequest;
import http.HttpPostRequest;
import http.HttpRequestCall;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Issues cloud, device-setting and login requests against the server held in
 * FenrofenSmartSdk.apiServer. Every response handler here treats result code 1001 as the only success
 * and sends any other code to onError.
 */
public final class CloudRecordManager {

    public static CloudRecordManager instance;

    public static String serverType;

    public Disposable requestDisposable;

    public Disposable timerDisposable;

    public Disposable pollingDisposable;

    public SessionCache httpClient;

    /**
     * 添加4G设备
     */
    public final void add4GDevice(FenrofenUser mearUser, final IStringResultCallback deviceAdd4GCallback, String uuid) {
        TimeZone tz = TimeZone.getDefault();
        int offsetMillis = tz.getRawOffset();
        String regId = tz.getID();
        // getRawOffset leaves out daylight saving, so in summer this can differ from the
        // wall-clock offset. Integer division truncates toward zero: UTC+5:30 (19,800,000 ms)
        // gives 5, UTC-3:30 gives -3.
        int hours = offsetMillis / 1000 / 3600;
        int minutes = offsetMillis % 60;
        // Locale.CHINA fixes digit formatting so the result does not depend on the device locale.
        // A UTC+8 zone (28,800,000 ms) produces "UTC8:0".
        String gmtOffset = String.format(Locale.CHINA, "UTC%d:%d", hours, minutes);
        UserStorage.RequestParams stringRequestParams = ParamsFactory.create("uuid", uuid, 5, "region", regId);
        stringRequestParams.putParam("timeZone", gmtOffset);
        String url = UrlJoiner.join(UrlLogBuilder.log(new StringBuilder("--->add4GDeviceNew: url--"),
                FenrofenSmartSdk.apiServer, "/v2/app/device/4g/add", "UserRequestManager"), FenrofenSmartSdk.apiServer,
                "/v2/app/device/4g/add");
        HttpRequestCall requestCall = (HttpPostRequest) ((HttpPostRequest) new HttpPostRequest(url)
                .headers(SdkUtils.getOKHttpHeader("/v2/app/device/4g/add")))
                .setParams(stringRequestParams.signWithUserToken());
        requestCall.tag = mearUser;
        requestCall.execute(new UserStorage.ResponseCallbackWrapper<>((data, errorType) -> {

            if (data.getResultCode() == 1001) {
                deviceAdd4GCallback.onSuccess(data.getResult());
            } else {
                deviceAdd4GCallback.onError(data.getResultCode(), data.getResult());
            }
        }));
    }

    /**
     * 获取token
     */
    public final void getToken(int type, final IGetTokenCallback deviceTokenCallback, FenrofenUser mearUser) {
        TimeZone tz = TimeZone.getDefault();
        // 获取GMT时区偏移量
        int offsetMillis = tz.getRawOffset();
        String regId = tz.getID();
        int hours = offsetMillis / 1000 / 3600;
        int minutes = offsetMillis % 60;
        String gmtOffset = String.format(Locale.CHINA, "UTC%d:%d", hours, minutes);
        HashMap<String, String> map = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        // When not logged in, no token or user fields are added and the request goes out with only
        // the app and locale fields.
        if (FenrofenUser.getInstance().isLogin()) {
            map.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            UserRegionParams.put(userInfo, "countryCode",
                    UserIdParam.put(userInfo, UserTokenLog.log(userInfo, new StringBuilder("userInfoToken:"), out,
                            "userInfoID:"), out, map, "userID"), "phoneCode", map);
        }
        map.put("t", AppInfoParams.put(map, "phoneType", "appVer", "appVerCode", "lngType"));
        map.put("sourceApp", FenrofenSmartSdk.partnerId);
        if (regId != null) {
            map.put("region", regId);
        }
        map.put("timezone", gmtOffset);
        // String.valueOf never returns null, so this entry is always written. It replaces any
        // userID put by the login block above, even when not logged in.
        String userID = String.valueOf(getUserInfo2().getUserID());
        if (userID != null) {
            map.put("userID", userID);
        }
        String type_content = String.valueOf(type);
        if (type_content != null) {
            map.put("type", type_content);
        }
        Logger.i("tag", "getToken apiServer:" + FenrofenSmartSdk.apiServer);
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/getToken");
        HttpPostRequest request = new HttpPostRequest(url);

        // The headers use their own map, built the same way as the params map. Changes to one do
        // not carry over to the other.
        HashMap<String, String> headerMap = new HashMap<>();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerMap.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            UserRegionParams.put(headerUserInfo, "countryCode",
                    UserIdParam.put(headerUserInfo, UserTokenLog.log(headerUserInfo, new StringBuilder("userInfoToken:"),
                            out, "userInfoID:"), out, headerMap, "userID"), "phoneCode", headerMap);
        }
        headerMap.put("t", AppInfoParams.put(headerMap, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppParam.put(headerMap, "sourceApp", FenrofenSmartSdk.partnerId, headerMap, "请求参数:");
        HttpRequestCall requestCall = (HttpPostRequest) PostRequestHeaders.apply(this, headerMap, request);
        requestCall.requestMode = 6;

        // This is a copy with userToken removed, so the token never reaches the log. The original
        // map, token included, is what gets sent.
        HashMap<String, String> logMap = new HashMap<>(map);
        logMap.remove("userToken");
        Logger.i("请求参数:", GsonUtil.toJson(logMap));
        HttpRequestCall paramsCall = (HttpPostRequest) requestCall.params(map, new boolean[0]);
        paramsCall.tag = mearUser;

        paramsCall.execute(new UserStorage.ResponseCallbackWrapper<>((data, errorType) -> {

            if (data.getResultCode() == 1001) {
                deviceTokenCallback.onSuccess(data.getJsonResult().optBaseJSONObject("result"));
            } else {
                deviceTokenCallback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    /**
     * 获取所有的套餐
     */
    public final void getAllServerPackageInfoWithSale(int packageType, String uuids, int bindDeviceNum, int display,
            String packageUuid, String discountCouponOrSaleUuid, String saleCouponUuid,
            final IServicePackageCallback IServicePackageCallback, FenrofenUser mearUser) {
        UserStorage.RequestParams params = new UserStorage.RequestParams(5);
        params.putParam("packageType", packageType + "");

        // A package uuid takes precedence. When it is set, deviceIdList is not sent even if uuids
        // is given. When both are empty, neither key is sent.
        if (TextUtils.isEmpty(packageUuid)) {
            if (!TextUtils.isEmpty(uuids)) {
                params.putParam("deviceIdList", uuids);
            }
        } else {
            params.putParam("uuid", packageUuid);
        }
        params.putParam("versionFlag", "v5");
        if (!TextUtils.isEmpty(saleCouponUuid)) {
            params.putParam("saleCouponId", saleCouponUuid);
        }
        if (!TextUtils.isEmpty(discountCouponOrSaleUuid)) {
            params.putParam("saleId", discountCouponOrSaleUuid);
        }

        // Only packageType 2 asks for more than one currency and for the Y, X and S sub-meal
        // types. Every other type requests only "Y".
        if (packageType == 2) {
            params.putParam("supportMoreCurrency", "1");
        }
        if (packageType == 2) {
            params.putParam("subMealTypeList", "[\"Y\",\"X\",\"S\"]");
        } else {
            params.putParam("subMealTypeList", "[\"Y\"]");
        }
        params.putParam("display", display + "");

        // bindDeviceNum appears only in this log text and is never sent to the server.
        String url = UrlJoiner.join(SaleLogBuilder.log(new StringBuilder("--->getAllServerPackageInfo2--packageType: ")
                .append(packageType).append("; deviceIdList: ").append(uuids).append("; uuid: ").append(packageUuid)
                .append("; bindDeviceNum: ").append(bindDeviceNum).append("; saleId: "), discountCouponOrSaleUuid,
                "; saleCouponId: ", saleCouponUuid, "UserRequestManager"),
                FenrofenSmartSdk.apiServer, "/v2/app/package/info/get");

        HttpRequestCall requestCall = (HttpPostRequest) ((HttpPostRequest) new HttpPostRequest(url)
                .headers(SdkUtils.getOKHttpHeader("/v2/app/package/info/get"))).setParams(params.signWithUserToken());
        requestCall.tag = mearUser;
        requestCall.execute(new UserStorage.ResponseCallbackWrapper<>((data, errorType) -> {

            // Only packageType 1 and 2 are dispatched. For any other type, no callback is ever
            // invoked.
            if (packageType == 1) {
                if (data.getResultCode() == 1001) {
                    // Type 1 reads its list from "cvrConfigList" and type 2 from "cvrConfigList2".
                    // Code 1079 is passed on with the raw result instead of an error.
                    IServicePackageCallback.onServicePackageListSuccess(JsonUtil.getDeviceServicePackageList(data.getJsonResult().optBaseJSONArray("cvrConfigList")));

                } else if (data.getResultCode() == 1079) {
                    IServicePackageCallback.onServicePackageOver3DayPeriod(data.getResult());
                } else {
                    IServicePackageCallback.onError(data.getResultCode(), data.getErrorMessage());
                }
            } else if (packageType == 2) {
                if (data.getResultCode() == 1001) {
                    IServicePackageCallback.onServicePackageListSuccess(JsonUtil.getDeviceServicePackageList(data.getJsonResult().optBaseJSONArray("cvrConfigList2")));

                } else if (data.getResultCode() == 1079) {
                    IServicePackageCallback.onServicePackageOver3DayPeriod(data.getResult());
                } else {
                    IServicePackageCallback.onError(data.getResultCode(), data.getErrorMessage());
                }
            }
        }));
    }

    /**
     * Resolves which server a user belongs to, then continues to loginWithUid2 on that server.
     */
    public final void loginRedirect(String countryCode,
                                    String phoneCode, String account, final ILoginCallback callback, FenrofenUser mearUser) {
        final Object cl = mearUser;
        // 缓存中找到url就直接使用
        String url = FenrofenSmartSdk.getInstance().getServerUrl(countryCode, account);
        // With a cached server, the redirect request, its signature and the server switch are all
        // skipped, and apiServer is replaced before login starts.
        if (null != url && !url.isEmpty()) {
            FenrofenSmartSdk.apiServer = url;
            // 转为Object以调用另一个重载
            loginWithUid2(countryCode, phoneCode, account, callback, (Object) mearUser);
            return;
        }
        // 如果缓存中没有找到url就调接口
        UserStorage.RequestParams params = new UserStorage.RequestParams();
        // 下面开始生成调用所需要的参数
        long timestamp = System.currentTimeMillis();
        String nonce = SdkUtils.createRandom(true, 8);
        String sign = "";

        params.putParam("t", String.valueOf(timestamp));
        params.putParam("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));
        params.putParam("userAccount", String.valueOf(account));
        params.putParam("nonce", nonce);
        params.putParam("countryCode", countryCode);
        params.putParam("partnerSecret", FenrofenSmartSdk.mAppSecret);
        params.putParam("phoneCode", phoneCode);

        // 生成签名sign
        String signStr = "api=/ppstrongs/app/sdk/redirect"
                + "|X-Ca-Key=" + FenrofenSmartSdk.mAppKey
                + "|X-Ca-Timestamp=" + timestamp
                + "|X-Ca-Nonce=" + nonce;
        try {
            sign = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(signStr, FenrofenSmartSdk.mAppSecret));
        } catch (Exception e) {
            Logger.e(CloudRecordManager.class.getName(), e.getMessage());
        }
        params.putParam("sign", sign);
        // 切换服务器
        switchServerByCountry(countryCode);

        // 生成的url
        url = UrlJoiner.join(UrlLogBuilder.log(new StringBuilder("--->loginWithUid2-redirect: "), serverType,
                "/ppstrongs/app/sdk/redirect", "tag"), serverType, "/ppstrongs/app/sdk/redirect");
        HttpRequestCall requestCall = (HttpPostRequest) ((HttpPostRequest) new HttpPostRequest(url)
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/app/sdk/redirect"))).setParams(params.getParams());
        requestCall.requestMode = 1;
        requestCall.tag = mearUser;
        requestCall.execute(new UserStorage.ResponseCallbackWrapper<>((data, errorType) -> {
            // Only a 1001 response that also carries "result" updates the global servers and
            // continues the login. Every other outcome reports the raw result string to the
            // caller.
            if (ResponseLog.log(data, new StringBuilder("--->loginWithUid2-redirect: "), "tag") == 1001) {

                if (data.getJsonResult().has("result")) {

                    BaseJSONObject company = data.getJsonResult().optBaseJSONObject("result");

                    // 获取返回的URL
                    String apiServer = company.optString("apiServer");
                    String logServer = company.optString("pointUrl");
                    String audioServer = company.optString("audioUrl");
                    String resultCountryCode = company.optString("countryCode");

                    // partnerId changes only when the key is present. When it is present, an empty
                    // or missing value falls back to "1".
                    if (company.has("partnerId")) {
                        FenrofenSmartSdk.partnerId = company.optString("partnerId", "1");
                    }

                    String logServerNew = company.optString("pointUrlNew");
                    // logServerNew is replaced only by a non-empty value, but the apiServer,
                    // logServer and audioServer lines below always replace the globals, even with
                    // empty strings.
                    if (!TextUtils.isEmpty(logServerNew)) {
                        FenrofenSmartSdk.logServerNew = logServerNew;
                    }
                    FenrofenSmartSdk.apiServer = apiServer;
                    FenrofenSmartSdk.logServer = logServer;
                    FenrofenSmartSdk.audioServer = audioServer;

                    // 设置当前用户登陆使用的服务器
                    FenrofenSmartSdk.addUserServerUrl(resultCountryCode, account, apiServer);
                    loginWithUid2(resultCountryCode, phoneCode, account, callback, cl);
                } else {
                    callback.onError(data.getResultCode(), data.getResult());
                }
            } else {
                callback.onError(data.getResultCode(), data.getResult());
            }
        }));
    }

    /**
     * Reads the per-device alarm message flags as a signed GET request. Results come from the
     * "device" array.
     */
    public static void getAlarmMessageStatus(final IDeviceMessageStatusCallback deviceMessageStatusCallback, FenrofenUser mearUser) {

        UserStorage.RequestParams requestParams = new UserStorage.RequestParams(5);

        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/alert/system/msg/flag/get");
        HttpRequestCall requestCall = (HttpGetRequest) ((HttpGetRequest) new HttpGetRequest(url)
                .headers(SdkUtils.getOKHttpHeader("/v1/app/alert/system/msg/flag/get")))
                .setParams(requestParams.signWithUserToken());
        requestCall.tag = mearUser;

        requestCall.execute(new UserStorage.ResponseCallbackWrapper<>((data, errorType) -> {
            Logger.i("--->getAlarmMessageStatusForDev", data.getResult());
            if (data.getResultCode() == 1001) {
                deviceMessageStatusCallback.onSuccess(JsonUtil.getPPSDeviceMsgInfos(data.getJsonResult().optBaseJSONArray("device")));
            } else {

                deviceMessageStatusCallback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    /**
     * 设置aov夜间，或者日间补光距离
     */
    public final void setAovComplementary(int mode, String snNum, final int level,
                                          FenrofenUser mearUser, SetAovComplementaryDistanceCallback callback) {

        // The typed callback is held as an IStringResultCallback so the HTTP response lambda can
        // report through it.
        final IStringResultCallback resultCallback = callback;

        if (mode == 2) {
            BaseJSONObject desired = JsonHelper.build(level, "273");
            desired = ShadowJsonHelper.wrap(desired, "desired");
            BaseJSONObject state = new BaseJSONObject();
            state.put("state", desired);
            PPStrongsServerRequest pServerRequest = new PPStrongsServerRequest(new AovComplementaryResultHandler(callback));
            pServerRequest.execute(new Void[0]);

        } else if (mode == 3) {//IOT账号
            BaseJSONObject reported = JsonHelper.build(level, "273");
            IotDeviceRequests.getInstance().setProperty(FenrofenUser.getInstance().getCameraInfo(), callback, reported, snNum);
        } else {

            HashMap<String, String> map = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();

            if (FenrofenUser.getInstance().isLogin()) {
                map.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                UserRegionParams.put(userInfo, "countryCode",
                        UserIdParam.put(userInfo, UserTokenLog.log(userInfo, new StringBuilder("userInfoToken:"), out,
                                "userInfoID:"), out, map, "userID"), "phoneCode", map);
            }
            map.put("t", AppInfoParams.put(map, "phoneType", "appVer", "appVerCode", "lngType"));

            String reportedStr = IotParamString.putSourceApp(map, "sourceApp", FenrofenSmartSdk.partnerId, "273", level);
            if (reportedStr != null) {
                map.put("", reportedStr);
            }

            StringBuilder stringBuilder = EnableLogBuilder.log("--->setFlightLinkSirenEnable--IOT: snNum: ", snNum,
                    level, "; enable: ", "UserRequestManager").append(FenrofenSmartSdk.apiServer);
            String url = FormatUtil.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{snNum}, stringBuilder);
            HttpGetRequest request = new HttpGetRequest(url);

            HashMap<String, String> headerMap = new HashMap<>();
            UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();

            if (FenrofenUser.getInstance().isLogin()) {
                headerMap.put("userToken", headerUserInfo.getUserToken());
                PrintStream out = System.out;
                UserRegionParams.put(headerUserInfo, "countryCode",
                        UserIdParam.put(headerUserInfo, UserTokenLog.log(headerUserInfo,
                                new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerMap, "userID"),
                        "phoneCode", headerMap);
            }
            headerMap.put("t", AppInfoParams.put(headerMap, "phoneType", "appVer", "appVerCode", "lngType"));
            SourceAppParam.put(headerMap, "sourceApp", FenrofenSmartSdk.partnerId, headerMap, "请求参数:");
            HttpRequestCall requestCall = (HttpGetRequest) GetRequestHeaders.apply(this, headerMap, request);
            HashMap<String, String> logMap = new HashMap<>(map);
            logMap.remove("userToken");
            Logger.i("请求参数:", GsonUtil.toJson(logMap));
            HttpRequestCall paramsCall = (HttpGetRequest) requestCall.params(map, new boolean[0]);
            paramsCall.tag = mearUser;

            paramsCall.execute(new UserStorage.ResponseCallbackWrapper<>((data, errorType) -> {
                if (data.getResultCode() == 1001) {
                    resultCallback.onSuccess(data.getResult());
                } else {
                    resultCallback.onError(data.getResultCode(), data.getErrorMessage());
                }
            }));
        }

    }

    /**
     * Same three-way split on mode as setAovComplementary, using property "202".
     */
    public final void setAntiflicker(int mode, String snNum, final int level,
                                     FenrofenUser mearUser, AntiflickerCallback callback) {

        final IStringResultCallback resultCallback = callback;

        if (mode == 2) {
            BaseJSONObject desired = JsonHelper.build(level, "202");
            desired = ShadowJsonHelper.wrap(desired, "desired");
            BaseJSONObject state = new BaseJSONObject();
            state.put("state", desired);
            PPStrongsServerRequest pServerRequest = new PPStrongsServerRequest(new AntiflickerResultHandler(callback));
            pServerRequest.execute(new Void[0]);

        } else if (mode == 3) {//IOT账号
            BaseJSONObject reported = JsonHelper.build(level, "202");
            IotDeviceRequests.getInstance().setProperty(FenrofenUser.getInstance().getCameraInfo(), callback, reported, snNum);
        } else {
            HashMap<String, String> map = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();

            if (FenrofenUser.getInstance().isLogin()) {
                map.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                UserRegionParams.put(userInfo, "countryCode",
                        UserIdParam.put(userInfo, UserTokenLog.log(userInfo, new StringBuilder("userInfoToken:"), out,
                                "userInfoID:"), out, map, "userID"), "phoneCode", map);
            }
            map.put("t", AppInfoParams.put(map, "phoneType", "appVer", "appVerCode", "lngType"));

            BaseJSONObject reported = JsonParamsHelper.putSourceApp(map, "sourceApp", FenrofenSmartSdk.partnerId, "202", level);
            String reportedStr = reported.toString();
            if (reportedStr != null) {
                map.put("", reportedStr);
            }

            StringBuilder stringBuilder = JsonLog.log(reported, new StringBuilder("--->setAntiflicker: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            // %1$s takes the serial number and %2$s the country code from getUserInfo2.
            String url = FormatUtil.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{snNum, getUserInfo2().getCountryCode()}, stringBuilder);
            HttpGetRequest request = new HttpGetRequest(url);

            HashMap<String, String> headerMap = new HashMap<>();
            UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();

            if (FenrofenUser.getInstance().isLogin()) {
                headerMap.put("userToken", headerUserInfo.getUserToken());
                PrintStream out = System.out;
                UserRegionParams.put(headerUserInfo, "countryCode",
                        UserIdParam.put(headerUserInfo, UserTokenLog.log(headerUserInfo,
                                new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerMap, "userID"),
                        "phoneCode", headerMap);
            }
            headerMap.put("t", AppInfoParams.put(headerMap, "phoneType", "appVer", "appVerCode", "lngType"));
            SourceAppParam.put(headerMap, "sourceApp", FenrofenSmartSdk.partnerId, headerMap, "请求参数:");
            HttpRequestCall requestCall = (HttpGetRequest) GetRequestHeaders.apply(this, headerMap, request);
            HashMap<String, String> logMap = new HashMap<>(map);
            logMap.remove("userToken");
            Logger.i("请求参数:", GsonUtil.toJson(logMap));
            HttpRequestCall paramsCall = (HttpGetRequest) requestCall.params(map, new boolean[0]);
            paramsCall.tag = mearUser;

            paramsCall.execute(new UserStorage.ResponseCallbackWrapper<>((data, errorType) -> {
                if (ResponseLog.log(data, new StringBuilder("--->setAntiflicker: "), "tag") == 1001) {
                    resultCallback.onSuccess(data.getResult());
                } else {
                    resultCallback.onError(data.getResultCode(), data.getErrorMessage());
                }
            }));
        }


    }

    /**
     * Asks for the status of each listed NVR. A null list still sends the request, with an empty
     * array.
     */
    public static void getNvrListStatus(List list, INVRStatusCallback result, FenrofenUser mearUser) {
        BaseJSONObject json;
        BaseJSONArray jsonArray = new BaseJSONArray();
        if (list != null) {
            BaseDeviceInfo info;
            for (int i = 0; i < list.size(); i++) {
                json = new BaseJSONObject();
                // Every element must be a BaseDeviceInfo. Any other type throws ClassCastException
                // before the request is built.
                info = (BaseDeviceInfo) list.get(i);
                // Each entry sent carries only "sn" and "tp".
                json.put("sn", info.getSnNum());
                json.put("tp", info.getTp());
                jsonArray.put(json);
            }
        }

        HashMap<String, String> map = new HashMap<>();
        UserInfo userInfo = getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            map.put("phoneCode", UserParams.put(userInfo, "userToken", "userID", "countryCode", map));
        }
        map.put("t", AppInfoParams.put(map, "phoneType", "appVer", "appVerCode", "lngType"));
        map.put("sourceApp", FenrofenSmartSdk.partnerId);


        // The array goes out as JSON text under nvrNumList, inside the GET query parameters.
        String nvrList = jsonArray.toString();
        if (nvrList != null) {
            map.put("nvrNumList", nvrList);
        }


        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/getNvrListStatus.action");
        HttpRequestCall requestCall = (HttpGetRequest) new HttpGetRequest(url)
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/getNvrListStatus.action"));
        HashMap<String, String> logMap = new HashMap<>(map);
        logMap.remove("userToken");
        Logger.i("请求参数:", GsonUtil.toJson(logMap));
        // Parameters are attached only after the headers, so the logged copy above matches what is
        // sent apart from the token.
        HttpRequestCall paramsCall = (HttpGetRequest) requestCall.params(map, new boolean[0]);
        paramsCall.tag = mearUser;
        paramsCall.execute(new UserStorage.ResponseCallbackWrapper<>((data, errorType) -> {
            if (data.getResultCode() == 1001) {
                result.onSuccess(JsonUtil.getNvrLists(data.getJsonResult().optBaseJSONArray("result")));
            } else {
                result.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    // 系统消息 获取
    public static void getSystemMessage(final ISystemMessageCallback messageFriendInfoCallback, FenrofenUser mearUser) {

        UserStorage.RequestParams stringRequestParams = new UserStorage.RequestParams(5);

        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/system/msg/list");
        HttpRequestCall requestCall = (HttpGetRequest) ((HttpGetRequest) new HttpGetRequest(url)
                .headers(SdkUtils.getOKHttpHeader("/v1/app/system/msg/list")))
                .setParams(stringRequestParams.signWithUserToken());
        requestCall.tag = mearUser;
        requestCall.execute(new UserStorage.ResponseCallbackWrapper<>((data, errorType) -> {
            if (ResponseLog.log(data, new StringBuilder("--->getSystemMessage:"), "tag") == 1001) {
                messageFriendInfoCallback.onSuccess(JsonUtil.getMessageFriendInfos(data.getJsonResult().optBaseJSONArray
                        ("friendAndShareDeviceMsg")));
            } else {
                messageFriendInfoCallback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    /**
     * Same three-way split on mode as setAovComplementary, using property "306".
     */
    public final void setAovMode(int mode, String snNum, final int level,
                                 FenrofenUser mearUser, AovModeSettingCallback callback) {

        // The typed callback is held as an IStringResultCallback so the response lambda can report
        // through it.
        final IStringResultCallback resultCallback = callback;

        if (mode == 2) {
            BaseJSONObject desired = JsonHelper.build(level, "306");
            desired = ShadowJsonHelper.wrap(desired, "desired");
            BaseJSONObject state = new BaseJSONObject();
            state.put("state", desired);
            PPStrongsServerRequest pServerRequest = new PPStrongsServerRequest(new AovModeResultHandler(callback));
            pServerRequest.execute(new Void[0]);
        } else if (mode == 3) {//IOT账号
            BaseJSONObject reported = JsonHelper.build(level, "306");
            IotDeviceRequests.getInstance().setProperty(FenrofenUser.getInstance().getCameraInfo(), callback, reported, snNum);
        } else {
            HashMap<String, String> map = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();

            if (FenrofenUser.getInstance().isLogin()) {
                map.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                UserRegionParams.put(userInfo, "countryCode",
                        UserIdParam.put(userInfo, UserTokenLog.log(userInfo, new StringBuilder("userInfoToken:"), out,
                                "userInfoID:"), out, map, "userID"), "phoneCode", map);
            }
            map.put("t", AppInfoParams.put(map, "phoneType", "appVer", "appVerCode", "lngType"));

            String reportedStr = IotParamString.putSourceApp(map, "sourceApp", FenrofenSmartSdk.partnerId, "306", level);
            if (reportedStr != null) {
                map.put("", reportedStr);
            }

            StringBuilder stringBuilder = EnableLogBuilder.log("--->setAovMode2--IOT: snNum: ", snNum, level,
                    "; enable: ", "UserRequestManager").append(FenrofenSmartSdk.apiServer);
            String url = FormatUtil.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{snNum}, stringBuilder);
            HttpGetRequest request = new HttpGetRequest(url);

            HashMap<String, String> headerMap = new HashMap<>();
            UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();

            if (FenrofenUser.getInstance().isLogin()) {
                headerMap.put("userToken", headerUserInfo.getUserToken());
                PrintStream out = System.out;
                UserRegionParams.put(headerUserInfo, "countryCode",
                        UserIdParam.put(headerUserInfo, UserTokenLog.log(headerUserInfo,
                                new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerMap, "userID"),
                        "phoneCode", headerMap);
            }
            headerMap.put("t", AppInfoParams.put(headerMap, "phoneType", "appVer", "appVerCode", "lngType"));
            SourceAppParam.put(headerMap, "sourceApp", FenrofenSmartSdk.partnerId, headerMap, "请求参数:");
            HttpRequestCall requestCall = (HttpGetRequest) GetRequestHeaders.apply(this, headerMap, request);
            HashMap<String, String> logMap = new HashMap<>(map);
            logMap.remove("userToken");
            Logger.i("请求参数:", GsonUtil.toJson(logMap));
            HttpRequestCall paramsCall = (HttpGetRequest) requestCall.params(map, new boolean[0]);
            paramsCall.tag = mearUser;

            paramsCall.execute(new UserStorage.ResponseCallbackWrapper<>((data, errorType) -> {
                if (data.getResultCode() == 1001) {
                    resultCallback.onSuccess(data.getResult());
                } else {
                    resultCallback.onError(data.getResultCode(), data.getErrorMessage());
                }
            }));
        }

    }
}
