/*
 * Bundles what the purchase flow receives: sub-package details, ids of devices that cannot buy
 * packages, a tenOrder flag and the camera list.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceDeviceCanBePurchased implements Serializable{

    /**
     * Each list starts empty, so its getter returns a usable list until a setter replaces it; the
     * setters keep the passed reference, which may be null.
     */
    private List<ServicePackageBean> subPackageList = new ArrayList<>();//登录请求下来的是各个子套餐的详细信息

    private List<Integer> notSupportPayList = new ArrayList<>();//登录请求下来的是非23服务器的不支持套餐购买的设备

    private boolean tenOrder;

    private List<CameraInfo> deviceList = new ArrayList<>();


    public List<CameraInfo> getDeviceList() {
        return deviceList;
    }

    public List<Integer> getNotSupportPayList() {
        return notSupportPayList;
    }

    public List<ServicePackageBean> getSubPackageList() {
        return subPackageList;
    }

    public boolean isTenOrder() {
        return tenOrder;
    }

    public void setDeviceList(List<CameraInfo> deviceList) {
        this.deviceList = deviceList;
    }

    public void setNotSupportPayList(List<Integer> notSupportPayList) {
        this.notSupportPayList = notSupportPayList;
    }

    public void setSubPackageList(List<ServicePackageBean> subPackageList) {
        this.subPackageList = subPackageList;
    }

    public void setTenOrder(boolean tenOrder) {
        this.tenOrder = tenOrder;
    }
}
