/*
 * Playback commands on top of IPlayer: start a recorded segment on a chosen day, then stop, pause,
 * resume and seek.
 */
package com.norvidor.ble.fastcon.light.fenrofen.player;

import com.fenrofen.sdk.bean.VideoTimeRecord;

import java.util.Calendar;

public interface IBackPlayer extends IPlayer{

    void startPlay(VideoTimeRecord videoTimeRecord, Calendar selectCalendar);

    void stopPlay();

    void pausePlay();

    void resumePlay();

    void seek(int pos);
}
