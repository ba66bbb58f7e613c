package com.fenrofen.sdk.bean;

public class FaceInfo {
    private String faceID;
    private String faceUrl;
    private String userName;
    public void setFaceID(String faceID) { this.faceID = faceID; }
    public void setFaceUrl(String faceUrl) { this.faceUrl = faceUrl; }
    public void setUserName(String userName) { this.userName = userName; }
}
