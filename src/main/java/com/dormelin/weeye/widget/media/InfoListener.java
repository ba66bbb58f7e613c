package com.dormelin.weeye.widget.media;

/**
 * Told of a player info event; returns whether it was handled.
 */
public interface InfoListener {
    boolean onInfo(IMediaPlayer player, int what, int extra);
}
