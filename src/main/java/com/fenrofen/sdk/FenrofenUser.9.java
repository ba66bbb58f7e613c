package com.fenrofen.sdk;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.FenrofenDevice;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.Logger;

/**
 * Each setter follows one pattern. Iothub devices are configured through CloudRecordManager or
 * DeviceCommandSender, other devices through FenrofenDeviceController. Some setters have only one of
 * these paths.
 */
public class FenrofenUser {
    CameraInfo cameraInfo;

    private FenrofenDeviceController controller;

    DeviceParams mDeviceParams;

    FenrofenDevice fenrofenDevice;

    /**
     * getClass() is used, so a subclass logs under its own simple name.
     */
    final String TAG = getClass().getSimpleName();

    @Deprecated
    public void setFlightPirEnable(int flightPirEnable, ISetDeviceParamsCallback callback) {
        // Iothub devices are set through CloudRecordManager using the iot type and serial number.
        // Other devices go through the local controller below. The serial is the last argument in
        // this call, unlike most sibling setters.
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setFlightPirEnable(iotType, flightPirEnable, this, new FlightPirEnableStringCallback(this, flightPirEnable, callback), snnum);
            return;
        }

        // Without a controller the caller still gets an answer: failure code 101, the same code
        // every controller path in this class uses.
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setFlightPirEnable(flightPirEnable, new FlightPirEnableCallback(this, flightPirEnable, callback));

    }

    public void setFlightSchedule(int enable, String enableTimeStart, String enableTimeDown, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setFlightSchedule(iotType, snnum, enable, enableTimeStart, enableTimeDown, this, new ScheduleSettingsCallback(this, enable, enableTimeStart, enableTimeDown, callback));
            return;
        }

        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        // Both paths pass the enable flag and both time strings together, so a partial schedule
        // cannot be sent.
        controller.setFlightSchedule(enable, enableTimeStart, enableTimeDown, new ScheduleParamsCallback(this, enable, enableTimeStart, enableTimeDown, callback));
    }

    public void setFlightSirenEnable(int sirenEnable, ISetDeviceParamsCallback callback) {

        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            // The cloud and local callbacks here only forward the result and, unlike most sibling
            // setters, are not given sirenEnable.
            CloudRecordManager.getInstance().setFlightSirenEnable(iotType, snnum, sirenEnable, this, new SetParamsForwardCallback(callback));
            return;
        }


        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        // The controller method is setFlightSiren, not setFlightSirenEnable.
        controller.setFlightSiren(sirenEnable, new ForwardingSetParamsCallback(callback));
    }

    public void setFloodCameraVoiceLightAlarmEnable(int soundLightEnable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setFlightSoundLightAlarmEnable(iotType, snnum, soundLightEnable, this, new SoundLightEnableCallback(this, soundLightEnable, callback));
            return;
        }

        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setFlightSoundLightAlarmEnable(soundLightEnable, new SoundLightEnableCallback2(this, soundLightEnable, callback));
    }

    public void setFloodCameraVoiceLightAlarmType(int soundLightType, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setFlightSoundLightAlarmType(iotType, snnum, soundLightType, this, new SoundLightTypeCallback(this, soundLightType, callback));
            return;
        }

        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setFlightSoundLightAlarmType(soundLightType, new SoundLightTypeCallback2(this, soundLightType, callback));
    }

    public void setFollowBabyEnable(int enable, ISetDeviceParamsCallback callback) {
        // Only the iothub path exists here. When isIothub() is false nothing is sent and the
        // callback is never called.
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setFollowBabyEnable(iotType, snnum, enable, this, new FollowBabyCallback(this, enable, callback));
        }
    }

    public void setFormatSdCard(int formatSdCard, int channel, ISetDeviceParamsCallback callback) {
        // Writing a value under key "806" goes through the generic setDp path on the given
        // channel.
        setDp(channel, IntJsonBuilder.buildIntJson(formatSdCard, "806"), callback);
    }

    public void setFrameRate(int frameRate, int channel, ISetDeviceParamsCallback callback) {
        setDp(channel, IntJsonBuilder.buildIntJson(frameRate, "228"), callback);
    }

    /**
     * Sets the full color mode.
     */
    public void setFullColorMode(int enable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setFullColorMode(iotType, snnum, enable, this, new FullColorModeStringCallback(this, enable, callback));
            return;
        }

        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        // The local controller has no separate full-color call, so the value is passed to
        // setDayNightMode.
        controller.setDayNightMode(enable, new FullColorModeCallback(this, enable, callback));
    }
    public void setGeofence(String sphere,String elliptical, IStringResultCallback callback){
        CloudRecordManager.getInstance().setSleepMode(this,callback,sphere,elliptical);
    }

    /**
     * There is no isIothub() or null check, so this always goes through CloudRecordManager, and
     * cameraInfo must already be set.
     */
    public void setHomeKitEnable(int homeKitEnable, ISetDeviceParamsCallback callback) {
        int iotType = cameraInfo.getIotType();
        String awsThingName = cameraInfo.getAwsThingName();
        String snnum = cameraInfo.getSnNum();
        CloudRecordManager.getInstance().setHomekitEnable(iotType, snnum, homeKitEnable, this, new HomekitEnableCallback(this, homeKitEnable, callback));
    }


    public void setHumanDetection(int enable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setHumanDetEnable(iotType, snnum, enable, this, new HumanDetectSetCallback(this, enable, callback));
            return;
        }

        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        // The controller sets human detection and the human frame together, so the current frame
        // flag is read from mDeviceParams to keep it unchanged. mDeviceParams must be non-null on
        // this path.
        controller.setHumanDetection(enable, mDeviceParams.getHumanFrameEnable(), new HumanDetectFailCallback(this, enable, callback));
    }

    public void setHumanDetectionDay(int humanDetDay, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setHumanDetDay(iotType, snnum, humanDetDay, this, new HumanDetDayEnableCallback(this, humanDetDay, callback));
            return;
        }
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setHumanDetectionDay(humanDetDay, new HumanDetDayCallback(this, humanDetDay, callback));
    }

    public void setHumanDetectionNight(int humanDetNight, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setHumanDetNight(iotType, snnum, humanDetNight, this, new HumanDetNightCallback(this, humanDetNight, callback));
            return;
        }
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setHumanDetectionNight(humanDetNight, new HumanDetNightCallback2(this, humanDetNight, callback));
    }


    public void setHumanDetectionSensitivity(int humanDetSensitivity, ISetDeviceParamsCallback callback) {
        // Only the iothub path exists. Otherwise nothing is sent and the callback is never called.
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setHumanDetSensitivity(iotType, snnum, humanDetSensitivity, this, new SetHumanDetLevelCallback(this, humanDetSensitivity, callback));
        }
    }

    public void setHumanFrame(int enable, ISetDeviceParamsCallback callback) {

        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setHumanFrameEnable(iotType, snnum, enable, this, new HumanFrameCallback(this, enable, callback));
            return;
        }

        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        // This is the counterpart of setHumanDetection. The same controller call takes the
        // detection flag and the frame flag as a pair, so the current detection flag is read from
        // mDeviceParams and only the frame flag changes.
        controller.setHumanDetection(mDeviceParams.getHumanDetEnable(), enable, new HumanFrameCallback2(this, enable, callback));
    }

    public void setHumanTrack(int humanTrackEnable, ISetDeviceParamsCallback callback) {
        // This checks cameraInfo before isIothub(), so a missing camera fails with code 101
        // instead of throwing. Most other setters read cameraInfo without this check.
        if (cameraInfo == null) {
            callback.onFailed(101, "CameraInfo is null");
            return;
        }

        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setHumanTrackEnable(iotType, snnum, humanTrackEnable, this, new HumanTrackParamsCallback(this, humanTrackEnable, callback));
            return;
        }


        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setHumanTrack(humanTrackEnable, new HumanTrackParamsCallbackCopy(this, humanTrackEnable, callback));
    }

    public void setHumanTrackAutoEnable(int enable, ISetDeviceParamsCallback callback) {
        if (cameraInfo == null) {
            callback.onFailed(101, "CameraInfo is null");
            return;
        }
        // Only the iothub path follows. A non-iothub device gets no command and no callback.
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setHumanTrackAutoEnable(iotType, snnum, enable, this, new HumanTrackCallback(this, enable, callback));
        }
    }

    public void setHumidityMax(int humidityMax, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        String snnum = cameraInfo.getSnNum();
        HumidityMaxCallback humidityMaxCallback = new HumidityMaxCallback(humidityMax, this, callback);
        BaseJSONObject object = IntJsonObjectBuilder.build(humidityMax, "244");
        // The command's camera info comes from getInstance(), while the serial number comes from
        // this object's cameraInfo field. Both need to describe the same device.
        DeviceCommandSender.getInstance().sendCommand(getInstance().getCameraInfo(), humidityMaxCallback, object, snnum);
    }

    public void setHumidityMin(int humidityMin, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        String snnum = cameraInfo.getSnNum();
        HumidityMinCallback humidityMinCallback = new HumidityMinCallback(humidityMin, this, callback);
        BaseJSONObject object = IntJsonObjectBuilder.build(humidityMin, "245");
        DeviceCommandSender.getInstance().sendCommand(getInstance().getCameraInfo(), humidityMinCallback, object, snnum);
    }

    public void setImageQuality(int enable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setImageQuality(iotType, snnum, enable, this, new ImageQualityCallback(this, enable, callback));
        }
    }

    public void setImageRate(int standardParameters, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setImageRate(iotType, snnum, standardParameters, this, new UserImageRateCallback(this, standardParameters, callback));
        }
    }

    public void setInfraredLight(int infraredLight, int channel, ISetDeviceParamsCallback callback) {
        // Key "238" is shared with setIrLed.
        setDp(channel, IntJsonBuilder.buildIntJson(infraredLight, "238"), callback);
    }


    public void setIrLed(int irLed, int channel, ISetDeviceParamsCallback callback) {
        // This writes key "238", the same key as setInfraredLight, so the two calls set the same
        // device value.
        setDp(channel, IntJsonBuilder.buildIntJson(irLed, "238"), callback);
    }

    /**
     * The jingle setters that take appDeviceId send to that id, not to this camera's serial. This
     * lets them target a device other than the one in cameraInfo.
     */
    public void setJinglePlan(String appDeviceId, Object plans, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        BaseJSONObject object = new BaseJSONObject();
        // plans is put in as given, so the caller decides its JSON shape.
        object.put("827", plans);
        DeviceCommandHelper.sendBySn(DeviceCommandSender.getInstance(), appDeviceId, object, callback);
    }

    public void setJinglePlanEnable(String appDeviceId, boolean enable, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        BaseJSONObject object = new BaseJSONObject();
        // The device receives 1 or 0 under key "828", not a JSON boolean.
        object.put("828", enable ? 1 : 0);
        DeviceCommandHelper.sendBySn(DeviceCommandSender.getInstance(), appDeviceId, object, callback);
    }

    public void setJingleVoiceStatus(int play, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        // Unlike the other jingle setters, this one sends to this camera's own serial number.
        String snnum = cameraInfo.getSnNum();
        BaseJSONObject object = new BaseJSONObject();
        object.put("311", play);
        DeviceCommandHelper.sendBySn(DeviceCommandSender.getInstance(), snnum, object, callback);
    }

    public void setJingleVolume(String appDeviceId, int volume, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        BaseJSONObject object = new BaseJSONObject();
        object.put("829", volume);
        DeviceCommandHelper.sendBySn(DeviceCommandSender.getInstance(), appDeviceId, object, callback);
    }


    public void setKeyVoiceSwitch(boolean keyVoice, int channel, ISetDeviceParamsCallback callback) {

        BaseJSONObject object = new BaseJSONObject();
        // The value is stored as a JSON boolean, not as 1/0 like setMicSwitch and
        // setMonitorTimeSwitch.
        object.put("244", keyVoice);
        setDp(channel, object.toString(), callback);
    }


    public void setLED(int ledEnable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setLedEnable(iotType, snnum, ledEnable, this, new LedEnableCallback(this, ledEnable, callback));
            return;
        }

        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setLED(ledEnable, new LedEnableCallback2(this, ledEnable, callback));
    }

    public void setLaserBrightness(int laserBrightness, ISetDeviceParamsCallback callback) {
        // Like setHomeKitEnable, this always uses the cloud path, so cameraInfo must be non-null.
        int iotType = cameraInfo.getIotType();
        String awsThingName = cameraInfo.getAwsThingName();
        String snnum = cameraInfo.getSnNum();
        CloudRecordManager.getInstance().setLaserBrightness(iotType, snnum, laserBrightness, this, new LaserBrightnessCallback(this, laserBrightness, callback));
    }

    public void setLaserSwitch(int enable, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        String snnum = cameraInfo.getSnNum();
        LaserSwitchCallback laserSwitchCallback = new LaserSwitchCallback(enable, this, callback);
        BaseJSONObject object = IntJsonObjectBuilder.build(enable, "291");
        // As with the humidity setters, the camera info comes from getInstance() and the serial
        // from this object's cameraInfo.
        DeviceCommandSender.getInstance().sendCommand(getInstance().getCameraInfo(), laserSwitchCallback, object, snnum);
    }


    public void setLensSwitchStatus(int status, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            Logger.d(TAG, "--->setLensSwitchStatus: " + status);
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            // Only iothub devices get this command. Otherwise it is logged nowhere and the
            // callback is not called.
            CloudRecordManager.getInstance().setLensSwitchStatus(iotType, snnum, status, this, new LensSwitchSetCallback(this, status, callback));

        }
    }

    public void setLightShineEnable(int shineEnable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setLightShineEnable(iotType, snnum, shineEnable, this, new LightShineEnableCallback(this, shineEnable, callback));
        }
    }

    public void setLightingTimes(String jsonRemark, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setLightingTimes(iotType, snnum, jsonRemark, this, new MultiScheduleParamCallback(this, jsonRemark, callback));
            return;
        }
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        // jsonRemark is forwarded unparsed on both paths and is also given to the callback.
        controller.setLightingTimes(jsonRemark, new UserMultiScheduleCallback(this, jsonRemark, callback));
    }

    public void setLocalAiSwitch(String localAiSwitch, ISetDeviceParamsCallback callback) {
        CloudRecordManager.getInstance();
        String snnum = cameraInfo.getSnNum();
        AiTypeCallback aiTypeCallback = new AiTypeCallback(this, localAiSwitch, callback);
        // The switch value is sent as a string under key "141", not as an int like most keys here.
        BaseJSONObject object = StringJsonObjectBuilder.build("141", localAiSwitch);
        DeviceCommandSender sender = DeviceCommandSender.getInstance();
        // The AI-type callback takes ISetDeviceParamsCallback, so the adapter makes it fit
        // sendCommand's result interface.
        DeviceParamsResultAdapter resultAdapter = new DeviceParamsResultAdapter(aiTypeCallback);
        sender.sendCommand(getInstance().getCameraInfo(), resultAdapter, object, snnum);
    }

    public void setLocatorWorkMode(int locatorWorkMode, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            AovWorkModeCallback workModeCallback = new AovWorkModeCallback(this, locatorWorkMode, callback);
            // only sent for iot type 3
            if (iotType == 3) {
                BaseJSONObject object = IntJsonObjectBuilder.build(locatorWorkMode, "282");
                DeviceCommandSender.getInstance().sendCommand(getInstance().getCameraInfo(), workModeCallback, object, snnum);
            }
        }
    }

    /**
     * Sends a common configuration to the lock.
     *
     * @param msg      setting information
     * @param callback callback
     */
    public void setLockCommonConfig(BaseJSONObject msg, String tag, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        String snnum = cameraInfo.getSnNum();
        // msg is sent as is, without being wrapped under a key. tag is the only identifier of the
        // command, and the caller must build the full body.
        DeviceCommandSender.getInstance().sendTaggedCommand(snnum, tag, msg, callback);
    }

    /**
     * Sets the lock password.
     *
     * @param msg      setting information
     * @param callback callback
     */
    public void setLockPassword(BaseJSONObject msg, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        String snnum = cameraInfo.getSnNum();
        BaseJSONObject object = new BaseJSONObject();
        // The lock message is nested under key "5051", and the same string is used as the command
        // tag, so the key and the tag must stay equal.
        object.put("5051", msg);
        DeviceCommandSender.getInstance().sendTaggedCommand(snnum, "5051", object, callback);
    }

    /**
     * Set the door lock pin code.
     *
     * @param pin      password
     * @param callback callback
     */
    public void setLockPin(String pin, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        String snnum = cameraInfo.getSnNum();
        BaseJSONObject object = new BaseJSONObject();
        // The pin is nested under key "5009", which is also the tag.
        object.put("5009", pin);
        DeviceCommandSender.getInstance().sendTaggedCommand(snnum, "5009", object, callback);
    }

    public void setLockUser(BaseJSONObject msg, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        String snnum = cameraInfo.getSnNum();
        BaseJSONObject object = new BaseJSONObject();
        // The user message is nested under key "5050", which is also the tag.
        object.put("5050", msg);
        DeviceCommandSender.getInstance().sendTaggedCommand(snnum, "5050", object, callback);
    }


    public void setLogEnable(int logEnable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            // Only the iothub path exists, so for other devices the callback is never invoked.
            CloudRecordManager.getInstance().setLogEnable(iotType, snnum, logEnable, this, new LogEnableCallback(this, logEnable, callback));
        }
    }

    public void setLongDistanceEnable(int enable, ISetDeviceParamsCallback callback) {
        CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        String snnum = cameraInfo.getSnNum();
        LongDistanceSwitchSetCallback longDistanceCallback = new LongDistanceSwitchSetCallback(this, enable, callback);
        // only sent for iot type 3
        if (iotType == 3) {
            BaseJSONObject object = IntJsonObjectBuilder.build(enable, "340");
            DeviceCommandSender sender = DeviceCommandSender.getInstance();
            // The wrapper makes the ISetDeviceParamsCallback-style callback fit sendCommand.
            DeviceParamsResultWrapper resultWrapper = new DeviceParamsResultWrapper(longDistanceCallback);
            sender.sendCommand(getInstance().getCameraInfo(), resultWrapper, object, snnum);
        }
    }

    public void setLowThresholdNum(int num, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setLowThresholdNum(iotType, snnum, num, this, new LowThresholdCallback(this, num, callback));
        }
    }

    public void setMarkMoon(int mark, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setMarkMoon(iotType, snnum, mark, this, new MarkMoonCallback(this, mark, callback));
        }
    }

    public void setMarkTemperature(int marks, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setMarkTemperature(iotType, snnum, marks, this, new MarkTemperatureCallback(this, marks, callback));
        }
    }

    public void setMarkTime(int marks, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setMarkTime(iotType, snnum, marks, this, new ParamsRequest(this, marks, callback));
        }
    }

    /**
     * This sets the field directly; no null check or copy is made.
     */
    public void setFenrofenDevice(FenrofenDevice fenrofenDevice) {
        this.fenrofenDevice = fenrofenDevice;
    }

    public void setMechanicalChimeEnable(String appDeviceId, int enable, Object mechanicalChimeEnable, IStringResultCallback callback) {
        int iotType = cameraInfo.getIotType();
        String awsThingName = cameraInfo.getAwsThingName();
        // This is addressed by appDeviceId, not by this camera's serial, and the caller's callback
        // is passed straight through with no wrapper.
        CloudRecordManager.getInstance().setMechanicalChimeEnable(iotType, appDeviceId, enable, mechanicalChimeEnable, callback);
    }

    public void setMicSwitch(boolean micSwitch, int channel, ISetDeviceParamsCallback callback) {
        // The boolean is sent as an int, so true goes out as 1 under key "207" and false as 0.
        setDp(channel, IntJsonBuilder.buildIntJson(micSwitch ? 1 : 0, "207"), callback);
    }


    public void setMicroPhone(int enable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            // The serial number goes last here, as in setFlightPirEnable, not right after the iot
            // type.
            CloudRecordManager.getInstance().setMicroPhone(iotType, enable, this, new MicrophoneSetCallback(this, enable, callback), snnum);
            return;
        }

        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setMicroPhone(enable, new MicrophoneParamsCallback(this, enable, callback));
    }


    public void setMirror(int enable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            // On the iothub path, mirroring is sent as the rotate setting.
            CloudRecordManager.getInstance().setRotateEnable(iotType, snnum, enable, this, new MirrorEnableCallback(this, enable, callback));
            return;
        }
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setMirror(enable, new MirrorEnableCallback2(this, enable, callback));
    }

    public void setMonitorTime(String monitorTime, int channel, ISetDeviceParamsCallback callback) {
        BaseJSONObject object = new BaseJSONObject();
        object.put("241", monitorTime);
        setDp(channel, object.toString(), callback);
    }

    public void setMonitorTimeSwitch(boolean monitorTimeSwitch, int channel, ISetDeviceParamsCallback callback) {
        // true becomes 1 and false becomes 0 under key "240".
        setDp(channel, IntJsonBuilder.buildIntJson(monitorTimeSwitch ? 1 : 0, "240"), callback);
    }

    public void setMotionDetection(int enable, int sensitivity, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            // Enable and sensitivity are always sent together. To change one, pass the current
            // value of the other.
            CloudRecordManager.getInstance().setMotionDetection(iotType, snnum, enable, sensitivity, this, new MotionDetectionCallback(this, enable, sensitivity, callback));
            return;

        }
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        // As on the iothub path, both values go in one call.
        controller.setMotion(enable, sensitivity, new MotionDetParamsCallback(this, enable, sensitivity, callback));
    }

}
