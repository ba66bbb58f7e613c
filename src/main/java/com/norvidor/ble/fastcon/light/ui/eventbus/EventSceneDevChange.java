package com.norvidor.ble.fastcon.light.ui.eventbus;

/**
 * Posted after the devices of scenes changed.
 */
public class EventSceneDevChange {
}
