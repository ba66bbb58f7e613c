/*
 * Pairs an icon resource id with a name and a description string for display, and has no
 * behaviour.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.bean;

public class IftttViewBean {
    public int iconRes;
    public String name;
    public String desc;

    public IftttViewBean(int iconRes, String name, String desc) {
        this.iconRes = iconRes;
        this.name = name;
        this.desc = desc;
    }

    public IftttViewBean() {
    }
}
