/*
 * One piece of data, tagged with a message id, index and total.
 */
package com.norvidor.ble.fastcon.light.ui.share;

public class BeanShareData {
    public String data;
    public String msgId;
    public int index;
    public int total;
}
