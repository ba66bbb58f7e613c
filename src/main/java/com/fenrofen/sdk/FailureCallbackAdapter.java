/*
 * Turns a message-only failure into the BabyMusicSootheCallback's callback.onFailed, always with
 * code -1 because no code is supplied.
 */
package com.fenrofen.sdk;

public final class FailureCallbackAdapter implements FailureCallback {
    public final BabyMusicSootheCallback source;

    public FailureCallbackAdapter(BabyMusicSootheCallback babyMusicSootheCallback) {
        this.source = babyMusicSootheCallback;
    }

    @Override // com.fenrofen.sdk.FailureCallback
    public final void onFailure(String msg) {
        this.source.callback.onFailed(-1, msg);
    }
}
