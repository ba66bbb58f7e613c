package com.fenrofen.sdk;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenrofen.sdk.bean.AppUpdateVersion1;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceJingleMsg;
import com.fenrofen.sdk.bean.NonCoreInfo;
import com.fenrofen.sdk.bean.RedirectInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.bean.VideoTimeRecord;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.ICloudGetShortVideoCallback;
import com.fenrofen.sdk.callback.IHunting4gInfoCallback;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.fenrofen.sdk.callback.INonCoreInfoCallback;
import com.fenrofen.sdk.callback.IRedirectCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IShareFamilyDeviceListCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.ITraffic4gInfoCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONArray;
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
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;

/**
 * This class issues cloud, family, payment, device and redirect requests and routes their
 * responses. Every handler here takes the success path only for result code 1001. Any other code
 * goes to the error callback with the server's code and message.
 */
public final class CloudRecordManager {
    public static CloudRecordManager instance;
    public static String serverType;
    public Disposable requestDisposable;
    public Disposable timerDisposable;
    public Disposable intervalDisposable;
    public ServiceHolder.Service service;

    public final void getPetLocatorHistory(String mDeviceId, String snNum, String date, String beginTime, String endTime, Object requestData, final IStringResultCallback callback) {
        RequestKit.RequestParams result = ParamsBuilder.buildParams("deviceID", mDeviceId, 5, "snNum", snNum);
        result.putParam("day", date);
        result.putParam("startTime", beginTime);
        result.putParam("endTime", endTime);
        // apiServer is read when the URL is built, so a redirect that changes it affects only
        // requests made afterwards.
        String requestUrl = StringBuilderUtil.appendAll(LogBuilderHelper.logAndReset(new StringBuilder("--->getLatestHistoryList: url--"), FenrofenSmartSdk.apiServer,
                "/v1/app/pet/locator/positioning/history/lists", "UserRequestManager"), FenrofenSmartSdk.apiServer,
                "/v1/app/pet/locator/positioning/history/lists");
        HttpRequests.OkHttpRequest request = (HttpRequests.RequestBuilder2) ((HttpRequests.RequestBuilder2) new HttpRequests.RequestBuilder2(requestUrl)
                .header(SdkUtils.getOKHttpHeader("/v1/app/pet/locator/positioning/history/lists"))).build(result.signWithUserToken());
        request.userData = requestData;
        request.enqueue(new RequestKit.StringResponseCallback((responseData, reqId) -> onPetLocatorHistoryResult(callback, responseData, reqId)));
    }


    public static void getCloudShortVideo(String deviceId, final int index, final int dateYear, final int dateMonth, final int dateDay, FenrofenUser fenrofenUser, final ICloudGetShortVideoCallback callback) {
        // index must be a valid position in the short-video record list. That record supplies the
        // start time used in the request and the start and end times used in the labels.
        final VideoTimeRecord video = (VideoTimeRecord) CloudPlaybackUtil.getShortVideoTimeRecord().get(index);
        RequestKit.RequestParams result = ResultFactory.createResult(5, "deviceID", deviceId);
        // The index is a 12-digit stamp: 4-digit year, then month, day, start hour and start
        // minute, each zero-padded to two digits, so minute 5 becomes "05". A fixed locale keeps
        // the digits the same whatever the device default is.
        result.putParam("index", String.format(Locale.CHINA, "%04d%02d%02d%02d%02d", new Object[]{Integer.valueOf(dateYear), Integer.valueOf(dateMonth), Integer.valueOf(dateDay), Integer.valueOf(video.StartHour), Integer.valueOf(video.StartMinute)}));
        Logger.i("tag", "--->getCloudShortVideo--deviceID: " + deviceId + "; index: " + index + "; time: " + dateYear + dateMonth + dateDay + " " + video.StartHour + ":" + video.StartMinute);
        String url = StringBuilderUtil.appendAll(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v3/app/cloud/video/oss/info");
        HttpRequests.OkHttpRequest request = (HttpRequests.RequestBuilder2) ((HttpRequests.RequestBuilder2) new HttpRequests.RequestBuilder2(url)
                .header(SdkUtils.getOKHttpHeader("/v3/app/cloud/video/oss/info"))).build(result.signWithUserToken());
        request.requestType = 3;
        request.userData = fenrofenUser;
        request.enqueue(new RequestKit.StringResponseCallback((responseData, reqId) -> {
            if (ResultLogger.logResult(responseData, new StringBuilder("--->getCloudShortVideo: "), "tag") == 1001) {
                BaseJSONArray vedioInfo = responseData.getJsonResult().optBaseJSONObject("result").optBaseJSONArray("vedioInfo");
                ArrayList<VideoInfo> videoInfoList = new ArrayList<>();
                // An empty vedioInfo array still reaches onSuccess, with an empty list.
                for (int i = 0; i < vedioInfo.length(); i++) {
                    JSONObject obj = vedioInfo.optJSONObject(i);
                    String videoUrl = obj.optString("url");
                    int duration = obj.optInt("duration");
                    videoInfoList.add(new VideoInfo(videoUrl, duration));
                }
                // Both labels use the caller's year, month and day with the record's times,
                // formatted as "yyyy/MM/dd/HH/mm/ss". They include seconds, unlike the request
                // index.
                callback.onSuccess(videoInfoList
                        , String.format(Locale.CHINA, "%04d/%02d/%02d/%02d/%02d/%02d", new Object[]{Integer.valueOf(dateYear), Integer.valueOf(dateMonth), Integer.valueOf(dateDay), Integer.valueOf(video.StartHour), Integer.valueOf(video.StartMinute), Integer.valueOf(video.StartSecond)})
                        , String.format(Locale.CHINA, "%04d/%02d/%02d/%02d/%02d/%02d", new Object[]{Integer.valueOf(dateYear), Integer.valueOf(dateMonth), Integer.valueOf(dateDay), Integer.valueOf(video.EndHour), Integer.valueOf(video.EndMinute), Integer.valueOf(video.EndSecond)}));
                return;
            }
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }));
    }

    public final void onAddHomeMemberResult(IResultCallback callback, ResponseData responseData, int reqId) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->addHomeMember: --"), "UserRequestManager") == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onNewestMsgResult(IBaseModelCallback iBaseModelCallback, ResponseData responseData, int i) {
        if (ResultLogger.logResult(responseData, ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->getDeviceNewestMsg: "), "--"), "UserRequestManager") == 1001) {
            BaseJSONObject jSONObject = responseData.getJsonResult();
            DeviceJingleMsg fromJson;
            if(jSONObject != null) {
                fromJson = JSON.parseObject(jSONObject.optString("result"), DeviceJingleMsg.class);
            }else{
                fromJson = null;
            }
            if (fromJson != null) {
                // convert the device time from compact form to a readable one
                DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                try {
                    fromJson.devLocalTime = simpleDateFormat.format(dateFormat.parse(fromJson.devLocalTime));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // This is reached with null when the body or its "result" is absent, so callers must
            // handle a null message.
            iBaseModelCallback.onSuccess(fromJson);
            return;
        }
        iBaseModelCallback.onFailed(responseData.getResultCode(), responseData.getErrorMessage());
    }

    public final void loginWithRedirect(final String countryCode, final String phoneCode,
                                   final String account, final int sourceApp,
                                   final ILoginCallback loginCallback, final FenrofenUser fenrofenUser){
        Object userData = fenrofenUser;
        RequestKit.RequestParams requestParams = new RequestKit.RequestParams(6);
        requestParams.putParam("sourceApp", String.valueOf(sourceApp));
        requestParams.putParam("countryCode", countryCode);
        requestParams.putParam("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));

        String requestUrl = StringBuilderUtil.appendAll(LogBuilderHelper.logAndReset(new StringBuilder("--->login3-redirect: "), serverType, "/v2/third/sdk/redirect", "tag"), serverType,
                "/v2/third/sdk/redirect");
        HttpRequests.OkHttpRequest request = (HttpRequests.RequestBuilder2) ((HttpRequests.RequestBuilder2) new HttpRequests.RequestBuilder2(requestUrl)
                .header(SdkUtils.getOKHttpHeader("/v2/third/sdk/redirect"))).build(requestParams.signWithAppSecret());
        request.userData = fenrofenUser;
        request.enqueue(new RequestKit.StringResponseCallback((responseData, reqId) -> {
            // Unlike the other handlers, the error path here passes the raw result body in place
            // of the error message.
            if (ResultLogger.logResult(responseData, new StringBuilder("--->login3-redirect: ")
                    , "tag") != 1001) {
                loginCallback.onError(responseData.getResultCode(), responseData.getResult());
                return;
            }
            if (responseData.getJsonResult().has("result")) {
                BaseJSONObject redirectAccountResult = responseData.getJsonResult().optBaseJSONObject("result");
                String apiServer = redirectAccountResult.optString("apiServer");
                String logServer = redirectAccountResult.optString("pointUrl");
                String logConfig = redirectAccountResult.optString("logConfig");
                String audioServer = redirectAccountResult.optString("audioUrl");
                String redirectCountryCode = redirectAccountResult.optString("countryCode");

                int supportClient = redirectAccountResult.optInt("supportClient");

                int pushPriority = redirectAccountResult.optInt("pushPriority");

                // partnerId changes only when the key is present. The "1" fallback applies only
                // when the key exists but has no string value.
                if (redirectAccountResult.has("partnerId")) {
                    FenrofenSmartSdk.partnerId = redirectAccountResult.optString("partnerId", "1");
                }

                // pointUrlNew replaces the stored value only when it is non-empty, so an earlier
                // value survives. The fields assigned just below are overwritten every time.
                String logServerNew = redirectAccountResult.optString("pointUrlNew");
                if (!TextUtils.isEmpty(logServerNew)) {
                    FenrofenSmartSdk.logServerNew = logServerNew;
                }

                FenrofenSmartSdk.apiServer = apiServer;
                FenrofenSmartSdk.logServer = logServer;
                FenrofenSmartSdk.logConfig = logConfig;
                FenrofenSmartSdk.audioServer = audioServer;
                FenrofenSmartSdk.supportClient = supportClient;
                FenrofenSmartSdk.pushPriority = pushPriority;

                // optional platform endpoints
                if (redirectAccountResult.has("pfApi")) {
                    BaseJSONObject pfApiResult = redirectAccountResult.optBaseJSONObject("pfApi");
                    if (pfApiResult.has("openapi")) {
                        BaseJSONObject openapiResult = pfApiResult.optBaseJSONObject("openapi");
                        if (openapiResult.has("domain")) {
                            FenrofenSmartSdk.fenrofenPlatOpenApiServer = openapiResult.optString("domain");
                        }
                    }

                    if (pfApiResult.has("platform")) {
                        BaseJSONObject platformResult = pfApiResult.optBaseJSONObject("platform");
                        if (platformResult.has("domain")) {
                            FenrofenSmartSdk.fenrofenPlatDomain = platformResult.optString("domain");
                        }
                        if (platformResult.has("signature")) {
                            FenrofenSmartSdk.fenrofenPlatSignature = platformResult.optString("signature");
                        }
                    }
                }

                // The follow-up login uses the country code returned by the redirect, not the one
                // passed in. All server globals are already overwritten by this point.
                FenrofenSmartSdk.addUserServerUrl(redirectCountryCode, account, apiServer);
                thirdPartyLogin(redirectCountryCode, phoneCode, account, sourceApp, loginCallback, userData);
            }
        }));
    }

    public final void getPetFoodDeliveryOverview(String deviceID, Object obj, final IStringResultCallback callback) {
        RequestKit.RequestParams result = ResultFactory.createResult(5, "deviceID", deviceID);
        String url = StringBuilderUtil.appendAll(LogBuilderUtil.appendAndLog(new StringBuilder("--->getPetFoodDeliveryOverview: "), FenrofenSmartSdk.apiServer,
                "/v1/app/pet/food-delivery/event/overview---", deviceID, "UserRequestManager"), FenrofenSmartSdk.apiServer,
                "/v1/app/pet/food-delivery/event/overview");
        HttpRequests.RequestBuilder2 getBuilder = new HttpRequests.RequestBuilder2(url);
        HashMap requestParams = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        // userToken, the user ID and the country/phone codes are added only for a logged-in user.
        // Otherwise the request carries just the common fields and sourceApp.
        if (FenrofenUser.getInstance().isLogin()) {
            requestParams.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdLogger.printAndPutId(userInfo, TokenLogger.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, requestParams,
                    "userID"), "phoneCode", requestParams);
        }

        // The common fields are filled before "t" is stored, and sourceApp is added and the map
        // logged before the request is built.
        requestParams.put("t", CommonParamsFiller.fillCommonParams(requestParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(requestParams, "sourceApp", FenrofenSmartSdk.partnerId, requestParams, "请求参数:");

        HttpRequests.OkHttpRequest request = (HttpRequests.RequestBuilder2) ((HttpRequests.RequestBuilder2) OkHttpRequestHelper.createRequest(this, requestParams, getBuilder))
                .build(result.signWithUserToken());
        request.userData = obj;
        request.enqueue(new RequestKit.StringResponseCallback((responseData, reqId) -> onPetFoodDeliveryOverviewResult(callback, responseData, reqId)));
    }

    public final void onHuntingInfoResult(IHunting4gInfoCallback iHunting4gInfoCallback, ResponseData responseData, int i) {
        if (ResponseLogUtil.logAndGetCode(responseData, "UserRequestManager", "--->get4gHuntingAddValueInfo: ") == 1001) {
            iHunting4gInfoCallback.onSuccess(JsonUtil.getHunting4gInfo(responseData.getJsonResult()));
        } else {
            iHunting4gInfoCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onNonCoreInfoResult(INonCoreInfoCallback iNonCoreInfoCallback, ResponseData responseData, int i) {
        if (ResponseLogUtil.logAndGetCode(responseData, "UserRequestManager", "--->getNonCoreInfo: ") == 1001) {
            // The "result" field is parsed as NonCoreInfo only on code 1001. Other codes never
            // reach the parser.
            iNonCoreInfoCallback.onSuccess(GsonUtil.fromJson(responseData.getJsonResult().optString("result"), NonCoreInfo.class));
        } else {
            iNonCoreInfoCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public static void updateFamily(FenrofenUser fenrofenUser, final IStringResultCallback callback, String familyId, String familyName, String familyLocation) {
        String location;
        RequestKit.RequestParams result = ParamsBuilder.buildParams("homeID", familyId, 5, "homeName", familyName);
        // A null location is sent as "" so the homePosition parameter is always present. The log
        // line below still prints the original value.
        if (familyLocation == null) {
            location = "";
        } else {
            location = familyLocation;
        }
        result.putParam("homePosition", location);
        String requestUrl = StringBuilderUtil.appendAll(LogBuilderUtil.appendAndLog(MultiAppender.appendAll(new StringBuilder("--->updateFamily--start:"), FenrofenSmartSdk.apiServer,
                "/v1/app/home/update; familyId-", familyId, "; familyName-"), familyName, "; familyLocation-", familyLocation, "tag"),
                FenrofenSmartSdk.apiServer, "/v1/app/home/update");
        HttpRequests.OkHttpRequest request = (HttpRequests.RequestBuilder2) ((HttpRequests.RequestBuilder2) new HttpRequests.RequestBuilder2(requestUrl)
                .header(SdkUtils.getOKHttpHeader("/v1/app/home/update"))).build(result.signWithUserToken());
        request.userData = fenrofenUser;
        request.enqueue(new RequestKit.StringResponseCallback((responseData, reqId) -> {
            if (ResultLogger.logResult(responseData, new StringBuilder("--->updateFamily:"), "tag") == 1001) {
                callback.onSuccess(responseData.getResult());
                return;
            }
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }));
    }

    public final void onBindThirdLoginEmailResult(IStringResultCallback iStringResultCallback, ResponseData responseData, int requestId) {
        if (ResultLogger.logResult(responseData, ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->bindThirdLoginEmail: "), "--"), "UserRequestManager") == 1001) {
            iStringResultCallback.onSuccess(responseData.getResult());
        } else {
            iStringResultCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }


    public final void onPaymentOrderResult(int payType, final IStringResultCallback callback, String deviceId, ResponseData responseData, int i) {
        if (ResponseLogUtil.logAndGetCode(responseData, "UserRequestManager", "--->createPaymentOrder: ") == 1001) {
            BaseJSONObject jsonResult = responseData.getJsonResult();

            String url = "";
            String orderNum = "";

            if (jsonResult != null) {
                url = responseData.getJsonResult().optString("approveUrl", "");
                orderNum = responseData.getJsonResult().optString("thirdOrderId", "");
            }

            // payType 7 returns the raw result string and ignores the parsed fields. Otherwise a
            // non-empty deviceId returns thirdOrderId and an empty one returns approveUrl. Missing
            // keys, or a missing body, give "".
            if (payType == 7) {
                callback.onSuccess(responseData.getResult());
                return;
            }

            if (!TextUtils.isEmpty(deviceId)) {
                callback.onSuccess(orderNum);
            } else {
                callback.onSuccess(url);
            }
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onTraffic4gInfoResult(ITraffic4gInfoCallback iTraffic4gInfoCallback, ResponseData responseData, int i) {
        if (ResponseLogUtil.logAndGetCode(responseData, "UserRequestManager", "--->get4gTrafficInfo: ") == 1001) {
            iTraffic4gInfoCallback.onSuccess(JsonUtil.get4gTrafficInfo(responseData.getJsonResult()));
        } else {
            iTraffic4gInfoCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onAppVersionResult(IBaseModelCallback iBaseModelCallback, ResponseData responseData, int i) {
        if (ResultLogger.logResult(responseData, ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->checkAppVersion1: "), "--"), "UserRequestManager") == 1001) {
            BaseJSONObject jSONObject = responseData.getJsonResult();
            AppUpdateVersion1 appUpdateVersion1 = null;
            // A missing body leads to onSuccess(null) rather than onFailed, so callers must handle
            // a null version.
            if (jSONObject != null) {
                appUpdateVersion1 = (AppUpdateVersion1) GsonUtil.fromJson(jSONObject.optString("result"), new MapTypeToken());
            }
            iBaseModelCallback.onSuccess(appUpdateVersion1);
            return;
        }
        iBaseModelCallback.onFailed(responseData.getResultCode(), responseData.getErrorMessage());
    }

    public final void handleJoinFamilyDeviceList(IShareFamilyDeviceListCallback shareFamilyDeviceListCallback, ResponseData responseData, int requestId) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->getJoinFamilyDeviceList: "), "UserRequestManager") == 1001) {
            final List<CameraInfo> listCameraInfo = FenrofenDeviceUtil.ParsingDevice(JsonUtil.getFenrofenDevice(responseData.getJsonResult()));
            // Only devices with iotType 3 are subscribed, and no subscription call is made when
            // none qualify. The callback always gets the full parsed list, including a null or
            // empty one.
            if (listCameraInfo != null && listCameraInfo.size() > 0) {
                // subscribe IoT devices (iotType 3)
                ArrayList<String> iotDeviceSnList = new ArrayList<>();
                for (CameraInfo device : listCameraInfo) {
                    if (device.getIotType() == 3) {
                        iotDeviceSnList.add(device.getSnNum());
                    }
                }
                if (iotDeviceSnList.size() > 0) {
                    FenrofenIotController.getInstance().subscribeDevice(iotDeviceSnList);
                }
            }
            shareFamilyDeviceListCallback.onSuccess(listCameraInfo);
        } else {
            shareFamilyDeviceListCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void feedbackAlarmImage(FenrofenUser fenrofenUser, final IStringResultCallback callback, String deviceId, String msgId, String type, String desc) {
        RequestKit.RequestParams params = ParamsBuilder.buildParams("deviceID", deviceId, 5, "msgID", msgId);
        params.putParam("type", type);
        params.putParam("description", desc);

        String url = StringBuilderUtil.appendAll(LogBuilderUtil.appendAndLog(new StringBuilder("--->feedbackAlarmImage--deviceID: ").append(deviceId).append("; msgID: ")
                .append(msgId).append("; type: "), type, "; description: ", desc, "UserRequestManager"),
                FenrofenSmartSdk.apiServer, "/v1/app/ai/alarm/feedback");
        HttpRequests.OkHttpRequest request = (HttpRequests.RequestBuilder2) ((HttpRequests.RequestBuilder2)
                new HttpRequests.RequestBuilder2(url)
                        .header(SdkUtils.getOKHttpHeader("/v1/app/ai/alarm/feedback"))).build(params.signWithUserToken());
        request.userData = fenrofenUser;
        request.enqueue(new RequestKit.StringResponseCallback((responseData, reqId) -> onFeedbackAlarmImageResult(callback, responseData, reqId)));
    }

    public final void bindIoTDevice(FenrofenUser fenrofenUser, IStringResultCallback iStringResultCallback, String deviceId, String bindDeviceId) {
        RequestKit.RequestParams paramRequest = ParamsBuilder.buildParams("deviceID", deviceId, 5, "bindDeviceID", bindDeviceId);
        String httpMethodUrl = StringBuilderUtil.appendAll(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/iot/device/bind");
        HttpRequests.OkHttpRequest okHttpRequest = (HttpRequests.RequestBuilder2) ((HttpRequests.RequestBuilder2) new HttpRequests.RequestBuilder2(httpMethodUrl)
                .header(SdkUtils.getOKHttpHeader("/v1/app/iot/device/bind"))).build(paramRequest.signWithUserToken());
        okHttpRequest.userData = fenrofenUser;
        okHttpRequest.enqueue(new RequestKit.StringResponseCallback((responseData, reqId) -> onIotBindResult(iStringResultCallback, responseData, reqId)));
    }

    public final void onIotBindResult(IStringResultCallback iStringResultCallback, ResponseData responseData, int i) {
        if (ResultLogger.logResult(responseData, ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->IoTDeviceBindDevice: "), "--"), "UserRequestManager") == 1001) {
            iStringResultCallback.onSuccess(responseData.getResult());
        } else {
            iStringResultCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void redirect(final Object obj, final String countryCode, final String phoneCode, final String account, final IRedirectCallback iRedirectCallback) {
        RedirectInfo redirectInfo = getRedirectInfo();
        // reuse the cached redirect result while it is still valid
        if (redirectInfo != null && redirectInfo.getCacheEndTime() > System.currentTimeMillis()) {
            Logger.i("redirect", new StringBuilder("handle cache--apply redirect cache:").append(redirectInfo.getCacheEndTime()).append(" ")
                    .append(System.currentTimeMillis()).append(" ").append(redirectInfo.getApiServer()).toString());
            FenrofenSmartSdk.apiServer = redirectInfo.getApiServer();
            FenrofenSmartSdk.logServer = redirectInfo.getLogServer();
            FenrofenSmartSdk.logConfig = redirectInfo.getLogConfig();
            FenrofenSmartSdk.audioServer = redirectInfo.getAudioServer();
            FenrofenSmartSdk.supportClient = redirectInfo.getSupportClient();
            FenrofenSmartSdk.logServerNew = redirectInfo.getLogServerNew();
            FenrofenSmartSdk.devVersionCache = redirectInfo.getDevVersionCache();
            iRedirectCallback.onSuccess();
            refreshAfterRedirect(new EmptyResultCallback6(), 0, this);
            return;
        }
        String uri;
        RequestKit.RequestParams paramRequest = new RequestKit.RequestParams();
        long localTimeMicro = System.currentTimeMillis();
        // The 8-character nonce goes into the signing string and is also sent as its own
        // parameter, so both must use this one value.
        String nonce = SdkUtils.createRandom(true, 8);
        paramRequest.putParam("t", String.valueOf(localTimeMicro));
        // Init type 1 signs an MD5 of "GET|uri|t|host" and sends partnerId. Any other init type
        // signs an HMAC-SHA1 of the key, timestamp and nonce with the app secret, and sends
        // partnerKey and partnerSecret. Each branch also picks its own uri, which then feeds the
        // account encoding and the URL.
        if (FenrofenSmartSdk.getInstance().getInitType() == 1) {
            paramRequest.putParam("partnerId", FenrofenSmartSdk.partnerId);
            paramRequest.putParam("sign", Md5.getInstance().md5_32("GET|/ppstrongs/redirect|" + String.valueOf(localTimeMicro) + "|apis.cloud-platform.example"));
            uri = "/ppstrongs/redirect";
        } else {
            paramRequest.putParam("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));
            paramRequest.putParam("partnerSecret", FenrofenSmartSdk.mAppSecret);
            String singStr = "api=" + "/ppstrongs/app/sdk/redirect" + "|X-Ca-Key=" + FenrofenSmartSdk.mAppKey + "|X-Ca-Timestamp=" + String.valueOf(localTimeMicro) + "|X-Ca-Nonce=" + nonce;
            String sign = "";
            try {
                sign = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(singStr, FenrofenSmartSdk.mAppSecret));
            } catch (Exception e) {
                Logger.e(CloudRecordManager.class.getName(), e.getMessage());
            }
            paramRequest.putParam("sign", sign);
            uri = "/ppstrongs/app/sdk/redirect";
        }
        long localTime = System.currentTimeMillis();
        // userAccount is encoded with this same localTime and uri, and the same localTime is sent
        // below, so both have to come from this one reading. It is a second clock read, so it can
        // be a few milliseconds later than the "t" value.
        String userAccount = SdkUtils.encodeParam(account, uri, localTime);
        paramRequest.putParam("userAccount", userAccount);
        paramRequest.putParam("localTime", String.valueOf(localTime));
        paramRequest.putParam("nonce", nonce);

        paramRequest.putParam("countryCode", countryCode);
        paramRequest.putParam("phoneCode", phoneCode);

        // This runs before serverType is read for the redirect URL below, so the URL uses whatever
        // server the country switch leaves in place.
        switchServerByCountry(countryCode);

        String url = StringBuilderUtil.appendAll(LogBuilderHelper.logAndReset(new StringBuilder("--->redirect: "), serverType, uri, "tag"), serverType, uri);
        HttpRequests.OkHttpRequest okHttpRequest = (HttpRequests.RequestBuilder2) ((HttpRequests.RequestBuilder2) new HttpRequests.RequestBuilder2(url)
                .header(SdkUtils.getOKHttpHeader(uri))).build(paramRequest.getParams());
        okHttpRequest.userData = obj;
        okHttpRequest.enqueue(new RequestKit.StringResponseCallback((response, reqId) -> onRedirectResult(account, iRedirectCallback, countryCode, phoneCode, obj, response, reqId)));
    }

    public final void onDeleteAlarmVoiceResult(IResultCallback iResultCallback, ResponseData responseData, int i) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->deleteAlarmVoice: "), "UserRequestManager") == 1001) {
            iResultCallback.onSuccess();
        } else {
            iResultCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void deleteHuntSign(FenrofenUser fenrofenUser, IStringResultCallback callback, String deviceId, String id) {
        RequestKit.RequestParams params = ParamsBuilder.buildParams("deviceID", deviceId, 5, "id", id);
        Logger.i("UserRequestManager", "--->deleteHuntSign:--" + deviceId);
        String url = StringBuilderUtil.appendAll(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/hunting/point/delete");
        HttpRequests.OkHttpRequest request = (HttpRequests.RequestBuilder2) ((HttpRequests.RequestBuilder2) new HttpRequests.RequestBuilder2(url)
                .header(SdkUtils.getOKHttpHeader("/v1/app/hunting/point/delete"))).build(params.signWithUserToken());
        request.userData = fenrofenUser;
        request.enqueue(new RequestKit.StringResponseCallback((responseData, reqId) -> onDeleteHuntSignResult(callback, responseData, reqId)));
    }

}
