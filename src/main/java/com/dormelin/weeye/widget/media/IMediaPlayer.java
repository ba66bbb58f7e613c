package com.dormelin.weeye.widget.media;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.util.Map;

/**
 * Player used by IjkVideoView: the usual media player calls plus cloud (m3u8) start, recording,
 * snapshots and mute.
 */
public interface IMediaPlayer {
    void init();

    void setDisplay(SurfaceHolder holder);

    void setSurface(Surface surface);

    void setDataSource(Context context, Uri uri);

    void setDataSource(Context context, Uri uri, Map headers);

    void setDataSource(FileDescriptor descriptor);

    void setDataSource_m3u8(String path, String onlyMsgIp);

    String getDataSource();

    void prepareAsync();

    void start();

    void start_m3u8(String type);

    void start_other(long beginTimeMillis);

    void stop();

    void pause();

    void resume();

    void destroy();

    void release();

    void seekTo(long timeMillis);

    boolean isPlaying();

    long getCurrentPosition();

    long getCurrentPositionFrom0();

    long getDuration();

    int getVideoWidth();

    int getVideoHeight();

    int getVideoSarNum();

    int getVideoSarDen();

    int getAudioSessionId();

    void setAudioStreamType(int streamType);

    void setKeepInBackground(boolean keepInBackground);

    void setWakeMode(Context context, int mode);

    void setScreenOnWhilePlaying(boolean screenOn);

    void setVolume(float leftVolume, float rightVolume);

    void setLooping(boolean looping);

    boolean isLooping();

    int setSpeed(double speed);

    int audioMute(boolean mute);

    boolean recordMp4Start(String path);

    boolean recordMp4Start(String[] paths);

    void recordMp4Stop();

    boolean snapShotJepg(String path);

    boolean snapShotJepg(String[] paths);

    void setOnPreparedListener(PreparedListener listener);

    void setOnCompletionListener(CompletionListener listener);

    void setOnBufferingUpdateListener(BufferingUpdateListener listener);

    void setOnSeekCompleteListener(SeekCompleteListener listener);

    void setOnVideoSizeChangedListener(VideoSizeListener listener);

    void setOnErrorListener(ErrorListener listener);

    void setOnInfoListener(InfoListener listener);
}
