/*
 * Returns the list of ServiceDevice entries that can be bound, on success.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.ServiceDevice;

import java.util.List;

public interface ICanBindDeviceCallback extends ICallBack {
    void onSuccess(List<ServiceDevice> deviceList);
}
