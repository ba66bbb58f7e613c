package com.fenrofen.sdk;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.callback.IDeviceAlarmMessageTimeCallback;
import com.fenrofen.sdk.callback.IDeviceAlarmMessagesCallback;
import com.fenrofen.sdk.callback.IDeviceUpgradeAllPercentCallback;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IGetTokenCallback;
import com.fenrofen.sdk.callback.IIntegerPropertyCallback;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.fenrofen.sdk.callback.ILogoutCallback;
import com.fenrofen.sdk.callback.INVRGetAddResultCallback;
import com.fenrofen.sdk.callback.INVRSearchCallback;
import com.fenrofen.sdk.callback.IRedirectCallback;
import com.fenrofen.sdk.callback.IResetPasswordCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.ISDCardFormatCallback;
import com.fenrofen.sdk.callback.ISDCardInfoCallback;
import com.fenrofen.sdk.callback.ISearchUserCallback;
import com.fenrofen.sdk.callback.IServiceDeviceListCallback;
import com.fenrofen.sdk.callback.IServicePackageCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringPropertyCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.FenrofenDeviceUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import org.json.JSONException;

/**
 * Entry point for account, cloud and device operations. Device calls go either to the IoT path
 * (CloudRecordManager, FenrofenIotController, IotPropertyManager) or to a FenrofenDeviceController,
 * depending on isIothub. Overloads without a camera argument read the cameraInfo and controller
 * fields.
 */
public class FenrofenUser {


    /**
     * Read by the overloads that take no camera argument; those calls need this field set first.
     */
    CameraInfo cameraInfo;
    /**
     * Used only on the non-IoT path. When it is null, setters report onFailed(101, ...) instead of
     * sending.
     */
    private FenrofenDeviceController controller;

    /**
     * Cleared at the start of every redirect.
     */
    boolean isError = false;

    /**
     * 判断设备是否走IOT接口，camera为空时返回true
     */
    public boolean isIothub(CameraInfo camera) {
        // A null camera counts as IoT. Type ID 6 is always IoT. Otherwise protocol version 4 or
        // higher is required. Below firmware version 15 every device that is not low-power is IoT.
        // From version 15 on, the decision rests only on the getSpp() value. Protocol versions
        // below 4 return false.
        if (camera != null) {
            // Only the version-below-15 branch reads this, but it is computed before the type
            // check, so isLowPowerDevice runs for every non-null camera.
            boolean isOld = isLowPowerDevice(camera);
            if (camera.getDevTypeID() == 6) {
                return true;
            } else {
                if (camera.getProtocolVersion() >= 4) {
                    if (camera.getVer() < 15) {
                        return !isOld;
                    } else {
                        int support = camera.getSpp();
                        // Worked example for the support mask: getSpp() of -1 always means IoT; 3
                        // gives 3 & 2 = 2, so IoT; 4 gives 4 & 2 = 0, so this branch falls through
                        // to false.
                        if (support == -1 || 2 == (support & 2)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * 向nvr请求匹配ipc的结果
     *
     * @param cacheTime 延时，单位毫秒(低于3000的按3000处理)
     * @param callback  nvr配处ipc的结果回调
     */
    public void nvrGetAddResult(int cacheTime, INVRGetAddResultCallback callback) {
        // Delays of 3000 ms or less become 3000; for example 1000 becomes 3000 and 5000 stays
        // 5000. Each call creates its own Timer, and the task runs once after the delay.
        cacheTime = cacheTime > 3000 ? cacheTime : 3000;
        new Timer().schedule(new RefreshStatusTask(this, callback), cacheTime);
    }

    /**
     * 获取待搜索的ipc信息
     *
     * @param cacheTime 延时，单位毫秒(低于3000的按3000处理)
     * @param callback
     */
    public void nvrGetSearchResult(int cacheTime, INVRSearchCallback callback) {
        // Same clamp as nvrGetAddResult: anything up to 3000 ms waits 3000 ms, and each call gets
        // its own one-shot Timer.
        cacheTime = cacheTime > 3000 ? cacheTime : 3000;
        new Timer().schedule(new NvrSearchTimerTask(this, callback), cacheTime);
    }

    public void pauseCrySootheMusicPlay(String musicId, CameraInfo info, IControlMusicCallback callback) {
        // When isIothub() is false, nothing is sent and the callback is never invoked. The same
        // holds for playCrySootheMusicPlay, getSDCardInfo, removeIpcFromNvr and setFrameRate.
        if (isIothub()) {
            CloudRecordManager.getInstance().controlCrySootheMusic(info.getIotType(), this,
                    new PauseCrySootheMusicCallback(musicId, callback), info.getSnNum(), musicId, "pause");
        }
    }

    public void playCrySootheMusicPlay(String musicId, CameraInfo info, IControlMusicCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().controlCrySootheMusic(info.getIotType(), this,
                    new PlayCrySootheMusicCallback(musicId, callback), info.getSnNum(), musicId, "play");
        }
    }

    @Deprecated
    public void postTrafficPayOrderV2(List<String> phones, String orderNo, String pid, String totalMoney, String channel,
                                      String product, String deviceInfo, String productName, String productDetail,
                                      IStringResultCallback callback) {
        CloudRecordManager.getInstance().postTrafficPayOrderV2(phones, orderNo, pid, totalMoney, channel, product,
                deviceInfo, productName, productDetail, callback, this);
    }


    /**
     * 重置账号密码
     *
     * @param account 转为小写后提交
     * @param callback 回调
     */
    public void resetPasswordWithAccount(String areaCode, String countryCode, String newPwd, String account, String verCode, String codeId,
                                         IResetPasswordCallback callback) {
        // The account is lowercased before submission, so a null account throws here.
        CloudRecordManager.getInstance().resetAccountPassword(areaCode, countryCode, newPwd, account.toLowerCase(), verCode, codeId, callback, this);
    }

    /**
     * 请求验证码
     *
     * @param type      验证码类型
     * @param userName  用户名
     * @param areaCode  国家区号
     * @param requestId 请求标识
     * @param callback
     */
    public void requestActive(int type, final String userName, String areaCode, IResultCallback callback, Object requestId) {
        // smsTemp is null here, which only matters when type is 2.
        requestActive(type, userName, areaCode, null, callback, requestId);
    }

    /**
     * 请求验证码
     *
     * @param type      验证码类型
     * @param userName  用户名
     * @param smsTemp   短信模板
     * @param callback
     * @param requestId 请求标识
     */
    public void requestActive(int type, final String userName, String areaCode, String smsTemp, IResultCallback callback, Object requestId) {
        // Type 1 goes to activateAi and type 2 to getTrafficCode, which is the only branch that
        // uses smsTemp. Every other value uses requestActive.
        if (type == 1) {
            CloudRecordManager.getInstance().activateAi(userName, areaCode, callback, requestId);
        } else if (type == 2) {
            CloudRecordManager.getInstance().getTrafficCode(smsTemp, areaCode, userName, requestId, new ResultCallbackAdapter(callback));
        } else {
            CloudRecordManager.getInstance().requestActive(userName, areaCode, callback, requestId);
        }


    }


    /**
     * 使用手机号或邮箱登录
     *
     * @param userName
     * @param password
     * @param cCode
     * @param loginType
     * @param callback
     */
    @Deprecated
    public void loginWithAccount(String userName, String password, String cCode, int loginType, ILoginCallback callback) {
        CloudRecordManager.getInstance().loginWithRedirect(userName, password, cCode, loginType, callback, this);
    }


    /**
     * 注销帐号
     *
     * @param userName 手机或者邮箱
     * @param callback
     */
    public void logout(String userName, ILogoutCallback callback) {
        CloudRecordManager.getInstance().logout(userName, callback, this);
    }

    /**
     * get user's token
     */
    public void getToken(IGetTokenCallback tokenCallback, boolean isDxbAndroid) {

        // isDxbAndroid is ignored; both overloads behave the same.
        getToken(tokenCallback);
    }


    /**
     * 重定向
     *
     * @param nToken
     * @param nodeInfo
     * @param isDxbHerem
     * @param account
     * @param callback
     */
    public void redirect(Object nToken, String nodeInfo, String isDxbHerem, String account, final IRedirectCallback callback) {
        // Reset the error flag before each redirect so an earlier failure does not carry over.
        isError = false;
        CloudRecordManager.getInstance().redirect(nToken, nodeInfo, isDxbHerem, account.toLowerCase(), callback);
    }

    /**
     * 获取设备参数设置
     *
     * @param info
     * @param callback
     */
    public void getDeviceParams(CameraInfo info, IGetDeviceParamsCallback callback) {
        // Defaults to waking low-power devices.
        getDeviceParams(true, info, callback);
    }

    /**
     * 获取设备参数设置
     *
     * @param isLowPowerWake
     * @param info
     * @param callback
     */
    public void getDeviceParams(boolean isLowPowerWake, CameraInfo info, IGetDeviceParamsCallback callback) {
        // A null camera or a missing user returns silently, and the callback is never called.
        if (info == null) {
            return;
        }
        if (getUserInfo() == null) {
            return;
        }

        // Low-power devices with an empty relay license ID are woken first. The wake result is
        // discarded, and the parameter request below is sent without waiting for it.
        if (FenrofenDeviceUtil.isLowPowerDevice(info) && info.getRelayLicenseID().isEmpty()) {
            FenrofenUser.getInstance().remoteWakeUp(info.getDeviceID(), new EmptyResultCallback());
        }
        if (isIothub()) {
            CloudRecordManager.getInstance().getIotDeviceParams(info.getIotType(), info.getAwsThingName(), info.getSnNum(), this, new DeviceParamsCallback(this, callback, isLowPowerWake));
        }
    }

    /**
     * 获取设备参数
     *
     * @param callback
     * @param controller
     */
    public void getDeviceParams(FenrofenDeviceController controller, IGetDeviceParamsCallback callback) {
        // The controller must be non-null. The IoT path uses its camera info, and the other path
        // asks the controller itself.
        if (isIothub(controller.getCameraInfo())) {
            CloudRecordManager.getInstance().getIotDeviceParams(controller.getCameraInfo().getIotType(), controller.getCameraInfo().getAwsThingName(), controller.getCameraInfo().getSnNum(),
                    this, new IotDeviceParamsCallback(this, callback));
        } else {
            controller.getDeviceParams(new UserDeviceParamsCallback(this, callback));
        }
    }


    public void getDeviceAlarmMessageTimeForDate(String date, String zoneId,
                                                 int timeStabParam, final IDeviceAlarmMessageTimeCallback callback) {
        CloudRecordManager.getInstance().getAlarmEvent(date, zoneId, timeStabParam, callback, this);
    }

    /**
     * @param timeStamp
     * @param areaId
     * @param callback
     */
    public void getAlertMsg(long timeStamp, String areaId, final IDeviceAlarmMessagesCallback callback) {
        CloudRecordManager.getInstance().getAlertMsg(this, timeStamp, 0, areaId, callback);
    }


    /**
     * 获取报警消息或云录制片段
     */
    public void getAlertMsgWithVideo(boolean isFind, long timeStamp, String areaId, String userId, int netType, int type,
                                     int[] aiZones, String[] aiClassList, int autoPushType,
                                     final IDeviceAlarmMessagesCallback callback) {
        // This overload passes null for eventZones.
        CloudRecordManager.getInstance().getAlertMsgWithVideo(isFind, timeStamp, areaId, userId, netType, type, aiZones,
                aiClassList, null, autoPushType, callback, this);
    }

    /**
     * 获取报警消息或云录制片段
     */
    public void getAlertMsgWithVideo(boolean isFind, long timeStamp, String areaId, String userId, int netType, int type,
                                     int[] aiZones, String[] aiClassList, int[] eventZones, int autoPushType,
                                     final IDeviceAlarmMessagesCallback callback) {
        CloudRecordManager.getInstance().getAlertMsgWithVideo(isFind, timeStamp, areaId, userId, netType, type, aiZones,
                aiClassList, eventZones, autoPushType, callback, this);
    }


    /**
     * 删除好友或者淘宝用户
     *
     * @param amn      好友:手机或者邮箱  淘宝:accountId
     * @param callback
     */
    public void removePetInfo(String amn, IStringResultCallback callback) {
        // Passes null as the second argument.
        removePetInfo(amn, null, callback);
    }


    /**
     * 查询分享用户信息
     *
     * @param amn         账号，转为小写后提交
     * @param userId      我的id
     * @param accessToken 用户的token
     * @param callback
     */
    public void searchUser(String amn, String userId, String accessToken, ISearchUserCallback callback) {
        // The account is lowercased before the search, so lookups are case-insensitive on this
        // side.
        CloudRecordManager.getInstance().searchShareContactInfo(this, amn.toLowerCase(), userId, accessToken, callback);
    }

    /**
     * 分享设备
     *
     * @param nToken
     * @param pToken
     * @param payMethod
     * @param deviceIds
     * @param callback
     */
    public void shareDevice(String nToken, String pToken, int payMethod, String deviceIds, IResultCallback callback) {
        // nToken is lowercased, so it must not be null.
        CloudRecordManager.getInstance().shareDevice(this, nToken.toLowerCase(), pToken, payMethod, deviceIds, callback);
    }

    /**
     * 分享设备
     *
     * @param nToken
     * @param pToken
     * @param deviceIds
     * @param callback
     */
    public void shareDevice(String nToken, String pToken, String deviceIds, IResultCallback callback) {
        CloudRecordManager.getInstance().shareDevice(this, callback, nToken.toLowerCase(), pToken, deviceIds);

    }


    /**
     * 用户处理分享消息
     *
     * @param msgId
     * @param result
     * @param callback
     */
    public void dealShareMessage(String msgId, int result, IResultCallback callback) {
        CloudRecordManager.getInstance().dealShareMessage(this, msgId, result, callback);
    }

    /**
     * 用户处理分享消息
     *
     * @param nToken
     * @param pToken
     * @param result
     * @param callback
     */
    public void dealShareMessage(String nToken, int pToken, int result, IResultCallback callback) {
        CloudRecordManager.getInstance().dealShareMessage(this, nToken, pToken, result, callback);
    }

    /**
     * 用户处理分享消息
     *
     * @param nToken
     * @param pToken
     * @param result
     * @param callback
     */
    public void dealShareMessage(long nToken, int pToken, int result, IResultCallback callback) {
        // The numeric token is sent as its decimal string, for example 42 becomes "42".
        CloudRecordManager.getInstance().dealShareMessage(this, String.valueOf(nToken), pToken, result, callback);

    }

    public void cancelRequest(Object tag) {
        CloudRecordManager.getInstance();
        network.http.RequestManager.cancelTag(tag);
    }

    /**
     * 获取当前用户设备升级百分比
     */
    public void getDeviceUpgradePercent(IDeviceUpgradeAllPercentCallback callback) {
        if (isIothub()) {
            // Only replace the handler's upgrade callback when it differs, so repeated calls with
            // the same callback leave the registration unchanged. Progress then comes through the
            // MQTT handler. For iotType 3, a direct percent request is sent as well.
            if (FenrofenSdk.getInstance().getMqttMessageHandler().getDeviceUpgradeAllPercentCallback() != callback) {
                FenrofenSdk.getInstance().getMqttMessageHandler().setDeviceUpgradeAllPercentCallback(callback);
            }

            if (cameraInfo.getIotType() == 3) {
                FenrofenIotController.getInstance().getUpgradeFirmwarePercent(cameraInfo.getSnNum(), callback);
            }
        } else {
            if (controller == null) {
                // Error code 101 signals a missing controller; the chime, sleep mode, microphone
                // and speaker setters use the same code.
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }

            controller.getDeviceUpgradeAllPercent(new DeviceUpgradeAllPercentCallbackAdapter(callback));
        }
    }

    /**
     * 设置sd卡录制模式
     *
     * @param type     录制模式
     * @param callback
     */
    public void setSdRecordType(int type, ISetDeviceParamsCallback callback) {
        // Uses the serial number from the cameraInfo field, so that field must be set.
        setSdRecordType(cameraInfo.getSnNum(), type, this, new UserSdRecordTypeCallback(this, type, callback));
    }

    /**
     * 查询SD卡信息
     */
    public void getSDCardInfo(ISDCardInfoCallback sdCardInfoCallback, CameraInfo camera) {
        if (isIothub()) {
            // Register the SD card callback on the MQTT handler before sending the request, so a
            // reply delivered through the handler finds it in place. The same callback also
            // reaches the request through the adapter.
            FenrofenSdk.getInstance().getMqttMessageHandler().setSDCardInfoCallback(sdCardInfoCallback);
            CloudRecordManager.getInstance().getSDCardInfo(camera, camera.getIotType(), camera.getSnNum(), this, new SdCardInfoCallbackAdapter(sdCardInfoCallback, camera));
        }
    }

    /**
     * 格式化SD卡
     */
    public void startSDCardFormat(int type, ISDCardFormatCallback callback) {
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        SdCardFormatCallback formatCallback = new SdCardFormatCallback(callback);
        // Sent straight to FenrofenIotController without checking isIothub.
        FenrofenIotController.getInstance().formatSdcard(snNum, formatCallback, type);
    }


    /**
     * 获取服务包信息
     *
     * @param pid      产品ID
     * @param status   状态
     * @param deviceId 设备编码
     * @param callback
     */
    @Deprecated
    public void getAllServerPackageInfo(int pid, String status, int deviceId, String devicePhy, IServicePackageCallback callback) {
        // Deprecated form; iotId and iotState are sent as empty strings.
        CloudRecordManager.getInstance().getAllServerPackageInfo(pid, status, deviceId, devicePhy, "", "", callback, this);
    }

    public void getAllServerPackageInfo(int pid, String status, int deviceId, String devicePhy, String iotId, IServicePackageCallback callback) {
        CloudRecordManager.getInstance().getAllServerPackageInfo(pid, status, deviceId, devicePhy, iotId, "", callback, this);
    }

    public void getAllServerPackageInfo(int pid, String status, int deviceId, String devicePhy, String iotId, String iotState, IServicePackageCallback callback) {
        CloudRecordManager.getInstance().getAllServerPackageInfo(pid, status, deviceId, devicePhy, iotId, iotState, callback, this);
    }

    /**
     * 获取可绑定的设备列表
     */
    public void getCanBindDeviceList(int pid, String status, int deviceId, IServiceDeviceListCallback callback) {
        // devicePhy is sent empty and verifyType as 0.
        CloudRecordManager.getInstance().getCanBindDeviceList(pid, status, deviceId, "", 0, callback, this);
    }

    public void getCanBindDeviceList(int pid, String status, int deviceId, String devicePhy, IServiceDeviceListCallback callback) {
        CloudRecordManager.getInstance().getCanBindDeviceList(pid, status, deviceId, devicePhy, 0, callback, this);
    }

    public void getCanBindDeviceList(int pid, String status, int deviceId, String devicePhy, int verifyType, IServiceDeviceListCallback callback) {
        CloudRecordManager.getInstance().getCanBindDeviceList(pid, status, deviceId, devicePhy, verifyType, callback, this);
    }

    /**
     * 绑定设备到服务包
     */
    public void serviceBindDevice(int pid, String status, List<String> deviceIds, IStringResultCallback callback) {
        CloudRecordManager.getInstance().serviceBindDevice(pid, status, deviceIds, callback, this);
    }

    public void trialDiscounts(String orderNo, int orderType, String recodeID, List<String> phones, IStringResultCallback callback) {
        CloudRecordManager.getInstance().trialDiscounts(orderNo, orderType, recodeID, phones, callback);
    }

    /**
     * 服务试用
     *
     * @param pid       产品ID
     * @param pPhy      实例设备ID
     * @param serPid    服务包ID
     * @param userId    用户ID
     * @param telephone 手机号码
     * @param callback
     */
    public void trialServerPackage(int pid, String pPhy, String serPid, int userId, int telephone, IStringResultCallback callback) {
        CloudRecordManager.getInstance().trialServerPackage(pid, pPhy, serPid, userId, telephone, callback, this);
    }

    /**
     * 提交创建订单
     */
    public void createPaymentOrder(int payType, String totalPayAmount, int productId, int payPlatform, String deviceIds,
                                   List<String> devicePhysList, String userId, String telephone, String iotSign,
                                   String timestamp, String orderSource, IStringResultCallback callback) {
        // An empty string is passed in the slot between telephone and iotSign.
        CloudRecordManager.getInstance().createPaymentOrder(payType, totalPayAmount, productId, payPlatform, deviceIds,
                devicePhysList, userId, telephone, "", iotSign, timestamp, orderSource, callback, this);
    }


    public void postAnswerBell(final String nToken, String deviceId, String url, final IStringResultCallback callback) {
        CloudRecordManager.getInstance().postAnswerBell(this, callback, nToken, deviceId, url);
    }

    public void postPushToken(String token, int type, String platform, IResultCallback callback) {
        CloudRecordManager.getInstance().postPushToken(type, this, callback, token, platform);
    }

    public void stopPTZControl(FenrofenDeviceController controller) {
        if (controller == null) {
            return;
        }
        // The stop result is discarded through an empty callback.
        if (isIothub(controller.getCameraInfo())) {
            CloudRecordManager.getInstance().stopPtz(controller.getCameraInfo(),
                    controller.getCameraInfo().getIotType(),
                    controller.getCameraInfo().getSnNum(), this, new EmptyStringResultCallback());
        } else {
            controller.stopPTZControl();
        }
    }

    /**
     * PTZ控制
     */
    public void startPTZControl(FenrofenDeviceController controller, String action) {
        // Returns silently when there is no controller or camera info.
        if (controller == null || controller.getCameraInfo() == null) {
            return;
        }
        if (isIothub(controller.getCameraInfo())) {
            int x = 0;
            int y = 0;

            // Action mapping: "up" sends y = 20, "down" y = -20, "left" x = -80, "right" x = 80,
            // so horizontal steps are four times the vertical ones. Any other string sends (0, 0).
            // A null action throws from the string switch.
            switch (action) {
                case "up":
                    y = 20;
                    break;
                case "down":
                    y = -20;
                    break;
                case "left":
                    x = -80;
                    break;
                case "right":
                    x = 80;
                    break;
            }


            CloudRecordManager.getInstance().startPTZ(controller.getCameraInfo(),
                    controller.getCameraInfo().getIotType(),
                    controller.getCameraInfo().getSnNum(),
                    x, y, this, new PtzStartCallback());
        } else {
            controller.startPTZControl(action);
        }
    }

    /**
     * 输入获取属性的条件及设置明确的属性 请注意是单个属性
     *
     * @param property 需要刷新的属性
     * @param callback
     */
    public void refreshSingleProperty(String property, final IStringPropertyCallback callback) {

        // Uses the cameraInfo field as the target camera.
        refreshSingleProperty(cameraInfo, property, callback);
    }

    /**
     * 输入获取属性的条件及设置明确的属性 请注意是单个属性
     *
     * @param property 需要刷新的属性
     * @param callback
     */
    public void refreshSingleProperty(CameraInfo camera, String property, final IStringPropertyCallback callback) {
        // Wrap the single property in a one-element list. The callback is keyed by the property
        // name so it can pick that value out of the result.
        ArrayList<String> propertyList = new ArrayList<>();
        propertyList.add(property);
        refreshProperty(camera, propertyList, this, new JsonPropertyCallback(property, callback));
    }


    /**
     * 刷新单个属性
     *
     * @param property 需要刷新的属性
     * @param callback
     */
    public void refreshSingleProperty(CameraInfo camera, String property, final IIntegerPropertyCallback callback) {
        // Same single-element wrapping as the string variant, but the value is delivered as an
        // integer.
        ArrayList<String> propertyList = new ArrayList<>();
        propertyList.add(property);
        refreshProperty(camera, propertyList, this, new IntegerPropertyCallback(property, callback));
    }

    public void setDeploymentTime(int type, String times, ISetDeviceParamsCallback callback) {
        CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        String snNum = cameraInfo.getSnNum();
        DeploymentTimeCallback deploymentCallback = new DeploymentTimeCallback(type, this, callback, times);
        // Only iotType 3 sends anything. For other types the callback is never called.
        if (iotType == 3) {
            BaseJSONObject object = new BaseJSONObject();
            BaseJSONArray array = new BaseJSONArray();
            try {
                array = new BaseJSONArray(times);
            } catch (JSONException e) {
                // invalid input falls back to an empty array
            }
            // Type 0 writes the schedule under key "302"; every other type writes it under "144".
            if (type == 0) {
                object.put("302", array);
            } else {
                object.put("144", array);
            }
            IotPropertyManager propertyManager = IotPropertyManager.getInstance();
            // The camera object comes from the singleton's getCameraInfo(), while the serial
            // number comes from this instance's cameraInfo field.
            propertyManager.setProperties(getInstance().getCameraInfo(), new PropertyResultAdapter(deploymentCallback), object, snNum);
        }
    }

    public void setMechanicalChimeEnable(int enable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setMechanicalChimeEnable(cameraInfo.getIotType(), cameraInfo.getSnNum(), enable, this,
                    new MechanicalChimeIotCallback(this, enable, callback));
            return;
        }
        // Copy the field into a local so the null check and the call below see the same reference
        // even if the field is reassigned in between.
        FenrofenDeviceController controller = this.controller;
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setMechanicalChimeEnable(enable, new MechanicalChimeCallback(this, enable, callback));
    }

    public void setSleepMode(int mode, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setSleepMode(cameraInfo.getIotType(), cameraInfo.getSnNum(), mode, this,
                    new SleepModeIotCallback(this, mode, callback));
            return;
        }
        FenrofenDeviceController controller = this.controller;
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setSleepMode(mode, new SleepModeCallback(this, mode, callback));
    }

    public void setWirelessChimeEnable(int enable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setWirelessChimeEnable(cameraInfo.getIotType(), cameraInfo.getSnNum(), enable, this,
                    new WirelessChimeIotCallback(this, enable, callback));
            return;
        }
        FenrofenDeviceController controller = this.controller;
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setWirelessChimeEnable(enable, new WirelessChimeCallback(this, enable, callback));
    }

    public void removeIpcFromNvr(CameraInfo info, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().removeIpcFromNvr(info.getIotType(), this, new RemoveIpcFromNvrCallback(callback), info.getSnNum());
        }
    }

    public void setMusicCyclical(int cyclical, CameraInfo info, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance();
            int iotType = info.getIotType();
            String snNum = info.getSnNum();
            MusicCyclicalCallback cyclicalCallback = new MusicCyclicalCallback(callback);
            if (iotType == 3) {
                // The value is sent as an integer under key "277", and only for iotType 3.
                BaseJSONObject object = IotJsonParams.intParam(cyclical, "277");
                IotPropertyManager.getInstance().setProperties(info, cyclicalCallback, object, snNum);
            }
        }
    }

    public void setMusicTime(int time, CameraInfo info, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance();
            int iotType = info.getIotType();
            String snNum = info.getSnNum();
            MusicTimeCallback timeCallback = new MusicTimeCallback(this, time, callback);
            if (iotType == 3) {
                // The value is sent as an integer under key "276", and only for iotType 3.
                BaseJSONObject object = IotJsonParams.intParam(time, "276");
                IotPropertyManager.getInstance().setProperties(info, timeCallback, object, snNum);
            }
        }
    }

    public void pauseMusic(String musicId, CameraInfo info, IControlMusicCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance();
            int iotType = info.getIotType();
            String snNum = info.getSnNum();
            PauseMusicCallback pauseCallback = new PauseMusicCallback(musicId, callback);
            if (iotType == 3) {
                // music command is sent as a JSON string under property 821
                BaseJSONObject object = new BaseJSONObject();
                // For musicId "a1" and a pause command, property "821" carries the text of an
                // object with id "a1" and cmd "pause", not a nested object.
                BaseJSONObject command = new BaseJSONObject();
                command.put("id", musicId);
                command.put("cmd", "pause");
                object.put("821", command.toString());
                IotPropertyManager.getInstance().setProperties(info, pauseCallback, object, snNum);
            }
        }
    }

    public void playMusic(String musicId, CameraInfo info, IControlMusicCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance();
            int iotType = info.getIotType();
            String snNum = info.getSnNum();
            PlayMusicCallback playCallback = new PlayMusicCallback(musicId, callback);
            if (iotType == 3) {
                // music command is sent as a JSON string under property 821
                BaseJSONObject object = new BaseJSONObject();
                BaseJSONObject command = new BaseJSONObject();
                command.put("id", musicId);
                command.put("cmd", "play");
                object.put("821", command.toString());
                IotPropertyManager.getInstance().setProperties(info, playCallback, object, snNum);
            }
        }
    }

    /**
     * thingName is not used. iotType and snNum come from the arguments rather than the cameraInfo
     * field.
     */
    public void setMicroPhone(int status, int iotType, String thingName, String snNum, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setMicroPhone(iotType, status, this, new MicroPhoneIotCallback(this, status, callback), snNum);
            return;
        }
        FenrofenDeviceController controller = this.controller;
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setMicroPhone(status, new MicroPhoneCallback(this, status, callback));
    }

    public void setSpeaker(int status, int iotType, String thingName, String snNum, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setSpeaker(iotType, status, this, new SpeakerIotCallback(this, status, callback), snNum);
            return;
        }
        FenrofenDeviceController controller = this.controller;
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setSpeaker(status, new SpeakerCallback(callback));
    }

    public void setSmartDetectionEnable(int enable, ISetDeviceParamsCallback callback) {
        // Delegates with a fixed first argument of 1.
        setSmartDetectionEnable(1, enable, callback);
    }

    public void setFrameRate(int frameRate, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setFrameRate(cameraInfo.getIotType(), cameraInfo.getSnNum(), frameRate, this,
                    new FrameRateCallback(this, frameRate, callback));
        }
    }

    public void setTimeZone(int timeZone, ISetDeviceParamsCallback callback) {
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        Integer timeZoneValue = timeZone;
        TimeZoneStringCallback timeZoneCallback = new TimeZoneStringCallback(this, timeZone, callback);
        BaseJSONObject object = new BaseJSONObject();
        // Sent under key "309" through IotPropertyManager without checking isIothub or iotType.
        // The value is boxed above, so it is stored as a number.
        object.put("309", timeZoneValue);
        IotPropertyManager propertyManager = IotPropertyManager.getInstance();
        propertyManager.setProperties(getInstance().getCameraInfo(), timeZoneCallback, object, snNum);
    }

}
