/*
 * Delivers a WiFi list when reporting the device's WiFi connection state.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.WifiBean;

import java.util.List;

/**
 * WiFi连接状态回调
 */
public interface IDeviceWifiConnectStateCallback extends ICallBack{
    void onSuccess(List<WifiBean> wifiList);
}
