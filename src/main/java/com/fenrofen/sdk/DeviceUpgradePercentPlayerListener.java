/*
 * Handles the P2P player's reply to an upgrade percent request. Each reply is logged under the
 * controller's TAG. A failure reaches the callback with code -1. A success is first reduced from
 * the JSON reply to one integer total percent by JsonUtil.getDeviceUpgradeTotalPercent.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IDeviceUpgradePercentCallback;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class DeviceUpgradePercentPlayerListener implements CameraPlayerListener {

    public final FenrofenDeviceController controller;
    public final IDeviceUpgradePercentCallback callback;

    public DeviceUpgradePercentPlayerListener(FenrofenDeviceController controller, IDeviceUpgradePercentCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void PPFailureError(String errorMsg) {
        LogUtils.logConcat("--->DeviceUpgradePercent--P2P: ", errorMsg, controller.TAG);
        callback.onFailed(-1, errorMsg);
    }

    @Override
    public final void PPSuccessHandler(String successMsg) {
        Logger.i(controller.TAG, "--->DeviceUpgradePercent--P2P: " + successMsg);
        // The parsed percent is forwarded as returned; no range check is applied here.
        int percent = JsonUtil.getDeviceUpgradeTotalPercent(successMsg);
        callback.onSuccess(percent);
    }
}
