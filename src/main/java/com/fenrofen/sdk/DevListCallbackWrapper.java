/*
 * Wraps a device-list callback so a successful result first becomes the user's current device,
 * then reaches the caller, then triggers subscription and caching. Errors pass straight through.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.FenrofenDevice;
import com.fenrofen.sdk.callback.IDevListCallback;
import com.fenrofen.sdk.utils.FenrofenDeviceUtil;
import com.fenrofen.sdk.utils.SdkCacheUtil;

public final class DevListCallbackWrapper implements IDevListCallback {

    public final FenrofenUser user;
    public final IDevListCallback callback;

    public DevListCallbackWrapper(FenrofenUser user, IDevListCallback callback) {
        this.user = user;
        this.callback = callback;
    }

    @Override
    public void onSuccess(FenrofenDevice device) {
        // Stored on the user before the caller runs, so code reached from the caller's onSuccess
        // already sees this device.
        user.fenrofenDevice = device;
        callback.onSuccess(device);
        user.subscribeDevice(device);
        SdkCacheUtil.getInstance().setMyDevices(FenrofenDeviceUtil.ParsingDevice(device));
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onError(errorCode, errorMsg);
    }
}
