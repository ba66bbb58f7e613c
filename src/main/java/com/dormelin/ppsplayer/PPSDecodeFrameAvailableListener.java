package com.dormelin.ppsplayer;

/**
 * 解码绘制的回调
 */
public interface PPSDecodeFrameAvailableListener {
    /**
     *
     * @param presentationTimeUs 绘制的时间戳 单位us
     */
    void onFrameAvailable(long presentationTimeUs);
}
