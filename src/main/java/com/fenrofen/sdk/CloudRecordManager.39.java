package com.fenrofen.sdk;
import http.RequestParams;
import app.http.StringResponseCallback;
import request.GetRequest;
import request.OkHttpRequest;
import request.RequestBuilder2;
import app.session.SessionCache;
import com.fenrofen.sdk.bean.HuntSignLIstBean;
import com.fenrofen.sdk.bean.ProductKinds;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.IProduct2Callback;
import com.fenrofen.sdk.callback.IShareForDevCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.HashMap;

/**
 * Builds and enqueues the SDK's HTTP requests. Each method returns as soon as the request is
 * queued, and the outcome reaches the callback only when the response arrives. The value stored in
 * request.user travels with the request.
 */
public final class CloudRecordManager {
    public static CloudRecordManager instance;
    public SessionCache httpClient;
    public Disposable requestDisposable;

    public Disposable packageDisposable;
    public Disposable disposable;

    /** Request parameters as JSON for logging, without the user token. */
    private static String toLogJson(HashMap map) {
        HashMap copy = new HashMap(map);
        copy.remove("userToken");
        return GsonUtil.toJson(copy);
    }

    /**
     * Fetches one page of topics. pageSize is fixed at 20 and currentPage is sent as given, so the
     * caller keeps track of paging.
     */
    public final void getLeaveTopicList(FenrofenUser user, IBaseModelCallback callback, String topic, String currentPage) {
        RequestParams params = ParamsBuilder.buildParams("topic", topic, 5, "currentPage", currentPage);
        params.putParam("pageSize", "20");
        String url = StringConcat.appendAll(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/customer/leave/detail/topic/list");
        // The path passed to getOKHttpHeader must match the path in the URL, so both need to
        // change together.
        OkHttpRequest request = (RequestBuilder2) ((RequestBuilder2) new RequestBuilder2(url)
                .addHeaders(SdkUtils.getOKHttpHeader("/v1/app/customer/leave/detail/topic/list"))).setBody(params.signWithUserToken());
        request.user = user;
        request.enqueue(new StringResponseCallback((data, code) -> handleLeaveTopicList(callback, data, code)));
    }

    /**
     * Removes the home identified by homeId, which is sent as "homeID" in a body signed with the
     * user token.
     */
    public static void deleteFamily(FenrofenUser user, IStringResultCallback callback, String homeId) {
        RequestParams params = ParamsFactory.create(5, "homeID", homeId);
        String url = StringConcat.appendAll(RequestLogger.logBegin(new StringBuilder("--->deleteFamily--start:"), FenrofenSmartSdk.apiServer,
                "/v1/app/home/remove; familyId-", homeId, "tag"), FenrofenSmartSdk.apiServer, "/v1/app/home/remove");
        OkHttpRequest request = (RequestBuilder2) ((RequestBuilder2) new RequestBuilder2(url)
                .addHeaders(SdkUtils.getOKHttpHeader("/v1/app/home/remove"))).setBody(params.signWithUserToken());
        request.user = user;
        request.enqueue(new StringResponseCallback((data, code) -> {
            // Only result code 1001 counts as success. Any other code goes to onError together
            // with the server's message.
            if (ResultLogger.logResult(data, new StringBuilder("--->deleteFamily:"), "tag") == 1001) {
                callback.onSuccess(data.getResult());
                return;
            }
            callback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * Dispatches on mode. Mode 2 builds a shadow "desired" state and runs a post task. Mode 3
     * hands the property to IotDeviceRequests for the current camera. Any other value sends an
     * HTTP GET to the iot model endpoint. All three paths use property key "274", so a change to
     * the key must be made in each one.
     */
    public final void setFlightLinkSirenEnable(int mode, String sn, int enable, FenrofenUser user, FlightLinkSirenCallback sirenCallback) {
        IStringResultCallback callback = sirenCallback;
        if (mode == 2) {
            BaseJSONObject object = ShadowJsonHelper.getDesired(JsonHelper.buildIntJson(enable, "274"), "desired");
            new BaseJSONObject().put("state", object);
            new StringPostTask(new FlightLinkSirenResultHandler(sirenCallback)).execute();
            return;
        }
        if (mode == 3) {
            BaseJSONObject object = JsonHelper.buildIntJson(enable, "274");
            IotDeviceRequests requests = IotDeviceRequests.getInstance();
            requests.setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), sirenCallback, object, sn);
            return;
        }
        HashMap map = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        // A signed-out caller still sends the request, but without userToken, userID or the region
        // fields.
        if (FenrofenUser.getInstance().isLogin()) {
            map.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RegionParams.put(userInfo, "countryCode",
                    UserIdParams.put(userInfo, UserTokenLogger.print(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, map,
                    "userID"), "phoneCode", map);
        }
        map.put("t", CommonParams.putDeviceInfo(map, "phoneType", "appVer", "appVerCode", "lngType"));
        // The property key and value here must match the ones used by modes 2 and 3 above.
        String iotParam = IotStringParams.build(map, "sourceApp", FenrofenSmartSdk.partnerId, "274", enable);
        if (iotParam != null) {
            map.put("", iotParam);
        }
        StringBuilder builder = IotLogHelper.logAndNew("--->setFlightLinkSirenEnable--IOT: snNum: ", sn, enable, "; enable: ",
                "UserRequestManager").append(FenrofenSmartSdk.apiServer);
        // sn fills %1$s and the user's country code fills %2$s. iotType is fixed at 4 for every
        // property setter in this class.
        String url = UrlFormatter.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{sn, getUserInfo2().getCountryCode()}, builder);
        GetRequest getRequest = new GetRequest(url);
        // This map is built the same way as map. It becomes request headers through
        // buildHeaderRequest, while map becomes query parameters, so any field added to one
        // usually belongs in both.
        HashMap headerParams = new HashMap<>();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RegionParams.put(headerUserInfo, "countryCode",
                    UserIdParams.put(headerUserInfo, UserTokenLogger.print(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParams.putDeviceInfo(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        OkHttpRequest request = (GetRequest) RequestHelper.buildHeaderRequest(this, headerParams, getRequest);
        // Logged through toLogJson, so the token in map stays out of the log. addParams on the
        // next line still sends it.
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", toLogJson(map));
        OkHttpRequest paramRequest = (GetRequest) request.addParams(map, new boolean[0]);
        paramRequest.user = user;
        paramRequest.enqueue(new StringResponseCallback((data, code) -> handleFlightLinkSirenResult(callback, data, code)));
    }

    /**
     * Uses the same three-way dispatch on mode as setFlightLinkSirenEnable, with property key
     * "360" in every path.
     */
    public final void setBabyHeadFrameEnable(int mode, String sn, int enable, FenrofenUser user, BabyHeadFrameCallback headFrameCallback) {
        IStringResultCallback callback = headFrameCallback;
        if (mode == 2) {
            BaseJSONObject object = ShadowJsonHelper.getDesired(JsonHelper.buildIntJson(enable, "360"), "desired");
            new BaseJSONObject().put("state", object);
            new StringPostTask(new BabyHeadFrameResultHandler(headFrameCallback)).execute();
            return;
        }
        if (mode == 3) {
            BaseJSONObject object = JsonHelper.buildIntJson(enable, "360");
            IotDeviceRequests requests = IotDeviceRequests.getInstance();
            requests.setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), headFrameCallback, object, sn);
            return;
        }
        HashMap map = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            map.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RegionParams.put(userInfo, "countryCode",
                    UserIdParams.put(userInfo, UserTokenLogger.print(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, map,
                    "userID"), "phoneCode", map);
        }
        map.put("t", CommonParams.putDeviceInfo(map, "phoneType", "appVer", "appVerCode", "lngType"));
        // The JSON is kept as an object because the same instance is logged below, while the URL
        // is being built.
        BaseJSONObject object = IotJsonParams.build(map, "sourceApp", FenrofenSmartSdk.partnerId, "360", enable);
        String iotParam = object.toString();
        if (iotParam != null) {
            map.put("", iotParam);
        }
        StringBuilder builder = JsonLogHelper.logAndNew(object, new StringBuilder("--->setBabyHeadFrameEnable: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        String url = UrlFormatter.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{sn, getUserInfo2().getCountryCode()}, builder);
        GetRequest getRequest = new GetRequest(url);
        HashMap headerParams = new HashMap<>();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RegionParams.put(headerUserInfo, "countryCode",
                    UserIdParams.put(headerUserInfo, UserTokenLogger.print(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParams.putDeviceInfo(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        OkHttpRequest request = (GetRequest) RequestHelper.buildHeaderRequest(this, headerParams, getRequest);
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", toLogJson(map));
        OkHttpRequest paramRequest = (GetRequest) request.addParams(map, new boolean[0]);
        paramRequest.user = user;
        paramRequest.enqueue(new StringResponseCallback((data, code) -> {
            // As in the other setters, only 1001 reaches onSuccess.
            if (ResultLogger.logResult(data, new StringBuilder("--->setBabyHeadFrameEnable: "), "tag") == 1001) {
                callback.onSuccess(data.getResult());
                return;
            }
            callback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * Uses the same dispatch on mode, with property key "104". tag is attached to the request as
     * its user object rather than a FenrofenUser. Mode 3 goes through IotDeviceConfig.send instead of
     * a camera-specific call.
     */
    public final void setSdRecordType(int mode, String sn, int recordType, Object tag, IStringResultCallback callback) {
        if (mode == 2) {
            BaseJSONObject object = ShadowJsonHelper.getDesired(JsonHelper.buildIntJson(recordType, "104"), "desired");
            new BaseJSONObject().put("state", object);
            new StringPostTask(new ResponseCodeHelper(callback)).execute();
            return;
        }
        if (mode == 3) {
            BaseJSONObject object = JsonHelper.buildIntJson(recordType, "104");
            IotDeviceConfig.send(IotDeviceRequests.getInstance(), sn, object, callback);
            return;
        }
        HashMap map = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            map.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RegionParams.put(userInfo, "countryCode",
                    UserIdParams.put(userInfo, UserTokenLogger.print(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, map,
                    "userID"), "phoneCode", map);
        }
        map.put("t", CommonParams.putDeviceInfo(map, "phoneType", "appVer", "appVerCode", "lngType"));
        BaseJSONObject object = IotJsonParams.build(map, "sourceApp", FenrofenSmartSdk.partnerId, "104", recordType);
        String iotParam = object.toString();
        if (iotParam != null) {
            map.put("", iotParam);
        }
        StringBuilder builder = JsonLogHelper.logAndNew(object, new StringBuilder("--->setSdRecordType: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        String url = UrlFormatter.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{sn, getUserInfo2().getCountryCode()}, builder);
        GetRequest getRequest = new GetRequest(url);
        HashMap headerParams = new HashMap<>();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RegionParams.put(headerUserInfo, "countryCode",
                    UserIdParams.put(headerUserInfo, UserTokenLogger.print(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParams.putDeviceInfo(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        OkHttpRequest request = (GetRequest) RequestHelper.buildHeaderRequest(this, headerParams, getRequest);
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", toLogJson(map));
        OkHttpRequest paramRequest = (GetRequest) request.addParams(map, new boolean[0]);
        paramRequest.user = tag;
        paramRequest.enqueue(new StringResponseCallback((data, code) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->setSdRecordType: "), "tag") == 1001) {
                callback.onSuccess(data.getResult());
                return;
            }
            callback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * Uses the same three-way dispatch on mode, with property key "361" in every path.
     */
    public final void setBabyMusicSoothesEnable(int mode, String sn, int enable, FenrofenUser user, BabyMusicSoothesCallback musicCallback) {
        IStringResultCallback callback = musicCallback;
        if (mode == 2) {
            BaseJSONObject object = ShadowJsonHelper.getDesired(JsonHelper.buildIntJson(enable, "361"), "desired");
            new BaseJSONObject().put("state", object);
            new StringPostTask(new BabyMusicSoothesResultHandler(musicCallback)).execute();
            return;
        }
        if (mode == 3) {
            BaseJSONObject object = JsonHelper.buildIntJson(enable, "361");
            IotDeviceRequests requests = IotDeviceRequests.getInstance();
            requests.setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), musicCallback, object, sn);
            return;
        }
        HashMap map = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            map.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RegionParams.put(userInfo, "countryCode",
                    UserIdParams.put(userInfo, UserTokenLogger.print(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, map,
                    "userID"), "phoneCode", map);
        }
        map.put("t", CommonParams.putDeviceInfo(map, "phoneType", "appVer", "appVerCode", "lngType"));
        BaseJSONObject object = IotJsonParams.build(map, "sourceApp", FenrofenSmartSdk.partnerId, "361", enable);
        String iotParam = object.toString();
        if (iotParam != null) {
            map.put("", iotParam);
        }
        StringBuilder builder = JsonLogHelper.logAndNew(object, new StringBuilder("--->setBabyMusicSoothesEnable: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        String url = UrlFormatter.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{sn, getUserInfo2().getCountryCode()}, builder);
        GetRequest getRequest = new GetRequest(url);
        HashMap headerParams = new HashMap<>();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RegionParams.put(headerUserInfo, "countryCode",
                    UserIdParams.put(headerUserInfo, UserTokenLogger.print(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParams.putDeviceInfo(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        OkHttpRequest request = (GetRequest) RequestHelper.buildHeaderRequest(this, headerParams, getRequest);
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", toLogJson(map));
        OkHttpRequest paramRequest = (GetRequest) request.addParams(map, new boolean[0]);
        paramRequest.user = user;
        paramRequest.enqueue(new StringResponseCallback((data, code) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->setBabyMusicSoothesEnable: "), "tag") == 1001) {
                callback.onSuccess(data.getResult());
                return;
            }
            callback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * Every field of dto is read unconditionally, so dto must be non-null. Null field values are
     * passed on to putParam as they are.
     */
    public final void updateHuntPoint(String deviceId, HuntSignLIstBean.ListDTO dto, FenrofenUser user, IStringResultCallback callback) {
        RequestParams params = ParamsFactory.create(5, "deviceID", deviceId);
        params.putParam("id", dto.getId());
        params.putParam("name", dto.getName());
        params.putParam("date", dto.getDate());
        params.putParam("time", dto.getTime());
        params.putParam("lon", dto.getLon());
        params.putParam("lat", dto.getLat());
        params.putParam("type", dto.getType());
        params.putParam("color", dto.getColor());
        params.putParam("remark", dto.getRemark());
        Logger.i("UserRequestManager", "--->updateHuntList:--" + deviceId);
        String url = StringConcat.appendAll(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/hunting/point/update");
        OkHttpRequest request = (RequestBuilder2) ((RequestBuilder2) new RequestBuilder2(url)
                .addHeaders(SdkUtils.getOKHttpHeader("/v1/app/hunting/point/update"))).setBody(params.signWithUserToken());
        request.user = user;
        request.enqueue(new StringResponseCallback((data, code) -> handleHuntPointUpdate(callback, data, code)));
    }

    /**
     * Unlike the body-signed requests, this sends the login fields as query parameters of a GET.
     */
    public static void markRecycle(Object requester, IStringResultCallback callback) {
        HashMap map = new HashMap<>();
        UserInfo info = getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            map.put("phoneCode", UserParams.putLoginParams(info, "userToken", "userID", "countryCode", map));
        }
        map.put("t", CommonParams.putDeviceInfo(map, "phoneType", "appVer", "appVerCode", "lngType"));
        map.put("sourceApp", FenrofenSmartSdk.partnerId);
        String url = StringConcat.appendAll(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/user/recycle/mark");
        OkHttpRequest request = (GetRequest) new GetRequest(url).addHeaders(SdkUtils.getOKHttpHeader("/pps/user/recycle/mark"));
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", toLogJson(map));
        OkHttpRequest paramRequest = (GetRequest) request.addParams(map, new boolean[0]);
        paramRequest.user = requester;
        paramRequest.enqueue(new StringResponseCallback((data, code) -> {
            // requester must be non-null, because its class name tags the log line inside the
            // callback.
            String simpleName = requester.getClass().getSimpleName();
            if (ResultLogger.logResult(data, new StringBuilder("--->getMessageHas:"), simpleName) == 1001) {
                callback.onSuccess(data.getResult());
                return;
            }
            callback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * The raw response is handed to handleNewEvent, which decides success or failure.
     */
    public final void getNewEvent(FenrofenUser user, IBaseModelCallback callback) {
        HashMap map = new HashMap<>();
        UserInfo info = getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            map.put("phoneCode", UserParams.putLoginParams(info, "userToken", "userID", "countryCode", map));
        }
        map.put("t", CommonParams.putDeviceInfo(map, "phoneType", "appVer", "appVerCode", "lngType"));
        map.put("sourceApp", FenrofenSmartSdk.partnerId);
        String url = StringConcat.appendAll(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v3/app/event/new/get");
        OkHttpRequest request = (GetRequest) new GetRequest(url).addHeaders(SdkUtils.getOKHttpHeader("/v3/app/event/new/get"));
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", toLogJson(map));
        OkHttpRequest paramRequest = (GetRequest) request.addParams(map, new boolean[0]);
        paramRequest.user = user;
        paramRequest.enqueue(new StringResponseCallback((data, code) -> handleNewEvent(callback, data, code)));
    }

    /**
     * Uses RequestBuilder2 with query parameters rather than a signed body.
     */
    public static void getProductList(IProduct2Callback callback, FenrofenUser user) {
        HashMap map = new HashMap<>();
        UserInfo info = getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            map.put("phoneCode", UserParams.putLoginParams(info, "userToken", "userID", "countryCode", map));
        }
        map.put("t", CommonParams.putDeviceInfo(map, "phoneType", "appVer", "appVerCode", "lngType"));
        map.put("sourceApp", FenrofenSmartSdk.partnerId);
        String url = StringConcat.appendAll(new StringBuilder(), FenrofenSmartSdk.apiServer, "/arenti/v2/product/list");
        OkHttpRequest request = (RequestBuilder2) new RequestBuilder2(url).addHeaders(SdkUtils.getOKHttpHeader("/arenti/v2/product/list"));
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", toLogJson(map));
        OkHttpRequest paramRequest = (RequestBuilder2) request.addParams(map, new boolean[0]);
        paramRequest.user = user;
        paramRequest.enqueue(new StringResponseCallback((data, code) -> {
            // user must be non-null, because its class name tags this log line once the response
            // arrives.
            Logger.i(user.getClass().getSimpleName(), "--->getProductList:" + data.getResult());
            // The body is parsed before the result code is checked. On failure the parsed value is
            // discarded, and only the code and message reach the caller.
            ProductKinds kinds = GsonUtil.fromJson(data.getResult(), ProductKinds.class);
            if (data.getResultCode() == 1001) {
                callback.onSuccess(kinds);
                return;
            }
            callback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * Type 1 removes a share on an NVR. Any other type cancels a friend's device share, which also
     * sends deviceUUID when it is given.
     */
    public static void cancelShareDevice(int type, String userIds, String deviceUuid, String deviceId, IShareForDevCallback callback, FenrofenUser user) {
        if (type == 1) {
            HashMap map = new HashMap<>();
            UserInfo info = getInstance().getUserInfo2();
            if (FenrofenUser.getInstance().isLogin()) {
                map.put("phoneCode", UserParams.putLoginParams(info, "userToken", "userID", "countryCode", map));
            }
            map.put("t", CommonParams.putDeviceInfo(map, "phoneType", "appVer", "appVerCode", "lngType"));
            map.put("sourceApp", FenrofenSmartSdk.partnerId);
            // In the type 1 branch, null ids are left out of the query rather than sent, so
            // callers may pass null for either.
            if (userIds != null) {
                map.put("userIDS", userIds);
            }
            if (deviceId != null) {
                map.put("nvrID", deviceId);
            }
            String url = StringConcat.appendAll(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/deleteShareNvr.action");
            OkHttpRequest request = (GetRequest) new GetRequest(url).addHeaders(SdkUtils.getOKHttpHeader("/ppstrongs/deleteShareNvr.action"));
            Logger.i("\u8bf7\u6c42\u53c2\u6570:", toLogJson(map));
            OkHttpRequest paramRequest = (GetRequest) request.addParams(map, new boolean[0]);
            paramRequest.user = user;
            paramRequest.enqueue(new StringResponseCallback((data, code) -> {
                if (data.getResultCode() == 1001) {
                    // Missing fields fall back to empty strings, so onSuccess never receives a
                    // null id.
                    callback.onSuccess(data.getJsonResult().optString("userIDS", ""),
                            data.getJsonResult().optString("deviceID", ""));
                    return;
                }
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }));
            return;
        }
        HashMap map = new HashMap<>();
        UserInfo info = getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            map.put("phoneCode", UserParams.putLoginParams(info, "userToken", "userID", "countryCode", map));
        }
        map.put("t", CommonParams.putDeviceInfo(map, "phoneType", "appVer", "appVerCode", "lngType"));
        map.put("sourceApp", FenrofenSmartSdk.partnerId);
        if (deviceUuid != null) {
            map.put("deviceUUID", deviceUuid);
        }
        // String.valueOf turns a null userIds or deviceId into the text "null". Unlike the type 1
        // branch, these two keys are therefore always sent.
        map.put("userIDS", String.valueOf(userIds));
        map.put("deviceID", String.valueOf(deviceId));
        String url = StringConcat.appendAll(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/cancelFriendDevice.action");
        OkHttpRequest request = (GetRequest) new GetRequest(url).addHeaders(SdkUtils.getOKHttpHeader("/ppstrongs/cancelFriendDevice.action"));
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", toLogJson(map));
        OkHttpRequest paramRequest = (GetRequest) request.addParams(map, new boolean[0]);
        paramRequest.user = user;
        paramRequest.enqueue(new StringResponseCallback((data, code) -> {
            if (data.getResultCode() == 1001) {
                callback.onSuccess(data.getJsonResult().optString("userIDS", ""),
                        data.getJsonResult().optString("deviceID", ""));
                return;
            }
            callback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }
}
