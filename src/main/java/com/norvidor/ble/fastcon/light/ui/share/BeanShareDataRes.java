/*
 * A status reply for the piece at an index of a message.
 */
package com.norvidor.ble.fastcon.light.ui.share;

public class BeanShareDataRes {
    public String msgId;
    public int index;
    public int status;
}
