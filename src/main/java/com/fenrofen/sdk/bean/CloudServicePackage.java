package com.fenrofen.sdk.bean;

import java.math.BigDecimal;

public class CloudServicePackage {
    private int bindDeviceNum;
    private String currencyCode;
    private String currencySymbol;
    private long discountExpirationDate;
    private BigDecimal discountMoney;
    private String discountProductId;
    private boolean discountSale;
    private String id;
    private String mealType;
    private BigDecimal money;
    private String packageAiType;
    private String productId;
    private int storageTime;
    private int storageType;
    public String getCurrencyCode() { return currencyCode; }
    public void setBindDeviceNum(int bindDeviceNum) { this.bindDeviceNum = bindDeviceNum; }
    public void setCurrencyCode(String currencyCode) { this.currencyCode = currencyCode; }
    public void setCurrencySymbol(String currencySymbol) { this.currencySymbol = currencySymbol; }
    public void setDiscountExpirationDate(long discountExpirationDate) { this.discountExpirationDate = discountExpirationDate; }
    public void setDiscountMoney(BigDecimal discountMoney) { this.discountMoney = discountMoney; }
    public void setDiscountProductId(String discountProductId) { this.discountProductId = discountProductId; }
    public void setDiscountSale(boolean discountSale) { this.discountSale = discountSale; }
    public void setId(String id) { this.id = id; }
    public void setMealType(String mealType) { this.mealType = mealType; }
    public void setMoney(BigDecimal money) { this.money = money; }
    public void setPackageAiType(String packageAiType) { this.packageAiType = packageAiType; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setStorageTime(int storageTime) { this.storageTime = storageTime; }
    public void setStorageType(int storageType) { this.storageType = storageType; }
}
