/*
 * Receives 2.4G radar work-time info together with its packet ID.
 */
package cn.com.broadlink.blelight.interfaces;

import cn.com.broadlink.blelight.bean.BLERadar24GAllInfo;

public interface On24gWorkTimeCallback {

    void onCallback(int packetID, BLERadar24GAllInfo bleRadarWorkTimeBean);

}
