/*
 * Serializable holder of two ints, ptz2 and v_id, each starting at 0 and reached through plain
 * accessors.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class MultiVideoDevice implements Serializable {
    private int ptz2;

    private int v_id;

    public void setPtz2(int ptz2){
        this.ptz2 = ptz2;
    }
    public int getPtz2(){
        return this.ptz2;
    }
    public void setV_id(int v_id){
        this.v_id = v_id;
    }
    public int getV_id(){
        return this.v_id;
    }

}
