package com.fenrofen.sdk.bean;

public class SubscriptionStatus {
    private String groupFlag;
    private String mealType;
    private int payType;
    private int status;
    private int storageTime;
    private int storageType;
    public void setGroupFlag(String groupFlag) { this.groupFlag = groupFlag; }
    public void setMealType(String mealType) { this.mealType = mealType; }
    public void setPayType(int payType) { this.payType = payType; }
    public void setStatus(int status) { this.status = status; }
    public void setStorageTime(int storageTime) { this.storageTime = storageTime; }
    public void setStorageType(int storageType) { this.storageType = storageType; }
}
