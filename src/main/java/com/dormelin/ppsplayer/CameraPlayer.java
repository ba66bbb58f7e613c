/*
 * Wraps a native camera-streaming library in one Java object per device session. A device is found
 * or configured for Wi-Fi, logged into with a JSON login string, then streamed live (preview) or
 * from its SD card (playback) into one or more GL surface views, with optional two-way voice, MP4
 * recording, snapshots, downloads and thumbnails. Most device calls pass lHandle, which
 * connectIPC3 obtains and which disconnectIPC and a failed login reset to -1, so a connect must
 * come first. Session state lives in the mstatus bit mask, which start and stop methods and native
 * callbacks set and clear. Per-mode objects are kept in pairs, index 0 for preview and 1 for
 * playback, and several native-facing callbacks hand their work to runOnMainThread before touching
 * state.
 */
package com.dormelin.ppsplayer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dormelin.DeviceSdkContext;
import com.dormelin.soloader.MrSoLoader;
import com.dormelin.utils.FenrofenExecutors;
import com.dormelin.utils.FenrofenFFmpeg;
import com.vc.audio.MwAudioSdk;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraPlayer {
    public static final String TAG = "mrsdk-ppsplayer-j";
    /**
     * Zero means success and each failure code is negative; these numbers go into the messages
     * built by CameraMsg.createMsg, so changing one changes what listeners receive.
     */
    public static final int PPSPLAYER_OK = 0;//success
    public static final int PPSPLAYER_ERROR_PARAMS = -1;//params error
    public static final int PPSPLAYER_ERROR_PASSWORD = -2;//password error
    public static final int PPSPLAYER_ALREADY_CALLED = -3;//repeated call
    public static final int PPSPLAYER_REQUEST_TIMEOUT = -4;//request timeout
    public static final int PPSPLAYER_REQUEST_FAILED = -5;//request failed
    public static final int PPSPLAYER_CONNECT_IPC_FIRST = -6;//you need connectIPC first
    public static final int PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST = -7;//preview or playback first
    public static final int PPSPLAYER_PATH_INVALID = -8;//path invalid
    public static final int PPSPLAYER_ALREADY_CONNECTED = -9;//already connected
    public static final int PPSPLAYER_ALREADY_PREVIEW = -10;//already preview
    public static final int PPSPLAYER_ALREADY_PLAYBACK = -11;//already playBack
    public static final int PPSPLAYER_NOT_SUPPORT = -12;//not support
    public static final int PPSPLAYER_IOException = -13;//IO error
    public static final int PPSPLAYER_DISCONNECTED = -14;//disconnected
    public static final int PPSPLAYER_DEVICE_OFFLINE = -15;//offline
    public static final int PPSPLAYER_DEVICE_ERROR_PASSWORD = -18;//device password error
    public static final int PPSPLAYER_DEVICE_ERROR_USER_NOT_CONNECT = -25;//devices no users connected
    public static final int PPSPLAYER_DEVICE_ERROR_CONNECT_FULL = -24;//devices full users connected

    /**
     * The one mode that getdeviceparams handles; any other mode fails there with
     * PPSPLAYER_NOT_SUPPORT.
     */
    public static final int GET_PPS_DEVICE_FORMAT_PERCENT = 5;

    /**
     * Mode values for setdeviceparams; a mode with no case in its switch, such as 2, reaches no
     * branch and no callback fires.
     */
    public static final int SET_PPS_DEVICE_MIRROR = 0;
    public static final int SET_PPS_DEVICE_ALARM = 1;
    public static final int SET_PPS_DEVICE_FORAMT = 3;
    public static final String STORAGE_PERMISSION_DENIED = "storage permission denied";
    /**
     * Bit mask of session state built from the flag constants below; a logged-in session that is
     * previewing holds Logined|Previewing = 0x0002|0x0004 = 0x0006. It is reset to 0 on disconnect
     * and on login failure.
     */
    @Deprecated
    public int mstatus = 0;

    /**
     * Static, so every instance shares these voice settings; setVoiceParams overwrites only the
     * arguments that are non-null.
     */
    public static String mserverip = "https://audio.vendor.example";
    public static String musrid = "1234";
    public static String mfirmware = "-c51-";
    public static String mmodel = "unkowned device";

    /**
     * Passed to searchDevice2 as its URL argument by searchIPC2.
     */
    public static String mSearchUrl = "https://www.vendor.example/search/";
    /**
     * Each state flag is a distinct single bit so several can be set in mstatus at once; Normal
     * and the soundTouch values are plain numbers, not bits.
     */
    public static final int Logined = 0x0002;
    public static final int Previewing = 0x0004;
    public static final int Playbacking = 0x0008;
    public static final int Voicing = 0x0010;
    public static final int PlayRecord = 0x0020;
    public static final int PlaybackRecord = 0x0040;
    public static final int PlayMuted = 0x0080;
    public static final int PlaybackMuted = 0x0100;
    public static final int Normal = 2;
    public static final int soundTouchNormal = 0;
    public static final int soundTouchMan = 1;
    public static final int soundTouchClown = 2;
    public static final int Connecting = 0x0200;

    /**
     * SD_PLAYBACK_* pick the branch in sendPlaybackCmd; the download values are command codes
     * meant for the download control methods.
     */
    public static final int SD_RECORD_DOWNLOAD_RESUME = 1;
    public static final int SD_RECORD_DOWNLOAD_PAUSE = 2;
    public static final int SD_RECORD_DOWNLOAD_STOP = 3;
    public static final int SD_PLAYBACK_SEEK = 0;
    public static final int SD_PLAYBACK_PASUE = 1;
    public static final int SD_PLAYBACK_RESUME = 2;


    /**
     * Last value returned by checkconnectstatus; the guards treat a value below 1 as disconnected,
     * but report it only while mlistenconnectstatus equals online (1).
     */
    public int mconnectstatus = 0;
    public int mlistenconnectstatus = 0;//listen device connect status
    public static final int offline = 0;
    public static final int online = 1;


    /**
     * Microphone recorder: startvoicetalk and the sample-rate overload of startRecordVoice replace
     * it, while the two-path overload reuses whatever is there.
     */
    private UtilRecord record;
    private Thread setVoiceTypeThread;
    private Thread commonrequestThread2;
    private Thread wifiSetThread;
    private Thread getformatpercentThread;

    /**
     * isStopSendRecordVoice makes sendVoice refuse buffers after talk stops; isStopVoicing reads
     * true only while stopvoicetalk is inside its native stop call.
     */
    private boolean isStopSendRecordVoice = false;
    private boolean isStopVoicing;

    /**
     * Single-view state for preview (first name of each pair) and playback (second); snapshots,
     * move2, zoom2 and the render hooks act on these views and codecs.
     */
    private PPSGLSurfaceView ppsglSurfaceView, ppsglSurfaceView2;
    private PPSMediaCodec ppsMediaCodecPlay, ppsMediaCodecPlayback;

    /**
     * Sent as the "speed" field of each playback request JSON; 1.0 until setPlaybackSdSpeed
     * changes it.
     */
    private double playbackSpeed = 1.0;
    private AudioTrackPlayer PlayaudioTrack, PlaybackaudioTrack;

    private UtilRecord.OnRecordListener onRecordListener;

    private CameraPlayerVideoSeekListener videoSeekListener;
    private CameraPlayerVideoStopListener videoPlayStoplistener, videoPlaybackStoplistener;
    private CameraPlayerListener videoPlaySuccessListener, videoPlaybackSuccessListener, connectIpcListener, deviceFoundSuccessListener;
    private CameraPlayerRecordVolumeListener recordVolumeListener;

    /**
     * Stream type given to every AudioTrackPlayer created after it is set.
     */
    private int mStreamType = AudioManager.STREAM_MUSIC;

    /**
     * Native session handle; -1 means no session. Each connect attempt replaces it with a fresh
     * value from getLoginHandle.
     */
    private int lHandle = -1;

    /**
     * Microphone rate for two-way talk, chosen by parseLoginData from the login JSON: 16000 when
     * voice_enc is 1, 8000 otherwise.
     */
    private int recordSampleRate = 8000;

    private boolean isMonitoring;
    private boolean isSearching;

    private PPSRenderCallback mRenderCallback;

    /**
     * Format for each new AudioTrackPlayer; reInitAudio changes the rate and channel layout, so
     * tracks created after it use the new values too.
     */
    private int sampleRateInHz = 8000;
    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int channelConfig = AudioFormat.CHANNEL_OUT_MONO;

    /**
     * Applied to each newly created track, and by setVolume to existing ones.
     */
    private float audioTrackVolume = 1.f;

    /**
     * Multi-view state by mode index, 0 preview and 1 playback; snapshotForMulti reads
     * surfaceViewArrayForMulti to find the view for a slot, and enableMute reads
     * audioTrackPlayerArray.
     */
    private PPSMultiSurfaceView[] multiSurfaceViewArray = new PPSMultiSurfaceView[2];
    private AudioTrackPlayer[] audioTrackPlayerArray = new AudioTrackPlayer[2];
    private PPSGLSurfaceView[][] surfaceViewArrayForMulti = new PPSGLSurfaceView[2][];
    /**
     * Default hardware-decoding switch read when codecs are set up; enableMediacodec changes it
     * for later starts only.
     */
    private boolean menablemediacodec = true;

    /**
     * Which single-view path is active; reInitAudio, reinited and enableRender act only on the
     * track or view of this mode. It is -1 before any start.
     */
    private int playMode = -1;//0:play, 1:playback

    public static final int PLAY_MODE = 0;
    public static final int PLAYBACK_MODE = 1;
    public static final int VOICE_MODE = 2;

    /**
     * Per-mode stream sources giving views a name and timestamp formatting, built on demand by
     * createStreamSource.
     */
    private final MyStreamSource[] myStreamSources = new MyStreamSource[2];
    /**
     * Options merged in by setExtraPreviewParams; only LOW_FPS is read, by handleExtraParams and
     * isLowFps.
     */
    private final HashMap<CameraPlayerExtraParam, Object> extraParams = new HashMap<>();
    /**
     * Camera details stored by the last successful connectIPC3; its time zone drives preview
     * timestamp text.
     */
    private InternalCameraInfo cameraInfo;
    private CameraPlayerAutoStreamChangeListener autoStreamChangeListener;

    /**
     * Playback speeds listed for callers; setPlaybackSdSpeed does not check its argument against
     * this list.
     */
    public static final double[] NATIVE_SPEED_SUPPORT_INFO = new double[]{
            1.0, 2.0, 4.0, 8.0, 16.0, 0.5
    };

    /**
     * Close reasons after which videoPlayCloseCallback leaves the Previewing bit set.
     */
    public static final int VIDEO_STATUS_TIME_SLEEP = 6;//time sleep
    public static final int VIDEO_STATUS_GEO_SLEEP = 7;//geo sleep
    public static final int VIDEO_STATUS_CAMERA_OFF = 8;//turn off the camera
    public static final int VIDEO_STATUS_END_SLEEP = 9;//the sleeping time arrives

    /**
     * A slot is filled when MP4 recording starts, cleared when the caller stops it, and notified
     * by mp4RecordStoppedByInternal.
     */
    private final CameraPlayerRecordMp4Listener[] recordMp4Listeners = new CameraPlayerRecordMp4Listener[2];//0:preview, 1:playback

    // holds at most the latest thumbnail delivered by the native layer
    private final ArrayBlockingQueue<RecordThumbnail> recordThumbnailQueue = new ArrayBlockingQueue<>(1);
    /**
     * Created on demand by getRecordThumbnailHandlerExecutors and dropped by
     * cancelAllRecordThumbnailHandlerInExecutors; volatile so the unlocked fast-path read sees a
     * fully published executor.
     */
    private volatile ExecutorService recordThumbnailService = null;

    /**
     * Set while a format-percent query is running so a second request in that time is ignored.
     */
    private boolean isgetformatpercent;

    public CameraPlayer() {
        // Receives microphone buffers for two-way talk; startvoicetalk attaches it to each new
        // recorder.
        onRecordListener = new UtilRecord.OnRecordListener() {
            @Override
            public void error(String error) {
                if (error != null) {
                    CameraPlayerRecordVolumeListener volumeListener = recordVolumeListener;
                }
            }

            @Override
            public void sound(short[] buffer, int length) {
                // Buffers are forwarded only while the Voicing bit is set, so audio captured
                // before startvoicetalk sets the bit or after stopvoicetalk clears it is dropped;
                // the public sendVoice adds a second gate.
                if ((mstatus & Voicing) == Voicing && sendVoice(buffer, length) < 0) {
                    fenrofenLog.getInstance().w(TAG, "send voice failed");
                }
            }

            @Override
            public void volume(int volume) {
                // Forwards the level to the volume listener passed to startvoicetalk.
                recordVolumeListener.onCameraPlayerRecordvolume(volume);
            }

            @Override
            public void showWarning() {

            }
        };
    }


    public static native String printVersion();

    public static native String translateDeviceKey(String key, String file);

    public native int ppsInit();

    public native int ppsFree();

    public static native int setDebugFlag(int setFlag);

    public static native String printPlayerStatus();

    private native int inittoken(String appid);

    private static native int setDeviceWifi(String ssid, int ssidLength, String passwd, int password, int auth_mode);

    public static native int setDeviceWifiStop();

    public static native String getFenrofenIotBleAuthToken(String deviceKey, String hmacKey, String deviceSecret);

    private native void searchDevice2(int timeout, String url, CameraPlayerListener senddevicetoapp);

    public native void stopSearchDevice2(CameraPlayerListener stopsendtoapp);


    public native int ppsrecordVoice(String file, short buf[], int length);

    public native int g711u2Pcm(String filename, String outfile);

    public native int g711u2WAV(String g711FilePath, String wavFilePath);

    public native int pcm2G711u(String outfile, short buf[], int length);

    private native int sendVoice(int handle, short buf[], int length);

    private native int stopVoice(int handle, CameraPlayerListener stopvoice);

    private native void setMuteEnable(int handle, int muteflag, int datatype);

    private native int setEnableVQEVoice(int handle, int enable);


    private native int startRecord(int handle, String record_name, int datatype, CameraPlayerListener record);

    private native int stopRecord(int handle, int datatype, CameraPlayerListener stop_record);

    private native int login(int handle, String loginpara, CameraPlayerListener login_callback);

    private native void loginOut(int handle, CameraPlayerListener loginout_callback);

    /**
     * Creates the native session handle; the flag is true when a render callback is already set,
     * so setRenderCallback must run before connecting to affect that session.
     */
    private native int getLoginHandle(boolean use_egl);

    private native int startVoice(int handle, String brand, String model, CameraPlayerListener start_voice);

    private native int startVoiceForVQE(int handle, String brand, String model, CameraPlayerListener start_voice);

    private native int startVoiceForVoicebell(int handle, String brand, String model, AudioTrackPlayer playrPCM, ByteBuffer voicebuf, CameraPlayerListener start_voice);

    private native int setVoiceType(int handle, int sound_type);

    /**
     * Registers a track and its buffer with native code for a data type, 0 for preview and 1 for
     * playback; reInitAudio uses it after replacing a track.
     */
    private native void setAudioBuffer(int handle, AudioTrackPlayer audioTrack, ByteBuffer playbuffer, int data_type);

    public native int ppsdevSetAlarmCfg(int handle, String jsonCfg, CameraPlayerListener devSetAlarmCfg_callback);

    public native int ppsdevSetMirror(int handle, int mode, String jsonCfg, CameraPlayerListener devSetMirror_callback);

    public native int ppsdevFormatSd(int handle, CameraPlayerListener ppsdevFormatSd_callback);

    public native int ppsdevFormatPercent(int handle);


    private native long getBts(int handle, int data_type);

    private native int getCurrentPlayTime(int handle);

    private native int getCurrentPlayTimeOffsetMs(int handle);

    private native int PTZMove(int handle, int view, int param, int param2, CameraPlayerListener commoncallback);

    private native int PTZStop(int handle, CameraPlayerListener callback);

    private native int snapShot(int handle, String filePath, int data_type, CameraPlayerListener recode_status);

    private native String gettoken();

    private native int ppspausePlayback(int handle, CameraPlayerListener callback);

    private native int ppscontinuePlayback(int handle, CameraPlayerListener callback);

    private native int ppseekPlayback(int handle, String asr, CameraPlayerListener ppscallback, CameraPlayerVideoSeekListener ppsSeekPlaybackCallback);

    private native int checkconnectstatus(int handle);


    private native int setApwifi(int mode, String ssid, String passwd, CameraPlayerListener commoncallback);

    /**
     * Tells the MP4 listener of mode 0 or 1 that recording ended without a stop call, passing -1
     * as the second argument; other modes and empty slots are ignored. The slot is read when the
     * posted task runs, not when this method is called.
     */
    private void mp4RecordStoppedByInternal(final int mode, final int surfaceIndex) {
        FenrofenExecutors.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if ((mode == 0 || mode == 1) && recordMp4Listeners[mode] != null) {
                    recordMp4Listeners[mode].recordMp4Interrupt(surfaceIndex, -1);
                }
            }
        });
    }

    private native int ppstartPlay(PPSGLSurfaceView ppsglSurfaceView, PPSMediaCodec ppsMediaCodec, ByteBuffer buffer, AudioTrackPlayer audioTrackPlayer, ByteBuffer playbuffer, int handle, int display_mode, int channelId, int data_type, CameraPlayerListener start_play);

    private native int ppstartPlayback(PPSGLSurfaceView ppsglSurfaceView, PPSMediaCodec ppsMediaCodec, ByteBuffer buffer, AudioTrackPlayer audioTrackPlayer, ByteBuffer playbuffer, int handle, String playback_filename, int data_type, String extra_params, CameraPlayerListener start_playback);

    private native int ppsMultiStartPlay(int count, int[] tags, PPSGLSurfaceView[] ppsglSurfaceView, PPSMediaCodec[] ppsMediaCodec, ByteBuffer[] buffer, AudioTrackPlayer[] audioTrackPlayer, ByteBuffer[] playbuffer, int handle, int display_mode, int channelId, int data_type, CameraPlayerListener start_play);

    private native int ppsMultiStartPlayback(int count, int[] tags, PPSGLSurfaceView[] ppsglSurfaceView, PPSMediaCodec[] ppsMediaCodec, ByteBuffer[] buffer, AudioTrackPlayer[] audioTrackPlayer, ByteBuffer[] playbuffer, int handle, String playback_filename, int data_type, String extra_params, CameraPlayerListener start_playback);

    private native int ppstopPlay(int handle, CameraPlayerListener stop_play);

    private native int ppstopPlayback(int handle, String paramiter, CameraPlayerListener stop_playback);

    private native int changePlay(int handle, int channelId, CameraPlayerListener callback);

    private native int changePlaybackChannel(int handle, String playback_file, int channelid, String extra_params, CameraPlayerListener callback);

    private native int ppstartPlaybackDownload(int iHandle, PPSMediaCodec ppsMediaCodec, ByteBuffer playbuffer, int iChannel, String szPath, String szStartTime, String szEndTime, CameraPlayerListener callback);

    private native int ppstartPlaybackDownloadById(int iHandle, PPSMediaCodec ppsMediaCodec, ByteBuffer playbuffer, int iChannel, String szPath, String szRecordId, CameraPlayerListener callback);

    private native int ppsControlPlaybackDownload(int iHandle, int iHandleSdk, int iChannel, int iDownloadType, CameraPlayerListener callback);

    private native int ppsControlPlaybackDownloadById(int iHandle, int iHandleSdk, int iChannel, int iDownloadType, String szRecordId, CameraPlayerListener callback);

    private native int ppsMultiControlPlaybackDownload(int iHandle, int iHandleSdk, int iChannel, int iDownloadType, CameraPlayerListener callback);

    private native int ppsMultiStartPlaybackDownload(int iHandle, int iChannel, String szStartTime, String szEndTime, String jsonCfg, CameraPlayerListener callback);

    private native int ppsDeletePlayback(int iHandle, int iChannel, String szPath, String szStartTime, CameraPlayerListener callback);

    private native int ppsDeletePlaybackById(int iHandle, int iChannel, String szRecordId, CameraPlayerListener callback);

    private native int snapshotForMulti(int iHandle, String jsonCfg, int displayMode, CameraPlayerListener ppseecontrolplayback);

    public native int commomrequest2(int type, String req, CameraPlayerListener callback);

    private native int getNativeDebugInfo(String mode, CameraPlayerListener callback);

    private native int getNativeStreamInfo(int iHandle, CameraPlayerListener callback);

    private native int getNativeStatus(int iHandle);

    private native int multiStartRecord(int iHandle, String jsonCfg, int mode, CameraPlayerListener recode_status);

    private native int multiStopRecord(int iHandle, int mode, CameraPlayerListener stop_record);

    private native int ppsGetRecordThumbnailById(int iHandle, int channel, String szRecordId, CameraPlayerListener callback);

    private native int nativeCommonInterface(int iHandle, String jsonCfg, CameraPlayerListener callback);

    private native int nativeCheckLanDeviceAddPwd(String serialNumber, String smartLinkStatus, CameraPlayerListener searchpk);

    public native int setlanwiredevice(String ssid, String password, String jsoncfg, CameraPlayerListener callback);

    private native void setRenderBuffer(int iHandle, ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int streamType);

    private native int setquickdisconnecttag(int iHandle, int walldisconnect);

    private native int getp2pmode(int iHandle);

    /**
     * 初始化
     */
    public void initP2P() {
        fenrofenLog.getInstance().d(TAG, "call initP2P");
        ppsInit();
    }

    /**
     * 关闭
     */
    public void freeP2P() {
        fenrofenLog.getInstance().d(TAG, "call freeP2P");
        ppsFree();
    }

    /**
     * 更新token
     */
    public int updatetoken(final String appid) {
        return inittoken(appid);
    }

    public String getToken() {
        return gettoken();
    }

    /**
     * 设置路由名字和密码
     *
     * @param ssid
     * @param password
     * @param wpa
     */
    public void setAP(String ssid, String password, boolean wpa, final CameraPlayerListener listener) {
        // A null ssid is rejected through the listener before any native call; the password is not
        // checked. wpa true becomes mode 1, false mode 0.
        if (ssid == null) {
            listener.PPFailureError(CameraMsg.createMsg("invalid wifi", PPSPLAYER_ERROR_PARAMS));//参数错误
            return;
        }
        setApwifi(wpa ? 1 : 0, ssid, password, listener);
    }

    /**
     * 搜索设备
     *
     * @param listener
     */
    public void searchIPC2(final CameraPlayerListener listener, int listentime) {
        // The listener is kept so deviceFoundCallback can forward each found-device message to it;
        // the timeout and the search URL go to native code.
        isSearching = true;
        deviceFoundSuccessListener = listener;
        searchDevice2(listentime, mSearchUrl, listener);
    }

    public void stopsearchIPC2() {
        // The flag makes a second stop, or a stop with no search running, do nothing; the native
        // stop gets a listener that ignores both outcomes.
        if (isSearching) {
            isSearching = false;
            stopSearchDevice2(new CameraPlayerListener() {
                @Override
                public void PPSuccessHandler(String message) {
                }

                @Override
                public void PPFailureError(String message) {
                }
            });
        }
    }

    public void deviceFoundCallback(String message) {
        // Copied to a local first so the null check and the call use the same listener even if a
        // new search replaces the field meanwhile.
        CameraPlayerListener listener = deviceFoundSuccessListener;
        if (listener != null) {
            listener.PPSuccessHandler(message);
        }
    }

    public void checkLanDeviceAddPwd(String ip, String password, CameraPlayerListener listener) {
        // Both arguments must be non-null; otherwise the listener gets a PPSPLAYER_ERROR_PARAMS
        // failure and nothing is sent.
        if (ip != null && password != null) {
            nativeCheckLanDeviceAddPwd(ip, password, listener);
            return;
        }
        listener.PPFailureError(CameraMsg.createMsg("invalid ip||pwd", PPSPLAYER_ERROR_PARAMS));
    }


    public void changePlayback(PPSGLSurfaceView ppsGLSurfaceView, int chn, String path, CameraPlayerListener listener, CameraPlayerVideoStopListener stopListener) {
        // Only the stored playback view and stop listener change here; the codec and audio track
        // keep their current binding, and the channel request carries the speed JSON, e.g.
        // {"speed":1.0}.
        ppsglSurfaceView2 = ppsGLSurfaceView;
        videoPlaybackStoplistener = stopListener;
        String params = handlePlaybackExtraParams();
        changePlaybackChannel(lHandle, path, chn, params, listener);
    }

    public void startPlayRecordMp4(final String path, final CameraPlayerListener listener, final CameraPlayerRecordMp4Listener recordMp4Listener) {
        // The listener is stored before recording starts so an internal stop reported during or
        // after the start can find it.
        recordMp4Listeners[PLAY_MODE] = recordMp4Listener;
        startRecord(lHandle, path, PLAY_MODE, listener);
    }

    public void startPlaybackRecordMp4(final String path, final CameraPlayerListener listener, final CameraPlayerRecordMp4Listener recordMp4Listener) {
        recordMp4Listeners[PLAYBACK_MODE] = recordMp4Listener;
        startRecord(lHandle, path, PLAYBACK_MODE, listener);
    }

    public void stopPlayRecordMp4(final CameraPlayerListener listener) {
        // Clearing the slot before stopping means an internal-stop report arriving after this call
        // finds no listener.
        recordMp4Listeners[PLAY_MODE] = null;
        stopRecord(lHandle, PLAY_MODE, listener);
    }

    public void stopPlaybackRecordMp4(final CameraPlayerListener listener) {
        recordMp4Listeners[PLAYBACK_MODE] = null;
        stopRecord(lHandle, PLAYBACK_MODE, listener);
    }


    public void startMultiPlaybackSd(PPSGLSurfaceView[] ppsGLSurfaceView, String message, final CameraPlayerListener listener, CameraPlayerVideoStopListener stopListener, int startTimeInSecond) {
        // Builds one new codec and frame buffer per view, in the same order as the views; the
        // native call gets these parallel arrays plus each view's stream tag. Only the first audio
        // slot holds a track, so one AudioTrackPlayer serves every view.
        int len = ppsGLSurfaceView.length;
        PPSMediaCodec[] codecs = new PPSMediaCodec[len];

        ByteBuffer[] dingheBuffer = new ByteBuffer[len];
        AudioTrackPlayer[] audioTrackPlayers = new AudioTrackPlayer[len];
        ByteBuffer[] playbackbuffer = new ByteBuffer[len];

        for (int i = 0; i < len; i++) {
            codecs[i] = createMediacodec(ppsGLSurfaceView[i]);
            dingheBuffer[i] = codecs[i].buffer;
        }
        // The first view also becomes ppsglSurfaceView and is bound to ppsMediaCodecPlay, which
        // Playsnapshot, move2 and zoom2 consult.
        if (ppsMediaCodecPlay == null) {
            ppsMediaCodecPlay = new PPSMediaCodec();
            ppsglSurfaceView = ppsGLSurfaceView[0];
            ppsMediaCodecPlay.setGLsurfaceView(ppsGLSurfaceView[0]);
        } else {
            ppsglSurfaceView = ppsGLSurfaceView[0];
            ppsMediaCodecPlay.setGLsurfaceView(ppsGLSurfaceView[0]);
        }
        ppsMediaCodecPlay.setEnable(getMediacodecstatus());

        audioTrackPlayers[0] = createAudioTrackPlayer(0);
        playbackbuffer[0] = audioTrackPlayers[0].buffer;


        // Mode and listeners are stored before the native start so any success or close callback
        // it triggers finds them.
        setPlayMode(PLAYBACK_MODE);
        videoPlaybackSuccessListener = listener;
        videoPlaybackStoplistener = stopListener;
        surfaceViewArrayForMulti[PLAYBACK_MODE] = ppsGLSurfaceView;
        int[] tags = new int[len];
        for (int i = 0; i < len; i++) {
            tags[i] = ppsGLSurfaceView[i].getStreamTag();
        }
        String extraParams = handlePlaybackExtraParams();
        ppsMultiStartPlayback(len, tags, ppsGLSurfaceView, codecs, dingheBuffer, audioTrackPlayers, playbackbuffer, lHandle, message, startTimeInSecond, extraParams, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String brand) {

            }

            @Override
            public void PPFailureError(String message) {
                listener.PPFailureError(message);
                mstatus &= ~Playbacking;
            }
        });
        // Playbacking is set as soon as the request is sent; the failure callback above clears it
        // again.
        mstatus |= Playbacking;
    }

    public void startMultiPlaybackSd(PPSMultiSurfaceView ppsGLSurfaceView, String message, final CameraPlayerListener listener, CameraPlayerVideoStopListener stopListener, int startTimeInSecond) {
        // Every child must be a PPSGLSurfaceView because the loop casts it; any other child type
        // throws ClassCastException.
        int len = ppsGLSurfaceView.getChildCount();
        PPSGLSurfaceView[] surfaceViews = new PPSGLSurfaceView[len];
        PPSMediaCodec[] codecs = new PPSMediaCodec[len];

        ByteBuffer[] dingheBuffer = new ByteBuffer[len];
        AudioTrackPlayer[] audioTrackPlayers = new AudioTrackPlayer[len];
        ByteBuffer[] playbackbuffer = new ByteBuffer[len];

        for (int i = 0; i < len; i++) {
            surfaceViews[i] = (PPSGLSurfaceView) ppsGLSurfaceView.getChildAt(i);
            codecs[i] = createMediacodec(surfaceViews[i]);
            dingheBuffer[i] = codecs[i].buffer;
        }
        audioTrackPlayers[0] = createAudioTrackPlayer(0);
        playbackbuffer[0] = audioTrackPlayers[0].buffer;

        setPlayMode(PLAYBACK_MODE);
        videoPlaybackSuccessListener = listener;
        videoPlaybackStoplistener = stopListener;

        surfaceViewArrayForMulti[PLAYBACK_MODE] = surfaceViews;
        // Unlike the array overload, this one records the container in multiSurfaceViewArray and
        // leaves ppsMediaCodecPlay alone.
        multiSurfaceViewArray[PLAYBACK_MODE] = ppsGLSurfaceView;

        int[] tags = new int[len];
        for (int i = 0; i < len; i++) {
            tags[i] = surfaceViews[i].getStreamTag();
        }

        String extraParams = handlePlaybackExtraParams();

        ppsMultiStartPlayback(len, tags, surfaceViews, codecs, dingheBuffer, audioTrackPlayers, playbackbuffer, lHandle, message, startTimeInSecond, extraParams, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String brand) {

            }

            @Override
            public void PPFailureError(String message) {
                listener.PPFailureError(message);
                mstatus &= ~Playbacking;
            }
        });
        mstatus |= Playbacking;
    }

    public void startMultiPreview(PPSMultiSurfaceView ppsGLSurfaceView, int index, int mode, final CameraPlayerListener listener, CameraPlayerVideoStopListener stopListener) {
        // Same setup as the multi-view playback path but for live view: the stream index passes
        // through handleExtraParams, and Previewing is set only when native code reports success,
        // so a failed start leaves the bit clear.
        int len = ppsGLSurfaceView.getChildCount();
        PPSGLSurfaceView[] surfaceViews = new PPSGLSurfaceView[len];
        PPSMediaCodec[] codecs = new PPSMediaCodec[len];

        ByteBuffer[] dingheBuffer = new ByteBuffer[len];
        AudioTrackPlayer[] audioTrackPlayers = new AudioTrackPlayer[len];
        ByteBuffer[] playbackbuffer = new ByteBuffer[len];

        for (int i = 0; i < len; i++) {
            surfaceViews[i] = (PPSGLSurfaceView) ppsGLSurfaceView.getChildAt(i);
            codecs[i] = createMediacodec(surfaceViews[i]);
            dingheBuffer[i] = codecs[i].buffer;
        }

        audioTrackPlayers[0] = createAudioTrackPlayer(0);
        playbackbuffer[0] = audioTrackPlayers[0].buffer;

        setPlayMode(PLAY_MODE);
        videoPlaySuccessListener = listener;
        videoPlayStoplistener = stopListener;

        surfaceViewArrayForMulti[PLAY_MODE] = surfaceViews;
        multiSurfaceViewArray[PLAY_MODE] = ppsGLSurfaceView;

        int[] tags = new int[len];
        for (int i = 0; i < len; i++) {
            tags[i] = surfaceViews[i].getStreamTag();
        }

        index = handleExtraParams(index);
        // 554 goes to the display_mode parameter, the adjusted index to channelId and mode to
        // data_type of the native call.
        ppsMultiStartPlay(len, tags, surfaceViews, codecs, dingheBuffer, audioTrackPlayers, playbackbuffer, lHandle, 554, index, mode, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String brand) {
                mstatus |= Previewing;
            }

            @Override
            public void PPFailureError(String message) {
                listener.PPFailureError(message);
            }
        });
    }

    public void startMultiPreview(PPSMultipleSurfaceView ppsMultipleSurfaceView, int index, int mode, final CameraPlayerListener listener, CameraPlayerVideoStopListener stopListener) {
        // Differs from the PPSMultiSurfaceView overload only in not storing the container in
        // multiSurfaceViewArray.
        int len = ppsMultipleSurfaceView.getChildCount();
        PPSGLSurfaceView[] surfaceViews = new PPSGLSurfaceView[len];
        PPSMediaCodec[] codecs = new PPSMediaCodec[len];

        ByteBuffer[] dingheBuffer = new ByteBuffer[len];
        AudioTrackPlayer[] audioTrackPlayers = new AudioTrackPlayer[len];
        ByteBuffer[] playbackbuffer = new ByteBuffer[len];

        for (int i = 0; i < len; i++) {
            surfaceViews[i] = (PPSGLSurfaceView) ppsMultipleSurfaceView.getChildAt(i);
            codecs[i] = createMediacodec(surfaceViews[i]);
            dingheBuffer[i] = codecs[i].buffer;
        }

        audioTrackPlayers[0] = createAudioTrackPlayer(0);
        playbackbuffer[0] = audioTrackPlayers[0].buffer;

        setPlayMode(PLAY_MODE);
        videoPlaySuccessListener = listener;
        videoPlayStoplistener = stopListener;

        surfaceViewArrayForMulti[PLAY_MODE] = surfaceViews;

        int[] tags = new int[len];
        for (int i = 0; i < len; i++) {
            tags[i] = surfaceViews[i].getStreamTag();
        }
        index = handleExtraParams(index);
        ppsMultiStartPlay(len, tags, surfaceViews, codecs, dingheBuffer, audioTrackPlayers, playbackbuffer, lHandle, 554, index, mode, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String brand) {
                mstatus |= Previewing;
            }

            @Override
            public void PPFailureError(String message) {
                listener.PPFailureError(message);
            }
        });
    }

    public void startMultiPreview(final PPSGLSurfaceView[] ppsGLSurfaceView, final int index, final int mode, final CameraPlayerListener listener, CameraPlayerVideoStopListener stopListener) {
        // Besides the per-view codecs, the first view is bound to ppsMediaCodecPlay and becomes
        // ppsglSurfaceView, as in startPreview.
        int len = ppsGLSurfaceView.length;
        PPSMediaCodec[] codecs = new PPSMediaCodec[len];

        ByteBuffer[] dingheBuffer = new ByteBuffer[len];
        AudioTrackPlayer[] audioTrackPlayers = new AudioTrackPlayer[len];
        ByteBuffer[] playbackbuffer = new ByteBuffer[len];

        for (int i = 0; i < len; i++) {
            codecs[i] = createMediacodec(ppsGLSurfaceView[i]);
            dingheBuffer[i] = codecs[i].buffer;
        }

        if (ppsMediaCodecPlay == null) {
            ppsMediaCodecPlay = new PPSMediaCodec();
            ppsglSurfaceView = ppsGLSurfaceView[0];
            ppsMediaCodecPlay.setGLsurfaceView(ppsGLSurfaceView[0]);
        } else {
            ppsglSurfaceView = ppsGLSurfaceView[0];
            ppsMediaCodecPlay.setGLsurfaceView(ppsGLSurfaceView[0]);
        }

        ppsMediaCodecPlay.setEnable(getMediacodecstatus());

        audioTrackPlayers[0] = createAudioTrackPlayer(0);
        playbackbuffer[0] = audioTrackPlayers[0].buffer;

        setPlayMode(PLAY_MODE);
        videoPlaySuccessListener = listener;
        videoPlayStoplistener = stopListener;

        surfaceViewArrayForMulti[PLAY_MODE] = ppsGLSurfaceView;

        int[] tags = new int[len];
        for (int i = 0; i < len; i++) {
            tags[i] = ppsGLSurfaceView[i].getStreamTag();
        }
        // index is final here, so the low-fps encoding goes into a new local.
        int finalIndex = handleExtraParams(index);
        ppsMultiStartPlay(len, tags, ppsGLSurfaceView, codecs, dingheBuffer, audioTrackPlayers, playbackbuffer, lHandle, 554, finalIndex, mode, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String brand) {
                mstatus |= Previewing;
            }

            @Override
            public void PPFailureError(String message) {
                listener.PPFailureError(message);
            }
        });
    }


    public void startPlaybackSd(PPSGLSurfaceView ppsGLSurfaceView, String message, final CameraPlayerListener listener, CameraPlayerVideoStopListener stopListener, int startTimeInSecond) {

        // ppsMediaCodecPlayback is reused across calls and rebound to the new view; the playback
        // track is created once with the plain minimum buffer size and kept until disconnect.
        setPlayMode(PLAYBACK_MODE);
        ppsglSurfaceView2 = ppsGLSurfaceView;
        videoPlaybackSuccessListener = listener;
        if (ppsMediaCodecPlayback == null) {
            ppsMediaCodecPlayback = new PPSMediaCodec();
            ppsMediaCodecPlayback.setGLsurfaceView(ppsglSurfaceView2);
        } else {
            ppsMediaCodecPlayback.setGLsurfaceView(ppsGLSurfaceView);
        }

        videoPlaybackStoplistener = stopListener;

        ppsMediaCodecPlayback.setEnable(getMediacodecstatus());

        // Unlike startPreview, an existing playback track is reused without checking its state.
        if (PlaybackaudioTrack == null) {
            int minbuffersize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            PlaybackaudioTrack = new AudioTrackPlayer(mStreamType, sampleRateInHz, channelConfig, audioFormat, minbuffersize, AudioTrack.MODE_STREAM);
            PlaybackaudioTrack.setVolume(audioTrackVolume);
        }

        // The source is built or reused before the view receives it, so a source flagged by
        // updateStreamSource after a new login is rebuilt here.
        createStreamSource(PLAYBACK_MODE);
        ppsGLSurfaceView.setStreamSource(myStreamSources[PLAYBACK_MODE]);

        // With no extra map the request JSON carries only the speed, e.g. {"speed":2.0} after
        // setPlaybackSdSpeed(2.0).
        String extraParams = handlePlaybackExtraParams();
        ppstartPlayback(ppsglSurfaceView2, ppsMediaCodecPlayback, ppsMediaCodecPlayback.buffer, PlaybackaudioTrack, PlaybackaudioTrack.buffer, lHandle, message, startTimeInSecond, extraParams, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String brand) {

            }

            @Override
            public void PPFailureError(String message) {
                listener.PPFailureError(message);
                mstatus &= ~Playbacking;
            }
        });
        mstatus |= Playbacking;
    }


    public void startPlaybackSdById(PPSGLSurfaceView ppsGLSurfaceView, String recordId, String message, int startTimeInSecond, int videoId, Map<String, Object> extraParams, CameraPlayerListener listener, CameraPlayerVideoStopListener stopListener) {

        // Same setup as startPlaybackSd; only the request JSON differs, naming the record to play.
        setPlayMode(PLAYBACK_MODE);
        ppsglSurfaceView2 = ppsGLSurfaceView;
        videoPlaybackSuccessListener = listener;
        if (ppsMediaCodecPlayback == null) {
            ppsMediaCodecPlayback = new PPSMediaCodec();
            ppsMediaCodecPlayback.setGLsurfaceView(ppsglSurfaceView2);
        } else {
            ppsMediaCodecPlayback.setGLsurfaceView(ppsGLSurfaceView);
        }

        videoPlaybackStoplistener = stopListener;

        ppsMediaCodecPlayback.setEnable(getMediacodecstatus());

        if (PlaybackaudioTrack == null) {
            int minbuffersize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            PlaybackaudioTrack = new AudioTrackPlayer(mStreamType, sampleRateInHz, channelConfig, audioFormat, minbuffersize, AudioTrack.MODE_STREAM);
            PlaybackaudioTrack.setVolume(audioTrackVolume);
        }

        createStreamSource(PLAYBACK_MODE);
        ppsGLSurfaceView.setStreamSource(myStreamSources[PLAYBACK_MODE]);

        // These keys go in before the caller's map, so extraParams, which must not be null, can
        // override type, record_id or video_id. For recordId "r1", videoId 0 and an empty map at
        // speed 1.0 the JSON holds speed 1.0, type 1, record_id "r1" and video_id 0.
        Map<String, Object> params = new HashMap<>();
        params.put("type", 1);
        params.put("record_id", recordId);
        params.put("video_id", videoId);
        params.putAll(extraParams);

        String requestParams = handlePlaybackExtraParams(params);
        ppstartPlayback(ppsglSurfaceView2, ppsMediaCodecPlayback, ppsMediaCodecPlayback.buffer, PlaybackaudioTrack, PlaybackaudioTrack.buffer, lHandle, message, startTimeInSecond, requestParams, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String brand) {

            }

            @Override
            public void PPFailureError(String message) {
                listener.PPFailureError(message);
                mstatus &= ~Playbacking;
            }
        });
        mstatus |= Playbacking;
    }


    public void stopPlaybackSd(final CameraPlayerListener listener) {
        // The bit is cleared right after the request without waiting for the listener; null means
        // no extra stop parameters.
        ppstopPlayback(lHandle, null, listener);
        mstatus &= ~Playbacking;
    }

    public void stopPlaybackSdById(final CameraPlayerListener listener) {
        // {"type":1} matches the type field sent by startPlaybackSdById.
        ppstopPlayback(lHandle, "{\"type\":1}", listener);
        mstatus &= ~Playbacking;
    }

    public void stopPreview(final CameraPlayerListener listener) {
        // Previewing is cleared immediately, without waiting for native confirmation.
        ppstopPlay(lHandle, listener);
        mstatus &= ~Previewing;
    }

    public void changePreview(PPSGLSurfaceView ppsGLSurfaceView, int streamType, CameraPlayerListener listener, CameraPlayerVideoStopListener stopListener) {

        videoPlayStoplistener = stopListener;
        streamType = handleExtraParams(streamType);
        changePlay(lHandle, streamType, listener);
    }

    private int handleExtraParams(int params) {
        // When LOW_FPS maps to Boolean true the value is encoded as params*10000+1, so stream 1
        // becomes 10001 and stream 0 becomes 1; a missing key or any non-Boolean value leaves it
        // unchanged.
        Object value = extraParams.get(CameraPlayerExtraParam.LOW_FPS);
        if (value instanceof Boolean && (Boolean) value) {
            params = params * 10000 + 1;
        }
        return params;
    }

    private String handlePlaybackExtraParams() {
        return handlePlaybackExtraParams(null);
    }

    private String handlePlaybackExtraParams(Map<String, Object> params) {
        // Starts from the current speed and copies params over it, so a "speed" key in params
        // wins; with null params only the speed is sent, e.g. {"speed":1.0}.
        com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
        obj.put("speed", playbackSpeed);
        if (params != null) {
            obj.putAll(params);
        }
        return obj.toString();
    }


    public boolean IsLogined() {
        fenrofenLog.getInstance().d(TAG, "isLogined" + this);
        // Checks only the Java-side bit; it does not ask native code whether the link is still up.
        return (mstatus & Logined) == Logined;
    }

    public boolean IsPreviewing() {
        return (mstatus & Previewing) == Previewing;
    }

    public boolean IsPlaybacking() {
        // Unlike IsPreviewing, this asks the native layer for its status word and tests the
        // Playbacking bit there.
        return (getNativeStatus(lHandle) & Playbacking) == Playbacking;
    }

    public boolean IsConnecting() {
        fenrofenLog.getInstance().d(TAG, "isConnecting" + this);
        return (mstatus & Connecting) == Connecting;
    }


    /**
     * connect to the device with the login json
     *
     * @param listener
     */
    public void connectIPC2(String message, final CameraPlayerListener listener) {
        // Passes no camera info, so preview timestamps then use the default time zone.
        connectIPC3(message, null, listener);
    }


    /**
     * connect to the device with the login json
     *  传入完整的json字符串
     * @param listener
     */
    public void connectIPC3(String message, final InternalCameraInfo cameraInfo, final CameraPlayerListener listener) {
        fenrofenLog.getInstance().w(TAG, "v=" + printVersion());
        // ppsInit runs on every attempt, before the Connecting guard.
        ppsInit();

        // A call made while an attempt is in flight fails at once with "isConnecting" and leaves
        // that attempt untouched.
        if (IsConnecting()) {
            listener.PPFailureError("isConnecting");
            return;
        }
        mstatus |= Connecting;

        // Each attempt takes a new handle; the render-callback flag is fixed for the session at
        // this point.
        lHandle = getLoginHandle(mRenderCallback != null);
        CameraPlayerListener loginCallback = new CameraPlayerListener() {
            @Override
            public void PPFailureError(final String message) {
                FenrofenExecutors.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        //identify connecting failure, and avoid informing the callback of disconnected when executing the disconnectIPC
                        synchronized (this) {
                            connectIpcListener = null;
                        }
                        // All state bits, Connecting included, are dropped and lHandle is reset to
                        // -1 so no other call uses the failed session; the old value is captured
                        // first because loginOut still needs it.
                        mstatus = 0;
                        final int handle = lHandle;
                        lHandle = -1;
                        loginOut(handle, null);

                        listener.PPFailureError(message);
                    }
                });
            }

            @Override
            public void PPSuccessHandler(final String message) {
                FenrofenExecutors.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (this) {
                            connectIpcListener = listener;
                        }
                        // Sets Logined and clears Connecting while keeping any other bits: 0x0200
                        // becomes 0x0002.
                        mstatus = Logined | (mstatus & (~Connecting));//set login status
                        setquickdisconnecttag(lHandle, 0);
                        // cameraInfo is stored only on success; existing stream sources are then
                        // flagged so the next start rebuilds them with its time zone.
                        CameraPlayer.this.cameraInfo = cameraInfo;
                        updateStreamSource();
                        listener.PPSuccessHandler(message);
                    }
                });
            }
        };
        // A negative return means the request was not sent; the failure path is then run directly
        // and does the same cleanup as an asynchronous failure.
        if (login(lHandle, message, loginCallback) < 0) {
            loginCallback.PPFailureError("loginData null||empty");
        }
        // Runs whatever the login result, so recordSampleRate follows the latest login JSON even
        // when login fails.
        parseLoginData(message);
    }

    /**
     * parse login data
     */
    private void parseLoginData(String message) {
        try {
            // voice_enc 1 selects 16000 Hz and any other value 8000 Hz; any parse problem,
            // including a message that is not JSON, also falls back to 8000 Hz.
            int encFlag = com.alibaba.fastjson.JSON.parseObject(message).getIntValue("voice_enc");
            if (encFlag == 1) {
                recordSampleRate = 16000;
            } else {
                recordSampleRate = 8000;
            }
        } catch (Exception e) {
            e.printStackTrace();
            recordSampleRate = 8000;
        }
    }

    public void disconnectIPC(final CameraPlayerListener listener) {
        // The listener and both views are cleared first so a disconnect report raised during
        // teardown reaches no connect caller, and snapshot or render hooks find no view.
        synchronized (this) {
            connectIpcListener = null;
            ppsglSurfaceView = null;
            ppsglSurfaceView2 = null;
        }

        final int lastHandle = lHandle;
        // Voice talk is stopped while lHandle still names the session, because stopvoicetalk uses
        // it; only then is the handle set to -1.
        stopvoicetalk(null);
        lHandle = -1;
        loginOut(lastHandle, new CameraPlayerListener() {
            @Override
            public void PPFailureError(final String message) {
                FenrofenExecutors.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.PPFailureError(message);
                    }
                });
            }

            @Override
            public void PPSuccessHandler(final String message) {
                FenrofenExecutors.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // On confirmed logout the codecs lose their buffers and both single-view
                        // audio tracks are stopped and released, so the next start builds fresh
                        // ones; mstatus goes to 0 last.
                        if (ppsMediaCodecPlay != null) {
                            ppsMediaCodecPlay.buffer = null;
                            ppsMediaCodecPlay = null;
                        }
                        if (ppsMediaCodecPlayback != null) {
                            ppsMediaCodecPlayback.buffer = null;
                            ppsMediaCodecPlayback = null;
                        }
                        if (PlayaudioTrack != null) {
                            PlayaudioTrack.stop();
                            PlayaudioTrack.release();
                            PlayaudioTrack = null;
                        }
                        if (PlaybackaudioTrack != null) {
                            PlaybackaudioTrack.stop();
                            PlaybackaudioTrack.release();
                            PlaybackaudioTrack = null;
                        }
                        mstatus = 0;
                        if (listener != null)
                            listener.PPSuccessHandler(message);
                    }
                });
            }
        });

    }


    public void startvoicetalk(final CameraPlayerListener listener, final CameraPlayerRecordVolumeListener volumeListener) {
        // A new recorder is made on each call at the rate chosen at login, so connectIPC3 must run
        // first for the 16000 Hz case to apply.
        record = new UtilRecord(recordSampleRate);
        recordVolumeListener = volumeListener;
        record.setOnRecordListener(onRecordListener);

        // Recording begins before the Voicing bit is set, so the first buffers may be dropped by
        // the listener's Voicing check.
        record.startRecord();
        startVoice(lHandle, Build.MANUFACTURER, Build.MODEL, listener);
        mstatus |= Voicing;
        // Re-enables sendVoice after an earlier stopvoicetalk.
        isStopSendRecordVoice = false;
    }

    public void startVoiceTalkForVQE(final CameraPlayerListener listener, final CameraPlayerRecordVolumeListener volumeListener) {
        // This path starts no Java recorder; after initialising the phone audio helper it resets
        // the voice type to 0 before native code starts talk.
        MwAudioSdk.initphone();
        recordVolumeListener = volumeListener;
        setVoiceType(lHandle, 0);
        startVoiceForVQE(lHandle, Build.MANUFACTURER, Build.MODEL, listener);
        mstatus |= Voicing;
    }

    public void startVoiceTalkForVoiceBell(final CameraPlayerListener listener, final CameraPlayerRecordVolumeListener volumeListener) {
        recordVolumeListener = volumeListener;
        // The preview track is created here if missing, with twice the minimum buffer, and handed
        // with its buffer to native code for the bell's audio.
        if (PlayaudioTrack == null) {
            int minbuffersize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            PlayaudioTrack = new AudioTrackPlayer(mStreamType, sampleRateInHz, channelConfig, audioFormat, minbuffersize * 2, AudioTrack.MODE_STREAM);
            PlayaudioTrack.setVolume(audioTrackVolume);
        }

        MwAudioSdk.initphone();
        startVoiceForVoicebell(lHandle, Build.MANUFACTURER, Build.MODEL, PlayaudioTrack, PlayaudioTrack.buffer, listener);
        mstatus |= Voicing;
    }

    /**
     * @param soundType 声音音色 0-正常音色 1-大叔音色 2-小孩音色
     * @param listener
     */
    public void setVoiceTalkType(final CameraPlayerListener listener, final int soundType) {
        // Refreshes mconnectstatus as a side effect; a status below 1 is reported as disconnected
        // only when mlistenconnectstatus is 1.
        if ((mconnectstatus = checkconnectstatus(lHandle)) < 1 && mlistenconnectstatus == 1) {
            listener.PPFailureError(CameraMsg.createMsg("error,expectionly disconnected",
                    PPSPLAYER_DISCONNECTED));//offline
            return;
        }
        // The native call runs on a new thread, so the listener is called on that thread, not the
        // caller's.
        setVoiceTypeThread = new Thread(new Runnable() {

            @Override
            public void run() {
                int setVoicetypeResult = setVoiceType(lHandle, soundType);
                if (setVoicetypeResult >= 0) {
                    listener.PPSuccessHandler(CameraMsg.createMsg("startvoicetalk success",
                            PPSPLAYER_OK));
                } else {
                    listener.PPFailureError(CameraMsg.createMsg("startvoicetalk failed,errorcode:"
                            + setVoicetypeResult, PPSPLAYER_REQUEST_FAILED));
                }

            }
        });
        setVoiceTypeThread.start();
    }


    public void stopvoicetalk(final CameraPlayerListener listener) {
        // Works without a prior start: a missing recorder is skipped, and a null listener is
        // replaced by a no-op one for the native stop.
        if (record != null) {
            record.stopRecord();
        }
        // isStopVoicing stays true only for the duration of the native stop; isStopSendRecordVoice
        // stays true until the next startvoicetalk so late buffers are refused.
        isStopVoicing = true;
        isStopSendRecordVoice = true;

        CameraPlayerListener cb = listener;
        if (cb == null) {
            cb = new CameraPlayerListener() {
                @Override
                public void PPSuccessHandler(String message) {
                }

                @Override
                public void PPFailureError(String message) {
                }
            };
        }

        stopVoice(lHandle, cb);
        mstatus &= ~Voicing;
        isStopVoicing = false;
        MwAudioSdk.resumeAudioConfig();
    }

    public boolean isStopVoicing() {
        return isStopVoicing;
    }

    public void startRecordVoice(int sampleRate, final String wavPcmFilePath, final String g711uFilePath) {
        // Replaces any current recorder with one at the given rate before the shared setup runs.
        record = new UtilRecord(sampleRate);
        startRecordVoice(wavPcmFilePath, g711uFilePath);
    }

    public void startRecordVoice(final String wavPcmFilePath, final String g711uFilePath) {
        // Reuses the current recorder at whatever rate it was built with; only when none exists is
        // an 8000 Hz one made.
        if (record == null) {
            record = new UtilRecord(8000);
        }
        record.setOnRecordListener(new UtilRecord.OnRecordListener() {

            @Override
            public void sound(short[] buffer, int length) {
                // Each buffer is appended to the PCM/WAV file; the G.711u copy is skipped when the
                // second path ends in .aac, and that path must not be null because endsWith is
                // called on it.
                ppsrecordVoice(wavPcmFilePath, buffer, length);
                if (g711uFilePath.endsWith(".aac")) {
                    return;
                }
                pcm2G711u(g711uFilePath, buffer, length);
            }

            @Override
            public void showWarning() {

            }

            @Override
            public void error(String error) {

            }

            @Override
            public void volume(int volume) {

            }
        });

        record.startRecord();
    }

    public void stopRecordVoice() {
        // Stops whichever recorder is current, which may be the one voice talk created.
        if (null == record) {
            return;
        }
        record.stopRecord();
    }

    public int startRecordWavFiles(String wavPcmFilePath) {
        if ((mstatus & Voicing) != Voicing) {
            return PPSPLAYER_ERROR_PARAMS;
        }
        return PPSPLAYER_OK;
    }

    public int stopRecordWavFiles() {
        return PPSPLAYER_OK;
    }

    public void pcm2aac(String pcmPath, String aacPath) {
        // An existing output is deleted first so a failed run cannot leave an old file looking
        // like a result.
        File aacfile = new File(aacPath);
        if (aacfile.exists()) {
            aacfile.delete();
        }

        List<String> arrayList = new ArrayList<String>();
        // The list mirrors an ffmpeg command line, with "x" filling the first slot where a program
        // name would be: raw signed 16-bit little-endian PCM at 16000 Hz, one channel, converted
        // to an ADTS AAC stream.
        arrayList.add("x");
        arrayList.add("-f");
        arrayList.add("s16le");
        arrayList.add("-ar");
        int ppssmple_rate = 16000;
        arrayList.add(String.valueOf(ppssmple_rate));
        arrayList.add("-ac");
        int ppsnum_channels = 1;
        arrayList.add(String.valueOf(ppsnum_channels));
        arrayList.add("-i");
        arrayList.add(pcmPath);

        arrayList.add("-f");
        arrayList.add("adts");
        arrayList.add(aacPath);
        String[] cmd = new String[arrayList.size()];
        int result = FenrofenFFmpeg.ffmpegCmd(arrayList.size(), arrayList.toArray(cmd));
        // A non-zero result deletes any partial output; the method returns nothing, so callers
        // check whether the file exists.
        if (0 != result) {
            File file = new File(aacPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 重新初始化音频播放
     *
     * @param sampleRate
     * @param model      1: mono, otherwise stereo
     * @return
     */
    public int reInitAudio(int sampleRate, int model) {
        // Only the track of the current playMode is rebuilt; if that track does not exist nothing
        // changes and PPSPLAYER_OK is still returned.
        if (PlayaudioTrack != null && playMode == PLAY_MODE) {
            PlayaudioTrack.stop();
            PlayaudioTrack.release();
            sampleRateInHz = sampleRate;
            channelConfig = model == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
            // The buffer is twice the platform minimum for the new format; if getMinBufferSize
            // reports 1280 bytes the track gets 2560.
            int minbuffersize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            PlayaudioTrack = new AudioTrackPlayer(mStreamType, sampleRateInHz, channelConfig, audioFormat, minbuffersize * 2, AudioTrack.MODE_STREAM);
            PlayaudioTrack.setVolume(audioTrackVolume);
            // The new track and its buffer are registered with native code before play, so decoded
            // audio goes to the new track rather than the released one.
            setAudioBuffer(lHandle, PlayaudioTrack, PlayaudioTrack.buffer, PLAY_MODE);
            PlayaudioTrack.play();
        } else if (PlaybackaudioTrack != null && playMode == PLAYBACK_MODE) {
            PlaybackaudioTrack.stop();
            PlaybackaudioTrack.release();
            sampleRateInHz = sampleRate;
            channelConfig = model == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
            int minbuffersize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            PlaybackaudioTrack = new AudioTrackPlayer(mStreamType, sampleRateInHz, channelConfig, audioFormat, minbuffersize * 2, AudioTrack.MODE_STREAM);
            PlaybackaudioTrack.setVolume(audioTrackVolume);
            // The playback track is registered with data type PLAYBACK_MODE, separate from the
            // preview track above.
            setAudioBuffer(lHandle, PlaybackaudioTrack, PlaybackaudioTrack.buffer, PLAYBACK_MODE);
            PlaybackaudioTrack.play();
        }
        return PPSPLAYER_OK;
    }

    public int startSoundTouch(int soundTouchType) {
        if ((mstatus & Voicing) != Voicing) {
            return PPSPLAYER_ERROR_PARAMS;
        }
        return PPSPLAYER_OK;
    }

    public int stopSoundTouch() {
        return PPSPLAYER_OK;
    }

    public void stopptz(CameraPlayerListener commoncallback) {
        PTZStop(lHandle, commoncallback);
    }

    public void startptz(int type, int action, int param, CameraPlayerListener commoncallback) {
        PTZMove(lHandle, type, action, param, commoncallback);

    }

    public long getBts(int data_type) {
        // Returns 0 without a native call unless previewing or playing back.
        if ((mstatus & Previewing) != Previewing && (mstatus & Playbacking) != Playbacking) {
            return 0;
        }
        return getBts(lHandle, data_type);
    }

    /**
     * Builds a JSON object with code and msg keys, e.g. (-4, "timeout") gives code -4 and msg
     * "timeout"; if org.json rejects the input the exception text is returned instead.
     */
    public String geterrorcode(int errorcode, String data) {
        try {
            JSONObject json = new JSONObject();
            json.put("code", errorcode);
            json.put("msg", data);
            return json.toString();
        } catch (JSONException e) {
            return e.toString();
        }
    }

    public void Playsnapshot(String filepath, CameraPlayerListener commoncallback) {
        // With decode_mode 0 the view captures the frame itself; any other mode asks native code
        // for a snapshot of data type 0. Without a view or renderer the callback fails.
        if (null != ppsglSurfaceView && null != ppsglSurfaceView.renderer) {
            if (ppsglSurfaceView.renderer.decode_mode == 0) {
                ppsglSurfaceView.takephoto(filepath, commoncallback);
                return;
            }
            snapShot(lHandle, filepath, 0, commoncallback);
            return;
        }
        commoncallback.PPFailureError("ppsglSurfaceView2 or renderer is null");
    }

    public void Playbacksnapshot(String filepath, CameraPlayerListener commoncallback) {
        if (null == ppsglSurfaceView2
                || null == ppsglSurfaceView2.renderer) {
            commoncallback.PPFailureError("ppsglSurfaceView2 or renderer is null");
            return;
        }
        // Same split as Playsnapshot, but for the playback view and native data type 1.
        if (ppsglSurfaceView2.renderer.decode_mode == 0) {
            ppsglSurfaceView2.takephoto(filepath, commoncallback);
            return;
        }
        snapShot(lHandle, filepath, 1, commoncallback);
    }

    public int getDebugInfo(String mode, final CameraPlayerListener listener) {
        return getNativeDebugInfo(mode, listener);
    }

    public int getStreamInfo(CameraPlayerListener callback) {
        return getNativeStreamInfo(lHandle, callback);
    }

    /**
     * GPU Render Callback, main thread
     */
    public void setRenderCallback(PPSRenderCallback callback) {
        // Also decides the flag given to getLoginHandle, so it must be set before connectIPC3 to
        // affect that session.
        mRenderCallback = callback;
    }


    private void autoStreamChanged(int mode, int index) {
        // Only mode 2 is forwarded; the listener is read into a local so a concurrent
        // setAutoStreamChangeListener(null) cannot cause a null call.
        if (mode != 2) {
            return;
        }
        CameraPlayerAutoStreamChangeListener listener = autoStreamChangeListener;
        if (listener == null) {
            return;
        }
        listener.onStreamChange(index);
    }

    /**
     * display mode :0 PLAY_MODE;1 PLAYBACK_MODE
     */
    public int move2(final float posX, final float posY, final int displayMode) {
        // Acts only when the requested mode's state bit is set and its view exists, passing the
        // offset with the view's current width and height; otherwise returns 0.
        if ((displayMode == PLAY_MODE && (mstatus & Previewing) == Previewing) && ppsglSurfaceView != null) {
            return ppsMediaCodecPlay.move3(posX, posY, ppsglSurfaceView.getWidth(), ppsglSurfaceView.getHeight());
        } else if ((displayMode == PLAYBACK_MODE && (mstatus & Playbacking) == Playbacking) && ppsglSurfaceView2 != null) {
            return ppsMediaCodecPlayback.move3(posX, posY, ppsglSurfaceView2.getWidth(), ppsglSurfaceView2.getHeight());
        }
        return 0;
    }

    public int zoom2(final float scale, final int displayMode) {
        if ((displayMode == PLAY_MODE && (mstatus & Previewing) == Previewing) && ppsglSurfaceView != null) {
            return ppsMediaCodecPlay.zoom3(scale, ppsglSurfaceView.getWidth(), ppsglSurfaceView.getHeight());
        } else if ((displayMode == PLAYBACK_MODE && (mstatus & Playbacking) == Playbacking) && ppsglSurfaceView2 != null) {
            return ppsMediaCodecPlayback.zoom3(scale, ppsglSurfaceView2.getWidth(), ppsglSurfaceView2.getHeight());
        }
        return 0;
    }

    /**
     * @return playing time
     */
    public int getCurrentTime() {
        // Gated on the Playbacking bit, unlike getPlaybackTime, which always asks native code.
        if ((mstatus & Playbacking) != Playbacking) {
            fenrofenLog.getInstance().d(TAG, "current not Playbacking,then return 0");
            return 0;
        }
        return getCurrentPlayTime(lHandle);
    }

    public int getPlaybackTime() {
        return getCurrentPlayTime(lHandle);
    }

    public int getPlaybackTimeOffsetMs() {
        return getCurrentPlayTimeOffsetMs(lHandle);
    }

    public void setCurrentPlayTime(int time) {

    }

    private native int setPlaybackSpeed(int handle, double speed);

    public int setPlaybackSdSpeed(double speed) {
        // Stored first so later playback starts and channel changes send it in their request JSON.
        playbackSpeed = speed;
        return setPlaybackSpeed(lHandle, speed);
    }

    public native int faceDetect(int channel, byte[] nv21);

    public void requestFaceDetect(final byte[] nv21, final CameraPlayerListener listener) {
        // Needs a login and a live link, with the same disconnect rule as setVoiceTalkType;
        // detection then runs on a new thread, a negative native result becomes
        // PPSPLAYER_REQUEST_FAILED and any other is passed on as its decimal string.
        if ((mstatus & Logined) != Logined) {
            listener.PPFailureError(CameraMsg.createMsg("you need connectIPC first!",
                    PPSPLAYER_CONNECT_IPC_FIRST));//connectIPC first
            return;
        }
        if ((mconnectstatus = checkconnectstatus(lHandle)) < 1 && mlistenconnectstatus == 1) {
            listener.PPFailureError(CameraMsg.createMsg("error,expectionly disconnected",
                    PPSPLAYER_DISCONNECTED));//offline
            return;
        }

        commonrequestThread2 = new Thread(new Runnable() {
            @Override
            public synchronized void run() {

                int retValue = faceDetect(lHandle, nv21);
                if (retValue < 0) {
                    listener.PPFailureError(CameraMsg.createMsg("face detect failed",
                            PPSPLAYER_REQUEST_FAILED));//request failed
                } else {
                    listener.PPSuccessHandler(String.valueOf(retValue));
                }
            }
        });
        commonrequestThread2.start();
    }

    public int getp2pmode() {
        return getp2pmode(lHandle);
    }

    public void commondeviceparams2(final String req, final CameraPlayerListener callback) {
        // Native results are re-posted through runOnMainThread before the caller's callback runs.
        commomrequest2(lHandle, req, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(final String message) {
                FenrofenExecutors.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.PPSuccessHandler(message);
                    }
                });

            }

            @Override
            public void PPFailureError(final String message) {
                FenrofenExecutors.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.PPFailureError(message);
                    }
                });
            }
        });
    }


    public void getdeviceparams(int mode, final CameraPlayerListener callback) {
        if ((mstatus & Logined) != Logined) {
            callback.PPFailureError(CameraMsg.createMsg("you need connectIPC first!",
                    PPSPLAYER_CONNECT_IPC_FIRST));//connectIPC first
            return;
        }
        if ((mconnectstatus = checkconnectstatus(lHandle)) < 1 && mlistenconnectstatus == 1) {
            callback.PPFailureError(CameraMsg.createMsg("error,expectionly disconnected",
                    PPSPLAYER_DISCONNECTED));//offline
            return;
        }
        // Login and link are checked before the mode, so an unsupported mode on a dead link
        // reports the link problem.
        switch (mode) {
            case GET_PPS_DEVICE_FORMAT_PERCENT:
                // A request arriving while one is in flight returns without calling its callback;
                // the flag is cleared when the worker finishes.
                if (isgetformatpercent) {
                    return;
                }
                isgetformatpercent = true;
                getformatpercentThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The percent is wrapped as JSON, e.g. a native result of 40 gives
                        // {"percent":40}; the callback runs on the worker thread.
                        int percent = ppsdevFormatPercent(lHandle);
                        try {
                            JSONObject json = new JSONObject();
                            json.put("percent", percent);
                            callback.PPSuccessHandler(json.toString());
                        } catch (JSONException e) {
                            callback.PPFailureError(CameraMsg.createMsg(e.getMessage(), PPSPLAYER_ERROR_PARAMS));
                        }
                        isgetformatpercent = false;
                    }
                });
                getformatpercentThread.start();
                break;
            default:
                callback.PPFailureError(CameraMsg.createMsg("unknow cmd:" + mode,
                        PPSPLAYER_NOT_SUPPORT));//no supported
                break;
        }
    }


    public void setdeviceparams(int mode, String commondata, final CameraPlayerListener callback) {
        switch (mode) {
            case SET_PPS_DEVICE_MIRROR:
                ppsdevSetMirror(lHandle, 0, commondata, callback);
                break;
            case SET_PPS_DEVICE_ALARM:
                try {
                    // The alarm JSON gains "videoid":0, overwriting any value the caller set; if
                    // parsing fails the original string is sent unchanged.
                    com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(commondata);
                    json.put("videoid", 0);
                    commondata = json.toJSONString();
                } catch (Exception e) {

                }
                ppsdevSetAlarmCfg(lHandle, commondata, callback);
                break;
            case SET_PPS_DEVICE_FORAMT:
                ppsdevFormatSd(lHandle, callback);
                break;
        }
    }

    /**
     * @param enable
     * @param handle display mode :0 PLAY_MODE;1 PLAYBACK_MODE;2 VOICE_MODE
     * @return
     */
    public int enableMute(final boolean enable, final int handle) {
        // Returns PPSPLAYER_OK without muting anything when no preview, playback or talk is
        // active, so a mute requested beforehand is not remembered.
        if (((mstatus & Previewing) != Previewing) && ((mstatus & Playbacking) != Playbacking) && ((mstatus & Voicing) != Voicing)) {
            return PPSPLAYER_OK;
        }
        // Native muting comes first, then the matching mute bit and Java track volume; PLAY_MODE
        // and VOICE_MODE share PlayMuted and PlayaudioTrack, PLAYBACK_MODE uses PlaybackMuted and
        // PlaybackaudioTrack.
        setMuteEnable(lHandle, enable ? 1 : 0, handle);
        if (enable) {
            mstatus |= handle == PLAY_MODE || handle == VOICE_MODE ? PlayMuted : PlaybackMuted;
            if (handle == PLAY_MODE || handle == VOICE_MODE) {
                if (PlayaudioTrack != null) {
                    PlayaudioTrack.setVolume(0);
                }
            } else {
                if (PlaybackaudioTrack != null) {
                    PlaybackaudioTrack.setVolume(0);
                }

            }
        } else {
            // When unmuting, VOICE_MODE also shares the preview mute bit and the preview audio
            // track.
            mstatus &= ~(handle == PLAY_MODE || handle == VOICE_MODE ? PlayMuted : PlaybackMuted);
            if (handle == PLAY_MODE || handle == VOICE_MODE) {
                if (PlayaudioTrack != null) {
                    PlayaudioTrack.setVolume(1);
                }
            } else {
                if (PlaybackaudioTrack != null) {
                    PlaybackaudioTrack.setVolume(1);
                }
            }
            // The multi-view tracks are indexed by handle, and only 0 and 1 exist. VOICE_MODE (2)
            // uses the preview slot.
            AudioTrackPlayer audioTrack = audioTrackPlayerArray[handle == VOICE_MODE ? PLAY_MODE : handle];
            if (audioTrack != null) {
                audioTrack.setVolume(1);
            }
        }
        return PPSPLAYER_OK;
    }

    public void snapshotForMulti(int index, int displayMode, String jsonObject, final CameraPlayerListener listener) {
        // index picks the mode (0 preview, 1 playback) and displayMode the view slot within that
        // mode's array; jsonObject is used as the snapshot path.
        if ((index != 0 && index != 1) || TextUtils.isEmpty(jsonObject)) {
            listener.PPFailureError("Params error");
            return;
        }
        PPSGLSurfaceView[] surfaceViews = surfaceViewArrayForMulti[index];
        if (surfaceViews == null) {
            listener.PPFailureError("State error");
            return;
        }
        PPSMultiSurfaceView ppsMultiTexture = multiSurfaceViewArray[index];
        if (surfaceViews.length <= displayMode || displayMode < 0) {
            listener.PPFailureError("Params [index] error");
            return;
        }
        PPSGLSurfaceView surfaceView = surfaceViews[displayMode];
        PPSGLSurfaceView.PPSRenderer renderer = surfaceView.renderer;
        if (renderer == null) {
            listener.PPFailureError("surfaceView error");
            return;
        }
        if (renderer.decode_mode == 0) {
            surfaceView.takephoto(jsonObject, listener);
            return;
        }
        // The native request maps the slot to the path, e.g. slot 2 and "b.png" give
        // {"2":"b.png"}; on success the caller receives its own path, not the native message.
        String jsonStr = toMultiSnapshotJson(new int[]{displayMode}, new String[]{jsonObject});
        snapshotForMulti(lHandle, jsonStr, index, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String brand) {
                listener.PPSuccessHandler(jsonObject);
            }

            @Override
            public void PPFailureError(String message) {
                listener.PPFailureError(message);
            }
        });
    }

    /**
     * Pairs the two arrays by position, so they must be of equal length; putOpt skips a null path,
     * and a repeated mode overwrites the earlier entry.
     */
    private String toMultiSnapshotJson(int[] displayModes, String[] fps) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < displayModes.length; i++) {
            int displayMode = displayModes[i];
            String snapshotPath = fps[i];
            try {
                json.putOpt(String.valueOf(displayMode), snapshotPath);
            } catch (JSONException e) {

            }
        }
        return json.toString();
        //返回值json格式示例：{"0":"snapshot1.png", "1":"snapshot2.png", "2":"snapshot3.png"...}
    }

    public void startPlayRecordMp4ForMulti(int displayMode, String[] recordFilePaths, CameraPlayerListener listener, CameraPlayerRecordMp4Listener mp4Listener) {
        // Keys are positions in recordFilePaths, not stream tags; a null path is left out by
        // putOpt.
        if ((displayMode != 0 && displayMode != 1) || recordFilePaths == null || recordFilePaths.length == 0) {
            listener.PPFailureError("Params error");
            return;
        }
        //{"0":"a.mp4", "1":"b.mp4"}
        JSONObject json = new JSONObject();
        for (int i = 0; i < recordFilePaths.length; i++) {
            String temp = recordFilePaths[i];
            try {
                json.putOpt(String.valueOf(i), temp);
            } catch (JSONException e) {

            }
        }
        // The listener is stored before recording starts so an internal stop can reach it.
        recordMp4Listeners[displayMode] = mp4Listener;
        multiStartRecord(lHandle, json.toString(), displayMode, listener);
    }

    public void stopPlayRecordMp4ForMulti(int displayMode, CameraPlayerListener listener) {
        if (displayMode != 0 && displayMode != 1) {
            listener.PPFailureError("Params error");
            return;
        }
        recordMp4Listeners[displayMode] = null;
        multiStopRecord(lHandle, displayMode, listener);
    }

    public int controlPlaybackDownloadById(int downloadFileIndex, int cmdMode, int index, final CameraPlayerListener listener) {
        return ppsControlPlaybackDownloadById(lHandle, downloadFileIndex, cmdMode, index, null, listener);

    }

    public int deletePlaybackById(int index, String recordId, CameraPlayerListener listener) {
        return ppsDeletePlaybackById(lHandle, index, recordId, listener);
    }

    public int controlPlaybackDownload(int downloadFileIndex, int cmdMode, int index, final CameraPlayerListener listener) {
        return ppsControlPlaybackDownload(lHandle, downloadFileIndex, cmdMode, index, listener);
    }

    public int controlMultiPlaybackDownload(int downloadFileIndex, int cmdMode, int index, final CameraPlayerListener listener) {
        return ppsMultiControlPlaybackDownload(lHandle, downloadFileIndex, cmdMode, index, listener);
    }

    public int deletePlayback(int index, String startTime, String endTime, CameraPlayerListener listener) {
        return ppsDeletePlayback(lHandle, index, startTime, endTime, listener);
    }

    public int startDownloadPlaybackById(int index, String filePath, String recordId, CameraPlayerListener listener) {
        return ppstartPlaybackDownloadById(lHandle, null, null, index, filePath, recordId, listener);
    }

    public int startDownloadPlayback(int index, String startTime, String endTime, String fileName, CameraPlayerListener listener) {
        return ppstartPlaybackDownload(lHandle, null, null, index, fileName, startTime, endTime, listener);
    }

    public int startMultiDownloadPlayback(int index, String startTime, String endTime, int[] tagArr, String[] filePathArr, CameraPlayerListener listener) {
        // Mismatched or empty arrays, a repeated tag or an empty path are reported through the
        // listener, and 0 is returned without a native call. Tags {3,5} with paths "/a","/b" give
        // {"3":"/a","5":"/b"}, while tags {3,3} fail at the second entry.
        if (tagArr.length != filePathArr.length || tagArr.length == 0) {
            listener.PPFailureError(CameraMsg.createMsg("invalid tagArr||filePathArr",
                    PPSPLAYER_ERROR_PARAMS));//参数错误
            return 0;
        }
        JSONObject json = new JSONObject();

        HashSet<Integer> tagSet = new HashSet<>();
        for (int i = 0; i < tagArr.length; i++) {
            int tag = tagArr[i];
            boolean add = tagSet.add(tag);
            if (!add) {
                listener.PPFailureError(CameraMsg.createMsg("invalid tagArr. reduplicate tag",
                        PPSPLAYER_ERROR_PARAMS));//参数错误
                return 0;
            }
            String filePath = filePathArr[i];
            if (TextUtils.isEmpty(filePath)) {
                listener.PPFailureError(CameraMsg.createMsg("invalid filePathArr. empty path",
                        PPSPLAYER_ERROR_PARAMS));//参数错误
                return 0;
            }
            try {
                json.putOpt(String.valueOf(tag), filePath);
            } catch (JSONException e) {
                // A JSONException here is rethrown unchecked rather than reported through the
                // listener.
                throw new RuntimeException(e);
            }
        }

        return ppsMultiStartPlaybackDownload(lHandle, index, startTime, endTime, json.toString(), listener);
    }

    /**
     * start live view
     *
     * @param video
     * @param streamType
     * @param mode
     * @param listener
     * @param stopListener
     */
    public void startPreview(PPSGLSurfaceView video, int streamType, int mode, final CameraPlayerListener listener, CameraPlayerVideoStopListener stopListener) {
        // playMode and listeners are set before the native start so callbacks fired during it see
        // the new state.
        setPlayMode(PLAY_MODE);
        videoPlaySuccessListener = listener;
        videoPlayStoplistener = stopListener;
        if (ppsMediaCodecPlay == null) {
            ppsMediaCodecPlay = new PPSMediaCodec();
            ppsglSurfaceView = video;
            ppsMediaCodecPlay.setGLsurfaceView(video);
        } else {
            ppsglSurfaceView = video;
            ppsMediaCodecPlay.setGLsurfaceView(video);
        }

        boolean enableMediaCodec = getMediacodecstatus();
        // Low-fps mode turns hardware decoding off for this start whatever enableMediacodec chose.
        if (isLowFps()) {
            fenrofenLog.getInstance().w(TAG, "low-fps. force soft enc.");
            enableMediaCodec = false;
        }
        ppsMediaCodecPlay.setEnable(enableMediaCodec);

        // The preview track is rebuilt when missing or uninitialized, at twice the minimum buffer
        // size; otherwise the existing track keeps its current rate.
        if (PlayaudioTrack == null || PlayaudioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            int minbuffersize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            PlayaudioTrack = new AudioTrackPlayer(mStreamType, sampleRateInHz, channelConfig, audioFormat, minbuffersize * 2, AudioTrack.MODE_STREAM);
            PlayaudioTrack.setVolume(audioTrackVolume);
        }

        createStreamSource(PLAY_MODE);
        video.setStreamSource(myStreamSources[PLAY_MODE]);

        streamType = handleExtraParams(streamType);
        // Previewing is set only in this success callback; the caller's listener hears of success
        // later, through startPlaySuccessCallback.
        ppstartPlay(ppsglSurfaceView, ppsMediaCodecPlay, ppsMediaCodecPlay.buffer, PlayaudioTrack, PlayaudioTrack.buffer, lHandle, 554, streamType, mode, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String brand) {
                mstatus |= Previewing;
            }

            @Override
            public void PPFailureError(String message) {
                listener.PPFailureError(message);
            }
        });
    }

    public void changeG711u2Pcm(final String fromFile, final String toFile, final CameraPlayerListener cb) {
        // The conversion runs on a new thread; a native result of 0 is success and any other value
        // failure, with the callback on that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int g711uFlag = g711u2Pcm(fromFile, toFile);
                if (g711uFlag == 0) {
                    cb.PPSuccessHandler("changeG711u2Pcm success!");
                } else {
                    cb.PPFailureError("changeG711u2Pcm failed!");
                }
            }
        }).start();
    }

    public void changeG711u2WAV(final String fromAudioFile, final String destWavFile, final CameraPlayerListener cb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int changeFlag = g711u2WAV(fromAudioFile, destWavFile);
                if (changeFlag == 0) {
                    cb.PPSuccessHandler("changG711u2WAV success!");
                } else {
                    cb.PPFailureError("G711u file does not exist, or wav file creation failed");
                }
            }
        }).start();
    }

    public void sendPlaybackCmd(int cmdType, String timeMs, CameraPlayerListener listener, CameraPlayerVideoSeekListener videoSeekListener, boolean urgent) {
        // Seek keeps its seek listener so SeekSuccess can notify it later; an unknown cmdType does
        // nothing and no callback fires.
        switch (cmdType) {
            case SD_PLAYBACK_SEEK: {
                this.videoSeekListener = videoSeekListener;
                ppseekPlayback(lHandle, timeMs, listener, videoSeekListener);
            }
            break;
            case SD_PLAYBACK_PASUE: {
                ppspausePlayback(lHandle, listener);
            }
            break;
            case SD_PLAYBACK_RESUME: {
                ppscontinuePlayback(lHandle, listener);
            }
            break;
        }
    }

    public void setExtraPreviewParams(Map<CameraPlayerExtraParam, Object> params) {
        // Merges into the stored options, overwriting keys already present; the map is logged only
        // in debug builds.
        extraParams.putAll(params);
        if (DeviceSdkContext.getInstance().isDebug()) {
            Log.i(TAG, "extraPreviewParams: " + extraParams);
        }
    }

    public void clearExtraPreviewParams() {
        extraParams.clear();
    }

    public int sendVoice(short[] buffer, int length) {
        // Returns -1 for a null buffer or after stopvoicetalk, without a native call; otherwise
        // the native result.
        if (buffer == null || isStopSendRecordVoice) {
            return -1;
        }
        return sendVoice(lHandle, buffer, length);
    }

    public int enableMute(boolean enable) {
        //only when previewing or playbacking, you can mute
        if ((mstatus & Previewing) == Previewing) {
            // Preview takes precedence: with both active, only preview is muted.
            return enableMute(enable, PLAY_MODE);
        } else if ((mstatus & Playbacking) == Playbacking) {
            return enableMute(enable, PLAYBACK_MODE);
        } else {
            return PPSPLAYER_ERROR_PARAMS;
        }
    }

    public void setVolume(int volume) {
        // Stored as a float for tracks created later; existing tracks are updated only when
        // initialized.
        audioTrackVolume = volume;
        if (PlayaudioTrack != null && PlayaudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            PlayaudioTrack.setVolume(audioTrackVolume);
        }
        if (PlaybackaudioTrack != null && PlaybackaudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            PlaybackaudioTrack.setVolume(audioTrackVolume);
        }
    }


    public int getVolumePower() {
        if ((mstatus & Voicing) != Voicing) {
            return 0;
        } else {
            return MwAudioSdk.getVolumePower();
        }
    }

    public void setStreamType(int aStreamType) {
        // Affects only tracks created after this call.
        this.mStreamType = aStreamType;
    }

    public void videoPlayCloseCallback(int type) {
        // Nothing happens, not even the bit change, when no stop listener is set; sleep and
        // camera-off reasons leave Previewing set and any other reason clears it.
        if (videoPlayStoplistener != null) {
            videoPlayStoplistener.onCameraPlayerVideoClosed(type);
            if ((type != VIDEO_STATUS_END_SLEEP) &&
                    (type != VIDEO_STATUS_TIME_SLEEP) &&
                    (type != VIDEO_STATUS_GEO_SLEEP) &&
                    (type != VIDEO_STATUS_CAMERA_OFF)) {
                mstatus &= ~Previewing;
            }
        }
    }

    public void videoPlaybackCloseCallback(int type) {
        // Clears Playbacking for any reason, but only when a stop listener is set.
        if (videoPlaybackStoplistener != null) {
            videoPlaybackStoplistener.onCameraPlayerVideoClosed(type);
            mstatus &= ~Playbacking;
        }
    }

    public void startPlaySuccessCallback() {
        // The start listener is called once with a PPSPLAYER_OK message and then dropped, so a
        // repeated success report does not reach it again.
        if (videoPlaySuccessListener != null) {
            videoPlaySuccessListener.PPSuccessHandler(CameraMsg.createMsg("startPreview success", PPSPLAYER_OK));
            videoPlaySuccessListener = null;
        }
    }

    public void startPlaybackSuccessCallback() {
        if (videoPlaybackSuccessListener != null) {
            videoPlaybackSuccessListener.PPSuccessHandler(CameraMsg.createMsg("startPlayback success", PPSPLAYER_OK));
            videoPlaybackSuccessListener = null;
        }
    }

    private void SeekSuccess() {
        if (videoSeekListener != null) {
            videoSeekListener.onCameraPlayerVideoSeek();
        }
    }

    private int reinited(int width, int height) {
        // For the active mode only, resizes the view's software-render buffers to the new size and
        // hands the resulting Y, U and V buffers to native code; returns 0 in every case.
        if (ppsglSurfaceView != null && ppsglSurfaceView.renderer != null && playMode == PLAY_MODE) {
            ppsglSurfaceView.renderer.updateSoftWidthHeight(width, height);

            setRenderBuffer(lHandle, ppsglSurfaceView.renderer.y, ppsglSurfaceView.renderer.u, ppsglSurfaceView.renderer.v, PLAY_MODE);
        } else if (ppsglSurfaceView2 != null && ppsglSurfaceView2.renderer != null && playMode == PLAYBACK_MODE) {
            ppsglSurfaceView2.renderer.updateSoftWidthHeight(width, height);

            setRenderBuffer(lHandle, ppsglSurfaceView2.renderer.y, ppsglSurfaceView2.renderer.u, ppsglSurfaceView2.renderer.v, PLAYBACK_MODE);
        }
        return 0;
    }

    private void enableRender(boolean enable) {
        // Only the view of the current playMode is switched; with no matching view or renderer
        // nothing happens.
        if (ppsglSurfaceView != null && ppsglSurfaceView.renderer != null && playMode == PLAY_MODE) {
            ppsglSurfaceView.renderer.enableRender(enable);
            return;
        }
        if (ppsglSurfaceView2 != null && ppsglSurfaceView2.renderer != null && playMode == PLAYBACK_MODE) {
            ppsglSurfaceView2.renderer.enableRender(enable);
        }
    }

    private void renderCallback() {
        // Checked before posting to avoid a pointless post, and again inside because
        // setRenderCallback(null) may run before the posted task.
        if (mRenderCallback == null) {
            return;
        }
        FenrofenExecutors.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mRenderCallback != null) {
                    mRenderCallback.onRender();
                }
            }
        });
    }

    private AudioTrackPlayer createAudioTrackPlayer(int index) {
        // Cached per index; a missing or uninitialized track is replaced with one using the
        // current rate, layout, stream type and volume, with twice the minimum buffer.
        AudioTrackPlayer track = audioTrackPlayerArray[index];
        if (track == null || track.getState() == AudioTrack.STATE_UNINITIALIZED) {
            int minbuffersize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            track = new AudioTrackPlayer(mStreamType, sampleRateInHz, channelConfig, audioFormat, minbuffersize * 2, AudioTrack.MODE_STREAM);
            track.setVolume(audioTrackVolume);
            audioTrackPlayerArray[index] = track;
        }

        return track;
    }

    private PPSMediaCodec createMediacodec(PPSGLSurfaceView glSurfaceView) {
        // A fresh codec is made on each call and bound to the view, with the current
        // hardware-decoding switch.
        PPSMediaCodec codec = new PPSMediaCodec();
        codec.setGLsurfaceView(glSurfaceView);
        codec.setEnable(getMediacodecstatus());
        return codec;
    }

    private void deviceP2pDisconnectedCallback() {
        FenrofenExecutors.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The connect listener is read before disconnectIPC clears it, or the report would
                // be lost; state is zeroed and the session torn down before the caller receives
                // PPSPLAYER_DISCONNECTED as the string "-14".
                CameraPlayerListener deviceCallback;
                //identify connectIpc failure, and avoid informing the callback of disconnected when executing the disconnectIPC
                synchronized (this) {
                    deviceCallback = connectIpcListener;
                }
                mstatus = 0;
                disconnectIPC(null);
                if (deviceCallback != null)
                    deviceCallback.PPFailureError(String.valueOf(PPSPLAYER_DISCONNECTED));
            }
        });
    }

    private void nativeCommonCallback(int type, long tag, String data, int size, byte[] image) {
        // Only type 2 carries a thumbnail; its tag lets syncGetRecordThumbnailById match it to its
        // request, and other types are ignored.
        if (type == 2) {
            RecordThumbnail thumbnail = new RecordThumbnail(tag, image);
            if (!recordThumbnailQueue.offer(thumbnail)) {
                // drop the stale thumbnail to keep the newest one
                RecordThumbnail dropped = recordThumbnailQueue.poll();
                if (dropped != null) {
                    Log.e(TAG, "nativeCommonCallback: drop " + dropped);
                }
                // After the stale entry is removed this offer normally succeeds; if another
                // producer refilled the slot first, it returns false and the new thumbnail is not
                // kept.
                recordThumbnailQueue.offer(thumbnail);
            }
            Log.e(TAG, "nativeCommonCallback: put " + thumbnail);
        }
    }

    /**
     * Blocks the caller for up to timeoutSecond seconds, at least 2, and returns the thumbnail
     * bytes, or null on an empty recordId, no login, native failure, interruption, timeout or no
     * matching thumbnail.
     */
    public byte[] syncGetRecordThumbnailById(final int channelId, final String recordId, int timeoutSecond) {
        if (TextUtils.isEmpty(recordId)) {
            return null;
        }
        if (timeoutSecond < 2) {
            Log.i(TAG, "syncGetRecordThumbnailById: force timeout second 2");
            timeoutSecond = 2;
        }
        // cmdResult codes: 0 pending, 1 request accepted, -1 interrupted, -2 timed out, -3 not
        // logged in or native failure; compareAndSet from 0 lets only the first outcome stick.
        final long timeoutMs = timeoutSecond * 1000L;
        final AtomicInteger cmdResult = new AtomicInteger(0);
        // One deadline covers both phases: it starts before the request is posted, so time spent
        // waiting for the native answer is taken from the thumbnail wait.
        final long startTime = SystemClock.elapsedRealtime();
        final AtomicLong recordTag = new AtomicLong(-1L);
        FenrofenExecutors.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!IsLogined()) {
                    cmdResult.compareAndSet(0, -3);
                    synchronized (cmdResult) {
                        cmdResult.notify();
                    }
                    return;
                }
                // Skips the request if the waiting thread has already given up and set a result.
                if (cmdResult.get() == 0) {
                    ppsGetRecordThumbnailById(lHandle, channelId, recordId, new CameraPlayerListener() {
                        @Override
                        public void PPFailureError(String message) {
                            cmdResult.compareAndSet(0, -3);
                            synchronized (cmdResult) {
                                cmdResult.notify();
                            }
                        }

                        @Override
                        public void PPSuccessHandler(String message) {
                            cmdResult.compareAndSet(0, 1);
                            try {
                                // The success message is the tag the thumbnail will carry; if it
                                // is not a number the expected tag stays -1.
                                recordTag.set(Long.parseLong(message));
                            } catch (NumberFormatException e) {
                            }
                            synchronized (cmdResult) {
                                cmdResult.notify();
                            }
                        }
                    });
                }
            }
        });
        boolean interrupted;
        synchronized (cmdResult) {
            // Waiting only while still pending avoids sleeping through a notify that fired before
            // this lock was taken.
            if (cmdResult.get() == 0) {
                try {
                    cmdResult.wait(timeoutMs);
                    interrupted = false;
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            } else {
                interrupted = false;
            }
        }
        if (interrupted) {
            cmdResult.set(-1);
        } else {
            // still pending: treat as timeout
            cmdResult.compareAndSet(0, -2);
        }
        int result = cmdResult.get();
        Log.i(TAG, "syncGetRecordThumbnailById: channel[" + channelId + "] recordId[" + recordId + "]. result[" + result
                + "] tag[" + recordTag + "]");
        if (result < 0) {
            Log.i(TAG, "syncGetRecordThumbnailById error");
            return null;
        }
        long expectedTag = recordTag.get();
        RecordThumbnail thumbnail;
        while (true) {
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            // Polls with whatever time remains: with a 5 s timeout and an answer after 1.2 s, the
            // first poll waits up to 3.8 s. A thumbnail with another tag is discarded and polling
            // retries; an interruption or the deadline ends with null.
            if (elapsed < timeoutMs) {
                try {
                    thumbnail = recordThumbnailQueue.poll(timeoutMs - elapsed, TimeUnit.MILLISECONDS);
                    if (thumbnail != null) {
                        if (thumbnail.tag != expectedTag) {
                            Log.e(TAG, "syncGetRecordThumbnailById: find invalid tag[" + thumbnail.tag + ". drop. need ["
                                    + expectedTag);
                            continue;
                        }
                        break;
                    }
                    continue;
                } catch (InterruptedException e) {
                }
            }
            thumbnail = null;
            break;
        }
        if (thumbnail == null) {
            return null;
        }
        return thumbnail.data;
    }

    public ExecutorService getRecordThumbnailHandlerExecutors() {
        // Double-checked creation: the volatile read returns an existing executor without locking,
        // and the queue object is the lock so creation and cancellation do not interleave.
        if (recordThumbnailService != null) {
            return recordThumbnailService;
        }
        synchronized (recordThumbnailQueue) {
            if (recordThumbnailService == null) {
                recordThumbnailService = Executors.newSingleThreadExecutor();
            }
        }
        return recordThumbnailService;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int mode) {
        playMode = mode;
    }

    public void cancelAllRecordThumbnailHandlerInExecutors() {
        synchronized (recordThumbnailQueue) {
            if (recordThumbnailService != null) {
                // shutdownNow returns the tasks that had not started; they are run on a new thread
                // instead of being discarded.
                final List<Runnable> shutdownList = recordThumbnailService.shutdownNow();
                if (!shutdownList.isEmpty()) {
                    // still run the pending tasks so that waiting callers get their results
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e(TAG, "run: shutdown list.");
                            for (Runnable runnable : shutdownList) {
                                runnable.run();
                            }
                            Log.e(TAG, "run: shutdown list. end!!!");
                        }
                    }).start();
                }
                // Reset so the next getter call creates a fresh executor.
                recordThumbnailService = null;
            }
        }
    }

    public void setEnableVQEVoice(int enable) {
        setEnableVQEVoice(lHandle, enable);
    }

    public int setNoiseSuppression(int enable) {
        return 0;
    }


    static {
        // Loads the native library when the class is initialised, before any native method here
        // can be called.
        MrSoLoader.load("mrplayer");
    }

    private void createStreamSource(int displayMode) {
        // Only modes 0 and 1 have sources. An existing source is kept unless flagged; a new
        // preview source uses the camera's time zone when connectIPC3 supplied one and the default
        // zone otherwise, while playback uses GMT.
        if (displayMode >= 2) {
            return;
        }
        MyStreamSource source = myStreamSources[displayMode];
        if (source != null && !source.needRecreate) {
            return;
        }

        source = null;
        Calendar calendar = null;
        if (displayMode == PLAY_MODE) {
            TimeZone timeZone = cameraInfo != null ? cameraInfo.timeZone : null;
            calendar = timeZone == null ? Calendar.getInstance() : Calendar.getInstance(timeZone);
            source = new MyStreamSource("camera-preview", calendar);
        } else if (displayMode == PLAYBACK_MODE) {
            calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            source = new MyStreamSource("camera-playback", calendar);
        }
        myStreamSources[displayMode] = source;
    }

    private void updateStreamSource() {
        // Only flags the sources; the next start in each mode rebuilds its source.
        for (MyStreamSource source : myStreamSources) {
            if (source != null) {
                source.needRecreate = true;
            }
        }
    }

    public void setAutoStreamChangeListener(CameraPlayerAutoStreamChangeListener listener) {
        autoStreamChangeListener = listener;
    }

    private boolean isLowFps() {
        // True only when LOW_FPS maps to Boolean true, the same rule handleExtraParams applies.
        Object val = extraParams.get(CameraPlayerExtraParam.LOW_FPS);
        boolean flag = false;
        if (val instanceof Boolean) {
            flag = (Boolean) val;
        }
        return flag;
    }

    public void enableMediacodec(boolean enable) {
        menablemediacodec = enable;
    }

    public boolean getMediacodecstatus() {
        return menablemediacodec;
    }

    public int setSurface(PPSGLSurfaceView ppsGLSurfaceView) {
        // Needs ppsMediaCodecPlay, which exists only after a preview or preview-codec start and
        // until disconnect.
        return ppsMediaCodecPlay.setGLsurfaceView(ppsGLSurfaceView);
    }

    public void monitor(String ssid, String password, int auth_mode) {
        // Ignored while a previous monitor is active; ssid and password must be non-null because
        // their lengths are taken on the worker thread. stopmonitor clears the flag after asking
        // native code to stop.
        if (isMonitoring) {
            return;
        }
        isMonitoring = true;
        wifiSetThread = new Thread(new Runnable() {

            @Override
            public void run() {
                CameraPlayer.setDeviceWifi(ssid, ssid.length(), password, password.length(), auth_mode);
            }
        });
        wifiSetThread.start();
    }

    public void stopmonitor() {
        if (!isMonitoring) {
            return;
        }
        CameraPlayer.setDeviceWifiStop();
        isMonitoring = false;

    }

    public void setVoiceParams(String serverIP, String userID, String model, String fireware) {
        // Only non-null arguments replace the shared static values.
        if (serverIP != null) {
            mserverip = serverIP;
        }
        if (userID != null) {
            musrid = userID;
        }
        if (model != null) {
            mmodel = model;
        }
        if (fireware != null) {
            mfirmware = fireware;
        }
    }

    public static String loadReaderAsString(Reader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        // Reads in 4096-char chunks until read returns -1; a read of 0 chars simply loops again.
        char[] bs = new char[4096];
        int off = reader.read(bs);
        while (off >= 0) {
            sb.append(bs, 0, off);
            off = reader.read(bs);
        }

        return sb.toString();
    }

    public static String loadFileAsString(String fileName) throws IOException {
        // FileReader decodes with the platform default charset; the reader is closed after a
        // successful read.
        Reader reader = new FileReader(fileName);
        String s = loadReaderAsString(reader);
        reader.close();
        return s;
    }

    /**
     * Gives a view its source name and a translator from second timestamps to text in this
     * source's calendar zone; needRecreate is set by updateStreamSource and read by
     * createStreamSource.
     */
    public static class MyStreamSource implements PPSGLSurfaceView.IStreamSource {
        boolean needRecreate;
        private TimestampTranslator timestampTranslator;
        private final Calendar calendar;
        private final String name;

        public MyStreamSource(String name, Calendar calendar) {
            this.calendar = calendar;
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public TimestampTranslator getTimestampTranslator() {
            // Made once and reused, sharing the source's Calendar.
            if (timestampTranslator == null) {
                timestampTranslator = new TimestampTranslator() {
                    @Override
                    public String translate2string(long timestampSecond) {
                        // Non-positive timestamps give null; otherwise seconds become milliseconds
                        // and are formatted as year-month-day hour:minute:second, so in the GMT
                        // playback source 86400 becomes "1970-01-02 00:00:00".
                        if (timestampSecond <= 0L) {
                            return null;
                        }
                        calendar.setTimeInMillis(timestampSecond * 1000L);
                        int year = calendar.get(Calendar.YEAR);
                        // Calendar months count from 0, hence the +1.
                        int month = calendar.get(Calendar.MONTH) + 1;
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int minute = calendar.get(Calendar.MINUTE);
                        int second = calendar.get(Calendar.SECOND);
                        return String.format(Locale.ENGLISH, "%04d-%02d-%02d %02d:%02d:%02d",
                                year, month, day, hour, minute, second);
                    }
                };
            }
            return timestampTranslator;
        }
    }

    /**
     * Pairs the bytes from a thumbnail callback with their tag; toString prints the byte count
     * instead of the data.
     */
    public static class RecordThumbnail {
        long tag;
        byte[] data;

        public RecordThumbnail(long tag, byte[] data) {
            this.tag = tag;
            this.data = data;
        }

        @Override
        public String toString() {
            return "RecordThumbnail{" +
                    "tag=" + tag +
                    ", data=" + (data == null ? null : data.length) +
                    '}';
        }
    }
}
