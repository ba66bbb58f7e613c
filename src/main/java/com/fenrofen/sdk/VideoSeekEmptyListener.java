/*
 * A no-op FenrofenDeviceVideoSeekListener, usable where a listener is required but seek events
 * need no handling.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceVideoSeekListener;

/** Forwarder: empty video seek listener. */
public final class VideoSeekEmptyListener implements FenrofenDeviceVideoSeekListener {
    public VideoSeekEmptyListener() {
    }

    @Override public void onVideoSeek() {
    }
}
