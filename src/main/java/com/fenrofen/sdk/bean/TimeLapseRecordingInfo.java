/*
 * Describes one recording entry. Five Gson-annotated fields map to its JSON form, while duration,
 * size, section, time and downStatus carry no annotation. Accessors read and write each field
 * directly.
 */
package com.fenrofen.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimeLapseRecordingInfo implements Serializable {
    @Expose
    private String id;
    /**
     * The JSON key stop_time fills endTime, so the Java name and the wire name differ. Renaming
     * the field does not change the key; only the SerializedName value does.
     */
    @Expose
    @SerializedName("stop_time")
    private String endTime;
    @Expose
    @SerializedName("start_time")
    private String startTime;
    @Expose
    private int interval;
    @Expose
    private int status;
    private int duration;
    private int size;
    private int section;
    private String time;

    private int downStatus;

    public int getDownStatus() {
        return downStatus;
    }

    public int getDuration() {
        return duration;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public int getInterval() {
        return interval;
    }

    public int getSection() {
        return section;
    }

    public int getSize() {
        return size;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
