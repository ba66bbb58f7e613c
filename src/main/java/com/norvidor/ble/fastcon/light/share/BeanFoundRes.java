/*
 * Plain holder of four strings (mac, pid, name, ip), each null until set.
 */
package com.norvidor.ble.fastcon.light.share;

public class BeanFoundRes {

    public String mac;
    public String pid;
    public String name;
    public String ip;

}
