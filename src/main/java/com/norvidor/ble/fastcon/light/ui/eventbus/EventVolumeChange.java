package com.norvidor.ble.fastcon.light.ui.eventbus;

/**
 * Posted when the system media volume changed.
 */
public class EventVolumeChange {
}
