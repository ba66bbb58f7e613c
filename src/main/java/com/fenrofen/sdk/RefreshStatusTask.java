/*
 * Each timer run asks the user to refresh property "836" and hands this task to
 * NvrAddListCallback, which reaches user and callback through it.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.INVRGetAddResultCallback;

import java.util.TimerTask;

/** Timer task that refreshes the NVR add-result property ("836"). */
public final class RefreshStatusTask extends TimerTask {
    public final FenrofenUser user;
    public final INVRGetAddResultCallback callback;

    public RefreshStatusTask(FenrofenUser user, INVRGetAddResultCallback callback) {
        this.user = user;
        this.callback = callback;
    }

    @Override
    public void run() {
        user.refreshSingleProperty("836", new NvrAddListCallback(this));
    }
}
