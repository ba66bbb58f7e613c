/*
 * Wraps a string-result callback for a chime ring URI change. Errors pass through with their own
 * code. On success, the uri given at construction, not the response, is stored in the cached
 * device parameters, and then the response url is forwarded.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class ChimeRingUriCallback implements IStringResultCallback {

    public final FenrofenUser user;
    public final String uri;
    public final IStringResultCallback callback;

    public ChimeRingUriCallback(FenrofenUser user, IStringResultCallback callback, String uri) {
        this.user = user;
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public final void onError(int error, String errorMsg) {
        callback.onError(error, errorMsg);
    }

    @Override
    public final void onSuccess(String url) {
        // As in the other setter callbacks, the cache is only updated when it has been loaded.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setChimeRingUri(uri);
        }
        // The caller receives the server's response string, which may differ from the uri kept in
        // the cache.
        callback.onSuccess(url);
    }
}
