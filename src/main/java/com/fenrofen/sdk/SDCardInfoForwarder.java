/*
 * Passes SD-card info results straight to another ISDCardInfoCallback: failures keep their code
 * and message, and success passes on the same SDCardInfo object. It adds no logging, caching or
 * change of thread.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.SDCardInfo;
import com.fenrofen.sdk.callback.ISDCardInfoCallback;

public final class SDCardInfoForwarder implements ISDCardInfoCallback {
    public final ISDCardInfoCallback callback;

    public SDCardInfoForwarder(ISDCardInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailed(int error, String errorCode) {
        this.callback.onFailed(error, errorCode);
    }

    @Override
    public final void onSuccess(SDCardInfo cardInfo) {
        this.callback.onSuccess(cardInfo);
    }
}
