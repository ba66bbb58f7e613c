package com.norvidor.ble.fastcon.light.ui.eventbus;

/**
 * Posted after floors were added, renamed or removed; subscribers reload rooms.
 */
public class EventFloorChanged {
}
