/*
 * Listener that receives the info of a scanned device.
 */
package cn.com.broadlink.blelight.interfaces;

import cn.com.broadlink.blelight.bean.BLEDeviceInfo;

public interface OnDevScanCallback {

    void onCallback(BLEDeviceInfo devInfo);
}
