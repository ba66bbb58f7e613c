/*
 * Pass-through wrapper around another CameraPlayerRecordVolumeListener. Recording-volume readings
 * and error messages are handed to the wrapped listener unchanged, with no filtering and no thread
 * switch.
 */
package com.fenrofen.sdk;

import com.dormelin.ppsplayer.CameraPlayerRecordVolumeListener;

public final class RecordVolumeListenerAdapter implements CameraPlayerRecordVolumeListener {
    public final CameraPlayerRecordVolumeListener listener;

    public RecordVolumeListenerAdapter(CameraPlayerRecordVolumeListener listener) {
        this.listener = listener;
    }

    @Override
    public void error(String msg) {
        listener.error(msg);
    }

    @Override
    public void onCameraPlayerRecordvolume(int database_value) {
        listener.onCameraPlayerRecordvolume(database_value);
    }
}
