package com.fenrofen.sdk;

import android.text.TextUtils;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.ICheckAppVersionCallback;
import com.fenrofen.sdk.callback.IGetMusicListCallback;
import com.fenrofen.sdk.callback.IOrderInfoCallback;
import com.fenrofen.sdk.callback.IPayCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.ISearchUserCallback;
import com.fenrofen.sdk.callback.IShareUserListCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import http.HttpMethod;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.HashMap;
import net.RequestParams;
import net.ResponseCallbackWrapper;
import request.BaseRequestCall;
import request.GetRequest;
import request.RequestBuilder2;
import app.session.SessionCache;

public final class CloudRecordManager {
    public static CloudRecordManager instance;
    public Disposable disposable;
    public Disposable requestDisposable;
    /**
     * Read by setShadowDesired for the MQTT product key, device name and secret that make up the
     * iothub headers.
     */
    public SessionCache httpClient;

    /**
     * Routes by type. With 2, property "379" is written as a shadow desired state. With 3, it goes
     * through the camera config request. Any other value sends it to the iot model set endpoint
     * along with user and common parameters.
     */
    public final void setSafeFenceSwitch(int type, String deviceId, int switchState, FenrofenUser user, SafeFenceSwitchCallback callback) {
        if (type == 2) {
            BaseJSONObject params = JsonHelper.buildIntJson(switchState, "379");
            params = ShadowJsonHelper.wrapWithKey(params, "desired");
            BaseJSONObject requestBody = new BaseJSONObject();
            requestBody.put("state", params);
            new HttpSetShadowPropTask(new SafeFenceShadowCallback(callback)).execute(new Void[0]);
        } else if (type == 3) {
            BaseJSONObject params = JsonHelper.buildIntJson(switchState, "379");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, params, deviceId);
        } else {
            HashMap params2 = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            // User fields are added only while logged in. When logged out, the request carries
            // just the common and sourceApp parameters.
            if (FenrofenUser.getInstance().isLogin()) {
                params2.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                PhoneCodeParamHelper.putCountryAndPhoneCode(userInfo, "countryCode",
                        UserIdParamHelper.putUserId(userInfo, UserTokenLogHelper.logToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params2,
                        "userID"), "phoneCode", params2);
            }
            params2.put("t", CommonParamsFiller.fillCommonParams(params2, "phoneType", "appVer", "appVerCode", "lngType"));
            String url;
            // Property "379" with the switch state is serialized and stored in params2 under the
            // empty key, so the whole JSON travels as one parameter next to the user fields. If
            // toString returns null, the put is skipped.
            BaseJSONObject jsonParam = JsonParamBuilder.buildJsonParam(params2, "sourceApp", FenrofenSmartSdk.partnerId, "379", switchState);
            url = jsonParam.toString();
            if (url != null) {
                params2.put("", url);
            }
            StringBuilder urlBuilder = JsonParamLogHelper.logParam(jsonParam, new StringBuilder("--->setSafeFenceSwitch: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            // %1$s takes deviceId and %2$s the country code. For example, device "abc123" in
            // country "US" gives "...?sn=abc123&iotType=4&countryCode=US".
            url = UrlFormatHelper.formatInto("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{deviceId, getUserInfo().getCountryCode()}, urlBuilder);
            GetRequest modelSetRequest = new GetRequest(url);
            // A second map is filled the same way from the same user and handed to
            // TaggedRequestHelper. params2 is attached separately below.
            HashMap headerParams = new HashMap<>();
            UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headerParams.put("userToken", headerUserInfo.getUserToken());
                PrintStream out = System.out;
                PhoneCodeParamHelper.putCountryAndPhoneCode(headerUserInfo, "countryCode",
                        UserIdParamHelper.putUserId(headerUserInfo, UserTokenLogHelper.logToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                        "userID"), "phoneCode", headerParams);
            }
            headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
            SourceAppParamHelper.putSourceApp(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
            BaseRequestCall taggedRequest = (GetRequest) TaggedRequestHelper.prepare(this, headerParams, modelSetRequest);
            Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(params2));
            BaseRequestCall postRequest = (GetRequest) taggedRequest.params(params2, new boolean[0]);
            postRequest.user = user;
            postRequest.enqueue(new ResponseCallbackWrapper((responseData, code) -> {
                // 1001 is the only result code treated as success. Any other code reaches onError
                // with the server's code and message.
                if (ResponseLogHelper.logResultCode(responseData, new StringBuilder("--->setSafeFenceSwitch: "), "tag") == 1001) {
                    callback.onSuccess(responseData.getResult());
                    return;
                }
                callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }));
        }
    }

    public final void getMusicList(IGetMusicListCallback callback, FenrofenUser user) {
        RequestParams params = ResultFactory.createResult(5, "checkFlag", "1");
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/music/list/get");
        BaseRequestCall postRequest = (GetRequest) ((GetRequest) new GetRequest(url).params(params.signWithUserToken()))
                .headers(SdkUtils.getOKHttpHeader("/v1/app/music/list/get"));
        // Only this request sets retryCount to 0. The other requests in this class keep whatever
        // value the builder starts with.
        postRequest.retryCount = 0;
        postRequest.user = user;
        postRequest.enqueue(new ResponseCallbackWrapper((responseData, code) -> onMusicListResponse(callback, responseData, code)));
    }

    public final void getCloudOrderList(String deviceId, IOrderInfoCallback callback, FenrofenUser user) {
        RequestParams result = ResultFactory.createResult(5, "deviceID", deviceId);
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/cloud/order/list");
        BaseRequestCall postRequest = (GetRequest) ((GetRequest) new GetRequest(url)
                .headers(SdkUtils.getOKHttpHeader("/v1/app/cloud/order/list"))).params(result.signWithUserToken());
        postRequest.user = user;
        postRequest.enqueue(new ResponseCallbackWrapper((responseData, code) -> onCloudOrderListResponse(callback, responseData, code)));
    }

    public static void getShareContactList(FenrofenUser user, String deviceId, IShareUserListCallback callback) {
        RequestParams result = ResultFactory.createResult(5, "deviceID", deviceId);
        // encryStatus is sent only when SDK encryption is on. Otherwise the key is absent rather
        // than sent as "0".
        if (SdkUtils.isEncrypt) {
            result.putParam("encryStatus", "1");
        }
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/share/contact/list");
        BaseRequestCall postRequest = (GetRequest) ((GetRequest) new GetRequest(url)
                .headers(SdkUtils.getOKHttpHeader("/v1/app/share/contact/list"))).params(result.signWithUserToken());
        postRequest.user = user;
        postRequest.enqueue(new ResponseCallbackWrapper((responseData, code) -> {
            // user must be non-null. It is dereferenced here for the log tag, so a null user fails
            // only when the response arrives, not at call time.
            String simpleName = user.getClass().getSimpleName();
            if (ResponseLogHelper.logResultCode(responseData, new StringBuilder("--->getShareContactList:"), simpleName) == 1001) {
                // The "result" field is read as an array and handed to the parser together with
                // the endpoint path.
                callback.onSuccess(JsonUtil.getShareContactInfos(responseData.getJsonResult().optBaseJSONArray("result"),
                        "/v1/app/share/contact/list"));
                return;
            }
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }));
    }

    public final void getVoicePetMailList(String deviceId, int source, Object user, IStringResultCallback callback) {
        RequestParams result = ResultFactory.createResult(5, "deviceID", deviceId);
        // source is sent as its decimal string under the key deviceType; for example, 2 becomes
        // "2".
        result.putParam("deviceType", String.valueOf(source));
        String url = UrlJoiner.join(UrlLogHelper.logUrl(new StringBuilder("--->getVoicePetMailList: "), FenrofenSmartSdk.apiServer,
                "/v2/app/voice/mail/list---", deviceId, "UserRequestManager"), FenrofenSmartSdk.apiServer,
                "/v2/app/voice/mail/list");
        RequestBuilder2 mailListRequest = new RequestBuilder2(url);
        HashMap headerParams = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            PhoneCodeParamHelper.putCountryAndPhoneCode(userInfo, "countryCode",
                    UserIdParamHelper.putUserId(userInfo, UserTokenLogHelper.logToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppParamHelper.putSourceApp(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        BaseRequestCall postRequest = (RequestBuilder2) ((RequestBuilder2) TaggedPostRequestHelper.prepare(this, headerParams, mailListRequest))
                .params(result.signWithUserToken());
        postRequest.user = user;
        postRequest.enqueue(new ResponseCallbackWrapper((responseData, code) -> onVoicePetMailListResponse(callback, responseData, code)));
    }

    /**
     * Same routing as setSafeFenceSwitch, but for property "345", which holds days. Type 3 calls
     * setDeviceConfigForCamera directly with null as its first argument, unlike the other two
     * setters.
     */
    public final void setSdMaxDays(int type, String deviceId, int days, FenrofenUser user, SetSdMaxDaysCallback callback) {
        if (type == 2) {
            BaseJSONObject params = JsonHelper.buildIntJson(days, "345");
            params = ShadowJsonHelper.wrapWithKey(params, "desired");
            BaseJSONObject requestBody = new BaseJSONObject();
            requestBody.put("state", params);
            new HttpSetShadowPropTask(new SdMaxDaysShadowCallback(callback)).execute(new Void[0]);
        } else if (type == 3) {
            BaseJSONObject params = new BaseJSONObject();
            params.put("345", days);
            setDeviceConfigForCamera(null, callback, params, deviceId);
        } else {
            HashMap params2 = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params2.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                PhoneCodeParamHelper.putCountryAndPhoneCode(userInfo, "countryCode",
                        UserIdParamHelper.putUserId(userInfo, UserTokenLogHelper.logToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params2,
                        "userID"), "phoneCode", params2);
            }
            params2.put("t", CommonParamsFiller.fillCommonParams(params2, "phoneType", "appVer", "appVerCode", "lngType"));
            String url;
            BaseJSONObject jsonParam = JsonParamBuilder.buildJsonParam(params2, "sourceApp", FenrofenSmartSdk.partnerId, "345", days);
            url = jsonParam.toString();
            if (url != null) {
                params2.put("", url);
            }
            StringBuilder urlBuilder = JsonParamLogHelper.logParam(jsonParam, new StringBuilder("--->setSdMaxDays: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            url = UrlFormatHelper.formatInto("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{deviceId, getUserInfo().getCountryCode()}, urlBuilder);
            GetRequest modelSetRequest = new GetRequest(url);
            HashMap headerParams = new HashMap<>();
            UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headerParams.put("userToken", headerUserInfo.getUserToken());
                PrintStream out = System.out;
                PhoneCodeParamHelper.putCountryAndPhoneCode(headerUserInfo, "countryCode",
                        UserIdParamHelper.putUserId(headerUserInfo, UserTokenLogHelper.logToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                        "userID"), "phoneCode", headerParams);
            }
            headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
            SourceAppParamHelper.putSourceApp(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
            BaseRequestCall taggedRequest = (GetRequest) TaggedRequestHelper.prepare(this, headerParams, modelSetRequest);
            Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(params2));
            BaseRequestCall postRequest = (GetRequest) taggedRequest.params(params2, new boolean[0]);
            postRequest.user = user;
            postRequest.enqueue(new ResponseCallbackWrapper((responseData, code) -> {
                if (ResponseLogHelper.logResultCode(responseData, new StringBuilder("--->setSdMaxDays: "), "tag") == 1001) {
                    callback.onSuccess(responseData.getResult());
                    return;
                }
                callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }));
        }
    }

    public static void cancelShare(FenrofenUser user, IResultCallback callback, String shareAccount, String deviceId, String phoneCode) {
        RequestParams result = ResultFactory.createResult(5, "deviceID", deviceId);
        if (SdkUtils.isEncrypt) {
            // One timestamp feeds both encodeParam and the localTime parameter. Reading the clock
            // twice could send a localTime that differs from the one the account was encoded with.
            long currentTime = System.currentTimeMillis();
            result.putParam("localTime", String.valueOf(currentTime));
            result.putParam("shareAccount", SdkUtils.encodeParam(shareAccount, "/v1/app/share/cancel", currentTime));
        } else {
            result.putParam("shareAccount", shareAccount);
        }
        // A null or empty phoneCode is left out of the request instead of being sent blank.
        if (!TextUtils.isEmpty(phoneCode)) {
            result.putParam("phoneCode", phoneCode);
        }
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/share/cancel");
        BaseRequestCall postRequest = (GetRequest) ((GetRequest) new GetRequest(url)
                .headers(SdkUtils.getOKHttpHeader("/v1/app/share/cancel"))).params(result.signWithUserToken());
        postRequest.user = user;
        postRequest.enqueue(new ResponseCallbackWrapper((responseData, code) -> {
            // As in getShareContactList, user is dereferenced in the response handler and must be
            // non-null.
            String simpleName = user.getClass().getSimpleName();
            if (ResponseLogHelper.logResultCode(responseData, new StringBuilder("--->cancelShare:"), simpleName) == 1001) {
                callback.onSuccess();
                return;
            }
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }));
    }

    public static void searchShareContactInfo(FenrofenUser user, String account, String deviceId, ISearchUserCallback callback) {
        RequestParams params = new RequestParams(5);
        if (SdkUtils.isEncrypt) {
            // As in cancelShare, the same timestamp is used for encoding the account and for
            // localTime, so the two always agree.
            long currentTime = System.currentTimeMillis();
            params.putParam("localTime", String.valueOf(currentTime));
            params.putParam("shareAccount", SdkUtils.encodeParam(account, "/v1/app/share/user", currentTime));
        } else {
            params.putParam("shareAccount", account);
        }
        params.putParam("deviceID", deviceId);
        Logger.i(user.getClass().getSimpleName(), "--->searchShareContactInfo: deviceID: " + deviceId + "; account: " + account);
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/share/user");
        BaseRequestCall postRequest = (GetRequest) ((GetRequest) new GetRequest(url)
                .headers(SdkUtils.getOKHttpHeader("/v1/app/share/user"))).params(params.signWithUserToken());
        postRequest.user = user;
        postRequest.enqueue(new ResponseCallbackWrapper((responseData, code) -> {
            // user is dereferenced again here for the log tag, after already being used before the
            // request is sent.
            String simpleName = user.getClass().getSimpleName();
            if (ResponseLogHelper.logResultCode(responseData, new StringBuilder("--->searchShareContactInfo:"), simpleName) == 1001) {
                // Here "result" is read as a single object, not an array.
                callback.onSuccess(JsonUtil.getShareContactInfo(responseData.getJsonResult().optBaseJSONObject("result"), ""));
                return;
            }
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }));
    }

    /**
     * On code 1001, the whole JSON result is parsed into version info. Otherwise, the server's
     * code and message go to onError.
     */
    public final void onCheckAppVersionResponse(ICheckAppVersionCallback callback, ResponseData responseData, int code) {
        if (ResponseLogHelper.logResultCode(responseData, new StringBuilder("--->checkAppVersion: "), "UserRequestManager") == 1001) {
            callback.onSuccess(JsonUtil.getVersionInfo(responseData.getJsonResult()));
            return;
        }
        callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
    }

    public final void setShadowDesired(String deviceId, String productkey, BaseJSONObject propertys, IStringResultCallback callbakc, FenrofenUser user) {
        String apiServer = FenrofenSmartSdk.apiServer;
        // The path embeds deviceId and the productkey argument. The iothub headers below take
        // their product key from the session's MQTT info instead, and nothing checks that the two
        // match.
        String path = "/iothub/device/shadow/desired/" + deviceId + "/" + productkey;
        String url = apiServer + path;
        BaseRequestCall request = new GetRequest(url);
        SessionCache session1 = httpClient;
        // httpClient and its MQTT info must be non-null before this call. If httpClient is null,
        // the ternary yields null and getProductKey throws NullPointerException before any request
        // is queued.
        String productKey = (session1 != null ? session1.getMqttInfo() : null).getProductKey();
        SessionCache session2 = httpClient;
        String deviceName = (session2 != null ? session2.getMqttInfo() : null).getDeviceName();
        SessionCache session3 = httpClient;
        GetRequest postRequest = (GetRequest) request.headers(SdkUtils.getIothubHeads(productKey, deviceName,
                (session3 != null ? session3.getMqttInfo() : null).getIotSecret()));
        // The body is the raw JSON text of propertys, and the method is switched to POST even
        // though the request is built as a GetRequest. The properties travel in the body, not as
        // query parameters.
        postRequest.content = propertys.toString();
        postRequest.method = HttpMethod.POST;
        postRequest.user = user;
        postRequest.enqueue(new ResponseCallbackWrapper((responseData, code) -> {
            // Success is read straight from the result code, without the logging step the other
            // handlers use.
            if (responseData.getResultCode() == 1001) {
                callbakc.onSuccess(responseData.getResult());
                return;
            }
            callbakc.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }));
    }

    public final void getAiOrderList(String deviceId, IOrderInfoCallback callback, FenrofenUser user) {
        RequestParams params = new RequestParams(5);
        // A null or empty deviceId omits the deviceID key entirely.
        if (!TextUtils.isEmpty(deviceId)) {
            params.putParam("deviceID", deviceId);
        }
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v2/app/ai/order/list");
        BaseRequestCall postRequest = (RequestBuilder2) ((RequestBuilder2) new RequestBuilder2(url)
                .headers(SdkUtils.getOKHttpHeader("/v2/app/ai/order/list"))).params(params.signWithUserToken());
        postRequest.user = user;
        postRequest.enqueue(new ResponseCallbackWrapper((responseData, code) -> onAiOrderListResponse(callback, responseData, code)));
    }

    public static void createPayOrder(String deviceID, String payMoney, String serverTime, String mealType, String storageDays,
            String storageType, String payType, String paymentMethodNonce, IPayCallback callback, FenrofenUser user) {
        RequestParams params = new RequestParams();
        params.putParam("deviceID", deviceID);
        params.putParam("payMoney", payMoney);
        params.putParam("serverTime", serverTime);
        params.putParam("mealType", mealType);
        params.putParam("storageTime", storageDays);
        params.putParam("storageType", storageType);
        params.putParam("payType", payType);
        params.putParam("paymentMethodNonce", paymentMethodNonce);
        // The callback parameter always carries the fixed value "11"; it has nothing to do with
        // the IPayCallback argument.
        params.putParam("callback", "11");
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/createPayOrderNew.action");
        BaseRequestCall postRequest = (RequestBuilder2) ((RequestBuilder2) new RequestBuilder2(url)
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/createPayOrderNew.action"))).params(params.getParams());
        postRequest.user = user;
        postRequest.enqueue(new ResponseCallbackWrapper((responseData, code) -> {
            // Same here: only 1001 counts as success, and the whole JSON result is parsed into
            // order info.
            if (responseData.getResultCode() == 1001) {
                callback.onSuccess(JsonUtil.getOrderInfo(responseData.getJsonResult()));
                return;
            }
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }));
    }

    /**
     * Same routing as setSafeFenceSwitch, but for property "140", which holds the enable flag.
     */
    public final void setSdRecordVideoEnable(int type, String deviceId, int enable, FenrofenUser user, SdRecordEnableCallback callback) {
        if (type == 2) {
            BaseJSONObject params = JsonHelper.buildIntJson(enable, "140");
            params = ShadowJsonHelper.wrapWithKey(params, "desired");
            BaseJSONObject requestBody = new BaseJSONObject();
            requestBody.put("state", params);
            new HttpSetShadowPropTask(new SdRecordShadowCallback(callback)).execute(new Void[0]);
        } else if (type == 3) {
            BaseJSONObject params = JsonHelper.buildIntJson(enable, "140");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, params, deviceId);
        } else {
            HashMap params2 = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params2.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                PhoneCodeParamHelper.putCountryAndPhoneCode(userInfo, "countryCode",
                        UserIdParamHelper.putUserId(userInfo, UserTokenLogHelper.logToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params2,
                        "userID"), "phoneCode", params2);
            }
            params2.put("t", CommonParamsFiller.fillCommonParams(params2, "phoneType", "appVer", "appVerCode", "lngType"));
            String url;
            BaseJSONObject jsonParam = JsonParamBuilder.buildJsonParam(params2, "sourceApp", FenrofenSmartSdk.partnerId, "140", enable);
            url = jsonParam.toString();
            if (url != null) {
                params2.put("", url);
            }
            StringBuilder urlBuilder = JsonParamLogHelper.logParam(jsonParam, new StringBuilder("--->setSdRecordVideoEnable: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            url = UrlFormatHelper.formatInto("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{deviceId, getUserInfo().getCountryCode()}, urlBuilder);
            GetRequest modelSetRequest = new GetRequest(url);
            HashMap headerParams = new HashMap<>();
            UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headerParams.put("userToken", headerUserInfo.getUserToken());
                PrintStream out = System.out;
                PhoneCodeParamHelper.putCountryAndPhoneCode(headerUserInfo, "countryCode",
                        UserIdParamHelper.putUserId(headerUserInfo, UserTokenLogHelper.logToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                        "userID"), "phoneCode", headerParams);
            }
            headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
            SourceAppParamHelper.putSourceApp(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
            BaseRequestCall taggedRequest = (GetRequest) TaggedRequestHelper.prepare(this, headerParams, modelSetRequest);
            Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(params2));
            BaseRequestCall postRequest = (GetRequest) taggedRequest.params(params2, new boolean[0]);
            postRequest.user = user;
            postRequest.enqueue(new ResponseCallbackWrapper((responseData, code) -> {
                if (ResponseLogHelper.logResultCode(responseData, new StringBuilder("--->setSdRecordVideoEnable: "), "tag") == 1001) {
                    callback.onSuccess(responseData.getResult());
                    return;
                }
                callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }));
        }
    }

    /**
     * Same success rule as the other handlers. The raw result string is passed through unparsed.
     */
    public final void onAuthorizedLoginResponse(IStringResultCallback callback, ResponseData responseData, int code) {
        if (ResponseTagLogger.logResultCode(responseData, "UserRequestManager", "--->authorizedLogin: ") == 1001) {
            callback.onSuccess(responseData.getResult());
            return;
        }
        callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
    }
}
