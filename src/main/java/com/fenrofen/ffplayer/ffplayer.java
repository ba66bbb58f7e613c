/*
 * Wraps a native media player for Android and drives playback on one or more PPSGLSurfaceView
 * surfaces. A caller sets the surfaces with config, and can add decryption keys with configKey and
 * extra parameters with setExtraParams. It then starts playback with start, start1, start2 or
 * start3. Each start records how playback began (startType, uri, position) and goes through
 * VideoOpen, VideoOpen2 or VideoOpen3. Those paths prepare PPSMediaCodec decoders, register this
 * object with native code, reapply speed and mute, then open and play. Native events pass through
 * nativeCallback to the Handler made by init, so init must run before any event arrives. callback
 * then updates isOnPlay, may move to the next file, and forwards to the PPSPlayCallback.
 */
package com.fenrofen.ffplayer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenrofen.ffplayer.callback.PPSPlayCallback;
import com.dormelin.ppsplayer.AudioTrackPlayer;
import com.dormelin.ppsplayer.PPSGLSurfaceView;
import com.dormelin.ppsplayer.PPSMediaCodec;
import com.dormelin.ppsplayer.fenrofenLog;
import com.dormelin.soloader.MrSoLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;

/**
 * 播放器。
 */
public class ffplayer {

    private static final String TAG = "ffplayer";
    /**
     * Compile-time switch for log(); while it is false, every log() call in this class prints
     * nothing.
     */
    private final static boolean DEBUG = false;

    /**
     * PlayCallback的回调类型：播放回调。
     */
    public static final int CALLBACK_TYPE_PLAY = 0;
    /**
     * PlayCallback的回调类型：播放结束。
     */
    public static final int CALLBACK_TYPE_END = 1;
    /**
     * PlayCallback的回调类型：告警视频录制结果回调。
     */
    public static final int CALLBACK_TYPE_RECORD_VIDEO_END = 2;

    /**
     * Source-only marker for the CALLBACK_TYPE_* values; it declares no members and is dropped at
     * compile time.
     */
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface PlayCallbackType {
    }

    private final static int DECODE_MODE = 2; //解码模式，0会自动检测解码方式，通常为软解 1设置为硬解 2设置为软解

    /**
     * Gates handlePlayNextOnError; while false, a play error of -1 goes to the PPSPlayCallback
     * unchanged instead of moving to the next file.
     */
    private boolean enablePlayNextOnError = false;
    /**
     * Records which start method ran last: 0 start, 1 start1, 2 start2, 3 start3.
     * handleHardDecError uses it with uri, startPosition and fenrofenCloudStartTime to repeat that
     * same start.
     */
    private int startType = 0;
    private String uri;
    /**
     * Set to 0 by start and to the given offset by start1 and start3. VideoOpen calls Open when it
     * is 0 and Open1 otherwise, and the custom path of VideoOpen3 narrows it to int.
     */
    private long startPosition;
    private String fenrofenCloudStartTime;
    /**
     * Last value given to setSpeed; every open path passes it to SetSpeed again, so a restart
     * keeps the rate.
     */
    private double mSpeed = 1.0;
    /**
     * Last state given to audioMute; every open path reapplies it before opening.
     */
    private boolean mAudioMute = false;
    /**
     * Keys from configKey, extended by changeDecKeyAndReplay. start2 passes all of them to native
     * code, while start3 accepts zero or one.
     */
    private Set<String> decKey = new HashSet<>();
    /**
     * Set when native code asks for the next node. changeDecKeyAndReplay then replays with
     * playNext instead of start2.
     */
    private boolean isOnPlayNext = false;
    /**
     * Set by destroy. Afterwards callback forwards only record-end events, and handleHardDecError
     * no longer restarts playback.
     */
    private boolean isDestroyed = false;
    /**
     * True only while StopVideo is running.
     */
    private boolean isStopping;


    /**
     * Hands one decoder and its buffer to native code; only the single-surface open paths call it.
     */
    private native void setHwPlayer(Object buffer, ByteBuffer bb);

    /**
     * Registers a renderer's Y, U and V buffers with native code; reinited calls it again after
     * the frame size changes.
     */
    private native int setRenderBuffer(ByteBuffer y, ByteBuffer u, ByteBuffer v);

    /**
     * Registers the object native code reports to; each open path passes this, and destroy passes
     * null.
     */
    private native int nativeSetCallback(ffplayer ff);

    //未SetSpeed时，该速率为1，SetSpeed后，该速率变为传入的speed，暂停时该速率为0
    private native int SetSpeed(double speed);

    private native void initNative(int playtype);

    /**
     * Open starts from the beginning and Open1 from a start time. Open2 takes a cloud date-time
     * string and a key array, and Open3 takes a start time with one key or null. VideoOpen2 and
     * VideoOpen3 call Play only when the result is 0.
     */
    private native int Open(String url, Object surface, int mode);

    private native int Open1(String url, Object surface, int mode, long startTime);

    private native int Open2(String url, Object surface, int mode, String fenrofenCloudStartTime, String[] decKeys);

    private native int Open3(String url, Object surface, int mode, long startTime, String decKey);

    private native void Play();

    private native void Pause();

    private native void Resume();

    private native void Close();

    private native void SnapShot(String file_path);

    /**
     * Takes a JSON object whose keys are indexes as strings and whose values are file paths; the
     * callers treat 0 as success.
     */
    private native int StartRecord(String jsonFilePaths);

    private native int StopRecord();

    private native void Seek(long seek_time);

    private native int _audioMute(boolean state);

    private native long _getPosition();

    private native long _getDuration();

    /**
     * Called with a position in seconds; getPlayPositionWithStartTime divides the raw position by
     * 1000 first.
     */
    private native long _getFenrofenCloudTimeByPosition(long position);

    private native long _getFenrofenCloudPositionByTime(String timeYyyyMmDdHhMmSs);

    /**
     * Moves to the next file with the given key. Callers treat 0 as success, and
     * handlePlayNextOnError treats -4 as no next file and retries on -1.
     */
    private native int _nativePlayNext(String decKey);

    private native int nativeResetSurface(boolean fixPreSurfaceEncodeError);

    private native String nativeGetStreamInfo();

    /**
     * Receives a flat array of command keys and values built by internalSetPlayExtraParams, or
     * null when no supported parameter is set.
     */
    private native int nativeSetPlayExtraParams(String[] args);

    private native int nativeStartMultiRecord(String jsonFilePaths);

    /**
     * Multi-surface open used by startMrPlayer. Arrays are indexed per surface, and only slot 0 of
     * the audio arrays is filled.
     */
    private native int ppsPlayFileStartMulti(boolean isWifi, int streamNotify, int[] StreamTag, PPSGLSurfaceView[] Surface,
                                             PPSMediaCodec[] MediacodecObj, ByteBuffer[] bytes, AudioTrackPlayer[] player,
                                             ByteBuffer[] ArrayByte, String url, int start_time, String fenrofenCloudStartTime, String[] decKeys);

    private native int nativeRelease();



    /**
     * internalSetPlayExtraParams compares the number of array entries, keys plus values, with this
     * count and writes a debug log when it is exceeded.
     */
    public final static int MAX_EXTRA_PARAMS_NUM = 16;

    /**
     * 播放器类型：通用。
     */
    public static final int FFPLAY_TYPE_COMMON = 0;
    /**
     * 播放器类型：定制。
     */
    public static final int FFPLAY_TYPE_CUSTOM = 1;

    /** 音频软解码参数 */
    private AudioTrackPlayer audioTrackPlayer;
    /**
     * Set by config and configSurface. Custom players use every element and common players only
     * index 0. VideoOpen replaces it with a one-element array, and destroy sets it to null.
     */
    private PPSGLSurfaceView[] surface = null;
    /**
     * With the fields below, fixes the output used by createAudioTrackPlayer: 8000 Hz mono 16-bit
     * PCM on the music stream at full volume.
     */
    private int mStreamType = AudioManager.STREAM_MUSIC;
    private int sampleRateInHz = 8000;
    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
    private float audioTrackVolume = 1;
    /** 视频硬解码参数 */
    private PPSMediaCodec[] ppsMediaCodecPlay;
    /**
     * Created by init. nativeCallback posts every event through it, so state changes and listener
     * calls run on that looper's thread.
     */
    private Handler handler;

    /**
     * FFPLAY_TYPE_CUSTOM selects the multi-surface path through startMrPlayer; any other value
     * uses the single-surface Open calls.
     */
    private final int playerType;
    /**
     * Copy of the setExtraParams input. internalSetPlayExtraParams turns it into native arguments
     * in start1, start2 and start3; start does not call it.
     */
    private SparseArray<Object> extra = new SparseArray<>();
    /**
     * Maps each FFPlayerExtraParamKey int value to its enum. It is filled once in the static
     * block, and keys missing from it are dropped.
     */
    private static final HashMap<Integer, FFPlayerExtraParamKey> EXTRA_PARAMS_SUPPORT = new HashMap<>();
    /**
     * Set by callback when a play event has code 0; cleared on a nonzero play code or an end
     * event.
     */
    private boolean isOnPlay; //是否正在播放

    /**
     * Starts true, and handleHardDecError clears it before restarting. Later starts then pass
     * decode mode 0, and configMediacodec disables the custom-path codecs.
     */
    private boolean enableHardDecode = true;
    private PPSPlayCallback ppsPlayCallback;

    /**
     * Defaults to the common single-surface player type.
     */
    public ffplayer() {
        this(FFPLAY_TYPE_COMMON);
    }

    /**
     * 播放器
     * @param playerType 播放器类型{@link #FFPLAY_TYPE_COMMON}、{@link #FFPLAY_TYPE_CUSTOM}
     */
    public ffplayer(int playerType) {
        // The type is fixed for the object's lifetime and also chosen in native code through
        // initNative. The static block has already loaded the library by this point.
        this.playerType = playerType;
        initNative(playerType);
    }


    static {
        // getSupports... 触发类加载
        getSupports();

        // Loads the native library when the class loads; every native method in this class needs
        // it.
        MrSoLoader.load("mrplayer");
    }

    /**
     * Indexes every FFPlayerExtraParamKey constant by getValue(); a later constant with the same
     * value would overwrite an earlier one.
     */
    private static void getSupports() {
        for (FFPlayerExtraParamKey value : FFPlayerExtraParamKey.values()) {
            EXTRA_PARAMS_SUPPORT.put(value.getValue(), value);
        }
    }

    private void log(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Reflects the last play or end event handled by callback, not a query to native code.
     */
    public boolean isPlaying() {
        return isOnPlay;
    }

    public void enableHardDecode(boolean enable) {
    }

    /**
     * Stores the surfaces for the next start. If decoders already exist, it still stores them but
     * first logs a warning with the caller's stack.
     */
    public void config(PPSGLSurfaceView[] surface) {
        log("config: ");
        if (ppsMediaCodecPlay != null) {
            String stack = null;
            try {
                stack = Arrays.toString(new Exception().getStackTrace());
            } catch (Exception ignored) {
            }
            fenrofenLog.getInstance().w(TAG, "playing. should not call this! " + stack);
        }
        this.surface = surface;
    }


    /**
     * Replaces the whole key set; passing null leaves it empty.
     */
    public void configKey(Set<String> keys) {
        decKey.clear();
        if (keys != null) {
            decKey.addAll(keys);
        }
    }

    /**
     * 配置展示的surface。
     *
     * @param surface 新的surface
     * @return 0：配置成功；-1：配置失败
     */
    public synchronized int configSurface(PPSGLSurfaceView[] surface) {
        // The new array must have as many surfaces as the current one; for example, two surfaces
        // can be swapped only for two. Otherwise it returns -1 and changes nothing.
        final PPSGLSurfaceView[] oldSurface = this.surface;
        if (surface == null || surface.length != oldSurface.length) {
            log("configSurface. surface.len must not be changed!");
            return -1;
        }
        this.surface = surface;
        int setSurfaceRet = 0;
        for (int i = 0; i < this.surface.length; i++) {
            // Each render is reset before its decoder is pointed at it, so the new surface does
            // not keep stale frames.
            this.surface[i].resetRender();//reset render first
            if (ppsMediaCodecPlay != null) {
                //硬解码器编码画面中断后，换屏，需要把编码数据渲染到新的surface上！！！
                PPSMediaCodec ppsMediaCodec = ppsMediaCodecPlay[i];
                // A result of -1 from any decoder is remembered. nativeResetSurface then gets
                // true, and the loop still rebinds the remaining surfaces.
                int ret = ppsMediaCodec.setGLsurfaceView(this.surface[i]);
                if (ret == -1) {
                    //有屏幕编码中断过，重启解码器
                    setSurfaceRet = ret;
                    Log.e(TAG, "error error error error error error error !!!!configSurface: 重启解码器配置surface，还存在其他问题");
                }
            }
        }
        // Passes true when at least one decoder reported -1; the method returns 0 either way.
        nativeResetSurface(setSurfaceRet < 0);
        return 0;
    }

    /**
     * 播放文件（不重试）。
     *
     * @param url     文件路径
     */
    public void start(String url) {
        // Plays from position 0 with no cloud time. Unlike start1, start2 and start3, it neither
        // checks for an empty url nor sends extra parameters.
        log("start: " + url);
        // Throws before any state is changed if the surfaces required by the player type are not
        // configured.
        checkSurface();
        startType = 0;
        this.uri = url;
        this.fenrofenCloudStartTime = null;
        this.startPosition = 0;
        // Hardware decoding maps to mode 1 and software decoding to mode 0; the result of
        // VideoOpen is not returned.
        VideoOpen(url, surface[0], enableHardDecode ? 1 : 0);
    }

    /**
     * 播放文件（指定播放开始时间。会重试）。
     *
     * @param file
     * @param start_time 毫秒
     */
    public void start1(String file, long start_time) {
        checkSurface();
        this.startType = 1;
        this.uri = file;
        // An empty or null path is reported through callback as play error -1, which callback may
        // turn into a move to the next file.
        if (TextUtils.isEmpty(file)) {
            callback(CALLBACK_TYPE_PLAY, -1);
            return;
        }
        this.startPosition = start_time;
        log("start: " + file + "_position=" + this.startPosition);
        // Extra parameters must reach native code before VideoOpen opens the file.
        internalSetPlayExtraParams();
        VideoOpen(file, surface[0], enableHardDecode ? 1 : 0);
    }

    /**
     * 播放文件（后台计算seek时间。已过期 {@link #start3(String, long)}更好）。
     *
     * @param uri                网络视频下载地址
     * @param fenrofenCloudDateTime 该视频对应的云视频的开始时间(格式形如：yyyy-MM-dd HH:mm:ss)
     * @return 0表示异步执行，非0表示同步执行错误码
     * @see #start3(String, long)
     */
    public int start2(String uri, String fenrofenCloudDateTime) {
        // State is stored before validation, so a later -3 error restarts with these exact
        // arguments.
        checkSurface();
        this.startType = 2;
        this.uri = uri;
        this.fenrofenCloudStartTime = fenrofenCloudDateTime;
        if (TextUtils.isEmpty(uri)) {
            callback(CALLBACK_TYPE_PLAY, -1);
            return -1;
        }
        log("start: " + uri + "_want-time=" + fenrofenCloudDateTime + "_decKey=" + decKey);
        internalSetPlayExtraParams();
        //正常返回 = 0；
        final int ret = VideoOpen2(uri, fenrofenCloudDateTime, surface, enableHardDecode ? 1 : 0, decKey);
        // 0 means the open runs asynchronously and its outcome arrives later through
        // nativeCallback. A nonzero result fails at once and is also reported to the listener.
        if (ret != 0) {
            callback(CALLBACK_TYPE_PLAY, ret);
        }
        return ret;
    }

    /**
     * 使用秘钥解密播放文件（指定播放开始时间。秒）。
     */
    public int start3(String url, long start_time_second) {
        checkSurface();
        this.startType = 3;
        this.uri = url;
        if (TextUtils.isEmpty(url)) {
            callback(CALLBACK_TYPE_PLAY, -1);
            return -1;
        }
        this.startPosition = start_time_second;
        log("start3: " + url + "_position=" + this.startPosition + "_decKey=" + decKey);
        // Two or more keys from configKey make start3 throw before anything is opened; zero keys
        // means playing without a key.
        final int decKeyNum = decKey.size();
        if (decKeyNum > 1) {
            throw new IllegalArgumentException("[start3]. [decKey] size error! must <= 1.(configKey)");
        }
        final String key = decKeyNum == 0 ? null : decKey.iterator().next();//当前播放器使用
        internalSetPlayExtraParams();
        //正常返回 = 0；
        final int ret = VideoOpen3(url, surface, enableHardDecode ? 1 : 0, key);
        if (ret != 0) {
            callback(CALLBACK_TYPE_PLAY, ret);
        }
        return ret;
    }

    /**
     * 声音静音。
     *
     * @return 0 表示执行成功
     */
    public int audioMute(boolean state) {
        // Stored first so every later open reapplies the same state.
        mAudioMute = state;
        return this._audioMute(state);
    }

    /**
     * 播放器回调，切换秘钥，重新开始播放。
     * 请求秘钥请自行实现，获得key后调用该方法。
     *
     * @param newDecodeKey
     * @return 0表示无错误
     */
    public int changeDecKeyAndReplay(String newDecodeKey) {
        //暂时时间需要手动继承
        final PPSPlayCallback playCallback = ppsPlayCallback;
        // destroy sets surface to null, so the surfaces and the listener are kept in locals and
        // put back afterwards.
        final PPSGLSurfaceView[] surface = this.surface;//继承

        //销毁旧的ffplay
        boolean destroyed = isDestroyed;//继承
        destroy();
        // The earlier flag is restored so that the replay's callbacks are not filtered as if the
        // player had been destroyed.
        isDestroyed = destroyed;

        //继承
        this.surface = surface;
        this.ppsPlayCallback = playCallback;

        //重新开始播放
        decKey.add(newDecodeKey);
        // The new key is added to the existing keys. If native code had moved on to a next node,
        // playback continues with playNext and the new key; otherwise start2 runs again with the
        // stored uri and cloud time.
        if (isOnPlayNext) {
            return playNext(newDecodeKey);
        } else {
            return start2(this.uri, this.fenrofenCloudStartTime);
        }
    }

    /**
     * 设置播放器播放的速率。SetSpeed前速率为1，SetSpeed后，该速率变为传入的speed，暂停时该速率为0。
     *
     * @param speed
     * @return
     */
    public int setSpeed(double speed) {
        // Stored so every open path reapplies it before playback starts.
        mSpeed = speed;
        return SetSpeed(speed);
    }

    /**
     * 停止播放。
     */
    public void stop() {
        log("stop: ");
        StopVideo();
    }

    /**
     * 开始录像，保存到指定文件。需要先进行播放操作。
     *
     * @param filePath 要生成的文件路径
     * @return boolean true:操作成功；false:操作失败
     */
    public boolean startRecord(String filePath) {
        // Builds {"0": filePath}; putOpt skips a null value, so a null path sends an empty object.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.putOpt(String.valueOf(0), filePath);
        } catch (JSONException ignored) {
        }
        int startRet = StartRecord(jsonObject.toString());//返回0则为开启成功
        return startRet == 0;
    }

    /**
     * 开启多个录像，保存到指定文件。需要进行比播放，速度较快。
     *
     * @param filePaths 每个文件，要生成的文件路径
     * @return 是否开始录像。
     */
    public boolean startMultiRecord(String[] filePaths) {
        // Builds keys "0" to "n-1" in array order, so each index matches a surface slot.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        for (int i = 0; i < filePaths.length; i++) {
            try {
                jsonObject.putOpt(String.valueOf(i), filePaths[i]);
            } catch (JSONException ignored) {
            }
        }
        int startRet = nativeStartMultiRecord(jsonObject.toString());//返回0则为开启成功
        return startRet == 0;
    }

    /**
     * 暂停录像。
     *
     * @return boolean true:操作成功；false:操作失败
     */
    public boolean stopRecord() {
        // Maps native result 0 to true; destroy calls this before stopping playback.
        return StopRecord() == 0;
    }

    /**
     * 获取视频总时长。秒
     *
     * @return 时长。秒
     */
    public long getDuration() {
        return _getDuration();
    }

    /**
     * 云视频回放：获取当前播放时间位置_相对于start时间
     * 获取转换后的当前播放时间。相对于时间。
     *
     * @return 转换后的当前播放时间。相对于开始时间的秒
     */
    public long getPlayPositionFrom0() {
        //00:00:00 秒
        long playPosition = _getPosition();
        log("getPlayPosition: " + playPosition);
        return playPosition;
    }

    /**
     * 云视频回放：获取当前播放时间位置_真实的SN时间
     * {@link #getPlayPositionFrom0()} 拿到播放器相对于0点的时间，转换其为真实的SN时间。
     * {@link #start2(String, String)}
     *
     * @return -1 表示没有播放 -2表示转换错误
     */
    public long getPlayPositionWithStartTime() {
        //00:00:00 秒
        long position = _getPosition();
        // A negative position passes through unchanged. Otherwise it is divided by 1000 before
        // conversion; for example, 90500 becomes 90.
        if (position >= 0) {
            return _getFenrofenCloudTimeByPosition(position / 1000);
        } else {
            //没有播放
            return position;
        }
    }


    /**
     * 【0，最大!毫秒！】 秒
     *
     * @param progress
     */
    public void seek(long progress) {
        this.Seek(progress);
    }

    /**
     * 运行过程中，播放下一个Url。
     *
     * @return 0表示成功，非0为错误码
     */
    private int playNext(String decKey) {
        // Nonzero results are also sent to the listener as play events.
        int ret = _nativePlayNext(decKey);
        if (ret != 0) {
            callback(CALLBACK_TYPE_PLAY, ret);
        }
        return ret;
    }

    public void pause() {
        log("pause: ");
        Pause();
    }

    public void resume() {
        log("resume: ");
        Resume();
    }

    /**
     * Copies the entries instead of keeping the caller's array; null clears them. The values take
     * effect only at the next start1, start2 or start3.
     */
    public void setExtraParams(SparseArray<Object> args) {
        this.extra.clear();
        if (args != null) {
            final int size = args.size();
            for (int i = 0; i < size; i++) {
                int key = args.keyAt(i);
                Object value = args.valueAt(i);
                this.extra.put(key, value);
            }
        }
    }

    /**
     * 快照图片。
     * 用OpenGL保存渲染好的可视数据
     *
     * @param filePath 文件路径
     * @return 总是true
     */
    public boolean snapShotScreen(String filePath) {
        // Returns true whatever the native snapshot does.
        this.SnapShot(filePath);
        return true;
    }

    /**
     * A null looper falls back to the main looper, so callbacks then run on the UI thread.
     */
    public void init(Looper looper) {
        log("init: looper=" + looper);
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        this.handler = new Handler(looper);
    }

    /**
     * isDestroyed is set first so events during teardown are filtered. Recording is stopped before
     * StopVideo, and the native callback is unregistered only after release.
     */
    public void destroy() {
        log("destroy: ");
        isDestroyed = true;
        surface = null;
        stopRecord();//停止录制，不会自动停止的（无论是否停止正常播放都会继续录制）
        StopVideo();//停止音视频
        this.nativeRelease();
        this.nativeSetCallback(null);
    }

    /**
     * Applies the scale to every surface whose renderer exists, using each surface's own screen
     * size.
     */
    public void zoom(float scale) {
        if (surface != null) {
            for (PPSGLSurfaceView v : surface) {
                if (v.renderer != null) {
                    v.renderer.zoom3(scale, v.screenWidth, v.screenHeight);
                }
            }
        }
    }

    /**
     * Applies the same offsets to every surface that has a renderer.
     */
    public void move(float scaleX, float scaleY) {
        if (surface != null) {
            for (PPSGLSurfaceView v : surface) {
                if (v.renderer != null) {
                    v.renderer.move3(scaleX, scaleY, v.screenWidth, v.screenHeight);
                }
            }
        }
    }

    /**
     * Returns an empty string instead of null when native code has no info.
     */
    public String getStreamInfo() {
        final String s = nativeGetStreamInfo();
        return s == null ? "" : s;
    }

    //--------------------------------------------------------------------------------------------------
    // StopVideo PPS play
    //--------------------------------------------------------------------------------------------------
    private void StopVideo() {
        // Close blocks until native playback stops. Only then are the decoders stopped and
        // destroyed, and the array is set to null so the next open creates new ones.
        isStopping = true;
        final long start = System.currentTimeMillis();
        log("StopVideo: start-------.");

        Close();//阻塞

        if (ppsMediaCodecPlay != null) {
            for (PPSMediaCodec pps : ppsMediaCodecPlay) {
                pps.stopstream2();
                pps.destroy();
            }
            ppsMediaCodecPlay = null;
        }

        isStopping = false;
        log("StopVideo: end--------. take-ms=" + (System.currentTimeMillis() - start));
    }

    //--------------------------------------------------------------------------------------------------
    // Open / Open A PPS play
    //--------------------------------------------------------------------------------------------------
    public int VideoOpen(String url, PPSGLSurfaceView surface, int decode_mode) {
        // Replaces the surface array with a single element, so a common player always ends with
        // exactly one surface.
        this.surface = new PPSGLSurfaceView[]{surface};
        //初始化视频硬解码器
        if (ppsMediaCodecPlay == null) {
            // The decoder is created once and reused until StopVideo sets the array to null.
            ppsMediaCodecPlay = new PPSMediaCodec[]{new PPSMediaCodec()};
        }
        ppsMediaCodecPlay[0].setGLsurfaceView(this.surface[0]);
        setHwPlayer(ppsMediaCodecPlay[0], ppsMediaCodecPlay[0].buffer);
        // Software mode 0 sets the renderer's decode_mode to 1.
        if (decode_mode == 0) {
            this.surface[0].renderer.decode_mode = 1;
        }
        //调用ffmpeg相关接口实现播放
        this.nativeSetCallback(this);
        this.SetSpeed(mSpeed);
        _audioMute(mAudioMute);
        int ret;
        // Open is used when no start offset is stored, and Open1 otherwise; for example,
        // start1(file, 30) takes the Open1 branch with 30.
        if (startPosition == 0) {
            ret = this.Open(url, surface, decode_mode);
        } else {
            ret = this.Open1(url, surface, decode_mode, startPosition);
        }
        this.Play();
        return ret;
    }

    /**
     * {@link #start2(String, String) }
     *
     * @param url                  视频地址
     * @param fenrofenCloudDateTime   想要播放的该云视频的起始时间
     * @param surface
     * @param decode_mode
     * @param needUseDecKeySetInCry 需要使用的秘钥（播放器内的秘钥使用量为0、1、多个）
     * @return
     */
    private int VideoOpen2(String url, String fenrofenCloudDateTime, PPSGLSurfaceView[] surface, int decode_mode, Set<String> needUseDecKeySetInCry) {
        //初始化视频硬解码器
        if (playerType == FFPLAY_TYPE_CUSTOM) {
            // Creates one decoder per surface on first use. startMrPlayer later binds each decoder
            // to the surface with the same index.
            if (ppsMediaCodecPlay == null) {
                ppsMediaCodecPlay = new PPSMediaCodec[surface.length];
                for (int i = 0; i < ppsMediaCodecPlay.length; i++) {
                    ppsMediaCodecPlay[i] = new PPSMediaCodec();
                }
            }
            if (decode_mode == 0) {
                for (PPSGLSurfaceView ppsglSurfaceView : surface) {
                    ppsglSurfaceView.renderer.decode_mode = 1;
                }
            }
            //调用ffmpeg相关接口实现播放
            this.nativeSetCallback(this);
            this.SetSpeed(mSpeed);
            _audioMute(mAudioMute);
            // Collects each surface's stream tag in surface order for the native multi-stream
            // call.
            int[] StreamTags = new int[surface.length];
            for (int i = 0; i < surface.length; i++) {
                StreamTags[i] = surface[i].getStreamTag();
            }
            // The custom path starts at position 0 and passes the stored uri and cloud time
            // fields, converting the key set to an array.
            return startMrPlayer(true, StreamTags.length, StreamTags, surface, ppsMediaCodecPlay, uri, 0, fenrofenCloudStartTime, needUseDecKeySetInCry.toArray(new String[needUseDecKeySetInCry.size()]));
        } else {
            if (ppsMediaCodecPlay == null) {
                ppsMediaCodecPlay = new PPSMediaCodec[]{new PPSMediaCodec()};
            }
            ppsMediaCodecPlay[0].setGLsurfaceView(this.surface[0]);
            setHwPlayer(ppsMediaCodecPlay[0], ppsMediaCodecPlay[0].buffer);
            if (decode_mode == 0) {
                this.surface[0].renderer.decode_mode = 1;
            }
            //调用ffmpeg相关接口实现播放
            this.nativeSetCallback(this);
            this.SetSpeed(mSpeed);
            _audioMute(mAudioMute);
            String path = url.substring(0, url.lastIndexOf('/') + 1) + "1.txt";
            final File file = new File(path);
            if (!file.exists()) {
                path = url;
            }
            // The key array may be empty, hold one key or hold several.
            int ret = this.Open2(path, surface, decode_mode, fenrofenCloudDateTime, needUseDecKeySetInCry.toArray(new String[needUseDecKeySetInCry.size()]));
            if (ret == 0) {
                this.Play();
            }
            return ret;
        }
    }

    /**
     * {@link #start3(String, long)}
     * 需要使用的秘钥（播放器内的秘钥使用量为0、1个）
     */
    private int VideoOpen3(String uri, PPSGLSurfaceView[] surface, int decode_mode, String needUseDecKeySetInCry) {
        //初始化视频硬解码器
        if (playerType == FFPLAY_TYPE_CUSTOM) {
            // Same per-surface decoder setup as VideoOpen2, but the start offset is narrowed from
            // long to int and at most one key is passed.
            if (ppsMediaCodecPlay == null) {
                ppsMediaCodecPlay = new PPSMediaCodec[surface.length];
                for (int i = 0; i < ppsMediaCodecPlay.length; i++) {
                    ppsMediaCodecPlay[i] = new PPSMediaCodec();
                }
            }
            if (decode_mode == 0) {
                for (PPSGLSurfaceView ppsglSurfaceView : surface) {
                    ppsglSurfaceView.renderer.decode_mode = 1;
                }
            }
            //调用ffmpeg相关接口实现播放
            this.nativeSetCallback(this);
            this.SetSpeed(mSpeed);
            _audioMute(mAudioMute);
            // Stream tags follow surface order, matching the decoder array built above.
            int[] StreamTags = new int[surface.length];
            for (int i = 0; i < surface.length; i++) {
                StreamTags[i] = surface[i].getStreamTag();
            }
            //使用传入的key信息
            return startMrPlayer(false, StreamTags.length, StreamTags, surface, ppsMediaCodecPlay, uri, (int) startPosition, fenrofenCloudStartTime,
                    needUseDecKeySetInCry == null ? new String[0] : new String[]{needUseDecKeySetInCry});
        } else {
            if (ppsMediaCodecPlay == null) {
                ppsMediaCodecPlay = new PPSMediaCodec[]{new PPSMediaCodec()};
            }
            ppsMediaCodecPlay[0].setGLsurfaceView(this.surface[0]);
            setHwPlayer(ppsMediaCodecPlay[0], ppsMediaCodecPlay[0].buffer);
            if (decode_mode == 0) {
                this.surface[0].renderer.decode_mode = 1;
            }
            //调用ffmpeg相关接口实现播放
            this.nativeSetCallback(this);
            this.SetSpeed(mSpeed);
            _audioMute(mAudioMute);
            // The index comes from uri but is also applied to newUrl; both share the same folder
            // prefix, so the cut lands in the same place.
            final int index = uri.lastIndexOf('/') + 1;
            String newUrl = uri.substring(0, index) + "1.txt";
            final File file = new File(newUrl);

            //同目录存在1.txt时使用它，否则使用原地址
            if (file.exists()) {
                Log.e(TAG, "test------- VideoOpen3: " +newUrl );
            } else {
                newUrl = uri;
            }

            //同目录存在2.txt时，读取其第一行，替换播放地址
            String timeUrl = newUrl.substring(0, index) + "2.txt";
            final File timeFile = new File(timeUrl);
            // When 2.txt exists in that folder, its first line replaces the address that is
            // opened.
            if (timeFile.exists()) {
                try (BufferedReader reader = new BufferedReader(new FileReader(timeUrl))) {
                    timeUrl = reader.readLine();
                    Log.e(TAG, "test------- VideoOpen3: " +timeUrl );
                } catch (IOException e) {
                }
                newUrl = timeUrl;
            }

            // Play runs only after a successful open; a nonzero result goes back to start3, which
            // reports it.
            int ret = this.Open3(newUrl, surface, decode_mode, startPosition, needUseDecKeySetInCry);
            if (ret == 0) {
                this.Play();
            }
            return ret;
        }
    }

    /**
     * The custom type needs only a non-null array, while the common type also needs element 0.
     */
    private void checkSurface() {
        if (playerType == FFPLAY_TYPE_CUSTOM) {
            if (surface == null) { //VideoOpen，2入口出口都是这个检测
                throw new IllegalStateException("surface null! must invoke [config(surfaceMulti)] before [start()].");
            }
        } else {
            if (surface == null || surface[0] == null) { //VideoOpen，2入口出口都是这个检测
                throw new IllegalStateException("surface null! must invoke [config(surface)] before [start()].");
            }
        }
    }

    //FFMPEG回调出来的方法
    private void nativeCallback(int type, int arg1) {
        // Every event is posted to the handler, so init must have run first. Type 1 is a status
        // code, 2 the end of playback, 3 a request for the next node and 4 the end of a recording;
        // other types are ignored.
        log("nativeCallback: " + type + "_" + arg1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (type == 1) {
                    //播放时的状态码
                    if (internalHandle(arg1)) {
                        //软解回调，会自动重启
                    } else {
                        callback(CALLBACK_TYPE_PLAY, arg1);
                    }
                } else if (type == 2) {
                    //播放结束
                    isOnPlay = false;
                    callback(CALLBACK_TYPE_END, 0);
                } else if (type == 3) {
                    //播放下一个Url
                    nativePlayNextNode();
                } else if (type == 4) {
                    //告警视频录制结束回调
                    callback(CALLBACK_TYPE_RECORD_VIDEO_END, arg1);
                }
            }
        });
    }

    /**
     * Returns true only when handleHardDecError restarted playback, which keeps that code from
     * reaching the listener.
     */
    private boolean internalHandle(int errorCode) {
        if (handleHardDecError(errorCode)) {
            return true;
        }
        return false;
    }


    /**
     * Formats the current time as yyyyMMddHHmmss in the US locale and wraps the three arguments as
     * [group][error][url] in a JSON event for fenrofenLog. Any exception is swallowed.
     */
    private void nativeExtCallback(int groupType, int errorCode, String url) {
        try {
            String start_time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
            String code = "[" + groupType + "][" + errorCode + "][" + url + "]";
            String finish_params = "{\"eventid\":\"070209\",\"time\":\"" + start_time + "\",\"data\":{\"code\":\"" + code + "\"}}";
            fenrofenLog.getInstance().insertBuriedLog(finish_params);
        } catch (Exception ignored) {
        }
    }

    //记录视频切换成功之后的尺寸信息信息
    private void nativeMediaInfoCallback(String videoSizeinfo) {
        // Expects JSON with w and h; missing fields read as 0 through getIntValue, and parse
        // errors are only printed.
        log("nativeMediaInfoCallback: " + videoSizeinfo);
        try {
            JSONObject json = JSON.parseObject(videoSizeinfo);
            if (ppsPlayCallback != null) {
                ppsPlayCallback.onVideoSizeChanged(json.getIntValue("w"), json.getIntValue("h"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the decoder to its surface and turns it on or off from enableHardDecode, returning the
     * same instance.
     */
    private PPSMediaCodec configMediacodec(PPSMediaCodec pps, PPSGLSurfaceView surfaceView) {
        pps.setGLsurfaceView(surfaceView);
        pps.setEnable(getMediacodecstatus());
        return pps;
    }

    private boolean getMediacodecstatus() {
        return enableHardDecode;
    }


    //得到分辨率变化的回调 设置并重新申请内存和解码线程(主线程)
    private synchronized int reinited(int dwidth, int dheight) {
        // synchronized with configSurface, so the surface array cannot be swapped while renderers
        // are being resized and their buffers re-registered.
        if (surface != null) {
            for (PPSGLSurfaceView v : surface) {
                if (v.renderer != null) {
                    v.renderer.updateSoftWidthHeight(dwidth, dheight);
                    setRenderBuffer(v.renderer.y, v.renderer.u, v.renderer.v);
                }
            }
        }
        return 0;
    }


    //请求第一个surface重新渲染
    private void requestRender() {
        // Only the first surface is asked to redraw; nothing happens without one.
        if (surface != null && surface[0] != null) {
            surface[0].requestRender();
        }
    }


    private AudioTrackPlayer createAudioTrackPlayer() {
        // An existing player is reused unless it reports STATE_UNINITIALIZED; otherwise a new one
        // is built with twice the platform minimum buffer size.
        if (audioTrackPlayer != null && audioTrackPlayer.getState() != AudioTrack.STATE_UNINITIALIZED) {
            return audioTrackPlayer;
        }
        int bufferSizeInBytes = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        // audioFormat is fixed at 16-bit, so this choice always resolves to ENCODING_PCM_16BIT.
        AudioTrackPlayer player = new AudioTrackPlayer(mStreamType, sampleRateInHz, channelConfig, (audioFormat == AudioFormat.ENCODING_PCM_8BIT ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT), bufferSizeInBytes * 2, AudioTrack.MODE_STREAM);
        player.setVolume(audioTrackVolume);
        audioTrackPlayer = player;
        return player;
    }

    /**
     * 【重要】更改回调接口。
     */
    public void setCallback(PPSPlayCallback ppsPlayCallback) {
        // The listener survives changeDecKeyAndReplay, which saves and restores it around destroy.
        this.ppsPlayCallback = ppsPlayCallback;
    }

    /**
     * The move to the next file is checked first. Only play events update isOnPlay, and after
     * destroy only record-end events reach the listener.
     */
    private void callback(int type, int code) {
        boolean transferToNext = handlePlayNextOnError(type, code);
        if (transferToNext) {
            //播放下一个文件
            return;
        }
        //回调的时候，判断状态
        if (type == 0) {
            if (code == 0) {
                isOnPlay = true;
            } else {
                isOnPlay = false;
            }
        }
        if (ppsPlayCallback != null) {
            if (isDestroyed) {
                if (type == CALLBACK_TYPE_RECORD_VIDEO_END) {
                    //销毁后，只回调录制结束消息
                    ppsPlayCallback.onPlayCallback(type, code);
                }
            } else {
                ppsPlayCallback.onPlayCallback(type, code);
            }
        }
    }

    /**
     * Acts only on play code -1 when enabled, and calls _nativePlayNext again for as long as it
     * returns -1. -4 is reported as the end of playback, and other nonzero codes as play errors.
     * Those codes are not -1, so callback does not come back into this method for them.
     */
    private boolean handlePlayNextOnError(int type, int code) {
        if (type == CALLBACK_TYPE_PLAY && code == -1 && enablePlayNextOnError) {
            int ret = -1;
            while (ret == -1) {
                log("handlePlayNextOnError: play next");
                ret = _nativePlayNext(null);//null - 使用当前key
            }
            if (ret != 0) {
                if (ret == -4) {
                    //没有下一个文件，播放结束
                    log("handlePlayNextOnError: no next... play end!");
                    callback(CALLBACK_TYPE_END, 0);
                } else {
                    callback(CALLBACK_TYPE_PLAY, ret);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 底层回调：播放下一个节点。
     */
    private void nativePlayNextNode() {
        // Marks that native code is walking a sequence, so changeDecKeyAndReplay continues with
        // playNext.
        isOnPlayNext = true;
        playNext(null); //播放下一个。
    }

    /**
     * Builds a flat array of cmdKey and value pairs. A supported key with a null value adds only
     * its cmdKey, and unsupported keys add nothing. For example, one supported key with value 5
     * gives [cmdKey, "5"].
     */
    private void internalSetPlayExtraParams() {
        int size = this.extra.size();
        ArrayList<String> cmdList = null;
        for (int i = 0; i < size; i++) {
            int key = this.extra.keyAt(i);
            Object value = this.extra.valueAt(i);
            FFPlayerExtraParamKey param = EXTRA_PARAMS_SUPPORT.get(key);
            if (param != null) {
                if (cmdList == null) {
                    cmdList = new ArrayList<>();
                }
                cmdList.add(param.getCmdKey());
                if (value != null) {
                    String valueStr;
                    if (value instanceof String) {
                        valueStr = value.toString();
                    } else {
                        valueStr = value.toString();
                        log("internalSetPlayExtraParams [value] not String. use Object#toString()!");
                    }
                    cmdList.add(valueStr);
                }
            }
        }
        String[] cmd = null;
        if (cmdList != null && !cmdList.isEmpty()) {
            cmd = new String[cmdList.size()];
            cmdList.toArray(cmd);
            if (cmd.length > MAX_EXTRA_PARAMS_NUM) {
                log("setExtraParams: real len > " + MAX_EXTRA_PARAMS_NUM);
            }
        }
        // null is sent when no supported parameter exists, so any earlier native parameters may be
        // cleared or replaced.
        nativeSetPlayExtraParams(cmd);
    }

    /**
     * 处理硬解器报错信息 返回是否已经处理
     * 这个重做有个前提
     * 调用者需要在surface测量完毕之后并放到surface上面之后来调用 不然会crash
     */
    private boolean handleHardDecError(int errorCode) {
        // Does nothing after destroy, so a destroyed player is never reopened.
        if (isDestroyed) {
            return false;
        }
        boolean handled = false;
        if (errorCode == -3) {
            // Playback is stopped and hardware decoding turned off before the same start method
            // runs again. For example, start1(u, 30) failing with -3 becomes start1(u, 30) in
            // software mode.
            stop();
            enableHardDecode = false;
            switch (startType) {
                case 0:
                    start(uri);
                    handled = true;
                    break;
                case 1:
                    start1(uri, startPosition);
                    handled = true;
                    break;
                case 2:
                    start2(uri, fenrofenCloudStartTime);
                    handled = true;
                    break;
                case 3:
                    start3(uri, startPosition);
                    handled = true;
                    break;
            }
        }
        if (handled) {
            log("auto change to soft video decode!");
        }
        return handled;
    }


    // native start multi play
    private int startMrPlayer(boolean using_gpu_decode, int len, int[] vids, PPSGLSurfaceView[] surfaces,
                              PPSMediaCodec[] MediacodecObj, String uris, int start_times,
                              String fenrofenCloudStartTime, String[] needUseDecKeySetInCry) {
        // Builds one video buffer per surface from its configured decoder. Audio uses only slot 0,
        // leaving the other audio slots null.
        ByteBuffer[] bytearray = new ByteBuffer[len];
        AudioTrackPlayer[] arrayAudioTrackPlayer = new AudioTrackPlayer[len];
        ByteBuffer[] audioArray = new ByteBuffer[len];
        for (int i = 0; i < len; i++) {
            MediacodecObj[i] = configMediacodec(MediacodecObj[i], surfaces[i]);
            bytearray[i] = MediacodecObj[i].buffer;  //main(1)
        }

        AudioTrackPlayer player = createAudioTrackPlayer();
        arrayAudioTrackPlayer[0] = player;
        audioArray[0] = player.buffer;

        int result = ppsPlayFileStartMulti(
                using_gpu_decode,
                len,
                vids,
                surfaces,
                MediacodecObj,
                bytearray,
                arrayAudioTrackPlayer,
                audioArray,
                uris,
                start_times,
                fenrofenCloudStartTime, needUseDecKeySetInCry);

        // A negative native result is delivered to the listener through callback rather than
        // through the return value.
        if (result < 0) {
            //播放错误回调
            callback(CALLBACK_TYPE_PLAY, result);
        }
        return 0;
    }


}
