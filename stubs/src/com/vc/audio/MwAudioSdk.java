// Stand-in for the vendor audio SDK (com.vc.audio, native, not served). Its call-audio set-up is done
// with Android's AudioManager: initphone enters communication mode, resumeAudioConfig puts the mode
// and speaker back, setPlayoutSpeaker routes to the loudspeaker. No voice processing runs here, so
// getVolumePower reports the level last measured by measure() (0 until a frame is measured).
package com.vc.audio;

import android.content.Context;
import android.media.AudioManager;

public class MwAudioSdk {
    private static AudioManager audioManager;
    private static int savedMode = -1;
    private static boolean savedSpeaker;
    private static volatile int volumePower;

    public static synchronized void sdkInit(Context context, MwAudioListener listener) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (listener == null) return;
        if (audioManager == null) listener.PPFailureError(-1, "no audio service");
        else listener.PPSuccessHandler("init ok");
    }

    public static synchronized void initphone() {
        if (audioManager == null) return;
        if (savedMode == -1) {
            savedMode = audioManager.getMode();
            savedSpeaker = audioManager.isSpeakerphoneOn();
        }
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    public static synchronized void resumeAudioConfig() {
        if (audioManager == null || savedMode == -1) return;
        audioManager.setMode(savedMode);
        audioManager.setSpeakerphoneOn(savedSpeaker);
        savedMode = -1;
        volumePower = 0;
    }

    public static synchronized void setPlayoutSpeaker(boolean on, MwAudioListener listener) {
        if (audioManager == null) {
            if (listener != null) listener.PPFailureError(-1, "sdkInit not called");
            return;
        }
        audioManager.setSpeakerphoneOn(on);
        if (listener != null) listener.PPSuccessHandler(on ? "speaker" : "earpiece");
    }

    public static int getVolumePower() {
        return volumePower;
    }

    /** Level 0..100 of one 16-bit PCM frame (RMS against full scale); kept for getVolumePower. */
    public static int measure(short[] pcm, int length) {
        if (pcm == null || length <= 0) return volumePower = 0;
        double sum = 0;
        for (int i = 0; i < length; i++) sum += (double) pcm[i] * pcm[i];
        return volumePower = (int) Math.min(100, Math.round(Math.sqrt(sum / length) * 100 / 32768.0));
    }
}
