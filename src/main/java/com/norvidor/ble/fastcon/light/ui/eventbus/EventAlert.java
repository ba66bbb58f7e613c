package com.norvidor.ble.fastcon.light.ui.eventbus;

/**
 * A permission alert shown on the main screen: id is the alert's string id (0 = none),
 * enable false withdraws it.
 */
public class EventAlert {
    public int id;
    public String msg;
    public boolean enable = true;

    public EventAlert(int id, String msg) {
        this.id = id;
        this.msg = msg;
    }

    public EventAlert(int id, String msg, boolean enable) {
        this(id, msg);
        this.enable = enable;
    }
}
