package com.norvidor.ble.fastcon.light.ui.eventbus;

/**
 * Asks the groove page to stop audio recording.
 */
public class EventPauseAudioRecord {
}
