/*
 * Holds one purchase order for a service package: identifiers, package type and duration, payment
 * state and amount, and the service start and end times. It is a Serializable getter and setter
 * holder with no logic of its own. Any rule about the codes in its comments is applied by code
 * that reads the object.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderInfo implements Serializable {

    /**
     * The field name starts with a capital L. setLeastTime assigns it without this, because the
     * parameter name differs only in case.
     */
    private String LeastTime;      //套餐时长
    private String createDate;
    private String currencySymbol; //货币代号（如CNY，USD），货币是人民币时返回空字符串
    private String deviceID;
    private String mealType;//套餐类型
    private String orderNum;//订单号
    private int packageAiType;// int 1020: 表示AI事件识别云服务（人脸人物、物体检测） 1064代表手机套餐、1100-1200 代表手表套餐
    /**
     * Starts at -1, outside the 0, 1 and 2 codes, so an order whose status was never set can be
     * told apart from an unpaid one.
     */
    private int payStatus=-1;//支付状态，0未支付 1.已支付 2.已退款
    private String payDate;
    private String payUrl;
    private String userID;
    /**
     * serverStartTime and serverEndTime are longs stored as given; nothing here checks that the
     * end comes after the start.
     */
    private long serverEndTime;
    private long serverStartTime;
    private int bindDeviceNum;//  用来标识套餐能给多少个设备使用的标记
    private int serverTime;
    private int storageTime;//存储时间，1天/1周/2周/1个月

    /**
     * BigDecimal keeps the amount as an exact decimal, so a price such as 9.99 is not rounded as a
     * double would round it. It stays null until set.
     */
    private BigDecimal payMoney;

    /**
     * Defaults to false and is read through isSubscription.
     */
    private boolean subscription;// 是否自动续订

    public int getBindDeviceNum() {
        return bindDeviceNum;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getLeastTime() {
        return LeastTime;
    }

    public String getMealType() {
        return mealType;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public int getPackageAiType() {
        return packageAiType;
    }

    public String getPayDate() {
        return payDate;
    }

    public BigDecimal getPayMoney() {
        return payMoney;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public long getServerEndTime() {
        return serverEndTime;
    }

    public long getServerStartTime() {
        return serverStartTime;
    }

    public int getServerTime() {
        return serverTime;
    }

    public int getStorageTime() {
        return storageTime;
    }

    public String getUserID() {
        return userID;
    }

    public boolean isSubscription() {
        return subscription;
    }

    public void setBindDeviceNum(int bindDeviceNum) {
        this.bindDeviceNum = bindDeviceNum;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setLeastTime(String leastTime) {
        LeastTime = leastTime;
    }

    public void setMealType(String mealType) {
        this.mealType = mealType;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setPackageAiType(int packageAiType) {
        this.packageAiType = packageAiType;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public void setPayMoney(BigDecimal payMoney) {
        this.payMoney = payMoney;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setServerEndTime(long serverEndTime) {
        this.serverEndTime = serverEndTime;
    }

    public void setServerStartTime(long serverStartTime) {
        this.serverStartTime = serverStartTime;
    }

    public void setServerTime(int serverTime) {
        this.serverTime = serverTime;
    }

    public void setStorageTime(int storageTime) {
        this.storageTime = storageTime;
    }

    public void setSubscription(boolean subscription) {
        this.subscription = subscription;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
