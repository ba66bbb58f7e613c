package com.fenrofen.sdk;

import android.app.Application;
import android.text.TextUtils;
import app.http.RequestParams;
import app.http.StringResponseCallback;
import app.request.FormRequestBuilder;
import app.request.HttpRequestCall;
import app.request.RequestBuilder2;
import app.session.SessionCache;
import com.fenrofen.sdk.bean.CameraIotsInfo;
import com.fenrofen.sdk.bean.FenrofenIotInfo;
import com.fenrofen.sdk.bean.RequestResult;
import com.fenrofen.sdk.bean.TopicCanBean;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.ICloudHaveVideoDaysCallback;
import com.fenrofen.sdk.callback.ICloudPackageCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IServicePackageCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.IValidateCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.CloudPlaybackUtil;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.HmacshaUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.Md5;
import com.fenrofen.sdk.utils.FenrofenDeviceUtil;
import com.fenrofen.sdk.utils.SdkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This class holds request helpers that build requests against FenrofenSmartSdk.apiServer and report
 * result code 1001 as success.
 */
public final class CloudRecordManager {

    public static CloudRecordManager instance;
    public static String serverType;
    public SessionCache httpClient;
    public Disposable requestDisposable, secondDisposable,
            disposable, packageDisposable;

    public final void savePresetPoints(int channel, FenrofenUser user, IResultCallback callback, String deviceId,
            String presetPointList) {
        RequestParams params = RequestParamsFactory.create(5, "deviceID", deviceId);
        // A channel of 0 or below is not sent at all.
        if (channel > 0) {
            params.putParam("channel", "" + channel);
        }
        params.putParam("presetPointList", presetPointList);
        String url = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/preset/point/save");
        FormRequestBuilder httpRequest = new FormRequestBuilder(url);
        HashMap map = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        // The user token, ID, country code and phone code go into the headers only when logged in.
        // The "t" value and the client fields are always added.
        if (FenrofenUser.getInstance().isLogin()) {
            map.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            UserRegionParams.put(userInfo, "countryCode",
                    UserIdPrinter.printAndPut(userInfo,
                    UserTokenPrinter.print(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, map,
                    "userID"), "phoneCode", map);
        }
        map.put("t", ClientInfoParams.putAndGetTime(map, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppParams.putAndLog(map, "sourceApp", FenrofenSmartSdk.partnerId, map, "\u8bf7\u6c42\u53c2\u6570:");
        // The header map is complete at this point, so it is applied before the signed parameters
        // are set.
        HttpRequestCall call = (FormRequestBuilder) ((FormRequestBuilder) FormHeaderApplier.apply(this, map, httpRequest))
                .setParams(params.signWithUserToken());
        call.user = user;
        call.enqueue(new StringResponseCallback((response, errorCode) -> onSavePresetPointsResponse(callback, response,
                errorCode)));
    }

    public final void checkPrivacyPolicyCode(FenrofenUser user, IStringResultCallback callback, String receiveEmail,
            String verificationCode) {
        RequestParams params = new RequestParams(5);
        if (SdkUtils.isEncrypt) {
            // A single timestamp is sent as localTime and is also used to encode both fields, so
            // the server sees matching values. The path passed to encodeParam is the same path the
            // request is sent to.
            long timestamp = System.currentTimeMillis();
            params.putParam("localTime", String.valueOf(timestamp));
            params.putParam("receiveEmail",
                    SdkUtils.encodeParam(receiveEmail, "/v1/app/user/info/verify/code/check", timestamp));
            params.putParam("verificationCode",
                    SdkUtils.encodeParam(verificationCode, "/v1/app/user/info/verify/code/check", timestamp));
        } else {
            params.putParam("verificationCode", verificationCode);
            params.putParam("receiveEmail", receiveEmail);
        }
        Logger.i("tag", "--->checkPrivacyPolicyCode: receiveEmail--" + receiveEmail);
        String url = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/user/info/verify/code/check");
        HttpRequestCall call = (RequestBuilder2) ((RequestBuilder2) new RequestBuilder2(url)
                .addHeaders(SdkUtils.getOKHttpHeader("/v1/app/user/info/verify/code/check")))
                .setParams(params.signWithUserToken());
        call.user = user;
        call.enqueue(new StringResponseCallback((response, errorCode) -> onCheckPrivacyPolicyCodeResponse(callback,
                response, errorCode)));
    }

    public static void removeBabyInfo(FenrofenUser user, IStringResultCallback callback, String babyId) {
        RequestParams params = RequestParamsFactory.create(5, "babyId", babyId);
        String url = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/baby/info/remove");
        HttpRequestCall call = (RequestBuilder2) ((RequestBuilder2) new RequestBuilder2(url)
                .addHeaders(SdkUtils.getOKHttpHeader("/v1/app/baby/info/remove"))).setParams(params.signWithUserToken());
        call.user = user;
        call.enqueue(new StringResponseCallback((response, errorCode) -> {
            // 1001 is the success code here. Any other code goes to onError with the server's
            // message.
            if (response.getResultCode() == 1001) {
                callback.onSuccess(response.getResult());
                return;
            }
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }));
    }

    public final void sendPrivacyPolicyEmail(FenrofenUser user, IStringResultCallback callback, String receiveEmail) {
        RequestParams params = new RequestParams(5);
        if (SdkUtils.isEncrypt) {
            // localTime and the encoding of receiveEmail share one timestamp for the same reason.
            long timestamp = System.currentTimeMillis();
            params.putParam("localTime", String.valueOf(timestamp));
            params.putParam("receiveEmail", SdkUtils.encodeParam(receiveEmail, "/v1/app/user/info/email/send", timestamp));
        } else {
            params.putParam("receiveEmail", receiveEmail);
        }
        Logger.i("tag", "--->sendPrivacyPolicyEmail: receiveEmail--" + receiveEmail);
        String url = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/user/info/email/send");
        HttpRequestCall call = (RequestBuilder2) ((RequestBuilder2) new RequestBuilder2(url)
                .addHeaders(SdkUtils.getOKHttpHeader("/v1/app/user/info/email/send")))
                .setParams(params.signWithUserToken());
        call.user = user;
        call.enqueue(new StringResponseCallback((response, errorCode) -> onSendPrivacyPolicyEmailResponse(callback,
                response, errorCode)));
    }

    /**
     * The outcome depends only on the logged result code, and the transport error argument is
     * ignored. The same holds for the other response handlers below.
     */
    public final void onRemoveBabyVoiceResponse(IResultCallback callback, ResponseData response, int error) {
        if (ResultLogger.logResultStatus(response, new StringBuilder("--->removeBabyVoice: "), "UserRequestManager")
                == 1001) {
            callback.onSuccess();
            return;
        }
        callback.onError(response.getResultCode(), response.getErrorMessage());
    }

    /**
     * This emits one onNext per response and never calls onComplete. The result code is copied
     * before the success flag, so failures keep their code.
     */
    public final void onCamerasIotsAliResponse(RequestResult requestResult, ObservableEmitter emitter,
            ResponseData response, int error) {
        Logger.i("UserRequestManager", "--->getCamerasIots-Ali: " + response.getResult());

        requestResult.setResultCode(response.getResultCode());

        if (response.getResultCode() == 1001) {
            requestResult.setSuccess(true);
            requestResult.setResult(response.getResult());
        } else {
            requestResult.setSuccess(false);
            requestResult.setErrorMsg(response.getErrorMessage());
        }

        emitter.onNext(requestResult);
    }

    /**
     * Observable.create is cold. No request runs until something subscribes, and each new
     * subscription starts the whole batch again.
     */
    public final Observable getCamerasIots(ArrayList iotsList) {
        List iotsLists = iotsList;
        Observable observable = Observable.create(emitter -> emitCamerasIots(iotsLists, emitter));
        return observable;
    }

    /**
     * The one-element arrays are mutable holders shared with every CamerasIotsAggregator.
     * endNumber starts at the list size, so the aggregators can tell when every thing name has
     * answered.
     */
    public final void emitCamerasIots(List iotsList, ObservableEmitter emitter) {
        final boolean[] isError = {false};
        final int[] endNumber = {iotsList.size()};
        RequestResult requestResults = new RequestResult();
        // An empty list starts no tasks and emits success with code 1001 straight away. A
        // non-empty list returns early, leaving the emission to the aggregators.
        if (iotsList.size() > 0) {

            HashMap deviceConfigMap = new HashMap<>();

            // This cast is unchecked. An element that is not a CameraIotsInfo throws
            // ClassCastException here, inside the Observable.
            for (CameraIotsInfo info : (List<CameraIotsInfo>) iotsList) {
                String iotsName = info.getThingName();

                // One task is started per thing name, and all of them write into the same
                // deviceConfigMap and requestResults.
                new MqttServiceNullTask(iotsName,
                        new CamerasIotsAggregator(deviceConfigMap, info, isError, endNumber, requestResults, emitter)
                ).execute();
            }
            return;
        }
        requestResults.setSuccess(true);
        requestResults.setResultCode(1001);
        emitter.onNext(requestResults);
    }


    public final void onDeleteHomeShareMessageResponse(IResultCallback callback, ResponseData response, int error) {
        if (ResultLogger.logResultStatus(response,
                ResultCodeAppender.append(response, new StringBuilder("--->deleteHomeShareMessage: "), "--"),
                "UserRequestManager") == 1001) {
            callback.onSuccess();
            return;
        }
        callback.onError(response.getResultCode(), response.getErrorMessage());
    }


    /**
     * The counter is decremented for failed responses too, so the last response still emits. The
     * emitted result always reports success. Failed requests just contribute no devices.
     */
    public final void onJoinFamilyDeviceListResponse(AtomicInteger remainingRequests, List results,
            RequestResult allSucceed, ObservableEmitter emitter, ResponseData response, int error) {
        if (ResponseLogUtil.logAndGetCode(response, "UserRequestManager", "--->getJoinFamilyDeviceList: ") != 1001) {
            // Decrementing and then reading are two separate steps. Only the response that reads 0
            // should emit, so the order of these two steps matters.
            remainingRequests.getAndDecrement();
            if (remainingRequests.get() == 0) {
                allSucceed.setSuccess(true);
                allSucceed.setDeviceList(results);
                emitter.onNext(allSucceed);
            }
            return;
        }
        remainingRequests.getAndDecrement();
        results.addAll(FenrofenDeviceUtil.ParsingDevice(JsonUtil.getFenrofenDevice(response.getJsonResult())));
        if (remainingRequests.get() == 0) {
            allSucceed.setSuccess(true);
            allSucceed.setDeviceList(results);
            emitter.onNext(allSucceed);
        }
    }

    public static void getIotInfo(IResultCallback callback, Object token) {
        RequestParams params = new RequestParams(5);
        Logger.i("UserRequestManager", "--->getIotInfo: " + FenrofenSmartSdk.apiServer);
        String url = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/config/pf/init");
        RequestBuilder2 httpRequest = new RequestBuilder2(url);
        RequestBuilder2 request = (RequestBuilder2) httpRequest.addHeaders(SdkUtils.getOKHttpHeader("/v1/app/config/pf/init"));
        HttpRequestCall call = (RequestBuilder2) request.setParams(params.signWithUserToken());
        call.user = token;
        call.enqueue(new StringResponseCallback((response, errorCode) -> {
            if (ResultLogger.logResultStatus(response, new StringBuilder("--->getIotInfo: "), "tag") == 1001) {
                if (response.getJsonResult().has("result")) {
                    BaseJSONObject result = response.getJsonResult().optBaseJSONObject("result");
                    // Each domain or signature is overwritten only when its key is present. A
                    // missing key leaves the earlier FenrofenSmartSdk value in place.
                    if (result.has("pfApi")) {
                        BaseJSONObject pfApi = result.optBaseJSONObject("pfApi");
                        if (pfApi.has("openapi")) {
                            BaseJSONObject openapi = pfApi.optBaseJSONObject("openapi");
                            if (openapi.has("domain")) {
                                FenrofenSmartSdk.fenrofenPlatOpenApiServer = openapi.optString("domain");
                            }
                        }
                        if (pfApi.has("platform")) {
                            BaseJSONObject platform = pfApi.optBaseJSONObject("platform");
                            if (platform.has("domain")) {
                                FenrofenSmartSdk.fenrofenPlatDomain = platform.optString("domain");
                            }
                            if (platform.has("signature")) {
                                FenrofenSmartSdk.fenrofenPlatSignature = platform.optString("signature");
                            }
                        }
                    }
                    // The statics are assigned before the config refresh and IoT login below run,
                    // so those steps come last.
                    callback.onSuccess();
                    IotDeviceRequests.getInstance().refreshConfig();
                    FenrofenIotController.getInstance().loginFenrofenIot(true);
                }
            } else {
                callback.onError(response.getResultCode(), "error");
            }
        }));
    }


    /**
     * Cached IoT settings are used only when refresh is not 1 and the cache end time, in
     * milliseconds, is still in the future. refresh == 1 always goes to the server and also sends
     * the refresh flag.
     */
    public final void getIotInfoV2(IResultCallback callback, int refresh, Object tokens) {
        // A user and a user token are required. Without them the callback gets -1 and nothing is
        // sent.
        if (getUserInfo() != null && getUserInfo().getUserToken() != null) {
            if (refresh != 1) {
                FenrofenIotInfo fenrofenIotInfo = getCachedIotInfo();
                // The cache path sends no request. It copies every cached value into the
                // FenrofenSmartSdk statics before the MQTT connect, config refresh and IoT login,
                // because those run right after and come later in the same block.
                if (fenrofenIotInfo != null && fenrofenIotInfo.getCacheEndTime() > System.currentTimeMillis()) {
                    Logger.i("getIotInfoV2", "handle cache--apply nexcam iot cache:" + fenrofenIotInfo.getCacheEndTime() + " " + System.currentTimeMillis() + " " + fenrofenIotInfo.getFenrofenMqttHost() + " " + fenrofenIotInfo.getFenrofenMqttPort() + " " + fenrofenIotInfo.getAliIotEnable());
                    FenrofenSmartSdk.fenrofenMqttHost = fenrofenIotInfo.getFenrofenMqttHost();
                    FenrofenSmartSdk.fenrofenMqttPort = fenrofenIotInfo.getFenrofenMqttPort();
                    FenrofenSmartSdk.fenrofenMqttSignature = fenrofenIotInfo.getFenrofenMqttSignature();
                    FenrofenSmartSdk.fenrofenPlatOpenApiServer = fenrofenIotInfo.getFenrofenPlatOpenApiServer();
                    FenrofenSmartSdk.fenrofenPlatDomain = fenrofenIotInfo.getFenrofenPlatDomain();
                    FenrofenSmartSdk.fenrofenPlatSignature = fenrofenIotInfo.getFenrofenPlatSignature();
                    FenrofenSmartSdk.fenrofenPlatAccessKey = fenrofenIotInfo.getAccessKey();
                    FenrofenSmartSdk.fenrofenPlatAccessId = fenrofenIotInfo.getAccessId();
                    FenrofenSmartSdk.aliIotEnable = fenrofenIotInfo.getAliIotEnable();
                    callback.onSuccess();
                    FenrofenUser.getInstance().connectMqttServer((Application) FenrofenSmartSdk.getContext());
                    IotDeviceRequests.getInstance().refreshConfig();
                    FenrofenIotController.getInstance().loginFenrofenIot(true);
                    return;
                }
            }
            // iotType is always sent as "4". Only the refresh value 1 is forwarded.
            RequestParams params = RequestParamsFactory.create(5, "iotType", "4");
            if (refresh == 1) {
                params.putParam("refresh", String.valueOf(refresh));
            }
            Logger.i("UserRequestManager", "--->getIotInfoV2: " + FenrofenSmartSdk.apiServer);
            String url = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v2/app/config/pf/init");
            RequestBuilder2 httpRequest = new RequestBuilder2(url);
            RequestBuilder2 request = (RequestBuilder2) httpRequest.addHeaders(SdkUtils.getOKHttpHeader("/v2/app/config/pf/init"));
            HttpRequestCall call = (RequestBuilder2) request.setParams(params.signWithUserToken());
            call.user = tokens;
            call.enqueue(new StringResponseCallback((response, errorCode) -> {
                handleIotInfoV2(callback, response, errorCode);
            }));
        } else {
            callback.onError(-1, "userInfo or userToken is null");
        }
    }

    /**
     * On 1001 the whole JSON response is parsed into the package info. Otherwise the server's code
     * and message are passed on.
     */
    public final void onCloud1PackageInfoResponse(ICloudPackageCallback callback, ResponseData response, int error) {
        if (ResponseLogUtil.logAndGetCode(response, "UserRequestManager", "--->getCloud1PackageInfo: ") == 1001) {
            callback.onSuccess(JsonUtil.getCloud1ServicePackageInfo(response.getJsonResult()));
            return;
        }
        callback.onError(response.getResultCode(), response.getErrorMessage());
    }

    public final void onCloudHaveVideoDaysResponse(
            int isS3, String serialNumber, int year, int month, String timeZone, Object token,
            ICloudHaveVideoDaysCallback callback, ArrayList<Integer> list, ResponseData response, int error) {
        if (ResultLogger.logResultStatus(response, new StringBuilder("--->getCloudHaveVideoDaysInMonthAWS: "), "tag")
                == 1001) {
            // month defaults to an empty string when the server omits it, and it is passed back
            // unchanged.
            String serverMonth = response.getJsonResult().optString("month", "");
            BaseJSONObject vedioDays = response.getJsonResult().optBaseJSONObject("vedioDays");
            String v = vedioDays.optString("v");
            String days = CloudPlaybackUtil.getFromBASE64(v);
            ArrayList<Integer> dayLis = new ArrayList();
            // Each byte of the day bitmap is read with its highest bit first
            int[] indexDays = new int[]{7, 6, 5, 4, 3, 2, 1, 0, 15, 14, 13, 12, 11, 10, 9, 8, 23, 22, 21, 20, 19, 18, 17, 16, 31, 30, 29, 28, 27, 26, 25, 24};

            // Each character must be the digit 0 or 1, because Integer.parseInt throws on anything
            // else. A 1 at position i adds indexDays[i]. Only the first 32 positions are read,
            // since indexDays has 32 entries. Example: "0100000010000000" gives positions 1 and 8,
            // which add days 6 and 15.
            if (days != null && days.length() > 0) {
                for (int i = 0; i < days.length(); ++i) {
                    int day = Integer.parseInt(days.substring(i, i + 1));
                    if (day == 1 && i < 32) {
                        dayLis.add(indexDays[i]);
                    }
                }
            }

            // When isS3 is 3, the bitmap days are handed to the Ali lookup, which then owns the
            // callback, and the caller's list is not merged. Otherwise the caller's list is
            // appended after the bitmap days without removing duplicates.
            if (isS3 == 3) {
                getCloudHaveVideoDaysInMonthAli(dayLis, serialNumber, year, month, timeZone, token, callback);
            } else {
                if (list != null)
                    dayLis.addAll(list);
                callback.onSuccess(serverMonth, dayLis);
            }
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }

    public final void getMrdaSleepWeekData(String deviceId, String startDay, String endDay, Object user, IStringResultCallback callback) {
        RequestParams params = ParamsPairFactory.create("deviceID", deviceId, 5, "startDay", startDay);
        params.putParam("endDay", endDay);
        // The URL is built after a log line that records the server, path, device and date range.
        // The request itself carries deviceID, startDay and endDay as parameters.
        String url = UrlBuilder.build(LogLineWriter.appendAndLog(TextAppender.append(
                new StringBuilder("--->getMrdaSleepWeekData: "), FenrofenSmartSdk.apiServer,
                "/v1/app/monitor/data/sleep/week---", deviceId, "---"), startDay, "---", endDay, "UserRequestManager"),
                FenrofenSmartSdk.apiServer, "/v1/app/monitor/data/sleep/week");
        RequestBuilder2 httpRequest = new RequestBuilder2(url);
        HashMap map = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            map.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            UserRegionParams.put(userInfo, "countryCode",
                    UserIdPrinter.printAndPut(userInfo,
                    UserTokenPrinter.print(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, map,
                    "userID"), "phoneCode", map);
        }
        map.put("t", ClientInfoParams.putAndGetTime(map, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppParams.putAndLog(map, "sourceApp", FenrofenSmartSdk.partnerId, map, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequestCall call = (RequestBuilder2) ((RequestBuilder2) HeaderApplier.apply(this, map, httpRequest))
                .setParams(params.signWithUserToken());
        call.user = user;
        call.enqueue(new StringResponseCallback((response, errorCode) -> onMrdaSleepWeekDataResponse(callback, response,
                errorCode)));
    }

    public final void onServerPackageInfoResponse(IServicePackageCallback callback, ResponseData response, int error) {
        if (ResponseLogUtil.logAndGetCode(response, "UserRequestManager", "--->getServerPackageInfo: ") == 1001) {
            callback.onSuccess(JsonUtil.getServicePackageInfo(response.getJsonResult()));
            return;
        }
        callback.onError(response.getResultCode(), response.getErrorMessage());
    }

    public final void onAddHuntListResponse(IStringResultCallback callback, ResponseData response, int error) {
        if (ResultLogger.logResultStatus(response, new StringBuilder("--->addHuntList: url--"), "UserRequestManager")
                == 1001) {
            // On success the "result" field of the JSON is delivered as a string.
            JsonResultDelivery.deliverJsonString(response, "result", callback);
            return;
        }
        callback.onError(response.getResultCode(), response.getErrorMessage());
    }


    public final void removeBabyVoice(String deviceId, String voiceId, Object user, IResultCallback callback) {
        RequestParams params = ParamsPairFactory.create("deviceID", deviceId, 5, "voiceId", voiceId);
        // The log line records only the device. voiceId is sent as a parameter.
        String url = UrlBuilder.build(LogLineWriter.appendAndLog(new StringBuilder("--->removeBabyVoice: "),
                FenrofenSmartSdk.apiServer, "/v1/app/baby/voice/remove---", deviceId, "UserRequestManager"),
                FenrofenSmartSdk.apiServer, "/v1/app/baby/voice/remove");
        RequestBuilder2 httpRequest = new RequestBuilder2(url);
        HashMap map = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            map.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            UserRegionParams.put(userInfo, "countryCode",
                    UserIdPrinter.printAndPut(userInfo,
                    UserTokenPrinter.print(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, map,
                    "userID"), "phoneCode", map);
        }
        map.put("t", ClientInfoParams.putAndGetTime(map, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppParams.putAndLog(map, "sourceApp", FenrofenSmartSdk.partnerId, map, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequestCall call = (RequestBuilder2) ((RequestBuilder2) HeaderApplier.apply(this, map, httpRequest))
                .setParams(params.signWithUserToken());
        call.user = user;
        call.enqueue(new StringResponseCallback((response, errorCode) -> onRemoveBabyVoiceResponse(callback, response,
                errorCode)));
    }

    public final void onBindGeofenceWifiResponse(IStringResultCallback callback, ResponseData response, int error) {
        if (ResultLogger.logResultStatus(response, new StringBuilder("--->bindGeofenceWifi: "), "UserRequestManager") == 1001) {
            String result = response.getResult();
            callback.onSuccess(result);
            return;
        }
        callback.onError(response.getResultCode(), response.getErrorMessage());
    }

    /**
     * This reports failure through onFailed rather than onError. On 1001 the "result" object is
     * parsed with Gson into a TopicCanBean.
     */
    public final void onJudgeResponse(IBaseModelCallback callback, ResponseData response, int error) {
        if (ResultLogger.logResultStatus(response,
                ResultCodeAppender.append(response, new StringBuilder("--->getJudge: "), "--"),
                "UserRequestManager") == 1001) {
            TopicCanBean topicCanBean = (TopicCanBean) GsonUtil.fromJson(
                    response.getJsonResult().optBaseJSONObject("result").toString(), new GsonTypeToken2());
            callback.onSuccess(topicCanBean);
            return;
        }
        callback.onFailed(response.getResultCode(), response.getErrorMessage());
    }

    public final void getValidateCode(String countryCode, String phoneCode, String userAccount, IValidateCallback callback, FenrofenUser user) {
        // An empty configured API server means the regional server is looked up first. Otherwise
        // the configured API and log servers are used directly, with no redirect.
        if (TextUtils.isEmpty(FenrofenSdk.getInstance().getConfigApiServer())) {
            RequestParams params = new RequestParams();
            long timestamp = System.currentTimeMillis();
            String api = "/ppstrongs/redirect";
            String nonce = SdkUtils.createRandom(true, 8);
            params.putParam("t", String.valueOf(timestamp));
            String sign;
            // Init type 1 signs with an MD5 of method, path, timestamp and host. Other init types
            // sign with HMAC-SHA1 over key, timestamp and nonce, keyed by the app secret, and
            // switch to the SDK redirect path.
            if (FenrofenSmartSdk.getInstance().getInitType() == 1) {
                params.putParam("partnerId", FenrofenSmartSdk.partnerId);
                sign = "GET|/ppstrongs/redirect" + "|" + String.valueOf(timestamp) + "|apis.nexcam.example";
                sign = Md5.getInstance().md5_32(sign);
                params.putParam("sign", sign);
            } else {
                params.putParam("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));
                params.putParam("partnerSecret", FenrofenSmartSdk.mAppSecret);
                api = "/ppstrongs/app/sdk/redirect";
                sign = "api=" + api + "|" + "X-Ca-Key=" + FenrofenSmartSdk.mAppKey + "|" + "X-Ca-Timestamp=" + String.valueOf(timestamp) + "|" + "X-Ca-Nonce=" + nonce;
                try {
                    sign = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(sign, FenrofenSmartSdk.mAppSecret));
                } catch (Exception e) {
                    Logger.e(CloudRecordManager.class.getName(), e.getMessage());
                    sign = "";
                }
                params.putParam("sign", sign);
            }
            params.putParam("userAccount", String.valueOf(userAccount));
            params.putParam("nonce", nonce);
            params.putParam("countryCode", countryCode);
            params.putParam("phoneCode", phoneCode);
            // serverType is read when the URL is built below, so this call comes first.
            switchServerByCountry(countryCode);
            Logger.i(user.getClass().getSimpleName(), "--->getValidateCode--redirect:" + api);
            String url = UrlBuilder.build(new StringBuilder(), serverType, api);
            RequestBuilder2 httpRequest = new RequestBuilder2(url);
            HttpRequestCall call = (RequestBuilder2) ((RequestBuilder2) httpRequest.addHeaders(SdkUtils.getOKHttpHeader(api)))
                    .setParams(params.getParams());
            call.user = user;
            call.enqueue(new StringResponseCallback((response, error) -> {
                String tag = user.getClass().getSimpleName();
                int resultCode = ResultLogger.logResultStatus(response, new StringBuilder("--->getValidateCode--redirect:"), tag);
                if (resultCode == 1001) {
                    if (response.getJsonResult().has("result")) {
                        BaseJSONObject result = response.getJsonResult().optBaseJSONObject("result");
                        String apiServer = result.optString("apiServer");
                        String country = result.optString("countryCode");
                        // partnerId is changed only when the response carries that key.
                        if (result.has("partnerId")) {
                            FenrofenSmartSdk.partnerId = result.optString("partnerId", "1");
                        }
                        // apiServer is replaced before postValidateCode runs, so the code request
                        // goes to the server returned here. It also uses the country code from the
                        // response, not the caller's.
                        FenrofenSmartSdk.apiServer = apiServer;
                        FenrofenSmartSdk.addUserServerUrl(country, userAccount, apiServer);
                        postValidateCode(country, phoneCode, userAccount, callback, user);

                    } else {
                        callback.onError(response.getResultCode(), response.getResult());
                    }
                } else {
                    callback.onError(response.getResultCode(), response.getResult());
                }
            }));
            return;
        } else {
            FenrofenSmartSdk.apiServer = FenrofenSdk.getInstance().getConfigApiServer();
            FenrofenSmartSdk.logServer = FenrofenSdk.getInstance().getConfigLogServer();
            postValidateCode(countryCode, phoneCode, userAccount, callback, user);
        }
    }
}
