/*
 * A mutable button description with name, tag, icon, text colour and type. The overloaded
 * constructors set different subsets, and any int not passed stays 0.
 */
package com.norvidor.ble.fastcon.light.ui.rm.bean;

public class RmBtnInfo {

    public RmBtnInfo(String name, String tag) {
        this.name = name;
        this.tag = tag;
    }

    /**
     * The icon is a plain int here, and 0 is what the constructors without an icon leave in place.
     */
    public RmBtnInfo(String name, int icon, String tag) {
        this.name = name;
        this.icon = icon;
        this.tag = tag;
    }

    public RmBtnInfo(String name, int icon, String tag, int type) {
        this.name = name;
        this.icon = icon;
        this.tag = tag;
        this.type = type;
    }

    public RmBtnInfo(String name, String tag, int textColor) {
        this.name = name;
        this.tag = tag;
        this.textColor = textColor;
    }

    public RmBtnInfo() {

    }

    public String name;
    public int icon;
    public String tag;
    public int textColor;
    public int type;
}
