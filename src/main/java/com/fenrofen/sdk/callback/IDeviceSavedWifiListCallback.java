/*
 * Returns the currently connected WiFi together with the list of saved WiFi networks.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.WifiBean;

import java.util.List;

/**
 * 已保存的WiFi列表
 */
public interface IDeviceSavedWifiListCallback extends ICallBack{
    void onSuccess(WifiBean connectWifiInfo, List<WifiBean> savedWifiList);
}
