package com.fenrofen.sdk;

import android.os.Handler;
import android.os.Looper;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.FoodShortageDetectionData;
import com.fenrofen.sdk.bean.PetInfoBean;
import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.FenrofenDeviceUtil;

/**
 * Each setter forwards one device setting. When isIothub() is true it goes through
 * CloudRecordManager, or for some keys straight to IotDpSender; otherwise it goes through
 * controller. Setters with no else branch do nothing, and never call back, when isIothub() is
 * false.
 */
public class FenrofenUser {

    /**
     * getClass() is resolved at runtime, so a subclass logs under its own simple name rather than
     * "FenrofenUser".
     */
    final String TAG = getClass().getSimpleName();

    private FenrofenDeviceController controller;
    private PetInfoBean petInfoBean;

    /**
     * The PIR setters read this on the controller path when the device lacks multi-level PIR, so
     * it must be set before those calls.
     */
    DeviceParams mDeviceParams;
    /**
     * Most setters read this field without a null check, so it must be set before any of them is
     * called.
     */
    CameraInfo cameraInfo;

    PrtpDeviceController prtpDeviceController;

    /**
     * This only acts when isIothub() is true. Otherwise it returns without calling the callback.
     */
    public void setMusicCyclical(int musicCyclical, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setMusicCyclical(iotType, cameraInfo.getSnNum(),
                    musicCyclical, this, new MusicCyclicalCallback(this, musicCyclical, callback));
        }
    }

    public void setMusicPlayMode(String musicPlayMode, IControlMusicCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            // Integer.valueOf throws NumberFormatException for a null or non-numeric mode, before
            // any request is made, so the mode must be a decimal integer string on this path.
            manager.setMusicPlayMode(iotType, cameraInfo.getSnNum(), Integer.valueOf(musicPlayMode),
                    this, new MusicPlayModeCallback(callback));
        } else {
            // With no controller, the caller gets a single onFailed(101, ...) and nothing is sent.
            // This means callback must not be null on this path.
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setMusicPlayMode(musicPlayMode, callback);
        }
    }

    public void setMusicTime(int musicTime, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setMusicTime(iotType, cameraInfo.getSnNum(), musicTime,
                    this, new MusicTimeCallback(this, musicTime, callback));
        }
    }

    public void setMusicVolume(int musicVolume, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setMusicVolume(iotType, cameraInfo.getSnNum(),
                    musicVolume, this,
                    new SetDeviceVolumeCallback2(callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setMusicVolume(musicVolume, callback);
        }
    }

    /**
     * 设置计划喂养
     */
    public void setNewFeedPlan(String startTime, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            Logger.d(TAG, "--->setNewFeedPlan: " + startTime);
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setNewFeedPlan(iotType, cameraInfo.getSnNum(), startTime, this,
                    new UserFeedPlanCallback(this, startTime, callback));
        }
    }

    public void setNewTodayFeedPlan(String feedTime, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            Logger.d(TAG, "--->setNewTodayFeedPlan: " + feedTime);

            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setNewTodayFeedPlan(iotType, cameraInfo.getSnNum(), feedTime, this,
                    new TodayFeedPlanCallback(this, feedTime, callback));
        }
    }

    public void setNightEyeStrongSwitch(int nightEyeStrong, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setNightEyeStrongSwitch(iotType, cameraInfo.getSnNum(), nightEyeStrong,
                    this, new NightEyeStrongCallback(this, nightEyeStrong, callback));
        }
    }

    public void setNoEatDetEnable(int noEatDet, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setNoEatDetEnable(iotType, cameraInfo.getSnNum(), noEatDet, this,
                    new NoEatDetCallback(this, noEatDet, callback));
        }
    }

    public void setNoEatWaitTime(int time, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setNoEatWaitTime(iotType, cameraInfo.getSnNum(), time, this,
                    new NoEatWaitTimeCallback(this, time, callback));
        }
    }

    /**
     * This skips the isIothub() check and always sends on the given channel, with led stored under
     * key "103".
     */
    public void setNvrChannelLED(int channel, int led, ISetDeviceParamsCallback callback) {
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        ParamsResultCallback resultCallback = new ParamsResultCallback(callback);
        BaseJSONObject json = IntJsonObjectBuilder.buildIntJsonObject(led, "103");
        IotDpSender.getInstance().sendChannelDp(snNum, json, false, channel, resultCallback);
    }

    public void setNvrConnectable(int enable, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        String snNum = cameraInfo.getSnNum();
        // Only iotType 3 sends anything. For every other type the callback is never invoked.
        if (iotType == 3) {
            BaseJSONObject json = new BaseJSONObject();
            BaseJSONObject enableJson = new BaseJSONObject();
            enableJson.put("enable", enable);
            // Key "831" holds the serialized inner object, not a nested object. For example,
            // enable = 1 gives a string value of {"enable":1}.
            json.put("831", enableJson.toString());
            // The camera info comes from getInstance(), while the serial number comes from this
            // object's field, so both must refer to the same device.
            IotDpSender.getInstance().sendDp(getInstance().getCameraInfo(), callback, json, snNum);
        }
    }

    /**
     * The boolean is stored as JSON true/false. setPictureReversalSwitch instead converts its
     * boolean to 1/0, so keep each key's value type as it is.
     */
    public void setOSDEnable(boolean open, int channel, ISetDeviceParamsCallback callback) {
        BaseJSONObject json = new BaseJSONObject();
        json.put("190", open);
        setDp(channel, json.toString(), callback);
    }

    public void setOSDStyle(int style, int channel, ISetDeviceParamsCallback callback) {
        setDp(channel, IntJsonBuilder.buildIntJson(style, "162"), callback);
    }


    /**
     * nvr onvif
     */
    public void setOnvif(int isOpen, String pwd, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setOnvif(iotType, cameraInfo.getSnNum(), isOpen, pwd,
                    this, new UserOnvifCallback(isOpen, this, callback, pwd));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setOnvif(isOpen, pwd,
                    new OnvifParamsCallback(isOpen, this, callback, pwd));
        }
    }

    public void setOnvif2(int isOpen, String oldPwd, String newPwd, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            // The passwords go into this object through BaseUtils.getEncodedString. The whole
            // object is then serialized and sent as a string under key "865".
            BaseJSONObject jsonObject = StringJsonBuilder.buildStringJson("sid", "12334");
            jsonObject.put("oldpwd", BaseUtils.getEncodedString(oldPwd));
            jsonObject.put("newpwd", BaseUtils.getEncodedString(newPwd));

            CloudRecordManager.getInstance();
            int iotType = this.cameraInfo.getIotType();
            this.cameraInfo.getAwsThingName();
            String snNum = this.cameraInfo.getSnNum();
            String pwdJson = jsonObject.toString();
            // The callback is given newPwd, not oldPwd.
            OnvifSettingCallback onvifCallback = new OnvifSettingCallback(isOpen, this, callback, newPwd);
            // The request is built for any iothub type but only sent for iotType 3. For other
            // types the callback is never invoked.
            if (iotType == 3) {
                BaseJSONObject dpJson = new BaseJSONObject();
                dpJson.put("121", isOpen);
                dpJson.put("865", pwdJson);
                CameraInfo currentCamera = getInstance().getCameraInfo();
                // NVR or base-station channels address their own channel id. All other devices use
                // channel 0.
                int channel = FenrofenDeviceUtil.isNvrOrBaseChannel(currentCamera) ? currentCamera.getNvrChannelId() : 0;
                IotDpSender.getInstance().sendChannelDp(snNum, dpJson, false, channel, onvifCallback);
            }
        }
    }

    public void setOnvifIp(String ip, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setOnvifIp(iotType, cameraInfo.getSnNum(), ip,
                    this, new OnvifIpConfigCallback(this, ip, callback));
        }
    }

    /**
     * 配对设置
     */
    public void setPairConfig(String config, ISetDeviceParamsCallback callback) {
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        PairSettingCallback pairCallback = new PairSettingCallback(this, config, callback);
        BaseJSONObject json = StringJsonBuilder.buildStringJson("342", config);
        IotDpSender.getInstance().sendDp(getInstance().getCameraInfo(), pairCallback, json, snNum);
    }

    public void setPalmVeinAlias(BaseJSONObject value, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        BaseJSONObject json = new BaseJSONObject();
        // The value is nested under "5055", and the same key is also passed separately to
        // sendKeyedDp. Keep the two in step.
        json.put("5055", value);
        IotDpSender.getInstance().sendKeyedDp(snNum, "5055", json, callback);
    }

    public void setPetAlarmEnable(int enable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setPetAlarmEnable(iotType, cameraInfo.getSnNum(), enable,
                    this, new PendingRequest(this, enable, callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setFlightLinkSirenEnable(enable, new LinkSirenCallback(this, enable, callback));
        }
    }

    public void setPetCatAlarmEnable(int petCatAlarmEnable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setPetCatAlarmEnable(iotType, cameraInfo.getSnNum(), petCatAlarmEnable,
                    this, new PetCatAlarmParamsCallback(this, petCatAlarmEnable, callback));
        }
    }

    public void setPetDogAlarmEnable(int petDogAlarmEnable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setPetDogAlarmEnable(iotType, cameraInfo.getSnNum(), petDogAlarmEnable,
                    this, new PetDogAlarmCallback(this, petDogAlarmEnable, callback));
        }
    }

    /**
     * There is no isIothub() check here, so this always goes through CloudRecordManager.
     */
    public void setPetFeed(ISetDeviceParamsCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        manager.setPetFeed(iotType, cameraInfo.getSnNum(), this,
                new PassThroughStringCallback(callback));
    }

    public void setPetFeed2(int parts, ISetDeviceParamsCallback callback) {
        CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        String snNum = cameraInfo.getSnNum();
        // The callback is created for every type, but it is only used when iotType is 3.
        PetFeedPartsCallback feedCallback = new PetFeedPartsCallback(callback);
        if (iotType == 3) {
            BaseJSONObject json = new BaseJSONObject();
            BaseJSONObject partsJson = new BaseJSONObject();
            partsJson.put("parts", parts);
            // Key "850" carries the serialized inner object. For example, parts = 2 gives
            // {"parts":2}.
            json.put("850", partsJson.toString());
            IotDpSender.getInstance().sendDp(getInstance().getCameraInfo(), feedCallback, json, snNum);
        }
    }

    public void setPetFoodAlarmEnable(FoodShortageDetectionData petFoodAlarm, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setPetFoodAlarmEnable(iotType, cameraInfo.getSnNum(), petFoodAlarm,
                    this, new FoodShortageParamsCallback2(this, petFoodAlarm, callback));
        }
    }

    public void setPetInfoBean(PetInfoBean bean) {
        this.petInfoBean = bean;
    }

    public void setPhotoNum(int photoNum, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setPhotoNum(iotType, cameraInfo.getSnNum(), photoNum,
                    this, new UserPhotoNumCallback(this, photoNum, callback));
        }
    }

    public void setPhotoRatio(int photoRatio, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setPhotoRatio(iotType, cameraInfo.getSnNum(), photoRatio,
                    this, new PhotoRatioParamCallback(this, photoRatio, callback));
        }
    }

    /**
     * The boolean is sent as an int: true becomes 1 and false becomes 0.
     */
    public void setPictureReversalSwitch(boolean pictureReversalSwitch, int channel, ISetDeviceParamsCallback callback) {
        setDp(channel, IntJsonBuilder.buildIntJson(pictureReversalSwitch ? 1 : 0, "102"), callback);
    }

    public void setPirDetection(int pirDet, int detLevel, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setPirDetection(iotType, cameraInfo.getSnNum(), pirDet, detLevel,
                    this, new PirDetParamsCallback(this, pirDet, detLevel, callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setPirDetection(pirDet, detLevel, new PirSettingsCallback(this, pirDet, detLevel, callback));
        }
    }

    public void setPirDetectionEnable(int pirDet, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setPirDetectionEnable(iotType, cameraInfo.getSnNum(), pirDet,
                    this, new PirDetEnableCallback(this, pirDet, callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }

            // Multi-level PIR devices accept the enable flag alone. Other devices only take enable
            // and sensitivity together.
            if (FenrofenDeviceUtil.isSupportMultiLevelPir(cameraInfo)) {
                controller.setPirDetectionEnable(pirDet, new PirDetectionParamsCallback(this, pirDet, callback));
            } else {
                // The current sensitivity from mDeviceParams is resent with the new enable value,
                // so the sensitivity stays as it was.
                controller.setPirDetection(pirDet, mDeviceParams.getPirDetSensitivity(),
                        new PirDetectionParamsCallbackCopy(this, pirDet, callback));
            }
        }
    }

    public void setPirDetectionSensitivity(int level, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setPirDetectionSensitivity(iotType, cameraInfo.getSnNum(), level,
                    this, new PirSensitivityCallback(this, level, callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            // Without multi-level PIR, a sensitivity change must be sent with the current enable
            // state.
            if (FenrofenDeviceUtil.isSupportMultiLevelPir(cameraInfo)) {
                controller.setPirDetectionSensitivity(level, new PirDetLevelCallback(this, level, callback));
            } else {
                int pirDet;
                // Double-PIR devices take their current state from getDoublePirStatus, not
                // getPirDetEnable.
                if (FenrofenDeviceUtil.isSupportDoublePir(cameraInfo)) {
                    pirDet = mDeviceParams.getDoublePirStatus();
                } else {
                    pirDet = mDeviceParams.getPirDetEnable();
                }
                controller.setPirDetection(pirDet, level, new SetPirSensitivityCallback(this, level, callback));
            }
        }
    }

    public void setPirTriggerInterval(int pirTriggerInterval, int channel, ISetDeviceParamsCallback callback) {
        setDp(channel, IntJsonBuilder.buildIntJson(pirTriggerInterval, "242"), callback);
    }

    public void setPlaybackRecordVideo(int code, int playback, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setPlaybackRecordVideo(iotType, cameraInfo.getSnNum(), code, playback,
                    this, new SdRecordParamCallback(this, code, playback, callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setPlaybackRecordVideo(code, playback,
                    new SdRecordSyncCallback(this, code, playback, callback));
        }
    }

    /**
     * There is no isIothub() check here. The polygon string is forwarded as given, and the same
     * applies to the ROI and STF variants below.
     */
    public void setPolygonPrivacy(String polygon, ISetDeviceParamsCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        manager.setPolygonPrivacy(iotType, cameraInfo.getSnNum(), polygon,
                this, new PolygonPrivacyCallback(this, polygon, callback));
    }


    public void setPolygonRoi(String polygon, ISetDeviceParamsCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        manager.setPolygonRoi(iotType, cameraInfo.getSnNum(), polygon,
                this, new PolygonRoiCallback(this, polygon, callback));
    }


    public void setPolygonStf(String polygon, ISetDeviceParamsCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        manager.setPolygonStf(iotType, cameraInfo.getSnNum(), polygon,
                this, new PolygonStfCallback(this, polygon, callback));
    }


    public void setPowerOnVoiceEnable(boolean powerOnVoiceEnable, int channel, ISetDeviceParamsCallback callback) {
        BaseJSONObject json = new BaseJSONObject();
        json.put("284", powerOnVoiceEnable);
        setDp(channel, json.toString(), callback);
    }

    public void setPowerOnVolume(int volume, int channel, ISetDeviceParamsCallback callback) {
        setDp(channel, IntJsonBuilder.buildIntJson(volume, "285"), callback);
    }

    public void setPowerProtection(String deviceId, int enable, IResultCallback callback) {
        // This makes no request here. RandomResultTask runs on the main thread about 1000 ms
        // later, so its callback always arrives on the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(new RandomResultTask(enable, deviceId, callback), 1000);
    }

    public void setPowerUpPassword(String powerUpPassword, int channel, ISetDeviceParamsCallback callback) {
        BaseJSONObject json = new BaseJSONObject();
        json.put("255", powerUpPassword);
        setDp(channel, json.toString(), callback);
    }

    public void setPowerUpPasswordEnable(boolean powerUpPasswordEnable, int channel, ISetDeviceParamsCallback callback) {
        BaseJSONObject json = new BaseJSONObject();
        json.put("254", powerUpPasswordEnable);
        setDp(channel, json.toString(), callback);
    }


    /**
     * The parameter shadows the field. iotType and the serial number here come from the argument,
     * not from this.cameraInfo.
     */
    public void setPreviewUserAccount(CameraInfo cameraInfo, ISetDeviceParamsCallback callback) {
        // If the camera info is null, uif is not positive, or there is no user info, this returns
        // without calling the callback.
        if (cameraInfo != null && cameraInfo.getUif() > 0 && getUserInfo() != null) {
            if (isIothub()) {
                CloudRecordManager manager = CloudRecordManager.getInstance();
                int iotType = cameraInfo.getIotType();
                cameraInfo.getAwsThingName();
                manager.setPreviewUserAccount(iotType, cameraInfo.getSnNum(), getUserInfo().getUserAccount(),
                        this, new SetParamsCallbackAdapter(callback));
            }
        }
    }


    public void setPrtpDeviceController(PrtpDeviceController prtpDeviceController) {
        this.prtpDeviceController = prtpDeviceController;
    }


    /**
     * This skips the isIothub() check and always sends the angle as a string under key "869".
     */
    public void setPtzAngle(String angle, ISetDeviceParamsCallback callback) {
        Logger.d(TAG, "--->setPtzAngle: " + angle);
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        SetParamsStringForwarder forwarder = new SetParamsStringForwarder(callback);
        BaseJSONObject json = StringJsonBuilder.buildStringJson("869", angle);
        IotDpSender.getInstance().sendDp(getInstance().getCameraInfo(), forwarder, json, snNum);
    }

    /**
     * ptzBatteryLimit
     */
    public void setPtzBatteryLimit(int ptzBatteryLimit, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setPtzBatteryLimit(iotType, cameraInfo.getSnNum(), ptzBatteryLimit,
                    this, new PtzBatteryLimitCallback(this, ptzBatteryLimit, callback));
        }
    }

    /**
     * Here channel is a String and is passed as given to IotDpSenderHelper.sendDp, unlike the int
     * channels used elsewhere.
     */
    public void setPtzCalibration(String channel, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        BaseJSONObject json = new BaseJSONObject();
        // The value is always 1. The setter takes no value of its own.
        json.put("847", 1);
        // A missing callback is replaced by one that ignores the result
        IStringResultCallback resultCallback = callback == null ? new EmptyStringResultCallback() : callback;
        IotDpSenderHelper.sendDp(IotDpSender.getInstance(), channel, json, resultCallback);
    }

    public void setPtzLinkage(int value, ISetDeviceParamsCallback callback) {
        CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        String snNum = cameraInfo.getSnNum();
        PtzLinkageCallback linkageCallback = new PtzLinkageCallback(this, value, callback);
        // Only iotType 3 sends. For other types linkageCallback is created but never called.
        if (iotType == 3) {
            BaseJSONObject json = IntJsonObjectBuilder.buildIntJsonObject(value, "357");
            IotDpSender sender = IotDpSender.getInstance();
            StringResultParamsAdapter adapter = new StringResultParamsAdapter(linkageCallback);
            sender.sendDp(getInstance().getCameraInfo(), adapter, json, snNum);
        }
    }

    public void setPtzMode(int mode, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setPtzMode(iotType, cameraInfo.getSnNum(), mode,
                    this, new PtzModeCallback(this, mode, callback));
        }
    }

    public void setPtzMultiple(int value, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setPtzMultiple(iotType, cameraInfo.getSnNum(), value,
                    this, new SetPtzMultipleCallback(this, value, callback));
        }
    }

    /**
     * The position string is sent under key "848", and PtzPresetCallback also receives that
     * string.
     */
    public void setPtzPresetPosition(String position, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        PtzPresetCallback presetCallback = new PtzPresetCallback(this, callback, position);
        BaseJSONObject json = StringJsonBuilder.buildStringJson("848", position);
        IotDpSender.getInstance().sendDp(getInstance().getCameraInfo(), presetCallback, json, snNum);
    }

    /**
     * Unlike most setters here, this one has no isIothub() check.
     */
    public void setPtzSpeedLevel(int ptzSpeedLevel, ISetDeviceParamsCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        manager.setPtzSpeedLevel(iotType, cameraInfo.getSnNum(), ptzSpeedLevel,
                this, new PtzSpeedLevelCallback(this, ptzSpeedLevel, callback));
    }

    public void setPushSound(int time, IStringResultCallback callback) {
        // This does not read cameraInfo at all. The time and callback go straight to
        // CloudRecordManager.
        CloudRecordManager.getInstance().setPushSound(time, this, callback);
    }

    public void setRae(int enable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setRae(iotType, cameraInfo.getSnNum(), enable,
                    this, new RecAudioCallback(this, enable, callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setRae(enable, new RecAudioParamCallback(this, enable, callback));
        }
    }

    public void setReceptacleTimerList(String timer, String deviceId, IResultCallback callback) {
        // This makes no request here. FakeResultTask runs on the main thread about 1000 ms later,
        // carrying the timer string and device id.
        new Handler(Looper.getMainLooper()).postDelayed(new FakeResultTask(timer, deviceId, callback), 1000);
    }

    /**
     * These int settings go through setDp with their channel. Duration uses key "250" and
     * resolution uses "249", so the argument order of buildIntJson is value, then key.
     */
    public void setRecordDuration(int duration, int channel, ISetDeviceParamsCallback callback) {
        setDp(channel, IntJsonBuilder.buildIntJson(duration, "250"), callback);
    }

    public void setRecordResolution(int resolution, int channel, ISetDeviceParamsCallback callback) {
        setDp(channel, IntJsonBuilder.buildIntJson(resolution, "249"), callback);
    }

}
