package com.fenrofen.sdk;

import android.text.TextUtils;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IAllDeviceServiceCallback;
import com.fenrofen.sdk.callback.ICanBindDeviceCallback;
import com.fenrofen.sdk.callback.ICloudDeviceIdListCallback;
import com.fenrofen.sdk.callback.ICloudServicePackageCallback;
import com.fenrofen.sdk.callback.IOrderStatusCallback;
import com.fenrofen.sdk.callback.IPayCallback;
import com.fenrofen.sdk.callback.IServiceDeviceListCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import http.RequestParams;
import http.ResponseCallbackWrapper;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import request.HttpGetRequest;
import request.HttpPostRequest;
import request.HttpRequestCall;
import session.HttpCall;

/**
 * Sends requests for cloud, AI and 4G service orders and for device IoT settings. Each HTTP call
 * tags its request with the FenrofenUser passed in, then hands the response to a handler or an inline
 * callback.
 */
public final class CloudRecordManager {

    public HttpCall httpClient;
    public static CloudRecordManager instance;
    public Disposable disposable;

    public final void setPolygonStf(int iotType, String sn, String jsonStf, FenrofenUser user, PolygonStfCallback callback) {
        // Types 2 and 3 never reach the HTTP endpoint below. Every other type uses the POST, and
        // its URL always says iotType=4 whatever value was passed in.
        if (iotType == 2) {
            BaseJSONObject jsonObject = ShadowJsonHelper.wrapWithKey(StringJsonBuilder.buildStringJson("381", jsonStf), "desired");
            BaseJSONObject state = new BaseJSONObject();
            state.put("state", jsonObject);
            new StringPostTask(new PolygonStfErrorForwarder(callback)).execute();
        } else if (iotType == 3) {
            // Type 3 sends the "381" JSON through the camera config request, without the "state"
            // wrapper used for type 2.
            BaseJSONObject json = StringJsonBuilder.buildStringJson("381", jsonStf);
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, json, sn);
        } else {
            // The user fields are collected twice, once into the body map and once into the header
            // map. When the user is not logged in, neither map gets userToken or userID, only the
            // common fields and sourceApp.
            HashMap allParams = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if(FenrofenUser.getInstance().isLogin()){
                allParams.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, allParams, "userID"), "phoneCode", allParams);
            }
            allParams.put("t", CommonParamsFiller.fillCommonParams(allParams, "phoneType", "appVer", "appVerCode", "lngType"));
            allParams.put("sourceApp", FenrofenSmartSdk.partnerId);
            BaseJSONObject jsonObject = new BaseJSONObject();
            jsonObject.put("381", jsonStf);
            String body = jsonObject.toString();
            if (body != null) {
                // The JSON body is added under an empty-string key next to the form fields.
                allParams.put("", body);
            }
            StringBuilder append = LogAndResetBuilder.logAndReset(jsonObject, new StringBuilder("--->setPolygonStf: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            // The country code in the URL comes from the current user info, so this branch needs
            // that info to be present when it is called.
            String baseUrl = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{sn, this.getCurrentUserInfo().getCountryCode()}, append);
            HttpPostRequest httpRequestBuilder = new HttpPostRequest(baseUrl);
            HashMap headerParams = new HashMap<>();
            UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
            if(FenrofenUser.getInstance().isLogin()){
                headerParams.put("userToken", headerUserInfo.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(headerUserInfo, UserTokenAppender.appendUserToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams, "userID"), "phoneCode", headerParams);
            }
            headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
            JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
            HttpRequestCall httpReq = (HttpPostRequest) RequestHelper.buildHeaderRequest(this, headerParams, httpRequestBuilder);
            Logger.i("请求参数:", GsonUtil.toJson(allParams));
            HttpRequestCall request = (HttpPostRequest) httpReq.putParams(allParams, new boolean[0]);
            request.tag = user;
            request.execute(new ResponseCallbackWrapper((data, errCode) -> {
                int resultCode = ResultLogger.logResult(data, new StringBuilder("--->setPolygonStf: "), "tag");
                // 1001 is the success result code
                if (resultCode == 1001) {
                    callback.onSuccess(data.getResult());
                } else {
                    callback.onError(data.getResultCode(), data.getErrorMessage());
                }
            }));
        }
    }

    public final void getOrderDealStatus(List<CameraInfo> cameraInfoList, IOrderStatusCallback iOrderStatusCallback, FenrofenUser host) {
        RequestParams requestBuilder = new RequestParams(1 + 4);
        BaseJSONArray jsonArray = new BaseJSONArray();
        if (cameraInfoList != null && !cameraInfoList.isEmpty()) {
            for (CameraInfo cameraInfo : cameraInfoList) {
                // IDs go in as Long values, so the array holds JSON numbers, unlike the string
                // arrays the order methods build. A null or empty list still sends "[]".
                jsonArray.put(Long.valueOf(cameraInfo.getDeviceID()));
            }
        }
        requestBuilder.putParam("deviceIdList", jsonArray.toString());
        Logger.i("UserRequestManager", "--->getOrderDealStatus--deviceIdList: ", jsonArray.toString());
        String url = new StringBuilder().append(FenrofenSmartSdk.apiServer).append("/v1/app/order/wait/deal/status").toString();
        HttpRequestCall httpReq = (HttpGetRequest) ((HttpGetRequest) new HttpGetRequest(url)
                .headers(SdkUtils.getOKHttpHeader("/v1/app/order/wait/deal/status")))
                .params(requestBuilder.signWithUserToken());
        httpReq.tag = host;
        httpReq.execute(new ResponseCallbackWrapper((data, errCode) -> {
            handleOrderDealStatus(iOrderStatusCallback, data, errCode);
        }));
    }

    public final void createTrafficPackageOrder(List<String> deviceIdList, String uuid, String packageId, String payMoney, String paymentMethod, String currResCode, String purchaseToken, String orderID, String showCurrResCode, IStringResultCallback callback, FenrofenUser userCenter) {
        RequestParams httpParams = new RequestParams(1 + 4);
        // deviceIdList must not be null here. An empty list sends the uuid instead of
        // "deviceIdList", so the two are never sent together.
        if (!deviceIdList.isEmpty()) {
            BaseJSONArray jsonArray = new BaseJSONArray();
            for (int i = 0; i < deviceIdList.size(); i++) {
                jsonArray.put(deviceIdList.get(i));
            }
            httpParams.putParam("deviceIdList", jsonArray.toString());
        } else {
            httpParams.putParam("uuid", uuid);
        }
        httpParams.putParam("packageId", packageId);
        httpParams.putParam("payMoney", payMoney);
        httpParams.putParam("payType", paymentMethod);
        // The quantity is always "1" for this call.
        httpParams.putParam("quantity", "1");
        httpParams.putParam("currencyCode", currResCode);
        httpParams.putParam("purchaseToken", purchaseToken);
        httpParams.putParam("orderId", orderID);
        httpParams.putParam("currencySymbol", showCurrResCode);
        String httpUrl = new StringBuilder().append(FenrofenSmartSdk.apiServer).append("/v2/app/4g/traffic/package/order/create").toString();
        HttpRequestCall httpReq = (HttpPostRequest) ((HttpPostRequest) new HttpPostRequest(httpUrl)
                .headers(SdkUtils.getOKHttpHeader("/v2/app/4g/traffic/package/order/create")))
                .params(httpParams.signWithUserToken());
        httpReq.tag = userCenter;
        httpReq.execute(new ResponseCallbackWrapper((data, err) -> handleTrafficPackageOrder(callback, data, err)));
    }

    public final void createOrder(int maxBindDeviceNum, List<String> deviceIdList, String uuid, int payType, String packageId, String payMoney, int serverTime, String productId, String orderId, String purchaseToken, int servicePackageType, String currencySymbol,
            String currencyCode, String saleId, String saleCouponId,
            IPayCallback callback, FenrofenUser user) {
        RequestParams httpParams =  new RequestParams(1 + 4);
        httpParams.putParam("payType", String.valueOf(payType));
        httpParams.putParam("payMoney", payMoney);
        httpParams.putParam("packageId", packageId);
        String currencySymbolCopy = currencySymbol;
        // "US$" is reduced to "$" before it is sent and logged. Any other symbol passes unchanged,
        // and an empty or null symbol leaves the parameter out.
        if ("US$".equals(currencySymbol)) {
            currencySymbolCopy = "$";
        }
        if(!TextUtils.isEmpty(currencySymbolCopy)) {
            httpParams.putParam("currencySymbol", currencySymbolCopy);
        }
        // 订单号
        httpParams.putParam("orderId", orderId);
        httpParams.putParam("currencyCode", currencyCode);
        httpParams.putParam("purchaseToken", purchaseToken);
        // deviceIds ends up holding a single ID, a JSON array or "" when no devices were sent. It
        // is used again only in the log line.
        String deviceIds = "";
        // A 4G traffic order carries the device list or, when that is null or empty, the uuid, and
        // always a quantity of 1. It never sends serverTime or productId.
        if (servicePackageType == 2) {
            if (deviceIdList != null && !deviceIdList.isEmpty()) {
                BaseJSONArray jsonArray = new BaseJSONArray();
                for (int i = 0; i < deviceIdList.size(); i++) {
                    jsonArray.put(deviceIdList.get(i));
                }
                deviceIds = jsonArray.toString();
                httpParams.putParam("deviceIdList", deviceIds);
            } else {
                // 物理id
                httpParams.putParam("uuid", uuid);
            }
            httpParams.putParam("quantity", "1");
        } else {
            // 设备ID集合
            if (deviceIdList != null && !deviceIdList.isEmpty()) {
                // A single-device package sends only the first ID, as a plain "deviceID", and any
                // further IDs in the list are not sent. Larger packages send the whole list as a
                // JSON array under "deviceIdList".
                if (maxBindDeviceNum == 1) {
                    deviceIds = deviceIdList.get(0);
                    httpParams.putParam("deviceID", deviceIds);
                } else {
                    BaseJSONArray jsonArray = new BaseJSONArray();
                    for (int i = 0; i < deviceIdList.size(); i++) {
                        jsonArray.put(deviceIdList.get(i));
                    }
                    deviceIds = jsonArray.toString();
                    httpParams.putParam("deviceIdList", deviceIds);
                }
            }

            // serverTime is always sent on these paths, even as "0", because an int has no empty
            // state.
            httpParams.putParam("serverTime", String.valueOf(serverTime));
            httpParams.putParam("productId", productId);
        }
        // Sale and coupon IDs are optional and are left out when null or empty.
        if (!TextUtils.isEmpty(saleId)) {
            httpParams.putParam("saleId", saleId);
        }
        if (!TextUtils.isEmpty(saleCouponId)) {
            httpParams.putParam("saleCouponId", saleCouponId);
        }
        // Type 2 goes to the 4G traffic order path and type 1 to the AI order path. Every other
        // value, including 0, goes to the v3 cloud order path, so the parameter set built above
        // has to match this choice.
        String baseUrl = servicePackageType == 2 ? "/v2/app/4g/traffic/package/order/create" : (servicePackageType == 1 ? "/v2/app/ai/order/buy" : "/v3/app/order/create");
        StringBuilder logStr = new StringBuilder();
        // The log line always shows an empty paymentMethodNonce field, because no value is
        // appended for it.
        logStr = logStr.append(deviceIds).append("; payType: ").append(payType).append("; packageId: ").append(packageId).append("; payMoney: ").append(payMoney).append("; serverTime: ").append(serverTime).append("; productId: ").append(productId).append("; orderId: ").append(orderId).append("; purchaseToken: ").append(purchaseToken).append("; paymentMethodNonce: ; servicePackageType: ").append(servicePackageType).append("; maxBindDeviceNum: ").append(maxBindDeviceNum).append("; currencySymbol: ");
        logStr.append(currencySymbolCopy);
        logStr.append("; saleId");
        logStr.append(saleId);
        logStr.append("; saleCouponId");
        logStr.append(saleCouponId);
        Logger.i("UserRequestManager", "--->createOrder--id: ", logStr.toString());
        String url = new StringBuilder().append(FenrofenSmartSdk.apiServer).append(baseUrl).toString();
        HttpRequestCall httpReq = (HttpGetRequest) ((HttpGetRequest) new HttpGetRequest(url)
                .headers(SdkUtils.getOKHttpHeader(baseUrl)))
                .params(httpParams.signWithUserToken());
        httpReq.tag = user;
        httpReq.execute(new ResponseCallbackWrapper((data, err) -> {
            handleCreateOrder(callback, data, err);
        }));
    }

    public final void getAiOrderStatus(IAllDeviceServiceCallback callback, FenrofenUser userCenter) {
        RequestParams httpParams = new RequestParams(1 + 4);
        String url = new StringBuilder().append(FenrofenSmartSdk.apiServer).append("/v2/app/ai/order/status").toString();
        HttpRequestCall httpReq = (HttpGetRequest) ((HttpGetRequest) new HttpGetRequest(url)
                .headers(SdkUtils.getOKHttpHeader("/v2/app/ai/order/status")))
                .params(httpParams.signWithUserToken());
        httpReq.tag = userCenter;
        httpReq.execute(new ResponseCallbackWrapper((data, err) -> {
            handleAiOrderStatus(callback, data, err);
        }));
    }

    public final void rebindMultiDeviceOrder(int type, FenrofenUser user, IStringResultCallback callback, String orderNum, String deviceIDList, String deviceOps) {
        RequestParams httpParams = new RequestParams(1 + 4);
        // deviceIDList is sent exactly as the caller formatted it. No JSON array is built here.
        httpParams.putParam("orderType", type+"");
        httpParams.putParam("orderNum", orderNum);
        httpParams.putParam("deviceIDList", deviceIDList);
        httpParams.putParam("deviceOps", deviceOps);

        StringBuilder logStr = new StringBuilder();
        logStr.append("orderType-").append(type).append("; orderNum-").append(orderNum).append("; deviceIDList-").append(deviceIDList).append("; deviceOps-").append(deviceOps);
        Logger.i("UserRequestManager", "--->multiDevicesOrderRebind: ", logStr.toString());
        String httpUrl = new StringBuilder().append(FenrofenSmartSdk.apiServer).append("/v3/app/order/multi/device/binding").toString();
        HttpRequestCall httpReq = (HttpGetRequest) ((HttpGetRequest) new HttpGetRequest(httpUrl)
                .headers(SdkUtils.getOKHttpHeader("/v3/app/order/multi/device/binding")))
                .params(httpParams.signWithUserToken());
        httpReq.tag = user;
        httpReq.execute(new ResponseCallbackWrapper((data, errCode) -> handleRebindOrder(callback, data, errCode)));
    }

    public final void cancelPaypalSubscription(int packageType, String orderNum, String subId, IStringResultCallback callback, FenrofenUser userCenter) {
        RequestParams httpParams = new RequestParams(1 + 4);
        httpParams.putParam("packageType", packageType+"");
        httpParams.putParam("orderNum", orderNum);
        httpParams.putParam("subID", subId);
        String httpUrl = new StringBuilder().append(FenrofenSmartSdk.apiServer).append("/v1/app/paypal/sub/cancel").toString();
        HttpRequestCall httpReq = (HttpGetRequest) ((HttpGetRequest) new HttpGetRequest(httpUrl)
                .headers(SdkUtils.getOKHttpHeader("/v1/app/paypal/sub/cancel")))
                .params(httpParams.signWithUserToken());
        httpReq.tag = userCenter;
        httpReq.execute(new ResponseCallbackWrapper((data, errCode) -> {
            handleCancelPaypal(callback, data, errCode);
        }));
    }

    public final void getCloudDeviceBindInfo(ICanBindDeviceCallback callback, FenrofenUser userCenter) {
        RequestParams httpParams = new RequestParams(1 + 4);
        String url = new StringBuilder().append(FenrofenSmartSdk.apiServer).append("/v1/app/cloud/device/bind/info/get").toString();
        HttpRequestCall httpReq = (HttpGetRequest) ((HttpGetRequest) new HttpGetRequest(url)
                .headers(SdkUtils.getOKHttpHeader("/v1/app/cloud/device/bind/info/get")))
                .params(httpParams.signWithUserToken());
        httpReq.tag = userCenter;
        httpReq.execute(new ResponseCallbackWrapper((data, err) -> handleBindInfo(callback, data, err)));
    }

    public final void getOssImageToken(FenrofenUser userCenter, IStringResultCallback callback, String deviceID) {
        // Without current user info the call fails at once with code 104 and sends no request.
        if(getCurrentUserInfo() == null){
            callback.onError(104, "UserInfo is null");
            return;
        }

        // The device ID is appended to the query string as given.
        String baseUrl = FenrofenSmartSdk.apiServer + "/cloud/app/alert-img/oss-down-token?deviceID="+deviceID;
        HttpGetRequest httpRequestBuilder = new HttpGetRequest(baseUrl);
        HashMap allParams = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            allParams.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, allParams, "userID"), "phoneCode", allParams);
        }
        allParams.put("t", CommonParamsFiller.fillCommonParams(allParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(allParams, "sourceApp", FenrofenSmartSdk.partnerId, allParams, "请求参数:");
        HttpRequestCall httpReq = (HttpGetRequest) OkHttpRequestHelper.createRequest(this, allParams, httpRequestBuilder);
        httpReq.tag = userCenter;
        httpReq.execute(new ResponseCallbackWrapper((data, err) -> {
            int resultCode = ResultLogger.logResult(data, new StringBuilder("--->getOssImageToken:"), "tag");
            if (resultCode == 1001) {
                callback.onSuccess(data.getResult());
            } else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    public final void getAiOrderStatusByDevice(String deviceID, IAllDeviceServiceCallback callback, FenrofenUser userCenter) {
        RequestParams httpParams = new RequestParams(1 + 4);
        // A null or empty deviceID sends no deviceID parameter, so the request carries only the
        // signed common fields.
        if (!TextUtils.isEmpty(deviceID)) {
            httpParams.putParam("deviceID", deviceID);
        }
        String httpUrl = new StringBuilder().append(FenrofenSmartSdk.apiServer).append("/v3/app/ai/order/status").toString();
        HttpRequestCall httpReq = (HttpGetRequest) ((HttpGetRequest) new HttpGetRequest(httpUrl)
                .headers(SdkUtils.getOKHttpHeader("/v3/app/ai/order/status")))
                .params(httpParams.signWithUserToken());
        httpReq.tag = userCenter;
        httpReq.execute(new ResponseCallbackWrapper((data, errCode) -> handleAiOrderStatusByDevice(callback, data, errCode)));
    }

    public final void getBindDeviceIdList(String orderNum, int versionFlag, ICloudDeviceIdListCallback callback, FenrofenUser user) {
        RequestParams httpParams =  new RequestParams(1 + 4);
        if (!TextUtils.isEmpty(orderNum)) {
            httpParams.putParam("orderNum", orderNum);
        }
        // Only 0 selects the v3 cloud list. Any other value selects the v2 AI list.
        String httpUrl = versionFlag == 0 ? "/v3/app/order/bind/devices/list" : "/v2/app/ai/order/bind/devices/list";
        String url = new StringBuilder().append(FenrofenSmartSdk.apiServer).append(httpUrl).toString();
        HttpRequestCall httpReq = (HttpGetRequest) ((HttpGetRequest) new HttpGetRequest(url)
                .headers(SdkUtils.getOKHttpHeader(httpUrl)))
                .params(httpParams.signWithUserToken());
        httpReq.tag = user;
        httpReq.execute(new ResponseCallbackWrapper((data, errCode) -> {
            handleBindDeviceIds(callback, data, errCode);
        }));
    }

    public final void setPtzBatteryLimit(int iotType, String deviceId, int value, FenrofenUser user, PtzBatteryLimitCallback callback) {
        // This uses the same three-way dispatch as setPolygonStf, but with key "372" holding an
        // int instead of "381" holding a string.
        if (iotType == 2) {
            BaseJSONObject jsonObject = ShadowJsonHelper.wrapWithKey(JsonHelper.buildIntJson(value, "372"), "desired");
            BaseJSONObject obj = new BaseJSONObject();
            obj.put("state", jsonObject);
            new StringPostTask(new PtzBatteryLimitErrorForwarder(callback)).execute();
        } else if (iotType == 3) {
            BaseJSONObject jsonObject = JsonHelper.buildIntJson(value, "372");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, jsonObject, deviceId);
        } else {
            HashMap allParams = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if(FenrofenUser.getInstance().isLogin()){
                allParams.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, allParams, "userID"), "phoneCode", allParams);
            }
            allParams.put("t", CommonParamsFiller.fillCommonParams(allParams, "phoneType", "appVer", "appVerCode", "lngType"));
            String sourceApp = FenrofenSmartSdk.partnerId;
            BaseJSONObject jsonObject = JsonParamBuilder.buildJsonParam(allParams, "sourceApp", sourceApp, "372", value);
            String body = jsonObject.toString();
            if (body != null) {
                allParams.put("", body);
            }
            StringBuilder str = LogAndResetBuilder.logAndReset(jsonObject, new StringBuilder("--->setPtzBatteryLimit: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            // As in setPolygonStf, the country code comes from the current user info, which must
            // be present here.
            String baseUrl = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{deviceId, this.getCurrentUserInfo().getCountryCode()}, str);
            HttpPostRequest httpRequestBuilder = new HttpPostRequest(baseUrl);
            HashMap headerParams = new HashMap<>();
            UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
            if(FenrofenUser.getInstance().isLogin()){
                headerParams.put("userToken", headerUserInfo.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(headerUserInfo, UserTokenAppender.appendUserToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams, "userID"), "phoneCode", headerParams);
            }
            headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
            JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
            HttpRequestCall httpReq = (HttpPostRequest) RequestHelper.buildHeaderRequest(this, headerParams, httpRequestBuilder);
            Logger.i("请求参数:", GsonUtil.toJson(allParams));
            HttpRequestCall request = (HttpPostRequest) httpReq.putParams(allParams, new boolean[0]);
            request.tag = user;
            request.execute(new ResponseCallbackWrapper((data, err) -> {
                int resultCode = ResultLogger.logResult(data, new StringBuilder("--->setPtzBatteryLimit: "), "tag");
                if (resultCode == 1001) {
                    callback.onSuccess(data.getResult());
                } else {
                    callback.onError(data.getResultCode(), data.getErrorMessage());
                }
            }));
        }
    }

    public final void getCanBindDeviceList(int servicePackageType, String pkgSaleId, int fromSource, String packageId, int noFilter, IServiceDeviceListCallback callback, FenrofenUser user) {
        RequestParams httpParams =  new RequestParams(1 + 4);
        String httpUrl;

        // Type 2 uses the 4G list and type 0 the v3 cloud list, limited to devices that support
        // cloud v2. Any other type uses the AI list.
        if (servicePackageType == 2) {
            httpUrl = "/v1/app/4g/order/bind/devices/list";
        } else if (servicePackageType == 0) {
            httpParams.putParam("onlyShowSupportCloudV2Device", "true");
            httpUrl = "/v3/app/order/bind/devices/list";
        } else {
            // The AI list gets versionFlag "v4" unless noFilter is nonzero.
            if (noFilter == 0) {
                httpParams.putParam("versionFlag", "v4");
            }
            httpUrl = "/v2/app/ai/order/bind/devices/list";
        }
        // fromSource is sent only when it is positive; 0 or a negative value leaves it out.
        if (fromSource > 0) {
            httpParams.putParam("fromSource", fromSource +"");
        }
        if (!TextUtils.isEmpty(pkgSaleId)) {
            httpParams.putParam("saleId", pkgSaleId);
        }
        // packageId is never sent for type 1, even when it is given.
        if (!TextUtils.isEmpty(packageId) && servicePackageType != 1) {
            httpParams.putParam("packageId", packageId);
        }
        StringBuilder logStr = new StringBuilder();
        logStr = logStr.append(FenrofenSmartSdk.apiServer).append(httpUrl);
        logStr.append("; servicePackageType: ");
        logStr = logStr.append(servicePackageType).append("; saleId: ");
        logStr.append(pkgSaleId);
        logStr.append("; fromSource: ").append(fromSource).append("; packageId: ");
        logStr.append(packageId);
        logStr.append("; noFilter: ").append(noFilter);
        Logger.i("UserRequestManager", "--->getCanBindDeviceList: ", logStr.toString());
        String url = new StringBuilder().append(FenrofenSmartSdk.apiServer).append(httpUrl).toString();
        HttpRequestCall httpReq = (HttpGetRequest) ((HttpGetRequest) new HttpGetRequest(url)
                .headers(SdkUtils.getOKHttpHeader(httpUrl)))
                .params(httpParams.signWithUserToken());
        httpReq.tag = user;
        httpReq.execute(new ResponseCallbackWrapper((data, errCode) -> {
            handleCanBindDevices(callback, data, errCode);
        }));
    }

    public final void handleDeleteCloudVideo(IStringResultCallback callback, ResponseData data, int errCode) {
        // 1001 marks success. Every other code goes to onError with the server's code and message.
        int resultCode = ResultLogger.logResult(data, ResultCodeAppender.appendResultCode(data, new StringBuilder("--->deleteCloudVideo: "), "--"), "UserRequestManager");
        if (resultCode == 1001) {
            callback.onSuccess(data.getResult());
        } else {
            callback.onError(data.getResultCode(), data.getErrorMessage());
        }
    }

    public final void getCloudPackageInfo(ICloudServicePackageCallback callback, FenrofenUser user) {
        RequestParams httpParams =  new RequestParams(1 + 4);
        String httpUrl = new StringBuilder().append(FenrofenSmartSdk.apiServer).append("/v3/app/cloud/package/info").toString();
        HttpRequestCall httpReq = (HttpGetRequest) ((HttpGetRequest) new HttpGetRequest(httpUrl)
                .headers(SdkUtils.getOKHttpHeader("/v3/app/cloud/package/info")))
                .params(httpParams.signWithUserToken());
        httpReq.tag = user;
        httpReq.execute(new ResponseCallbackWrapper((data, errCode) -> handleCloudPackageInfo(callback, data, errCode)));
    }
}
