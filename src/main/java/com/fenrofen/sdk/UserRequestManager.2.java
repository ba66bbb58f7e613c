package com.fenrofen.sdk;

import android.text.TextUtils;
import com.fenrofen.sdk.bean.CameraIotsInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import network.RequestParams;
import app.http.StringResponseCallback;
import request.HttpGetRequest;
import request.Request;
import request.RequestBuilder2;
import app.session.SessionCache;

public final class UserRequestManager {

    public static UserRequestManager instance;
    public static String serverType;
    public Disposable disposable;
    public Disposable requestDisposable;
    public Disposable secondDisposable;
    public SessionCache httpClient;

    /**
     * requestType picks the transport. A value of 2 wraps the value as state/desired and runs a
     * StringPostTask. A value of 3 passes the model value to IotDeviceRequests for the current
     * camera. Any other value goes over HTTP to the iot model set endpoint. On the HTTP path only
     * result code 1001 counts as success; every other code reaches callback.onError with the
     * server's code and message.
     */
    public final void setSleepDetEnable(int requestType, String deviceId, int enable, FenrofenUser fenrofenUser, SleepRemindCallback callback) {
        if (requestType == 2) {
            BaseJSONObject modelParams = JsonHelper.buildIntJson(enable, "377");
            BaseJSONObject jSONObject = ShadowJsonHelper.wrap(modelParams, "desired");
            BaseJSONObject parentObject = new BaseJSONObject();
            parentObject.put("state", jSONObject);
            StringPostTask postTask = new StringPostTask(new SleepDetEnableFailureAdapter(callback));
            postTask.execute();
            return;
        }
        if (requestType == 3) {
            BaseJSONObject modelParams = JsonHelper.buildIntJson(enable, "377");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, modelParams, deviceId);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        // The user fields are added only when logged in. Otherwise the request carries just the
        // common fields, "t" and sourceApp.
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            CountryCodeFiller.putCountryCodes(userInfo, "countryCode",
                    UserIdLogHelper.printUserId(userInfo, TokenLogHelper.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                    "userID"), "phoneCode", params);
        }
        params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        BaseJSONObject jSONObject2 = JsonParamBuilder2.buildJsonParam(params, "sourceApp", FenrofenSmartSdk.partnerId, "377", enable);
        String json = jSONObject2.toString();
        // The JSON payload goes in as an extra param entry and is skipped only when toString
        // returned null.
        if (json != null) {
            params.put("", json);
        }
        StringBuilder append = LogAndResetBuilder.logAndReset(jSONObject2, new StringBuilder("--->setSleepDetEnable: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        // sn is filled from deviceId and countryCode from getUserInfo2(). With deviceId ABC123 and
        // country code US the query reads sn=ABC123&iotType=4&countryCode=US.
        String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{deviceId, getUserInfo2().getCountryCode()}, append);
        HttpGetRequest request = new HttpGetRequest(url);
        // The header map is built separately from the param map but with the same login fields.
        // The user token and common fields therefore travel both as headers and as params, and the
        // two blocks must be kept alike.
        HashMap<String, String> headParams = new HashMap<>();
        UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headParams.put("userToken", userInfo2.getUserToken());
            PrintStream out = System.out;
            CountryCodeFiller.putCountryCodes(userInfo2, "countryCode",
                    UserIdLogHelper.printUserId(userInfo2, TokenLogHelper.printToken(userInfo2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headParams,
                    "userID"), "phoneCode", headParams);
        }
        headParams.put("t", CommonParamsFiller.fillCommonParams(headParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headParams, "sourceApp", FenrofenSmartSdk.partnerId, headParams, "请求参数:");
        Request headRequest = HeaderRequestBuilder.buildHeaderRequest(this, headParams, request);
        Logger.i("请求参数:", GsonUtil.toJson(params));
        Request stringCallback = headRequest.putParams(params, new boolean[0]);
        stringCallback.user = fenrofenUser;
        stringCallback.enqueue(new StringResponseCallback((responseData, code) -> {
            // 1001 is the only code treated as success; the raw result string is passed through
            // unparsed.
            if (ResultLogger.logResult(responseData, new StringBuilder("--->setSleepDetEnable: "), "tag") == 1001) {
                callback.onSuccess(responseData.getResult());
                return;
            }
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }));
    }

    /**
     * deviceID and snNum are signed with the user token. The response goes to
     * handleLatestLocationFenceListResponse.
     */
    public final void getLatestLocationFenceList(String deviceId, String snNum, Object tag, IStringResultCallback callback) {
        RequestParams createParams = ParamsBuilder.buildParams("deviceID", deviceId, 5, "snNum", snNum);
        // The first argument only logs the URL; the URL itself is apiServer joined with the path.
        String url = ToStringHelper.join(UrlLogHelper.logUrl(new StringBuilder("--->getLatestLocationFenceList: url--"), FenrofenSmartSdk.apiServer,
                "/v1/app/pet/locator/dummy/fencing/list", "UserRequestManager"), FenrofenSmartSdk.apiServer,
                "/v1/app/pet/locator/dummy/fencing/list");
        // The header is built for the same path as the URL, so the two literals must stay in step.
        Request postRequest = ((RequestBuilder2) new RequestBuilder2(url).withHeader(SdkUtils.getOKHttpHeader("/v1/app/pet/locator/dummy/fencing/list")))
                .withParams(createParams.signWithUserToken());
        postRequest.user = tag;
        postRequest.enqueue(new StringResponseCallback((call, intValue) -> handleLatestLocationFenceListResponse(callback, call, intValue)));
    }

    /**
     * The Observable is cold: nothing is sent until someone subscribes, and each new subscription
     * sends the batch again.
     */
    public final Observable<Boolean> setCamerasIots(ArrayList<CameraIotsInfo> data, Object tag) {
        return Observable.create(emitter -> subscribeSetCamerasIots(data, tag, emitter));
    }

    /**
     * An empty list reports TRUE at once and sends no request. A non-empty list sends one batch
     * request, and its outcome reaches the emitter through handleSetCamerasIotsResponse. data must
     * not be null, since size() is called on it first.
     */
    public final void subscribeSetCamerasIots(List<CameraIotsInfo> data, Object tag, ObservableEmitter emitter) {
        if (data.size() > 0) {
            HashMap<String, String> baseParams = new HashMap<>();
            HashMap<String, Object> deviceIotsInfos = new HashMap<>();
            // The entries are keyed by serial number, so a duplicate sn keeps only the last
            // entry's params. For example, two infos with sn "A" leave one "A" entry. HashMap does
            // not keep the list order in the JSON.
            for (CameraIotsInfo info : data) {
                deviceIotsInfos.put(info.getSn(), info.getDpSetParas());
            }
            String deviceInfosJson = GsonUtil.toJson(deviceIotsInfos);
            if (deviceInfosJson != null) {
                baseParams.put("", deviceInfosJson);
            }
            // iotType "4" matches the value the single-device model set requests put in their
            // query.
            baseParams.put("iotType", "4");
            Logger.i("UserRequestManager", "--->setCamerasIots--Ali: " + GsonUtil.toJson(deviceIotsInfos));
            String url = ToStringHelper.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/fenrofen/app/iot/model/set/batch");
            HttpGetRequest headPostRequest = new HttpGetRequest(url);
            HashMap<String, String> headerParams = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headerParams.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                CountryCodeFiller.putCountryCodes(userInfo, "countryCode",
                        UserIdLogHelper.printUserId(userInfo, TokenLogHelper.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out,
                        headerParams, "userID"), "phoneCode", headerParams);
            }
            headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
            JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
            Request headRequest = HeaderRequestBuilder.buildHeaderRequest(this, headerParams, headPostRequest);
            Logger.i("请求参数:", GsonUtil.toJson(baseParams));
            Request withParams = headRequest.putParams(baseParams, new boolean[0]);
            withParams.user = tag;
            withParams.enqueue(new StringResponseCallback((call, intValue) -> handleSetCamerasIotsResponse(emitter, call, intValue)));
            return;
        }
        // No request is made for an empty list, and TRUE is emitted.
        emitter.onNext(Boolean.TRUE);
    }

    /**
     * deviceID, startDay and endDay are sent as signed params. The headers are built with the same
     * login and common fields as the iot model requests before the params are attached.
     */
    public final void getPetFoodDeliveryPeriod(String deviceID, String startDay, String endDay,
                                               Object tag, IStringResultCallback callback) {
        RequestParams createParams = ParamsBuilder.buildParams("deviceID", deviceID, 5, "startDay", startDay);
        createParams.putParam("endDay", endDay);
        // The log line lists the device and both days; only apiServer and the path form the URL.
        String url = ToStringHelper.join(PeriodLogAppender.appendAndLog(DeviceLogAppender.append(new StringBuilder("--->getPetFoodDeliveryPeriod: "), FenrofenSmartSdk.apiServer,
                "/v1/app/pet/food-delivery/event/period-day---", deviceID, ";startDay---"), startDay, ";endDay---", endDay,
                "UserRequestManager"), FenrofenSmartSdk.apiServer, "/v1/app/pet/food-delivery/event/period-day");
        RequestBuilder2 okHttpRequest = new RequestBuilder2(url);
        HashMap<String, String> headerParams = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", userInfo.getUserToken());
            PrintStream printStream = System.out;
            CountryCodeFiller.putCountryCodes(userInfo, "countryCode",
                    UserIdLogHelper.printUserId(userInfo, TokenLogHelper.printToken(userInfo, new StringBuilder("userInfoToken:"), printStream, "userInfoID:"), printStream, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
        Request responseCallback2 = ((RequestBuilder2) OkHttpRequestHelper.createRequest(this, headerParams, okHttpRequest))
                .withParams(createParams.signWithUserToken());
        responseCallback2.user = tag;
        responseCallback2.enqueue(new StringResponseCallback((call, id2) -> handlePetFoodDeliveryPeriodResponse(callback, call, id2)));
    }

    /**
     * This follows the same three-way split on requestType as setSleepDetEnable, but carries the
     * time list as a string under key "119" instead of an int.
     */
    public final void setSleepTimeList(int requestType, String deviceId, String timeList, FenrofenUser fenrofenUser, SetSleepTimeListCallback callback) {
        if (requestType == 2) {
            BaseJSONObject modelParams = StringJsonHelper.buildStringJson("119", timeList);
            BaseJSONObject jSONObject = ShadowJsonHelper.wrap(modelParams, "desired");
            BaseJSONObject parentObject = new BaseJSONObject();
            parentObject.put("state", jSONObject);
            StringPostTask postTask = new StringPostTask(new ParamFailureRelay(callback));
            postTask.execute();
            return;
        }
        if (requestType == 3) {
            BaseJSONObject modelParams = StringJsonHelper.buildStringJson("119", timeList);
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, modelParams, deviceId);
            return;
        }
        HashMap<String, String> baseParams = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            baseParams.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            CountryCodeFiller.putCountryCodes(userInfo, "countryCode",
                    UserIdLogHelper.printUserId(userInfo, TokenLogHelper.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, baseParams,
                    "userID"), "phoneCode", baseParams);
        }
        baseParams.put("t", CommonParamsFiller.fillCommonParams(baseParams, "phoneType", "appVer", "appVerCode", "lngType"));
        // sourceApp is put directly here, before the JSON is built, so the JSON body holds only
        // the "119" entry.
        baseParams.put("sourceApp", FenrofenSmartSdk.partnerId);
        BaseJSONObject jsonset = new BaseJSONObject();
        jsonset.put("119", timeList);
        String jsonresult = jsonset.toString();
        // The time list JSON is added only when toString returned non-null.
        if (jsonresult != null) {
            baseParams.put("", jsonresult);
        }
        StringBuilder append = LogAndResetBuilder.logAndReset(jsonset, new StringBuilder("--->setSleepTimeList: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{deviceId, getUserInfo2().getCountryCode()}, append);
        HttpGetRequest stringCallback = new HttpGetRequest(url);
        HashMap<String, String> headerParams = new HashMap<>();
        UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", userInfo2.getUserToken());
            PrintStream out = System.out;
            CountryCodeFiller.putCountryCodes(userInfo2, "countryCode",
                    UserIdLogHelper.printUserId(userInfo2, TokenLogHelper.printToken(userInfo2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
        Request headRequest = HeaderRequestBuilder.buildHeaderRequest(this, headerParams, stringCallback);
        Logger.i("请求参数:", GsonUtil.toJson(baseParams));
        Request stringCallback2 = headRequest.putParams(baseParams, new boolean[0]);
        stringCallback2.user = fenrofenUser;
        stringCallback2.enqueue(new StringResponseCallback((responseData, code) -> {
            if (ResultLogger.logResult(responseData, new StringBuilder("--->setSleepTimeList: "), "tag") == 1001) {
                callback.onSuccess(responseData.getResult());
                return;
            }
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }));
    }

    /**
     * The projects string is sent as is alongside deviceID and signed with the user token.
     */
    public final void updateAiProjects(FenrofenUser fenrofenUser, IStringResultCallback callback, String projects, String deviceId) {
        RequestParams createParams = ParamsBuilder.buildParams("deviceID", deviceId, 5, "projects", projects);
        Logger.i("UserRequestManager", "--->updateAiProjects: " + projects + "--" + deviceId);
        String url = ToStringHelper.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/ai/alarm/projects/update");
        // The header path must match the path in the URL.
        Request postRequest = ((RequestBuilder2) new RequestBuilder2(url).withHeader(SdkUtils.getOKHttpHeader("/v1/app/ai/alarm/projects/update")))
                .withParams(createParams.signWithUserToken());
        postRequest.user = fenrofenUser;
        postRequest.enqueue(new StringResponseCallback((call, intValue) -> handleUpdateAiProjectsResponse(callback, call, intValue)));
    }

    /**
     * refundId is the only request field, and the params are signed with the user token.
     */
    public final void orderRevokeRefund(FenrofenUser fenrofenUser, IStringResultCallback callback, String refundId) {
        RequestParams createParams = SingleParamBuilder.buildParams(5, "refundId", refundId);
        Logger.i("UserRequestManager", "--->orderRevokeRefund: ", "refundId-" + refundId);
        String url = ToStringHelper.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/order/revoke/refund");
        Request postRequest = ((RequestBuilder2) new RequestBuilder2(url).withHeader(SdkUtils.getOKHttpHeader("/v1/app/order/revoke/refund")))
                .withParams(createParams.signWithUserToken());
        postRequest.user = fenrofenUser;
        postRequest.enqueue(new StringResponseCallback((call, intValue) -> handleOrderRevokeRefundResponse(callback, call, intValue)));
    }

    /**
     * On 1001 the response's "result" field is handed on through ResponseJsonDelivery. Any other
     * code goes to onError with the server's code and message.
     */
    public final void handleGet4GDeviceFlowResponse(IStringResultCallback iStringResultCallback, ResponseData responseData, int i) {
        if (ResultLogger.logResult(responseData, ResponseLogAppender.appendResultCode(responseData, new StringBuilder("--->get4GDeviceFlow: "), "--"), "UserRequestManager") == 1001) {
            ResponseJsonDelivery.deliverJsonObject(responseData, "result", iStringResultCallback);
            return;
        }
        iStringResultCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
    }

    /**
     * Only the type 3 path looks at chipType: a chipType of 0 stores roiList under key "303" and
     * any other value under "247". The type 2 path and the HTTP path always use "247", whatever
     * chipType is.
     */
    public final void setPolygonRoi(int chipType, int type, String deviceId, String roiList, FenrofenUser fenrofenUser,
                                    PolygonRoiCallback callback) {
        if (type == 2) {
            BaseJSONObject modelParams = StringJsonHelper.buildStringJson("247", roiList);
            BaseJSONObject jSONObject = ShadowJsonHelper.wrap(modelParams, "desired");
            BaseJSONObject parentObject = new BaseJSONObject();
            parentObject.put("state", jSONObject);
            StringPostTask postTask = new StringPostTask(new ConfigFailureHandler(callback));
            postTask.execute();
            return;
        }
        if (type == 3) {
            BaseJSONObject modelParams = new BaseJSONObject();
            if (chipType == 0) {
                modelParams.put("303", roiList);
            } else {
                modelParams.put("247", roiList);
            }
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, modelParams, deviceId);
            return;
        }
        HashMap<String, String> baseParams = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            baseParams.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            CountryCodeFiller.putCountryCodes(userInfo, "countryCode",
                    UserIdLogHelper.printUserId(userInfo, TokenLogHelper.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, baseParams,
                    "userID"), "phoneCode", baseParams);
        }
        baseParams.put("t", CommonParamsFiller.fillCommonParams(baseParams, "phoneType", "appVer", "appVerCode", "lngType"));
        baseParams.put("sourceApp", FenrofenSmartSdk.partnerId);
        BaseJSONObject jSONObject2 = new BaseJSONObject();
        jSONObject2.put("247", roiList);
        StringBuilder append = LogAndResetBuilder.logAndReset(jSONObject2, new StringBuilder("--->setPolygonRoi: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{deviceId, getUserInfo2().getCountryCode()}, append);
        HttpGetRequest stringCallback = new HttpGetRequest(url);
        HashMap<String, String> headerParams = new HashMap<>();
        UserInfo userInfo3 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", userInfo3.getUserToken());
            PrintStream out = System.out;
            CountryCodeFiller.putCountryCodes(userInfo3, "countryCode",
                    UserIdLogHelper.printUserId(userInfo3, TokenLogHelper.printToken(userInfo3, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
        Request headRequest = HeaderRequestBuilder.buildHeaderRequest(this, headerParams, stringCallback);
        Logger.i("请求参数:", GsonUtil.toJson(baseParams));
        Request stringCallback2 = headRequest.putParams(baseParams, new boolean[0]);
        stringCallback2.user = fenrofenUser;
        stringCallback2.enqueue(new StringResponseCallback((responseData, code) -> {
            if (ResultLogger.logResult(responseData, new StringBuilder("--->setPolygonRoi: "), "tag") == 1001) {
                callback.onSuccess(responseData.getResult());
                return;
            }
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }));
    }

    /**
     * Only the base signed params are sent. The request is tagged with this manager rather than
     * with a caller's object.
     */
    public final void getStoreUrl(IStringResultCallback callback) {
        RequestParams createParams = new RequestParams(5);
        String url = ToStringHelper.join(UrlLogHelper.logUrl(new StringBuilder("--->getStoreUrl: url--"), FenrofenSmartSdk.apiServer,
                "/v1/app/shop/mall/get", "UserRequestManager"), FenrofenSmartSdk.apiServer, "/v1/app/shop/mall/get");
        Request postRequest = ((RequestBuilder2) new RequestBuilder2(url).withHeader(SdkUtils.getOKHttpHeader("/v1/app/shop/mall/get")))
                .withParams(createParams.signWithUserToken());
        postRequest.user = this;
        postRequest.enqueue(new StringResponseCallback((call, intValue) -> handleStoreUrlResponse(callback, call, intValue)));
    }

    /**
     * When logServerNew is null or empty, the method logs and returns without calling
     * iStringResultCallback at all, so callers must not wait for a callback in that case.
     */
    public final void logStoreClick(boolean newApi, IStringResultCallback iStringResultCallback) {
        if (TextUtils.isEmpty(FenrofenSmartSdk.logServerNew)) {
            Logger.i("UserRequestManager", "--->logStoreClick: url--" + "isNull");
            return;
        }
        RequestParams createParams = new RequestParams(5);
        // logClickMallNew is sent only when newApi is true; otherwise the key is absent rather
        // than "false".
        if (newApi) {
            createParams.putParam("logClickMallNew", "true");
        }
        // This request goes to logServerNew, not apiServer.
        String url = ToStringHelper.join(UrlLogHelper.logUrl(new StringBuilder("--->logStoreClick: url--"), FenrofenSmartSdk.logServerNew,
                "/v3/app/shop/mall/click/logs", "UserRequestManager"), FenrofenSmartSdk.logServerNew,
                "/v3/app/shop/mall/click/logs");
        // The header and the URL are built from the same path literal, so any change to the path
        // must be made in all three places here.
        Request postRequest = ((RequestBuilder2) new RequestBuilder2(url).withHeader(SdkUtils.getOKHttpHeader("/v3/app/shop/mall/click/logs")))
                .withParams(createParams.signWithUserToken());
        postRequest.user = this;
        postRequest.enqueue(new StringResponseCallback((call, intValue) -> handleLogStoreClickResponse(iStringResultCallback, call, intValue)));
    }

    /**
     * This follows the same three-way split as setSleepDetEnable, with the int value under key
     * "109".
     */
    public final void setSoundDetEnable(int requestType2, String deviceId, int enable, FenrofenUser fenrofenUser,
                                        SoundDetEnableCallback callback) {
        if (requestType2 == 2) {
            BaseJSONObject modelParams = JsonHelper.buildIntJson(enable, "109");
            BaseJSONObject jSONObject = ShadowJsonHelper.wrap(modelParams, "desired");
            BaseJSONObject parentObject = new BaseJSONObject();
            parentObject.put("state", jSONObject);
            StringPostTask postTask = new StringPostTask(new SoundDetFailureHandler(callback));
            postTask.execute();
            return;
        }
        if (requestType2 == 3) {
            BaseJSONObject modelParams = JsonHelper.buildIntJson(enable, "109");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, modelParams, deviceId);
            return;
        }
        HashMap<String, String> paramsMapset = new HashMap<>();
        UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            paramsMapset.put("userToken", userInfo2.getUserToken());
            PrintStream out = System.out;
            CountryCodeFiller.putCountryCodes(userInfo2, "countryCode",
                    UserIdLogHelper.printUserId(userInfo2, TokenLogHelper.printToken(userInfo2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, paramsMapset,
                    "userID"), "phoneCode", paramsMapset);
        }
        paramsMapset.put("t", CommonParamsFiller.fillCommonParams(paramsMapset, "phoneType", "appVer", "appVerCode", "lngType"));
        // JsonParamBuilder also puts sourceApp into paramsMapset and returns the JSON string. A
        // null result leaves the JSON entry out.
        String jsonParamsSet = JsonParamBuilder.buildJsonParam(paramsMapset, "sourceApp", FenrofenSmartSdk.partnerId, "109", enable);
        if (jsonParamsSet != null) {
            paramsMapset.put("", jsonParamsSet);
        }
        // Unlike the other iot setters, nothing is logged before the URL is built here.
        StringBuilder append = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{deviceId, getUserInfo2().getCountryCode()}, append);
        HttpGetRequest okHttpRequest = new HttpGetRequest(url);
        HashMap<String, String> headerParams = new HashMap<>();
        UserInfo userInfo3 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", userInfo3.getUserToken());
            PrintStream out = System.out;
            CountryCodeFiller.putCountryCodes(userInfo3, "countryCode",
                    UserIdLogHelper.printUserId(userInfo3, TokenLogHelper.printToken(userInfo3, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
        Request response2 = HeaderRequestBuilder.buildHeaderRequest(this, headerParams, okHttpRequest);
        Logger.i("请求参数:", GsonUtil.toJson(paramsMapset));
        Request withParams = response2.putParams(paramsMapset, new boolean[0]);
        withParams.user = fenrofenUser;
        withParams.enqueue(new StringResponseCallback((responseData, code) -> {
            if (ResultLogger.logResult(responseData, new StringBuilder("--->setSoundDetEnable: "), "tag") == 1001) {
                callback.onSuccess(responseData.getResult());
                return;
            }
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }));
    }
}
