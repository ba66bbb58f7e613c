/*
 * Defers a video-closed notice: when run, it tells the stop listener which channel closed, using
 * the channel number fixed at construction.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceVideoStopListener;

public final class VideoClosedTask implements Runnable {
    public final FenrofenDeviceVideoStopListener listener;
    public final int channel;

    public VideoClosedTask(FenrofenDeviceVideoStopListener listener, int channel) {
        this.listener = listener;
        this.channel = channel;
    }

    @Override
    public final void run() {
        this.listener.onVideoClosed(this.channel);
    }
}
