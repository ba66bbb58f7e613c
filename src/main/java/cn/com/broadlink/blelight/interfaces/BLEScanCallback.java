package cn.com.broadlink.blelight.interfaces;

import cn.com.broadlink.blelight.bean.BLEDeviceInfo;
import cn.com.broadlink.blelight.bean.BLETimerAllInfo;

/**
 * Callbacks raised while scanning for device advertisements.
 */
public interface BLEScanCallback {

    /**
     * Device heartbeat callback
     * */
    void onHeartBeat(int code, int width, String dataStr);

    /**
     * Device ctrl callback.
     * */
    void onDevCtrlFullFrame(int mac, byte[] fullFrame);

    /**
     * Device rgb work timer all info callback
     * */
    void onTimerListCallback(BLETimerAllInfo info);

    /**
     * Dev add callback.
     * */
    void onDevCallback(BLEDeviceInfo info);

    /**
     * Device sign callback.
     * */
    void onDevSign(int code, String sign);

}
