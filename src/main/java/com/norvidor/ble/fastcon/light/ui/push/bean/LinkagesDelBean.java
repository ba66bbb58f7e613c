/*
 * Carries only the rule id of a linkage, set directly or through the one-argument constructor.
 */
package com.norvidor.ble.fastcon.light.ui.push.bean;

public class LinkagesDelBean {

    public String ruleid;

    public LinkagesDelBean() {
    }

    public LinkagesDelBean(String ruleId) {
        ruleid = ruleId;
    }
}
