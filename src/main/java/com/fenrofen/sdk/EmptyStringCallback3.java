package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Callback that ignores both results.
 */
public final class EmptyStringCallback3 implements IStringResultCallback {
    @Override
    public final void onError(int error, String errorMsg) { }

    @Override
    public final void onSuccess(String response) { }
}
