/*
 * Forwards each characteristic notification's raw bytes unchanged to the shared FenrofenBleCommon,
 * which does the handling.
 */
package com.fenrofen.sdk.ble;

/**
 * 特征通知适配器 <br>
 * 接收BLE设备发送的特征数据通知 <br>
 */
public final class CharacteristicChangedAdapter extends OpNotifyCallback {

    public final FenrofenBleCommon common;

    public CharacteristicChangedAdapter(FenrofenBleCommon common) {
        this.common = common;
    }

    @Override
    public void onCharacteristicChanged(byte[] data) {
        // 将接收到的数据交给 common 处理
        common.handleDataReceived(data);
    }
}
