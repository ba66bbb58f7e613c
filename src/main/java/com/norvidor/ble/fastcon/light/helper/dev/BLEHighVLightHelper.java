/*
 * Packs per-lamp percent and pwm pairs into a pass-through payload and sends it through
 * BLEFastconHelper with type 0x30, aimed at either one lamp position or one group. Both methods
 * build the same layout and differ only in byte 0 and the address in byte 1.
 */
package com.norvidor.ble.fastcon.light.helper.dev;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;

import com.norvidor.ble.fastcon.light.ui.highv.HighVHelper;

public class BLEHighVLightHelper {


    // data[0] 0 单灯  1 分组
    // data[1] 灯位
    // data[2] 灯数
    // data[i*2+3] 百分比
    // data[i*2+4] pwm
    public static boolean controlDev(int pos, HighVHelper.HighVBean highVHelper){
        // The length is three header bytes plus one percent and pwm pair per entry; pwms must be
        // at least as long as percents, or the loop throws.
        byte[] data = new byte[3+highVHelper.percents.length*2];
        data[0] = 0;
        data[1] = (byte) pos;
        data[2] = (byte) highVHelper.percents.length;
        for (int i = 0; i < highVHelper.percents.length; i++){
            data[i*2+3] = highVHelper.percents[i];
            data[i*2+4] = highVHelper.pwms[i];
        }
        return BLEFastconHelper.getInstance().controlPassThroughWithType(0x30, data,true,0, true,true);
    }

    /**
     * Builds the same payload as controlDev, but with byte 0 set to 1 and a group number in byte
     * 1.
     */
    public static boolean controlGroup(int group, HighVHelper.HighVBean highVHelper){
        byte[] data = new byte[3+highVHelper.percents.length*2];
        data[0] = 1;
        data[1] = (byte) group;
        data[2] = (byte) highVHelper.percents.length;
        for (int i = 0; i < highVHelper.percents.length; i++){
            data[i*2+3] = highVHelper.percents[i];
            data[i*2+4] = highVHelper.pwms[i];
        }
        return BLEFastconHelper.getInstance().controlPassThroughWithType(0x30, data,true,0, true,true);
    }
}
