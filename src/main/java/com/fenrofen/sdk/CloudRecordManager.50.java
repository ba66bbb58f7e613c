package com.fenrofen.sdk;
import android.text.TextUtils;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import http.RequestParams;
import app.http.StringResponseCallback;
import io.reactivex.disposables.Disposable;
import java.util.HashMap;
import request.GetRequest;
import request.PostRequest;
import request.Request;
import app.session.SessionCache;

public final class CloudRecordManager {
    public static CloudRecordManager instance;
    public SessionCache httpClient;
    public Disposable disposable;

    /**
     * userID comes from the FenrofenUser singleton, while the user argument is only attached to the
     * request.
     */
    public final void submitCustomerLeave(final String licenseId, final String s, final String s2, final int n, final String s3, final String s4, final String s5, final String s6, final boolean b, final FenrofenUser user, final IStringResultCallback cb) {
        final RequestParams setParams = new RequestParams(5);
        setParams.putParam("userID", String.valueOf(FenrofenUser.getInstance().getUserInfo().getUserID()));
        setParams.putParam("licenseId", licenseId);
        setParams.putParam("tp", s);
        setParams.putParam("lngType", SdkUtils.getLangType(FenrofenSdk.getInstance().getContext()));
        setParams.putParam("text", s2);
        setParams.putParam("files", s3);
        // n is sent as its decimal text, so 3 becomes "3".
        setParams.putParam("problemType", "" + n);
        // TextUtils.isEmpty is true for both null and "", so either one leaves deviceName out, and
        // the same holds for contactDetails below.
        if (!TextUtils.isEmpty(s4)) {
            setParams.putParam("deviceName", s4);
        }
        if (!TextUtils.isEmpty(s5)) {
            setParams.putParam("contactDetails", s5);
        }
        // deviceType is sent only when b is true and is otherwise absent, never "false".
        if (b) {
            setParams.putParam("deviceType", "4g");
        }
        setParams.putParam("buildDefault", s6);
        final String url = StringJoinHelper.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/customer/leave/build");
        // The header path and the URL path are the same literal, so an endpoint change has to
        // update both.
        Request execute = (PostRequest) ((PostRequest) new PostRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/customer/leave/build"))).body(setParams.signWithUserToken());
        execute.user = user;
        execute.execute(new StringResponseCallback((data, code) -> handleCustomerLeaveResult(cb, data, code)));
    }

    /**
     * s is sent as deviceID, s2 as index and s3 as directCommand, and the signed body goes with a
     * GET request.
     */
    public final void queryAlbumList(final FenrofenUser user, final IStringResultCallback cb, final String s, final String s2, final String s3) {
        final RequestParams setParams = RequestParamsFactory.create("deviceID", s, 5, "index", s2);
        setParams.putParam("directCommand", s3);
        final String url = StringJoinHelper.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v3/app/alb/list");
        // The header path repeats the URL path "/v3/app/alb/list"; keep the two in step.
        Request execute = (GetRequest) ((GetRequest) new GetRequest(url).headers(SdkUtils.getOKHttpHeader("/v3/app/alb/list"))).body(setParams.signWithUserToken());
        execute.user = user;
        execute.execute(new StringResponseCallback((data, code) -> handleAlbumListResult(cb, data, code)));
    }

    public final void setPetCatAlarmEnable(final int n, final String s, final int n2, final FenrofenUser user, final PetCatAlarmParamsCallback petCatAlarmParamsCallback) {
        // Held as IStringResultCallback so the response lambda uses only onSuccess and onError.
        final IStringResultCallback callback = petCatAlarmParamsCallback;
        // n picks the route: 2 starts an AsyncRequestTask, 3 sends key "320" as a camera command,
        // and any other value posts to the cloud IoT model endpoint.
        if (n == 2) {
            final BaseJSONObject buildJsonWithoutSource = JsonWrapHelper.wrap(IotJsonFactory.create(n2, "320"), "desired");
            new BaseJSONObject().put("state", buildJsonWithoutSource);
            new AsyncRequestTask(new StatusFailureForwarder(petCatAlarmParamsCallback)).execute(new Void[0]);
            return;
        }
        if (n == 3) {
            final BaseJSONObject baseJSONObject = new BaseJSONObject();
            baseJSONObject.put("320", n2);
            this.sendCameraCommand(null, petCatAlarmParamsCallback, baseJSONObject, s);
            return;
        }
        // Common parameters of the signed-in user
        final HashMap params = new HashMap<>();
        final UserInfo tmUserInfo3 = FenrofenUser.getInstance().getUserInfo();
        // When no user is signed in, userToken, userID and the phone code are left out and only
        // "t" plus the partner fields are sent.
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", tmUserInfo3.getUserToken());
            PhoneCodeParamHelper.putParamsWithPhoneCode(tmUserInfo3, "countryCode", UserIdParamHelper.putUserIdAndGetCountryCode(tmUserInfo3, UserTokenLogHelper.appendUserToken(tmUserInfo3, new StringBuilder("userInfoToken:"), System.out, "userInfoID:"), System.out, params, "userID"), "phoneCode", params);
        }
        // "t" is added after the user fields, because appendParams receives the map in its current
        // state.
        params.put("t", CommonParamHelper.appendParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        final BaseJSONObject appendParamsWithPartnerId2 = PartnerJsonHelper.appendParamsWithPartnerId(params, "sourceApp", FenrofenSmartSdk.partnerId, "320", n2);
        final String jsonWithoutSourceUser3 = appendParamsWithPartnerId2.toString();
        if (jsonWithoutSourceUser3 != null) {
            // The JSON payload is sent under an empty key
            params.put("", jsonWithoutSourceUser3);
        }
        final StringBuilder urlBuilder = JsonLogHelper.logJson(appendParamsWithPartnerId2, new StringBuilder("--->setPetCatAlarmEnable: "), "tag").append(FenrofenSmartSdk.apiServer);
        // For s = "ABC" and a country code "US", the path becomes
        // /fenrofen/app/iot/model/set?sn=ABC&iotType=4&countryCode=US, appended after apiServer.
        final String url = UrlFormatHelper.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{s, getUserInfo().getCountryCode()}, urlBuilder);
        final PostRequest of4 = new PostRequest(url);
        // map2 repeats the user fields of params but only feeds SignedRequestHelper.applyHeaders
        // for the signed headers; params goes out as the request parameters at the call below.
        final HashMap map2 = new HashMap<>();
        final UserInfo userInfo3 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            map2.put("userToken", userInfo3.getUserToken());
            PhoneCodeParamHelper.putParamsWithPhoneCode(userInfo3, "countryCode", UserIdParamHelper.putUserIdAndGetCountryCode(userInfo3, UserTokenLogHelper.appendUserToken(userInfo3, new StringBuilder("userInfoToken:"), System.out, "userInfoID:"), System.out, map2, "userID"), "phoneCode", map2);
        }
        map2.put("t", CommonParamHelper.appendParams(map2, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceParamHelper.putSourceApp(map2, "sourceApp", FenrofenSmartSdk.partnerId, map2, "请求参数:");
        final Request request = (PostRequest) SignedRequestHelper.applyHeaders(this, map2, of4);
        // The copy lets the log omit userToken while the map that is actually sent still carries
        // it, so remove the key only from the copy.
        final HashMap logParams = new HashMap<>(params);
        logParams.remove("userToken");
        Logger.i("请求参数:", GsonUtil.toJson(logParams));
        // The empty boolean array only fills the varargs and passes no flags.
        final Request call = (PostRequest) request.params(params, new boolean[0]);
        call.user = user;
        call.execute(new StringResponseCallback((data, code) -> {
            // Only result code 1001 counts as success; any other code reaches onError with the
            // server's code and message.
            if (ResponseLogHelper.logResultCode(data, new StringBuilder("--->setPetCatAlarmEnable: "), "tag") == 1001) {
                callback.onSuccess(data.getResult());
                return;
            }
            callback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    public final void setPetDogAlarmEnable(final int n, final String s, final int n2, final FenrofenUser user, final PetDogAlarmCallback petDogAlarmCallback) {
        final IStringResultCallback callback = petDogAlarmCallback;
        // Same routing as setPetCatAlarmEnable, but with key "263" and a StreamFailureForwarder on
        // route 2.
        if (n == 2) {
            final BaseJSONObject buildJsonWithoutSource = JsonWrapHelper.wrap(IotJsonFactory.create(n2, "263"), "desired");
            new BaseJSONObject().put("state", buildJsonWithoutSource);
            new AsyncRequestTask(new StreamFailureForwarder(petDogAlarmCallback)).execute(new Void[0]);
            return;
        }
        if (n == 3) {
            final BaseJSONObject baseJSONObject = new BaseJSONObject();
            baseJSONObject.put("263", n2);
            this.sendCameraCommand(null, petDogAlarmCallback, baseJSONObject, s);
            return;
        }
        // Common parameters of the signed-in user
        final HashMap params = new HashMap<>();
        final UserInfo tmUserInfo3 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", tmUserInfo3.getUserToken());
            PhoneCodeParamHelper.putParamsWithPhoneCode(tmUserInfo3, "countryCode", UserIdParamHelper.putUserIdAndGetCountryCode(tmUserInfo3, UserTokenLogHelper.appendUserToken(tmUserInfo3, new StringBuilder("userInfoToken:"), System.out, "userInfoID:"), System.out, params, "userID"), "phoneCode", params);
        }
        params.put("t", CommonParamHelper.appendParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        final BaseJSONObject appendParamsWithPartnerId2 = PartnerJsonHelper.appendParamsWithPartnerId(params, "sourceApp", FenrofenSmartSdk.partnerId, "263", n2);
        final String jsonWithoutSourceUser3 = appendParamsWithPartnerId2.toString();
        if (jsonWithoutSourceUser3 != null) {
            // The JSON payload is sent under an empty key
            params.put("", jsonWithoutSourceUser3);
        }
        final StringBuilder urlBuilder = JsonLogHelper.logJson(appendParamsWithPartnerId2, new StringBuilder("--->setPetDogAlarmEnable: "), "tag").append(FenrofenSmartSdk.apiServer);
        final String url = UrlFormatHelper.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{s, getUserInfo().getCountryCode()}, urlBuilder);
        final PostRequest of4 = new PostRequest(url);
        final HashMap map2 = new HashMap<>();
        final UserInfo userInfo3 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            map2.put("userToken", userInfo3.getUserToken());
            PhoneCodeParamHelper.putParamsWithPhoneCode(userInfo3, "countryCode", UserIdParamHelper.putUserIdAndGetCountryCode(userInfo3, UserTokenLogHelper.appendUserToken(userInfo3, new StringBuilder("userInfoToken:"), System.out, "userInfoID:"), System.out, map2, "userID"), "phoneCode", map2);
        }
        map2.put("t", CommonParamHelper.appendParams(map2, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceParamHelper.putSourceApp(map2, "sourceApp", FenrofenSmartSdk.partnerId, map2, "请求参数:");
        final Request request = (PostRequest) SignedRequestHelper.applyHeaders(this, map2, of4);
        final HashMap logParams = new HashMap<>(params);
        logParams.remove("userToken");
        Logger.i("请求参数:", GsonUtil.toJson(logParams));
        final Request call = (PostRequest) request.params(params, new boolean[0]);
        call.user = user;
        call.execute(new StringResponseCallback((data, code) -> {
            if (ResponseLogHelper.logResultCode(data, new StringBuilder("--->setPetDogAlarmEnable: "), "tag") == 1001) {
                callback.onSuccess(data.getResult());
                return;
            }
            callback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    public final void setAllAlarms(final int n, final String s, final FenrofenUser user, final PassThroughStringCallback passThroughStringCallback) {
        final IStringResultCallback passThroughStringCallback2 = passThroughStringCallback;
        // The enable value is fixed at 1, so every route writes 1 to key "845" whatever the caller
        // wants.
        final int n2 = 1;
        if (n == 2) {
            final BaseJSONObject buildJsonWithoutSource = JsonWrapHelper.wrap(IotJsonFactory.create(n2, "845"), "desired");
            new BaseJSONObject().put("state", buildJsonWithoutSource);
            new AsyncRequestTask(new DeviceFailureHandler(passThroughStringCallback)).execute(new Void[0]);
            return;
        }
        if (n == 3) {
            final BaseJSONObject baseJSONObject = IotJsonFactory.create(n2, "845");
            final IotDeviceRequests iotDeviceRequests = IotDeviceRequests.getInstance();
            // Route 3 takes the camera from FenrofenUser's current camera info, so the sn in s is
            // passed along but does not pick the camera.
            iotDeviceRequests.getMq2ThresholdForCamera(FenrofenUser.getInstance().getCameraInfo(), passThroughStringCallback, baseJSONObject, s);
            return;
        }
        // Common parameters of the signed-in user
        final HashMap params = new HashMap<>();
        final UserInfo tmUserInfo3 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", tmUserInfo3.getUserToken());
            PhoneCodeParamHelper.putParamsWithPhoneCode(tmUserInfo3, "countryCode", UserIdParamHelper.putUserIdAndGetCountryCode(tmUserInfo3, UserTokenLogHelper.appendUserToken(tmUserInfo3, new StringBuilder("userInfoToken:"), System.out, "userInfoID:"), System.out, params, "userID"), "phoneCode", params);
        }
        params.put("t", CommonParamHelper.appendParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        // Unlike the pet methods, the partner helper here returns the JSON text directly, and null
        // means no payload entry is added.
        final String jsonWithoutSourceUser2 = PartnerParamHelper.buildParamsWithPartnerId(params, "sourceApp", FenrofenSmartSdk.partnerId, "845", n2);
        if (jsonWithoutSourceUser2 != null) {
            // The JSON payload is sent under an empty key
            params.put("", jsonWithoutSourceUser2);
        }
        // The logged enable value is always 1.
        Logger.i("UserRequestManager", "--->setAllAlarms: snNum-" + s + ",enable-" + n2);
        final StringBuilder urlBuilder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        final String url = UrlFormatHelper.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{s, getUserInfo().getCountryCode()}, urlBuilder);
        final PostRequest of3 = new PostRequest(url);
        final HashMap map = new HashMap<>();
        final UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            map.put("userToken", userInfo2.getUserToken());
            PhoneCodeParamHelper.putParamsWithPhoneCode(userInfo2, "countryCode", UserIdParamHelper.putUserIdAndGetCountryCode(userInfo2, UserTokenLogHelper.appendUserToken(userInfo2, new StringBuilder("userInfoToken:"), System.out, "userInfoID:"), System.out, map, "userID"), "phoneCode", map);
        }
        map.put("t", CommonParamHelper.appendParams(map, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceParamHelper.putSourceApp(map, "sourceApp", FenrofenSmartSdk.partnerId, map, "请求参数:");
        final Request request = (PostRequest) SignedRequestHelper.applyHeaders(this, map, of3);
        final HashMap logParams = new HashMap<>(params);
        logParams.remove("userToken");
        Logger.i("请求参数:", GsonUtil.toJson(logParams));
        final Request call = (PostRequest) request.params(params, new boolean[0]);
        call.user = user;
        // Success and error mapping is left to handleAllAlarmsResult instead of the inline 1001
        // check used by the pet methods.
        call.execute(new StringResponseCallback((data, code) -> handleAllAlarmsResult(passThroughStringCallback2, data, code)));
    }

}
