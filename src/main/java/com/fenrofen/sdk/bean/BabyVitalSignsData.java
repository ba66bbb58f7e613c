/*
 * Serializable set of six int values and two ArrayList<Double> lists, stored and returned
 * unchanged through getters and setters.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BabyVitalSignsData implements Serializable {
    private int bh;
    /**
     * Declared as ArrayList rather than List, so the setters accept only ArrayList instances. Both
     * lists stay null until set, and getters return the stored list itself, so edits through it
     * change this object.
     */
    private ArrayList<Double> bhw;
    private int bmdd;
    private int bsd;
    private int dst;
    private int htb;
    private ArrayList<Double> htbw;
    /**
     * The int fields default to 0, so an unset value cannot be told apart from a real zero.
     */
    private int st;

    public int getBh() {
        return bh;
    }

    public ArrayList<Double> getBhw() {
        return bhw;
    }

    public int getBmdd() {
        return bmdd;
    }

    public int getBsd() {
        return bsd;
    }

    public int getDst() {
        return dst;
    }

    public int getHtb() {
        return htb;
    }

    public ArrayList<Double> getHtbw() {
        return htbw;
    }

    public int getSt() {
        return st;
    }

    public void setBh(int bh) {
        this.bh = bh;
    }

    public void setBhw(ArrayList<Double> bhw) {
        this.bhw = bhw;
    }

    public void setBmdd(int bmdd) {
        this.bmdd = bmdd;
    }

    public void setBsd(int bsd) {
        this.bsd = bsd;
    }

    public void setDst(int dst) {
        this.dst = dst;
    }

    public void setHtb(int htb) {
        this.htb = htb;
    }

    public void setHtbw(ArrayList<Double> htbw) {
        this.htbw = htbw;
    }

    public void setSt(int st) {
        this.st = st;
    }
}
