package com.norvidor.ble.fastcon.light.ui.eventbus;

/**
 * Posted after the server region (host) was saved.
 */
public class EventHostChange {
}
