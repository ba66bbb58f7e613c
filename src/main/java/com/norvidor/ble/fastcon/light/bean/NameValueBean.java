/*
 * Generic pair of a display name and a typed value. The name-only constructor leaves val null.
 */
package com.norvidor.ble.fastcon.light.bean;

public class NameValueBean<T> {
    public String name;
    public T     val;

    public NameValueBean(String name, T val) {
        this.name = name;
        this.val = val;
    }

    public NameValueBean(String name) {// 单纯作为父标题，不可选
        this.name = name;
    }

    public NameValueBean() {
    }
}
