/*
 * Describes one piece of music with its ID, name, format, URL, download progress and playing flag
 * as a Serializable bean. A few deprecated accessors with underscore names read and write the same
 * fields as downloadPercent and isPlaying.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * Equality uses only the ID, download percent and playing state. Name, format and URL are ignored,
 * and hashCode uses the same fields as equals.
 */
public class FenrofenMusic implements Serializable {
    private String musicID;
    private String musicName;
    private String musicFormat;
    private String musicUrl;
    private int downloadPercent;
    private boolean isPlaying;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FenrofenMusic that = (FenrofenMusic) o;
        // Both primitive fields are checked before the ID, so a changed download percent makes
        // otherwise identical entries unequal.
        if (downloadPercent != that.downloadPercent) return false;
        if (isPlaying != that.isPlaying) return false;
        String thisId = musicID;
        String thatId = that.musicID;
        return thisId != null ? thisId.equals(thatId) : thatId == null;
    }

    /**
     * Combines the three compared fields with the usual 31 multiplier, so equal objects hash
     * alike. Example: a null ID, 50 percent and playing give 0, then 31*0+50=50, then
     * 31*50+1=1551.
     */
    @Override
    public int hashCode() {
        int result = musicID != null ? musicID.hashCode() : 0;
        result = 31 * result + downloadPercent;
        result = 31 * result + (isPlaying ? 1 : 0);
        return result;
    }

    public int getDownloadPercent() {
        return downloadPercent;
    }

    /**
     * Alias for getDownloadPercent under an underscore name, marked deprecated; the deprecated
     * setters below pair with their fields the same way.
     */
    @Deprecated
    public int getDownload_percent() {
        return downloadPercent;
    }

    @Deprecated
    public boolean getIs_playing() {
        return isPlaying;
    }

    public String getMusicFormat() {
        return musicFormat;
    }

    public String getMusicID() {
        return musicID;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setDownloadPercent(int downloadPercent) {
        this.downloadPercent = downloadPercent;
    }

    @Deprecated
    public void setDownload_percent(int download_percent) {
        this.downloadPercent = download_percent;
    }

    @Deprecated
    public void setIs_playing(boolean is_playing) {
        this.isPlaying = is_playing;
    }

    public void setMusicFormat(String musicFormat) {
        this.musicFormat = musicFormat;
    }

    public void setMusicID(String musicID) {
        this.musicID = musicID;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
