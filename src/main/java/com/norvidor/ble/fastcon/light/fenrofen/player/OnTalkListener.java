/*
 * Callback told whether two-way talk is now active or not.
 */
package com.norvidor.ble.fastcon.light.fenrofen.player;

public interface OnTalkListener {
    void onTalk(boolean talking);
}
