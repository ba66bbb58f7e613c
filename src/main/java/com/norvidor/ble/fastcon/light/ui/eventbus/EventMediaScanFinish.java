/*
 * Declares no fields, so posting it conveys only that it occurred.
 */
package com.norvidor.ble.fastcon.light.ui.eventbus;

public class EventMediaScanFinish {
}
