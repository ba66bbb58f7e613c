package com.fenrofen.sdk.bean;

import java.util.List;

public class CloudServiceInfo {
    private List<Integer> bindDevicesNum;
    private int cloudStatus;
    private CloudPriceInfo continueCloudPriceInfo;
    private String currencyCode;
    private long dueDate;
    private CloudPriceInfo eventCloudPriceInfo;
    private boolean isTrialCloud;
    private List<Integer> limitSize;
    private int storageTime;
    private int tryTime;
    private String tryUnit;
    private List<Integer> videoDuration;
    public void setBindDevicesNum(List<Integer> bindDevicesNum) { this.bindDevicesNum = bindDevicesNum; }
    public void setCloudStatus(int cloudStatus) { this.cloudStatus = cloudStatus; }
    public void setContinueCloudPriceInfo(CloudPriceInfo continueCloudPriceInfo) { this.continueCloudPriceInfo = continueCloudPriceInfo; }
    public void setCurrencyCode(String currencyCode) { this.currencyCode = currencyCode; }
    public void setDueDate(long dueDate) { this.dueDate = dueDate; }
    public void setEventCloudPriceInfo(CloudPriceInfo eventCloudPriceInfo) { this.eventCloudPriceInfo = eventCloudPriceInfo; }
    public void setIsTrialCloud(boolean isTrialCloud) { this.isTrialCloud = isTrialCloud; }
    public void setLimitSize(List<Integer> limitSize) { this.limitSize = limitSize; }
    public void setStorageTime(int storageTime) { this.storageTime = storageTime; }
    public void setTryTime(int tryTime) { this.tryTime = tryTime; }
    public void setTryUnit(String tryUnit) { this.tryUnit = tryUnit; }
    public void setVideoDuration(List<Integer> videoDuration) { this.videoDuration = videoDuration; }
}
