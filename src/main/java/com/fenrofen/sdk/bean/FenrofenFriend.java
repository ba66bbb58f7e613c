package com.fenrofen.sdk.bean;

public class FenrofenFriend {
    private String accountName;
    private long cancelDate;
    private long createDate;
    private String imageUrl;
    private String isDeal;
    private String nickName;
    private String userFriendID;
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public void setCancelDate(long cancelDate) { this.cancelDate = cancelDate; }
    public void setCreateDate(long createDate) { this.createDate = createDate; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setIsDeal(String isDeal) { this.isDeal = isDeal; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public void setUserFriendID(String userFriendID) { this.userFriendID = userFriendID; }
}
