package com.fenrofen.sdk;

import app.session.SessionCache;
import com.fenrofen.sdk.bean.BaseDeviceInfo;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;

/**
 * Sends account and device settings requests. Every method is asynchronous and reports only
 * through the callback it is given. The static instance field is never assigned in this class.
 */
public final class UserRequestManager {
    public Disposable disposable;
    public Disposable secondDisposable;
    public Disposable requestDisposable;

    public static UserRequestManager instance;

    public SessionCache httpClient;


    public final void setMechanicalChimeEnable(final int type, String snNum, int enable, final Object tag, final IStringResultCallback callback) {
        // Only 2 and 3 take their own paths. 2 posts through StringPostTask with failures relayed
        // to the callback. 3 hands the "161" value to IotModelSetter. Every other value, including
        // 0 and negatives, goes over HTTP below.
        if (type == 2) {
            final BaseJSONObject desired = JsonWrapper.wrap(IntValueJson.of(enable, "161"), "desired");
            new BaseJSONObject().put("state", desired);
            new StringPostTask(new CallbackFailureRelay(callback)).execute();
        } else if (type == 3) {
            final BaseJSONObject obj = IntValueJson.of(enable, "161");
            IotModelSetter.setModel(IotDeviceRequests.getInstance(), snNum, obj, callback);
        } else {
            // Two maps are filled the same way, from the user state of the moment. This one
            // becomes the request parameters and is the only one that gets the model value.
            // params2 below is handed to buildHeaderRequest. Any field added to one login block
            // belongs in the other too.
            HashMap params = new HashMap<>();
            UserInfo info1 = FenrofenUser.getInstance().getUserInfo();
            // When no user is logged in, the token and user fields are never put. The request
            // still goes out with only the common fields and sourceApp.
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", info1.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(info1, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(info1, UserTokenAppender.appendUserToken(info1, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params, "userID"), "phoneCode", params);
            }
            // "t" holds whatever fillCommonParams returns. The same call is also given the
            // phoneType, appVer, appVerCode and lngType keys for this map.
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            String temp = JsonParamsHelper.buildParamJson(params, "sourceApp", FenrofenSmartSdk.partnerId, "161", enable);
            // The model JSON is stored under the empty key only when the helper returned a string.
            // On null the request is still sent, without a model value.
            if (temp != null) {
                params.put("", temp);
            }
            StringBuilder builder = LogHelper.logAndCreateBuilder("--->setMechanicalChimeEnable: snNum-", snNum, enable, ",enable-", "UserRequestManager").append(FenrofenSmartSdk.apiServer);
            // sn fills %1$s and the country code fills %2$s, in that order. The country code comes
            // from getUserInfo2(), not from info1. For example, sn "ABC" and country code "US"
            // give /fenrofen/app/iot/model/set?sn=ABC&iotType=4&countryCode=US after apiServer.
            String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{snNum, getUserInfo2().getCountryCode()}, builder);
            HttpRequestHolder.HttpGetRequest request = new HttpRequestHolder.HttpGetRequest(url);
            HashMap params2 = new HashMap<>();
            UserInfo info2 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params2.put("userToken", info2.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(info2, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(info2, UserTokenAppender.appendUserToken(info2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params2, "userID"), "phoneCode", params2);
            }
            params2.put("t", CommonParamsFiller.fillCommonParams(params2, "phoneType", "appVer", "appVerCode", "lngType"));
            JsonLogUtil.putAndLogJson(params2, "sourceApp", FenrofenSmartSdk.partnerId, params2, "请求参数:");
            // Headers are built from params2, while setParams below attaches params. Swapping the
            // two maps would drop the model value from the request.
            HttpRequestHolder.HttpRequestCall headerCall = RequestHelper.buildHeaderRequest(this, params2, request);
            Logger.i("请求参数:", GsonUtil.toJson(params));
            final HttpRequestHolder.HttpRequestCall httpRequestCall = headerCall.setParams(params, new boolean[0]);
            httpRequestCall.tag = tag;
            // Success and failure for the HTTP path are both decided in
            // handleMechanicalChimeResult.
            httpRequestCall.enqueue(new UserStorage.ResponseCallbackWrapper((o1, o2) -> handleMechanicalChimeResult(callback, o1, o2)));
        }
    }

    public static void updateFamilyMemberNickname(FenrofenUser fenrofenUser, final IStringResultCallback callback, String familyId, String memberName, String userId, String memberId) {
        // homeID and memberName are put first, then userID and memberID. All four go into the body
        // that signWithUserToken produces.
        final UserStorage.RequestParams requestParams = RequestParamsFactory.buildParams("homeID", familyId, 5, "memberName", memberName);
        requestParams.putParam("userID", userId);
        requestParams.putParam("memberID", memberId);
        String mURL = ToStringHelper.concat(LogBuilderUtil.appendAndLog(new StringBuilder("--->updateFamilyMemberNickname--start:"), FenrofenSmartSdk.apiServer, "/v1/app/home/member/list; familyId-", familyId, "tag"), FenrofenSmartSdk.apiServer, "/v1/app/home/member/name/update");
        final HttpRequestHolder.HttpRequestCall call = new HttpRequestHolder.RequestBuilder2(mURL).addHeader(SdkUtils.getOKHttpHeader("/v1/app/home/member/name/update")).setBody(requestParams.signWithUserToken());
        // The FenrofenUser passed in is attached as the call's tag.
        call.tag = fenrofenUser;
        call.enqueue(new UserStorage.ResponseCallbackWrapper((o1, o2) -> {
            // 1001 is the only code treated as success. Any other code passes the server's code
            // and message to onError unchanged.
            if (ResultLogger.logResult(o1, new StringBuilder("--->updateFamilyMemberNickname:"), "tag") == 1001) {
                callback.onSuccess(o1.getResult());
            } else {
                callback.onError(o1.getResultCode(), o1.getErrorMessage());
            }
        }));
    }


    /**
     * Same three-way dispatch as setMechanicalChimeEnable, writing enabled under model key "277".
     * Path 3 takes the camera from FenrofenUser's current getCameraInfo(), not one derived from
     * deviceNus.
     */
    public final void setFlightLinkSirenEnable(final int deviceType, final String deviceNus, final int enabled, FenrofenUser tag, final MusicCyclicalCallback callback){
        if (deviceType == 2) {
            final BaseJSONObject desired = JsonWrapper.wrap(IntValueJson.of(enabled, "277"), "desired");
            new BaseJSONObject().put("state", desired);
            new StringPostTask(new TaskFailureForwarder2(callback)).execute();
        } else if (deviceType == 3) {
            final BaseJSONObject obj = IntValueJson.of(enabled, "277");
            IotDeviceRequests.getInstance().setIotModel(FenrofenUser.getInstance().getCameraInfo(), callback, obj, deviceNus);
        } else {
            HashMap params = new HashMap<>();
            UserInfo info1 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", info1.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(info1, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(info1, UserTokenAppender.appendUserToken(info1, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params, "userID"), "phoneCode", params);
            }
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            String temp = JsonParamsHelper.buildParamJson(params, "sourceApp", FenrofenSmartSdk.partnerId, "277", enabled);
            if (temp != null) {
                params.put("", temp);
            }
            StringBuilder builder = LogHelper.logAndCreateBuilder("--->setFlightLinkSirenEnable--IOT: snNum: ", deviceNus, enabled, "; enable: ", "UserRequestManager").append(FenrofenSmartSdk.apiServer);
            String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{deviceNus, getUserInfo2().getCountryCode()}, builder);
            HttpRequestHolder.HttpGetRequest request = new HttpRequestHolder.HttpGetRequest(url);
            HashMap params2 = new HashMap<>();
            UserInfo info2 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params2.put("userToken", info2.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(info2, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(info2, UserTokenAppender.appendUserToken(info2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params2, "userID"), "phoneCode", params2);
            }
            params2.put("t", CommonParamsFiller.fillCommonParams(params2, "phoneType", "appVer", "appVerCode", "lngType"));
            JsonLogUtil.putAndLogJson(params2, "sourceApp", FenrofenSmartSdk.partnerId, params2, "请求参数:");
            HttpRequestHolder.HttpRequestCall headerCall = RequestHelper.buildHeaderRequest(this, params2, request);
            Logger.i("请求参数:", GsonUtil.toJson(params));
            final HttpRequestHolder.HttpRequestCall httpRequestCall = headerCall.setParams(params, new boolean[0]);
            httpRequestCall.tag = tag;
            httpRequestCall.enqueue(new UserStorage.ResponseCallbackWrapper((o1, o2) -> handleCyclicalSirenResult(callback, o1, o2)));
        }
    }

    /**
     * Same dispatch, writing playMode under model key "162". streamId picks the path: 2 posts, 3
     * goes through IotDeviceRequests, and anything else uses HTTP.
     */
    public final void setMusicPlayMode(final int streamId, final String deviceId, int playMode, FenrofenUser tag, final MusicResultCallback musicCallback) {
        if (streamId == 2) {
            final BaseJSONObject desired = JsonWrapper.wrap(IntValueJson.of(playMode, "162"), "desired");
            new BaseJSONObject().put("state", desired);
            new StringPostTask(new ControlErrorForwarder(musicCallback)).execute();
        } else if (streamId == 3) {
            final BaseJSONObject obj = IntValueJson.of(playMode, "162");
            IotDeviceRequests.getInstance().setIotModel(FenrofenUser.getInstance().getCameraInfo(), musicCallback, obj, deviceId);
        } else {
            HashMap params = new HashMap<>();
            UserInfo info1 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", info1.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(info1, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(info1, UserTokenAppender.appendUserToken(info1, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params, "userID"), "phoneCode", params);
            }
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            String temp = JsonParamsHelper.buildParamJson(params, "sourceApp", FenrofenSmartSdk.partnerId, "162", playMode);
            if (temp != null) {
                params.put("", temp);
            }
            StringBuilder builder = LogHelper.logAndCreateBuilder("--->setMusicPlayMode--IOT: snNum: ", deviceId, playMode, "; mode: ", "UserRequestManager").append(FenrofenSmartSdk.apiServer);
            String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{deviceId, getUserInfo2().getCountryCode()}, builder);
            HttpRequestHolder.HttpGetRequest request = new HttpRequestHolder.HttpGetRequest(url);
            HashMap params2 = new HashMap<>();
            UserInfo info2 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params2.put("userToken", info2.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(info2, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(info2, UserTokenAppender.appendUserToken(info2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params2, "userID"), "phoneCode", params2);
            }
            params2.put("t", CommonParamsFiller.fillCommonParams(params2, "phoneType", "appVer", "appVerCode", "lngType"));
            JsonLogUtil.putAndLogJson(params2, "sourceApp", FenrofenSmartSdk.partnerId, params2, "请求参数:");
            HttpRequestHolder.HttpRequestCall headerCall = RequestHelper.buildHeaderRequest(this, params2, request);
            Logger.i("请求参数:", GsonUtil.toJson(params));
            final HttpRequestHolder.HttpRequestCall call = headerCall.setParams(params, new boolean[0]);
            call.tag = tag;
            call.enqueue(new UserStorage.ResponseCallbackWrapper((o1, o2) -> handleMusicPlayModeResult(musicCallback, o1, o2)));
        }
    }

    /**
     * This overload is picked by its callback type. A TimeSirenCallback writes model key "276",
     * while the MusicCyclicalCallback overload above writes "277". Passing the other callback type
     * therefore writes a different key for the same arguments.
     */
    public final void setFlightLinkSirenEnable(final int streamId, final String object, final int o, FenrofenUser tag, final TimeSirenCallback timeSirenCallback) {
        if (streamId == 2) {
            final BaseJSONObject desired = JsonWrapper.wrap(IntValueJson.of(o, "276"), "desired");
            new BaseJSONObject().put("state", desired);
            new StringPostTask(new AlarmFailureForwarder(timeSirenCallback)).execute();
        } else if (streamId == 3) {
            final BaseJSONObject obj = IntValueJson.of(o, "276");
            IotDeviceRequests.getInstance().setIotModel(FenrofenUser.getInstance().getCameraInfo(), timeSirenCallback, obj, object);
        } else {
            HashMap params = new HashMap<>();
            UserInfo info1 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", info1.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(info1, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(info1, UserTokenAppender.appendUserToken(info1, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params, "userID"), "phoneCode", params);
            }
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            String temp = JsonParamsHelper.buildParamJson(params, "sourceApp", FenrofenSmartSdk.partnerId, "276", o);
            if (temp != null) {
                params.put("", temp);
            }
            StringBuilder builder = LogHelper.logAndCreateBuilder("--->setFlightLinkSirenEnable--IOT: snNum: ", object, o, "; enable: ", "UserRequestManager").append(FenrofenSmartSdk.apiServer);
            String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{object, getUserInfo2().getCountryCode()}, builder);
            HttpRequestHolder.HttpGetRequest request = new HttpRequestHolder.HttpGetRequest(url);
            HashMap params2 = new HashMap<>();
            UserInfo info2 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params2.put("userToken", info2.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(info2, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(info2, UserTokenAppender.appendUserToken(info2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params2, "userID"), "phoneCode", params2);
            }
            params2.put("t", CommonParamsFiller.fillCommonParams(params2, "phoneType", "appVer", "appVerCode", "lngType"));
            JsonLogUtil.putAndLogJson(params2, "sourceApp", FenrofenSmartSdk.partnerId, params2, "请求参数:");
            HttpRequestHolder.HttpRequestCall headerCall = RequestHelper.buildHeaderRequest(this, params2, request);
            Logger.i("请求参数:", GsonUtil.toJson(params));
            final HttpRequestHolder.HttpRequestCall call = headerCall.setParams(params, new boolean[0]);
            call.tag = tag;
            call.enqueue(new UserStorage.ResponseCallbackWrapper((o1, o2) -> handleTimeSirenResult(timeSirenCallback, o1, o2)));
        }
    }

    /**
     * Same dispatch, writing the int passed as valueOf under model key "179".
     */
    public final void setMusicVolume(final int i, final String str, int valueOf, FenrofenUser tag, final MusicVolumeCallback musicCallback) {
        if (i == 2) {
            final BaseJSONObject desired = JsonWrapper.wrap(IntValueJson.of(valueOf, "179"), "desired");
            new BaseJSONObject().put("state", desired);
            new StringPostTask(new ErrorForwarder(musicCallback)).execute();
        } else if (i == 3) {
            final BaseJSONObject obj = IntValueJson.of(valueOf, "179");
            IotDeviceRequests.getInstance().setIotModel(FenrofenUser.getInstance().getCameraInfo(), musicCallback, obj, str);
        } else {
            HashMap params = new HashMap<>();
            UserInfo info1 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", info1.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(info1, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(info1, UserTokenAppender.appendUserToken(info1, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params, "userID"), "phoneCode", params);
            }
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            String temp = JsonParamsHelper.buildParamJson(params, "sourceApp", FenrofenSmartSdk.partnerId, "179", valueOf);
            if (temp != null) {
                params.put("", temp);
            }
            StringBuilder builder = LogHelper.logAndCreateBuilder("--->setMusicVolume--IOT: snNum: ", str, valueOf, "; volume: ", "UserRequestManager").append(FenrofenSmartSdk.apiServer);
            String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{str, getUserInfo2().getCountryCode()}, builder);
            HttpRequestHolder.HttpGetRequest request = new HttpRequestHolder.HttpGetRequest(url);
            HashMap params2 = new HashMap<>();
            UserInfo info2 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params2.put("userToken", info2.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(info2, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(info2, UserTokenAppender.appendUserToken(info2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params2, "userID"), "phoneCode", params2);
            }
            params2.put("t", CommonParamsFiller.fillCommonParams(params2, "phoneType", "appVer", "appVerCode", "lngType"));
            JsonLogUtil.putAndLogJson(params2, "sourceApp", FenrofenSmartSdk.partnerId, params2, "请求参数:");
            HttpRequestHolder.HttpRequestCall headerCall = RequestHelper.buildHeaderRequest(this, params2, request);
            Logger.i("请求参数:", GsonUtil.toJson(params));
            final HttpRequestHolder.HttpRequestCall call = headerCall.setParams(params, new boolean[0]);
            call.tag = tag;
            call.enqueue(new UserStorage.ResponseCallbackWrapper((o1, o2) -> handleMusicVolumeResult(musicCallback, o1, o2)));
        }
    }

    /**
     * Unlike the int setters, this writes settings as a string under model key "338". The HTTP
     * branch builds that JSON itself and puts sourceApp directly, instead of going through
     * JsonParamsHelper.
     */
    public final void setNewFeedPlan(final int streamId, final String object, String settings, FenrofenUser tag, final UserFeedPlanCallback callback){
        if (streamId == 2) {
            final BaseJSONObject desired = JsonWrapper.wrap(StringValueJson.of("338", settings), "desired");
            new BaseJSONObject().put("state", desired);
            new StringPostTask(new TargetFailureRelayF(callback)).execute();
        } else if (streamId == 3) {
            final BaseJSONObject obj = StringValueJson.of("338", settings);
            IotDeviceRequests.getInstance().setIotModel(FenrofenUser.getInstance().getCameraInfo(), callback, obj, object);
        } else {
            HashMap params = new HashMap<>();
            UserInfo info1 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", info1.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(info1, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(info1, UserTokenAppender.appendUserToken(info1, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params, "userID"), "phoneCode", params);
            }
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            params.put("sourceApp", FenrofenSmartSdk.partnerId);
            BaseJSONObject newFeedPlanJson = new BaseJSONObject();
            newFeedPlanJson.put("338", settings);
            String newFeedPlanJsonStr = newFeedPlanJson.toString();
            if (newFeedPlanJsonStr != null) {
                params.put("", newFeedPlanJsonStr);
            }
            // The log line is built from newFeedPlanJson before the URL is appended, so the logged
            // JSON is exactly what was stored under the empty key.
            StringBuilder builder = LogAndResetBuilder.logAndReset(newFeedPlanJson, new StringBuilder("--->setNewFeedPlan: "), "tag").append(FenrofenSmartSdk.apiServer);
            String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{object, getUserInfo2().getCountryCode()}, builder);
            HttpRequestHolder.HttpGetRequest request = new HttpRequestHolder.HttpGetRequest(url);
            HashMap params2 = new HashMap<>();
            UserInfo info2 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params2.put("userToken", info2.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(info2, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(info2, UserTokenAppender.appendUserToken(info2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params2, "userID"), "phoneCode", params2);
            }
            params2.put("t", CommonParamsFiller.fillCommonParams(params2, "phoneType", "appVer", "appVerCode", "lngType"));
            JsonLogUtil.putAndLogJson(params2, "sourceApp", FenrofenSmartSdk.partnerId, params2, "请求参数:");
            HttpRequestHolder.HttpRequestCall headerCall = RequestHelper.buildHeaderRequest(this, params2, request);
            Logger.i("请求参数:", GsonUtil.toJson(params));
            final HttpRequestHolder.HttpRequestCall call = headerCall.setParams(params, new boolean[0]);
            call.tag = tag;
            // Success returns early, so onError runs only when the code is not 1001.
            call.enqueue(new UserStorage.ResponseCallbackWrapper((response, o2) -> {
                if (ResultLogger.logResult(response, new StringBuilder("--->setNewFeedPlan: "), "tag") == 1001) {
                    callback.onSuccess(response.getResult());
                    return;
                }
                callback.onError(response.getResultCode(), response.getErrorMessage());
            }));
        }
    }

    /**
     * Static and takes no device input. The body carries only what RequestParams and
     * signWithUserToken add, and the caller's object becomes the call's tag.
     */
    public static void getS3Token(Object obj, final IStringResultCallback callback) {
        UserStorage.RequestParams params = new UserStorage.RequestParams(4);
        String url = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v2/app/cloud/sts/user");
        final HttpRequestHolder.HttpRequestCall call = new HttpRequestHolder.RequestBuilder2(url)
                .addHeader(SdkUtils.getOKHttpHeader("/v2/app/cloud/sts/user"));
        call.tag = obj;
        // The body is set just before enqueue, after the tag, so the request goes out signed with
        // the token current at this point.
        call.setBody(params.signWithUserToken()).enqueue(new UserStorage.ResponseCallbackWrapper((o1, o2) -> {
            if (ResultLogger.logResult(o1, new StringBuilder("--->getS3Token: "), "tag") == 1001) {
                callback.onSuccess(o1.getResult());
            } else {
                callback.onError(o1.getResultCode(), o1.getErrorMessage());
            }
        }));
    }

    /**
     * deviceID is the only parameter put. The result goes to handleBindInfoResult, which decides
     * what reaches the callback.
     */
    public final void getDeviceBindInfo(FenrofenUser tag, final IBaseModelCallback callback, String deviceId) {
        UserStorage.RequestParams params = ParamsCreator.createResult(5, "deviceID", deviceId);
        final HttpRequestHolder.HttpRequestCall call = new HttpRequestHolder.RequestBuilder2(ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/iot/device/bind/info/get"))
                .addHeader(SdkUtils.getOKHttpHeader("/v1/app/iot/device/bind/info/get"))
                .setBody(params.signWithUserToken());
        call.tag = tag;
        call.enqueue(new UserStorage.ResponseCallbackWrapper((o1, o2) -> handleBindInfoResult(callback, o1, o2)));
    }

    /**
     * Static. Deletes by device id through the v3 event path, and reports success without a result
     * value.
     */
    public static void deleteEventsByDevice(FenrofenUser tag, final IResultCallback callback, String deviceId) {
        UserStorage.RequestParams params = ParamsCreator.createResult(5, "deviceID", deviceId);
        final HttpRequestHolder.HttpRequestCall call = new HttpRequestHolder.RequestBuilder2(ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v3/app/event/delete/device"))
                .addHeader(SdkUtils.getOKHttpHeader("/v3/app/event/delete/device"))
                .setBody(params.signWithUserToken());
        call.tag = tag;
        call.enqueue(new UserStorage.ResponseCallbackWrapper((o1, o2) -> {
            // This handler reads getResultCode directly instead of going through ResultLogger, and
            // onSuccess carries no result value.
            if (o1.getResultCode() == 1001) {
                callback.onSuccess();
            } else {
                callback.onError(o1.getResultCode(), o1.getErrorMessage());
            }
        }));
    }

    /**
     * The ids are joined in list order, so the order of devices is the order the server receives.
     */
    public final void setAlarmStatus(FenrofenUser tag, final IStringResultCallback callback, final List devices) {
        UserStorage.RequestParams params = new UserStorage.RequestParams(5);
        StringBuffer alarmDeviceIdList = new StringBuffer();
        // A null or empty list still sends the request, with deviceIdList set to "".
        if (devices != null && !devices.isEmpty()) {
            for (int i = 0; i < devices.size(); i++) {
                // Each element must be a CameraInfo. Any other type throws ClassCastException
                // here, before any request is made.
                BaseDeviceInfo index = (CameraInfo) devices.get(i);
                // The comma goes only between ids, so devices with ids 11, 12 and 13 give
                // "11,12,13" with no trailing comma.
                if (i == devices.size() - 1) {
                    alarmDeviceIdList.append(index.getDeviceID());
                } else {
                    alarmDeviceIdList.append(index.getDeviceID() + ",");
                }
            }
        }
        params.putParam("deviceIdList", alarmDeviceIdList.toString());
        // Logs the same joined string that was put as deviceIdList, including "" for an empty
        // list.
        Logger.i("UserRequestManager", "--->setAlarmStatus--deviceIdList: ", alarmDeviceIdList.toString());
        final HttpRequestHolder.HttpRequestCall call = new HttpRequestHolder.RequestBuilder2(ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/device/notify/update"))
                .addHeader(SdkUtils.getOKHttpHeader("/v1/app/device/notify/update"))
                .setBody(params.signWithUserToken());
        call.tag = tag;
        // handleAlarmStatusResult decides success and failure for this call.
        call.enqueue(new UserStorage.ResponseCallbackWrapper((o1, o2) -> handleAlarmStatusResult(callback, o1, o2)));
    }


}
