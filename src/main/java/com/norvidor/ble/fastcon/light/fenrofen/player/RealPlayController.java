/*
 * Drives the overlay that sits on top of a live camera player. It inflates the controller layout,
 * wires its buttons and a direction pad, and forwards play, capture, record, talk, mute, level and
 * move requests to the IRealPlayer given to associate. The player reports back through the sync
 * methods, which update the talk flag, the level label and a per-second recording clock. Full and
 * small screen switch orientation through a ScreenOrientationWatcher. A main-thread Handler shows
 * the big controls 200 ms after entering full screen and hides them after 5 s without clicks, and
 * each click restarts that countdown.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.fenrofen.logic.OpenSDKUtil;
import com.norvidor.ble.fastcon.light.fenrofen.ui.view.DirectionView;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EPermissionUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * One onClick handles the root view and every registered button, so all clicks share the auto-hide
 * rescheduling at its top.
 */
public class RealPlayController extends FrameLayout implements IRealController, View.OnClickListener {

    private static final String TAG = "RealPlayController";

    private static final int RECORD_VIDEO_TIME = 600;

    /**
     * Bound to the main looper, so the delayed runnables that change view visibility run on the UI
     * thread; onDetachedFromWindow clears it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    //is full screen
    private boolean mIsFull;

    //list of definition
    private List<String> mLevelList = new ArrayList<>();
    //type of definition
    private List<Integer> mLevelTypeList = new ArrayList<>();

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show up in showLevelView;
     * entry i must line up with entry i of the list given to setLevelValList.
     */
    public void setLevelList(List<String> levelList) {
        mLevelList = levelList;
    }

    /**
     * Type values passed to changeLevel; entry i belongs to label i of mLevelList, so this list
     * needs at least as many entries as that one.
     */
    public void setLevelValList(List<Integer> levelTypeList) {
        mLevelTypeList = levelTypeList;
    }

    private int mLevel;
    private IRealPlayer mPlayer;
    private ScreenOrientationWatcher mOrientationWatcher;
    private BLProgressDialog mOpenTalkDialog;

    public RealPlayController(Context context) {
        this(context, null);
    }

    public RealPlayController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Initialize streaming controller
     */
    public RealPlayController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ELogUtils.d(TAG, "创建controller，构造函数被调用");
        LayoutInflater.from(context).inflate(R.layout.layout_realplay_controller, this);
        setBackgroundResource(R.color.transparent);
        // The root itself listens for clicks, so a tap on empty overlay area reaches the default
        // branch of onClick and toggles the control groups.
        setOnClickListener(this);

        //loading indicator
        mLLPlayProgress = findViewById(R.id.ll_loading_player);

        //prompt for area  of loading failed
        mLoadFailGroup = findViewById(R.id.ll_load_player_failed);

        //button of retry to play
        final Button btnRetryPlayer = findViewById(R.id.btn_retry_play);
        btnRetryPlayer.setOnClickListener(this);

        //failed tip
        final TextView tvPlayerFailedTip = findViewById(R.id.tv_load_fail_tip);

        //title and definition shown in full screen
        mTvTitleFull = findViewById(R.id.tv_camera_title_big);
        mTvLevelFull = findViewById(R.id.tv_video_level_big);

        //prompt for area  of recording
        mRecordGroup = findViewById(R.id.ll_recording);
        mRecordTime = findViewById(R.id.tv_record_time);

        //prompt for talking
        mIvTalkFlag = findViewById(R.id.iv_talk_flag);


        mSmallControllerGroup = findViewById(R.id.fl_group_small);
        mBigControllerGroup = findViewById(R.id.fl_group_big_normal);
        mBigDirectionGroup = findViewById(R.id.cl_group_big_yt);
        mBigLevelGroup = findViewById(R.id.ll_group_big_change_level);

        findViewById(R.id.iv_exit_full_big).setOnClickListener(this);
        findViewById(R.id.iv_capture).setOnClickListener(this);
        findViewById(R.id.iv_capture_yt).setOnClickListener(this);
        findViewById(R.id.iv_record).setOnClickListener(this);
        findViewById(R.id.iv_record_yt).setOnClickListener(this);
        findViewById(R.id.iv_show_yt_big).setOnClickListener(this);
        findViewById(R.id.tv_video_level_big).setOnClickListener(this);

        //microphone (talk) button
        mIvMicBig = findViewById(R.id.iv_mic_phone_big);
        mIvMicBig.setOnClickListener(this);
        //mute button
        mIvMuteBig = findViewById(R.id.iv_mute_big);
        // Image level 1 is the muted icon, matching syncViewState and the mute branch of onClick,
        // so the icon starts out as muted.
        mIvMuteBig.setImageLevel(1);
        mIvMuteBig.setOnClickListener(this);

        // The show and hide calls for the four groups all go through this animator; the animate
        // methods here only choose which call to make.
        mPlayAnimator = new RealPlayAnimator(getContext(), mSmallControllerGroup, mBigControllerGroup, mBigDirectionGroup, mBigLevelGroup);

        //create a new dialog
        mOpenTalkDialog = BLProgressDialog.createDialog(getContext(), R.string.camera_ready_to_talk);
        //listener of direction control
        final DirectionView dvBig = findViewById(R.id.dv_big);
        dvBig.listener(new DirectionView.DirectionListener() {
            @Override
            public void onStatusChanged(DirectionView directionView, int angle, int power, int directionCode) {
                ELogUtils.d(TAG, "Direction change -> angle = " + angle + " , power = " + power + " , direction = " + directionCode);
                // Pushes with power below 50 are dropped, so only a firm drag sends a command;
                // e.g. power 30 returns here, power 80 moves the camera.
                if (power < 50) {
                    return;
                }
                // Each of the four direction codes maps to a word; any other code leaves direction
                // null, and that null still reaches moveControl.
                String direction = null;
                switch (directionCode) {
                    case DirectionView.RIGHT:
                        direction = "right";
                        break;
                    case DirectionView.UP:
                        direction = "up";
                        break;
                    case DirectionView.LEFT:
                        direction = "left";
                        break;
                    case DirectionView.DOWN:
                        direction = "down";
                        break;
                }
                moveControl(direction);
            }
        });
    }

    /**
     * Associates a corresponding player
     */
    @Override
    public void associate(IRealPlayer player) {
        // Must run before any forwarding method below or syncViewState, since they all use mPlayer
        // without a null check.
        mPlayer = player;
    }

    /**
     * Add direction sensor
     */
    @Override
    public void addOrientationWatcher(ScreenOrientationWatcher sensor) {
        mOrientationWatcher = sensor;
    }

    //auxiliary play interface

    /**
     * detach the player
     */
    @Override
    public void detach() {
        // After this, forwarding methods and click branches that use mPlayer throw
        // NullPointerException until associate is called again.
        mPlayer = null;
    }

    //player callback

    @Override
    public void setTalkListener(OnTalkListener listener) {
    }

    @Override
    public void syncLevel(int levelIndex, String label) {
        // Stores the index and shows the label in the full-screen level text; getLevel still asks
        // the player, not this field.
        mLevel = levelIndex;
        mTvLevelFull.setText(label);
    }

    @Override
    public void syncTalkState(boolean talkState) {
        if (talkState) {
            mIvTalkFlag.setVisibility(View.VISIBLE);
        } else {
            mIvTalkFlag.setVisibility(View.GONE);
        }
    }

    @Override
    public void syncRecordState(boolean recordState) {
        // Recording on shows the banner and starts the clock; off hides it and stops the clock, so
        // the next recording counts again from zero.
        if (recordState) {
            mRecordGroup.setVisibility(View.VISIBLE);
            beginRecordTimer();
        } else {
            mRecordGroup.setVisibility(View.GONE);
            stopRecordTimer();
        }
    }

    @Override
    public void loadPlayerFailed() {
    }

    @Override
    public void loadPlayerSuccess() {
    }

    @Override
    public void loadingPlayer() {

    }

    //player related


    /**
     * start play
     */
    @Override
    public void startPlay() {
        // Also reached from the retry button after a load failure.
        mPlayer.startPlay();
    }

    /**
     * stop play
     */
    @Override
    public void stopPlay() {
        mPlayer.stopPlay();
    }

    /**
     * destroy player
     */
    @Override
    public void destroy() {
        mPlayer.destroy();
    }

    /**
     * video screenshot
     */
    @Override
    public void capture() {
        mPlayer.capture();
    }

    /**
     * start recording
     */
    @Override
    public void startRecord() {
        mPlayer.startRecord();
    }

    /**
     * stop recording
     */
    @Override
    public void stopRecord() {
        mPlayer.stopRecord();
    }

    /**
     * get recording status
     */
    @Override
    public boolean getRecordStatus() {
        return mPlayer.getRecordStatus();
    }

    /**
     * alter resolution
     */
    @Override
    public void changeLevel(int levelType, String levelName) {
        // levelName is the display label paired with levelType, as showLevelView passes it.
        mPlayer.changeLevel(levelType, levelName);
    }

    /**
     * get current resolution information
     */
    @Override
    public int getLevel() {
        return mPlayer.getLevel();
    }

    /**
     * start talk
     */
    @Override
    public void startTalk() {
        mPlayer.startTalk();
    }

    /**
     * stop talk
     */
    @Override
    public void stopTalk() {
        mPlayer.stopTalk();
    }

    /**
     * get talking status
     */
    @Override
    public boolean getTalkStatus() {
        return mPlayer.getTalkStatus();
    }

    /**
     * move camera lens
     */
    @Override
    public void moveControl(String direction) {
        // From the direction pad this is right, up, left, down, or null for an unknown code.
        mPlayer.moveControl(direction);
    }

    /**
     * mute
     */
    @Override
    public void mute(boolean isMute) {
        mPlayer.mute(isMute);
    }

    /**
     * get mute state
     */
    @Override
    public boolean getMuteStatus() {
        return mPlayer.getMuteStatus();
    }

    @Override
    public void fullScreen() {
        // Without a watcher nothing can rotate, so the call is logged and ignored and mIsFull
        // stays as it was.
        if (mOrientationWatcher == null) {
            ELogUtils.e(TAG, "方向感应器未设置，无法旋转屏幕");
            return;
        }
        // mIsFull must be set before syncViewState, which only refreshes the mute icon while in
        // full screen.
        mIsFull = true;
        mOrientationWatcher.setLandscape();
        syncViewState();
        // The big group appears 200 ms after the landscape request.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBigControllerGroup.setVisibility(View.VISIBLE);
            }
        }, 200);
        // Starts the 5 s auto-hide countdown; onClick re-posts it with a fresh 5 s on each click
        // in full screen.
        mHandler.postDelayed(mAutoHideRunnable, 5000);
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
        // Drops the pending auto-hide so it cannot toggle the big group after leaving full screen.
        mHandler.removeCallbacks(mAutoHideRunnable);
        // All three big-screen groups go GONE after 200 ms, mirroring the delayed show in
        // fullScreen.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBigControllerGroup.setVisibility(View.GONE);
                mBigDirectionGroup.setVisibility(View.GONE);
                mBigLevelGroup.setVisibility(View.GONE);
            }
        }, 200);
    }


    private void syncViewState() {
        // Only the full-screen mute icon reflects the player; level 1 means muted, so the icon
        // matches the player's state on entering full screen.
        if (mIsFull) {
            final boolean mute = mPlayer.getMuteStatus();
            mIvMuteBig.setImageLevel(mute ? 1 : 0);
        }
    }

    @Override
    public void onClick(final View v) {
        // Every click cancels the pending auto-hide and re-posts it only in full screen; e.g. a
        // tap 4 s after entering full screen moves hiding from 5 s to 9 s.
        mHandler.removeCallbacks(mAutoHideRunnable);
        if (mIsFull) {
            mHandler.postDelayed(mAutoHideRunnable, 5000);
        }
        switch (v.getId()) {
            case R.id.btn_retry_play://loading video failed, retry to play
                ELogUtils.d(TAG, "-- 视频加载失败，重试播放 --");
                startPlay();
                break;

            case R.id.iv_exit_full_big://exit full screen play
                ELogUtils.d(TAG, "-- 点击小屏按键 --");
                smallScreen();
                break;

            case R.id.iv_mute_big:
                ELogUtils.d(TAG, "-- 点击静音切换按键 --");
                // The icon is set to the new state before the player is told: if the player
                // reports muted (icon 1), the icon becomes 0 and mute(false) is sent.
                final boolean mute = mPlayer.getMuteStatus();
                mIvMuteBig.setImageLevel(mute ? 0 : 1);
                mPlayer.mute(!mute);
                break;
            case R.id.tv_video_level_big: //select definition
                ELogUtils.d(TAG, "-- 点击选择清晰度按键 --");
                // The countdown just re-posted at the top is removed again, so the level panel
                // stays open until another click.
                mHandler.removeCallbacks(mAutoHideRunnable);
                showLevelView();
                break;
            case R.id.iv_show_yt_big: //show yun tai view
                ELogUtils.d(TAG, "-- 点击云台按键 --");
                // As with the level panel, the countdown is removed so the direction controls stay
                // up until another click.
                mHandler.removeCallbacks(mAutoHideRunnable);
                showYunTaiView();
                break;
            case R.id.iv_mic_phone_big://Speech switch
                // The current state comes from the player each time, so the button toggles
                // correctly even if talk was started by another path.
                if (getTalkStatus()) {//Click to close speech
                    ELogUtils.d(TAG, "-- 停止语音 --");
                    stopTalk();
                } else {//Click to open speech
                    ELogUtils.d(TAG, "-- 开启语音 --");
                    startTalk();
                }
                break;
            case R.id.iv_capture://screenshot
            case R.id.iv_capture_yt:
                ELogUtils.d(TAG, "-- 点击截屏按键 --");
                capture();
                break;

            case R.id.iv_record://video record
            case R.id.iv_record_yt:
                ELogUtils.d(TAG, "-- 点击录像按键 --");
                // The player's record status decides the toggle; the banner and clock change only
                // when the player calls syncRecordState.
                if (getRecordStatus()) { //stop record
                    stopRecord();
                } else {
                    startRecord();//start record
                }
                break;
            default: {
                final Object tag = v.getTag();

                // Clicks on the root or any other unlisted view toggle the small group in portrait
                // and the big group otherwise; with no watcher nothing happens.
                if (mOrientationWatcher != null) {
                    if (mOrientationWatcher.isPortrait()) {
                        animateSmallGroup();
                    } else {
                        animateBigGroup();
                    }
                }
                break;
            }
        }

    }

    private FrameLayout mSmallControllerGroup;

    private FrameLayout mBigControllerGroup;
    private ViewGroup mBigDirectionGroup;
    private ViewGroup mBigLevelGroup;
    private RealPlayAnimator mPlayAnimator;

    private ViewGroup mLLPlayProgress;

    private void animateSmallGroup() {
        // Inverted toggle: the flag is flipped first, and a false result calls
        // hideSmallController.
        mIsSmallGroupHidden = !mIsSmallGroupHidden;
        if (!mIsSmallGroupHidden) {
            mPlayAnimator.hideSmallController();
        } else {
            mPlayAnimator.showSmallController();
        }
    }

    /**
     * Starts false; by the toggle in animateSmallGroup it is true right after showSmallController
     * and false right after hideSmallController.
     */
    private boolean mIsSmallGroupHidden;
    /**
     * True after hideBigController and false after showBigController; mAutoHideRunnable reads it
     * to skip hiding an already hidden group.
     */
    private boolean mIsBigGroupHidden;
    private ViewGroup mLoadFailGroup;
    private ViewGroup mRecordGroup;
    private TextView mRecordTime;
    /**
     * Subscription of the recording clock; beginRecordTimer only subscribes when this is null, and
     * stopRecordTimer sets it back to null after disposing.
     */
    private Disposable mTimer;

    private void animateBigGroup() {
        // When the big group is not visible, e.g. within the 200 ms after fullScreen, the flag is
        // reset and the group shown, so this toggle never tries to hide an invisible group.
        if (mBigControllerGroup.getVisibility() == View.VISIBLE) {
            // The flag is flipped before use: after flipping, true means the group is now hidden
            // per the animator calls below.
            mIsBigGroupHidden = !mIsBigGroupHidden;
            if (mIsBigGroupHidden) {
                mPlayAnimator.hideBigController();
            } else {
                mPlayAnimator.showBigController();
            }
        } else {
            mIsBigGroupHidden = false;
            mPlayAnimator.showBigController();
        }
    }

    private final Runnable mAutoHideRunnable = new Runnable() {
        @Override
        public void run() {
            // Hides only if the big group is not marked hidden: with the flag false and the group
            // visible, animateBigGroup flips it to true and calls hideBigController.
            if (!mIsBigGroupHidden) {
                animateBigGroup();
            }
        }
    };
    private TextView mTvTitleFull;
    private TextView mTvLevelFull;
    private ImageView mIvTalkFlag;
    private ImageView mIvMicBig;
    private ImageView mIvMuteBig;

    private void showLevelView() {
        // Each child of the level group must be a TextView, or the cast throws ClassCastException.
        for (int i = 0; i < mBigLevelGroup.getChildCount(); i++) {
            final TextView childAt = (TextView) mBigLevelGroup.getChildAt(i);
            // The listener needs a final copy of the index, since the loop variable changes on
            // each pass.
            final int finalI = i;
            // Children beyond the number of labels are hidden; e.g. three children and two labels:
            // children 0 and 1 get labels and listeners, child 2 goes GONE.
            if (mLevelList.size() > i) {
                childAt.setText(mLevelList.get(i));
                childAt.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View view) {
                        // The lists are read when clicked, not when the listener is built, so the
                        // lists set at that moment are used; the choice then toggles the big
                        // group.
                        mPlayer.changeLevel(mLevelTypeList.get(finalI), mLevelList.get(finalI));
                        animateBigGroup();
                    }
                });
            } else {
                childAt.setVisibility(View.GONE);
            }
        }
        // The level panel is shown only after its children have been filled.
        mPlayAnimator.showLevelController();
    }

    private void showYunTaiView() {
        mPlayAnimator.showMoveController();
    }

    public void setTitle(String title) {
        // Sets the camera title shown in the full-screen controls.
        mTvTitleFull.setText(title);
    }

    private void beginRecordTimer() {
        if (mTimer == null) {
            // Shows zero at once, because interval emits its first value only after one second.
            mRecordTime.setText(OpenSDKUtil.convert2UIDuration(0));
            // observeOn moves each tick to the main thread, where setText on the time view must
            // run.
            mTimer = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long integer) throws Exception {
                            // Tick n arrives after n + 1 seconds, so n + 1 is the elapsed time;
                            // the first tick, 0, shows 1.
                            mRecordTime.setText(OpenSDKUtil.convert2UIDuration(integer + 1));
                        }
                    });
        }
    }

    private void stopRecordTimer() {
        if (mTimer != null) {
            if (!mTimer.isDisposed()) {
                // Disposing stops the ticks; clearing the field lets the next beginRecordTimer
                // subscribe again and start from zero.
                mTimer.dispose();
                mTimer = null;
            }
        }
    }

    /**
     * Requests the microphone permission group and starts talk once granted; on denial a dialog
     * offers to open the app's settings page, and its cancel button does nothing.
     */
    private void checkAudioPermission() {
        EPermissionUtils.permission("android.permission-group.MICROPHONE")
                .callback(new EPermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        ELogUtils.d(TAG, "-- onGranted --");
                        startTalk();
                    }

                    @Override
                    public void onDenied() {
                        ELogUtils.d(TAG, "onDenied->MICROPHONE");
                        EAlertUtils.showSimpleDialog(EAppUtils.getString(R.string.alert_perm_mic_camera), R.string.common_go_setting, R.string.common_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the system details page for this app's package; Android
                                // requires FLAG_ACTIVITY_NEW_TASK when the starting context is not
                                // an Activity.
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", EAppUtils.getAppPackageName(), null));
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
     * Same flow as checkAudioPermission but for the storage group, calling startRecord once
     * granted.
     */
    private void checkStorage2recordVideo() {
        EPermissionUtils.permission("android.permission-group.STORAGE")
                .callback(new EPermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        ELogUtils.d(TAG, "-- onGranted --");
                        startRecord();
                    }

                    @Override
                    public void onDenied() {
                        ELogUtils.d(TAG, "onDenied->" + "Storage");
                        EAlertUtils.showSimpleDialog(EAppUtils.getString(R.string.alert_perm_storage_camera), R.string.common_go_setting, R.string.common_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", EAppUtils.getAppPackageName(), null));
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
     * Same flow for the storage group, calling capture once granted.
     */
    private void checkStorage2capture() {
        EPermissionUtils.permission("android.permission-group.STORAGE")
                .callback(new EPermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        ELogUtils.d(TAG, "-- onGranted --");
                        capture();
                    }

                    @Override
                    public void onDenied() {
                        ELogUtils.d(TAG, "onDenied->" + "Storage");
                        EAlertUtils.showSimpleDialog(EAppUtils.getString(R.string.alert_perm_storage_camera), R.string.common_go_setting, R.string.common_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", EAppUtils.getAppPackageName(), null));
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

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes every pending post, including the 200 ms show or hide and the auto-hide, so none
        // runs after the view leaves the window.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void refreshFailUI(final boolean isShow) {
        // Posted to the UI thread so callers on any thread can toggle the failure area; isShow is
        // final so the Runnable can read it.
        EAppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoadFailGroup.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
    }
}
