/*
 * Holds string data tagged with a message id plus its index and total count.
 */
package com.norvidor.ble.fastcon.light.share;

public class BeanShareData {

    public String msgId;
    public int index;
    public int total;
    public String data;

}
