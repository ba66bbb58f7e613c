package com.norvidor.ble.fastcon.light.ui.eventbus;

/**
 * Posted when the offline-sync state changed.
 */
public class EventOfflineSyncChanged {
}
