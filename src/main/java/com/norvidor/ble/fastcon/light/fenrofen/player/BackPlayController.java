/*
 * Overlay for a recorded-video player that keeps a small portrait toolbar and a big fullscreen
 * toolbar in step, each with a play checkbox, a seek bar and begin/end time labels. User actions
 * (play/pause, seek, capture, record) are forwarded to the IBackPlayer given to associate(), and
 * player state comes back through setPlayState, notifySeekTime and syncRecordState. A main-thread
 * Handler tick advances mPlayTime once per second and moves both seek bars until the length from
 * beginPlayback is reached. Rotation goes through the ScreenOrientationWatcher from
 * addOrientationWatcher, and BackPlayAnimator shows and hides the toolbars. While recording, a
 * separate RxJava interval counts elapsed seconds.
 */
package com.norvidor.ble.fastcon.light.fenrofen.player;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.fenrofen.logic.MrCommonUtils;
import com.norvidor.ble.fastcon.light.fenrofen.logic.OpenSDKUtil;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EPermissionUtils;
import com.fenrofen.sdk.bean.VideoTimeRecord;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class BackPlayController extends FrameLayout implements IBackController, View.OnClickListener {

    public static final int SEEK_MAX_VALUE = 1000;
    /**
     * One listener instance is shared by both play checkboxes, so setPlayState can detach it from
     * both and reattach it.
     */
    private PlayPauseListener mPlayPauseListener;
    private IBackPlayer mPlayer;
    // 方向感应器
    private ScreenOrientationWatcher mOrientationWatcher;

    private FrameLayout mSmallControllerGroup; // 小屏播放工具栏
    // 加载
    private ViewGroup mLLPlayProgress;
    private ViewGroup mLoadFailGroup;
    private Button mBtnRetry;
    // 录制视频进度
    private ViewGroup mRecordGroup;
    private TextView mRecordTime;
    private CheckBox mCbPlay;
    private SeekBar mSeekBar;
    private TextView mTvBeginTime;
    private TextView mTvEndTime;

    private FrameLayout mBigControllerGroup; // 大屏播放工具栏
    private CheckBox mCbPlayBig;
    private SeekBar mSeekBarBig;
    private TextView mTvBeginTimeBig;
    private TextView mTvEndTimeBig;
    /**
     * True between fullScreen and smallScreen; onClick reads it to decide whether to re-arm the
     * auto-hide timer.
     */
    private boolean mIsFull;
    /**
     * Non-null while the recording-time subscription is live; beginRecordTimer checks it so a
     * second call does not start a second counter.
     */
    private Disposable mTimer;
    /**
     * Bound to the main looper so the posted runnables can touch views; onDetachedFromWindow
     * clears everything queued on it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private static final String TAG = "BackPlayController";
    /**
     * Posted 5 s after entering fullscreen or after a click in fullscreen; it checks the flag
     * because animateBigGroup toggles, and calling it on an already hidden toolbar would show it
     * again.
     */
    private final Runnable mAutoHideRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mIsBigGroupHidden) {
                animateBigGroup();
            }
        }
    };
    private BackPlayAnimator mPlayAnimator;
    /**
     * These flags record what was last requested of the animator, flipped before each animation
     * starts.
     */
    private boolean mIsBigGroupHidden;
    private boolean mIsSmallGroupHidden;
    /**
     * Self-reposting one-second tick: e.g. a 120 s record with mPlayTime at 119 moves both bars to
     * 120 and reposts; the next run finds 120 not below 120 and pauses.
     */
    private final Runnable mUpdatePlayTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mVideoTimeRecord == null) {
                return;
            }
            // Recomputed on every tick from the record set by beginPlayback, so a null record
            // stops the loop above.
            int recorderTime = MrCommonUtils.getRecorderTime(mVideoTimeRecord);
            if (mPlayTime < recorderTime) {
                mPlayTime += 1;
                mTvBeginTime.setText(OpenSDKUtil.convert2UIDuration(mPlayTime));
                mTvBeginTimeBig.setText(OpenSDKUtil.convert2UIDuration(mPlayTime));
                mSeekBar.setProgress(mPlayTime);
                mSeekBarBig.setProgress(mPlayTime);
                mHandler.postDelayed(mUpdatePlayTimeRunnable, 1000L);
            } else {
                // Pausing through the checkbox fires PlayPauseListener, which removes the tick and
                // pauses the player as well.
                pausePlay();
            }
        }
    };
    private VideoTimeRecord mVideoTimeRecord;
    /**
     * Counts whole ticks and is used directly as seek-bar progress, so both bars run from 0 to the
     * recorder time in one unit per second.
     */
    private int mPlayTime;

    public BackPlayController(Context context) {
        this(context, null);
    }

    public BackPlayController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackPlayController(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ELogUtils.d(TAG, "创建回放controller，构造函数被调用");
        // Inflating with this as the root attaches the layout here, which is why the lookups below
        // use this view.
        LayoutInflater.from(context).inflate(R.layout.layout_backplay_controller, this);
        final View view = this;
        view.setBackgroundResource(R.color.transparent);
        // Clicks on the overlay itself reach onClick's final branch and toggle the toolbar for the
        // current orientation.
        view.setOnClickListener(this);
        mPlayPauseListener = new PlayPauseListener();

        mLLPlayProgress = view.findViewById(R.id.ll_loading_player);
        mLoadFailGroup = view.findViewById(R.id.ll_load_player_failed);
        mBtnRetry = view.findViewById(R.id.btn_retry_play);
        mBtnRetry.setOnClickListener(this);

        mRecordGroup = view.findViewById(R.id.ll_recording);
        mRecordTime = view.findViewById(R.id.tv_record_time);

        mSmallControllerGroup = view.findViewById(R.id.fl_group_small);
        mCbPlay = view.findViewById(R.id.cb_play);
        mCbPlay.setOnCheckedChangeListener(mPlayPauseListener);
        mSeekBar = view.findViewById(R.id.seek_bar);
        mSeekBar.setOnSeekBarChangeListener(new SeekListener());
        mTvBeginTime = view.findViewById(R.id.tv_time_begin);
        mTvEndTime = view.findViewById(R.id.tv_time_end);
        view.findViewById(R.id.iv_full_screen).setOnClickListener(this);

        mBigControllerGroup = view.findViewById(R.id.fl_group_big);
        // The big toolbar stays hidden until fullScreen swaps it in.
        mBigControllerGroup.setVisibility(GONE);
        view.findViewById(R.id.iv_exit_full).setOnClickListener(this);

        view.findViewById(R.id.tv_record_name);
        view.findViewById(R.id.iv_capture_big).setOnClickListener(this);

        view.findViewById(R.id.iv_record_big).setOnClickListener(this);
        mCbPlayBig = view.findViewById(R.id.cb_play_big);
        mCbPlayBig.setOnCheckedChangeListener(mPlayPauseListener);
        mSeekBarBig = view.findViewById(R.id.seek_bar_big);
        mSeekBarBig.setOnSeekBarChangeListener(new SeekListener());
        mTvBeginTimeBig = view.findViewById(R.id.tv_time_begin_big);
        mTvEndTimeBig = view.findViewById(R.id.tv_time_end_big);
        // The animator receives both groups so it can show or hide either one.
        mPlayAnimator = new BackPlayAnimator(getContext(), mSmallControllerGroup, mBigControllerGroup);

    }

    @Override
    public void associate(IBackPlayer player) {
        this.mPlayer = player;
    }

    @Override
    public void addOrientationWatcher(ScreenOrientationWatcher watcher) {
        this.mOrientationWatcher = watcher;
    }

    @Override
    public void beginPlayback(VideoTimeRecord videoTimeRecord) {
        mVideoTimeRecord = videoTimeRecord;
        mPlayTime = 0;
        int recorderTime = MrCommonUtils.getRecorderTime(videoTimeRecord);
        String endTime = OpenSDKUtil.convert2UIDuration(recorderTime);
        mTvBeginTime.setText("00:00");
        mTvEndTime.setText(endTime);
        mSeekBar.setMax(recorderTime);
        mSeekBar.setProgress(0);
        mTvBeginTimeBig.setText("00:00");
        mTvEndTimeBig.setText(endTime);
        mSeekBarBig.setMax(recorderTime);
        mSeekBarBig.setProgress(0);
    }


    @Override
    public void setPlayState(boolean isPlay) {
        // Listeners are detached so setChecked mirrors the player's state without calling
        // resumePlay or pausePlay on the player again and without posting an extra tick.
        mCbPlay.setOnCheckedChangeListener(null);
        mCbPlayBig.setOnCheckedChangeListener(null);

        mCbPlay.setChecked(isPlay);
        mCbPlayBig.setChecked(isPlay);

        mCbPlay.setOnCheckedChangeListener(mPlayPauseListener);
        mCbPlayBig.setOnCheckedChangeListener(mPlayPauseListener);
        if (isPlay) {
            // 暂停->播放 更新播放进度
            mHandler.removeCallbacks(mUpdatePlayTimeRunnable);
            mHandler.postDelayed(mUpdatePlayTimeRunnable, 1000L);
        } else {
            mHandler.removeCallbacks(mUpdatePlayTimeRunnable);
        }
    }

    @Override
    public void notifySeekTime(int seekTime) {
        // The tick restarts one second after the seek point, e.g. a seek to 30 shows 30 now and 31
        // a second later.
        mPlayTime = seekTime;
        mHandler.removeCallbacks(mUpdatePlayTimeRunnable);
        mHandler.postDelayed(mUpdatePlayTimeRunnable, 1000L);
        mSeekBar.setProgress(seekTime);
        mSeekBarBig.setProgress(seekTime);
    }


    @Override
    public void syncRecordState(boolean isRecording) {
        // The recording badge and its counter follow the player's recording state together.
        mRecordGroup.setVisibility(isRecording ? View.VISIBLE : View.GONE);
        if (isRecording) {
            beginRecordTimer();
        } else {
            stopRecordTimer();
        }
    }

    @Override
    public void detach() {
        mPlayer = null;
    }

    @Override
    public void startPlay(VideoTimeRecord content, Calendar currDay) {
        // These delegates dereference mPlayer directly, so they expect associate to have been
        // called and detach not yet.
        mPlayer.startPlay(content, currDay);
    }

    @Override
    public void stopPlay() {
        mPlayer.stopPlay();
    }

    @Override
    public void destroy() {
        mPlayer.destroy();
    }

    @Override
    public void capture() {
        mPlayer.capture();
    }

    @Override
    public void startRecord() {
        mPlayer.startRecord();
    }

    @Override
    public void stopRecord() {
        mPlayer.stopRecord();
    }

    @Override
    public boolean getRecordStatus() {
        return false;
    }

    @Override
    public void fullScreen() {
        // Without a watcher the screen cannot rotate, so the toolbars are left unchanged.
        if (mOrientationWatcher == null) {
            ELogUtils.e(TAG, "方向感应器未设置，无法旋转屏幕");
            return;
        }
        mIsFull = true;
        // The screen is rotated first and the toolbars are swapped 200 ms later on the handler.
        mOrientationWatcher.setLandscape();
        syncViewState();
        // 延时切换工具栏
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBigControllerGroup.setVisibility(VISIBLE);
                mSmallControllerGroup.setVisibility(GONE);
            }
        }, 200L);
        // Starts the 5 s auto-hide for the big toolbar.
        mHandler.postDelayed(mAutoHideRunnable, 5 * 1000L);
    }

    @Override
    public void smallScreen() {
        if (mOrientationWatcher == null) {
            ELogUtils.e(TAG, "方向感应器未设置，无法旋转屏幕");
            return;
        }
        mIsFull = false;
        mOrientationWatcher.setPortrait();
        syncViewState();
        // A pending auto-hide is cancelled so it cannot toggle the big toolbar after returning to
        // portrait.
        mHandler.removeCallbacks(mAutoHideRunnable);
        // 延时切换工具栏
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSmallControllerGroup.setVisibility(VISIBLE);
                mBigControllerGroup.setVisibility(GONE);
            }
        }, 200L);
    }

    @Override
    public void loadingPlayer() {
        mLLPlayProgress.setVisibility(VISIBLE);
    }

    @Override
    public void loadPlayerFailed() {
        mLLPlayProgress.setVisibility(GONE);
    }

    @Override
    public void loadPlayerSuccess() {
        mLLPlayProgress.setVisibility(GONE);
    }

    @Override
    public void pausePlay() {
        // Chooses the checkbox for the current orientation; unchecking it fires PlayPauseListener,
        // which cancels the tick and pauses the player. A checkbox that is already unchecked fires
        // no change, so nothing is called.
        if (mOrientationWatcher.isPortrait()) {
            mCbPlay.setChecked(false);
        } else {
            mCbPlayBig.setChecked(false);
        }
    }

    @Override
    public void resumePlay() {
        // Mirrors pausePlay: checking the visible checkbox posts a tick and resumes the player
        // through the listener.
        if (mOrientationWatcher.isPortrait()) {
            mCbPlay.setChecked(true);
        } else {
            mCbPlayBig.setChecked(true);
        }
    }

    @Override
    public void seek(int time) {
        mPlayer.seek(time);
    }

    @Override
    public void onClick(View v) {
        // Every click restarts the auto-hide countdown, and in fullscreen it is re-armed for
        // another 5 s.
        mHandler.removeCallbacks(mAutoHideRunnable);
        if (mIsFull) {
            mHandler.postDelayed(mAutoHideRunnable, 5 * 1000L);
        }
        int id = v.getId();
        if (id == R.id.btn_retry_play) {
            ELogUtils.d(TAG, "-- 回放加载失败，重试播放 --");
        } else if (id == R.id.iv_exit_full) {
            ELogUtils.d(TAG, "-- 点击切小屏 --");
            smallScreen();

        } else if (id == R.id.iv_full_screen) {
            ELogUtils.d(TAG, "-- 点击切全屏 --");
            fullScreen();

        } else if (id == R.id.iv_capture_big) {
            ELogUtils.d(TAG, "-- 点击截屏按键 --");
            capture();

        } else if (id == R.id.iv_record_big) {
            ELogUtils.d(TAG, "-- 点击录像按键 --");
            // The record button toggles by asking getRecordStatus which of the two calls to make.
            if (getRecordStatus()) {
                stopRecord();
            } else {
                startRecord();
            }

        } else {
            // Any other click, including on the overlay background, toggles the toolbar for the
            // current orientation when a watcher is set.
            if (mOrientationWatcher != null) {
                if (mOrientationWatcher.isPortrait()) {
                    animateSmallGroup();
                } else {
                    animateBigGroup();
                }
            }

        }
    }


    private void syncViewState() {
    }

    private void beginRecordTimer() {
        if (mTimer == null) {
            // interval emits 0, 1, 2 and so on, the first value one second after subscribing, and
            // each value is shown on the main thread as the recording time.
            mTimer = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            mRecordTime.setText(OpenSDKUtil.convert2UIDuration(aLong));
                        }
                    });
        }
    }

    private void stopRecordTimer() {
        // Disposing and clearing the field lets the next beginRecordTimer start a fresh count from
        // zero.
        if (mTimer != null) {
            if (!mTimer.isDisposed()) {
                mTimer.dispose();
                mTimer = null;
            }
        }
    }

    private void animateSmallGroup() {
        // The flag is flipped before animating, so a hidden group is shown and a visible one
        // hidden on each call.
        boolean currHidden = mIsSmallGroupHidden;
        mIsSmallGroupHidden = !currHidden;
        if (!currHidden) {
            mPlayAnimator.hideSmallController();
        } else {
            mPlayAnimator.showSmallController();
        }
    }

    private void animateBigGroup() {
        boolean currHidden = mIsBigGroupHidden;
        mIsBigGroupHidden = !currHidden;
        if (!currHidden) {
            mPlayAnimator.hideBigController();
        } else {
            mPlayAnimator.showBigController();
        }
    }

    /**
     * Handles both checkboxes; checked posts a tick and resumes the player, unchecked removes the
     * tick and pauses it, and nothing happens while no player is associated.
     */
    private class PlayPauseListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            ELogUtils.d(TAG, buttonView.getTag() + " isChecked ->" + isChecked);
            if (mPlayer != null) {
                if (isChecked) {
                    mHandler.postDelayed(mUpdatePlayTimeRunnable, 1000L);
                    mPlayer.resumePlay();
                } else {
                    mHandler.removeCallbacks(mUpdatePlayTimeRunnable);
                    mPlayer.pausePlay();
                }
            }
        }
    }

    /**
     * Seeking waits for the finger to lift, so dragging sends a single seek instead of one per
     * progress change.
     */
    private class SeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            ELogUtils.i(TAG, "onStartTrackingTouch");
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            ELogUtils.i(TAG, "onStopTrackingTouch");
            // Progress is in the same one-per-second units as mPlayTime, so it is passed straight
            // to the player as the seek time.
            int seekPosition = seekBar.getProgress();
            seek(seekPosition);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing null removes every pending callback, so the play tick and the auto-hide cannot
        // run after the view has left the window.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Requests the storage permission group and starts recording once it is granted; on denial a
     * dialog offers to open this app's system settings page, and the cancel button does nothing.
     */
    private void checkStorage2recordVideo() {
        EPermissionUtils.permission("android.permission-group.STORAGE")
                .callback(new EPermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        ELogUtils.d("BackPlayController", "-- onGranted --");
                        startRecord();
                    }

                    @Override
                    public void onDenied() {
                        ELogUtils.d("BackPlayController", "onDenied->Storage");
                        EAlertUtils.showSimpleDialog(EAppUtils.getString(R.string.alert_perm_storage_camera)
                                , R.string.common_go_setting
                                , R.string.common_cancel
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // A "package" scheme Uri built from the app's package name
                                        // selects this app's details page.
                                        Uri uri = Uri.fromParts("package", EAppUtils.getAppPackageName(), null);
                                        intent.setData(uri);
                                        // NEW_TASK is required because the activity is started
                                        // from the application context rather than an activity.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        EAppUtils.getApp().startActivity(intent);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });

                    }
                }).request();

    }

    /**
     * Same permission flow as checkStorage2recordVideo, but a grant leads to capture instead of
     * startRecord.
     */
    private void checkStorage2capture() {
        EPermissionUtils.permission("android.permission-group.STORAGE")
                .callback(new EPermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        ELogUtils.d("BackPlayController", "-- onGranted --");
                        capture();
                    }

                    @Override
                    public void onDenied() {
                        ELogUtils.d("BackPlayController", "onDenied->Storage");
                        EAlertUtils.showSimpleDialog(EAppUtils.getString(R.string.alert_perm_storage_camera)
                                , R.string.common_go_setting
                                , R.string.common_cancel
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", EAppUtils.getAppPackageName(), null);
                                        intent.setData(uri);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        EAppUtils.getApp().startActivity(intent);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });

                    }
                }).request();

    }
}
