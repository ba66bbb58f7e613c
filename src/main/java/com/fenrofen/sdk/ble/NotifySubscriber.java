/*
 * On subscription stores the emitter in the parsing callback, then asks BleManager to turn on
 * notifications for the given service and characteristic UUIDs.
 */
package com.fenrofen.sdk.ble;

import com.clj.fastble.BleManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class NotifySubscriber implements ObservableOnSubscribe {
    public final NotifyTarget target;

    public NotifySubscriber(NotifyTarget target) {
        this.target = target;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        NotifyTarget notifyTarget = this.target;
        // Must come before notify, because the callback reports success or failure through this
        // emitter.
        notifyTarget.notifyCallback.emitter = emitter;

        BleManager.getInstance().notify(notifyTarget.device,
                "00005656-0000-1000-8000-00805f9b34fb", "00005657-0000-1000-8000-00805f9b34fb",
                notifyTarget.notifyCallback);
    }
}
