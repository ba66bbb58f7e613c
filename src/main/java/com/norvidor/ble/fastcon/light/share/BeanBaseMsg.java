/*
 * Plain data object for a message: a type code, a length and raw payload bytes.
 */
package com.norvidor.ble.fastcon.light.share;

public class BeanBaseMsg {

    public int msgType;

    public int len;

    public byte[] payload;
}
