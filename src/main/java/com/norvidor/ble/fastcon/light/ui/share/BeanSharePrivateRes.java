/*
 * A status reply for a message id, listing several indexes.
 */
package com.norvidor.ble.fastcon.light.ui.share;

import java.util.List;

public class BeanSharePrivateRes {
    public String msgId;
    public int status;
    public List<Integer> index;
}
