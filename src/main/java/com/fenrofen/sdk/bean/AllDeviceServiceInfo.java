package com.fenrofen.sdk.bean;

import java.util.ArrayList;

public class AllDeviceServiceInfo {
    private ArrayList moreDeviceServiceInfoList;
    private ArrayList orderList;
    private ArrayList serviceDeviceList;
    private ArrayList singleDeviceServiceInfoList;
    public void setMoreDeviceServiceInfoList(ArrayList moreDeviceServiceInfoList) { this.moreDeviceServiceInfoList = moreDeviceServiceInfoList; }
    public void setOrderList(ArrayList orderList) { this.orderList = orderList; }
    public void setServiceDeviceList(ArrayList serviceDeviceList) { this.serviceDeviceList = serviceDeviceList; }
    public void setSingleDeviceServiceInfoList(ArrayList singleDeviceServiceInfoList) { this.singleDeviceServiceInfoList = singleDeviceServiceInfoList; }
}
