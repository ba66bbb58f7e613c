package com.dormelin.ppsplayer;

/**
 * Voice talk feedback: the microphone volume level, or an error text.
 */
public interface CameraPlayerRecordVolumeListener {
    void error(String msg);

    void onCameraPlayerRecordvolume(int volume);
}
