/*
 * Describes one user entry with a numeric shareUserID, text fields for status, name, account, icon
 * and shareCustomerAccess, and an int shareAccessSign. Each accessor reads or writes one field
 * without validation.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class ShareUserInfo implements Serializable {
    /**
     * A primitive long, so it reads 0 rather than null when never set. An absent ID cannot be told
     * apart from an ID of 0 by this field alone.
     */
    private long shareUserID;
    private String shareStatus;
    private String userName;
    private String userAccount;
    private String userIcon;
    private String shareCustomerAccess;
    /**
     * An int that defaults to 0, while shareCustomerAccess is a String. Nothing here keeps the two
     * consistent.
     */
    private int shareAccessSign;

    public int getShareAccessSign() {
        return shareAccessSign;
    }

    public String getShareCustomerAccess() {
        return shareCustomerAccess;
    }

    public String getShareStatus() {
        return shareStatus;
    }

    public long getShareUserID() {
        return shareUserID;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setShareAccessSign(int shareAccessSign) {
        this.shareAccessSign = shareAccessSign;
    }

    public void setShareCustomerAccess(String shareCustomerAccess) {
        this.shareCustomerAccess = shareCustomerAccess;
    }

    public void setShareStatus(String shareStatus) {
        this.shareStatus = shareStatus;
    }

    public void setShareUserID(long shareUserID) {
        this.shareUserID = shareUserID;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
