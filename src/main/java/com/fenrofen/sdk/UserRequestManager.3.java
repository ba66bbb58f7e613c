package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IGetMusicListCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.IUploadVoiceMailCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import io.reactivex.disposables.Disposable;
import java.util.HashMap;
import java.util.List;
import network.RequestParams;
import app.http.StringResponseCallback;
import app.session.SessionCache;

/**
 * Builds and sends user and device setting requests. Each setter picks one of three routes from
 * its type argument, and the cloud route reports through an IStringResultCallback where only
 * result code 1001 counts as success.
 */
public final class UserRequestManager {
    public static UserRequestManager instance;

    public SessionCache httpClient;

    public Disposable disposable;
    public Disposable secondDisposable;

    /**
     * 设置哄睡音乐信息
     */
    public final void setSootheMusicList(int type, String sn, String musicUrl, BaseJSONArray sootheMusicInfoList, FenrofenUser user, final SootheMusicListCallback callback) {
        // The music URL and the list are packed together so that both travel under a single
        // property key.
        BaseJSONObject custom = new BaseJSONObject();
        custom.put("url", musicUrl);
        custom.put("list", sootheMusicInfoList);

        BaseJSONObject reported = new BaseJSONObject();
        // The custom object is stored as a JSON string, not as a nested object, so the payload
        // looks like {"391":"{\"url\":\"...\",\"list\":[...]}"} and the receiver has to parse the
        // inner value again.
        reported.put("391", custom.toString());
        // The type decides the route: 2 hands the callback to a StringPostTask and returns, 3 goes
        // through setLocalDeviceConfig with the current serial number, and any other value falls
        // through to the HTTP request below.
        if (type == 2) {
            BaseJSONObject state = new BaseJSONObject();
            state.put("desired", reported);
            BaseJSONObject param = new BaseJSONObject();
            param.put("state", state);
            StringPostTask baseTask2 = new StringPostTask(new DeviceErrorForwarder(callback));
            baseTask2.execute(new Void[0]);
            return;
        } else if (type == 3) {
            setLocalDeviceConfig(null, callback, reported, sn);
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        final UserInfo user2 = FenrofenUser.getInstance().getUserInfo();
        // Token, user ID, country code and phone code are added only for a logged-in user.
        // Otherwise the request carries just the common fields and sourceApp.
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", user2.getUserToken());
            String userIDStr = UserTokenLogger.appendUserToken(user2, new StringBuilder("userInfoToken:"), System.out, "userInfoID:");
            String phoneCode = UserIdParamHelper.putUserIdAndGetCountryCode(user2, userIDStr, System.out, params, "userID");
            PhoneCodeParamHelper.putParamsWithPhoneCode(user2, "countryCode", phoneCode, "phoneCode", params);
        }
        String time = CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType");
        // Whatever fillCommonParams returns is stored under "t". It runs after the login block, so
        // the common fields sit beside the user fields in the same map.
        params.put("t", time);
        params.put("sourceApp", FenrofenSmartSdk.partnerId);
        String paramsString = reported.toString();
        if (paramsString != null) {
            // The serialized setting goes into the request parameters under an empty key, next to
            // the common fields.
            params.put("", paramsString);
        }
        StringBuilder commonRequest3 = RequestLogHelper.logRequestBody(reported, new StringBuilder("--->setSootheMusicList: "), "tag")
                .append(FenrofenSmartSdk.apiServer);

        // With sn "ABC" and country code "CN" this gives apiServer +
        // "/fenrofen/app/iot/model/set?sn=ABC&iotType=4&countryCode=CN". The country code comes from
        // getUserInfo2(), not from the login block above.
        String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{sn, getUserInfo2().getCountryCode()}, commonRequest3);
        HttpRequestHolder.HttpGetRequest getRequest = new HttpRequestHolder.HttpGetRequest(url);

        HashMap<String, Object> headerParams = new HashMap<>();
        // The headers are built from a fresh getUserInfo() call with the same fields as the body
        // parameters. The two maps are filled independently and are never merged.
        final UserInfo user3 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", user3.getUserToken());
            String headerUserIDStr = UserTokenLogger.appendUserToken(user3, new StringBuilder("userInfoToken:"), System.out, "userInfoID:");
            String headerPhoneCode = UserIdParamHelper.putUserIdAndGetCountryCode(user3, headerUserIDStr, System.out, headerParams, "userID");
            PhoneCodeParamHelper.putParamsWithPhoneCode(user3, "countryCode", headerPhoneCode, "phoneCode", headerParams);
        }
        // The header map gets its own "t" value from its own fillCommonParams call, separate from
        // the one in the body parameters.
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppParamHelper.putSourceAppAndLog(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequestHolder.BaseRequest request = RequestHeaderHelper.buildRequest(this, headerParams, getRequest);
        // The log copy is a separate map, so removing the token affects only the logged text. The
        // map sent with the request still carries userToken.
        HashMap<String, Object> logParams = new HashMap<>(params);
        logParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(logParams));
        // The parameters are attached to the GET request built from the URL above, so the setting
        // travels as request parameters rather than as a POST body.
        HttpRequestHolder.BaseRequest paramRequest = request.params(params, new boolean[0]);
        // The FenrofenUser passed in becomes the request tag. trialDiscounts tags with the manager
        // itself, and the other requests use the caller's tag.
        paramRequest.tag = user;

        // The assignment compiles only because SootheMusicListCallback is an
        // IStringResultCallback, so the same onSuccess/onError pair serves every route.
        final IStringResultCallback stringResultCallback = callback;
        paramRequest.execute(new StringResponseCallback((ResponseData responseData, int hash) -> {
            int resultCode = ResultLogger.logResult(responseData, new StringBuilder("--->" + "setSootheMusicList" + ": "), "tag");
            // Only result code 1001 reaches onSuccess. Every other code, including other non-error
            // codes, is passed to onError with the server's own code and message.
            if (1001 == resultCode) {
                stringResultCallback.onSuccess(responseData.getResult());
            } else {
                stringResultCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }
        }));
    }

    /**
     * 设置定时背光开关
     */
    public final void setTimeBgSwitch(int type, String sn, int status, FenrofenUser user, final SetTimeBgCallback callback) {
        // The type routes the request the same way as in setSootheMusicList: 2 goes through a
        // StringPostTask, 3 is applied locally, and anything else goes to the HTTP request.
        if (type == 2) {
            BaseJSONObject json = new BaseJSONObject();
            BaseJSONObject desiredJson = JsonHelper.buildIntJson(status, "310");
            BaseJSONObject state = ShadowJsonHelper.wrap(desiredJson, "desired");
            json.put("state", state);
            StringPostTask baseTask2 = new StringPostTask(new DeviceFailureRelay2(callback));
            baseTask2.execute(new Void[0]);
            return;
        } else if (type == 3) {
            BaseJSONObject json = new BaseJSONObject();
            // This route builds {"310": status} directly, while the other setters use
            // JsonHelper.buildIntJson for the same shape.
            json.put("310", status);
            setLocalDeviceConfig(null, callback, json, sn);
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        final UserInfo user2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", user2.getUserToken());
            String userIDStr = UserTokenLogger.appendUserToken(user2, new StringBuilder("userInfoToken:"), System.out, "userInfoID:");
            String phoneCode = UserIdParamHelper.putUserIdAndGetCountryCode(user2, userIDStr, System.out, params, "userID");
            PhoneCodeParamHelper.putParamsWithPhoneCode(user2, "countryCode", phoneCode, "phoneCode", params);
        }
        String time = CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType");
        params.put("t", time);
        // Here the builder receives sourceApp and the setting key and value. The object it returns
        // is what is serialized, logged and stored under the empty key.
        BaseJSONObject params2 = JsonParamBuilder.buildJsonParam(params, "sourceApp", FenrofenSmartSdk.partnerId, "310", status);
        String paramsString = params2.toString();
        if (paramsString != null) {
            params.put("", paramsString);
        }
        StringBuilder commonRequest3 = RequestLogHelper.logRequestBody(params2, new StringBuilder("--->setTimeBgSwitch: "), "tag")
                .append(FenrofenSmartSdk.apiServer);

        String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{sn, getUserInfo2().getCountryCode()}, commonRequest3);
        HttpRequestHolder.HttpGetRequest getRequest = new HttpRequestHolder.HttpGetRequest(url);

        HashMap<String, Object> headerParams = new HashMap<>();
        final UserInfo user3 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", user3.getUserToken());
            String headerUserIDStr = UserTokenLogger.appendUserToken(user3, new StringBuilder("userInfoToken:"), System.out, "userInfoID:");
            String headerPhoneCode = UserIdParamHelper.putUserIdAndGetCountryCode(user3, headerUserIDStr, System.out, headerParams, "userID");
            PhoneCodeParamHelper.putParamsWithPhoneCode(user3, "countryCode", headerPhoneCode, "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppParamHelper.putSourceAppAndLog(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequestHolder.BaseRequest request = RequestHeaderHelper.buildRequest(this, headerParams, getRequest);
        HashMap<String, Object> logParams = new HashMap<>(params);
        logParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(logParams));
        HttpRequestHolder.BaseRequest paramRequest = request.params(params, new boolean[0]);
        paramRequest.tag = user;

        final IStringResultCallback stringResultCallback = callback;
        paramRequest.execute(new StringResponseCallback((ResponseData responseData, int hash) -> {
            // The response is logged under this method's name before the result code is checked.
            int resultCode = ResultLogger.logResult(responseData, new StringBuilder("--->" + "setTimeBgSwitch" + ": "), "tag");
            if (1001 == resultCode) {
                stringResultCallback.onSuccess(responseData.getResult());
            } else {
                stringResultCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }
        }));
    }

    /**
     * This handles the baby music list response. On 1001 it reads the "result" array from the JSON
     * body and hands the parsed list to the callback. Any other code goes to onError unchanged.
     */
    public final void onBabyMusicListResult(IGetMusicListCallback callback, ResponseData responseData, int hash) {
        int resultCode = ResultLogger.logResult(responseData, new StringBuilder("--->" + "getBabyMusicList" + ": "), "UserRequestManager");
        if (1001 == resultCode) {
            callback.onSuccess(JsonUtil.getMusicListBaby(responseData.getJsonResult().optBaseJSONArray("result")));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * 设置自动更新
     */
    public final void setUpdate(int type, String sn, int status, FenrofenUser user, final AutoUpdateCallback callback) {
        // The type routes the request: 2 goes through a StringPostTask and 3 goes through
        // IotDeviceRequests for the current camera. Anything else sends the cloud request below
        // with key "203".
        if (type == 2) {
            BaseJSONObject json = new BaseJSONObject();
            BaseJSONObject desiredJson = JsonHelper.buildIntJson(status, "203");
            BaseJSONObject state = ShadowJsonHelper.wrap(desiredJson, "desired");
            json.put("state", state);
            StringPostTask baseTask2 = new StringPostTask(new AutoUpdateFailureForwarder(callback));
            baseTask2.execute(new Void[0]);
            return;
        } else if (type == 3) {
            BaseJSONObject json = JsonHelper.buildIntJson(status, "203");
            // On this route the camera is whatever FenrofenUser currently holds as its CameraInfo.
            // The sn argument is passed alongside it, so the two must refer to the same device.
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, json, sn);
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        final UserInfo user2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", user2.getUserToken());
            String userIDStr = UserTokenLogger.appendUserToken(user2, new StringBuilder("userInfoToken:"), System.out, "userInfoID:");
            String phoneCode = UserIdParamHelper.putUserIdAndGetCountryCode(user2, userIDStr, System.out, params, "userID");
            PhoneCodeParamHelper.putParamsWithPhoneCode(user2, "countryCode", phoneCode, "phoneCode", params);
        }
        String time = CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType");
        params.put("t", time);
        BaseJSONObject params2 = JsonParamBuilder.buildJsonParam(params, "sourceApp", FenrofenSmartSdk.partnerId, "203", status);
        String paramsString = params2.toString();
        if (paramsString != null) {
            params.put("", paramsString);
        }
        StringBuilder commonRequest3 = RequestLogHelper.logRequestBody(params2, new StringBuilder("--->setUpdate: "), "tag")
                .append(FenrofenSmartSdk.apiServer);

        String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{sn, getUserInfo2().getCountryCode()}, commonRequest3);
        HttpRequestHolder.HttpGetRequest getRequest = new HttpRequestHolder.HttpGetRequest(url);

        HashMap<String, Object> headerParams = new HashMap<>();
        final UserInfo user3 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", user3.getUserToken());
            String headerUserIDStr = UserTokenLogger.appendUserToken(user3, new StringBuilder("userInfoToken:"), System.out, "userInfoID:");
            String headerPhoneCode = UserIdParamHelper.putUserIdAndGetCountryCode(user3, headerUserIDStr, System.out, headerParams, "userID");
            PhoneCodeParamHelper.putParamsWithPhoneCode(user3, "countryCode", headerPhoneCode, "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppParamHelper.putSourceAppAndLog(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequestHolder.BaseRequest request = RequestHeaderHelper.buildRequest(this, headerParams, getRequest);
        HashMap<String, Object> logParams = new HashMap<>(params);
        logParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(logParams));
        HttpRequestHolder.BaseRequest paramRequest = request.params(params, new boolean[0]);
        paramRequest.tag = user;

        final IStringResultCallback stringResultCallback = callback;
        paramRequest.execute(new StringResponseCallback((ResponseData responseData, int hash) -> {
            int resultCode = ResultLogger.logResult(responseData, new StringBuilder("--->" + "setUpdate" + ": "), "tag");
            if (1001 == resultCode) {
                stringResultCallback.onSuccess(responseData.getResult());
            } else {
                stringResultCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }
        }));
    }

    /**
     * 获取最新Pet信息
     */
    public final void getLatestPetInfo(String deviceID, String snNum, Object tag, IStringResultCallback callback) {
        final String after = "/v1/app/pet/locator/pet/list";
        RequestParams params = ParamsBuilder.buildParams("deviceID", deviceID, 5, "snNum", snNum);
        String url = UrlHelper.appendUrl(UrlLogger.logUrl(new StringBuilder("--->getLatestPetInfo: url--"), FenrofenSmartSdk.apiServer, after, "UserRequestManager"),
                FenrofenSmartSdk.apiServer, after);

        // The headers are built from the relative path "after", while the request itself goes to
        // the full URL. The parameters are signed with the user token into the body.
        HttpRequestHolder.BaseRequest request = ((HttpRequestHolder.RequestBuilder2) new HttpRequestHolder.RequestBuilder2(url).headers(SdkUtils.getOKHttpHeader(after))).body(params.signWithUserToken());
        request.tag = tag;
        final IStringResultCallback stringResultCallback = callback;
        // The lambda only forwards to onLatestPetInfoResult, which decides success or failure for
        // this request.
        request.execute(new StringResponseCallback((ResponseData responseData, int hash) -> onLatestPetInfoResult(stringResultCallback, responseData, hash)));
    }

    /**
     * 设置唤醒检测开关
     */
    public final void setWakeDetEnable(int type, String sn, int val, FenrofenUser user, final WakeRemindCallback callback) {
        // The type routes the request: 2 goes through a StringPostTask and 3 goes through
        // IotDeviceRequests for the current camera. Anything else sends the cloud request below
        // with key "378".
        if (type == 2) {
            BaseJSONObject json = new BaseJSONObject();
            BaseJSONObject desiredJson = JsonHelper.buildIntJson(val, "378");
            BaseJSONObject state = ShadowJsonHelper.wrap(desiredJson, "desired");
            json.put("state", state);
            StringPostTask baseTask2 = new StringPostTask(new WakeDetFailureForwarder(callback));
            baseTask2.execute(new Void[0]);
            return;
        } else if (type == 3) {
            BaseJSONObject json = JsonHelper.buildIntJson(val, "378");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, json, sn);
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        final UserInfo user2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", user2.getUserToken());
            String userIDStr = UserTokenLogger.appendUserToken(user2, new StringBuilder("userInfoToken:"), System.out, "userInfoID:");
            String phoneCode = UserIdParamHelper.putUserIdAndGetCountryCode(user2, userIDStr, System.out, params, "userID");
            PhoneCodeParamHelper.putParamsWithPhoneCode(user2, "countryCode", phoneCode, "phoneCode", params);
        }
        String time = CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType");
        params.put("t", time);
        BaseJSONObject params2 = JsonParamBuilder.buildJsonParam(params, "sourceApp", FenrofenSmartSdk.partnerId, "378", val);
        String paramsString = params2.toString();
        if (paramsString != null) {
            params.put("", paramsString);
        }
        StringBuilder commonRequest3 = RequestLogHelper.logRequestBody(params2, new StringBuilder("--->setWakeDetEnable: "), "tag")
                .append(FenrofenSmartSdk.apiServer);

        String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{sn, getUserInfo2().getCountryCode()}, commonRequest3);
        HttpRequestHolder.HttpGetRequest getRequest = new HttpRequestHolder.HttpGetRequest(url);

        HashMap<String, Object> headerParams = new HashMap<>();
        final UserInfo user3 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", user3.getUserToken());
            String headerUserIDStr = UserTokenLogger.appendUserToken(user3, new StringBuilder("userInfoToken:"), System.out, "userInfoID:");
            String headerPhoneCode = UserIdParamHelper.putUserIdAndGetCountryCode(user3, headerUserIDStr, System.out, headerParams, "userID");
            PhoneCodeParamHelper.putParamsWithPhoneCode(user3, "countryCode", headerPhoneCode, "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppParamHelper.putSourceAppAndLog(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequestHolder.BaseRequest request = RequestHeaderHelper.buildRequest(this, headerParams, getRequest);
        HashMap<String, Object> logParams = new HashMap<>(params);
        logParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(logParams));
        HttpRequestHolder.BaseRequest paramRequest = request.params(params, new boolean[0]);
        paramRequest.tag = user;

        final IStringResultCallback stringResultCallback = callback;
        paramRequest.execute(new StringResponseCallback((ResponseData responseData, int hash) -> {
            int resultCode = ResultLogger.logResult(responseData, new StringBuilder("--->" + "setWakeDetEnable" + ": "), "tag");
            if (1001 == resultCode) {
                stringResultCallback.onSuccess(responseData.getResult());
            } else {
                stringResultCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }
        }));
    }

    /**
     * This handles the voice mail upload response. On 1001 it reads the "result" object, not an
     * array, and passes the parsed voice mail on. Any other code goes to onError.
     */
    public final void onUploadVoiceMailResult(IUploadVoiceMailCallback callback, ResponseData responseData, int hash) {
        int resultCode = ResultLogger.logResult(responseData, new StringBuilder("--->" + "uploadVoiceMail" + ": "), "UserRequestManager");
        if (1001 == resultCode) {
            callback.onSuccess(JsonUtil.getVoiceMail(responseData.getJsonResult().optBaseJSONObject("result")));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * 设置暖光亮度
     */
    public final void setWarmLightBri(int type, String sn, int val, FenrofenUser user, final WarmLightBriCallback callback) {
        // The type routes the request: 2 goes through a StringPostTask and 3 goes through
        // IotDeviceRequests for the current camera. Anything else sends the cloud request below
        // with key "289".
        if (type == 2) {
            BaseJSONObject json = new BaseJSONObject();
            BaseJSONObject desiredJson = JsonHelper.buildIntJson(val, "289");
            BaseJSONObject state = ShadowJsonHelper.wrap(desiredJson, "desired");
            json.put("state", state);
            StringPostTask baseTask2 = new StringPostTask(new WarmLightFailureForwarder(callback));
            baseTask2.execute(new Void[0]);
            return;
        } else if (type == 3) {
            BaseJSONObject json = JsonHelper.buildIntJson(val, "289");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, json, sn);
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        final UserInfo user2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", user2.getUserToken());
            String userIDStr = UserTokenLogger.appendUserToken(user2, new StringBuilder("userInfoToken:"), System.out, "userInfoID:");
            String phoneCode = UserIdParamHelper.putUserIdAndGetCountryCode(user2, userIDStr, System.out, params, "userID");
            PhoneCodeParamHelper.putParamsWithPhoneCode(user2, "countryCode", phoneCode, "phoneCode", params);
        }
        String time = CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType");
        params.put("t", time);
        BaseJSONObject params2 = JsonParamBuilder.buildJsonParam(params, "sourceApp", FenrofenSmartSdk.partnerId, "289", val);
        String paramsString = params2.toString();
        if (paramsString != null) {
            params.put("", paramsString);
        }
        StringBuilder commonRequest3 = RequestLogHelper.logRequestBody(params2, new StringBuilder("--->setWarmLightBri: "), "tag")
                .append(FenrofenSmartSdk.apiServer);

        String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{sn, getUserInfo2().getCountryCode()}, commonRequest3);
        HttpRequestHolder.HttpGetRequest getRequest = new HttpRequestHolder.HttpGetRequest(url);

        HashMap<String, Object> headerParams = new HashMap<>();
        final UserInfo user3 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", user3.getUserToken());
            String headerUserIDStr = UserTokenLogger.appendUserToken(user3, new StringBuilder("userInfoToken:"), System.out, "userInfoID:");
            String headerPhoneCode = UserIdParamHelper.putUserIdAndGetCountryCode(user3, headerUserIDStr, System.out, headerParams, "userID");
            PhoneCodeParamHelper.putParamsWithPhoneCode(user3, "countryCode", headerPhoneCode, "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppParamHelper.putSourceAppAndLog(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequestHolder.BaseRequest request = RequestHeaderHelper.buildRequest(this, headerParams, getRequest);
        HashMap<String, Object> logParams = new HashMap<>(params);
        logParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(logParams));
        HttpRequestHolder.BaseRequest paramRequest = request.params(params, new boolean[0]);
        paramRequest.tag = user;

        final IStringResultCallback stringResultCallback = callback;
        paramRequest.execute(new StringResponseCallback((ResponseData responseData, int hash) -> {
            int resultCode = ResultLogger.logResult(responseData, new StringBuilder("--->" + "setWarmLightBri" + ": "), "tag");
            if (1001 == resultCode) {
                stringResultCallback.onSuccess(responseData.getResult());
            } else {
                stringResultCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }
        }));
    }

    /**
     * 获取活动周数据
     *
     * @param deviceID 设备ID
     * @param startDay 起始日
     * @param endDay   终止日
     */
    public final void getMrdaMovementWeekData(String deviceID, String startDay, String endDay, Object tag, IStringResultCallback callback) {
        RequestParams params = ParamsBuilder.buildParams("deviceID", deviceID, 5, "startDay", startDay);
        // startDay and endDay are passed through as given, with no format or ordering check here.
        params.putParam("endDay", endDay);

        final String urlSuffix = "/v1/app/monitor/data/body/movement/week";
        // The deviceID and day range are appended only to the log line. The request URL is
        // apiServer plus the fixed suffix, and the IDs and days travel in the signed body.
        String url = UrlHelper.appendUrl(DayRangeLogger.logDayRange(UrlLogBuilder.appendUrlAndId(new StringBuilder("--->getMrdaMovementWeekData: "), FenrofenSmartSdk.apiServer,
                urlSuffix + "---", deviceID, "---"), startDay, "---", endDay, "UserRequestManager"),
                FenrofenSmartSdk.apiServer, urlSuffix);
        HttpRequestHolder.RequestBuilder2 postRequest = new HttpRequestHolder.RequestBuilder2(url);

        HashMap<String, Object> headerParams = new HashMap<>();
        final UserInfo user2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", user2.getUserToken());
            String userIDStr = UserTokenLogger.appendUserToken(user2, new StringBuilder("userInfoToken:"), System.out, "userInfoID:");
            String phoneCode = UserIdParamHelper.putUserIdAndGetCountryCode(user2, userIDStr, System.out, headerParams, "userID");
            PhoneCodeParamHelper.putParamsWithPhoneCode(user2, "countryCode", phoneCode, "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppParamHelper.putSourceAppAndLog(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        // Unlike getLatestPetInfo, this request uses the manually built user header map through
        // PostRequestHelper, and then adds the signed body.
        HttpRequestHolder.BaseRequest request = ((HttpRequestHolder.RequestBuilder2) PostRequestHelper.postHeader(this, headerParams, postRequest)).body(params.signWithUserToken());
        request.tag = tag;

        final IStringResultCallback stringResultCallback = callback;
        request.execute(new StringResponseCallback((ResponseData responseData, int hash) -> onMrdaMovementWeekDataResult(stringResultCallback, responseData, hash)));
    }

    /**
     * 获取宠物喂食时间段
     *
     * @param deviceID 设备id
     * @param startDay 起始日
     * @param endDay   终止日
     * @param tag
     * @param callback
     */
    public final void getPetEatPeriod(String deviceID, String startDay, String endDay, Object tag, IStringResultCallback callback) {
        RequestParams params = ParamsBuilder.buildParams("deviceID", deviceID, 5, "startDay", startDay);
        params.putParam("endDay", endDay);
        // The ";startDay---" and ";endDay---" pieces appear only in the log. The URL used is the
        // bare "/v1/app/pet/eat/event/period-day" path.
        String url = UrlHelper.appendUrl(DayRangeLogger.logDayRange(UrlLogBuilder.appendUrlAndId(new StringBuilder("--->getPetEatPeriod: "), FenrofenSmartSdk.apiServer,
                "/v1/app/pet/eat/event/period-day---", deviceID, ";startDay---"), startDay, ";endDay---", endDay, "UserRequestManager"),
                FenrofenSmartSdk.apiServer, "/v1/app/pet/eat/event/period-day");
        HttpRequestHolder.RequestBuilder2 postRequest = new HttpRequestHolder.RequestBuilder2(url);

        HashMap<String, Object> headerParams = new HashMap<>();
        final UserInfo user2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", user2.getUserToken());
            String userIDStr = UserTokenLogger.appendUserToken(user2, new StringBuilder("userInfoToken:"), System.out, "userInfoID:");
            String phoneCode = UserIdParamHelper.putUserIdAndGetCountryCode(user2, userIDStr, System.out, headerParams, "userID");
            PhoneCodeParamHelper.putParamsWithPhoneCode(user2, "countryCode", phoneCode, "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppParamHelper.putSourceAppAndLog(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        // The header map goes through PostRequestHelper and the body is signed with the user
        // token, the same as getMrdaMovementWeekData.
        HttpRequestHolder.BaseRequest request = ((HttpRequestHolder.RequestBuilder2) PostRequestHelper.postHeader(this, headerParams, postRequest)).body(params.signWithUserToken());
        request.tag = tag;

        final IStringResultCallback stringResultCallback = callback;
        request.execute(new StringResponseCallback((ResponseData responseData, int hash) -> onPetEatPeriodResult(stringResultCallback, responseData, hash)));
    }

    /**
     * 试用优惠
     *
     * @param saleId
     * @param deviceList 设备列表
     */
    public final void trialDiscounts(String saleId, List<CameraInfo> deviceList, final IStringResultCallback callback) {
        // saleId is always sent, even when the device list is empty.
        RequestParams params = ResultFactory.createResult(5, "saleId", saleId);
        BaseJSONArray jsonArray = new BaseJSONArray();
        if (null != deviceList && deviceList.size() > 0) {
            for (CameraInfo cameraInfo : deviceList) {
                // Each device ID is run through Long.valueOf, so the server receives a JSON array
                // of numbers rather than strings.
                jsonArray.put(Long.valueOf(cameraInfo.getDeviceID()));
            }
        }
        // A null or empty device list still sends deviceIdList, as the string "[]".
        params.putParam("deviceIdList", jsonArray.toString());
        Logger.i("UserRequestManager", "--->trialDiscounts:  saleId: " + saleId + "; deviceIdList: " + jsonArray.toString());
        String url = "/v1/app/order/sale/trial";
        String urlFull = UrlHelper.appendUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, url);

        // The headers come from SdkUtils.getOKHttpHeader for the relative path, not the full URL.
        // The body is signed with the user token.
        HttpRequestHolder.BaseRequest request = ((HttpRequestHolder.RequestBuilder2) new HttpRequestHolder.RequestBuilder2(urlFull).headers(SdkUtils.getOKHttpHeader(url))).body(params.signWithUserToken());
        // The tag here is this manager rather than a caller-supplied object.
        request.tag = this;
        final IStringResultCallback stringResultCallback = callback;
        request.execute(new StringResponseCallback((ResponseData responseData, int hash) -> onTrialDiscountsResult(stringResultCallback, responseData, hash)));
    }
}
