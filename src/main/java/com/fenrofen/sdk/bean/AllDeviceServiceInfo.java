/*
 * Serializable container of four lists: SingleDeviceServiceInfo entries, MoreDeviceServiceInfo
 * entries, ServiceDevice entries and ServiceOrderInfo orders. Getters return the live lists and
 * setters replace them.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of this object succeeds only if every element type held in the four lists is
 * itself Serializable.
 */
public class AllDeviceServiceInfo implements Serializable {
    /**
     * Each list starts as an empty ArrayList, so getters return a non-null list until a setter is
     * passed null. Adding to a returned list changes this object directly.
     */
    private List<SingleDeviceServiceInfo> singleDeviceServiceInfoList = new ArrayList<>();
    private List<MoreDeviceServiceInfo> moreDeviceServiceInfoList = new ArrayList<>();
    private List<ServiceDevice> serviceDeviceList = new ArrayList<>();
    private List<ServiceOrderInfo> orderList = new ArrayList<>();

    public List<MoreDeviceServiceInfo> getMoreDeviceServiceInfoList() {
        return moreDeviceServiceInfoList;
    }

    public List<ServiceOrderInfo> getOrderList() {
        return orderList;
    }

    public List<ServiceDevice> getServiceDeviceList() {
        return serviceDeviceList;
    }

    public List<SingleDeviceServiceInfo> getSingleDeviceServiceInfoList() {
        return singleDeviceServiceInfoList;
    }

    public void setMoreDeviceServiceInfoList(List<MoreDeviceServiceInfo> moreDeviceServiceInfoList) {
        this.moreDeviceServiceInfoList = moreDeviceServiceInfoList;
    }

    public void setOrderList(List<ServiceOrderInfo> orderList) {
        this.orderList = orderList;
    }

    public void setServiceDeviceList(List<ServiceDevice> serviceDeviceList) {
        this.serviceDeviceList = serviceDeviceList;
    }

    public void setSingleDeviceServiceInfoList(List<SingleDeviceServiceInfo> singleDeviceServiceInfoList) {
        this.singleDeviceServiceInfoList = singleDeviceServiceInfoList;
    }
}
