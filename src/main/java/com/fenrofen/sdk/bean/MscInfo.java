/*
 * Maps four JSON keys to fields through Gson's SerializedName, so ptz_l fills ptzL and v_id fills
 * vId. The three numbers are boxed Integers, so a key missing from the JSON leaves its field null
 * instead of 0.
 */
package com.fenrofen.sdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MscInfo implements Serializable {

    @SerializedName("ptz_l")
    private Integer ptzL;

    @SerializedName("v_id")
    private Integer vId;

    @SerializedName("ptz2")
    private Integer ptz2;

    @SerializedName("bps2")
    private String bps2;

    public String getBps2() {
        return bps2;
    }

    public Integer getPtz2() {
        return ptz2;
    }

    public Integer getPtzL() {
        return ptzL;
    }

    public Integer getVId() {
        return vId;
    }

    public void setBps2(String bps2) {
        this.bps2 = bps2;
    }

    public void setPtz2(Integer ptz2) {
        this.ptz2 = ptz2;
    }

    public void setPtzL(Integer ptzL) {
        this.ptzL = ptzL;
    }

    public void setVId(Integer vId) {
        this.vId = vId;
    }
}
