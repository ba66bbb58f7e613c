package com.fenrofen.sdk;
import android.text.TextUtils;

import http.RequestParams;
import app.http.StringResponseCallback;
import app.session.SessionCache;
import com.alibaba.fastjson.JSON;
import com.fenrofen.sdk.bean.AppConfigInfo;
import com.fenrofen.sdk.bean.BaseDeviceInfo;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.FenrofenFriend;
import com.fenrofen.sdk.bean.FenrofenIotInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.bean.VideoTimeRecord;
import com.fenrofen.sdk.callback.IAvatarCallback;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.ICloudGetVideoCallback;
import com.fenrofen.sdk.callback.IDeviceStatusCallback;
import com.fenrofen.sdk.callback.IGetFriendCallback;
import com.fenrofen.sdk.callback.IGetTokenCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.IValidateCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.CloudPlaybackUtil;
import com.fenrofen.sdk.utils.DesUtils;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.MMKVUtil;
import com.fenrofen.sdk.utils.SdkUtils;
import request.GetRequest;
import request.OkHttpRequest;
import request.RequestBuilder2;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

// Cloud requests for family, device, room, video and user data.
public final class CloudRecordManager {
    public SessionCache httpClient;

    public static CloudRecordManager instance;

    public Disposable disposable;

    public Disposable packageDisposable;

    public Disposable requestDisposable;
    public Disposable secondDisposable;

    public static void removeDeviceFromRoom(String familyId, String roomId, List<CameraInfo> deviceList, final IStringResultCallback callback, FenrofenUser caller) {
        RequestParams params = ParamsBuilder.buildParams("homeID", familyId, 5, "roomID", roomId);
        BaseJSONArray array = new BaseJSONArray();
        if (deviceList != null && deviceList.size() > 0) {
            for (CameraInfo deviceInfo : deviceList) {
                array.put(deviceInfo.getDeviceID());
            }
        }
        params.putParam("deviceIDList", array.toString());
        Logger.i("tag", LogTextAppender.appendParts(new StringBuilder("--->removeDeviceFromRoom--start:"), FenrofenSmartSdk.apiServer, "/v1/app/home/room/device/remove; familyId-", familyId, "; roomId-").append(roomId).append("; deviceIDList-").append(array.toString()).toString());
        String url = BuilderHelper.appendToString(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/home/room/device/remove");
        RequestBuilder2 addHeaders = (RequestBuilder2) new RequestBuilder2(url).addHeaders(SdkUtils.getOKHttpHeader("/v1/app/home/room/device/remove"));
        RequestBuilder2 encryptRequestParam = (RequestBuilder2) addHeaders.setParams(params.signWithUserToken());
        encryptRequestParam.caller = caller;
        encryptRequestParam.enqueue(new StringResponseCallback((result, code) -> {
            if (ResultLogger.logResult(result, new StringBuilder("--->removeDeviceFromRoom:"), "tag") == 1001) {
                callback.onSuccess(result.getResult());
                return;
            }
            callback.onError(result.getResultCode(), result.getErrorMessage());
        }));
    }

    public final void uploadAvatar(List paramFileList, final IAvatarCallback callback, FenrofenUser caller) {
        final String avatarUrl = BuilderHelper.appendToString(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/img/url/update");
        OkHttpRequest request = new GetRequest(avatarUrl);
        request.caller = caller;
        ((GetRequest) ((GetRequest) request.addHeaders(SdkUtils.getOKHttpHeader("/v1/app/img/url/update"))).addFiles(paramFileList, "image").setParams(new RequestParams(5).signWithUserToken())).enqueue(new StringResponseCallback((result, code) -> {
            if (result.getResultCode() == 1001) {
                String imgUrl = result.getJsonResult().optString("imageUrl");
                getUserInfo2().setImageUrl(imgUrl);
                httpClient.saveUserInfo(getUserInfo2());
                callback.onSuccess(imgUrl);
                return;
            }
            callback.onError(result.getResultCode(), result.getErrorMessage());
        }));
    }

    public static void verifyDeviceTransfer(FenrofenUser caller, final IStringResultCallback callback, String deviceID, String toMemberAccount) {
        RequestParams params = ParamsBuilder.buildParams("deviceID", deviceID, 5, "toMemberAccount", toMemberAccount);
        final String url = BuilderHelper.appendToString(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/device/transfer/verify");
        RequestBuilder2 addHeaders = (RequestBuilder2) new RequestBuilder2(url).addHeaders(SdkUtils.getOKHttpHeader("/v1/app/device/transfer/verify"));
        RequestBuilder2 encryptRequestParam = (RequestBuilder2) addHeaders.setParams(params.signWithUserToken());
        encryptRequestParam.caller = caller;
        encryptRequestParam.enqueue(new StringResponseCallback((result, code) -> {
            if (result.getResultCode() == 1001) {
                callback.onSuccess(result.getResult());
            } else {
                callback.onError(result.getResultCode(), result.getErrorMessage());
            }
        }));
    }

    public final void setSleepMode(int iotType, String sn, int beDoNotDisturb, Object caller, final IStringResultCallback iStringResultCallback) {
        if (iotType == 2) {
            BaseJSONObject jsonObject = ShadowJsonHelper.getJsonObject(JsonHelper.buildIntJson(beDoNotDisturb, "118"), "desired");
            new BaseJSONObject().put("state", jsonObject);
            new StringPostTask(new ErrorCallbackAdapter2(iStringResultCallback)).execute(new Void[0]);
        } else if (iotType == 3) {
            BaseJSONObject json = JsonHelper.buildIntJson(beDoNotDisturb, "118");
            CameraRequestHelper.sendRequest(IotDeviceRequests.getInstance(), sn, json, iStringResultCallback);
        } else {
            HashMap<String, String> paramsMap = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                paramsMap.put("userToken", userInfo.getUserToken());
                PrintStream printStream = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                        UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), printStream, "userInfoID:"), printStream, paramsMap, "userID"),
                        "phoneCode", paramsMap);
            }
            paramsMap.put("t", CommonParamsFiller.fillCommonParams(paramsMap, "phoneType", "appVer", "appVerCode", "lngType"));
            BaseJSONObject jsonObject2 = JsonParamBuilder.buildJsonParam(paramsMap, "sourceApp", FenrofenSmartSdk.partnerId, "118", beDoNotDisturb);
            final String jsonObject3 = jsonObject2.toString();
            if (jsonObject3 != null) {
                paramsMap.put("", jsonObject3);
            }
            StringBuilder sb = LogAndResetBuilder.logAndReset(jsonObject2, new StringBuilder("--->setSleepMode: "), "tag").append(FenrofenSmartSdk.apiServer);
            final String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{sn, getUserInfo2().getCountryCode()}, sb);
            GetRequest get = new GetRequest(url);
            HashMap<String, String> headerMap = new HashMap<>();
            UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headerMap.put("userToken", headerUserInfo.getUserToken());
                PrintStream printStream = System.out;
                RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode",
                        UserIdLogger.putUserIdAndGetCountryCode(headerUserInfo, UserTokenAppender.appendUserToken(headerUserInfo, new StringBuilder("userInfoToken:"), printStream, "userInfoID:"), printStream, headerMap, "userID"),
                        "phoneCode", headerMap);
            }
            headerMap.put("t", CommonParamsFiller.fillCommonParams(headerMap, "phoneType", "appVer", "appVerCode", "lngType"));
            JsonLogUtil.putAndLogJson(headerMap, "sourceApp", FenrofenSmartSdk.partnerId, headerMap, "请求参数:");
            OkHttpRequest request = (GetRequest) RequestHelper.buildHeaderRequest(this, headerMap, get);
            // Log the parameters without the session token
            HashMap<String, String> logMap = new HashMap<>(paramsMap);
            logMap.remove("userToken");
            Logger.i("请求参数:", GsonUtil.toJson(logMap));
            OkHttpRequest paramsRequest = (GetRequest) request.addParams(paramsMap, new boolean[0]);
            paramsRequest.caller = caller;
            paramsRequest.enqueue(new StringResponseCallback((result, code) -> {
                if (ResultLogger.logResult(result, new StringBuilder("--->setSleepMode: "), "tag") == 1001) {
                    iStringResultCallback.onSuccess(result.getResult());
                } else {
                    iStringResultCallback.onError(result.getResultCode(), result.getErrorMessage());
                }
            }));
        }
    }

    public final void getFriends(final IGetFriendCallback callback, FenrofenUser caller) {
        final String url = BuilderHelper.appendToString(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/initFriend.action");
        OkHttpRequest request = (GetRequest) new GetRequest(url).addHeaders(SdkUtils.getOKHttpHeader("/ppstrongs/initFriend.action"));
        HashMap<String, String> paramsMap = new HashMap<>();
        UserInfo userInfo = getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            paramsMap.put("phoneCode", UserParamsFiller.fillUserParams(userInfo, "userToken", "userID", "countryCode", paramsMap));
        }
        paramsMap.put("t", CommonParamsFiller.fillCommonParams(paramsMap, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(paramsMap, "sourceApp", FenrofenSmartSdk.partnerId, paramsMap, "请求参数:");
        OkHttpRequest paramsRequest = (GetRequest) request.addParams(paramsMap, new boolean[0]);
        paramsRequest.caller = caller;
        paramsRequest.enqueue(new StringResponseCallback((result, code) -> {
            if (result.getResultCode() == 1001) {
                List<FenrofenFriend> friendsInfos = JsonUtil.getFriendsInfos(result.getJsonResult().optBaseJSONArray("result"));
                httpClient.saveUserInfo(getUserInfo2());
                callback.onSuccess(friendsInfos);
            } else {
                callback.onError(result.getResultCode(), result.getErrorMessage());
            }
        }));
    }

    public final void getCloudVideo(final int iotType, final String sn, final int index, final int year, final int month, final int day, final String sid, final FenrofenUser caller, final ICloudGetVideoCallback callback) {
        VideoTimeRecord videoTimeRecord = (VideoTimeRecord) CloudPlaybackUtil.getVideoTimeRecord().get(index);
        HashMap<String, String> paramsMap = new HashMap<>();
        final UserInfo userInfo2 = getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            paramsMap.put("phoneCode", UserParamsFiller.fillUserParams(userInfo2, "userToken", "userID", "countryCode", paramsMap));
        }
        paramsMap.put("t", CommonParamsFiller.fillCommonParams(paramsMap, "phoneType", "appVer", "appVerCode", "lngType"));
        paramsMap.put("sourceApp", FenrofenSmartSdk.partnerId);
        if (sn != null) {
            paramsMap.put("deviceID", sn);
        }
        String val = String.valueOf(index);
        if (val != null) {
            paramsMap.put("index", val);
        }
        if (sid != null) {
            paramsMap.put("sid", sid);
        }
        paramsMap.put("endTime", String.format(Locale.CHINA, "%04d/%02d/%02d/%02d/%02d/%02d", new Object[]{Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day), Integer.valueOf(videoTimeRecord.EndHour), Integer.valueOf(videoTimeRecord.EndMinute), Integer.valueOf(videoTimeRecord.EndSecond)}));
        paramsMap.put("startTime", String.format(Locale.CHINA, "%04d/%02d/%02d/%02d/%02d/%02d", new Object[]{Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day), Integer.valueOf(videoTimeRecord.StartHour), Integer.valueOf(videoTimeRecord.StartMinute), Integer.valueOf(videoTimeRecord.StartSecond)}));
        Logger.i("tag", "--->getCloudVideoAWS--deviceID: " + sn + "; index: " + index + "; time: " + year + month + day);
        final String url = BuilderHelper.appendToString(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/v2/cloudstorage/video/detail");
        OkHttpRequest request = (GetRequest) new GetRequest(url).addHeaders(SdkUtils.getOKHttpHeader("/pps/v2/cloudstorage/video/detail"));
        // Log the parameters without the session token
        HashMap<String, String> logMap = new HashMap<>(paramsMap);
        logMap.remove("userToken");
        Logger.i("请求参数:", GsonUtil.toJson(logMap));
        OkHttpRequest paramsRequest = (GetRequest) request.addParams(paramsMap, new boolean[0]);
        paramsRequest.retryCount = 3;
        paramsRequest.caller = caller;
        paramsRequest.enqueue(new StringResponseCallback((result, code) -> handleCloudVideoDetail(callback, iotType, sn, index, year, month, day, sid, caller, result, code)));
    }

    public final void handleCloudVideoDetail(ICloudGetVideoCallback callback, int iotType, String sn, int index, int year, int month, int day,
            String sid, Object caller, ResponseData result, int code) {
        if (ResultLogger.logResult(result, new StringBuilder("--->getCloudVideoAWS: "), "tag") == 1001) {
            String vedioInfo = result.getJsonResult().optString("vedioInfo");
            String startTime = result.getJsonResult().getString("startTime");
            String endTime = result.getJsonResult().optString("endTime");
            if (vedioInfo != null && !TextUtils.isEmpty(vedioInfo)) {
                callback.onSuccess(vedioInfo, startTime, endTime);
                return;
            }
            if (iotType == 3) {
                queryCloudVideoList(sn, index, year, month, day, sid, caller, callback);
                return;
            }
            callback.onSuccess(vedioInfo, startTime, endTime);
            return;
        }
        callback.onError(result.getResultCode(), result.getErrorMessage());
    }

    public static String buildDeviceListJson(List<BaseDeviceInfo> cameraInfos, HashMap<String, BaseDeviceInfo> hashMap) {
        if (cameraInfos == null || cameraInfos.size() == 0) {
            return null;
        }
        BaseJSONArray jsonArray = new BaseJSONArray();
        if (cameraInfos.size() > 0) {
            for (int i = 0; i < cameraInfos.size(); i++) {
                BaseJSONObject json = new BaseJSONObject();
                CameraInfo cameraInfo = (CameraInfo) cameraInfos.get(i);
                json.put("snNum", cameraInfo.getSnNum());
                json.put("tp", cameraInfo.getTp());
                jsonArray.put(json);
                hashMap.put(cameraInfo.getSnNum(), cameraInfo);
            }
        }
        return jsonArray.toString();
    }

    public final void onCheckDeviceStatusResult(HashMap cacheMap, IDeviceStatusCallback callback, ResponseData result, int itemCount) {
        if (ResultLogger.logResult(result, new StringBuilder("--->checkDeviceStatus: "), "UserRequestManager") == 1001) {
            ArrayList<CameraInfo> deviceList = JsonUtil.getCameraInfos(result.getJsonResult().optBaseJSONArray("result"));
            ArrayList newList = new ArrayList<>();
            for (int i = 0; i < deviceList.size(); i++) {
                BaseDeviceInfo deviceInfo = (CameraInfo) deviceList.get(i);
                BaseDeviceInfo deviceInfo2 = (CameraInfo) cacheMap.get(deviceInfo.getSnNum());
                if (deviceInfo2 != null) {
                    String uuid = ((CameraInfo) cacheMap.get(deviceInfo.getSnNum())).getDeviceUUID();
                    if (uuid == null) {
                        continue;
                    }
                    deviceInfo.setDeviceUUID(uuid);
                    if (deviceInfo.getTp() == null || deviceInfo.getTp().isEmpty()) {
                        deviceInfo.setTp(deviceInfo2.getTp());
                    }
                    deviceInfo.setCapability(deviceInfo2.getCapability());
                    deviceInfo.setDeviceName(deviceInfo2.getDeviceName());
                    deviceInfo.setMac(deviceInfo2.getMac());
                    deviceInfo.setIp(deviceInfo2.getIp());
                    deviceInfo.setProduceAuth(deviceInfo2.getProduceAuth());
                    deviceInfo.setWireDevice(deviceInfo2.isWireDevice());
                    deviceInfo.setWireConfigIp(deviceInfo2.getWireConfigIp());
                    deviceInfo.setCommMode(deviceInfo2.getCommMode());
                }
                newList.add(deviceInfo);
            }
            callback.onSuccess(newList);
            return;
        }
        callback.onError(result.getResultCode(), result.getErrorMessage());
    }

    public final FenrofenIotInfo getCachedIotInfo() {
        SessionCache session = httpClient;
        FenrofenIotInfo info = null;
        if (session != null) {
            if (session.fenrofenIotInfo == null) {
                String dataJson = MMKVUtil.getEncryptData("user_fenrofen_iot");
                if (dataJson != null) {
                    try {
                        if (!dataJson.equals("")) {
                            info = JSON.parseObject(dataJson, FenrofenIotInfo.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                session.fenrofenIotInfo = info;
            }
            return session.fenrofenIotInfo;
        }
        return null;
    }

    public static void requestTransferEmailCode(String toEmail, String password, final IValidateCallback callback, FenrofenUser caller) {
        RequestParams params = new RequestParams(5);
        if (SdkUtils.isEncrypt) {
            long currentTime = System.currentTimeMillis();
            params.putParam("localTime", String.valueOf(currentTime));
            params.putParam("receiveEmail", SdkUtils.encodeParam(toEmail, "/v1/app/device/transfer/email/verification/get", currentTime));
        } else {
            params.putParam("receiveEmail", toEmail);
        }
        try {
            String encodedPassword = DesUtils.encode(password);
            params.putParam("password", encodedPassword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = BuilderHelper.appendToString(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/device/transfer/email/verification/get");
        RequestBuilder2 addHeaders = (RequestBuilder2) new RequestBuilder2(url).addHeaders(SdkUtils.getOKHttpHeader("/v1/app/device/transfer/email/verification/get"));
        RequestBuilder2 encryptRequestParam = (RequestBuilder2) addHeaders.setParams(params.signWithUserToken());
        encryptRequestParam.caller = caller;
        encryptRequestParam.enqueue(new StringResponseCallback((result, code) -> {
            if (result.getResultCode() == 1001) {
                callback.onSuccess(JsonUtil.getTimeLeft(result.getJsonResult()));
            } else if (result.getResultCode() == 1004) {
                callback.onSuccess(JsonUtil.getTimeLeft(result.getJsonResult()));
            } else {
                callback.onError(result.getResultCode(), result.getErrorMessage());
            }
        }));
    }

    public final void onGetTokenResult(IGetTokenCallback callback, ResponseData result, int length) {
        if (ResultLogger.logResult(result, new StringBuilder("--->getToken2: "), "UserRequestManager") == 1001) {
            callback.onSuccess(result.getJsonResult().optString("token", ""), JsonUtil.getTimeExpire(result.getJsonResult()), result.getJsonResult().optInt("smart_switch", 0));
            return;
        }
        callback.onError(result.getResultCode(), result.getErrorMessage());
    }

    public static void getFaceStsToken(FenrofenUser caller, final IStringResultCallback callback) {
        RequestParams params = new RequestParams(5);
        final String url = BuilderHelper.appendToString(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/face/sts/token/get");
        RequestBuilder2 addHeaders = (RequestBuilder2) new RequestBuilder2(url).addHeaders(SdkUtils.getOKHttpHeader("/v1/app/face/sts/token/get"));
        RequestBuilder2 encryptRequestParam = (RequestBuilder2) addHeaders.setParams(params.signWithUserToken());

        encryptRequestParam.caller = caller;
        encryptRequestParam.enqueue(new StringResponseCallback((result, code) -> {
            if (result.getResultCode() == 1001) {
                callback.onSuccess(result.getResult());
            } else {
                callback.onError(result.getResultCode(), result.getErrorMessage());
            }
        }));
    }

    public final void getWorkOrderList(FenrofenUser caller, final IBaseModelCallback callback) {
        RequestParams params = new RequestParams(5);
        String url = BuilderHelper.appendToString(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/customer/work/order/list");
        RequestBuilder2 addHeaders = (RequestBuilder2) new RequestBuilder2(url).addHeaders(SdkUtils.getOKHttpHeader("/v1/app/customer/work/order/list"));
        RequestBuilder2 encryptRequestParam = (RequestBuilder2) addHeaders.setParams(params.signWithUserToken());
        encryptRequestParam.caller = caller;
        encryptRequestParam.enqueue(new StringResponseCallback((result, code) -> onWorkOrderListResult(callback, result, code)));
    }

    public static void leaveFamily(FenrofenUser caller, final IResultCallback callback, String familyId) {
        RequestParams params = ResultFactory.createResult(5, "homeID", familyId);

        final String url = BuilderHelper.appendToString(LogBuilderUtil.appendAndLog(new StringBuilder("--->leaveFamily--start:"), FenrofenSmartSdk.apiServer, "/v1/app/home/member/leave; familyId-", familyId, "tag"), FenrofenSmartSdk.apiServer, "/v1/app/home/member/leave");
        RequestBuilder2 addHeaders = (RequestBuilder2) new RequestBuilder2(url).addHeaders(SdkUtils.getOKHttpHeader("/v1/app/home/member/leave"));
        RequestBuilder2 encryptRequestParam = (RequestBuilder2) addHeaders.setParams(params.signWithUserToken());

        encryptRequestParam.caller = caller;
        encryptRequestParam.enqueue(new StringResponseCallback((result, code) -> {
            if (ResultLogger.logResult(result, new StringBuilder("--->leaveFamily:"), "tag") == 1001) {
                callback.onSuccess();
            } else {
                callback.onError(result.getResultCode(), result.getErrorMessage());
            }
        }));
    }

    public final void triggerAiTrial(FenrofenUser user, final IStringResultCallback callback, String sn) {
        RequestParams params2 = ResultFactory.createResult(5, "deviceID", sn);
        String url = BuilderHelper.appendToString(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/ai/trial");
        RequestBuilder2 addHeaders = (RequestBuilder2) new RequestBuilder2(url).addHeaders(SdkUtils.getOKHttpHeader("/v1/app/ai/trial"));
        RequestBuilder2 encryptRequestParam = (RequestBuilder2) addHeaders.setParams(params2.signWithUserToken());
        encryptRequestParam.caller = user;
        encryptRequestParam.enqueue(new StringResponseCallback((result, code) -> onAiTrialResult(callback, result, code)));
    }

    public final void onAppConfigResult(IBaseModelCallback callback, ResponseData result, int length) {
        if (ResultLogger.logResult(result, ResultCodeAppender.appendResultCode(result, new StringBuilder("--->getAppConfig: "), "--"), "UserRequestManager") == 1001) {
            BaseJSONObject jsonResult = result.getJsonResult();
            callback.onSuccess(jsonResult != null ? (AppConfigInfo) GsonUtil.fromJson(jsonResult.optString("result"), AppConfigInfo.class) : null);
            return;
        }
        callback.onFailed(result.getResultCode(), result.getErrorMessage());
    }

    public final void get4GDeviceFlow(FenrofenUser caller, final IStringResultCallback callback, String uuid, String sn) {
        RequestParams params4 = new RequestParams(5);
        if (!TextUtils.isEmpty(sn)) {
            params4.putParam("deviceID", sn);
        } else {
            params4.putParam("uuid", uuid);
        }

        final String url = BuilderHelper.appendToString(LogBuilderHelper.logAndRenew(new StringBuilder("--->get4GDeviceFlow: url--"), FenrofenSmartSdk.apiServer, "/v1/app/4g/traffic/package", "UserRequestManager"), FenrofenSmartSdk.apiServer, "/v1/app/4g/traffic/package");
        RequestBuilder2 addHeaders = (RequestBuilder2) new RequestBuilder2(url).addHeaders(SdkUtils.getOKHttpHeader("/v1/app/4g/traffic/package"));
        RequestBuilder2 encryptRequestParam = (RequestBuilder2) addHeaders.setParams(params4.signWithUserToken());
        encryptRequestParam.caller = caller;
        encryptRequestParam.enqueue(new StringResponseCallback((result, code) -> on4GDeviceFlowResult(callback, result, code)));
    }

    public final void updateDeviceGeog(FenrofenUser caller, final IStringResultCallback callback, String sn, String latitude, String longitude) {
        RequestParams addRequestParam = ParamsBuilder.buildParams("deviceID", sn, 5, "latitude", latitude);
        addRequestParam.putParam("longitude", longitude);
        final String url = BuilderHelper.appendToString(LogBuilderHelper.logAndRenew(new StringBuilder("--->updateGeog:--").append(latitude), "---", longitude, "UserRequestManager"), FenrofenSmartSdk.apiServer, "/v1/app/device/geog/update");
        RequestBuilder2 addHeaders = (RequestBuilder2) new RequestBuilder2(url).addHeaders(SdkUtils.getOKHttpHeader("/v1/app/device/geog/update"));
        RequestBuilder2 encryptRequestParam = (RequestBuilder2) addHeaders.setParams(addRequestParam.signWithUserToken());
        encryptRequestParam.caller = caller;
        encryptRequestParam.enqueue(new StringResponseCallback((result, code) -> onUpdateGeogResult(callback, result, code)));
    }
}
