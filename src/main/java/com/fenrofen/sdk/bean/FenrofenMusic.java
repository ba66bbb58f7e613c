package com.fenrofen.sdk.bean;

public class FenrofenMusic {
    private int downloadPercent;
    private String musicFormat;
    private String musicID;
    private String musicName;
    private String musicUrl;
    private boolean playing;
    public void setDownloadPercent(int downloadPercent) { this.downloadPercent = downloadPercent; }
    public void setMusicFormat(String musicFormat) { this.musicFormat = musicFormat; }
    public void setMusicID(String musicID) { this.musicID = musicID; }
    public void setMusicName(String musicName) { this.musicName = musicName; }
    public void setMusicUrl(String musicUrl) { this.musicUrl = musicUrl; }
    public void setPlaying(boolean playing) { this.playing = playing; }
}
