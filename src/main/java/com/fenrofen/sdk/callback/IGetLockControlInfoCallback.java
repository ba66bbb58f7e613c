/*
 * Delivers the lock's current LockControlInfo when the status query succeeds.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.LockControlInfo;

/**
 * 查询锁当前状态回调
 */
public interface IGetLockControlInfoCallback extends ICallBack{
    void onSuccess(LockControlInfo lockControlInfo);
}
