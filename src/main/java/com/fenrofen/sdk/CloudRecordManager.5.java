package com.fenrofen.sdk;

import android.text.TextUtils;
import app.http.RequestParams;
import app.http.ResponseCallbackWrapper;
import app.session.SessionCache;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IAdvertMark;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.ICheckNewFirmwareForDevCallback;
import com.fenrofen.sdk.callback.IPushStatusCallback;
import com.fenrofen.sdk.callback.IRecommendAiListCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.IThitdLoginStatusCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设备相关的控制和获取的请求
 *
 */
public final class CloudRecordManager {

    public static CloudRecordManager instance;
    public Disposable disposable;
    public Disposable secondDisposable;
    public SessionCache sessionCache;

    /**
     * 消息推送相关
     */
    public static void closeDeviceAlarmPush(String deviceId, int status, String time, final IPushStatusCallback callback, FenrofenUser fenrofenUser) {
        RequestParams params = ResultFactory.createResult(5, "deviceID", deviceId);
        params.putParam("closePush", String.valueOf(status));
        // customePush is sent only for a non-empty time, so null and an empty time both leave it
        // out of the request.
        if (!TextUtils.isEmpty(time)) {
            params.putParam("customePush", time);
        }
        Logger.i("tag", "--->closeDeviceAlarmPush--start:" + FenrofenSmartSdk.apiServer + "/v1/app/home/room/remove" + "; deviceId-" + deviceId + "; status-" + status);
        String URL = FenrofenSmartSdk.apiServer + "/v1/app/push/ctrl";
        // The URL and the header are built from the same path string; change both together.
        HttpRequestHolder.GetRequest request = (HttpRequestHolder.GetRequest) new HttpRequestHolder.GetRequest(URL).withHeaders(SdkUtils.getOKHttpHeader("/v1/app/push/ctrl")).withParams(params.signWithUserToken());
        request.user = fenrofenUser;
        request.enqueue(new ResponseCallbackWrapper((responseData, httpType) -> {
            // Only result code 1001 counts as success. The callback then gets the server's
            // closePush value, or 0 when that field is absent.
            if (ResultLogger.logResult(responseData, new StringBuilder("--->closeDeviceAlarmPush"), "tag") == 1001) {
                callback.onSuccess(responseData.getJsonResult().optInt("closePush", 0));
            } else {
                callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }
        }));
    }



    public static void markAdvert(String advertId, String mark, final IAdvertMark callback, FenrofenUser fenrofenUser) {
        RequestParams params = ParamsBuilder.buildParams("advertId", advertId, 5, "interestLevel", mark);
        String appSymbol = "/v1/app/advert/mark";
        String URL = FenrofenSmartSdk.apiServer + appSymbol;
        HttpRequestHolder.PostRequest request = (HttpRequestHolder.PostRequest) new HttpRequestHolder.PostRequest(URL).withHeaders(SdkUtils.getOKHttpHeader(appSymbol)).withParams(params.signWithUserToken());
        request.user = fenrofenUser;
        request.enqueue(new ResponseCallbackWrapper((responseData, httpType) -> {

            // Only code 1001 counts as success, and the raw result string is passed on. This
            // response is not run through ResultLogger.
            if (responseData.getResultCode()== 1001){
                callback.onSuccess(responseData.getResult());
            }
            else{
                callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }

        }));
    }



    // /v1/app/share/message/deal
    public static void dealShareMessage(FenrofenUser fenrofenUser, String msgId, int dealFlag, IResultCallback callback) {
        RequestParams params = ResultFactory.createResult(5, "msgID", msgId);
        // dealFlag is sent as its decimal string.
        params.putParam("dealFlag", String.valueOf(dealFlag));
        String URL = FenrofenSmartSdk.apiServer + "/v1/app/share/message/deal";
        HttpRequestHolder.GetRequest request = (HttpRequestHolder.GetRequest) new HttpRequestHolder.GetRequest(URL).withHeaders(SdkUtils.getOKHttpHeader("/v1/app/share/message/deal")).withParams(params.signWithUserToken());
        request.user = fenrofenUser;
        request.enqueue(new ResponseCallbackWrapper((responseData, httpType) -> {
            // The log tag comes from fenrofenUser's runtime class, so fenrofenUser must not be null
            // here. A null user throws inside the response handler, and neither callback method is
            // then called.
            if (ResultLogger.logResult(responseData, new StringBuilder("--->dealShareMessage:"), fenrofenUser.getClass().getSimpleName()) == 1001) {
                callback.onSuccess();
            } else {
                callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }
        }));
    }

    // /v1/app/share/message/deal
    public static void dealShareMessage(FenrofenUser fenrofenUser, String msgId, int dealFlag, int shareAccessSign, IResultCallback callback) {
        RequestParams params = ResultFactory.createResult(5, "msgID", msgId);
        params.putParam("dealFlag", String.valueOf(dealFlag));
        // This overload also sends shareAccessSign to the same endpoint.
        params.putParam("shareAccessSign", String.valueOf(shareAccessSign));
        String URL = FenrofenSmartSdk.apiServer + "/v1/app/share/message/deal";
        HttpRequestHolder.GetRequest request = (HttpRequestHolder.GetRequest) new HttpRequestHolder.GetRequest(URL).withHeaders(SdkUtils.getOKHttpHeader("/v1/app/share/message/deal")).withParams(params.signWithUserToken());
        request.user = fenrofenUser;
        request.enqueue(new ResponseCallbackWrapper((responseData, httpType) -> {
            // Same as the other overload: fenrofenUser must be non-null, because its class name is
            // read when the response arrives.
            if (ResultLogger.logResult(responseData, new StringBuilder("--->dealShareMessage:"), fenrofenUser.getClass().getSimpleName()) == 1001) {
                callback.onSuccess();
            } else {
                callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }
        }));
    }

    // /v1/app/home/join --homeIDList
    public final void joinFamily(FenrofenUser fenrofenUser,final IResultCallback callback, List<String> homeIds) {
        RequestParams params = new RequestParams(5);
        // The ids are sent as one JSON array string under homeIDList, e.g. ["a","b"].
        params.putParam("homeIDList", GsonUtil.toJson(homeIds));
        Logger.i("tag","--->joinFamily--start:" + FenrofenSmartSdk.apiServer + "/v1/app/home/join" + "; homeIDList-" + GsonUtil.toJson(homeIds));
        String appSymbol = "/v1/app/home/join";
        String URL = FenrofenSmartSdk.apiServer + appSymbol;
        HttpRequestHolder.PostRequest request = (HttpRequestHolder.PostRequest) new HttpRequestHolder.PostRequest(URL).withHeaders(SdkUtils.getOKHttpHeader(appSymbol)).withParams(params.signWithUserToken());
        request.user = fenrofenUser;
        request.enqueue(new ResponseCallbackWrapper((responseData, httpType) -> onJoinFamilyResponse(callback, responseData, httpType)));
    }

    public final void getNewEvents(FenrofenUser fenrofenUser,final IBaseModelCallback callback){
        String appSymbol = "/v3/app/event/new/get";
        RequestParams params = new RequestParams(5);
        // For partner "39" the listAllDevice flag is left out; every other partner sends it as
        // "1". partnerId must be non-null, or equals throws before the request is built.
        if (!FenrofenSmartSdk.partnerId.equals("39"))
            params.putParam("listAllDevice", "1");
        String URL = FenrofenSmartSdk.apiServer + appSymbol;
        HttpRequestHolder.PostRequest request = (HttpRequestHolder.PostRequest) new HttpRequestHolder.PostRequest(URL).withHeaders(SdkUtils.getOKHttpHeader(appSymbol));
        request.user = fenrofenUser;
        ((HttpRequestHolder.PostRequest) request.withParams(params.signWithUserToken())).enqueue(new ResponseCallbackWrapper((responseData, httpType) -> onNewEventsResponse(callback, responseData, httpType)));
    }

    public final void updateLatestLocationFenceList(String details, String deviceId, String time, final Object fenrofenUser, final IStringResultCallback callback) {
        RequestParams params = ParamsBuilder.buildParams("deviceID", deviceId, 5, "details", details);
        // The time argument is sent under the key snNum.
        params.putParam("snNum", time);
        String appSymbol = "/v1/app/pet/locator/dummy/fencing/update";
        String URL = FenrofenSmartSdk.apiServer + appSymbol;
        Logger.i("UserRequestManager", "--->updateLatestLocationFenceList: url--" + URL);
        URL = FenrofenSmartSdk.apiServer + appSymbol;
        HttpRequestHolder.PostRequest request = (HttpRequestHolder.PostRequest) new HttpRequestHolder.PostRequest(URL).withHeaders(SdkUtils.getOKHttpHeader(appSymbol)).withParams(params.signWithUserToken());
        request.user = fenrofenUser;
        request.enqueue(new ResponseCallbackWrapper((responseData, httpType) -> onUpdateLocationFenceResponse(callback, responseData, httpType)));
    }

    public static void createWebOrder(String deviceId, String payMoney, String servePackageName,
                      String orderDays, String orderCloudImgNum,
                      String orderWithAiFlag,String payType, String googleOrderNum,
                      String bindDeviceNum, String limitStorage,String videoDuration,final IBaseModelCallback callback, FenrofenUser fenrofenUser) {
        // Argument names differ from the wire keys. servePackageName goes as serverTime, orderDays
        // as mealType, orderCloudImgNum as storageTime, orderWithAiFlag as storageType, and
        // googleOrderNum as paymentMethodNonce.
        RequestParams params = ParamsBuilder.buildParams("deviceID", deviceId, 5, "payMoney", payMoney);
        params.putParam("serverTime", servePackageName);
        params.putParam("mealType", orderDays);
        params.putParam("storageTime", orderCloudImgNum);
        params.putParam("storageType", orderWithAiFlag);
        params.putParam("payType",payType);
        params.putParam("paymentMethodNonce",googleOrderNum);
        params.putParam("bindDeviceNum",bindDeviceNum);
        params.putParam("limitStorage",limitStorage);
        params.putParam("videoDuration",videoDuration);

        String appSymbol = "/v3/app/order/web/create";
        String URL = FenrofenSmartSdk.apiServer + appSymbol;
        HttpRequestHolder.PostRequest request = (HttpRequestHolder.PostRequest) new HttpRequestHolder.PostRequest(URL).withHeaders(SdkUtils.getOKHttpHeader(appSymbol)).withParams(params.signWithUserToken());
        request.user = fenrofenUser;
        request.enqueue(new ResponseCallbackWrapper((responseData, httpType) -> {

            // Failure is reported through onFailed, not onError. The raw result string goes to
            // onSuccess only for code 1001.
            if (responseData.getResultCode()== 1001){
                callback.onSuccess(responseData.getResult());
            }
            else{
                callback.onFailed(responseData.getResultCode(), responseData.getErrorMessage());
            }

        }));
    }

    /**
     * 获取是否有绑定邮箱
     * @param userId
     * @param fenrofenUser
     * @param callback
     */
    public final void checkThirdLoginEmailStatus(String userId, FenrofenUser fenrofenUser, final IThitdLoginStatusCallback callback) {
        RequestParams params = ResultFactory.createResult(5, "userID", userId);
        // encryStatus "1" is added only while SdkUtils.isEncrypt is set; otherwise the field is
        // absent.
        if (SdkUtils.isEncrypt){
            params.putParam("encryStatus", "1");
        }
        Logger.i("tag", "--->checkThirdLoginEmailStatus: userID--" + userId);
        String appSymbol = "/v2/app/third/login/bind/email/state";
        String URL = FenrofenSmartSdk.apiServer + appSymbol;
        HttpRequestHolder.PostRequest request = (HttpRequestHolder.PostRequest) new HttpRequestHolder.PostRequest(URL)
            .withHeaders(SdkUtils.getOKHttpHeader(appSymbol)).withParams(params.signWithUserToken());
        request.user = fenrofenUser;
        request.enqueue(new ResponseCallbackWrapper((responseData, httpType) -> onThirdLoginEmailStatusResponse(callback, responseData, httpType)));
    }

    // /v3/app/order/paypal/capture --orderId --payType --saleId
    public final void capturePaymentOrder(int type, String orderId, int paypal, String saleId,final IStringResultCallback callback, FenrofenUser fenrofenUser) {
        // paypal is sent under payType. saleId is added only when non-empty.
        RequestParams params = ResultFactory.createResult(5, "orderId", orderId);
        params.putParam("payType", String.valueOf(paypal));
        if (!TextUtils.isEmpty(saleId)) {
            params.putParam("saleId", saleId);
        }
        String appSymbol = "";
        // type 0 is the main package, 1 is AI and 2 is the traffic card. All three capture
        // endpoints get the same parameters.
        if (type == 0) { //主包
            appSymbol = "/v3/app/order/paypal/capture";
        } else if (type == 1) { //AI
            appSymbol = "/v2/app/paypal/ai/order/capture";
        } else if (type == 2) { //流量卡
            appSymbol = "/v2/app/4g/traffic/order/capture";
        }
        Logger.i("UserRequestManager", "--->capturePaymentOrder--serverType: "
                , type + "; orderId: " + orderId + "; payType: " + paypal + "; saleId: " + saleId + "; saleCouponId: ");
        String URL = FenrofenSmartSdk.apiServer + appSymbol;
        HttpRequestHolder.PostRequest request = (HttpRequestHolder.PostRequest) new HttpRequestHolder.PostRequest(URL)
            .withHeaders(SdkUtils.getOKHttpHeader(appSymbol)).withParams(params.signWithUserToken());
        request.user = fenrofenUser;
        request.enqueue(new ResponseCallbackWrapper((responseData, httpType) -> onCapturePaymentOrderResponse(callback, responseData, httpType)));
    }

    public final void handleDeviceList(final IBaseModelCallback callback, ResponseData responseData, int httpType) {
        // Only code 1001 succeeds. The "device" array is turned back into JSON text and parsed as
        // a device list through DeviceListTypeToken. Other codes go to onFailed.
        if (responseData.getResultCode()== 1001) {
            String deviceListStr = responseData.getJsonResult().optBaseJSONArray("device").toString();
            ArrayList devices = (ArrayList) GsonUtil.fromJson(deviceListStr, new DeviceListTypeToken());
            callback.onSuccess(devices);
        } else {
            callback.onFailed(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    // /v3/app/order/bind/devices --orderNum --deviceIdList
    // /v2/app/ai/order/bind/devices --orderNum --deviceIdList
    public final void bindDevicesToOrder(String orderNum, List<String> deviceIds, int type, final IResultCallback callback, FenrofenUser fenrofenUser) {
        // deviceIdList is always sent. A null or empty deviceIds gives an empty JSON array, not a
        // missing field.
        RequestParams params = ResultFactory.createResult(5, "orderNum", orderNum);
        BaseJSONArray array = new BaseJSONArray();
        if (deviceIds != null && deviceIds.size() > 0) {
            for (String deviceId : deviceIds) {
                array.put(deviceId);
            }
        }
        params.putParam("deviceIdList", array.toString());
        String appSymbol;
        // Only type 0 selects the main-package endpoint. Any other value, including negative ones,
        // selects the AI endpoint.
        if (type == 0) { //主包
            appSymbol = "/v3/app/order/bind/devices";
        } else {
            appSymbol = "/v2/app/ai/order/bind/devices";
        }
        String URL = FenrofenSmartSdk.apiServer + appSymbol;
        HttpRequestHolder.PostRequest request = (HttpRequestHolder.PostRequest) new HttpRequestHolder.PostRequest(URL).withHeaders(SdkUtils.getOKHttpHeader(appSymbol)).withParams(params.signWithUserToken());
        request.user = fenrofenUser;
        request.enqueue(new ResponseCallbackWrapper((responseData, httpType) -> onBindDevicesToOrderResponse(callback, responseData, httpType)));
    }


    public final void getAlarmVoiceList(String deviceId, final Object fenrofenUser, final IStringResultCallback callback) {
        RequestParams params = ResultFactory.createResult(5, "deviceID", deviceId);
        String appSymbol = "/v2/app/alarm/voice/list";
        String URL = FenrofenSmartSdk.apiServer + appSymbol;
        Logger.i("UserRequestManager", "--->getAlarmVoiceList: " + FenrofenSmartSdk.apiServer + appSymbol + "---" + deviceId);
        URL = FenrofenSmartSdk.apiServer + appSymbol;
        HttpRequestHolder.PostRequest post = new HttpRequestHolder.PostRequest(URL);
        HashMap<String, String> headers = new HashMap<String, String>();
        // The headers are built by hand here rather than with SdkUtils.getOKHttpHeader. The token
        // fields are added only while a user is logged in.
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headers.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdLogger.logAndPutUserId(userInfo, UserTokenLogger.logToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headers,
                    "userID"), "phoneCode", headers);
        }
        // This runs after the login-only fields are put, so the map already holds them when the
        // value for t is produced.
        headers.put("t", CommonParamsFiller.fillCommonParams(headers, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headers, "sourceApp", FenrofenSmartSdk.partnerId, headers, "请求参数:");
        HttpRequestHolder.PostRequest request = (HttpRequestHolder.PostRequest) ((HttpRequestHolder.PostRequest) PostRequestHelper.buildHeaderRequest(this, headers, post)).withParams(params.signWithUserToken());
        request.user = fenrofenUser;
        request.enqueue(new ResponseCallbackWrapper((responseData, httpType) -> onAlarmVoiceListResponse(callback, responseData, httpType)));
    }

    public final void setPirDetEnable(int connectType, String sn, int enable, final FenrofenUser fenrofenUser, final PirDetEnableCallback callback) {
        // connectType picks the route. 2 runs a background StringPostTask that reports to callback
        // through PirDetFailureRelay. 3 goes through IotDeviceRequests. Every other value sends an
        // IoT model-set GET to the api server.
        if (connectType == 2) {
            String s = "150";
            BaseJSONObject json = JsonHelper.buildIntJson(enable, s);
            BaseJSONObject reported = ShadowJsonHelper.wrap(json, "desired");
            BaseJSONObject request = new BaseJSONObject();
            request.put("state", reported);
            StringPostTask task = new StringPostTask(new PirDetFailureRelay(callback));
            Void[] param = new Void[0];
            task.execute(param);
        } else if (connectType == 3) {
            String s = "150";
            BaseJSONObject json = JsonHelper.buildIntJson(enable, s);
            // Connect type 3 sends the config through the camera held by the FenrofenUser singleton,
            // not through the fenrofenUser argument. The key "150" carries enable.
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, json, sn);
        } else {
            // The login fields and common fields are built twice: once here as query parameters,
            // and again in headers. Both maps must carry them, because params are added to the
            // request and headers are set on it separately.
            HashMap<String, String> params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                        UserIdLogger.logAndPutUserId(userInfo, UserTokenLogger.logToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            // This runs after the login-only fields, matching the header map built below.
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            String json = JsonParamsHelper.buildParamJson(params, "sourceApp", FenrofenSmartSdk.partnerId, "150", enable);
            if (json != null) { params.put("", json); }
            StringBuilder builder = RequestLogHelper.logIotRequest("--->setPirDetEnable: snNum-", sn, enable, ",enable-", "UserRequestManager")
                    .append(FenrofenSmartSdk.apiServer);
            // %1$s takes sn and %2$s the user's country code. Both end up in the query string next
            // to the fixed iotType=4.
            String appSymbol = "/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s";
            String append = FormatUtil.formatAppend(appSymbol, new Object[]{sn, getUserInfo().getCountryCode()}, builder);
            HttpRequestHolder.GetRequest get = new HttpRequestHolder.GetRequest(append);
            // userToken, userID and phoneCode go in only when a user is logged in. Otherwise only
            // the common fields, t and sourceApp are sent.
            HashMap<String, String> headers = new HashMap<String, String>();
            UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headers.put("userToken", userInfo2.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo2, "countryCode",
                        UserIdLogger.logAndPutUserId(userInfo2, UserTokenLogger.logToken(userInfo2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headers,
                        "userID"), "phoneCode", headers);
            }
            headers.put("t", CommonParamsFiller.fillCommonParams(headers, "phoneType", "appVer", "appVerCode", "lngType"));
            JsonLogUtil.putAndLogJson(headers, "sourceApp", FenrofenSmartSdk.partnerId, headers, "请求参数:");
            HttpRequestHolder.OkHttpRequest request =
                (HttpRequestHolder.GetRequest) RequestHelper.buildHeaderRequest(this, headers, get);
            Logger.i("请求参数:", GsonUtil.toJson(params));
            HttpRequestHolder.OkHttpRequest finalRequest = (HttpRequestHolder.GetRequest) request.addParams(params, new boolean[0]);
            finalRequest.user = fenrofenUser;
            finalRequest.enqueue(new ResponseCallbackWrapper((responseData, httpType) -> onPirDetEnableResponse(callback, responseData, httpType)));
        }

    }

    public final void setPhotoRatio(int type, String sn, int encImageJpeg, final FenrofenUser fenrofenUser, final PhotoRatioParamCallback callback) {
        // Same three routes as setPirDetEnable, keyed by type. Type 2 reports through
        // NotifyFailureRelay instead.
        if(type == 2){
            String s = "326";
            BaseJSONObject json = JsonHelper.buildIntJson(encImageJpeg, s);
            BaseJSONObject reported = ShadowJsonHelper.wrap(json, "desired");
            BaseJSONObject request = new BaseJSONObject();
            request.put("state", reported);
            StringPostTask task = new StringPostTask(new NotifyFailureRelay(callback));
            Void[] param = new Void[0];
            task.execute(param);
        } else if (type == 3) {
            String s = "326";
            BaseJSONObject json = JsonHelper.buildIntJson(encImageJpeg, s);
            // Type 3 takes the camera from the FenrofenUser singleton, not the fenrofenUser argument.
            // Key "326" carries encImageJpeg.
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, json, sn);
        } else {
            HashMap<String, String> params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                        UserIdLogger.logAndPutUserId(userInfo, UserTokenLogger.logToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            String json = JsonParamsHelper.buildParamJson(params, "sourceApp", FenrofenSmartSdk.partnerId, "326", encImageJpeg);
            if (json != null) { params.put("", json); }
            StringBuilder builder = RequestLogHelper.logIotRequest("--->setPhotoRatio--IOT: snNum: ", sn, encImageJpeg, "; enable: ", "UserRequestManager")
                    .append(FenrofenSmartSdk.apiServer);
            String appSymbol = "/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s";
            String append = FormatUtil.formatAppend(appSymbol, new Object[]{sn, getUserInfo().getCountryCode()}, builder);
            HttpRequestHolder.GetRequest get = new HttpRequestHolder.GetRequest(append);
            HashMap<String, String> headers = new HashMap<String, String>();
            UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headers.put("userToken", userInfo2.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo2, "countryCode",
                        UserIdLogger.logAndPutUserId(userInfo2, UserTokenLogger.logToken(userInfo2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headers,
                        "userID"), "phoneCode", headers);
            }
            headers.put("t", CommonParamsFiller.fillCommonParams(headers, "phoneType", "appVer", "appVerCode", "lngType"));
            JsonLogUtil.putAndLogJson(headers, "sourceApp", FenrofenSmartSdk.partnerId, headers, "请求参数:");
            HttpRequestHolder.OkHttpRequest request =
                (HttpRequestHolder.GetRequest) RequestHelper.buildHeaderRequest(this, headers, get);
            Logger.i("请求参数:", GsonUtil.toJson(params));
            HttpRequestHolder.OkHttpRequest finalRequest = (HttpRequestHolder.GetRequest) request.addParams(params, new boolean[0]);
            finalRequest.user = fenrofenUser;
            finalRequest.enqueue(new ResponseCallbackWrapper((responseData, httpType) -> onPhotoRatioResponse(callback, responseData, httpType)));
        }

    }

    public final void checkCustomAiTag(String deviceId, String tagName, FenrofenUser fenrofenUser, final IRecommendAiListCallback callback) {
        // Both deviceID and tagName are signed together with the user token before posting.
        RequestParams params = ParamsBuilder.buildParams("deviceID", deviceId, 5, "tagName", tagName);
        Logger.i("UserRequestManager", "--->checkCustomAiTag--deviceID: " + deviceId + "; tagName: " + tagName);
        String appSymbol = "/v1/app/ai/custom/tags/check";
        String URL = FenrofenSmartSdk.apiServer + appSymbol;
        HttpRequestHolder.PostRequest request = (HttpRequestHolder.PostRequest) new HttpRequestHolder.PostRequest(URL).withHeaders(SdkUtils.getOKHttpHeader(appSymbol)).withParams(params.signWithUserToken());
        request.user = fenrofenUser;
        request.enqueue(new ResponseCallbackWrapper((responseData, httpType) -> onCheckCustomAiTagResponse(callback, responseData, httpType)));
    }

    /**
     * Gets the newest version for the device.
     *
     * @param licenseId 许可证书ID
     * @param callback
     */
    public final void getDeviceVersion(String v, String licenseId, String type, final ICheckNewFirmwareForDevCallback callback, FenrofenUser fenrofenUser) {
        // licenseId is sent as licenseID, type as tp and v as versionID.
        RequestParams params = ParamsBuilder.buildParams("licenseID", licenseId, 5, "tp", type);
        params.putParam("versionID", v);
        Logger.i("UserRequestManager", "--->getDeviceVersion: " + licenseId + "--" + type + "---" + v);
        String URL = FenrofenSmartSdk.apiServer + "/v3/app/device/upgrade/version/get";
        HttpRequestHolder.PostRequest request = (HttpRequestHolder.PostRequest) new HttpRequestHolder.PostRequest(URL).withHeaders(SdkUtils.getOKHttpHeader("/v3/app/device/upgrade/version/get")).withParams(params.signWithUserToken());
        request.user = fenrofenUser;
        request.enqueue(new ResponseCallbackWrapper((responseData, httpType) -> onDeviceVersionResponse(callback, responseData, httpType)));
    }
}
