/*
 * Plain holder that pairs a sub-device MAC address with a flag for skipping its timer information,
 * true by default.
 */
package cn.com.broadlink.blelight.bean;

/**
 * 子设备配网相关的对象
 */
public class UartDevConfig {
    // 是否不获取子设备的定时信息
    public boolean noTimer = true;
    // 子设备的mac地址
    public String mac;

    public UartDevConfig() {
    }

    public UartDevConfig(boolean noTimer, String mac) {
        this.noTimer = noTimer;
        this.mac = mac;
    }
}
