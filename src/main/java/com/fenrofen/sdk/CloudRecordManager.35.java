package com.fenrofen.sdk;

import com.google.gson.Gson;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IShareUserListCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.network.HttpCall;
import com.fenrofen.sdk.request.RequestParams;
import com.fenrofen.sdk.request.ResponseCallbackWrapper;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds and sends cloud requests for batch device deletion, home sharing, vlog lists and IoT
 * property settings. Each IoT setter picks its path by mode: 2 uses a shadow post task, 3 goes
 * through the camera, and any other value goes over HTTP.
 */
public final class CloudRecordManager {
    public HttpCall httpClient;
    public static CloudRecordManager instance;
    public Disposable disposable;

    /**
     * Sets IoT property 272 (flight link siren enable) of a device.
     * Mode 2 posts a shadow state, mode 3 goes through the camera, any other mode uses HTTP.
     */
    public final void setFlightLinkSirenEnable(int mode, String sn, int iotType, FenrofenUser user, SetAovRecordDelayCallback callback){
        // This assignment compiles only because SetAovRecordDelayCallback is an
        // IStringResultCallback. The HTTP result handler takes that wider type.
        IStringResultCallback resultCallback = callback;
        if(mode == 2){
            // Shadow path: only the "desired" child of the built property JSON is kept, nested
            // under "state".
            BaseJSONObject iotJson = JsonHelper.buildIntJson(iotType,"272");
            BaseJSONObject desired = ShadowJsonHelper.getChildObject(iotJson, "desired");
            BaseJSONObject state = new BaseJSONObject();
            state.put("state", desired);
            // The post task reports through a wrapper around the caller's callback, not the
            // callback itself.
            StringPostTask stringPostTask = new StringPostTask( new HolderErrorForwarder(callback));
            stringPostTask.execute();
        }else if(mode == 3){
            BaseJSONObject iotJson = JsonHelper.buildIntJson(iotType,"272");
            // Camera path: the whole property JSON goes to the current user's camera, with sn
            // passed alongside.
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, iotJson, sn);
        }else{
            HashMap params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            // Token, user id and region keys are added only for a logged-in user. Otherwise the
            // map holds only the client info and, further down, sourceApp.
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                UserRegionParams.put(userInfo, "countryCode",
                        UserIdParam.put(userInfo, UserInfoPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            params.put("t", ClientParams.putClientInfo(params, "phoneType", "appVer", "appVerCode", "lngType"));
            String iotProperty = IotPropertyParams.build(params, "sourceApp", FenrofenSmartSdk.partnerId, "272", iotType);
            if (iotProperty != null) {
                // The property JSON goes into params under an empty key. Only params carries it;
                // commonParams never does.
                params.put("", iotProperty);
            }
            StringBuilder builder = IotSettingLogger.log("--->setFlightLinkSirenEnable--IOT: snNum: ", sn, iotType, "; enable: ",
                    "UserRequestManager").append(FenrofenSmartSdk.apiServer);
            // The URL template has two placeholders, %1$s and %2$s. iotType in the query is the
            // literal 4, whatever iotType argument was passed in.
            String url = UrlFormatter.append("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{sn}, builder);
            HttpRequestHolder.HttpGetRequest requestBuilder = new HttpRequestHolder.HttpGetRequest(url);
            HashMap commonParams = new HashMap<>();
            UserInfo commonUserInfo = FenrofenUser.getInstance().getUserInfo();
            // This builds a second map in the same way as params. This one goes to the signer,
            // while params is attached to the call later.
            if (FenrofenUser.getInstance().isLogin()) {
                commonParams.put("userToken", commonUserInfo.getUserToken());
                PrintStream out = System.out;
                UserRegionParams.put(commonUserInfo, "countryCode",
                        UserIdParam.put(commonUserInfo, UserInfoPrinter.printToken(commonUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, commonParams,
                        "userID"), "phoneCode", commonParams);
            }
            commonParams.put("t", ClientParams.putClientInfo(commonParams, "phoneType", "appVer", "appVerCode", "lngType"));
            SourceAppParams.putAndLog(commonParams, "sourceApp", FenrofenSmartSdk.partnerId, commonParams, "\u8bf7\u6c42\u53c2\u6570:");
            // commonParams must be fully filled before this call, because this is the map handed
            // to the signer. The property params are attached only afterwards, through withParams.
            HttpRequestHolder.HttpRequestCall call = RequestSigner.sign(this, commonParams, requestBuilder);
            // This logs the request params without the user token. params itself still carries the
            // token into withParams below.
            Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(withoutUserToken(params)));

            HttpRequestHolder.HttpRequestCall getRequest = call.withParams(params);
            getRequest.user = user;
            getRequest.enqueue(new ResponseCallbackWrapper((data, error) -> handleFlightLinkSirenEnableResult(resultCallback, data, error)));

        }
    }

    /**
     * Batch delete devices
     * @param user
     * @param callback
     */
    public static void deleteDeviceBatch(FenrofenUser user, IResultCallback callback, List<String> deviceIDList){
        RequestParams requestParams = new RequestParams(5);
        BaseJSONArray jsonArray = new BaseJSONArray();
        // A null or empty list still sends the request, with deviceIDList set to "[]".
        if (deviceIDList!=null && deviceIDList.size()>0){
            for (String id : deviceIDList){
                jsonArray.put(id);
            }
        }
        requestParams.putParam("deviceIDList", jsonArray.toString());
        String url = FenrofenSmartSdk.apiServer + "/v2/app/device/delete/batch";
        Logger.i("tag", "--->deleteDeviceBatch--start:" + url + "; deviceIDList-" + jsonArray.toString());
        HttpRequestHolder.HttpRequestCall call = new HttpRequestHolder.HttpBodyRequest(url).addHeaders(SdkUtils.getOKHttpHeader("/v2/app/device/delete/batch"))
                .setBody(requestParams.signWithUserToken());
        call.user = user;
        call.enqueue(new ResponseCallbackWrapper((data, error) -> {
            int resultCode = ResponseCodeLogger.log(data, new StringBuilder("--->deleteDeviceBatch:"), "tag");
            // Only result code 1001 counts as success. Any other code reaches onError with the
            // server's code and message.
            switch (resultCode) {
                case 1001:
                    callback.onSuccess();
                    break;
                default:
                    callback.onError(data.getResultCode(), data.getErrorMessage());
                    break;
            }

        }));
    }

    /**
     * Handles the invited-contact list response. On code 1001 it passes the parsed member list to
     * the callback; otherwise it reports the server error.
     */
    public final void handleHomeInvitedContactList(Object object, IShareUserListCallback callback, ResponseData data, int error) {
        // object must not be null, because its simple class name is used as the log tag.
        String simpleName = object.getClass().getSimpleName();
        int resultCode = ResponseCodeLogger.log(data, new StringBuilder("--->getHomeInvitedContactList:"), simpleName);
        switch (resultCode) {
            case 1001:
                BaseJSONObject jsonObject = data.getJsonResult();
                // The member list is read from result.historyMemberInfo and turned back into JSON
                // text so Gson can parse it into an ArrayList.
                String shareUserListString = jsonObject.optBaseJSONObject("result").optBaseJSONArray("historyMemberInfo").toString();
                ArrayList shareUserList = GsonUtil.fromJson(shareUserListString, new GsonTypeToken());
                callback.onSuccess(shareUserList);
                break;
            default:
                callback.onError(data.getResultCode(), data.getErrorMessage());
                break;
        }
    }

    /**
     * Deal with home sharing messages
     * @param dealFlag
     * @param user
     * @param callback
     * @param messageIDList
     */
    public final void dealHomeShareMessage(int dealFlag, FenrofenUser user, IResultCallback callback, List<String> messageIDList){
        RequestParams requestParams = new RequestParams(5);
        // The id list is sent as its Gson JSON text. A null list becomes "null" and an empty list
        // becomes "[]".
        requestParams.putParam("msgIDList", new Gson().toJson(messageIDList));
        // dealFlag is sent as its decimal string.
        requestParams.putParam("dealFlag", String.valueOf(dealFlag));

        String url = FenrofenSmartSdk.apiServer + "/v1/app/home/message/deal";
        Logger.i("tag", "--->dealHomeShareMessage--start:" + url + "; msgIDList-" + new Gson().toJson(messageIDList) + "; dealFlag-" + dealFlag);
        HttpRequestHolder.HttpRequestCall call = new HttpRequestHolder.HttpBodyRequest(url).addHeaders(SdkUtils.getOKHttpHeader("/v1/app/home/message/deal"));
        call.user = user;
        call.setBody(requestParams.signWithUserToken()).enqueue(new ResponseCallbackWrapper((data, error) ->
                handleDealHomeShareResult(callback, data, error)));
    }

    /**
     * Fetches the time-trajectory (vlog) list for one device and month. The raw result reaches the
     * callback through handleVlogListResult.
     */
    public final void getVlogList(FenrofenUser user, IStringResultCallback callback, String deviceID, String yearMonth){
        RequestParams requestParams = RequestParamsFactory.create("deviceID", deviceID, 5, "yearMonth", yearMonth);
        // The trajectory filter is always switched on for this query. Callers cannot turn it off.
        requestParams.putParam("timeTrajectoryFilter", "true");
        String url = UrlJoiner.join(LogAppender.log(new StringBuilder("--->getVlogList: ").append(deviceID), "--", yearMonth, "UserRequestManager"),
                FenrofenSmartSdk.apiServer, "/v1/app/timeTrajectory/get");
        // A GET request that still carries a body signed with the user token.
        HttpRequestHolder.HttpRequestCall call = new HttpRequestHolder.HttpGetRequest(url).addHeaders(SdkUtils.getOKHttpHeader("/v1/app/timeTrajectory/get"))
                .setBody(requestParams.signWithUserToken());
        call.user = user;
        call.enqueue(new ResponseCallbackWrapper((data, error) -> handleVlogListResult(callback, data, error)));
    }

    /**
     * Set alarm recording mode (IoT property 313)
     * @param mode
     * @param sn
     * @param iotType
     * @param user
     * @param alarmModeParamCallback
     */
    public final void setAlarmMode(int mode, String sn, int iotType, FenrofenUser user, AlarmModeParamCallback alarmModeParamCallback){
        IStringResultCallback resultCallback = alarmModeParamCallback;
        // Same three-way split by mode as setFlightLinkSirenEnable, here for property 313.
        if(mode == 2){
            BaseJSONObject intJson = JsonHelper.buildIntJson(iotType,"313");
            BaseJSONObject desired = ShadowJsonHelper.getChildObject(intJson, "desired");
            BaseJSONObject state = new BaseJSONObject();
            state.put("state", desired);
            // Errors from the shadow task go through a wrapper around alarmModeParamCallback.
            StringPostTask stringPostTask = new StringPostTask( new SecondaryErrorForwarder(alarmModeParamCallback));
            stringPostTask.execute();
        }else if(mode == 3){
            BaseJSONObject intJson = JsonHelper.buildIntJson(iotType,"313");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), alarmModeParamCallback, intJson, sn);
        }else{
            HashMap params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                UserRegionParams.put(userInfo, "countryCode",
                        UserIdParam.put(userInfo, UserInfoPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            params.put("t", ClientParams.putClientInfo(params, "phoneType", "appVer", "appVerCode", "lngType"));
            String iotProperty = IotPropertyParams.build(params, "sourceApp", FenrofenSmartSdk.partnerId, "313", iotType);
            if (iotProperty != null) {
                params.put("", iotProperty);
            }
            StringBuilder builder = IotSettingLogger.log("--->setAlarmMode--IOT: snNum: ", sn, iotType, "; enable: ", "UserRequestManager")
                    .append(FenrofenSmartSdk.apiServer);
            // Only sn is supplied for the two URL placeholders here.
            String url = UrlFormatter.append("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{sn}, builder);
            HttpRequestHolder.HttpGetRequest requestBuilder = new HttpRequestHolder.HttpGetRequest(url);
            HashMap commonParams = new HashMap<>();
            UserInfo commonUserInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                commonParams.put("userToken", commonUserInfo.getUserToken());
                PrintStream out = System.out;
                UserRegionParams.put(commonUserInfo, "countryCode",
                        UserIdParam.put(commonUserInfo, UserInfoPrinter.printToken(commonUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, commonParams,
                        "userID"), "phoneCode", commonParams);
            }
            commonParams.put("t", ClientParams.putClientInfo(commonParams, "phoneType", "appVer", "appVerCode", "lngType"));
            SourceAppParams.putAndLog(commonParams, "sourceApp", FenrofenSmartSdk.partnerId, commonParams, "\u8bf7\u6c42\u53c2\u6570:");
            HttpRequestHolder.HttpRequestCall call = RequestSigner.sign(this, commonParams, requestBuilder);
            Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(withoutUserToken(params)));

            HttpRequestHolder.HttpRequestCall getRequest = call.withParams(params);
            getRequest.user = user;
            getRequest.enqueue(new ResponseCallbackWrapper((data, error) -> handleAlarmModeResult(resultCallback, data, error)));

        }
    }

    /**
     * Sets IoT property 14 to the given ids (a String[]), sent as a JSON array string.
     *
     * @param mode
     * @param sn
     * @param enable   String[] of ids
     * @param user
     * @param callback
     */
    public final void setIotProperty(int mode, String sn, Object enable, FenrofenUser user, IStringResultCallback callback){
        // enable must be a String[]. Any other type throws ClassCastException here, and null
        // throws NullPointerException at ids.length, before any mode is looked at.
        String[] ids = (String[])enable;
        BaseJSONArray jsonArray = new BaseJSONArray();
        // Ids are appended in array order, duplicates included.
        for(int i = 0; i < ids.length; i++){
            jsonArray.put(ids[i]);
        }
        if(mode == 2){
            BaseJSONObject propertyobj = new BaseJSONObject();
            // The ids are stored as JSON text, so property 14 holds a string, not a nested array.
            // For example, ids {"a","b"} give "14":"[\"a\",\"b\"]", and an empty array gives
            // "14":"[]".
            propertyobj.put("14", jsonArray.toString());
            BaseJSONObject desired = new BaseJSONObject();
            desired.put("desired", propertyobj);
            BaseJSONObject jsonObject = new BaseJSONObject();
            jsonObject.put("state", desired);
            StringPostTask stringPostTask = new StringPostTask( new StringErrorHandler(callback));
            stringPostTask.execute();

        }else if(mode == 3){
            // Camera path: the property object is sent directly, without a "desired" or "state"
            // wrapper.
            BaseJSONObject propertyobj = new BaseJSONObject();
            propertyobj.put("14", jsonArray.toString());
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, propertyobj, sn);
        }else{
            BaseJSONObject jsonObject = new BaseJSONObject();
            // The HTTP path sends the same "14" payload as the other paths, built here without
            // IotPropertyParams.
            jsonObject.put("14", jsonArray.toString());
            HashMap params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                UserRegionParams.put(userInfo, "countryCode",
                        UserIdParam.put(userInfo, UserInfoPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            params.put("t", ClientParams.putClientInfo(params, "phoneType", "appVer", "appVerCode", "lngType"));
            // sourceApp is put directly into params here, while commonParams gets it through
            // SourceAppParams below.
            params.put("sourceApp", FenrofenSmartSdk.partnerId);
            String iotProperty = jsonObject.toString();
            if (iotProperty != null) {
                params.put("", iotProperty);
            }
            StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
            // %1$s takes sn and %2$s takes the current user's country code.
            String url = UrlFormatter.append("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{sn, getCurrentUserInfo().getCountryCode()}, builder);
            HttpRequestHolder.HttpGetRequest requestBuilder = new HttpRequestHolder.HttpGetRequest(url);
            HashMap commonParams = new HashMap<>();
            UserInfo commonUserInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                commonParams.put("userToken", commonUserInfo.getUserToken());
                PrintStream out = System.out;
                UserRegionParams.put(commonUserInfo, "countryCode",
                        UserIdParam.put(commonUserInfo, UserInfoPrinter.printToken(commonUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, commonParams,
                        "userID"), "phoneCode", commonParams);
            }
            commonParams.put("t", ClientParams.putClientInfo(commonParams, "phoneType", "appVer", "appVerCode", "lngType"));
            SourceAppParams.putAndLog(commonParams, "sourceApp", FenrofenSmartSdk.partnerId, commonParams, "\u8bf7\u6c42\u53c2\u6570:");
            HttpRequestHolder.HttpRequestCall call = RequestSigner.sign(this, commonParams, requestBuilder);
            Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(withoutUserToken(params)));
            HttpRequestHolder.HttpRequestCall getRequest = call.withParams(params);
            getRequest.user = user;
            getRequest.enqueue(new ResponseCallbackWrapper((data, error) -> {
                int resultCode = ResponseCodeLogger.log(data, new StringBuilder("--->setIotProperty:"), "tag");
                switch (resultCode) {
                    case 1001:
                        callback.onSuccess(data.getResult());
                        break;
                    default:
                        // The server's error message is logged before the callback receives it.
                        Logger.i("tag","--->errormessage:" + data.getErrorMessage());

                        callback.onError(data.getResultCode(), data.getErrorMessage());
                        break;
                }
            }));
        }
    }

    /**
     * Sets the device work mode (IoT property 275).
     * @param mode
     * @param sn
     * @param iotType
     * @param user
     * @param callback
     */
    public final void setWorkMode(int mode, String sn, int iotType, FenrofenUser user, AovWorkModeCallback callback){
        // AovWorkModeCallback is used through the IStringResultCallback type inside the HTTP
        // result handler.
        IStringResultCallback resultCallback = callback;
        if(mode == 2){
            BaseJSONObject intJson = JsonHelper.buildIntJson(iotType,"275");
            BaseJSONObject desired = ShadowJsonHelper.getChildObject(intJson, "desired");
            BaseJSONObject state = new BaseJSONObject();
            state.put("state", desired);
            StringPostTask stringPostTask = new StringPostTask( new ErrorForwarderH(callback));
            stringPostTask.execute();
        }else if(mode == 3){
            BaseJSONObject intJson = JsonHelper.buildIntJson(iotType,"275");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, intJson, sn);
        }else{
            HashMap params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                UserRegionParams.put(userInfo, "countryCode",
                        UserIdParam.put(userInfo, UserInfoPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            params.put("t", ClientParams.putClientInfo(params, "phoneType", "appVer", "appVerCode", "lngType"));
            // The property is built as a JSON object so the same object can be logged into the URL
            // builder. Its text is what goes under the empty key.
            BaseJSONObject jsonObject = IotPropertyJson.build(params, "sourceApp", FenrofenSmartSdk.partnerId, "275", iotType);
            String iotProperty = jsonObject.toString();
            if (iotProperty != null) {
                params.put("", iotProperty);
            }
            // The log prefix and the JSON are written into the same StringBuilder that then
            // receives the API server address.
            StringBuilder builder = JsonLogger.log(jsonObject, new StringBuilder("--->setWorkMode: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            String url = UrlFormatter.append("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{sn}, builder);
            HttpRequestHolder.HttpGetRequest requestBuilder = new HttpRequestHolder.HttpGetRequest(url);
            HashMap commonParams = new HashMap<>();
            UserInfo commonUserInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                commonParams.put("userToken", commonUserInfo.getUserToken());
                PrintStream out = System.out;
                UserRegionParams.put(commonUserInfo, "countryCode",
                        UserIdParam.put(commonUserInfo, UserInfoPrinter.printToken(commonUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, commonParams,
                        "userID"), "phoneCode", commonParams);
            }
            commonParams.put("t", ClientParams.putClientInfo(commonParams, "phoneType", "appVer", "appVerCode", "lngType"));
            SourceAppParams.putAndLog(commonParams, "sourceApp", FenrofenSmartSdk.partnerId, commonParams, "\u8bf7\u6c42\u53c2\u6570:");
            HttpRequestHolder.HttpRequestCall call = RequestSigner.sign(this, commonParams, requestBuilder);
            Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(withoutUserToken(params)));
            HttpRequestHolder.HttpRequestCall getRequest = call.withParams(params);
            getRequest.user = user;
            getRequest.enqueue(new ResponseCallbackWrapper((data, error) -> {
                // Code 1001 passes the raw result string to onSuccess. Anything else passes the
                // server code and message to onError.
                int resultCode = ResponseCodeLogger.log(data, new StringBuilder("--->setWorkMode: "), "tag");
                switch (resultCode) {
                    case 1001:
                        resultCallback.onSuccess(data.getResult());
                        break;
                    default:
                        resultCallback.onError(data.getResultCode(), data.getErrorMessage());
                        break;
                }

            }));
        }
    }

    /**
     * Sets abnormal noise inspection (IoT property 195).
     */
    public final void setAbnormalNoiseInspection(int mode, String sn, int iotType, FenrofenUser user, SetAbnormalNoiseCallback callback){
        IStringResultCallback resultCallback = callback;
        if(mode == 2){
            // Shadow path for property 195: only the "desired" child is nested under "state".
            BaseJSONObject intJson = JsonHelper.buildIntJson(iotType,"195");
            BaseJSONObject desired = ShadowJsonHelper.getChildObject(intJson, "desired");
            BaseJSONObject state = new BaseJSONObject();
            state.put("state", desired);
            StringPostTask stringPostTask = new StringPostTask( new AbnormalNoiseFailureForwarder(callback));
            stringPostTask.execute();
        }else if(mode == 3){
            BaseJSONObject intJson = JsonHelper.buildIntJson(iotType,"195");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, intJson, sn);
        }else{
            HashMap params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                UserRegionParams.put(userInfo, "countryCode",
                        UserIdParam.put(userInfo, UserInfoPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            params.put("t", ClientParams.putClientInfo(params, "phoneType", "appVer", "appVerCode", "lngType"));
            BaseJSONObject jsonObject = IotPropertyJson.build(params, "sourceApp", FenrofenSmartSdk.partnerId, "195", iotType);
            String iotProperty = jsonObject.toString();
            if (iotProperty != null) {
                params.put("", iotProperty);
            }
            StringBuilder builder = JsonLogger.log(jsonObject, new StringBuilder("--->setAbnormalNoiseInspection: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            // %1$s takes sn and %2$s takes the current user's country code.
            String url = UrlFormatter.append("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{sn, getCurrentUserInfo().getCountryCode()}, builder);
            HttpRequestHolder.HttpGetRequest requestBuilder = new HttpRequestHolder.HttpGetRequest(url);
            HashMap commonParams = new HashMap<>();
            UserInfo commonUserInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                commonParams.put("userToken", commonUserInfo.getUserToken());
                PrintStream out = System.out;
                UserRegionParams.put(commonUserInfo, "countryCode",
                        UserIdParam.put(commonUserInfo, UserInfoPrinter.printToken(commonUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, commonParams,
                        "userID"), "phoneCode", commonParams);
            }
            commonParams.put("t", ClientParams.putClientInfo(commonParams, "phoneType", "appVer", "appVerCode", "lngType"));
            SourceAppParams.putAndLog(commonParams, "sourceApp", FenrofenSmartSdk.partnerId, commonParams, "\u8bf7\u6c42\u53c2\u6570:");
            HttpRequestHolder.HttpRequestCall call = RequestSigner.sign(this, commonParams, requestBuilder);
            Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(withoutUserToken(params)));
            HttpRequestHolder.HttpRequestCall getRequest = call.withParams(params);
            getRequest.user = user;
            getRequest.enqueue(new ResponseCallbackWrapper((data, error) -> {
                int resultCode = ResponseCodeLogger.log(data, new StringBuilder("--->setAbnormalNoiseInspection: "), "tag");
                switch (resultCode) {
                    case 1001:
                        resultCallback.onSuccess(data.getResult());
                        break;
                    default:
                        resultCallback.onError(data.getResultCode(), data.getErrorMessage());
                        break;
                }

            }));
        }
    }

    /**
     * Sets the alarm frequency (IoT property 178).
     *
     * @param mode
     * @param sn
     * @param iotType
     * @param user
     * @param callback
     */
    public final void setAlarmFrequency(int mode, String sn, int iotType, FenrofenUser user, AlarmFrequencyCallback callback){
        IStringResultCallback resultCallback = callback;
        if(mode == 2){
            // Shadow path for property 178: only the "desired" child is nested under "state".
            BaseJSONObject iotJson = JsonHelper.buildIntJson(iotType,"178");
            BaseJSONObject desired = ShadowJsonHelper.getChildObject(iotJson, "desired");
            BaseJSONObject state = new BaseJSONObject();
            state.put("state", desired);
            // Errors from the shadow task go through a wrapper around the caller's callback.
            StringPostTask stringPostTask = new StringPostTask( new AlarmFailureRelay(callback));
            stringPostTask.execute();
        }else if(mode == 3){
            BaseJSONObject iotJson = JsonHelper.buildIntJson(iotType,"178");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, iotJson, sn);
        }else{
            HashMap params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                UserRegionParams.put(userInfo, "countryCode",
                        UserIdParam.put(userInfo, UserInfoPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            params.put("t", ClientParams.putClientInfo(params, "phoneType", "appVer", "appVerCode", "lngType"));
            String iotProperty = IotPropertyParams.build(params, "sourceApp", FenrofenSmartSdk.partnerId, "178", iotType);
            if (iotProperty != null) {
                params.put("", iotProperty);
            }
            StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
            // %1$s takes sn and %2$s takes the current user's country code.
            String url = UrlFormatter.append("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{sn, getCurrentUserInfo().getCountryCode()}, builder);
            HttpRequestHolder.HttpGetRequest requestBuilder = new HttpRequestHolder.HttpGetRequest(url);
            HashMap commonParams = new HashMap<>();
            UserInfo commonUserInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                commonParams.put("userToken", commonUserInfo.getUserToken());
                PrintStream out = System.out;
                UserRegionParams.put(commonUserInfo, "countryCode",
                        UserIdParam.put(commonUserInfo, UserInfoPrinter.printToken(commonUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, commonParams,
                        "userID"), "phoneCode", commonParams);
            }
            commonParams.put("t", ClientParams.putClientInfo(commonParams, "phoneType", "appVer", "appVerCode", "lngType"));
            SourceAppParams.putAndLog(commonParams, "sourceApp", FenrofenSmartSdk.partnerId, commonParams, "\u8bf7\u6c42\u53c2\u6570:");
            HttpRequestHolder.HttpRequestCall call = RequestSigner.sign(this, commonParams, requestBuilder);
            Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(withoutUserToken(params)));
            HttpRequestHolder.HttpRequestCall getRequest = call.withParams(params);
            getRequest.user = user;
            getRequest.enqueue(new ResponseCallbackWrapper((data, error) -> {
                // Code 1001 passes the raw result string to onSuccess. Anything else passes the
                // server code and message to onError.
                int resultCode = ResponseCodeLogger.log(data, new StringBuilder("--->setAlarmFrequency:"), "tag");
                switch (resultCode) {
                    case 1001:
                        resultCallback.onSuccess(data.getResult());
                        break;
                    default:
                        resultCallback.onError(data.getResultCode(), data.getErrorMessage());
                        break;
                }

            }));
        }
    }

    // Copy of the request params without the user token, for logging
    private static HashMap withoutUserToken(HashMap params) {
        // The copy is what gets logged, so the token is removed only from the log output. The
        // original map keeps it, and that map is sent after the log line.
        HashMap copy = new HashMap(params);
        copy.remove("userToken");
        return copy;
    }

}
