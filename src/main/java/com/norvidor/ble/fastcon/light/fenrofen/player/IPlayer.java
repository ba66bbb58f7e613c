/*
 * Operations shared by live and playback players: destroy, recording, capture, screen mode and
 * player-loading notices.
 */
package com.norvidor.ble.fastcon.light.fenrofen.player;

public interface IPlayer {
    void destroy();

    void startRecord();

    void stopRecord();

    boolean getRecordStatus();

    void capture();

    void fullScreen();
    void smallScreen();

    void loadingPlayer();
    void loadPlayerSuccess();
    void loadPlayerFailed();

}
