package com.fenrofen.sdk.bean;

import java.util.ArrayList;

public class FenrofenFamilyToJoin {
    private ArrayList<FenrofenFamily> familyList;
    private String imageUrl;
    private String userAccount;
    private String userId;
    private String userName;
    public String getUserAccount() { return userAccount; }
    public void setFamilyList(ArrayList<FenrofenFamily> familyList) { this.familyList = familyList; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setUserAccount(String userAccount) { this.userAccount = userAccount; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setUserName(String userName) { this.userName = userName; }
}
