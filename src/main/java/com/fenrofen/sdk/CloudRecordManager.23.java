package com.fenrofen.sdk;
import android.text.TextUtils;
import http.RequestParams;
import app.http.StringResponseCallback;
import request.BaseRequest;
import request.GetRequest;
import request.PostRequest;
import app.session.SessionCache;
import com.fenrofen.sdk.bean.BaseDeviceInfo;
import com.fenrofen.sdk.bean.CameraIotsInfo;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.bean.NewDeviceBindingInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.fenrofen.sdk.callback.IOrderInfoCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CloudRecordManager {
    public static CloudRecordManager instance;
    public SessionCache httpClient;
    public Disposable disposable;
    public Disposable secondDisposable;
    public Disposable requestDisposable;
    public Disposable packageDisposable;
    
    // Permission and sharing methods
    public static void updateShareAccessSign(FenrofenUser fenrofenUser, long shareUserId, String deviceId, int shareAccessSign, IResultCallback resultCallback) {
        RequestParams requestParams = new RequestParams(5);
        requestParams.putParam("shareUserID", String.valueOf(shareUserId));
        requestParams.putParam("deviceID", deviceId);
        requestParams.putParam("shareAccessSign", String.valueOf(shareAccessSign));
        String requestUrl = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/share/access/sign/update");
        BaseRequest request = (GetRequest) ((GetRequest) new GetRequest(requestUrl).headers(SdkUtils.getOKHttpHeader("/v1/app/share/access/sign/update")))
                .params(requestParams.signWithUserToken());
        request.tag = fenrofenUser;
        request.execute(new StringResponseCallback((data, code) -> {
            String simpleName = fenrofenUser.getClass().getSimpleName();
            // Only result code 1001 counts as success. Every other code goes to onError with the
            // server's code and message.
            if (ResultLogger.logResult(data, new StringBuilder("--->updateSharePermission:"), simpleName) == 1001) {
                resultCallback.onSuccess();
                return;
            }
            resultCallback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * Same endpoint as updateShareAccessSign, with shareCustomerAccess added to the parameters.
     */
    public static void updateSharePermissionWithCustomer(FenrofenUser fenrofenUser, long shareUserId, String deviceId, int shareAccessSign, String shareCustomerAccess, IResultCallback callback) {
        RequestParams requestParams = new RequestParams(5);
        requestParams.putParam("shareUserID", String.valueOf(shareUserId));
        requestParams.putParam("deviceID", deviceId);
        requestParams.putParam("shareAccessSign", String.valueOf(shareAccessSign));
        requestParams.putParam("shareCustomerAccess", shareCustomerAccess);
        String requestUrl = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/share/access/sign/update");
        BaseRequest request = (GetRequest) ((GetRequest) new GetRequest(requestUrl).headers(SdkUtils.getOKHttpHeader("/v1/app/share/access/sign/update")))
                .params(requestParams.signWithUserToken());
        request.tag = fenrofenUser;
        request.execute(new StringResponseCallback((data, code) -> {
            String simpleName = fenrofenUser.getClass().getSimpleName();
            if (ResultLogger.logResult(data, new StringBuilder("--->updateSharePermission:"), simpleName) == 1001) {
                callback.onSuccess();
                return;
            }
            callback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * Sends the device ID to the passive share endpoint. Only code 1001 reports success.
     */
    public static void dealSharePassive(FenrofenUser fenrofenUser, BaseDeviceInfo baseDeviceInfo, IResultCallback callback) {
        RequestParams requestParams = new RequestParams(5);
        requestParams.putParam("deviceID", baseDeviceInfo.getDeviceID());
        String requestUrl = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/share/passive");
        BaseRequest request = (GetRequest) ((GetRequest) new GetRequest(requestUrl).headers(SdkUtils.getOKHttpHeader("/v1/app/share/passive")))
                .params(requestParams.signWithUserToken());
        request.tag = fenrofenUser;
        request.execute(new StringResponseCallback((data, code) -> {
            String simpleName = fenrofenUser.getClass().getSimpleName();
            if (ResultLogger.logResult(data, new StringBuilder("--->dealSharePassive:"), simpleName) == 1001) {
                callback.onSuccess();
                return;
            }
            callback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    public final void updateNickName(FenrofenUser fenrofenUser, IResultCallback resultCallback, String nickName) {
        String encodedName;
        try {
            // The name is URL-encoded as UTF-8 before it is sent, so "a b" becomes "a+b". UTF-8 is
            // a charset every Java platform must support, which is why the raw-name fallback is
            // only reached on that exception.
            encodedName = URLEncoder.encode(nickName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodedName = nickName;
        }
        RequestParams requestParams = ResultFactory.createResult(5, "nickName", encodedName);
        String requestUrl = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/nick/name/update");
        BaseRequest request = (GetRequest) ((GetRequest) new GetRequest(requestUrl).headers(SdkUtils.getOKHttpHeader("/v1/app/nick/name/update")))
                .params(requestParams.signWithUserToken());
        request.tag = fenrofenUser;
        request.execute(new StringResponseCallback((data, code) -> {
            if (data.getResultCode() == 1001) {
                // The cached user gets the unencoded nickName, because the encoded form is only
                // meant for the request.
                getUserInfo().setNickName(nickName);
                httpClient.saveUserInfo(getUserInfo());
                resultCallback.onSuccess();
                return;
            }
            resultCallback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    public final void handleDeleteVoiceMailResult(IResultCallback resultCallback, ResponseData responseData, int i) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->deleteVoiceMail: "), "UserRequestManager") == 1001) {
            resultCallback.onSuccess();
            return;
        }
        resultCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
    }
    
    /**
     * Posts the sn to the iot device online endpoint. On code 1001 the raw result string goes to
     * the callback.
     */
    public static void getDeviceOnlineStatus(FenrofenUser fenrofenUser, IStringResultCallback stringResultCallback, String sn) {
        HashMap map = new HashMap<>();
        UserInfo userInfo = getInstance().getUserInfo();
        // The login check uses FenrofenUser's state, while userInfo comes from this manager's
        // session. User params are added only when logged in, but t and sourceApp are always sent.
        if (FenrofenUser.getInstance().isLogin()) {
            map.put("phoneCode", UserParamsFiller.fill(userInfo, "userToken", "userID", "countryCode", map));
        }
        map.put("t", CommonParamsFiller.fill(map, "phoneType", "appVer", "appVerCode", "lngType"));
        map.put("sourceApp", FenrofenSmartSdk.partnerId);
        // A null sn is left out of the map instead of being sent as an empty value.
        if (sn != null) {
            map.put("sn", sn);
        }
        String requestUrl = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, "/fenrofen/app/iot/device/online");
        BaseRequest request = (PostRequest) new PostRequest(requestUrl).headers(SdkUtils.getOKHttpHeader("/fenrofen/app/iot/device/online"));
        Logger.i("请求参数:", GsonUtil.toJson(map));
        BaseRequest paramsRequest = (PostRequest) request.params(map, new boolean[0]);
        paramsRequest.tag = fenrofenUser;
        paramsRequest.execute(new StringResponseCallback((data, code) -> {
            String simpleName = fenrofenUser.getClass().getSimpleName();
            if (ResultLogger.logResult(data, new StringBuilder("--->API_CHIME_STATUS:"), simpleName) == 1001) {
                stringResultCallback.onSuccess(data.getResult());
                return;
            }
            stringResultCallback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }
    
    public static void removeRelayDevice(FenrofenUser fenrofenUser, IResultCallback resultCallback, String relayDeviceId) {
        HashMap map = new HashMap<>();
        UserInfo userInfo = getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            map.put("phoneCode", UserParamsFiller.fill(userInfo, "userToken", "userID", "countryCode", map));
        }
        map.put("t", CommonParamsFiller.fill(map, "phoneType", "appVer", "appVerCode", "lngType"));
        map.put("sourceApp", FenrofenSmartSdk.partnerId);
        // A null relayDeviceId is left out, so the request then carries only the common params.
        if (relayDeviceId != null) {
            map.put("relayDeviceID", relayDeviceId);
        }
        String requestUrl = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/relay/remove");
        BaseRequest request = (GetRequest) new GetRequest(requestUrl).headers(SdkUtils.getOKHttpHeader("/pps/relay/remove"));
        Logger.i("请求参数:", GsonUtil.toJson(map));
        BaseRequest paramsRequest = (GetRequest) request.params(map, new boolean[0]);
        paramsRequest.tag = fenrofenUser;
        paramsRequest.execute(new StringResponseCallback((data, code) -> {
            String simpleName = fenrofenUser.getClass().getSimpleName();
            if (ResultLogger.logResult(data, new StringBuilder("--->getChimeRings:"), simpleName) == 1001) {
                resultCallback.onSuccess();
                return;
            }
            resultCallback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }
    
    /**
     * Requests an iot token with the session user's params. The raw result string goes to the
     * callback on 1001.
     */
    public final void getIotToken(FenrofenUser fenrofenUser, IStringResultCallback iStringResultCallback) {
        // When the session holds no user, this returns without calling the callback.
        if (getUserInfo() == null) {
            return;
        }
        RequestParams requestParams = new RequestParams(5);
        String requestUrl = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/iot/token/get");
        PostRequest postRequest = new PostRequest(requestUrl);
        HashMap map = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            map.put("userToken", userInfo.getUserToken());
            PrintStream printStream = System.out;
            LocationParamsFiller.fill(userInfo, "countryCode",
                    UserIdPrinter.printAndPut(userInfo, TokenPrinter.print(userInfo, new StringBuilder("userInfoToken:"), printStream, "userInfoID:"), printStream, map,
                    "userID"), "phoneCode", map);
        }
        map.put("t", CommonParamsFiller.fill(map, "phoneType", "appVer", "appVerCode", "lngType"));
        ParamsLogger.putAndLog(map, "sourceApp", FenrofenSmartSdk.partnerId, map, "请求参数:");
        BaseRequest request = (PostRequest) ((PostRequest) RequestParamsApplier.apply(this, map, postRequest)).params(requestParams.signWithUserToken());
        request.tag = fenrofenUser;
        request.execute(new StringResponseCallback((data, code) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->getIotToken:"), "tag") == 1001) {
                iStringResultCallback.onSuccess(data.getResult());
                return;
            }
            iStringResultCallback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }
    
    /**
     * Requests an intercom OSS token. The user identity goes both into the query string and into
     * the body params.
     */
    public final void getIntercomOssToken(FenrofenUser fenrofenUser, IStringResultCallback iStringResultCallback, String deviceId) {
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        RequestParams requestParams = new RequestParams(5);
        String apiServer = FenrofenSmartSdk.apiServer;
        // deviceID, userID and userToken are joined into the query string exactly as they are,
        // with no encoding. Values must therefore contain no '&', '=' or spaces.
        String path = "/v1/app/oss/token/voice/intercom/get?deviceID=" + deviceId + "&userID=" + userInfo.getUserID()
                + "&userToken=" + userInfo.getUserToken() + "&phoneType=a";
        String requestUrl = apiServer + path;
        PostRequest postRequest = new PostRequest(requestUrl);
        HashMap map = new HashMap<>();
        UserInfo currentUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            map.put("userToken", currentUserInfo.getUserToken());
            PrintStream printStream = System.out;
            LocationParamsFiller.fill(currentUserInfo, "countryCode",
                    UserIdPrinter.printAndPut(currentUserInfo, TokenPrinter.print(currentUserInfo, new StringBuilder("userInfoToken:"), printStream, "userInfoID:"), printStream, map,
                    "userID"), "phoneCode", map);
        }
        map.put("t", CommonParamsFiller.fill(map, "phoneType", "appVer", "appVerCode", "lngType"));
        ParamsLogger.putAndLog(map, "sourceApp", FenrofenSmartSdk.partnerId, map, "请求参数:");
        BaseRequest request = (PostRequest) ((PostRequest) RequestParamsApplier.apply(this, map, postRequest)).params(requestParams.signWithUserToken());
        request.tag = fenrofenUser;
        request.execute(new StringResponseCallback((data, code) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->getIntercomOssToken:"), "tag") == 1001) {
                iStringResultCallback.onSuccess(data.getResult());
                return;
            }
            iStringResultCallback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }
    
    public static void deleteMoreFriend(FenrofenUser fenrofenUser, IResultCallback resultCallback, String userIds) {
        HashMap map = new HashMap<>();
        UserInfo userInfo = getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            map.put("phoneCode", UserParamsFiller.fill(userInfo, "userToken", "userID", "countryCode", map));
        }
        map.put("t", CommonParamsFiller.fill(map, "phoneType", "appVer", "appVerCode", "lngType"));
        map.put("sourceApp", FenrofenSmartSdk.partnerId);
        // userIds is sent as one string under "userIDSAll". A null value leaves the key out.
        if (userIds != null) {
            map.put("userIDSAll", userIds);
        }
        String requestUrl = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/deleteMoreFriend.action");
        BaseRequest request = (GetRequest) new GetRequest(requestUrl).headers(SdkUtils.getOKHttpHeader("/ppstrongs/deleteMoreFriend.action"));
        Logger.i("请求参数:", GsonUtil.toJson(map));
        BaseRequest paramsRequest = (GetRequest) request.params(map, new boolean[0]);
        paramsRequest.tag = fenrofenUser;
        paramsRequest.execute(new StringResponseCallback((data, code) -> {
            if (data.getResultCode() == 1001) {
                resultCallback.onSuccess();
                return;
            }
            resultCallback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }
    
    /**
     * When httpClient is null this returns a fresh empty UserInfo, not null. The session's own
     * getUserInfo result is passed through unchanged.
     */
    public final UserInfo getUserInfo() {
        SessionCache sessionCache = httpClient;
        if (sessionCache != null) {
            return sessionCache.getUserInfo();
        }
        return new UserInfo();
    }

    /**
     * Looks up the user bound to a 4G device by uuid. The response is handled by
     * handleBindUserResult.
     */
    public final void get4GDeviceBindUser(FenrofenUser fenrofenUser, IStringResultCallback stringResultCallback, String uuid) {
        RequestParams requestParams = ResultFactory.createResult(5, "uuid", uuid);
        String requestUrl = UrlBuilder.build(UrlLogger.log(new StringBuilder("--->get4GDeviceBindMsg: url--"), FenrofenSmartSdk.apiServer,
                "/v1/third/customer/device/user/get", "UserRequestManager"), FenrofenSmartSdk.apiServer,
                "/v1/third/customer/device/user/get");
        BaseRequest request = (PostRequest) ((PostRequest) new PostRequest(requestUrl).headers(SdkUtils.getOKHttpHeader("/v1/third/customer/device/user/get")))
                .params(requestParams.signWithUserToken());
        request.tag = fenrofenUser;
        request.execute(new StringResponseCallback((data, code) -> handleBindUserResult(stringResultCallback, data, code)));
    }
    
    /**
     * Sends each camera's dp settings as a separate task and returns one Observable for the whole
     * batch.
     */
    public final Observable setCamerasIots(ArrayList arrayList) {
        return Observable.create(emitter -> {
            // One-element arrays let the emitter lambda and every RequestCallback share one
            // mutable counter and flag. The count starts at the list size, so three entries start
            // it at 3.
            int[] remaining = {arrayList.size()};
            boolean[] allSucceeded = {true};
            if (arrayList.size() > 0) {
                for (CameraIotsInfo iotInfo : (List<CameraIotsInfo>) arrayList) {
                    BaseJSONObject baseJSONObject = new BaseJSONObject();
                    for (String key : iotInfo.getDpSetParas().keySet()) {
                        baseJSONObject.put(key, iotInfo.getDpSetParas().get(key));
                    }
                    // The collected dp values are wrapped under the "desired" key, and that
                    // wrapped object is what gets logged below.
                    BaseJSONObject wrap = JsonWrapper.wrap(baseJSONObject, "desired");
                    new BaseJSONObject().put("state", wrap);
                    Logger.i("UserRequestManager", "--->setCamerasIots--AWS: " + wrap.toString());
                    iotInfo.getThingName();
                    RequestCallback requestCallback = new RequestCallback(this, remaining, allSucceeded, emitter);
                    new StringPostTask(requestCallback).execute(new Void[0]);
                }
                return;
            }
            // An empty list emits TRUE at once, with no requests. A non-empty list returns above
            // without this lambda emitting anything itself, so any emission for it comes through
            // the RequestCallback instances.
            emitter.onNext(Boolean.TRUE);
        });
    }

    /**
     * Fetches an STS user token. The raw result string goes to the callback on 1001.
     */
    public static void getStsUserToken(FenrofenUser fenrofenUser, IStringResultCallback iStringResultCallback) {
        String requestUrl = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v3/app/cloud/sts/user/get");
        BaseRequest request = (PostRequest) ((PostRequest) new PostRequest(requestUrl).headers(SdkUtils.getOKHttpHeader("/v3/app/cloud/sts/user/get")))
                .params(new RequestParams(5).signWithUserToken());
        request.tag = fenrofenUser;
        request.execute(new StringResponseCallback((data, code) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->getAvatarOssImageToken:"), "tag") == 1001) {
                iStringResultCallback.onSuccess(data.getResult());
                return;
            }
            iStringResultCallback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    public final void handleDeviceBindingResult(IBaseModelCallback iBaseModelCallback, ResponseData responseData, int i) {
        if (ResultLogger.logResult(responseData, ResultCodeAppender.append(responseData, new StringBuilder("--->getNewDeviceBindingInfo: "), "--"), "UserRequestManager")
                == 1001) {
            BaseJSONObject jsonResult = responseData.getJsonResult();
            // When the response has no JSON body, onSuccess receives null, so callers must accept
            // a null binding info.
            iBaseModelCallback.onSuccess(jsonResult != null
                    ? (NewDeviceBindingInfo) GsonUtil.fromJson(jsonResult.optString("result"),
                    NewDeviceBindingInfo.class) : null);
            return;
        }
        iBaseModelCallback.onFailed(responseData.getResultCode(), responseData.getErrorMessage());
    }

    public final void handleOrderInfoResult(IOrderInfoCallback callback, ResponseData responseData, int i) {
        if (ResponseCodeLogger.log(responseData, "UserRequestManager", "--->getOrderInfo: ") == 1001) {
            callback.onSuccess(JsonUtil.getOrderInfos(responseData.getJsonResult()));
            return;
        }
        callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
    }

    /**
     * Asks for the transfer status of a device using its transfer key. Only code 1001 reports
     * success.
     */
    public static void getDeviceTransferStatus(FenrofenUser fenrofenUser, IStringResultCallback resultCallback, String deviceTransferKey, String deviceID) {
        RequestParams requestParams = ParamsBuilder.buildParams("deviceTransferKey", deviceTransferKey, 5, "deviceID", deviceID);
        String requestUrl = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/device/transfer/status");
        BaseRequest request = (PostRequest) ((PostRequest) new PostRequest(requestUrl).headers(SdkUtils.getOKHttpHeader("/v1/app/device/transfer/status")))
                .params(requestParams.signWithUserToken());
        request.tag = fenrofenUser;
        request.execute(new StringResponseCallback((data, code) -> {
            if (data.getResultCode() == 1001) {
                resultCallback.onSuccess(data.getResult());
                return;
            }
            resultCallback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * Logs in through a third-party account. On success it stores platform domains, user info and
     * iot info before calling back.
     */
    public final void loginWithThird(String thirdAppId, String thirdUserId, String thirdToken, String thirdUserName, String thirdUserHeadPhoto, String thirdLoginSource, String countryCode, String telCode,
            Object tag, ILoginCallback callback) {
        RequestParams params = new RequestParams();
        params.putParam("thirdUserId", thirdUserId);
        params.putParam("thirdToken", thirdToken);
        params.putParam("thirdUserName", thirdUserName);
        params.putParam("thirdImageUrl", thirdUserHeadPhoto);
        params.putParam("loginType", thirdLoginSource);
        long localTime = System.currentTimeMillis();
        // One localTime value is used both to encode userAccount and as the localTime param, so
        // both carry the same millisecond value. Reading the clock twice could give two different
        // values.
        params.putParam("userAccount", SdkUtils.encodeParam(thirdUserName, "/app/user/third/login", localTime));
        params.putParam("localTime", String.valueOf(localTime));
        params.putParam("phoneCode", telCode);
        params.putParam("countryCode", countryCode);
        params.putParam("iotType", "4");
        params.putParam("equipmentNo", " ");
        // TextUtils.isEmpty treats null and "" alike, so clientId is sent only for a non-empty app
        // id.
        if (!TextUtils.isEmpty(thirdAppId)) {
            params.putParam("clientId", thirdAppId);
        }
        // encryStatus is sent only when SdkUtils.isEncrypt is set. The same flag decides whether
        // the returned account is decoded.
        if (SdkUtils.isEncrypt) {
            params.putParam("encryStatus", "1");
        }
        String fullUrl = UrlBuilder.build(UrlLogger.log(new StringBuilder("--->loginWithThird: "), FenrofenSmartSdk.apiServer,
                "/app/user/third/login", "tag"), FenrofenSmartSdk.apiServer, "/app/user/third/login");
        BaseRequest request = (GetRequest) ((GetRequest) new GetRequest(fullUrl).params(params.build())).headers(SdkUtils.getOKHttpHeader("/app/user/third/login"));
        request.tag = tag;
        request.execute(new StringResponseCallback((data, code) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->loginWithThird: "), "tag") != 1001) {
                callback.onError(data.getResultCode(), data.getResult());
                return;
            }
            // A 1001 response without a "result" field reaches neither onSuccess nor onError.
            if (data.getJsonResult().has("result")) {
                BaseJSONObject result = data.getJsonResult().optBaseJSONObject("result");
                UserInfo userInfo = JsonUtil.getUserInfo(result);
                // Decoding uses the serverTime from the response, not the localTime sent above.
                // Long.parseLong throws NumberFormatException if serverTime is null or not
                // numeric. An empty account is left as it is.
                if (SdkUtils.isEncrypt && !TextUtils.isEmpty(userInfo.getUserAccount())) {
                    userInfo.setUserAccount(SdkUtils.decodeParam(userInfo.getUserAccount(), "/app/user/third/login",
                            Long.parseLong(userInfo.getServerTime())));
                }
                // The login time comes from the top-level "t" field and is "0" when that field is
                // absent.
                userInfo.setLoginTime(data.getJsonResult().optString("t", "0"));
                userInfo.setApiServer(FenrofenSmartSdk.apiServer);
                userInfo.setLogServer(FenrofenSmartSdk.logServer);
                userInfo.setAudioServer(FenrofenSmartSdk.audioServer);
                userInfo.setPartnerId(FenrofenSmartSdk.partnerId);
                if (result.has("pfApi")) {
                    BaseJSONObject pfApi = result.optBaseJSONObject("pfApi");
                    if (pfApi.has("openapi")) {
                        BaseJSONObject openApi = pfApi.optBaseJSONObject("openapi");
                        if (openApi.has("domain")) {
                            // The chained assignment updates the static SDK field and the saved
                            // UserInfo to the same domain value. The same pattern is used for
                            // platform domain and signature below.
                            userInfo.setFenrofenPlatOpenApiServer(FenrofenSmartSdk.fenrofenPlatOpenApiServer = openApi.optString("domain"));
                        }
                    }
                    if (pfApi.has("platform")) {
                        BaseJSONObject platform = pfApi.optBaseJSONObject("platform");
                        if (platform.has("domain")) {
                            userInfo.setFenrofenPlatDomain(FenrofenSmartSdk.fenrofenPlatDomain = platform.optString("domain"));
                        }
                        if (platform.has("signature")) {
                            userInfo.setFenrofenPlatSignature(FenrofenSmartSdk.fenrofenPlatSignature = platform.optString("signature"));
                        }
                    }
                }
                // An empty MqttIotInfo is the default, so downloadCrt and saveMqttIotInfo get an
                // object even when the response has no "iot" section.
                MqttIotInfo iotInfo = new MqttIotInfo();
                if (result.has("iot")) {
                    iotInfo = JsonUtil.getMqttIotInfo(result.optBaseJSONObject("iot"));
                }
                // Certificate download runs before the user and iot info are saved, and it also
                // runs for the empty default.
                SdkUtils.downloadCrt(FenrofenSdk.getInstance().getContext(), iotInfo.getCrtUrls());
                httpClient.saveUserInfo(userInfo);
                httpClient.saveMqttIotInfo(iotInfo);
                // This runs after both save calls, and the caller receives thirdUserId as the
                // account.
                userInfo.setUserAccount(thirdUserId);
                callback.onSuccess(userInfo);
            }
        }));
    }
    
    /**
     * Fetches v3 package info for a 4G device, identified by deviceID or, when that is empty, by
     * uuid.
     */
    public final void get4GDeviceFlowV3(FenrofenUser fenrofenUser, IStringResultCallback resultCallback, String uuid, String deviceID, String packageType) {
        RequestParams requestParams = new RequestParams(5);
        // deviceID takes precedence over uuid. uuid is sent only when deviceID is null or empty,
        // and the two are never sent together.
        if (!TextUtils.isEmpty(deviceID)) {
            requestParams.putParam("deviceID", deviceID);
        } else {
            requestParams.putParam("uuid", uuid);
        }
        requestParams.putParam("packageType", packageType);
        requestParams.putParam("versionFlag", "v3");
        String requestUrl = UrlBuilder.build(UrlLogger.log(new StringBuilder("--->get4GDeviceFlowV3: url--"), FenrofenSmartSdk.apiServer,
                "/v1/app/package/info/get", "UserRequestManager"), FenrofenSmartSdk.apiServer, "/v1/app/package/info/get");
        BaseRequest request = (PostRequest) ((PostRequest) new PostRequest(requestUrl).headers(SdkUtils.getOKHttpHeader("/v1/app/package/info/get")))
                .params(requestParams.signWithUserToken());
        request.tag = fenrofenUser;
        request.execute(new StringResponseCallback((data, code) -> handlePackageInfoResult(resultCallback, data, code)));
    }
}
