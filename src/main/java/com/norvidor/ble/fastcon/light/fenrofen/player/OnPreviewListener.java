/*
 * Callback told whether the live preview is now running or stopped.
 */
package com.norvidor.ble.fastcon.light.fenrofen.player;

public interface OnPreviewListener {
    void onPreviewChanged(boolean previewing);
}
