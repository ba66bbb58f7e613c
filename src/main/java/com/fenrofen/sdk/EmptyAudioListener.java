package com.fenrofen.sdk;

import com.vc.audio.MwAudioListener;

/**
 * Audio init listener that ignores both results, used by the init that reads the key from
 * SdkUtils.
 */
public final class EmptyAudioListener implements MwAudioListener {
    @Override // com.vc.audio.MwAudioListener
    public final void PPFailureError(int i, String str) {
    }

    @Override // com.vc.audio.MwAudioListener
    public final void PPSuccessHandler(String str) {
    }
}
