/*
 * Receives the list of RGBCW timer entries for a packet ID.
 */
package cn.com.broadlink.blelight.interfaces;

import cn.com.broadlink.blelight.bean.BLERgbcwTimerInfo;

import java.util.ArrayList;

public interface OnDevColorTimerCallback {

    void onCallback(int packetID, ArrayList<BLERgbcwTimerInfo> timerList);

}
