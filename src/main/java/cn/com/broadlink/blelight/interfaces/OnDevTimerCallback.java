/*
 * Receives aggregate timer info for a device, tagged with a packet ID.
 */
package cn.com.broadlink.blelight.interfaces;

import cn.com.broadlink.blelight.bean.BLETimerAllInfo;

public interface OnDevTimerCallback {

    void onCallback(int packetID, BLETimerAllInfo timerInfo);

}
