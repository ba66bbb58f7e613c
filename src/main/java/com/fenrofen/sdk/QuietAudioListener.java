/*
 * Receives audio session success and failure reports, does nothing with either, and keeps no
 * state.
 */
package com.fenrofen.sdk;

import com.vc.audio.MwAudioListener;

/** No-op audio session listener. */
public final class QuietAudioListener implements MwAudioListener {
    public QuietAudioListener() {
    }

    @Override
    public void PPSuccessHandler(String msg) {
    }

    @Override
    public void PPFailureError(int errorCode, String errorMsg) {
    }
}
