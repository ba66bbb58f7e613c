package com.fenrofen.sdk;
import android.text.TextUtils;
import api.RequestParams;
import app.http.StringResponseCallback;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.DesUtils;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import http.HttpGetRequest;
import http.HttpQueryRequest;
import http.HttpRequestCall;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.HashMap;
import app.session.SessionCache;

public final class CloudRecordManager {

    public static CloudRecordManager instance;

    public Disposable disposable;

    public Disposable requestDisposable;

    public SessionCache httpClient;

    public final void setCoverDetEnable(int type, String deviceSN, int chime, FenrofenUser user, SetCoverDetEnableCallback callback) {
        if (type == 2) {
            // The desired-state document is built, but the task is started with the callback only
            BaseJSONObject desired = JsonWrapper.wrap(JsonHelper.buildIntJson(chime, "286"), "desired");
            new BaseJSONObject().put("state", desired);
            new StringPostTask(new CoverDetFailureForwarder(callback)).execute(new Void[0]);
        } else if (type == 3) {
            BaseJSONObject jSONObject2 = JsonHelper.buildIntJson(chime, "286");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, jSONObject2, deviceSN);
        } else {
            // HTTP
            HashMap bodyParams = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                bodyParams.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                PhoneCodeParamHelper.putCountryAndPhoneCode(userInfo, "countryCode",
                        UserIdParamHelper.putUserId(userInfo, UserTokenLogger.logToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, bodyParams,
                        "userID"), "phoneCode", bodyParams);
            }
            bodyParams.put("t", CommonParamHelper.fillCommonParams(bodyParams, "phoneType", "appVer", "appVerCode", "lngType"));
            // 构建json串
            BaseJSONObject json = JsonParamBuilder.buildJsonParam(bodyParams, "sourceApp", FenrofenSmartSdk.partnerId, "286", chime);
            String jsonText = json.toString();
            if (jsonText != null) {
                bodyParams.put("", jsonText);
            }
            StringBuilder builder = JsonLogHelper.logJson(json, new StringBuilder("--->coverDetEnable: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            final String jsonStr = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{deviceSN, getCurrentUserInfo().getCountryCode()}, builder);
            HttpGetRequest httpGetRequest = new HttpGetRequest(jsonStr);
            HashMap headerParams = new HashMap<>();
            UserInfo userInfo1 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headerParams.put("userToken", userInfo1.getUserToken());
                PrintStream out = System.out;
                PhoneCodeParamHelper.putCountryAndPhoneCode(userInfo1, "countryCode",
                        UserIdParamHelper.putUserId(userInfo1, UserTokenLogger.logToken(userInfo1, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                        "userID"), "phoneCode", headerParams);
            }
            headerParams.put("t", CommonParamHelper.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
            JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
            HttpRequestCall call = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, headerParams, httpGetRequest);
            Logger.i("请求参数:", GsonUtil.toJson(bodyParams));
            HttpRequestCall call2 = (HttpGetRequest) call.params(bodyParams, new boolean[0]);
            call2.user = user;
            call2.execute(new StringResponseCallback((data, statusCode) -> {
                if (ResultLogger.logResult(data,
                        new StringBuilder("--->coverDetEnable: "),
                        "tag") == 1001) {
                    callback.onSuccess(data.getResult());
                } else {
                    callback.onError(data.getResultCode(), data.getErrorMessage());
                }
            }));
        }
    }

    public final void setCryDetEnable(int type, String deviceSN, int chime, FenrofenUser user, CryDetEnableCallback callback) {
        if (type == 2) {
            BaseJSONObject desired = JsonWrapper.wrap(JsonHelper.buildIntJson(chime, "111"), "desired");
            new BaseJSONObject().put("state", desired);
            new StringPostTask(new ShareFailureForwarder(callback)).execute(new Void[0]);
        } else if (type == 3) {
            BaseJSONObject jSONObject2 = JsonHelper.buildIntJson(chime, "111");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, jSONObject2, deviceSN);
        } else {
            // HTTP
            HashMap bodyParams = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                bodyParams.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                PhoneCodeParamHelper.putCountryAndPhoneCode(userInfo, "countryCode",
                        UserIdParamHelper.putUserId(userInfo, UserTokenLogger.logToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, bodyParams,
                        "userID"), "phoneCode", bodyParams);
            }
            bodyParams.put("t", CommonParamHelper.fillCommonParams(bodyParams, "phoneType", "appVer", "appVerCode", "lngType"));
            // 构建json串
            BaseJSONObject json = JsonParamBuilder.buildJsonParam(bodyParams, "sourceApp", FenrofenSmartSdk.partnerId, "111", chime);
            String jsonText = json.toString();
            if (jsonText != null) {
                bodyParams.put("", jsonText);
            }
            StringBuilder builder = JsonLogHelper.logJson(json, new StringBuilder("--->setCryDetEnable: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            final String jsonStr = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{deviceSN, getCurrentUserInfo().getCountryCode()}, builder);
            HttpGetRequest httpGetRequest = new HttpGetRequest(jsonStr);
            HashMap headerParams = new HashMap<>();
            UserInfo userInfo1 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headerParams.put("userToken", userInfo1.getUserToken());
                PrintStream out = System.out;
                PhoneCodeParamHelper.putCountryAndPhoneCode(userInfo1, "countryCode",
                        UserIdParamHelper.putUserId(userInfo1, UserTokenLogger.logToken(userInfo1, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                        "userID"), "phoneCode", headerParams);
            }
            headerParams.put("t", CommonParamHelper.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
            JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
            HttpRequestCall call = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, headerParams, httpGetRequest);
            Logger.i("请求参数:", GsonUtil.toJson(bodyParams));
            HttpRequestCall call2 = (HttpGetRequest) call.params(bodyParams, new boolean[0]);
            call2.user = user;
            call2.execute(new StringResponseCallback((data, statusCode) -> {
                if (ResultLogger.logResult(data,
                        new StringBuilder("--->setCryDetEnable: "),
                        "tag") == 1001) {
                    callback.onSuccess(data.getResult());
                } else {
                    callback.onError(data.getResultCode(), data.getErrorMessage());
                }
            }));
        }
    }

    public final void setCloudUploadEnable(int type, String deviceSN, int chime, FenrofenUser user, UserCloudUploadCallback callback) {
        if (type == 2) {
            BaseJSONObject desired = JsonWrapper.wrap(JsonHelper.buildIntJson(chime, "53"), "desired");
            new BaseJSONObject().put("state", desired);
            new StringPostTask(new PlaybackFailureForwarder(callback)).execute(new Void[0]);
            return;
        }
        if (type == 3) {
            BaseJSONObject json = JsonHelper.buildIntJson(chime, "53");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, json, deviceSN);
            return;
        }
        // HTTP
        HashMap bodyParams = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            bodyParams.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            PhoneCodeParamHelper.putCountryAndPhoneCode(userInfo, "countryCode",
                    UserIdParamHelper.putUserId(userInfo, UserTokenLogger.logToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, bodyParams,
                    "userID"), "phoneCode", bodyParams);
        }
        bodyParams.put("t", CommonParamHelper.fillCommonParams(bodyParams, "phoneType", "appVer", "appVerCode", "lngType"));
        // 构建json串
        BaseJSONObject json = JsonParamBuilder.buildJsonParam(bodyParams, "sourceApp", FenrofenSmartSdk.partnerId, "53", chime);
        String jsonText = json.toString();
        if (jsonText != null) {
            bodyParams.put("", jsonText);
        }
        StringBuilder builder = JsonLogHelper.logJson(json, new StringBuilder("--->setCloudUploadEnable: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        final String jsonStr = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{deviceSN, getCurrentUserInfo().getCountryCode()}, builder);
        HttpGetRequest httpGetRequest = new HttpGetRequest(jsonStr);
        HashMap headerParams = new HashMap<>();
        UserInfo userInfo1 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", userInfo1.getUserToken());
            PrintStream out = System.out;
            PhoneCodeParamHelper.putCountryAndPhoneCode(userInfo1, "countryCode",
                    UserIdParamHelper.putUserId(userInfo1, UserTokenLogger.logToken(userInfo1, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamHelper.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
        HttpRequestCall call = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, headerParams, httpGetRequest);
        Logger.i("请求参数:", GsonUtil.toJson(bodyParams));
        HttpRequestCall call2 = (HttpGetRequest) call.params(bodyParams, new boolean[0]);
        call2.user = user;
        call2.execute(new StringResponseCallback((data, statusCode) -> {
            if (ResultLogger.logResult(data,
                    new StringBuilder("--->setCloudUploadEnable: "),
                    "tag") == 1001) {
                callback.onSuccess(data.getResult());
            } else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    public static void updateFaceName(final FenrofenUser user, final IResultCallback callback, String faceID, String faceName) {
        RequestParams bodyParams = ParamsBuilder.buildParams("faceID", faceID, 5, "faceName", faceName);
        String url = ConcatHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/face/name/update");
        HttpRequestCall call = (HttpGetRequest) ((HttpGetRequest) new HttpGetRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/face/name/update"))).addParams(bodyParams.signWithUserToken());
        call.user = user;
        call.execute(new StringResponseCallback((data, statusCode) -> {
            String simpleName = user.getClass().getSimpleName();
            if (ResultLogger.logResult(data,
                    new StringBuilder("--->updateFaceName:"),
                    simpleName) == 1001) {
                callback.onSuccess();
            } else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    public final void finishCustomerLeave(final FenrofenUser user, final IBaseModelCallback callback, String topic) {
        RequestParams bodyParams = ResultFactory.createResult(5, "topic", topic);
        String url = ConcatHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/customer/leave/finish");
        HttpRequestCall call = (HttpGetRequest) ((HttpGetRequest) new HttpGetRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/customer/leave/finish"))).addParams(bodyParams.signWithUserToken());
        call.user = user;
        call.execute(new StringResponseCallback((data, statusCode) -> onCustomerLeaveFinishResult(callback, data, statusCode)));
    }

    public final void getHomeMessages(final FenrofenUser user, final IBaseModelCallback callback) {
        RequestParams params = new RequestParams(5);
        String url = ConcatHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/home/message/list");
        HttpRequestCall call = (HttpQueryRequest) new HttpQueryRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/home/message/list"));
        call.user = user;
        ((HttpQueryRequest) call.addParams(params.signWithUserToken())).execute(new StringResponseCallback((data, statusCode) -> onHomeMessageListResult(callback, data, statusCode)));
    }

    public static void searchContactForAddHomeMember(final FenrofenUser user, final IBaseModelCallback callback, String userAccount, String homeID) {
        RequestParams params = new RequestParams(5);
        if (SdkUtils.isEncrypt) {
            long localTime = System.currentTimeMillis();
            params.putParam("localTime", String.valueOf(localTime));
            params.putParam("encryStatus", "1");
            params.putParam("memberAccount", SdkUtils.encodeParam(userAccount, "/v1/app/home/member/user/search", localTime));
        } else {
            params.putParam("memberAccount", userAccount);
        }
        params.putParam("homeID", homeID);
        Logger.i("tag",
                BuilderHelper.appendAll(new StringBuilder("--->searchContactForAddHomeMember--start:"), FenrofenSmartSdk.apiServer,
                "/v1/app/home/member/user/search; account-", userAccount, "; FamilyId-").append(homeID).append("params")
                .append((String) ((HashMap) params.getParams()).get("memberAccount")).toString());
        String url = ConcatHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/home/member/user/search");
        HttpRequestCall call = (HttpQueryRequest) ((HttpQueryRequest) new HttpQueryRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/home/member/user/search")))
                .addParams(params.signWithUserToken());
        call.user = user;
        call.execute(new StringResponseCallback((data, statusCode) -> {
            String simpleName = user.getClass().getSimpleName();
            if (ResultLogger.logResult(data,
                    new StringBuilder("--->searchContactForAddHomeMember:"),
                    simpleName) == 1001) {
                callback.onSuccess(JsonUtil.getFamilyMemberToAdd(data.getJsonResult()));
            } else {
                callback.onFailed(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    public final void getAiProjects(FenrofenUser user, IStringResultCallback callback, String deviceID) {
        RequestParams bodyParams = ResultFactory.createResult(5, "deviceID", deviceID);
        Logger.i("UserRequestManager", "--->getAiProjects: " + deviceID);
        String url = ConcatHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/ai/alarm/projects/get");
        HttpRequestCall call = (HttpQueryRequest) ((HttpQueryRequest) new HttpQueryRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/ai/alarm/projects/get")))
                .addParams(bodyParams.signWithUserToken());
        call.user = user;
        call.execute(new StringResponseCallback((data, statusCode) -> onAiProjectsResult(callback, data, statusCode)));
    }

    public final void removeVideoByDay(FenrofenUser user, IStringResultCallback callback, String deviceID, String day) {
        RequestParams bodyParams = ParamsBuilder.buildParams("deviceID", deviceID, 5, "day", day);
        String url = ConcatHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v2/app/cloud/manage/remove-video/day");
        HttpRequestCall call = (HttpQueryRequest) ((HttpQueryRequest) new HttpQueryRequest(url).headers(SdkUtils.getOKHttpHeader("/v2/app/cloud/manage/remove-video/day")))
                .addParams(bodyParams.signWithUserToken());
        call.user = user;
        call.execute(new StringResponseCallback((data, statusCode) -> onRemoveVideoByDayResult(callback, data, statusCode)));
    }

    public final void setChimePlanList(int type, String deviceSN, String chime, FenrofenUser user, ChimePlanParamCallback callback) {
        if (type == 2) {
            BaseJSONObject desired = JsonWrapper.wrap(StringJsonBuilder.buildStringJson("137", chime), "desired");
            new BaseJSONObject().put("state", desired);
            new StringPostTask(new DeviceFailureForwarder(callback)).execute(new Void[0]);
        } else if (type == 3) {
            BaseJSONObject jSONObject2 = StringJsonBuilder.buildStringJson("137", chime);
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, jSONObject2, deviceSN);
        } else {
            // HTTP
            HashMap bodyParams = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                bodyParams.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                PhoneCodeParamHelper.putCountryAndPhoneCode(userInfo, "countryCode",
                        UserIdParamHelper.putUserId(userInfo, UserTokenLogger.logToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, bodyParams,
                        "userID"), "phoneCode", bodyParams);
            }
            bodyParams.put("t", CommonParamHelper.fillCommonParams(bodyParams, "phoneType", "appVer", "appVerCode", "lngType"));
            bodyParams.put("sourceApp", FenrofenSmartSdk.partnerId);
            // 构建json串
            BaseJSONObject json = new BaseJSONObject();
            json.put("137", chime);
            String jsonText = json.toString();
            if (jsonText != null) {
                bodyParams.put("", jsonText);
            }
            StringBuilder builder = JsonLogHelper.logJson(json, new StringBuilder("--->setChimePlanList: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            final String jsonStr = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{deviceSN, getCurrentUserInfo().getCountryCode()}, builder);
            HttpGetRequest httpGetRequest = new HttpGetRequest(jsonStr);
            HashMap headerParams = new HashMap<>();
            UserInfo userInfo1 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headerParams.put("userToken", userInfo1.getUserToken());
                PrintStream out = System.out;
                PhoneCodeParamHelper.putCountryAndPhoneCode(userInfo1, "countryCode",
                        UserIdParamHelper.putUserId(userInfo1, UserTokenLogger.logToken(userInfo1, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                        "userID"), "phoneCode", headerParams);
            }
            headerParams.put("t", CommonParamHelper.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
            JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
            HttpRequestCall call = (HttpGetRequest) RequestHelper.buildHeaderRequest(this, headerParams, httpGetRequest);
            Logger.i("请求参数:", GsonUtil.toJson(bodyParams));
            HttpRequestCall call2 = (HttpGetRequest) call.params(bodyParams, new boolean[0]);
            call2.user = user;
            call2.execute(new StringResponseCallback((data, statusCode) -> {
                if (ResultLogger.logResult(data,
                        new StringBuilder("--->setChimePlanList: "),
                        "tag") == 1001) {
                    callback.onSuccess(data.getResult());
                } else {
                    callback.onError(data.getResultCode(), data.getErrorMessage());
                }
            }));
        }
    }

    public final void login(final String clientId, final String countryCode, final String phoneCode, final String accessToken, final String password, boolean status, final ILoginCallback callback, final Object loginObject) {
        RequestParams params = new RequestParams();
        long now = System.currentTimeMillis();
        params.putParam("userAccount", SdkUtils.encodeParam(accessToken, "/fenrofen/app/login", now));
        params.putParam("localTime", String.valueOf(now));
        if (SdkUtils.isEncrypt) {
            params.putParam("encryStatus", "1");
        }
        params.putParam("phoneCode", phoneCode);
        params.putParam("countryCode", countryCode);
        try {
            params.putParam("password", DesUtils.encode(password));
        } catch (Exception e) {
            return;
        }
        params.putParam("iotType", "4");
        params.putParam("equipmentNo", " ");
        if (status) {
            params.putParam("limitSwitch", "1");
        }
        if (!TextUtils.isEmpty(clientId)) {
            params.putParam("clientId", clientId);
        }
        String url = ConcatHelper.concat(LogBuilderHelper.logAndReset(new StringBuilder("--->login2: "), FenrofenSmartSdk.apiServer, "/fenrofen/app/login", "tag"), FenrofenSmartSdk.apiServer, "/fenrofen/app/login");
        HttpRequestCall call = (HttpGetRequest) ((HttpGetRequest) new HttpGetRequest(url).addParams(params.getParams())).headers(SdkUtils.getOKHttpHeader("/fenrofen/app/login"));
        call.user = loginObject;
        call.execute(new StringResponseCallback((data, statusCode) -> {
            if (ResultLogger.logResult(data,
                    new StringBuilder("--->login2: "),
                    "tag") == 1001) {
                if (data.getJsonResult().has("result")) {
                    BaseJSONObject jSONObject = data.getJsonResult().optBaseJSONObject("result");
                    UserInfo info = JsonUtil.getUserInfo(jSONObject);
                    if (SdkUtils.isEncrypt && !TextUtils.isEmpty(info.getUserAccount())) {
                        info.setUserAccount(SdkUtils.decodeParam(info.getUserAccount(), "/fenrofen/app/login", Long.parseLong(info.getServerTime())));
                    }
                    info.setLoginTime(data.getJsonResult().optString("t", "0"));
                    info.setPromotion(jSONObject.optInt("promotion", 0));
                    info.setApiServer(FenrofenSmartSdk.apiServer);
                    info.setLogServer(FenrofenSmartSdk.logServer);
                    info.setAudioServer(FenrofenSmartSdk.audioServer);
                    info.setPartnerId(FenrofenSmartSdk.partnerId);
                    BaseJSONObject pfApiObject;
                    BaseJSONObject pfOpenApiObject;
                    BaseJSONObject pfPlatFormObject;
                    if (jSONObject.has("pfApi")) {
                        pfApiObject = jSONObject.optBaseJSONObject("pfApi");
                        if (pfApiObject.has("openapi")) {
                            pfOpenApiObject = pfApiObject.optBaseJSONObject("openapi");
                            if (pfOpenApiObject.has("domain")) {
                                FenrofenSmartSdk.fenrofenPlatOpenApiServer = pfOpenApiObject.optString("domain");
                                info.setFenrofenPlatOpenApiServer(FenrofenSmartSdk.fenrofenPlatOpenApiServer);
                            }
                        }
                        if (pfApiObject.has("platform")) {
                            pfPlatFormObject = pfApiObject.optBaseJSONObject("platform");
                            if (pfPlatFormObject.has("domain")) {
                                FenrofenSmartSdk.fenrofenPlatDomain = pfPlatFormObject.optString("domain");
                                info.setFenrofenPlatDomain(FenrofenSmartSdk.fenrofenPlatDomain);
                            }
                            if (pfPlatFormObject.has("signature")) {
                                FenrofenSmartSdk.fenrofenPlatSignature =  pfPlatFormObject.optString("signature");
                                info.setFenrofenPlatSignature(FenrofenSmartSdk.fenrofenPlatSignature);
                            }
                        }
                    }
                    MqttIotInfo iotInfo = new MqttIotInfo();
                    BaseJSONObject iotJsonObject;
                    if (jSONObject.has("iot")) {
                        iotJsonObject = jSONObject.optBaseJSONObject("iot");
                        iotInfo = JsonUtil.getMqttIotInfo(iotJsonObject);
                    }
                    SdkUtils.downloadCrt(FenrofenSdk.getInstance().getContext(), iotInfo.getCrtUrls());
                    httpClient.saveUserInfo(info);
                    httpClient.saveMqttIotInfo(iotInfo);
                    info.setUserAccount(accessToken);
                    callback.onSuccess(info);
                }
            } else if (data.getResultCode() == 0) {
                callback.onError(data.getResultCode(), FenrofenSmartSdk.apiServer + "/fenrofen/app/login" + " error=" + data.getErrorMessage());
            } else {
                callback.onError(data.getResultCode(), data.getResult());
            }
        }));
    }

}
