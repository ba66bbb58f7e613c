package com.fenrofen.sdk;
import android.text.TextUtils;
import com.fenrofen.sdk.bean.BaseDeviceInfo;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.ICanBindDeviceCallback;
import com.fenrofen.sdk.callback.ICloudVideoTimeRecordCallback;
import com.fenrofen.sdk.callback.IGetPresetListListCallback;
import com.fenrofen.sdk.callback.IGetVoiceMailListCallback;
import com.fenrofen.sdk.callback.IServicePackageTrialCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.ITrialStatusCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.FenrofenDeviceUtil;
import com.fenrofen.sdk.utils.SdkUtils;
import http.RequestParams;
import app.http.StringResponseCallback;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import request.BaseRequest;
import request.GetRequest;
import request.RequestBuilder;
import app.session.SessionCache;

/**
 * Request helpers for cloud video, device properties, trial packages, rooms and account settings.
 * Every response handler here treats result code 1001 as success and passes anything else to
 * onError with the server's code and message.
 */
public final class CloudRecordManager {
    public static CloudRecordManager instance;
    public Disposable disposable;
    public Disposable requestDisposable;
    public SessionCache httpClient;

    /**
     * Sends the chosen language as lngType. On code 1001 the callback gets the raw result string.
     */
    public static void updateLanguage(FenrofenUser fenrofenUser, IStringResultCallback iStringResultCallback, String str) {
        RequestParams createResult = ResultFactory.createResult(5, "lngType", str);
        String str2 = UrlBuilder.append(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/user/language/update");
        BaseRequest header = (RequestBuilder) ((RequestBuilder) new RequestBuilder(str2).headers(SdkUtils.getOKHttpHeader("/v1/app/user/language/update"))).params(createResult.signWithUserToken());
        header.tag = fenrofenUser;
        header.execute(new StringResponseCallback((responseData, i2) -> {
            if (ResultLogger.logResult(responseData, new StringBuilder("--->setPolygonRoi: "), "tag") == 1001) {
                iStringResultCallback.onSuccess(responseData.getResult());
                return;
            }
            iStringResultCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }));
    }

    /**
     * str2 is passed through unchanged as batchDeleteIndex. The response goes to
     * handleHuntAlbumDeleteResponse.
     */
    public final void deleteHuntAlbum(FenrofenUser fenrofenUser, IStringResultCallback iStringResultCallback, String str, String str2) {
        RequestParams createResult = ParamsBuilder.buildParams("deviceID", str, 5, "batchDeleteIndex", str2);
        Logger.i("UserRequestManager", "--->getHuntAlbDelete: batchDeleteIndex--" + str2);
        String str3 = UrlBuilder.append(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v3/app/alb/del");
        BaseRequest header = (RequestBuilder) ((RequestBuilder) new RequestBuilder(str3).headers(SdkUtils.getOKHttpHeader("/v3/app/alb/del"))).params(createResult.signWithUserToken());
        header.tag = fenrofenUser;
        header.execute(new StringResponseCallback((responseData, i2) -> handleHuntAlbumDeleteResponse(iStringResultCallback, responseData, i2)));
    }

    public static void getPetInfoList(FenrofenUser fenrofenUser, IStringResultCallback iStringResultCallback) {
        RequestParams createResult = new RequestParams(5);
        String str = UrlBuilder.append(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/pet/info/list");
        BaseRequest header = (RequestBuilder) ((RequestBuilder) new RequestBuilder(str).headers(SdkUtils.getOKHttpHeader("/v1/app/pet/info/list"))).params(createResult.signWithUserToken());
        header.tag = fenrofenUser;
        header.execute(new StringResponseCallback((responseData, i) -> {
            if (responseData.getResultCode() == 1001) {
                iStringResultCallback.onSuccess(responseData.getResult());
                return;
            }
            iStringResultCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }));
    }

    public final void handleCanBindDeviceResponse(ICanBindDeviceCallback iCanBindDeviceCallback, ResponseData responseData, int i) {
        if (ResponseLogUtil.logAndGetCode(responseData, "UserRequestManager", "--->getCanBindDevice: ") == 1001) {
            iCanBindDeviceCallback.onSuccess(JsonUtil.getCanBindDevice(responseData.getJsonResult()));
            return;
        }
        iCanBindDeviceCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
    }

    public final void handlePrivacyPolicyCodeResponse(IStringResultCallback iStringResultCallback, ResponseData responseData, int i) {
        if (ResultLogger.logResult(responseData, ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->checkPrivacyPolicyCode: "), "--"), "UserRequestManager")
                == 1001) {
            iStringResultCallback.onSuccess(responseData.getResult());
            return;
        }
        iStringResultCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
    }

    /**
     * i picks the transport. Mode 2 builds a state/desired document, mode 3 sends through
     * IotDeviceRequests, and any other value goes over HTTP to iot/model/set. In every mode i2 and
     * i3 are written under keys 109 and 110.
     */
    public final void setSoundDetection(int i, String str, int i2, int i3, FenrofenUser fenrofenUser, RequestCallback requestCallback) {
        IStringResultCallback iStringResultCallback = requestCallback;
        if (i == 2) {
            BaseJSONObject baseJSONObject2 = new BaseJSONObject();
            baseJSONObject2.put("109", i2);
            baseJSONObject2.put("110", i3);
            BaseJSONObject desired = ShadowJsonHelper.wrap(baseJSONObject2, "desired");
            BaseJSONObject baseJSONObject3 = new BaseJSONObject();
            baseJSONObject3.put("state", desired);
            new StringPostTask(new DeviceErrorForwarder(requestCallback)).execute(new Void[0]);
            return;
        }
        if (i == 3) {
            BaseJSONObject baseJSONObject4 = new BaseJSONObject();
            baseJSONObject4.put("109", i2);
            baseJSONObject4.put("110", i3);
            IotDeviceRequests iotDeviceRequests = IotDeviceRequests.getInstance();
            // The camera comes from the FenrofenUser singleton, not from the fenrofenUser argument.
            iotDeviceRequests.setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), requestCallback, baseJSONObject4, str);
            return;
        }
        // This map becomes the query. The login fields go in only when logged in; client info and
        // sourceApp are always added.
        HashMap hashMap = new HashMap();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("userToken", userInfo.getUserToken());
            PrintStream printStream = System.out;
            PhoneCodeParam.put(userInfo, "countryCode",
                    UserIdParam.put(userInfo, LoginTokenLogger.log(userInfo, new StringBuilder("userInfoToken:"), printStream, "userInfoID:"), printStream, hashMap,
                    "userID"), "phoneCode", hashMap);
        }
        hashMap.put("t", ClientInfoParams.put(hashMap, "phoneType", "appVer", "appVerCode", "lngType"));
        BaseJSONObject baseJSONObject5 = SourceAppJson.create(hashMap, "sourceApp", FenrofenSmartSdk.partnerId, "109", i2);
        baseJSONObject5.put("110", i3);
        String json = baseJSONObject5.toString();
        // The JSON payload travels as a query parameter whose name is the empty string, next to
        // the login fields.
        if (json != null) {
            hashMap.put("", json);
        }
        StringBuilder builder = JsonLogHelper.log(baseJSONObject5, new StringBuilder("--->setSoundDetection: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        // %1$s takes the serial str and %2$s the current user's country code, in that order.
        String url = UrlFormatter.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{str, getUserInfo2().getCountryCode()}, builder);
        GetRequest getRequest = new GetRequest(url);
        // This second map is built the same way but is handed to buildHeaderRequest, so it feeds
        // the request headers rather than the query.
        HashMap hashMap2 = new HashMap();
        UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap2.put("userToken", userInfo2.getUserToken());
            PrintStream printStream = System.out;
            PhoneCodeParam.put(userInfo2, "countryCode",
                    UserIdParam.put(userInfo2, LoginTokenLogger.log(userInfo2, new StringBuilder("userInfoToken:"), printStream, "userInfoID:"), printStream, hashMap2,
                    "userID"), "phoneCode", hashMap2);
        }
        hashMap2.put("t", ClientInfoParams.put(hashMap2, "phoneType", "appVer", "appVerCode", "lngType"));
        RequestParamLogger.putAndLog(hashMap2, "sourceApp", FenrofenSmartSdk.partnerId, hashMap2, "请求参数:");
        BaseRequest request = (GetRequest) RequestFactory.buildHeaderRequest(this, hashMap2, getRequest);
        Logger.i("请求参数:", GsonUtil.toJson(hashMap));
        BaseRequest getMethod = (GetRequest) request.params(hashMap, new boolean[0]);
        // fenrofenUser is used only as the request tag in this method.
        getMethod.tag = fenrofenUser;
        getMethod.execute(new StringResponseCallback((data, i4) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->setSoundDetection: "), "tag") == 1001) {
                iStringResultCallback.onSuccess(data.getResult());
                return;
            }
            iStringResultCallback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * i2, i3 and i4 are the year, month and day of the queried day. i does not go into the
     * request; it is only forwarded, with the other arguments, to CloudVideoTimeRecordForwarder.
     */
    public final void getCloudVideoTimeRecordInDay(int i, String str, int i2, int i3, int i4, String str2, FenrofenUser fenrofenUser,
            ICloudVideoTimeRecordCallback iCloudVideoTimeRecordCallback) {
        HashMap hashMap = new HashMap();
        UserInfo userInfo = getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("phoneCode", UserParams.putUserInfo(userInfo, "userToken", "userID", "countryCode", hashMap));
        }
        hashMap.put("t", ClientInfoParams.put(hashMap, "phoneType", "appVer", "appVerCode", "lngType"));
        hashMap.put("sourceApp", FenrofenSmartSdk.partnerId);
        // deviceID and sid are left out of the query when null rather than sent empty.
        if (str != null) {
            hashMap.put("deviceID", str);
        }
        // A fixed locale keeps the digits ASCII whatever the device language is. For example 5, 3,
        // 7 becomes "0005/03/07". Wider values are not cut, so a year of 12345 yields
        // "12345/03/07".
        Locale locale = Locale.CHINA;
        hashMap.put("day",
                String.format(locale, "%04d/%02d/%02d", Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)));
        if (str2 != null) {
            hashMap.put("sid", str2);
        }
        Logger.i("tag",
                "--->getCloudVideoTimeRecordInDayAWS--deviceID: " + str + "; day: "
                + String.format(locale, "%04d/%02d/%02d", Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)));
        String str8 = UrlBuilder.append(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/v2/cloudstorage/video/min");
        BaseRequest request = (GetRequest) new GetRequest(str8).headers(SdkUtils.getOKHttpHeader("/pps/v2/cloudstorage/video/min"));
        Logger.i("请求参数:", GsonUtil.toJson(hashMap));
        BaseRequest header = (GetRequest) request.params(hashMap, new boolean[0]);
        // retryCount is set to 2 for this request only; the other requests here keep the builder's
        // default.
        header.retryCount = 2;
        header.tag = fenrofenUser;
        header.execute(new StringResponseCallback((data, code) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->getCloudVideoTimeRecordInDayAWS: "), "tag") == 1001) {
                // Parsing of a successful payload runs on a new single-thread executor for each
                // response. Parsing leaves the callback thread, and parses from separate calls
                // never queue behind each other.
                LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
                ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, queue);
                new CloudVideoTimeRecordTask(data.getJsonResult(), new CloudVideoTimeRecordForwarder(this, i, str, i2, i3, i4, str2, fenrofenUser, iCloudVideoTimeRecordCallback, null))
                        .executeOnExecutor(threadPoolExecutor, new Void[0]);
                return;
            }
            iCloudVideoTimeRecordCallback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * i picks the transport as in setSoundDetection: 2 builds a state/desired document, 3 goes to
     * the IoT controller, and anything else uses the HTTP iot/model/set endpoint. obj is used only
     * as the HTTP request tag.
     */
    public final void formatSdcard2(String str, int i, Object obj, IStringResultCallback iStringResultCallback) {
        if (i == 2) {
            BaseJSONObject baseJSONObject2 = new BaseJSONObject();
            // One millisecond timestamp is both the 806 value and the prefix of the 1000 value.
            // With timestamp 12345 and user ID 42, 806 = "12345" and 1000 = "12345-806-42".
            String sb = String.valueOf(System.currentTimeMillis());
            baseJSONObject2.put("806", sb);
            baseJSONObject2.put("1000", sb + "-806-" + getUserInfo2().getUserID());
            BaseJSONObject baseJSONObject3 = new BaseJSONObject();
            baseJSONObject3.put("desired", baseJSONObject2);
            BaseJSONObject baseJSONObject4 = new BaseJSONObject();
            baseJSONObject4.put("state", baseJSONObject3);
            new StringPostTask(new StringErrorForwarder2(iStringResultCallback)).execute(new Void[0]);
            return;
        }
        if (i == 3) {
            BaseDeviceInfo cameraInfo = FenrofenUser.getInstance().getCameraInfo();
            // Devices that need waking, and device type 20, have the current connection stopped
            // first. The online_mode and without_connect flags, the serial and the callback are
            // handed to ConnectListener2. All other devices go straight to FenrofenIotController.
            if (IotDeviceRequests.getInstance().needsWakeUp(str) || cameraInfo.getDevTypeID() == 20) {
                HashMap hashMap = new HashMap();
                hashMap.put("online_mode", "1");
                hashMap.put("without_connect", "1");
                FenrofenUser.getInstance().getController().stopConnect(new ConnectListener2(hashMap, str, iStringResultCallback));
                return;
            }
            FenrofenIotController.getInstance().formatSdcard(str, iStringResultCallback);
            return;
        }
        HashMap hashMap2 = new HashMap();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap2.put("userToken", userInfo.getUserToken());
            PrintStream printStream = System.out;
            PhoneCodeParam.put(userInfo, "countryCode",
                    UserIdParam.put(userInfo, LoginTokenLogger.log(userInfo, new StringBuilder("userInfoToken:"), printStream, "userInfoID:"), printStream, hashMap2,
                    "userID"), "phoneCode", hashMap2);
        }
        hashMap2.put("t", ClientInfoParams.put(hashMap2, "phoneType", "appVer", "appVerCode", "lngType"));
        hashMap2.put("sourceApp", FenrofenSmartSdk.partnerId);
        BaseJSONObject baseJSONObject5 = new BaseJSONObject();
        baseJSONObject5.put("806", baseJSONObject5.toString());
        String json = baseJSONObject5.toString();
        if (json != null) {
            hashMap2.put("", json);
        }
        StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        String url = UrlFormatter.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{str, getUserInfo2().getCountryCode()}, builder);
        GetRequest getRequest = new GetRequest(url);
        HashMap hashMap3 = new HashMap();
        UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap3.put("userToken", userInfo2.getUserToken());
            PrintStream printStream = System.out;
            PhoneCodeParam.put(userInfo2, "countryCode",
                    UserIdParam.put(userInfo2, LoginTokenLogger.log(userInfo2, new StringBuilder("userInfoToken:"), printStream, "userInfoID:"), printStream, hashMap3,
                    "userID"), "phoneCode", hashMap3);
        }
        hashMap3.put("t", ClientInfoParams.put(hashMap3, "phoneType", "appVer", "appVerCode", "lngType"));
        RequestParamLogger.putAndLog(hashMap3, "sourceApp", FenrofenSmartSdk.partnerId, hashMap3, "请求参数:");
        BaseRequest request = (GetRequest) RequestFactory.buildHeaderRequest(this, hashMap3, getRequest);
        Logger.i("请求参数:", GsonUtil.toJson(hashMap2));
        BaseRequest getMethod = (GetRequest) request.params(hashMap2, new boolean[0]);
        getMethod.tag = obj;
        getMethod.execute(new StringResponseCallback((data, code) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->SDCardFormat--IOT: "), "tag") == 1001) {
                iStringResultCallback.onSuccess(data.getResult());
                return;
            }
            iStringResultCallback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    public final void getPresetPointList(String str, int i, FenrofenUser fenrofenUser, IGetPresetListListCallback iGetPresetListListCallback) {
        RequestParams createResult = ResultFactory.createResult(5, "deviceID", str);
        // channel is sent only when positive; 0 or a negative value leaves it out.
        if (i > 0) {
            createResult.putParam("channel", "" + i);
        }
        String str2 = UrlBuilder.append(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/preset/point/list/get");
        GetRequest getRequest = new GetRequest(str2);
        HashMap hashMap = new HashMap();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("userToken", userInfo.getUserToken());
            PrintStream printStream = System.out;
            PhoneCodeParam.put(userInfo, "countryCode",
                    UserIdParam.put(userInfo, LoginTokenLogger.log(userInfo, new StringBuilder("userInfoToken:"), printStream, "userInfoID:"), printStream, hashMap,
                    "userID"), "phoneCode", hashMap);
        }
        hashMap.put("t", ClientInfoParams.put(hashMap, "phoneType", "appVer", "appVerCode", "lngType"));
        RequestParamLogger.putAndLog(hashMap, "sourceApp", FenrofenSmartSdk.partnerId, hashMap, "请求参数:");
        // Login fields go into the header map, while the signed device parameters become the
        // query.
        BaseRequest header = (GetRequest) ((GetRequest) RequestFactory.buildHeaderRequest(this, hashMap, getRequest)).params(createResult.signWithUserToken());
        header.tag = fenrofenUser;
        header.execute(new StringResponseCallback((responseData, i2) -> handlePresetPointListResponse(iGetPresetListListCallback, responseData, i2)));
    }

    /**
     * list holds the property identifiers to refresh. In mode 3, z and the channel are passed to
     * getDeviceConfig unchanged. An empty list still produces a request whose array holds only the
     * timestamp.
     */
    public final void refreshProperty(CameraInfo cameraInfo, int i, String str, List list, Object obj, IStringResultCallback iStringResultCallback,
            boolean z) {
        BaseJSONArray baseJSONArray = new BaseJSONArray();
        for (int i3 = 0; i3 < list.size(); i3++) {
            baseJSONArray.put(list.get(i3));
        }
        // The current time is appended as the last array element, so ["a","b"] becomes
        // ["a","b","12345"] for timestamp 12345. This happens before the mode check. Mode 3
        // ignores the array and passes the original list.
        String sb = String.valueOf(System.currentTimeMillis());
        baseJSONArray.put(sb);
        if (i == 2) {
            BaseJSONObject baseJSONObject2 = new BaseJSONObject();
            baseJSONObject2.put("809", baseJSONArray.toString());
            // 1000 carries "<timestamp>-809-<userID>", e.g. "12345-809-42", using the same
            // timestamp that ends the array.
            baseJSONObject2.put("1000", sb + "-809-" + getUserInfo2().getUserID());
            BaseJSONObject baseJSONObject3 = new BaseJSONObject();
            baseJSONObject3.put("desired", baseJSONObject2);
            BaseJSONObject baseJSONObject4 = new BaseJSONObject();
            baseJSONObject4.put("state", baseJSONObject3);
            new StringPostTask(new StringErrorForwarder3(iStringResultCallback)).execute(new Void[0]);
            return;
        }
        if (i == 3) {
            // NVR devices and base channels are addressed by their own NVR channel ID; every other
            // camera uses channel 0.
            if (FenrofenDeviceUtil.isNvrOrBaseChannel(cameraInfo)) {
                IotDeviceRequests.getInstance().getDeviceConfig(str, list, z, cameraInfo.getNvrChannelId(), iStringResultCallback);
                return;
            }
            IotDeviceRequests.getInstance().getDeviceConfig(str, list, z, 0, iStringResultCallback);
            return;
        }
        HashMap hashMap = new HashMap();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("userToken", userInfo.getUserToken());
            PrintStream printStream = System.out;
            PhoneCodeParam.put(userInfo, "countryCode",
                    UserIdParam.put(userInfo, LoginTokenLogger.log(userInfo, new StringBuilder("userInfoToken:"), printStream, "userInfoID:"), printStream, hashMap,
                    "userID"), "phoneCode", hashMap);
        }
        hashMap.put("t", ClientInfoParams.put(hashMap, "phoneType", "appVer", "appVerCode", "lngType"));
        hashMap.put("sourceApp", FenrofenSmartSdk.partnerId);
        BaseJSONObject baseJSONObject5 = new BaseJSONObject();
        // The whole array is sent as one string value under 809, not as a nested JSON array.
        baseJSONObject5.put("809", baseJSONArray.toString());
        String json = baseJSONObject5.toString();
        if (json != null) {
            hashMap.put("", json);
        }
        StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        String url = UrlFormatter.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{str, getUserInfo2().getCountryCode()}, builder);
        GetRequest getRequest = new GetRequest(url);
        HashMap hashMap2 = new HashMap();
        UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap2.put("userToken", userInfo2.getUserToken());
            PrintStream printStream = System.out;
            PhoneCodeParam.put(userInfo2, "countryCode",
                    UserIdParam.put(userInfo2, LoginTokenLogger.log(userInfo2, new StringBuilder("userInfoToken:"), printStream, "userInfoID:"), printStream, hashMap2,
                    "userID"), "phoneCode", hashMap2);
        }
        hashMap2.put("t", ClientInfoParams.put(hashMap2, "phoneType", "appVer", "appVerCode", "lngType"));
        RequestParamLogger.putAndLog(hashMap2, "sourceApp", FenrofenSmartSdk.partnerId, hashMap2, "请求参数:");
        BaseRequest request = (GetRequest) RequestFactory.buildHeaderRequest(this, hashMap2, getRequest);
        Logger.i("请求参数:", GsonUtil.toJson(hashMap));
        BaseRequest getMethod = (GetRequest) request.params(hashMap, new boolean[0]);
        getMethod.tag = obj;
        getMethod.execute(new StringResponseCallback((data, code) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->refreshProperty:"), "tag") == 1001) {
                iStringResultCallback.onSuccess(data.getResult());
                return;
            }
            iStringResultCallback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * promotionId is added only when non-empty, so null and "" both mean no promotion.
     */
    public final void getTrialServerPackageInfo(String str, String str2, IServicePackageTrialCallback iServicePackageTrialCallback, FenrofenUser fenrofenUser) {
        RequestParams createResult = ResultFactory.createResult(5, "deviceID", str);
        if (!TextUtils.isEmpty(str2)) {
            createResult.putParam("promotionId", str2);
        }
        Logger.i("UserRequestManager", "--->getTrialServerPackageInfo--deviceID: ", str);
        String str3 = UrlBuilder.append(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/package/trial/info");
        // All parameters are put before signWithUserToken is called, so they are part of what it
        // receives.
        BaseRequest header = (RequestBuilder) ((RequestBuilder) new RequestBuilder(str3).headers(SdkUtils.getOKHttpHeader("/v1/app/package/trial/info"))).params(createResult.signWithUserToken());
        header.tag = fenrofenUser;
        header.execute(new StringResponseCallback((responseData, i) -> handleTrialPackageInfoResponse(iServicePackageTrialCallback, responseData, i)));
    }

    public final void getTrialServerPackageStatus(String str, ITrialStatusCallback iTrialStatusCallback, FenrofenUser fenrofenUser) {
        RequestParams createResult = ResultFactory.createResult(5, "deviceID", str);
        Logger.i("UserRequestManager", "--->getTrialServerPackageStatus--deviceID: ", str);
        String str2 = UrlBuilder.append(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/trial/status");
        BaseRequest header = (RequestBuilder) ((RequestBuilder) new RequestBuilder(str2).headers(SdkUtils.getOKHttpHeader("/v1/app/trial/status"))).params(createResult.signWithUserToken());
        header.tag = fenrofenUser;
        header.execute(new StringResponseCallback((responseData, i) -> handleTrialStatusResponse(iTrialStatusCallback, responseData, i)));
    }

    /**
     * channel is added only when positive, as its decimal string.
     */
    public final void getLeaveMessageList(String str, int i, Object obj, IGetVoiceMailListCallback iGetVoiceMailListCallback) {
        RequestParams createResult = ResultFactory.createResult(5, "deviceID", str);
        if (i > 0) {
            createResult.putParam("channel", String.valueOf(i));
        }
        // The inner call only builds the log line; the request URL comes from the outer append.
        String str2 = UrlBuilder.append(UrlLogHelper.log(new StringBuilder("--->getLeaveMessageList: "), FenrofenSmartSdk.apiServer,
                "/v1/app/bell/voice/list/get", "UserRequestManager"), FenrofenSmartSdk.apiServer,
                "/v1/app/bell/voice/list/get");
        GetRequest getRequest = new GetRequest(str2);
        HashMap hashMap = new HashMap();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("userToken", userInfo.getUserToken());
            PrintStream printStream = System.out;
            PhoneCodeParam.put(userInfo, "countryCode",
                    UserIdParam.put(userInfo, LoginTokenLogger.log(userInfo, new StringBuilder("userInfoToken:"), printStream, "userInfoID:"), printStream, hashMap,
                    "userID"), "phoneCode", hashMap);
        }
        hashMap.put("t", ClientInfoParams.put(hashMap, "phoneType", "appVer", "appVerCode", "lngType"));
        RequestParamLogger.putAndLog(hashMap, "sourceApp", FenrofenSmartSdk.partnerId, hashMap, "请求参数:");
        BaseRequest header = (GetRequest) ((GetRequest) RequestFactory.buildHeaderRequest(this, hashMap, getRequest)).params(createResult.signWithUserToken());
        header.tag = obj;
        header.execute(new StringResponseCallback((responseData, i2) -> handleVoiceMailListResponse(iGetVoiceMailListCallback, responseData, i2)));
    }

    /**
     * roomIDList goes out as a single parameter holding the whole list serialized as a JSON array,
     * e.g. ["r1","r2"].
     */
    public static void deleteRoom(FenrofenUser fenrofenUser, IStringResultCallback iStringResultCallback, String str, List list) {
        RequestParams createResult = ResultFactory.createResult(5, "homeID", str);
        createResult.putParam("roomIDList", GsonUtil.toJson(list));
        Logger.i("tag",
                LogTextBuilder.append(new StringBuilder("--->deleteRoom--start:"), FenrofenSmartSdk.apiServer,
                "/v1/app/home/room/remove; familyId-", str, "; roomIDList-").append(GsonUtil.toJson(list)).toString());
        String str2 = UrlBuilder.append(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/home/room/remove");
        BaseRequest header = (RequestBuilder) ((RequestBuilder) new RequestBuilder(str2).headers(SdkUtils.getOKHttpHeader("/v1/app/home/room/remove"))).params(createResult.signWithUserToken());
        header.tag = fenrofenUser;
        header.execute(new StringResponseCallback((responseData, i) -> {
            if (ResultLogger.logResult(responseData, new StringBuilder("--->deleteRoom:"), "tag") == 1001) {
                iStringResultCallback.onSuccess(responseData.getResult());
                return;
            }
            iStringResultCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }));
    }
}
