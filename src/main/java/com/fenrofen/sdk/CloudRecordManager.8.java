package com.fenrofen.sdk;
import android.text.TextUtils;
import com.fenrofen.sdk.bean.BaseDeviceInfo;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.ICloudDeviceIdListCallback;
import com.fenrofen.sdk.callback.IGetMusicListCallback;
import com.fenrofen.sdk.callback.IGetTokenCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IServiceDeviceListCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.IValidateCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import io.reactivex.disposables.Disposable;
import network.RequestParams;
import app.http.StringResponseCallback;
import app.session.SessionCache;
import request.OkHttpRequest;
import request.GetRequest;
import request.PostRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CloudRecordManager {

    public static CloudRecordManager instance;
    public SessionCache httpClient;
    public Disposable packageDisposable;
    public Disposable requestDisposable;
    public Disposable disposable;

    public static void postValidateCode(String userAccount, String countryCode, String phoneCode, String imageVerifyCode, final IValidateCallback callback, final Object user) {
        RequestParams requestParams = new RequestParams(6);
        long currentTimeMillis = System.currentTimeMillis();
        requestParams.putParam("userAccount", SdkUtils.encodeParam(userAccount, "/v1/app/email/verification/get", currentTimeMillis));
        requestParams.putParam("localTime", String.valueOf(currentTimeMillis));
        requestParams.putParam("countryCode", countryCode);
        requestParams.putParam("phoneCode", phoneCode);
        long millis = System.currentTimeMillis();
        String nonce = SdkUtils.createRandom(true, 8);
        requestParams.putParam("signatureNonce", nonce);
        requestParams.putParam("timestamp", String.valueOf(millis));
        if(!TextUtils.isEmpty(imageVerifyCode)){
            if(SdkUtils.isEncrypt){
                requestParams.putParam("localTime", String.valueOf(currentTimeMillis));
                requestParams.putParam("imageVerifyCode", SdkUtils.encodeParam(imageVerifyCode, "/v1/app/email/verification/get", currentTimeMillis));
            } else {
                requestParams.putParam("imageVerifyCode", imageVerifyCode);
            }
            ConcatLogger.log("--->postValidateCodeNew:", imageVerifyCode, "tag");
        }
        String method = "/v1/app/email/verification/get";
        String url = UrlBuilder.build(LogAndResetHelper.logAndReset(new StringBuilder("--->postValidateCodeNew:"), FenrofenSmartSdk.apiServer, method, "tag"), FenrofenSmartSdk.apiServer, method);
        OkHttpRequest request = (GetRequest) ((GetRequest) new GetRequest(url).headers(SdkUtils.getOKHttpHeader(method))).params(requestParams.signWithPhoneKey(nonce, String.valueOf(millis)));
        request.user = user;
        request.enqueue(new StringResponseCallback((responseData, code) -> {
            int resultCode = ResultLogger.logResult(responseData, new StringBuilder("--->postValidateCodeNew:"), "tag");
            if (resultCode == 1001) {
                callback.onSuccess(JsonUtil.getTimeLeft(responseData.getJsonResult()));
            } else if (responseData.getResultCode() == 1004){
                callback.onSuccess(JsonUtil.getTimeLeft(responseData.getJsonResult()));
            } else {
                callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }
        }));
    }

    public final void onGetTokenResult(IGetTokenCallback callback, ResponseData responseData, int code) {
        int resultCode = ResultLogger.logResult(responseData, new StringBuilder("--->getToken: "), "UserRequestManager");
        if (resultCode == 1001) {
            String token = responseData.getJsonResult().optString("token", "");
            int expires = JsonUtil.getTimeExpire(responseData.getJsonResult());
            callback.onSuccess(token, expires, 0);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }

    }

    public final void getToken(final IGetTokenCallback callback, FenrofenUser user) {
        TimeZone tz = TimeZone.getDefault();
        int offset = tz.getRawOffset();
        String region = tz.getID();
        String timezone = String.format(Locale.CHINA, "UTC%d:%d", offset / 1000 / 3600, Math.abs(offset / 1000 / 60 % 60));
        HashMap map = new HashMap<>();
        UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            map.put("userToken", userInfo2.getUserToken());
            PrintStream out = System.out;
            CountryCodeParams.put(userInfo2, "countryCode",
                    UserIdParams.put(userInfo2, TokenLogger.log(userInfo2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, map,
                    "userID"), "phoneCode", map);
        }
        map.put("t", DeviceParams.build(map, "phoneType", "appVer", "appVerCode", "lngType"));
        map.put("sourceApp", FenrofenSmartSdk.partnerId);
        if (region != null) map.put("region", region);
        map.put("timezone", timezone);
        String userID = String.valueOf(getCurrentUserInfo().getUserID());
        if(userID != null){
            map.put("userID", userID);
        }
        Logger.i("tag", "getToken apiServer:" + FenrofenSmartSdk.apiServer);
        String url = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, "/app/token/get");
        GetRequest getRequest = new GetRequest(url);
        HashMap headers = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headers.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            CountryCodeParams.put(userInfo, "countryCode",
                    UserIdParams.put(userInfo, TokenLogger.log(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headers,
                    "userID"), "phoneCode", headers);
        }
        headers.put("t", DeviceParams.build(headers, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headers, "sourceApp", FenrofenSmartSdk.partnerId, headers, "\u8bf7\u6c42\u53c2\u6570:");
        OkHttpRequest request = (GetRequest) GetHeaderHelper.applyHeaders(this, headers, getRequest);
        request.type = 6;
        HashMap loggedMap = new HashMap<>(map);
        loggedMap.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(loggedMap));
        OkHttpRequest paramRequest = (GetRequest) request.withParams(map, new boolean[0]);
        paramRequest.user = user;
        paramRequest.enqueue(new StringResponseCallback((responseData, code) -> handleTokenResponse(callback, responseData, code)));
    }

    public final void getVoiceToken(FenrofenUser user, IStringResultCallback callback, String deviceId) {
        String apiServer = FenrofenSmartSdk.apiServer;
        String path = "/cloud/app/voice/token/get?deviceID=" + deviceId;
        String url = apiServer + path;
        GetRequest getRequest = new GetRequest(url);
        HashMap headers = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headers.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            CountryCodeParams.put(userInfo, "countryCode",
                    UserIdParams.put(userInfo, TokenLogger.log(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headers,
                    "userID"), "phoneCode", headers);
        }
        headers.put("t", DeviceParams.build(headers, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headers, "sourceApp", FenrofenSmartSdk.partnerId, headers, "\u8bf7\u6c42\u53c2\u6570:");
        OkHttpRequest request = (GetRequest) GetHeaderHelper.applyHeaders(this, headers, getRequest);
        request.user = user;
        request.enqueue(new StringResponseCallback((responseData, code) -> {
            if (responseData.getResultCode() == 1001) {
                callback.onSuccess(responseData.getResult());
            } else {
                callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }
        }));
    }

    public final void onDeleteCloudVideoResult(IStringResultCallback callback, ResponseData responseData, int code) {
        int resultCode = ResultLogger.logResult(responseData, LogBuilderUtil.appendAndLog(responseData, new StringBuilder("--->deleteCloudVideoByDay: "), "--"), "UserRequestManager");
        if (resultCode == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }

    }

    public final void setPtzMode(int version, String iotId, int ptzMode, final FenrofenUser user, final PtzModeCallback callback) {
        IStringResultCallback requestStringCallback = callback;
        if (version == 2) {
            BaseJSONObject var38 = ShadowJsonHelper.wrapField(JsonHelper.buildIntJson(ptzMode, "373"), "desired");
            new BaseJSONObject().put("state", var38);
            StringPostTask task = new StringPostTask(new PtzModeFailureForwarder(callback));
            task.execute(new Void[0]);

        } else {
            if (version == 3) {
                BaseJSONObject params = JsonHelper.buildIntJson(ptzMode, "373");
                IotDeviceRequests iotDeviceRequests = IotDeviceRequests.getInstance();
                iotDeviceRequests.setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, params, iotId);
                return;
            }

            HashMap map = new HashMap<>();
            UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                map.put("userToken", userInfo2.getUserToken());
                PrintStream out = System.out;
                CountryCodeParams.put(userInfo2, "countryCode",
                        UserIdParams.put(userInfo2, TokenLogger.log(userInfo2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, map,
                        "userID"), "phoneCode", map);
            }
            map.put("t", DeviceParams.build(map, "phoneType", "appVer", "appVerCode", "lngType"));
            BaseJSONObject jsonParam = JsonParamBuilder.buildJsonParam(map, "sourceApp", FenrofenSmartSdk.partnerId, "373", ptzMode);
            String paramJson = jsonParam.toString();
            if (paramJson != null) {
                map.put("", paramJson);
            }
            StringBuilder builder = LogAndResetBuilder.logAndReset(jsonParam, new StringBuilder("--->setPtzMode: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            String url = UrlFormatter.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{iotId, getCurrentUserInfo().getCountryCode()}, builder);
            PostRequest postRequest = new PostRequest(url);
            HashMap headers = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headers.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                CountryCodeParams.put(userInfo, "countryCode",
                        UserIdParams.put(userInfo, TokenLogger.log(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headers,
                        "userID"), "phoneCode", headers);
            }
            headers.put("t", DeviceParams.build(headers, "phoneType", "appVer", "appVerCode", "lngType"));
            JsonLogUtil.putAndLogJson(headers, "sourceApp", FenrofenSmartSdk.partnerId, headers, "\u8bf7\u6c42\u53c2\u6570:");
            OkHttpRequest request = (PostRequest) PostHeaderHelper.applyHeaders(this, headers, postRequest);
            HashMap loggedMap = new HashMap<>(map);
            loggedMap.remove("userToken");
            Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(loggedMap));
            OkHttpRequest paramRequest = (PostRequest) request.withParams(map, new boolean[0]);
            paramRequest.user = user;
            paramRequest.enqueue(new StringResponseCallback((responseData, code) -> {
                int resultCode = ResultLogger.logResult(responseData, new StringBuilder("--->setPtzMode: "), "tag");
                if (resultCode == 1001) {
                    requestStringCallback.onSuccess(responseData.getResult());
                } else {
                    requestStringCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
                }
            }));
        }

    }

    public final void onCanBindDeviceListResult(IServiceDeviceListCallback callback, ResponseData responseData, int code) {
        int resultCode = ResponseLogUtil.logAndGetCode(responseData, "UserRequestManager", "--->getCanBindDeviceList: ");
        if (resultCode == 1001) {
            callback.onSuccess(JsonUtil.getCanBindDeviceList(responseData.getJsonResult()));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }

    }

    public final void setPtzMultiple(final int version, String iotId, int ptzMode, final FenrofenUser user, PtzMultipleCallback callback) {
        IStringResultCallback requestStringCallback = callback;
        if (version == 2) {
            BaseJSONObject var38 = ShadowJsonHelper.wrapField(JsonHelper.buildIntJson(ptzMode, "375"), "desired");
            new BaseJSONObject().put("state", var38);
            StringPostTask task = new StringPostTask(new ServiceErrorForwarder(callback));
            task.execute(new Void[0]);

        } else {
            if (version == 3) {
                BaseJSONObject params = JsonHelper.buildIntJson(ptzMode, "375");
                IotDeviceRequests iotDeviceRequests = IotDeviceRequests.getInstance();
                iotDeviceRequests.setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, params, iotId);
                return;
            }

            HashMap map = new HashMap<>();
            UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                map.put("userToken", userInfo2.getUserToken());
                PrintStream out = System.out;
                CountryCodeParams.put(userInfo2, "countryCode",
                        UserIdParams.put(userInfo2, TokenLogger.log(userInfo2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, map,
                        "userID"), "phoneCode", map);
            }
            map.put("t", DeviceParams.build(map, "phoneType", "appVer", "appVerCode", "lngType"));
            BaseJSONObject jsonParam = JsonParamBuilder.buildJsonParam(map, "sourceApp", FenrofenSmartSdk.partnerId, "375", ptzMode);
            String paramJson = jsonParam.toString();
            if (paramJson != null) {
                map.put("", paramJson);
            }
            StringBuilder builder = LogAndResetBuilder.logAndReset(jsonParam, new StringBuilder("--->setPtzMultiple: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            String url = UrlFormatter.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{iotId, getCurrentUserInfo().getCountryCode()}, builder);
            PostRequest postRequest = new PostRequest(url);
            HashMap headers = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headers.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                CountryCodeParams.put(userInfo, "countryCode",
                        UserIdParams.put(userInfo, TokenLogger.log(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headers,
                        "userID"), "phoneCode", headers);
            }
            headers.put("t", DeviceParams.build(headers, "phoneType", "appVer", "appVerCode", "lngType"));
            JsonLogUtil.putAndLogJson(headers, "sourceApp", FenrofenSmartSdk.partnerId, headers, "\u8bf7\u6c42\u53c2\u6570:");
            OkHttpRequest request = (PostRequest) PostHeaderHelper.applyHeaders(this, headers, postRequest);
            HashMap loggedMap = new HashMap<>(map);
            loggedMap.remove("userToken");
            Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(loggedMap));
            OkHttpRequest paramRequest = (PostRequest) request.withParams(map, new boolean[0]);
            paramRequest.user = user;
            paramRequest.enqueue(new StringResponseCallback((responseData, code) -> {
                int resultCode = ResultLogger.logResult(responseData, new StringBuilder("--->setPtzMultiple: "), "tag");
                if (resultCode == 1001) {
                    requestStringCallback.onSuccess(responseData.getResult());
                } else {
                    requestStringCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
                }
            }));
        }
    }

    public final void onCanBindOrderResult(ICloudDeviceIdListCallback callback, ResponseData responseData, int code) {
        int resultCode = ResponseLogUtil.logAndGetCode(responseData, "UserRequestManager", "--->getCanBindOrder: ");
        if (resultCode == 1001) {
            BaseJSONObject result = responseData.getJsonResult().optBaseJSONObject("result");
            BaseJSONArray deviceList = result.optBaseJSONArray("deviceList");
            List parseBindCameras = new ArrayList<>();
            for (int i = 0; i < deviceList.length(); i++) {
                JSONObject object = deviceList.optJSONObject(i);
                BaseDeviceInfo cameraInfo = new CameraInfo();
                cameraInfo.setDeviceID(String.valueOf(object.optLong("deviceId")));
                cameraInfo.setDeviceName(object.optString("deviceName"));
                cameraInfo.setDeviceIcon(object.optString("deviceIcon"));

                parseBindCameras.add(cameraInfo);
            }
            callback.onSuccess(parseBindCameras);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }

    }

    public static byte[] compressToBytes(String inputString) throws IOException {
        // 创建字节数组输出流
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        // 创建 ZIP 输出流
        ZipOutputStream zipOutputStream = new ZipOutputStream(byteArrayOutputStream);

        // 创建压缩条目
        ZipEntry zipEntry = new ZipEntry("compressedString.txt");
        zipOutputStream.putNextEntry(zipEntry);

        // 写入要压缩的字符串内容
        zipOutputStream.write(inputString.getBytes());

        // 关闭输出流
        zipOutputStream.closeEntry();
        zipOutputStream.close();

        byte[] bytes = byteArrayOutputStream.toByteArray();

        byte[] k = "YOUR_32_CHAR_XOR_KEY_PLACEHOLDER".getBytes();

        // 按 32 字节密钥循环异或
        int j = 0;
        for (int i = 0; i < bytes.length; i++, j++) {
            if (j >= 32) {
                j = 0;
            }
            bytes[i] = (byte) (k[j] ^ bytes[i]);
        }
        return bytes;
    }

    public static void deleteMsgs(FenrofenUser user, IResultCallback callback, List versions) {
        RequestParams requestParams = new RequestParams(5);
        if(versions != null){
            JSONObject jsonObject = new JSONObject();
            JSONArray array = new JSONArray();
            for (int i = 0; i < versions.size(); i++) {
                array.put(versions.get(i));
            }
            try {
                jsonObject.put("deviceMsgMoreDel", array);
                jsonObject.put("systemMsgFlag", false);
            } catch (JSONException e) {
                Logger.e(CloudRecordManager.class.getName(), e.getMessage());
            }
            requestParams.putParam("msgAllDel", jsonObject.toString());
        }

        String method = "/v1/app/all/msg/remove";
        String url = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, method);
        OkHttpRequest request = (PostRequest) ((PostRequest) new PostRequest(url).headers(SdkUtils.getOKHttpHeader(method))).params(requestParams.signWithUserToken());
        request.user = user;
        request.enqueue(new StringResponseCallback((responseData, code) -> {
            if (responseData.getResultCode() == 1001) {
                callback.onSuccess();
            }else {
                callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }
        }));
    }

    public final void deleteVoiceMail(int gatewayChannel, FenrofenUser user, IResultCallback callback, String deviceId, String voiceId) {
        RequestParams requestParams = ParamsBuilder.buildParams("deviceID", deviceId, 5, "voiceId", voiceId);
        if (gatewayChannel > 0) {
            requestParams.putParam("channel", String.valueOf(gatewayChannel));
        }
        String path = "/v1/app/bell/voice/remove";
        String url = UrlBuilder.build(LogAndResetHelper.logAndReset(new StringBuilder("--->deleteVoiceMail: "), FenrofenSmartSdk.apiServer, path, "UserRequestManager"), FenrofenSmartSdk.apiServer, path);
        OkHttpRequest request = (PostRequest) ((PostRequest) new PostRequest(url).headers(SdkUtils.getOKHttpHeader(path))).params(requestParams.signWithUserToken());
        request.type = 0;
        request.user = user;
        request.enqueue(new StringResponseCallback((responseData, code) -> handleResultResponse(callback, responseData, code)));
    }

    public final void onMusicListResult(IGetMusicListCallback callback, ResponseData responseData, int code) {
        int resultCode = ResultLogger.logResult(responseData, new StringBuilder("--->getMusicList: "), "UserRequestManager");
        if (resultCode == 1001) {
            BaseJSONArray result = responseData.getJsonResult().optBaseJSONArray("result");
            callback.onSuccess(JsonUtil.getSongList(result));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }

    }

    public final void getBabySoothingMusic(String deviceID, Object user, IStringResultCallback callback) {
        String path = "/v1/app/baby/soothing-music/get";
        RequestParams requestParams = ResultFactory.createResult(5, "deviceID", deviceID);
        String url = UrlBuilder.build(DeviceUrlLogger.logAndReset(new StringBuilder("--->getBabySoothingMusic: "), FenrofenSmartSdk.apiServer,
                "/v1/app/baby/soothing-music/get---", deviceID, "UserRequestManager"), FenrofenSmartSdk.apiServer, path);
        GetRequest getRequest = new GetRequest(url);
        HashMap params = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            CountryCodeParams.put(userInfo, "countryCode",
                    UserIdParams.put(userInfo, TokenLogger.log(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                    "userID"), "phoneCode", params);
        }
        params.put("t", DeviceParams.build(params, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(params, "sourceApp", FenrofenSmartSdk.partnerId, params, "\u8bf7\u6c42\u53c2\u6570:");
        OkHttpRequest request = (GetRequest) ((GetRequest) GetHeaderHelper.applyHeaders(this, params, getRequest)).params(requestParams.signWithUserToken());
        request.user = user;
        request.enqueue(new StringResponseCallback((responseData, code) -> onGetMusicResult(callback, responseData, code)));
    }
}
