/*
 * Delivers the WiFi networks found by a device scan as a list.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.WifiBean;

import java.util.List;

/**
 * 扫描到的WiFi列表
 */
public interface IDeviceScanWifiListCallback extends ICallBack{
    void onSuccess(List<WifiBean> wifiList);
}
