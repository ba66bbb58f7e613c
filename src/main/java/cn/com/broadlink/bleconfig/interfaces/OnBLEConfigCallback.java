/*
 * Receives the end states of a config send: stopped, a result, or a timeout.
 */
package cn.com.broadlink.bleconfig.interfaces;

import cn.com.broadlink.bleconfig.bean.BLEConfigCallbackInfo;

public interface OnBLEConfigCallback {
    /**
     * 配网发送停止回调
     */
    void onStopped();

    /**
     * 配网结束返回结果回调
     */
    void onConfigResult(BLEConfigCallbackInfo callbackInfo);

    /**
     * 配网超时回调
     */
    void onTimeout();
}
