/*
 * Carries one friend record's fields as a Serializable bean with plain getters and setters and a
 * short text form.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class FenrofenFriend implements Serializable {

    /**
     * Fixes the serialized version, so stored or passed instances stay readable as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String nickName;
    private String accountName;
    private String userFriendID;
    private int flag;
    /**
     * Unlike the other fields, this one is public and has no accessors, so callers read and write
     * it directly; it defaults to 0.
     */
    public int cameraStatus;
    private long cancelDate;
    private String imageUrl;
    private long createDate;
    private String isDeal;

    public String getAccountName() {
        return accountName;
    }

    public long getCancelDate() {
        return cancelDate;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getFlag() {
        return flag;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIsDeal() {
        return isDeal;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserFriendID() {
        return userFriendID;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setCancelDate(long cancelDate) {
        this.cancelDate = cancelDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsDeal(String isDeal) {
        this.isDeal = isDeal;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserFriendID(String userFriendID) {
        this.userFriendID = userFriendID;
    }

    /**
     * Prints only nickName, accountName and userFriendID. The dates, the flag value, the image
     * URL, isDeal and cameraStatus do not appear.
     */
    @Override
    public String toString() {
        return "FriendDTO [nickName=" + nickName + ", accountName="
                + accountName + ", userFriendID=" + userFriendID + ", flag=]";
    }
}
