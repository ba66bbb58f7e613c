/*
 * Gson-decoded, Serializable record of six values read from the JSON keys named in its
 * annotations. It is exposed through plain getters and setters that copy values in and out without
 * checks.
 */
package com.fenrofen.sdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LockMessageBean implements Serializable {

    @SerializedName("nickname")
    private String nickname;
    @SerializedName("name")
    private String name;
    @SerializedName("alias")
    private String alias;
    @SerializedName("type")
    private Integer type;
    /**
     * Primitive int, so a payload without errid yields 0, and that case reads the same as an
     * explicit 0. The other numeric fields are Integer and stay null when absent.
     */
    @SerializedName("errid")
    private int errid;
    @SerializedName("mode")
    private Integer mode;

    public String getAlias() {
        return alias;
    }

    public int getErrid() {
        return errid;
    }

    public Integer getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public Integer getType() {
        return type;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setErrid(int errid) {
        this.errid = errid;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
