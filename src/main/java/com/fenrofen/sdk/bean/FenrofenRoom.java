/*
 * Describes a room: a name, an ID, a checked flag, an int target, the devices in it as IDs,
 * CameraInfo records and DevicePartInfo records, and three per-device maps. Every collection
 * starts empty. Getters and setters hand over the stored reference directly, without copying.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FenrofenRoom implements Serializable {
    private String roomName;

    public String getRoomName() {
        return roomName;
    }

    /**
     * Starts false unless the two-argument constructor sets it.
     */
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public List<DevicePartInfo> getDevicePartInfoList() {
        return devicePartInfoList;
    }

    public void setDevicePartInfoList(List<DevicePartInfo> devicePartInfoList) {
        this.devicePartInfoList = devicePartInfoList;
    }

    /**
     * Field initializers run before any constructor body even though they sit below these methods,
     * so every constructor yields non-null empty lists and maps. Only a setter given null can make
     * them null.
     */
    private List<DevicePartInfo> devicePartInfoList=new ArrayList<>();
    private String roomId;
    private List<String> roomDeviceIdList=new ArrayList<>();
    private  List<CameraInfo> roomDeviceList=new ArrayList<>();
    private int roomTarget;
    /**
     * The three maps are keyed by String and hold Integer or String values. get returns null for a
     * missing key, so a caller unboxing an Integer needs a containsKey or null check.
     */
    private  Map<String,Integer> devicePermissionMap=new HashMap<>();
    private  Map<String,Integer> deviceClosePushMap=new HashMap<>();
    private Map<String,String> deviceShareCustomerAccessMap=new HashMap<>();

    public Map<String, Integer> getDevicePermissionMap() {
        return devicePermissionMap;
    }

    public void setDevicePermissionMap(Map<String, Integer> devicePermissionMap) {
        this.devicePermissionMap = devicePermissionMap;
    }

    public Map<String, Integer> getDeviceclosePushMap() {
        return deviceClosePushMap;
    }

    public void setDeviceclosePushMap(Map<String, Integer> deviceClosePushMap) {
        this.deviceClosePushMap = deviceClosePushMap;
    }

    public Map<String, String> getDeviceShareCustomerAccessMap() {
        return deviceShareCustomerAccessMap;
    }

    public void setDeviceShareCustomerAccessMap(Map<String, String> deviceShareCustomerAccessMap) {
        this.deviceShareCustomerAccessMap = deviceShareCustomerAccessMap;
    }

    /**
     * The no-argument and name-only constructors leave roomId null, roomTarget 0 and isCheck
     * false.
     */
    public FenrofenRoom() {
    }

    public FenrofenRoom(String name){
        this.roomName = name;
    }
    public FenrofenRoom(String name,boolean isCheck){
        this.roomName = name;
        this.isCheck = isCheck;
    }
    public List<CameraInfo> getRoomDeviceList() {
        return roomDeviceList;
    }

    public void setRoomDeviceList(List<CameraInfo> roomDeviceList) {
        this.roomDeviceList = roomDeviceList;
    }
    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public List<String> getRoomDeviceIdList() {
        return roomDeviceIdList;
    }

    public void setRoomDeviceIdList(List<String> roomDeviceIdList) {
        this.roomDeviceIdList = roomDeviceIdList;
    }

    /**
     * Stores the parameter named roomType into roomTarget; getRoomTarget returns it unchanged.
     */
    public void setRoomTarget(int roomType) {
        this.roomTarget = roomType;
    }

    public void setRoomName(String groupName){
        this.roomName = groupName;
    }

    public int getRoomTarget(){
        return roomTarget;
    }

}
