/*
 * Carries the attributes of one service package as a plain mutable bean. Identifiers and labels
 * are strings, prices are BigDecimal, time values are int or long, and many flags are int or
 * boolean. Every accessor reads or writes one field directly, with no validation or conversion, so
 * the bean holds whatever its last setter or deserializer put there. Its only behaviour is
 * compareTo, which ranks packages by storageTime alone. Sorting a list of these beans therefore
 * orders them from the smallest to the largest storageTime.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ServicePackageBean implements Serializable, Comparable<ServicePackageBean> {
    private String couponSign;

    private int serverTime;
    private int storageType;
    private int unlimited;
    private String currencyCode;
    private int payType;
    /**
     * storageTime is the only field compareTo reads. Changing it on a bean that sits in a sorted
     * collection leaves that collection out of order until it is sorted again.
     */
    private int storageTime;
    /**
     * Kept as BigDecimal so amounts stay exact decimals. Compare two amounts with compareTo,
     * because BigDecimal.equals also checks scale and treats 9.9 and 9.90 as different.
     */
    private BigDecimal money;
    private boolean freePackage;
    private String id;
    private String discount;
    private int mealQuantity;
    private String freeMealType;
    private String discountProductId;
    private String currencySymbol;
    private boolean discountSaleNew;
    private String freeMealQuantity;
    private int packageType;
    private String mealType;
    private String trafficPackage;
    private String groupFlag;
    private String packageName;
    private int cloudType;
    private int subState;
    private int packageProperty;
    private String originalPackageId;
    private String productId;
    private String saleId;
    private String saleCouponId;
    private String promotionId;
    /**
     * Plain long values with no check that startTime comes before endTime. The bean stores
     * whatever pair it is given.
     */
    private long endTime;
    private long startTime;
    private String clientId;
    private int quantity;
    /**
     * Same type as money, so the two combine with BigDecimal arithmetic without conversion. Both
     * object fields start as null until a setter or deserializer fills them.
     */
    private BigDecimal discountMoney;
    private long serverEndTime;
    private String packageAiType;
    /**
     * Capitalised field name. The accessors below expose it as aiType, so tools that go through
     * getters and setters see aiType, while tools that read fields by name see AiType.
     */
    private int AiType;
    private long trialTime;
    private String hintType;
    private boolean check;
    private boolean subscribe;
    private String aiCapabilityConfig;
    private int bindDeviceNum;
    private int useState;
    private int flashOffer;
    private boolean discountSale;
    /**
     * Starts as an empty ArrayList, so getAiCapabilityList never returns null on a fresh bean.
     * setAiCapabilityList replaces the reference, and a null passed there is stored as is.
     */
    private List<Integer> aiCapabilityList = new ArrayList<>();
    private String moneyThreshold;
    private String level;
    private long orderEndTime;

    public String getAiCapabilityConfig() {
        return aiCapabilityConfig;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this bean.
     */
    public List<Integer> getAiCapabilityList() {
        return aiCapabilityList;
    }

    public int getAiType() {
        return AiType;
    }

    public int getBindDeviceNum() {
        return bindDeviceNum;
    }

    public String getClientId() {
        return clientId;
    }

    public int getCloudType() {
        return cloudType;
    }

    public String getCouponSign() {
        return couponSign;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getDiscount() {
        return discount;
    }

    public BigDecimal getDiscountMoney() {
        return discountMoney;
    }

    public String getDiscountProductId() {
        return discountProductId;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getFlashOffer() {
        return flashOffer;
    }

    public String getFreeMealQuantity() {
        return freeMealQuantity;
    }

    public String getFreeMealType() {
        return freeMealType;
    }

    public String getGroupFlag() {
        return groupFlag;
    }

    public String getHintType() {
        return hintType;
    }

    public String getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public int getMealQuantity() {
        return mealQuantity;
    }

    public String getMealType() {
        return mealType;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public String getMoneyThreshold() {
        return moneyThreshold;
    }

    public long getOrderEndTime() {
        return orderEndTime;
    }

    public String getOriginalPackageId() {
        return originalPackageId;
    }

    public String getPackageAiType() {
        return packageAiType;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPackageProperty() {
        return packageProperty;
    }

    public int getPackageType() {
        return packageType;
    }

    public int getPayType() {
        return payType;
    }

    public String getProductId() {
        return productId;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSaleCouponId() {
        return saleCouponId;
    }

    public String getSaleId() {
        return saleId;
    }

    public long getServerEndTime() {
        return serverEndTime;
    }

    public int getServerTime() {
        return serverTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStorageTime() {
        return storageTime;
    }

    public int getStorageType() {
        return storageType;
    }

    public int getSubState() {
        return subState;
    }

    public String getTrafficPackage() {
        return trafficPackage;
    }

    public long getTrialTime() {
        return trialTime;
    }

    public int getUnlimited() {
        return unlimited;
    }

    public int getUseState() {
        return useState;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isDiscountSale() {
        return discountSale;
    }

    public boolean isDiscountSaleNew() {
        return discountSaleNew;
    }

    public boolean isFreePackage() {
        return freePackage;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setAiCapabilityConfig(String aiCapabilityConfig) {
        this.aiCapabilityConfig = aiCapabilityConfig;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * through this bean.
     */
    public void setAiCapabilityList(List<Integer> aiCapabilityList) {
        this.aiCapabilityList = aiCapabilityList;
    }

    /**
     * No this. prefix is needed: the field AiType differs in case from the parameter aiType, and
     * Java names are case-sensitive.
     */
    public void setAiType(int aiType) {
        AiType = aiType;
    }

    public void setBindDeviceNum(int bindDeviceNum) {
        this.bindDeviceNum = bindDeviceNum;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public void setCouponSign(String couponSign) {
        this.couponSign = couponSign;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDiscountMoney(BigDecimal discountMoney) {
        this.discountMoney = discountMoney;
    }

    public void setDiscountProductId(String discountProductId) {
        this.discountProductId = discountProductId;
    }

    public void setDiscountSale(boolean discountSale) {
        this.discountSale = discountSale;
    }

    public void setDiscountSaleNew(boolean discountSaleNew) {
        this.discountSaleNew = discountSaleNew;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFlashOffer(int flashOffer) {
        this.flashOffer = flashOffer;
    }

    public void setFreeMealQuantity(String freeMealQuantity) {
        this.freeMealQuantity = freeMealQuantity;
    }

    public void setFreeMealType(String freeMealType) {
        this.freeMealType = freeMealType;
    }

    public void setFreePackage(boolean freePackage) {
        this.freePackage = freePackage;
    }

    public void setGroupFlag(String groupFlag) {
        this.groupFlag = groupFlag;
    }

    public void setHintType(String hintType) {
        this.hintType = hintType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMealQuantity(int mealQuantity) {
        this.mealQuantity = mealQuantity;
    }

    public void setMealType(String mealType) {
        this.mealType = mealType;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public void setMoneyThreshold(String moneyThreshold) {
        this.moneyThreshold = moneyThreshold;
    }

    public void setOrderEndTime(long orderEndTime) {
        this.orderEndTime = orderEndTime;
    }

    public void setOriginalPackageId(String originalPackageId) {
        this.originalPackageId = originalPackageId;
    }

    public void setPackageAiType(String packageAiType) {
        this.packageAiType = packageAiType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackageProperty(int packageProperty) {
        this.packageProperty = packageProperty;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSaleCouponId(String saleCouponId) {
        this.saleCouponId = saleCouponId;
    }

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

    public void setServerEndTime(long serverEndTime) {
        this.serverEndTime = serverEndTime;
    }

    public void setServerTime(int serverTime) {
        this.serverTime = serverTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStorageTime(int storageTime) {
        this.storageTime = storageTime;
    }

    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }

    public void setSubState(int subState) {
        this.subState = subState;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    public void setTrafficPackage(String trafficPackage) {
        this.trafficPackage = trafficPackage;
    }

    public void setTrialTime(long trialTime) {
        this.trialTime = trialTime;
    }

    public void setUnlimited(int unlimited) {
        this.unlimited = unlimited;
    }

    public void setUseState(int useState) {
        this.useState = useState;
    }

    /**
     * Returns the difference of the two storageTime values, so the sign gives the order. For
     * example, 7 against 30 yields -23 and the 7 bean sorts first, while 30 against 7 yields 23.
     * Equal storageTime yields 0 whatever the other fields hold, so a TreeSet or TreeMap keyed on
     * these beans keeps only one package per storageTime value. A null argument throws
     * NullPointerException when o.storageTime is read.
     */
    @Override
    public int compareTo(ServicePackageBean o) {
        return this.storageTime - o.storageTime;
    }

}
