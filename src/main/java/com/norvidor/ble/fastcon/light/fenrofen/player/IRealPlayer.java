/*
 * Live-view player commands: stream level, direction control, mute, two-way talk, preview start
 * and stop, and a talk listener.
 */
package com.norvidor.ble.fastcon.light.fenrofen.player;

public interface IRealPlayer extends IPlayer {

    int getLevel();

    void changeLevel(int level,String msg);

    void moveControl(String direction);

    boolean getMuteStatus();

    void mute(boolean isMute);

    void startTalk();
    void stopTalk();
    boolean getTalkStatus();

    void startPlay();

    void stopPlay();

    void setTalkListener(OnTalkListener listener);
}
