package com.fenrofen.sdk;
import android.text.TextUtils;

import http.GetRequest;
import http.OkHttpRequest;
import http.RequestBuilder2;
import net.RequestParams;
import app.http.StringResponseCallback;
import app.session.SessionCache;

import com.alibaba.fastjson.JSON;
import com.fenrofen.sdk.bean.CustomerInfo;
import com.fenrofen.sdk.bean.RedirectInfo;
import com.fenrofen.sdk.bean.ResetSceneData;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.ICloudAlarmMessageTimeCallback;
import com.fenrofen.sdk.callback.ICloudHaveVideoDaysCallback;
import com.fenrofen.sdk.callback.ICloudShortVideoTimeRecordCallback;
import com.fenrofen.sdk.callback.ICloudVideoTimeRecordCallback;
import com.fenrofen.sdk.callback.ICouponCallback;
import com.fenrofen.sdk.callback.ICustomAiListCallback;
import com.fenrofen.sdk.callback.IDeviceAlarmMessageTimeCallback;
import com.fenrofen.sdk.callback.IDeviceAlarmMessageTimeCallbackNew;
import com.fenrofen.sdk.callback.IRedirectCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.CloudPlaybackUtil;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.MMKVUtil;
import com.fenrofen.sdk.utils.SdkUtils;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Issues the cloud-record, alarm, customer-service and redirect requests against
 * FenrofenSmartSdk.apiServer. Each call passes its result to a callback rather than returning it.
 */
final public class CloudRecordManager {
    public static CloudRecordManager instance;
    public SessionCache httpClient;
    public static String serverType;
    public Disposable requestDisposable;



    public final void getTrafficTrial(FenrofenUser fenrofenUser, final IStringResultCallback callback, final String uuid, final String deviceId){
        RequestParams params = new RequestParams(5);
        // Exactly one identifier is sent. deviceID wins whenever it is non-empty, and uuid is used
        // only otherwise.
        if(!TextUtils.isEmpty(deviceId)) {
            params.put("deviceID", deviceId);
        } else {
            params.put("uuid", uuid);
        }
        Logger.i("UserRequestManager", "--->getTrafficTrial: url--" + FenrofenSmartSdk.apiServer + "/v1/app/4g/traffic/package/trial");
        OkHttpRequest okHttpRequest = new RequestBuilder2(FenrofenSmartSdk.apiServer+"/v1/app/4g/traffic/package/trial").headers(SdkUtils.getOKHttpHeader("/v1/app/4g/traffic/package/trial")).params(params.build());
        okHttpRequest.user = fenrofenUser;
        okHttpRequest.execute(new StringResponseCallback((data, id) -> onTrafficTrialResponse(callback, data, id)));
    }

    public final void markExplore(FenrofenUser fenrofenUser, final IStringResultCallback callback, final String uuid){
        RequestParams params = ParamsBuilder.buildParams(5, "exploreID", uuid);
        OkHttpRequest okHttpRequest = new GetRequest(FenrofenSmartSdk.apiServer+"/v1/app/explore/mark").headers(SdkUtils.getOKHttpHeader("/v1/app/explore/mark")).params(params.build());
        okHttpRequest.user = fenrofenUser;
        okHttpRequest.execute(new StringResponseCallback((data, id) -> onExploreMarkResponse(callback, data, id)));
    }

    /**
     * Sends deviceID, alertDate and sid. On 1001 the alarm event list parsed from the response is
     * delivered.
     */
    public static void getCloudAlarmMessageTimeForDate(String deviceId, String dayTime, String sid, final ICloudAlarmMessageTimeCallback callback, FenrofenUser fenrofenUser) {
        RequestParams params = PairParamsBuilder.buildParams("deviceID", deviceId, 5, "alertDate", dayTime);
        params.put("sid", sid);
        Logger.i("tag", "--->getCloudAlarmMessageTimeForDate--deviceID: " + deviceId + "; dayTime: " + dayTime);
        OkHttpRequest okHttpRequest = new GetRequest(FenrofenSmartSdk.apiServer+"/v1/app/msg/alert/date/point").headers(SdkUtils.getOKHttpHeader("/v1/app/msg/alert/date/point")).params(params.build());
        okHttpRequest.mode = 4;
        okHttpRequest.user = fenrofenUser;
        okHttpRequest.execute(new StringResponseCallback((data, id) -> {
            // ResultLogger.logResult returns the result code, and 1001 is treated as success.
            // Every other code goes to onError with the server's code and message.
            if(ResultLogger.logResult(data, new StringBuilder("--->getCloudAlarmMessageTimeForDate: "), "tag") == 1001) {
                callback.onSuccess(JsonUtil.getAlarmEventList(data.getJsonResult()));
            } else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    public final void getCloudCouponInfo(final String deviceId, final ICouponCallback callback, FenrofenUser fenrofenUser){
        RequestParams params = ParamsBuilder.buildParams(5, "deviceID", deviceId);
        Logger.i("UserRequestManager", "--->getCloudCouponInfo--deviceId: ", deviceId);
        OkHttpRequest okHttpRequest = (new RequestBuilder2(FenrofenSmartSdk.apiServer+"/v1/app/pay/coupon/get").headers(SdkUtils.getOKHttpHeader("/v1/app/pay/coupon/get"))).params(params.build());
        okHttpRequest.user = fenrofenUser;
        okHttpRequest.execute(new StringResponseCallback((data, id) -> onCouponInfoResponse(callback, data, id)));
    }

    public static void getCloudHaveShortVideoDaysInMonth(String deviceId, int year, int month, FenrofenUser fenrofenUser, final ICloudHaveVideoDaysCallback callback) {
        RequestParams params = ParamsBuilder.buildParams(5, "deviceID", deviceId);
        // The month is sent without a separator: year 7, month 3 becomes "703", and month 11 stays
        // two digits. The Ali variant uses a slash between year and month instead. Locale.CHINA
        // keeps the digits ASCII whatever the device locale is.
        params.put("month", String.format(Locale.CHINA, "%d%02d", year, month));
        Logger.i("tag", "--->getCloudHaveShortVideoDaysInMonth--deviceID: " + deviceId + "; month: " + String.format(Locale.CHINA, "%d/%02d", year, month));
        OkHttpRequest okHttpRequest = new RequestBuilder2(FenrofenSmartSdk.apiServer+"/v3/app/cloud/video/oss/day").params(params.build()).headers(SdkUtils.getOKHttpHeader("/v3/app/cloud/video/oss/day"));
        okHttpRequest.user = fenrofenUser;
        okHttpRequest.execute(new StringResponseCallback((data, id) -> {
            if(data.getJsonResult() != null && data.getJsonResult().optString("resultCode").equals("1001")) {
                Logger.i("tag", "--->getCloudHaveShortVideoDaysInMonth: " + data.getJsonResult().optString("resultCode"));
                String pagerData2 = CloudPlaybackUtil.getFromBASE64(data.getJsonResult().optBaseJSONObject("result").optString("days"));
                ArrayList<Integer> data2 = new ArrayList<>();
                // each character is one day flag; bytes are stored with their bits reversed
                int[] index = {7,6,5,4,3,2,1,0,15,14,13,12,11,10,9,8,23,22,21,20,19,18,17,16,31,30,29,28,27,26,25,24};
                if(pagerData2!=null&&pagerData2.length()>0){
                    for(int i=0;i<pagerData2.length();i++){
                        // Each character is parsed as a number and only the value 1 counts as a
                        // flagged day. A character that is not a digit makes parseInt throw inside
                        // the response callback.
                        if(Integer.parseInt(pagerData2.substring(i,i+1))==1){
                            if(i < 32) {
                                data2.add(index[i]);
                            }
                        }
                    }
                }
                // The label passed back is built from the requested year and month, not read from
                // the response.
                callback.onSuccess(String.format(Locale.CHINA, "%d/%02d", year, month), data2);
            } else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    /**
     * Same decoding as the short-video variant, but against the v1 day endpoint with a
     * slash-separated month and a sid.
     */
    public static void getCloudHaveVideoDaysInMonthAli(final ArrayList oldData, String deviceId, int year, int month, String sid, Object fenrofenUser, final ICloudHaveVideoDaysCallback callback)
    {
        RequestParams params = ParamsBuilder.buildParams(5, "deviceID", deviceId);
        params.put("month", String.format(Locale.CHINA, "%d/%02d", year, month));
        params.put("sid", sid);
        Logger.i("tag", "--->getCloudHaveVideoDaysInMonthAli--deviceID: " + deviceId + "; month: " + String.format(Locale.CHINA, "%d/%02d", year, month));
        OkHttpRequest okHttpRequest = new GetRequest(FenrofenSmartSdk.apiServer+"/v1/app/cloud/video/day").params(params.build()).headers(SdkUtils.getOKHttpHeader("/v1/app/cloud/video/day"));
        okHttpRequest.user = fenrofenUser;
        okHttpRequest.execute(new StringResponseCallback((data, id) -> {
            if(ResultLogger.logResult(data, new StringBuilder("--->getCloudHaveVideoDaysInMonthAli: "), "tag") == 1001) {
                // Unlike the short-video call, the month label comes from the response's "month"
                // field, and is "" when that field is absent.
                String month5 = data.getJsonResult().optString("month", "");
                String pagerData = data.getJsonResult().optBaseJSONObject("vedioDays").optString("v");
                String pagerData2 = CloudPlaybackUtil.getFromBASE64(pagerData);
                ArrayList data2;
                {
                    data2 = new ArrayList<>();
                    int[] index = {7,6,5,4,3,2,1,0,15,14,13,12,11,10,9,8,23,22,21,20,19,18,17,16,31,30,29,28,27,26,25,24};
                    if(pagerData2!=null&&pagerData2.length()>0){
                        for(int i=0;i<pagerData2.length();i++){
                            if(Integer.parseInt(pagerData2.substring(i,i+1))==1){
                                if(i < 32) {
                                    data2.add(index[i]);
                                }
                            }
                        }
                    }
                }
                // Earlier results are appended after the newly decoded days, so callers can
                // accumulate across calls. Duplicates are not removed and the list is not sorted.
                if(oldData != null) {
                    data2.addAll(oldData);
                }
                callback.onSuccess(month5, data2);
            } else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

public final void getCloudShortVideoTimeRecordInDay(final String deviceId, final int year, final int month, final int day, FenrofenUser fenrofenUser, final ICloudShortVideoTimeRecordCallback callback) {
    RequestParams params = ParamsBuilder.buildParams(5, "deviceID", deviceId);
    // The day is sent as eight digits without separators, zero-padded.
    // getCloudVideoTimeRecordInDayAli sends the same fields with slashes between them.
    params.put("day", String.format(Locale.CHINA, "%04d%02d%02d", year, month, day));
    params.put("showAlarmType", "true");
    Logger.i("tag", "--->getCloudShortVideoTimeRecordInDay--deviceID: " + deviceId + "; day: " + String.format(Locale.CHINA, "%04d/%02d/%02d", year, month, day));
    OkHttpRequest okHttpRequest = (new RequestBuilder2(FenrofenSmartSdk.apiServer+"/v3/app/cloud/video/oss/min").headers(SdkUtils.getOKHttpHeader("/v3/app/cloud/video/oss/min"))).params(params.build());
    okHttpRequest.mode = 2;
    okHttpRequest.user = fenrofenUser;
    okHttpRequest.execute(new StringResponseCallback((data, id) -> onShortVideoTimeRecordResponse(year, month, day, callback, data, id)));
}

 public final void getCloudVideoTimeRecordInDayAli(final ArrayList oldData, final String deviceId, final int year, final int month, final int day, String sid, Object o, final ICloudVideoTimeRecordCallback callback) {
        RequestParams params = ParamsBuilder.buildParams(5, "deviceID", deviceId);
        params.put("day", String.format(Locale.CHINA, "%04d/%02d/%02d", year, month, day));
        params.put("sid", sid);
        Logger.i("tag", "--->getCloudVideoTimeRecordInDayAli--deviceID: " + deviceId + "; day: " + String.format(Locale.CHINA, "%04d/%02d/%02d", year, month, day));
        OkHttpRequest okHttpRequest = new GetRequest(FenrofenSmartSdk.apiServer+"/v1/app/cloud/video/min").headers(SdkUtils.getOKHttpHeader("/v1/app/cloud/video/min")).params(params.build());
        okHttpRequest.mode = 2;
        okHttpRequest.user = o;
        okHttpRequest.execute(new StringResponseCallback((data, id) -> onVideoTimeRecordResponse(oldData, callback, data, id)));
    }

    public final void getCustomAiList(final String deviceId, FenrofenUser fenrofenUser, final ICustomAiListCallback callback){
        RequestParams params = ParamsBuilder.buildParams(5, "deviceID", deviceId);
        Logger.i("UserRequestManager", "--->getCustomAiList--deviceID: " + deviceId);
        OkHttpRequest okHttpRequest = (new RequestBuilder2(FenrofenSmartSdk.apiServer+"/v1/app/ai/custom/tags/get").headers(SdkUtils.getOKHttpHeader("/v1/app/ai/custom/tags/get"))).params(params.build());
        okHttpRequest.user = fenrofenUser;
        okHttpRequest.execute(new StringResponseCallback((data, id) -> onCustomAiListResponse(callback, data, id)));
    }

    public static void getCustomerServiceInfo(FenrofenUser fenrofenUser, String licenseId, String tp, boolean isLowSpeedEnabled, final IBaseModelCallback callback) {
        RequestParams params = PairParamsBuilder.buildParams("licenseId", licenseId, 5, "tp", tp);
        // deviceType "4g" is added only for the low-speed case. Otherwise the server sees only
        // licenseId and tp.
        if (isLowSpeedEnabled) {
            params.put("deviceType", "4g");
        }
        OkHttpRequest request = new RequestBuilder2(FenrofenSmartSdk.apiServer + "/v1/app/customer/choose").headers(SdkUtils.getOKHttpHeader("/v1/app/customer/choose")).params(params.build());
        request.user = fenrofenUser;
        request.execute(new StringResponseCallback((data, id) -> {
            if(ResultLogger.logResult(data, new StringBuilder("--->getCustomerServiceInfo: "), "tag") == 1001) {
                String result = data.getJsonResult().optBaseJSONObject("result").toString();
                CustomerInfo customerInfo = (CustomerInfo) GsonUtil.fromJson(result, CustomerInfo.class);

                callback.onSuccess(customerInfo);
            } else {
                callback.onFailed(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    public static void getAlarmEvent(String deviceId, String dayTime, int channel, final IDeviceAlarmMessageTimeCallback callback, FenrofenUser fenrofenUser) {
        RequestParams params = PairParamsBuilder.buildParams("deviceID", deviceId, 5, "alertDate", dayTime);
        // channel is sent only when positive. 0 or a negative value omits the parameter entirely.
        if (channel > 0) {
            params.put("channel", String.valueOf(channel));
        }
        Logger.i("tag", "--->getAlarmEvent:" + deviceId + "--" + dayTime);
        OkHttpRequest okHttpRequest = (new GetRequest(FenrofenSmartSdk.apiServer+"/v1/app/msg/alert/date/point").headers(SdkUtils.getOKHttpHeader("/v1/app/msg/alert/date/point"))).params(params.build());
        okHttpRequest.user = fenrofenUser;
        okHttpRequest.execute(new StringResponseCallback((data, id) -> {
            if(ResultLogger.logResult(data, new StringBuilder("--->getAlarmEvent:"), "tag") == 1001) {
                callback.onSuccess(JsonUtil.getAlarmEventList(data.getJsonResult()));
            } else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    public static void getAlarmEventNew(String deviceId, String dayTime, int channel, final IDeviceAlarmMessageTimeCallbackNew callback, FenrofenUser fenrofenUser) {
        RequestParams params = PairParamsBuilder.buildParams("deviceID", deviceId, 5, "alertDate", dayTime);
        if (channel > 0) {
            params.put("channel", String.valueOf(channel));
        }
        Logger.i("tag", "--->getAlarmEvent2:" + deviceId + "--" + dayTime);
        OkHttpRequest okHttpRequest = new RequestBuilder2(FenrofenSmartSdk.apiServer + "/v3/app/event/point/list").headers(SdkUtils.getOKHttpHeader("/v3/app/event/point/list")).params(params.build());
        okHttpRequest.user = fenrofenUser;
        okHttpRequest.execute(new StringResponseCallback((data, id) -> {
            if(ResultLogger.logResult(data, new StringBuilder("--->getAlarmEvent2:"), "tag") == 1001) {
                // historyEventEnable is passed as 0 when the response does not contain it.
                callback.onSuccess(JsonUtil.getAlarmEventList(data.getJsonResult()), data.getJsonResult().optLong("historyEventEnable", 0L));
            } else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    public final void getBluetoothToken(Object o, String deviceId, final IStringResultCallback callback) {
        RequestParams params = ParamsBuilder.buildParams(5, "sn", deviceId);
        OkHttpRequest okHttpRequest = (new RequestBuilder2(FenrofenSmartSdk.apiServer+"/v1/app/bluetooth/token/get").headers(SdkUtils.getOKHttpHeader("/v1/app/bluetooth/token/get"))).params(params.build());
        okHttpRequest.user = o;
        okHttpRequest.execute(new StringResponseCallback((data, id) -> onBluetoothTokenResponse(callback, data, id)));
    }

    public final void getWorkOrderList(FenrofenUser fenrofenUser, final IBaseModelCallback callback) {
        HashMap p = new HashMap<>();
        UserInfo userInfo = getUserCache().getUserInfo();
        // The user fields go into the request only while logged in. The common fields and
        // sourceApp are always sent.
        if (FenrofenUser.getInstance().isLogin()) {
            p.put("phoneCode", UserParamsFiller.fillUserParams(userInfo, "userToken", "userID", "countryCode", p));
        }
        p.put("t", CommonParamsFiller.fillCommonParams(p, "phoneType", "appVer", "appVerCode", "lngType"));
        p.put("sourceApp", FenrofenSmartSdk.partnerId);
        OkHttpRequest okHttpRequest = new RequestBuilder2(FenrofenSmartSdk.apiServer+"/fenrofen/app/customer/work-order/list").headers(SdkUtils.getOKHttpHeader("/fenrofen/app/customer/work-order/list"));
        Logger.i("请求参数:", GsonUtil.toJson(p));
        OkHttpRequest paramsRequest = okHttpRequest.addParams(p, new boolean[0]);
        paramsRequest.user = fenrofenUser;
        paramsRequest.execute(new StringResponseCallback((data, id) -> onWorkOrderListResponse(callback, data, id)));
    }

    public static void resetScene(FenrofenUser fenrofenUser, final IBaseModelCallback callback, String deviceId, String sceneID) {
        HashMap p = new HashMap<>();
        UserInfo userInfo = getUserCache().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            p.put("phoneCode", UserParamsFiller.fillUserParams(userInfo, "userToken", "userID", "countryCode", p));
        }
        p.put("t", CommonParamsFiller.fillCommonParams(p, "phoneType", "appVer", "appVerCode", "lngType"));
        p.put("sourceApp", FenrofenSmartSdk.partnerId);
        // deviceID and sceneID are each omitted when null rather than being sent empty.
        if (deviceId != null) {
            p.put("deviceID", deviceId);
        }
        if (sceneID != null) {
            p.put("sceneID", sceneID);
        }
        OkHttpRequest okHttpRequest = (new RequestBuilder2(FenrofenSmartSdk.apiServer+"/scenario/reset").headers(SdkUtils.getOKHttpHeader("/scenario/reset")));
        okHttpRequest.user = fenrofenUser;
        Logger.i("请求参数:", GsonUtil.toJson(p));
        okHttpRequest.addParams(p, new boolean[0]).execute(new StringResponseCallback((data, id) -> {
            // Success is decided on result code 1001 alone. Unlike the other calls here, the
            // result is not routed through ResultLogger first.
            if(data.getResultCode() == 1001) {
                callback.onSuccess((ResetSceneData) GsonUtil.fromJson(data.getResult(), ResetSceneData.class));
            } else {
                callback.onFailed(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    /**
     * Applies a redirect answer to the SDK. On result code 1001 with a "result" object, the global
     * servers are replaced, the redirect is cached, and the caller is told of success. Any other
     * code, or a 1001 without "result", falls through to redirect2 with the original servers.
     */
    public final void handleRedirectResponse(String deviceId, final IRedirectCallback callback, String apiServer, String pointUrl, Object fenrofenUser, ResponseData data, int id) {
        Logger.i("tag", "--->redirect: " + data.getResult() + " statusCode=" + data.getStatusCode());
        if (data.getResultCode() == 1001) {
            if (data.getJsonResult().has("result")) {
                BaseJSONObject resultJson = data.getJsonResult().optBaseJSONObject("result");
                String newApiServer = resultJson.optString("apiServer");
                String newLogServer = resultJson.optString("pointUrl");
                String newconfig = resultJson.optString("logConfig");
                String newAudioServer = resultJson.optString("audioUrl");
                String couponUrl = resultJson.optString("countryCode");
                int supportClient = resultJson.optInt("supportClient");
                int pushPriority = resultJson.optInt("pushPriority");

                // partnerId is overwritten only when the key is present. When it is present but
                // has no usable value, "1" is used.
                if(resultJson.has("partnerId")) {
                    FenrofenSmartSdk.partnerId = resultJson.optString("partnerId", "1");
                }
                String newServer = resultJson.optString("pointUrlNew");
                // logServerNew keeps its previous value unless the response carries a non-empty
                // "pointUrlNew". The other servers are assigned unconditionally.
                if(!TextUtils.isEmpty(newServer)) {
                    FenrofenSmartSdk.logServerNew = newServer;
                }
                // When "devVersionCache" is absent, 7200 is used both for the global and for the
                // cached RedirectInfo.
                int devVersionCache = resultJson.optInt("devVersionCache", 7200);
                // The globals are assigned before the cache entry is built and before
                // callback.onSuccess. A caller reacting to success therefore already sees the new
                // apiServer.
                FenrofenSmartSdk.apiServer = newApiServer;
                FenrofenSmartSdk.logServer = newLogServer;
                FenrofenSmartSdk.logConfig = newconfig;
                FenrofenSmartSdk.audioServer = newAudioServer;
                FenrofenSmartSdk.supportClient = supportClient;
                FenrofenSmartSdk.pushPriority = pushPriority;
                FenrofenSmartSdk.devVersionCache = devVersionCache;
                //存储redirect
                Logger.i("redirect", "handle cache--save redirect cache:" + resultJson.optLong("cacheEndTime", 0L) + " " + newApiServer);
                // pushPriority is set on the SDK globals above but is not copied into
                // RedirectInfo, so it is not part of the persisted redirect.
                RedirectInfo redirect = new RedirectInfo();
                redirect.setCacheEndTime(resultJson.optLong("cacheEndTime",0L));
                redirect.setApiServer(newApiServer);
                redirect.setLogServer(newLogServer);
                redirect.setLogConfig(newconfig);
                redirect.setAudioServer(newAudioServer);
                redirect.setSupportClient(supportClient);
                redirect.setLogServerNew(newServer);
                redirect.setDevVersionCache(devVersionCache);
                httpClient.redirectInfo = (RedirectInfo) redirect.clone();
                // Stored under "user_redirect_info". The in-memory copy on httpClient is assigned
                // first, so both hold the same field values.
                MMKVUtil.setEncryptData("user_redirect_info", JSON.toJSONString(redirect));
                // The value read from "countryCode" is what is passed here as couponUrl, together
                // with the device and the new apiServer.
                FenrofenSmartSdk.addUserServerUrl(couponUrl, deviceId, newApiServer);
                Logger.i("tag", "重定向到apiServer:" + FenrofenSmartSdk.apiServer);
                callback.onSuccess();
                // Posted only after the callback has run, and only on the successful redirect
                // path.
                postTask(new ApiSyncTask(), 0, this);
            } else {
                redirect2(fenrofenUser, apiServer, pointUrl, deviceId, callback);
            }
        } else {
            redirect2(fenrofenUser, apiServer, pointUrl, deviceId, callback);
        }
    }

    public final boolean isSessionValid() {
        SessionCache sessionCache = this.httpClient;
        if (sessionCache == null) {
            return true;
        }
        // The cache is reloaded before every check, so the answer reflects what is currently
        // stored, not what was loaded earlier.
        sessionCache.load();
        // Login type 2 additionally requires MQTT IoT info on the current user. Types 1 and all
        // others apply the same account checks without it.
        if (FenrofenSdk.getInstance().getLoginType() == 2) {
            // A session is invalid when the user info is missing, when account, apiServer or
            // countryCode is empty, when the user ID is 0, or when countryCode is "0".
            if (sessionCache.userInfo == null || TextUtils.isEmpty(sessionCache.userInfo.getUserAccount()) || sessionCache.userInfo.getUserID() == 0L || TextUtils.isEmpty(sessionCache.userInfo.getApiServer()) || TextUtils.isEmpty(sessionCache.userInfo.getCountryCode()) || sessionCache.userInfo.getCountryCode().equals("0") || FenrofenUser.getInstance().getMqttIotInfo() == null) {
                return false;
            }
        } else if (FenrofenSdk.getInstance().getLoginType() == 1) {
            if (sessionCache.userInfo == null || TextUtils.isEmpty(sessionCache.userInfo.getUserAccount()) || sessionCache.userInfo.getUserID() == 0L || TextUtils.isEmpty(sessionCache.userInfo.getApiServer()) || TextUtils.isEmpty(sessionCache.userInfo.getCountryCode()) || sessionCache.userInfo.getCountryCode().equals("0")) {
                return false;
            }
        } else if (sessionCache.userInfo == null || TextUtils.isEmpty(sessionCache.userInfo.getUserAccount()) || sessionCache.userInfo.getUserID() == 0L || TextUtils.isEmpty(sessionCache.userInfo.getApiServer()) || TextUtils.isEmpty(sessionCache.userInfo.getCountryCode()) || sessionCache.userInfo.getCountryCode().equals("0")) {
            return false;
        }
        return true;
    }
}
