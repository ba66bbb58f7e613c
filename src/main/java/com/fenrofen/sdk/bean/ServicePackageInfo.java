/*
 * Groups three ServicePackageBean lists (packageList, discountsPackageList and trialPackageList)
 * with a discount flag, a long discountExpirationDate and four Integer lists. All list fields
 * start as empty ArrayLists, and every getter hands back the stored list itself. Callers can
 * therefore read or fill a fresh object's lists in place without a null check.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServicePackageInfo implements Serializable {
    private List<ServicePackageBean> packageList = new ArrayList<>();
    private List<ServicePackageBean> discountsPackageList = new ArrayList<>();
    private List<ServicePackageBean> trialPackageList = new ArrayList<>();
    private boolean deviceExists;
    private boolean discountSale;
    private long discountExpirationDate;
    /**
     * These lists hold Integer values. A contains check with a Long argument such as 5L returns
     * false even when 5 is present, so pass an int or an Integer.
     */
    private List<Integer> notSupportPayList = new ArrayList<>();
    private List<Integer> notSupportTabList = new ArrayList<>();
    private List<Integer> deviceNotSupportTabList = new ArrayList<>();
    private List<Integer> mergeNotSupportTabList = new ArrayList<>();

    public List<Integer> getDeviceNotSupportTabList() {
        return deviceNotSupportTabList;
    }

    public long getDiscountExpirationDate() {
        return discountExpirationDate;
    }

    public boolean getDiscountSale() {
        return discountSale;
    }

    public List<ServicePackageBean> getDiscountsPackageList() {
        return discountsPackageList;
    }

    public List<Integer> getMergeNotSupportTabList() {
        return mergeNotSupportTabList;
    }

    public List<Integer> getNotSupportPayList() {
        return notSupportPayList;
    }

    public List<Integer> getNotSupportTabList() {
        return notSupportTabList;
    }

    public List<ServicePackageBean> getPackageList() {
        return packageList;
    }

    public List<ServicePackageBean> getTrialPackageList() {
        return trialPackageList;
    }

    public boolean isDeviceExists() {
        return deviceExists;
    }

    /**
     * deviceExists defaults to false when never set, so a missing value and an explicit false look
     * the same here.
     */
    public void setDeviceExists(boolean deviceExists) {
        this.deviceExists = deviceExists;
    }

    public void setDeviceNotSupportTabList(List<Integer> deviceNotSupportTabList) {
        this.deviceNotSupportTabList = deviceNotSupportTabList;
    }

    public void setDiscountExpirationDate(long discountExpirationDate) {
        this.discountExpirationDate = discountExpirationDate;
    }

    public void setDiscountSale(boolean discountSale) {
        this.discountSale = discountSale;
    }

    public void setDiscountsPackageList(List<ServicePackageBean> discountsPackageList) {
        this.discountsPackageList = discountsPackageList;
    }

    public void setMergeNotSupportTabList(List<Integer> mergeNotSupportTabList) {
        this.mergeNotSupportTabList = mergeNotSupportTabList;
    }

    public void setNotSupportPayList(List<Integer> notSupportPayList) {
        this.notSupportPayList = notSupportPayList;
    }

    public void setNotSupportTabList(List<Integer> notSupportTabList) {
        this.notSupportTabList = notSupportTabList;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list appear
     * here. A null is stored as given, after which getPackageList returns null.
     */
    public void setPackageList(List<ServicePackageBean> packageList) {
        this.packageList = packageList;
    }

    public void setTrialPackageList(List<ServicePackageBean> trialPackageList) {
        this.trialPackageList = trialPackageList;
    }
}
