/*
 * FileInfo is a Serializable record for one stored file: its path, record name, time text,
 * section, status, face flag and change time. Its natural ordering puts the most recently changed
 * files first.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class FileInfo implements Comparable<FileInfo>, Serializable {
    private boolean isFace = false;
    private long changeTime;
    private String path;
    private String recordName;
    private int section;
    private int status;
    private String time;
    private boolean isVideo;
    private boolean isImage;

    public long getChangeTime() {
        return this.changeTime;
    }

    public String getPath() {
        return this.path;
    }

    public String getRecordName() {
        return this.recordName;
    }

    public int getSection() {
        return this.section;
    }

    public int getStatus() {
        return this.status;
    }

    public String getTime() {
        return this.time;
    }

    public boolean isFace() {
        return this.isFace;
    }

    /**
     * isImage and isVideo look only at the path suffix, matched case-sensitively, so "a.JPG" is
     * not an image. path must be set first, or endsWith throws NullPointerException.
     */
    public boolean isImage() {
        return path.endsWith(".jpg");
    }

    public boolean isVideo() {
        return path.endsWith(".mp4");
    }

    public void setChangeTime(long changeTime) {
        this.changeTime = changeTime;
    }

    public void setIsFace(boolean isFace) {
        this.isFace = isFace;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override 
    public int compareTo(FileInfo fileInfo) {
        // Descending by changeTime after integer division by 1000. With this=5000 and other=7999,
        // the result is 7-5=2, so the newer file sorts first. Times 5000 and 5999 both become 5
        // and compare equal.
        return (int) ((fileInfo.getChangeTime() / 1000) - (this.changeTime / 1000));
    }
}
