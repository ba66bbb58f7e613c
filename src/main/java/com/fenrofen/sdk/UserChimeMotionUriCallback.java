/*
 * Wraps a string-result callback for a chime motion URI change: errors pass through untouched. On
 * success the user's cached parameters take the new uri before the result string is forwarded.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class UserChimeMotionUriCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final String uri;
    public final IStringResultCallback callback;

    /**
     * Note the parameter order: the callback comes before the uri.
     */
    public UserChimeMotionUriCallback(FenrofenUser user, IStringResultCallback callback, String uri) {
        this.user = user;
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public final void onError(int error, String errorMsg) {
        this.callback.onError(error, errorMsg);
    }

    @Override
    public final void onSuccess(String result) {
        // As in the sibling callbacks, the cache is only updated when it has been loaded.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setChimeMotionUri(this.uri);
        }
        this.callback.onSuccess(result);
    }
}
