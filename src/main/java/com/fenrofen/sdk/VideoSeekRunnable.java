/*
 * Wraps a single seek notification so it can be posted to a thread; running it calls the
 * listener's onVideoSeek with no data.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceVideoSeekListener;

/**
 * Runnable that notifies the video seek listener.
 */
public final class VideoSeekRunnable implements Runnable {

    public final FenrofenDeviceVideoSeekListener listener;

    public VideoSeekRunnable(FenrofenDeviceVideoSeekListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onVideoSeek();
    }
}
