/*
 * Delivers the lock's LockSetConfigBean configuration on success through one method.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.LockSetConfigBean;

public interface IGetLockConfigCallback extends ICallBack {
    void onSuccess(LockSetConfigBean lockSetConfigBean);
}
