package cn.com.broadlink.blelight.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Work-time setting of a 2.4G radar (addrType 0: device, 1: group): on/off, the scene run outside the spans, spans.
 */
public class BLERadar24GAllInfo {
    public int addr;
    public int addrType;
    public int onOff;
    public int outSceneId;
    public List<BLEWorkTimeInfo> schedInfoList = new ArrayList<>();
}
