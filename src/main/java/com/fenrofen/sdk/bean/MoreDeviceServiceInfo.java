package com.fenrofen.sdk.bean;

import java.util.ArrayList;

public class MoreDeviceServiceInfo {
    private ArrayList<ServiceDevice> deviceList;
    private long endTime;
    private String orderNum;
    public void setDeviceList(ArrayList<ServiceDevice> deviceList) { this.deviceList = deviceList; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    public void setOrderNum(String orderNum) { this.orderNum = orderNum; }
}
