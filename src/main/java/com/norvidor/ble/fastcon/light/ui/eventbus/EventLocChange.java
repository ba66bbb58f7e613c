package com.norvidor.ble.fastcon.light.ui.eventbus;

/**
 * A device was moved to (or added in) the room roomId.
 */
public class EventLocChange {
    public int roomId;

    public EventLocChange(int roomId) {
        this.roomId = roomId;
    }
}
