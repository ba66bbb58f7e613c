package cn.com.broadlink.blelight.bean;

/**
 * 子设备添加相关的对象
 */
public class UartDevDeviceInfo {
    // 类型
    public int t;
    // 设备id
    public String d;
    // 添加子设备的命令，默认 "a":1, "n":"DeviceAdd"
    public int a = 1;
    /**
     * Together with a = 1 this is the default add command; change both as a pair.
     */
    public String n = "DeviceAdd";
    // 设备协议
    public String k;
    // 设备协议版本
    public String v;
    // wifi设备的名称
    public String wd;
}
