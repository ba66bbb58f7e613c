package com.dormelin.ppsplayer;

/**
 * Told when a playback seek has completed.
 */
public interface CameraPlayerVideoSeekListener {
    void onCameraPlayerVideoSeek();
}
