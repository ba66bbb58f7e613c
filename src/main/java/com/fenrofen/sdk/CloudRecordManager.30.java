package com.fenrofen.sdk;
import android.text.TextUtils;
import android.util.Base64;
import http.RequestParams;
import app.http.StringResponseCallback;
import request.GetRequest;
import request.OkHttpRequest;
import request.RequestBuilder2;
import app.session.SessionCache;
import com.fenrofen.sdk.bean.FoodShortageDetectionData;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IGetFaceListCallback;
import com.fenrofen.sdk.callback.IGetPresetListListCallback;
import com.fenrofen.sdk.callback.INVRAddCallback;
import com.fenrofen.sdk.callback.IOrderInfoCallback;
import com.fenrofen.sdk.callback.IResetPasswordCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IShareDeviceListCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.DesUtils;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import io.reactivex.disposables.Disposable;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CloudRecordManager {
    public SessionCache httpClient;
    public static CloudRecordManager instance;
    public Disposable disposable; // 定义Disposable变量
    public Disposable batchDisposable;
    public Disposable packageDisposable;
    public Disposable requestDisposable;



    public final void setPetFoodAlarmEnable(final int needTransport, String sn, final FoodShortageDetectionData obj, final FenrofenUser fenrofenUser, final FoodShortageParamsCallback2 callback) {
        final IStringResultCallback iStringResultCallback=callback;
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        baseJSONObject.put("enable", obj.getEnable());
        baseJSONObject.put("start_time", obj.getStart_time());
        baseJSONObject.put("stop_time", obj.getStop_time());
        if (needTransport == 2) {
            BaseJSONObject baseJSONObject2 = new BaseJSONObject();
            baseJSONObject2.put("331", baseJSONObject.toString());
            BaseJSONObject baseJSONObject3 = new BaseJSONObject();
            baseJSONObject3.put("desired", baseJSONObject2);
            BaseJSONObject baseJSONObject4 = new BaseJSONObject();
            baseJSONObject4.put("state", baseJSONObject3);
            new AsyncRequestTask(new SyncFailureForwarder(callback)).execute(new Void[0]);
            return;
        }
        if (needTransport == 3) {
            BaseJSONObject baseJSONObject2 = new BaseJSONObject();
            baseJSONObject2.put("331", baseJSONObject.toString());
            sendDeviceConfig(null, callback,baseJSONObject2, sn);
            return;
        }

        Map<String, String> params = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            System.out.println("userInfoToken:" + userInfo.getUserToken());
            System.out.println("userInfoID:" + userInfo.getUserID());
            params.put("userID", userInfo.getUserID());
            params.put("countryCode", userInfo.getCountryCode());
            params.put("phoneCode", userInfo.getPhoneCode());
        }

        String t = CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType");
        params.put("t", t);
        params.put("sourceApp", FenrofenSmartSdk.partnerId);
        BaseJSONObject baseJSONObject2 = new BaseJSONObject();
        baseJSONObject2.put("331", baseJSONObject.toString());

        String jSONObject = baseJSONObject2.toString();
        if (jSONObject != null) {
            params.put("", jSONObject);
        }
        StringBuilder stringBuilder = new StringBuilder("--->setPetFoodAlarmEnable: ");
        StringBuilder stringBuilder12 = StringBuilderUtils.logAndReset(baseJSONObject2, stringBuilder, "tag");
        stringBuilder12.append(FenrofenSmartSdk.apiServer);
        String format = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                (Object[]) new Object[]{sn, getUserInfo2().getCountryCode()}, stringBuilder12);

        GetRequest getRequest = new GetRequest(format);
        Map<String, String> headers = new HashMap<>();
        UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headers.put("userToken", userInfo2.getUserToken());
            System.out.println("userInfoToken:" + userInfo2.getUserToken());
            System.out.println("userInfoID:" + userInfo2.getUserID());
            headers.put("userID", userInfo2.getUserID());
            headers.put("countryCode", userInfo2.getCountryCode());
            headers.put("phoneCode", userInfo2.getPhoneCode());
        }
        String t1 = CommonParamsFiller.fillCommonParams(headers, "phoneType", "appVer", "appVerCode", "lngType");
        headers.put("t", t1);
        JsonLogUtil.putAndLogJson(
                headers,
                "sourceApp",
                FenrofenSmartSdk.partnerId,
                headers,
                "请求参数:"
        );
        OkHttpRequest okHttpRequest = RequestHelper.buildHeaderRequest(this, headers, getRequest);

        Logger.i("请求参数:", GsonUtil.toJson(params));
        OkHttpRequest withParams = ((GetRequest) okHttpRequest).withParams((Map<String, String>) params, new boolean[0]);
        withParams.user = fenrofenUser;
        withParams.enqueue(new StringResponseCallback((responseData, resultCode) -> {
            int i9 = ResultLogger.logResult(responseData, new StringBuilder("--->setPetFoodAlarmEnable: "), "tag");
            if (i9 == 1001) {
                iStringResultCallback.onSuccess(responseData.getResult());
            } else {
                iStringResultCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }
            return;
        }));
    }


    public static void sendNetworkConfig(int lanDeviceType,int nvrOrCameraInfo, String sn, String ip, String username, String password, INVRAddCallback iStringResultCallback) {
        if(lanDeviceType==3) {

            BaseJSONObject baseJSONObject3 = new BaseJSONObject();

            BaseJSONObject baseJSONObject4 = new BaseJSONObject();
            if(nvrOrCameraInfo==3) {
                baseJSONObject4.put("sn", ip);
            }else{
                baseJSONObject4.put("ip", ip);
            }
            if(!TextUtils.isEmpty(username)) {
                baseJSONObject4.put("user", username);
                baseJSONObject4.put("passwd", password);
            }

            baseJSONObject3.put("833", baseJSONObject4.toString());
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), new NvrAddCallbackAdapter(iStringResultCallback), baseJSONObject3, sn);
        }
    }
    public static void getShareDeviceList(final FenrofenUser fenrofenUser, final IShareDeviceListCallback iResultCallback) {
        String str = "/v1/app/share/device/user";
        RequestParams requestParams = new RequestParams(5);
        if (SdkUtils.isEncrypt) {
            requestParams.putParam("encryStatus", "1");
        }

        String str2 = FenrofenSmartSdk.apiServer + str;



        OkHttpRequest okHttpRequest = ((GetRequest) new GetRequest(str2).addHeaders(SdkUtils.getOKHttpHeader(str))).setParams(requestParams.signWithUserToken());
        okHttpRequest.user = fenrofenUser;

        okHttpRequest.enqueue(new StringResponseCallback((responseData, resultCode) -> {
            String simpleName = fenrofenUser.getClass().getSimpleName();
            int i9 = ResultLogger.logResult(responseData, new StringBuilder("--->getShareDeviceList:"), simpleName);
            if (i9 == 1001) {
                iResultCallback.onSuccess(JsonUtil.getShareDeviceInfos(responseData.getJsonResult().optBaseJSONArray("result")));
                return;
            }
            iResultCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }));
    }


    // The first 16 characters of the SN serve as both AES key and IV.
    public static String decodeDeviceToken(String SN, String data, boolean b) {
        if (!TextUtils.isEmpty(SN) && SN.length() >= 16 && !TextUtils.isEmpty(data)) {
            byte[] bytes = Base64.decode(data, 1);
            String ivKeyStr = SN.substring(0, 16);
            try {
                IvParameterSpec ivParameterSpec = new IvParameterSpec(ivKeyStr.getBytes(StandardCharsets.UTF_8));
                SecretKeySpec secretKeySpec = new SecretKeySpec(ivKeyStr.getBytes(StandardCharsets.UTF_8), "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(2, secretKeySpec, ivParameterSpec);
                byte[] bytes2 = cipher.doFinal(bytes);
                if (b) {
                    bytes2 = Base64.decode(bytes2, 1);
                }
                String result = new String(bytes2, StandardCharsets.UTF_8);
                Logger.i("decodeDeviceToken", "token decoded");
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("decodeDeviceToken", e.getMessage());
                return null;
            }
        }
        Logger.e("decodeDeviceToken", "data is null");
        return null;
    }

    public final void handlePresetPointList(IGetPresetListListCallback getPresetListListCallback, ResponseData responseData, int resultCode) {
        int i = ResultLogger.logResult(responseData, new StringBuilder("--->getPresetPointList: "), "UserRequestManager");
        if (i == 1001) {
            getPresetListListCallback.onSuccess(JsonUtil.getPresetPointList(responseData.getJsonResult()));
        } else {
            getPresetListListCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }



    public final void handleAiOrderInfo(IOrderInfoCallback orderInfoCallback, ResponseData responseData, int resultCode) {
        int i = ResponseLogUtil.logAndGetCode(responseData, "UserRequestManager", "--->getAiOrderInfo: ");
        if (i == 1001) {
            orderInfoCallback.onSuccess(JsonUtil.getOrderInfos(responseData.getJsonResult()));
        } else {
            orderInfoCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }
    public final void handleCheckThirdLoginEmailCode(IStringResultCallback stringResultCallback, ResponseData responseData, int resultCode) {
        StringBuilder stringBuilder = ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->checkThirdLoginEmailCode: "), "--");
        int i = ResultLogger.logResult(responseData, stringBuilder, "UserRequestManager");
        if (i == 1001) {
            stringResultCallback.onSuccess(responseData.getResult());
        } else {
            stringResultCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }



    public final void resetAccountPassword(final String clientId, final String CountryCode, final String PhoneCode, final String userAccount, final String verificationCode, final String s, final IResetPasswordCallback iResetPasswordCallback, final FenrofenUser fenrofenUser) {
        String str = "/v1/app/passwd/update";
        RequestParams requestParams = new RequestParams(5);
        long currentTimeMillis = System.currentTimeMillis();
        requestParams.putParam("userAccount", SdkUtils.encodeParam(userAccount, str, currentTimeMillis));
        requestParams.putParam("localTime", String.valueOf(currentTimeMillis));
        requestParams.putParam("phoneCode", PhoneCode);
        requestParams.putParam("countryCode", CountryCode);
        if (!TextUtils.isEmpty(clientId)) {
            requestParams.putParam("clientId", clientId);
        }
        if (SdkUtils.isEncrypt) {
            requestParams.putParam("encryStatus", "1");
            requestParams.putParam("verificationCode", SdkUtils.encodeParam(verificationCode, str, currentTimeMillis));
        } else {
            requestParams.putParam("verificationCode", verificationCode);
        }
        Logger.i("UserRequestManager", "--->resetAccountPassword2:" + requestParams.getParams().toString());

        try {
            requestParams.putParam("password", DesUtils.encode(s));

            String str2 = FenrofenSmartSdk.apiServer + str;

            OkHttpRequest okHttpRequest = ((GetRequest) new GetRequest(str2).setParams(requestParams.signWithUserToken())).addHeaders(SdkUtils.getOKHttpHeader(str));
            okHttpRequest.user = fenrofenUser;

            okHttpRequest.enqueue(new StringResponseCallback((responseData, i) -> {
                int i22 = ResultLogger.logResult(responseData, new StringBuilder("--->resetAccountPassword2:"), "UserRequestManager");
                if (i22 == 1001) {
                    if (responseData.getJsonResult().has("result")) {
                        BaseJSONObject jSONObject = responseData.getJsonResult().optBaseJSONObject("result");
                        UserInfo userInfo = JsonUtil.getUserInfo(jSONObject);
                        if (SdkUtils.isEncrypt && !TextUtils.isEmpty(userInfo.getUserAccount())) {
                            userInfo.setUserAccount(SdkUtils.decodeParam(userInfo.getUserAccount(), "/v1/app/passwd/update", Long.parseLong(userInfo.getServerTime())));
                        }
                        userInfo.setApiServer(FenrofenSmartSdk.apiServer);
                        userInfo.setPartnerId(FenrofenSmartSdk.partnerId);
                        if (jSONObject.has("pfApi")) {
                            BaseJSONObject optBaseJSONObject = jSONObject.optBaseJSONObject("pfApi");
                            if (optBaseJSONObject.has("openapi")) {
                                BaseJSONObject optBaseJSONObject2 = optBaseJSONObject.optBaseJSONObject("openapi");
                                if (optBaseJSONObject2.has("domain")) {
                                    FenrofenSmartSdk.fenrofenPlatOpenApiServer = optBaseJSONObject2.optString("domain");
                                    userInfo.setFenrofenPlatOpenApiServer(FenrofenSmartSdk.fenrofenPlatOpenApiServer);
                                }
                            }
                            if (optBaseJSONObject.has("platform")) {
                                BaseJSONObject optBaseJSONObject3 = optBaseJSONObject.optBaseJSONObject("platform");
                                if (optBaseJSONObject3.has("domain")) {
                                    FenrofenSmartSdk.fenrofenPlatDomain = optBaseJSONObject3.optString("domain");
                                    userInfo.setFenrofenPlatDomain(FenrofenSmartSdk.fenrofenPlatDomain);
                                }
                                if (optBaseJSONObject3.has("signature")) {
                                    FenrofenSmartSdk.fenrofenPlatSignature = optBaseJSONObject3.optString("signature");
                                    userInfo.setFenrofenPlatSignature(FenrofenSmartSdk.fenrofenPlatSignature);
                                }
                            }
                        }

                        MqttIotInfo mqttIotInfo = new MqttIotInfo();
                        if (jSONObject.has("iot")) {
                            mqttIotInfo = JsonUtil.getMqttIotInfo(jSONObject.optBaseJSONObject("iot"));
                        }

                        SdkUtils.downloadCrt(FenrofenSdk.getInstance().getContext(), mqttIotInfo.getCrtUrls());

                        if (userInfo.getUserToken() == null || userInfo.getUserToken().isEmpty()) {
                            iResetPasswordCallback.onSuccess(null);
                        } else {
                            httpClient.saveUserInfo(userInfo);
                            httpClient.saveMqttIotInfo(mqttIotInfo);
                            iResetPasswordCallback.onSuccess(userInfo);
                        }
                    } else {
                        iResetPasswordCallback.onSuccess(null);
                    }
                } else {
                    iResetPasswordCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
                }
            }));
        } catch (Exception e) {
            Logger.e(CloudRecordManager.class.getName(), e.getMessage());
            iResetPasswordCallback.onError(-1, e.getMessage());
        }
    }


    public static void getFaceList(final FenrofenUser fenrofenUser, final IGetFaceListCallback iGetFaceListCallback) {
        String str = "/v1/app/face/list/get";
        RequestParams requestParams = new RequestParams(5);



        String str2 = FenrofenSmartSdk.apiServer + str;


        OkHttpRequest okHttpRequest = ((RequestBuilder2) new RequestBuilder2(str2).addHeaders(SdkUtils.getOKHttpHeader(str))).setParams(requestParams.signWithUserToken());
        okHttpRequest.user = fenrofenUser;
        okHttpRequest.enqueue(new StringResponseCallback((responseData, resultCode) -> {
            int i9 = ResultLogger.logResult(responseData, new StringBuilder("--->getFaceList:"), fenrofenUser.getClass().getSimpleName());
            if (i9 == 1001) {
                iGetFaceListCallback.onSuccess(JsonUtil.getFaceList(responseData.getJsonResult().optBaseJSONObject("result").optBaseJSONArray("data")));
            } else {
                iGetFaceListCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }
        }));
    }



    public final void getSimInfo(final FenrofenUser fenrofenUser, final IStringResultCallback stringResultCallback, String deviceID, String simID) {
        String str = "/v1/app/sim/info/get";
        RequestParams requestParams = new RequestParams(5);
        requestParams.putParam("deviceID", deviceID);
        requestParams.putParam("simID", simID);
        String str2 = FenrofenSmartSdk.apiServer + str;



        OkHttpRequest okHttpRequest = ((RequestBuilder2) new RequestBuilder2(str2).addHeaders(SdkUtils.getOKHttpHeader(str))).setParams(requestParams.signWithUserToken());
        okHttpRequest.user = fenrofenUser;
        okHttpRequest.enqueue(new StringResponseCallback((responseData, i) -> handleSimInfoResult(stringResultCallback, responseData, i)));
    }

    public final void removeVoiceMessageBatch(final FenrofenUser fenrofenUser, final IResultCallback resultCallback,String voiceId) {

        String str2 = FenrofenSmartSdk.apiServer + "/doorbell/voice/msg/remove/batch/" + voiceId;
        RequestBuilder2 builder2= new RequestBuilder2(str2);

        Map<String, String> headers = new HashMap<>();
        UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headers.put("userToken", userInfo2.getUserToken());  // 为 userToken 赋值
            System.out.println("userInfoToken:" + userInfo2.getUserToken());
            System.out.println("userInfoID:" + userInfo2.getUserID());
            headers.put("userID", userInfo2.getUserID());  // 为 userID 赋值
            headers.put("countryCode", userInfo2.getCountryCode());  // 为 countryCode 赋值
            headers.put("phoneCode", userInfo2.getPhoneCode());  // 为 phoneCode 赋值
        }
        String t1 = CommonParamsFiller.fillCommonParams(headers, "phoneType", "appVer", "appVerCode", "lngType");
        headers.put("t", t1);  // 为 t 赋值
        JsonLogUtil.putAndLogJson(
                headers,
                "sourceApp",  // 键
                FenrofenSmartSdk.partnerId,  // 值
                headers,  // 请求参数的 Map
                "请求参数:"  // 描述信息
        );
        OkHttpRequest okHttpRequest = OkHttpRequestHelper.createRequest(this, headers, builder2);
        okHttpRequest.user = fenrofenUser;
        okHttpRequest.enqueue(new StringResponseCallback((responseData, resultCode) -> {
            if(responseData.getResultCode()==1001){
                resultCallback.onSuccess();
            }else{
                resultCallback.onError(responseData.getResultCode(),responseData.getErrorMessage());
            }
        }));
    }


    public final void setSpeaker(final int needTransport, final int microPhone, final FenrofenUser fenrofenUser,
                            final IStringResultCallback callback, String sn) {
        if (needTransport == 2) {
            BaseJSONObject speakerJson = JsonHelper.buildIntJson(microPhone, "208");
            BaseJSONObject desiredJson = JsonWrapper.wrap(speakerJson, "desired");
            BaseJSONObject stateJson = new BaseJSONObject();
            stateJson.put("state", desiredJson);
            new AsyncRequestTask(new StringErrorBridge(callback)).execute(new Void[0]);
            return;
        }
        if (needTransport == 3) {
            BaseJSONObject configJson = JsonHelper.buildIntJson(microPhone, "208");
            CameraRequestHelper.sendRequest(IotDeviceRequests.getInstance(), sn, configJson, callback);
            return;
        }

        Map<String, String> params = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            System.out.println("userInfoToken:" + userInfo.getUserToken());
            System.out.println("userInfoID:" + userInfo.getUserID());
            params.put("userID", userInfo.getUserID());
            params.put("countryCode", userInfo.getCountryCode());
            params.put("phoneCode", userInfo.getPhoneCode());
        }

        String t = CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType");
        params.put("t", t);

        BaseJSONObject baseJSONObject = IotParamsBuilder.buildJsonParam(params, "sourceApp", FenrofenSmartSdk.partnerId, "208", microPhone);

        String jSONObject = baseJSONObject.toString();
        if (jSONObject != null) {
            params.put("", jSONObject);
        }
        StringBuilder stringBuilder = new StringBuilder("--->setSpeaker: ");
        StringBuilder stringBuilder12 = StringBuilderUtils.logAndReset(baseJSONObject, stringBuilder, "tag");
        stringBuilder12.append(FenrofenSmartSdk.apiServer);
        String format = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                (Object[]) new Object[]{sn, getUserInfo2().getCountryCode()}, stringBuilder12);

        GetRequest getRequest = new GetRequest(format);
        Map<String, String> headers = new HashMap<>();
        UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headers.put("userToken", userInfo2.getUserToken());
            System.out.println("userInfoToken:" + userInfo2.getUserToken());
            System.out.println("userInfoID:" + userInfo2.getUserID());
            headers.put("userID", userInfo2.getUserID());
            headers.put("countryCode", userInfo2.getCountryCode());
            headers.put("phoneCode", userInfo2.getPhoneCode());
        }
        String t1 = CommonParamsFiller.fillCommonParams(headers, "phoneType", "appVer", "appVerCode", "lngType");
        headers.put("t", t1);
        JsonLogUtil.putAndLogJson(
                headers,
                "sourceApp",
                FenrofenSmartSdk.partnerId,
                headers,
                "请求参数:"
        );
        OkHttpRequest okHttpRequest = RequestHelper.buildHeaderRequest(this, headers, getRequest);

        Logger.i("请求参数:", GsonUtil.toJson(params));
        OkHttpRequest withParams = ((GetRequest) okHttpRequest).withParams((Map<String, String>) params, new boolean[0]);
        withParams.user = fenrofenUser;
        withParams.enqueue(new StringResponseCallback((responseData, resultCode) -> {
            int i9 = ResultLogger.logResult(responseData, new StringBuilder("--->setMicroPhone: "), "tag");
            if (i9 == 1001) {
                callback.onSuccess(responseData.getResult());
            } else {
                callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }
            return;
        }));

    }

    public final void playMusicControl(final int needTransport, final FenrofenUser fenrofenUser, final IStringResultCallback callback, String sn, String id, String cmd) {
        if (needTransport == 2) {
            BaseJSONObject baseJSONObject = JsonPairBuilder.buildJsonPair("id", id, "cmd", cmd);
            BaseJSONObject baseJSONObject2 = new BaseJSONObject();
            baseJSONObject2.put("821", baseJSONObject.toString());
            BaseJSONObject baseJSONObject3 = new BaseJSONObject();
            baseJSONObject3.put("desired", baseJSONObject2);
            BaseJSONObject baseJSONObject4 = new BaseJSONObject();
            baseJSONObject4.put("state", baseJSONObject3);
            new AsyncRequestTask(new ErrorCallbackForwarder(callback)).execute(new Void[0]);
            return;
        }
        if (needTransport == 3) {
            BaseJSONObject baseJSONObject3 = new BaseJSONObject();

            BaseJSONObject baseJSONObject4 = new BaseJSONObject();
            baseJSONObject4.put("id", id);
            baseJSONObject4.put("cmd", cmd);
            baseJSONObject3.put("821", baseJSONObject4.toString());
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, baseJSONObject3, sn);
            return;
        }
        Map<String, String> params = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            System.out.println("userInfoToken:" + userInfo.getUserToken());
            System.out.println("userInfoID:" + userInfo.getUserID());
            params.put("userID", userInfo.getUserID());
            params.put("countryCode", userInfo.getCountryCode());
            params.put("phoneCode", userInfo.getPhoneCode());
        }

        String t = CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType");
        params.put("t", t);
        params.put("sourceApp", FenrofenSmartSdk.partnerId);
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        BaseJSONObject baseJSONObject2 = JsonPairBuilder.buildJsonPair("id", id, "cmd", cmd);
        baseJSONObject.put("821", baseJSONObject2.toString());

        String jSONObject = baseJSONObject.toString();
        if (jSONObject != null) {
            params.put("", jSONObject);
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("--->playMusicControl--IOT: ");

        StringBuilder stringBuilder12 = StringBuilderUtils.logAndReset(baseJSONObject2, stringBuilder, "UserRequestManager");
        stringBuilder12.append(FenrofenSmartSdk.apiServer);

        String format = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                (Object[]) new Object[]{sn, getUserInfo2().getCountryCode()}, stringBuilder12);
        GetRequest getRequest = new GetRequest(format);
        Map<String, String> headers = new HashMap<>();
        UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headers.put("userToken", userInfo2.getUserToken());
            System.out.println("userInfoToken:" + userInfo2.getUserToken());
            System.out.println("userInfoID:" + userInfo2.getUserID());
            headers.put("userID", userInfo2.getUserID());
            headers.put("countryCode", userInfo2.getCountryCode());
            headers.put("phoneCode", userInfo2.getPhoneCode());
        }
        String t1 = CommonParamsFiller.fillCommonParams(headers, "phoneType", "appVer", "appVerCode", "lngType");
        headers.put("t", t1);
        JsonLogUtil.putAndLogJson(
                headers,
                "sourceApp",
                FenrofenSmartSdk.partnerId,
                headers,
                "请求参数:"
        );
        OkHttpRequest okHttpRequest = RequestHelper.buildHeaderRequest(this, headers, getRequest);

        Logger.i("请求参数:", GsonUtil.toJson(params));
        OkHttpRequest withParams = ((GetRequest) okHttpRequest).withParams((Map<String, String>) params, new boolean[0]);
        withParams.user = fenrofenUser;

        withParams.enqueue(new StringResponseCallback((responseData, resultCode) -> {
            handlePlayMusicControlResult(callback, responseData, resultCode);
        }));
    }
}
