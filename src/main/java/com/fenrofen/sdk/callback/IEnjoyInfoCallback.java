/*
 * Delivers an EnjoyInfo bean on success and extends the shared ICallBack type.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.EnjoyInfo;

public interface IEnjoyInfoCallback extends ICallBack{
    void onSuccess(EnjoyInfo enjoyInfo);
}
