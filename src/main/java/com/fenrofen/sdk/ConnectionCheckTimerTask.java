/*
 * Timer task that, on each run, posts an IoT info refresh to the main thread, but only when the
 * IoT controller is disconnected, no open API server is set, and the user has info and no error
 * flag.
 */
package com.fenrofen.sdk;

import android.text.TextUtils;

import com.dormelin.utils.FenrofenExecutors;

import java.util.TimerTask;

public final class ConnectionCheckTimerTask extends TimerTask {
    public final FenrofenUser user;

    public ConnectionCheckTimerTask(FenrofenUser u) { super(); this.user = u; }

    @Override
    public final void run() {
        if (!FenrofenIotController.isConnected
                && TextUtils.isEmpty(FenrofenSmartSdk.fenrofenPlatOpenApiServer)) {
            if (user.getUserInfo() != null && !user.isError) {
                FenrofenExecutors.runOnMainThread(new IotInfoRefresher(this));
            }
        }
    }
}
