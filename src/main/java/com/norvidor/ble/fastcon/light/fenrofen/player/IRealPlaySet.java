/*
 * Setup calls for a live view: orientation watcher, record listener and preview-state listener.
 */
package com.norvidor.ble.fastcon.light.fenrofen.player;

public interface IRealPlaySet {

    void setOrientationWatcher(ScreenOrientationWatcher orientationWatcher);

    void setRecordListener(OnRecordListener listener);

    void setPreviewListener(OnPreviewListener listener);
}
