/*
 * One message template for a device or scene rule. content may hold one or two %s placeholders,
 * which BLPushParamTemp fills. dev_name, ikey, trend_type and ref_value are copied into each
 * linkage.
 */
package com.norvidor.ble.fastcon.light.ui.push.bean;

public class BLPushTempInfo {
    public String content = "";
    public String title = "";
    public String dev_name;
    public String ikey;
    public int trend_type;
    public int ref_value;

    public BLPushTempInfo() {}

    public BLPushTempInfo(String content, String title, String name, String ikey, int type, int refValue) {
        this.content = content;
        this.title = title;
        this.dev_name = name;
        this.ikey = ikey;
        this.trend_type = type;
        this.ref_value = refValue;
    }
}
