package com.fenrofen.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class FenrofenFamily {
    private boolean defaultValue;
    private List<CameraInfo> familyDeviceList;
    private String familyId;
    private String familyName;
    private int joinStatus;
    private String location;
    private boolean owner;
    private ArrayList<FenrofenRoom> roomList;
    private String userName;
    public List<CameraInfo> getFamilyDeviceList() { return familyDeviceList; }
    public String getFamilyId() { return familyId; }
    public String getFamilyName() { return familyName; }
    public String getLocation() { return location; }
    public ArrayList<FenrofenRoom> getRoomList() { return roomList; }
    public boolean isDefault() { return defaultValue; }
    public boolean isOwner() { return owner; }
    public void setDefault(boolean defaultValue) { this.defaultValue = defaultValue; }
    public void setFamilyDeviceList(List<CameraInfo> familyDeviceList) { this.familyDeviceList = familyDeviceList; }
    public void setFamilyId(String familyId) { this.familyId = familyId; }
    public void setFamilyName(String familyName) { this.familyName = familyName; }
    public void setJoinStatus(int joinStatus) { this.joinStatus = joinStatus; }
    public void setLocation(String location) { this.location = location; }
    public void setOwner(boolean owner) { this.owner = owner; }
    public void setRoomList(ArrayList<FenrofenRoom> roomList) { this.roomList = roomList; }
    public void setUserName(String userName) { this.userName = userName; }
}
