package com.fenrofen.sdk;
import com.fenrofen.sdk.bean.BaseDeviceInfo;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.WatchPosition;
import com.fenrofen.sdk.bean.WifiBean;
import com.fenrofen.sdk.bean.WifiData;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.callback.IDeviceUpgradeCallback;
import com.fenrofen.sdk.callback.IRemoveBindDeviceCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.ISDCardFormatCallback;
import com.fenrofen.sdk.callback.IServicePackageCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import http.ParamsBuilder;
import http.ResponseCallbackAdapter;
import request.HttpPostRequest;
import request.HttpRequest;
import java.util.HashMap;
import java.util.List;

/**
 * Facade for per-device settings. Most setters read the device from cameraInfo. They send a JSON
 * parameter object through the cloud or IoT request classes, or fall back to the local
 * FenrofenDeviceController when isIothub() is false.
 */
public class FenrofenUser {

    final String TAG = getClass().getSimpleName();

    /**
     * The target device for nearly every method here. It is dereferenced without a null check, so
     * it must be set before any device call; otherwise a NullPointerException is thrown.
     */
    CameraInfo cameraInfo;

    private WifiData wifiData;

    /**
     * Used only on the non-iothub paths. When it is null, those paths report failure code 101 to
     * the callback, or return silently where no callback exists (PTZ start and stop).
     */
    private FenrofenDeviceController controller;

    /**
     * Only iothub devices with iotType 3 are handled. For any other device nothing is sent and the
     * callback is never called.
     */
    public void setTiming(String start, String end, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
            if (isIothub()) {
                CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
                int iotType = cameraInfo.getIotType();
                String awsIotType = cameraInfo.getAwsThingName();
                String snNum = cameraInfo.getSnNum();
                TimingSetCallback timingSetCallback = new TimingSetCallback(FenrofenUser.this, start, end, iSetDeviceParamsCallback);
                if (iotType == 3) {
                    BaseJSONObject jsonObject = new BaseJSONObject();
                    BaseJSONObject timeObject = new BaseJSONObject();
                    timeObject.put("from", start);
                    timeObject.put("to", end);
                    // The time range is serialized to a string first, so the value under "283" is
                    // a JSON string, not a nested object. With "08:00" and "20:00" it becomes
                    // {"283":"{\"from\":\"08:00\",\"to\":\"20:00\"}"}.
                    jsonObject.put("283", timeObject.toString());
                    CloudRecordManager.publishDeviceParams(null, timingSetCallback, jsonObject, snNum);
                }
            }
    }

    /**
     * Sent only for iothub devices with iotType 3. In every other case the callback is not called.
     */
    public void setTimingRecordTimes(String time,ISetDeviceParamsCallback iSetDeviceParamsCallback) {
            if (isIothub()) {
                CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
                int iotType = cameraInfo.getIotType();
                String awsIotType = cameraInfo.getAwsThingName();
                String snNum = cameraInfo.getSnNum();
                TimingRecordTimesCallback timingRecordTimesCallback = new TimingRecordTimesCallback(FenrofenUser.this, time, iSetDeviceParamsCallback);
                if (iotType == 3) {
                    BaseJSONObject jsonObject = StringJsonBuilder.buildStringJson("145", time);
                    IotDeviceRequests iotDeviceRequests = IotDeviceRequests.getInstance();
                    iotDeviceRequests.setDeviceParams(getInstance().getCameraInfo(), timingRecordTimesCallback, jsonObject, snNum);
                }
            }
    }

    /**
     * retryCount is passed to setDp unchanged together with the single-key JSON built for "239".
     */
    public void setTimingShot(int interval, int retryCount, ISetDeviceParamsCallback callback) {
        setDp(retryCount, IntJsonBuilder.buildIntJson(interval, "239"), callback);
    }

    public void setTimingShotSwitch(boolean open,int retryCount, ISetDeviceParamsCallback callback) {
        // The boolean is sent as an int: true becomes 1 and false becomes 0.
        setDp(retryCount,IntJsonBuilder.buildIntJson(open?1:0,"252") , callback);
    }

    public void setTopicFinish(String topic, final IBaseModelCallback<String> callback) {
        CloudRecordManager.getInstance().finishCustomerLeave(this, callback, topic);
    }

    /**
     * Nothing happens for non-iothub devices, and the callback is not called.
     */
    public void setUpdate(int type, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        if (isIothub()) {
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsIotType = cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            mCloudRecordManager.setUpdate(iotType, snNum, type, FenrofenUser.this, new AutoUpdateCallback(FenrofenUser.this, type, iSetDeviceParamsCallback));
        }
    }

    public void setUploadVideoEnable(String deviceId, boolean uploadEnable, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance();
        BaseJSONObject jsonObject = new BaseJSONObject();
        // The boolean is encoded as 1 or 0. No isIothub() or cameraInfo check is made; the target
        // is only the deviceId passed in.
        jsonObject.put("235", uploadEnable ? 1 : 0);
        DeviceParamSender.send(IotDeviceRequests.getInstance(), deviceId, jsonObject, iStringResultCallback);
    }

    /**
     * Sent only for iothub devices with iotType 3. A null pwd throws a NullPointerException at
     * getBytes().
     */
    public void setVidePwd(String pwd, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
            if (isIothub()) {
                CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
                int iotType = cameraInfo.getIotType();
                String awsIotType = cameraInfo.getAwsThingName();
                String snNum = cameraInfo.getSnNum();
                VideoPwdCallback videoPwdCallback = new VideoPwdCallback(FenrofenUser.this, pwd, iSetDeviceParamsCallback);
                if (iotType == 3) {
                    BaseJSONObject jsonObject = new BaseJSONObject();
                    // The password bytes come from the platform default charset and go through
                    // BaseUtils.encode before sending. Key "216" is set to 1 in the same request,
                    // so both values travel together.
                    jsonObject.put("217", BaseUtils.encode(pwd.getBytes()));
                    jsonObject.put("216", 1);
                    IotDeviceRequests iotDeviceRequests = IotDeviceRequests.getInstance();
                    iotDeviceRequests.setDeviceParams(getInstance().getCameraInfo(), videoPwdCallback, jsonObject, snNum);
                }
            }
    }

    /**
     * Sends "216" as 0, the opposite value of the one setVidePwd sends alongside the password.
     */
    public void setVidePwdSwitch(ISetDeviceParamsCallback iSetDeviceParamsCallback) {
            if (isIothub()) {
                CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
                int iotType = cameraInfo.getIotType();
                String awsIotType = cameraInfo.getAwsThingName();
                String snNum = cameraInfo.getSnNum();
                VideoPwdSwitchCallback videoPwdSwitchCallback = new VideoPwdSwitchCallback(FenrofenUser.this, iSetDeviceParamsCallback);
                if (iotType == 3) {
                    BaseJSONObject jsonObject = IntJsonObjectBuilder.buildIntJsonObject(0, "216");
                    IotDeviceRequests iotDeviceRequests = IotDeviceRequests.getInstance();
                    iotDeviceRequests.setDeviceParams(getInstance().getCameraInfo(), videoPwdSwitchCallback, jsonObject, snNum);
                }
            }
    }

    /**
     * Iothub devices go through the cloud manager and return early. Other devices need a
     * controller. The callback must not be null, because the failure path calls it directly.
     */
    public void setVideoEncoding(int encoding, ISetDeviceParamsCallback callback) {
        if(isIothub()) {
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsIotType = cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            mCloudRecordManager.setH265Enable(iotType,snNum,encoding,FenrofenUser.this,new VideoEncodingCallback(FenrofenUser.this, encoding, callback));
            return;
        }

        FenrofenDeviceController deviceController = controller;
        if (deviceController == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        deviceController.setVideoEncoding(encoding, new H265EnableCallback(FenrofenUser.this, encoding, callback));
    }

    /**
     * Unlike most setters, there is no isIothub() check here; only iotType 3 is handled. For other
     * types the callback is never called.
     */
    public void setVoiceCalling(String calling,IStringResultCallback iStringResultCallback) {
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String snNum = cameraInfo.getSnNum();
            VoiceCallingCallback voiceCallingCallback = new VoiceCallingCallback(FenrofenUser.this, iStringResultCallback, calling);
            if (iotType == 3) {
                BaseJSONObject jsonObject = new BaseJSONObject();
                BaseJSONObject urlObject = new BaseJSONObject();
                urlObject.put("url", calling);
                // The URL object is sent as a JSON string under "860", with the same layout as
                // setVoiceSetting but under a different key.
                jsonObject.put("860", urlObject.toString());
                IotDeviceRequests iotDeviceRequests = IotDeviceRequests.getInstance();
                iotDeviceRequests.setDeviceParams(getInstance().getCameraInfo(), voiceCallingCallback, jsonObject, snNum);
            }
    }

    public void setVoiceSetting(String calling,IStringResultCallback iStringResultCallback) {
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String snNum = cameraInfo.getSnNum();
            VoiceSettingCallback voiceSettingCallback = new VoiceSettingCallback(FenrofenUser.this, iStringResultCallback, calling);
            if (iotType == 3) {
                BaseJSONObject jsonObject = new BaseJSONObject();
                BaseJSONObject urlObject = new BaseJSONObject();
                urlObject.put("url", calling);
                // Same layout as setVoiceCalling: {"url": calling} serialized to a string, here
                // under "843".
                jsonObject.put("843", urlObject.toString());
                IotDeviceRequests iotDeviceRequests = IotDeviceRequests.getInstance();
                iotDeviceRequests.setDeviceParams(getInstance().getCameraInfo(), voiceSettingCallback, jsonObject, snNum);
            }
    }

    public void setWakeDetection(int sensitive, ISetDeviceParamsCallback callback) {
        if(isIothub()) {
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsIotType = cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            mCloudRecordManager.setWakeDetEnable(iotType, snNum, sensitive, FenrofenUser.this, new WakeDetectionCallback(FenrofenUser.this, sensitive, callback));
        }
    }

    /**
     * No isIothub() check is made, so this goes to the cloud manager for every device type.
     */
    public void setWarmLightBri(int value, ISetDeviceParamsCallback callback) {
        CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        String awsIotType = cameraInfo.getAwsThingName();
        String snNum = cameraInfo.getSnNum();
        mCloudRecordManager.setWarmLightBri(iotType, snNum, value, FenrofenUser.this, new WarmLightBriCallback(FenrofenUser.this, value, callback));
    }

    public void setWatchPlate(int plateId, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
            if (isIothub()) {
                Logger.d(TAG,"--->setWatchPlate: "+plateId);
                CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
                int iotType = cameraInfo.getIotType();
                String awsIotType = cameraInfo.getAwsThingName();
                String snNum = cameraInfo.getSnNum();
                mCloudRecordManager.setWatchPlate(iotType, snNum, plateId, FenrofenUser.this, new WatchPlateCallback(iSetDeviceParamsCallback));
            }
    }

    /**
     * Sent only for iothub devices with iotType 3. wp must not be null, because all four fields
     * are read from it.
     */
    public void setWatchPosition(WatchPosition wp, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
            if(isIothub()) {
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsIotType = cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            WatchPositionCallback watchPositionCallback = new WatchPositionCallback(FenrofenUser.this, wp, iSetDeviceParamsCallback);
            if (iotType == 3) {
                BaseJSONObject positionObject = new BaseJSONObject();
                positionObject.put("v_id", wp.getVid());
                positionObject.put("enable", wp.getEnable());
                positionObject.put("preset_no", wp.getPresetNo());
                positionObject.put("time", wp.getTime());
                BaseJSONObject jsonObject = new BaseJSONObject();
                // The four position fields are serialized into one JSON string under "278", not
                // sent as separate keys.
                jsonObject.put("278", positionObject.toString());
                IotDeviceRequests iotDeviceRequests = IotDeviceRequests.getInstance();
                iotDeviceRequests.setDeviceParams(getInstance().getCameraInfo(), watchPositionCallback, jsonObject, snNum);
            }
        }
    }

    public void setWatermarkSwitch(int v, ISetDeviceParamsCallback callback) {
            if (isIothub()) {
                CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
                int iotType = cameraInfo.getIotType();
                String awsIotType = cameraInfo.getAwsThingName();
                String snNum = cameraInfo.getSnNum();
                mCloudRecordManager.setWatermarkSwitch(iotType, snNum, v, FenrofenUser.this, new WatermarkSwitchCallback(FenrofenUser.this, v, callback));
            }
    }

    public void setWifiAccountAndPassword(String wifi, int retryCount, ISetDeviceParamsCallback callback) {
        BaseJSONObject jsonObject = new BaseJSONObject();
        // Whatever string is given is stored as-is under "243". The whole object is then handed to
        // setDp as text.
        jsonObject.put("243", wifi);
        setDp(retryCount, jsonObject.toString(), callback);
    }

    public void setWifiData(WifiData wifiData) {
        this.wifiData = wifiData;
    }

    /**
     * duration is wrapped as a single int value under "257". retryCount is passed through to
     * setDp.
     */
    public void setWifiDuration(int duration, int retryCount, ISetDeviceParamsCallback callback) {
        setDp(retryCount, IntJsonBuilder.buildIntJson(duration, "257"), callback);
    }

    public void setWifiFrequency(int frequency, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        if (isIothub()) {
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsIotType = cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            mCloudRecordManager.setWifiFrequency(iotType, snNum, frequency, FenrofenUser.this, new WifiFrequencyCallback(FenrofenUser.this, frequency, iSetDeviceParamsCallback));
        }
    }

    /**
     * This call is keyed by the deviceId argument, not by cameraInfo's serial number. cameraInfo
     * is still read for the IoT type, so it must be set.
     */
    public void setWirelessChimeEnable(String deviceId, int switchStatus, final Object reservedParam, final IStringResultCallback callback) {
        CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        String awsIotType = cameraInfo.getAwsThingName();
        mCloudRecordManager.setWirelessChimeEnable(iotType, deviceId, switchStatus, reservedParam, callback);
    }

    /**
     * Iothub devices return after the cloud call. Other devices fall back to the controller, and
     * report 101 when it is missing.
     */
    public void setWirelessChimeSong(String songId, ISetDeviceParamsCallback callback) {
        if(isIothub()) {
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsIotType = cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            mCloudRecordManager.setWirelessChimeSelectSong(iotType, snNum,songId, FenrofenUser.this, new ChimeSongSelectCallback(FenrofenUser.this, songId, callback));
            return;
        }

        FenrofenDeviceController deviceController = controller;
        if (deviceController == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        deviceController.setWirelessChimeSong(songId, new WirelessChimeSongSetCallback(FenrofenUser.this, songId, callback));
    }

    public void setWirelessChimeVolume(final int volume, ISetDeviceParamsCallback callback) {
        if(isIothub()) {
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsIotType = cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            mCloudRecordManager.setWirelessChimeVolume(iotType, snNum, volume,FenrofenUser.this, new ChimeVolumeSetCallback(FenrofenUser.this, volume, callback));
            return;
        }

        FenrofenDeviceController deviceController = controller;
        if (deviceController == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        deviceController.setWirelessChimeVolume(volume, new WirelessChimeVolumeCallback(FenrofenUser.this, volume, callback));
    }

    /**
     * The same two-path pattern applies: the cloud manager for iothub devices, otherwise the
     * controller with a 101 failure when it is null.
     */
    public void setWorkMode(int workMode, ISetDeviceParamsCallback callback) {
        if(isIothub()) {
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsIotType = cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            mCloudRecordManager.setWorkMode(iotType, snNum, workMode, FenrofenUser.this, new WorkModeSetCallback(FenrofenUser.this, workMode, callback));
            return;
        }
        FenrofenDeviceController deviceController = controller;
        if (deviceController == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        deviceController.setWorkMode(workMode, new WorkModeCallback(FenrofenUser.this, workMode, callback));
    }

    public void shareDevice(String deviceId, String name, IResultCallback callback) {
        // The device id is lower-cased before sending, so ids that differ only in case reach the
        // same device. A null deviceId throws a NullPointerException.
        CloudRecordManager.getInstance().shareDevice(this, callback, deviceId.toLowerCase(), name);
    }

    /**
     * A callback is required on both paths. On the non-iothub path only the Wi-Fi url and version
     * reach the controller; the cellular arguments are ignored.
     */
    public void startDeviceUpgrade(String wifiUrl, String wifiVer, String cellUrl, String cellVer, IDeviceUpgradeCallback callback) {
            if (isIothub()){
                BaseJSONObject jsonObject = StringJsonBuilder.buildStringJson("url",wifiUrl);
                // The suffix is appended to the Wi-Fi version only. For example, "1.2.3" is sent
                // as "1.2.3-upgrade.bin", while version_4g is sent unchanged.
                jsonObject.put("version",wifiVer+"-upgrade.bin");
                // The cellular pair is added only when BaseUtils.isNull reports neither value as
                // null. Supplying just one of them sends a Wi-Fi-only upgrade.
                if(!BaseUtils.isNull(cellVer) && !BaseUtils.isNull(cellUrl)){
                    jsonObject.put("url_4g" , cellUrl);
                    jsonObject.put("version_4g" , cellVer);
                }
                CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
                int iotType = cameraInfo.getIotType();
                String awsIotType = cameraInfo.getAwsThingName();
                mCloudRecordManager.upgradeDevice(iotType, cameraInfo.getSnNum(), jsonObject.toString(), FenrofenUser.this,new DeviceUpgradeStringCallback(callback));
            }else {
                FenrofenDeviceController deviceController = controller;
                if (deviceController == null) {
                    callback.onFailed(101, "FenrofenDeviceController is null");
                    return;
                }
                deviceController.startDeviceUpgrade(wifiUrl, wifiVer,new DeviceUpgradeForwarder(callback));
        }

    }

    public void startJingleAutoAddDeviceMode(String deviceId, final IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        BaseJSONObject jsonObject = new BaseJSONObject();
        jsonObject.put("846", 1);
        // A null callback is replaced with an empty implementation, so the sender always receives
        // a non-null callback.
        IStringResultCallback resultCallback = callback == null ? new EmptyStringResultCallback() : callback;
        DeviceParamSender.send(IotDeviceRequests.getInstance(), deviceId, jsonObject, resultCallback);
    }

    /**
     * No result callback is offered. Failures on either path are not reported to the caller.
     */
    public void startPTZControl(String direction) {
        if(isIothub()){
            // pan (x) and tilt (y) step for each direction
            int x = 0;
            int y = 0;

            // A null direction throws a NullPointerException in the string switch. Any unlisted
            // direction leaves both steps at 0 and still sends a start command.
            switch (direction){
                case "up":
                    // Tilt moves in steps of 20 and pan in steps of 80. The sign gives the
                    // direction: up and right are positive, down and left are negative.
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
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsIotType = cameraInfo.getAwsThingName();
            mCloudRecordManager.startPTZ(cameraInfo,iotType,cameraInfo.getSnNum(),x,y, FenrofenUser.this,new PtzStartCallback());
            return;
        }

        FenrofenDeviceController deviceController = controller;
        if (deviceController == null) {
            return;
        }

        deviceController.startPTZControl(direction);
    }

    /**
     * Only iothub devices are handled. For others the callback is never called.
     */
    public void startPatrol(ISetDeviceParamsCallback callback) {
        if(isIothub()){
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsIotType = cameraInfo.getAwsThingName();
            mCloudRecordManager.startPatrol(iotType,cameraInfo.getSnNum(),FenrofenUser.this,new PatrolStartCallback(callback));
        }
    }

    /**
     * Iothub devices go through the cloud manager. Otherwise the controller is required, and its
     * absence is reported as 101.
     */
    public void startSDCardFormat(ISDCardFormatCallback callback) {
        if(isIothub()) {
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsIotType = cameraInfo.getAwsThingName();
            mCloudRecordManager.startSdCardFormat(cameraInfo.getSnNum(), iotType, FenrofenUser.this, new SdCardFormatCallbackAdapter(callback));
            return;
        }

        FenrofenDeviceController deviceController = controller;
        if (deviceController == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        deviceController.startSDCardFormat(new SDCardFormatCallbackForwarder(callback));
    }

    public void stopCrySootheMusicPlay(String musicId, IControlMusicCallback iControlMusicCallback) {
        if (isIothub()) {
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsIotType = cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            // The action string is fixed to "stop" whatever musicId is given. Non-iothub devices
            // get no call and no callback.
            mCloudRecordManager.stopCrySootheMusic(iotType, FenrofenUser.this, new MusicControlCallback4(musicId, iControlMusicCallback), snNum, musicId, "stop");
        }
    }

    public void stopPTZControl() {
        if(isIothub()){
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsIotType = cameraInfo.getAwsThingName();
            mCloudRecordManager.stopPtz(cameraInfo,iotType,cameraInfo.getSnNum(), FenrofenUser.this,new PtzStopCallback());
            return;
        }

        FenrofenDeviceController deviceController = controller;
        if (deviceController == null) {
            return;
        }

        deviceController.stopPTZControl();
    }

    /**
     * No isIothub() or iotType check is made; the request always goes through IotDeviceRequests.
     */
    public void switchDeviceWifi(WifiBean oldwifi, List<WifiBean> newWifiList, ISetDeviceParamsCallback callback) {
        CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        BaseJSONObject jsonObject = new BaseJSONObject();
        BaseJSONObject wifiObject = new BaseJSONObject();
        BaseJSONObject currentWifiObject = new BaseJSONObject();
        BaseJSONArray wifiArray = new BaseJSONArray();
        // With a null oldwifi the "w" entry is still sent, but as an empty object.
        if (oldwifi != null) {
            currentWifiObject.put("s", oldwifi.getSsid());
            currentWifiObject.put("p", oldwifi.getPwd());
        }
        if (newWifiList != null && newWifiList.size() > 0) {
            for (WifiBean wifiBean : newWifiList) {
                // Null list entries are skipped. A null or empty list sends "c" as an empty array.
                if (wifiBean != null) {
                    BaseJSONObject itemObject = new BaseJSONObject();
                    itemObject.put("s", wifiBean.getSsid());
                    itemObject.put("p", wifiBean.getPwd());
                    wifiArray.put(itemObject);
                }
            }
        }
        wifiObject.put("w", currentWifiObject);
        wifiObject.put("c", wifiArray);
        // The result is a string under "246". For one old and one new network it looks like
        // {"w":{"s":..,"p":..},"c":[{"s":..,"p":..}]}.
        jsonObject.put("246", wifiObject.toString());
        IotDeviceRequests iotDeviceRequests = IotDeviceRequests.getInstance();
        DeviceWifiSwitchCallback deviceWifiSwitchCallback = new DeviceWifiSwitchCallback(callback);
        iotDeviceRequests.setDeviceParams(getInstance().getCameraInfo(), deviceWifiSwitchCallback, jsonObject, snNum);
    }

    /**
     * On the iothub path the action argument is not sent, and the command string is always "play".
     * action only reaches the controller path.
     */
    public void switchMusic(String musicId, int action, IControlMusicCallback iControlMusicCallback) {
        if (isIothub()) {
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsIotType = cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            mCloudRecordManager.playMusicControl(iotType,FenrofenUser.this,new ControlMusicResultCallback(musicId,iControlMusicCallback),snNum,musicId, "play");
            return;
        }
        FenrofenDeviceController deviceController = controller;
        if (deviceController == null) {
            iControlMusicCallback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        deviceController.switchMusic(action, iControlMusicCallback);
    }

    public void switchPromotion(boolean promotionFlag, IResultCallback callback) {
        CloudRecordManager.getInstance();
        ParamsBuilder paramsBuilder = new ParamsBuilder(5);
        // The flag is sent as the string "1" or "0".
        paramsBuilder.put("promotion", "" + (promotionFlag ? 1 : 0));
        String url = StringConcat.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/promotion/update");
        HttpRequest request = (HttpPostRequest) ((HttpPostRequest) new HttpPostRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/user/ability/set"))).params(paramsBuilder.build());
        // The request is tagged with this instance, so it can be matched to its owner later.
        request.tag = this;
        request.execute(new ResponseCallbackAdapter(new PromotionSwitchCallback(callback)));
    }

    public void switchReceptacle(String deviceId, boolean enable, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance();
        BaseJSONObject jsonObject = new BaseJSONObject();
        // The boolean is encoded as 1 or 0. The target is the given deviceId, not cameraInfo.
        jsonObject.put("837", enable ? 1 : 0);
        DeviceParamSender.send(IotDeviceRequests.getInstance(), deviceId, jsonObject, iStringResultCallback);
    }

    public void switchRgbLight(int switchStatus, ISetDeviceParamsCallback callback) {
        CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        String awsIotType = cameraInfo.getAwsThingName();
        String snNum = cameraInfo.getSnNum();
        mCloudRecordManager.switchRgbLight(iotType, snNum, switchStatus, FenrofenUser.this, new RgbLightSwitchCallback(FenrofenUser.this, switchStatus, callback));
    }

    /**
     * Sent only for iothub devices with iotType 3. Other devices get no request and no callback.
     */
    public void switchWifi(String ssid,String password, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsIotType = cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            SetParamsAdapter setParamsAdapter = new SetParamsAdapter(callback);
            if (iotType == 3) {
                BaseJSONObject jsonObject = new BaseJSONObject();
                BaseJSONObject wifiObject = new BaseJSONObject();
                wifiObject.put("name", ssid);
                wifiObject.put("passwd", password);
                // The SSID and password are serialized together as a JSON string under "260", with
                // the field names "name" and "passwd".
                jsonObject.put("260", wifiObject.toString());
                IotDeviceRequests iotDeviceRequests = IotDeviceRequests.getInstance();
                iotDeviceRequests.setDeviceParams(getInstance().getCameraInfo(), setParamsAdapter, jsonObject, snNum);
            }
        }
    }

    public void switchingPackage(int userId, String deviceId, int packageId, String version, IServicePackageCallback callback) {
        CloudRecordManager.getInstance().switchPackage(userId, deviceId, packageId, version, callback, this);
    }

    public void transferVerificationStatus(String isAppReview, final IStringResultCallback callback) {
        CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
        mCloudRecordManager.transferEmailVerification(this, callback, isAppReview);
    }

    public void trialDiscounts(String videoType, final List<CameraInfo> cameraInfoList, final IStringResultCallback callback) {
        CloudRecordManager.getInstance().trialDiscounts(videoType, cameraInfoList, callback);
    }

    public void trialServerPackage(int month, String videoType, String payId, int limit, IStringResultCallback callback) {
        CloudRecordManager.getInstance().trialServerPackage(month, videoType, payId, limit ,0,callback,this);
    }

    public void unBindDevice(String version, final List<String> deviceIds, IRemoveBindDeviceCallback callback) {
        CloudRecordManager.getInstance().unbindNvrDevices(version, deviceIds, callback, this);
    }

    public void unbindChimeSubDevices(String deviceId, String subDeviceIds, final IStringResultCallback callback) {
        CloudRecordManager.getInstance().unbindChimeSubDevices(FenrofenUser.this, callback, deviceId, subDeviceIds);
    }

    public void unbindDevice(int type, final List<String> deviceIds, IResultCallback callback) {
        CloudRecordManager.getInstance().unbindNvr(type, FenrofenUser.this, callback, deviceIds);
    }

    /**
     * The iothub path returns after the cloud call. Otherwise the controller is required, and a
     * missing controller is reported as 101.
     */
    public void unbindWirelessChime(ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsIotType = cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            mCloudRecordManager.unbindWirelessChime(iotType, FenrofenUser.this, new SetParamsForwarder2(callback), snNum);
            return;
        }
        FenrofenDeviceController deviceController = controller;
        if (deviceController == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        deviceController.unbindWirelessChime(new DelegatingSetParamsCallback2(callback));
    }

    /**
     * The unbind is sent at once only when the device needs no wake-up and its type ID is not 20.
     * Otherwise the current connection is stopped first, and the listener carries on from there.
     */
    public void unbindWirelessChime2(ISetDeviceParamsCallback callback) {
        CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        String awsIotType = cameraInfo.getAwsThingName();
        String snNum = cameraInfo.getSnNum();
        StringResultForwarder stringResultCallback = new StringResultForwarder(callback);
        BaseDeviceInfo device = FenrofenUser.getInstance().getCameraInfo();
        // device is read from the singleton's cameraInfo, not from this instance's field. A null
        // device throws a NullPointerException here.
        if (!IotDeviceRequests.getInstance().needsWakeUp(snNum) && device.getDevTypeID() != 20) {
            mCloudRecordManager.unbindWirelessChime(iotType, FenrofenUser.this, stringResultCallback, snNum);
        } else {
            // These flags are handed to the retry listener, which uses them once stopConnect
            // completes.
            HashMap<String, String> map = new HashMap<>();
            map.put("online_mode", "1");
            map.put("without_connect", "1");
            FenrofenDeviceController deviceController = FenrofenUser.getInstance().getController();
            deviceController.stopConnect(new ConnectRetryListener2(mCloudRecordManager, map, iotType, awsIotType, snNum, FenrofenUser.this, stringResultCallback));
        }
    }
}
