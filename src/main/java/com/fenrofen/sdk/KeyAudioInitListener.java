package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.Logger;
import com.vc.audio.MwAudioListener;

/** Logs the audio SDK's answer to KeyAudioInit. */
public class KeyAudioInitListener implements MwAudioListener {
    @Override
    public void PPFailureError(int code, String message) {
        Logger.e("FenrofenSdk", "KeyAudioInitListener: failed " + code + " " + message);
    }

    @Override
    public void PPSuccessHandler(String message) {
        Logger.i("FenrofenSdk", "KeyAudioInitListener: " + message);
    }
}
