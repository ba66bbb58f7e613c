package com.norvidor.ble.fastcon.light.ui.eventbus;

/**
 * Personalized commands of the room roomId changed.
 */
public class EventPersonalCmdChanged {
    public int roomId;

    public EventPersonalCmdChanged(int roomId) {
        this.roomId = roomId;
    }
}
