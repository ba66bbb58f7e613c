package cn.com.broadlink.blirdaconlib;

/** An air-conditioner state: power status, mode, temperature, wind speed and direction. */
public class BLIrdaConState {
    public int status;
    public int mode;
    public int temperature;
    public int wind_speed;
    public int wind_direct;
}
