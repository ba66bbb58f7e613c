/*
 * Delivers an AiSearchStatusBean on success and extends the shared ICallBack type.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.AiSearchStatusBean;

public interface IAiSearchStatusCallback extends ICallBack {
    void onSuccess(AiSearchStatusBean aiSearchStatusBean);
}
