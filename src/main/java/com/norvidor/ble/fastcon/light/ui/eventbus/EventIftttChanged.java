package com.norvidor.ble.fastcon.light.ui.eventbus;

/**
 * Automations of roomId (-1 = any room) changed; switchToAutoTab asks the scene page to show the automation tab.
 */
public class EventIftttChanged {
    public int roomId;
    public boolean switchToAutoTab;

    public EventIftttChanged(int roomId, boolean switchToAutoTab) {
        this.roomId = roomId;
        this.switchToAutoTab = switchToAutoTab;
    }
}
