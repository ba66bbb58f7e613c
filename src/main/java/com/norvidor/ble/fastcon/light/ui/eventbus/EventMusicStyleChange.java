package com.norvidor.ble.fastcon.light.ui.eventbus;

/**
 * Posted after the music/groove style setting changed.
 */
public class EventMusicStyleChange {
}
