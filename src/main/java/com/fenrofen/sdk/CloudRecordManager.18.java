package com.fenrofen.sdk;

import android.text.TextUtils;
import app.http.RequestParams;
import app.http.StringResponseCallback;
import app.request.GetRequest;
import app.request.OkHttpRequest;
import app.request.RequestBuilder2;
import app.session.SessionCache;
import com.fenrofen.sdk.bean.ProductData;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.ICloudHaveVideoDaysCallback;
import com.fenrofen.sdk.callback.ICloudServiceCallback;
import com.fenrofen.sdk.callback.IGetBindDeviceList;
import com.fenrofen.sdk.callback.IProductCallback;
import com.fenrofen.sdk.callback.IQueryDeviceListForFriendCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IServicePackageCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.IValidateCallback;
import com.fenrofen.sdk.http.ResponseData;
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

/**
 * Sends the SDK's cloud, home and device HTTP requests. Each method builds its parameters,
 * enqueues the call asynchronously and reports through the given callback. Wherever a result code
 * is checked, 1001 is the only code treated as success; every other code goes to the callback's
 * error method with the server message.
 */
public final class CloudRecordManager {
    public static CloudRecordManager instance;
    public Disposable batchDisposable;
    public Disposable disposable;
    public Disposable requestDisposable;
    public SessionCache sessionCache;

    public final void getBatteryWifiList(FenrofenUser fenrofenUser, String str, String str2, String str3, IBaseModelCallback iBaseModelCallback) {
        HashMap hashMap = new HashMap();
        UserInfo userInfo = getInstance().getUserInfo2();
        // User fields are added only while logged in. Requests made without a session carry just
        // the client fields and sourceApp.
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("phoneCode", UserParamHelper.putUserParams(userInfo, "userToken", "userID", "countryCode", hashMap));
        }
        hashMap.put("t", ClientParamHelper.putClientParams(hashMap, "phoneType", "appVer", "appVerCode", "lngType"));
        hashMap.put("sourceApp", FenrofenSmartSdk.partnerId);
        // Null arguments are left out of the map rather than sent as empty values.
        if (str != null) {
            hashMap.put("startTime", str);
        }
        if (str2 != null) {
            hashMap.put("endTime", str2);
        }
        if (str3 != null) {
            hashMap.put("deviceID", str3);
        }
        String url = UrlHelper.buildUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/home/battery/wifi/list");
        // The header path must match the path in the URL above. Both are written out separately,
        // so change them together.
        OkHttpRequest request = new RequestBuilder2(url).setHeaders(SdkUtils.getOKHttpHeader("/v1/app/home/battery/wifi/list"));
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(hashMap));
        OkHttpRequest addParams = request.addParams(hashMap, new boolean[0]);
        // The caller's FenrofenUser is attached as the request's user tag.
        addParams.user = fenrofenUser;
        addParams.enqueue(new StringResponseCallback((data, i) -> {
            onBatteryWifiListResult(iBaseModelCallback, data, i);
        }));
    }

    public final void getPetEatOverview(String str, Object obj, IStringResultCallback iStringResultCallback) {
        RequestParams createResult = ResultFactory.createResult(5, "deviceID", str);
        String str2 = UrlHelper.buildUrl(LogLineHelper.logAndRenew(new StringBuilder("--->getPetEatOverview: "), FenrofenSmartSdk.apiServer,
                "/v1/app/pet/eat/event/overview---", str, "UserRequestManager"), FenrofenSmartSdk.apiServer,
                "/v1/app/pet/eat/event/overview");
        RequestBuilder2 requestBuilder2 = new RequestBuilder2(str2);
        HashMap hashMap = new HashMap();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            CountryParamHelper.putCountryParams(userInfo, "countryCode",
                    UserIdLogHelper.printUserId(userInfo, TokenLogHelper.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, hashMap,
                    "userID"), "phoneCode", hashMap);
        }
        hashMap.put("t", ClientParamHelper.putClientParams(hashMap, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceParamHelper.putAndLog(hashMap, "sourceApp", FenrofenSmartSdk.partnerId, hashMap, "\u8bf7\u6c42\u53c2\u6570:");
        // The signed deviceID parameters are set after PostRequestHelper has applied hashMap.
        OkHttpRequest request = PostRequestHelper.applyParams(this, hashMap, requestBuilder2).setParams(createResult.signWithUserToken());
        // The caller-supplied object becomes the request's user tag.
        request.user = obj;
        request.enqueue(new StringResponseCallback((data, i) -> {
            onPetEatOverviewResult(iStringResultCallback, data, i);
        }));
    }

    public static void getNvrDeviceList(String str, IGetBindDeviceList iGetBindDeviceList, FenrofenUser fenrofenUser) {
        HashMap hashMap = new HashMap();
        UserInfo userInfo = getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("phoneCode", UserParamHelper.putUserParams(userInfo, "userToken", "userID", "countryCode", hashMap));
        }
        hashMap.put("t", ClientParamHelper.putClientParams(hashMap, "phoneType", "appVer", "appVerCode", "lngType"));
        hashMap.put("sourceApp", FenrofenSmartSdk.partnerId);
        if (str != null) {
            hashMap.put("nvrID", str);
        }
        String url = UrlHelper.buildUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/getNVRDeviceList.action");
        OkHttpRequest request = new GetRequest(url).setHeaders(SdkUtils.getOKHttpHeader("/ppstrongs/getNVRDeviceList.action"));
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(hashMap));
        OkHttpRequest addParams = request.addParams(hashMap, new boolean[0]);
        // This is the only request in this class that sets retryCount, and it sets it to 0.
        addParams.retryCount = 0;
        addParams.user = fenrofenUser;
        addParams.enqueue(new StringResponseCallback((t, i) -> {
            // Success delivers two lists in this order: devices parsed from "bindingDevList", then
            // those from "unbindingDevList".
            if (t.getResultCode() == 1001) {
                iGetBindDeviceList.onSuccess(JsonUtil.getNvrCameraInfos(t.getJsonResult().optBaseJSONArray("bindingDevList")), JsonUtil.getNvrCameraInfos(t.getJsonResult().optBaseJSONArray("unbindingDevList")));
            } else {
                iGetBindDeviceList.onError(t.getResultCode(), t.getErrorMessage());
            }
        }));
    }

    public final void switchRgbLight(int i, String str, int i2, FenrofenUser fenrofenUser, RgbLightCallback rgbLightCallback) {
        // Only values of i other than 2 and 3 reach the HTTP path below, because both of those
        // branches return early.
        if (i == 2) {
            BaseJSONObject jSONObject = JsonWrapHelper.wrap(JsonHelper.buildIntJson(i2, "197"), "desired");
            BaseJSONObject jSONObject2 = new BaseJSONObject();
            jSONObject2.put("state", jSONObject);
            new StringPostTask(new ConfigFailureForwarder2(rgbLightCallback)).execute();
            return;
        }
        if (i == 3) {
            BaseJSONObject jSONObject = JsonHelper.buildIntJson(i2, "197");
            IotDeviceRequests iotDeviceRequests = IotDeviceRequests.getInstance();
            // For mode 3 the config goes through IotDeviceRequests, using the current camera from
            // FenrofenUser and str as the target. That call receives rgbLightCallback directly.
            iotDeviceRequests.setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), rgbLightCallback, jSONObject, str);
            return;
        }
        HashMap hashMap = new HashMap();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            CountryParamHelper.putCountryParams(userInfo, "countryCode",
                    UserIdLogHelper.printUserId(userInfo, TokenLogHelper.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, hashMap,
                    "userID"), "phoneCode", hashMap);
        }
        hashMap.put("t", ClientParamHelper.putClientParams(hashMap, "phoneType", "appVer", "appVerCode", "lngType"));

        BaseJSONObject jSONObject2 = JsonParamBuilder.buildJsonParam(hashMap, "sourceApp", FenrofenSmartSdk.partnerId, "197", i2);
        String jSONObject3 = jSONObject2.toString();
        if (jSONObject3 != null) {
            hashMap.put("", jSONObject3);
        }
        StringBuilder builder = JsonLogHelper.logAndRenew(jSONObject2, new StringBuilder("--->switchRgbLight: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        // %1$s takes the sn and %2$s the cached user's country code. getUserInfo2 is called here
        // without a login check, so it must return a user.
        String url = FormatHelper.appendFormatted("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{str, getUserInfo2().getCountryCode()}, builder);
        GetRequest getRequest = new GetRequest(url);

        HashMap hashMap2 = new HashMap();
        UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap2.put("userToken", userInfo2.getUserToken());
            PrintStream out = System.out;
            CountryParamHelper.putCountryParams(userInfo2, "countryCode",
                    UserIdLogHelper.printUserId(userInfo2, TokenLogHelper.printToken(userInfo2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, hashMap2,
                    "userID"), "phoneCode", hashMap2);
        }
        hashMap2.put("t", ClientParamHelper.putClientParams(hashMap2, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceParamHelper.putAndLog(hashMap2, "sourceApp", FenrofenSmartSdk.partnerId, hashMap2, "\u8bf7\u6c42\u53c2\u6570:");

        // hashMap2 carries the user and client fields through GetRequestHelper. hashMap, which
        // holds the JSON payload, is added on top by addParams below.
        OkHttpRequest request = GetRequestHelper.applyParams(this, hashMap2, getRequest);
        // the user token is left out of the logged parameters
        HashMap logParams = new HashMap(hashMap);
        logParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(logParams));
        // The map sent here still holds userToken, because only the copy made for logging drops
        // it. Removing the key from hashMap itself would send the request without a token.
        OkHttpRequest addParams = request.addParams(hashMap, new boolean[0]);
        addParams.user = fenrofenUser;
        addParams.enqueue(new StringResponseCallback((data, i3) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->switchRgbLight: "), "tag") == 1001) {
                rgbLightCallback.onSuccess(data.getResult());
            } else {
                rgbLightCallback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    public static void getRelayDeviceList(FenrofenUser fenrofenUser, IBaseModelCallback iBaseModelCallback, String str) {
        HashMap hashMap = new HashMap();
        UserInfo userInfo = getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("phoneCode", UserParamHelper.putUserParams(userInfo, "userToken", "userID", "countryCode", hashMap));
        }
        hashMap.put("t", ClientParamHelper.putClientParams(hashMap, "phoneType", "appVer", "appVerCode", "lngType"));
        hashMap.put("sourceApp", FenrofenSmartSdk.partnerId);
        if (str != null) {
            hashMap.put("relayDeviceID", str);
        }
        String str2 = UrlHelper.buildUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/relay/device/list");
        OkHttpRequest request = new RequestBuilder2(str2).setHeaders(SdkUtils.getOKHttpHeader("/pps/relay/device/list"));
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(hashMap));
        OkHttpRequest addParams = request.addParams(hashMap, new boolean[0]);
        addParams.user = fenrofenUser;
        addParams.enqueue(new StringResponseCallback((data, i) -> {
            // fenrofenUser must not be null. The callback calls getClass on it and would throw before
            // reaching either callback method.
            String simpleName = fenrofenUser.getClass().getSimpleName();
            if (ResultLogger.logResult(data, new StringBuilder("--->getChimeAddedSubDevices:"), simpleName) == 1001) {
                // The device list is read from the "result" array of the response.
                iBaseModelCallback.onSuccess(JsonUtil.getCameraInfos(data.getJsonResult().optBaseJSONArray("result")));
            } else {
                iBaseModelCallback.onFailed(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    public final void getCloudHaveVideoDaysInMonth(int i, String str, int i2, int i3, String str2, FenrofenUser fenrofenUser, ICloudHaveVideoDaysCallback iCloudHaveVideoDaysCallback) {
        HashMap hashMap = new HashMap();
        UserInfo userInfo = getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("phoneCode", UserParamHelper.putUserParams(userInfo, "userToken", "userID", "countryCode", hashMap));
        }
        hashMap.put("t", ClientParamHelper.putClientParams(hashMap, "phoneType", "appVer", "appVerCode", "lngType"));
        hashMap.put("sourceApp", FenrofenSmartSdk.partnerId);
        if (str != null) {
            hashMap.put("deviceID", str);
        }
        // The fixed locale keeps the digits in the month value independent of the device locale.
        // %02d pads the month, so month 5 is sent as "05" after the slash.
        hashMap.put("month", String.format(Locale.CHINA, "%d/%02d", Integer.valueOf(i2), Integer.valueOf(i3)));
        if (str2 != null) {
            hashMap.put("sid", str2);
        }
        Logger.i("tag", "--->getCloudHaveVideoDaysInMonthAWS--deviceID: " + str + "; month: " + String.format(Locale.CHINA, "%d/%02d", Integer.valueOf(i2), Integer.valueOf(i3)));
        String url = UrlHelper.buildUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/v2/cloudstorage/video/day");
        OkHttpRequest request = new GetRequest(url);
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(hashMap));
        OkHttpRequest headers = request.addParams(hashMap, new boolean[0])
                .setHeaders(SdkUtils.getOKHttpHeader("/pps/v2/cloudstorage/video/day"));
        headers.user = fenrofenUser;
        headers.enqueue(new StringResponseCallback((data, i4) -> {
            // Every argument, plus null, is handed to the result handler together with the
            // response.
            onCloudHaveVideoDaysResult(i, str, i2, i3, str2, fenrofenUser, iCloudHaveVideoDaysCallback, null, data, i4);
        }));
    }

    public static void getCloudServiceInfo(String str, ICloudServiceCallback iCloudServiceCallback, FenrofenUser fenrofenUser) {
        HashMap hashMap = new HashMap();
        UserInfo userInfo = getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("phoneCode", UserParamHelper.putUserParams(userInfo, "userToken", "userID", "countryCode", hashMap));
        }
        hashMap.put("t", ClientParamHelper.putClientParams(hashMap, "phoneType", "appVer", "appVerCode", "lngType"));
        hashMap.put("sourceApp", FenrofenSmartSdk.partnerId);
        if (str != null) {
            hashMap.put("deviceID", str);
        }
        String url = UrlHelper.buildUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/selectCloudInfoNew.action");
        OkHttpRequest request = new GetRequest(url).setHeaders(SdkUtils.getOKHttpHeader("/ppstrongs/selectCloudInfoNew.action"));
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(hashMap));
        OkHttpRequest addParams = request.addParams(hashMap, new boolean[0]);
        addParams.user = fenrofenUser;
        addParams.enqueue(new StringResponseCallback((data, i) -> {
            if (data.getResultCode() == 1001) {
                // The whole result object is parsed into the cloud service info on success.
                iCloudServiceCallback.onSuccess(JsonUtil.getCloudServiceInfo(data.getJsonResult()));
            } else {
                iCloudServiceCallback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    public static void getProductList(IProductCallback iProductCallback, FenrofenUser fenrofenUser) {
        HashMap hashMap = new HashMap();
        UserInfo userInfo = getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("phoneCode", UserParamHelper.putUserParams(userInfo, "userToken", "userID", "countryCode", hashMap));
        }
        hashMap.put("t", ClientParamHelper.putClientParams(hashMap, "phoneType", "appVer", "appVerCode", "lngType"));
        hashMap.put("sourceApp", FenrofenSmartSdk.partnerId);
        String str = UrlHelper.buildUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/arenti/product/list");
        OkHttpRequest request = new RequestBuilder2(str).setHeaders(SdkUtils.getOKHttpHeader("/arenti/product/list"));
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(hashMap));
        OkHttpRequest addParams = request.addParams(hashMap, new boolean[0]);
        addParams.user = fenrofenUser;
        addParams.enqueue(new StringResponseCallback((data, i) -> {
            // As in getRelayDeviceList, fenrofenUser must not be null because the callback reads its
            // class name for the log tag.
            String simpleName = fenrofenUser.getClass().getSimpleName();
            Logger.i(simpleName, "--->getProductList:" + data.getResult());
            // The body is parsed before the code is checked, so parsing runs on failed responses
            // too. Only the success branch passes the parsed object on.
            ProductData productData = GsonUtil.fromJson(data.getResult(), ProductData.class);
            if (data.getResultCode() == 1001) {
                iProductCallback.onSuccess(productData);
            } else {
                iProductCallback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    public final void postValidateCode(String str, String str2, String str3, IValidateCallback iValidateCallback, Object obj) {
        HashMap hashMap = new HashMap();
        UserInfo userInfo = getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("phoneCode", UserParamHelper.putUserParams(userInfo, "userToken", "userID", "countryCode", hashMap));
        }
        hashMap.put("t", ClientParamHelper.putClientParams(hashMap, "phoneType", "appVer", "appVerCode", "lngType"));
        hashMap.put("sourceApp", FenrofenSmartSdk.partnerId);
        if (str3 != null) {
            hashMap.put("userAccount", str3);
        }
        if (str != null) {
            // These puts run after the session user's fields, so a non-null countryCode or
            // phoneCode argument overrides the session value. A null argument leaves the session
            // value in place.
            hashMap.put("countryCode", str);
        }
        if (str2 != null) {
            hashMap.put("phoneCode", str2);
        }
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(hashMap));
        Logger.i("UserRequestManager", "--->postValidateCode:" + hashMap.toString());
        String url = UrlHelper.buildUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/getEmailVerifaction.action");
        OkHttpRequest request = new GetRequest(url);
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(hashMap));
        OkHttpRequest headers = request.addParams(hashMap, new boolean[0])
                .setHeaders(SdkUtils.getOKHttpHeader("/ppstrongs/getEmailVerifaction.action"));
        headers.user = obj;
        headers.enqueue(new StringResponseCallback((data, i) -> {
            this.onValidateCodeResult(iValidateCallback, data, i);
        }));
    }

    public final void getServicePackageInfo(int i, String str, int i2, String str2, IServicePackageCallback iServicePackageCallback, FenrofenUser fenrofenUser) {
        // The package id is signed together with the parameters added below, so every putParam
        // must come before signWithUserToken.
        RequestParams createResult = ResultFactory.createResult(5, "packageId", str);
        // payType is sent as its decimal text, and supportDiscounts is always "1".
        createResult.putParam("payType", String.valueOf(i2));
        createResult.putParam("supportDiscounts", "1");
        // TextUtils.isEmpty covers both null and "", so an absent country code is left out rather
        // than sent empty.
        if (!TextUtils.isEmpty(str2)) {
            createResult.putParam("countryCode", str2);
        }
        String str3;
        // A serverType of 0 selects the v4 cloud package endpoint and adds versionFlag "v3". Any
        // other value uses the AI order endpoint without that flag.
        if (i == 0) {
            createResult.putParam("versionFlag", "v3");
            str3 = "/v4/app/cloud/package/info/get";
        } else {
            str3 = "/v3/app/ai/order/package/info/get";
        }
        Logger.i("UserRequestManager", "--->switchingPackage--serverType: ",
                i + "; packageId: " + str + "; payType: " + i2 + "; countryCode: " + str2);

        String str4 = UrlHelper.buildUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, str3);
        OkHttpRequest headers = new RequestBuilder2(str4)
                .setHeaders(SdkUtils.getOKHttpHeader(str3))
                .setParams(createResult.signWithUserToken());
        headers.user = fenrofenUser;
        headers.enqueue(new StringResponseCallback((data, i3) -> {
            this.onServicePackageInfoResult(iServicePackageCallback, data, i3);
        }));
    }

    public static void getFriendDetail(String str, IQueryDeviceListForFriendCallback iQueryDeviceListForFriendCallback, FenrofenUser fenrofenUser) {
        HashMap hashMap = new HashMap();
        UserInfo userInfo = getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("phoneCode", UserParamHelper.putUserParams(userInfo, "userToken", "userID", "countryCode", hashMap));
        }
        hashMap.put("t", ClientParamHelper.putClientParams(hashMap, "phoneType", "appVer", "appVerCode", "lngType"));
        hashMap.put("sourceApp", FenrofenSmartSdk.partnerId);
        // String.valueOf turns a null id into the text "null", which is sent as-is. The other
        // methods here omit a null argument instead.
        hashMap.put("userIDS", String.valueOf(str));
        String url = UrlHelper.buildUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/initDetailFriend.action");
        OkHttpRequest request = new GetRequest(url).setHeaders(SdkUtils.getOKHttpHeader("/ppstrongs/initDetailFriend.action"));
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(hashMap));
        OkHttpRequest addParams = request.addParams(hashMap, new boolean[0]);
        addParams.user = fenrofenUser;
        addParams.enqueue(new StringResponseCallback((t, i) -> {
            if (t.getResultCode() == 1001) {
                // The friend details are read from the "result" array of the response.
                iQueryDeviceListForFriendCallback.onSuccess(JsonUtil.getFriendDetailInfos(t.getJsonResult().optBaseJSONArray("result")));
            } else {
                iQueryDeviceListForFriendCallback.onError(t.getResultCode(), t.getErrorMessage());
            }
        }));
    }

    public static void addRoom(FenrofenUser fenrofenUser, IStringResultCallback iStringResultCallback, String str, String str2) {
        // homeID and roomName are the request parameters, and they are signed with the user token
        // below.
        RequestParams createResult = RequestParamsFactory.createPair("homeID", str, 5, "roomName", str2);
        Logger.i("tag", LogTextHelper.appendParts(new StringBuilder("--->addRoom--start:"), FenrofenSmartSdk.apiServer,
                "/v1/app/home/room/add; familyId-", str, "; roomName-").append(str2).toString());

        String str3 = UrlHelper.buildUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/home/room/add");
        OkHttpRequest headers3 = new RequestBuilder2(str3)
                .setHeaders(SdkUtils.getOKHttpHeader("/v1/app/home/room/add"))
                .setParams(createResult.signWithUserToken());

        headers3.user = fenrofenUser;

        headers3
                .enqueue(new StringResponseCallback((data, i) -> {
            final StringBuilder sb = new StringBuilder("--->addRoom:");
                    if (ResultLogger.logResult(data, sb, "tag") == 1001) {
                        // On success the callback receives the new room's id, read from the
                        // response JSON.
                        iStringResultCallback.onSuccess(JsonUtil.getRoomId(data.getJsonResult()));
                    } else {
                        iStringResultCallback.onError(data.getResultCode(), data.getErrorMessage());
                    }
        }));
    }

    public final void onDealHomeShareMessageResult(IResultCallback iResultCallback, ResponseData data, int code) {
        // The log line carries the result code before the outcome is decided. Only 1001 counts as
        // success, and the success callback gets no data.
        if (ResultLogger.logResult(data, ResultCodeAppender.appendResultCode(data, new StringBuilder("--->dealHomeShareMessage: "), "--"), "UserRequestManager") == 1001) {
            iResultCallback.onSuccess();
        } else {
            iResultCallback.onError(data.getResultCode(), data.getErrorMessage());
        }
    }

    public final void trialDiscounts(String str, int i, String str2, List list, IStringResultCallback iStringResultCallback) {
        RequestParams createResult = ResultFactory.createResult(5, "promotionId", str);
        String str3 = "";
        // fromSource is sent as the decimal text of i.
        createResult.putParam("fromSource", "" + i);
        if (list != null && !list.isEmpty()) {
            // Only the first device ID is sent; any later entries are ignored. With a null or
            // empty list no deviceID is sent, and the log shows an empty value.
            str3 = (String) list.get(0);
            createResult.putParam("deviceID", str3);
        }
        if (!TextUtils.isEmpty(str2)) {
            createResult.putParam("objId", str2);
        }
        String str4 = UrlHelper.buildUrl(LogLineHelper.logAndRenew(new StringBuilder("--->trialDiscounts:  promotionId: ").append(str).append("; fromSource: ")
                .append(i).append("; objId: "), str2, "; deviceID: ", str3, "UserRequestManager"), FenrofenSmartSdk.apiServer,
                "/v1/app/order/promotion/trial");
        OkHttpRequest headers = new RequestBuilder2(str4)
                .setHeaders(SdkUtils.getOKHttpHeader("/v1/app/order/promotion/trial"))
                .setParams(createResult.signWithUserToken());
        // The manager itself is the request's user tag here, while other methods use the caller's
        // object.
        headers.user = this;
        headers.enqueue(new StringResponseCallback((data, i2) -> {
            this.onTrialDiscountsResult(iStringResultCallback, data, i2);
        }));
    }
}
