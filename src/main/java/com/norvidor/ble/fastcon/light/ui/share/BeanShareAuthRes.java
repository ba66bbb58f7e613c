/*
 * A response carrying an AES key string and a status code.
 */
package com.norvidor.ble.fastcon.light.ui.share;

public class BeanShareAuthRes {
    public String aesKey;
    public int status;
}
