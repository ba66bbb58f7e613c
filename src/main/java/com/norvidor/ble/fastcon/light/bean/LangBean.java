/*
 * Pairs an id string with a value string. Both constructors only assign fields.
 */
package com.norvidor.ble.fastcon.light.bean;

public class LangBean {
    public String id;
    public String val;

    public LangBean(String id, String val) {
        this.id = id;
        this.val = val;
    }

    public LangBean() {
    }
}
