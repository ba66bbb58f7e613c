/*
 * Static entry point for the BLE configuration flow, in which every method forwards to the
 * BLEFastconHelper singleton. Because all calls reach that one instance, the stored callback, the
 * send interval and the sending state are shared across callers. Call init first: it is the only
 * method here that hands the Application to EAppUtils, and it then runs the helper's permission
 * check. A typical run starts the receive service, starts a config send with a callback, then
 * stops the send and stops receiving, either at once or through the delayed timer.
 */
package cn.com.broadlink.bleconfig;

import android.app.Application;

import cn.com.broadlink.bleconfig.bean.BLEConfigInfo;
import cn.com.broadlink.bleconfig.bean.BLEConfigInfoV2;
import cn.com.broadlink.bleconfig.helper.BLEFastconHelper;
import cn.com.broadlink.bleconfig.interfaces.OnBLEConfigCallback;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

public class BLSBLEConfigApi {
    /**
     * 初始化 app上下文类
     *
     * @param application
     */
    public static void init(Application application) {
        ELogUtils.i("BLEBleLight", "init: 1.0.3.master.a51048e.20250912_1649");
        EAppUtils.init(application);
        // The permission check runs after EAppUtils.init, so it already has the context; keep this
        // order.
        BLEFastconHelper.getInstance().checkPerm(false);
    }

    /**
     * 开启配网接收服务，接收设备上报的设备信息
     *
     * @return true：开启成功
     */
    public static boolean startBleReceiveService() {
        return BLEFastconHelper.getInstance().startBleReceiveService();
    }

    /**
     * 关闭配网接收
     *
     * @return true：关闭成功
     */
    public static boolean stopBleReceiveService() {
        return BLEFastconHelper.getInstance().stopBleReceiveService();
    }

    /**
     * 延时关闭配网接收服务
     */
    public static void stopBleReceiveServiceDelay() {
        // Unlike stopBleReceiveService, this stops nothing at once and returns no result; it only
        // starts the helper's close timer.
        BLEFastconHelper.getInstance().startCloseBLETimer();
    }

    /**
     * 开启配网发送
     *
     * @param configInfo     配置信息
     * @param timeoutSeconds 配置超时时间
     * @return 开启状态
     */
    public static int startDeviceConfigWithInfo(BLEConfigInfo configInfo, long timeoutSeconds, OnBLEConfigCallback callback) {
        // The callback is passed per call, separate from the one stored through
        // setOnBLEConfigCallback.
        return BLEFastconHelper.getInstance().startDeviceConfigWithInfo(configInfo, timeoutSeconds, callback);
    }

    /**
     * 开启配网发送
     *
     * @param configInfo     配置信息
     * @param timeoutSeconds 配置超时时间
     * @return 开启状态
     */
    public static int startDeviceConfigWithInfoLegacy(BLEConfigInfo configInfo, long timeoutSeconds, OnBLEConfigCallback callback) {
        // Takes the same arguments as startDeviceConfigWithInfo but routes to a separate helper
        // method, so the two can send differently.
        return BLEFastconHelper.getInstance().startDeviceConfigWithInfoLegacy(configInfo, timeoutSeconds, callback);
    }

    /**
     * 开启云配网发送
     *
     * @param configInfo     配置信息
     * @param timeoutSeconds 配置超时时间
     * @return 开启状态
     */
    public static int startDeviceConfigWithInfoV2(BLEConfigInfoV2 configInfo, long timeoutSeconds, OnBLEConfigCallback callback) {
        // Leaves the send count for the helper to choose; use the four-argument overload to set
        // it.
        return BLEFastconHelper.getInstance().startDeviceConfigWithInfoV2(configInfo, timeoutSeconds, callback);
    }

    /**
     * 开启云配网发送
     *
     * @param configInfo     配置信息
     * @param timeoutSeconds 配置超时时间
     * @param sendCount      发送次数
     * @return 开启状态
     */
    public static int startDeviceConfigWithInfoV2(BLEConfigInfoV2 configInfo, long timeoutSeconds, int sendCount, OnBLEConfigCallback callback) {
        return BLEFastconHelper.getInstance().startDeviceConfigWithInfoV2(configInfo, timeoutSeconds, sendCount, callback);
    }

    /**
     * 停止配网发送
     */
    public static int stopDeviceConfig() {
        // Ends the config send; stopSendCmd below calls a different helper method, so the two are
        // not interchangeable.
        return BLEFastconHelper.getInstance().stopDeviceConfig();
    }

    /**
     * 停止发送
     */
    public static int stopSendCmd() {
        return BLEFastconHelper.getInstance().stopSendCmd();
    }

    /**
     * 获取配置的运行状态
     *
     * @return 是否在运行中
     */
    public static boolean isDeviceConfigSending() {
        return BLEFastconHelper.getInstance().isDeviceConfigSending();
    }

    /**
     * 获取发送的时间间隔
     */
    public static int getSendIntervalInMs() {
        return BLEFastconHelper.getInstance().getSendIntervalInMs();
    }

    /**
     * 设置发送的时间间隔
     *
     * @param intervalInMs 间隔ms
     */
    public static void setSendIntervalInMs(int intervalInMs) {
        // The value goes to the helper unchecked, so zero or negative values are not rejected
        // here.
        BLEFastconHelper.getInstance().setSendIntervalInMs(intervalInMs);
    }

    /**
     * 设置配网回调
     *
     * @param callback 配网回调
     */
    public static void setOnBLEConfigCallback(OnBLEConfigCallback callback) {
        // Stores the callback in the shared helper, replacing any callback set earlier.
        BLEFastconHelper.getInstance().setOnBLEConfigCallback(callback);
    }

    /**
     * Returns whatever callback the helper currently holds, which may be one passed to a start
     * method rather than one set here.
     */
    public static OnBLEConfigCallback getOnBLEConfigCallback() {
        return BLEFastconHelper.getInstance().getOnBLEConfigCallback();
    }

}
