/*
 * Drives a group of IjkVideoView widgets through the first one only. The constructor copies the
 * given views into a typed array and hands the whole array to element 0. Every other public method
 * except release then delegates to that first view or its media player. Player-level calls check
 * getMediaPlayer() and do nothing, or return false, when it is null. release drops the context,
 * callback and views, after which any method that indexes the array throws a NullPointerException.
 */
package com.fenrofen.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;

import com.fenrofen.sdk.utils.Logger;
import com.dormelin.weeye.widget.media.IjkVideoView;

import java.io.File;
import java.util.Arrays;
import java.util.Set;

public class CloudMultiPlayerController {
    /**
     * Read only by onStop. While false, a view with background play enabled is sent to the
     * background instead of being released.
     */
    private boolean mBackPressed = false;
    private Context mContext;
    private IjkVideoView.MediaCallback mCallback;
    private IjkVideoView[] mVideoViews;
    private Uri mVideoUri;
    private String mVideoPath;

    public CloudMultiPlayerController(Context context, View[] viewList,IjkVideoView.MediaCallback callback) {
        mContext = context;
        mCallback = callback;
        // The copy throws unless every element is really an IjkVideoView, and an empty array fails
        // at the next line.
        mVideoViews = Arrays.copyOf(viewList, viewList.length, IjkVideoView[].class);
        // Only element 0 receives the full array, which is why each later call goes through
        // mVideoViews[0].
        mVideoViews[0].setVideoViews(mVideoViews);
    }


    /**
     * Creates the directory at path, including any missing parents, when nothing exists there.
     */
    private void isExist(String path) {
        File file = new File(path);
        if (!file.exists())
            //文件夹是否存在
            file.mkdirs();
    }

    public int changeDecKeyAndReplay(String decKey) {
        return mVideoViews[0].changeDecKeyAndReplay(decKey);
    }

    public String getStreamInfo() {
        return mVideoViews[0].getStreamInfo();
    }

    public IjkVideoView getVideoView() {
        return mVideoViews[0];
    }

    /**
     * The view's pause flag gets the same value as play first. Then true resumes the player and
     * false pauses it. Without a view or player the call returns silently.
     */
    public void onPauseClick(boolean play) {
        if(mVideoViews[0] == null) return;
        if(mVideoViews[0].getMediaPlayer()==null) return;
        mVideoViews[0].setPasue(play);
        if (play) {
            mVideoViews[0].getMediaPlayer().resume();
        } else {
            mVideoViews[0].getMediaPlayer().pause();
        }
    }

    /**
     * Returns false without recording when no media player exists yet. True only means the start
     * call was made, not that recording succeeded.
     */
    public boolean onRecordClick(String s) {
        if(mVideoViews[0].getMediaPlayer()==null) return false;
        mVideoViews[0].getMediaPlayer().recordMp4Start(s);
        return true;
    }
    /**
     * Same as the single-path form, but hands an array of paths to the player.
     */
    public boolean onRecordClick(String[] s) {
        if(mVideoViews[0].getMediaPlayer()==null) return false;
        mVideoViews[0].getMediaPlayer().recordMp4Start(s);
        return true;
    }

    /**
     * A JPEG snapshot is taken only while the player is playing. Otherwise, or without a view or
     * player, nothing happens and nothing is reported.
     */
    public void onScreenshotClick(String path) {
        if(mVideoViews[0] == null) return;
        if(mVideoViews[0].getMediaPlayer()==null) return;
        if (mVideoViews[0].getMediaPlayer().isPlaying()) {
            mVideoViews[0].getMediaPlayer().snapShotJepg(path);
        }
    }
    public void onScreenshotClick(String[] path) {
        if(mVideoViews[0] == null) return;
        if(mVideoViews[0].getMediaPlayer()==null) return;
        if (mVideoViews[0].getMediaPlayer().isPlaying()) {
            mVideoViews[0].getMediaPlayer().snapShotJepg(path);
        }
    }

    public void onStop() {
        if(mVideoViews[0] == null) return;
        // With background play enabled and mBackPressed false, the stream is kept alive in the
        // background. Otherwise playback is stopped, the view released and background play
        // stopped.
        if (!mBackPressed && mVideoViews[0].isBackgroundPlayEnabled()) {
            Logger.i("CloudMultiPlayerController","cameraPlayer-停止云回放--enterBackground");
            mVideoViews[0].enterBackground();
        } else {
            Logger.i("CloudMultiPlayerController","cameraPlayer-停止云回放--释放资源");
            mVideoViews[0].stopPlayback();
            mVideoViews[0].release(true);
            mVideoViews[0].stopBackgroundPlay();
        }
    }

    /**
     * Returns false when there is no view or player, and true once the stop call was made.
     */
    public boolean onStopRecordClick() {
        if(mVideoViews[0] == null) return false;
        if(mVideoViews[0].getMediaPlayer() == null) return false;
        mVideoViews[0].getMediaPlayer().recordMp4Stop();
        return true;
    }

    public void onVoiceClick(boolean isChecked) {
        if(mVideoViews[0] == null) return;
        // The view's mute flag is set before the player check, so it is applied even when no
        // player exists yet.
        mVideoViews[0].audioMute(isChecked);
        if(mVideoViews[0].getMediaPlayer() == null) return;
        mVideoViews[0].getMediaPlayer().audioMute(isChecked);
    }

    /**
     * A non-null path wins over the stored URI. The callback and start time are set on the view
     * before the source is chosen.
     */
    public void play(String path,String startTime) {
        this.mVideoPath = path;
        mVideoViews[0].setMediaCallback(mCallback);
        mVideoViews[0].setStartTime(startTime);
        if (mVideoPath != null) {
            mVideoViews[0].setVideoPath(mVideoPath);
        } else if (mVideoUri != null) {
            mVideoViews[0].setVideoURI(mVideoUri);
        } else {
            ((Activity) mContext).finish();
            return;
        }
        // The pause flag is set to true, the same value onPauseClick uses for resuming, before
        // start is called.
        mVideoViews[0].setPasue(true);
        mVideoViews[0].start();
    }

    public void release() {
        mContext = null;
        mCallback = null;
        mVideoViews = null;
    }

    public void seekTo(int time) {
        mVideoViews[0].seekTo(time);
    }

    public void setDecKey(Set<String> decKeys) {
        mVideoViews[0].setDecKey(decKeys);
    }

    public void setExtraParams(SparseArray<Object> extraParams) {
        mVideoViews[0].setExtraParams(extraParams);
    }

    /**
     * 播放遇到错误时自动切换到下一个地址
     * @param isOn =true 播放失败切换到下一个地址
     *             =false 不切换地址
     */
    public int setPlayNextOnError(boolean isOn) {
        // Returns 0 without changing anything when there is no first view. Otherwise it returns
        // the view's own result.
        if(mVideoViews[0] == null) return 0;
        return mVideoViews[0].setPlayNextOnError(isOn);
    }

    public void setPlayOther(boolean isChecked) {
        mVideoViews[0].setPlayOther(isChecked);
    }

    public int setSpeed(double speed) {
        return mVideoViews[0].setSpeed(speed);
    }

}
