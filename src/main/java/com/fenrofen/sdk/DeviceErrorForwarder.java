/*
 * Reports a code-less failure message to the SootheMusicListCallback parent's callback as
 * onFailed, always using code -1.
 */
package com.fenrofen.sdk;

public final class DeviceErrorForwarder implements FailureCallback {
    public final SootheMusicListCallback parent;

    public DeviceErrorForwarder(SootheMusicListCallback sootheMusicListCallback) {
        this.parent = sootheMusicListCallback;
    }

    @Override // com.fenrofen.sdk.FailureCallback
    public final void onFailure(String msg) {
        this.parent.callback.onFailed(-1, msg);
    }
}
