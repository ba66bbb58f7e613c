/*
 * Delivers a NonCoreInfo bean on success and extends the shared ICallBack type.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.NonCoreInfo;

public interface INonCoreInfoCallback extends ICallBack{
    void onSuccess(NonCoreInfo nonCoreInfo);
}
