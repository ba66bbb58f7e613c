/*
 * Wraps a BLEWorkTimerAllInfo in one public field, set by the constructor, so it can be passed
 * around as a single event object.
 */
package com.norvidor.ble.fastcon.light.ui.radar;

import cn.com.broadlink.blelight.bean.BLEWorkTimerAllInfo;

public class EventRadarLightTimeSpanSettingChanged {
    public BLEWorkTimerAllInfo timerAllInfo;

    public EventRadarLightTimeSpanSettingChanged(BLEWorkTimerAllInfo timerAllInfo) {
        this.timerAllInfo = timerAllInfo;
    }
}
