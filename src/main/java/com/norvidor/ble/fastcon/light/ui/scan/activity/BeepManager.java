package com.norvidor.ble.fastcon.light.ui.scan.activity;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/** Beep (when the ringer is on) and a short vibration after a successful scan. */
final class BeepManager {
    private final Activity mActivity;
    private ToneGenerator mTone;
    private boolean mPlayBeep;

    BeepManager(Activity activity) {
        mActivity = activity;
    }

    synchronized void updatePrefs() {
        AudioManager am = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        mPlayBeep = am == null || am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        if (mPlayBeep && mTone == null) {
            try {
                mTone = new ToneGenerator(AudioManager.STREAM_MUSIC, 60);
            } catch (RuntimeException e) {
                mTone = null;
            }
        }
    }

    @SuppressWarnings("deprecation")
    synchronized void playBeepSoundAndVibrate() {
        if (mPlayBeep && mTone != null) mTone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        Vibrator v = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null && v.hasVibrator()) v.vibrate(200L);
    }

    synchronized void close() {
        if (mTone != null) {
            mTone.release();
            mTone = null;
        }
    }
}
