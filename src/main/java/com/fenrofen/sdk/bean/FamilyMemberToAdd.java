package com.fenrofen.sdk.bean;

import java.util.ArrayList;

public class FamilyMemberToAdd {
    private ArrayList<CameraInfo> familyDevices;
    private String familyId;
    private String familyName;
    private boolean hasInvited;
    private String imageUrl;
    private String userAccount;
    private String userId;
    private String userName;
    public String getUserAccount() { return userAccount; }
    public void setFamilyDevices(ArrayList<CameraInfo> familyDevices) { this.familyDevices = familyDevices; }
    public void setFamilyId(String familyId) { this.familyId = familyId; }
    public void setFamilyName(String familyName) { this.familyName = familyName; }
    public void setHasInvited(boolean hasInvited) { this.hasInvited = hasInvited; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setUserAccount(String userAccount) { this.userAccount = userAccount; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setUserName(String userName) { this.userName = userName; }
}
