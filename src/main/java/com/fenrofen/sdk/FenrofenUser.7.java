package com.fenrofen.sdk;

import android.text.TextUtils;
import app.session.SessionCache;
import com.fenrofen.sdk.bean.BaseDeviceInfo;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.FamilyMemberToAdd;
import com.fenrofen.sdk.bean.FenrofenFamilyToJoin;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.bean.ResetSceneData;
import com.fenrofen.sdk.bean.RoiInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IAiSearchMessagesCallback;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.IRequestDeviceShareCallback;
import com.fenrofen.sdk.callback.IResetPasswordCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.ISearchUserCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IShareForDevCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.DeviceUuidFactory;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.MMKVUtil;
import java.util.List;

/**
 * The type Fenrofen user.
 */
public class FenrofenUser {

    /**
     * Device that all IoT setters act on. It is read directly with no null check, so it must be
     * set before any of those calls, or they throw NullPointerException.
     */
    CameraInfo cameraInfo;
    /**
     * Fallback path for setters when isIothub() is false. A null value makes those setters report
     * failure 101 instead of throwing.
     */
    private FenrofenDeviceController controller;
    /**
     * Resolved from the runtime class, so a subclass logs under its own simple name.
     */
    final String TAG = getClass().getSimpleName();

    public void removeBabyGrowthRecord(String babyId, String recordId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().removeBabyGrowthRecord(this, callback, babyId, recordId);
    }

    public void removeBabyInfo(String babyId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().removeBabyInfo(this, callback, babyId);
    }

    public void removeBabyVoice(String deviceId, String voiceId, Object tag, IResultCallback callback) {
        CloudRecordManager.getInstance().removeBabyVoice(deviceId, voiceId, tag, callback);
    }

    public void removeChime(String chimeId, IResultCallback callback) {
        CloudRecordManager.getInstance().removeChime(this, callback, chimeId);
    }

    public void removeCustomAiType(String deviceId, List<String> typeList, IStringResultCallback callback) {
        CloudRecordManager.getInstance().removeCustomAiType(this, callback, deviceId, typeList);
    }

    public void removeDeviceFromRoom(String homeId, String roomId, List<CameraInfo> deviceList, IStringResultCallback callback) {
        CloudRecordManager.getInstance().removeDeviceFromRoom(homeId, roomId, deviceList, callback, this);
    }

    public void removeFace(List<String> faceIds, IResultCallback callback) {
        CloudRecordManager.getInstance().removeFace(this, callback, faceIds);
    }

    /**
     * Only acts when isIothub() is true. Otherwise nothing is sent and the callback is never
     * invoked.
     */
    public void removeIpcFromNvr(ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            manager.removeIpcFromNvr(iotType, this, new RemoveIpcFromNvrCallback(callback), snNum);
        }
    }

    public void removeMemberFromFamily(String homeId, String memberId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().removeMemberFromFamily(this, callback, homeId, memberId);
    }

    public void removePetInfo(String petId, String deviceId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().removePetInfo(this, callback, petId, deviceId);
    }

    public void removePushToken(int type, IResultCallback callback) {
        CloudRecordManager.getInstance().removePushToken(type, callback, this);
    }

    @Deprecated
    public void removeShareUserForDev(int deviceType, String deviceId, String userId, String shareId, IShareForDevCallback callback) {
        CloudRecordManager.getInstance().removeShareUserForDev(deviceType, deviceId, userId, shareId, callback, this);
    }

    public void removeUserInfo() {
        // The in-memory session fields are cleared first, then the persisted copies under the four
        // keys below.
        SessionCache sessionCache = CloudRecordManager.getInstance().sessionCache;
        boolean removed;
        // With no session cache, the persisted entries are left in place as well, and the log
        // reports false.
        if (sessionCache != null) {
            sessionCache.userInfo = null;
            sessionCache.redirectInfo = null;
            sessionCache.iotInfo = null;
            MMKVUtil.deleteEncryptData("user_info");
            MMKVUtil.deleteEncryptData("user_redirect_info");
            MMKVUtil.deleteEncryptData("user_fenrofen_iot");
            // "user_mqtt" has no matching in-memory field here, but it is removed alongside the
            // others.
            MMKVUtil.deleteEncryptData("user_mqtt");
            removed = true;
        } else {
            removed = false;
        }
        Logger.i(TAG, "--->removeUserInfo: " + removed);
    }

    public void renameDevice(String deviceId, int deviceType, String nickname, IResultCallback callback) {
        CloudRecordManager.getInstance().renameDevice(deviceType, this, callback, deviceId, nickname);
    }

    @Deprecated
    public void renameFriendMark(String friendId, String mark, IResultCallback callback) {
        CloudRecordManager.getInstance().renameFriendMark(this, callback, friendId, mark);
    }

    public void renameNickname(String nickname, IResultCallback callback) {
        CloudRecordManager.getInstance().renameNickname(this, callback, nickname);
    }

    public void reportError(String content, IStringResultCallback callback) {
        CloudRecordManager.getInstance().reportError(content, new ReportErrorCallback(callback), this);
    }

    public void requestActive(String deviceId, String code, IResultCallback callback, Object tag) {
        CloudRecordManager.getInstance().requestActive(deviceId, code, callback, tag);
    }

    public void requestActiveService(int serviceType, String deviceId, String serviceId, String extra, int period, IStringResultCallback callback) {
        CloudRecordManager.getInstance().requestActiveService(serviceType, deviceId, serviceId, extra, period, callback, this);
    }

    public void requestDeviceShare(BaseDeviceInfo info, IRequestDeviceShareCallback callback) {
        CloudRecordManager.getInstance().requestDeviceShare(info, callback, this);
    }

    public void requestShareDevice(BaseDeviceInfo info, IResultCallback callback) {
        CloudRecordManager.getInstance().requestShareDevice(this, info, callback);
    }

    /**
     * Chooses the client id sent with the reset. If multi-login is supported, the stored client id
     * wins when it is non-empty and not the literal text "null"; otherwise the device uuid is
     * used. If multi-login is not supported, null is passed.
     */
    public void resetPasswordWithAccount(String countryCode, String phoneCode, String account, String verificationCode, String password,
            IResetPasswordCallback callback) {
        if (FenrofenSmartSdk.getInstance().isSupportMultiLogin()) {
            // prefer the stored client id, fall back to the device uuid
            if (getUserInfo() != null && !TextUtils.isEmpty(getUserInfo().getClientId())
                    && !"null".equals(getUserInfo().getClientId())) {
                resetPasswordWithAccount(getUserInfo().getClientId(), countryCode, phoneCode, account, verificationCode, password, callback);
                return;
            }
            resetPasswordWithAccount(new DeviceUuidFactory(FenrofenSmartSdk.getContext()).getDeviceUuid().toString(), countryCode,
                    phoneCode, account, verificationCode, password, callback);
            return;
        }
        resetPasswordWithAccount(null, countryCode, phoneCode, account, verificationCode, password, callback);
    }

    public void resetSceneDatas(String homeId, String sceneId, IBaseModelCallback<ResetSceneData> callback) {
        CloudRecordManager.getInstance().resetSceneDatas(this, callback, homeId, sceneId);
    }

    public void revokeMemberInvitation(String homeId, String memberId, IResultCallback callback) {
        CloudRecordManager.getInstance().revokeMemberInvitation(this, callback, homeId, memberId);
    }

    public void saveBabyGrowthRecord(String babyId, String height, String weight, String headSize, long recordTime, IStringResultCallback callback) {
        CloudRecordManager.getInstance().saveBabyGrowthRecord(babyId, height, weight, headSize, recordTime, callback, this);
    }

    public void saveBabyInfo(String babyId, String name, String gender, String birthday, String avatar, String height, String weight,
            IStringResultCallback callback) {
        CloudRecordManager.getInstance().saveBabyInfo(babyId, name, gender, birthday, avatar, height, weight, callback, this);
    }

    /**
     * Assumes the session cache exists. Unlike removeUserInfo there is no null check, so a missing
     * cache throws.
     */
    public void saveMqttIotInfo(MqttIotInfo info) {
        CloudRecordManager.getInstance().sessionCache.saveMqttIotInfo(info);
    }

    public void savePetCase(String petId, String deviceId, String title, String content, long caseTime, IStringResultCallback callback) {
        CloudRecordManager.getInstance().savePetCase(petId, deviceId, title, content, caseTime, callback, this);
    }

    public void savePetInfo(String petId, String deviceId, String name, String type, String breed, String gender, String birthday,
            String weight, String avatar, String remark, IStringResultCallback callback) {
        CloudRecordManager.getInstance().savePetInfo(petId, deviceId, name, type, breed, gender, birthday, weight, avatar, remark, callback, this);
    }

    public void savePresetPointList(String deviceId, int deviceType, String pointList, IResultCallback callback) {
        CloudRecordManager.getInstance().savePresetPointList(deviceType, this, callback, deviceId, pointList);
    }

    /**
     * Same precondition as saveMqttIotInfo: the session cache must already exist.
     */
    public void saveUser(UserInfo info) {
        CloudRecordManager.getInstance().sessionCache.saveUserInfo(info);
    }

    public void searchAiMessage(String deviceId, int pageNum, int pageSize, String startTime, String endTime, double threshold, int type, String keyword,
            IAiSearchMessagesCallback callback) {
        CloudRecordManager.getInstance().searchAiMessage(deviceId, pageNum, pageSize, startTime, endTime, threshold, type, keyword, callback, this);
    }

    public void searchContactForAddFamilyMember(String homeId, String account, IBaseModelCallback<FamilyMemberToAdd> callback) {
        CloudRecordManager.getInstance().searchContactForAddFamilyMember(this, callback, homeId, account);
    }

    public void searchContactForJoinFamily(String account, IBaseModelCallback<FenrofenFamilyToJoin> callback) {
        CloudRecordManager.getInstance().searchContactForJoinFamily(this, callback, account);
    }

    public void searchUser(String account, String countryCode, ISearchUserCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        String lowerAccount = account.toLowerCase();
        manager.searchUser(this, lowerAccount, countryCode, callback);
    }

    /**
     * Sends only when isIothub() is true and the iot type is 3. In every other case the callback
     * is never called.
     */
    public void sendHdImg(String value, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            SendHdImgCallback hdImgCallback = new SendHdImgCallback(callback);
            if (iotType == 3) {
                // The value is sent as-is under key "864", for the current camera's serial number.
                BaseJSONObject object = StringDpParams.build("864", value);
                IotDeviceClient.getInstance().setDeviceParams(getInstance().getCameraInfo(), hdImgCallback, object, snNum);
            }
        }
    }

    /**
     * Same gating as sendHdImg. The enable flag goes out as an int under key "854".
     */
    public void sendLocatorBle(int enable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            SendLocatorBleCallback bleCallback = new SendLocatorBleCallback(callback);
            if (iotType == 3) {
                BaseJSONObject object = IntDpParams.build(enable, "854");
                IotDeviceClient.getInstance().setDeviceParams(getInstance().getCameraInfo(), bleCallback, object, snNum);
            }
        }
    }

    /**
     * Same gating as sendHdImg. Enable and duration are packed into one inner object.
     */
    public void sendLocatorLight(int enable, int duration, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            SendLocatorLightCallback lightCallback = new SendLocatorLightCallback(callback);
            if (iotType == 3) {
                BaseJSONObject object = new BaseJSONObject();
                BaseJSONObject value = new BaseJSONObject();
                value.put("b_enable", enable);
                value.put("b_t", duration);
                // The inner object is stored as its string form, not as a nested object. With
                // enable 1 and duration 30, key "295" holds a string containing b_enable 1 and b_t
                // 30.
                object.put("295", value.toString());
                IotDeviceClient.getInstance().setDeviceParams(getInstance().getCameraInfo(), lightCallback, object, snNum);
            }
        }
    }

    /**
     * Same gating as sendHdImg, plus a user requirement. The mode is packed with the user id and
     * sent under key "852".
     */
    public void sendLocatorMode(int mode, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            SendLocatorModeCallback modeCallback = new SendLocatorModeCallback(callback);
            if (iotType == 3) {
                String userId;
                // With no user info the id stays empty, so nothing is sent and the callback is not
                // invoked.
                if (getInstance().getUserInfo() != null) {
                    userId = String.valueOf(getInstance().getUserInfo().getUserID());
                } else {
                    userId = "";
                }
                // the mode is only sent together with a logged-in user id
                if (!TextUtils.isEmpty(userId)) {
                    BaseJSONObject object = new BaseJSONObject();
                    BaseJSONObject value = new BaseJSONObject();
                    value.put("mode", mode);
                    value.put("id", userId);
                    Logger.i("UserRequestManager", "--->sendLocatorMode: " + value.toString());
                    // As with the locator light, the packed mode and id are stored as a string
                    // under the key.
                    object.put("852", value.toString());
                    IotDeviceClient.getInstance().setDeviceParams(getInstance().getCameraInfo(), modeCallback, object, snNum);
                }
            }
        }
    }

    /**
     * Same gating and packing as sendLocatorLight, but under key "296".
     */
    public void sendLocatorSound(int enable, int duration, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            SendLocatorSoundCallback soundCallback = new SendLocatorSoundCallback(callback);
            Logger.d("sound---", "3----" + iotType);
            if (iotType == 3) {
                Logger.d("sound---", "4----");
                BaseJSONObject object = new BaseJSONObject();
                BaseJSONObject value = new BaseJSONObject();
                value.put("b_enable", enable);
                value.put("b_t", duration);
                object.put("296", value.toString());
                IotDeviceClient.getInstance().setDeviceParams(getInstance().getCameraInfo(), soundCallback, object, snNum);
            }
        }
    }

    public void sendPrivacyPolicyEmail(String email, IStringResultCallback callback) {
        CloudRecordManager.getInstance().sendPrivacyPolicyEmail(this, callback, email);
    }

    /**
     * Same gating as sendHdImg. The index is sent under key "861", and it is also handed to the
     * callback wrapper together with this user.
     */
    public void sendSelectSim(int simIndex, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            SendSelectSimCallback simCallback = new SendSelectSimCallback(this, simIndex, callback);
            if (iotType == 3) {
                BaseJSONObject object = IntDpParams.build(simIndex, "861");
                IotDeviceClient.getInstance().setDeviceParams(getInstance().getCameraInfo(), simCallback, object, snNum);
            }
        }
    }

    public void sendVoiceMail(String deviceId, String voiceUrl, Object tag, IResultCallback callback) {
        CloudRecordManager.getInstance().sendVoiceMail(deviceId, voiceUrl, tag, callback);
    }

    /**
     * Always forwards 0 as the first argument. Callers cannot choose that value.
     */
    public void serviceBindDevice(String orderId, List<String> deviceIds, IStringResultCallback callback) {
        CloudRecordManager.getInstance().serviceBindDevice(0, orderId, deviceIds, callback, this);
    }

    /**
     * The AOV, alarm-mode, animal and anti-jamming setters without a fallback act only on the IoT
     * path. When isIothub() is false they return without calling the callback.
     */
    public void setAOVFrameRate(int frameRate, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setAOVFrameRate(iotType, cameraInfo.getSnNum(), frameRate, this, new AovFrameRateCallback(this, frameRate, callback));
        }
    }

    public void setAOVRecordDelay(int delay, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setAOVRecordDelay(iotType, cameraInfo.getSnNum(), delay, this, new AovRecordDelayCallback(this, delay, callback));
        }
    }

    public void setAOVWorkMode(int mode, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setAOVWorkMode(iotType, cameraInfo.getSnNum(), mode, this, new AovWorkModeCallback(this, mode, callback));
        }
    }

    /**
     * Setters with a fallback take one of two routes. On the IoT path they go through the manager
     * keyed by iot type and serial number, then return. Otherwise they use the device controller.
     */
    public void setAbnormalNoiseInspection(int enable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setAbnormalNoiseInspection(iotType, cameraInfo.getSnNum(), enable, this, new AbnormalNoiseIotCallback(this, enable, callback));
            return;
        }
        // The field is copied into a local so the null check and the call below see the same
        // instance.
        FenrofenDeviceController controller = this.controller;
        if (controller == null) {
            // Failure code 101 is the only signal that neither route was available. The same code
            // and message are used by every setter with a fallback.
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setAbnormalNoiseInspection(enable, new AbnormalNoiseCallback(this, enable, callback));
    }

    public void setAccountMove(IStringResultCallback callback) {
        CloudRecordManager.getInstance().setAccountMove(this, callback);
    }

    public void setAddResult(String result, IStringResultCallback callback) {
        CloudRecordManager.getInstance().setAddResult(this, callback, result);
    }

    /**
     * Wraps the value under key "70" and passes the serialized JSON to setDp along with the
     * caller's type.
     */
    public void setAfterSale(String value, int type, ISetDeviceParamsCallback callback) {
        BaseJSONObject object = new BaseJSONObject();
        object.put("70", value);
        setDp(type, object.toString(), callback);
    }

    public void setAiFilterEnable(String filter, int enable, IStringResultCallback callback) {
        CloudRecordManager.getInstance().setAiFilterEnable(enable, this, callback, filter);
    }

    /**
     * Same pattern as setAfterSale, using key "141".
     */
    public void setAiSmartDetectSwitch(String value, int type, ISetDeviceParamsCallback callback) {
        BaseJSONObject object = new BaseJSONObject();
        object.put("141", value);
        setDp(type, object.toString(), callback);
    }

    /**
     * Same two-route pattern as setAbnormalNoiseInspection. Both routes receive the full RoiInfo.
     */
    public void setAlarmArea(RoiInfo info, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setAlarmArea(iotType, cameraInfo.getSnNum(), info, this, new AlarmAreaIotCallback(this, info, callback));
            return;
        }
        FenrofenDeviceController controller = this.controller;
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setAlarmArea(info, new AlarmAreaCallback(this, info, callback));
    }

    /**
     * Same two-route pattern as setAbnormalNoiseInspection.
     */
    public void setAlarmFrequency(int frequency, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setAlarmFrequency(iotType, cameraInfo.getSnNum(), frequency, this, new AlarmFrequencyIotCallback(this, frequency, callback));
            return;
        }
        FenrofenDeviceController controller = this.controller;
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setAlarmFrequency(frequency, new AlarmFrequencyCallback(this, frequency, callback));
    }

    /**
     * IoT-only, like the AOV setters. No controller fallback exists, so the callback is silent
     * when isIothub() is false.
     */
    public void setAlarmMode(int mode, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setAlarmMode(iotType, cameraInfo.getSnNum(), mode, this, new AlarmModeCallback(this, mode, callback));
        }
    }

    /**
     * Not gated by isIothub(), so cameraInfo must be non-null even for non-IoT devices. Parameters
     * are sent only when the iot type is 3, with the url packed into a string under key "280".
     */
    public void setAlarmSoundLightSetting(String url, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        String snNum = cameraInfo.getSnNum();
        AlarmSoundLightCallback soundLightCallback = new AlarmSoundLightCallback(this, callback, url);
        if (iotType == 3) {
            BaseJSONObject object = new BaseJSONObject();
            BaseJSONObject value = new BaseJSONObject();
            value.put("url", url);
            object.put("280", value.toString());
            IotDeviceClient.getInstance().setDeviceParams(getInstance().getCameraInfo(), soundLightCallback, object, snNum);
        }
    }

    public void setAlarmStatus(List<CameraInfo> deviceList, IStringResultCallback callback) {
        CloudRecordManager.getInstance().setAlarmStatus(this, callback, deviceList);
    }

    /**
     * Same two-route pattern as setAbnormalNoiseInspection. The times string is passed through
     * unchanged.
     */
    public void setAlarmTimes(String times, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setAlarmTimes(iotType, cameraInfo.getSnNum(), times, this, new AlarmTimesIotCallback(this, times, callback));
            return;
        }
        FenrofenDeviceController controller = this.controller;
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setAlarmTimes(times, new AlarmTimesCallback(this, times, callback));
    }

    /**
     * Not gated by isIothub(). It always reaches the manager with the current iot type and serial
     * number, and requires cameraInfo to be set.
     */
    public void setAllAlarms(int enable, ISetDeviceParamsCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        manager.setAllAlarms(iotType, cameraInfo.getSnNum(), enable, this, new AllAlarmsCallback(this, enable, callback));
    }

    public void setAnimalDetection(int enable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setAnimalDetection(iotType, cameraInfo.getSnNum(), enable, this, new AnimalDetectionCallback(this, enable, callback));
        }
    }

    public void setAnimalDetectionSensitivity(int sensitivity, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setAnimalDetectionSensitivity(iotType, cameraInfo.getSnNum(), sensitivity, this, new AnimalDetectionSensitivityCallback(this, sensitivity, callback));
        }
    }

    public void setAntiJamming(int enable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setAntiJamming(iotType, cameraInfo.getSnNum(), enable, this, new AntiJammingCallback(this, enable, callback));
        }
    }

    /**
     * Same two-route pattern as setAbnormalNoiseInspection.
     */
    public void setAntiflicker(int mode, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setAntiflicker(iotType, cameraInfo.getSnNum(), mode, this, new AntiflickerIotCallback(this, mode, callback));
            return;
        }
        FenrofenDeviceController controller = this.controller;
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setAntiflicker(mode, new AntiflickerCallback(this, mode, callback));
    }

    public void setAovComplementaryDistance(int distance, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setAovComplementaryDistance(iotType, cameraInfo.getSnNum(), distance, this, new AovComplementaryDistanceCallback(this, distance, callback));
        }
    }

    public void setAovMode2(int mode, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setAovMode2(iotType, cameraInfo.getSnNum(), mode, this, new AovMode2Callback(this, mode, callback));
        }
    }

    public void setAovNightMode(int mode, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setAovNightMode(iotType, cameraInfo.getSnNum(), mode, this, new AovNightModeCallback(this, mode, callback));
        }
    }

    /**
     * Checks neither isIothub() nor the iot type, so it always sends key "350" for the current
     * serial number. It requires cameraInfo to be set.
     */
    public void setAutoCalibrate(int enable, ISetDeviceParamsCallback callback) {
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        AutoCalibrateCallback calibrateCallback = new AutoCalibrateCallback(callback);
        BaseJSONObject object = IntDpParams.build(enable, "350");
        IotDeviceClient.getInstance().setDeviceParams(getInstance().getCameraInfo(), calibrateCallback, object, snNum);
    }

    /**
     * The type and config are forwarded unchanged; nothing is validated here.
     */
    public void setAutoConfig(String config, int type, IStringResultCallback callback) {
        CloudRecordManager.getInstance().setAutoConfig(type, this, callback, config);
    }
}
