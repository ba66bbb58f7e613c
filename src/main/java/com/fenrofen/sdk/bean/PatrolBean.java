/*
 * Pairs an int enable value with a string t. toString prints both and quotes t, so a null t shows
 * as 'null'.
 */
package com.fenrofen.sdk.bean;

public class PatrolBean {
    private int enable;
    private String t;


    public int getEnable() {
        return this.enable;
    }

    public String getT() {
        return this.t;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String toString() {
        return "PatrolBean{enable=" + this.enable + ", t='" + this.t + '\'' + '}';
    }
}
