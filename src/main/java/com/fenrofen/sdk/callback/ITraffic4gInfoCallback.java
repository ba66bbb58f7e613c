/*
 * Delivers 4G traffic info as a Traffic4gInfo bean on success.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.Traffic4gInfo;

public interface ITraffic4gInfoCallback extends ICallBack{
    void onSuccess(Traffic4gInfo traffic4gInfo);
}
