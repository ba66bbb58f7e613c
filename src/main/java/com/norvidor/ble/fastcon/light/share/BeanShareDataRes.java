/*
 * Plain holder of a message id, an integer status and an index.
 */
package com.norvidor.ble.fastcon.light.share;

public class BeanShareDataRes {

    public String msgId;

    public int status;

    public int index;
}
