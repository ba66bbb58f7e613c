package com.dormelin.ppsplayer;

/**
 * Told when a preview or playback stream is closed; the type is the native close code.
 */
public interface CameraPlayerVideoStopListener {
    void onCameraPlayerVideoClosed(int type);
}
