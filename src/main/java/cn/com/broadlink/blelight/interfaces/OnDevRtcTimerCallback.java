/*
 * Two RTC timer listeners: one gets command responses with raw data, the other gets timer info for
 * a list of MACs together with count and end markers.
 */
package cn.com.broadlink.blelight.interfaces;

import cn.com.broadlink.blelight.bean.BLEAppTimeInfo;

import java.util.List;

public interface OnDevRtcTimerCallback {
    /** Response to a timer command. */
    void onTimerCmdCallback(int packetId, int sign, int packetSeq, int respCode, byte[] data);

    void onTimerCallback(
            int tag,
            int timeStamp,
            List<Integer> macs,
            int count,
            int end,
            BLEAppTimeInfo timerInfo
    );
}
