/*
 * Waits for a device listener outcome before fetching refresh info. On success it hands the stored
 * callback to the controller's getRefreshInfoImpl; on failure it reports code 102 with the
 * received name as the message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IGetRefreshInfoCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class RefreshInfoListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final IGetRefreshInfoCallback callback;

    public RefreshInfoListener(FenrofenDeviceController controller, IGetRefreshInfoCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void onFailed(String name) {
        this.callback.onFailed(102, name);
    }

    @Override
    public final void onSuccess(String name) {
        this.controller.getRefreshInfoImpl(this.callback);
    }
}
