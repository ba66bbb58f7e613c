package com.norvidor.ble.fastcon.light.ui.eventbus;

/**
 * Posted when a red-point (new item) state may have changed.
 */
public class EventRedPoint {
}
