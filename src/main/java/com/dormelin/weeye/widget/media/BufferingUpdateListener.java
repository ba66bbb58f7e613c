package com.dormelin.weeye.widget.media;

/**
 * Told of the buffered percentage.
 */
public interface BufferingUpdateListener {
    void onBufferingUpdate(IMediaPlayer player, int percent);
}
