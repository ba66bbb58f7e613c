package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.Logger;
import com.vc.audio.MwAudioListener;

/** Logs the audio SDK's answer to PartnerAudioInit. */
public class PartnerAudioInitListener implements MwAudioListener {
    @Override
    public void PPFailureError(int code, String message) {
        Logger.e("FenrofenSdk", "PartnerAudioInitListener: failed " + code + " " + message);
    }

    @Override
    public void PPSuccessHandler(String message) {
        Logger.i("FenrofenSdk", "PartnerAudioInitListener: " + message);
    }
}
