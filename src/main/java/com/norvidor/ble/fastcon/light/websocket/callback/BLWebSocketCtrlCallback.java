/*
 * Receives the result of a control request along with the device id it belongs to.
 */
package com.norvidor.ble.fastcon.light.websocket.callback;

import cn.com.broadlink.sdk.result.controller.BLStdControlResult;

public interface BLWebSocketCtrlCallback {

    void onResult(String did, final BLStdControlResult result);
}
