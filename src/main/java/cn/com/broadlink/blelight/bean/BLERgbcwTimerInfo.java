package cn.com.broadlink.blelight.bean;

/**
 * One colour timer of an RGBCW light: time of day and the colour state to apply.
 */
public class BLERgbcwTimerInfo {
    public int index;
    public int enable;
    public int hour;
    public int min;
    public String command;
}
