/*
 * Adapts the native ffplayer to IMediaPlayer. init must run first, because it creates the
 * main-thread Handler and the ffplayer and registers this object as its callback. The data-source
 * setters only store a string, and start_m3u8 or start_other starts playback with it, while start
 * does nothing. Player events reach onPlayCallback and onVideoSizeChanged, which post small
 * Runnable classes so that listeners and mediaCallback run on the main thread. Many IMediaPlayer
 * methods are empty or return fixed zeros.
 */
package com.dormelin.weeye.widget.media;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.fenrofen.ffplayer.callback.PPSPlayCallback;
import com.fenrofen.ffplayer.ffplayer;
import com.dormelin.ppsplayer.PPSGLSurfaceView;

import java.io.FileDescriptor;
import java.util.Map;

public final class FfplayMediaPlayer implements IMediaPlayer, PPSPlayCallback {
    /**
     * Null until init, so every method that delegates to it throws NullPointerException if called
     * before init.
     */
    public ffplayer player;
    public String dataSource;
    public Handler handler;
    public String recordPath;
    public String[] recordPaths;
    public static final int STATE_NONE = 0;
    public IjkVideoView.MediaCallback mediaCallback;
    public CompletionListener completionListener;
    /**
     * Assigned from outside this class. Both snapshot methods index it by position, pairing each
     * path with the view at the same index.
     */
    public PPSGLSurfaceView[] surfaceViews;
    public PreparedListener preparedListener;
    public VideoSizeListener videoSizeListener;

    @Override
    public final void setWakeMode(Context context, int mode) {
    }

    @Override
    public final void setScreenOnWhilePlaying(boolean screenOn) {
        Log.e("G", "setScreenOnWhilePlaying: no impl!");
    }

    @Override
    public final boolean isPlaying() {
        return this.player.isPlaying();
    }

    @Override
    public final long getCurrentPosition() {
        return this.player.getPlayPositionWithStartTime();
    }

    @Override
    public final long getCurrentPositionFrom0() {
        return this.player.getPlayPositionFrom0();
    }

    @Override
    public final void release() {
        this.player.destroy();
    }

    @Override
    public final int getVideoSarNum() {
        return 0;
    }

    @Override
    public final void setOnVideoSizeChangedListener(VideoSizeListener listener) {
        this.videoSizeListener = listener;
    }

    @Override
    public final void setOnCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
    }

    @Override
    public final void setOnSeekCompleteListener(SeekCompleteListener listener) {
    }

    @Override
    public final void setAudioStreamType(int streamType) {
    }

    @Override
    public final void start() {
    }

    @Override
    public final void setOnBufferingUpdateListener(BufferingUpdateListener listener) {
    }

    @Override
    public final void setDataSource_m3u8(String path, String onlyMsgIp) {
        // Only the path is kept; onlyMsgIp is not stored, and playback waits for start_m3u8.
        this.dataSource = path;
    }

    @Override
    public final void start_m3u8(String type) {
        // Passes whatever dataSource holds, including null if no setter ran, together with the
        // type.
        this.player.start2(this.dataSource, type);
    }

    @Override
    public final void setDataSource(FileDescriptor descriptor) {
    }

    @Override
    public final void setOnErrorListener(ErrorListener listener) {
    }

    @Override
    public final int setSpeed(double speed) {
        return this.player.setSpeed(speed);
    }

    @Override
    public final boolean snapShotJepg(String path) {
        // Requires a non-empty surfaceViews array. A null first view only logs, and only when
        // mediaCallback is set. The method returns true in every case, so the outcome arrives
        // through PhotoCallback, not through the return value.
        PPSGLSurfaceView surfaceView = this.surfaceViews[0];
        if (surfaceView != null) {
            surfaceView.takephoto(path, new PhotoCallback(this, path));
        } else if (this.mediaCallback != null) {
            Log.e("G", "PPFailureError: snapshot error! surfaceView null");
        }

        return true;
    }

    @Override
    public final void resume() {
        Log.e("G", "resume ");
        Log.e("G", "resume impl");
        this.player.resume();
    }

    @Override
    public final void pause() {
        Log.e("G", "pause ");
        Log.e("G", "pause impl");
        this.player.pause();
    }

    @Override
    public final void stop() {
        this.player.stop();
    }

    @Override
    public final boolean recordMp4Start(String path) {
        // A successful start keeps the path for RecordStopRunnable to report when recording ends;
        // a failed start stores an empty string.
        boolean record = this.player.startRecord(path);
        if (record) {
            this.recordPath = path;
        } else {
            this.recordPath = "";
        }

        return record;
    }

    @Override
    public final void recordMp4Stop() {
        this.player.stopRecord();
    }

    @Override
    public final void init() {
        // Built on the main looper so that every Runnable posted from the player callbacks runs on
        // the main thread, whatever thread the callback arrives on.
        this.handler = new Handler(Looper.getMainLooper());
        this.player = new ffplayer();
        this.player.init(null);
        this.player.setCallback(this);
    }

    @Override
    public final void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public final void start_other(long beginTimeMillis) {
        this.player.start3(this.dataSource, beginTimeMillis);
    }

    @Override
    public final void setOnInfoListener(InfoListener listener) {
    }

    @Override
    public final void setDataSource(Context context, Uri uri, Map headers) {
        // A null Uri sets the source to null; headers are not used.
        this.dataSource = uri == null ? null : uri.toString();
    }

    @Override
    public final void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public final void setLooping(boolean looping) {
    }

    @Override
    public final void setDataSource(Context context, Uri uri) {
        this.dataSource = uri == null ? null : uri.toString();
    }

    @Override
    public final boolean isLooping() {
        return false;
    }

    @Override
    public final int getVideoHeight() {
        return 0;
    }

    @Override
    public final void setKeepInBackground(boolean keepInBackground) {
    }

    @Override
    public final void setOnPreparedListener(PreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public final long getDuration() {
        return this.player.getDuration();
    }

    @Override
    public final int audioMute(boolean mute) {
        return this.player.audioMute(mute);
    }

    @Override
    public final String getDataSource() {
        return this.dataSource;
    }

    @Override
    public final void destroy() {
        // Only detaches mediaCallback, which stops onPlayCallback from posting anything. The
        // native player is freed by release, not here.
        this.mediaCallback = null;
    }

    @Override
    public final int getVideoSarDen() {
        return 0;
    }

    @Override
    public final void prepareAsync() {
        // A zero delay still defers PreparedRunnable to a later main-thread message, so the
        // prepared notification never runs inside this call.
        this.handler.postDelayed(new PreparedRunnable(this), 0L);
    }

    @Override
    public final int getAudioSessionId() {
        return 0;
    }

    @Override
    public final void setSurface(Surface surface) {
    }

    @Override
    public final int getVideoWidth() {
        return 0;
    }

    @Override
    public final void onPlayCallback(int event, final int code) {
        // Nothing is posted unless mediaCallback is set when the event arrives, and that includes
        // completion, which goes to completionListener. For event 0, code 0 posts PlayingRunnable
        // and any other code posts PlayFailedRunnable with that code, e.g. code -3 leads to
        // mediaPlayFailedCallback(-3). Event 1 posts CompletionRunnable, event 2 posts
        // RecordStopRunnable with the code as its state, and other events are dropped.
        if (this.mediaCallback != null) {
            if (event == 0) {
                if (code == 0) {
                    this.handler.post(new PlayingRunnable(this));
                } else {
                    this.handler.post(new PlayFailedRunnable(this, code));
                }
            } else if (event == 1) {
                this.handler.post(new CompletionRunnable(this));
            } else if (event == 2) {
                this.handler.post(new RecordStopRunnable(this, code));
            }

        }
    }

    @Override
    public final void cmdCallback() {
    }

    @Override
    public final void onPlayPositionCallback(long playPosition) {
        // Unlike the other events, progress is delivered directly on the calling thread instead of
        // through the handler.
        IjkVideoView.MediaCallback callback = this.mediaCallback;
        if (callback != null) {
            callback.upDateProgress(playPosition);
        }

    }

    @Override
    public final void seekTo(long timeMillis) {
        this.player.seek(timeMillis);
    }

    @Override
    public final void onVideoSizeChanged(int width, int height) {
        // The listener is checked when the event arrives, and VideoSizeRunnable reads it again on
        // the main thread.
        if (this.videoSizeListener != null) {
            this.handler.post(new VideoSizeRunnable(this, width, height));
        }

    }

    @Override
    public final boolean recordMp4Start(String[] paths) {
        // Keeps the whole array on success for RecordStopRunnable; a failed start sets it to null.
        boolean recordMultiFile = this.player.startMultiRecord(paths);
        if (recordMultiFile) {
            this.recordPaths = paths;
        } else {
            this.recordPaths = null;
        }

        return recordMultiFile;
    }

    @Override
    public final boolean snapShotJepg(String[] paths) {
        // paths must be non-null and no longer than surfaceViews, and each view used must be
        // non-null. Each view gets a SnapshotCallback that holds its index. Like the single-path
        // form, this method returns true whatever happens.
        if (this.surfaceViews != null && paths.length > 0) {
            int i = 0;

            while (i < paths.length) {
                this.surfaceViews[i].takephoto(paths[i], new SnapshotCallback(this, i, paths));
                ++i;
            }
        } else if (this.mediaCallback != null) {
            Log.e("G", "PPFailureError: snapshot error! surfaceView null");
        }

        return true;
    }
}
