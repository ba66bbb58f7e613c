package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IDeviceUpgradeAllPercentCallback;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * P2P listener callback: forward progress to the device upgrade caller.
 */
public final class DeviceUpgradeAllPercentP2pListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final IDeviceUpgradeAllPercentCallback callback;

    public DeviceUpgradeAllPercentP2pListener(FenrofenDeviceController controller,
                                  IDeviceUpgradeAllPercentCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        LogUtils.logConcat("--->DeviceUpgradePercent--P2P: ", errorMsg, controller.TAG);
        // A failure is reported as -1 with the raw message.
        callback.onFailed(-1, errorMsg);
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        Logger.i(controller.TAG, "--->DeviceUpgradePercent--P2P: " + successMsg);
        // All three percentages are parsed from the same success JSON; whatever the parse helpers
        // return for a missing field is what the caller gets.
        final int totalPercent = JsonUtil.getDeviceUpgradeTotalPercent(successMsg);
        final int downloadPercent = JsonUtil.getDeviceUpgradeDownloadPercent(successMsg);
        final int upgradePercent = JsonUtil.getDeviceUpgradePercent(successMsg);
        // Arguments are in the order total, download, upgrade, and callers depend on that order.
        callback.onSuccess(totalPercent, downloadPercent, upgradePercent);
    }
}
