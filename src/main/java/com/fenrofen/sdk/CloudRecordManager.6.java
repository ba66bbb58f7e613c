package com.fenrofen.sdk;

import android.text.TextUtils;
import api.RequestParams;
import api.ResponseCallbackWrapper;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IDeviceServiceStatusInfoCallback;
import com.fenrofen.sdk.callback.IEnjoyInfoCallback;
import com.fenrofen.sdk.callback.INonCoreInfoCallback;
import com.fenrofen.sdk.callback.IServicePackageCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.ITraffic4gInfoCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import request.HttpGetRequest;
import request.RequestBuilder2;
import app.session.SessionCache;

/**
 * Sends device settings and service-order requests. Every result reaches the caller through a
 * callback once the request completes, never as a return value.
 */
public final class CloudRecordManager {

    public SessionCache httpClient;
    public Disposable disposable;

    public static CloudRecordManager instance;

    /**
     * sdkType selects the transport. Type 2 runs a StringPostTask and relays failure to the
     * callback. Type 3 passes key "151" to IotDeviceRequests with the camera info of the FenrofenUser
     * singleton, so the fenrofenUser argument is not used there. Any other value sends a GET to the
     * iot/model/set path.
     */
    public void setPirDetSensitivity(int sdkType, final String snNum, final int sensitivity, final FenrofenUser fenrofenUser, final PirSensitivityCallback pirSensitivityCallback) {
        if (sdkType == 2) {
            BaseJSONObject pirJSObject = IntJsonBuilder.buildIntJson(sensitivity, "151");
            BaseJSONObject confJsObject = JsonWrapper.wrap(pirJSObject, "desired");
            BaseJSONObject requestJsObject = new BaseJSONObject();
            requestJsObject.put("state", confJsObject);
            StringPostTask postTask = new StringPostTask(new PrimaryFailureRelay(pirSensitivityCallback));
            postTask.execute(new Void[0]);
        } else if (sdkType == 3) {
            BaseJSONObject pirJSObject = IntJsonBuilder.buildIntJson(sensitivity, "151");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), pirSensitivityCallback, pirJSObject, snNum);
        } else {
            // When logged in, params get the user token, user id and phone code. When logged out,
            // only the common fields from fillCommonParams are added.
            HashMap<String, String> params = new HashMap<>();

            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                        UserIdLogger.logAndPutUserId(userInfo, UserTokenLogger.logToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            // "t" takes the value fillCommonParams returns after the login fields are already in
            // the map. Moving those puts after this call would change the map it is given.
            String md5Str = CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType");
            params.put("t", md5Str);

            // The setting is carried as one JSON string in params. If the builder returns null,
            // the value is left out and the request still goes.
            String jsonString = JsonParamsHelper.buildParamJson(params, "sourceApp", FenrofenSmartSdk.partnerId, "151", sensitivity);
            if(jsonString != null) {
                params.put("", jsonString);
            }
            StringBuilder urlBuilder = IntValueLogHelper.logAndCreateBuilder("--->setPirDetSensitivity: snNum-", snNum, sensitivity, ",sensitivity-", "UserRequestManager")
                    .append(FenrofenSmartSdk.apiServer);
            // %1$s takes the serial and %2$s the country code from getUserInfo(). iotType is fixed
            // at 4 for every setter in this class.
            String url = UrlFormatHelper.appendFormat("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{snNum, getUserInfo().getCountryCode()}, urlBuilder);
            HttpGetRequest httpGetRequest = new HttpGetRequest(url);

            // Headers are filled by a separate copy of the params steps. Each map therefore gets
            // its own "t" value, computed over its own contents.
            HashMap<String, String> headers = new HashMap<>();
            UserInfo userInfo1 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headers.put("userToken", userInfo1.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo1, "countryCode",
                        UserIdLogger.logAndPutUserId(userInfo1, UserTokenLogger.logToken(userInfo1, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headers,
                        "userID"), "phoneCode", headers);
            }
            String headersignMd5Str = CommonParamsFiller.fillCommonParams(headers, "phoneType", "appVer", "appVerCode", "lngType");
            headers.put("t", headersignMd5Str);

            JsonLogUtil.putAndLogJson(headers, "sourceApp", FenrofenSmartSdk.partnerId, headers, "请求参数:");
            // buildHeaderRequest returns the request to use. It replaces httpGetRequest, so the
            // params and user below are set on that returned object.
            httpGetRequest= (HttpGetRequest) RequestHelper.buildHeaderRequest(this, headers, httpGetRequest);
            Logger.i("请求参数:", GsonUtil.toJson(params));
            // The result of putParams is reassigned for the same reason. It is that object that
            // gets the user and is enqueued.
            httpGetRequest = ((HttpGetRequest) httpGetRequest.putParams(params, new boolean[0]));
            // The user is set before enqueue so the request carries the caller's FenrofenUser rather
            // than the singleton.
            httpGetRequest.user = fenrofenUser;
            httpGetRequest.enqueue(new ResponseCallbackWrapper((data, timeCost) -> onSetPirDetSensitivityResponse(pirSensitivityCallback, data, timeCost)));
        }
    }

    /**
     * In every branch, dateNum goes under "104" and length goes under "105" after conversion by
     * sdRecordDurationToIot. Both keys always travel in one request.
     */
    public void setPlaybackRecordVideo(int sdkType, final String snNum, final int dateNum, final int length, final FenrofenUser fenrofenUser, final SdRecordParamCallback sdRecordParamCallback) {
        if (sdkType == 2) {
            BaseJSONObject stateJsObject = IntJsonBuilder.buildIntJson(dateNum, "104");
            stateJsObject.put("105", JsonUtil.sdRecordDurationToIot(length));
            BaseJSONObject confJsObject = new BaseJSONObject();
            confJsObject.put("desired", stateJsObject);
            BaseJSONObject requestJsObject = new BaseJSONObject();
            requestJsObject.put("state", confJsObject);

            StringPostTask postTask = new StringPostTask(new ChannelFailureRelay(sdRecordParamCallback));
            postTask.execute(new Void[0]);
        } else if (sdkType == 3){
            BaseJSONObject paramObj = IntJsonBuilder.buildIntJson(dateNum, "104");
            paramObj.put("105", JsonUtil.sdRecordDurationToIot(length));
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), sdRecordParamCallback, paramObj, snNum);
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
            String md5Str = CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType");
            params.put("t", md5Str);

            BaseJSONObject paramObj1 = JsonParamsBuilder.buildJsonParam(params, "sourceApp", FenrofenSmartSdk.partnerId, "104", dateNum);
            paramObj1.put("105", JsonUtil.sdRecordDurationToIot(length));
            String jsonString = paramObj1.toString();
            if(jsonString != null) {
                params.put("", jsonString);
            }
            StringBuilder urlBuilder = JsonLogHelper.logAndCreateBuilder(paramObj1, new StringBuilder("--->setPlaybackRecordVideo: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            String url = UrlFormatHelper.appendFormat("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{snNum, getUserInfo().getCountryCode()}, urlBuilder);
            HttpGetRequest httpGetRequest = new HttpGetRequest(url);
            HashMap<String, String> headers = new HashMap<>();
            UserInfo userInfo1 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headers.put("userToken", userInfo1.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo1, "countryCode",
                        UserIdLogger.logAndPutUserId(userInfo1, UserTokenLogger.logToken(userInfo1, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headers,
                        "userID"), "phoneCode", headers);
            }
            String headersignMd5Str = CommonParamsFiller.fillCommonParams(headers, "phoneType", "appVer", "appVerCode", "lngType");
            headers.put("t", headersignMd5Str);

            JsonLogUtil.putAndLogJson(headers, "sourceApp", FenrofenSmartSdk.partnerId, headers, "请求参数:");
            httpGetRequest= (HttpGetRequest) RequestHelper.buildHeaderRequest(this, headers, httpGetRequest);
            Logger.i("请求参数:", GsonUtil.toJson(params));
            HttpGetRequest httpGetRequest1 = (HttpGetRequest) httpGetRequest.putParams(params, new boolean[0]);
            httpGetRequest1.user = fenrofenUser;
            // Only code 1001 reaches onSuccess, with data.getResult(). Any other code reaches
            // onError with the server's code and message. The callback must not be null, since
            // this lambda calls it directly.
            httpGetRequest1.enqueue(new ResponseCallbackWrapper((data, timeCost) -> {
                int code = TaggedResponseLogger.logAndGetCode(data, new StringBuilder("--->setPlaybackRecordVideo: "), "tag");
                if (code == 1001) {
                    sdRecordParamCallback.onSuccess(data.getResult());
                } else {
                    sdRecordParamCallback.onError(data.getResultCode(), data.getErrorMessage());
                }
            }));
        }
    }


    /**
     * value is passed unchanged under key "233", and setPolygonRoi uses "232" the same way. Unlike
     * the numeric setters, sourceApp is put straight into params here rather than through a
     * builder.
     */
    public void setPolygonPrivacy(int sdk, String devID, String value, FenrofenUser cloudUserInstance, final PolygonPrivacyCallback callback) {
        if (sdk == 2) {
            BaseJSONObject paramObj = StringJsonBuilder.buildStringJson("233", value);
            BaseJSONObject confJsObject = JsonWrapper.wrap(paramObj, "desired");
            BaseJSONObject requestJsObject = new BaseJSONObject();
            requestJsObject.put("state", confJsObject);

            StringPostTask postTask = new StringPostTask(new SetupFailureRelay(callback));
            postTask.execute(new Void[0]);
        }else if (sdk == 3){
            BaseJSONObject paramsObj = StringJsonBuilder.buildStringJson("233", value);
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, paramsObj, devID);
        }else {
            HashMap<String, String> params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                        UserIdLogger.logAndPutUserId(userInfo, UserTokenLogger.logToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            String sign = CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType");
            params.put("t", sign);
            params.put("sourceApp", FenrofenSmartSdk.partnerId);
            BaseJSONObject shadowStateDesiredObj = new BaseJSONObject();
            shadowStateDesiredObj.put("233", value);
            String jsonString = shadowStateDesiredObj.toString();
            if(jsonString != null) {
                params.put("", jsonString);
            }
            StringBuilder urlBuilder = JsonLogHelper.logAndCreateBuilder(shadowStateDesiredObj, new StringBuilder("--->setPolygonPrivacy: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            String url = UrlFormatHelper.appendFormat("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{devID, getUserInfo().getCountryCode()}, urlBuilder);
            HttpGetRequest httpGetRequest = new HttpGetRequest(url);
            HashMap<String, String> headers = new HashMap<>();
            UserInfo userInfo1 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headers.put("userToken", userInfo1.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo1, "countryCode",
                        UserIdLogger.logAndPutUserId(userInfo1, UserTokenLogger.logToken(userInfo1, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headers,
                        "userID"), "phoneCode", headers);
            }
            String headersignMd5Str = CommonParamsFiller.fillCommonParams(headers, "phoneType", "appVer", "appVerCode", "lngType");
            headers.put("t", headersignMd5Str);

            JsonLogUtil.putAndLogJson(headers, "sourceApp", FenrofenSmartSdk.partnerId, headers, "请求参数:");
            httpGetRequest= (HttpGetRequest) RequestHelper.buildHeaderRequest(this, headers, httpGetRequest);
            Logger.i("请求参数:", GsonUtil.toJson(params));
            httpGetRequest = ((HttpGetRequest) httpGetRequest.putParams(params, new boolean[0]));
            httpGetRequest.user = cloudUserInstance;
            // This lambda uses the same rule as the other setters: 1001 goes to onSuccess, and
            // every other code goes to onError.
            httpGetRequest.enqueue(new ResponseCallbackWrapper((data, timeCost) -> {
                int code = TaggedResponseLogger.logAndGetCode(data, new StringBuilder("--->setPolygonPrivacy: "), "tag");
                if (code == 1001) {
                    callback.onSuccess(data.getResult());
                } else {
                    callback.onError(data.getResultCode(), data.getErrorMessage());
                }
            }));
        }
    }

    public void setPolygonRoi(int sdk, String devID, String value, FenrofenUser cloudUserInstance, final PolygonRoiCallback callback) {
        if (sdk == 2) {
            BaseJSONObject paramObj = StringJsonBuilder.buildStringJson("232", value);
            BaseJSONObject confJsObject = JsonWrapper.wrap(paramObj, "desired");
            BaseJSONObject requestJsObject = new BaseJSONObject();
            requestJsObject.put("state", confJsObject);

            StringPostTask postTask = new StringPostTask(new PlaybackFailureHandler(callback));
            postTask.execute(new Void[0]);
        }else if (sdk == 3){
            BaseJSONObject paramsObj = StringJsonBuilder.buildStringJson("232", value);
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, paramsObj, devID);
        }else {
            HashMap<String, String> params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                        UserIdLogger.logAndPutUserId(userInfo, UserTokenLogger.logToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            String sign = CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType");
            params.put("t", sign);
            params.put("sourceApp", FenrofenSmartSdk.partnerId);
            BaseJSONObject shadowStateDesiredObj = new BaseJSONObject();
            shadowStateDesiredObj.put("232", value);
            String jsonString = shadowStateDesiredObj.toString();
            if(jsonString != null) {
                params.put("", jsonString);
            }
            StringBuilder urlBuilder = JsonLogHelper.logAndCreateBuilder(shadowStateDesiredObj, new StringBuilder("--->setPolygonRoi: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            String url = UrlFormatHelper.appendFormat("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{devID, getUserInfo().getCountryCode()}, urlBuilder);
            HttpGetRequest httpGetRequest = new HttpGetRequest(url);
            HashMap<String, String> headers = new HashMap<>();
            UserInfo userInfo1 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headers.put("userToken", userInfo1.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo1, "countryCode",
                        UserIdLogger.logAndPutUserId(userInfo1, UserTokenLogger.logToken(userInfo1, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headers,
                        "userID"), "phoneCode", headers);
            }
            String headersignMd5Str = CommonParamsFiller.fillCommonParams(headers, "phoneType", "appVer", "appVerCode", "lngType");
            headers.put("t", headersignMd5Str);

            JsonLogUtil.putAndLogJson(headers, "sourceApp", FenrofenSmartSdk.partnerId, headers, "请求参数:");
            httpGetRequest= (HttpGetRequest) RequestHelper.buildHeaderRequest(this, headers, httpGetRequest);
            Logger.i("请求参数:", GsonUtil.toJson(params));
            httpGetRequest = ((HttpGetRequest) httpGetRequest.putParams(params, new boolean[0]));
            httpGetRequest.user = cloudUserInstance;
            httpGetRequest.enqueue(new ResponseCallbackWrapper((data, timeCost) -> {
                int code = TaggedResponseLogger.logAndGetCode(data, new StringBuilder("--->setPolygonRoi: "), "tag");
                if (code == 1001) {
                    callback.onSuccess(data.getResult());
                } else {
                    callback.onError(data.getResultCode(), data.getErrorMessage());
                }
            }));
        }
    }

    /**
     * serverPackageListType is used twice: once in the log tag, and once to tell
     * getServicePackageInfo how to parse the JSON result.
     */
    public final void onAllServerPackageInfo2Response(int serverPackageListType, IServicePackageCallback iServicePackageCallback, ResponseData responseData, int timeCost) {
        int code = ResponseLogUtil.logAndGetCode(responseData, "UserRequestManager", "--->getAllServerPackageInfo2" + "--" + serverPackageListType + "--" + ": ");
        if (code == 1001) {
            iServicePackageCallback.onSuccess(JsonUtil.getServicePackageInfo(responseData.getJsonResult(), serverPackageListType));
        } else {
            iServicePackageCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }



    public void trialServerPackage(int packageType, String packageId, String deviceID, int serverTime, int freeFromSource, final IStringResultCallback iStringCallback, FenrofenUser fenrofenUser) {
        RequestParams requestParams = new RequestParams(5);
        requestParams.putParam("packageType", String.valueOf(packageType));
        requestParams.putParam("packageId", packageId);
        requestParams.putParam("deviceID", deviceID);
        // serverTime is sent as its decimal text, for example 30 becomes "30".
        requestParams.putParam("serverTime", "" + serverTime);
        // freeFromSource is sent only when it is positive. Zero and negative values leave the
        // field out.
        if (freeFromSource > 0) {
            requestParams.putParam("freeFromSource", "" + freeFromSource);
        }
        Logger.i("UserRequestManager", "--->trialServerPackage--packageType: ", packageType + "; packageId: " + packageId + "; deviceID: " + deviceID);

        String httpUrl = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/order/trial");
        RequestBuilder2 httpRequest = (RequestBuilder2) new RequestBuilder2(httpUrl)
                .withHeaders(SdkUtils.getOKHttpHeader("/v1/app/order/trial"));
        // All params must be put before this call, because the request carries what
        // signWithUserToken returns.
        RequestBuilder2 newHttpRequest = (RequestBuilder2) httpRequest.withParams(requestParams.signWithUserToken());
        newHttpRequest.user = fenrofenUser;
        newHttpRequest.enqueue(new ResponseCallbackWrapper((responseData, second) -> onTrialServerPackageResponse(iStringCallback, responseData, second)));
    }


    public void getNonCoreInfo(final INonCoreInfoCallback iNonCoreInfoCallback, FenrofenUser fenrofenUser) {
        // Same as getEnjoyOrderInfo: the request carries only the fields that signWithUserToken
        // supplies.
        RequestParams requestParams = new RequestParams(5);
        Logger.i("UserRequestManager", "--->getNonCoreInfo--start");

        String httpUrl = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/device/noncore/info/get");
        RequestBuilder2 httpRequest = (RequestBuilder2) new RequestBuilder2(httpUrl)
                .withHeaders(SdkUtils.getOKHttpHeader("/v1/app/device/noncore/info/get"));
        RequestBuilder2 newHttpRequest = (RequestBuilder2) httpRequest.withParams(requestParams.signWithUserToken());
        newHttpRequest.user = fenrofenUser;
        newHttpRequest.enqueue(new ResponseCallbackWrapper((responseData, second) -> onNonCoreInfoResponse(iNonCoreInfoCallback, responseData, second)));
    }

    public void get4gTrafficInfo(String deviceId, String uuid, final ITraffic4gInfoCallback iTraffic4gInfoCallback, FenrofenUser fenrofenUser){
        RequestParams requestParams = new RequestParams(5);
        // uuid wins when it is present. deviceID is sent only when uuid is null or "", never both.
        // The log line below always prints deviceId, even when only uuid was sent.
        if(TextUtils.isEmpty(uuid)) {
            requestParams.putParam("deviceID", deviceId);
        }else {
            requestParams.putParam("uuid", uuid);
        }
        Logger.i("UserRequestManager", "--->get4gTrafficInfo--deviceID: " + deviceId);

        String httpUrl = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/4g/traffic/card/query");
        RequestBuilder2 httpRequest = (RequestBuilder2) new RequestBuilder2(httpUrl)
                .withHeaders(SdkUtils.getOKHttpHeader("/v1/app/4g/traffic/card/query"));
        RequestBuilder2 newHttpRequest = (RequestBuilder2) httpRequest.withParams(requestParams.signWithUserToken());
        newHttpRequest.user = fenrofenUser;
        newHttpRequest.enqueue(new ResponseCallbackWrapper((responseData, second) -> onTraffic4gInfoResponse(iTraffic4gInfoCallback, responseData, second)));
    }

    public void getDeviceServiceStatusInfo(List<String> deviceIds, final IDeviceServiceStatusInfoCallback iDeviceServiceStatusCallback, FenrofenUser fenrofenUser){
        RequestParams requestParams = new RequestParams(5);
        // The whole id list is sent as one JSON array string under "deviceIDList". For example,
        // ids a and b become ["a","b"].
        String ids = GsonUtil.toJson(deviceIds);
        requestParams.putParam("deviceIDList", ids);
        Logger.i("UserRequestManager", "--->getDeviceServiceStatusInfo--" +
                "deviceID: " + ids);

        String httpUrl = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/valueAdded/list/info");
        RequestBuilder2 httpRequest = (RequestBuilder2) new RequestBuilder2(httpUrl)
                .withHeaders(SdkUtils.getOKHttpHeader("/v1/app/valueAdded/list/info"));
        RequestBuilder2 newHttpRequest = (RequestBuilder2) httpRequest.withParams(requestParams.signWithUserToken());
        newHttpRequest.user = fenrofenUser;
        newHttpRequest.enqueue(new ResponseCallbackWrapper((responseData, second) -> onDeviceServiceStatusInfoResponse(iDeviceServiceStatusCallback, responseData, second)));
    }

    public void getEnjoyOrderInfo(final IEnjoyInfoCallback iEnjoyInfoCallback, FenrofenUser fenrofenUser) {
        // No fields are added here. The request sends only what signWithUserToken itself supplies.
        RequestParams requestParams = new RequestParams(5);

        Logger.i("UserRequestManager", "--->getEnjoyOrderInfo");

        String httpUrl = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/enjoy/order/info/get");
        RequestBuilder2 httpRequest = (RequestBuilder2) new RequestBuilder2(httpUrl)
                .withHeaders(SdkUtils.getOKHttpHeader("/v1/app/enjoy/order/info/get"));
        RequestBuilder2 newHttpRequest = (RequestBuilder2) httpRequest.withParams(requestParams.signWithUserToken());
        newHttpRequest.user = fenrofenUser;
        newHttpRequest.enqueue(new ResponseCallbackWrapper((responseData, second) -> onEnjoyOrderInfoResponse(iEnjoyInfoCallback, responseData, second)));
    }

    /**
     * 创建支付订单，接口按 serverType 选择
     */
    public void createPaymentOrder(int serverType, String payMoney, final int payType, int serverTime, String packageId,
                                    List<String> deviceIdList, String currencySymbol, String uuid, String useCreditCard,String yooPayType,String saleId,String saleCouponId,
                                    final IStringResultCallback iStringCallback, FenrofenUser fenrofenUser) {
        RequestParams requestParams = new RequestParams(5);
        String url;
        // For serverType 2, a non-null, non-empty list sends its ids and uuid is dropped. One id
        // goes as "deviceID", and two or more go as a JSON array under "deviceIdList". A null or
        // empty list sends "uuid" instead. serverTime is not sent for this type, and quantity is
        // always "1".
        if (serverType == 2) {
            if (deviceIdList != null && !deviceIdList.isEmpty()) {
                if(deviceIdList.size() == 0){
                    requestParams.putParam("deviceID", "");
                }else if(deviceIdList.size() == 1){
                    requestParams.putParam("deviceID", deviceIdList.get(0));
                }else {
                    BaseJSONArray jsonArray = new BaseJSONArray();
                    for (int i = 0; i < deviceIdList.size(); i++) {
                        jsonArray.put(deviceIdList.get(i));
                    }
                    requestParams.putParam("deviceIdList", jsonArray.toString());
                }
            } else {
                requestParams.putParam("uuid", uuid);
            }
            requestParams.putParam("packageId", packageId);
            requestParams.putParam("payMoney", payMoney);
            requestParams.putParam("payType", String.valueOf(payType));
            requestParams.putParam("quantity", "1");
        } else {
            requestParams.putParam("payMoney", payMoney);
            requestParams.putParam("payType", String.valueOf(payType));
            requestParams.putParam("serverTime", String.valueOf(serverTime));
            requestParams.putParam("packageId", packageId);
            if (deviceIdList != null) {
                if (deviceIdList.size() == 1) {
                    requestParams.putParam("deviceID", deviceIdList.get(0));
                } else {
                    BaseJSONArray jsonArray = new BaseJSONArray();
                    for (int i = 0; i < deviceIdList.size(); i++) {
                        jsonArray.put(deviceIdList.get(i));
                    }
                    requestParams.putParam("deviceIdList", jsonArray.toString());
                }
            }
        }
        // Only the exact string "US$" is rewritten, for example "US$" becomes "$". Any other
        // symbol, including null, is sent and logged as given.
        if ("US$".equals(currencySymbol)) {
            currencySymbol = "$";
        }

        requestParams.putParam("currencySymbol", currencySymbol);
        // The three optional fields are sent only when non-empty, so null and "" are both left out
        // of the request.
        if (!TextUtils.isEmpty(yooPayType)) {
            requestParams.putParam("yooPayType", yooPayType);
        }
        if (!TextUtils.isEmpty(saleId)) {
            requestParams.putParam("saleId", saleId);
        }
        if (!TextUtils.isEmpty(saleCouponId)) {
            requestParams.putParam("saleCouponId", saleCouponId);
        }
        // The path depends only on serverType. Value 2 and value 0 each get their own path. Every
        // other value, including 1 and negatives, falls through to the last path. closeOrder maps
        // 1 separately, so the two methods do not split serverType the same way.
        if (serverType == 2) {
            url = "/v2/app/4g/traffic/package/order/create";
        } else if (serverType == 0) {
            url = "/v3/app/order/create/paypal";
        } else {
            url = "/v2/app/paypal/ai/order/buy";
        }

        // useCreditCard appears only in this log and in the response handler. It is never put into
        // requestParams, so the server does not receive it from this request.
        Logger.i("UserRequestManager", "--->createPaymentOrder--url: ",
                LogTextHelper.appendPairs(LogTextHelper.appendPairs(new StringBuilder().append(url).append("; serverType: ").append(serverType)
                        .append("; payMoney: ").append(payMoney).append("; payType: ").append(payType).append("; serverTime: ").append(serverTime),
                        "; packageId: ", packageId, "; useCreditCard: ", useCreditCard).append("; uuid: ").append(uuid).append("; deviceIdList: ").append(deviceIdList),
                        "; currencySymbol: ", currencySymbol, "; saleId: ", saleId).append("; yooPayType: ").append(yooPayType)
                        .append("; saleCouponId: ").append(saleCouponId).toString());


        String httpUrl = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, url);
        RequestBuilder2 httpRequest = (RequestBuilder2) new RequestBuilder2(httpUrl)
                .withHeaders(SdkUtils.getOKHttpHeader(url));
        RequestBuilder2 newHttpRequest = (RequestBuilder2) httpRequest.withParams(requestParams.signWithUserToken());
        newHttpRequest.user = fenrofenUser;
        // payType and useCreditCard are captured here because the response handler needs them as
        // well as the server's reply.
        newHttpRequest.enqueue(new ResponseCallbackWrapper((responseData, second) -> onCreatePaymentOrderResponse(payType, iStringCallback, useCreditCard, responseData, second)));
    }

    /**
     * 关闭订单，接口按 serverType 选择
     * @param serverType 0、1、2 各对应一个关闭接口，其他值时地址为空
     */
    public void closeOrder(int payType, int serverType, FenrofenUser fenrofenUser, final IStringResultCallback iStringCallback, String orderId) {
        RequestParams requestParams = new RequestParams(5);
        requestParams.putParam("payType", String.valueOf(payType));
        requestParams.putParam("orderId", orderId);

        String url;
        if (serverType == 0) {
            url = "/v3/app/order/wechat/close";
        } else if (serverType == 1) {
            url = "/v2/app/ai/order/wechat/close";
        } else if (serverType == 2) {
            url = "/v2/app/4g/order/wechat/close";
        } else {
            // With an empty path, httpUrl is just apiServer, and the header is built for an empty
            // path.
            url = "";
        }
        Logger.i("UserRequestManager", "--->closeOrder--" +
                "payType: ", payType + "; serverType: " + serverType + "; orderId: " + orderId);

        String httpUrl = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, url);
        RequestBuilder2 httpRequest = (RequestBuilder2) new RequestBuilder2(httpUrl)
                .withHeaders(SdkUtils.getOKHttpHeader(url));
        RequestBuilder2 newHttpRequest = (RequestBuilder2) httpRequest.withParams(requestParams.signWithUserToken());
        newHttpRequest.user = fenrofenUser;
        newHttpRequest.enqueue(new ResponseCallbackWrapper((responseData, second) -> onCloseOrderResponse(iStringCallback, responseData, second)));
    }

}
