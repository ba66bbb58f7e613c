/*
 * Returns the list of lock users on success and extends ICallBack.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.LockUserInfo;

import java.util.List;

public interface IGetLockUserCallback extends ICallBack {
    void onSuccess(List<LockUserInfo> lockUserInfos);
}
