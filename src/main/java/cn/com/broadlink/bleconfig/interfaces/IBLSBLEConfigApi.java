package cn.com.broadlink.bleconfig.interfaces;

import cn.com.broadlink.bleconfig.bean.BLEConfigInfo;
import cn.com.broadlink.bleconfig.bean.BLEConfigInfoV2;

/**
 * Matches the config methods offered by BLSBLEConfigApi; the interval and callback accessors are
 * not part of it.
 */
public interface IBLSBLEConfigApi {

    /**
     * 开启配网接收服务，接收设备上报的设备信息
     *
     * @return true：开启成功
     */
    boolean startBleReceiveService();

    /**
     * 关闭配网接收
     *
     * @return true：关闭成功
     */
    boolean stopBleReceiveService();

    /**
     * 开启配网发送
     *
     * @param configInfo     配置信息
     * @param timeoutSeconds 配置超时时间
     * @return 开启状态
     */
    int startDeviceConfigWithInfo(BLEConfigInfo configInfo, long timeoutSeconds, OnBLEConfigCallback callback);

    /**
     * 开启配网发送
     *
     * @param configInfo     配置信息
     * @param timeoutSeconds 配置超时时间
     * @return 开启状态
     */
    int startDeviceConfigWithInfoLegacy(BLEConfigInfo configInfo, long timeoutSeconds, OnBLEConfigCallback callback);

    /**
     * 开启云配网发送
     *
     * @param configInfo     配置信息
     * @param timeoutSeconds 配置超时时间
     * @return 开启状态
     */
    int startDeviceConfigWithInfoV2(BLEConfigInfoV2 configInfo, long timeoutSeconds, OnBLEConfigCallback callback);

    /**
     * 开启云配网发送
     *
     * @param configInfo     配置信息
     * @param timeoutSeconds 配置超时时间
     * @param sendCount      发送次数
     * @return 开启状态
     */
    int startDeviceConfigWithInfoV2(BLEConfigInfoV2 configInfo, long timeoutSeconds, int sendCount, OnBLEConfigCallback callback);

    /**
     * 停止配网发送
     */
    int stopDeviceConfig();

    /**
     * 获取配置的运行状态
     *
     * @return 是否在运行中
     */
    boolean isDeviceConfigSending();
}
