package com.fenrofen.sdk;

import com.dormelin.ppsplayer.PPSGLSurfaceView;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.RoiInfo;
import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.callback.IDeviceUpgradeAllPercentCallback;
import com.fenrofen.sdk.callback.IDeviceUpgradeCallback;
import com.fenrofen.sdk.callback.IDeviceUpgradePercentCallback;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IGetFaceDetectResultCallback;
import com.fenrofen.sdk.callback.IGetMusicVolumeCallback;
import com.fenrofen.sdk.callback.IGetRefreshInfoCallback;
import com.fenrofen.sdk.callback.IProgressCallback;
import com.fenrofen.sdk.callback.IRefreshMusicStatusCallback;
import com.fenrofen.sdk.callback.IRefreshTempAndHumCallback;
import com.fenrofen.sdk.callback.ISDCardFormatCallback;
import com.fenrofen.sdk.callback.ISDCardFormatPercentCallback;
import com.fenrofen.sdk.callback.ISDCardInfoCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.ITimeLapseRecordingCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.listener.FenrofenDeviceRecordMp4Listener;
import com.fenrofen.sdk.listener.FenrofenDeviceTalkVolumeListener;
import com.fenrofen.sdk.listener.FenrofenDeviceVideoSeekListener;
import com.fenrofen.sdk.listener.FenrofenDeviceVideoStopListener;

public class FenrofenDeviceController {
    public String TAG;
    private CameraInfo cameraInfo;
    public boolean cameraPlayer;
    private boolean connected;
    private DeviceParamsCallbackAdapter devicesReboot;
    private ISetDeviceParamsCallback devicesRebootImpl;
    private boolean mute;
    private boolean playbacking;
    public String bindWirelessChime(WirelessChimeCallback wirelessChimeCallback) { return null; }
    public void bindWirelessChimeImpl(ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public Object changeVideoResolution(PPSGLSurfaceView pPSGLSurfaceView, int i, FenrofenDeviceListener fenrofenDeviceListener, FenrofenDeviceVideoStopListener fenrofenDeviceVideoStopListener) { return null; }
    public CameraInfo getCameraInfo() { return cameraInfo; }
    public void getDeviceParams(DeviceParamsWifiCallback deviceParamsWifiCallback) {}
    public void getDeviceParams(GetDeviceParamsCallbackAdapter getDeviceParamsCallbackAdapter) {}
    public void getDeviceParams(UserDeviceParamsCallback userDeviceParamsCallback) {}
    public void getDeviceParamsImpl(IGetDeviceParamsCallback iGetDeviceParamsCallback) {}
    public void getDeviceUpgradeAllPercent(DeviceUpgradeAllPercentCallbackAdapter deviceUpgradeAllPercentCallbackAdapter) {}
    public void getDeviceUpgradeAllPercentImpl(IDeviceUpgradeAllPercentCallback iDeviceUpgradeAllPercentCallback) {}
    public void getDeviceUpgradePercent(DeviceUpgradePercentCallbackAdapter deviceUpgradePercentCallbackAdapter) {}
    public void getDeviceUpgradePercentImpl(IDeviceUpgradePercentCallback iDeviceUpgradePercentCallback) {}
    public void getFaceDetectResultImpl(byte[] bytes, IGetFaceDetectResultCallback iGetFaceDetectResultCallback) {}
    public void getMusicVolume(IGetMusicVolumeCallback iGetMusicVolumeCallback) {}
    public void getMusicVolumeImpl(IGetMusicVolumeCallback iGetMusicVolumeCallback) {}
    public void getPlayMusicStatus(IRefreshMusicStatusCallback iRefreshMusicStatusCallback) {}
    public void getPlayMusicStatusImpl(IRefreshMusicStatusCallback iRefreshMusicStatusCallback) {}
    public Object getPlaybackVideoTimesInDay(int i, int i1, int i2, int i3, FenrofenDeviceListener fenrofenDeviceListener) { return null; }
    public void getRefreshInfo(RefreshInfoCallback refreshInfoCallback) {}
    public void getRefreshInfo(RefreshInfoCallbackAdapter refreshInfoCallbackAdapter) {}
    public void getRefreshInfoImpl(IGetRefreshInfoCallback iGetRefreshInfoCallback) {}
    public void getSDCardFormatPercent(SDCardFormatPercentForwarder sDCardFormatPercentForwarder) {}
    public void getSDCardFormatPercentImpl(ISDCardFormatPercentCallback iSDCardFormatPercentCallback) {}
    public String getSDCardInfo(SDCardInfoForwarder sDCardInfoForwarder) { return null; }
    public void getSDCardInfoImpl(ISDCardInfoCallback iSDCardInfoCallback) {}
    public void getSdRecordDeleteState(int i, IProgressCallback iProgressCallback) {}
    public void getSdRecordDownloadProgress(int i, IProgressCallback iProgressCallback) {}
    public void getTemperatureHumidity(IRefreshTempAndHumCallback iRefreshTempAndHumCallback) {}
    public void getTemperatureHumidityImpl(IRefreshTempAndHumCallback iRefreshTempAndHumCallback) {}
    public String getTimeLapseRecordingInfo(int i, ITimeLapseRecordingCallback iTimeLapseRecordingCallback) { return null; }
    public void getTimeLapseRecordingInfoResult(int i, ITimeLapseRecordingCallback iTimeLapseRecordingCallback) {}
    public boolean handleConnectError(String str) { return false; }
    public boolean isConnected() { return connected; }
    public boolean isPlaybacking() { return playbacking; }
    public void pauseMusic(IControlMusicCallback iControlMusicCallback) {}
    public void pauseMusicImpl(IControlMusicCallback iControlMusicCallback) {}
    public Object pausePlaybackSDCard(FenrofenDeviceListener fenrofenDeviceListener) { return null; }
    public void playMusic(String str, IControlMusicCallback iControlMusicCallback) {}
    public void playMusicImpl(String str, IControlMusicCallback iControlMusicCallback) {}
    public void release() {}
    public Object resumePlaybackSDCard(FenrofenDeviceListener fenrofenDeviceListener) { return null; }
    public Object seekPlaybackSDCard(String str, FenrofenDeviceListener fenrofenDeviceListener, FenrofenDeviceVideoSeekListener fenrofenDeviceVideoSeekListener) { return null; }
    public void setAbnormalNoiseInspection(int i, AbnormalNoiseCallback abnormalNoiseCallback) {}
    public void setAbnormalNoiseInspectionImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setAlarmArea(RoiInfo roiInfo, AlarmAreaCallback alarmAreaCallback) {}
    public String setAlarmAreaImpl(RoiInfo roiInfo, ISetDeviceParamsCallback iSetDeviceParamsCallback) { return null; }
    public void setAlarmFrequency(int i, AlarmFrequencyCallback alarmFrequencyCallback) {}
    public void setAlarmFrequencyImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setAlarmTimes(String str, AlarmTimesCallback alarmTimesCallback) {}
    public void setAlarmTimesImpl(String str, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setAntiflicker(int i, AntiflickerCallback antiflickerCallback) {}
    public void setAntiflickerImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setCameraInfo(CameraInfo cameraInfo) { this.cameraInfo = cameraInfo; }
    public void setCloudUploadEnable(int i, UserCloudUploadCallbackForwarder userCloudUploadCallbackForwarder) {}
    public void setCloudUploadEnableImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setCryDetection(int i, SetCryDetEnableCallback setCryDetEnableCallback) {}
    public void setCryDetectionImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setDayNightMode(int i, DayNightModeCallback dayNightModeCallback) {}
    public void setDayNightMode(int i, FullColorModeCallback fullColorModeCallback) {}
    public void setDayNightModeImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public String setDevicePlaybackSpeed(int i, double d, IStringResultCallback iStringResultCallback) { return null; }
    public void setDevicesReboot(DeviceParamsCallbackAdapter devicesReboot) { this.devicesReboot = devicesReboot; }
    public void setDevicesRebootImpl(ISetDeviceParamsCallback devicesRebootImpl) { this.devicesRebootImpl = devicesRebootImpl; }
    public void setDoublePirStatus(int i, int i1, DoublePirCallback doublePirCallback) {}
    public void setDoublePirStatusImpl(int i, int i1, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setFlightBrightness(int i, BrightnessCallback brightnessCallback) {}
    public void setFlightBrightnessImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setFlightEnable(int i, LightStatusCallback2 lightStatusCallback2) {}
    public void setFlightEnableImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setFlightLinkSirenEnable(int i, FlightSirenParamsCallback flightSirenParamsCallback) {}
    public void setFlightLinkSirenEnable(int i, LinkSirenCallback linkSirenCallback) {}
    public void setFlightLinkSirenEnableImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setFlightManualLightingDuration(int i, SetManualLightingDurationCallback setManualLightingDurationCallback) {}
    public void setFlightManualLightingDurationImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setFlightPirDuration(int i, FlightPirDurationCallback flightPirDurationCallback) {}
    public void setFlightPirDurationImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setFlightPirEnable(int i, FlightPirEnableCallback flightPirEnableCallback) {}
    public void setFlightPirEnable(int i, LinkLightingParamsCallback linkLightingParamsCallback) {}
    public void setFlightPirEnableImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setFlightSchedule(int i, String str, String str1, ScheduleParamsCallback scheduleParamsCallback) {}
    public void setFlightScheduleImpl(int i, String str, String str1, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setFlightSiren(int i, ForwardingSetParamsCallback forwardingSetParamsCallback) {}
    public void setFlightSirenImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setFlightSoundLightAlarmEnable(int i, SoundLightEnableCallback2 soundLightEnableCallback2) {}
    public void setFlightSoundLightAlarmEnableImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setFlightSoundLightAlarmType(int i, SoundLightTypeCallback2 soundLightTypeCallback2) {}
    public void setFlightSoundLightAlarmTypeImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setHumanDetection(int i, int i1, HumanDetectFailCallback humanDetectFailCallback) {}
    public void setHumanDetection(int i, int i1, HumanFrameCallback2 humanFrameCallback2) {}
    public void setHumanDetectionDay(int i, HumanDetDayCallback humanDetDayCallback) {}
    public void setHumanDetectionDayImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setHumanDetectionImpl(int i, int i1, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setHumanDetectionNight(int i, HumanDetNightCallback2 humanDetNightCallback2) {}
    public void setHumanDetectionNightImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setHumanTrack(int i, HumanTrackParamsCallbackCopy humanTrackParamsCallbackCopy) {}
    public void setHumanTrackImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setLED(int i, LedEnableCallback2 ledEnableCallback2) {}
    public void setLEDImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setLightingTimes(String str, UserMultiScheduleCallback userMultiScheduleCallback) {}
    public void setLightingTimesImpl(String str, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setMechanicalChimeEnable(int i, MechanicalChimeCallback mechanicalChimeCallback) {}
    public void setMechanicalChimeEnableImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setMicroPhone(int i, MicrophoneParamsCallback microphoneParamsCallback) {}
    public void setMicroPhoneImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setMirror(int i, MirrorEnableCallback2 mirrorEnableCallback2) {}
    public void setMirrorImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setMotion(int i, int i1, MotionDetParamsCallback motionDetParamsCallback) {}
    public void setMotionImpl(int i, int i1, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setMusicPlayMode(String str, IControlMusicCallback iControlMusicCallback) {}
    public void setMusicPlayModeImpl(String str, IControlMusicCallback iControlMusicCallback) {}
    public void setMusicVolume(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setMusicVolumeImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setMute(boolean mute) { this.mute = mute; }
    public Object setOnvif(int i, String str, OnvifParamsCallback onvifParamsCallback) { return null; }
    public void setOnvifImpl(int i, String str, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setPirDetection(int i, int i1, PirSettingsCallback pirSettingsCallback) {}
    public void setPirDetection(int i, int i1, SetPirSensitivityCallback setPirSensitivityCallback) {}
    public void setPirDetectionEnable(int i, PirDetectionParamsCallback pirDetectionParamsCallback) {}
    public void setPirDetectionEnableImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setPirDetectionImpl(int i, int i1, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setPirDetectionSensitivity(int i, PirDetLevelCallback pirDetLevelCallback) {}
    public void setPirDetectionSensitivityImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public Object setPlaybackRecordVideo(int i, int i1, SdRecordSyncCallback sdRecordSyncCallback) { return null; }
    public void setPlaybackRecordVideoImpl(int i, int i1, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setRae(int i, RecAudioParamCallback recAudioParamCallback) {}
    public void setRaeImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setRelayEnable(int i, RelayParamsCallback relayParamsCallback) {}
    public void setRelayEnableImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setRelayStatus(int i, SetParamsCallbackForwarder2 setParamsCallbackForwarder2) {}
    public void setRelayStatus(int i, SetParamsCallbackPassthrough setParamsCallbackPassthrough) {}
    public void setRelayStatusImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setRemoveProtectAlert(int i, RemoveProtectAlertParamsCallback removeProtectAlertParamsCallback) {}
    public void setRemoveProtectAlertImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setSdRecordVideoEnable(int i, SdRecordEnableParamsCallback sdRecordEnableParamsCallback) {}
    public void setSdRecordVideoEnableImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setSleepMode(int i, SleepModeCallback sleepModeCallback) {}
    public void setSleepModeImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setSleepModeTimes(String str, SetSleepTimeCallback setSleepTimeCallback) {}
    public void setSleepModeTimesImpl(String str, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public String setSoundDetection(int i, int i1, SoundDetectionParamsCallback soundDetectionParamsCallback) { return null; }
    public void setSoundDetectionImpl(int i, int i1, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setSpeakVolume(int i, SetSpeakVolumeCallback setSpeakVolumeCallback) {}
    public void setSpeakVolumeImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setSpeaker(int i, SpeakerCallback speakerCallback) {}
    public void setSpeakerImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setTimeFormatEnable(int i, SetTimeFormatEnableCallback setTimeFormatEnableCallback) {}
    public void setTimeFormatEnableImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setVideoEncoding(int i, H265EnableCallback h265EnableCallback) {}
    public void setVideoEncodingImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setWirelessChimeEnable(int i, WirelessChimeCallback wirelessChimeCallback) {}
    public void setWirelessChimeEnableImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setWirelessChimeSong(String str, WirelessChimeSongSetCallback wirelessChimeSongSetCallback) {}
    public void setWirelessChimeSongImpl(String str, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setWirelessChimeVolume(int i, WirelessChimeVolumeCallback wirelessChimeVolumeCallback) {}
    public void setWirelessChimeVolumeImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void setWorkMode(int i, WorkModeCallback workModeCallback) {}
    public void setWorkModeImpl(int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public Object snapshot(String str, FenrofenDeviceListener fenrofenDeviceListener) { return null; }
    public void startConnect(FenrofenDeviceListener fenrofenDeviceListener) {}
    public void startDeviceUpgrade(String str, String str1, DeviceUpgradeForwarder deviceUpgradeForwarder) {}
    public void startDeviceUpgradeImpl(String str, String str1, IDeviceUpgradeCallback iDeviceUpgradeCallback) {}
    public void startPTZControl(String str) {}
    public void startPlaybackSDCard(PPSGLSurfaceView pPSGLSurfaceView, int i, String str, FenrofenDeviceListener fenrofenDeviceListener, FenrofenDeviceVideoStopListener fenrofenDeviceVideoStopListener) {}
    public void startPreview(PPSGLSurfaceView pPSGLSurfaceView, int i, FenrofenDeviceListener fenrofenDeviceListener, FenrofenDeviceVideoStopListener fenrofenDeviceVideoStopListener) {}
    public void startRecordMP4(String str, FenrofenDeviceListener fenrofenDeviceListener, FenrofenDeviceRecordMp4Listener fenrofenDeviceRecordMp4Listener) {}
    public void startSDCardFormat(SDCardFormatCallbackForwarder sDCardFormatCallbackForwarder) {}
    public void startSDCardFormatImpl(ISDCardFormatCallback iSDCardFormatCallback) {}
    public void startVoiceTalk(int i, FenrofenDeviceListener fenrofenDeviceListener, FenrofenDeviceTalkVolumeListener fenrofenDeviceTalkVolumeListener) {}
    public void stopConnect(FenrofenDeviceListener fenrofenDeviceListener) {}
    public void stopPTZControl() {}
    public void stopPlaybackSDCard(FenrofenDeviceListener fenrofenDeviceListener) {}
    public void stopPreview(FenrofenDeviceListener fenrofenDeviceListener) {}
    public void stopRecordMP4(FenrofenDeviceListener fenrofenDeviceListener) {}
    public void stopVoiceTalk(FenrofenDeviceListener fenrofenDeviceListener) {}
    public void switchMusic(int i, IControlMusicCallback iControlMusicCallback) {}
    public void switchMusicImpl(int i, IControlMusicCallback iControlMusicCallback) {}
    public byte[] syncGetRecordThumbnailById(String str, int i) { return null; }
    public void unbindWirelessChime(DelegatingSetParamsCallback2 delegatingSetParamsCallback2) {}
    public void unbindWirelessChimeImpl(ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public void unlockBattery(DelegatingSetParamsCallback delegatingSetParamsCallback) {}
    public void unlockBatteryImpl(ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
}
