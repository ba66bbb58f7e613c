/*
 * Receives all work-timer info for a device along with a packet ID.
 */
package cn.com.broadlink.blelight.interfaces;

import cn.com.broadlink.blelight.bean.BLEWorkTimerAllInfo;

public interface OnWorkTimeCallback {

    void onCallback(int packetID, BLEWorkTimerAllInfo bleWorkTimerAllInfo);

}
