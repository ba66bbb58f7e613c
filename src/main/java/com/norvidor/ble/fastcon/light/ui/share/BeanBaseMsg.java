/*
 * A message length, message type and raw payload bytes.
 */
package com.norvidor.ble.fastcon.light.ui.share;

public class BeanBaseMsg {
    public int len;
    public int msgType;
    public byte[] payload;
}
