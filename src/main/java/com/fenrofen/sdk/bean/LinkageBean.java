/*
 * Maps a JSON object with keys limit, points and v_id onto two integer lists and an integer id
 * through Gson field annotations.
 */
package com.fenrofen.sdk.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LinkageBean {

    @SerializedName("limit")
    private List<Integer> limit;

    @SerializedName("points")
    private List<Integer> points;

    /**
     * A boxed Integer: a missing v_id leaves it null, and unboxing getVId() to int then throws
     * NullPointerException.
     */
    @SerializedName("v_id")
    private Integer vId;

    public List<Integer> getLimit() {
        return limit;
    }

    public List<Integer> getPoints() {
        return points;
    }

    public Integer getVId() {
        return vId;
    }

    public void setLimit(List<Integer> limit) {
        this.limit = limit;
    }

    public void setPoints(List<Integer> points) {
        this.points = points;
    }

    public void setVId(Integer vId) {
        this.vId = vId;
    }
}
