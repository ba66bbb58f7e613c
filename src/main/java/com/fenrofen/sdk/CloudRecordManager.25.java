package com.fenrofen.sdk;

import android.text.TextUtils;
import android.util.Base64;
import http.RequestParams;
import app.http.StringResponseCallback;
import request.GetRequest;
import request.OkHttpRequest;
import request.RequestBuilder2;
import app.session.SessionCache;
import com.fenrofen.sdk.bean.CustomAiInfo;
import com.fenrofen.sdk.bean.EnjoyInfo;
import com.fenrofen.sdk.bean.TopicCanBean;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.ICloudVideoTimeRecordCallback;
import com.fenrofen.sdk.callback.ICustomAiListCallback;
import com.fenrofen.sdk.callback.IEnjoyInfoCallback;
import com.fenrofen.sdk.callback.IRegisterCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.AesHelper;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.HmacshaUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.Md5;
import com.fenrofen.sdk.utils.SdkUtils;
import com.dormelin.ppsplayer.CameraPlayer;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CloudRecordManager {

    public static String serverType;
    public SessionCache httpClient;
    public static CloudRecordManager instance;

    public Disposable disposable;
    public Disposable packageDisposable;
    public Disposable batchDisposable;

    public Disposable requestDisposable;

    public static void activateCloudTrial(FenrofenUser user, final IResultCallback callback, String deviceId) {
        String path = "/v1/app/cloud/trial";
        RequestParams params = ResultFactory.createResult(5, "deviceID", deviceId);
        String apiUrl = FenrofenSmartSdk.apiServer + path;
        OkHttpRequest OkHttpRequest = new GetRequest(apiUrl)
                .addHeader(SdkUtils.getOKHttpHeader(path))
                .setParams(params.signWithUserToken());
        OkHttpRequest.user = user;
        OkHttpRequest.enqueue(new StringResponseCallback((result, code) -> {
                    if (result.getResultCode() == 1001) {
                        callback.onSuccess();
                    } else {
                        callback.onError(result.getResultCode(), result.getErrorMessage());
                    }
                })
        );
    }

    public final void onCloudVideoTimeRecordResponse(ArrayList list, ICloudVideoTimeRecordCallback callback, ResponseData result, int code) {
        if (ResultLogger.logResult(result, new StringBuilder("--->getCloudVideoTimeRecordInDayAli: "), "tag") == 1001) {
            LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
            ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, queue);
            new CloudVideoRecordParseTask(result.getJsonResult(), new CloudVideoListMerger(list, callback))
                    .executeOnExecutor(executor, new Void[0]);
        } else {
            callback.onError(result.getResultCode(), result.getErrorMessage());
        }
    }

    public final void getLatestAlertList(FenrofenUser user, final IBaseModelCallback callback) {
        String path = "/v1/app/msg/alert/latest/list";
        RequestParams params = new RequestParams(5);
        String apiUrl = FenrofenSmartSdk.apiServer + path;
        OkHttpRequest OkHttpRequest = new RequestBuilder2(apiUrl)
                .addHeader(SdkUtils.getOKHttpHeader(path));
        OkHttpRequest.user = user;
        OkHttpRequest.setParams(params.signWithUserToken())
                .enqueue(new StringResponseCallback((result, code) -> onLatestAlertListResponse(callback, result, code)));
    }

    public static void getDoorlockEventCalendar(FenrofenUser user, final IBaseModelCallback callback, String deviceId, String month) {
        String path = "/v1/app/doorlock/event/calendar";
        RequestParams params = ParamsBuilder.buildParams("deviceID", deviceId, 5, "month", month);
        String apiUrl = FenrofenSmartSdk.apiServer + path;
        OkHttpRequest OkHttpRequest = new RequestBuilder2(apiUrl)
                .addHeader(SdkUtils.getOKHttpHeader(path))
                .setParams(params.signWithUserToken());
        OkHttpRequest.user = user;
        OkHttpRequest.enqueue(new StringResponseCallback((result, code) -> {
                    if (result.getResult() != null) {
                        if (result.getResultCode() == 1001) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailed(result.getResultCode(), result.getErrorMessage());
                        }
                    } else {
                        callback.onFailed(result.getResultCode(), result.getErrorMessage());
                    }
                })
        );
    }

    public final void getNotifyList(FenrofenUser user, final IStringResultCallback callback) {
        String path = "/v1/app/device/notify/list";
        RequestParams params = new RequestParams(5);
        Logger.i("UserRequestManager", "--->getAlarmFrequentlyInfo--start");
        String apiUrl = FenrofenSmartSdk.apiServer + path;
        OkHttpRequest OkHttpRequest = new RequestBuilder2(apiUrl)
                .addHeader(SdkUtils.getOKHttpHeader(path))
                .setParams(params.signWithUserToken());
        OkHttpRequest.user = user;
        OkHttpRequest.enqueue(new StringResponseCallback((result, code) -> onAlarmFrequentlyInfoResponse(callback, result, code)));
    }

    public final void get4GDeviceFlow(FenrofenUser user, final IStringResultCallback callback, String uuid, String deviceId, String payType) {
        String path = "/v2/app/4g/traffic/package";
        RequestParams params = new RequestParams(5);
        if (!TextUtils.isEmpty(deviceId)) {
            params.putParam("deviceID", deviceId);
        } else {
            params.putParam("uuid", uuid);
        }
        params.putParam("payType", payType);
        String apiUrl = LogBuilderHelper.logAndReset(new StringBuilder("--->get4GDeviceFlowV2: url--"), FenrofenSmartSdk.apiServer, path, "UserRequestManager")
                .append(FenrofenSmartSdk.apiServer).append(path).toString();
        OkHttpRequest OkHttpRequest = new RequestBuilder2(apiUrl).addHeader(SdkUtils.getOKHttpHeader(path)).setParams(params.signWithUserToken());
        OkHttpRequest.user = user;
        OkHttpRequest.enqueue(new StringResponseCallback((result, code) -> onDeviceFlowResponse(callback, result, code)));
    }

    public final void getBindDeviceInfo(FenrofenUser user, final IBaseModelCallback callback, String deviceId) {
        String path = "/v1/app/bind/device/info/get";
        RequestParams params = ResultFactory.createResult(5, "deviceID", deviceId);
        String apiUrl = FenrofenSmartSdk.apiServer + path;
        OkHttpRequest OkHttpRequest = new RequestBuilder2(apiUrl).addHeader(SdkUtils.getOKHttpHeader(path))
                .setParams(params.signWithUserToken());
        OkHttpRequest.user = user;
        OkHttpRequest.enqueue(new StringResponseCallback((result, code) -> onBindDeviceInfoResponse(callback, result, code)));
    }

    public final void updateAutoUpgradeConfig(int s, FenrofenUser user, final IStringResultCallback callback, String deviceId) {
        String path = "/v1/app/device/autoUpgrade/config/update";
        RequestParams params = ResultFactory.createResult(5, "deviceID", deviceId);
        params.putParam("status", "" + s);
        String apiUrl = FenrofenSmartSdk.apiServer + path;
        OkHttpRequest OkHttpRequest = new RequestBuilder2(apiUrl).addHeader(SdkUtils.getOKHttpHeader(path))
                .setParams(params.signWithUserToken());
        OkHttpRequest.user = user;
        OkHttpRequest.enqueue(new StringResponseCallback((result, code) -> onAutoUpgradeConfigResponse(callback, result, code)));
    }

    public static void deleteEventsByDevices(FenrofenUser user, final IStringResultCallback callback, String list) {
        String path = "/v3/app/event/delete/devices/indexs";
        RequestParams params = ResultFactory.createResult(5, "dataList", list);
        String apiUrl = FenrofenSmartSdk.apiServer + path;
        OkHttpRequest OkHttpRequest = new RequestBuilder2(apiUrl).addHeader(SdkUtils.getOKHttpHeader(path))
                .setParams(params.signWithUserToken());
        OkHttpRequest.user = user;
        OkHttpRequest.enqueue(new StringResponseCallback((result, code) -> {
                    if (result.getResultCode() == 1001) {
                        callback.onSuccess(result.getResult());
                    } else {
                        callback.onError(result.getResultCode(), result.getErrorMessage());
                    }
                })
        );
    }

    public final void registerWithRedirect(String name, String countryCode, String phoneCode, String account, String p, String nickName, String email, int year, int activeId, final IRegisterCallback registerCallback, FenrofenUser user) {
    /*
         先获取正确的apiServer,再进行注册操作
         */
        if (TextUtils.isEmpty(FenrofenSdk.getInstance().getConfigApiServer())) {
            String path = "/ppstrongs/app/sdk/redirect";
            RequestParams redirectParams = new RequestParams();
            long timeStamp = System.currentTimeMillis();
            String nonce = SdkUtils.createRandom(true, 8);
            redirectParams.putParam("t", String.valueOf(timeStamp));

            if (FenrofenSmartSdk.getInstance().getInitType() == 1) {
                String partnerId = FenrofenSmartSdk.partnerId;
                redirectParams.putParam("partnerId", partnerId);
                String appSecret = "GET|" + "/ppstrongs/redirect" + "|" + String.valueOf(timeStamp) + "|" + "apis.camera-cloud.example";
                String sign = Md5.getInstance().md5_32(appSecret);
                redirectParams.putParam("sign", sign);
                path = "/ppstrongs/redirect";
            } else {
                String sign = "";
                String appKey = String.valueOf(FenrofenSmartSdk.mAppKey);
                String appSecret = FenrofenSmartSdk.mAppSecret;
                redirectParams.putParam("partnerKey", appKey);
                redirectParams.putParam("partnerSecret", appSecret);
                String api = "api=/ppstrongs/app/sdk/redirect";
                String key = "X-Ca-Key=" + FenrofenSmartSdk.mAppKey;
                String xcaTime = "X-Ca-Timestamp=" + String.valueOf(timeStamp);
                String xcaNonce = "X-Ca-Nonce=" + nonce;
                String sourceString = api + "|" + key + "|" + xcaTime + "|" + xcaNonce;
                try {
                    sign = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(sourceString, appSecret));
                } catch (Exception e) {
                    Logger.e(this.getClass().getName(), e.getMessage());
                    sign = "";
                }
                redirectParams.putParam("sign", sign);
            }
            long localTime = System.currentTimeMillis();
            redirectParams.putParam("userAccount", SdkUtils.encodeParam(account, path, localTime));
            redirectParams.putParam("localTime", String.valueOf(localTime));
            redirectParams.putParam("nonce", nonce);
            redirectParams.putParam("countryCode", countryCode);
            redirectParams.putParam("phoneCode", phoneCode);
            switchServerByCountry(countryCode);
            String apiUrl = LogBuilderHelper.logAndReset(new StringBuilder("--->register2-redirect: "), serverType, path, "tag")
                    .append(serverType).append(path).toString();
            OkHttpRequest OkHttpRequest = new RequestBuilder2(apiUrl)
                    .addHeader(SdkUtils.getOKHttpHeader(path))
                    .setParams(redirectParams.getParams());
            OkHttpRequest.user = user;
            OkHttpRequest.enqueue(new StringResponseCallback((result, code) -> {

                        if (ResultLogger.logResult(result, new StringBuilder("--->register2-redirect: "), "tag") == 1001) {
                            //返回正确的apiServer
                            if (result.getJsonResult().has("result")) {
                                BaseJSONObject jsonObject = result.getJsonResult().optBaseJSONObject("result");
                                String new_apiServer = jsonObject.optString("apiServer");
                                String new_loginUrl = jsonObject.optString("pointUrl");
                                String new_audioUrl = jsonObject.optString("audioUrl");
                                String countryCode1 = jsonObject.optString("countryCode");
                                if (jsonObject.has("partnerId")) {
                                    String partnerId2 = jsonObject.optString("partnerId", "1");
                                    FenrofenSmartSdk.partnerId = partnerId2;
                                }
                                String pointUrlNew = jsonObject.optString("pointUrlNew");
                                if (!TextUtils.isEmpty(pointUrlNew)) {
                                    FenrofenSmartSdk.logServerNew = pointUrlNew;
                                }
                                FenrofenSmartSdk.apiServer = new_apiServer;
                                FenrofenSmartSdk.logServer = new_loginUrl;
                                FenrofenSmartSdk.audioServer = new_audioUrl;
                                FenrofenSmartSdk.addUserServerUrl(countryCode1, account, new_apiServer);
                                registerUser(name, countryCode, phoneCode, account, p, nickName, email, year, activeId, registerCallback, user);
                            } else {
                                registerCallback.onError(result.getResultCode(), result.getResult());
                            }
                        } else {
                            registerCallback.onError(result.getResultCode(), result.getResult());
                        }
                    })
            );
        } else {
            FenrofenSmartSdk.apiServer = FenrofenSdk.getInstance().getConfigApiServer();
            FenrofenSmartSdk.logServer = FenrofenSdk.getInstance().getConfigLogServer();
            //configApiServer不为空时，直接使用写入的ApiServer直接注册
            registerUser(name, countryCode, phoneCode, account, p, nickName, email, year, activeId, registerCallback, (Object) user);

        }
    }

    public static void getFaceStsToken2(FenrofenUser user, final IStringResultCallback callback) {
        RequestParams params = new RequestParams(5);
        String path = "/v1/app/face/sts/token/get";
        String apiUrl = FenrofenSmartSdk.apiServer + path;
        OkHttpRequest OkHttpRequest = new RequestBuilder2(apiUrl).addHeader(SdkUtils.getOKHttpHeader(path))
                .setParams(params.signWithUserToken());
        OkHttpRequest.user = user;
        OkHttpRequest.enqueue(new StringResponseCallback((result, code) -> {
                    if (result.getResultCode() == 1001) {
                        callback.onSuccess(result.getResult());

                    } else {
                        callback.onError(result.getResultCode(), result.getErrorMessage());
                    }
                })
        );

    }

    public final void onBatteryWifiResponse(IBaseModelCallback callback, ResponseData result, int code) {
        if (ResultLogger.logResult(result, ResultCodeAppender.appendResultCode(result, new StringBuilder("--->getBatteryWifi: "), "--"), "UserRequestManager") == 1001) {
            callback.onSuccess((TopicCanBean) GsonUtil.fromJson(result.getJsonResult().optBaseJSONObject("result").toString(), new JsonTypeToken()));
        } else {
            callback.onFailed(result.getResultCode(), result.getErrorMessage());
        }
    }

    public final void onCustomAiListResponse(ICustomAiListCallback callback, ResponseData result, int code) {
        if (ResultLogger.logResult(result, new StringBuilder("--->getCustomAiList: "), "UserRequestManager") == 1001) {
            callback.onSuccess(GsonUtil.fromJson(result.getJsonResult().optString("result"), CustomAiInfo.class));
        } else {
            callback.onFailed(result.getResultCode(), result.getErrorMessage());
        }
    }

    public final void transferAdvert(FenrofenUser user, final IStringResultCallback callback, String advertId) {
        String path = "/fenrofen/app/customer/advert/transfer";
        RequestParams params = ResultFactory.createResult(5, "advertId", advertId);
        String apiUrl = FenrofenSmartSdk.apiServer + path;
        OkHttpRequest OkHttpRequest = new GetRequest(apiUrl).addHeader(SdkUtils.getOKHttpHeader(path))
                .setParams(params.signWithUserToken());
        OkHttpRequest.user = user;
        OkHttpRequest.enqueue(new StringResponseCallback((result, code) -> onAdvertTransferResponse(callback, result, code)));
    }

    public final void getNewExploreStatus(FenrofenUser user, final IStringResultCallback callback) {
        String path = "/v1/app/new/explore/has";
        RequestParams params = new RequestParams(5);
        String apiUrl = FenrofenSmartSdk.apiServer + path;
        OkHttpRequest OkHttpRequest = new GetRequest(apiUrl).addHeader(SdkUtils.getOKHttpHeader(path))
                .setParams(params.signWithUserToken());
        OkHttpRequest.user = user;
        OkHttpRequest.enqueue(new StringResponseCallback((result, code) -> onNewExploreResponse(callback, result, code)));
    }

    public final void onEnjoyOrderInfoResponse(IEnjoyInfoCallback callback, ResponseData result, int code) {
        if (ResultCodeLogger.logResultCode(result, "UserRequestManager", "--->getEnjoyOrderInfo: ") == 1001) {
            callback.onSuccess(GsonUtil.fromJson(result.getJsonResult().optString("result"), EnjoyInfo.class));
        } else {
            callback.onError(result.getResultCode(), result.getErrorMessage());
        }
    }

    public final void reportError(String errorNo, final ErrorReportCallback errorReportCallback, FenrofenUser user) {
        if (TextUtils.isEmpty(FenrofenSmartSdk.logServerNew)) {
            Logger.i("UserRequestManager", "--->reportError: url--isNull");
            return;
        }
        String path = "/v3/app/error/report/logs";
        RequestParams params = ResultFactory.createResult(5, "errorNo", errorNo);
        String apiUrl = LogBuilderHelper.logAndReset(new StringBuilder("--->reportError: url--"), FenrofenSmartSdk.logServerNew, path, "UserRequestManager")
                .append(FenrofenSmartSdk.logServerNew).append(path).toString();
        OkHttpRequest OkHttpRequest = new RequestBuilder2(apiUrl).addHeader(SdkUtils.getOKHttpHeader(path)).setParams(params.signWithUserToken());
        OkHttpRequest.user = user;
        OkHttpRequest.enqueue(new StringResponseCallback((result, code) -> onReportErrorResponse(errorReportCallback, result, code)));
    }

    public final void updateAiPassword(String deviceId, String sn, String pwd, final IStringResultCallback callback) {
        String path = "/v1/app/ai/password/update";
        RequestParams params = new RequestParams(5);
        String localTime = "" + System.currentTimeMillis();
        params.putParam("deviceID", deviceId);
        params.putParam("localTime", localTime);
        String deviceKey = CameraPlayer.translateDeviceKey(sn, pwd);
        String pwd1 = deviceId + deviceKey + localTime;
        String key = Base64.encodeToString((path + FenrofenUser.getInstance().getUserInfo().getUserID() + "a" + deviceId).getBytes(), Base64.NO_WRAP).substring(0, 16);
        String encrypt = AesHelper.encrypt(pwd1, key, key);
        params.putParam("password", encrypt);
        Logger.i("UserRequestManager", "--->updateAiPassword--deviceID: " + deviceId + "; sn: " + sn);
        String apiUrl = FenrofenSmartSdk.apiServer + path;
        OkHttpRequest OkHttpRequest = new RequestBuilder2(apiUrl).addHeader(SdkUtils.getOKHttpHeader(path))
                .setParams(params.signWithUserToken());
        OkHttpRequest.user = this;
        OkHttpRequest.enqueue(new StringResponseCallback((result, code) -> onAiPasswordUpdateResponse(callback, result, code)));
    }


    public final void setWirelessChimeEnable(int iot, String sn, int enable, Object user, final IStringResultCallback callback) {
        if (iot == 2) {
            BaseJSONObject desired = ShadowJsonHelper.wrap(JsonHelper.buildIntJson(enable, "157"), "desired");
            new BaseJSONObject().put("state", desired);
            new IotShadowTask(new ShadowCallbackWrapper(callback)).execute(new Void[0]);
        } else if (iot == 3) {
            BaseJSONObject paramsObj = JsonHelper.buildIntJson(enable, "157");
            CameraRequestHelper.sendRequest(IotDeviceRequests.getInstance(), sn, paramsObj, callback);
        } else {
            Map<String, String> map = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                map.put("userToken", userInfo.getUserToken());
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), System.out, "userInfoID:"), System.out, map, "userID"), "phoneCode", map);
            }
            map.put("t", CommonParamsFiller.fillCommonParams(map, "phoneType", "appVer", "appVerCode", "lngType"));
            String paramJson = JsonParamsHelper.buildParamJson(map, "sourceApp", FenrofenSmartSdk.partnerId, "157", enable);
            if (paramJson != null)
                map.put("", paramJson);
            StringBuilder builder = LogHelper.logAndCreateBuilder("--->setWirelessChimeEnable: snNum-", sn, enable, ",enable-", "UserRequestManager").append(FenrofenSmartSdk.apiServer);
            String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{sn, getUserInfo2().getCountryCode()}, builder);
            GetRequest getRequest = new GetRequest(url);
            Map<String, String> stringHashMap = new HashMap<>();
            UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                stringHashMap.put("userToken", userInfo2.getUserToken());
                RequestParamUtil.putParamsWithPhoneCode(userInfo2, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo2, UserTokenAppender.appendUserToken(userInfo2, new StringBuilder("userInfoToken:"), System.out, "userInfoID:"), System.out, stringHashMap, "userID"), "phoneCode", stringHashMap);
            }
            stringHashMap.put("t", CommonParamsFiller.fillCommonParams(stringHashMap, "phoneType", "appVer", "appVerCode", "lngType"));
            JsonLogUtil.putAndLogJson(stringHashMap, "sourceApp", FenrofenSmartSdk.partnerId, stringHashMap, "请求参数:");
            OkHttpRequest OkHttpRequest2 = HeaderHelper.applyHeaders(this, stringHashMap, getRequest);
            Logger.i("请求参数:", GsonUtil.toJson(map));
            OkHttpRequest OkHttpRequest3 = OkHttpRequest2.setBody(map, new boolean[0]);
            OkHttpRequest3.user = user;

            OkHttpRequest3.enqueue(new StringResponseCallback((result, code) -> onWirelessChimeEnableResponse(callback, result, code)));
        }

    }

    public static void shareDevice(FenrofenUser user, final IResultCallback callback, String account, String deviceId) {
        String path = "/v1/app/share/auth";
        RequestParams params = new RequestParams(5);
        if (SdkUtils.isEncrypt) {
            long l = System.currentTimeMillis();
            params.putParam("localTime", String.valueOf(l));
            params.putParam("shareAccount", SdkUtils.encodeParam(account, path, l));
        } else {
            params.putParam("shareAccount", account);
        }
        params.putParam("deviceID", deviceId);
        String apiUrl = FenrofenSmartSdk.apiServer + path;
        OkHttpRequest OkHttpRequest = new GetRequest(apiUrl).addHeader(SdkUtils.getOKHttpHeader(path))
                .setParams(params.signWithUserToken());
        OkHttpRequest.user = user;
        OkHttpRequest.enqueue(new StringResponseCallback((result, code) -> {
                    String userClass = user.getClass().getSimpleName();
                    if (ResultLogger.logResult(result, new StringBuilder("--->shareDevice:"), userClass) == 1001) {
                        callback.onSuccess();
                    } else {
                        callback.onError(result.getResultCode(), result.getErrorMessage());
                    }
                })
        );
    }

    public final void uploadAlarmVoice(String deviceId, String data, List files, final IStringResultCallback callback, FenrofenUser user) {
        String path = "/v2/app/alarm/voice/put";
        RequestParams params = ParamsBuilder.buildParams("deviceID", deviceId, 5, "voiceMailData", data);
        String apiUrl = LogBuilderHelper.logAndReset(new StringBuilder("--->uploadAlarmVoice: "), FenrofenSmartSdk.apiServer, path, "UserRequestManager")
                .append(FenrofenSmartSdk.apiServer).append(path).toString();
        OkHttpRequest OkHttpRequest = new GetRequest(apiUrl);
        OkHttpRequest.upImage = 1;
        OkHttpRequest.user = user;
        OkHttpRequest.addHeader(SdkUtils.getOKHttpHeader(path)).addFiles(files, "voiceMailFile")
                .setParams(params.signWithUserToken())
                .enqueue(new StringResponseCallback((result, code) -> onAlarmVoiceUploadResponse(callback, result, code)));
    }

}
