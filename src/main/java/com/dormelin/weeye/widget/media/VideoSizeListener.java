package com.dormelin.weeye.widget.media;

/**
 * Told when the decoded video size changes.
 */
public interface VideoSizeListener {
    void onVideoSizeChanged(int width, int height);
}
