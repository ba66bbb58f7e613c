package com.dormelin.weeye.widget.media;

/**
 * Told when the player is ready to start.
 */
public interface PreparedListener {
    void onPrepared(IMediaPlayer player);
}
