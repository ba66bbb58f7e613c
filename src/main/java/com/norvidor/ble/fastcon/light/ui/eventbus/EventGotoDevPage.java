package com.norvidor.ble.fastcon.light.ui.eventbus;

/**
 * Asks the main screen to show the device page.
 */
public class EventGotoDevPage {
}
