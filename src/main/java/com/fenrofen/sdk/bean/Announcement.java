/*
 * Carries one announcement record: content, id, start and end longs, a jump state and URL, and a
 * result code. It also keeps a protocol version that is stored as a string but read back as an
 * int.
 */
package com.fenrofen.sdk.bean;

import android.text.TextUtils;

public class Announcement {
    private String announcementContent;
    private int announcementId;
    private String appProtocolVersion;
    private long end;
    private int jumpState;
    private String jumpUrl;
    private String resultCode;
    private long start;

    public String getAnnouncementContent() {
        return announcementContent;
    }

    public int getAnnouncementId() {
        return announcementId;
    }

    /**
     * A null or empty string is first overwritten with "0" in the field, so this getter changes
     * state. Integer.parseInt then runs: "3" gives 3, while "3.1" or " 3" throws
     * NumberFormatException. That exception is printed and answered with 0, so a caller cannot
     * tell a bad value from a real 0.
     */
    public int getAppProtocolVersion() {
        if (TextUtils.isEmpty(appProtocolVersion)) {
            appProtocolVersion = "0";
        }
        try {
            return Integer.parseInt(appProtocolVersion);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public long getEnd() {
        return end;
    }

    public int getJumpState() {
        return jumpState;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getResultCode() {
        return resultCode;
    }

    public long getStart() {
        return start;
    }

    public void setAnnouncementContent(String announcementContent) {
        this.announcementContent = announcementContent;
    }

    public void setAnnouncementId(int announcementId) {
        this.announcementId = announcementId;
    }

    /**
     * Stores the raw string with no check; it is only validated when getAppProtocolVersion parses
     * it.
     */
    public void setAppProtocolVersion(String appProtocolVersion) {
        this.appProtocolVersion = appProtocolVersion;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setJumpState(int jumpState) {
        this.jumpState = jumpState;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setStart(long start) {
        this.start = start;
    }
}
