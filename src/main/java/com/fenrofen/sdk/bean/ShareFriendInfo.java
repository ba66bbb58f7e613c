package com.fenrofen.sdk.bean;

public class ShareFriendInfo {
    private String imageUrl;
    private String nickName;
    private boolean share;
    private String userAccount;
    private String userId;
    public String getUserId() { return userId; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public void setShare(boolean share) { this.share = share; }
    public void setUserAccount(String userAccount) { this.userAccount = userAccount; }
    public void setUserId(String userId) { this.userId = userId; }
}
