/*
 * Runs an accepted intercom call over the lock screen. It plays a remote video stream described by
 * a local SDP file through LibVLC, sends audio through IntercomAudioStreamer, and shows an
 * elapsed-time counter. onCreate binds to the IntercomCallController, switches the device to
 * communication mode with the speaker on, then starts the timer, the player and audio streaming in
 * that order. Ending by the button or back key asks the controller to hang up and then finishes.
 * onDestroy tears down the media, restores the saved audio settings and unbinds, and mEnded keeps
 * hang-up from being sent twice across these paths.
 */
package com.norvidor.ble.fastcon.light.ui.community;

import android.app.KeyguardManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.intercom.IntercomAudioStreamer;
import com.norvidor.ble.fastcon.light.helper.intercom.IntercomCallController;
import com.norvidor.ble.fastcon.light.ui.base.EBaseActivity;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

public class VideoIntercomActivity extends EBaseActivity {

    private static final String TAG = "VideoIntercom";

    public static final String EXTRA_CALL_ID = "extra_call_id";
    /**
     * Path to an SDP file on local storage; the player starts only if this names an existing file.
     */
    public static final String EXTRA_SDP_PATH = "extra_sdp_path";

    private String mCallId;
    private String mSdpPath;

    private TextView mTvTimer;
    private View mBtnEnd;
    private View mBtnUnlock;
    private VLCVideoLayout mVideoLayout;

    private LibVLC mLibVlc;
    private MediaPlayer mMediaPlayer;
    private IntercomAudioStreamer mAudioStreamer;
    /**
     * Bound to the main looper so the timer callback can update mTvTimer directly.
     */
    private final Handler mTimerHandler = new Handler(Looper.getMainLooper());
    /**
     * Whole seconds elapsed, counted from zero when the screen starts.
     */
    private int mSeconds = 0;
    /**
     * Cleared on end or destroy, which stops the timer loop at its next tick.
     */
    private boolean mIsRunning = true;
    /**
     * Set once by whichever of endCall or onDestroy runs first, so hang-up is not sent twice.
     */
    private boolean mEnded = false;

    private AudioManager mAudioManager;
    /**
     * Audio state captured before the call so restoreAudioMode can put it back; MODE_NORMAL is
     * used only if it was never captured.
     */
    private int mPrevAudioMode = AudioManager.MODE_NORMAL;
    private boolean mPrevSpeakerOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyLockScreenFlags();
        setContentView(R.layout.activity_video_intercom);

        mCallId = getIntent().getStringExtra(EXTRA_CALL_ID);
        mSdpPath = getIntent().getStringExtra(EXTRA_SDP_PATH);
        IntercomCallController.getInstance().bindCallActivity(this);

        initView();
        setupAudioMode();
        startTimer();
        // The timer is already running before the player starts, so if the player fails the
        // counter still runs with no video.
        startPlayer();
        startAudioStreaming();
    }

    @SuppressWarnings("deprecation")
    private void applyLockScreenFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        }
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        );
        try {
            KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            if (km != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Unlike the window flags, this asks the system to remove the keyguard itself on
                // API 26 and later; the null callback means the result is not observed.
                km.requestDismissKeyguard(this, null);
            }
        } catch (Exception e) {
            ELogUtils.e(TAG, "requestDismissKeyguard error: " + e.getMessage());
        }
    }

    private void initView() {
        mTvTimer = findViewById(R.id.tv_timer);
        mBtnEnd = findViewById(R.id.btn_end);
        mBtnUnlock = findViewById(R.id.btn_unlock);
        mVideoLayout = findViewById(R.id.video_layout);

        mBtnEnd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                endCall(true);
            }
        });
        mBtnUnlock.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // 开锁功能暂未实现
            }
        });
    }

    private void setupAudioMode() {
        // If an exception occurs partway through, restoreAudioMode writes back whatever values
        // were saved up to that point.
        try {
            mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            if (mAudioManager != null) {
                mPrevAudioMode = mAudioManager.getMode();
                mPrevSpeakerOn = mAudioManager.isSpeakerphoneOn();
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                mAudioManager.setSpeakerphoneOn(true);
            }
        } catch (Exception e) {
            ELogUtils.e(TAG, "setupAudioMode error: " + e.getMessage());
        }
    }

    private void restoreAudioMode() {
        if (mAudioManager != null) {
            try {
                // The speaker is restored before the mode, the reverse of setup; clearing the
                // manager makes a second call do nothing.
                mAudioManager.setSpeakerphoneOn(mPrevSpeakerOn);
                mAudioManager.setMode(mPrevAudioMode);
            } catch (Exception ignored) {
            }
            mAudioManager = null;
        }
    }

    private void startPlayer() {
        // A missing path or file is only logged; the screen stays open with audio and timer but no
        // video.
        if (TextUtils.isEmpty(mSdpPath)) {
            ELogUtils.e(TAG, "sdp path empty");
            return;
        }
        File sdp = new File(mSdpPath);
        if (!sdp.exists()) {
            ELogUtils.e(TAG, "sdp file not exists: " + mSdpPath);
            return;
        }
        try {
            ArrayList<String> options = new ArrayList<>();
            // 实时流低延迟参数
            options.add("--network-caching=100");
            options.add("--live-caching=100");
            // Clock jitter and clock sync are turned off, and late frames are dropped or skipped,
            // which trades smooth playback for low delay.
            options.add("--clock-jitter=0");
            options.add("--clock-synchro=0");
            options.add("--drop-late-frames");
            options.add("--skip-frames");
            mLibVlc = new LibVLC(getApplicationContext(), options);
            mMediaPlayer = new MediaPlayer(mLibVlc);
            mMediaPlayer.attachViews(mVideoLayout, null, false, false);

            Media media = new Media(mLibVlc, Uri.fromFile(sdp));
            // Hardware decoding is turned off for this stream, so it is decoded in software.
            media.setHWDecoderEnabled(false, false);
            media.addOption(":network-caching=100");
            media.addOption(":live-caching=100");
            mMediaPlayer.setMedia(media);
            // The local Media handle is released once it is set on the player, which keeps its own
            // reference for playback.
            media.release();
            mMediaPlayer.play();
            ELogUtils.d(TAG, "vlc play sdp: " + mSdpPath);
        } catch (Throwable e) {
            // Catching Throwable covers Errors as well as exceptions, so any player failure is
            // logged and the call goes on without video.
            ELogUtils.e(TAG, "startPlayer error: " + e.getMessage());
        }
    }

    private void startAudioStreaming() {
        mAudioStreamer = new IntercomAudioStreamer();
        mAudioStreamer.start();
    }

    private void startTimer() {
        // The first run is posted right away, so 00:00 appears at once; each run then schedules
        // itself one second later.
        mTimerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mIsRunning) return;
                // Example: mSeconds of 75 gives m = 1 and s = 15, which shows as 01:15.
                int m = mSeconds / 60;
                int s = mSeconds % 60;
                mTvTimer.setText(String.format(Locale.getDefault(), "%02d:%02d", m, s));
                mSeconds++;
                mTimerHandler.postDelayed(this, 1000);
            }
        });
    }

    private void endCall(boolean notifyPeer) {
        // Presses of end or back after the first one do nothing.
        if (mEnded) {
            return;
        }
        mEnded = true;
        mIsRunning = false;
        // Passing false would end the call without notifying the controller; both callers in this
        // class pass true.
        if (notifyPeer) {
            IntercomCallController.getInstance().hangup(mCallId);
        }
        // This only finishes the screen; media and audio are released in onDestroy.
        finish();
    }

    private void releaseMedia() {
        // Audio streaming stops first, then the player, and LibVLC last because the player was
        // created from it.
        if (mAudioStreamer != null) {
            mAudioStreamer.stop();
            mAudioStreamer = null;
        }
        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.detachViews();
                mMediaPlayer.release();
            } catch (Exception ignored) {
            }
            mMediaPlayer = null;
        }
        if (mLibVlc != null) {
            try {
                mLibVlc.release();
            } catch (Exception ignored) {
            }
            mLibVlc = null;
        }
    }

    @Override
    protected void handleBackPressed() {
        endCall(true);
    }

    @Override
    protected void onDestroy() {
        mIsRunning = false;
        // Removes any pending timer tick so the runnable cannot touch views after the screen is
        // destroyed.
        mTimerHandler.removeCallbacksAndMessages(null);
        // This path is reached when the screen is destroyed without endCall. Hang-up is sent only
        // if this call is still the controller's current one, so a newer call is not ended.
        if (!mEnded) {
            mEnded = true;
            if (!TextUtils.isEmpty(mCallId)
                    && mCallId.equals(IntercomCallController.getInstance().getCurrentCallId())) {
                IntercomCallController.getInstance().hangup(mCallId);
            }
        }
        releaseMedia();
        restoreAudioMode();
        // The activity stays bound to the controller until media teardown and audio restore have
        // finished.
        IntercomCallController.getInstance().unbindCallActivity(this);
        super.onDestroy();
    }
}
