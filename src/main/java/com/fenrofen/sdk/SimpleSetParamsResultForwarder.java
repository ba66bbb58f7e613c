package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Adapts a string-result callback onto the holder's parameter-set callback.
 */
public final class SimpleSetParamsResultForwarder implements IStringResultCallback {
    public final SimpleSetParamsCallback holder;

    public SimpleSetParamsResultForwarder(SimpleSetParamsCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onError(int apiCode, String message) {
        holder.callback.onFailed(apiCode, message);
    }

    @Override
    public void onSuccess(String result) {
        // The result string is dropped, because the target callback's success takes no argument.
        holder.callback.onSuccess();
    }
}
