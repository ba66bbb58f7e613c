package com.norvidor.ble.fastcon.light.ui.yttnlock.lib;

import android.os.Handler;
import android.os.Looper;

import com.norvidor.ble.fastcon.light.ui.yttnlock.lib.inter.AsyncCallback;
import com.norvidor.ble.fastcon.light.ui.yttnlock.lib.model.Response;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.xc.august.ipc.Ipc;
import com.xc.august.ipc.bean.XCAudioInfo;
import com.xc.august.ipc.bean.XCVideoInfo;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One video lock camera session over the IPC SDK (com.xc.august.ipc.Ipc). Commands run one at a time on a worker
 * thread; each answer comes back on the main thread as a Response (code 0 = success, otherwise the SDK error code,
 * or -1 when none is given).
 */
public class IpcDevice {
    private static final String TAG = "IpcDevice";
    private static final long AUDIO_SLEEP_MS = 300;
    private static final Pattern CODE = Pattern.compile("(-?\\d{3,})");
    private final Ipc mIpc = new Ipc();
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
    private final Handler mMain = new Handler(Looper.getMainLooper());

    private <T> void run(final Callable<T> task, final AsyncCallback<T> callback) {
        if (mWorker.isShutdown()) return;
        mWorker.execute(() -> {
            final Response<T> response = new Response<>();
            try {
                response.data = task.call();
            } catch (Throwable e) {
                ELogUtils.w(TAG, "ipc command failed: " + e);
                Matcher m = CODE.matcher(String.valueOf(e.getMessage()));
                response.code = m.find() ? Integer.parseInt(m.group(1)) : -1;
            }
            if (callback != null) mMain.post(() -> callback.onResponse(response));
        });
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void connect(final String did, AsyncCallback callback) {
        run(() -> {
            mIpc.connect(did, 0, false);
            if (mIpc.getConn() == null) throw new IllegalStateException("no connection to " + did);
            return null;
        }, callback);
    }

    public void videoPlay(final int channel, final int quality, final int speed, AsyncCallback<XCVideoInfo> callback) {
        run(() -> mIpc.videoPlay(channel, quality, speed), callback);
    }

    public void audioPlay(final int channel, AsyncCallback<XCAudioInfo> callback) {
        run(() -> mIpc.audioPlay(channel, AUDIO_SLEEP_MS), callback);
    }

    public void talkbackPlay(final int channel, AsyncCallback<XCAudioInfo> callback) {
        run(() -> mIpc.talkbackPlay(channel, AUDIO_SLEEP_MS), callback);
    }

    public void videoPause(final int channel, AsyncCallback<Void> callback) {
        run(() -> {
            mIpc.videoPause(channel);
            return null;
        }, callback);
    }

    public void audioPause(final int channel, AsyncCallback<Void> callback) {
        run(() -> {
            mIpc.audioPause(channel, AUDIO_SLEEP_MS);
            return null;
        }, callback);
    }

    public void talkbackPause(final int channel, AsyncCallback<Void> callback) {
        run(() -> {
            mIpc.talkbackPause(channel, AUDIO_SLEEP_MS);
            return null;
        }, callback);
    }

    /** Sends recorded PCM for the talkback (encoded by the SDK); called from the recording thread. */
    public void writeAVData(int channel, byte[] pcm, int codec) {
        if (mIpc.getConn() != null) mIpc.writeAVData(channel, pcm, codec);
    }

    public void disConnect() {
        run(() -> {
            if (mIpc.getConn() != null) mIpc.disConnect();
            return null;
        }, null);
    }

    /** Ends the worker after the commands already queued. */
    public void release() {
        mWorker.shutdown();
    }
}
