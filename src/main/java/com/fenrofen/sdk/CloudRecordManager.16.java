package com.fenrofen.sdk;

import android.util.Log;
import app.http.RequestParams;
import app.http.ResponseCallbackWrapper;
import app.session.SessionCache;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IAvatarCallback;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.IDiscountCouponCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IShareForDevCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.IUploadVoiceMailCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.DesUtils;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.FenrofenDeviceUtil;
import com.fenrofen.sdk.utils.SdkUtils;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CloudRecordManager {
    public static CloudRecordManager instance;
    public static String cachedString;
    public Disposable disposable;
    public Disposable secondDisposable;
    public Disposable thirdDisposable;
    public SessionCache sessionCache;

    /**
     * 更新设备
     *
     * @param deviceSn 设备sn
     */
    public final void upgradeDevice(int deviceType, final String deviceSn, final String upgrade, final Object tag, final IStringResultCallback callback) {

        if (deviceType == 2) {
            BaseJSONObject desired = ShadowJsonHelper.wrap(StringJsonBuilder.buildStringJson("803", upgrade), "desired");
            BaseJSONObject state = new BaseJSONObject();
            state.put("state", desired);
            new StringPostTask(new CallbackErrorForwarder(callback)).execute();
        } else if (deviceType == 3) {
            CameraInfo cameraInfo = FenrofenUser.getInstance().getCameraInfo();
            if (FenrofenDeviceUtil.isNvrOrBase(cameraInfo)) {
                if (cameraInfo.getNvrChannelId() > 0) {
                    FenrofenIotController.getInstance().upgradeFirmware(deviceSn, cameraInfo.getNvrChannelId(), upgrade, callback);
                } else {
                    FenrofenIotController.getInstance().upgradeFirmware(deviceSn, upgrade, callback);
                }
            } else {
                if (IotDeviceRequests.getInstance().needsWakeUp(deviceSn) || cameraInfo.getDevTypeID() == 20) {
                    HashMap params = new HashMap<>();
                    params.put("online_mode", "1");
                    params.put("without_connect", "1");
                    FenrofenUser.getInstance().getController().stopConnect(new FirmwareUpgradeRequest(params, deviceSn, upgrade, callback));
                } else {
                    FenrofenIotController.getInstance().upgradeFirmware(deviceSn, upgrade, callback);
                }
            }
        } else {
            HashMap params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                        UserIdLogger.putUserIdAndGetCountryCode(userInfo, TokenLogHelper.appendToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            params.put("sourceApp", FenrofenSmartSdk.partnerId);
            BaseJSONObject state = new BaseJSONObject();
            state.put("803", upgrade);
            String json = state.toString();
            if (json != null) {
                // 物模型数据放在空键下提交
                params.put("", json);
            }
            StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
            String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{deviceSn, getUserInfo2().getCountryCode()}, builder);
            HttpRequestHolder.HttpGetRequest postRequest = new HttpRequestHolder.HttpGetRequest(url);
            HashMap headerParams = new HashMap<>();
            UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headerParams.put("userToken", headerUserInfo.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode",
                        UserIdLogger.putUserIdAndGetCountryCode(headerUserInfo, TokenLogHelper.appendToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                        "userID"), "phoneCode", headerParams);
            }
            headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
            SourceAppParamsFiller.putAndLog(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
            HttpRequestHolder.HttpRequestCall request = (HttpRequestHolder.HttpGetRequest) RequestHelper.buildHeaderRequest(this, headerParams, postRequest);
            Logger.i("请求参数:", GsonUtil.toJson(params));
            HttpRequestHolder.HttpRequestCall httpPostRequest = (HttpRequestHolder.HttpGetRequest) request.params(params, new boolean[0]);
            httpPostRequest.tag = tag;
            httpPostRequest.execute(new ResponseCallbackWrapper((resultData, responseCode) -> {
                int resultCode = ResultLogger.logResult(resultData, new StringBuilder("--->upgradeDevice--IOT:"), "tag");
                if (resultCode == 1001) {
                    callback.onSuccess(resultData.getResult());
                } else {
                    callback.onError(resultData.getResultCode(), resultData.getErrorMessage());
                }
            }));
        }
    }

    // 获取优惠券列表的结果
    public final void onDiscountsCouponListResult(IDiscountCouponCallback callback, ResponseData resultData, int responseCode) {
        int resultCode = ResultLogger.logResult(resultData, ResponseLogHelper.appendResultCode(resultData, new StringBuilder("--->getDiscountsCouponList: "), "---"), "UserRequestManager");
        if (resultCode == 1001) {
            List list = new ArrayList<>();
            callback.onSuccess(resultData.getJsonResult().has("data")
                    ? (List) GsonUtil.fromJson(resultData.getJsonResult().optBaseJSONArray("data").toString(), new CouponListTypeToken())
                    : list);
        } else {
            callback.onError(resultData.getResultCode(), resultData.getErrorMessage());
        }
    }

    //****************Chime配置类*****************//

    //设置Chime配置选中情况
    public final void setWirelessChimeSelectSong(int deviceType, String sn, String selectSong, FenrofenUser user, WirelessChimeSongCallback callback) {
        if (deviceType == 2) {
            BaseJSONObject desired = ShadowJsonHelper.wrap(StringJsonBuilder.buildStringJson("160", selectSong), "desired");
            BaseJSONObject state = new BaseJSONObject();
            state.put("state", desired);
            new StringPostTask(new DeviceErrorForwarder4(callback)).execute();
        } else if (deviceType == 3) {
            BaseJSONObject cameraJSON = StringJsonBuilder.buildStringJson("160", selectSong);
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, cameraJSON, sn);
        } else {
            HashMap params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                        UserIdLogger.putUserIdAndGetCountryCode(userInfo, TokenLogHelper.appendToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            params.put("sourceApp", FenrofenSmartSdk.partnerId);
            BaseJSONObject state = new BaseJSONObject();
            state.put("160", selectSong);
            String json = state.toString();
            if (json != null) {
                params.put("", json);
            }
            Logger.i("UserRequestManager", "--->setWirelessChimeSelectSong: snNum-" + sn + ",song-" + selectSong);
            StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
            String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{sn, getUserInfo2().getCountryCode()}, builder);
            HttpRequestHolder.HttpGetRequest postRequest = new HttpRequestHolder.HttpGetRequest(url);
            HashMap headerParams = new HashMap<>();
            UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headerParams.put("userToken", headerUserInfo.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode",
                        UserIdLogger.putUserIdAndGetCountryCode(headerUserInfo, TokenLogHelper.appendToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                        "userID"), "phoneCode", headerParams);
            }
            headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
            SourceAppParamsFiller.putAndLog(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
            HttpRequestHolder.HttpRequestCall request = (HttpRequestHolder.HttpGetRequest) RequestHelper.buildHeaderRequest(this, headerParams, postRequest);
            Logger.i("请求参数:", GsonUtil.toJson(params));
            HttpRequestHolder.HttpRequestCall httpPostRequest = (HttpRequestHolder.HttpGetRequest) request.params(params, new boolean[0]);
            httpPostRequest.tag = user;
            httpPostRequest.execute(new ResponseCallbackWrapper((resultData, responseCode) -> onChimeSongResult(callback, resultData, responseCode)));
        }
    }

    // 获取所有设备报警列表的结果
    public final void onAllDeviceAlarmListResult(IBaseModelCallback callback, ResponseData resultData, int responseCode) {
        int resultCode = ResultLogger.logResult(resultData, ResponseLogHelper.appendResultCode(resultData, new StringBuilder("--->getAllDeviceAlarmListWithNewestMsg: "), "--"),
                "UserRequestManager");
        if (resultCode == 1001) {
            callback.onSuccess((ArrayList) GsonUtil.fromJson(resultData.getJsonResult().optBaseJSONArray("device").toString(), new AlarmDeviceListTypeToken()));
        } else {
            callback.onFailed(resultData.getResultCode(), resultData.getErrorMessage());
        }
    }

    public final void getAiInfo(FenrofenUser user, IStringResultCallback callback, String deviceId) {
        RequestParams result = ResultFactory.createResult(5, "deviceID", deviceId);
        String url = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/ai/info/get");
        HttpRequestHolder.HttpRequestCall request = (HttpRequestHolder.RequestBuilder2) ((HttpRequestHolder.RequestBuilder2) new HttpRequestHolder.RequestBuilder2(url).headers(SdkUtils.getOKHttpHeader("/v1/app/ai/info/get"))).httpParams(result.build());
        request.tag = user;
        request.execute(new ResponseCallbackWrapper((resultData, responseCode) -> onAiInfoResult(callback, resultData, responseCode)));
    }

    public final void checkThirdLoginEmailPassword(FenrofenUser user, IStringResultCallback callback, String emailAccount, String password) {
        RequestParams result = ResultFactory.createResult(5, "emailAccount", emailAccount);
        try {
            result.put("password", DesUtils.encode(password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.i("tag", "--->checkThirdLoginEmailPwd: emailAccount--" + emailAccount);
        String url = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v2/app/third/login/bind/email/password/check");
        HttpRequestHolder.HttpRequestCall request = (HttpRequestHolder.RequestBuilder2) ((HttpRequestHolder.RequestBuilder2) new HttpRequestHolder.RequestBuilder2(url)
                .headers(SdkUtils.getOKHttpHeader("/v2/app/third/login/bind/email/password/check"))).httpParams(result.build());
        request.tag = user;
        request.execute(new ResponseCallbackWrapper((resultData, responseCode) -> onCheckThirdLoginEmailPasswordResult(callback, resultData, responseCode)));
    }

    public static void getBabyInfoList(FenrofenUser user, IStringResultCallback callback) {
        RequestParams result = new RequestParams(5);
        String url = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/baby/info/list");
        HttpRequestHolder.HttpRequestCall request = (HttpRequestHolder.RequestBuilder2) ((HttpRequestHolder.RequestBuilder2) new HttpRequestHolder.RequestBuilder2(url).headers(SdkUtils.getOKHttpHeader("/v1/app/baby/info/list"))).httpParams(result.build());
        request.tag = user;
        request.execute(new ResponseCallbackWrapper((resultData, responseCode) -> {
            int resultCode = resultData.getResultCode();
            if (resultCode == 1001) {
                callback.onSuccess(resultData.getResult());
            } else {
                callback.onError(resultData.getResultCode(), resultData.getErrorMessage());
            }
        }));
    }

    public static void uploadOtherAvatar(List files, String snNum, IAvatarCallback callback, FenrofenUser user) {

        RequestParams result = ResultFactory.createResult(5, "snNum", snNum);
        String url = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/pet/locator/pet/image/put");
        HttpRequestHolder.HttpRequestCall request = new HttpRequestHolder.HttpGetRequest(url);
        request.tag = user;
        ((HttpRequestHolder.HttpGetRequest) ((HttpRequestHolder.HttpGetRequest) request.headers(SdkUtils.getOKHttpHeader("/v1/app/pet/locator/pet/image/put"))).addFileParams(files, "image")
                .httpParams(result.build())).execute(new ResponseCallbackWrapper((resultData, responseCode) -> {
            Log.i("tag", ResponseLogHelper.appendResultCode(resultData, new StringBuilder("----uploadOtherAvatar："), "-----").append(resultData.getResult()).toString());
            int resultCode = resultData.getResultCode();
            if (resultCode == 1001) {
                BaseJSONObject jobj = resultData.getJsonResult().optBaseJSONObject("result");
                callback.onSuccess(jobj.optString("signedUrl"));
            } else {
                callback.onError(resultData.getResultCode(), resultData.getErrorMessage());
            }
        }));
    }

    public final void uploadPetVoiceMail(String deviceID, String contentDate, int deviceType, List files, IStringResultCallback callback, FenrofenUser user) {
        RequestParams result = ResultPairFactory.createResult("deviceID", deviceID, 5, "voiceMailData", contentDate);
        result.put("deviceType", String.valueOf(deviceType));
        String url = UrlBuilder.build(UrlLogHelper.logUrl(new StringBuilder("--->uploadPetVoiceMail: "), FenrofenSmartSdk.apiServer,
                "/v2/app/voice/mail/put", "UserRequestManager"), FenrofenSmartSdk.apiServer, "/v2/app/voice/mail/put");

        HttpRequestHolder.HttpRequestCall request = new HttpRequestHolder.HttpGetRequest(url);
        request.fileType = 1;
        request.tag = user;
        ((HttpRequestHolder.HttpGetRequest) ((HttpRequestHolder.HttpGetRequest) request.headers(SdkUtils.getOKHttpHeader("/v2/app/voice/mail/put"))).addFileParams(files, "voiceMailFile").httpParams(result.build()))
                .execute(new ResponseCallbackWrapper((resultData, responseCode) -> onUploadPetVoiceMailResult(callback, resultData, responseCode)));
    }

    //设置Chime音量
    public final void setWirelessChimeVolume(int deviceType, String sn, int volume, FenrofenUser user, WirelessChimeVolumeCallback callback) {
        if (deviceType == 2) {
            BaseJSONObject desired = ShadowJsonHelper.wrap(JsonHelper.buildIntJson(volume, "158"), "desired");
            BaseJSONObject state = new BaseJSONObject();
            state.put("state", desired);
            new StringPostTask(new VolumeErrorForwarder(callback)).execute();
        } else if (deviceType == 3) {
            BaseJSONObject cameraJSON = JsonHelper.buildIntJson(volume, "158");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, cameraJSON, sn);
        } else {
            HashMap params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                        UserIdLogger.putUserIdAndGetCountryCode(userInfo, TokenLogHelper.appendToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            String json = StateParamsHelper.putSourceAppAndBuildState(params, "sourceApp", FenrofenSmartSdk.partnerId, "158", volume);
            if (json != null) {
                params.put("", json);
            }
            StringBuilder builder = ChimeLogHelper.logAndCreateBuilder("--->setWirelessChimeVolume: snNum-", sn, volume, ",volume-", "UserRequestManager")
                    .append(FenrofenSmartSdk.apiServer);
            String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{sn, getUserInfo2().getCountryCode()}, builder);
            HttpRequestHolder.HttpGetRequest postRequest = new HttpRequestHolder.HttpGetRequest(url);
            HashMap headerParams = new HashMap<>();
            UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headerParams.put("userToken", headerUserInfo.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode",
                        UserIdLogger.putUserIdAndGetCountryCode(headerUserInfo, TokenLogHelper.appendToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                        "userID"), "phoneCode", headerParams);
            }
            headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
            SourceAppParamsFiller.putAndLog(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
            HttpRequestHolder.HttpRequestCall request = (HttpRequestHolder.HttpGetRequest) RequestHelper.buildHeaderRequest(this, headerParams, postRequest);
            Logger.i("请求参数:", GsonUtil.toJson(params));
            HttpRequestHolder.HttpRequestCall httpPostRequest = (HttpRequestHolder.HttpGetRequest) request.params(params, new boolean[0]);
            httpPostRequest.tag = user;
            httpPostRequest.execute(new ResponseCallbackWrapper((resultData, responseCode) -> onChimeVolumeResult(callback, resultData, responseCode)));
        }
    }

    public final void uploadVoiceMail(String deviceID, int channel, String contentDate, List files, IUploadVoiceMailCallback callback, FenrofenUser user) {
        RequestParams result = ResultFactory.createResult(5, "deviceID", deviceID);
        if (channel > 0) {
            result.put("channel", channel + "");
        }
        result.put("voiceDate", contentDate);
        String url = UrlBuilder.build(UrlLogHelper.logUrl(new StringBuilder("--->uploadVoiceMail: "), FenrofenSmartSdk.apiServer,
                "/v1/app/bell/voice/upload", "UserRequestManager"), FenrofenSmartSdk.apiServer,
                "/v1/app/bell/voice/upload");

        HttpRequestHolder.HttpRequestCall request = new HttpRequestHolder.HttpGetRequest(url);
        request.fileType = 1;
        request.tag = user;
        ((HttpRequestHolder.HttpGetRequest) ((HttpRequestHolder.HttpGetRequest) request.headers(SdkUtils.getOKHttpHeader("/v1/app/bell/voice/upload"))).addFileParams(files, "bellVoice").httpParams(result.build()))
                .execute(new ResponseCallbackWrapper((resultData, responseCode) -> onUploadVoiceMailResult(callback, resultData, responseCode)));
    }

    /**
     * 添加好友
     */
    public static void addFriend(FenrofenUser user, IResultCallback callback, String accountNumFriend) {
        HashMap params = new HashMap<>();
        UserInfo userInfo = CloudRecordManager.getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("phoneCode", UserParamsFiller.fillUserParams(userInfo, "userToken", "userID", "countryCode", params));
        }
        params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        params.put("sourceApp", FenrofenSmartSdk.partnerId);
        if (accountNumFriend != null) {
            params.put("accountNumFriend", accountNumFriend);
        }
        String url = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/insertFriend.action");
        HttpRequestHolder.HttpRequestCall request = (HttpRequestHolder.HttpGetRequest) new HttpRequestHolder.HttpGetRequest(url).headers(SdkUtils.getOKHttpHeader("/ppstrongs/insertFriend.action"));
        Logger.i("请求参数:", GsonUtil.toJson(params));
        HttpRequestHolder.HttpRequestCall paramRequest = (HttpRequestHolder.HttpGetRequest) request.params(params, new boolean[0]);
        paramRequest.tag = user;
        paramRequest.execute(new ResponseCallbackWrapper((resultData, responseCode) -> {
            int resultCode = resultData.getResultCode();
            if (resultCode == 1001) {
                callback.onSuccess();
            } else {
                callback.onError(resultData.getResultCode(), resultData.getErrorMessage());
            }
        }));
    }

    /**
     * 分享设备
     *
     * @param type       1为NVR/Base子设备分享，其他为分享设备
     * @param userIds    分享的好友的userID
     * @param deviceUUID 设备UUID
     * @param deviceID   设备ID，NVR分享时为nvrID
     */
    public static void shareDevice(int type, String userIds, String deviceUUID, String deviceID, IShareForDevCallback callback, FenrofenUser user) {
        if (type == 1) {
            HashMap params = new HashMap<>();
            UserInfo userInfo = CloudRecordManager.getInstance().getUserInfo2();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("phoneCode", UserParamsFiller.fillUserParams(userInfo, "userToken", "userID", "countryCode", params));
            }
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            params.put("sourceApp", FenrofenSmartSdk.partnerId);
            if (userIds != null) {
                params.put("userIDS", userIds);
            }
            if (deviceID != null) {
                params.put("nvrID", deviceID);
            }
            String url = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/putShareNvr.action");
            HttpRequestHolder.HttpRequestCall request = (HttpRequestHolder.HttpGetRequest) new HttpRequestHolder.HttpGetRequest(url).headers(SdkUtils.getOKHttpHeader("/ppstrongs/putShareNvr.action"));
            Logger.i("请求参数:", GsonUtil.toJson(params));
            HttpRequestHolder.HttpRequestCall paramRequest = (HttpRequestHolder.HttpGetRequest) request.params(params, new boolean[0]);
            paramRequest.tag = user;
            paramRequest.execute(new ResponseCallbackWrapper((resultData, responseCode) -> {
                int resultCode = resultData.getResultCode();
                if (resultCode == 1001) {
                    callback.onSuccess(resultData.getJsonResult().optString("userIDS", ""), resultData.getJsonResult().optString("nvrID", ""));
                } else {
                    callback.onError(resultData.getResultCode(), resultData.getErrorMessage());
                }
            }));
        } else {
            HashMap params = new HashMap<>();
            UserInfo userInfo = CloudRecordManager.getInstance().getUserInfo2();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("phoneCode", UserParamsFiller.fillUserParams(userInfo, "userToken", "userID", "countryCode", params));
            }
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            params.put("sourceApp", FenrofenSmartSdk.partnerId);
            if (deviceUUID != null) {
                params.put("deviceUUID", deviceUUID);
            }
            params.put("userIDS", String.valueOf(userIds));
            params.put("deviceID", String.valueOf(deviceID));
            String url = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/shareFriendDevice.action");
            HttpRequestHolder.HttpRequestCall request = (HttpRequestHolder.HttpGetRequest) new HttpRequestHolder.HttpGetRequest(url).headers(SdkUtils.getOKHttpHeader("/ppstrongs/shareFriendDevice.action"));
            Logger.i("请求参数:", GsonUtil.toJson(params));
            HttpRequestHolder.HttpRequestCall paramRequest = (HttpRequestHolder.HttpGetRequest) request.params(params, new boolean[0]);
            paramRequest.tag = user;
            paramRequest.execute(new ResponseCallbackWrapper((resultData, responseCode) -> {
                Log.i("tag", "----分享：" + resultData.getResult());
                int resultCode = resultData.getResultCode();
                if (resultCode == 1001) {
                    callback.onSuccess(resultData.getJsonResult().optString("userIDS", ""), resultData.getJsonResult().optString("deviceID", ""));
                } else {
                    callback.onError(resultData.getResultCode(), resultData.getErrorMessage());
                }
            }));
        }
    }

    public static void bindChimeSubDevices(Object tag, IStringResultCallback callback) {
        HashMap params = new HashMap<>();
        UserInfo userInfo = CloudRecordManager.getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("phoneCode", UserParamsFiller.fillUserParams(userInfo, "userToken", "userID", "countryCode", params));
        }
        params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        params.put("sourceApp", FenrofenSmartSdk.partnerId);

        String finalUrl = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/relay/device/binding/app");
        HttpRequestHolder.HttpRequestCall request = (HttpRequestHolder.HttpGetRequest) new HttpRequestHolder.HttpGetRequest(finalUrl).headers(SdkUtils.getOKHttpHeader("/pps/relay/device/binding/app"));
        Logger.i("请求参数:", GsonUtil.toJson(params));
        HttpRequestHolder.HttpRequestCall paramRequest = (HttpRequestHolder.HttpGetRequest) request.params(params, new boolean[0]);
        paramRequest.tag = tag;
        paramRequest.execute(new ResponseCallbackWrapper((resultData, responseCode) -> {
            String tag1 = tag.getClass().getSimpleName();
            int resultCode = ResultLogger.logResult(resultData, new StringBuilder("--->bindChimeSubDevices:"), tag1);
            if (resultCode == 1001) {
                callback.onSuccess(resultData.getResult());
            } else {
                callback.onError(resultData.getResultCode(), resultData.getErrorMessage());
            }
        }));
    }
}
