/*
 * Forwards a message-only failure to the PolygonRoiCallback holder's callback as code -1, keeping
 * the same message.
 */
package com.fenrofen.sdk;

// forwards failures to the holder's callback
public final class PlaybackFailureHandler implements FailureCallback {
    public final PolygonRoiCallback holder;

    public PlaybackFailureHandler(PolygonRoiCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String errorMsg) {
        holder.callback.onFailed(-1, errorMsg);
    }
}
