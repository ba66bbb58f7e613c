/*
 * A found device's name, MAC, pid, version, protocol, type, IP and port.
 */
package com.norvidor.ble.fastcon.light.ui.share;

public class BeanFoundRes {
    public String name;
    public String mac;
    public String pid;
    public String version;
    public String protocol;
    public int type;
    public String ip;
    public int port;
}
