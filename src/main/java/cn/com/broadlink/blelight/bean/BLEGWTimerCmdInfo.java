package cn.com.broadlink.blelight.bean;

/**
 * Command of a gateway timer: type 0 device, 1 group, 2 scene; raw is the Base64 fastcon payload.
 */
public class BLEGWTimerCmdInfo {
    public int type;
    public String raw;
}
