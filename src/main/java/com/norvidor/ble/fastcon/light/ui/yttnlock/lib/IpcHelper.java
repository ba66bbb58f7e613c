package com.norvidor.ble.fastcon.light.ui.yttnlock.lib;

import com.xc.august.ipc.IpcConfigHelper;
import com.xc.august.ipc.bean.AVPacket;
import com.xc.august.ipc.bean.XCAVInterface;

/** The IPC SDK's shared audio/video packet thread and the one listener that receives its packets. */
public class IpcHelper {

    public interface PlayCallback {
        void callback(AVPacket packet);
    }

    public static void startThread() {
        IpcConfigHelper.Companion.getINSTANCE().startThread();
    }

    public static void stopThread() {
        IpcConfigHelper.Companion.getINSTANCE().stopThread();
    }

    /** Packets go to callback (off the main thread); null stops the delivery. */
    public static void setPlayListener(final PlayCallback callback) {
        IpcConfigHelper.Companion.getINSTANCE().setAvListener(callback == null ? null : new XCAVInterface() {
            @Override
            public void avCallback(AVPacket avPacket) {
                callback.callback(avPacket);
            }
        });
    }
}
