/*
 * Delivers TrialStatus for the free service on success and extends ICallBack.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.TrialStatus;

/**
 * 免费服务
 */
public interface ITrialStatusCallback extends ICallBack{
    void onSuccess(TrialStatus trialStatus);
}
