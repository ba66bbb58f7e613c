package com.fenrofen.sdk.bean;

import java.math.BigDecimal;

public class OrderInfo {
    private int bindDeviceNum;
    private String createDate;
    private String currencySymbol;
    private String deviceID;
    private String leastTime;
    private String mealType;
    private String orderNum;
    private int packageAiType;
    private String payDate;
    private BigDecimal payMoney;
    private String payUrl;
    private long serverEndTime;
    private long serverStartTime;
    private int serverTime;
    private int storageTime;
    private boolean subscription;
    private String userID;
    public String getCurrencySymbol() { return currencySymbol; }
    public String getPayUrl() { return payUrl; }
    public void setBindDeviceNum(int bindDeviceNum) { this.bindDeviceNum = bindDeviceNum; }
    public void setCreateDate(String createDate) { this.createDate = createDate; }
    public void setCurrencySymbol(String currencySymbol) { this.currencySymbol = currencySymbol; }
    public void setDeviceID(String deviceID) { this.deviceID = deviceID; }
    public void setLeastTime(String leastTime) { this.leastTime = leastTime; }
    public void setMealType(String mealType) { this.mealType = mealType; }
    public void setOrderNum(String orderNum) { this.orderNum = orderNum; }
    public void setPackageAiType(int packageAiType) { this.packageAiType = packageAiType; }
    public void setPayDate(String payDate) { this.payDate = payDate; }
    public void setPayMoney(BigDecimal payMoney) { this.payMoney = payMoney; }
    public void setPayUrl(String payUrl) { this.payUrl = payUrl; }
    public void setServerEndTime(long serverEndTime) { this.serverEndTime = serverEndTime; }
    public void setServerStartTime(long serverStartTime) { this.serverStartTime = serverStartTime; }
    public void setServerTime(int serverTime) { this.serverTime = serverTime; }
    public void setStorageTime(int storageTime) { this.storageTime = storageTime; }
    public void setSubscription(boolean subscription) { this.subscription = subscription; }
    public void setUserID(String userID) { this.userID = userID; }
}
