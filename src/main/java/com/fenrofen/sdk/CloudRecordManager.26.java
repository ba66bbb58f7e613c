package com.fenrofen.sdk;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IAllDeviceServiceCallback;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.IRegisterCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.IValidateCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.DesUtils;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.MMKVUtil;
import com.fenrofen.sdk.utils.FenrofenDeviceUtil;
import com.fenrofen.sdk.utils.SdkUtils;
import net.RequestParams;
import app.http.StringResponseCallback;
import request.GetRequest;
import request.HttpPostRequest;
import request.OkHttpRequest;
import app.session.SessionCache;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;

public final class CloudRecordManager {

    public static  CloudRecordManager instance;
    public static  String
            serverType;
    public Disposable
            requestDisposable;
    public Disposable
            batchDisposable;
    public Disposable
            packageDisposable;
    public Disposable
            disposable;
    public SessionCache
            httpClient;

    public static void updateDeviceName(final  int deviceType, final  FenrofenUser user, final  IResultCallback callback, final  String deviceId, final  String name) {
        if (deviceType == 1) {
            HashMap assoArray = new HashMap<>();
            UserInfo userInfo = getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                assoArray.put("phoneCode", UserParamsFiller.fillUserParams(userInfo, "userToken", "userID", "countryCode", assoArray));
            }
            String timeStamp = CommonParamsFiller.fillCommonParams(assoArray, "phoneType", "appVer", "appVerCode", "lngType");
            assoArray.put("t", timeStamp);
            assoArray.put("sourceApp", FenrofenSmartSdk.partnerId);
            if ((name != null)) {
                assoArray.put("nvrName", name);
            }
            if (deviceId != null) {
                assoArray.put("nvrID", deviceId);
            }
            String apiPath = "/ppstrongs/postNVRName.action";
            String baseUrl = FenrofenSmartSdk.apiServer + apiPath;
            OkHttpRequest getReq = (GetRequest) new GetRequest(baseUrl).setHeaders(SdkUtils.getOKHttpHeader(apiPath));
            // the user token is left out of the logged parameters
            HashMap loggedParams = new HashMap(assoArray);
            loggedParams.remove("userToken");
            Logger.i("请求参数:", GsonUtil.toJson(loggedParams));
            OkHttpRequest request = (GetRequest) getReq.setParams(assoArray, new boolean[0]);
            request.user = user;
            StringResponseCallback stringResponseCallback = new StringResponseCallback((data, status) -> {
                if (data.getResultCode() == 1001) {
                    callback.onSuccess();
                    return;
                }
                callback.onError(data.getResultCode(), data.getErrorMessage());
            });
            request.enqueue(stringResponseCallback);
            return;
        }
        RequestParams typedParams = ResultFactory.createResult(5, "deviceName", name);
        typedParams.putParam("deviceID", String.valueOf(deviceId));
        typedParams.putParam("deviceTypeID", String.valueOf(deviceType));
        String apiPath = "/v1/app/device/name/update";
        String url = FenrofenSmartSdk.apiServer + apiPath;
        OkHttpRequest request = (GetRequest) ((GetRequest) new GetRequest(url).setHeaders(SdkUtils.getOKHttpHeader(apiPath))).setBody(typedParams.signWithUserToken());
        request.user = user;
        StringResponseCallback stringResponseCallback = new StringResponseCallback(new ResponseResultHandler(callback));
        request.enqueue(stringResponseCallback);
    }

    public final MqttIotInfo getMqttIotInfo2() {
        SessionCache cache = this.httpClient;
        MqttIotInfo mqttIotInfo = null;
        if (cache != null) {
            if ((cache.mqttIotInfo == null)) {
                String mqttIotInfoJson = MMKVUtil.getEncryptData("user_mqtt_iot");
                if (mqttIotInfoJson != null) {
                    try {
                        if (!mqttIotInfoJson.equals("")) {
                            mqttIotInfo = JSON.parseObject(mqttIotInfoJson, MqttIotInfo.class);
                        }
                    } catch (Exception err) {
                        err.printStackTrace();
                    }
                }
                cache.mqttIotInfo = mqttIotInfo;
            }

            return cache.mqttIotInfo;
        }
        return null;
    }

    public final  void onPostValidateCodeResult(IValidateCallback callback, ResponseData data, int status) {
        int resultCode = ResultLogger.logResult(data, new StringBuilder("--->postValidateCode:"), "UserRequestManager");

        if (resultCode == 1001) {
            callback.onSuccess(JsonUtil.getTimeLeft(data.getJsonResult()));
        } else if (data.getResultCode() == 1004) {
            callback.onSuccess(JsonUtil.getTimeLeft(data.getJsonResult()));
        } else {
            callback.onError(data.getResultCode(), data.getErrorMessage());
        }
    }

    public final  void registerUser(String clientId, String countryCode, String phoneCode, String userAccount, String password, String nickName, String verificationCode, int promotion, int skipStatus, final   IRegisterCallback registerCallback, Object tag)
    {
        RequestParams paramsarr = new RequestParams();
        long currentTimeMillis = System.currentTimeMillis();
        paramsarr.putParam("userAccount", SdkUtils.encodeParam(userAccount, "/fenrofen/app/register", currentTimeMillis));
        paramsarr.putParam("localTime", String.valueOf(currentTimeMillis));
        paramsarr.putParam("nickName", nickName);
        if (SdkUtils.isEncrypt) {
            paramsarr.putParam("encryStatus", "1");
            paramsarr.putParam("verificationCode", SdkUtils.encodeParam(verificationCode, "/fenrofen/app/register", currentTimeMillis));
        } else {
            paramsarr.putParam("verificationCode", verificationCode);
        }
        paramsarr.putParam("countryCode", countryCode);
        paramsarr.putParam("phoneCode", phoneCode);
        paramsarr.putParam("iotType", "4");
        paramsarr.putParam("promotion", "" + promotion);
        try {
            paramsarr.putParam("password", DesUtils.encode(password));
        } catch (Exception e) {
            Logger.e(CloudRecordManager.class.getName(), e.getMessage());
        }
        if (!TextUtils.isEmpty(clientId)) {
            paramsarr.putParam("clientId", clientId);
        }
        if (skipStatus == 0) {
            paramsarr.putParam("skipStatus", String.valueOf(skipStatus));
        }
        Logger.i("tag","--->register2: "+FenrofenSmartSdk.apiServer+"/fenrofen/app/register");
        String url1 = FenrofenSmartSdk.apiServer+"/fenrofen/app/register";

        OkHttpRequest request = (GetRequest) ((GetRequest) new GetRequest(url1).setBody(paramsarr.getParams())).setHeaders(SdkUtils.getOKHttpHeader("/fenrofen/app/register"));
        request.user = tag;
        request.enqueue(new StringResponseCallback((data, status) -> {
                    if (ResultLogger.logResult(data,new StringBuilder("--->register2: "),"tag") == 1001) {
                        if ((data.getJsonResult().has("result"))) {
                            BaseJSONObject result = data.getJsonResult().optBaseJSONObject("result");
                            UserInfo userInfo0 = JsonUtil.getUserInfo(result);
                            if (SdkUtils.isEncrypt && !TextUtils.isEmpty(userInfo0.getUserAccount())) {
                                userInfo0.setUserAccount(SdkUtils.decodeParam(userInfo0.getUserAccount(), "/fenrofen/app/register", Long.parseLong(userInfo0.getServerTime())));
                            }

                            userInfo0.setLoginTime(data.getJsonResult().optString("t", "0"));
                            userInfo0.setPromotion(result.optInt("promotion", 0));
                            userInfo0.setApiServer(FenrofenSmartSdk.apiServer);
                            userInfo0.setLogServer(FenrofenSmartSdk.logServer);
                            userInfo0.setAudioServer(FenrofenSmartSdk.audioServer);
                            userInfo0.setPartnerId(FenrofenSmartSdk.partnerId);

                            if ((result.has("pfApi"))) {
                                BaseJSONObject pfApi = result.optBaseJSONObject("pfApi");
                                if ((pfApi.has("openapi"))) {
                                    BaseJSONObject openapi = pfApi.optBaseJSONObject("openapi");
                                    if ((openapi.has("domain"))) {
                                        userInfo0.setFenrofenPlatOpenApiServer(FenrofenSmartSdk.fenrofenPlatOpenApiServer = openapi.optString("domain"));
                                    }
                                }

                                if ((pfApi.has("platform"))) {
                                    BaseJSONObject platform = pfApi.optBaseJSONObject("platform");
                                    if ((platform.has("domain"))) {
                                        userInfo0.setFenrofenPlatDomain(FenrofenSmartSdk.fenrofenPlatDomain = platform.optString("domain"));
                                    }

                                    if ((platform.has("signature"))) {
                                        userInfo0.setFenrofenPlatSignature(FenrofenSmartSdk.fenrofenPlatSignature = platform.optString("signature"));
                                    }
                                }
                            }

                            MqttIotInfo mqttIotInfo0 = new MqttIotInfo();
                            if ((result.has("iot"))) {
                                mqttIotInfo0 = JsonUtil.getMqttIotInfo(result.optBaseJSONObject("iot"));
                            }

                            SdkUtils.downloadCrt(FenrofenSdk.getInstance().getContext(), mqttIotInfo0.getCrtUrls());
                            this.httpClient.saveUserInfo(userInfo0);
                            this.httpClient.saveMqttIotInfo(mqttIotInfo0);
                            registerCallback.onSuccess(userInfo0);
                        }
                        return;
                    }
                    registerCallback.onError(data.getResultCode(), data.getResult());
                }));
    }

    public final  void getPromotionList(FenrofenUser user,IStringResultCallback callback, List cloudTimes)
    {
        RequestParams typedParams = new RequestParams(5);
        typedParams.putParam("tpList",GsonUtil.toJson(cloudTimes));

        String url = FenrofenSmartSdk.apiServer + "/v1/app/promotion/list";
        OkHttpRequest proxyCall = (HttpPostRequest) ((HttpPostRequest) new HttpPostRequest(url).setHeaders(SdkUtils.getOKHttpHeader("/v1/app/promotion/list"))).setBody(typedParams.signWithUserToken());

        proxyCall.user = user;
        proxyCall.enqueue(new StringResponseCallback((data, status) -> onPromotionListResult(callback, data, status)));
    }

    public final  void getHistoryMessageList(FenrofenUser user, IBaseModelCallback callback, String deviceId, String day) {
        RequestParams typedParams = ParamsBuilder.buildParams("deviceID", deviceId, 5, "day", day);
        String url = FenrofenSmartSdk.apiServer + "/v1/app/history/message/list/get";
        OkHttpRequest postRequest = (HttpPostRequest) ((HttpPostRequest) new HttpPostRequest(url).setHeaders(SdkUtils.getOKHttpHeader("/v1/app/history/message/list/get"))).setBody(typedParams.signWithUserToken());
        postRequest.user = user;
        postRequest.enqueue(new StringResponseCallback((data, status) -> onHistoryMessageListResult(callback, data, status)));
    }

    public final  void getLatestHistoryMessage(FenrofenUser user,IBaseModelCallback callback, String deviceID)
    {
        RequestParams typedParams = ResultFactory.createResult(5,"deviceID", deviceID);
        String url = FenrofenSmartSdk.apiServer + "/v1/app/latest/history/message/get";
        OkHttpRequest postRequest = (HttpPostRequest) ((HttpPostRequest) new HttpPostRequest(url).setHeaders(SdkUtils.getOKHttpHeader("/v1/app/latest/history/message/get"))).setBody(typedParams.signWithUserToken());
        postRequest.user = user;
        postRequest.enqueue(new StringResponseCallback(
                (data, status) -> onLatestHistoryMessageResult(callback, data, status)));
    }

    public final  void removeCloudVideoPart( FenrofenUser user,IStringResultCallback stringResultCallback,String deviceID,String startTime,String endTime) {
        RequestParams typedParams = ParamsBuilder.buildParams("deviceID",deviceID, 5,"startTime", startTime);
        typedParams.putParam("endTime", endTime);

        String url = FenrofenSmartSdk.apiServer + "/v2/app/cloud/manage/remove-video/part";
        OkHttpRequest proxyCall = (HttpPostRequest) ((HttpPostRequest) new HttpPostRequest(url).setHeaders(SdkUtils.getOKHttpHeader("/v2/app/cloud/manage/remove-video/part"))).setBody(typedParams.signWithUserToken());
        proxyCall.user = user;

        StringResponseCallback cloudRecordStringResponseCallback = new StringResponseCallback(
                (data, status) -> onRemoveCloudVideoPartResult(stringResultCallback, data, status));

        proxyCall.enqueue(cloudRecordStringResponseCallback);
    }

    public final  void getMigrationStatus(FenrofenUser user,IStringResultCallback callback)
    {
        RequestParams typedParams = new RequestParams(5);
        String url = FenrofenSmartSdk.apiServer + "/v1/app/user/migration/status/get";
        OkHttpRequest proxyCall = (HttpPostRequest) ((HttpPostRequest) new HttpPostRequest(url).setHeaders(SdkUtils.getOKHttpHeader("/v1/app/user/migration/status/get"))).setBody(typedParams.signWithUserToken());
        proxyCall.user = user;
        proxyCall.enqueue(new StringResponseCallback((data, status) -> onMigrationStatusResult(callback, data, status)));
    }

    public static void deleteDoorlockEvents(String deviceId, List list, IResultCallback callback, FenrofenUser user) {
        BaseJSONArray jSONArray = new BaseJSONArray();
        for (int i = 0; i < list.size(); i++) {
            jSONArray.put(list.get(i));
        }
        RequestParams typedParams = new RequestParams(5);
        typedParams.putParam("indexList", jSONArray.toString());
        typedParams.putParam("deviceID", deviceId);
        String url = FenrofenSmartSdk.apiServer + "/v1/app/doorlock/event/delete";
        OkHttpRequest postRequest = (HttpPostRequest) ((HttpPostRequest) new HttpPostRequest(url).setHeaders(SdkUtils.getOKHttpHeader("/v1/app/doorlock/event/delete"))).setBody(typedParams.signWithUserToken());
        postRequest.user = user;
        postRequest.enqueue(new StringResponseCallback((data, status) -> {
            if (data.getResultCode() == 1001) {
                callback.onSuccess();
                return;
            }
            callback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    public static void deleteEventPart(FenrofenUser user,IResultCallback callback, String deviceId, String startTime, String endTime) {
        RequestParams typedParams = ParamsBuilder.buildParams("deviceID", deviceId, 5, "startTime", startTime);
        typedParams.putParam("endTime", endTime);
        String url = FenrofenSmartSdk.apiServer + "/v3/app/event/delete/part";
        OkHttpRequest postRequest = (HttpPostRequest) ((HttpPostRequest) new HttpPostRequest(url).setHeaders(SdkUtils.getOKHttpHeader("/v3/app/event/delete/part"))).setBody(typedParams.signWithUserToken());
        postRequest.user = user;
        postRequest.enqueue(new StringResponseCallback((data, status) -> {
            if (data.getResultCode() == 1001) {
                callback.onSuccess();
                return;
            }
            callback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    public static void deleteEventByDay(FenrofenUser user,IResultCallback callback,String deviceId, String day)
    {
        RequestParams typedParams = ParamsBuilder.buildParams("deviceID",deviceId,5, "day", day);
        String url = FenrofenSmartSdk.apiServer + "/v3/app/event/delete/day";
        OkHttpRequest postRequest = (HttpPostRequest) ((HttpPostRequest) new HttpPostRequest(url).setHeaders(SdkUtils.getOKHttpHeader("/v3/app/event/delete/day"))).setBody(typedParams.signWithUserToken());
        postRequest.user = user;
        postRequest.enqueue(new StringResponseCallback((data, status) -> {
            if (data.getResultCode() == 1001) {
                callback.onSuccess();
                return;
            }
            callback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    public final  void getAllDeviceInfo(IAllDeviceServiceCallback callback,FenrofenUser user) {
        RequestParams typedParams = new RequestParams(5);
        String url = FenrofenSmartSdk.apiServer + "/v3/app/cloud/device/all/info";
        OkHttpRequest postRequest = (HttpPostRequest) ((HttpPostRequest) new HttpPostRequest(url).setHeaders(SdkUtils.getOKHttpHeader("/v3/app/cloud/device/all/info"))).setBody(typedParams.signWithUserToken());
        postRequest.user = user;
        postRequest.enqueue(new StringResponseCallback(
                (data, status) -> onAllDeviceInfoResult(callback, data, status)));
    }

    public final     void  getAllDeviceInfoV4(String deviceId, IAllDeviceServiceCallback callback,FenrofenUser user) {
        RequestParams typedParams = new RequestParams(5);
        if (!TextUtils.isEmpty(deviceId)) {
            typedParams.putParam("deviceID", deviceId);
        }
        String url = FenrofenSmartSdk.apiServer + "/v4/app/cloud/device/all/info";
        OkHttpRequest postRequest = (HttpPostRequest) ((HttpPostRequest) new HttpPostRequest(url).setHeaders(SdkUtils.getOKHttpHeader("/v4/app/cloud/device/all/info"))).setBody(typedParams.signWithUserToken());

        postRequest.user = user;
        postRequest.enqueue(new StringResponseCallback(
                (data, status) -> onAllDeviceInfoV4Result(callback, data, status)));
    }

    public final  void rebindOrder(int orderType, FenrofenUser user, IStringResultCallback callback, String orderNum, String deviceId, String toDeviceId) {
        RequestParams typedParams = new RequestParams(5);
        int newOrderType = orderType;
        if (orderType == 3) {
            newOrderType = 0;
        }

        typedParams.putParam("orderType", String.valueOf(newOrderType));
        typedParams.putParam("orderNum", orderNum);
        typedParams.putParam("deviceID", deviceId);
        typedParams.putParam("toDeviceID", toDeviceId);

        Logger.i("UserRequestManager", "--->oneDeviceOrderRebind: ", "orderType-" + newOrderType + "; orderNum-" + orderNum + "; deviceID-" + deviceId + "; toDeviceID-" + toDeviceId);
        String url = FenrofenSmartSdk.apiServer + "/v3/app/order/rebind";
        OkHttpRequest postRequest = (HttpPostRequest) ((HttpPostRequest) new HttpPostRequest(url).setHeaders(SdkUtils.getOKHttpHeader("/v3/app/order/rebind"))).setBody(typedParams.signWithUserToken());
        postRequest.user = user;
        postRequest.enqueue(new StringResponseCallback(
                (data, status) -> onOrderRebindResult(callback, data, status)));
    }

    public final  void requestOrderRefund(int packageType, String orderId, String reason,IStringResultCallback stringResultCallback,FenrofenUser user) {
        RequestParams typedParams = new RequestParams(5);
        typedParams.putParam("packageType", "" + packageType);
        typedParams.putParam("orderNum", orderId);
        typedParams.putParam("reason",reason );
        Logger.i("UserRequestManager", "--->orderRequestRefund: ", "packageType-" + packageType + "; orderNum-" + orderId + "; reason-" + reason);
        String url = FenrofenSmartSdk.apiServer + "/v1/app/order/request/refund";
        OkHttpRequest postRequest = (HttpPostRequest) ((HttpPostRequest) new HttpPostRequest(url).setHeaders(SdkUtils.getOKHttpHeader("/v1/app/order/request/refund"))).setBody(typedParams.signWithUserToken());
        postRequest.user = user;
        postRequest.enqueue(new StringResponseCallback(
                (data, status) -> onOrderRefundResult(stringResultCallback, data, status)));
    }

    public final  void authorizeQrLogin(FenrofenUser user,IStringResultCallback stringResultCallback,String encryptCode) {
        RequestParams typedParams = ResultFactory.createResult(5, "encryptCode", encryptCode);
        Logger.i("tag", "--->authorizedLogin: " + serverType + "/v1/app/QRCode/login");
        String url = FenrofenSmartSdk.apiServer + "/v1/app/QRCode/login";
        OkHttpRequest postRequest = (HttpPostRequest) ((HttpPostRequest) new HttpPostRequest(url).setHeaders(SdkUtils.getOKHttpHeader("/v1/app/QRCode/login"))).setBody(typedParams.signWithUserToken());
        postRequest.user = user;
        postRequest.enqueue(new StringResponseCallback(
                (data, status) -> onAuthorizedLoginResult(stringResultCallback, data, status)));
    }

    public final  void uploadDeviceUpgradeLog(String params, IStringResultCallback callback) {
        if (TextUtils.isEmpty(FenrofenSmartSdk.logServerNew)) {
            Logger.i("UserRequestManager", "--->uploadDeviceUpgradeLog: url--isNull");
            return;
        }
        RequestParams typedParams = ResultFactory.createResult(5, "params", params);
        Logger.i("UserRequestManager", "--->uploadDeviceUpgradeLog: url--" + FenrofenSmartSdk.logServerNew + "/v3/app/upgrade/device/logs");
        Logger.i("UserRequestManager", "--->uploadDeviceUpgradeLog--params: " + params);
        String url = FenrofenSmartSdk.logServerNew + "/v3/app/upgrade/device/logs";
        OkHttpRequest postRequest = (HttpPostRequest) ((HttpPostRequest) new HttpPostRequest(url).setHeaders(SdkUtils.getOKHttpHeader("/v3/app/upgrade/device/logs"))).setBody(typedParams.signWithUserToken());
        postRequest.user = this;

        StringResponseCallback stringResponseCallback = new StringResponseCallback(
                (data, status) -> onUploadDeviceUpgradeLogResult(callback, data, status));
        postRequest.enqueue(stringResponseCallback);
    }

    public static void setDeviceIotProperties(CameraInfo info, IStringResultCallback callback, BaseJSONObject object, String sn) {
        if (info == null) {
            info = FenrofenUser.getInstance().getCameraInfo();
        }
        if (FenrofenDeviceUtil.isNvrOrBase(info)) {
            if (info.getNvrChannelId() > 0) {
                IotRequestManager.getInstance().setChannelProperties(sn, object, false, info.getNvrChannelId(), callback);
                return;
            }
            IotRequestManager.getInstance().setChannelProperties(sn, object, false, 0, callback);
            return;
        }
        IotRequestManager.getInstance().setDeviceProperties(info, callback, object, sn);
    }

    public final  void setMotionDetection(int deviceType, String sn, int detectionValue, int levelValue, FenrofenUser user, MotionDetectionCallback motionCallback) {
        IStringResultCallback callback = motionCallback;
        if (deviceType == 2) {
            BaseJSONObject object = new BaseJSONObject();
            object.put("106", detectionValue);
            object.put("107", levelValue);
            BaseJSONObject desired = JsonWrapper.wrap(object, "desired");
            new BaseJSONObject().put("state", desired);
            new ShadowUpdateTask(new ShadowUpdateCallback(motionCallback)).execute(new Void[0]);
            return;
        }
        if (deviceType == 3) {
            BaseJSONObject object = new BaseJSONObject();
            object.put("106", detectionValue);
            object.put("107", levelValue);
            setDeviceIotProperties(null, motionCallback, object, sn);
            return;
        }
        HashMap map = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            map.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdPrinter.printAndPutUserId(userInfo, TokenPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, map,
                    "userID"), "phoneCode", map);
        }
        map.put("t", CommonParamsFiller.fillCommonParams(map, "phoneType", "appVer", "appVerCode", "lngType"));
        BaseJSONObject object = IotObjectBuilder.build(map, "sourceApp", FenrofenSmartSdk.partnerId, "106", detectionValue);
        object.put("107", levelValue);
        String json = object.toString();
        if (json != null) {
            map.put("", json);
        }
        StringBuilder builder = JsonLogger.log(object, new StringBuilder("--->setMotionDetection: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        String url = UrlFormatter.appendFormatted("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{sn, getUserInfo().getCountryCode()}, builder);
        GetRequest getRequest = new GetRequest(url);
        HashMap headerParams = new HashMap<>();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode",
                    UserIdPrinter.printAndPutUserId(headerUserInfo, TokenPrinter.printToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        ParamsLogger.putAndLog(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
        OkHttpRequest request = (GetRequest) HeaderApplier.apply(this, headerParams, getRequest);
        // the user token is left out of the logged parameters
        HashMap loggedParams = new HashMap(map);
        loggedParams.remove("userToken");
        Logger.i("请求参数:", GsonUtil.toJson(loggedParams));
        OkHttpRequest paramsRequest = (GetRequest) request.setParams(map, new boolean[0]);
        paramsRequest.user = user;
        paramsRequest.enqueue(new StringResponseCallback((data, status) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->setMotionDetection: "), "tag") == 1001) {
                callback.onSuccess(data.getResult());
                return;
            }
            callback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }
}
