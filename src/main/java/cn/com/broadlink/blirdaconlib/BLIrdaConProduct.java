package cn.com.broadlink.blirdaconlib;

/** What an AC code file supports. */
public class BLIrdaConProduct {
    public int min_temperature;
    public int max_temperature;
    public int[] status;
    public int[] mode;
    public int[] windspeed;
    public int[] windirect;
}
