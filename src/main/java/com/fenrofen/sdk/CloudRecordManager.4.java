package com.fenrofen.sdk;

import api.RequestParams;
import app.http.StringResponseCallback;
import com.fenrofen.sdk.bean.HuntSignLIstBean;
import com.fenrofen.sdk.bean.IoTDeviceBindingInfo;
import com.fenrofen.sdk.bean.TopicDetailBean;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import net.GetRequest;
import net.OkHttpRequest;
import net.PostRequest;
import app.session.SessionCache;

/**
 * Request methods and their result handlers for many app endpoints. Each request passes the same
 * path to the URL and to getOKHttpHeader, so when an endpoint changes both strings must change
 * together. In every handler 1001 is the only result code treated as success. Any other code
 * reaches the error callback with the server's code and message.
 */
public final class CloudRecordManager {
    public static CloudRecordManager instance;
    public SessionCache httpClient;
    public Disposable secondDisposable;
    public Disposable requestDisposable;

    public final void onUpdateWarningListResult(IStringResultCallback callback, ResponseData data, int extra) {
        // The logger returns the result code, so the comparison with 1001 also decides which
        // callback runs. Exactly one of onSuccess and onError is called.
        if (ResultLogger.logResult(data, ResponseLogBuilder.appendResponse(data, new StringBuilder("--->updateWarningList: "), "--"), "UserRequestManager") == 1001) {
            // Success forwards only the "result" field to the string callback.
            JsonResultForwarder.forwardField(data, "result", callback);
            return;
        }
        callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    public final void onGetLatestLocationFenceListResult(IStringResultCallback callback, ResponseData data, int extra) {
        if (ResultLogger.logResult(data, ResponseLogBuilder.appendResponse(data, new StringBuilder("--->getLatestLocationFenceList: "), "--"), "UserRequestManager")
                == 1001) {
            // Success hands back the "result" array serialised as a string, not the whole
            // response.
            callback.onSuccess(data.getJsonResult().optBaseJSONArray("result").toString());
            return;
        }
        callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    public final void onMultiDevicesOrderRebindResult(IStringResultCallback callback, ResponseData data, int extra) {
        // This handler logs through the prefixed logger and forwards the raw result string.
        if (PrefixedResultLogger.logResult(data, "UserRequestManager", "--->multiDevicesOrderRebind: ") == 1001) {
            callback.onSuccess(data.getResult());
            return;
        }
        callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    public final void onSetBellSleepDelayResult(IStringResultCallback callback, ResponseData data, int extra) {
        if (ResultLogger.logResult(data, new StringBuilder("--->setBellSleepDelay: "), "UserRequestManager") == 1001) {
            callback.onSuccess(data.getResult());
            return;
        }
        callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    public static void removeFamilyMember(FenrofenUser tag, final IStringResultCallback callback, String homeId, String memberId) {
        RequestParams params = ParamsBuilder.buildParams("homeID", homeId, 5, "memberID", memberId);
        // The log labels homeId as familyId. The request body itself uses the key "homeID".
        Logger.i("tag", LogTextBuilder.appendUrlWithId(new StringBuilder("--->removeMemberFromFamily--start:"), FenrofenSmartSdk.apiServer, "/v1/app/home/member/remove; familyId-", homeId, "; memberId-").append(memberId).toString());
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/home/member/remove");
        PostRequest requestBuilder = new PostRequest(url);
        OkHttpRequest request = (PostRequest) ((PostRequest) requestBuilder.headers(SdkUtils.getOKHttpHeader("/v1/app/home/member/remove"))).body(params.signWithUserToken());
        // The tag is set before execute so the request is registered under the caller's object.
        request.tag = tag;
        request.execute(new StringResponseCallback((data, extra) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->removeMemberFromFamily:"), "tag") == 1001) {
                callback.onSuccess(data.getResult());
            } else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    public final void updateAiTotalSwitch(FenrofenUser tag, final IStringResultCallback callback, String enable, String deviceId) {
        RequestParams params = ParamsBuilder.buildParams("deviceID", deviceId, 5, "enable", enable);
        Logger.i("UserRequestManager", "--->updateAiTotalSwitch: " + enable + "--" + deviceId);
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/ai/alarm/switch/update");
        OkHttpRequest request = (PostRequest) ((PostRequest) new PostRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/ai/alarm/switch/update")))
                .body(params.signWithUserToken());
        request.tag = tag;
        request.execute(new StringResponseCallback((data, extra) -> onUpdateAiTotalSwitchResult(callback, data, extra)));
    }

    public final void onGet4GDeviceFlowV3Result(IStringResultCallback callback, ResponseData data, int extra) {
        if (ResultLogger.logResult(data, ResponseLogBuilder.appendResponse(data, new StringBuilder("--->get4GDeviceFlowV3: "), "--"), "UserRequestManager") == 1001) {
            JsonResultForwarder.forwardField(data, "result", callback);
            return;
        }
        callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    public final void onGetAiProjectsResult(IStringResultCallback callback, ResponseData data, int extra) {
        if (ResultLogger.logResult(data, ResponseLogBuilder.appendResponse(data, new StringBuilder("--->getAiProjects: "), "--"), "UserRequestManager") == 1001) {
            callback.onSuccess(data.getResult());
            return;
        }
        callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    public final void tyLogin(FenrofenUser tag, final IStringResultCallback callback) {
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/tyLogin.action");
        OkHttpRequest getRequest = new GetRequest(url);
        HashMap params = new HashMap();
        UserInfo userInfo = getInstance().getCurrentUserInfo();
        // When no user is logged in, phoneCode and the user fields are skipped and the login
        // request carries only the common parameters.
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("phoneCode", UserParamsFiller.fillUserParams(userInfo, "userToken", "userID", "countryCode", params));
        }

        // "t" is computed after the other common fields are put into the same map, so it has to
        // stay after them and after any user fields.
        params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        // sourceApp is added last so the logged map shows every parameter that will be sent.
        SourceAppParams.putAndLog(params, "sourceApp", FenrofenSmartSdk.partnerId, params, "请求参数:");
        // This is a GET, so the map travels as query parameters rather than a signed body.
        OkHttpRequest request = (GetRequest) ((GetRequest) getRequest.params(params, new boolean[0])).headers(SdkUtils.getOKHttpHeader("/ppstrongs/tyLogin.action"));
        request.tag = tag;
        request.execute(new StringResponseCallback((data, extra) -> onTyLoginResult(callback, data, extra)));
    }

    public final void onGetNewCustomerMsgListResult(IBaseModelCallback callback, ResponseData data, int extra) {
        if (ResultLogger.logResult(data, ResponseLogBuilder.appendResponse(data, new StringBuilder("--->getNewCustomerMsgList: "), "--"), "UserRequestManager") == 1001) {
            // The "result" array is re-serialised and parsed into a list through the type token.
            // The callback receives a List, not a string.
            callback.onSuccess((List) GsonUtil.fromJson(data.getJsonResult().optBaseJSONArray("result").toString(),
                    new CustomerMsgListType()));
            return;
        }
        callback.onFailed(data.getResultCode(), data.getErrorMessage());
    }

    public final void onGetTopicMsgListResult(IBaseModelCallback callback, ResponseData data, int extra) {
        if (ResultLogger.logResult(data, ResponseLogBuilder.appendResponse(data, new StringBuilder("--->getTopicMsgList: "), "--"), "UserRequestManager") == 1001) {
            callback.onSuccess((List) GsonUtil.fromJson(data.getJsonResult().optBaseJSONArray("result").toString(),
                    new TopicMsgListType()));
            return;
        }
        callback.onFailed(data.getResultCode(), data.getErrorMessage());
    }

    public final void onGetTopicDetailMsgListResult(IBaseModelCallback callback, ResponseData data, int extra) {
        if (ResultLogger.logResult(data, ResponseLogBuilder.appendResponse(data, new StringBuilder("--->getTopicDetailMsgList: "), "--"), "UserRequestManager") == 1001) {
            // Here "result" is a single object, parsed into one TopicDetailBean.
            callback.onSuccess((TopicDetailBean) GsonUtil.fromJson(data.getJsonResult().optBaseJSONObject("result")
                    .toString(), new TopicDetailType()));
            return;
        }
        callback.onFailed(data.getResultCode(), data.getErrorMessage());
    }

    public final void onGet4GDeviceFlowV2Result(IStringResultCallback callback, ResponseData data, int extra) {
        if (ResultLogger.logResult(data, ResponseLogBuilder.appendResponse(data, new StringBuilder("--->get4GDeviceFlowV2: "), "--"), "UserRequestManager") == 1001) {
            JsonResultForwarder.forwardField(data, "result", callback);
            return;
        }
        callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    public final void updateVoiceMsgStatus(FenrofenUser tag, final IResultCallback callback, String msgId) {
        // msgId is concatenated into the path as is; a null msgId becomes the text "null" in the
        // URL.
        String url = FenrofenSmartSdk.apiServer + "/doorbell/voice/msg/status/update/" + msgId;
        PostRequest requestBuilder = new PostRequest(url);
        HashMap params = new HashMap();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            CountryParamsFiller.putCountryParams(userInfo, "countryCode",
                    UserIdDebugPrinter.printUserId(userInfo, TokenDebugPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                    "userID"), "phoneCode", params);
        }

        params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppParams.putAndLog(params, "sourceApp", FenrofenSmartSdk.partnerId, params, "请求参数:");
        // The helper attaches the parameter map to the request. No separate signed body is added
        // for this endpoint.
        OkHttpRequest request = (PostRequest) OkHttpRequestHelper.createRequest(this, params, requestBuilder);
        request.tag = tag;
        // Unlike the handlers that log the result, this one checks the code directly. A success
        // delivers no payload, only onSuccess().
        request.execute(new StringResponseCallback((data, extra) -> {
            if (data.getResultCode() == 1001) {
                callback.onSuccess();
            } else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    public final void onModifyMemberDevicePermissionResult(IResultCallback callback, ResponseData data, int extra) {
        if (ResultLogger.logResult(data, new StringBuilder("--->modifyMemberDevicePermission: --"), "UserRequestManager") == 1001) {
            callback.onSuccess();
            return;
        }
        callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    public final void getBabyVoiceList(String deviceId, Object tag, final IStringResultCallback callback) {
        RequestParams bodyParams = ParamsFactory.createParams(5, "deviceID", deviceId);
        String url = UrlJoiner.join(BuilderHelper.logWithIdAndReset(new StringBuilder("--->getBabyVoiceList: "), FenrofenSmartSdk.apiServer,
                "/v1/app/baby/voice/list---", deviceId, "UserRequestManager"), FenrofenSmartSdk.apiServer,
                "/v1/app/baby/voice/list");
        PostRequest requestBuilder = new PostRequest(url);
        HashMap params = new HashMap();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            CountryParamsFiller.putCountryParams(userInfo, "countryCode",
                    UserIdDebugPrinter.printUserId(userInfo, TokenDebugPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                    "userID"), "phoneCode", params);
        }

        params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppParams.putAndLog(params, "sourceApp", FenrofenSmartSdk.partnerId, params, "请求参数:");
        // The body is signed with the user token on top of the login and common parameters that
        // the helper attaches to the request.
        OkHttpRequest request = (PostRequest) ((PostRequest) OkHttpRequestHelper.createRequest(this, params, requestBuilder)).body(bodyParams.signWithUserToken());
        request.tag = tag;
        request.execute(new StringResponseCallback((data, extra) -> onGetBabyVoiceListResult(callback, data, extra)));
    }

    public final void getIccidStatus(FenrofenUser tag, final IStringResultCallback callback, String iccid, String licenseId) {
        RequestParams params = ParamsBuilder.buildParams("iccid", iccid, 5, "licenseID", licenseId);
        String url = UrlJoiner.join(LogBuilderHelper.logAndReset(new StringBuilder("--->getICCIDStatus: url--"), FenrofenSmartSdk.apiServer,
                "/v1/app/4g/iccid/status/get", "UserRequestManager"), FenrofenSmartSdk.apiServer,
                "/v1/app/4g/iccid/status/get");
        PostRequest requestBuilder = new PostRequest(url);
        PostRequest headerRequest = (PostRequest) requestBuilder.headers(SdkUtils.getOKHttpHeader("/v1/app/4g/iccid/status/get"));
        // The iccid and licenseID pair goes in a body signed with the user token.
        OkHttpRequest request = (PostRequest) headerRequest.body(params.signWithUserToken());
        request.tag = tag;
        request.execute(new StringResponseCallback((data, extra) -> onGetIccidStatusResult(callback, data, extra)));
    }

    public static void getDeviceAlarmPush(FenrofenUser tag, final IStringResultCallback callback, String deviceId) {
        RequestParams params = ParamsFactory.createParams(5, "deviceID", deviceId);
        String url = UrlJoiner.join(BuilderHelper.logWithIdAndReset(new StringBuilder("--->getDeviceAlarmPush--start:"), FenrofenSmartSdk.apiServer,
                "/v1/app/home/room/remove; deviceId-", deviceId, "tag"), FenrofenSmartSdk.apiServer,
                "/v1/app/push/custome-push/get");
        GetRequest getRequest = new GetRequest(url);
        OkHttpRequest request = (GetRequest) ((GetRequest) getRequest.headers(SdkUtils.getOKHttpHeader("/v1/app/push/custome-push/get"))).body(params.signWithUserToken());
        request.tag = tag;
        request.execute(new StringResponseCallback((data, extra) -> {
            // On success only the "result" field of the JSON is passed on, through
            // JsonResultSender.
            if (ResultLogger.logResult(data, new StringBuilder("--->getDeviceAlarmPush"), "tag") == 1001) {
                JsonResultSender.sendField(data, "result", callback);
            } else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    public final void onDeleteAudioWordResult(IResultCallback callback, ResponseData data, int extra) {
        if (ResultLogger.logResult(data, new StringBuilder("--->deleteAudioWord: "), "UserRequestManager") == 1001) {
            callback.onSuccess();
            return;
        }
        callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    public final void unbindJingleDevice(FenrofenUser tag, final IStringResultCallback callback, String deviceId) {
        RequestParams params = ParamsFactory.createParams(5, "deviceID", deviceId);
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/jingle/device/unbind");
        PostRequest requestBuilder = new PostRequest(url);
        OkHttpRequest request = (PostRequest) ((PostRequest) requestBuilder.headers(SdkUtils.getOKHttpHeader("/v1/jingle/device/unbind"))).body(params.signWithUserToken());
        request.tag = tag;
        request.execute(new StringResponseCallback((data, extra) -> onUnbindJingleDeviceResult(callback, data, extra)));
    }

    public final void onDeletePetVoiceMailResult(IResultCallback callback, ResponseData data, int extra) {
        if (ResultLogger.logResult(data, new StringBuilder("--->deletePetVoiceMail: "), "UserRequestManager") == 1001) {
            callback.onSuccess();
            return;
        }
        callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    public final void onRevokeMemberInvitationResult(IResultCallback callback, ResponseData data, int extra) {
        if (ResultLogger.logResult(data, ResponseLogBuilder.appendResponse(data, new StringBuilder("--->revokeMemberInvitation: "), "--"), "UserRequestManager")
                == 1001) {
            callback.onSuccess();
            return;
        }
        callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    /**
     * The type selects the transport. 2 runs a StringPostTask that reports through
     * FailureForwarder, 3 sends the "327" value through IotDeviceRequests with the current camera
     * info, and any other value builds an HTTP GET to the IoT model endpoint.
     */
    public final void setIotModel(int type, String snNum, int photoNum, FenrofenUser tag, final UserPhotoNumCallback callback) {
        if (type == 2) {
            BaseJSONObject desired = ShadowJsonHelper.wrap(JsonHelper.buildIntJson(photoNum, "327"), "desired");
            new BaseJSONObject().put("state", desired);
            (new StringPostTask(new FailureForwarder(callback))).execute(new Void[0]);
        } else if (type == 3) {
            BaseJSONObject object = JsonHelper.buildIntJson(photoNum, "327");
            // The photo count is written under the "327" key and sent with the serial number given
            // by the caller.
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, object, snNum);
        } else {
            HashMap params = new HashMap();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            // User fields are added only for a logged-in user. Otherwise the request goes out with
            // just the common parameters and sourceApp.
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                CountryParamsFiller.putCountryParams(userInfo, "countryCode",
                        UserIdDebugPrinter.printUserId(userInfo, TokenDebugPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }

            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            String iotJson = JsonParamsHelper.buildParamJson(params, "sourceApp", FenrofenSmartSdk.partnerId, "327", photoNum);
            // The JSON parameter goes in under an empty key, and only when the helper returned a
            // value. When it is null the request carries only the user and common parameters.
            if (iotJson != null) {
                params.put("", iotJson);
            }
            StringBuilder builder = LogHelper.logAndCreateBuilder("--->setPhotoNum--IOT: snNum: ", snNum, photoNum, "; enable: ", "UserRequestManager").append(FenrofenSmartSdk.apiServer);
            // The serial number is placed into the query string through the format pattern, and
            // iotType is fixed at 4.
            String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{snNum}, builder);
            GetRequest getRequest = new GetRequest(url);
            HashMap headerParams = new HashMap();
            UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headerParams.put("userToken", headerUserInfo.getUserToken());
                PrintStream out = System.out;
                CountryParamsFiller.putCountryParams(headerUserInfo, "countryCode",
                        UserIdDebugPrinter.printUserId(headerUserInfo, TokenDebugPrinter.printToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                        "userID"), "phoneCode", headerParams);
            }
            // The header-side map repeats the user and common parameter steps on their own map,
            // and "t" again comes after the fields it is derived with.
            headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
            SourceAppParams.putAndLog(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
            OkHttpRequest headerRequest = (GetRequest) GetRequestFactory.createRequest(this, headerParams, getRequest);
            // The user token is kept out of the logged copy of the parameters
            HashMap loggedParams = new HashMap(params);
            loggedParams.remove("userToken");
            Logger.i("请求参数:", GsonUtil.toJson(loggedParams));
            // The query parameters come from params, while the request was built from
            // headerParams. Both maps are filled by the same login-guarded steps, so keep the two
            // blocks in step.
            OkHttpRequest request = (GetRequest) headerRequest.params(params, new boolean[0]);
            request.tag = tag;
            request.execute(new StringResponseCallback((data, extra) -> onSetPhotoNumResult(callback, data, extra)));
        }
    }

    public final void onCheck1023Result(IStringResultCallback callback, ResponseData data, int extra) {
        if (ResultLogger.logResult(data, new StringBuilder("--->check1023: "), "UserRequestManager") == 1001) {
            callback.onSuccess(data.getResult());
            return;
        }
        callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    public final void onGet4GDeviceFlowV3Response(IStringResultCallback callback, ResponseData data, int extra) {
        if (ResultLogger.logResult(data, ResponseLogBuilder.appendResponse(data, new StringBuilder("--->get4GDeviceFlowV3: "), "--"), "UserRequestManager") == 1001) {
            JsonResultForwarder.forwardField(data, "result", callback);
            return;
        }
        callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    public final void getApnInfo(String imsi, String simId, final IStringResultCallback callback) {
        RequestParams params = ParamsBuilder.buildParams("imsi", imsi, 5, "simID", simId);
        String url = UrlJoiner.join(LogBuilderHelper.logAndReset(new StringBuilder("--->getApnInfo: url--"), FenrofenSmartSdk.apiServer,
                "/v1/app/apns/info/get", "UserRequestManager"), FenrofenSmartSdk.apiServer, "/v1/app/apns/info/get");
        PostRequest requestBuilder = new PostRequest(url);
        OkHttpRequest request = (PostRequest) ((PostRequest) requestBuilder.headers(SdkUtils.getOKHttpHeader("/v1/app/apns/info/get"))).body(params.signWithUserToken());
        // This request is tagged with the manager itself instead of a caller-supplied tag.
        request.tag = this;
        request.execute(new StringResponseCallback((data, extra) -> onGetApnInfoResult(callback, data, extra)));
    }

    public final void addHuntPoint(String deviceId, HuntSignLIstBean.ListDTO point, FenrofenUser tag, final IStringResultCallback callback) {
        RequestParams params = ParamsFactory.createParams(5, "deviceID", deviceId);
        // Every point field is put into the body whatever its value, so the server receives each
        // key even when the field is empty.
        params.putParam("name", point.getName());
        params.putParam("date", point.getDate());
        params.putParam("time", point.getTime());
        params.putParam("lon", point.getLon());
        params.putParam("lat", point.getLat());
        params.putParam("type", point.getType());
        params.putParam("color", point.getColor());
        params.putParam("remark", point.getRemark());
        Logger.i("UserRequestManager", "--->addHuntList:--" + deviceId);
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/hunting/point/add");
        PostRequest requestBuilder = new PostRequest(url);
        OkHttpRequest request = (PostRequest) ((PostRequest) requestBuilder.headers(SdkUtils.getOKHttpHeader("/v1/app/hunting/point/add"))).body(params.signWithUserToken());
        request.tag = tag;
        request.execute(new StringResponseCallback((data, extra) -> onAddHuntPointResult(callback, data, extra)));
    }

    public static void getInstallGuide(FenrofenUser tag, final IStringResultCallback callback, String tp) {
        RequestParams params = ParamsFactory.createParams(5, "tp", tp);
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/install/guide/get");
        PostRequest requestBuilder = new PostRequest(url);
        OkHttpRequest request = (PostRequest) requestBuilder.headers(SdkUtils.getOKHttpHeader("/v1/app/install/guide/get"));
        request.tag = tag;
        ((PostRequest) request.body(params.signWithUserToken())).execute(new StringResponseCallback((data, extra) -> {
            // Success is decided on the code alone, without logging the response.
            if (data.getResultCode() == 1001) {
                callback.onSuccess(data.getResult());
            } else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    public final void onGetIoTDeviceBindingInfoResult(IBaseModelCallback callback, ResponseData data, int extra) {
        if (ResultLogger.logResult(data, ResponseLogBuilder.appendResponse(data, new StringBuilder("--->getIoTDeviceBindingInfo: "), "--"), "UserRequestManager")
                == 1001) {
            BaseJSONObject jsonResult = data.getJsonResult();
            // A missing JSON result is reported through onSuccess with null, not through onFailed.
            // Callers must accept a null IoTDeviceBindingInfo on the success path.
            callback.onSuccess(jsonResult != null
                    ? (IoTDeviceBindingInfo) GsonUtil.fromJson(jsonResult.optString("result"),
                    IoTDeviceBindingInfo.class) : null);
            return;
        }
        callback.onFailed(data.getResultCode(), data.getErrorMessage());
    }

    public final void addHomeMember(String homeId, String memberId, List deviceAuthorityList, FenrofenUser tag, final IResultCallback callback) {
        RequestParams params = ParamsBuilder.buildParams("homeID", homeId, 5, "memberID", memberId);
        // The authority list is sent only when it has at least one entry. With null or an empty
        // list the field is left out of the body entirely, not sent as an empty array.
        if (deviceAuthorityList != null && !deviceAuthorityList.isEmpty()) {
            params.putParam("deviceAuthorityList", GsonUtil.toJson(deviceAuthorityList));
        }

        // The log serialises the list even when it was not sent, so a null or empty list still
        // shows up here.
        Logger.i("tag", LogTextBuilder.appendUrlWithId(new StringBuilder("--->addHomeMember--start:"), FenrofenSmartSdk.apiServer,
                "/v1/app/home/member/add; familyId-", homeId, "; memberId-").append(memberId).append("; deviceAuthorityList-")
                .append(GsonUtil.toJson(deviceAuthorityList)).toString());
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/home/member/add");
        PostRequest requestBuilder = new PostRequest(url);
        OkHttpRequest request = (PostRequest) ((PostRequest) requestBuilder.headers(SdkUtils.getOKHttpHeader("/v1/app/home/member/add"))).body(params.signWithUserToken());
        request.tag = tag;
        request.execute(new StringResponseCallback((data, extra) -> onAddHomeMemberResult(callback, data, extra)));
    }

}
