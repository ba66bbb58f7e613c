/*
 * Describes one purchased service package and the devices tied to it: three ServiceDevice lists
 * split by binding state, the ids sent when unbinding, service time ranges, pricing and plan
 * codes, and an optional RefundInfo. No method here moves a device between lists or recomputes a
 * count from a list, so callers must keep the counts and the lists in agreement. Because it is
 * Serializable, ServiceDevice and RefundInfo must stay Serializable too.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 套餐相关，一个套餐绑定的设备可以是多个
 */
public class ServiceOrderInfo implements Serializable{
    /**
     * A general device list kept beside the bound and bindable lists. All three start empty rather
     * than null, and each setter swaps in the caller's list by reference.
     */
    private List<ServiceDevice> deviceList = new ArrayList<>();

    /**
     * 已经绑定的设备list
     */
    private List<ServiceDevice> bindedDeviceList = new ArrayList<>();

    /**
     * 可绑定的设备list
     */
    private List<ServiceDevice> bindableDeviceList = new ArrayList<>();

    /**
     * 解绑设备时需要传送的
     */
    private List<Long> bindDeviceIDList = new ArrayList<>();

    /**
     * A String identifier, separate from subID, which its note calls the cloud plan's unique order
     * number.
     */
    private String orderNum;

    private long endTime;

    private long startTime;

    /**
     * 参考 CloudType
     */
    private int cloudType;

    /**
     * A count set on its own, with no link to bindedNum or to the size of any list.
     */
    private int bindDeviceNum;

    /**
     * 套餐所支持的设备总量
     */
    private int quantity;

    /**
     *当前已经购买的总量，对于ai类型此值与绑定设备数量一致，对于云存来说可能存在还没有绑定，但是也会占一个名额
     */
    private int bindedNum;

    private int storageType;

    /**
     * An int, while the other times in this class are longs.
     */
    private int serverTime;

    /**
     * 该套餐新增项
     */
    private int unlimited;

    /**
     * 是否为子套餐
     */
    private int isSubPackage;

    /**
     * 套餐类型 根据后台加密起来的packageType
     */
    private int packageType;

    /**
     * These cloud times parallel the ones in ServiceDevice. allServerEndTime may differ from them,
     * since its note says it takes the AI end time when both services are bound.
     */
    private long cloudServerEndTime;

    private long cloudServerStartTime;

    /**
     * 所有服务的结束时间，比如既绑定了云存包也绑定了ai 此处为ai服务的结束时间
     */
    private long allServerEndTime;

    /**
     * Null until setRefundInfo is called, so check for null before reading refund fields.
     */
    private RefundInfo refundInfo;

    /**
     * 是否支持重绑设备 0：不是 1：是
     */
    private boolean reBindDeviceSupport;

    /**
     * A String code, distinct from the int payType and mealQuantity codes below.
     */
    private String mealType;
    /**
     * 缓存云套餐类型  0-普通按月套餐  1-周期套餐 2-暂不支持
     */
    private int payType;
    /**
     * A String kept apart from currencySymbol, so formatting and arithmetic are left to the
     * caller.
     */
    private String money;

    /**
     * A-普通存储套餐
     * S-序列号流量套餐
     * T- TF卡流量卡套餐
     * */
    private String trafficPackage;

    /**
     * 试用天数，只有新增用户能看到
     * */
    private int trialDays;

    /**
     * 1-周期险
     * 2-整月险
     * */
    private int mealQuantity;

    /**
     * 云套餐唯一的订单号
     * */
    private String subID;

    /**
     * 货币符号
     */
    private String currencySymbol;

    /**
     * sim卡服务结束时间
     */
    private long simServerEndTime;

    /**
     * sim服务开始时间
     */
    private long simServerStartTime;

    /**
     * 0不支持 1支持云套餐取消订阅
     */
    private int supportCancelSub;

    /**
     * 启用AI类型：0-没有AI,1-非双AI,2-旧双AI
     */
    private int AiType;


    /**
     * The field is named AiType with a capital A, unlike the rest, and this getter and setAiType
     * are its only accessors.
     */
    public int getAiType() {
        return AiType;
    }

    public long getAllServerEndTime() {
        return allServerEndTime;
    }

    /**
     * The Long ids match ServiceDevice.getDeviceId; unboxing a null entry would throw
     * NullPointerException.
     */
    public List<Long> getBindDeviceIDList() {
        return bindDeviceIDList;
    }

    public int getBindDeviceNum() {
        return bindDeviceNum;
    }

    public List<ServiceDevice> getBindableDeviceList() {
        return bindableDeviceList;
    }

    public List<ServiceDevice> getBindedDeviceList() {
        return bindedDeviceList;
    }

    /**
     * Per the bindedNum note this equals the bound device count for AI plans, but for cloud plans
     * a bought slot counts before a device binds, so it can exceed bindedDeviceList.size().
     */
    public int getBindedNum() {
        return bindedNum;
    }

    public long getCloudServerEndTime() {
        return cloudServerEndTime;
    }

    public long getCloudServerStartTime() {
        return cloudServerStartTime;
    }

    public int getCloudType() {
        return cloudType;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public List<ServiceDevice> getDeviceList() {
        return deviceList;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getIsSubPackage() {
        return isSubPackage;
    }

    public int getMealQuantity() {
        return mealQuantity;
    }

    public String getMealType() {
        return mealType;
    }

    public String getMoney() {
        return money;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public int getPackageType() {
        return packageType;
    }

    /**
     * Per its note 0 is monthly, 1 is periodic and 2 is unsupported, so the default 0 reads as
     * monthly when the value was never set.
     */
    public int getPayType() {
        return payType;
    }

    public int getQuantity() {
        return quantity;
    }

    public RefundInfo getRefundInfo() {
        return refundInfo;
    }

    public int getServerTime() {
        return serverTime;
    }

    public long getSimServerEndTime() {
        return simServerEndTime;
    }

    public long getSimServerStartTime() {
        return simServerStartTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStorageType() {
        return storageType;
    }

    public String getSubID() {
        return subID;
    }

    /**
     * Returns the raw int: 1 means the cloud plan supports cancelling the subscription, and the
     * default 0 means it does not.
     */
    public int getSupportCancelSub() {
        return supportCancelSub;
    }

    public String getTrafficPackage() {
        return trafficPackage;
    }

    public int getTrialDays() {
        return trialDays;
    }

    public int getUnlimited() {
        return unlimited;
    }

    /**
     * Stored as a boolean even though its note lists the values 0 and 1.
     */
    public boolean isReBindDeviceSupport() {
        return reBindDeviceSupport;
    }

    public void setAiType(int aiType) {
        AiType = aiType;
    }

    public void setAllServerEndTime(long allServerEndTime) {
        this.allServerEndTime = allServerEndTime;
    }

    public void setBindDeviceIDList(List<Long> bindDeviceIDList) {
        this.bindDeviceIDList = bindDeviceIDList;
    }

    public void setBindDeviceNum(int bindDeviceNum) {
        this.bindDeviceNum = bindDeviceNum;
    }

    public void setBindableDeviceList(List<ServiceDevice> bindableDeviceList) {
        this.bindableDeviceList = bindableDeviceList;
    }

    public void setBindedDeviceList(List<ServiceDevice> bindedDeviceList) {
        this.bindedDeviceList = bindedDeviceList;
    }

    public void setBindedNum(int bindedNum) {
        this.bindedNum = bindedNum;
    }

    public void setCloudServerEndTime(long cloudServerEndTime) {
        this.cloudServerEndTime = cloudServerEndTime;
    }

    public void setCloudServerStartTime(long cloudServerStartTime) {
        this.cloudServerStartTime = cloudServerStartTime;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setDeviceList(List<ServiceDevice> deviceList) {
        this.deviceList = deviceList;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setIsSubPackage(int isSubPackage) {
        this.isSubPackage = isSubPackage;
    }

    public void setMealQuantity(int mealQuantity) {
        this.mealQuantity = mealQuantity;
    }

    public void setMealType(String mealType) {
        this.mealType = mealType;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setReBindDeviceSupport(boolean reBindDeviceSupport) {
        this.reBindDeviceSupport = reBindDeviceSupport;
    }

    /**
     * Stores the reference, so a later change to the passed RefundInfo shows through
     * getRefundInfo.
     */
    public void setRefundInfo(RefundInfo refundInfo) {
        this.refundInfo = refundInfo;
    }

    public void setServerTime(int serverTime) {
        this.serverTime = serverTime;
    }

    public void setSimServerEndTime(long simServerEndTime) {
        this.simServerEndTime = simServerEndTime;
    }

    public void setSimServerStartTime(long simServerStartTime) {
        this.simServerStartTime = simServerStartTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }

    public void setSubID(String subID) {
        this.subID = subID;
    }

    public void setSupportCancelSub(int supportCancelSub) {
        this.supportCancelSub = supportCancelSub;
    }

    public void setTrafficPackage(String trafficPackage) {
        this.trafficPackage = trafficPackage;
    }

    public void setTrialDays(int trialDays) {
        this.trialDays = trialDays;
    }

    public void setUnlimited(int unlimited) {
        this.unlimited = unlimited;
    }
}
