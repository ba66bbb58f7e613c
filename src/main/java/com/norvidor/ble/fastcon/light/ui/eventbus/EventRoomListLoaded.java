package com.norvidor.ble.fastcon.light.ui.eventbus;

/**
 * Posted after BLEControlHelper loaded the room list.
 */
public class EventRoomListLoaded {
}
