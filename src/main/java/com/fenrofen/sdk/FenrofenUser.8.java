package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.CameraIotsInfo;
import com.fenrofen.sdk.bean.CrySootheSetting;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.Logger;
import java.util.List;

/**
 * Pushes settings to one device. Most setters take one of two paths: when isIothub() is true, the
 * request goes through CloudRecordManager or IotMessageSender, keyed by the device serial;
 * otherwise it goes through the attached FenrofenDeviceController. Every setter that reads cameraInfo
 * needs it set first, through setCameraInfo or setController.
 */
public class FenrofenUser {
    private FenrofenDeviceController bellController;
    /**
     * setController also replaces this field, so whichever of setCameraInfo and setController runs
     * last decides which device every setter targets.
     */
    CameraInfo cameraInfo;
    /**
     * Stays null until setController receives a non-null controller. The non-iot branches check
     * for null and report code 101 instead of calling it.
     */
    private FenrofenDeviceController controller;
    /**
     * setDoublePirStatus reads this without a null check on its non-iot path.
     */
    DeviceParams mDeviceParams;
    /**
     * getClass() is evaluated per instance, so a subclass logs under its own simple name.
     */
    final  String TAG = this.getClass().getSimpleName();

    // 蓝牙开关
    public void setBLESwitch(boolean isOpen, int sn,
                             ISetDeviceParamsCallback callback) {
        // Key "245" carries the switch as a JSON boolean, not as 0 or 1. setDp receives the
        // serialised JSON string.
        BaseJSONObject json1 = new BaseJSONObject();
        json1.put("245", isOpen);
        setDp(sn, json1.toString(), callback);
    }

    /**
     * Works only on the iot hub path. Otherwise the callback fails at once with code 101 and
     * nothing is sent.
     */
    public void setBabyHeadFrame(int state, ISetDeviceParamsCallback callback) {
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setBabyHeadFrameEnable(iotType, cameraInfo.getSnNum(), state, this,
                    new SetBabyHeadFrameCallback(this,state,callback));
        } else {
            callback.onFailed(101,"isIothub is false");
        }
    }

    public void setBabyMusicSoothes(int state, ISetDeviceParamsCallback callback) {
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setBabyMusicSoothesEnable(iotType, cameraInfo.getSnNum(), state, this,
                    new BabyMusicSootheCallback(this,state,callback));
        } else {
            callback.onFailed(101,"isIothub is false");
        }
    }

    /**
     * Sends only when isIothub() is true and the iot type is 3, as int dp "262". In every other
     * case the method returns without invoking the callback.
     */
    public void setBaseSound(int sound, ISetDeviceParamsCallback callback) {
        if (isIothub()){
            CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            SoundSettingCallback soundCallback = new SoundSettingCallback(this,sound,callback);
            // only iot type 3 devices take this setting
            if (iotType == 3) {
                BaseJSONObject object = IntDpJson.create(sound, "262");
                IotMessageSender sender = IotMessageSender.getInstance();
                // The device info handed to the sender comes from getInstance(), while snNum comes
                // from this instance's cameraInfo.
                sender.sendDesired(getInstance().getCameraInfo(), soundCallback, object, snNum);
            }
        }
    }

    /**
     * There is no isIothub() check here: the request always goes out as desired state under dp
     * "363". The caller's callback is wrapped twice, first in SetBatteryHeatingCallback and then
     * in BatteryHeatingResultCallback, which is the one the sender sees.
     */
    public void setBatteryHeatingEnable(int state, ISetDeviceParamsCallback callback) {
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        SetBatteryHeatingCallback heatingCallback = new SetBatteryHeatingCallback(this,state,callback);
        BaseJSONObject object = IntDpJson.create(state, "363");
        IotMessageSender sender = IotMessageSender.getInstance();
        BatteryHeatingResultCallback resultCallback = new BatteryHeatingResultCallback(heatingCallback);
        sender.sendDesired(getInstance().getCameraInfo(), resultCallback, object, snNum);
    }
    public void setBellController(FenrofenDeviceController bellController) {
        this.bellController = bellController;
    }

    /**
     * There is no else branch, so without the iot hub nothing is sent and the callback is never
     * called. setBlueLed, setCrySootheSetting, setCurrentSootheMusic and the other setters gated
     * this way behave the same.
     */
    public void setBellPhone(String phone, ISetDeviceParamsCallback callback) {
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setBellPhone(iotType, cameraInfo.getSnNum(), phone, this, new BellPhoneCallback(this,phone,callback));
        }
    }

    public void setBellRingSwitch(int isRing, ISetDeviceParamsCallback callback){
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setBellRingSwitch(iotType, cameraInfo.getSnNum(), isRing, this,
                    new BellRingSwitchCallback(this,isRing,callback));
        } else {
            callback.onFailed(101,"isIothub is false");
        }
    }

    /**
     * There is no isIothub() check: the request always goes through CloudRecordManager.
     * setCoverDetection, setDownDetection and setChimePlan work the same way.
     */
    public void setBellSleepDelay(int  openCnt,ISetDeviceParamsCallback callback ) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        manager.setBellSleepDelay(iotType, cameraInfo.getSnNum(), openCnt, this, new VoiceBellSleepDelayCallback(this,openCnt,callback));
    }

    public void setBlueLed(int state, ISetDeviceParamsCallback callback){
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setBlueLed(iotType, cameraInfo.getSnNum(), state, this,
                    new BlueLedCallback(this,state,callback));
        }
    }

    public void setCachedDeviceParams(DeviceParams deviceParams) {
        this.mDeviceParams = deviceParams;
    }

    /**
     * Resets the cache to a fresh empty DeviceParams rather than to null, so readers such as
     * setDoublePirStatus still have an object to call.
     */
    public void setCachedDeviceParamsNull() {
        this.mDeviceParams = new DeviceParams();
    }

    /**
     * There is no isIothub() check. The value is sent unchanged as the desired string dp "851";
     * setCameraLinkage does the same with "849".
     */
    public void setCameraControl(String value, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        CameraControlStringCallback controlCallback = new CameraControlStringCallback(this,callback,value);
        BaseJSONObject object = StringDpJson.create("851", value);
        IotMessageSender sender = IotMessageSender.getInstance();
        sender.sendDesired(getInstance().getCameraInfo(), controlCallback, object, snNum);
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public void setCameraLinkage(String value, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        CameraLinkageCallback linkageCallback = new CameraLinkageCallback(this,callback,value);
        BaseJSONObject object = StringDpJson.create("849", value);
        IotMessageSender sender = IotMessageSender.getInstance();
        sender.sendDesired(getInstance().getCameraInfo(), linkageCallback, object, snNum);
    }

    public void setCamerasIots(Object tag, List<CameraIotsInfo> camerasList, IStringResultCallback callback){
        CloudRecordManager.getInstance().queryCameraIots(tag, camerasList, callback);
    }

    public void setChangeLanguage(String appLanguage, IStringResultCallback callback){
        CloudRecordManager.getInstance();
        CloudRecordManager.updateLanguage(this, callback, appLanguage);
    }

    /**
     * The chime setters address the device named by awsThingId rather than cameraInfo's serial.
     * They still take the iot type from cameraInfo, so cameraInfo must be set.
     */
    public void setChimeMotionUri(String awsThingId, String motionUri, IStringResultCallback callback){
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        // The motion URI goes to property "133". Ring URI, ring volume, motion volume and sub ring
        // type use "131", "132", "134" and "135".
        manager.setIotProperty(iotType,awsThingId,"133",motionUri,this,new UserChimeMotionUriCallback(this,callback,motionUri));
    }
    public void setChimeMotionVolume(String awsThingId, int motionVolume, IStringResultCallback callback){
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        manager.setIotProperty(iotType,awsThingId,"134",motionVolume,this,new ChimeVolumeCallback(motionVolume,this,callback));
    }
    public void setChimePlan(String plan, ISetDeviceParamsCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        manager.setChimePlanList(iotType, cameraInfo.getSnNum(), plan, this, new ChimePlanParamCallback(this, plan, callback));
    }

    public void setChimeRingUri(String awsThingId, String ringUri, IStringResultCallback callback){
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        manager.setIotProperty(iotType,awsThingId,"131",ringUri,this, new ChimeRingUriCallback(this,callback,ringUri));
    }
    public void setChimeRingVolume(String awsThingId, int ringVolume, IStringResultCallback callback){
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        manager.setIotProperty(iotType,awsThingId,"132",ringVolume,this, new ChimeRingVolumeCallback(ringVolume,this,callback));
    }
    public void setChimeSubRingType(String awsThingId, int subRingType, IStringResultCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        // The caller's callback is passed to setIotProperty as is, without the wrapper the other
        // chime setters put around it.
        manager.setIotProperty(iotType,awsThingId,"135",subRingType,this, callback);
    }

    /**
     * On the iot hub path the request goes through CloudRecordManager with the serial. Otherwise
     * it goes to the attached controller, and fails with code 101 when none has been set.
     */
    public void setCloudUploadEnable(final int toBeSet, final ISetDeviceParamsCallback callback) {
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setCloudUploadEnable(iotType,cameraInfo.getSnNum(),toBeSet, this,
                    new UserCloudUploadCallback(this,toBeSet,callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setCloudUploadEnable(toBeSet, new UserCloudUploadCallbackForwarder(this, toBeSet, callback));
        }

    }

    /**
     * Runs without an isIothub() check. For any iot type other than 3, nothing is sent and the
     * callback is never invoked.
     */
    public void setCompleteCalibrate(int value,ISetDeviceParamsCallback callback){
        CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        String snNum = cameraInfo.getSnNum();
        // paramsCallback adapts the caller's callback, and CalibrateResultCallback wraps it again
        // for the sender.
        SimpleSetParamsCallback paramsCallback = new SimpleSetParamsCallback(callback);
        // only iot type 3 devices take this setting
        if (iotType == 3) {
            BaseJSONObject object = IntDpJson.create(value, "362");
            IotMessageSender sender = IotMessageSender.getInstance();
            CalibrateResultCallback resultCallback = new CalibrateResultCallback(paramsCallback);
            sender.sendDesired(getInstance().getCameraInfo(), resultCallback, object, snNum);
        }

    }

    /**
     * A null controller is ignored, so the previous controller and cameraInfo both stay in place.
     * A non-null one also replaces cameraInfo with the controller's own, overwriting any earlier
     * setCameraInfo.
     */
    public void setController(FenrofenDeviceController controller) {
        if (controller != null) {
            this.controller = controller;
            cameraInfo = controller.getCameraInfo();
        }
    }

    public void setCoverDetection(int state, ISetDeviceParamsCallback callback){
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        manager.setCoverDetEnable(iotType, cameraInfo.getSnNum(), state, this,
                new SetCoverDetEnableCallback(this,state,callback));

    }

    public void setCryDetection(int state, ISetDeviceParamsCallback callback) {
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setCryDetEnable(iotType, cameraInfo.getSnNum(), state, this,
                    new CryDetEnableCallback(this,state,callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setCryDetection(state, new SetCryDetEnableCallback(this, state, callback));
        }
    }
    public void setCrySootheSetting(CrySootheSetting setting, ISetDeviceParamsCallback callback) {
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setCrySootheSetting(iotType, cameraInfo.getSnNum(), setting, this,
                    new CrySootheSettingCallback(this,setting,callback));
        }
    }

    public void setCurrentSootheMusic(String music, ISetDeviceParamsCallback callback) {
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setSootheMusic(iotType, cameraInfo.getSnNum(), music, this,
                    new SootheMusicUrlCallback(this,music,callback));
        }
    }

    public void setCustomerJudge(String num, IStringResultCallback callback){
        CloudRecordManager.getInstance();
        CloudRecordManager.setCustomerJudge(this, callback, num);
    }

    public void setDangerAreaSwitch(int state, ISetDeviceParamsCallback callback) {
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setDangerAreaSwitch(iotType, cameraInfo.getSnNum(), state, this,
                    new DangerAreaSwitchCallback(this,state,callback));
        }
    }

    public void setDataTransparentTransmission(String str, ISetDeviceParamsCallback callback){
        Logger.d(TAG, "--->setDataTransparentTransmission: " + str);
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        DataTransparentTransmissionCallback transmissionCallback = new DataTransparentTransmissionCallback(this, str, callback);
        // The string is sent unchanged as dp "866", and the debug line above logs it in full.
        BaseJSONObject object = StringDpJson.create("866", str);
        IotMessageSender sender = IotMessageSender.getInstance();
        sender.sendDesired(getInstance().getCameraInfo(), transmissionCallback, object, snNum);
    }

    public void setDayNightMode(final int mode, final ISetDeviceParamsCallback callback) {
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setDayNightMode(iotType, cameraInfo.getSnNum(), mode, this,
                    new SetDayNightModeCallback(this,mode,callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setDayNightMode(mode, new DayNightModeCallback(this, mode, callback));
        }
    }

    /**
     * Passes 1 as the first argument of the three-argument overload. setDeploymentTimeFront passes
     * 0 with the same string.
     */
    public void setDeploymentTime(String deploymentTime, ISetDeviceParamsCallback callback) {
        setDeploymentTime(1, deploymentTime, callback);
    }

    public void setDeploymentTimeFront(String deploymentTime, ISetDeviceParamsCallback callback) {
        setDeploymentTime(0, deploymentTime, callback);
    }

    public void setDesiccantInfo(String info, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            Logger.d(TAG, "--->setDesiccantInfo: " + info);
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setDesiccantInfo(iotType, cameraInfo.getSnNum(), info, this,
                    new DesiccantSettingCallback(this, info, callback));
        }
    }
    public void setDeviceAbility(String category, String model, String firmwareVersion, IStringResultCallback callback) {
         CloudRecordManager.getInstance().setDeviceAbility(this, callback, category, model, firmwareVersion);
    }

    /**
     * With flag 1 the device is subscribed before the command goes out; any other flag sends
     * without subscribing. The state travels as int dp "5001", which is also the command name.
     */
    public void setDeviceBle(int flag,int state,IStringResultCallback callback){
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        if (flag == 1) {
            IotMessageSender.getInstance().subscribeDevice(snNum);
        }
        BaseJSONObject object = IntDpJson.create(state, "5001");
        IotMessageSender.getInstance().sendCommand(snNum, "5001", object, callback);
    }


    /**
     * The sn argument, not cameraInfo, picks the target here. The same holds for setBLESwitch,
     * setDeviceName and setDoublePir.
     */
    public void setDeviceLanguage(int language, int sn, ISetDeviceParamsCallback callback) {
        String str = IntJsonBuilder.buildIntJson(language,"256");
        setDp(sn, str, callback);
    }

    public void setDeviceName(String deviceName, int sn, ISetDeviceParamsCallback callback) {
        BaseJSONObject json = new BaseJSONObject();
        json.put("72", deviceName);
        setDp(sn, json.toString(), callback);
    }

    public void setDeviceResolution(int resolution, ISetDeviceParamsCallback callback) {
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setDeviceResolution(iotType, cameraInfo.getSnNum(), resolution, this,
                    new CmdRequestHolder(this, resolution, callback));
        }
    }

    public void setDeviceShadowDesired(String topic, final String reportedId, final BaseJSONObject desired, IStringResultCallback callback){
        CloudRecordManager.getInstance().setShadowDesired(topic, reportedId, desired, callback, this);
    }

    public void setDevicesReboot(ISetDeviceParamsCallback callback) {
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setDevicesReboot(iotType, cameraInfo.getSnNum(), this, new DeviceParamsForwarder(callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setDevicesReboot(new DeviceParamsCallbackAdapter(callback));
        }

    }

    public void setDoublePir(int sensitivity, int duration, int sn, ISetDeviceParamsCallback callback) {
        BaseJSONObject json = new BaseJSONObject();
        // sensitivity in the tens digit, duration in the units digit
        json.put("253", sensitivity * 10 + duration);
        setDp(sn, json.toString(), callback);
    }

    public void setDoublePirStatus(int toBeSet, ISetDeviceParamsCallback callback) {
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setDoublePirStatus(iotType, cameraInfo.getSnNum(), toBeSet, this,
                    new DoublePirStatusCallback(this,toBeSet,callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            // Sends the cached PIR sensitivity along with the new status, so mDeviceParams must be
            // set before this path runs. The iot branch does not read it.
            controller.setDoublePirStatus(toBeSet, mDeviceParams.getPirDetSensitivity(), new DoublePirCallback(this,toBeSet, callback));
        }
    }
    public void setDownDetection(int state, ISetDeviceParamsCallback callback){
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        manager.setDownDetEnable(iotType, cameraInfo.getSnNum(), state, this,
                new SetDownDetEnableCallback(this,state,callback));
    }

    /**
     * The raw int goes under key "371" and is sent through IotCommandHelper rather than through
     * sendDesired.
     */
    public void setEleZoomSize(int size, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        BaseJSONObject object = new BaseJSONObject();
        object.put("371", size);
        IotCommandHelper.send(IotMessageSender.getInstance(), snNum, object, callback);
    }

    public void setFaceRecognitionSwitch(String awsThingName, boolean isOpen, IStringResultCallback callback){
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        // The boolean becomes 1 or 0 for property "181". The target is the given awsThingName, not
        // this device's serial.
        manager.setIotProperty(iotType,awsThingName,"181", isOpen ? 1 : 0 ,this,callback);
    }

    public void setFeedCall(int toBeSet, ISetDeviceParamsCallback callback) {
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.startFeedCall(iotType,cameraInfo.getSnNum(),toBeSet, this,new CallbackAdapter(callback));
        }
    }

    public void setFeedSoundEnable(int state, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setFeedSoundEnable(iotType, cameraInfo.getSnNum(), state, this,
                    new PetThrowSoundCallback(this, state, callback));
        }
    }

    public void setFeedTimes(String time, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            Logger.d(TAG, "--->setFeedTimes: " + time);
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setFeedPlanList(iotType, cameraInfo.getSnNum(), time, this,
                    new PetFeedPlanCallback(this, time, callback));
        }
    }

    /**
     * The fingerprint object is nested as the value of key "5052", which is also the command name.
     * setFingerprintAlias sends the same thing.
     */
    public void setFingerprint(BaseJSONObject fingerprint,IStringResultCallback callback){
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        BaseJSONObject object = new BaseJSONObject();
        object.put("5052", fingerprint);
        IotMessageSender.getInstance().sendCommand(snNum, "5052", object, callback);
    }
    public void setFingerprintAlias(BaseJSONObject fingerprint,IStringResultCallback callback){
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        BaseJSONObject object = new BaseJSONObject();
        object.put("5052", fingerprint);
        IotMessageSender.getInstance().sendCommand(snNum, "5052", object, callback);
    }


    public void setFlightBrightness(final int toBeSet, final ISetDeviceParamsCallback callback) {
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setFlightBrightness(iotType, cameraInfo.getSnNum(),toBeSet,this,new BrightnessParamsCallback(this,toBeSet,callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setFlightBrightness(toBeSet, new BrightnessCallback(this, toBeSet, callback));
        }
    }

    public void setFlightLightStatus(final int toBeSet, final ISetDeviceParamsCallback callback) {
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setFlightLightStatus(iotType,cameraInfo.getSnNum(),toBeSet,
                    this,new LightStatusCallback(this,toBeSet,callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            // The controller path calls setFlightEnable, while the iot path calls
            // setFlightLightStatus.
            controller.setFlightEnable(toBeSet, new LightStatusCallback2(this, toBeSet, callback));
        }
    }

    public void setFlightLinkLightingEnable(int state, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            // Here snNum comes last, after the callback, unlike the argument order of the other
            // CloudRecordManager setters.
            manager.setFlightPirEnable(iotType, state, this, new LinkLightingEnableCallback(this, state, callback)
                    ,snNum);
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setFlightPirEnable(state, new LinkLightingParamsCallback(this, state, callback));
        }

    }

    public void setFlightLinkSirenEnable(int toBeSet, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setFlightLinkSirenEnable(iotType, cameraInfo.getSnNum(),toBeSet,this, new FlightSirenStringCallback(this,toBeSet,callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setFlightLinkSirenEnable(toBeSet, new FlightSirenParamsCallback(this, toBeSet, callback));
        }
    }

    public void setFlightManualLightingDuration(int toBeSet, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setFlightManualLightingDuration(iotType, cameraInfo.getSnNum(),toBeSet, this, new SetManualLightingStringCallback(this,toBeSet,callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setFlightManualLightingDuration(toBeSet, new SetManualLightingDurationCallback(this, toBeSet, callback));
        }
    }

    public void setFlightPirDuration(int toBeSet, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setFlightPirDuration(iotType, cameraInfo.getSnNum(),toBeSet,this, new PirDurationCallback(this,toBeSet,callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setFlightPirDuration(toBeSet, new FlightPirDurationCallback(this, toBeSet, callback));
        }
    }
}
