/*
 * Holds one snapshot of cloud-storage subscription data: current status, trial details, expiry and
 * discount values, and the purchasable packages. The packages come as an all-packages list plus
 * event and continuous groups, and each group is split again into subscription, monthly, quarterly
 * and yearly lists. The class only stores what it is given. It never derives the grouped lists
 * from allPackageList or checks that they agree, so whoever fills it must keep them consistent.
 * Every list field starts as an empty ArrayList, so a new instance returns empty lists rather than
 * null until a setter replaces one.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of an instance also writes every element of its lists. ServicePackageBean and
 * SubscriptionStatus must therefore be serializable, and any list passed to a setter must be a
 * serializable List implementation, or writing the object throws NotSerializableException.
 */
public class CloudPackageInfo  implements Serializable {
    //云状态
    private int cloudStatus;
    //是否试用云
    private boolean isTrialCloud;
    //试用云容量时间
    private String storageTime;
    //到期时间
    private long dueDate;
    //是否试用云
    private int trialCloud;
    //试用时间
    private String tryTime;
    //试用单位
    private String tryUnit;
    // 当前优惠倒计时
    private long discountMilliSeconds;
    // 当前优惠到期时间
    private long discountExpirationDate;
    // 是否有优惠
    private boolean discountSale;
    //所有套餐
    private List<ServicePackageBean> allPackageList =new ArrayList<>();
    //event云套餐
    private List<ServicePackageBean> eventPackageList =new ArrayList<>();
    //订阅 事件云
    private List<ServicePackageBean> eventSubscribeList =new ArrayList<>();
    //月
    private List<ServicePackageBean> eventMonthList =new ArrayList<>();
    //季
    private List<ServicePackageBean> eventQuarterList =new ArrayList<>();
    //年
    private List<ServicePackageBean> eventYearList =new ArrayList<>();
    //连续云套餐
    private List<ServicePackageBean> continuePackageList =new ArrayList<>();
    //订阅 连续云
    private List<ServicePackageBean> continueSubscribeList =new ArrayList<>();
    //月
    private List<ServicePackageBean> continueMonthList =new ArrayList<>();
    //季
    private List<ServicePackageBean> continueQuarterList =new ArrayList<>();
    //年
    private List<ServicePackageBean> continueYearList =new ArrayList<>();

    //不支持的支付类型列表
    private List<Integer> notSupportPayList = new ArrayList<>();
    //订阅状态
    private List<SubscriptionStatus> subscriptionStatusList = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so adding or removing items through the returned
     * reference changes this object; every list getter below works the same way.
     */
    public List<ServicePackageBean> getAllPackageList() {
        return allPackageList;
    }

    public int getCloudStatus() {
        return cloudStatus;
    }

    public List<ServicePackageBean> getContinueMonthList() {
        return continueMonthList;
    }

    public List<ServicePackageBean> getContinuePackageList() {
        return continuePackageList;
    }

    public List<ServicePackageBean> getContinueQuarterList() {
        return continueQuarterList;
    }

    public List<ServicePackageBean> getContinueSubscribeList() {
        return continueSubscribeList;
    }

    public List<ServicePackageBean> getContinueYearList() {
        return continueYearList;
    }

    public long getDiscountExpirationDate() {
        return discountExpirationDate;
    }

    public long getDiscountMilliSeconds() {
        return discountMilliSeconds;
    }

    /**
     * Despite the get prefix, this reads the boolean discount flag; it is independent of
     * discountMilliSeconds and discountExpirationDate, and nothing checks it against them.
     */
    public boolean getDiscountSale() {
        return discountSale;
    }

    public long getDueDate() {
        return dueDate;
    }

    public List<ServicePackageBean> getEventMonthList() {
        return eventMonthList;
    }

    public List<ServicePackageBean> getEventPackageList() {
        return eventPackageList;
    }

    public List<ServicePackageBean> getEventQuarterList() {
        return eventQuarterList;
    }

    public List<ServicePackageBean> getEventSubscribeList() {
        return eventSubscribeList;
    }

    public List<ServicePackageBean> getEventYearList() {
        return eventYearList;
    }

    public List<Integer> getNotSupportPayList() {
        return notSupportPayList;
    }

    public String getStorageTime() {
        return storageTime;
    }

    public List<SubscriptionStatus> getSubscriptionStatusList() {
        return subscriptionStatusList;
    }

    /**
     * Reads the int trial field, which is separate from the boolean returned by isTrialCloud();
     * the two are written by different setTrialCloud overloads and nothing keeps them in step.
     */
    public int getTrialCloud() {
        return trialCloud;
    }

    public String getTryTime() {
        return tryTime;
    }

    public String getTryUnit() {
        return tryUnit;
    }

    /**
     * Reads the boolean trial field, which only setTrialCloud(boolean) writes.
     */
    public boolean isTrialCloud() {
        return isTrialCloud;
    }

    /**
     * Stores the caller's reference as is; passing null replaces the empty default, after which
     * getAllPackageList returns null. The other list setters behave the same way.
     */
    public void setAllPackageList(List<ServicePackageBean> allPackageList) {
        this.allPackageList = allPackageList;
    }

    public void setCloudStatus(int cloudStatus) {
        this.cloudStatus = cloudStatus;
    }

    public void setContinueMonthList(List<ServicePackageBean> continueMonthList) {
        this.continueMonthList = continueMonthList;
    }

    public void setContinuePackageList(List<ServicePackageBean> continuePackageList) {
        this.continuePackageList = continuePackageList;
    }

    public void setContinueQuarterList(List<ServicePackageBean> continueQuarterList) {
        this.continueQuarterList = continueQuarterList;
    }

    public void setContinueSubscribeList(List<ServicePackageBean> continueSubscribeList) {
        this.continueSubscribeList = continueSubscribeList;
    }

    public void setContinueYearList(List<ServicePackageBean> continueYearList) {
        this.continueYearList = continueYearList;
    }

    public void setDiscountExpirationDate(long discountExpirationDate) {
        this.discountExpirationDate = discountExpirationDate;
    }

    public void setDiscountMilliSeconds(long discountMilliSeconds) {
        this.discountMilliSeconds = discountMilliSeconds;
    }

    public void setDiscountSale(boolean discountSale) {
        this.discountSale = discountSale;
    }

    public void setDueDate(long dueDate) {
        this.dueDate = dueDate;
    }

    public void setEventMonthList(List<ServicePackageBean> eventMonthList) {
        this.eventMonthList = eventMonthList;
    }

    public void setEventPackageList(List<ServicePackageBean> eventPackageList) {
        this.eventPackageList = eventPackageList;
    }

    public void setEventQuarterList(List<ServicePackageBean> eventQuarterList) {
        this.eventQuarterList = eventQuarterList;
    }

    public void setEventSubscribeList(List<ServicePackageBean> eventSubscribeList) {
        this.eventSubscribeList = eventSubscribeList;
    }

    public void setEventYearList(List<ServicePackageBean> eventYearList) {
        this.eventYearList = eventYearList;
    }

    /**
     * Payment-type codes are stored unchecked, so duplicates or unknown codes are kept exactly as
     * given.
     */
    public void setNotSupportPayList(List<Integer> notSupportPayList) {
        this.notSupportPayList = notSupportPayList;
    }

    public void setStorageTime(String storageTime) {
        this.storageTime = storageTime;
    }

    public void setSubscriptionStatusList(List<SubscriptionStatus> subscriptionStatusList) {
        this.subscriptionStatusList = subscriptionStatusList;
    }

    /**
     * This overload writes the boolean field behind isTrialCloud(); a caller passing an int
     * reaches setTrialCloud(int) instead, so the argument type decides which field changes.
     */
    public void setTrialCloud(boolean trialCloud) {
        isTrialCloud = trialCloud;
    }

    public void setTryTime(String tryTime) {
        this.tryTime = tryTime;
    }

    public void setTryUnit(String tryUnit) {
        this.tryUnit = tryUnit;
    }

    /**
     * Writes only the int field read by getTrialCloud(); isTrialCloud() keeps its previous value.
     */
    public void setTrialCloud(int trialCloud) {
        this.trialCloud = trialCloud;
    }
}
