/*
 * Delivers the ServiceDeviceCanBePurchased result on success and extends ICallBack.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.ServiceDeviceCanBePurchased;

public interface IServiceDeviceListCallback extends ICallBack{
    void onSuccess(ServiceDeviceCanBePurchased deviceCanBePurchased);
}
