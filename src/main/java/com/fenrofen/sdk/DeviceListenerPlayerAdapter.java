/*
 * Adapts player results to a device listener without calling the listener directly. Each message
 * is wrapped, together with this adapter, in a runnable that is posted through runOnMainThread,
 * and delivery happens when that runnable runs.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

public final class DeviceListenerPlayerAdapter implements CameraPlayerListener {
    public final FenrofenDeviceListener listener;
    public final FenrofenDeviceController controller;

    public DeviceListenerPlayerAdapter(FenrofenDeviceController controller, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void PPSuccessHandler(String message) {
        FenrofenExecutors.runOnMainThread(new SnapshotPreviewSuccessNotifier(this, message));
    }

    @Override
    public void PPFailureError(String message) {
        FenrofenExecutors.runOnMainThread(new SnapshotPreviewFailedNotifier(this, message));
    }
}
