package com.fenrofen.sdk;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenrofen.sdk.bean.RedirectInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.IGetMusicListCallback;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.fenrofen.sdk.callback.IPayCallback;
import com.fenrofen.sdk.callback.IRedirectCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.ISearchUserCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.HmacshaUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.MMKVUtil;
import com.fenrofen.sdk.utils.Md5;
import com.fenrofen.sdk.utils.SdkUtils;
import app.http.RequestParams;
import app.http.StringResponseCallback;
import app.session.SessionCache;
import request.OkHttpRequest;
import request.RequestBuilder2;
import request.GetRequest;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;

public final class CloudRecordManager {
    public static CloudRecordManager instance;
    public static String serverType;
    public SessionCache httpClient;
    public Disposable disposable, secondDisposable, packageDisposable;

    public static void postAnswerBell(final FenrofenUser user, final IStringResultCallback callback, final String clientId, final String deviceId, final String msgId) {
        String url = "/v1/app/bell/callback";

        RequestParams params = ParamsBuilder.buildParams("deviceID", deviceId, 5, "msgID", msgId);

        // clientId is sent only when it is non-empty. Otherwise the param is left out entirely.
        if (!TextUtils.isEmpty(clientId)) {
            params.putParam("clientId", clientId);
        }

        OkHttpRequest request = new GetRequest(FenrofenSmartSdk.apiServer + url);
        request.params(params.signWithUserToken());
        request.headers(SdkUtils.getOKHttpHeader(url));
        request.tag = user;

        request.execute(new StringResponseCallback((responseData, i) -> {
            // Only result code 1001 counts as success, and the raw result string is handed to the
            // callback.
            if (ResultLogger.logResult(responseData, new StringBuilder("--->postAnswerBell："), "tag") == 1001) {
                callback.onSuccess(responseData.getResult());
            } else {
                callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }
        }));
    }

    public final void removeVoiceMessage(final FenrofenUser user, IResultCallback callback, String msgId) {
        // msgId becomes part of the path itself, not a request param.
        String url = FenrofenSmartSdk.apiServer + "/doorbell/voice/msg/remove/" + msgId;

        OkHttpRequest request = new RequestBuilder2(url);

        HashMap<String, String> params = new HashMap<>();
        UserInfo newUserInfo = FenrofenUser.getInstance().getUserInfo();

        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", newUserInfo.getUserToken());
            PrintStream out = System.out;
            // The nested calls run from the inside out: first the token log, then userID, then
            // countryCode and phoneCode. Each inner call feeds its result to the outer one. These
            // params are added only for a logged-in user.
            RegionParamWriter.put(newUserInfo, "countryCode",
                    UserIdParamWriter.printAndPut(newUserInfo,
                            TokenLogAppender.append(newUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"),
                            out, params, "userID"),
                    "phoneCode", params);
        }

        // "t" is set to the value returned by CommonParamWriter after it adds the common params.
        // sourceApp is added after that.
        params.put("t", CommonParamWriter.putCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppParamWriter.putAndLog(params, "sourceApp", FenrofenSmartSdk.partnerId, params, "请求参数:");
        // The helper returns the request that is actually sent, so the tag is set on that returned
        // object and not on the builder made above.
        request = OkHttpRequestHelper.createRequest(this, params, (RequestBuilder2) request);
        request.tag = user;

        request.execute(new StringResponseCallback((responseData, i) -> {
            if (responseData.getResultCode() == 1001) {
                callback.onSuccess();
            } else {
                callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }
        }));
    }

    /**
     * @param retryCallback 重定向结果回调
     */
    public final void handleRedirectResponse (String account,IRedirectCallback retryCallback, ResponseData responseData, int modelCode){
        // Only result code 1001 takes the success path. A success response without a "result"
        // object is still reported as an error.
        if (ResultLogger.logResult(responseData, new StringBuilder("--->redirect2: "), "tag") == 1001) {
            if (responseData.getJsonResult().has("result")) {
                BaseJSONObject jsonObject1 = responseData.getJsonResult().optBaseJSONObject("result");
                String apiServer = jsonObject1.optString("apiServer");
                String pointUrl = jsonObject1.optString("pointUrl");
                String logConfig = jsonObject1.optString("logConfig");
                String audioUrl = jsonObject1.optString("audioUrl");
                String countryCode = jsonObject1.optString("countryCode");
                int supportClient = jsonObject1.optInt("supportClient");
                int pushPriority = jsonObject1.optInt("pushPriority");
                if (jsonObject1.has("partnerId")) {
                    // partnerId changes only when the key is present, and it falls back to "1" if
                    // the value is missing.
                    FenrofenSmartSdk.partnerId = jsonObject1.optString("partnerId", "1");
                }
                String pointUrlNew = jsonObject1.optString("pointUrlNew");
                if(!TextUtils.isEmpty(pointUrlNew)){
                    FenrofenSmartSdk.logServerNew = pointUrlNew;

                }

                // If the response has no devVersionCache, 7200 is used. If it has no cacheEndTime,
                // 0 is stored.
                int devVersionCache = jsonObject1.optInt("devVersionCache",7200);
                // The globals are set before retryCallback.onSuccess so that a retry started from
                // the callback already goes to the new apiServer. Empty values from the response
                // overwrite the old ones here, unlike pointUrlNew and partnerId, which change only
                // when present.
                FenrofenSmartSdk.apiServer = apiServer;
                FenrofenSmartSdk.logServer = pointUrl;
                FenrofenSmartSdk.logConfig = logConfig;
                FenrofenSmartSdk.audioServer = audioUrl;
                FenrofenSmartSdk.supportClient = supportClient;
                FenrofenSmartSdk.pushPriority =pushPriority;
                FenrofenSmartSdk.devVersionCache = devVersionCache;

                long redirectCacheEndTime = jsonObject1.optLong("cacheEndTime",0);
                Logger.i("redirectRetry","handle cache--save redirect cache:"+redirectCacheEndTime+" "+apiServer);

                RedirectInfo redirectInfo =  new RedirectInfo();
                redirectInfo.setCacheEndTime(redirectCacheEndTime);
                redirectInfo.setApiServer(apiServer);
                redirectInfo.setLogServer(pointUrl);
                redirectInfo.setLogConfig(logConfig);
                redirectInfo.setAudioServer(audioUrl);
                redirectInfo.setSupportClient(supportClient);
                redirectInfo.setLogServerNew(pointUrlNew);
                redirectInfo.setDevVersionCache(devVersionCache);
                // The stored copy is a clone, so later changes to the local redirectInfo never
                // reach httpClient's copy. The same data is also saved as JSON under
                // "user_redirect_info", which the fallback branch reads back through
                // getRedirectInfo.
                httpClient.redirectInfo = (RedirectInfo) redirectInfo.clone();
                MMKVUtil.setEncryptData("user_redirect_info", JSON.toJSONString(redirectInfo));

                FenrofenSmartSdk.addUserServerUrl(countryCode, account, apiServer);
                Logger.i("tag", "尝试第二个域名 重定向到apiServer:" + FenrofenSmartSdk.apiServer);
                retryCallback.onSuccess();
                finishRedirect(new EmptyResultCallback2(), 0, this);

            } else {
                retryCallback.onError(responseData.getResultCode(), responseData.getResult());
                finishRedirect(new NoopResultCallback(), 0, this);

            }
        } else {
            // A 200 response with a nonzero result code is treated as a definite answer and is
            // reported as an error without touching the cache. Any other failure, including a
            // result code of 0, falls back to the saved redirect info.
            if(responseData.getStatusCode()==200&&responseData.getResultCode()!=0){
                retryCallback.onError(responseData.getResultCode(), responseData.getResult());
            }else{
                RedirectInfo redirectInfo = getRedirectInfo();
                Logger.i("redirectRetry","handle cache--fail then apply redirect cache:"+responseData.getStatusCode()+" "+responseData.getResultCode());
                if(redirectInfo!=null){
                    // The fallback restores every saved server field except partnerId and
                    // pushPriority, which keep their current values. The caller is told success
                    // when a cached entry exists, even though this request failed.
                    FenrofenSmartSdk.apiServer =  redirectInfo.getApiServer();
                    FenrofenSmartSdk.logServer =  redirectInfo.getLogServer();
                    FenrofenSmartSdk.logConfig =  redirectInfo.getLogConfig();
                    FenrofenSmartSdk.audioServer =  redirectInfo.getAudioServer();
                    FenrofenSmartSdk.supportClient = redirectInfo.getSupportClient();
                    FenrofenSmartSdk.logServerNew = redirectInfo.getLogServerNew();
                    FenrofenSmartSdk.devVersionCache = redirectInfo.getDevVersionCache();
                    retryCallback.onSuccess();
                }else{
                    retryCallback.onError(responseData.getResultCode(), responseData.getResult());
                }

            }
            //第二次域名重定向失败
            finishRedirect(new EmptyResultCallback5(), 0, this);
        }
    }

    public final void getSharePermission(final FenrofenUser user, IStringResultCallback callback, String devIds) {
        String url = "/v1/app/share/permission";

        RequestParams params = ResultFactory.createResult(5, "deviceIds", devIds);

        OkHttpRequest request = new RequestBuilder2(FenrofenSmartSdk.apiServer + url);
        request.headers(SdkUtils.getOKHttpHeader(url));
        request.params(params.signWithUserToken());
        request.tag = user;

        request.execute(new StringResponseCallback((ResponseData data, int code) -> onSharePermissionResult(callback, data, code)));
    }

    public final void onRemindCustomerResult(IBaseModelCallback callback, ResponseData responseData, int i) {
        if (ResultLogger.logResult(responseData, ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->remindCustomer: "), "--"), "UserRequestManager") == 1001) {
            callback.onSuccess("success");
        } else {
            callback.onFailed(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void getTimeZone(final FenrofenUser user, IStringResultCallback callback, String timeZone) {
        String url = "/v1/app/time/zone/get";

        RequestParams params = ResultFactory.createResult(5, "version", timeZone);

        OkHttpRequest request = new RequestBuilder2(FenrofenSmartSdk.apiServer + url);
        request.headers(SdkUtils.getOKHttpHeader(url));
        request.params(params.signWithUserToken());
        request.tag = user;

        request.execute(new StringResponseCallback((ResponseData data, int code) -> onTimeZoneResult(callback, data, code)));
    }

    public final void onFeedbackAlarmImageResult(IStringResultCallback callback, ResponseData responseData, int i) {
        if (ResultLogger.logResult(responseData, ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->feedbackAlarmImage: "), "--"), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void transferEmailVerification(FenrofenUser user, IStringResultCallback iStringResultCallback, String str) {
        String url = "/v1/app/device/transfer/email/auth";

        RequestParams params = ResultFactory.createResult(5, "verificationCode", str);
        // The verification code is masked in the log.
        Logger.i("tag", "--->transferVerificationStatus: verificationCode--***");
        OkHttpRequest request = new RequestBuilder2(FenrofenSmartSdk.apiServer + url);
        request.headers(SdkUtils.getOKHttpHeader(url));
        request.params(params.signWithUserToken());
        request.tag = user;

        request.execute(new StringResponseCallback((ResponseData responseData, int i) -> {
            if (ResultLogger.logResult(responseData, ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->transferVerificationStatus: "), "--"), "UserRequestManager") == 1001) {
                // The stored user info is marked email-verified and saved before the callback
                // runs, so the caller sees the updated flag.
                UserInfo userInfo = getUserInfo2();
                userInfo.setEmailAuthFlag(1);
                httpClient.saveUserInfo(userInfo);
                iStringResultCallback.onSuccess(responseData.getResult());
            } else {
                iStringResultCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }
        }));
    }

    public final void onSavePresetPointListResult(IResultCallback callback, ResponseData responseData, int i) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->savePresetPointList: "), "UserRequestManager") == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onUnlinkAlexaResult(IResultCallback callback, ResponseData responseData, int i) {
        if (ResultLogger.logResult(responseData, ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->unlinkAlexa: "), "---"), "UserRequestManager") == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onCheckThirdLoginEmailPwdResult(IStringResultCallback callback, ResponseData responseData, int i) {
        if (ResultLogger.logResult(responseData, ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->checkThirdLoginEmailPwd: "), "--"), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onPostTrafficPayOrderResult(IPayCallback iPayCallback, ResponseData responseData, int i) {
        // On success, the order info is parsed from the "result" object and passed to the
        // callback.
        if (responseData.getResultCode() == 1001) {
            Logger.i("UserRequestManager", ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->postTrafficPayOrderV2: "), "--").append(responseData.getResult()).toString());
            iPayCallback.onSuccess(JsonUtil.getOrderInfo(responseData.getJsonResult().optBaseJSONObject("result")));
        } else {
            String errorMessage = responseData.getErrorMessage();
            int resultCode = responseData.getResultCode();
            // Only for the country code "CN", result codes 1217, 1218 and 1219 get fixed local
            // messages instead of the server's text. Other codes and other countries pass the
            // server message through unchanged.
            if (FenrofenUser.getInstance().getUserInfo().getCountryCode().equals("CN")) {
                switch (resultCode) {
                    case 1217:
                    case 1218:
                        errorMessage = "有未用完的订单";
                        break;
                    case 1219:
                        errorMessage = "单次购买过多";
                        break;
                }
            }

            // The original result code is always passed on. Only the message may have been
            // replaced.
            iPayCallback.onError(responseData.getResultCode(), errorMessage);
        }
    }

    public final void getAlexaUrl(FenrofenUser user, IBaseModelCallback callback) {
        String url = "/api/thirdDevice/apptoapp/getAlexaUrl";

        RequestParams params = new RequestParams(5);

        OkHttpRequest request = new GetRequest(FenrofenSmartSdk.apiServer + url);
        request.headers(SdkUtils.getOKHttpHeader(url));
        request.params(params.signWithUserToken());
        request.tag = user;

        request.execute(new StringResponseCallback((data, code) -> onAlexaUrlResult(callback, data, code)));
    }

    public final void changeEmailVerificationStatus(FenrofenUser user, IStringResultCallback iStringResultCallback, String str) {
        String url = "/v1/app/email/auth/flag/update";

        RequestParams params = new RequestParams(5);
        // With encryption on, the code is encoded using this url and currentTimeMillis. The same
        // millisecond value is sent as localTime so the encoding can be checked.
        if (SdkUtils.isEncrypt) {
            long currentTimeMillis = System.currentTimeMillis();
            params.putParam("localTime", String.valueOf(currentTimeMillis));
            params.putParam("verificationCode", SdkUtils.encodeParam(str, url, currentTimeMillis));
        } else {
            params.putParam("verificationCode", str);
        }
        Logger.i("tag", "--->changeEmailVerificationStatus: verificationCode--***");
        OkHttpRequest request = new RequestBuilder2(FenrofenSmartSdk.apiServer + url);
        request.headers(SdkUtils.getOKHttpHeader(url));
        request.params(params.signWithUserToken());
        request.tag = user;

        request.execute(new StringResponseCallback((responseData, i) -> {
            if (ResultLogger.logResult(responseData, ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->changeEmailVerificationStatus: "), "--"), "UserRequestManager") == 1001) {
                // On success, emailAuthFlag is set to 1 and saved before the callback, as in
                // transferEmailVerification.
                UserInfo logUserInfo = getUserInfo2();
                logUserInfo.setEmailAuthFlag(1);
                httpClient.saveUserInfo(logUserInfo);
                iStringResultCallback.onSuccess(responseData.getResult());
            } else {
                iStringResultCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }
        }));
    }

    public final void onMusicListResult(IGetMusicListCallback callback, ResponseData responseData, int i) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->getMusicListNew: "), "UserRequestManager") == 1001) {
            callback.onSuccess(JsonUtil.getSongList(responseData.getJsonResult().optBaseJSONArray("result")));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public static void getS3Token(FenrofenUser user, IStringResultCallback callback) {
        String url = "/v1/app/s3/sts/token/get";

        RequestParams params = new RequestParams(5);

        OkHttpRequest request = new RequestBuilder2(FenrofenSmartSdk.apiServer + url);
        request.headers(SdkUtils.getOKHttpHeader(url));
        request.tag = user;

        // The params are signed and the request is sent in one chained call, after the headers and
        // tag are set.
        request.params(params.signWithUserToken()).execute(new StringResponseCallback((responseData, i) -> {
            if (ResultLogger.logResult(responseData, new StringBuilder("--->getS3Token: "), "tag") == 1001) {
                callback.onSuccess(responseData.getResult());
            } else {
                callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }
        }));
    }

    public final void loginWithThirdRedirect(final String account, final String userParam,
                                        final String pwd, final String md5Account,
                                        final String userID, final String userToken,
                                        final String countryCode, final String phoneCode,
                                        final FenrofenUser user,
                                        final ILoginCallback iLoginCallback) {
        // The redirect runs only when no API server is configured. In both branches,
        // loginWithThird is reached only after apiServer has been set.
        if (TextUtils.isEmpty(FenrofenSdk.getInstance().getConfigApiServer())) {
            RequestParams params = new RequestParams();
            long t = System.currentTimeMillis();
            String nonce = SdkUtils.createRandom(true, 8);
            String url;
            // The same t goes into the "t" param and into both sign strings, so the server can
            // rebuild the signature. Taking a new timestamp between these steps would break the
            // match.
            params.putParam("t", String.valueOf(t));
            if (FenrofenSmartSdk.getInstance().getInitType() == 1) {
                params.putParam("partnerId", FenrofenSmartSdk.partnerId);
                // With init type 1, the sign is the 32-char MD5 of "GET|path|t|host". Otherwise an
                // HMAC-SHA1 over api, key, timestamp and nonce is used, keyed by mAppSecret.
                String strSign = "GET|/ppstrongs/redirect|" + t + "|apis.sdkvendor.example";

                strSign = Md5.getInstance().md5_32(strSign);
                params.putParam("sign", strSign);
                url = "/ppstrongs/redirect";
            } else {

                params.putParam("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));
                params.putParam("partnerSecret", FenrofenSmartSdk.mAppSecret);

                String strSign = "api=" + "/ppstrongs/app/sdk/redirect" + "|X-Ca-Key=" + FenrofenSmartSdk.mAppKey + "|X-Ca-Timestamp=" + t + "|X-Ca-Nonce=" + nonce;
                try {
                    strSign = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(strSign, FenrofenSmartSdk.mAppSecret));
                } catch (Exception e) {
                    e.printStackTrace();
                    strSign = "";
                }
                params.putParam("sign", strSign);
                url = "/ppstrongs/app/sdk/redirect";

            }
            // localTime is read separately from t. The value sent as "localTime" must be the one
            // passed to encodeParam, because the encoded account depends on url and this
            // timestamp.
            long localTime = System.currentTimeMillis();
            params.putParam("userAccount", SdkUtils.encodeParam(md5Account, url, localTime));
            params.putParam("localTime", String.valueOf(localTime));
            params.putParam("nonce", nonce);
            params.putParam("countryCode", countryCode);
            params.putParam("phoneCode", phoneCode);
            // This must run before the URL is built, because it sets serverType, the host prefix
            // for this request.
            switchServerByCountry(countryCode);
            String logAndReset = new StringBuilder("--->loginWithThird-redirect: ").append(serverType).append(url).toString();
            Logger.i("tag", logAndReset);
            OkHttpRequest request = new RequestBuilder2(serverType + url);
            request.headers(SdkUtils.getOKHttpHeader(url));
            // The params are sent as they are, with no user-token signing, unlike the signed calls
            // elsewhere in this class.
            request.params(params.getParams());
            request.tag = user;

            request.execute(new StringResponseCallback((responseData, i) -> {
                if (ResultLogger.logResult(responseData, new StringBuilder("--->loginWithThird-redirect: "), "tag") == 1001) {

                    if (responseData.getJsonResult().has("result")) {
                        BaseJSONObject jsonObject1 = responseData.getJsonResult().optBaseJSONObject("result");
                        String apiServer = jsonObject1.optString("apiServer");
                        String pointUrl = jsonObject1.optString("pointUrl");
                        String logConfig = jsonObject1.optString("logConfig");
                        String audioUrl = jsonObject1.optString("audioUrl");
                        String countryCode2 = jsonObject1.optString("countryCode");
                        if (jsonObject1.has("partnerId")) {
                            FenrofenSmartSdk.partnerId = jsonObject1.optString("partnerId", "1");
                        }
                        String pointUrlNew = jsonObject1.optString("pointUrlNew");
                        if(!TextUtils.isEmpty(pointUrlNew)){
                            FenrofenSmartSdk.logServerNew = pointUrlNew;

                        }
                        FenrofenSmartSdk.apiServer = apiServer;
                        FenrofenSmartSdk.logServer = pointUrl;
                        FenrofenSmartSdk.logConfig = logConfig;
                        FenrofenSmartSdk.audioServer = audioUrl;
                        // The server map is keyed by userParam here, while loginWithThird below
                        // still receives the caller's countryCode, not countryCode2 from the
                        // response.
                        FenrofenSmartSdk.addUserServerUrl(countryCode2, userParam, apiServer);
                        loginWithThird(account, userParam, pwd, md5Account, userID, userToken, countryCode, phoneCode, user, iLoginCallback);
                    } else {
                        iLoginCallback.onError(responseData.getResultCode(), responseData.getResult());
                    }
                } else {
                    iLoginCallback.onError(responseData.getResultCode(), responseData.getResult());
                }

            }));


        } else {
            // When an API server is configured, no redirect request is made. Only apiServer and
            // logServer are set from the config, and the other server fields keep their values.
            FenrofenSmartSdk.apiServer = FenrofenSdk.getInstance().getConfigApiServer();
            FenrofenSmartSdk.logServer = FenrofenSdk.getInstance().getConfigLogServer();
            loginWithThird(account, userParam, pwd, md5Account, userID, userToken, countryCode, phoneCode, user, iLoginCallback);
        }
    }

    public final void onHomeShareMessagesResult(IBaseModelCallback callback, ResponseData responseData, int i) {
        if (ResultLogger.logResult(responseData, ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->getHomeShareMessages: "), "--"), "UserRequestManager") == 1001) {
            // The result array is converted back to a string and parsed with Gson into a List,
            // using the type from JsonTypeToken2.
            callback.onSuccess((List) GsonUtil.fromJson(responseData.getJsonResult().optBaseJSONArray("result").toString(), new JsonTypeToken2()));
        } else {
            callback.onFailed(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public static void searchShareContactInfo(final FenrofenUser user, String userAccount,
                                              String deviceId, String phoneCode,
                                              ISearchUserCallback iSearchUserCallback) {

        String apiUrl = "/v1/app/share/user";
        RequestParams params = new RequestParams(5);
        // With encryption on, the account is encoded with the path and the same localTime that is
        // sent alongside it.
        if (SdkUtils.isEncrypt) {
            long localTime = System.currentTimeMillis();
            params.putParam("localTime", String.valueOf(localTime));
            params.putParam("shareAccount", SdkUtils.encodeParam(userAccount, apiUrl, localTime));
        } else {
            params.putParam("shareAccount", userAccount);
        }
        params.putParam("deviceID", deviceId);

        // phoneCode is sent only when it is non-empty.
        if (!TextUtils.isEmpty(phoneCode)) {
            params.putParam("phoneCode", phoneCode);
        }
        Logger.i(user.getClass().getSimpleName(), "--->searchShareContactInfo: deviceID: " + deviceId + "; account: " + userAccount);
        OkHttpRequest request = new GetRequest(FenrofenSmartSdk.apiServer + apiUrl);
        request.headers(SdkUtils.getOKHttpHeader(apiUrl));
        request.params(params.signWithUserToken());
        request.tag = user;

        request.execute(new StringResponseCallback((responseData, i) -> {
            String simpleName = user.getClass().getSimpleName();
            if (ResultLogger.logResult(responseData, new StringBuilder("--->searchShareContactInfo:"), simpleName) == 1001) {
                iSearchUserCallback.onSuccess(JsonUtil.getShareContactInfo(responseData.getJsonResult().optBaseJSONObject("result"), ""));
            } else {
                iSearchUserCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }
        }));
    }

    public static void shareDevice(final FenrofenUser user, String shareAccount, String deviceId,
                                   int shareAccessSign, String customerAccess, IResultCallback iResultCallback) {

        String url = "/v1/app/share/auth";
        RequestParams params = new RequestParams(5);
        // The account is encoded only when encryption is on, in the same way as
        // searchShareContactInfo.
        if (SdkUtils.isEncrypt) {
            long localTime = System.currentTimeMillis();
            params.putParam("localTime", String.valueOf(localTime));
            params.putParam("shareAccount", SdkUtils.encodeParam(shareAccount, url, localTime));
        } else {
            params.putParam("shareAccount", shareAccount);
        }
        params.putParam("deviceID", deviceId);
        params.putParam("shareAccessSign", String.valueOf(shareAccessSign));

        // shareCustomerAccess is sent only when shareAccessSign is 3. For any other value,
        // customerAccess is ignored.
        if (shareAccessSign == 3) {
            params.putParam("shareCustomerAccess", customerAccess);
        }
        OkHttpRequest request = new GetRequest(FenrofenSmartSdk.apiServer + url);
        request.headers(SdkUtils.getOKHttpHeader(url));

        request.params(params.signWithUserToken());
        request.tag = user;

        request.execute(new StringResponseCallback((responseData, i) -> {
            String simpleName = user.getClass().getSimpleName();
            if (ResultLogger.logResult(responseData, new StringBuilder("--->shareDevice:"), simpleName) == 1001) {
                iResultCallback.onSuccess();
            } else {
                iResultCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }
        }));
    }

}
