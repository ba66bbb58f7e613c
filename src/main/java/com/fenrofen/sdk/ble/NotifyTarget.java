/*
 * Pairs a device with the parsing callback that NotifySubscriber registers for its notifications.
 */
package com.fenrofen.sdk.ble;

import com.clj.fastble.data.BleDevice;

public final class NotifyTarget {
    public final ParsingNotifyCallback notifyCallback;
    public final BleDevice device;

    public NotifyTarget(ParsingNotifyCallback notifyCallback, BleDevice device) {
        this.notifyCallback = notifyCallback;
        this.device = device;
    }
}
