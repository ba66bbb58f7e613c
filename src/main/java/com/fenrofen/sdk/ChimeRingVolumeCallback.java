/*
 * Wraps a string-result callback for a chime ring volume request. On success it records the
 * requested volume in the user's cached device parameters and then passes the JSON through. Errors
 * pass through with their code and message unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class ChimeRingVolumeCallback implements IStringResultCallback {
    public final IStringResultCallback callback;
    public final FenrofenUser user;
    /**
     * The volume sent in the request, cached only once the device reports success; an error leaves
     * the cached value as it was.
     */
    public final int volume;

    public ChimeRingVolumeCallback(int volume, FenrofenUser user, IStringResultCallback callback) {
        this.user = user;
        this.volume = volume;
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onError(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(String json) {
        // As in sibling setters, the cache is only updated when it has been loaded.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setChimeRingVolume(this.volume);
        }
        callback.onSuccess(json);
    }
}
