/*
 * Records the usable bytes per write from the MTU request result and then starts receiving,
 * whether the request succeeded or failed.
 */
package com.fenrofen.sdk.ble;

import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.exception.BleException;
import com.fenrofen.sdk.utils.Logger;

/**
 * MTU 变化适配器 <br>
 * 处理 BLE 连接建立后的 MTU 请求结果 <br>
 */
public final class MtuChangedAdapter extends BleMtuChangedCallback {

    public final FenrofenBleCommon common;

    public MtuChangedAdapter(FenrofenBleCommon common) {
        this.common = common;
    }

    @Override
    public void onSetMTUFailure(BleException exception) {
        // On failure the size falls back to 20 bytes, and receiving still starts.
        common.mState.mtuSize = 20;
        Logger.i("ble-log", "setMtu [" + common.mState.mtuSize + "] failed! expect  now=" + common.mState.mtuSize);
        common.startRecv();
    }

    @Override
    public void onMtuChanged(int mtu) {
        // Subtracts the 3-byte ATT header and one more byte; for example, mtu 247 gives 243.
        common.mState.mtuSize = mtu - 3 - 1;
        Logger.i("ble-log", "setMtu ok! " + common.mState.mtuSize);
        common.startRecv();
    }
}
