package com.dormelin.ppsplayer;

/**
 * Callback for when an MP4 recording is cut off.
 */
public interface CameraPlayerRecordMp4Listener {
    /**
     * 录制中断返回
     * @param type 当前循环录制--录制时间段提供
     * @param floats 录制文件的帧率提供
     */
    void recordMp4Interrupt(int type, int floats);
}
