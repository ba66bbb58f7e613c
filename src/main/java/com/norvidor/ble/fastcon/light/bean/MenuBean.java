package com.norvidor.ble.fastcon.light.bean;

/**
 * One bottom tab of the main page, read from R.xml.app_table: text and icon resource ids and its tag.
 */
public class MenuBean {
    private int text;
    private int icon;
    private String tag;

    public int getText() {
        return text;
    }

    public void setText(int text) {
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
