/*
 * Audio-SDK listener that ignores both outcomes, for an init whose result is not acted on.
 */
package com.fenrofen.sdk;

import com.vc.audio.MwAudioListener;

public final class EmptyAudioListener implements MwAudioListener {
    @Override // com.vc.audio.MwAudioListener
    public final void PPFailureError(int code, String message) {
    }

    @Override // com.vc.audio.MwAudioListener
    public final void PPSuccessHandler(String message) {
    }
}
