package com.norvidor.ble.fastcon.light.ui.eventbus;

import com.norvidor.ble.fastcon.light.db.data.RoomInfo;

/**
 * Carries the room that was saved.
 */
public class EventRoomChange {
    public RoomInfo mRoomInfo;

    public EventRoomChange(RoomInfo roomInfo) {
        this.mRoomInfo = roomInfo;
    }
}
