package com.norvidor.ble.fastcon.light.ui.eventbus;

import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;

/**
 * Carries the room scene that was saved.
 */
public class EventRoomSceneChange {
    public RoomSceneInfo roomSceneInfo;

    public EventRoomSceneChange(RoomSceneInfo roomSceneInfo) {
        this.roomSceneInfo = roomSceneInfo;
    }
}
