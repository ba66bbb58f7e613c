package com.dormelin.weeye.widget.media;

/**
 * Told when playback reaches the end.
 */
public interface CompletionListener {
    void onCompletion();
}
