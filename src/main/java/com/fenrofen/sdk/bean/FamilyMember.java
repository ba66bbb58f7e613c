package com.fenrofen.sdk.bean;

public class FamilyMember {
    private String imageUrl;
    private int isMaster;
    private int joinStatus;
    private String msgId;
    private String nickName;
    private String userAccount;
    private String userId;
    public String getUserAccount() { return userAccount; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setIsMaster(int isMaster) { this.isMaster = isMaster; }
    public void setJoinStatus(int joinStatus) { this.joinStatus = joinStatus; }
    public void setMsgId(String msgId) { this.msgId = msgId; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public void setUserAccount(String userAccount) { this.userAccount = userAccount; }
    public void setUserId(String userId) { this.userId = userId; }
}
