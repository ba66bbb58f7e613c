package com.fenrofen.sdk;

import com.dormelin.ppsplayer.CameraPlayer;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.ppsplayer.CameraPlayerVideoStopListener;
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
import com.fenrofen.sdk.common.IotConstants;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.listener.FenrofenDeviceRecordMp4Listener;
import com.fenrofen.sdk.listener.FenrofenDeviceTalkVolumeListener;
import com.fenrofen.sdk.listener.FenrofenDeviceVideoSeekListener;
import com.fenrofen.sdk.listener.FenrofenDeviceVideoStopListener;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Controls one P2P camera through a CameraPlayer: connection, preview, SD playback, talk, and the
 * device settings, which are sent as data-point JSON (SdkUtils.setParamsJson / getParamsJson).
 * A public setter first connects when needed (its *Listener calls the *Impl method on success).
 */
public class FenrofenDeviceController {
    public String TAG = "FenrofenDeviceController";
    public CameraPlayer cameraPlayer;
    private CameraInfo cameraInfo;
    private boolean mute;

    public FenrofenDeviceController() {
        cameraPlayer = new CameraPlayer();
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    private void setDp(BaseJSONObject data, CameraPlayerListener listener) {
        if (cameraPlayer == null) {
            listener.PPFailureError("CameraPlayer is null");
            return;
        }
        cameraPlayer.commondeviceparams2(SdkUtils.setParamsJson(data), listener);
    }

    private void getDp(List<String> keys, CameraPlayerListener listener) {
        if (cameraPlayer == null) {
            listener.PPFailureError("CameraPlayer is null");
            return;
        }
        cameraPlayer.commondeviceparams2(SdkUtils.getParamsJson(keys), listener);
    }

    private static CameraPlayerVideoStopListener stopAdapter(final FenrofenDeviceVideoStopListener l) {
        return l == null ? null : new CameraPlayerVideoStopListener() {
            @Override
            public void onCameraPlayerVideoClosed(int type) {
                l.onVideoClosed(type);
            }
        };
    }

    /** The connect error is left to the caller's listener. */
    public boolean handleConnectError(String errorMsg) {
        return false;
    }

    public void startConnect(FenrofenDeviceListener listener) {
        if (cameraPlayer == null || cameraInfo == null) {
            listener.onFailed(cameraPlayer == null ? "CameraPlayer is null" : "CameraInfo is null");
            return;
        }
        Logger.i(TAG, "--->startConnect--object: " + this);
        cameraPlayer.connectIPC2(SdkUtils.getConnectString(cameraInfo), new StartConnectListener(this, listener));
    }

    /** Connects with extra connect-string parameters (e.g. a session key). */
    public void startConnect(Map<String, ?> params, FenrofenDeviceListener listener) {
        if (cameraPlayer == null || cameraInfo == null) {
            listener.onFailed(cameraPlayer == null ? "CameraPlayer is null" : "CameraInfo is null");
            return;
        }
        Map<String, String> values = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) values.put(e.getKey(), String.valueOf(e.getValue()));
        }
        cameraPlayer.connectIPC2(SdkUtils.getConnectString(cameraInfo, values), new StartConnectListener(this, listener));
    }

    public void stopConnect(FenrofenDeviceListener listener) {
        if (cameraPlayer == null) {
            listener.onFailed("CameraPlayer is null");
            return;
        }
        cameraPlayer.disconnectIPC(new StopConnectListener(this, listener));
    }

    public boolean isConnected() {
        return cameraPlayer != null && cameraPlayer.IsLogined();
    }

    public boolean isPlaybacking() {
        return cameraPlayer != null && cameraPlayer.IsPlaybacking();
    }

    public void release() {
        cameraPlayer = null;
    }

    public void startPreview(PPSGLSurfaceView view, int streamType, FenrofenDeviceListener listener, FenrofenDeviceVideoStopListener stopListener) {
        if (cameraPlayer == null) {
            listener.onFailed("CameraPlayer is null");
            return;
        }
        cameraPlayer.startPreview(view, streamType, 0, new StartPreviewListener(this, listener), stopAdapter(stopListener));
    }

    public void changeVideoResolution(PPSGLSurfaceView view, int streamType, FenrofenDeviceListener listener, FenrofenDeviceVideoStopListener stopListener) {
        if (cameraPlayer == null) {
            listener.onFailed("CameraPlayer is null");
            return;
        }
        cameraPlayer.changePreview(view, streamType, new VideoResolutionListener(this, listener), stopAdapter(stopListener));
    }

    public void stopPreview(FenrofenDeviceListener listener) {
        if (cameraPlayer == null) {
            listener.onFailed("CameraPlayer is null");
            return;
        }
        cameraPlayer.stopPreview(new FenrofenStopPreviewListener(this, listener));
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (cameraPlayer != null) cameraPlayer.enableMute(mute);
    }

    public void snapshot(String path, FenrofenDeviceListener listener) {
        if (cameraPlayer == null) {
            listener.onFailed("CameraPlayer is null");
            return;
        }
        if (cameraPlayer.IsPlaybacking()) cameraPlayer.Playbacksnapshot(path, new DeviceListenerPlayerAdapter(this, listener));
        else cameraPlayer.Playsnapshot(path, new DeviceListenerPlayerAdapter(this, listener));
    }

    public void startRecordMP4(String path, FenrofenDeviceListener listener, final FenrofenDeviceRecordMp4Listener mp4Listener) {
        if (cameraPlayer == null) {
            listener.onFailed("CameraPlayer is null");
            return;
        }
        com.dormelin.ppsplayer.CameraPlayerRecordMp4Listener l = new com.dormelin.ppsplayer.CameraPlayerRecordMp4Listener() {
            @Override
            public void recordMp4Interrupt(int type, int progress) {
                if (mp4Listener != null) mp4Listener.recordMp4Interrupt(type, progress);
            }
        };
        if (cameraPlayer.IsPlaybacking()) cameraPlayer.startPlaybackRecordMp4(path, new StartRecordPlaybackListener(this, listener), l);
        else cameraPlayer.startPlayRecordMp4(path, new StartRecordPlayerListener(this, listener), l);
    }

    public void stopRecordMP4(FenrofenDeviceListener listener) {
        if (cameraPlayer == null) {
            listener.onFailed("CameraPlayer is null");
            return;
        }
        if (cameraPlayer.IsPlaybacking()) cameraPlayer.stopPlaybackRecordMp4(new StopRecordPlaybackListener(this, listener));
        else cameraPlayer.stopPlayRecordMp4(new StopRecordPreviewListener(this, listener));
    }

    public void startVoiceTalk(int talkType, FenrofenDeviceListener listener, FenrofenDeviceTalkVolumeListener volumeListener) {
        if (cameraPlayer == null) {
            listener.onFailed("CameraPlayer is null");
            return;
        }
        cameraPlayer.setVoiceTalkType(new DeviceListenerPlayerAdapter(this, new FenrofenDeviceListener() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailed(String s) {
            }
        }), talkType);
        cameraPlayer.startvoicetalk(new VoiceTalkListener(this, listener), new TalkVolumeListener(this, volumeListener));
    }

    public void stopVoiceTalk(FenrofenDeviceListener listener) {
        if (cameraPlayer == null) {
            listener.onFailed("CameraPlayer is null");
            return;
        }
        cameraPlayer.stopvoicetalk(new StopVoiceTalkListener(this, listener));
    }

    public void startPTZControl(String direction) {
        if (cameraPlayer == null) return;
        setDp(new BaseJSONObject().put(IotConstants.startPTZ, direction), new DeviceListenerPlayerAdapter(this, new LogOnlyListener(TAG, "startPTZControl")));
    }

    public void stopPTZControl() {
        if (cameraPlayer == null) return;
        setDp(new BaseJSONObject().put(IotConstants.stopPTZ, 1), new DeviceListenerPlayerAdapter(this, new LogOnlyListener(TAG, "stopPTZControl")));
    }

    public void startPlaybackSDCard(PPSGLSurfaceView view, int videoId, String startTime, FenrofenDeviceListener listener, FenrofenDeviceVideoStopListener stopListener) {
        if (cameraPlayer == null) {
            listener.onFailed("CameraPlayer is null");
            return;
        }
        String message = new BaseJSONObject().put("starttime", startTime).put("videoid", videoId).toString();
        cameraPlayer.startPlaybackSd(view, message, new PlaybackStartListener(this, listener), stopAdapter(stopListener), 0);
    }

    public void stopPlaybackSDCard(FenrofenDeviceListener listener) {
        if (cameraPlayer == null) {
            listener.onFailed("CameraPlayer is null");
            return;
        }
        cameraPlayer.stopPlaybackSd(new StopPlaybackSdcardListener(this, listener));
    }

    public void pausePlaybackSDCard(FenrofenDeviceListener listener) {
        if (cameraPlayer == null) {
            listener.onFailed("CameraPlayer is null");
            return;
        }
        cameraPlayer.sendPlaybackCmd(CameraPlayer.SD_PLAYBACK_PASUE, "", new PausePlaybackP2PListener(this, listener), null, true);
    }

    public void resumePlaybackSDCard(FenrofenDeviceListener listener) {
        if (cameraPlayer == null) {
            listener.onFailed("CameraPlayer is null");
            return;
        }
        cameraPlayer.sendPlaybackCmd(CameraPlayer.SD_PLAYBACK_RESUME, "", new ResumePlaybackP2PListener(this, listener), null, true);
    }

    public void seekPlaybackSDCard(String time, FenrofenDeviceListener listener, final FenrofenDeviceVideoSeekListener seekListener) {
        if (cameraPlayer == null) {
            listener.onFailed("CameraPlayer is null");
            return;
        }
        cameraPlayer.sendPlaybackCmd(CameraPlayer.SD_PLAYBACK_SEEK, time, new SeekPlaybackListener(this, listener), new com.dormelin.ppsplayer.CameraPlayerVideoSeekListener() {
            @Override
            public void onCameraPlayerVideoSeek() {
                if (seekListener != null) seekListener.onVideoSeek();
            }
        }, true);
    }

    public void setDevicePlaybackSpeed(int channel, double speed, IStringResultCallback callback) {
        if (isConnected()) new SpeedSetListener(this, channel, speed, callback).onSuccess("");
        else startConnect(new SpeedSetListener(this, channel, speed, callback));
    }

    /** Asks the device for the record times of one day (year, month, day, channel). */
    public void getPlaybackVideoTimesInDay(int year, int month, int day, int channel, FenrofenDeviceListener listener) {
        BaseJSONObject req = new BaseJSONObject().put("action", "GET").put("deviceurl", "http://127.0.0.1/devices/sdrecord/day")
                .put("year", year).put("month", month).put("day", day).put("channel", channel);
        if (cameraPlayer == null) {
            listener.onFailed("CameraPlayer is null");
            return;
        }
        cameraPlayer.commondeviceparams2(req.toString(), new PlaybackTimesListener(this, listener));
    }

    public void getSdRecordDeleteState(int channel, IProgressCallback callback) {
        getSdProgress("delete", channel, new SdRecordDeleteListener(this, callback));
    }

    public void getSdRecordDownloadProgress(int channel, IProgressCallback callback) {
        getSdProgress("download", channel, new SdRecordDownloadProgressListener(this, callback));
    }

    private void getSdProgress(String what, int channel, CameraPlayerListener l) {
        if (cameraPlayer == null) {
            l.PPFailureError("CameraPlayer is null");
            return;
        }
        cameraPlayer.commondeviceparams2(new BaseJSONObject().put("action", "GET").put("deviceurl", "http://127.0.0.1/devices/sdrecord/" + what)
                .put("channel", channel).toString(), l);
    }

    public void getTimeLapseRecordingInfo(int channel, ITimeLapseRecordingCallback callback) {
        if (isConnected()) getTimeLapseRecordingInfoResult(channel, callback);
        else startConnect(new TimeLapseRetryListener(this, channel, callback));
    }

    public void getTimeLapseRecordingInfoResult(int channel, ITimeLapseRecordingCallback callback) {
        if (cameraPlayer == null) return;
        getDp(Collections.singletonList(IotConstants.timeLapseRecording), new TimeLapseRecordingListener(this, callback));
    }

    public byte[] syncGetRecordThumbnailById(String recordId, int timeoutSecond) {
        return cameraPlayer == null ? null : cameraPlayer.syncGetRecordThumbnailById(0, recordId, timeoutSecond);
    }

    private static final class LogOnlyListener implements FenrofenDeviceListener {
        private final String tag, what;

        LogOnlyListener(String tag, String what) {
            this.tag = tag;
            this.what = what;
        }

        @Override
        public void onSuccess(String s) {
            Logger.i(tag, "--->" + what + "--success: " + s);
        }

        @Override
        public void onFailed(String s) {
            Logger.i(tag, "--->" + what + "--failed: " + s);
        }
    }

    public void setAbnormalNoiseInspection(int enable, ISetDeviceParamsCallback callback) {
        if (isConnected()) setAbnormalNoiseInspectionImpl(enable, callback);
        else startConnect(new AbnormalNoiseRetry(this, enable, callback));
    }

    public void setAbnormalNoiseInspectionImpl(int enable, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.abnormalNoiseEnable, enable), new AbnormalNoiseCallbackPlayer(this, enable, callback));
    }

    public void setAlarmArea(RoiInfo roiInfo, ISetDeviceParamsCallback callback) {
        if (isConnected()) setAlarmAreaImpl(roiInfo, callback);
        else startConnect(new SetAlarmAreaListener(this, roiInfo, callback));
    }

    public void setAlarmAreaImpl(RoiInfo roiInfo, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.roi, GsonUtil.toJson(roiInfo)), new AlarmAreaListener(this, roiInfo, callback));
    }

    public void setAlarmFrequency(int frequency, ISetDeviceParamsCallback callback) {
        if (isConnected()) setAlarmFrequencyImpl(frequency, callback);
        else startConnect(new AlarmFrequencyListener(this, frequency, callback));
    }

    public void setAlarmFrequencyImpl(int frequency, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.alarmFrequency, frequency), new AlarmFrequencyP2pListener(this, frequency, callback));
    }

    public void setAlarmTimes(String timeList, ISetDeviceParamsCallback callback) {
        if (isConnected()) setAlarmTimesImpl(timeList, callback);
        else startConnect(new AlarmTimesConnectListener(this, timeList, callback));
    }

    public void setAlarmTimesImpl(String timeList, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.alarmPlanList, timeList), new AlarmTimesListener(this, timeList, callback));
    }

    public void setAntiflicker(int value, ISetDeviceParamsCallback callback) {
        if (isConnected()) setAntiflickerImpl(value, callback);
        else startConnect(new AntiflickerSetListener(this, value, callback));
    }

    public void setAntiflickerImpl(int value, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.noFlk, value), new AntiflickerVolumeListener(this, value, callback));
    }

    public void setCloudUploadEnable(int enable, ISetDeviceParamsCallback callback) {
        if (isConnected()) setCloudUploadEnableImpl(enable, callback);
        else startConnect(new CloudUploadEnableListener(this, enable, callback));
    }

    public void setCloudUploadEnableImpl(int enable, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.uploadVideo, enable), new CloudUploadP2PListener(this, enable, callback));
    }

    public void setCryDetection(int enable, ISetDeviceParamsCallback callback) {
        if (isConnected()) setCryDetectionImpl(enable, callback);
        else startConnect(new CryDetectionCallback(this, enable, callback));
    }

    public void setCryDetectionImpl(int enable, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.cryDetEnable, enable), new CryDetectionP2pCallback(this, enable, callback));
    }

    public void setDayNightMode(int mode, ISetDeviceParamsCallback callback) {
        if (isConnected()) setDayNightModeImpl(mode, callback);
        else startConnect(new DayNightModeThenSetListener(this, mode, callback));
    }

    public void setDayNightModeImpl(int mode, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.dayNightMode, mode), new SetDayNightModeLogListener(this, mode, callback));
    }

    public void setDoublePirStatus(int first, int second, ISetDeviceParamsCallback callback) {
        if (isConnected()) setDoublePirStatusImpl(first, second, callback);
        else startConnect(new DoublePirStatusListener(this, first, second, callback));
    }

    public void setDoublePirStatusImpl(int first, int second, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.doublePirStatus, new BaseJSONArray().put(first).put(second)), new DoublePirStatusP2pListener(this, callback));
    }

    public void setFlightBrightness(int brightness, ISetDeviceParamsCallback callback) {
        if (isConnected()) setFlightBrightnessImpl(brightness, callback);
        else startConnect(new FlightBrightnessListener(this, brightness, callback));
    }

    public void setFlightBrightnessImpl(int brightness, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.flightBrightness, brightness), new FlightBrightnessP2pCallback(this, brightness, callback));
    }

    public void setFlightEnable(int enable, ISetDeviceParamsCallback callback) {
        if (isConnected()) setFlightEnableImpl(enable, callback);
        else startConnect(new FlightEnableSetter(this, enable, callback));
    }

    public void setFlightEnableImpl(int enable, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.flightLightSwitch, enable), new FlightEnableListener(this, enable, callback));
    }

    public void setFlightLinkSirenEnable(int enable, ISetDeviceParamsCallback callback) {
        if (isConnected()) setFlightLinkSirenEnableImpl(enable, callback);
        else startConnect(new FlightLinkSirenListener(this, enable, callback));
    }

    public void setFlightLinkSirenEnableImpl(int enable, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.flightLinkSirenEnable, enable), new FlightLinkSirenP2PListener(this, enable, callback));
    }

    public void setFlightManualLightingDuration(int duration, ISetDeviceParamsCallback callback) {
        if (isConnected()) setFlightManualLightingDurationImpl(duration, callback);
        else startConnect(new FlightLightingDurationListener(this, duration, callback));
    }

    public void setFlightManualLightingDurationImpl(int duration, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.flightManualLightingDuration, duration), new FlightLightingListener(this, duration, callback));
    }

    public void setFlightPirDuration(int duration, ISetDeviceParamsCallback callback) {
        if (isConnected()) setFlightPirDurationImpl(duration, callback);
        else startConnect(new FlightPirDurationListener(this, duration, callback));
    }

    public void setFlightPirDurationImpl(int duration, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.flightPirDuration, duration), new FlightPirDurationP2pListener(this, duration, callback));
    }

    public void setFlightPirEnable(int enable, ISetDeviceParamsCallback callback) {
        if (isConnected()) setFlightPirEnableImpl(enable, callback);
        else startConnect(new SetFlightPirListener(this, enable, callback));
    }

    public void setFlightPirEnableImpl(int enable, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.flightLinkLightingEnable, enable), new FlightPirListener(this, enable, callback));
    }

    public void setFlightSchedule(int enable, String from, String to, ISetDeviceParamsCallback callback) {
        if (isConnected()) setFlightScheduleImpl(enable, from, to, callback);
        else startConnect(new FlightScheduleListener(this, enable, from, to, callback));
    }

    public void setFlightScheduleImpl(int enable, String from, String to, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.flightSchedule, new BaseJSONObject().put("enable", enable).put("from", from).put("to", to)), new SetFlightScheduleP2PListener(this, callback));
    }

    public void setFlightSiren(int enable, ISetDeviceParamsCallback callback) {
        if (isConnected()) setFlightSirenImpl(enable, callback);
        else startConnect(new FlightSirenRetry(this, enable, callback));
    }

    public void setFlightSirenImpl(int enable, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.flightSirenSwitch, enable), new FlightSirenPlayerListener(this, enable, callback));
    }

    public void setFlightSoundLightAlarmEnable(int enable, ISetDeviceParamsCallback callback) {
        if (isConnected()) setFlightSoundLightAlarmEnableImpl(enable, callback);
        else startConnect(new SoundLightAlarmListener(this, enable, callback));
    }

    public void setFlightSoundLightAlarmEnableImpl(int enable, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.soundLightEnable, enable), new SetFlightSoundLightAlarmListener(this, callback));
    }

    public void setFlightSoundLightAlarmType(int type, ISetDeviceParamsCallback callback) {
        if (isConnected()) setFlightSoundLightAlarmTypeImpl(type, callback);
        else startConnect(new FlightSoundLightAlarmListener(this, type, callback));
    }

    public void setFlightSoundLightAlarmTypeImpl(int type, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.soundLightType, type), new FlightSoundLightAlarmPlayerListener(this, callback));
    }

    public void setHumanDetectionDay(int enable, ISetDeviceParamsCallback callback) {
        if (isConnected()) setHumanDetectionDayImpl(enable, callback);
        else startConnect(new HumanDetectionDayListener(this, enable, callback));
    }

    public void setHumanDetectionDayImpl(int enable, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.humanDetDayEnable, enable), new HumanDetectionDayPlayerListener(this, enable, callback));
    }

    public void setHumanDetection(int enable, int frameEnable, ISetDeviceParamsCallback callback) {
        if (isConnected()) setHumanDetectionImpl(enable, frameEnable, callback);
        else startConnect(new HumanDetectionListener(this, enable, frameEnable, callback));
    }

    public void setHumanDetectionImpl(int enable, int frameEnable, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.humanDetEnable, enable).put(IotConstants.humanFrameEnable, frameEnable), new SetHumanDetectionListener(this, enable, frameEnable, callback));
    }

    public void setHumanDetectionNight(int enable, ISetDeviceParamsCallback callback) {
        if (isConnected()) setHumanDetectionNightImpl(enable, callback);
        else startConnect(new HumanDetectionNightListener(this, enable, callback));
    }

    public void setHumanDetectionNightImpl(int enable, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.humanDetNightEnable, enable), new HumanDetectionNightP2pListener(this, enable, callback));
    }

    public void setHumanTrack(int enable, ISetDeviceParamsCallback callback) {
        if (isConnected()) setHumanTrackImpl(enable, callback);
        else startConnect(new HumanTrackListener(this, enable, callback));
    }

    public void setHumanTrackImpl(int enable, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.humanTrackEnable, enable), new HumanTrackP2pListener(this, enable, callback));
    }

    public void setLED(int enable, ISetDeviceParamsCallback callback) {
        if (isConnected()) setLEDImpl(enable, callback);
        else startConnect(new LedEnableListener(this, enable, callback));
    }

    public void setLEDImpl(int enable, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.ledEnable, enable), new LedEnablePlayerListener(this, enable, callback));
    }

    public void setLightingTimes(String timeList, ISetDeviceParamsCallback callback) {
        if (isConnected()) setLightingTimesImpl(timeList, callback);
        else startConnect(new LightingTimesListener(this, timeList, callback));
    }

    public void setLightingTimesImpl(String timeList, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.flightMultiSchedule, timeList), new LightingTimesPlayerListener(this, timeList, callback));
    }

    public void setMechanicalChimeEnable(int enable, ISetDeviceParamsCallback callback) {
        if (isConnected()) setMechanicalChimeEnableImpl(enable, callback);
        else startConnect(new MechanicalChimeEnableListener(this, enable, callback));
    }

    public void setMechanicalChimeEnableImpl(int enable, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.mechanicalChimeEnable, enable), new MechanicalChimeCallbackListener(this, enable, callback));
    }

    public void setMicroPhone(int volume, ISetDeviceParamsCallback callback) {
        if (isConnected()) setMicroPhoneImpl(volume, callback);
        else startConnect(new MicroPhoneListener(this, volume, callback));
    }

    public void setMicroPhoneImpl(int volume, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.menPhone, volume), new MicroPhoneP2PListener(this, volume, callback));
    }

    public void setMirror(int enable, ISetDeviceParamsCallback callback) {
        if (isConnected()) setMirrorImpl(enable, callback);
        else startConnect(new MirrorSetListener(this, enable, callback));
    }

    public void setMirrorImpl(int enable, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.rotateEnable, enable), new MirrorStatusListener(this, enable, callback));
    }

    public void setMotion(int enable, int sensitivity, ISetDeviceParamsCallback callback) {
        if (isConnected()) setMotionImpl(enable, sensitivity, callback);
        else startConnect(new MotionSetListener(this, enable, sensitivity, callback));
    }

    public void setMotionImpl(int enable, int sensitivity, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.motionDetEnable, enable).put(IotConstants.motionDetSensitivity, sensitivity), new MotionP2PCallback(this, enable, sensitivity, callback));
    }

    public void setMusicVolume(int volume, ISetDeviceParamsCallback callback) {
        if (isConnected()) setMusicVolumeImpl(volume, callback);
        else startConnect(new MusicVolumeListener(this, volume, callback));
    }

    public void setMusicVolumeImpl(int volume, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.musicVolume, volume), new MusicVolumeP2pCallback(this, volume, callback));
    }

    public void setOnvif(int enable, String password, ISetDeviceParamsCallback callback) {
        if (isConnected()) setOnvifImpl(enable, password, callback);
        else startConnect(new OnvifListener(this, enable, password, callback));
    }

    public void setOnvifImpl(int enable, String password, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.onvifEnable, enable).put(IotConstants.onvifPwd, password), new SetOnvifCallbackListener(this, enable, password, callback));
    }

    public void setPirDetectionEnable(int enable, ISetDeviceParamsCallback callback) {
        if (isConnected()) setPirDetectionEnableImpl(enable, callback);
        else startConnect(new PirEnableListener(this, enable, callback));
    }

    public void setPirDetectionEnableImpl(int enable, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.PirDetEnable, enable), new PirDetectionPlayerListener(this, enable, callback));
    }

    public void setPirDetection(int enable, int sensitivity, ISetDeviceParamsCallback callback) {
        if (isConnected()) setPirDetectionImpl(enable, sensitivity, callback);
        else startConnect(new PirDetectionCallback(this, enable, sensitivity, callback));
    }

    public void setPirDetectionImpl(int enable, int sensitivity, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.PirDetEnable, enable).put(IotConstants.PirDetSensitivity, sensitivity), new PirDetectionP2pListener(this, enable, sensitivity, callback));
    }

    public void setPirDetectionSensitivity(int sensitivity, ISetDeviceParamsCallback callback) {
        if (isConnected()) setPirDetectionSensitivityImpl(sensitivity, callback);
        else startConnect(new PirSensitivityPlayerListener(this, sensitivity, callback));
    }

    public void setPirDetectionSensitivityImpl(int sensitivity, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.PirDetSensitivity, sensitivity), new PirSensitivityP2pListener(this, sensitivity, callback));
    }

    public void setPlaybackRecordVideo(int type, int duration, ISetDeviceParamsCallback callback) {
        if (isConnected()) setPlaybackRecordVideoImpl(type, duration, callback);
        else startConnect(new PlaybackRecordVideoListener(this, type, duration, callback));
    }

    public void setPlaybackRecordVideoImpl(int type, int duration, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.sdRecordType, type).put(IotConstants.sdRecordDuration, duration), new PlaybackRecordListener(this, type, duration, callback));
    }

    public void setRae(int enable, ISetDeviceParamsCallback callback) {
        if (isConnected()) setRaeImpl(enable, callback);
        else startConnect(new RaeSetListener(this, enable, callback));
    }

    public void setRaeImpl(int enable, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.raeSound, enable), new RaeSetPlayerListener(this, enable, callback));
    }

    public void setRelayEnable(int enable, ISetDeviceParamsCallback callback) {
        if (isConnected()) setRelayEnableImpl(enable, callback);
        else startConnect(new RelayEnableListener(this, enable, callback));
    }

    public void setRelayEnableImpl(int enable, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.relay_enable, enable), new RelayEnableP2PCallback(this, callback));
    }

    public void setRelayStatus(int status, ISetDeviceParamsCallback callback) {
        if (isConnected()) setRelayStatusImpl(status, callback);
        else startConnect(new RelayStatusListener(this, status, callback));
    }

    public void setRelayStatusImpl(int status, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.relay_status, status), new RelayStatusP2PCallback(this, callback));
    }

    public void setRemoveProtectAlert(int enable, ISetDeviceParamsCallback callback) {
        if (isConnected()) setRemoveProtectAlertImpl(enable, callback);
        else startConnect(new RemoveProtectAlertListener(this, enable, callback));
    }

    public void setRemoveProtectAlertImpl(int enable, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.removeProtectAlert, enable), new RemoveProtectAlertP2pListener(this, enable, callback));
    }

    public void setSdRecordVideoEnable(int enable, ISetDeviceParamsCallback callback) {
        if (isConnected()) setSdRecordVideoEnableImpl(enable, callback);
        else startConnect(new SdRecordVideoConnectListener(this, enable, callback));
    }

    public void setSdRecordVideoEnableImpl(int enable, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.recordSwitch, enable), new SdRecordVideoListener(this, enable, callback));
    }

    public void setSleepMode(int mode, ISetDeviceParamsCallback callback) {
        if (isConnected()) setSleepModeImpl(mode, callback);
        else startConnect(new SleepModeListener(this, mode, callback));
    }

    public void setSleepModeImpl(int mode, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.sleepMode, mode), new SetSleepModeP2pListener(this, String.valueOf(mode), callback));
    }

    public void setSleepModeTimes(String times, ISetDeviceParamsCallback callback) {
        if (isConnected()) setSleepModeTimesImpl(times, callback);
        else startConnect(new SetSleepModeTimesListener(this, times, callback));
    }

    public void setSleepModeTimesImpl(String times, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.sleepTimeList, times), new SleepModeTimesP2pListener(this, times, callback));
    }

    public void setSoundDetection(int enable, int sensitivity, ISetDeviceParamsCallback callback) {
        if (isConnected()) setSoundDetectionImpl(enable, sensitivity, callback);
        else startConnect(new SoundDetectionSetter(this, enable, sensitivity, callback));
    }

    public void setSoundDetectionImpl(int enable, int sensitivity, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.soundDetEnable, enable).put(IotConstants.soundDetSensitivity, sensitivity), new SoundDetectionP2PListener(this, enable, sensitivity, callback));
    }

    public void setSpeakVolume(int volume, ISetDeviceParamsCallback callback) {
        if (isConnected()) setSpeakVolumeImpl(volume, callback);
        else startConnect(new SpeakVolumeListener(this, volume, callback));
    }

    public void setSpeakVolumeImpl(int volume, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.speakVolume, volume), new SpeakVolumeP2pListener(this, volume, callback));
    }

    public void setSpeaker(int volume, ISetDeviceParamsCallback callback) {
        if (isConnected()) setSpeakerImpl(volume, callback);
        else startConnect(new SpeakerListener(this, volume, callback));
    }

    public void setSpeakerImpl(int volume, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.speakVolume, volume), new SpeakVolumeP2pListener(this, volume, callback));
    }

    public void setTimeFormatEnable(int enable, ISetDeviceParamsCallback callback) {
        if (isConnected()) setTimeFormatEnableImpl(enable, callback);
        else startConnect(new TimeFormatListener(this, enable, callback));
    }

    public void setTimeFormatEnableImpl(int enable, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.timeFormatSwitch, enable), new TimeFormatP2pListener(this, callback));
    }

    public void setVideoEncoding(int type, ISetDeviceParamsCallback callback) {
        if (isConnected()) setVideoEncodingImpl(type, callback);
        else startConnect(new SetVideoEncodingListener(this, type, callback));
    }

    public void setVideoEncodingImpl(int type, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.h265Enable, type), new VideoEncodingP2PCallback(this, type, callback));
    }

    public void setWirelessChimeEnable(int enable, ISetDeviceParamsCallback callback) {
        if (isConnected()) setWirelessChimeEnableImpl(enable, callback);
        else startConnect(new WirelessChimeEnableListener(this, enable, callback));
    }

    public void setWirelessChimeEnableImpl(int enable, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.wirelessChimeEnable, enable), new WirelessChimeEnableP2pListener(this, enable, callback));
    }

    public void setWirelessChimeSong(String song, ISetDeviceParamsCallback callback) {
        if (isConnected()) setWirelessChimeSongImpl(song, callback);
        else startConnect(new ChimeSongSetListener(this, song, callback));
    }

    public void setWirelessChimeSongImpl(String song, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.wirelessChimeSelectSong, song), new ChimeSongPlayerListener(this, song, callback));
    }

    public void setWirelessChimeVolume(int volume, ISetDeviceParamsCallback callback) {
        if (isConnected()) setWirelessChimeVolumeImpl(volume, callback);
        else startConnect(new ChimeVolumeSetListener(this, volume, callback));
    }

    public void setWirelessChimeVolumeImpl(int volume, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.wirelessChimeVolume, volume), new WirelessChimeVolumeP2pListener(this, volume, callback));
    }

    public void setWorkMode(int mode, ISetDeviceParamsCallback callback) {
        if (isConnected()) setWorkModeImpl(mode, callback);
        else startConnect(new SetWorkModeListener(this, mode, callback));
    }

    public void setWorkModeImpl(int mode, ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.aovWorkMode, mode), new WorkModeListener(this, mode, callback));
    }

    public void setDevicesReboot(ISetDeviceParamsCallback callback) {
        if (isConnected()) setDevicesRebootImpl(callback);
        else startConnect(new RebootListener(this, callback));
    }

    public void setDevicesRebootImpl(ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.resetDevice, 1), new RebootCallbackPlayerListener(this, callback));
    }

    public void unlockBattery(ISetDeviceParamsCallback callback) {
        if (isConnected()) unlockBatteryImpl(callback);
        else startConnect(new BatteryUnlockListener(this, callback));
    }

    public void unlockBatteryImpl(ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.unlockBattery, 1), new UnlockBatteryListener(this, callback));
    }

    public void bindWirelessChime(ISetDeviceParamsCallback callback) {
        if (isConnected()) bindWirelessChimeImpl(callback);
        else startConnect(new BindWirelessChimeCallback(this, callback));
    }

    public void bindWirelessChimeImpl(ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.bindWirelessChime, 1), new BindWirelessChimeP2PCallback(this, callback));
    }

    public void unbindWirelessChime(ISetDeviceParamsCallback callback) {
        if (isConnected()) unbindWirelessChimeImpl(callback);
        else startConnect(new UnbindWirelessChimeListener(this, callback));
    }

    public void unbindWirelessChimeImpl(ISetDeviceParamsCallback callback) {
        setDp(new BaseJSONObject().put(IotConstants.unbindWirelessChime, 1), new BindWirelessChimeP2PCallback(this, callback));
    }

    public void getDeviceParams(IGetDeviceParamsCallback callback) {
        if (isConnected()) getDeviceParamsImpl(callback);
        else startConnect(new DeviceParamsListener(this, callback));
    }

    public void getDeviceParamsImpl(IGetDeviceParamsCallback callback) {
        if (cameraPlayer == null) return;
        getDp(null, new DeviceParamsP2pListener(this, callback));
    }

    public void getDeviceUpgradeAllPercent(IDeviceUpgradeAllPercentCallback callback) {
        if (isConnected()) getDeviceUpgradeAllPercentImpl(callback);
        else startConnect(new DeviceUpgradeAllPercentListener(this, callback));
    }

    public void getDeviceUpgradeAllPercentImpl(IDeviceUpgradeAllPercentCallback callback) {
        if (cameraPlayer == null) return;
        getDp(Arrays.asList(IotConstants.OTAUpgradeDownload, IotConstants.OTAUpgradeUpdate, IotConstants.OTAUpgradeTotal), new DeviceUpgradeAllPercentP2pListener(this, callback));
    }

    public void getDeviceUpgradePercent(IDeviceUpgradePercentCallback callback) {
        if (isConnected()) getDeviceUpgradePercentImpl(callback);
        else startConnect(new DeviceUpgradePercentListener(this, callback));
    }

    public void getDeviceUpgradePercentImpl(IDeviceUpgradePercentCallback callback) {
        if (cameraPlayer == null) return;
        getDp(Collections.singletonList(IotConstants.OTAUpgradeStatus), new DeviceUpgradePercentPlayerListener(this, callback));
    }

    public void getMusicVolume(IGetMusicVolumeCallback callback) {
        if (isConnected()) getMusicVolumeImpl(callback);
        else startConnect(new MusicVolumeFetcher(this, callback));
    }

    public void getMusicVolumeImpl(IGetMusicVolumeCallback callback) {
        if (cameraPlayer == null) return;
        getDp(Collections.singletonList(IotConstants.musicVolume), new MusicVolumeP2PListener(this, callback));
    }

    public void getPlayMusicStatus(IRefreshMusicStatusCallback callback) {
        if (isConnected()) getPlayMusicStatusImpl(callback);
        else startConnect(new MusicStatusListener(this, callback));
    }

    public void getPlayMusicStatusImpl(IRefreshMusicStatusCallback callback) {
        if (cameraPlayer == null) return;
        getDp(Collections.singletonList(IotConstants.musicStatus), new PlayMusicStatusListener(this, callback));
    }

    public void getRefreshInfo(IGetRefreshInfoCallback callback) {
        if (isConnected()) getRefreshInfoImpl(callback);
        else startConnect(new RefreshInfoListener(this, callback));
    }

    public void getRefreshInfoImpl(IGetRefreshInfoCallback callback) {
        if (cameraPlayer == null) return;
        getDp(Collections.singletonList(IotConstants.refreshProperty), new RefreshInfoP2pListener(this, callback));
    }

    public void getSDCardFormatPercent(ISDCardFormatPercentCallback callback) {
        if (isConnected()) getSDCardFormatPercentImpl(callback);
        else startConnect(new SDCardFormatListener(this, callback));
    }

    public void getSDCardFormatPercentImpl(ISDCardFormatPercentCallback callback) {
        if (cameraPlayer == null) return;
        cameraPlayer.getdeviceparams(CameraPlayer.GET_PPS_DEVICE_FORMAT_PERCENT, new SdCardFormatPercentListener(this, callback));
    }

    public void getSDCardInfo(ISDCardInfoCallback callback) {
        if (isConnected()) getSDCardInfoImpl(callback);
        else startConnect(new SdCardInfoListener(this, callback));
    }

    public void getSDCardInfoImpl(ISDCardInfoCallback callback) {
        if (cameraPlayer == null) return;
        getDp(Arrays.asList(IotConstants.sdStatus, IotConstants.sdCapacity, IotConstants.sdRemainingCapacity), new SdCardInfoP2pListener(this, callback));
    }

    public void getTemperatureHumidity(IRefreshTempAndHumCallback callback) {
        if (isConnected()) getTemperatureHumidityImpl(callback);
        else startConnect(new TemperatureHumidityConnectListener(this, callback));
    }

    public void getTemperatureHumidityImpl(IRefreshTempAndHumCallback callback) {
        if (cameraPlayer == null) return;
        getDp(Collections.singletonList(IotConstants.markTemperature), new TemperatureHumidityListener(this, callback));
    }

    public void pauseMusic(IControlMusicCallback callback) {
        if (isConnected()) pauseMusicImpl(callback);
        else startConnect(new PauseMusicListener(this, callback));
    }

    public void pauseMusicImpl(IControlMusicCallback callback) {
        if (cameraPlayer == null) return;
        setDp(new BaseJSONObject().put(IotConstants.musicStatus, 0), new PauseMusicP2pListener(this, callback));
    }

    public void startSDCardFormat(ISDCardFormatCallback callback) {
        if (isConnected()) startSDCardFormatImpl(callback);
        else startConnect(new SdCardFormatStarter(this, callback));
    }

    public void startSDCardFormatImpl(ISDCardFormatCallback callback) {
        if (cameraPlayer == null) return;
        cameraPlayer.setdeviceparams(CameraPlayer.SET_PPS_DEVICE_FORAMT, "", new SdCardFormatListener(this, callback));
    }

    public void playMusic(String musicId, IControlMusicCallback callback) {
        if (isConnected()) playMusicImpl(musicId, callback);
        else startConnect(new PlayMusicRetryListener(this, musicId, callback));
    }

    public void playMusicImpl(String musicId, IControlMusicCallback callback) {
        if (cameraPlayer == null) return;
        setDp(new BaseJSONObject().put(IotConstants.musicStatus, 1).put(IotConstants.wirelessChimeSongs, musicId), new PlayMusicP2PListener(this, musicId, callback));
    }

    public void setMusicPlayMode(String mode, IControlMusicCallback callback) {
        if (isConnected()) setMusicPlayModeImpl(mode, callback);
        else startConnect(new MusicPlayModeListener(this, mode, callback));
    }

    public void setMusicPlayModeImpl(String mode, IControlMusicCallback callback) {
        if (cameraPlayer == null) return;
        setDp(new BaseJSONObject().put(IotConstants.musicPlayMode, mode), new MusicPlayModeP2PListener(this, mode, callback));
    }

    public void switchMusic(int status, IControlMusicCallback callback) {
        if (isConnected()) switchMusicImpl(status, callback);
        else startConnect(new MusicSwitchListener(this, status, callback));
    }

    public void switchMusicImpl(int status, IControlMusicCallback callback) {
        if (cameraPlayer == null) return;
        setDp(new BaseJSONObject().put(IotConstants.musicStatus, status), new MusicSwitchPlayerListener(this, status, callback));
    }

    public void getFaceDetectResult(byte[] nv21, IGetFaceDetectResultCallback callback) {
        if (isConnected()) getFaceDetectResultImpl(nv21, callback);
        else startConnect(new FaceDetectListener(this, nv21, callback));
    }

    public void getFaceDetectResultImpl(byte[] nv21, IGetFaceDetectResultCallback callback) {
        if (cameraPlayer == null) return;
        cameraPlayer.requestFaceDetect(nv21, new FaceDetectP2pListener(this, callback));
    }

    public void startDeviceUpgrade(String url, String version, IDeviceUpgradeCallback callback) {
        if (isConnected()) startDeviceUpgradeImpl(url, version, callback);
        else startConnect(new DeviceUpgradeListener(this, url, version, callback));
    }

    public void startDeviceUpgradeImpl(String url, String version, IDeviceUpgradeCallback callback) {
        if (cameraPlayer == null) return;
        setDp(new BaseJSONObject().put(IotConstants.OTAUpgrade, new BaseJSONObject().put("url", url).put("version", version)), new DeviceUpgradeStartListener(this, callback));
    }
}
