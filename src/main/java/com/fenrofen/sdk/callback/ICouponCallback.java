/*
 * Delivers cloud coupon info on success and extends the shared ICallBack type.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.CloudCouponInfo;

public interface ICouponCallback extends ICallBack{
    void onSuccess(CloudCouponInfo cloudCouponInfo);
}
