/*
 * Holds two integer values that Gson reads from the JSON keys "name" and "v_id"; both are boxed
 * Integers, so a missing key leaves null rather than zero.
 */
package com.fenrofen.sdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClnInfo implements Serializable {

    @SerializedName("name")
    private Integer name;
    @SerializedName("v_id")
    private Integer vId;

    public Integer getName() {
        return name;
    }

    public Integer getvId() {
        return vId;
    }

    public void setName(Integer name) {
        this.name = name;
    }

    public void setvId(Integer vId) {
        this.vId = vId;
    }
}
