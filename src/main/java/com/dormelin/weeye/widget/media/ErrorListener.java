package com.dormelin.weeye.widget.media;

/**
 * Told of a playback error; returns whether it was handled.
 */
public interface ErrorListener {
    boolean onError(IMediaPlayer player, int what, int extra);
}
