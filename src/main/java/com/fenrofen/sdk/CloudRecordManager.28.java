package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.IBatchIotInfoCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.FenrofenDeviceUtil;
import com.fenrofen.sdk.utils.SdkUtils;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import network.RequestParams;
import app.http.StringResponseCallback;
import request.GetRequest;
import request.OkHttpRequest;
import request.RequestBuilder;
import app.session.SessionCache;

import org.json.JSONArray;

/**
 * Request helpers and response handlers. Every handler shown treats only a logged result code of
 * 1001 as success; any other code goes to the error callback with the response's code and message.
 */
public final class CloudRecordManager {
    public SessionCache httpClient;
    public static CloudRecordManager instance;

    public Disposable packageDisposable;
    public Disposable disposable;


    /**
     * On success the callback always receives an empty string; nothing from the response body is
     * passed on.
     */
    public final void onAddDeviceServerSendTokenResult(IStringResultCallback callback, ResponseData data, int id) {
        if (ResultLogger.logResult(data, ResultCodeAppender.appendResultCode(data, new StringBuilder("--->addDeviceServerSendToken: "), "--"), "UserRequestManager") == 1001) {
            callback.onSuccess("");
        } else {
            callback.onError(data.getResultCode(), data.getErrorMessage());
        }
    }


    /**
     * On success only the "result" field of the response is handed to the callback, as a string.
     */
    public final void onDeleteHuntSignResult(IStringResultCallback callback, ResponseData data, int id) {
        if (ResultLogger.logResult(data, new StringBuilder("--->deleteHuntSign: url--"), "UserRequestManager") == 1001) {
            JsonResultDelivery.deliverJsonString(data, "result", callback);
        } else {
            callback.onError(data.getResultCode(), data.getErrorMessage());
        }
    }


    public final void onJoinFamilyResult(IResultCallback callback, ResponseData data, int id) {
        if (ResultLogger.logResult(data, new StringBuilder("--->joinFamily: "), "UserRequestManager") == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(data.getResultCode(), data.getErrorMessage());
        }
    }


    /**
     * The header is built from the same path string as the URL. The user is attached to the
     * request before it is enqueued, so the response handler runs with it set.
     */
    public final void getAutoUpgradeConfig(FenrofenUser user, IStringResultCallback callback, String sn) {
        RequestParams params = ResultFactory.createResult(5, "deviceID", sn);
        String url = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/device/autoUpgrade/config/info");

        OkHttpRequest getRequest = (RequestBuilder) ((RequestBuilder) new RequestBuilder(url).addHeaders(SdkUtils.getOKHttpHeader("/v1/app/device/autoUpgrade/config/info")))
                .signWithUserToken(params.getParams());

        getRequest.user = user;
        getRequest.enqueue(new StringResponseCallback((data, id) -> onAutoUpgradeConfigResult(callback, data, id)));
    }



    public final void getCustomerAdvertChat(FenrofenUser user, IStringResultCallback callback) {
        RequestParams params = new RequestParams(5);
        String url = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, "/fenrofen/app/customer/advert/chat");

        OkHttpRequest request = (GetRequest) ((GetRequest) new GetRequest(url)
                .addHeaders(SdkUtils.getOKHttpHeader("/fenrofen/app/customer/advert/chat")))
                .signWithUserToken(params.getParams());
        request.user = user;
        request.enqueue(new StringResponseCallback((data, id) -> onCustomerAdvertChatResult(callback, data, id)));
    }


    public final void enableAlexaSkill(FenrofenUser user, IResultCallback callback, String awsAuthorizationCode) {
        RequestParams params = ResultFactory.createResult(5, "awsAuthorizationCode", awsAuthorizationCode);

        String url = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, "/api/thirdDevice/apptoapp/enableAlexaSkill");

        OkHttpRequest request = (GetRequest) ((GetRequest) new GetRequest(url)
                .addHeaders(SdkUtils.getOKHttpHeader("/api/thirdDevice/apptoapp/enableAlexaSkill")))
                .signWithUserToken(params.getParams());
        request.user = user;
        request.enqueue(new StringResponseCallback((data, id) -> onEnableAlexaSkillResult(callback, data, id)));
    }

    private static final String GET_MESSAGE_FLAG = "/v1/app/all/msg/flag/get";

    /**
     * The log tag is taken from user's class name inside the response lambda, so a null user fails
     * only when the response arrives, not at call time.
     */
    public static void getMessageHas(FenrofenUser user, IStringResultCallback callback) {
        RequestParams params = new RequestParams(5);

        String url = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, GET_MESSAGE_FLAG);
        GetRequest tempService = (GetRequest) new GetRequest(url)
                .addHeaders(SdkUtils.getOKHttpHeader(GET_MESSAGE_FLAG));
        OkHttpRequest request = (GetRequest) tempService.signWithUserToken(params.getParams());
        request.user = user;
        request.enqueue(new StringResponseCallback((data, id) -> {
                    if (ResultLogger.logResult(data, new StringBuilder("--->getMessageHas:"), user.getClass().getSimpleName()) == 1001) {
                        callback.onSuccess(data.getResult());
                    } else {
                        callback.onError(data.getResultCode(), data.getErrorMessage());
                    }
                }));
    }


    /**
     * Each entry of the "result" array is collected in order as a date string. If "result" is
     * absent or an entry cannot be read, the catch only prints the trace, and neither onSuccess
     * nor onFailed is called.
     */
    public final void onBabyMonitorCalendarResult(IBaseModelCallback callback, ResponseData data, int id) {
        if (ResultLogger.logResult(data, new StringBuilder("--->getBabyMonitorCalendar: "), "UserRequestManager") == 1001) {
            JSONArray jsonArray = data.getJsonResult().optJSONArray("result");
            List<String> dataList = new ArrayList<>();
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String date = jsonArray.getString(i);
                    dataList.add(date);
                }
                callback.onSuccess(dataList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            callback.onFailed(data.getResultCode(), data.getErrorMessage());
        }
    }

    /**
     * The "result" array is re-serialized and parsed by Gson into a list using the message list
     * type token.
     */
    public final void onCustomerMsgListResult(IBaseModelCallback callback, ResponseData data, int id) {
        if (ResultLogger.logResult(data, ResultCodeAppender.appendResultCode(data, new StringBuilder("--->getCustomerMsgList: "), "--"), "UserRequestManager") == 1001) {
            callback.onSuccess((List) GsonUtil.fromJson(data.getJsonResult().optBaseJSONArray("result").toString(),
                    new MessageListTypeToken()));
        } else {
            callback.onFailed(data.getResultCode(), data.getErrorMessage());
        }
    }

    private static final String HTTP_URL_GET_IOT_INFO_BATCH = "/v2/app/iot/model/get/batch";

    /**
     * Every serial in keys is mapped to the same comma-joined attribute string. For example, keys
     * ["A","B"] and iotType ["x","y"] give {"A":"x,y","B":"x,y"}. A null or empty iotType maps
     * every key to "", and a null or empty keys list sends "{}".
     */
    public static void getIotInfoBatch(List<String> keys, List<String> iotType, final IBatchIotInfoCallback callback, final FenrofenUser user) {
        RequestParams params = new RequestParams(5);
        String attr = "";
        BaseJSONObject snIdentifier = new BaseJSONObject();
        if (iotType != null && iotType.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            // A comma is appended after every element except the last, so the joined string has no
            // trailing separator.
            for (int i = 0; i < iotType.size(); i++) {
                if (i == iotType.size() - 1) {
                    stringBuilder.append(iotType.get(i));
                } else {
                    stringBuilder.append(iotType.get(i));
                    stringBuilder.append(",");
                }
            }
            attr = stringBuilder.toString();
        }
        if (keys != null && keys.size() > 0) {
            for (String key : keys) {
                snIdentifier.put(key, attr);
            }
        }
        params.putParam("snIdentifier", snIdentifier.toString());
        // The log line is written before the URL is built, so it records the payload even if the
        // request never returns.
        String url = UrlBuilder.build(LogAndResetBuilder.logAndReset(snIdentifier,
                new StringBuilder("--->getIotInfoBatch--start:").append(FenrofenSmartSdk.apiServer)
                        .append("/v2/app/iot/model/get/batch; snIdentifier-"), "tag"),
                FenrofenSmartSdk.apiServer, HTTP_URL_GET_IOT_INFO_BATCH);
        OkHttpRequest request = (RequestBuilder) ((RequestBuilder) new RequestBuilder(url).addHeaders(SdkUtils.getOKHttpHeader(HTTP_URL_GET_IOT_INFO_BATCH)))
                .signWithUserToken(params.getParams());
        request.user = user;
        request.enqueue(new StringResponseCallback((data, id) -> {
                    if (ResultLogger.logResult(data, new StringBuilder("--->getIotInfoBatch:"), "tag") == 1001) {
                        callback.onSuccess(JsonUtil.getIotInfoListBatch(data.getJsonResult()));
                    } else {
                        callback.onError(data.getResultCode(), data.getErrorMessage());
                    }
                }));
    }

    /**
     * The request path depends on deviceCategory. Category 2 and category 3 each return early, and
     * every other value uses the iot/model/set request below.
     */
    public final void getSdCardInfo(CameraInfo cameraInfo, int deviceCategory, String sn, FenrofenUser user, IStringResultCallback callback) {
        if (deviceCategory == 2) {
            // The same millisecond timestamp is used both as the last array element and as the
            // prefix of the "1000" value, so the two always match. For example, gid 12345 and user
            // 42 give "12345-809-42".
            String gid = String.valueOf(System.currentTimeMillis());
            BaseJSONArray jsonArray = new BaseJSONArray();
            // Devices with SD card extension support ask for "290" in the first slot; all others
            // ask for "114".
            if (FenrofenDeviceUtil.isSupportSdCardExtension(cameraInfo)) {
                jsonArray.put("290");
            } else {
                jsonArray.put("114");
            }
            jsonArray.put("115");
            jsonArray.put("116");
            jsonArray.put(gid);
            BaseJSONObject jsons = new BaseJSONObject();
            jsons.put("809", jsonArray.toString());
            jsons.put("1000", gid + "-809-" + getUserInfo().getUserID());
            BaseJSONObject desired = new BaseJSONObject();
            desired.put("desired", jsons);
            BaseJSONObject json = new BaseJSONObject();
            json.put("state", desired);
            new StringPostTask(new ErrorCodeForwarder(callback)).execute();
            return;
        }

        // Category 3 reads the same three ids through the device config request instead of
        // building a payload here.
        if (deviceCategory == 3) {
            List<String> ids = new ArrayList<>();
            ids.add("114");
            ids.add("115");
            ids.add("116");
            IotDeviceRequests.getInstance().getDeviceConfig(sn, ids, false, 0, callback);
            return;
        }

        BaseJSONArray jsonArray = new BaseJSONArray();
        jsonArray.put("114");
        jsonArray.put("115");
        jsonArray.put("116");
        BaseJSONObject jsons = new BaseJSONObject();
        jsons.put("809", jsonArray.toString());
        HashMap<String, String> paramsMap = new HashMap<>();
        UserInfo user1 = FenrofenUser.getInstance().getUserInfo();
        // Token, user id and phone-code fields are added only for a logged-in user; otherwise the
        // request goes out without them.
        if (FenrofenUser.getInstance().isLogin()) {
            paramsMap.put("userToken", user1.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(user1, "countryCode",
                    UserIdPrinter.putUserId(user1, TokenPrinter.printToken(user1, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, paramsMap,
                    "userID"), "phoneCode", paramsMap);
        }

        // "t" is computed from the map after the login fields are in it, so moving this line
        // earlier changes its input.
        paramsMap.put("t", CommonParamUtil.getCommonParams(paramsMap, "phoneType", "appVer", "appVerCode", "lngType"));
        paramsMap.put("sourceApp", FenrofenSmartSdk.partnerId);
        String body = jsons.toString();
        if (body != null) {
            paramsMap.put("", body);
        }
        StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        String url = UrlFormatter.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{sn, getUserInfo().getCountryCode()}, builder);
        GetRequest getRequest = new GetRequest(url);
        HashMap<String, String> headers = new HashMap<>();
        // The headers repeat the parameter map's login and common fields, built separately from a
        // fresh read of the user info.
        UserInfo user2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headers.put("userToken", user2.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(user2, "countryCode",
                    UserIdPrinter.putUserId(user2, TokenPrinter.printToken(user2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headers,
                    "userID"), "phoneCode", headers);
        }

        headers.put("t", CommonParamUtil.getCommonParams(headers, "phoneType", "appVer", "appVerCode", "lngType"));
        ParamLogger.logMapWithJson(headers, "sourceApp", FenrofenSmartSdk.partnerId, headers, "请求参数:");
        OkHttpRequest request = (GetRequest) HeaderRequestBuilder.buildHeaderRequest(this, headers, getRequest);
        Logger.i("请求参数:", GsonUtil.toJson(paramsMap));
        // Parameters are added after the header request is built, so the request carries both the
        // headers and the parameter map.
        OkHttpRequest paramsRequest = (GetRequest) request.addParams(paramsMap);
        paramsRequest.user = user;
        paramsRequest.enqueue(new StringResponseCallback((data, id) -> {
                    if (ResultLogger.logResult(data, new StringBuilder("--->getSDCardInfo--IOT: "), "tag") == 1001) {
                        callback.onSuccess(data.getResult());
                    } else {
                        callback.onError(data.getResultCode(), data.getErrorMessage());
                    }
                }));

    }


    public final void startPTZ(CameraInfo cameraInfo, int deviceCategory, String sn, int ptz, int tilt, FenrofenUser user, IStringResultCallback callback) {
        // PTZ2 devices use key "841"; all others use "807". The same key is used on all three
        // paths below.
        String key = "807";
        if (FenrofenDeviceUtil.isPtz2(cameraInfo)) {
            key = "841";
        }
        if (deviceCategory == 2) {
            BaseJSONObject ptzValue = new BaseJSONObject();
            // Pan and tilt are sent as given, with no range check here; zoom speed is always 0.
            ptzValue.put("ps", ptz);
            ptzValue.put("ts", tilt);
            ptzValue.put("zs", 0);
            // Only the category 2 payload carries a "t" timestamp; the category 3 and fallback
            // payloads do not.
            ptzValue.put("t", System.currentTimeMillis());
            BaseJSONObject jsons = new BaseJSONObject();
            jsons.put(key, ptzValue.toString());
            BaseJSONObject desired = new BaseJSONObject();
            desired.put("desired", jsons);
            BaseJSONObject json = new BaseJSONObject();
            json.put("state", desired);
            new StringPostTask(new PtzFailureForwarder(callback)).execute();
            return;
        }
        if (deviceCategory == 3) {
            BaseJSONObject jsons = new BaseJSONObject();
            BaseJSONObject ptzValue = new BaseJSONObject();
            ptzValue.put("ps", ptz);
            ptzValue.put("ts", tilt);
            ptzValue.put("zs", 0);
            jsons.put(key, ptzValue.toString());
            // Category 3 sends the command through this manager's own sendCameraCommand with the
            // passed cameraInfo.
            sendCameraCommand(cameraInfo, callback, jsons, sn);
            return;
        }

        HashMap<String, String> paramsMap = new HashMap<>();
        UserInfo user1 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            paramsMap.put("userToken", user1.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(user1, "countryCode",
                    UserIdPrinter.putUserId(user1, TokenPrinter.printToken(user1, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, paramsMap,
                    "userID"), "phoneCode", paramsMap);
        }

        paramsMap.put("t", CommonParamUtil.getCommonParams(paramsMap, "phoneType", "appVer", "appVerCode", "lngType"));
        paramsMap.put("sourceApp", FenrofenSmartSdk.partnerId);
        // On this path the key sits directly in the body object, with no "state"/"desired"
        // wrapping as on the category 2 path.
        BaseJSONObject desired = new BaseJSONObject();
        BaseJSONObject ptzValue = new BaseJSONObject();
        ptzValue.put("ps", ptz);
        ptzValue.put("ts", tilt);
        ptzValue.put("zs", 0);
        desired.put(key, ptzValue.toString());
        String body = desired.toString();
        if (body != null) {
            paramsMap.put("", body);
        }
        StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        String url = UrlFormatter.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{sn, getUserInfo().getCountryCode()}, builder);
        GetRequest getRequest = new GetRequest(url);
        HashMap<String, String> headers = new HashMap<>();
        UserInfo user2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headers.put("userToken", user2.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(user2, "countryCode",
                    UserIdPrinter.putUserId(user2, TokenPrinter.printToken(user2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headers,
                    "userID"), "phoneCode", headers);
        }

        headers.put("t", CommonParamUtil.getCommonParams(headers, "phoneType", "appVer", "appVerCode", "lngType"));
        ParamLogger.logMapWithJson(headers, "sourceApp", FenrofenSmartSdk.partnerId, headers, "请求参数:");
        OkHttpRequest request = (GetRequest) HeaderRequestBuilder.buildHeaderRequest(this, headers, getRequest);
        Logger.i("请求参数:", GsonUtil.toJson(paramsMap));
        OkHttpRequest paramsRequest = (GetRequest) request.addParams(paramsMap);
        paramsRequest.user = user;
        paramsRequest.enqueue(new StringResponseCallback((data, id) -> {
                    if (ResultLogger.logResult(data, new StringBuilder("--->startPTZ:"), "tag") == 1001) {
                        callback.onSuccess(data.getResult());
                    } else {
                        callback.onError(data.getResultCode(), data.getErrorMessage());
                    }
                }));

    }

    /**
     * Patrol is started with key "822" on every path. Category 3 sends the camera info held by the
     * user singleton, not one passed in.
     */
    public final void startPatrol(int deviceCategory, String sn, FenrofenUser user, ConfigRequestHolder callback) {
        if (deviceCategory == 2) {
            BaseJSONObject jsons = new BaseJSONObject();
            BaseJSONObject object = new BaseJSONObject();
            object.put("t", System.currentTimeMillis());
            jsons.put("822", object.toString());
            BaseJSONObject desired = new BaseJSONObject();
            desired.put("desired", jsons);
            BaseJSONObject json = new BaseJSONObject();
            json.put("state", desired);
            new StringPostTask(new PatrolFailureForwarder(callback)).execute();
            return;
        }
        if (deviceCategory == 3) {
            BaseJSONObject jsons = new BaseJSONObject();
            // Category 3 sends an empty object, serialized as "{}".
            jsons.put("822", new BaseJSONObject().toString());
            IotDeviceRequests.getInstance().sendCameraCommand(FenrofenUser.getInstance().getCameraInfo(), callback, jsons, sn);
            return;
        }

        HashMap<String, String> paramsMap = new HashMap<>();
        UserInfo user1 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            paramsMap.put("userToken", user1.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(user1, "countryCode",
                    UserIdPrinter.putUserId(user1, TokenPrinter.printToken(user1, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, paramsMap,
                    "userID"), "phoneCode", paramsMap);
        }

        paramsMap.put("t", CommonParamUtil.getCommonParams(paramsMap, "phoneType", "appVer", "appVerCode", "lngType"));
        paramsMap.put("sourceApp", FenrofenSmartSdk.partnerId);
        BaseJSONObject desired = new BaseJSONObject();

        // desired is still empty when it is serialized, so the value stored under "822" is "{}",
        // matching the category 3 payload.
        desired.put("822", desired.toString());
        String body = desired.toString();
        if (body != null) {
            paramsMap.put("", body);
        }
        StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        String url = UrlFormatter.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{sn, getUserInfo().getCountryCode()}, builder);
        GetRequest getRequest = new GetRequest(url);
        HashMap<String, String> headers = new HashMap<>();
        UserInfo user2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headers.put("userToken", user2.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(user2, "countryCode",
                    UserIdPrinter.putUserId(user2, TokenPrinter.printToken(user2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headers,
                    "userID"), "phoneCode", headers);
        }

        headers.put("t", CommonParamUtil.getCommonParams(headers, "phoneType", "appVer", "appVerCode", "lngType"));
        ParamLogger.logMapWithJson(headers, "sourceApp", FenrofenSmartSdk.partnerId, headers, "请求参数:");
        OkHttpRequest request = (GetRequest) HeaderRequestBuilder.buildHeaderRequest(this, headers, getRequest);
        Logger.i("请求参数:", GsonUtil.toJson(paramsMap));
        OkHttpRequest paramsRequest = (GetRequest) request.addParams(paramsMap);
        paramsRequest.user = user;
        paramsRequest.enqueue(new StringResponseCallback((data, id) -> {
                    if (ResultLogger.logResult(data, new StringBuilder("--->startPatrol:"), "tag") == 1001) {
                        callback.onSuccess(data.getResult());
                    } else {
                        callback.onError(data.getResultCode(), data.getErrorMessage());
                    }
                }));

    }


    /**
     * The caller's json string is stored unchanged under key "196" on every path; it is not parsed
     * or checked here.
     */
    public final void setTimedPatrol(int deviceCategory, String sn, String json, FenrofenUser user, PatrolTimeCallback callback) {
        if (deviceCategory == 2) {
            BaseJSONObject patrolJson = new BaseJSONObject();
            BaseJSONObject object = new BaseJSONObject();
            object.put("t", System.currentTimeMillis());
            patrolJson.put("196", json);
            BaseJSONObject desired = new BaseJSONObject();
            desired.put("desired", patrolJson);
            BaseJSONObject json1 = new BaseJSONObject();
            json1.put("state", desired);
            new StringPostTask(new TimedPatrolFailureForwarder(callback)).execute();
            return;
        }
        if (deviceCategory == 3) {
            // Category 3 wraps the same "196" value and sends it with the user singleton's camera
            // info.
            BaseJSONObject patrolJson = StringJsonBuilder.buildStringJson("196", json);
            IotDeviceRequests.getInstance().sendCameraCommand(FenrofenUser.getInstance().getCameraInfo(), callback, patrolJson, sn);
            return;
        }

        HashMap<String, String> paramsMap = new HashMap<>();
        UserInfo user1 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            paramsMap.put("userToken", user1.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(user1, "countryCode",
                    UserIdPrinter.putUserId(user1, TokenPrinter.printToken(user1, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, paramsMap,
                    "userID"), "phoneCode", paramsMap);
        }

        paramsMap.put("t", CommonParamUtil.getCommonParams(paramsMap, "phoneType", "appVer", "appVerCode", "lngType"));
        paramsMap.put("sourceApp", FenrofenSmartSdk.partnerId);
        BaseJSONObject desired = new BaseJSONObject();

        // As in startPTZ, the fallback body holds the key directly, with no "state"/"desired"
        // wrapping.
        desired.put("196", json);
        String body = desired.toString();
        if (body != null) {
            paramsMap.put("", body);
        }
        StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        String url = UrlFormatter.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{sn, getUserInfo().getCountryCode()}, builder);
        GetRequest getRequest = new GetRequest(url);
        HashMap<String, String> headers = new HashMap<>();
        UserInfo user2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headers.put("userToken", user2.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(user2, "countryCode",
                    UserIdPrinter.putUserId(user2, TokenPrinter.printToken(user2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headers,
                    "userID"), "phoneCode", headers);
        }

        headers.put("t", CommonParamUtil.getCommonParams(headers, "phoneType", "appVer", "appVerCode", "lngType"));
        ParamLogger.logMapWithJson(headers, "sourceApp", FenrofenSmartSdk.partnerId, headers, "请求参数:");
        OkHttpRequest request = (GetRequest) HeaderRequestBuilder.buildHeaderRequest(this, headers, getRequest);
        Logger.i("请求参数:", GsonUtil.toJson(paramsMap));
        OkHttpRequest paramsRequest = (GetRequest) request.addParams(paramsMap);
        paramsRequest.user = user;
        paramsRequest.enqueue(new StringResponseCallback((data, id) -> {
                    if (ResultLogger.logResult(data, new StringBuilder("--->setTimedPatrol:"), "tag") == 1001) {
                        callback.onSuccess(data.getResult());
                    } else {
                        callback.onError(data.getResultCode(), data.getErrorMessage());
                    }
                }));


    }


}
