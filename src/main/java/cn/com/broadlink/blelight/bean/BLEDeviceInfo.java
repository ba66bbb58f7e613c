package cn.com.broadlink.blelight.bean;

/**
 * A device as the BLE engine keeps it: short address, family key, room group and the last state it reported.
 */
public class BLEDeviceInfo {
    public int addr;
    public String did;
    public String wifiDid;
    public String name;
    public String key;
    public int type;
    public int groupId;
    public long createTime;
    public String mac;
    public String token;
    public String extendInfo;
    public int high;
    public int cnt;
    public String version;
    public int onlineState;
    /** Hex of the last state payload the device reported; null until it reports. */
    public String state;
}
