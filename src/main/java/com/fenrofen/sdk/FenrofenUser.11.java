package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.AiModel;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.TimeLapseRecordingInfo;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;

public class FenrofenUser {
    /**
     * getClass() makes the tag the runtime class name, so a subclass logs under its own name.
     */
    final String TAG = getClass().getSimpleName();
    private FenrofenDeviceController controller;
    private FenrofenDeviceController bellController;
    CameraInfo cameraInfo;
    DeviceParams mDeviceParams;

    /**
     * 录像开关
     *
     * @param sn
     * @param state
     * @param callback
     */
    public void setRecordSwitch(final String sn, final boolean state, final IStringResultCallback callback) {
        // The serial number is caller-supplied, but iotType is still read from this instance's
        // cameraInfo. Passing an sn for a different device pairs it with this camera's type.
        CloudRecordManager.getInstance().setDeviceDp(cameraInfo.getIotType(),
                sn, "140", (state ? 1 : 0), this, callback);
    }

    public void setRecordTypeSwitch(final int type, final ISetDeviceParamsCallback callback) {
        Logger.d(TAG, "--->setRecordTypeSwitch: " + type);
        final String sn = cameraInfo.getSnNum();
        final RecordTypeCallback recordTypeCallback = new RecordTypeCallback(this, type, callback);
        BaseJSONObject jsonData = DpJsonBuilder.buildIntObject(type, "403");
        // The camera object comes from getInstance().getCameraInfo(), while sn comes from this
        // instance's cameraInfo field. Keep both pointing at the same device when changing how
        // either is set.
        IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(),
                recordTypeCallback, jsonData, sn);
    }

    /**
     * 设置录像声音开关
     *
     * @param on  是否打开录音 true：开启 false： 关闭
     * @param dpi
     * @param callback
     */
    public void setRecordVoiceSwitch(boolean on, int dpi, ISetDeviceParamsCallback callback) {
        // The boolean is reduced to 1 or 0 under DP 211 and then sent through setDp together with
        // the caller's dpi.
        String recordSound = IntJsonBuilder.buildIntJson(on ? 1 : 0, "211");
        setDp(dpi, recordSound, callback);
    }

    /**
     * 开关
     *
     * @param on
     * @param callback
     */
    public void setRelayEnable(int on, final ISetDeviceParamsCallback callback) {
        // On the hub path the relay switch is written through CloudRecordManager, and the method
        // returns before the controller is consulted.
        if (isIothub()) {
            CloudRecordManager.getInstance().setRelayEnable(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), on, this, new RelayEnableCallback(this, on, callback));
            return;
        }
        // Non-hub devices go through the local controller. Error 101 is reported when none is
        // attached, so the callback fires on every path.
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setRelayEnable(on, new RelayParamsCallback(this, on, callback));
    }

    /**
     * 控制
     *
     * @param on
     * @param callback
     */
    public void setRelayStatus(int on, final ISetDeviceParamsCallback callback) {
        // As with setRelayEnable, the hub path returns early, and controller null is reported as
        // 101.
        if (isIothub()) {
            CloudRecordManager.getInstance().setRelayStatus(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), on, this, new SetParamsResultCallback(callback));
            return;
        }
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setRelayStatus(on, new SetParamsCallbackForwarder2(callback));
    }

    public void setRelayStatusInCall(int on, final ISetDeviceParamsCallback callback) {
        if (bellController == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        // When the doorbell controller's camera is on the IoT hub path, this returns without
        // sending anything and without invoking the callback. Only the non-hub bell path reaches
        // setRelayStatus below.
        if (isIothub(bellController.getCameraInfo()))
            return;
        bellController.setRelayStatus(on, new SetParamsCallbackPassthrough(callback));
    }

    public void setRemainGrainDetect(int on, int time, final ISetDeviceParamsCallback callback) {
        // Hub-only. When isIothub() is false nothing is sent and the callback is never invoked, so
        // callers must not wait on it. The same holds for the other setters that have an
        // isIothub() branch and no else.
        if (isIothub()) {
            CloudRecordManager.getInstance().setRemainGrainDetect(cameraInfo.getIotType(), cameraInfo.getSnNum(), on, time,
                    this, new SetRemainGrainDetectCallback(this, on, time, callback));
        }
    }

    public void setRemainGrainDetectNotify(int on, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setRemainGrainDetectNotify(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), on, this, new SetRemainGrainDetectNotifyCallback(this, on, callback));
        }
    }

    public void setRemoteAwake(int on, final ISetDeviceParamsCallback callback) {
        final String sn = cameraInfo.getSnNum();
        final RemoteAwakeCallback remoteAwakeCallback = new RemoteAwakeCallback(this, on, callback);
        BaseJSONObject jsonData = DpJsonBuilder.buildIntObject(on, "238");
        IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(),
                remoteAwakeCallback, jsonData, sn);
    }

    public void setRemoveProtectAlert(int on, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setRemoveProtectAlert(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), on, this, new RemoveProtectAlertCallback(this, on, callback));
            return;
        }
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setRemoveProtectAlert(on, new RemoveProtectAlertParamsCallback(this, on, callback));
    }

    // 251 type bool
    public void setRestoreFactory(boolean on, int dpi, ISetDeviceParamsCallback callback) {
        BaseJSONObject restore = new BaseJSONObject();
        // The value is stored as a boolean, not the 1/0 integer used by the buildIntJson setters.
        // Keep the type if the device parses it strictly.
        restore.put("251", on);
        setDp(dpi, restore.toString(), callback);
    }

    /**
     * There is no isIothub() check, so the RGB light setters always use CloudRecordManager.
     */
    public void setRgbLightColor(String color, final ISetDeviceParamsCallback callback) {
        CloudRecordManager.getInstance().setRgbLightColor(cameraInfo.getIotType(),
                cameraInfo.getSnNum(), color, this, new RgbLightColorCallback(this, color, callback));
    }

    public void setRgbLightMode(int mode, String color, final ISetDeviceParamsCallback callback) {
        CloudRecordManager.getInstance().setRgbLightMode(cameraInfo.getIotType(),
                cameraInfo.getSnNum(), mode, this, new RgbLightModeCallback(mode, this, callback, color));
    }

    public void setRgbLightTiming(int enable, String startTime, String endTime, final ISetDeviceParamsCallback callback) {
        CloudRecordManager.getInstance().setRgbLightTiming(cameraInfo.getIotType(), cameraInfo.getSnNum(),
                enable, startTime, endTime, this, new RgbLightTimingCallback(this, enable, startTime, endTime, callback));
    }

    public void setSafeFenceSwitch(int on, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setSafeFenceSwitch(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), on, this, new SafeFenceSwitchCallback(this, on, callback));
        }
    }

    public void setSafePwd(String pwd, final IStringResultCallback callback) {
        final String sn = cameraInfo.getSnNum();
        BaseJSONObject jsonData = new BaseJSONObject();
        jsonData.put("21", pwd);
        // Unlike the other DP writes, this goes through DeviceConfigHelper with the plain
        // IStringResultCallback. The password is placed under key 21 as given, including null or
        // empty.
        DeviceConfigHelper.setDeviceConfig(IotDeviceRequests.getInstance(), sn, jsonData, callback);
    }

    public void setSdMaxDays(final int maxDays, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setSdMaxDays(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), maxDays, this, new SetSdMaxDaysCallback(this, maxDays, callback));
        }
    }

    public void setSdRecordType(final String sn, final int recordType, Object value, final IStringResultCallback callback) {
        // The callback is passed straight through with no wrapper holding recordType or value, so
        // nothing here records the new setting on success.
        CloudRecordManager.getInstance().setSdRecordType(cameraInfo.getIotType(), sn, recordType, value, callback);
    }

    /**
     * SD卡录像开关
     *
     * @param on
     * @param callback
     */
    public void setSdRecordVideoEnable(int on, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setSdRecordVideoEnable(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), on, this, new SdRecordEnableCallback(this, on, callback));
            return;
        }
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setSdRecordVideoEnable(on, new SdRecordEnableParamsCallback(this, on, callback));
    }

    /**
     * 联动抓拍数量
     *
     * @param num      对应DP 248
     * @param dpi
     * @param callback
     */
    public void setShotNum(int num, int dpi, ISetDeviceParamsCallback callback) {
        // The snapshot count is sent unchanged under DP 248. No range check is made here.
        String shotNum = IntJsonBuilder.buildIntJson(num, "248");
        setDp(dpi, shotNum, callback);
    }

    /**
     * 设置联动抓拍清晰度
     *
     * @param resolution 对应DP 247
     * @param dpi
     * @param callback
     */
    public void setShotResolution(int resolution, int dpi, ISetDeviceParamsCallback callback) {
        String shotResolution = IntJsonBuilder.buildIntJson(resolution, "247");
        setDp(dpi, shotResolution, callback);
    }

    public void setShotType(int shotType, int dpi, ISetDeviceParamsCallback callback) {
        // The local is named recordType, but it holds the shot type sent as DP 246.
        String recordType = IntJsonBuilder.buildIntJson(shotType, "246");
        setDp(dpi, recordType, callback);
    }

    public void setSingleCtrlSleep(int sleepTime, ISetDeviceParamsCallback callback) {
        Logger.d(TAG, "--->setSingleCtrlSleep: " + sleepTime);
        final String sn = cameraInfo.getSnNum();
        final SingleCtrlSleepStringCallback singleCtrlCallback = new SingleCtrlSleepStringCallback(this, sleepTime, callback);
        BaseJSONObject jsonData = DpJsonBuilder.buildIntObject(sleepTime, "365");
        IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(),
                singleCtrlCallback, jsonData, sn);
    }

    public void setSleepDetection(final int on, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setSleepDetection(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), on, this, new SleepRemindCallback(this, on, callback));
        }
    }

    public void setSleepMode(final String sn, final int type, Object value, final IStringResultCallback callback) {
        // Like setSdRecordType, the callback reaches CloudRecordManager unwrapped, and sn comes
        // from the caller rather than cameraInfo.
        CloudRecordManager.getInstance().setSleepMode(cameraInfo.getIotType(), sn, type, value, callback);
    }

    /**
     * 设置休眠的时间段
     *
     * @param sleepTimeList
     * @param callback
     */
    public void setSleepModeTimes(String sleepTimeList, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setSleepModeTimes(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), sleepTimeList, this, new SetSleepTimeListCallback(this, sleepTimeList, callback));
            return;
        }
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setSleepModeTimes(sleepTimeList, new SetSleepTimeCallback(this, sleepTimeList, callback));
    }

    public void setSmartDetectionFrameEnable(int enable, ISetDeviceParamsCallback callback) {
        // The one-argument smart-detection setters pass index 1. The Front variants pass index 0
        // to the same overloads.
        setSmartDetectionFrameEnable(1, enable, callback);
    }

    public void setSmartDetectionFrontEnable(int enable, ISetDeviceParamsCallback callback) {
        // Front maps to index 0. Note that there is no non-front setSmartDetectionEnable(int,
        // callback) wrapper in this class.
        setSmartDetectionEnable(0, enable, callback);
    }

    public void setSmartDetectionFrontFrameEnable(int enable, ISetDeviceParamsCallback callback) {
        setSmartDetectionFrameEnable(0, enable, callback);
    }

    public void setSmartDetectionFrontModelEnable(AiModel model, int enable, ISetDeviceParamsCallback callback) {
        setSmartDetectionModelEnable(0, model, enable, callback);
    }

    public void setSmartDetectionFrontSensitivity(int sensitivity, ISetDeviceParamsCallback callback) {
        setSmartDetectionSensitivity(0, sensitivity, callback);
    }

    public void setSmartDetectionModelEnable(AiModel model, int enable, ISetDeviceParamsCallback callback) {
        setSmartDetectionModelEnable(1, model, enable, callback);
    }

    public void setSmartDetectionSensitivity(int sensitivity, ISetDeviceParamsCallback callback) {
        setSmartDetectionSensitivity(1, sensitivity, callback);
    }

    /**
     * Front ROI uses index 0, while the default setSmartPolygonRoi(String, ...) uses index 1.
     */
    public void setSmartFrontPolygonRoi(String roi, ISetDeviceParamsCallback callback) {
        setSmartPolygonRoi(0, roi, callback);
    }

    public void setSmartPolygonRoi(String roi, ISetDeviceParamsCallback callback) {
        setSmartPolygonRoi(1, roi, callback);
    }

    public void setSnoozeInterval(final String sn, final int interval, final IStringResultCallback callback) {
        // Snooze interval is written as DP 136 through the generic setDeviceDp. The wrapper keeps
        // the interval for its response handling.
        CloudRecordManager.getInstance().setDeviceDp(cameraInfo.getIotType(),
                sn, "136", interval, this, new SnoozeIntervalCallback(interval, this, callback));
    }

    public void setSolarPanelAlarmEnable(int on, final ISetDeviceParamsCallback callback) {
        final String sn = cameraInfo.getSnNum();
        final SolarPanelAlarmCallback solarPanelAlarmCallback = new SolarPanelAlarmCallback(this, on, callback);
        BaseJSONObject jsonData = DpJsonBuilder.buildIntObject(on, "352");
        IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(),
                new ResultCallbackAdapter(solarPanelAlarmCallback), jsonData, sn);
    }

    public void setSootheMusicList(String url, BaseJSONArray array, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setSootheMusicList(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), url, array, this, new SootheMusicListCallback(this, url, array, callback));
        }
    }

    public void setSoundDate(int soundTime, int dpi, ISetDeviceParamsCallback callback) {
        // The sound duration is sent as an integer under DP 259.
        String soundDate = IntJsonBuilder.buildIntJson(soundTime, "259");
        setDp(dpi, soundDate, callback);
    }

    public void setSoundDetEnable(int state, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setSoundDetEnable(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), state, this, new SoundDetEnableCallback(this, state, callback));
        }
    }

    /**
     * 设置声音检测
     *
     * @param on
     * @param callback
     */
    public void setSoundDetection(int on, int sensitivity, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setSoundDetection(cameraInfo.getIotType(), cameraInfo.getSnNum(), on,
                    sensitivity, this, new SoundDetectionCallback(this, on, sensitivity, callback));
            return;
        }
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setSoundDetection(on, sensitivity, new SoundDetectionParamsCallback(this, on, sensitivity, callback));
    }

    public void setSoundLightAlarmTimes(String timeList, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setSoundLightAlarmTimes(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), timeList, this, new SoundLightAlarmPlanCallback(this, timeList, callback));
        }
    }

    public void setSoundLightDuration(int time, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setSoundLightDuration(cameraInfo.getIotType(), cameraInfo.getSnNum(), time,
                    this, new SoundLightParamCallback(this, time, callback));
            return;
        }
        // Unlike most hub-only setters in this class, a non-hub device gets an explicit 101
        // failure here instead of a silent return with the callback never called.
        callback.onFailed(101, "isIothub is false");
    }

    public void setSoundLightSelectSong(int on, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setSoundLightSelectSong(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), on, this, new LightSoundSongCallback(this, on, callback));
        }
    }

    /**
     * 声音开关设置
     *
     * @param on       是否打开声音 true：开启 false： 关闭
     * @param dpi
     * @param callback
     */
    public void setSoundSwitch(boolean on, int dpi, ISetDeviceParamsCallback callback) {
        String sound = IntJsonBuilder.buildIntJson(on ? 1 : 0, "258");
        setDp(dpi, sound, callback);
    }

    /**
     * 设置设备端扬声器音量
     *
     * @param volume   音量值
     * @param callback
     */
    public void setSpeakVolume(int volume, final ISetDeviceParamsCallback callback) {
        // This null check comes before any cameraInfo read, so a missing camera is reported as 102
        // rather than throwing. Most other setters here read cameraInfo without a check, so
        // callers must set it first.
        if (cameraInfo == null) {
            callback.onFailed(102, "CameraInfo is null");
            return;
        }
        // Once cameraInfo is known to be non-null, the hub path is tried first. The controller is
        // used only for non-hub devices.
        if (isIothub()) {
            CloudRecordManager.getInstance().setSpeakVolume(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), volume, this, new SpeakVolumeCallback(this, volume, callback));
            return;
        }
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setSpeakVolume(volume, new SetSpeakVolumeCallback(this, volume, callback));
    }

    /**
     * 设置扬声器
     *
     * @param state
     * @param callback
     */
    public void setSpeaker(final int state, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            // CloudRecordManager.setSpeaker takes the serial number last, unlike the other hub
            // setters where it follows iotType.
            CloudRecordManager.getInstance().setSpeaker(cameraInfo.getIotType(), state,
                    this, new SpeakerSettingCallback(this, state, callback), cameraInfo.getSnNum());
            return;
        }
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setSpeaker(state, new SpeakerCallback(this, state, callback));
    }

    public void setStaticEyeStrongSwitch(int on, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setStaticEyeStrongSwitch(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), on, this, new SetStaticEyeStrongCallback(this, on, callback));
        }
    }

    public void setSyncTime(String millis, int dpi, ISetDeviceParamsCallback callback) {
        BaseJSONObject syncTime = new BaseJSONObject();
        // The time is put as the caller's string, not parsed to a number. For example, "123" is
        // sent as the text "123" under key 802.
        syncTime.put("802", millis);
        setDp(dpi, syncTime.toString(), callback);
    }

    public void setTeaseDuration(int duration, final IStringResultCallback callback) {
        final String sn = cameraInfo.getSnNum();
        final TeaseDurationCallback teaseDurationCallback = new TeaseDurationCallback(duration, this, callback);
        BaseJSONObject jsonData = DpJsonBuilder.buildIntObject(duration, "293");
        IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(),
                teaseDurationCallback, jsonData, sn);
    }

    public void setTeaseMode(int mode, final IStringResultCallback callback) {
        final String sn = cameraInfo.getSnNum();
        final SetTeaseModeCallback teaseModeCallback = new SetTeaseModeCallback(mode, this, callback);
        BaseJSONObject jsonData = DpJsonBuilder.buildIntObject(mode, "292");
        IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(),
                teaseModeCallback, jsonData, sn);
    }

    public void setTeasePlan(String timeList, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            // The plan string is logged in full before it is sent, only on the hub path.
            Logger.d(TAG, "--->setTeasePlan: " + timeList);
            CloudRecordManager.getInstance().setTeasePlan(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), timeList, this, new TeasePlanCallback(this, timeList, callback));
        }
    }

    public void setTemHumidityAlarm(int duration, final IStringResultCallback callback) {
        final String sn = cameraInfo.getSnNum();
        final TempHumidityAlarmCallback tempHumidityAlarmCallback = new TempHumidityAlarmCallback(duration, this, callback);
        // The duration is sent as an integer on DP 241 through setDeviceConfigForCamera.
        BaseJSONObject jsonData = DpJsonBuilder.buildIntObject(duration, "241");
        IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(),
                tempHumidityAlarmCallback, jsonData, sn);
    }

    public void setTemperatureMax(int temMax, final IStringResultCallback callback) {
        final String sn = cameraInfo.getSnNum();
        final SetTemperatureMaxCallback setTemperatureMaxCallback = new SetTemperatureMaxCallback(temMax, this, callback);
        // The maximum goes to DP 242 and the minimum to 243. The two calls are independent, so no
        // min/max ordering is enforced here.
        BaseJSONObject jsonData = DpJsonBuilder.buildIntObject(temMax, "242");
        IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(),
                setTemperatureMaxCallback, jsonData, sn);
    }

    public void setTemperatureMin(int temMin, final IStringResultCallback callback) {
        final String sn = cameraInfo.getSnNum();
        // The local variable is named for Max but holds a SetTemperatureMinCallback. The value is
        // written to DP 243, not 242.
        final SetTemperatureMinCallback setTemperatureMaxCallback = new SetTemperatureMinCallback(temMin, this, callback);
        BaseJSONObject jsonData = DpJsonBuilder.buildIntObject(temMin, "243");
        IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(),
                setTemperatureMaxCallback, jsonData, sn);
    }

    public void setTimeBgSwitch(int type, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setTimeBgSwitch(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), type, this, new SetTimeBgCallback(this, type, callback));
        }
    }

    /**
     * 时间格式时间
     *
     * @param sn       设备序列号
     * @param isOpen   是否打开时间
     * @param callback
     */
    public void setTimeFormatSwitch(final String sn, final boolean isOpen, final ISetDeviceParamsCallback callback) {
        // On the hub path the flag is written as DP 162 with value 1 or 0. The controller path
        // sends the same 1/0 through setTimeFormatEnable, so both paths encode true as 1.
        if (isIothub()) {
            CloudRecordManager.getInstance().setDeviceDp(cameraInfo.getIotType(),
                    sn, "162", isOpen ? 1 : 0, this, new SetTimeFormatStringCallback(this, isOpen, callback));
            return;
        }
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setTimeFormatEnable(isOpen ? 1 : 0, new SetTimeFormatEnableCallback(this, isOpen, callback));
    }

    public void setTimeLapseRecordingConfig(final TimeLapseRecordingInfo info, final ISetDeviceParamsCallback callback) {
        final BaseJSONObject j = new BaseJSONObject();
        // The whole TimeLapseRecordingInfo is serialized with GsonUtil and sent as the single
        // value of DP 318. Field names in the bean therefore form part of the payload.
        j.put("318", GsonUtil.toJson(info, true));
        IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().
                        getCameraInfo(), new TimeLapseConfigCallback(this, info, callback),
                j, cameraInfo.getSnNum());
    }

    public void setTimeZone(int timeZone, int dpi, ISetDeviceParamsCallback callback) {
        // The time zone is sent as an integer under DP 54 through setDp.
        String zone = IntJsonBuilder.buildIntJson(timeZone, "54");
        setDp(dpi, zone, callback);
    }

    public void setTimeZoneSwitch(final String sn, final boolean isOpen, final ISetDeviceParamsCallback callback) {
        // There is no isIothub() check, so this always uses the cloud DP path, even for devices
        // that other setters would route to the controller.
        CloudRecordManager.getInstance().setDeviceDp(cameraInfo.getIotType(), sn,
                "219", isOpen ? 1 : 0, this, new TimeZoneAutoCallback(this, isOpen, callback));
    }

    public void setTimeZoneTime(String localTimeZoneTime) {
        // Updates only the cached DeviceParams. Nothing is sent to the device, and it throws
        // NullPointerException if mDeviceParams has not been set.
        mDeviceParams.setTimeZoneTime(localTimeZoneTime);
    }

    public void setTimedPatrol(String timeList, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setTimedPatrol(cameraInfo.getIotType(), cameraInfo.getSnNum(),
                    timeList, this, new PatrolTimeCallback(this, timeList, callback));
        }
    }
}
