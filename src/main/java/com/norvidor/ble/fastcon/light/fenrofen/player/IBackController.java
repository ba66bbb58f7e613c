/*
 * Contract for playback overlay controls, bound to an IBackPlayer and given play state, record
 * state, the started record and seek offsets.
 */
package com.norvidor.ble.fastcon.light.fenrofen.player;

import com.fenrofen.sdk.bean.VideoTimeRecord;

public interface IBackController extends IController<IBackPlayer>,IBackPlayer {
    void beginPlayback(VideoTimeRecord videoTimeRecord);
    void setPlayState(boolean playing);
    void syncRecordState(boolean recording);

    void notifySeekTime(int second);
}
