/*
 * Satisfies the audio listener contract with empty handlers, so the audio session's success and
 * failure reports are both dropped.
 */
package com.fenrofen.sdk;

import com.vc.audio.MwAudioListener;

/** No-op audio session listener. */
public final class SilentAudioListener implements MwAudioListener {
    public SilentAudioListener() {
    }

    @Override
    public void PPSuccessHandler(String msg) {
    }

    @Override
    public void PPFailureError(int errorCode, String errorMsg) {
    }
}
