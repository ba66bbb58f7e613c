/*
 * Decodes one received byte array into common's shared packet object using the native session
 * index, then passes the packet to common.handlePacket. Empty or unparsable data is logged and
 * dropped without reaching handlePacket.
 */
package com.fenrofen.sdk.ble;

import com.fenrofen.ble.MrNativeBle;
import com.fenrofen.ble.MrNativeBlePacket;
import com.fenrofen.sdk.utils.Logger;

/**
 * 数据包解析任务 <br>
 * 在后台线程中解析接收到的数据包 <br>
 */
public final class PacketParseTask implements Runnable {

    public final FenrofenBleCommon common;
    public final byte[] data;

    public PacketParseTask(FenrofenBleCommon common, byte[] data) {
        this.common = common;
        this.data = data;
    }

    @Override
    public void run() {
        MrNativeBlePacket appData = null;
        // lastIndex is read when the task runs, so it uses the session index that
        // TokenResultCallback stores from createSession.
        int lastIndex = common.mState.lastIndex;

        if (null != this.data && 0 != this.data.length) {
            // The packet comes from a field of common rather than a new allocation, so every run
            // parses into the same instance.
            MrNativeBlePacket packet = common.parseOutMrNativeBlePacket;
            int ret = MrNativeBle.parseAppPacket(lastIndex, packet, this.data, this.data.length);
            // A negative return means the parse failed; the data is logged and dropped.
            if (ret < 0) {
                Logger.i("ble-log", "FenrofenBleCommonProtocol appData error!");
            } else {
                appData = packet;
            }
        } else {
            Logger.i("ble-log", "FenrofenBleCommonProtocol data error!");
        }

        if (null == appData) {
            return;
        }

        common.handlePacket(appData);
    }
}
