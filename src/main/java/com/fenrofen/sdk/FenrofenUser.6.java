package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DevicePermission;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.callback.IDealSystemCallback;
import com.fenrofen.sdk.callback.IIntegerPropertyCallback;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.fenrofen.sdk.callback.ILogoutCallback;
import com.fenrofen.sdk.callback.INVRAddCallback;
import com.fenrofen.sdk.callback.INVRGetAddResultCallback;
import com.fenrofen.sdk.callback.INVRSearchCallback;
import com.fenrofen.sdk.callback.IPayCallback;
import com.fenrofen.sdk.callback.IPtzPropertyCallback;
import com.fenrofen.sdk.callback.IQueryDeviceListForFriendCallback;
import com.fenrofen.sdk.callback.IQueryFriendListForDeviceCallback;
import com.fenrofen.sdk.callback.IRedirectCallback;
import com.fenrofen.sdk.callback.IRefreshWifiCallback;
import com.fenrofen.sdk.callback.IRegisterCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.IUploadFaceInfoCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.mqtt.MqttMangerUtils;
import com.fenrofen.sdk.utils.DeviceUuidFactory;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import httprequest.BaseRequest;
import httprequest.PostRequest;
import httpsupport.JsonParamsBuilder;
import httpsupport.ResponseCallbackAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;

/**
 * 用户信息和操作类
 */
public class FenrofenUser {

    // 当前控制的相机信息
    CameraInfo cameraInfo;

    /**
     * 设备控制器
     */
    private FenrofenDeviceController controller;

    /**
     * Only the exact, case-sensitive code "CN" counts. With no stored user the answer is false.
     */
    public boolean isChinaAccount() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return "CN".equals(userInfo.getCountryCode());
        }
        return false;
    }

    /**
     * 账户登录
     * @param userName 用户名
     * @param password 密码
     * @param country 国家代码
     * @param appId 账户id
     * @param autoLogin 是否自动登录
     * @param callback 回调
    */
    public void loginWithAccount(String userName, String password, String country, String appId, boolean autoLogin, ILoginCallback callback) {
        // With multi-login support, this device's UUID is sent as the client id; otherwise null is
        // sent. The country code is lower-cased first, so a null country throws
        // NullPointerException here.
        if (FenrofenSmartSdk.getInstance().isSupportMultiLogin()) {
            CloudRecordManager.getInstance().loginWithRedirect(new DeviceUuidFactory(FenrofenSmartSdk.getContext()).getDeviceUuid().toString(), userName, password, country.toLowerCase(), appId, autoLogin, callback, this);
        } else {
            CloudRecordManager.getInstance().loginWithRedirect(null, userName, password, country.toLowerCase(), appId, autoLogin, callback, this);
        }
    }

    /**
     * 通过uid登录
     * @param country 国家代码
     * @param appId 账号id
     * @param uid 用户uid
     * @param callback
     */
    public void loginWithUid(String country, String appId, String uid, ILoginCallback callback) {
        // The country code is passed unchanged here, with no lower-casing.
        CloudRecordManager.getInstance().loginWithUid(country, appId, uid, callback, this);
    }

    /**
    * 第三方登录
     * @param iconUrl 头像url
     * @param nickName 昵称
     * @param authCode 授权码
     * @param appId 第三方注册后得到的appid
     * @param countryCode 国家代码
     * @param loginType 登录方式
     * @param openAppId 第三方注册后得到的openId
     * @param callback
    */
    public void loginWithThird(String iconUrl, String nickName, String authCode, String appId, String countryCode, String loginType, String openAppId, ILoginCallback callback) {
        // With multi-login support, this device's UUID is sent as the client id; otherwise null is
        // sent. The country code is passed unchanged, unlike in account login.
        if (FenrofenSmartSdk.getInstance().isSupportMultiLogin()) {
            CloudRecordManager.getInstance().loginWithThirdRedirect(new DeviceUuidFactory(FenrofenSmartSdk.getContext()).getDeviceUuid().toString(), iconUrl, nickName, authCode, appId, countryCode, loginType, openAppId, this, callback);
        } else {
            CloudRecordManager.getInstance().loginWithThirdRedirect(null, iconUrl, nickName, authCode, appId, countryCode, loginType, openAppId, this, callback);
        }
    }

    /**
     * 同步登录
     * @param redirectionJson 登录重定向信息
     * @param logInJson 登录信息
     * @param callback
     */
    public void loginWithExternalData(String redirectionJson, String logInJson, ILoginCallback callback) {
        // Loads a session from redirect and login JSON obtained elsewhere, without a login
        // request. The stored user and the MQTT connection are dropped first, and the open API
        // server is cleared, so a redirect without pfApi.openapi.domain leaves it empty rather
        // than keeping the earlier account's value. The platform domain and signature are not
        // reset here, so when absent they keep whatever value they had.
        CloudRecordManager manager = CloudRecordManager.getInstance();
        getInstance().removeUserInfo();
        getInstance().disConnectMqttService();
        FenrofenSmartSdk.fenrofenPlatOpenApiServer = "";
        try {
            Logger.i("tag", "--->loginWithExternalData");
            // 解析重定向信息中的服务器地址
            BaseJSONObject redirectResult = new BaseJSONObject(redirectionJson).optBaseJSONObject("result");
            // partnerId is only replaced when the key exists; otherwise the value from before this
            // call stays.
            if (redirectResult.has("partnerId")) {
                FenrofenSmartSdk.partnerId = redirectResult.optString("partnerId", "1");
            }
            // Server addresses go into the global FenrofenSmartSdk fields first and are then copied
            // from there into the user info below, so these assignments must stay ahead of those
            // setters.
            FenrofenSmartSdk.apiServer = redirectResult.optString("apiServer");
            FenrofenSmartSdk.logServer = redirectResult.optString("pointUrl");
            FenrofenSmartSdk.logConfig = redirectResult.optString("logConfig");
            FenrofenSmartSdk.audioServer = redirectResult.optString("audioUrl");
            FenrofenSmartSdk.supportClient = redirectResult.optInt("supportClient");
            FenrofenSmartSdk.pushPriority = redirectResult.optInt("pushPriority");
            if (redirectResult.has("pfApi")) {
                BaseJSONObject pfApiObject = redirectResult.optBaseJSONObject("pfApi");
                if (pfApiObject.has("openapi")) {
                    BaseJSONObject openApiObject = pfApiObject.optBaseJSONObject("openapi");
                    if (openApiObject.has("domain")) {
                        FenrofenSmartSdk.fenrofenPlatOpenApiServer = openApiObject.optString("domain");
                    }
                }
                if (pfApiObject.has("platform")) {
                    BaseJSONObject platformObject = pfApiObject.optBaseJSONObject("platform");
                    if (platformObject.has("domain")) {
                        FenrofenSmartSdk.fenrofenPlatDomain = platformObject.optString("domain");
                    }
                    if (platformObject.has("signature")) {
                        FenrofenSmartSdk.fenrofenPlatSignature = platformObject.optString("signature");
                    }
                }
            }
            // 解析登录信息
            BaseJSONObject loginObject = new BaseJSONObject(logInJson);
            BaseJSONObject loginResult = loginObject.optBaseJSONObject("result");
            UserInfo userInfoExternal = JsonUtil.getUserInfoExternal(loginObject.optBaseJSONObject("result"));
            // The login time comes from the top-level "t" field, not from "result", and is "0"
            // when absent.
            userInfoExternal.setLoginTime(loginObject.optString("t", "0"));
            userInfoExternal.setApiServer(FenrofenSmartSdk.apiServer);
            userInfoExternal.setLogServer(FenrofenSmartSdk.logServer);
            userInfoExternal.setAudioServer(FenrofenSmartSdk.audioServer);
            userInfoExternal.setPartnerId(FenrofenSmartSdk.partnerId);
            userInfoExternal.setFenrofenPlatOpenApiServer(FenrofenSmartSdk.fenrofenPlatOpenApiServer);
            userInfoExternal.setFenrofenPlatDomain(FenrofenSmartSdk.fenrofenPlatDomain);
            userInfoExternal.setFenrofenPlatSignature(FenrofenSmartSdk.fenrofenPlatSignature);
            // Without an "iot" object an empty MqttIotInfo is used, so an IoT info object is still
            // saved and its certificate list is still passed to the download.
            MqttIotInfo iotInfo = new MqttIotInfo();
            if (loginResult.has("iot")) {
                iotInfo = JsonUtil.getMqttIotInfo(loginResult.optBaseJSONObject("iot"));
            }
            SdkUtils.downloadCrt(FenrofenSdk.getInstance().getContext(), iotInfo.getCrtUrls());
            // Both stores are written before onSuccess is called.
            manager.userStore.saveUserInfo(userInfoExternal);
            manager.userStore.saveMqttIotInfo(iotInfo);
            // onSuccess fires before the IoT v2 request is sent; the result of that request goes
            // to IotInfoV2Callback, not to this callback.
            callback.onSuccess(userInfoExternal);
            Logger.i("tag", "--->loginWithExternalData--getIotInfoV2: ");
            manager.getIotInfoV2(new IotInfoV2Callback(), 0, manager);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(0, "Parameter error");
        }
    }

    /**
     * 注册账号
     * @param userName 用户名
     * @param password 密码
     * @param countryCode 国家代码
     * @param appId 账户id
     * @param validateCode 验证码
     * @param language 语言的代码
     * @param regType 注册类型
     * @param terminal 终端类型
     * @param callback
     */
    public void registerWithAccount(String userName, String password, String countryCode, String appId, String validateCode, String language, int regType, int terminal, IRegisterCallback callback) {
        // With multi-login support, this device's UUID is sent as the client id; otherwise null is
        // sent. The country code is lower-cased first, so null throws NullPointerException here.
        if (FenrofenSmartSdk.getInstance().isSupportMultiLogin()) {
            CloudRecordManager.getInstance().registerWithRedirect(new DeviceUuidFactory(FenrofenSmartSdk.getContext()).getDeviceUuid().toString(), userName, password, countryCode.toLowerCase(), appId, validateCode, language, regType, terminal, callback, this);
        } else {
            CloudRecordManager.getInstance().registerWithRedirect(null, userName, password, countryCode.toLowerCase(), appId, validateCode, language, regType, terminal, callback, this);
        }

    }

    /**
     * 登出
     * @param logoutListener
     */
    public void logout(ILogoutCallback logoutListener) {
        // The client id is sent only when multi-login is supported and a user is stored; otherwise
        // null is sent.
        if (FenrofenSmartSdk.getInstance().isSupportMultiLogin() && getUserInfo() != null) {
            logout(getUserInfo().getClientId(), logoutListener);
        } else {
            logout(null, logoutListener);
        }
    }

    /**
     * 检查是否已登录
     */
    public boolean isLogin() {
        return CloudRecordManager.getInstance().isSessionValid();
    }

    /**
     * 重定向
     * @param account 注册的邮箱或手机号
     * @param loginType 登录方式
     * @param countryCode 国家代码
     */
    public void redirect(String account, String loginType, String countryCode, IRedirectCallback callback) {
        // The country code is lower-cased before the redirect; a null code throws
        // NullPointerException.
        redirect(this, account, loginType, countryCode.toLowerCase(), callback);
    }

    /**
     * 上传推送通知的push token
     * @param type 推送类型
     * @param pushToken token
     * @param callback
     */
    public void postPushToken(int type, String pushToken, IResultCallback callback) {
        // The client id is sent only when multi-login is supported and a user is stored; otherwise
        // null is sent.
        if (FenrofenSmartSdk.getInstance().isSupportMultiLogin() && getUserInfo() != null) {
            postPushToken(getUserInfo().getClientId(), type, pushToken, callback);
        } else {
            postPushToken(null, type, pushToken, callback);
        }
    }

    /**
     * 刷新wifi强度
     * @param callback
     */
    public void getWifiStrength(final IRefreshWifiCallback callback) {
        // Iothub devices read property key 1007 over MQTT, and the callback is also registered
        // with the MQTT message handler. Other devices ask the device controller and fail with
        // code 101 when there is none.
        if (isIothub()) {
            FenrofenSdk.getInstance().getMqttMessageHandler().setRefreshWifiCallback(callback);
            ArrayList<String> params = new ArrayList<>();
            params.add("1007");
            FenrofenUser.getInstance().refreshProperty(this.cameraInfo, params, this, new RefreshWifiParser(callback));
        }else {
            if(controller== null){
                callback.onFailed(101,"FenrofenDeviceController is null");
                return;
            }
            controller.getDeviceParams(new DeviceParamsWifiCallback(this,callback));
        }

    }

    /**
     * @param deviceSN 设备SN
     */
    public void remindCustomer(String deviceSN, IBaseModelCallback<String> callback) {
        CloudRecordManager.getInstance().sendRemind(this, callback, deviceSN);
    }

    /**
    * 单设备订单重新绑定
    */
    public void oneDeviceOrderRebind(int orderType, String productId, String sn, String newOrderType, IStringResultCallback callback) {
        CloudRecordManager.getInstance().rebindOrder(orderType, this, callback, productId, sn, newOrderType);
    }

    /**
     * Protocol version 6 and above decide by pwm: any pwm above 0, or type 6, is low power. Older
     * versions go by type alone, 4 or 5. Example: version 6, type 4, pwm 0 gives false; version 5,
     * type 4 gives true.
     */
    public boolean isLowPowerDevice(CameraInfo cameraInfo) {
        int devTypeId = cameraInfo.getDevTypeID();
        boolean isLowPower = false;
        if (cameraInfo.getVer() >= 6) {
            isLowPower = cameraInfo.getPwm() > 0 || devTypeId == 6;
        } else {
            isLowPower = (devTypeId == 4) || (devTypeId == 5);
        }
        return isLowPower;
    }


    /**
     * A live connection is reported as not connected while the MQTT manager is logging out.
     */
    public boolean isMqttConnected(int mqttConnectionConfig) {
        boolean isMqttConnected = MqttMangerUtils.getInstance().isConnected(mqttConnectionConfig);
        if (isMqttConnected && MqttMangerUtils.getInstance().isLoginOut()) {
            isMqttConnected = false;
        }

        return isMqttConnected;
    }

    /**
     * Only device type 19 counts as a device without status.
     */
    public boolean isNoStatusDevice(CameraInfo cameraInfo) {
        int devTypeId = cameraInfo.getDevTypeID();
        return devTypeId == 19;
    }

    /**
     * 上报第三方包月服务的购买信息
     */
    @Deprecated
    public void postTrafficPayOrderV2(List<String> productMatchCodes, String plugCode, String userCode,
                                      String currencyCode, String transactionId, String payAmount, IPayCallback iPayCallback){
        CloudRecordManager.getInstance().postTrafficPayOrderV2(productMatchCodes,plugCode,userCode,currencyCode,transactionId,payAmount,"",iPayCallback,this);
    }

    /**
     * 请求订单退款
     *
     * @param iotType          设备iot类型
     * @param orderId          订单id
     * @param merchExtraParams 附加参数
     */
    public void orderRequestRefund(int iotType, String orderId, String merchExtraParams, IStringResultCallback iStringResultCallback){
        CloudRecordManager.getInstance().requestOrderRefund(iotType,orderId,merchExtraParams,iStringResultCallback,this);
    }

    public void multiDevicesOrderRebind(int orderDeviceNum, String productId, String sn, String newOrderType, IStringResultCallback callback) {
        CloudRecordManager.getInstance().rebindMultiDeviceOrder(orderDeviceNum, this, callback, productId, sn, newOrderType);
    }

    public void jingleUnbind(String jingleId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().jingleUnbind(this, callback, jingleId);
    }

    public void joinFamily(List<String> homeIds, IResultCallback callback) {
        CloudRecordManager.getInstance().joinFamily(this, callback, homeIds);
    }

    public void leaveFamily(String homeId, IResultCallback callback) {
        CloudRecordManager.getInstance().leaveFamily(this, callback, homeId);
    }

    public void linkAlexa(String authCode, IResultCallback callback) {
        CloudRecordManager.getInstance().linkAlexa(this, callback, authCode);
    }

    public void logStoreClick(boolean clicked, IStringResultCallback callback) {
        CloudRecordManager.getInstance().logStoreClick(clicked, callback);
    }

    public void loginTuYa(IStringResultCallback callback) {
        CloudRecordManager.getInstance().loginTuYa(this, callback);
    }

    /**
     * 标记设备的报警消息
     * @param deviceId 设备id
     */
    public void markDevicesAlarmMessage(long deviceId, IResultCallback callback) {
        // Unlike the ability setters below, this request sends form parameters rather than a JSON
        // body. User parameters are only added while logged in.
        HashMap map = new HashMap<>();
        UserInfo info = CloudRecordManager.getInstance().getUserInfo();
        if (getInstance().isLogin()) {
            map.put("phoneCode", UserRequestParams.putUserParams(info, "userToken", "userID", "countryCode", map));
        }
        map.put("t", PhoneRequestParams.putPhoneParams(map, "phoneType", "appVer", "appVerCode", "lngType"));
        map.put("sourceApp", FenrofenSmartSdk.partnerId);
        String deviceIdText = String.valueOf(deviceId);
        if (deviceIdText != null) {
            map.put("deviceID", deviceIdText);
        }
        String url = UrlHelper.buildUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/markAlarmMsg.action");
        BaseRequest request = (PostRequest) new PostRequest(url).headers(SdkUtils.getOKHttpHeader("/ppstrongs/markAlarmMsg.action"));
        // The log copy is a separate map, so removing userToken keeps it out of the log while the
        // request still sends it.
        HashMap logMap = new HashMap(map);
        logMap.remove("userToken");
        Logger.i("请求参数:", GsonUtil.toJson(logMap));
        BaseRequest paramsRequest = (PostRequest) request.params(map, new boolean[0]);
        paramsRequest.tag = this;
        paramsRequest.execute(new ResponseCallbackAdapter(new MarkAlarmMessageCallback(callback)));
    }

    public void migrateData(String sourceAccount, String targetAccount, IStringResultCallback callback) {
        CloudRecordManager.getInstance().migrateData(this, callback, sourceAccount, targetAccount);
    }

    public void modifyMemberDevicePermission(String homeId, String memberId, List<DevicePermission> permissions,
            IResultCallback callback) {
        CloudRecordManager.getInstance().modifyMemberDevicePermission(homeId, memberId, permissions, this, callback);
    }

    /**
     * The NVR is the current camera of this instance. A plain add sends empty user name and
     * password; nvrAddOnvifDevice sends the given ones.
     */
    public void nvrAddDevice(int channel, String deviceInfo, INVRAddCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        String snNum = cameraInfo.getSnNum();
        manager.addNvrDevice(iotType, channel, snNum, deviceInfo, "", "", callback);
    }

    public void nvrAddOnvifDevice(int channel, String deviceInfo, String userName, String password, INVRAddCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        String snNum = cameraInfo.getSnNum();
        manager.addNvrDevice(iotType, channel, snNum, deviceInfo, userName, password, callback);
    }

    /**
     * Uses a fixed 5000 as the first argument of the two-argument overload.
     */
    public void nvrGetAddResult(INVRGetAddResultCallback callback) {
        nvrGetAddResult(5000, callback);
    }

    /**
     * Uses a fixed 5000 as the first argument of the two-argument overload.
     */
    public void nvrGetSearchResult(INVRSearchCallback callback) {
        nvrGetSearchResult(5000, callback);
    }

    /**
     * For any other iot type nothing is sent and the callback is not called.
     */
    public void nvrStartSearchDevice(IStringResultCallback callback) {
        int iotType = cameraInfo.getIotType();
        String snNum = cameraInfo.getSnNum();
        // 仅iothub设备支持
        if (iotType == 3) {
            BaseJSONObject command = IotCommandFactory.create(1, "832");
            IotCommandSender.send(IotClientHolder.get(), snNum, command, callback);
        }
    }

    public void openAiSearch(IStringResultCallback callback) {
        CloudRecordManager.getInstance().openAiSearch(this, callback);
    }

    public void orderRevokeRefund(String orderId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().revokeOrderRefund(this, callback, orderId);
    }

    /**
     * Uses the current camera of this instance.
     */
    public void pauseCrySootheMusicPlay(String musicId, IControlMusicCallback callback) {
        pauseCrySootheMusicPlay(musicId, cameraInfo, callback);
    }

    /**
     * Iothub devices send a "pause" action through the cloud manager. Other devices use the
     * controller, and musicId is not passed on there. A missing controller is reported as code
     * 101.
     */
    public void pauseMusic(String musicId, IControlMusicCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            manager.controlMusic(iotType, this, new PauseMusicCallback(musicId, callback), snNum, musicId, "pause");
            return;
        }
        FenrofenDeviceController controller = this.controller;
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.pauseMusic(callback);
    }

    /**
     * Uses the current camera of this instance.
     */
    public void playCrySootheMusicPlay(String musicId, IControlMusicCallback callback) {
        playCrySootheMusicPlay(musicId, cameraInfo, callback);
    }

    /**
     * Iothub devices send a "play" action through the cloud manager; others need a controller, or
     * the callback gets code 101.
     */
    public void playMusic(String musicId, IControlMusicCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            manager.controlMusic(iotType, this, new PlayMusicCallback(musicId, callback), snNum, musicId, "play");
            return;
        }
        FenrofenDeviceController controller = this.controller;
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.playMusic(musicId, callback);
    }

    /**
     * Iothub devices send a "play" action for musicId, like playMusic; only the callback object
     * differs. On the controller path musicId is not passed on and direction 1 is used, while
     * playPreviousMusic uses 0.
     */
    public void playNextMusic(String musicId, IControlMusicCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            manager.controlMusic(iotType, this, new PlayNextMusicCallback(musicId, callback), snNum, musicId, "play");
            return;
        }
        FenrofenDeviceController controller = this.controller;
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.switchMusic(1, callback);
    }

    /**
     * Same as playNextMusic, but the controller path switches with direction 0.
     */
    public void playPreviousMusic(String musicId, IControlMusicCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            manager.controlMusic(iotType, this, new PlayPreviousMusicCallback(musicId, callback), snNum, musicId, "play");
            return;
        }
        FenrofenDeviceController controller = this.controller;
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.switchMusic(0, callback);
    }

    /**
     * The client id is sent only when multi-login is supported and a user is stored; otherwise
     * null is sent.
     */
    public void postAnswerBell(String deviceSn, String messageId, IStringResultCallback callback) {
        if (FenrofenSmartSdk.getInstance().isSupportMultiLogin() && getUserInfo() != null) {
            postAnswerBell(getUserInfo().getClientId(), deviceSn, messageId, callback);
            return;
        }
        postAnswerBell(null, deviceSn, messageId, callback);
    }

    /**
     * Sets one named user ability on the server. The flag is sent as the string "1" or "0", not as
     * a JSON boolean.
     */
    public void postCallRing(boolean enable, IResultCallback callback) {
        JsonParamsBuilder builder = new JsonParamsBuilder(5);
        builder.put("name", "pushRingSwitch");
        builder.put("value", "" + (enable ? 1 : 0));
        String url = UrlHelper.buildUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/user/ability/set");
        BaseRequest request = (PostRequest) ((PostRequest) new PostRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/user/ability/set"))).upJson(builder.build());
        request.tag = this;
        request.execute(new ResponseCallbackAdapter(new CallRingSwitchCallback(callback)));
    }

    public void postFaceInfo(String name, String imagePath, IUploadFaceInfoCallback callback) {
        CloudRecordManager.getInstance().uploadFaceInfo(this, name, imagePath, callback);
    }

    public void postHangUpBell(String deviceSn, IResultCallback callback) {
        CloudRecordManager.getInstance().postHangUpBell(this, callback, deviceSn);
    }

    public void postImgValidateCodeNew(String account, String countryCode, String imageCode, IStringResultCallback callback) {
        CloudRecordManager.getInstance().postImgValidateCode(this, callback, imageCode, account, countryCode);
    }

    public void postSendBellHeartBeat(String deviceSn) {
        CloudRecordManager.getInstance().sendBellHeartBeat(deviceSn, this);
    }

    /**
     * The format is sent as the string "12" or "24" under the ability name timeType.
     */
    public void postTimeFormat(boolean is12Hour, IResultCallback callback) {
        String timeType = is12Hour ? "12" : "24";
        JsonParamsBuilder builder = new JsonParamsBuilder(5);
        builder.put("name", "timeType");
        builder.put("value", timeType);
        String url = UrlHelper.buildUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/user/ability/set");
        BaseRequest request = (PostRequest) ((PostRequest) new PostRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/user/ability/set"))).upJson(builder.build());
        request.tag = this;
        request.execute(new ResponseCallbackAdapter(new TimeFormatCallback(callback)));
    }

    /**
     * Sets the timeZone ability; the value is sent as given, with no check.
     */
    public void postTimeZone(String timeZone, IResultCallback callback) {
        JsonParamsBuilder builder = new JsonParamsBuilder(5);
        builder.put("name", "timeZone");
        builder.put("value", timeZone);
        Logger.i("tag", "--->postTimeZone:" + timeZone);
        String url = UrlHelper.buildUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/user/ability/set");
        BaseRequest request = (PostRequest) ((PostRequest) new PostRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/user/ability/set"))).upJson(builder.build());
        request.tag = this;
        request.execute(new ResponseCallbackAdapter(new TimeZoneCallback(callback)));
    }

    public void postTrafficPayOrder(String plugCode, String userCode, String currencyCode, String transactionId, String payAmount,
            IStringResultCallback callback) {
        CloudRecordManager.getInstance().postTrafficPayOrder(plugCode, userCode, currencyCode, transactionId, payAmount, callback, this);
    }

    @Deprecated
    public void queryDeviceListForFriend(int type, String friendId, IQueryDeviceListForFriendCallback callback) {
        CloudRecordManager.getInstance().queryDeviceListForFriend(friendId, callback, this);
    }

    public void queryFriendListForDevice(int type, String deviceId, IQueryFriendListForDeviceCallback callback) {
        CloudRecordManager.getInstance().queryFriendListForDevice(type, deviceId, callback, this);
    }

    public void refreshFaceList(String deviceSn, String[] faceIds, IStringResultCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        manager.refreshFaceList(iotType, deviceSn, faceIds, this, callback);
    }

    /**
     * Type and serial number are read from info, but the camera object handed to the manager is
     * the current camera of the shared instance; refreshProperty2 hands on info itself.
     */
    public void refreshProperty(CameraInfo info, List<String> keys, Object tag, IStringResultCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = info.getIotType();
        info.getAwsThingName();
        String snNum = info.getSnNum();
        manager.refreshProperty(getInstance().getCameraInfo(), iotType, snNum, keys, tag, callback, false);
    }

    public void refreshProperty2(CameraInfo info, List<String> keys, Object tag, IStringResultCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = info.getIotType();
        info.getAwsThingName();
        manager.refreshProperty(info, iotType, info.getSnNum(), keys, tag, callback, false);
    }

    /**
     * Asks for the single given key, and the parser reports it back for that key.
     */
    public void refreshPtzInfo(String key, IPtzPropertyCallback callback) {
        ArrayList<String> keys = new ArrayList<>();
        keys.add(key);
        refreshProperty(cameraInfo, keys, this, new PtzPropertyParser(key, callback));
    }

    /**
     * Uses the current camera of this instance.
     */
    public void refreshSingleProperty(String key, IIntegerPropertyCallback callback) {
        refreshSingleProperty(cameraInfo, key, callback);
    }

    @Deprecated
    public void refuseFriend(long messageId, long friendId, IDealSystemCallback callback) {
        CloudRecordManager.getInstance().dealFriend(messageId, friendId, false, callback, this);
    }

    @Deprecated
    public void refuseShareDevice(long messageId, long friendId, long deviceId, IDealSystemCallback callback) {
        CloudRecordManager.getInstance().refuseShareDevice(messageId, friendId, deviceId, callback, this);
    }

    public void remoteWakeUp(String deviceId, IResultCallback callback) {
        if (getCameraInfo() == null) {
            return;
        }
        JsonParamsBuilder builder = new JsonParamsBuilder(5);
        builder.put("deviceID", String.valueOf(deviceId));
        String url = UrlHelper.buildUrl(RequestLogHelper.logUrl(new StringBuilder("--->remoteWakeUp--deviceId: ").append(deviceId).append("--"),
                FenrofenSmartSdk.apiServer, "/v1/app/bell/remote/wake", "UserRequestManager"), FenrofenSmartSdk.apiServer,
                "/v1/app/bell/remote/wake");
        BaseRequest request = (PostRequest) ((PostRequest) new PostRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/bell/remote/wake"))).upJson(builder.build());
        request.tag = this;
        request.execute(new ResponseCallbackAdapter(new RemoteWakeUpCallback(callback)));
    }

}
