/*
 * Holds one Gson-mapped AI search result: a list of DeviceAlarmMessage entries, a list of strings,
 * a message id, a removal count and a threshold. It is exposed only through plain getters and
 * setters.
 */
package com.fenrofen.sdk.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AiSearchResultBean {

    @SerializedName("eigenvalues")
    private List<String> eigenvalues;
    /**
     * Stays null rather than empty when the key is absent from the JSON, so callers must check
     * before iterating.
     */
    @SerializedName("list")
    private List<DeviceAlarmMessage> list;
    @SerializedName("msgId")
    private String msgId;
    /**
     * removeNum and threshold are primitives, so a missing key reads as 0 and 0.0 and cannot be
     * told apart from a sent zero.
     */
    @SerializedName("removeNum")
    private int removeNum;
    @SerializedName("threshold")
    private double threshold;

    public List<String> getEigenvalues() {
        return eigenvalues;
    }

    public List<DeviceAlarmMessage> getList() {
        return list;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getRemoveNum() {
        return removeNum;
    }

    public double getThreshold() {
        return threshold;
    }

    public void setEigenvalues(List<String> eigenvalues) {
        this.eigenvalues = eigenvalues;
    }

    public void setList(List<DeviceAlarmMessage> list) {
        this.list = list;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setRemoveNum(int removeNum) {
        this.removeNum = removeNum;
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

}
