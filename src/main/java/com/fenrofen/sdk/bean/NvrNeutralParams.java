package com.fenrofen.sdk.bean;

import java.util.List;

public class NvrNeutralParams {
    private List caps;
    private List channels;
    private List disks;
    private int maxChannelNumber;
    private String qrCodeKey;
    private String qrCodeToken;
    public List<String> getCaps() { return null; }
    public List<NvrNeutralChannel> getChannels() { return null; }
    public int getMaxChannelNumber() { return maxChannelNumber; }
    public void setCaps(List caps) { this.caps = caps; }
    public void setChannels(List channels) { this.channels = channels; }
    public void setDisks(List disks) { this.disks = disks; }
    public void setMaxChannelNumber(int maxChannelNumber) { this.maxChannelNumber = maxChannelNumber; }
    public void setQrCodeKey(String qrCodeKey) { this.qrCodeKey = qrCodeKey; }
    public void setQrCodeToken(String qrCodeToken) { this.qrCodeToken = qrCodeToken; }
}
