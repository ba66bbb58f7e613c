/*
 * Timer task that, when run, asks IotDeviceRequests for config item 1019 of the user's current
 * camera. NvrSearchCallback then reports the outcome to the INVRSearchCallback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.INVRSearchCallback;

import java.util.ArrayList;
import java.util.TimerTask;

public final class NvrSearchTimerTask extends TimerTask {
    public final FenrofenUser user;
    public final INVRSearchCallback callback;

    public NvrSearchTimerTask(FenrofenUser user, INVRSearchCallback callback) {
        this.user = user;
        this.callback = callback;
    }

    @Override
    public void run() {
        CloudRecordManager.getInstance();
        int iotType = user.cameraInfo.getIotType();
        String deviceId = user.cameraInfo.getSnNum();
        // Only devices of IoT type 3 are queried; for any other type the run does nothing and the
        // callback is not invoked.
        if (iotType == 3) {
            ArrayList<String> list = new ArrayList<>();
            list.add("1019");
            IotDeviceRequests.getInstance().getDeviceConfig(deviceId, list, false, 0, new NvrSearchCallback(callback));
        }
    }
}
