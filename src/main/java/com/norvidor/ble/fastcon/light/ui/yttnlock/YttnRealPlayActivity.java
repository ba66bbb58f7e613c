/*
 * Shows a door lock camera's live video and audio, sends microphone audio back as talkback, and
 * offers a remote unlock button. initView starts IPC SDK setup on a worker thread, then connect()
 * opens the session on the UI thread and requests the video, audio and talkback streams. Incoming
 * packets reach feedPlayerFrame through the IpcHelper listener, and every player call is
 * serialized on mPlayerLock. The lifecycle methods set mReleased and mSurfacePaused before
 * releasing anything, so late SDK callbacks return early. Teardown runs in a fixed order: detach
 * the listener, stop the microphone, close the device, stop the AV thread, then release the
 * player.
 */
package com.norvidor.ble.fastcon.light.ui.yttnlock;

import android.Manifest;
import android.graphics.Outline;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.yttnlock.lib.IpcDevice;
import com.norvidor.ble.fastcon.light.ui.yttnlock.lib.IpcHelper;
import com.norvidor.ble.fastcon.light.ui.yttnlock.lib.inter.AsyncCallback;
import com.norvidor.ble.fastcon.light.ui.yttnlock.lib.model.Response;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EPermissionUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.xc.august.ipc.bean.AVPacket;
import com.xc.august.ipc.bean.XCAudioInfo;
import com.xc.august.ipc.bean.XCVideoInfo;
import com.minotia.player.XCVideoPlayerView;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 门锁实时查看页面
 */
public class YttnRealPlayActivity extends ETitleActivity {

    /**
     * Intent extra key under which the caller passes the DeviceInfo parcelable that initData
     * reads.
     */
    public static final String FLAG_DATA = "FLAG_DATA";
    private static final String TAG = "jyq_yttn";

    private DeviceInfo mDeviceInfo;
    private XCVideoPlayerView mRealplayView;
    private View mLoadingView;
    private ClickTextView mTvUnlock;
    private ClickTextView mTvReload;
    private IpcDevice mIpcDevice;
    /**
     * Set once the decoder has been initialized; video frames are dropped until then, and the
     * shown code never clears it.
     */
    private final AtomicBoolean mInitFlag = new AtomicBoolean(false);
    /**
     * True only after startAudioPlayer has run, so audio packets that arrive earlier are dropped
     * instead of reaching an unstarted player.
     */
    private final AtomicBoolean mAudioReady = new AtomicBoolean(false);
    /**
     * Loop condition of the talkback thread; releaseAudioRecord clears it to end that loop.
     */
    private final AtomicBoolean mAudioRecordFlag = new AtomicBoolean(false);
    /**
     * Once set by onDestroy or a finishing onPause, every callback and entry point returns early;
     * the shown code never resets it.
     */
    private final AtomicBoolean mReleased = new AtomicBoolean(false);
    /**
     * Set in onPause and onDestroy, cleared only by a successful resumeGlSurface; while set, no
     * frames are fed and neither the decoder nor the audio player is started.
     */
    private final AtomicBoolean mSurfacePaused = new AtomicBoolean(false);
    /**
     * Makes IpcHelper.startThread run once, and tells releaseIpc whether stopThread is needed.
     */
    private final AtomicBoolean mAvThreadStarted = new AtomicBoolean(false);
    /**
     * Blocks overlapping connect attempts; cleared when the connect response arrives or when a
     * finishing onPause runs.
     */
    private final AtomicBoolean mConnecting = new AtomicBoolean(false);
    /**
     * True only between a successful connect response and release; releaseIpc pauses the streams
     * only when it is set.
     */
    private final AtomicBoolean mSessionReady = new AtomicBoolean(false);
    private final AtomicBoolean mAvListenerSet = new AtomicBoolean(false);
    private final AtomicBoolean mIpcReleased = new AtomicBoolean(false);
    /**
     * Makes pauseGlSurface call the view's onPause only once until resumeGlSurface clears the
     * flag.
     */
    private final AtomicBoolean mGlPaused = new AtomicBoolean(false);
    /**
     * Serializes every call into mRealplayView across SDK callbacks, the packet listener and
     * lifecycle methods, so pause or release cannot interleave with frame feeding.
     */
    private final Object mPlayerLock = new Object();
    private AudioRecord mAudioRecord;
    private AcousticEchoCanceler mEchoCanceler;

    @Override
    protected int provideLayout() {
        return R.layout.activity_yttn_realplay;
    }

    @Override
    protected void initData() {
        // Assumed non-null from here on: initView reads its name and connect and unlock parse its
        // extend info.
        mDeviceInfo = getIntent().getParcelableExtra(FLAG_DATA);
    }

    @Override
    protected void initView() {
        setTitle(mDeviceInfo.name);
        mRealplayView = findViewById(R.id.texture_view);
        mLoadingView = findViewById(R.id.loading_view);
        mTvUnlock = findViewById(R.id.tv_unlock);
        mTvReload = findViewById(R.id.tv_reload);
        mLoadingDialog = BLProgressDialog.createDialog(mActivity);
        // Clips the player to a rounded rectangle with a fixed 60 px radius at any view size;
        // clipping only takes effect because setClipToOutline follows.
        mRealplayView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int width = view.getWidth();
                int height = view.getHeight();
                float cornerRadius = 60.0F;

                outline.setRoundRect(0, 0, width, height, cornerRadius);
            }
        });
        mRealplayView.setClipToOutline(true);
        // Runs after the views are bound, because connect shows and hides mLoadingView and
        // mTvReload.
        startIpcSession();
    }

    private void startIpcSession() {
        // SDK init may block, so it runs off the UI thread and its result is handed back to it.
        // The activity may have finished meanwhile, hence the release check; on failure the page
        // closes with a toast.
        new Thread(() -> {
            // 耗时的处理
            boolean ok = YttnLockHelper.ensureIpcSdkInited();
            runOnUiThread(() -> {
                if (mReleased.get() || isFinishing()) {
                    return;
                }
                if (!ok) {
                    EToastUtils.showWarning(getString(R.string.tip_yttn_login_fail));
                    finish();
                    return;
                }
                // The device object is created once and reused for later reconnects from the
                // reload button.
                if (mIpcDevice == null) {
                    mIpcDevice = new IpcDevice();
                }
                connect();
            });
        }, "yttn-ipc-init").start();
    }

    private void connect() {
        if (mReleased.get()) {
            return;
        }
        if (mIpcDevice == null) {
            return;
        }
        // compareAndSet admits only one attempt at a time, so a second call during a pending
        // connect, such as a double tap on reload, does nothing.
        if (!mConnecting.compareAndSet(false, true)) {
            return;
        }
        mSessionReady.set(false);
        mLoadingView.setVisibility(View.VISIBLE);
        mIpcDevice.connect(mDeviceInfo.parseExtendInfo().xiaocao_did, new AsyncCallback() {
            @Override
            public void onResponse(Response response) {
                // Cleared before any other check, so the reload button works again after a
                // failure.
                mConnecting.set(false);
                if (mReleased.get()) {
                    return;
                }
                ELogUtils.d(TAG, "connect ret: " + JSON.toJSONString(response));
                if (response.isSuccess()) {
                    mSessionReady.set(true);
                    mTvReload.setVisibility(View.GONE);
                    // The listener is registered before the streams are requested. Each non-empty
                    // packet hides the loading view through post and goes to feedPlayerFrame.
                    IpcHelper.setPlayListener(new IpcHelper.PlayCallback() {
                        @Override
                        public void callback(AVPacket packet) {
                            if (mReleased.get() || packet == null || packet.payload == null) {
                                return;
                            }
                            mLoadingView.post(() -> {
                                if (!mReleased.get()) {
                                    mLoadingView.setVisibility(View.GONE);
                                }
                            });
                            ELogUtils.e(TAG, "视频avCallback: avFormat->" + packet.getAvFormat());
                            feedPlayerFrame(packet);
                        }
                    });
                    // Recorded so that releaseIpc clears the global listener only if this page set
                    // it.
                    mAvListenerSet.set(true);

                    // On success, initializes the decoder with the reported format and starts the
                    // AV thread. If a video packet already initialized the decoder, mInitFlag
                    // makes this init a no-op, so whichever comes first decides the format.
                    mIpcDevice.videoPlay(0, 1, 0, new AsyncCallback<XCVideoInfo>() {
                        @Override
                        public void onResponse(Response response) {
                            if (mReleased.get()) {
                                return;
                            }
                            ELogUtils.e(TAG, "打开视频callback: " + JSON.toJSONString(response));
                            if (response.isSuccess() && response.data != null) {
                                XCVideoInfo xcVideo = (XCVideoInfo) response.data;

                                ensureVideoDecode(xcVideo.getFormat());
                                synchronized (mPlayerLock) {
                                    if (!mReleased.get() && !mSurfacePaused.get()) {
                                        mRealplayView.rotate(1);
                                    }
                                }
                                ensureAvThread();
                            } else {
                                ELogUtils.e(TAG, "打开视频失败, code: " + response.code);
                            }
                        }
                    });

                    // ensureAvThread is also called here, so whichever stream answers first starts
                    // the thread. mAudioReady is set only after the player starts, which opens the
                    // audio path in feedPlayerFrame.
                    mIpcDevice.audioPlay(0, new AsyncCallback<XCAudioInfo>() {
                        @Override
                        public void onResponse(Response<XCAudioInfo> response) {
                            if (mReleased.get() || response == null || !response.isSuccess() || response.data == null) {
                                return;
                            }
                            ELogUtils.e(TAG, "打开声音callback: " + JSON.toJSONString(response));
                            ensureAvThread();
                            XCAudioInfo mXCAudioInfo = response.data;
                            synchronized (mPlayerLock) {
                                if (mReleased.get() || mSurfacePaused.get()) {
                                    return;
                                }
                                mRealplayView.changeAudioWaitVideo(true);
                                mRealplayView.startAudioPlayer(mXCAudioInfo.getCodec(), mXCAudioInfo.getRate(),
                                        mXCAudioInfo.getTrack(), mXCAudioInfo.getBit(), AudioManager.STREAM_MUSIC, false);
                                mAudioReady.set(true);
                            }
                        }
                    });

                    // Turns the reported talkback format into AudioRecord parameters. For example,
                    // bit 8 and track 2 give PCM_8BIT and CHANNEL_IN_STEREO; any other bit value
                    // gives PCM_16BIT, and track 1 or any other track value keeps
                    // CHANNEL_IN_DEFAULT.
                    mIpcDevice.talkbackPlay(0, new AsyncCallback<XCAudioInfo>() {
                        @Override
                        public void onResponse(Response<XCAudioInfo> response) {
                            if (mReleased.get() || response == null || !response.isSuccess() || response.data == null) {
                                return;
                            }
                            ELogUtils.e(TAG, "打开通话callback: " + JSON.toJSONString(response));
                            // 准备收音设备并发送数据
                            XCAudioInfo talkbackAudioInfo = response.data;
                            int rate = talkbackAudioInfo.getRate();
                            int channel = AudioFormat.CHANNEL_IN_DEFAULT;
                            int pcmBit = talkbackAudioInfo.getBit() == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
                            switch (talkbackAudioInfo.getTrack()) {
                                case 1:
                                    channel = AudioFormat.CHANNEL_IN_DEFAULT;
                                    break;
                                case 2:
                                    channel = AudioFormat.CHANNEL_IN_STEREO;
                                    break;
                                default:
                                    break;
                            }
                            int encode = talkbackAudioInfo.getCodec();
                            int mCodec = encode;
                            // The codec is passed through unchanged so that each writeAVData call
                            // is tagged with the device's talkback codec.
                            recordStart(rate, channel, pcmBit, mCodec);
                        }
                    });
                } else {
                    // On failure the session is closed and the reload button appears. Code 1107
                    // gets its own message, and any other code shows only the reload button.
                    mIpcDevice.disConnect();
                    mLoadingView.setVisibility(View.GONE);
                    mTvReload.setVisibility(View.VISIBLE);
                    if (response.code == 1107) {
                        EToastUtils.showWarning(getString(R.string.yttn_error_1107));
                    }
                }
            }
        });
    }

    private void feedPlayerFrame(AVPacket packet) {
        // Formats 1, 2 and 4 are video and lazily initialize the decoder with the packet's own
        // format; for example, a format-4 packet arriving before the videoPlay response
        // initializes with 4. Any other format is played as audio, and only once mAudioReady is
        // set.
        int avFormat = packet.getAvFormat();
        synchronized (mPlayerLock) {
            if (mReleased.get() || mSurfacePaused.get()) {
                return;
            }
            // 1、2、4 为视频帧，其余按音频帧处理
            if (avFormat == 1
                    || avFormat == 2
                    || avFormat == 4) {
                ensureVideoDecodeLocked(avFormat);
                if (!mInitFlag.get()) {
                    // Reached when init was skipped because the surface is paused; the frame is
                    // dropped.
                    return;
                }
                // The decoder was put into key-frame wait mode at init, and the payload is passed
                // with its AVI frame info.
                mRealplayView.playVideoFrameCodecCheckKeyFrame(packet.payload, packet.getAviFrame());
                return;
            }
            if (mAudioReady.get()) {
                mRealplayView.playAudioFrame(packet.payload);
            }
        }
    }

    private void ensureVideoDecode(int avFormat) {
        // Wrapper for callers that do not already hold mPlayerLock.
        synchronized (mPlayerLock) {
            ensureVideoDecodeLocked(avFormat);
        }
    }

    private void ensureVideoDecodeLocked(int avFormat) {
        // Caller must hold mPlayerLock. Only the first call's format takes effect. A pause before
        // the first frame defers init to the first video frame after resume.
        if (mReleased.get() || mSurfacePaused.get()) {
            return;
        }
        if (mInitFlag.get()) {
            return;
        }
        mRealplayView.initDecode(avFormat);
        mRealplayView.setWaitKeyFrame(true);
        mRealplayView.changeVideoWaitKeyFrame();
        mInitFlag.set(true);
    }

    private void ensureAvThread() {
        if (mReleased.get()) {
            return;
        }
        // compareAndSet lets only one caller start the thread.
        if (!mAvThreadStarted.compareAndSet(false, true)) {
            return;
        }
        // A release that raced in after the flag was claimed undoes the claim, so the flag never
        // reports a thread that was not started.
        if (mReleased.get()) {
            mAvThreadStarted.set(false);
            return;
        }
        IpcHelper.startThread();
    }

    /**
     * 开始录制 开始发送对讲数据
     */
    private void recordStart(int rate, int channel, int pcmBit, int codec) {
        // Returns silently when the permission is missing; nothing is requested here. One buffer
        // of the minimum size is reused for every read.
        if (mReleased.get()) {
            return;
        }
        // 录音权限
        if (!EPermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
            ELogUtils.e(TAG, "recordStart skip: no RECORD_AUDIO");
            return;
        }
        // getMinBufferSize returns a negative error code for unsupported rate, channel or encoding
        // combinations, and those cases are rejected here.
        int minBufferSize = AudioRecord.getMinBufferSize(rate, channel, pcmBit);
        if (minBufferSize <= 0) {
            ELogUtils.e(TAG, "recordStart skip: invalid buffer " + minBufferSize);
            return;
        }
        byte[] buffer = new byte[minBufferSize];
        AudioRecord audioRecord;
        int bufSize = minBufferSize;
        try {
            // The VOICE_COMMUNICATION source selects the platform's capture path tuned for calls.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, rate, channel, pcmBit, bufSize);
        } catch (RuntimeException e) {
            ELogUtils.e(TAG, "recordStart create failed: " + e.getClass().getSimpleName());
            return;
        }
        // The constructor can return an object that is not initialized, for example when the
        // microphone is busy, so its native resources are freed here.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            ELogUtils.e(TAG, "recordStart skip: AudioRecord not initialized");
            return;
        }
        // Stored before the release check so that releaseAudioRecord can find and free it if the
        // page closed meanwhile.
        mAudioRecord = audioRecord;
        if (mReleased.get()) {
            releaseAudioRecord();
            return;
        }
        try {
            // The echo canceller is bound to the record's session. create returns null when the
            // device lacks support, and talkback then proceeds without it.
            AcousticEchoCanceler aec = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
            if (aec != null) {
                aec.setEnabled(true);
                mEchoCanceler = aec;
            }
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            ELogUtils.e(TAG, "recordStart start failed: " + e.getClass().getSimpleName());
            releaseAudioRecord();
            return;
        }
        // Set only after startRecording succeeded, so the send loop never reads from a record that
        // failed to start.
        mAudioRecordFlag.set(true);
        // 存在耗时，需要线程处理，否则会卡住UI线程
        new Thread(() -> {
            while (mAudioRecordFlag.get()) {
                if (mReleased.get()) {
                    break;
                }
                int readSize = audioRecord.read(buffer, 0, bufSize);
                if (readSize >= 0) {
                    IpcDevice device = mIpcDevice;
                    if (device != null) {
                        device.writeAVData(0, buffer, codec);
                    }
                }
            }
        }, "yttn-talkback").start();
    }

    private void releaseAudioRecord() {
        // Clears the loop flag first so the talkback thread exits. The fields are nulled before
        // release, so a repeated call finds nothing to free, and each native call is guarded
        // because stop throws if recording never started.
        mAudioRecordFlag.set(false);
        AcousticEchoCanceler canceler = mEchoCanceler;
        mEchoCanceler = null;
        if (canceler != null) {
            try {
                canceler.release();
            } catch (RuntimeException ignored) {
            }
        }
        AudioRecord ar = mAudioRecord;
        mAudioRecord = null;
        if (ar != null) {
            try {
                ar.stop();
            } catch (RuntimeException ignored) {
            }
            try {
                ar.release();
            } catch (RuntimeException ignored) {
            }
        }
    }

    private void pauseGlSurface() {
        // Runs under the lock so onPause never overlaps frame feeding; mGlPaused keeps repeated
        // pauses from calling onPause again.
        synchronized (mPlayerLock) {
            if (mRealplayView == null) {
                return;
            }
            if (!mGlPaused.compareAndSet(false, true)) {
                return;
            }
            try {
                mRealplayView.onPause();
            } catch (Throwable e) {
                ELogUtils.e(TAG, "player onPause: " + e.getClass().getSimpleName());
            }
        }
    }

    private void resumeGlSurface() {
        // Refuses after release. Both paused flags are cleared only if the view's onResume did not
        // throw, so a failed resume keeps frames blocked.
        synchronized (mPlayerLock) {
            if (mRealplayView == null || mReleased.get()) {
                return;
            }
            try {
                mRealplayView.onResume();
                mGlPaused.set(false);
                mSurfacePaused.set(false);
            } catch (Throwable e) {
                ELogUtils.e(TAG, "player onResume: " + e.getClass().getSimpleName());
            }
        }
    }

    private void releaseIpc() {
        // Runs at most once, from a finishing onPause or from onDestroy. The listener is detached
        // first so no packet reaches the player during teardown, and streams are paused only if
        // the session had opened.
        if (!mIpcReleased.compareAndSet(false, true)) {
            return;
        }
        if (mAvListenerSet.compareAndSet(true, false)) {
            IpcHelper.setPlayListener(null);
        }
        releaseAudioRecord();
        IpcDevice device = mIpcDevice;
        if (device != null) {
            if (mSessionReady.get()) {
                device.talkbackPause(0, null);
                device.audioPause(0, null);
                device.videoPause(0, null);
            }
            device.disConnect();
            device.release();
        }
        mSessionReady.set(false);
        // The AV thread is stopped last, and only if ensureAvThread started it.
        if (mAvThreadStarted.compareAndSet(true, false)) {
            IpcHelper.stopThread();
        }
    }

    private void releasePlayer() {
        // Called after releaseIpc in onDestroy, so no listener can feed frames into the released
        // view.
        synchronized (mPlayerLock) {
            if (mRealplayView == null) {
                return;
            }
            try {
                mRealplayView.release();
            } catch (Throwable e) {
                ELogUtils.e(TAG, "player release: " + e.getClass().getSimpleName());
            }
        }
    }

    @Override
    protected void setListener() {
        // Ignored while a connect is pending or after release; the existing IpcDevice is reused.
        mTvReload.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                if (mReleased.get() || mConnecting.get()) {
                    return;
                }
                mTvReload.setVisibility(View.GONE);
                connect();
            }
        });

        mTvUnlock.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // The unlock request runs in onExe through BLEHeartBeatTaskHelper with the loading
                // dialog. onResult shows success, a generic failure for null, a dedicated message
                // for 1107, or the raw result code.
                BLEHeartBeatTaskHelper.sendNorHeartbeatForResult(mLoadingDialog, new BLEHeartBeatTaskHelper.ResultCallback<YttnLockHelper.BaseRes>() {
                    @Override
                    public YttnLockHelper.BaseRes onExe() {
                        return YttnLockHelper.unlock(mDeviceInfo.parseExtendInfo().xiaocao_did);
                    }

                    @Override
                    public void onResult(YttnLockHelper.BaseRes result) {
                        if (YttnLockHelper.BaseRes.isSuccess(result)) {
                            EToastUtils.showSuccess();
                        } else {
                            if (result == null) {
                                EToastUtils.showWarning(getString(R.string.common_exe_fail));
                            } else if (result.result == 1107) {
                                EToastUtils.showWarning(getString(R.string.yttn_error_1107));
                            } else {
                                EToastUtils.showWarning(String.valueOf(result.result));
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Flags are raised before any teardown so in-flight callbacks stop first. releaseIpc does
        // nothing if a finishing onPause already ran it.
        mReleased.set(true);
        mSurfacePaused.set(true);
        pauseGlSurface();
        releaseIpc();
        releasePlayer();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeGlSurface();
    }

    @Override
    protected void onPause() {
        // Always blocks frame feeding while paused. When finishing, the session is released here
        // instead of waiting for onDestroy, after the GL surface has been paused.
        mSurfacePaused.set(true);
        if (isFinishing()) {
            mReleased.set(true);
            mAudioReady.set(false);
            mConnecting.set(false);
        }
        pauseGlSurface();
        if (isFinishing()) {
            releaseIpc();
        }
        super.onPause();
    }
}
