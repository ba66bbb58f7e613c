package com.dormelin.weeye.widget.media;

/**
 * Told when a seek has finished.
 */
public interface SeekCompleteListener {
    void onSeekComplete(IMediaPlayer player);
}
