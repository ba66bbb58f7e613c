/*
 * Event object carrying a BLERadar24GAllInfo, created with the updated timer settings as its
 * payload.
 */
package com.norvidor.ble.fastcon.light.ui.radar24g;

import cn.com.broadlink.blelight.bean.BLERadar24GAllInfo;

/**
 * 定时设置改动
 */
public class EventRadar24gTimeSpanSettingChanged {

    public BLERadar24GAllInfo timerAllInfo;

    public EventRadar24gTimeSpanSettingChanged(BLERadar24GAllInfo info) {
        timerAllInfo = info;
    }
}
