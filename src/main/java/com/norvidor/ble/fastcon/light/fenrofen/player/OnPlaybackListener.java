/*
 * Callback told whether playback is now running; BackPlayView calls it on every state change.
 */
package com.norvidor.ble.fastcon.light.fenrofen.player;

public interface OnPlaybackListener {
    void onPlaybackChanged(boolean playing);
}
