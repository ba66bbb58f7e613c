/*
 * Holds the alarm settings carried in BfcfHelper's seven-byte format.
 */
package com.norvidor.ble.fastcon.light.ui.bfcf;

import java.util.Locale;

public class BfcfSettingInfo {
    public int selfCheck = 0;//是否开启自检
    public int cancelAlarm = 0;//是否取消智能报警
    public int alarmTime = 0;//报警时长
    public int alarmVolume = 0;//报警音量
    public int alarmBrightness = 0;//报警灯亮度
    public int alarmTrigger = 2;//报警灯触发


    /**
     * Splits alarmTime at 60: 300 gives "05:00", and 6000 gives "100:00" because the first field
     * has no cap.
     */
    public String parseDescTime() {
        return String.format(Locale.ENGLISH, "%02d:%02d", alarmTime / 60, alarmTime % 60);
    }
}
