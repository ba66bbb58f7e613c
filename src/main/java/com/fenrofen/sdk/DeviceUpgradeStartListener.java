/*
 * Bridges the player-layer result of starting a device upgrade to an IDeviceUpgradeCallback,
 * logging each outcome under the controller's TAG first.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IDeviceUpgradeCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class DeviceUpgradeStartListener implements CameraPlayerListener {

    public final FenrofenDeviceController controller;
    public final IDeviceUpgradeCallback callback;

    public DeviceUpgradeStartListener(FenrofenDeviceController controller, IDeviceUpgradeCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        LogUtils.logConcat("--->DeviceUpgradeStart--P2P-Failed: ", errorMsg, controller.TAG);
        callback.onFailed(-1, errorMsg);
    }

    /**
     * The success text is only logged, because onSuccess takes no argument, so callers never see
     * the reply. Failures arrive as code -1.
     */
    @Override
    public void PPSuccessHandler(String successMsg) {
        LogUtils.logConcat("--->DeviceUpgradeStart--P2P-Success: ", successMsg, controller.TAG);
        callback.onSuccess();
    }
}
