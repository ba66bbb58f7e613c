package com.fenrofen.sdk;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.RedirectInfo;
import com.fenrofen.sdk.bean.SceneData;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.IValidateCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.HmacshaUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.MMKVUtil;
import com.fenrofen.sdk.utils.Md5;
import com.fenrofen.sdk.utils.FenrofenDeviceUtil;
import com.fenrofen.sdk.utils.SdkUtils;
import http.RequestParams;
import app.http.StringResponseCallback;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import request.GetRequest;
import request.RequestBuilder2;
import app.session.SessionCache;

/**
 * 用户请求接口
 */
public final class UserRequestManager {
    /**
     * Shared instance that the static request methods use to reach user info through
     * getInstance().
     */
    public static UserRequestManager instance;
    /**
     * Base host for the validate-code redirect; getValidateCode reads it right after
     * switchServerByCountry.
     */
    public static String serverType;
    public Disposable requestDisposable;
    public Disposable packageDisposable;
    public Disposable disposable;
    /**
     * Holds the cached redirect info; when this is null, getRedirectInfo returns null without
     * reading storage.
     */
    public SessionCache httpClient;

    /**
     * 上传宝宝声音
     *
     * @param deviceID 设备ID
     * @param voiceName 声音名字
     * @param voiceFilePath 声音文件
     * @param callback
     * @param tag
     */
    public final void uploadBabyVoice(String deviceID, String voiceName, List voiceFilePath, IStringResultCallback callback, FenrofenUser tag) {
        RequestParams params = ParamsBuilder.buildParams("deviceID", deviceID, 5, "voiceName", voiceName);
        params.putParam("soothingMusicTag","false");

        String url = UrlJoiner.join(UrlLogger.logUrl(new StringBuilder("--->uploadBabyVoice: "), FenrofenSmartSdk.apiServer,
                "/v1/app/baby/voice/upload", "UserRequestManager"), FenrofenSmartSdk.apiServer,
                "/v1/app/baby/voice/upload");
        GetRequest tGetRequest = new GetRequest(url);
        tGetRequest.requestMode = 1;
        tGetRequest.tag = tag;
        // The voice files go out under the part name "babyVoice", and the form fields come from
        // signWithUserToken, so every putParam has to happen before that call.
        tGetRequest.headers(SdkUtils.getOKHttpHeader("/v1/app/baby/voice/upload")).params(voiceFilePath,"babyVoice").params(params.signWithUserToken())
                .execute(new StringResponseCallback((result, desc) -> onUploadBabyVoiceResult(callback, result, desc)));
    }

    /**
     * 删除门铃语音
     *
     * @param tag
     * @param callback
     * @param deviceID
     */
    public final void deleteAudioWord(FenrofenUser tag, IResultCallback callback, String deviceID) {
        // Only a logged-in user adds token, user ID, country code and phone code; a guest request
        // carries just the common fields and sourceApp.
        HashMap<String, String> commonParams = new HashMap<>();
        UserInfo info = getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            commonParams.put("phoneCode", UserParamsFiller.fillUserParams(info, "userToken", "userID", "countryCode", commonParams));
        }
        // fillCommonParams fills phoneType, appVer, appVerCode and lngType in the map; its return
        // value is stored under "t".
        commonParams.put("t", CommonParamsFiller.fillCommonParams(commonParams, "phoneType", "appVer", "appVerCode", "lngType"));
        commonParams.put("sourceApp", FenrofenSmartSdk.partnerId);
        // A null device ID leaves the key out instead of sending an empty value.
        if (deviceID != null) {
            commonParams.put("deviceID", deviceID);
        }
        String mActionUrl = UrlJoiner.join(UrlLogger.logUrl(new StringBuilder("--->deleteAudioWord: "), FenrofenSmartSdk.apiServer,
                "/ppstrongs/delDoorBellVoice.action", "UserRequestManager"), FenrofenSmartSdk.apiServer,
                "/ppstrongs/delDoorBellVoice.action");
        GetRequest tGetRequest = new GetRequest(mActionUrl);
        tGetRequest.headers(SdkUtils.getOKHttpHeader("/ppstrongs/delDoorBellVoice.action"));
        Logger.i("请求参数:", GsonUtil.toJson(commonParams));
        tGetRequest.params(commonParams, new boolean[0]);
        tGetRequest.requestMode = 0;
        tGetRequest.tag = tag;
        tGetRequest.execute(new StringResponseCallback((result, desc) -> onDeleteAudioWordResult(callback, result, desc)));
    }

    /**
     * 查询服务器警报事件
     *
     * @param tag
     * @param callback result
     */
    public static void getWarnEvents(final FenrofenUser tag, final IStringResultCallback callback) {
        HashMap<String, String> commonParams = new HashMap<>();
        UserInfo info = UserRequestManager.getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            commonParams.put("phoneCode", UserParamsFiller.fillUserParams(info, "userToken", "userID", "countryCode", commonParams));
        }
        commonParams.put("t", CommonParamsFiller.fillCommonParams(commonParams, "phoneType", "appVer", "appVerCode", "lngType"));
        commonParams.put("sourceApp", FenrofenSmartSdk.partnerId);
        String mActionUrl = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v3/app/event/warn");
        GetRequest request = new GetRequest(mActionUrl);
        request.headers(SdkUtils.getOKHttpHeader("/v3/app/event/warn"));
        Logger.i("请求参数:", GsonUtil.toJson(commonParams));
        request.params(commonParams, new boolean[0]);
        request.tag = tag;
        request.execute(new StringResponseCallback((result, desc) -> {
            // 1001 is the success code in every handler here; any other code goes to onError with
            // the server's code and message.
            if (result.getResultCode() == 1001) {
                callback.onSuccess(result.getResult());
            } else {
                callback.onError(result.getResultCode(), result.getErrorMessage());
            }
        }));
    }

    /**
     * 获取场景列表
     */
    public static void getSceneList(final FenrofenUser tag, final IBaseModelCallback callback, String deviceId) {
        HashMap<String, String> commonParams = new HashMap<>();
        UserInfo info = UserRequestManager.getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            commonParams.put("phoneCode", UserParamsFiller.fillUserParams(info, "userToken", "userID", "countryCode", commonParams));
        }
        commonParams.put("t", CommonParamsFiller.fillCommonParams(commonParams, "phoneType", "appVer", "appVerCode", "lngType"));
        commonParams.put("sourceApp", FenrofenSmartSdk.partnerId);
        if (deviceId != null) {
            commonParams.put("deviceID", deviceId);
        }
        String mActionUrl = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/scenario/list");
        RequestBuilder2 request = new RequestBuilder2(mActionUrl);
        request.headers(SdkUtils.getOKHttpHeader("/scenario/list"));
        request.tag = tag;
        Logger.i("请求参数:", GsonUtil.toJson(commonParams));
        request.params(commonParams, new boolean[0]);

        request.execute(new StringResponseCallback((result, desc) -> {
            if (result.getResultCode() == 1001) {
                // The raw result string is mapped onto SceneData; non-success codes go to
                // onFailed, the failure method of IBaseModelCallback.
                SceneData data = (SceneData) GsonUtil.fromJson(result.getResult(), SceneData.class);
                callback.onSuccess(data);
            } else {
                callback.onFailed(result.getResultCode(), result.getErrorMessage());
            }
        }));
    }

    /**
     * 修改朋友标记
     *
     * @param tag
     * @param callback     回调 result
     * @param friendUserId 朋友 uuid
     * @param remark       标记
     */
    public static void updateFriendMark(final FenrofenUser tag, final IResultCallback callback, String friendUserId, String remark) {
        HashMap<String, String> commonParams = new HashMap<>();
        UserInfo info = UserRequestManager.getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            commonParams.put("phoneCode", UserParamsFiller.fillUserParams(info, "userToken", "userID", "countryCode", commonParams));
        }
        commonParams.put("t", CommonParamsFiller.fillCommonParams(commonParams, "phoneType", "appVer", "appVerCode", "lngType"));
        commonParams.put("sourceApp", FenrofenSmartSdk.partnerId);
        // String.valueOf turns a null ID into the text "null", so userIDS is always sent.
        commonParams.put("userIDS", String.valueOf(friendUserId));
        // A null remark leaves friendRemark out of the request.
        if (remark != null) {
            commonParams.put("friendRemark", remark);
        }
        String mActionUrl = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/updateFriendMark.action");
        GetRequest tGetRequest = new GetRequest(mActionUrl);
        tGetRequest.headers(SdkUtils.getOKHttpHeader("/ppstrongs/updateFriendMark.action"));
        Logger.i("请求参数:", GsonUtil.toJson(commonParams));
        tGetRequest.params(commonParams, new boolean[0]);
        tGetRequest.tag = tag;
        tGetRequest.execute(new StringResponseCallback((result, desc) -> {
            if (result.getResultCode() == 1001) {
                callback.onSuccess();
            } else {
                callback.onError(result.getResultCode(), result.getErrorMessage());
            }
        }));
    }

    /**
     * 获取重定向信息，首次读取时从本地加密存储加载并缓存
     */
    public final RedirectInfo getRedirectInfo() {
        SessionCache cache = httpClient;
        RedirectInfo info = null;
        if (cache != null) {
            // Storage is read only while the cache slot is null; because a failed or empty read
            // stores null again, every later call retries the read.
            if (cache.redirectInfo == null) {
                String encryptData = MMKVUtil.getEncryptData("user_redirect_info");
                if (encryptData != null) {
                    try {
                        // An empty stored string is treated like a missing one and leaves info
                        // null.
                        if (!encryptData.equals("")) {
                            info = JSON.parseObject(encryptData, RedirectInfo.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                cache.redirectInfo = info;
            }
            return cache.redirectInfo;
        }
        return null;
    }

    /**
     * iotType selects the channel: 2 uses StringPostTask, 3 sets key "812" to an empty value
     * through the IoT config setter, and any other value goes through the HTTP model-set endpoint.
     */
    public final void unbindWirelessChime(int iotType, FenrofenUser tag, IStringResultCallback stringCallBack, String zoneSN) {
        if (iotType == 2) {
            BaseJSONObject reportedJson = new BaseJSONObject();
            // The argument is evaluated before put, so the value is the text of the object while
            // it is still empty.
            reportedJson.put("812", reportedJson.toString());
            BaseJSONObject desiredJson = new BaseJSONObject();
            desiredJson.put("desired", reportedJson);
            BaseJSONObject state = new BaseJSONObject();
            state.put("state", desiredJson);
            new StringPostTask(new StringFailureToResultCallback(stringCallBack)).execute();
        } else if (iotType == 3) {
            BaseJSONObject json = StringJsonBuilder.buildStringJson("812", "");
            IotConfigSetter.setConfig(IotDeviceRequests.getInstance(), zoneSN, json, stringCallBack);
        } else {
            HashMap<String, String> paramMap = new HashMap<>();
            UserInfo info = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                paramMap.put("userToken", info.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(info, "countryCode",
                        UserIdFiller.putUserId(info, UserTokenPrinter.printToken(info, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, paramMap,
                        "userID"), "phoneCode", paramMap);
            }
            //# 公共必填参数
            String params = CommonParamsFiller.fillCommonParams(paramMap, "phoneType", "appVer", "appVerCode", "lngType");
            paramMap.put("t", params);
            paramMap.put("sourceApp", FenrofenSmartSdk.partnerId);
            BaseJSONObject deviceJson = new BaseJSONObject();
            // As above, key "812" holds the text of the object taken before the key was added.
            deviceJson.put("812", deviceJson.toString());
            String shadowJson = deviceJson.toString();
            if (shadowJson != null) {
                paramMap.put("", shadowJson);
            }
            Logger.i("UserRequestManager", "--->unbindWirelessChime: snNum-" + zoneSN);
            StringBuilder urlBuilder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
            // Positional format: sn "A1" and country code "CN" give apiServer +
            // "/fenrofen/app/iot/model/set?sn=A1&iotType=4&countryCode=CN". getUserInfo2() must not
            // return null here.
            String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{zoneSN, getUserInfo2().getCountryCode()}, urlBuilder);
            GetRequest tGetRequest = new GetRequest(url);
            // The same user and common fields are built a second time for the headers, so they
            // reach the server both as headers and as parameters.
            HashMap<String, String> headMap = new HashMap<>();
            UserInfo headInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headMap.put("userToken", headInfo.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(headInfo, "countryCode",
                        UserIdFiller.putUserId(headInfo, UserTokenPrinter.printToken(headInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headMap,
                        "userID"), "phoneCode", headMap);
            }
            headMap.put("t", CommonParamsFiller.fillCommonParams(headMap, "phoneType", "appVer", "appVerCode", "lngType"));
            ParamsLogger.putAndLog(headMap, "sourceApp", FenrofenSmartSdk.partnerId, headMap, "请求参数:");
            // Headers from headMap are applied before paramMap is attached as parameters.
            RequestHelper.buildHeaderRequest(this, headMap, tGetRequest);
            Logger.i("请求参数:", GsonUtil.toJson(paramMap));
            tGetRequest.params(paramMap, new boolean[0]);
            tGetRequest.tag = tag;
            tGetRequest.execute(new StringResponseCallback((result, desc) -> onUnbindWirelessChimeResult(stringCallBack, result, desc)));
        }
    }

    /**
     * 获取设备参数
     *
     * @param iotType    设备类型
     * @param uuid
     * @param snNum
     * @param tag
     * @param callback
     */
    public final void getDeviceParams(final int iotType, String uuid, String snNum, final FenrofenUser tag, final IGetDeviceParamsCallback callback) {
        if (iotType == 2) {
            new MqttServiceNullTask(uuid, new DeviceParamsFailureForwarder(callback)).execute();
        } else if (iotType == 3) {
            // The channel comes from the camera currently held by FenrofenUser, not from uuid or
            // snNum.
            CameraInfo info = FenrofenUser.getInstance().getCameraInfo();
            if (FenrofenDeviceUtil.isNvrOrBase(info)) { // NVR 主机
                // A channel ID of zero or below is sent as 0, the same as no channel.
                if (info.getNvrChannelId() > 0) {
                    IotDeviceRequests.getInstance().getDeviceAllConfig(snNum, false, info.getNvrChannelId(), callback);
                } else {
                    IotDeviceRequests.getInstance().getDeviceAllConfig(snNum, false, 0, callback);
                }
            } else {
                // Devices that are neither NVR nor base always query channel 0 with the flag set
                // to true.
                IotDeviceRequests.getInstance().getDeviceAllConfig(snNum, true, 0, callback);
            }

        } else {
            HashMap<String, String> basicMap = new HashMap<>();
            UserInfo info = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                basicMap.put("userToken", info.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(info, "countryCode",
                        UserIdFiller.putUserId(info, UserTokenPrinter.printToken(info, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, basicMap,
                        "userID"), "phoneCode", basicMap);
            }
            String params = CommonParamsFiller.fillCommonParams(basicMap, "phoneType", "appVer", "appVerCode", "lngType");
            basicMap.put("t", params);
            basicMap.put("sourceApp", FenrofenSmartSdk.partnerId);
            // A null serial number leaves "sn" out of the query.
            if (snNum != null) {
                basicMap.put("sn", snNum);
            }
            // The country code is read from getUserInfo2(), which must not be null, and is
            // appended to the URL as is.
            String url = FenrofenSmartSdk.apiServer + "/fenrofen/app/iot/model/get?iotType=4&countryCode=" + getUserInfo2().getCountryCode();
            RequestBuilder2 requestBuilder = new RequestBuilder2(url);
            HashMap<String, String> headMap = new HashMap<>();
            UserInfo headInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headMap.put("userToken", headInfo.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(headInfo, "countryCode",
                        UserIdFiller.putUserId(headInfo, UserTokenPrinter.printToken(headInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headMap,
                        "userID"), "phoneCode", headMap);
            }
            headMap.put("t", CommonParamsFiller.fillCommonParams(headMap, "phoneType", "appVer", "appVerCode", "lngType"));
            ParamsLogger.putAndLog(headMap, "sourceApp", FenrofenSmartSdk.partnerId, headMap, "请求参数:");
            OkHttpRequestHelper.createRequest(this, headMap, requestBuilder);
            Logger.i("请求参数:", GsonUtil.toJson(basicMap));
            requestBuilder.params(basicMap, new boolean[0]);
            requestBuilder.tag = tag;
            requestBuilder.execute(new StringResponseCallback((result, desc) -> onDeviceParamsIotResult(callback, result, desc)));
        }
    }

    public final void onDeviceParamsIotResult(IGetDeviceParamsCallback callback, ResponseData result, int desc) {
        // logResult logs the response and returns its result code; only 1001 counts as success.
        if (ResultLogger.logResult(result, new StringBuilder("--->getDeviceParams--IOT: "), "UserRequestManager") == 1001) {
            // Only the "result" object of the JSON body is converted into device params.
            callback.onSuccess(JsonUtil.getDeviceParamsIot(result.getJsonResult().optBaseJSONObject("result")));
            return;
        }
        callback.onFailed(result.getResultCode(), result.getErrorMessage());
    }

    /**
     * 获取流量提醒
     *
     * @param tag
     * @param callback
     * @param deviceID
     */
    public final void getTrafficReminder(final FenrofenUser tag, IStringResultCallback callback, String deviceID) {
        RequestParams params = ResultFactory.createResult(5, "deviceID", deviceID);
        String mActionUrl = UrlJoiner.join(UrlLogger.logUrl(new StringBuilder("--->getTrafficReminder: url--"), FenrofenSmartSdk.apiServer,
                "/v1/app/4g/traffic/buy/reminder", "UserRequestManager"), FenrofenSmartSdk.apiServer,
                "/v1/app/4g/traffic/buy/reminder");
        RequestBuilder2 request = new RequestBuilder2(mActionUrl);
        request.headers(SdkUtils.getOKHttpHeader("/v1/app/4g/traffic/buy/reminder")).params(params.signWithUserToken());
        request.tag = tag;
        request.execute(new StringResponseCallback((result, desc) -> onTrafficReminderResult(callback, result, desc)));
    }

    /**
     * 移除宠物信息
     *
     * @param tag
     * @param callback
     * @param petId
     * @param caseIds
     */
    public static void removePetInfo(final FenrofenUser tag, final IStringResultCallback callback, String petId, String caseIds) {
        RequestParams params = ResultFactory.createResult(5, "petId", petId);
        // TextUtils.isEmpty covers both null and "", so caseIds is sent only when it has text.
        if (!TextUtils.isEmpty(caseIds)) {
            params.putParam("caseIds", caseIds);
        }
        String urlPath = "/v1/app/pet/info/remove";
        String mActionUrl = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, urlPath);
        RequestBuilder2 request = new RequestBuilder2(mActionUrl);
        request.headers(SdkUtils.getOKHttpHeader(urlPath)).params(params.signWithUserToken());
        request.tag = tag;
        request.execute(new StringResponseCallback((result, desc) -> {
            if (result.getResultCode() == 1001) {
                callback.onSuccess(result.getResult());
            } else {
                callback.onError(result.getResultCode(), result.getErrorMessage());
            }
        }));
    }

    /**
     * 获取验证码
     *
     * @param countryCode
     * @param phoneCode
     * @param account
     * @param customId
     * @param callback
     * @param tag
     */
    public final void getValidateCode(final String countryCode, final String phoneCode, final String account, final String customId, final IValidateCallback callback, final FenrofenUser tag) {
        // With no configured API server, the server is first looked up through the redirect
        // endpoint; otherwise the configured servers are used directly and the redirect is
        // skipped.
        if (TextUtils.isEmpty(FenrofenSdk.getInstance().getConfigApiServer())) {
            String urlPath;
            RequestParams params = new RequestParams();
            // One timestamp feeds both "t" and the signature, so the two always carry the same
            // value.
            long _timestamp = System.currentTimeMillis();
            // This nonce is part of the signed text in the app-key branch and is also sent as
            // "nonce", so both must come from this one variable.
            String _redirectNonce = SdkUtils.createRandom(true, 8);
            params.putParam("t", String.valueOf(_timestamp));
            if (FenrofenSmartSdk.getInstance().getInitType() == 1) {//SDK partnerID 机制
                params.putParam("partnerId", FenrofenSmartSdk.partnerId);
                // The sign is the MD5 of method, path, timestamp and the fixed host joined by "|";
                // for t=1000 the path part reads "GET|/ppstrongs/redirect|1000|".
                String strToMD5 = "GET|/ppstrongs/redirect|" + String.valueOf(_timestamp) + "|api.camera-cloud.example";
                params.putParam("sign", Md5.getInstance().md5_32(strToMD5));
                urlPath = "/ppstrongs/redirect";
            } else {//SDK App Key机制
                params.putParam("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));
                params.putParam("partnerSecret", FenrofenSmartSdk.mAppSecret);
                // Signed text for the app-key scheme, e.g. key K, time 1000, nonce N:
                // "api=/ppstrongs/app/sdk/redirect|X-Ca-Key=K|X-Ca-Timestamp=1000|X-Ca-Nonce=N";
                // it is HMAC-SHA1'd with the app secret and then encoded.
                String _newUrl = "api=/ppstrongs/app/sdk/redirect|X-Ca-Key=" + FenrofenSmartSdk.mAppKey + "|X-Ca-Timestamp="
                        + String.valueOf(_timestamp) + "|X-Ca-Nonce=" + _redirectNonce;
                String encryptStr = "";
                try {
                    encryptStr = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(_newUrl, FenrofenSmartSdk.mAppSecret));
                } catch (Exception e) {
                    Logger.e(UserRequestManager.class.getName(), e.getMessage());
                }
                params.putParam("sign", encryptStr);
                urlPath = "/ppstrongs/app/sdk/redirect";
            }
            // localTime is read again, so it can differ from the signed timestamp; the account
            // encoding and the "localTime" field both use this later value.
            long localTime = System.currentTimeMillis();
            params.putParam("userAccount", SdkUtils.encodeParam(account, urlPath, localTime));
            params.putParam("localTime", String.valueOf(localTime));
            params.putParam("nonce", _redirectNonce);
            params.putParam("countryCode", countryCode);
            params.putParam("phoneCode", phoneCode);
            // Must run before the URL below is built, since that URL reads serverType.
            switchServerByCountry(countryCode);
            // tag must not be null; getClass() would throw before any request is sent.
            Logger.i(tag.getClass().getSimpleName(), "--->getValidateCode--redirect:" + urlPath);
            RequestBuilder2 request = new RequestBuilder2(UrlJoiner.join(new StringBuilder(), serverType, urlPath));
            request.headers(SdkUtils.getOKHttpHeader(urlPath)).params(params.getParams());
            request.tag = tag;
            request.execute(new StringResponseCallback((result, desc) -> onValidateCodeRedirectResult(tag, account, phoneCode, customId, callback, result, desc)));
            return;
        }
        // This overwrites the API and log servers for the whole SDK, not just for this call.
        FenrofenSmartSdk.apiServer = FenrofenSdk.getInstance().getConfigApiServer();
        FenrofenSmartSdk.logServer = FenrofenSdk.getInstance().getConfigLogServer();
        requestValidateCode(account, countryCode, phoneCode, customId, callback, tag);
    }

    public final void onValidateCodeRedirectResult(Object tag, String account, String phoneCode, String customId, IValidateCallback callback,
            ResponseData result, int desc) {
        String tags = tag.getClass().getSimpleName();
        if (ResultLogger.logResult(result, new StringBuilder("--->getValidateCode--redirect:"), tags) == 1001) {
            // A success code without a "result" object is still reported through onError.
            if (result.getJsonResult().has("result")) {
                BaseJSONObject res = result.getJsonResult().optBaseJSONObject("result");
                String apiServer = res.optString("apiServer");
                String countryCodeF = res.optString("countryCode");
                // partnerId is replaced only when the response includes that key.
                if (res.has("partnerId")) {
                    FenrofenSmartSdk.partnerId = res.optString("partnerId", "1");
                }
                // The returned server becomes the global API server and is also stored for this
                // account and country code.
                FenrofenSmartSdk.apiServer = apiServer;
                FenrofenSmartSdk.addUserServerUrl(countryCodeF, account, apiServer);
                // The follow-up request uses the country code returned by the server, not the one
                // the caller passed in.
                requestValidateCode(account, countryCodeF, phoneCode, customId, callback, tag);
                return;
            }
            // Errors here pass result.getResult() as the message, not getErrorMessage().
            callback.onError(result.getResultCode(), result.getResult());
            return;
        }
        callback.onError(result.getResultCode(), result.getResult());
    }

    /**
     * 修改成员设备权限
     *
     * @param homeID
     * @param memberID
     * @param deviceAuthorityList
     * @param tag
     * @param callback
     */
    public final void modifyMemberDevicePermission(String homeID, String memberID, List deviceAuthorityList, FenrofenUser tag, IResultCallback callback) {
        RequestParams params = ParamsBuilder.buildParams("homeID", homeID, 5, "memberID", memberID);
        // A null or empty list leaves deviceAuthorityList out of the request, although the log
        // line below still prints it.
        if (deviceAuthorityList != null && !deviceAuthorityList.isEmpty()) {
            params.putParam("deviceAuthorityList", GsonUtil.toJson(deviceAuthorityList));
        }
        Logger.i("tag",
                LogTextBuilder.append(new StringBuilder("--->modifyMemberDevicePermission--start:"), FenrofenSmartSdk.apiServer,
                "/v1/app/home/permission/device/update; familyId-", homeID, "; memberId-").append(memberID)
                .append("; deviceAuthorityList-").append(GsonUtil.toJson(deviceAuthorityList)).toString());
        String mActionUrl = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/home/permission/device/update");
        RequestBuilder2 request = new RequestBuilder2(mActionUrl);
        request.headers(SdkUtils.getOKHttpHeader("/v1/app/home/permission/device/update")).params(params.signWithUserToken());
        request.tag = tag;
        request.execute(new StringResponseCallback((result, desc) -> onModifyMemberDevicePermissionResult(callback, result, desc)));
    }

    /**
     * 激活AI服务
     *
     * @param actCode
     * @param deviceID
     * @param callback
     * @param tag
     */
    public final void activateAi(String actCode, String deviceID, final IResultCallback callback, Object tag) {
        RequestParams params = ParamsBuilder.buildParams("actCode", actCode, 5, "deviceID", deviceID);

        Logger.i("UserRequestManager", "--->requestActiveAi: deviceID: " + deviceID + "; actCode: " + actCode);
        String mActionUrl = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/ai/order/code/create");
        RequestBuilder2 request = new RequestBuilder2(mActionUrl);
        request.params(params.signWithUserToken()).headers(SdkUtils.getOKHttpHeader("/v1/app/ai/order/code/create"));
        request.tag = tag;
        request.execute(new StringResponseCallback((result, desc) -> onActivateAiResult(callback, result, desc)));
    }

    /**
     * 查询门铃可添加的子设备
     *
     * @param tag
     * @param callback 回调
     */
    public static void getChimeAdditableSubDevices(final FenrofenUser tag, final IStringResultCallback callback) {
        HashMap<String, String> commonParams = new HashMap<>();
        UserInfo info = UserRequestManager.getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            commonParams.put("phoneCode", UserParamsFiller.fillUserParams(info, "userToken", "userID", "countryCode", commonParams));
        }
        commonParams.put("t", CommonParamsFiller.fillCommonParams(commonParams, "phoneType", "appVer", "appVerCode", "lngType"));
        commonParams.put("sourceApp", FenrofenSmartSdk.partnerId);
        String mActionUrl = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/relay/device/list/can");
        RequestBuilder2 request = new RequestBuilder2(mActionUrl);
        request.headers(SdkUtils.getOKHttpHeader("/pps/relay/device/list/can"));
        Logger.i("请求参数:", GsonUtil.toJson(commonParams));
        request.params(commonParams, new boolean[0]);
        request.tag = tag;
        request.execute(new StringResponseCallback((result, desc) -> {
            // tag must not be null; its class name is taken inside the callback, after the
            // response arrives.
            String tags = tag.getClass().getSimpleName();
            if (ResultLogger.logResult(result, new StringBuilder("--->getChimeAdditableSubDevices:"), tags) == 1001) {
                callback.onSuccess(result.getResult());
            } else {
                callback.onError(result.getResultCode(), result.getErrorMessage());
            }
        }));
    }
}
