package com.fenrofen.sdk.bean;

public class ShareUserInfo {
    private int shareAccessSign;
    private String shareCustomerAccess;
    private String shareStatus;
    private long shareUserID;
    private String userAccount;
    private String userIcon;
    private String userName;
    public String getUserAccount() { return userAccount; }
    public void setShareAccessSign(int shareAccessSign) { this.shareAccessSign = shareAccessSign; }
    public void setShareCustomerAccess(String shareCustomerAccess) { this.shareCustomerAccess = shareCustomerAccess; }
    public void setShareStatus(String shareStatus) { this.shareStatus = shareStatus; }
    public void setShareUserID(long shareUserID) { this.shareUserID = shareUserID; }
    public void setUserAccount(String userAccount) { this.userAccount = userAccount; }
    public void setUserIcon(String userIcon) { this.userIcon = userIcon; }
    public void setUserName(String userName) { this.userName = userName; }
}
