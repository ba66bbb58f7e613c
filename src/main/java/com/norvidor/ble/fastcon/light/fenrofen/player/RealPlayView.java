/*
 * Shows live camera video on a full-size GL surface with a RealPlayController overlay on top.
 * Play, capture, record, talk, resolution, pan-tilt and mute requests are passed to a device
 * controller and user singleton taken from the SDK. startPlay must run first, because it fetches
 * the controller, camera info and ability set that the other actions use, and most actions do
 * nothing until a preview callback sets mPlayingFlag. SDK callbacks post their state changes to
 * the UI thread, then sync the overlay and any registered listener. On detach, talk, recording and
 * preview are stopped in that order, and the child views are released.
 */
package com.norvidor.ble.fastcon.light.fenrofen.player;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.fenrofen.logic.BLStorageUtils;
import com.norvidor.ble.fastcon.light.fenrofen.logic.MrCommonUtils;
import com.norvidor.ble.fastcon.light.fenrofen.logic.OpenSDKUtil;
import com.norvidor.ble.fastcon.light.util.BLFileUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.util.rxjava.RxThreadSwitcher;
import com.fenrofen.sdk.FenrofenDeviceController;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.listener.FenrofenDeviceRecordMp4Listener;
import com.fenrofen.sdk.listener.FenrofenDeviceTalkVolumeListener;
import com.fenrofen.sdk.listener.FenrofenDeviceVideoStopListener;
import com.dormelin.ppsplayer.PPSGLSurfaceView;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 实时视频播放器
 */


public class RealPlayView extends FrameLayout implements IRealPlayer, IRealPlaySet {

    public static final String TAG = "RealPlayView";

    /**
     * Overlay drawn above the video. Every record, talk, level and failure state change is
     * mirrored to it through its sync and refresh methods.
     */
    private RealPlayController mRealPlayController;
    /**
     * Holds the album-save subscriptions. Each notify method clears it before adding its own, and
     * detach clears it, so a save still in flight is disposed by the next save or by detach.
     */
    private final CompositeDisposable mDisposableContainer = new CompositeDisposable();
    
    /**
     * Surface passed to startPreview and changeVideoResolution. It is set to null at the end of
     * onDetachedFromWindow.
     */
    private PPSGLSurfaceView mSurfaceView;
    private ScreenOrientationWatcher mOrientationWatcher;
    /**
     * Time in milliseconds at which the SDK confirmed that recording started. 0 means there is no
     * confirmed recording, and stopRecord will not stop while it is 0.
     */
    private long mRecordBeginTime;
    /** Set when the view is detached; stopRecord then closes a recording however short it is. */
    private boolean mDetachedFlag;
	/**
	 * Set true only in the startRecordMP4 success callback, and cleared only in the stopRecordMP4
	 * success callback.
	 */
	private boolean mRecordingFlag;
    /**
     * Confirmed talk state. It changes only in the success callbacks of startVoiceTalk and
     * stopVoiceTalk.
     */
    private boolean mTalkingFlag;
    /**
     * Last pan-tilt direction sent to the device, or null after a stop. moveControl uses it to
     * skip repeats of the same direction.
     */
    private String mDirection;
    /**
     * True while a start or stop recording request waits for its callback. Both callbacks clear
     * it, and record calls made in the meantime only re-sync the button.
     */
    private boolean mRecordSwitchFlag;
    /**
     * True while a talk start or stop request is pending. Both talk methods do nothing while it is
     * set.
     */
    private boolean mTalkSwitchFlag;
    /**
     * Path of the most recent recording. stopRecord hands it to notifySystemVideo once the device
     * confirms the stop.
     */
    private String mVideoPath;
    /**
     * Set only by preview callbacks and stopPlay. It gates capture, record, level change, talk,
     * pan-tilt and mute.
     */
    private boolean mPlayingFlag;
    /**
     * Local mute state, updated only when mute is called during playback.
     */
    private boolean mMuteFlag;
    private CameraInfo mCameraInfo;
    private CameraAbility mCameraAbility;
    /**
     * Level value taken from the ability list, not an index into it. It stays 0, the field
     * default, if the list was empty on the first startPlay.
     */
    private int mVideoLevel;
    /**
     * Null until startPlay runs. onDetachedFromWindow uses a non-null value to decide that there
     * is playback state to tear down.
     */
    private FenrofenDeviceController mDeviceController;
    private OnRecordListener mRecordListener;
    private OnPreviewListener mPreviewListener;
    private OnTalkListener mTalkListener;

    public RealPlayView(Context context) {
        this(context, null);
    }

    public RealPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The surface is added before the controller, and a FrameLayout draws its children in the
     * order they were added, so the controller's controls sit above the video and both fill the
     * view.
     */
    public RealPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        mSurfaceView = new PPSGLSurfaceView(getContext());
        
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mSurfaceView.setLayoutParams(layoutParams);
        mSurfaceView.setKeepScreenOn(true);
        addView(mSurfaceView);

        // Created with the constructor's context, not getContext(). It is then handed this view
        // through associate.
        mRealPlayController = new RealPlayController(context);
        mRealPlayController.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mRealPlayController);
        mRealPlayController.associate(this);

    }

    /**
     * Labels are chosen by the size of the list, not by its values. Size 1 gives only the standard
     * label. Size 2 adds the high label. Size 3 or more adds high and super, so a 5-entry list
     * gets 3 labels while all 5 values go to setLevelValList.
     */
    private void setLever(Context app) {
        List<String> stringList = new ArrayList<>();
        List<Integer> levelTypeList = mCameraAbility.getLevelTypeList();
        String standardDefinition = app.getString(R.string.camera_standard_definition);//标清
        stringList.add(standardDefinition);
        if (levelTypeList.size() == 2) {//支持标清、高清
            String highDefinition = app.getString(R.string.camera_high_definition);//高清
            stringList.add(highDefinition);
        } else if (levelTypeList.size() >= 3) {//支持标清、高清、超清
            String highDefinition = app.getString(R.string.camera_high_definition);//高清
            stringList.add(highDefinition);
            String superDefinition = app.getString(R.string.camera_super_definition);//超清
            stringList.add(superDefinition);
        }
        mRealPlayController.setLevelList(stringList);
        mRealPlayController.setLevelValList(levelTypeList);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void setOrientationWatcher(ScreenOrientationWatcher watcher) {
        // Only stored and forwarded to the controller; no other method in this class reads it.
        this.mOrientationWatcher = watcher;
        mRealPlayController.addOrientationWatcher(watcher);
    }

    @Override
    public void startPlay() {
        // Reads the shared singletons on every call, so a repeated startPlay picks up whichever
        // camera and controller are current.
        mCameraInfo = FenrofenUser.getInstance().getCameraInfo();
        mDeviceController = FenrofenUser.getInstance().getController();
        mCameraAbility = CameraAbility.getInstance();
        
        List<Integer> levelTypeList = mCameraAbility.getLevelTypeList();
        // With an empty ability list, mVideoLevel keeps its earlier value and the level labels are
        // not rebuilt.
        if (!levelTypeList.isEmpty()) {
            mVideoLevel = levelTypeList.get(0);//使用能力集中的第一个清晰度
            setLever(EAppUtils.getApp());//更新清晰度显示，此方法放在获取能力集数据之后
        }
        
        

        // 将播放器加载到界面上
        mDeviceController.startPreview(mSurfaceView, mVideoLevel, new FenrofenDeviceListener() {
                    // On success the flag is set on the UI thread, the preview listener is told,
                    // and the failure overlay is hidden.
                    @Override
                    public void onSuccess(String msg) {
                        ELogUtils.e(TAG, "startPreview onSuccess -> " + msg);
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mPlayingFlag = true;
                                mPreviewListener.onPreviewChanged(mPlayingFlag);
                                mRealPlayController.refreshFailUI(false);
                            }
                        });
                    }

                    @Override
                    public void onFailed(String msg) {
                        ELogUtils.e(TAG, "startPreview onFailed -> " + msg);
                        // This callback posts the flag and failure UI update to the UI thread.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mPlayingFlag = false;
                                mRealPlayController.refreshFailUI(true);
                            }
                        });
                    }
                    
                }, new FenrofenDeviceVideoStopListener() {//视频会话中断回调

                    @Override
                    public void onVideoClosed(final int code) {
                        ELogUtils.e(TAG, "onVideoClosed -> " + code);

                        // Neither branch notifies the preview listener. That listener hears only
                        // from startPreview success and from stopPlay.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (code == 9) {//code 9 仍视为播放中
                                    mPlayingFlag = true;
                                    mRealPlayController.refreshFailUI(false);
                                } else {
                                    mPlayingFlag = false;
                                    mRealPlayController.refreshFailUI(true);
                                }
                            }
                        });
                    }

                });
    }

    @Override
    public void stopPlay() {
        // Whether the stop succeeds or fails, mPlayingFlag ends up false, so later actions stay
        // gated off even when the device reports a failed stop.
        mDeviceController.stopPreview(new FenrofenDeviceListener() {
                    @Override
                    public void onSuccess(String msg) {
                        ELogUtils.e(TAG, "stopPreview onSuccess -> " + msg);
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mPlayingFlag = false;
                                mPreviewListener.onPreviewChanged(mPlayingFlag);
                            }
                        });
                    }

                    @Override
                    public void onFailed(String msg) {
                        ELogUtils.e(TAG, "stopPreview onFailed -> " + msg);
                        mPlayingFlag = false;
                        mPreviewListener.onPreviewChanged(mPlayingFlag);
                    }
                });
    }

    @Override
    public void capture() {
        // Does nothing, without any feedback, unless a preview is playing.
        if (!mPlayingFlag) return;
        String picDirectory = OpenSDKUtil.getCapturesFolder();
        // If external storage is not mounted, nothing happens, not even the shutter sound.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // The name comes from the current time. For example, at 12345 ms the path is the
            // captures folder, a separator, then BL_CAPTURE_12345.jpg.
            String filename = "BL_CAPTURE_" + System.currentTimeMillis() + ".jpg";
            final String captureFilepath = picDirectory + File.separator + filename;
            ELogUtils.e(TAG, "capture filepath ->" + captureFilepath);

            // The shutter sound plays before the snapshot request, so it sounds even when the
            // snapshot then fails.
            AudioPlayUtil.getInstance().playAudioFile(AudioPlayUtil.CAPTURE_SOUND);
            mDeviceController.snapshot(captureFilepath, new FenrofenDeviceListener() {
                @Override
                public void onSuccess(String msg) {
                    ELogUtils.e(TAG, "snapshot onSuccess -> " + msg);
                    // The success toast and the album copy both run on the UI thread.
                    // notifySystemPicture then moves the actual file work off it.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(getContext().getString(R.string.camera_capture_suc));//"抓拍成功"
                            //将图片存入系统相册，让图库中可以看到
                            notifySystemPicture(captureFilepath);
                        }
                    });
                }

                @Override
                public void onFailed(String msg) {
                    ELogUtils.e(TAG, "snapshot onFailed -> " + msg);
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(getContext().getString(R.string.camera_capture_fail));//"抓拍失败"
                        }
                    });
                }
            });
        }
    }

    @Override
    public void setRecordListener(OnRecordListener listener) {
        this.mRecordListener = listener;
    }

    @Override
    public void setPreviewListener(OnPreviewListener listener) {
        this.mPreviewListener = listener;
    }

    @Override
    public void startRecord() {
        // There are three outcomes: start a new recording, re-show an ongoing recording, or, when
        // not playing or while a request is pending, re-sync the button to the current flag.
        if (mPlayingFlag && !mRecordSwitchFlag) {
            if (!mRecordingFlag) {


                // Set before the asynchronous call so that a second tap cannot start a second
                // recording before the SDK answers.
                mRecordSwitchFlag = true;
                String folder = OpenSDKUtil.getRecordsFolder();
                // A file named after the current time in milliseconds. For example, at 12345 ms it
                // is the records folder, a separator, then 12345.mp4.
                mVideoPath = folder + File.separator + System.currentTimeMillis() + ".mp4";
                ELogUtils.e(TAG, "recorded video file videoPath is " + mVideoPath);
                mDeviceController.startRecordMP4(mVideoPath, new FenrofenDeviceListener() {//开启录像
                            @Override
                            public void onSuccess(String msg) {
                                ELogUtils.e(TAG, "startRecordMP4 onSuccess -> " + msg);
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(getContext().getString(R.string.camera_record_begin));//"开启录像"
                                        // The start time is taken when the SDK confirms, not when
                                        // the request was made, so the six-second minimum in
                                        // stopRecord counts from confirmation.
                                        mRecordBeginTime = System.currentTimeMillis();
                                        mRecordingFlag = true;
                                        mRecordSwitchFlag = false;
                                        mRealPlayController.syncRecordState(true);
                                        if (null != mRecordListener) {
                                            mRecordListener.onRecord(true);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailed(String msg) {
                                ELogUtils.e(TAG, "startRecordMP4 onFailed -> " + msg);
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(getContext().getString(R.string.camera_record_begin_error));//"开启录像失败"
                                        // mRecordingFlag is left as it was. It is already false
                                        // here, because this branch runs only when no recording
                                        // was active.
                                        mRecordBeginTime = 0;
                                        mRecordSwitchFlag = false;
                                        mRealPlayController.syncRecordState(false);
                                        if (null != mRecordListener) {
                                            mRecordListener.onRecord(false);
                                        }
                                    }
                                });
                            }
                        },
                        new FenrofenDeviceRecordMp4Listener() {
                            // Only shows a toast chosen by the sign of code. It does not change
                            // mRecordingFlag or the record button.
                            @Override
                            public void recordMp4Interrupt(final int code, int subCode) {//录像中断回调
                                ELogUtils.e(TAG, "RecordMp4Interrupt code -> " + code);
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A positive code shows the success text. Zero or a
                                        // negative code shows the failure text.
                                        if (code > 0) {
                                            showToast(getContext().getString(R.string.camera_record_suc));//"录像成功"
                                        } else {
                                            showToast(getContext().getString(R.string.camera_record_fail));//"录像失败"
                                        }
                                    }
                                });
                            }
                        });
            } else {//已在录像中
                // Nothing is sent to the device. The button and listener are just told again that
                // recording is active.
                mRealPlayController.syncRecordState(true);//录像按钮显示暂停
                if (null != mRecordListener) {
                    mRecordListener.onRecord(true);
                }
            }
        } else {
            // For example, a tap while a start is pending reports false until the success callback
            // flips the state.
            mRealPlayController.syncRecordState(mRecordingFlag);
            if (null != mRecordListener) {
                mRecordListener.onRecord(mRecordingFlag);
            }
        }
    }

    @Override
    public void stopRecord() {
        // Mirrors startRecord. Detach lifts only the time limit: the stop still needs mPlayingFlag
        // and no pending request.
        if (mPlayingFlag && !mRecordSwitchFlag) {
            // Both the flag and a confirmed start time are required. A recording whose start
            // failed has neither, so this falls to the idle branch.
            if (mRecordingFlag && mRecordBeginTime != 0) {
                // 开启录像到关闭录像的时间必须超过6秒才能调用关闭录像方法
                if (System.currentTimeMillis() - mRecordBeginTime >= 6000 || mDetachedFlag) {
                    // As an example, a recording begun at 10000 ms can first be stopped at 16000
                    // ms; a stop at 15999 ms is refused and the button stays in recording mode,
                    // unless the view is being detached, which always closes the recording.
                    mRecordSwitchFlag = true;
                    mDeviceController.stopRecordMP4(new FenrofenDeviceListener() {
                                @Override
                                public void onSuccess(String msg) {
                                    ELogUtils.e(TAG, "stopRecordMP4 onSuccess -> " + msg);
                                    ThreadUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Success clears every recording field and then
                                            // publishes the file to the system album.
                                            // notifySystemVideo later deletes the file at
                                            // mVideoPath.
                                            showToast(getContext().getString(R.string.camera_record_stop));//"关闭录像"
                                            mRecordBeginTime = 0;
                                            mRecordingFlag = false;
                                            mRecordSwitchFlag = false;
                                            mRealPlayController.syncRecordState(false);
                                            if (null != mRecordListener) {
                                                mRecordListener.onRecord(false);
                                            }
                                            if (null != mVideoPath) {
                                                notifySystemVideo(mVideoPath);//录像文件保存到安卓手机
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onFailed(String msg) {
                                    ELogUtils.e(TAG, "stopRecordMP4 onFailed -> " + msg);
                                    ThreadUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(getContext().getString(R.string.camera_record_stop_error));//"关闭录像失败"
                                            // On a failed stop the recording is treated as still
                                            // running, and mRecordBeginTime is kept, so a later
                                            // stop can be tried right away.
                                            mRecordingFlag = true;
                                            mRecordSwitchFlag = false;
                                            mRealPlayController.syncRecordState(true);
                                            if (null != mRecordListener) {
                                                mRecordListener.onRecord(true);
                                            }
                                        }
                                    });
                                }
                            }
                    );
                } else {
                    // Too short: the device is not asked to stop, and the button is forced back to
                    // the recording state.
                    showToast(getContext().getString(R.string.camera_record_time_short));//"录制时间太短，请重试"
                    mRealPlayController.syncRecordState(true);//录像按钮显示暂停
                    if (null != mRecordListener) {
                        mRecordListener.onRecord(true);
                    }
                }
            } else {
                // There is no confirmed recording, so the button is shown idle and the listener
                // gets false.
                mRealPlayController.syncRecordState(false);//录像按钮显示重新录像
                if (null != mRecordListener) {
                    mRecordListener.onRecord(false);
                }
            }
        } else {
            mRealPlayController.syncRecordState(mRecordingFlag);
            if (null != mRecordListener) {
                mRecordListener.onRecord(mRecordingFlag);
            }
        }
    }

    @Override
    public boolean getRecordStatus() {
        return mRecordingFlag;
    }

    @Override
    public void fullScreen() {
        mRealPlayController.fullScreen();
    }

    @Override
    public void smallScreen() {
        mRealPlayController.smallScreen();
    }

    @Override
    public void changeLevel(final int level, final String val) {
        // level is the SDK value and val is its display label. mVideoLevel and the controller
        // change only on success, so getLevel keeps the old value after a failure.
        if (!mPlayingFlag) return;
        mDeviceController.changeVideoResolution(mSurfaceView, level, new FenrofenDeviceListener() {
                    @Override
                    public void onSuccess(String msg) {
                        ELogUtils.e(TAG, "changeLevel onSuccess -> " + msg);
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(getContext().getString(R.string.camera_definition_change_suc));//"切换分辨率成功"
                                mVideoLevel = level;
                                mRealPlayController.syncLevel(level, val);
                            }
                        });
                    }

                    @Override
                    public void onFailed(String msg) {
                        ELogUtils.e(TAG, "changeLevel onFailed -> " + msg);
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(getContext().getString(R.string.camera_definition_change_fail));//"切换分辨率失败"
                            }
                        });
                    }
                }, new FenrofenDeviceVideoStopListener() {
                    // A video close that happens during a resolution change is ignored here. It
                    // neither clears mPlayingFlag nor shows the failure UI.
                    @Override
                    public void onVideoClosed(int code) {

                    }
                });

    }

    @Override
    public int getLevel() {
        return mVideoLevel;
    }

    @Override
    public void setTalkListener(OnTalkListener listener) {
        this.mTalkListener = listener;
    }


    @Override
    public void startTalk() {

        // Unlike the record methods, a call that is refused here gives no feedback and does not
        // re-sync the controller.
        if (mPlayingFlag && !mTalkSwitchFlag && !mTalkingFlag) {
            mTalkSwitchFlag = true;

            // The talk type comes from the camera info read in startPlay.
            int talkType = MrCommonUtils.getTalkType(mCameraInfo);
            mDeviceController.startVoiceTalk(talkType, new FenrofenDeviceListener() {
                        @Override
                        public void onSuccess(String msg) {
                            ELogUtils.e(TAG, "startTalk onSuccess -> " + msg);
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(getContext().getString(R.string.camera_open_talk_suc));//"开启对讲成功"
                                    mTalkingFlag = true;
                                    mTalkSwitchFlag = false;

                                    mRealPlayController.syncTalkState(true);
                                    if (null != mTalkListener) {
                                        mTalkListener.onTalk(true);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailed(String msg) {
                            ELogUtils.e(TAG, "startTalk onFailed -> " + msg);
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(getContext().getString(R.string.camera_open_talk_fail));//"开启对讲失败"
                                    // mTalkingFlag stays false after a failed start, and the
                                    // controller is shown the idle talk state.
                                    mTalkSwitchFlag = false;
                                    mRealPlayController.syncTalkState(false);
                                    if (null != mTalkListener) {
                                        mTalkListener.onTalk(false);
                                    }
                                }
                            });
                        }
                    },
                    new FenrofenDeviceTalkVolumeListener() {
                        // Volume and volume-failure events are accepted but ignored.
                        @Override
                        public void onTalkVolume(int vol) {
                        }

                        @Override
                        public void onFailed(String msg) {
                        }
                    });
        }
    }

    @Override
    public void stopTalk() {
        // Runs only while a confirmed talk session is active and no talk request is pending.
        if (mPlayingFlag && !mTalkSwitchFlag && mTalkingFlag) {
            mTalkSwitchFlag = true;
            mDeviceController.stopVoiceTalk(new FenrofenDeviceListener() {
                        @Override
                        public void onSuccess(String msg) {
                            ELogUtils.e(TAG, "stopTalk onSuccess -> " + msg);
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(getContext().getString(R.string.camera_close_talk_suc));//"关闭对讲成功"
                                    mTalkingFlag = false;
                                    mTalkSwitchFlag = false;

                                    mRealPlayController.syncTalkState(false);
                                    if (null != mTalkListener) {
                                        mTalkListener.onTalk(false);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailed(String msg) {
                            ELogUtils.e(TAG, "stopTalk onFailed -> " + msg);
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(getContext().getString(R.string.camera_close_talk_fail));//"关闭对讲失败"
                                    // After a failed stop the session is treated as still open.
                                    // mTalkingFlag stays true and the controller is re-shown the
                                    // talking state.
                                    mTalkSwitchFlag = false;
                                    mRealPlayController.syncTalkState(true);
                                    if (null != mTalkListener) {
                                        mTalkListener.onTalk(true);
                                    }
                                }
                            });
                        }

                    }
            );

        }
    }

    @Override
    public boolean getTalkStatus() {
        return mTalkingFlag;
    }

    @Override
    public void moveControl(String direction) {
        // A null direction stops the movement, and the same direction sent twice in a row is
        // ignored. For example, up, up, null sends one start and one stop. While not playing, even
        // a stop is dropped and mDirection is kept.
        if (!mPlayingFlag) return;
        if (direction == null) {
            mDirection = null;
            ELogUtils.e("RealPlayActivity", "stopPTZControl");
            FenrofenUser.getInstance().stopPTZControl();
        } else if (!direction.equals(mDirection)) {
            ELogUtils.e("RealPlayActivity", "moveControl direction -> " + direction);
            mDirection = direction;
            // The movement goes through the user singleton, not through mDeviceController.
            FenrofenUser.getInstance().startPTZControl(direction);
        }
    }

    @Override
    public void mute(boolean mute) {
        // While not playing, both the device and mMuteFlag are left unchanged.
        if (!mPlayingFlag) return;
        ELogUtils.e(TAG, "mute -> " + mute);
        mMuteFlag = mute;
        mDeviceController.setMute(mute);
    }

    @Override
    public boolean getMuteStatus() {
        return mMuteFlag;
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
    public void destroy() {

    }

    /**
     * Store it in the system album to allow viewing
     *
     * @param filepath The image path that needs to be stored in the system album
     */
    private void notifySystemPicture(final String filepath) {
        // The picture and video saves share the container, so this clear also disposes a video
        // save still in flight.
        mDisposableContainer.clear();
        Disposable disposable = Single.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        ELogUtils.e(TAG, "开始保存图片...");
                        // The file is copied by saveBitmap2external and then deleted, so after
                        // success only the copy that call made remains.
                        BLStorageUtils.saveBitmap2external(new File(filepath).getName(), filepath);
                        BLFileUtils.deleteFile(filepath);
                        return true;
                    }
                })
                .compose(RxThreadSwitcher.<Boolean>switchSingle())
                .subscribe(new BiConsumer<Boolean, Throwable>() {
                    @Override
                    public void accept(Boolean aBoolean, Throwable throwable) throws Exception {
                        // The BiConsumer receives either a value or an error. Errors are only
                        // logged, with no toast to the user.
                        if (throwable == null) {
                            ELogUtils.e(TAG, "保存图片成功...");
                        } else {
                            ELogUtils.e(TAG, "保存图片失败...");
                            throwable.printStackTrace();
                        }
                    }
                });
        mDisposableContainer.add(disposable);
    }

     /**
     * Store it in the system album to allow viewing
     *
     * @param filepath The video path that needs to be stored in the system album
     */
    private void notifySystemVideo(final String filepath) {
        // Clearing here disposes any picture or video save still in flight.
        mDisposableContainer.clear();
        Disposable disposable = Single.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        ELogUtils.e(TAG, "开始保存录像...");
                        // The same copy-then-delete order as for pictures: the recording at
                        // filepath is removed once saveVideo2external returns.
                        BLStorageUtils.saveVideo2external(new File(filepath).getName(), filepath);
                        BLFileUtils.deleteFile(filepath);
                        return true;
                    }
                })
                .compose(RxThreadSwitcher.<Boolean>switchSingle())
                .subscribe(new BiConsumer<Boolean, Throwable>() {
                    @Override
                    public void accept(Boolean aBoolean, Throwable throwable) throws Exception {
                        if (throwable == null) {
                            ELogUtils.e(TAG, "保存录像成功...");
                        } else {
                            ELogUtils.e(TAG, "保存录像失败...");
                            throwable.printStackTrace();
                        }
                    }
                });
        mDisposableContainer.add(disposable);
    }

    /**
     * Show a prompt copy
     *
     * @param msg Cued copy
     */
    private void showToast(String msg) {
        // All user-facing messages in this view go through this one helper.
        EToastUtils.show(msg);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Interrupt asynchronous tasks
        mDisposableContainer.clear();
        // Release preview resources
        if (null != mDeviceController) {
            // Skipped when startPlay never ran, since the controller is then null.
            mRealPlayController.detach();
            // Talk is stopped before recording and preview are torn down. stopTalk still requires
            // mPlayingFlag and an active session.
            stopTalk();
            // Set before stopRecord so that the six-second minimum does not keep a recording open
            // past detach.
            mDetachedFlag = true;
            stopRecord();
            // The preview is stopped last, after the talk and recording requests have been sent.
            stopPlay();
        }
        // The renderer is switched off before the views are removed.
        if (mSurfaceView.renderer != null) {
            mSurfaceView.renderer.enableRender(false);
        }
        // Removes both the surface and the controller overlay, then drops the surface reference.
        removeAllViews();
        mSurfaceView = null;
    }

    /**
     * Whether the preview is turned on
     * true: to the open state
     * false: Shutdown state
     *
     * @return Whether the preview is turned on
     */
    public boolean isRealPlaying() {
        // Same value as mPlayingFlag, so it reflects the latest preview callback, not whether a
        // start request is under way.
        return mPlayingFlag;
    }
}
