/*
 * Wraps a native direct-connection camera library. It opens a connection handle (prtpIndex) from a
 * JSON ip/port string, then drives live preview in slot 0 and SD-card playback in slot 1. Each
 * slot has its own GL view, decoder wrapper, AudioTrack player and listeners, held in two-element
 * arrays. Many public methods first check that the handle is positive, then call a native method
 * with it and wrap the caller's listener. Device requests go as UTF-8 JSON through commonRequest,
 * and commonFunction posts their results to the main thread. Thumbnails, download packets and
 * upgrade progress arrive through commonCallback, which copies from a shared buffer and hands each
 * result to a waiting thread, a download handler or the upgrade listener.
 */
package com.dormelin.ppsplayer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dormelin.listener.FirmwareUpgradeListener;
import com.dormelin.soloader.MrSoLoader;
import com.dormelin.utils.FenrofenExecutors;
import com.vc.audio.MwAudioSdk;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 摄像机直连的播放器
 */
public class PrtpCameraPlayer {
    private static final String TAG = PrtpCameraPlayer.class.getSimpleName();

    /**
     * Player mode: preview.
     *
     */
    public static final int MODE_PREVIEW = 0;

    /**
     * Player mode: playback.
     *
     */
    public static final int MODE_PLAYBACK = 1;

    /**
     * sd 卡回放暂停
     */
    public static final int SD_PLAYBACK_PASUE = 1;
    /**
     * sd 卡回放恢复
     */
    public static final int SD_PLAYBACK_RESUME = 2;
    /**
     * sd 卡回放seek
     */
    public static final int SD_PLAYBACK_SEEK = 0;
    /**
     * Sizes every per-mode array: index 0 is preview and 1 is playback, matching MODE_PREVIEW and
     * MODE_PLAYBACK. setPlayMode rejects anything outside 0..MODE_NUM-1.
     */
    private static final int MODE_NUM = 2;

    /**
     * Shared empty array used by identity as the "still waiting" placeholder in
     * thumbnailRequestCacheMap. getThumbnailDataSync compares with ==, so a zero-length thumbnail
     * that arrives as a fresh copy is still told apart from it.
     */
    public static final byte[] EMPTY_BYTE_ARRAY = {};

    /**
     * Type codes that commonCallback dispatches on: 0 carries a thumbnail picture, 1 a packet of a
     * file download, and 2 a firmware upgrade state with its progress.
     */
    private static final int COMMON_CALLBACK_PIC = 0;

    private static final int COMMON_CALLBACK_DOWNLOAD = 1;

    private static final int COMMON_CALLBACK_UPGRADE = 2;


    static {
        // Loads the native library once, when the class is initialised, so the native methods
        // below are bound before any instance can call them.
        MrSoLoader.load("mrplayer");
    }

    /**
     * app定义的状态码
     */
    public static final int PPSPLAYER_OK = 0;


    /**
     * Read by callbackUpgrade both before posting and again inside the posted runnable, so
     * unregistering also silences updates that are already queued.
     */
    private FirmwareUpgradeListener firmwareUpgradeListener;

    //commonCallback 的数据缓冲区
    private final byte[] buffer = new byte[1024 * 5 * 1024];
    //播放模式: 0-预览 1-回放
    private int playMode = MODE_PREVIEW;

    /**
     * startPreview always fills slot 0 and startPlayback slot 1, whatever playMode is. By
     * contrast, enableRender, reinited, reInitAudio, recording and native snapshots pick their
     * slot or flags from playMode, so playMode must match the stream being driven.
     */
    private PPSGLSurfaceView[] videoSurfaceView = new PPSGLSurfaceView[MODE_NUM];
    private PPSMediaCodec[] ppsMediaCodecPlay = new PPSMediaCodec[MODE_NUM];

    public boolean getMediacodecstatus() {
        return menablemediacodec;
    }

    public void enableMediacodec(boolean menablemediacodec) {
        this.menablemediacodec = menablemediacodec;
    }


    /**
     * Read only when startPreview or startPlayback builds a new PPSMediaCodec. Toggling it affects
     * the next start, not a stream that is already running.
     */
    private boolean menablemediacodec = true;

    /**
     * The start methods reuse the existing player unless it is null or STATE_UNINITIALIZED.
     * reInitAudio replaces the player in the playMode slot.
     */
    private  AudioTrackPlayer []  PlayaudioTrack = new AudioTrackPlayer[MODE_NUM];

    /**
     * -1 before connect and after a successful disconnect. isConnected counts only values above
     * zero, so a handle of 0 from connectDevice is treated as a failure just like a negative one.
     */
    private int prtpIndex = -1;


    /**
     * Format used for every new track, 8000 Hz mono 16-bit PCM by default. reInitAudio overwrites
     * the rate and channel layout, and the new values then also apply to later tracks created in
     * the other slot.
     */
    private int sampleRateInHz = 8000;
    private int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int  mStreamType = AudioManager.STREAM_MUSIC;
    /**
     * Applied when a track is created or rebuilt. enableMute writes 0.0 or 1.0 straight to the
     * track and leaves this field unchanged.
     */
    private float audioTrackVolume = 1.0f;


    /**
     * Start listeners are one-shot: startPlaySuccessCallback and startPlaybackSuccessCallback fire
     * slot 0 or 1 and then null it. Close listeners stay until they are replaced or until
     * stopPreview or stopPlayback clears them.
     */
    private CameraPlayerListener[] videoPlaySuccessListener = new CameraPlayerListener[MODE_NUM];
    private CameraPlayerVideoStopListener[] videoCloseListener = new CameraPlayerVideoStopListener[MODE_NUM];
    /**
     * Set by a seek in sendPlaybackCmd and kept afterwards, so SeekSuccess keeps firing it for
     * every later success until another seek stores a new one.
     */
    private CameraPlayerVideoSeekListener videoSeekListener;
    /**
     * Parsed from the success text of startPlayback. It is 0 until the first parse succeeds and
     * keeps the last value after playback stops.
     */
    private long playbackDuration;


    /**
     * Every listener post in this class that does not go through a download's own handler or
     * FenrofenExecutors uses this handler. clean() removes whatever is still queued on it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Maps an upgrade (state, result) pair onto listener calls on the main thread. State -1 fails,
     * 0 starts, 1 is the transfer phase and 2 the device-side upgrade phase; any other state is
     * ignored. Nothing is posted if no listener is registered at call time.
     */
    private void callbackUpgrade(int state, int result) {
        if (firmwareUpgradeListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Re-read on the main thread, because unregisterUpgradeListener or clean may
                    // have run between the post and this run.
                    FirmwareUpgradeListener firmwareUpgradeListener = PrtpCameraPlayer.this.firmwareUpgradeListener;
                    if (firmwareUpgradeListener == null) {
                        return;
                    }
                    if (state == -1) {
                        isUpdating = false;
                        firmwareUpgradeListener.onFail();
                        return;
                    }
                    // Marks the upgrade as running, so that a later completion in state 2 is
                    // allowed to report onSuccess.
                    if (state == 0) {
                        isUpdating = true;
                        firmwareUpgradeListener.onStateChanged(-1, 0);
                        return;
                    }
                    // Transfer phase: result 0 moves to phase (0, 1), a negative result fails, and
                    // 1..100 is reported as transfer progress. A value above 100 falls through
                    // with no call; for example 150 is dropped.
                    if (state == 1) {
                        if (result == 0) {
                            firmwareUpgradeListener.onStateChanged(0, 1);
                            return;
                        }

                        if (result < 0) {
                            isUpdating = false;
                            firmwareUpgradeListener.onFail();
                            return;
                        }
                        if (result <= 100) {
                            firmwareUpgradeListener.onTransferProgress(result);
                        }
                    } else if (state == 2) {
                        // Upgrade phase: 0 moves to phase (1, 2), a negative result fails, 100 or
                        // more completes, and 1..99 is upgrade progress; for example 57 gives
                        // onUpgradeProgress(57).
                        if (result == 0) {
                            firmwareUpgradeListener.onStateChanged(1, 2);
                            return;
                        }

                        if (result < 0) {
                            isUpdating = false;
                            firmwareUpgradeListener.onFail();
                            return;
                        }
                        if (result >= 100) {
                            // onSuccess fires only if a state 0 was seen since the last failure or
                            // completion. isUpdating is cleared either way, so a repeated
                            // completion message reports success once.
                            if (isUpdating) {
                                firmwareUpgradeListener.onSuccess();
                            }
                            isUpdating = false;
                            return;
                        }
                        firmwareUpgradeListener.onUpgradeProgress(result);
                    }

                }
            });
        }
    }

    /**
     * Drops the handle so isConnected turns false, and discards queued main-thread posts,
     * including pending listener results, download data sent to the main handler and upgrade
     * updates. It also unregisters the upgrade listener. Only a successful disconnect calls it.
     */
    private void clean() {
        prtpIndex = -1;
        mainHandler.removeCallbacksAndMessages(null);
        unregisterUpgradeListener();
    }

    /**
     * Reads the first bufferSize bytes of the shared buffer, so each branch copies the bytes it
     * keeps before returning or posting. Thumbnails wake getThumbnailDataSync, download packets go
     * to the registered DownloadSource, and upgrade messages go through callbackUpgrade. Other
     * types are only logged.
     */
    private void commonCallback(int type, long resultInt, String resultStr, int bufferSize) {
        Log.e(TAG, "commonCallback:" + type + "_" + resultInt + "_" + resultStr + "_" + bufferSize);
        if (type == COMMON_CALLBACK_PIC) {
            // Expects 18 characters, split as 4,2,2,2,2,2,4 and joined by underscores. For example
            // "111122334455667777" becomes "1111_22_33_44_55_66_7777", the same shape toRequestKey
            // builds from a thumbnail url.
            if (resultStr.length() != 18) {
                Log.e(TAG, "commonCallback: is not pic date .yyyyMMddHHmmss...." + resultStr);
                return;
            }
            String key = resultStr.substring(0, 4) + "_" + resultStr.substring(4, 6) + "_" + resultStr.substring(6, 8) + "_" +
                    resultStr.substring(8, 10) + "_" + resultStr.substring(10, 12) + "_" + resultStr.substring(12, 14) + "_" +
                    resultStr.substring(14, 18);
            // Swaps the waiting placeholder for a copy of the received bytes. A null result means
            // no request is pending for this key, so the data is logged as dropped and no waiter
            // is signalled.
            byte[] ret = thumbnailRequestCacheMap.myComputeIfPresent(key, new MySynchronizedHashMap.BiFunction<String, byte[], byte[]>() {
                @Override
                public byte[] apply(String s, byte[] bytes) {
                    byte[] ret = Arrays.copyOf(buffer, bufferSize);
                    Log.e(TAG, "commonCallback: thumbnail recv " + key);
                    return ret;
                }
            });
            // All synchronous thumbnail waiters share one condition; signalAll wakes every one of
            // them, and each re-checks only its own key.
            if (ret != null) {
                try {
                    thumbnailReentrantLock.lock();
                    thumbnailCondition.signalAll();
                } finally {
                    thumbnailReentrantLock.unlock();
                }
            } else {
                Log.e(TAG, "commonCallback: drop data-" + key);
            }
        } else if (type == COMMON_CALLBACK_DOWNLOAD) {
            // The file name alone is the key; the channel argument plays no part, so packets are
            // matched by name only.
            String downloadKey = toDownloadKey(0, resultStr);
            // The packet number and percentage arrive packed as index*1000+progress; for example
            // 3045 gives packet 3 at 45 percent.
            int curPackIndex = (int) (resultInt);
            int index = curPackIndex / 1000;
            int progress = curPackIndex % 1000;
            DownloadSource downloadSource = thumbnailDownloadMap.myComputeIfPresent(downloadKey, new MySynchronizedHashMap.BiFunction<String, DownloadSource, DownloadSource>() {
                @Override
                public DownloadSource apply(String s, DownloadSource downloadSource) {
                    // The stored index starts at -1, so the first packet must be 0 and each later
                    // one exactly previous+1. A gap or repeat leaves the index at its old value
                    // and marks the source as broken.
                    if (downloadSource.index + 1 == index) {
                        downloadSource.index = index;
                    } else {
                        downloadSource.isContinue = false;
                    }
                    return downloadSource;
                }
            });
            if (downloadSource != null) {
                // A broken sequence fails the download on the main thread, whatever handler was
                // registered, and removes its entry so that further packets for that name are
                // dropped.
                if (!downloadSource.isContinue) {
                    Log.e(TAG, "commonCallback: index is not continue. pre=" + downloadSource.index + " now=" + index + "___ source=" + downloadKey);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadSource.callback.onFail(-1, "download source is incomplete!");
                        }
                    });
                    thumbnailDownloadMap.remove(downloadKey);
                    return;
                }
                // Copied before posting, because the shared buffer can be overwritten by the next
                // callback before the handler runs.
                byte[] data = Arrays.copyOf(buffer, bufferSize);
                // With no handler given to downloadSource, data callbacks run on the main thread.
                Handler handle = downloadSource.handle;
                if (handle == null) {
                    handle = mainHandler;
                }
                handle.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadSource.callback.onDataCallback(progress, data);
                        if (progress == 100) {
                            downloadSource.callback.onSuccess();
                        }
                    }
                });
                // At 100 percent the entry is removed here right away, while onSuccess runs later
                // in the posted runnable after the final data chunk.
                if (progress == 100) {
                    thumbnailDownloadMap.remove(downloadKey);
                }
            }
        } else if (type == COMMON_CALLBACK_UPGRADE) {
            // A result text that is not an integer becomes -1, which callbackUpgrade treats as a
            // failure in states 1 and 2.
            int state = (int) resultInt;
            int progress;
            try {
                progress = Integer.parseInt(resultStr);
            } catch (NumberFormatException e) {
                progress = -1;
                e.printStackTrace();
            }
            callbackUpgrade(state, progress);
        }
    }

    /**
     * Type 0 is the device link, 1 the preview channel and 2 the playback channel; result 1 means
     * connected. A drop of channel 1 or 2 reports code -1 to that slot's close listener on the
     * main thread. A device-link drop is ignored.
     */
    private void deviceP2pConnectCallback(int type, int result) {
        Log.i(TAG, "deviceP2pConnectCallback: p2p:" + type + " connect=" + result);
        if (type == 0) {
            if (result == 1) {
                Log.i(TAG, "deviceP2pConnectCallback: device online");
            }
        } else if (type == 1) {
            if (result == 1) {
                Log.i(TAG, "deviceP2pConnectCallback: preview channel connected");
            } else {
                Log.e(TAG, "deviceP2pConnectCallback: preview channel disconnected");
                // The listener is read again inside the runnable, so a stopPreview that clears it
                // before the post runs suppresses the report.
                if (videoCloseListener[0] != null) {
                    FenrofenExecutors.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            CameraPlayerVideoStopListener closeListener = videoCloseListener[0];
                            if (closeListener != null) {
                                closeListener.onCameraPlayerVideoClosed(-1);
                            }
                        }
                    });
                }
            }
        } else if (type == 2) {
            if (result == 1) {
                Log.i(TAG, "deviceP2pConnectCallback: playback channel connected");
            } else {
                Log.e(TAG, "deviceP2pConnectCallback: playback channel disconnected");
                if (videoCloseListener[1] != null) {
                    FenrofenExecutors.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            CameraPlayerVideoStopListener closeListener = videoCloseListener[1];
                            if (closeListener != null) {
                                closeListener.onCameraPlayerVideoClosed(-1);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Acts on the playMode slot only, and does nothing if that slot has no view or renderer yet.
     */
    private void enableRender(boolean render) {
        if (videoSurfaceView[playMode] != null && videoSurfaceView[playMode].renderer != null) {
            videoSurfaceView[playMode].renderer.enableRender(render);
        }
    }

    /**
     * Resizes the playMode slot's renderer, then passes the renderer's y, u and v buffers to
     * native with playMode as flags. Those fields are read after the size update, so native gets
     * whatever the renderer holds once it is resized. Always returns 0, even when there is no
     * renderer.
     */
    private int reinited(int w, int h) {
        if (videoSurfaceView[playMode] != null && videoSurfaceView[playMode].renderer != null) {

            videoSurfaceView[playMode].renderer.updateSoftWidthHeight(w, h);
            setRenderBuffer(prtpIndex, videoSurfaceView[playMode].renderer.y,
                    videoSurfaceView[playMode].renderer.u, videoSurfaceView[playMode].renderer.v, playMode);
        }
        return 0;
    }


    /**
     * Reports preview start success once, because startPreview's own native success callback is
     * left empty. Clearing the slot keeps later calls silent until the next startPreview.
     */
    private void startPlaySuccessCallback() {
        if (videoPlaySuccessListener[0] != null) {
            videoPlaySuccessListener[0].PPSuccessHandler(CameraMsg.createMsg("startPreview success", 0));
            videoPlaySuccessListener[0] = null;
        }
    }

    /**
     * Remembered at start time so stopPreview can name the same stream; changePreview does not
     * update them.
     */
    private int[] curChannel = new int[MODE_NUM];
    private int[] curStreamId = new int[MODE_NUM];

    /**
     * 30 000 ms upper bound for getThumbnailDataSync.
     */
    private static final int DOWNLOAD_THUMBNAIL_TIMEOUT = 1000 * 30;
    /**
     * Holds the request key mapped to EMPTY_BYTE_ARRAY while a caller waits, replaced by the image
     * bytes when they arrive. logout clears it, which makes waiters give up.
     */
    private final MySynchronizedHashMap<String, byte[]> thumbnailRequestCacheMap = new MySynchronizedHashMap<>();
    /**
     * Guards only the await/signal handshake; the map itself is accessed outside this lock.
     */
    private final ReentrantLock thumbnailReentrantLock = new ReentrantLock();
    private final Condition thumbnailCondition = thumbnailReentrantLock.newCondition();

    /**
     * Builds the thumbnail key from the url alone; channel, type and streamId do not change it.
     * Example: ".../1111_22_33_44_55_66_7_l.jpg" gives "1111_22_33_44_55_66_7", then the seventh
     * part is padded, giving "1111_22_33_44_55_66_0007".
     */
    private String toRequestKey(int channel, String url, int type, int streamId) {
        // Takes the text between the last '/' and the last '.'. The url must contain a '.' after
        // its last '/', or substring throws outside the try block. Every "_l" in the name is
        // removed, not only a trailing one.
        String tag = url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.')).replace("_l", "");
        try {
            String[] sp = tag.split("_");
            // Parts after the seventh are discarded. If the seventh part still holds a dot, only
            // the text before its first dot is kept before it is parsed and padded to four digits.
            if (sp.length >= 7) {
                String[] sprl = sp[6].split("\\.");
                if (sprl.length >= 2) {
                    sp[6] = sprl[0];
                }
                sp[6] = String.format(Locale.ENGLISH, "%04d", Integer.parseInt(sp[6]));
                tag = sp[0] + "_" + sp[1] + "_" + sp[2] + "_" + sp[3] + "_" + sp[4] + "_" + sp[5] + "_" + sp[6];
            } else if (sp.length == 6) {
                // A six-part name gets the fixed suffix "_9999". Fewer than six parts leave the
                // tag as it is.
                tag = sp[0] + "_" + sp[1] + "_" + sp[2] + "_" + sp[3] + "_" + sp[4] + "_" + sp[5] + "_9999";
            }
        } catch (Exception e) {
            // A seventh part that is not numeric lands here, and the tag stays as the stripped
            // file name, which then cannot match the 4-digit key commonCallback builds.
            e.printStackTrace();
        }
        Log.e(TAG, "toRequestKey: " + tag);
        return tag;
    }

    public native int discovery(int channel, CameraPlayerListener listener);

    public native int stopDiscovery(int channel, CameraPlayerListener listener);

    /**
     * No connection check; failures are logged and then forwarded. Both callbacks run on whatever
     * thread the native layer uses.
     */
    public void scan(int channel, CameraPlayerListener listener) {
        discovery(channel, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String msg) {
                Log.e(TAG, "PPFailureError: ——"+msg );
                listener.PPFailureError(msg);
            }

            @Override
            public void PPSuccessHandler(String msg) {
                listener.PPSuccessHandler(msg);
            }
        });
    }


    public void stopScan(int channel, CameraPlayerListener listener) {
        stopDiscovery(channel,new CameraPlayerListener() {
            @Override
            public void PPFailureError(String msg) {
                Log.e(TAG, "PPFailureError: ——"+msg );
                listener.PPFailureError(msg);
            }

            @Override
            public void PPSuccessHandler(String msg) {
                listener.PPSuccessHandler(msg);
            }
        });
    }
    


    /**
     * Removing the entry makes commonCallback drop further packets for this name, with no onFail
     * or onSuccess sent to the download callback.
     */
    public void stopDownloadSource(int channel, String fileName) {
        String downloadKey = toDownloadKey(channel, fileName);
        thumbnailDownloadMap.remove(downloadKey);
    }


    private native int login(int index, String userId, String usePwd, CameraPlayerListener listener);

    /**
     * Empty credentials and a missing connection are reported synchronously on the caller's
     * thread, before any native call.
     */
    public void login(String userId, String usePwd, CameraPlayerListener listener) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(usePwd)) {
            listener.PPFailureError("login data is empty");
            return;
        }
        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }
        login(prtpIndex, userId, usePwd, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String respText) {
                Log.e(TAG, "PPFailureError: " + respText);
                listener.PPFailureError(respText);
            }

            @Override
            public void PPSuccessHandler(String data) {
                listener.PPSuccessHandler(data);

            }
        });
    }

    private native int connectDevice(String ip, int port, String info);

    /**
     * Defaults: auto-reconnect on (1), a 60 000 ms reconnect timeout and a 1 ms interval, passed
     * as given.
     */
    public void connect(String prtpInfo, CameraPlayerListener listener) {
        connect(prtpInfo, 1, 60 * 1000, 1, listener);
    }


    private native int disconnectDevice(int index, CameraPlayerListener listener);

    /**
     * Positive handle only; see prtpIndex.
     */
    public boolean isConnected() {
        return prtpIndex > 0;
    }

    /**
     * 连接
     *
     * @param connectId
     * @param listener
     */
    public void connect(String connectId, int autoReconnect, int reconnectTimeoutMs, int reconnectIntervalMs, CameraPlayerListener listener) {
        // Missing input or JSON that fails to parse leaves ip "" and port 0, which still go to
        // connectDevice; there is no early failure.
        String ip = "";
        int port = 0;
        try {
            if (connectId != null) {
                JSONObject jsonObject = JSON.parseObject(connectId);
                ip = jsonObject.getString("ip");
                port = jsonObject.getIntValue("port");
            }
        } catch (Exception e) {
        }
        // Reconnect options go to native as a JSON string, for example
        // {"auto_reconnect":1,"reconnect_timeout_ms":60000,"reconnect_interval_ms":1}.
        JSONObject obj = new JSONObject();
        obj.put("auto_reconnect", autoReconnect);
        obj.put("reconnect_timeout_ms", reconnectTimeoutMs);
        obj.put("reconnect_interval_ms", reconnectIntervalMs);
        // The handle is stored even when it is a failure value, so a failed connect also drops any
        // previous connection as far as isConnected is concerned.
        prtpIndex = connectDevice(ip, port, obj.toString());
        if (prtpIndex <= 0) {
            listener.PPFailureError("connect failed");
            return;
        }
        listener.PPSuccessHandler("success");
    }

    /**
     * A null listener is allowed. Native failure text is replaced by "disconnect failed".
     */
    public void disconnect(CameraPlayerListener listener) {
        if (!isConnected()) {
            if (listener != null) {
                listener.PPFailureError("Please connect to a device");
            }
            return;
        }
        disconnectDevice(prtpIndex, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String respText) {
                if (listener != null) {
                    listener.PPFailureError("disconnect failed");
                }
            }

            @Override
            public void PPSuccessHandler(String data) {
                if (listener != null) {
                    listener.PPSuccessHandler("success");
                }
                // Runs after the listener, so the caller sees success before the handle is reset
                // and queued posts are removed.
                clean();
            }
        });
    }

    private native int startLive(Object videoSurfaceView, Object ppsMediaCodecPlay, Object buffer,
                                 Object audioTrack,Object abuffer,
                                 int prtpIndex, int cmd, int channel, int streamId, CameraPlayerListener listener);

    /**
     * Shortcut for channel 0.
     */
    public void startPreview(PPSGLSurfaceView videoSurfaceView, int streamId, CameraPlayerListener listener) {
        startPreview(videoSurfaceView, 0, streamId, listener);
    }

    private native  void setAudioBuffer(int prtpIndex, AudioTrackPlayer audioTrack,ByteBuffer buffer,int state);
    /**
     * 预览
     *
     * @param channel  通道
     * @param streamId 码流
     * @param listener
     */
    public void startPreview(PPSGLSurfaceView videoSurfaceView, int channel, int streamId, CameraPlayerListener listener) {
        if (videoSurfaceView == null) {
            listener.PPFailureError("videoSurfaceView is null");
            return;
        }
        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }
        // The listener is kept for startPlaySuccessCallback. A second start before success
        // replaces it, so only the latest caller hears success.
        videoPlaySuccessListener[0] = listener;
        this.videoSurfaceView[0] = videoSurfaceView;
        // A fresh decoder wrapper is built on every start, bound to the view and to the current
        // MediaCodec switch.
        ppsMediaCodecPlay[0] = new PPSMediaCodec();
        ppsMediaCodecPlay[0].setGLsurfaceView(videoSurfaceView);
        ppsMediaCodecPlay[0].setEnable( getMediacodecstatus());
        // An existing track is reused unless it is missing or uninitialised, so format changes
        // made by reInitAudio survive a restart.
        if(PlayaudioTrack[0]==null||PlayaudioTrack[0].getState() == AudioTrack.STATE_UNINITIALIZED) {
            // Twice the platform minimum buffer for the current rate and layout.
            int bufferSizeInBytes = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);


            PlayaudioTrack[0] = new AudioTrackPlayer(mStreamType, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes * 2, AudioTrack.MODE_STREAM);

            PlayaudioTrack[0].setVolume(audioTrackVolume);
        }
        curChannel[0] = channel;
        curStreamId[0] = streamId;

        // Passes view, decoder and audio objects with their buffers to native. Failure is
        // forwarded at once; success comes only through startPlaySuccessCallback.
        startLive(videoSurfaceView, ppsMediaCodecPlay[0],ppsMediaCodecPlay[0].buffer,PlayaudioTrack[0],PlayaudioTrack[0].buffer,prtpIndex, 554, channel, streamId, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String respText) {
                Log.e(TAG, "startLive-PPFailureError: " + respText);
                listener.PPFailureError(respText);
            }

            @Override
            public void PPSuccessHandler(String respText) {
            }
        });
    }


    private native int ppspausePlayback(int index, CameraPlayerListener listener);

    private native int ppscontinuePlayback(int index, CameraPlayerListener listener);

    private native int ppseekPlayback(int index, String position, CameraPlayerListener listener,CameraPlayerVideoSeekListener seeklistener);

    private native int startPlayback(Object videoSurfaceView, Object ppsMediaCodecPlay,Object buffer, Object audioTrack,Object abuffer,int prtpIndex, String recordName, int startTime, int duration, int streamId, CameraPlayerListener listener);

    public void startPlayback(PPSGLSurfaceView videoSurfaceView, int streamId, String recordName, String startTime, String duration, CameraPlayerListener listener) {
        startPlayback(videoSurfaceView, 0, streamId, recordName, startTime, duration, listener);
    }

    /**
     * Mirrors startPreview for slot 1. Start success is reported through
     * startPlaybackSuccessCallback, not through this native listener.
     */
    private void startPlayback(PPSGLSurfaceView videoSurfaceView, int channel, int streamId, String recordName, String startTime, String duration, CameraPlayerListener listener) {
        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }
        // The one-shot success listener for startPlaybackSuccessCallback.
        videoPlaySuccessListener[1] = listener;
        this.videoSurfaceView[1] = videoSurfaceView;
        ppsMediaCodecPlay[1] = new PPSMediaCodec();
        ppsMediaCodecPlay[1].setGLsurfaceView(videoSurfaceView);
        ppsMediaCodecPlay[1].setEnable( getMediacodecstatus());
        if(PlayaudioTrack[1]==null||PlayaudioTrack[1].getState() == AudioTrack.STATE_UNINITIALIZED) {
            int bufferSizeInBytes = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);

            PlayaudioTrack[1] = new AudioTrackPlayer(mStreamType, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes * 2, AudioTrack.MODE_STREAM);

            PlayaudioTrack[1].setVolume(audioTrackVolume);
        }
        // Integer.valueOf throws NumberFormatException if startTime or duration is not numeric.
        // The values passed to native are taken from startTime and duration.
        int  startvalue = Integer.valueOf(  startTime);
        int  endvalue = Integer.valueOf(  duration);

        curChannel[1] = channel;
        curStreamId[1] = streamId;

        startPlayback(videoSurfaceView, ppsMediaCodecPlay[1],ppsMediaCodecPlay[1].buffer,PlayaudioTrack[1],PlayaudioTrack[1].buffer,prtpIndex, recordName, startvalue, endvalue, streamId, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String respText) {
                Log.e(TAG, "startPlayback-PPFailureError: " + respText);
                listener.PPFailureError(respText);
            }

            @Override
            public void PPSuccessHandler(String respText) {
                // The native success text is the record duration; a non-numeric reply is logged
                // and leaves playbackDuration unchanged.
                try {
                    playbackDuration = Integer.valueOf(respText);
                } catch (NumberFormatException e) {
                    Log.e(TAG, "startPlayback-PPSuccessHandler:"+e.getMessage() );

                }
            }
        });
    }


    private native int stoplive(int index, int channel, int streamId, CameraPlayerListener listener);

    public void stopPreview(CameraPlayerListener listener) {

        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }
        // The close listener is cleared before the stop, so the caller must register it again with
        // setPreviewVideoCloseCallback before the next preview to hear closes.
        videoCloseListener[0] = null;

        // Uses the channel and stream stored by startPreview, not those from any later
        // changePreview.
        stoplive(prtpIndex, curChannel[0], curStreamId[0], new CameraPlayerListener() {
            @Override
            public void PPFailureError(String respText) {
                Log.e(TAG, "PPFailureError: " + respText);
                listener.PPFailureError(respText);
            }

            @Override
            public void PPSuccessHandler(String respText) {
                listener.PPSuccessHandler(respText);
            }
        });

    }


    private native int stopPlayback(int index, CameraPlayerListener listener);

    public void stopPlayback(CameraPlayerListener listener) {

        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }
        // Same rule as stopPreview, for the playback close listener.
        videoCloseListener[1] = null;
        stopPlayback(prtpIndex,  new CameraPlayerListener() {
            @Override
            public void PPFailureError(String respText) {
                Log.e(TAG, "PPFailureError: " + respText);
                listener.PPFailureError(respText);
            }

            @Override
            public void PPSuccessHandler(String respText) {
                listener.PPSuccessHandler(respText);
            }
        });

    }




    private native int changeLive(int index, int channel, int streamId, CameraPlayerListener listener);

    public void changePreview(PPSGLSurfaceView videoSurfaceView, int streamId, CameraPlayerListener listener) {
        changePreview(videoSurfaceView, 0, streamId, listener);
    }

    /**
     * 切换视频流,播放时切换
     *
     * @param videoSurfaceView
     * @param channel
     * @param streamId
     * @param listener
     */
    public void changePreview(PPSGLSurfaceView videoSurfaceView, int channel, int streamId, CameraPlayerListener listener) {
        // curChannel and curStreamId are not updated here, so a later stopPreview still names the
        // stream given to startPreview.
        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }
        changeLive(prtpIndex, channel, streamId, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String respText) {
                Log.e(TAG, "PPFailureError changePreview:: " + respText);
                listener.PPFailureError(respText);
            }

            @Override
            public void PPSuccessHandler(String respText) {
                listener.PPSuccessHandler(respText);
            }
        });

    }


    private native int logout(int index, CameraPlayerListener listener);

    private native int startUpdateFirmware(int index, String filePath, String ver, CameraPlayerListener listener);

    private native int stopUpdateFirmware(int index, CameraPlayerListener listener);

    private native int startRecord(int index, String path, int flags, CameraPlayerListener listener);

    private native int stopRecord(int index, int flags, CameraPlayerListener listener);

    private native int snapShot(int index, String path, int flags, CameraPlayerListener listener);

    private native int startVoiceForVQE(int index, String manufacturer, String model, CameraPlayerListener listener);

    private native void setMuteEnable(int index,  int enable, int isPlayBack);

    private native int setVoiceType(int index, int voiceType);

    private native int stopVoice(int index, CameraPlayerListener listener);

    private native int setEnableVQEVoice(int index, int enable);

    /**
     * Every device request shares this entry point: cmd is PRTP_CMD_COMMON_REQ and function
     * selects the request, with data holding the UTF-8 body.
     */
    private native int commonRequest(int index, int cmd, byte[] data, int size, int function, CameraPlayerListener listener);

    private native void setRenderBuffer(int index, ByteBuffer y, ByteBuffer u, ByteBuffer v, int flags);


    /**
     * 设置播放的模式
     */
    public void setPlayMode(int mode) {
        // Out-of-range modes are ignored silently and the previous mode is kept.
        if (mode < MODE_NUM && mode >= 0) {
            playMode = mode;
        }
    }



    /**
     * Written only inside callbackUpgrade's posted runnables, so it is read and changed on the
     * main thread.
     */
    private boolean isUpdating = false;

    /**
     * 注册固件升级监听
     *
     * @param listener 回调
     */
    public void registerUpgradeListener(FirmwareUpgradeListener listener) {
        firmwareUpgradeListener = listener;
    }

    /**
     * 取消注册升级监听
     */
    public void unregisterUpgradeListener() {
        firmwareUpgradeListener = null;
    }

    /**
     * 退出
     *
     * @param listener 回调
     */
    public void logout(CameraPlayerListener listener) {

        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }
        // Clearing the thumbnail map and then signalling makes every waiter in
        // getThumbnailDataSync find its key gone and return null at once. Clearing the download
        // map makes later packets drop. prtpIndex is not reset here.
        thumbnailDownloadMap.clear();
        thumbnailRequestCacheMap.clear();
        try {
            thumbnailReentrantLock.lock();
            thumbnailCondition.signalAll();
        } finally {
            thumbnailReentrantLock.unlock();
        }
        logout(prtpIndex, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String respText) {
                Log.e(TAG, "PPFailureError: " + respText);
                listener.PPFailureError(respText);
            }

            @Override
            public void PPSuccessHandler(String respText) {
                listener.PPSuccessHandler(respText);

            }
        });
    }

    /**
     * 升级固件
     *
     * @param version
     * @param filePath  固件文件路径
     */
    public void startUpgrade(String version, String filePath) {
        // No connection check. A native failure is turned into an upgrade failure, while progress
        // and completion arrive later through commonCallback type 2.
        startUpdateFirmware(prtpIndex, filePath, version, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String respText) {
                callbackUpgrade(-1, -1);
            }

            @Override
            public void PPSuccessHandler(String respText) {

            }
        });
    }

    /**
     * 关闭升级
     *
     * @param listener 回调
     */
    public void stopUpgrade(CameraPlayerListener listener) {
        // No connection check; the caller's listener goes straight to native.
        stopUpdateFirmware(prtpIndex, listener);
    }

    /**
     * 静音
     *
     * @param enable 是否禁用音频
     */
    public int enableMute(boolean enable,int playMode) {

        if (!isConnected()) {
            return -1;
        }

        if (enable) {
            // The playMode parameter shadows the field and picks both the native flag and the
            // track slot, so it must be 0 or 1 and that slot must hold a track. Unmuting sets
            // volume 1.0 rather than audioTrackVolume.
            setMuteEnable(prtpIndex, enable?1:0,playMode);
            if (enable&&PlayaudioTrack!=null) {
                PlayaudioTrack[playMode].setVolume(0.0f);
            } else   if (PlayaudioTrack!=null) {
                PlayaudioTrack[playMode].setVolume(1.0f);
            }
        } else {
            setMuteEnable(prtpIndex, enable?1:0,playMode);
            if (enable&&PlayaudioTrack!=null) {
                PlayaudioTrack[playMode].setVolume(0.0f);
            } else   if (PlayaudioTrack!=null) {
                PlayaudioTrack[playMode].setVolume(1.0f);
            }
        }

        return 0;
    }

    /**
     * 按新的采样率和声道数重建当前模式的音频播放器
     *
     * @param sampleRateInHz 采样率
     * @param channelCount   声道数，1 为单声道，其余为立体声
     */
    public int reInitAudio(int sampleRateInHz, int channelCount) {
        // Acts only when the playMode slot already has a track. Otherwise nothing changes, not
        // even the stored rate and layout, and 0 is still returned.
        if (PlayaudioTrack[playMode] != null) {
            PlayaudioTrack[playMode].stop();
            PlayaudioTrack[playMode].release();
            this.sampleRateInHz = sampleRateInHz;
            // A channel count of 1 is mono and any other value is stereo; for example 2 or 6 both
            // give stereo.
            if (channelCount == 1) {
                channelConfig = AudioFormat.CHANNEL_OUT_MONO;
            } else {
                channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
            }
            int bufferSizeInBytes = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            PlayaudioTrack[playMode] = new AudioTrackPlayer(mStreamType, this.sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes * 2, AudioTrack.MODE_STREAM);
            PlayaudioTrack[playMode].setVolume(audioTrackVolume);
            // The new track and its buffer are handed to native, with state 0, before playback
            // starts, replacing the released one.
            setAudioBuffer(prtpIndex, PlayaudioTrack[playMode], PlayaudioTrack[playMode].buffer, 0);
            PlayaudioTrack[playMode].play();
        }
        return 0;
    }

    /**
     * 拍照
     *
     * @param path     保存路径(单次)
     * @param listener 回调
     */
    public void snapshot(String path, CameraPlayerListener listener) {
        // Uses the preview view in slot 0 only. Decode mode 0 captures through the view, and any
        // other mode asks native with playMode as flags. Without a view or renderer the listener
        // is never called.
        if (videoSurfaceView[0] != null && videoSurfaceView[0].renderer != null) {
            if(videoSurfaceView[0].renderer.decode_mode==0) {
            videoSurfaceView[0].takephoto(path, listener);
            }
            else {
                snapShot(prtpIndex, path, playMode, listener);

            }
        }
    }

    /**
     * 开始录像
     *
     * @param path     存储路径
     * @param listener 回调
     * @param mp4Listener 未使用
     */
    public void startRecordMp4(String path, CameraPlayerListener listener,CameraPlayerRecordMp4Listener mp4Listener) {
        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }
        // playMode goes to native as flags, selecting which stream is recorded.
        startRecord(prtpIndex, path, playMode, listener);

    }

    /**
     * 停止录像
     *
     * @param listener 回调
     */
    public void stopRecordMp4(CameraPlayerListener listener) {

        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }

        stopRecord(prtpIndex, playMode,listener);
    }

    /**
     * 发起视频流控制命令
     *
     * @param cmd      信令
     * @param timer    seek 时的目标时间
     * @param listener 信令回调
     */
    public void sendPlaybackCmd(int cmd, String timer, CameraPlayerListener listener, CameraPlayerVideoSeekListener seeklistener) {

        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }
        // 1 pauses, 2 resumes and 0 seeks to timer, which is used only for a seek. Any other value
        // does nothing and the listener is never called.
        switch (cmd) {
            case SD_PLAYBACK_PASUE:
                ppspausePlayback(prtpIndex, listener);
                break;
            case SD_PLAYBACK_RESUME:
               ppscontinuePlayback(prtpIndex, listener);
               break;
            case SD_PLAYBACK_SEEK:
                // Stored so SeekSuccess can notify it as well as being passed to native.
                videoSeekListener=seeklistener;
               ppseekPlayback(prtpIndex, timer, listener,seeklistener);
                break;
            default:
                break;
        }

    }

    private native int getCurrentPlayTime(int index);

    private native int getNativeStreamInfo(int index, CameraPlayerListener listener);

    /**
     * 获取回放时当前播放的时间
     *
     * @return
     */
    public int getCurrentTime() {

        if (!isConnected()) {
            return -1;
        }

        // -1 means not connected; otherwise the value comes straight from native.
        return getCurrentPlayTime(prtpIndex);
    }

    /**
     * 获取回放时当前资源的时长 int
     *
     * @return
     */
    public long getCurPlaybackDuration() {
        // No connection check; returns the last parsed duration, or 0 before any.
        return playbackDuration;
    }

    /**
     * 获取码流信息
     */
    public int getStreamInfo(CameraPlayerListener listener) {
        if (!isConnected()) {
            return -1;
        }
        return getNativeStreamInfo(prtpIndex, listener);
    }

    /**
     * 设置预览结束监听事件
     *
     * @param listener 回调
     */
    public void setPreviewVideoCloseCallback(CameraPlayerVideoStopListener listener) {
        // Stays registered until replaced or cleared by stopPreview; a drop reported by
        // deviceP2pConnectCallback also reaches it.
        videoCloseListener[0] = listener;
    }
    /**
     * 设置回放结束监听事件
     *
     * @param listener 回调
     */
    public void setPlaybackVideoCloseCallback(CameraPlayerVideoStopListener listener) {
        videoCloseListener[1] = listener;
    }

    /**
     * Calls the listener on the calling thread, unlike deviceP2pConnectCallback, which posts to
     * the main thread.
     */
    public void videoPlayCloseCallback(int code){
        Log.e(TAG, "videoPlayCloseCallback: "+code );
        if (videoCloseListener[0] != null) {
            videoCloseListener[0].onCameraPlayerVideoClosed(code);
        }
    }
    public void videoPlaybackCloseCallback(int code){
        Log.e(TAG, "videoPlaybackCloseCallback: "+code );
        if (videoCloseListener[1] != null) {
            videoCloseListener[1].onCameraPlayerVideoClosed(code);
        }
    }

    /**
     * Reports every seek success to the last stored seek listener; it is not cleared after firing.
     */
    public void SeekSuccess(){
        Log.e(TAG, "SeekSuccess: seek ok~" );
        if (videoSeekListener != null) {
            videoSeekListener.onCameraPlayerVideoSeek();
        }
    }
    /**
     * 设置对讲模式
     *
     * @param listener 回调
     * @param type     对讲模式
     */
    public void setVoiceTalkType(CameraPlayerListener listener, int type) {

        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }
        // A negative native result becomes a failure whose text is that number; for example -3
        // gives "-3".
        int rc = setVoiceType(prtpIndex, type);
        if (rc < 0) {
            listener.PPFailureError(String.valueOf(rc));
            return;
        }
        listener.PPSuccessHandler(CameraMsg.createMsg("success", 0));

    }

    /**
     * 开启对讲
     *
     * @param listener             回调
     * @param recordVolumeListener 采集音量回调
     */
    public void startVoiceTalkForVQE(CameraPlayerListener listener, CameraPlayerRecordVolumeListener recordVolumeListener) {
        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }

        // Phone audio setup comes first, then the talk type is forced to 0 before native starts
        // the voice session with the device maker and model.
        MwAudioSdk.initphone();
        int type = 0;
        setVoiceType(prtpIndex, type);
        startVoiceForVQE(prtpIndex, Build.MANUFACTURER, Build.MODEL, listener);
    }

    /**
     * One-shot, like startPlaySuccessCallback, for slot 1.
     */
    public void startPlaybackSuccessCallback() {
        if (videoPlaySuccessListener[1] != null) {
            videoPlaySuccessListener[1].PPSuccessHandler(CameraMsg.createMsg("startPlayback success", 0));
            videoPlaySuccessListener[1] = null;
        }
    }

    /**
     * 停止对讲
     *
     * @param listener
     */
    public void stopVoiceTalk(CameraPlayerListener listener) {

        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }
        // Native voice stops before the audio configuration is restored by MwAudioSdk.
        stopVoice(prtpIndex, listener);
        MwAudioSdk.resumeAudioConfig();
    }

    /**
     * 是否切换扬声器开关
     *
     * @param state 开关状态
     */
    public void setEnableVQEVoice(int state) {

        if (!isConnected()) {
            return;
        }

        // Silently does nothing when not connected.
        setEnableVQEVoice(prtpIndex, state);
    }

    /**
     * 获取能力集
     *
     * @param listener 回调
     */
    public void getDeviceCapability(CameraPlayerListener listener) {
        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }
        // The capability request has an empty JSON object body. Results run on the native callback
        // thread, not posted to the main thread.
        String request = "{}";
        byte[] data = request.getBytes(StandardCharsets.UTF_8);
        commonRequest(prtpIndex, PRTP_CMD_COMMON_REQ, data, data.length, PPS_PRTP_GET_CAPS_REQ, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String msg) {
                listener.PPFailureError(msg);
            }

            @Override
            public void PPSuccessHandler(String msg) {
                listener.PPSuccessHandler(msg);
            }
        });

    }

    /**
     * 获取配置项数据
     *
     * @param dps      dp请求集
     * @param listener 回调，请求失败时也通过 PPSuccessHandler 返回
     */
    public void getDeviceParam(List<Integer> dps, CameraPlayerListener listener) {
        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }
        if (dps.size() == 0) {
            listener.PPFailureError("Please enter at least one dp");
            return;
        }
        // The ids become a JSON array body; for example [101, 102] is sent as "[101,102]".
        JSONArray array = new JSONArray();
        array.addAll(dps);
        String request = array.toString();
        byte[] data = request.getBytes(StandardCharsets.UTF_8);
        commonRequest(prtpIndex, PRTP_CMD_COMMON_REQ, data, data.length, PPS_PRTP_GET_DP_REQ, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String msg) {
                listener.PPSuccessHandler(msg);
                Log.e(TAG, "commonRequest-PPFailureError: "+msg );
            }

            @Override
            public void PPSuccessHandler(String msg) {
                listener.PPSuccessHandler(msg);
            }
        });

    }

    /**
     * 配置项写入
     *
     * @param dps      dp数据
     * @param listener 回调
     */
    public void setDeviceParam(String dps, CameraPlayerListener listener) {
        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }

        // The string is sent as the body unchanged, so the caller must supply the JSON the device
        // expects.
        String request = dps;
        byte[] data = request.getBytes(StandardCharsets.UTF_8);
        commonRequest(prtpIndex, PRTP_CMD_COMMON_REQ, data, data.length, PPS_PRTP_SET_DP_REQ, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String msg) {
                Log.e(TAG, "commonRequest-PPFailureError: "+msg );
                listener.PPFailureError(msg);
            }

            @Override
            public void PPSuccessHandler(String msg) {
                listener.PPSuccessHandler(msg);
            }
        });

    }

    /**
     * 配置项写入
     *
     * @param key      dp key
     * @param value      dp value
     * @param listener 回调
     */
    public void setDeviceParam(String key, int value, CameraPlayerListener listener) {
        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }
        // Numeric value, for example key "k" with 5 gives {"k":5}.
        JSONObject object = new JSONObject();
        object.put(key, value);
        String request = object.toString();
        byte[] data = request.getBytes(StandardCharsets.UTF_8);
        System.out.println("hhmxs int"+data.toString());
        commonRequest(prtpIndex, PRTP_CMD_COMMON_REQ, data, data.length, PPS_PRTP_SET_DP_REQ, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String msg) {
                Log.e(TAG, "commonRequest-PPFailureError: "+msg );
                listener.PPFailureError(msg);
            }

            @Override
            public void PPSuccessHandler(String msg) {
                listener.PPSuccessHandler(msg);
            }
        });

    }

    /**
     * 配置项写入
     *
     * @param key      dp key
     * @param value      dp value
     * @param listener 回调
     */
    public void setDeviceParam(String key, String value, CameraPlayerListener listener) {
        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }
        // String value, for example key "k" with "5" gives {"k":"5"}.
        JSONObject object = new JSONObject();
        object.put(key, value);
        String request = object.toString();
        byte[] data = request.getBytes(StandardCharsets.UTF_8);
        System.out.println("hhmxs string"+data.toString());
        commonRequest(prtpIndex, PRTP_CMD_COMMON_REQ, data, data.length, PPS_PRTP_SET_DP_REQ, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String msg) {
                Log.e(TAG, "commonRequest-PPFailureError: "+msg );
                listener.PPFailureError(msg);
            }

            @Override
            public void PPSuccessHandler(String msg) {
                listener.PPSuccessHandler(msg);
            }
        });

    }

    /**
     * 绑定设备
     *
     * @param account  用户信息
     * @param cid      设备token
     * @param listener 回调
     */
    public void bindDevice(String account, String cid, CameraPlayerListener listener) {
        bindUnbindDevice(account, cid, true, listener);
    }

    /**
     * 解绑设备
     *
     * @param account  用户信息
     * @param cid      设备token
     * @param listener 回调
     */
    public void unbindDevice(String account, String cid, CameraPlayerListener listener) {
        bindUnbindDevice(account, cid, false, listener);
    }

    /**
     * Sent through commonFunction, so results arrive on the main thread. bind_status is 1 to bind
     * and 0 to unbind.
     */
    public void bindUnbindDevice(String user, String deviceCode, boolean isBind, CameraPlayerListener listener) {
        JSONObject object = new JSONObject();
        object.put("usr_name", user);
        object.put("bind_status", isBind ? 1 : 0);
        object.put("device_token", deviceCode);
        commonFunction(object.toString(), PPS_PRTP_BIND_REQ, listener);
    }

    /**
     * 查询设备是否绑定
     *
     * @param user     用户信息
     * @param listener 回调
     */
    public void getDeviceBindState(String user, CameraPlayerListener listener) {
        // The query body uses short keys, for example {"u":"name","b":1}, with "b" always 1.
        JSONObject object = new JSONObject();
        object.put("u", user);
        object.put("b", 1);
        commonFunction(object.toString(), PPS_PRTP_BIND_STATUS_REQ, listener);
    }

    /**
     * 查询指定日期存在录像的天数
     *
     * @param nChannelId 通道号
     * @param nYear      要查询的年份
     * @param nMonth     要查询月份
     * @param listener   回调
     */
    public void searchExistRecordsDaysByMoth(int nChannelId, int nYear, int nMonth, CameraPlayerListener listener) {
        // The body is {"channel":c,"year":y,"month":m}; the reply arrives on the main thread.
        JSONObject object = new JSONObject();
        object.put("channel", nChannelId);
        object.put("year", nYear);
        object.put("month", nMonth);
        commonFunction(object.toString(), PPS_PRTP_SEARCH_MONTH_REQ, listener);
    }

    /**
     * 动态请求缩略图
     *
     * @param channel  通道号
     * @param index    序号
     * @param listener 回调
     */
    public void downloadThumbnail(int channel, int index, CameraPlayerListener listener) {
        // Asks for one record at sequence index with its thumbnail (nMaxNum 1, needThumbnail 1).
        // The image itself arrives later through commonCallback type 0.
        JSONObject object = new JSONObject();
        object.put("channel", channel);
        object.put("seq", index);
        object.put("nMaxNum", 1);
        object.put("needThumbnail", 1);
        commonFunction(object.toString(), PPS_PRTP_SEARCH_DAY_REQ, listener);
    }

    /**
     * 同步请求缩略图，超时返回 null
     *
     * @param channel  通道号
     * @param url      请求图片的地址
     * @param seamDay  序号
     * @param seamTime 时间
     */
    public byte[] getThumbnailDataSync(int channel, String url, int seamDay, int seamTime) {
        // Blocks the calling thread for up to 30 s. The request's listener is empty; the result
        // comes only from commonCallback filling the map.
        downloadThumbnail(channel, seamDay, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String msg) {
            }

            @Override
            public void PPSuccessHandler(String msg) {
            }
        });
        // The key depends only on the url; seamDay is also the sequence index sent above.
        String requestKey = toRequestKey(channel, url, seamDay, seamTime);
        // The placeholder marks this key as wanted, so commonCallback accepts the data instead of
        // dropping it.
        thumbnailRequestCacheMap.put(requestKey, EMPTY_BYTE_ARRAY);

        long start = System.currentTimeMillis();
        // Each wake recomputes the remaining time; for example a wake after 12 000 ms with the
        // placeholder still present waits another 18 000 ms.
        long expect = start + DOWNLOAD_THUMBNAIL_TIMEOUT;
        byte[] recv = null;
        try {
            thumbnailReentrantLock.lock();
            while (start < expect) {
                try {
                    thumbnailCondition.await(expect - start, TimeUnit.MILLISECONDS);
                    recv = thumbnailRequestCacheMap.get(requestKey);
                    // A missing key means logout cleared the map, so the wait ends with null.
                    if (recv == null) {
                        break;
                    }
                    // The key still holds the placeholder, so this wake was for another request or
                    // spurious, and waiting goes on.
                    if (recv == EMPTY_BYTE_ARRAY) {
                        recv = null;
                    } else {
                        break;
                    }
                    // Refreshes start so the loop ends once the deadline passes. An interrupt also
                    // ends it, with null.
                    start = System.currentTimeMillis();
                } catch (InterruptedException e) {
                    break;
                }
            }
        } finally {
            thumbnailReentrantLock.unlock();
        }
        // Removed in every case so a late reply for this key is dropped rather than kept.
        thumbnailRequestCacheMap.remove(requestKey);
        return recv;
    }

    /**
     * One active file download. The index starts at -1 so that the first packet must be 0, and
     * isContinue flips to false on the first gap.
     */
    public static class DownloadSource {
        //数据回调所用的Handler
        Handler handle;
        // 远程路径
        String path;
        //回调
        PrtpDownloadCallback callback;
        //包号
        int index = -1;
        //是否连续。。。。。。
        boolean isContinue = true;
    }

    /**
     * File name mapped to its active download. An entry exists from the success reply until 100
     * percent, a sequence break, stopDownloadSource or logout.
     */
    private final MySynchronizedHashMap<String, DownloadSource> thumbnailDownloadMap = new MySynchronizedHashMap<>();

    public void downloadSource(int channel, String fileName, PrtpDownloadCallback callback) {
        downloadSource(null, channel, fileName, callback);
    }

    /**
     * Only one download per file name may be active; a second request fails at once on the
     * caller's thread.
     */
    public void downloadSource(Handler handle, int channel, String fileName, PrtpDownloadCallback callback) {
        String downloadKey = toDownloadKey(channel, fileName);
        DownloadSource downloadSource = thumbnailDownloadMap.get(downloadKey);
        if (downloadSource != null) {
            callback.onFail(-1, "download start already!");
            return;
        }
        Log.e(TAG, "downloadBig: " + fileName);

        JSONObject object = new JSONObject();
        object.put("channel", channel);
        object.put("record_name", fileName);
        commonFunction(object.toString(), PPS_PRTP_DOWNLOAD_THUMBNAIL, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String msg) {
                callback.onFail(-1, "download cmd send error!");
            }

            @Override
            public void PPSuccessHandler(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    // The reply must parse as JSON. Otherwise parseObject throws before onStart
                    // and before the source is registered.
                    JSON.parseObject(msg);
                    callback.onStart();

                    DownloadSource source = new DownloadSource();
                    source.handle = handle;
                    source.path = fileName;
                    source.callback = callback;
                    // Registered only after the device accepts, so packets that arrive earlier are
                    // dropped by commonCallback. If two starts race, putIfAbsent keeps the first
                    // source.
                    thumbnailDownloadMap.putIfAbsent(downloadKey, source);
                } else {
                    callback.onFail(-1, "response download error!");
                }
            }
        });
    }

    /**
     * The key is the file name only; the channel is ignored.
     */
    private String toDownloadKey(int channel, String fileName) {
        Log.e(TAG, "toDownloadKey: " + fileName);
        return fileName;
    }

    /**
     * 通用请求，回调在主线程执行
     *
     * @param jsonData 写入JsonData
     * @param type     请求类型
     * @param listener 回调
     */
    public void commonFunction(String jsonData, int type, CameraPlayerListener listener) {
        // A missing connection is reported synchronously on the caller's thread; all other results
        // are posted to the main thread.
        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }

        String request = jsonData;
        byte[] data = request.getBytes(StandardCharsets.UTF_8);
        // Both outcomes are posted through mainHandler, so clean() can discard results that are
        // still queued.
        CameraPlayerListener listenerWrapper = new CameraPlayerListener() {
            @Override
            public void PPFailureError(String msg) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.PPFailureError(msg);
                    }
                });
            }

            @Override
            public void PPSuccessHandler(String msg) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.PPSuccessHandler(msg);
                    }
                });
            }
        };
        commonRequest(prtpIndex, PRTP_CMD_COMMON_REQ, data, data.length, type, listenerWrapper);
    }


    /**
     * PRTP discovery & bind related
     */
    public static final int PRTP_CMD_COMMON_REQ = 0x1F8;
    /**
     * Function codes passed as commonRequest's function argument, each paired with
     * PRTP_CMD_COMMON_REQ as the command.
     */
    public static final int PPS_PRTP_GET_DP_REQ = 0x30D40;
    public static final int PPS_PRTP_SET_DP_REQ = 0x30D42;
    public static final int PPS_PRTP_BIND_REQ = 0x30D48;
    public static final int PPS_PRTP_BIND_STATUS_REQ = 0x30D4A;

    public static final int PPS_PRTP_GET_CAPS_REQ = 0x30D46;

    public static final int PPS_PRTP_SEARCH_MONTH_REQ = 0x30DA8;
    public static final int PPS_PRTP_SEARCH_DAY_REQ = 0x30DAA;

    public static final int PPS_PRTP_DOWNLOAD_THUMBNAIL = 0x30DAC;


}
