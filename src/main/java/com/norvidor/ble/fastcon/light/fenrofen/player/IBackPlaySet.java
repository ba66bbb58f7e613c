/*
 * Setup calls for a playback view: orientation watcher, record listener and playback-state
 * listener.
 */
package com.norvidor.ble.fastcon.light.fenrofen.player;

public interface IBackPlaySet {
    void setOrientationWatcher(ScreenOrientationWatcher orientationWatcher);

    void setRecordListener(OnRecordListener listener);

    void setPlaybackListener(OnPlaybackListener listener);
}
