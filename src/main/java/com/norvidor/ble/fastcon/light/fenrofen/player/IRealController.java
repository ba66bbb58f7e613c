/*
 * Live-view overlay controls bound to an IRealPlayer, also told of talk, stream level and
 * recording state.
 */
package com.norvidor.ble.fastcon.light.fenrofen.player;

public interface IRealController extends IController<IRealPlayer>, IRealPlayer{
    void syncTalkState(boolean talking);
    void syncLevel(int level, String msg);
    void syncRecordState(boolean recording);
}
