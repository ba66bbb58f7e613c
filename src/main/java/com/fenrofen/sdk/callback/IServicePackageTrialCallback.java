/*
 * Delivers ServicePackageTrialInfo for a service package trial on success.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.ServicePackageTrialInfo;

public interface IServicePackageTrialCallback extends ICallBack{
    void onSuccess(ServicePackageTrialInfo packageTrialInfo);
}
