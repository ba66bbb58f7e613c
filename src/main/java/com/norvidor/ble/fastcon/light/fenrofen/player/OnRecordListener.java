/*
 * Callback told whether recording has now started or stopped.
 */
package com.norvidor.ble.fastcon.light.fenrofen.player;

public interface OnRecordListener {
    void onRecord(boolean start);
}
