package com.dormelin.weeye.widget.media;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.dormelin.ppsplayer.PPSGLSurfaceView;

import java.util.Set;

/**
 * Cloud-record video view: owns one PPSGLSurfaceView and, for a group of views, one FfplayMediaPlayer
 * that renders into all of their surfaces; cloud sources start at a date-time text, other sources
 * at a time in seconds.
 */
public class IjkVideoView extends FrameLayout {
    public interface MediaCallback {
        void mediaPlayingCallback();

        void mediaPlayFailedCallback(int code);

        void upDateProgress(long position);

        void screenshotSuccess(int index, String path);

        void showStopRecordVideoView(String path);

        void showStopRecordVideoView(String[] paths);
    }

    public interface RenderView {
        void setVideoSize(int width, int height);

        void setVideoSampleAspectRatio(int sarNum, int sarDen);
    }

    public int mVideoWidth;
    public int mVideoHeight;
    public int mVideoSarNum;
    public int mVideoSarDen;
    public RenderView mRenderView;
    private final PPSGLSurfaceView surfaceView;
    private IjkVideoView[] videoViews = {this};
    private FfplayMediaPlayer player;
    private MediaCallback mediaCallback;
    private Uri uri;
    private String startTime;
    private Set<String> decKeys;
    private SparseArray<Object> extraParams;
    private boolean playing;
    private boolean playOther;
    private boolean mute;
    private boolean backgroundPlay;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new PPSGLSurfaceView(context, 0, 0);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoViews(IjkVideoView[] views) {
        videoViews = views;
    }

    public void setMediaCallback(MediaCallback callback) {
        mediaCallback = callback;
        if (player != null) {
            player.mediaCallback = callback;
        }
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setDecKey(Set<String> keys) {
        decKeys = keys;
        if (player != null) {
            player.player.configKey(keys);
        }
    }

    public void setExtraParams(SparseArray<Object> params) {
        extraParams = params;
        if (player != null) {
            player.player.setExtraParams(params);
        }
    }

    public void setPlayOther(boolean playOther) {
        this.playOther = playOther;
    }

    /** Records whether the view is meant to be playing (true) or paused. */
    public void setPasue(boolean playing) {
        this.playing = playing;
    }

    /** Turning play-next on hands a failed source to the next one in the native player. */
    public int setPlayNextOnError(boolean on) {
        SparseArray<Object> params = extraParams == null ? new SparseArray<>() : extraParams;
        params.put(0, on ? 1 : 0);
        setExtraParams(params);
        return 0;
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        openVideo();
    }

    private void openVideo() {
        if (uri == null) {
            return;
        }
        release(false);
        PPSGLSurfaceView[] surfaces = new PPSGLSurfaceView[videoViews.length];
        for (int i = 0; i < videoViews.length; i++) {
            surfaces[i] = videoViews[i].surfaceView;
        }
        player = new FfplayMediaPlayer();
        player.init();
        player.mediaCallback = mediaCallback;
        player.surfaceViews = surfaces;
        player.player.config(surfaces);
        player.player.configKey(decKeys);
        player.player.setExtraParams(extraParams);
        player.setOnCompletionListener(new IjkVideoViewCompletionListener(this));
        player.setOnVideoSizeChangedListener(new IjkVideoViewSizeListener(this));
        player.setDataSource(getContext(), uri);
        player.prepareAsync();
    }

    public void start() {
        if (player == null) {
            return;
        }
        if (playOther) {
            player.start_other(TextUtils.isEmpty(startTime) ? 0L : Long.parseLong(startTime));
        } else {
            player.start_m3u8(startTime);
        }
        if (mute) {
            player.audioMute(true);
        }
        playing = true;
    }

    public void seekTo(int timeMillis) {
        if (player != null) {
            player.seekTo(timeMillis);
        }
    }

    public int setSpeed(double speed) {
        return player == null ? -1 : player.setSpeed(speed);
    }

    public void audioMute(boolean mute) {
        this.mute = mute;
    }

    public IMediaPlayer getMediaPlayer() {
        return player;
    }

    public int changeDecKeyAndReplay(String decKey) {
        return player == null ? -1 : player.player.changeDecKeyAndReplay(decKey);
    }

    public String getStreamInfo() {
        return player == null ? "" : player.player.getStreamInfo();
    }

    public boolean isBackgroundPlayEnabled() {
        return backgroundPlay;
    }

    /** Hands the player to MediaPlayerService so playback outlives this view. */
    public void enterBackground() {
        MediaPlayerService.player = player;
    }

    public void stopBackgroundPlay() {
        MediaPlayerService.player = null;
    }

    public void stopPlayback() {
        if (player != null) {
            player.stop();
            playing = false;
        }
    }

    public void release(boolean clearTargetState) {
        if (player != null) {
            player.destroy();
            player.release();
            player = null;
        }
        if (clearTargetState) {
            uri = null;
            playing = false;
        }
    }
}
