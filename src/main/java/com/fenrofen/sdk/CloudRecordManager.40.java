package com.fenrofen.sdk;

import android.text.TextUtils;
import com.fenrofen.sdk.HttpRequestHolder.HttpGetRequest;
import com.fenrofen.sdk.HttpRequestHolder.HttpRequestCall;
import com.fenrofen.sdk.HttpRequestHolder.RequestBuilder2;
import com.fenrofen.sdk.UserStorage.RequestParams;
import com.fenrofen.sdk.UserStorage.ResponseCallbackWrapper;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IShareUserListCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.IValidateCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.network.HttpCall;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import io.reactivex.disposables.Disposable;
import java.util.HashMap;
import java.util.List;

public final class CloudRecordManager {

    public HttpCall httpClient;

    public static CloudRecordManager instance;

    public Disposable requestDisposable;

    public Disposable secondDisposable;

    public Disposable disposable;

    /**
     * Creates one shared instance lazily. The second null check inside the lock stops two threads
     * that both passed the first check from each creating one.
     */
    public static CloudRecordManager getInstance() {
        if (instance == null) {
            synchronized (CloudRecordManager.class) {
                if (instance == null) {
                    instance = new CloudRecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * Writes the bell phone number under key "212" by one of three routes chosen by type. The
     * callback receives the outcome on every route.
     */
    public final void setBellPhone(int type, String sn, String phone, FenrofenUser user, BellPhoneCallback callback) {
        // type picks the route: 2 is the shadow branch, 3 goes through IotDeviceRequests, and any
        // other value, including 0 or negative, falls through to the HTTP request.
        if(type == 2){   //影子模式
            BaseJSONObject metaJson = StringJsonBuilder.buildStringJson("212", phone);
            BaseJSONObject desiredJson = ShadowJsonHelper.wrap(metaJson, "desired");
            BaseJSONObject jsonObject = new BaseJSONObject();
            jsonObject.put("state", desiredJson);
            new StringPostTask(new ListenerErrorForwarder(callback)).execute();
        }else if(type == 3){
            BaseJSONObject metaJson = StringJsonBuilder.buildStringJson("212", phone);
            IotDeviceRequests iotManager = IotDeviceRequests.getInstance();
            iotManager.setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, metaJson, sn);
        }else {  //默认网络模式
            HashMap<String, Object> params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), System.out, "userInfoID:"), System.out, params, "userID"), "phoneCode", params);
            }

            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            params.put("sourceApp", FenrofenSmartSdk.partnerId);

            BaseJSONObject json;

            json = new BaseJSONObject();
            json.put("212", phone);
            String metaDataText = json.toString();
            if (metaDataText != null) params.put("", metaDataText);

            StringBuilder builder = LogAndResetBuilder.logAndReset(json, new StringBuilder("--->setBellPhone: "), "tag");
            builder.append(FenrofenSmartSdk.apiServer);
            // sn fills %1$s and the country code from getUserInfo2 fills %2$s, while iotType stays
            // fixed at 4. For example, sn "A1" and country code "CN" give
            // "/fenrofen/app/iot/model/set?sn=A1&iotType=4&countryCode=CN" after apiServer.
            String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{sn, this.getUserInfo2().getCountryCode()}, builder);
            HttpGetRequest httpRequest = new HttpGetRequest(url);

            HashMap<String, String> headParams = new HashMap<>();
            // headParams is filled separately with the same user fields as params, so user values
            // travel both as headers and as request parameters. Both blocks must stay in step when
            // a field is added.
            userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headParams.put("userToken", userInfo.getUserToken());
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), System.out, "userInfoID:"), System.out, headParams, "userID"), "phoneCode", headParams);
            }

            headParams.put("t", CommonParamsFiller.fillCommonParams(headParams, "phoneType", "appVer", "appVerCode", "lngType"));

            JsonLogUtil.putAndLogJson(headParams, "sourceApp", FenrofenSmartSdk.partnerId, headParams, "请求参数:");
            HttpRequestCall requestCall = RequestHelper.buildHeaderRequest(this, headParams, httpRequest);

            // 日志中不输出用户令牌
            HashMap<String, Object> loggedParams = new HashMap<>(params);
            // Only the copy loses userToken; params itself keeps it, so the request below still
            // sends the token. Removing it from params instead would drop it from the request.
            loggedParams.remove("userToken");
            Logger.i("请求参数:", GsonUtil.toJson(loggedParams));
            // Parameters are attached only after the header request exists, and after the logged
            // copy was taken, so the log reflects exactly the map being sent.
            requestCall = requestCall.params(params, new boolean[0]);
            requestCall.user = user;
            requestCall.execute(new ResponseCallbackWrapper((data, code) -> {
                int resultCode = ResultLogger.logResult(data, new StringBuilder("--->setBellPhone: "), "tag");
                // Only result code 1001 counts as success. Every other code is passed to onError
                // together with the server's code and message.
                if (resultCode == 1001) {
                    callback.onSuccess(data.getResult());
                } else {
                    callback.onError(data.getResultCode(), data.getErrorMessage());
                }
            }));
        }
    }

    //设置小铃铛
    public final void setBellRingSwitch(int type, String sn, int bellRingSwitch, FenrofenUser user, BellRingSwitchCallback callback) {
        if(type == 2){   //影子模式
            BaseJSONObject metaJson = JsonHelper.buildIntJson(bellRingSwitch, "319");
            BaseJSONObject desiredJson = ShadowJsonHelper.wrap(metaJson, "desired");
            BaseJSONObject jsonObject = new BaseJSONObject();
            jsonObject.put("state", desiredJson);
            new StringPostTask(new PlaybackFailureRelay(callback)).execute();
        }else if(type == 3){
            BaseJSONObject metaJson = JsonHelper.buildIntJson(bellRingSwitch, "319");
            IotDeviceRequests iotManager = IotDeviceRequests.getInstance();
            iotManager.setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, metaJson, sn);
        }else {  //默认网络模式
            HashMap<String, Object> params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), System.out, "userInfoID:"), System.out, params, "userID"), "phoneCode", params);
            }

            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));

            BaseJSONObject json;

            json = JsonParamBuilder.buildJsonParam(params, "sourceApp", FenrofenSmartSdk.partnerId, "319", bellRingSwitch);
            String metaDataText = json.toString();
            if (metaDataText != null) params.put("", metaDataText);

            StringBuilder builder = LogAndResetBuilder.logAndReset(json, new StringBuilder("--->setBellRingSwitch: "), "tag");
            builder.append(FenrofenSmartSdk.apiServer);
            String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{sn, this.getUserInfo2().getCountryCode()}, builder);
            HttpGetRequest httpRequest = new HttpGetRequest(url);

            HashMap<String, String> headParams = new HashMap<>();
            userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headParams.put("userToken", userInfo.getUserToken());
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), System.out, "userInfoID:"), System.out, headParams, "userID"), "phoneCode", headParams);
            }

            headParams.put("t", CommonParamsFiller.fillCommonParams(headParams, "phoneType", "appVer", "appVerCode", "lngType"));

            JsonLogUtil.putAndLogJson(headParams, "sourceApp", FenrofenSmartSdk.partnerId, headParams, "请求参数:");
            HttpRequestCall requestCall = RequestHelper.buildHeaderRequest(this, headParams, httpRequest);

            // 日志中不输出用户令牌
            HashMap<String, Object> loggedParams = new HashMap<>(params);
            loggedParams.remove("userToken");
            Logger.i("请求参数:", GsonUtil.toJson(loggedParams));
            requestCall = requestCall.params(params, new boolean[0]);
            requestCall.user = user;
            requestCall.execute(new ResponseCallbackWrapper((data, code) -> {
                int resultCode = ResultLogger.logResult(data, new StringBuilder("--->setBellRingSwitch: "), "tag");
                if (resultCode == 1001) {
                    callback.onSuccess(data.getResult());
                } else {
                    callback.onError(data.getResultCode(), data.getErrorMessage());
                }
            }));
        }
    }

    //设置蓝灯
    public final void setBlueLed(int type, String sn, int blueLed, FenrofenUser user, BlueLedCallback callback) {
        if(type == 2){   //影子模式
            BaseJSONObject metaJson = JsonHelper.buildIntJson(blueLed, "335");
            BaseJSONObject desiredJson = ShadowJsonHelper.wrap(metaJson, "desired");
            BaseJSONObject jsonObject = new BaseJSONObject();
            jsonObject.put("state", desiredJson);
            new StringPostTask(new ReportFailureForwarder(callback)).execute();
        }else if(type == 3){
            BaseJSONObject jsonObject = new BaseJSONObject();
            jsonObject.put("335", blueLed);
            sendCameraCommand(null, callback, jsonObject, sn);
        }else {  //默认网络模式
            HashMap<String, Object> params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), System.out, "userInfoID:"), System.out, params, "userID"), "phoneCode", params);
            }

            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));

            BaseJSONObject json;

            json = JsonParamBuilder.buildJsonParam(params, "sourceApp", FenrofenSmartSdk.partnerId, "335", blueLed);
            String metaDataText = json.toString();
            if (metaDataText != null) params.put("", metaDataText);

            StringBuilder builder = LogAndResetBuilder.logAndReset(json, new StringBuilder("--->setBlueLed: "), "tag");
            builder.append(FenrofenSmartSdk.apiServer);
            String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{sn, this.getUserInfo2().getCountryCode()}, builder);
            HttpGetRequest httpRequest = new HttpGetRequest(url);

            HashMap<String, String> headParams = new HashMap<>();
            userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headParams.put("userToken", userInfo.getUserToken());
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), System.out, "userInfoID:"), System.out, headParams, "userID"), "phoneCode", headParams);
            }

            headParams.put("t", CommonParamsFiller.fillCommonParams(headParams, "phoneType", "appVer", "appVerCode", "lngType"));

            JsonLogUtil.putAndLogJson(headParams, "sourceApp", FenrofenSmartSdk.partnerId, headParams, "请求参数:");
            HttpRequestCall requestCall = RequestHelper.buildHeaderRequest(this, headParams, httpRequest);

            // 日志中不输出用户令牌
            HashMap<String, Object> loggedParams = new HashMap<>(params);
            loggedParams.remove("userToken");
            Logger.i("请求参数:", GsonUtil.toJson(loggedParams));
            requestCall = requestCall.params(params, new boolean[0]);
            requestCall.user = user;
            requestCall.execute(new ResponseCallbackWrapper((data, code) -> {
                int resultCode = ResultLogger.logResult(data, new StringBuilder("--->setBlueLed: "), "tag");
                if (resultCode == 1001) {
                    callback.onSuccess(data.getResult());
                } else {
                    callback.onError(data.getResultCode(), data.getErrorMessage());
                }
            }));
        }
    }


    //设置休眠延迟
    public final void setBellSleepDelay(int type, String sn, int sleepDelay, FenrofenUser user, VoiceBellSleepDelayCallback callback) {
        if(type == 2){   //影子模式
            BaseJSONObject metaJson = JsonHelper.buildIntJson(sleepDelay, "163");
            BaseJSONObject desiredJson = ShadowJsonHelper.wrap(metaJson, "desired");
            BaseJSONObject jsonObject = new BaseJSONObject();
            jsonObject.put("state", desiredJson);
            new StringPostTask(new ParamErrorForwarder(callback)).execute();
        }else if(type == 3){
            BaseJSONObject metaJson = JsonHelper.buildIntJson(sleepDelay, "163");
            IotDeviceRequests iotManager = IotDeviceRequests.getInstance();
            iotManager.setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, metaJson, sn);
        }else {  //默认网络模式
            HashMap<String, Object> params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), System.out, "userInfoID:"), System.out, params, "userID"), "phoneCode", params);
            }

            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));

            BaseJSONObject json;

            json = JsonParamBuilder.buildJsonParam(params, "sourceApp", FenrofenSmartSdk.partnerId, "163", sleepDelay);
            String metaDataText = json.toString();
            if (metaDataText != null) params.put("", metaDataText);

            StringBuilder builder = LogAndResetBuilder.logAndReset(json, new StringBuilder("--->setBellSleepDelay--IOT: "), "UserRequestManager");
            builder.append(FenrofenSmartSdk.apiServer);
            String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{sn, this.getUserInfo2().getCountryCode()}, builder);
            HttpGetRequest httpRequest = new HttpGetRequest(url);

            HashMap<String, String> headParams = new HashMap<>();
            userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headParams.put("userToken", userInfo.getUserToken());
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), System.out, "userInfoID:"), System.out, headParams, "userID"), "phoneCode", headParams);
            }

            headParams.put("t", CommonParamsFiller.fillCommonParams(headParams, "phoneType", "appVer", "appVerCode", "lngType"));

            JsonLogUtil.putAndLogJson(headParams, "sourceApp", FenrofenSmartSdk.partnerId, headParams, "请求参数:");
            HttpRequestCall requestCall = RequestHelper.buildHeaderRequest(this, headParams, httpRequest);

            // 日志中不输出用户令牌
            HashMap<String, Object> loggedParams = new HashMap<>(params);
            loggedParams.remove("userToken");
            Logger.i("请求参数:", GsonUtil.toJson(loggedParams));
            requestCall = requestCall.params(params, new boolean[0]);
            requestCall.user = user;
            // Success and error handling for this request live in onBellSleepDelayResult.
            requestCall.execute(new ResponseCallbackWrapper((data, code) -> onBellSleepDelayResult(callback, data, code)));
        }
    }


    /**
     * Fetches the share list for deviceId. encryStatus "1" is added only when SdkUtils.isEncrypt
     * is set.
     */
    public static void getShareList(FenrofenUser user, String deviceId, IShareUserListCallback callback) {
        RequestParams params = ResultFactory.createResult(5, "deviceID", deviceId);
        if (SdkUtils.isEncrypt) {
            params.putParam("encryStatus", "1");
        }

        String url = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/share/list");
        HttpGetRequest httpRequest = new HttpGetRequest(url);
        // The header is built from the same path string as the URL. Keep the two identical when
        // the endpoint changes.
        httpRequest = (HttpGetRequest) httpRequest.headers(SdkUtils.getOKHttpHeader("/v1/app/share/list"));
        HttpRequestCall requestCall = httpRequest.params(params.signWithUserToken());
        requestCall.user = user;
        requestCall.execute(new ResponseCallbackWrapper((data, code) -> {
            // The log tag comes from user's runtime class, so user must be non-null or this
            // callback throws before either callback method runs.
            String simpleName = user.getClass().getSimpleName();
            int resultCode = ResultLogger.logResult(data, new StringBuilder("--->getShareList:"), simpleName);
            if (resultCode == 1001) {
                // The contact list is read from the "result" array of the response JSON.
                callback.onSuccess(JsonUtil.getShareContactInfos(data.getJsonResult().optBaseJSONArray("result"),
                        "/v1/app/share/list"));
            } else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    /**
     * Saves a pet case. petId and caseDateTime are always sent; caseId, caseContent and
     * caseFileName are sent only when non-null and non-empty.
     */
    public static void savePetCase(
            String petId,
            String caseId,
            String caseContent,
            String caseFileName,
            long caseDateTime,
            IStringResultCallback callback,
            FenrofenUser user){
        RequestParams params = ResultFactory.createResult(5,"petId",petId);
        if(!TextUtils.isEmpty(caseId)) params.putParam("caseId",caseId);
        if(!TextUtils.isEmpty(caseContent)) params.putParam("caseContent",caseContent);
        if(!TextUtils.isEmpty(caseFileName)) params.putParam("caseFileName",caseFileName);
        // Sent as a decimal string, so 0 is sent as "0" and is not left out.
        params.putParam("caseDateTime",String.valueOf(caseDateTime));

        String url = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/pet/case/save");

        HttpRequestCall request = new RequestBuilder2(url)
                .headers(SdkUtils.getOKHttpHeader("/v1/app/pet/case/save"))
                .params(params.signWithUserToken());
        request.user = user;
        request.execute(new ResponseCallbackWrapper((data, code) -> {
            if(data.getResultCode() == 1001){
                callback.onSuccess(data.getResult());
            }else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    /**
     * Requests the breed list for breedType, sent as a decimal string such as "2".
     */
    public static void getPetBreedInfoList(int breedType, FenrofenUser user, IStringResultCallback callback){
        RequestParams params = new RequestParams(5);
        // Unlike the other requests here, no deviceID or petId is sent; type is the only parameter
        // besides what signWithUserToken adds.
        params.putParam("type", String.valueOf(breedType));

        String url = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/pet/breed/info/list");

        HttpRequestCall request = new RequestBuilder2(url)
                .headers(SdkUtils.getOKHttpHeader("/v1/app/pet/breed/info/list"))
                .params(params.signWithUserToken());
        request.user = user;
        request.execute(new ResponseCallbackWrapper((data, code) -> {
            if(data.getResultCode() == 1001){
                callback.onSuccess(data.getResult());
            }else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }


    /**
     * Adds a custom AI tag named tagName to deviceID. The response is handled by
     * onAddCustomAiTagResult.
     */
    public final void addCustomAiTag(FenrofenUser user, IStringResultCallback callback, String deviceID, String tagName) {
        RequestParams requestParams = ParamsBuilder.buildParams("deviceID", deviceID, 5, "tagName", tagName);
        Logger.i("UserRequestManager", "--->addCustomAiTag--deviceID: " + deviceID + "; tagName: " + tagName);
        String baseUrl = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/ai/custom/tags/add");
        HttpRequestCall request = new RequestBuilder2(baseUrl)
                .headers(SdkUtils.getOKHttpHeader("/v1/app/ai/custom/tags/add"))
                .params(requestParams.signWithUserToken());
        request.user = user;
        request.execute(new ResponseCallbackWrapper((data, code) -> onAddCustomAiTagResult(callback, data, code)));
    }

    /**
     * Removes the custom AI tags in tagIdList from deviceID. The response is handled by
     * onRemoveCustomAiTagResult.
     */
    public final void removeCustomAiTag(FenrofenUser user, IStringResultCallback callback, String deviceID, List<String> tagIdList) {
        RequestParams requestParams = ResultFactory.createResult(5, "deviceID", deviceID);
        // The ids are sent as one JSON array string, so ["1", "2"] becomes ["1","2"] in a single
        // tagIdList parameter.
        String idList = GsonUtil.toJson(tagIdList);
        requestParams.putParam("tagIdList", idList);
        String baseUrl = ToStringHelper.concat(LogMessageAppender.appendAndLog(new StringBuilder("--->removeCustomAiTag--deviceID: ").append(deviceID), "; tagIdList: ", idList,
                "UserRequestManager"), FenrofenSmartSdk.apiServer, "/v1/app/ai/custom/tags/remove");
        HttpRequestCall request = new RequestBuilder2(baseUrl)
                .headers(SdkUtils.getOKHttpHeader("/v1/app/ai/custom/tags/remove"))
                .params(requestParams.signWithUserToken());
        request.user = user;
        request.execute(new ResponseCallbackWrapper((data, code) -> onRemoveCustomAiTagResult(callback, data, code)));
    }

    /**
     * Fetches the current user's info. encryStatus "1" is added only when SdkUtils.isEncrypt is
     * set.
     */
    public final void getUserInfo3(IStringResultCallback callback){
        RequestParams requestParams = new RequestParams(5);
        Logger.i("UserRequestManager", "--->getUserInfo: url--" + FenrofenSmartSdk.apiServer + "/v1/app/user/info/get");
        if (SdkUtils.isEncrypt) {
            requestParams.putParam("encryStatus", "1");
        }
        String builderString = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/user/info/get");
        HttpRequestCall request = new RequestBuilder2(builderString)
                .headers(SdkUtils.getOKHttpHeader("/v1/app/user/info/get"))
                .params(requestParams.signWithUserToken());
        request.user = this;
        request.execute(new ResponseCallbackWrapper((data, code) -> onUserInfoResult(callback, data, code)));
    }

    /**
     * Requests a verification code sent to receiveEmail. In encrypt mode the email is encoded with
     * the request path and the current time.
     */
    public final void getPrivacyPolicyCode(FenrofenUser user, IValidateCallback callback, String receiveEmail) {
        RequestParams params = new RequestParams(5);

        // localTime and the encoded email use the same timeMillis. Reading the clock twice could
        // let the sent time differ from the one used to encode receiveEmail.
        if (SdkUtils.isEncrypt) {
            long timeMillis = System.currentTimeMillis();
            params.putParam("localTime", String.valueOf(timeMillis));
            params.putParam("receiveEmail",
                    SdkUtils.encodeParam(receiveEmail, "/v1/app/user/info/verify/code/get", timeMillis));
        } else {
            params.putParam("receiveEmail", receiveEmail);
        }

        Logger.i("tag", "--->getPrivacyPolicyCode: receiveEmail--" + receiveEmail);

        String url = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/user/info/verify/code/get");
        HttpRequestCall request = new RequestBuilder2(url)
                .headers(SdkUtils.getOKHttpHeader("/v1/app/user/info/verify/code/get"))
                .params(params.signWithUserToken());
        request.user = user;
        request.execute(new ResponseCallbackWrapper((data, code) -> onPrivacyPolicyCodeResult(callback, data, code)));
    }


    /**
     * Unbinds the listed devices from the NVR given by nvrID. User fields are added only when
     * logged in; otherwise only the common parameters and sourceApp are sent.
     */
    public static void unbindNvr(int nvrID, FenrofenUser user, IResultCallback callback, List<String> deviceList){
        HashMap<String, Object> params = new HashMap<>();
        UserInfo userInfo = CloudRecordManager.getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("phoneCode", UserParamsFiller.fillUserParams(userInfo, "userToken", "userID", "countryCode", params));
        }
        params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));

        params.put("sourceApp", FenrofenSmartSdk.partnerId);

        String deviceIds = "";
        // The ids are joined with "-", so ["a", "b", "c"] becomes "a-b-c". A null or empty list
        // leaves deviceIds as "", and deviceIDList is still sent with that empty value.
        if (deviceList != null && deviceList.size() > 0) {
            boolean isFirst = true;
            for (int i = 0; i < deviceList.size(); i++) {
                if (isFirst) {
                    deviceIds += deviceList.get(i);
                    isFirst = false;
                } else {
                    deviceIds += "-" + deviceList.get(i);
                }
            }
        }
        if (deviceIds != null) params.put("deviceIDList", deviceIds);

        String nvrId = String.valueOf(nvrID);
        // nvrID goes out as a decimal string, so 12 becomes "12".
        if (nvrId != null) params.put("nvrID", nvrId);


        String url = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/postUnbindingNVR.action");
        HttpRequestCall httpRequest = new HttpGetRequest(url);
        httpRequest = (HttpGetRequest) httpRequest.headers(SdkUtils.getOKHttpHeader("/ppstrongs/postUnbindingNVR.action"));
        // 日志中不输出用户令牌
        HashMap<String, Object> loggedParams = new HashMap<>(params);
        loggedParams.remove("userToken");
        Logger.i("请求参数:", GsonUtil.toJson(loggedParams));
        httpRequest = (HttpGetRequest) httpRequest.params(params, new boolean[0]);
        // method is set on the same object that params returned, because that object is the one
        // executed.
        httpRequest.method = 1;
        httpRequest.user = user;
        httpRequest.execute(new ResponseCallbackWrapper((data, code) -> {
            if(data.getResultCode() == 1001){
                callback.onSuccess();
            }else{
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

}
