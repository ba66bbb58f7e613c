package com.dormelin.ppsplayer;

/**
 *自动切换码流监听器
 */
public interface CameraPlayerAutoStreamChangeListener {

    /**
     * 自动切换码流的回调
     * @param newStreamTag 切换到的码流
     */
    void onStreamChange(int newStreamTag);
}
