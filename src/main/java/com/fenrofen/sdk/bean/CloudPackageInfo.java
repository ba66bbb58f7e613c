package com.fenrofen.sdk.bean;

import java.util.List;

public class CloudPackageInfo {
    private List allPackageList;
    private int cloudStatus;
    private List continueMonthList;
    private List continuePackageList;
    private List continueQuarterList;
    private List continueSubscribeList;
    private List continueYearList;
    private long discountExpirationDate;
    private long discountMilliSeconds;
    private boolean discountSale;
    private long dueDate;
    private List eventMonthList;
    private List eventPackageList;
    private List eventQuarterList;
    private List eventSubscribeList;
    private List eventYearList;
    private List notSupportPayList;
    private String storageTime;
    private List subscriptionStatusList;
    private boolean trialCloud;
    private String tryTime;
    private String tryUnit;
    public List<ServicePackageBean> getAllPackageList() { return null; }
    public List<ServicePackageBean> getContinuePackageList() { return null; }
    public boolean getDiscountSale() { return discountSale; }
    public List<ServicePackageBean> getEventPackageList() { return null; }
    public void setAllPackageList(List allPackageList) { this.allPackageList = allPackageList; }
    public void setCloudStatus(int cloudStatus) { this.cloudStatus = cloudStatus; }
    public void setContinueMonthList(List continueMonthList) { this.continueMonthList = continueMonthList; }
    public void setContinuePackageList(List continuePackageList) { this.continuePackageList = continuePackageList; }
    public void setContinueQuarterList(List continueQuarterList) { this.continueQuarterList = continueQuarterList; }
    public void setContinueSubscribeList(List continueSubscribeList) { this.continueSubscribeList = continueSubscribeList; }
    public void setContinueYearList(List continueYearList) { this.continueYearList = continueYearList; }
    public void setDiscountExpirationDate(long discountExpirationDate) { this.discountExpirationDate = discountExpirationDate; }
    public void setDiscountMilliSeconds(long discountMilliSeconds) { this.discountMilliSeconds = discountMilliSeconds; }
    public void setDiscountSale(boolean discountSale) { this.discountSale = discountSale; }
    public void setDueDate(long dueDate) { this.dueDate = dueDate; }
    public void setEventMonthList(List eventMonthList) { this.eventMonthList = eventMonthList; }
    public void setEventPackageList(List eventPackageList) { this.eventPackageList = eventPackageList; }
    public void setEventQuarterList(List eventQuarterList) { this.eventQuarterList = eventQuarterList; }
    public void setEventSubscribeList(List eventSubscribeList) { this.eventSubscribeList = eventSubscribeList; }
    public void setEventYearList(List eventYearList) { this.eventYearList = eventYearList; }
    public void setNotSupportPayList(List notSupportPayList) { this.notSupportPayList = notSupportPayList; }
    public void setStorageTime(String storageTime) { this.storageTime = storageTime; }
    public void setSubscriptionStatusList(List subscriptionStatusList) { this.subscriptionStatusList = subscriptionStatusList; }
    public void setTrialCloud(boolean trialCloud) { this.trialCloud = trialCloud; }
    public void setTrialCloud(int i) {}
    public void setTryTime(String tryTime) { this.tryTime = tryTime; }
    public void setTryUnit(String tryUnit) { this.tryUnit = tryUnit; }
}
