/*
 * Plays back SD-card recordings from the current camera into a full-size GL surface, with a
 * BackPlayController overlay stacked above it. startPlay takes the SDK controller and camera info
 * from the FenrofenUser singleton, builds a yyyyMMddHHmmss start time from the chosen day and the
 * record's start, and asks the SDK to play the first video stream. Stop, pause, resume and seek
 * forward to that same SDK controller. Each state-changing callback ends in notifyPlayStateChange,
 * which updates the overlay and the OnPlaybackListener together. startPlay must run first: until
 * then the controller is null and the other playback calls return early.
 */
package com.norvidor.ble.fastcon.light.fenrofen.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.fenrofen.sdk.FenrofenDeviceController;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.VideoTimeRecord;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.listener.FenrofenDeviceVideoSeekListener;
import com.fenrofen.sdk.listener.FenrofenDeviceVideoStopListener;
import com.fenrofen.sdk.utils.FenrofenDeviceUtil;
import com.dormelin.ppsplayer.PPSGLSurfaceView;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class BackPlayView extends FrameLayout implements IBackPlayer, IBackPlaySet {
    public static final String TAG = "BackPlayView";
    /**
     * Main-looper handler, used only to delay the restart after a stop inside startPlay.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Fetched again on every startPlay and null before the first one; the null checks in stop,
     * pause, resume, seek and onDetachedFromWindow rely on that.
     */
    private FenrofenDeviceController mDeviceController;
    /**
     * Created in the constructor and kept for the view's life; it receives play state, the started
     * record, seek offsets and screen-mode changes.
     */
    private BackPlayController mBackPlayController;
    private ScreenOrientationWatcher mOrientationWatcher;
    private PPSGLSurfaceView mSurfaceView;

    //state
    private OnPlaybackListener mPlaybackListener;

    private OnRecordListener mRecordListener;
    /**
     * Its year, month and day form the date part of the time string in both startPlay and seek.
     */
    private Calendar mHistoryCalendar;//录像播放的子回看日历
    /**
     * Its StartHour, StartMinute and StartSecond are the zero point that seek offsets are added
     * to.
     */
    private VideoTimeRecord mVideoTimeRecord; //当前播放的精简录像
    /**
     * Reused by every seek: created on the first call, then fully reset with set() each time.
     */
    private Calendar mSeekCalendar;

    private CameraInfo mCameraInfo;

    public BackPlayView(Context context) {
        this(context, null);
    }

    public BackPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The surface is added before the controller, so in this FrameLayout the controls are drawn on
     * top of the video.
     */
    public BackPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mSurfaceView = new PPSGLSurfaceView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mSurfaceView.setLayoutParams(params);
        mSurfaceView.setKeepScreenOn(true);
        addView(mSurfaceView);

        mBackPlayController = new BackPlayController(context);
        mBackPlayController.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mBackPlayController);
        // Hands this view to the controller as the IBackPlayer it drives.
        mBackPlayController.associate(this);
    }

    @Override
    public void setOrientationWatcher(ScreenOrientationWatcher orientationWatcher) {
        mOrientationWatcher = orientationWatcher;
        // Kept here and also passed on to the overlay controller.
        mBackPlayController.addOrientationWatcher(orientationWatcher);
    }

    @Override
    public void setRecordListener(OnRecordListener listener) {
        mRecordListener = listener;

    }

    @Override
    public void setPlaybackListener(OnPlaybackListener listener) {
        mPlaybackListener = listener;

    }

    @Override
    public void startPlay(VideoTimeRecord videoTimeRecord, Calendar calendar) {
        mVideoTimeRecord = videoTimeRecord;
        mHistoryCalendar = calendar;
        mCameraInfo = FenrofenUser.getInstance().getCameraInfo();
        mDeviceController = FenrofenUser.getInstance().getController();
        // If the camera reports no stream ids, the method returns without playing and without
        // reporting any state.
        List<Integer> streamList = FenrofenDeviceUtil.getVideoStreamId(mCameraInfo);
        if (streamList.isEmpty()) {
            return;
        }
        // Calendar.MONTH is zero-based, hence the +1: March (2) becomes "03". A record starting at
        // 9:05:07 gives "090507" as the last six digits.
        final String playTimeFormat = String.format(Locale.ENGLISH, "%04d%02d%02d%02d%02d%02d",
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                videoTimeRecord.StartHour, videoTimeRecord.StartMinute, videoTimeRecord.StartSecond);
        ELogUtils.e(TAG, "startPlay - >" + playTimeFormat);

        // If a playback is already running, it is stopped first and "not playing" is reported. The
        // new one starts 200 ms later. If the stop fails, only "not playing" is reported and no
        // restart happens.
        if (mDeviceController.isPlaybacking()) { //正在播放
            mDeviceController.stopPlaybackSDCard(new FenrofenDeviceListener() {
                @Override
                public void onSuccess(String successMsg) {
                    ELogUtils.e(TAG, "stopPlay onSuccess- >" + successMsg);
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyPlayStateChange(false);
                        }
                    });
                    // The restart is posted to the main handler with a 200 ms delay instead of
                    // being started directly inside the stop callback.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            beginPlay(streamList.get(0), playTimeFormat);
                        }
                    }, 200);
                }

                @Override
                public void onFailed(String msg) {
                    ELogUtils.e(TAG, "stopPlay onFailed- >" + msg);
                    // Like the other callbacks, the state change is posted to the UI thread.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyPlayStateChange(false);
                        }
                    });
                }
            });
        } else { //没有播放
            beginPlay(streamList.get(0), playTimeFormat);
        }
    }

    /**
     * The level argument is a stream id and the video renders into mSurfaceView. On success the
     * overlay gets the record and the state becomes playing. On failure the state becomes not
     * playing. The close listener only logs.
     */
    private void beginPlay(final int level, String time) {
        mDeviceController.startPlaybackSDCard(mSurfaceView, level, time, new FenrofenDeviceListener() {
            @Override
            public void onSuccess(String successMsg) {
                ELogUtils.e(TAG, "startPlay onSuccess- >" + successMsg);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This reads the field when the callback runs, so if startPlay was called
                        // again meanwhile, the newer record is passed.
                        mBackPlayController.beginPlayback(mVideoTimeRecord);
                        notifyPlayStateChange(true);
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                ELogUtils.e(TAG, "startPlay onFailed- >" + msg);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyPlayStateChange(false);
                    }
                });
            }
        }, new FenrofenDeviceVideoStopListener() {
            @Override
            public void onVideoClosed(int level) {
                ELogUtils.e(TAG, "onVideoClosed - >" + level);
            }
        });
    }

    @Override
    public void stopPlay() {
        if (mDeviceController == null) {
            return;
        }
        mDeviceController.stopPlaybackSDCard(new FenrofenDeviceListener() {
            @Override
            public void onSuccess(String successMsg) {
                ELogUtils.e(TAG, "stopPlay onSuccess- >" + successMsg);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyPlayStateChange(false);
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                ELogUtils.e(TAG, "stopPlay onFailed- >" + msg);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyPlayStateChange(true);
                    }
                });
            }
        });
    }

    @Override
    public void pausePlay() {
        if (mDeviceController == null) {
            notifyPlayStateChange(false);
            return;
        }
        mDeviceController.pausePlaybackSDCard(new FenrofenDeviceListener() {
            @Override
            public void onSuccess(String successMsg) {
                ELogUtils.e(TAG, "pausePlay onSuccess- >" + successMsg);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyPlayStateChange(false);
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                ELogUtils.e(TAG, "pausePlay onFailed- >" + msg);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyPlayStateChange(true);
                    }
                });
            }
        });
    }

    @Override
    public void resumePlay() {
        if (mDeviceController == null) {
            return;
        }
        mDeviceController.resumePlaybackSDCard(new FenrofenDeviceListener() {
            @Override
            public void onSuccess(String successMsg) {
                ELogUtils.e(TAG, "resumePlay onSuccess- >" + successMsg);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyPlayStateChange(true);
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                ELogUtils.e(TAG, "resumePlay onFailed- >" + msg);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyPlayStateChange(false);
                    }
                });
            }
        });
    }

    @Override
    public void seek(final int second) {
        // All three are set by startPlay, so seeking before any startPlay does nothing.
        if (mDeviceController == null || mHistoryCalendar == null || mVideoTimeRecord == null) {
            return;
        }

        if (mSeekCalendar == null) {
            mSeekCalendar = Calendar.getInstance();
        }
        int year = mHistoryCalendar.get(Calendar.YEAR);
        int month = mHistoryCalendar.get(Calendar.MONTH);
        int dayOfMonth = mHistoryCalendar.get(Calendar.DAY_OF_MONTH);
        // Rebuilt from the record's start on every call, which keeps offsets absolute within the
        // record.
        mSeekCalendar.set(year, month, dayOfMonth, mVideoTimeRecord.StartHour, mVideoTimeRecord.StartMinute, mVideoTimeRecord.StartSecond);
        mSeekCalendar.add(Calendar.SECOND, second);
        // The date digits come from mHistoryCalendar. Only the time digits come from mSeekCalendar
        // after the offset is added.
        final String playTimeFormat = String.format(Locale.ENGLISH, "%04d%02d%02d%02d%02d%02d",
                year, month + 1, dayOfMonth,
                mSeekCalendar.get(Calendar.HOUR_OF_DAY), mSeekCalendar.get(Calendar.MINUTE), mSeekCalendar.get(Calendar.SECOND));
        ELogUtils.e(TAG, "seekPlay - >" + playTimeFormat);

        mDeviceController.seekPlaybackSDCard(playTimeFormat, new FenrofenDeviceListener() {
            @Override
            public void onSuccess(String successMsg) {
                ELogUtils.e(TAG, "seek onSuccess- >" + successMsg);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyPlayStateChange(true);
                        mBackPlayController.notifySeekTime(second);
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                ELogUtils.e(TAG, "seek onFailed- >" + msg);
            }
        }, new FenrofenDeviceVideoSeekListener() {
            @Override
            public void onVideoSeek() {
            }
        });

    }

    @Override
    public void destroy() {

    }

    @Override
    public void startRecord() {

    }

    @Override
    public void stopRecord() {

    }

    @Override
    public boolean getRecordStatus() {
        return false;
    }

    @Override
    public void capture() {

    }

    /**
     * Screen mode is handled by the overlay alone; this view only delegates.
     */
    @Override
    public void fullScreen() {
        mBackPlayController.fullScreen();
    }

    @Override
    public void smallScreen() {
        mBackPlayController.smallScreen();
    }

    @Override
    public void loadingPlayer() {

    }

    @Override
    public void loadPlayerSuccess() {

    }

    @Override
    public void loadPlayerFailed() {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mDeviceController != null) {
            mBackPlayController.detach();
            stopRecord();
            stopPlay();
        }
        if (mSurfaceView.renderer != null) {
            mSurfaceView.renderer.enableRender(false);
        }
        removeAllViews();
        // Cleared last, after rendering is disabled; the view keeps no surface once detached.
        mSurfaceView = null;
    }

    /**
     * The single point where a play state reaches both the overlay and the listener. SDK callbacks
     * reach it through the UI thread.
     */
    private void notifyPlayStateChange(boolean playing) {
        mBackPlayController.setPlayState(playing);
        mPlaybackListener.onPlaybackChanged(playing);
    }
}
