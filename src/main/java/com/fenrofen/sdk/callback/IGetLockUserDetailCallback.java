/*
 * Returns a list of LockUserDetailBean entries describing lock users on success.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.LockUserDetailBean;

import java.util.List;

public interface IGetLockUserDetailCallback extends ICallBack{
    void onSuccess(List<LockUserDetailBean> lockUserDetailBean);
}
