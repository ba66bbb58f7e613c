/*
 * Returns a list of OrderStatus entries on success and extends ICallBack.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.OrderStatus;

import java.util.List;

public interface IOrderStatusCallback extends ICallBack {
    void onSuccess(List<OrderStatus> orderStatusList);
}
