package cn.com.broadlink.blelight.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Work-time setting of a radar light (addrType 0: device, 1: group): spans, light gate and brightness outside them.
 */
public class BLEWorkTimerAllInfo {
    public int addr;
    public int addrType;
    public int outBri;
    public BLETimeLcInfo lcTime = new BLETimeLcInfo();
    public List<BLEWorkTimeInfo> schedInfoList = new ArrayList<>();
}
