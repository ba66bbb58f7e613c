package cn.com.broadlink.blelight.bean;

/**
 * Light-control part of a radar light's work time: res 1 means the light sensor gate is on.
 */
public class BLETimeLcInfo {
    public int res;

    public void init() {
        res = 0;
    }
}
