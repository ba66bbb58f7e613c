package com.norvidor.ble.fastcon.light.ui.eventbus;

/**
 * Posted after the cloud music play list changed.
 */
public class EventMusicPlayListChange {
}
