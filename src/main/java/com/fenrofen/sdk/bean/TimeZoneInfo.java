/*
 * Pairs an int id with a String vale, both read and written through plain accessors.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class TimeZoneInfo implements Serializable {
    private int id;
    private String vale;

    public int getId() {
        return id;
    }

    public String getVale() {
        return vale;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setVale(String vale) {
        this.vale = vale;
    }
}
