package com.fenrofen.sdk.bean;

import java.util.List;

public class NvrNeutralParams {
    private List<String> caps;
    private List<NvrNeutralChannel> channels;
    private List<NvrNeutralDisk> disks;
    private int maxChannelNumber;
    private String qrCodeKey;
    private String qrCodeToken;
    public List<String> getCaps() { return caps; }
    public List<NvrNeutralChannel> getChannels() { return channels; }
    public int getMaxChannelNumber() { return maxChannelNumber; }
    public void setCaps(List<String> caps) { this.caps = caps; }
    public void setChannels(List<NvrNeutralChannel> channels) { this.channels = channels; }
    public void setDisks(List<NvrNeutralDisk> disks) { this.disks = disks; }
    public void setMaxChannelNumber(int maxChannelNumber) { this.maxChannelNumber = maxChannelNumber; }
    public void setQrCodeKey(String qrCodeKey) { this.qrCodeKey = qrCodeKey; }
    public void setQrCodeToken(String qrCodeToken) { this.qrCodeToken = qrCodeToken; }
}
