/*
 * Second step of a device upgrade: it listens to a preceding device step and, only when that step
 * succeeds, asks the controller to start the upgrade with the stored device id, firmware version
 * and callback. If the preceding step fails, the upgrade callback gets code 102 and the message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IDeviceUpgradeCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class DeviceUpgradeListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final String deviceId;
    public final String firmwareVersion;
    public final IDeviceUpgradeCallback callback;

    public DeviceUpgradeListener(FenrofenDeviceController controller, String deviceId, String firmwareVersion, IDeviceUpgradeCallback callback) {
        this.controller = controller; this.deviceId = deviceId; this.firmwareVersion = firmwareVersion; this.callback = callback;
    }

    @Override
    public final void onFailed(String message) {
        this.callback.onFailed(102, message);
    }

    @Override
    public final void onSuccess(String message) {
        // The success message from the preceding step is not used.
        this.controller.startDeviceUpgradeImpl(this.deviceId, this.firmwareVersion, this.callback);
    }
}
