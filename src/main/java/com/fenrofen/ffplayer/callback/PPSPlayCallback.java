/*
 * Reports player status, error codes and play position; size and command hooks default to empty.
 */
package com.fenrofen.ffplayer.callback;

public interface PPSPlayCallback {
    void onPlayCallback(int status, int errorCode);

    default void onVideoSizeChanged(int width, int height) {

    }

    default void cmdCallback() {

    }

    void onPlayPositionCallback(long time);
}
