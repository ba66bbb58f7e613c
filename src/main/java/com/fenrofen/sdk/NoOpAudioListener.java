/*
 * Audio listener whose failure and success handlers both do nothing, so every result is discarded.
 */
package com.fenrofen.sdk;

import com.vc.audio.MwAudioListener;

public final class NoOpAudioListener implements MwAudioListener {

    @Override
    public final void PPFailureError(int code, String msg) {
        // no-op
    }

    @Override
    public final void PPSuccessHandler(String msg) {
        // no-op
    }
}
