package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

// Forward StringResultCallback - simple forwarding

public final class ForwardStringCallback implements IStringResultCallback {
    public final AiTypeCallback delegate;

    public ForwardStringCallback(AiTypeCallback aiTypeCallback) {
        this.delegate = aiTypeCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int i, String str) {
        this.delegate.cb.onFailed(i, str);
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String str) {
        this.delegate.onSuccess(str);
    }
}
