/*
 * Maps a JSON object with seven integer keys and one string key onto boxed fields, and toString()
 * renders them as text in a fixed order. Implementing Serializable lets instances go through Java
 * serialization as well as through Gson.
 */
package com.fenrofen.sdk.bean;

import com.google.gson.annotations.SerializedName;
import com.fenrofen.sdk.ToStringHelper;

import java.io.Serializable;

public class BfcInfo implements Serializable {

    /**
     * Boxed Integer fields stay null when a key is absent, so callers can tell a missing value
     * from 0 but must check for null before unboxing.
     */
    @SerializedName("v_id")
    private Integer vId;
    @SerializedName("flp")
    private Integer flp;
    @SerializedName("vdq")
    private Integer vdq;
    @SerializedName("sbt")
    private Integer sbt;
    @SerializedName("idt")
    private Integer idt;
    @SerializedName("bvr")
    private Integer bvr;
    @SerializedName("bvs")
    private Integer bvs;
    @SerializedName("rns")
    private String rns;

    public Integer getvId() {
        return vId;
    }

    public void setvId(Integer vId) {
        this.vId = vId;
    }

    public Integer getFlp() {
        return flp;
    }

    public void setFlp(Integer flp) {
        this.flp = flp;
    }

    public Integer getVdq() {
        return vdq;
    }

    public void setVdq(Integer vdq) {
        this.vdq = vdq;
    }

    public Integer getSbt() {
        return sbt;
    }

    public void setSbt(Integer sbt) {
        this.sbt = sbt;
    }

    public Integer getIdt() {
        return idt;
    }

    public void setIdt(Integer idt) {
        this.idt = idt;
    }

    public Integer getBvr() {
        return bvr;
    }

    public void setBvr(Integer bvr) {
        this.bvr = bvr;
    }

    public Integer getBvs() {
        return bvs;
    }

    public void setBvs(Integer bvs) {
        this.bvs = bvs;
    }

    public String getRns() {
        return rns;
    }

    public void setRns(String rns) {
        this.rns = rns;
    }
    @Override
    public String toString() {
        StringBuilder whereBuilder = new StringBuilder();
        whereBuilder.append("BfcInfo{");
        // StringBuilder appends a null Integer as the text null, so with vId=3 and flp absent the
        // text begins BfcInfo{vId=3, flp=null.
        whereBuilder.append("vId=").append(vId)
                .append(", flp=").append(flp)
                .append(", vdq=").append(vdq)
                .append(", sbt=").append(sbt)
                .append(", idt=").append(idt)
                .append(", bvr=").append(bvr)
                .append(", bvs=").append(bvs)
                .append(", rns='");
        // rns is quoted: the builder ends with the opening quote, and the closing "'}" is passed
        // to ToStringHelper.concat together with rns, whose result is returned.
        return ToStringHelper.concat(whereBuilder, rns, "'}");
    }
}
