package com.norvidor.ble.fastcon.light.ui.eventbus;

import com.norvidor.ble.fastcon.light.db.data.RoomInfo;

/**
 * A room was selected; fromHashCode is the hashCode of the screen that selected it.
 */
public class EventRoomSelected {
    public RoomInfo roomInfo;
    public int fromHashCode;

    public EventRoomSelected(RoomInfo roomInfo, int fromHashCode) {
        this.roomInfo = roomInfo;
        this.fromHashCode = fromHashCode;
    }
}
