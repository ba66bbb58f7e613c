/*
 * Shows an incoming intercom call over the lock screen, rings and vibrates until the user answers
 * or declines, and passes the choice to the IntercomCallController singleton. The activity
 * registers itself with the controller when it is created or relaunched, and unregisters when it
 * is destroyed. Answering first needs the record-audio permission. Both answering and declining
 * stop the ringing, pass the stored call id to the controller and close the screen.
 */
package com.norvidor.ble.fastcon.light.ui.community;

import android.Manifest;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.intercom.IntercomCallController;
import com.norvidor.ble.fastcon.light.ui.base.EBaseActivity;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EPermissionUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

/**
 * 来电页面，锁屏时也可显示
 */
public class IncomingCallActivity extends EBaseActivity {

    public static final String EXTRA_CALL_ID = "extra_call_id";

    /**
     * Id passed to the controller on accept or reject; it stays null if the launching intent had
     * no such extra.
     */
    private String mCallId;
    /**
     * Set by startRinging and reset to null by stopRinging, so a null field means there is nothing
     * to stop.
     */
    private Vibrator mVibrator;
    private Ringtone mRingtone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before the layout is inflated so the screen can appear over the
        // keyguard and wake the display.
        applyLockScreenFlags();
        setContentView(R.layout.activity_incoming_call);

        mCallId = getIntent().getStringExtra(EXTRA_CALL_ID);
        IntercomCallController.getInstance().bindIncomingActivity(this);

        initView();
        // Ringing starts only here and not in onNewIntent, so a repeated call notification does
        // not start a second ringtone.
        startRinging();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String callId = intent.getStringExtra(EXTRA_CALL_ID);
        // An empty or missing id in the new intent keeps the previous call id instead of clearing
        // it.
        if (!TextUtils.isEmpty(callId)) {
            mCallId = callId;
        }
        // 每次新通知到来时重置绑定，替换旧引用
        IntercomCallController.getInstance().bindIncomingActivity(this);
    }

    @SuppressWarnings("deprecation")
    private void applyLockScreenFlags() {
        // From API 27 these activity methods take the place of the window flags; the deprecated
        // flags are still added below for older releases.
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
    }

    private void initView() {
        View btnAccept = findViewById(R.id.btn_accept);
        View btnReject = findViewById(R.id.btn_reject);
        btnAccept.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                onAccept();
            }
        });
        btnReject.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                onReject();
            }
        });
    }

    private void onAccept() {
        // If the permission is already granted the call is answered at once; otherwise the
        // microphone group is requested and answering waits for the result.
        if (EPermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
            doAccept();
        } else {
            EPermissionUtils.permission(Manifest.permission_group.MICROPHONE)
                    .callback(new EPermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    doAccept();
                }

                @Override
                public void onDenied() {
                    // On denial the screen stays open and keeps ringing, so the user can try again
                    // or decline.
                    EToastUtils.showWarning(EAppUtils.getString(R.string.yttn_alert_perm_mic));
                }
            }).request();
        }
    }

    private void doAccept() {
        // Ringing stops before the controller takes over. finish then leads to onDestroy, where
        // stopRinging finds null fields and does nothing.
        stopRinging();
        IntercomCallController.getInstance().accept(this, mCallId);
        finish();
    }

    private void onReject() {
        stopRinging();
        IntercomCallController.getInstance().reject(mCallId);
        finish();
    }

    private void startRinging() {
        try {
            mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (mVibrator != null && mVibrator.hasVibrator()) {
                // Timings are in milliseconds: no delay, vibrate 800, pause 1000. Repeat index 0
                // loops the whole pattern, so the phone buzzes every 1.8 seconds until cancel.
                long[] pattern = {0, 800, 1000};
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mVibrator.vibrate(VibrationEffect.createWaveform(pattern, 0));
                } else {
                    mVibrator.vibrate(pattern, 0);
                }
            }
        } catch (Exception ignored) {
            // A failure leaves the vibrator null so stopRinging skips it; the ringtone setup below
            // still runs on its own.
            mVibrator = null;
        }
        try {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            mRingtone = RingtoneManager.getRingtone(getApplicationContext(), uri);
            if (mRingtone != null) {
                // The ringtone usage marks the sound as a ringtone for the system's audio
                // handling.
                mRingtone.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .build());
                mRingtone.play();
            }
        } catch (Exception ignored) {
            mRingtone = null;
        }
    }

    private void stopRinging() {
        if (mVibrator != null) {
            try {
                mVibrator.cancel();
            } catch (Exception ignored) {
            }
            mVibrator = null;
        }
        if (mRingtone != null) {
            try {
                // stop is called only while the ringtone is playing. Any exception is swallowed,
                // and the field is cleared either way.
                if (mRingtone.isPlaying()) {
                    mRingtone.stop();
                }
            } catch (Exception ignored) {
            }
            mRingtone = null;
        }
    }

    @Override
    protected void handleBackPressed() {
        // 来电页屏蔽返回键
    }

    @Override
    protected void onDestroy() {
        // Stops ringing even when the screen closes without a button press.
        stopRinging();
        IntercomCallController.getInstance().unbindIncomingActivity(this);
        super.onDestroy();
    }
}
