/*
 * A plain holder for a pad's string fields, MAC, token and nullable boxed integer fields.
 */
package com.norvidor.ble.fastcon.light.bean;

public class SmartPadBean {
    public String f;
    public Integer cookie;
    public Integer bdevtp;
    public Integer devtp;
    public Integer state;
    public String v;
    public String mac;
    public String token;

}
