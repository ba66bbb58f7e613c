/*
 * Describes one device as seen from a service package: its identity, which services (ordinary
 * cloud storage, AI, 4G data) it can bind or unbind, and the start and end time of each bound
 * service. The bind and unbind codes are set from outside and read back unchanged, and nothing
 * here derives one from another. check and enable are extra flags; enable starts true and every
 * other field starts at its Java default.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class ServiceDevice implements Serializable {

    /**
     * AI是否开启 0：未开启 1：已开启
     */
    private int ai;

    /**
     * AI服务结束时间绑定就刷新服务剩余时间，不绑定不刷新服务剩余时间
     */
    private long aiServerEndTime;

    /**
     * AI服务开始时间绑定就刷新服务剩余时间，不绑定不刷新服务剩余时间
     */
    private long aiServerStartTime;

    /**
     * 1表示可绑定AI套餐
     */
    private int bindAiStatus;

    /**
     * 1表示可绑定
     */
    private int bindStatus;

    /**
     * 是否绑定成功 true为绑定成功
     */
    private boolean binded;

    private boolean check;

    /**
     * 普通云存绑定服务结束时间绑定就刷新服务剩余时间，不绑定不刷新服务剩余时间
     */
    private long cloudServerEndTime;

    /**
     * 普通云存绑定服务开始时间绑定就刷新服务剩余时间，不绑定不刷新服务剩余时间
     */
    private long cloudServerStartTime;

    /**
     * 设备图片
     */
    private String deviceIcon;

    /**
     * 设备id
     */
    private long deviceId;

    /**
     * 设备名
     */
    private String deviceName;

    /**
     * 事件相关
     * 预留，用于后续事件扩展
     * 0或非1：只表示设备侧事件检测支持关闭（只用于AI类型套餐，无需下发）
     * 1：表示设备侧事件捡可开启（1、只用于AI类型套餐，2、无需下发）
     */
    private int evt;

    /**
     * 4g流量卡绑定服务结束时间绑定就刷新服务剩余时间，不绑定不刷新服务剩余时间
     */
    private long flow4gServerEndTime;

    /**
     * 4g流量卡绑定服务开始时间绑定就刷新服务剩余时间，不绑定不刷新服务剩余时间
     */
    private long flow4gServerStartTime;


    /**
     * 0：只可绑定普通云存服务
     * 1：只绑定ai服务
     * 2：只绑定4g流量服务
     * 3：普通云存和ai服务均可绑定，没绑定普通云存
     * 4：普通云存和ai服务均可绑定，已绑定普通云存未绑定ai
     * 5：ai服务不可绑定只可绑定普通云存
     * 6：普通云存和ai服务均可绑定，已绑定普通云存和ai
     * 7：普通云存和ai服务均可绑定，新增客户需要云存和ai均超过七天才可以解绑，云存=流量，但是ai只有购买的ai类型不同才有限制，比如01/02都是bb套餐，关联的普通云存未解绑，但之前从来没有关联过07和4g流量，可以解绑
     */
    private int unbindStatus;

    //是否可解绑
    private boolean unbindable;

    /**
     * The only field with an initializer, so a new device starts enabled while every other flag
     * and code starts false or 0.
     */
    private boolean enable = true;


    public int getAi() {
        return ai;
    }

    /**
     * A start or end time of 0 can be a real value or one that was never set, since 0 is the field
     * default.
     */
    public long getAiServerEndTime() {
        return aiServerEndTime;
    }

    public long getAiServerStartTime() {
        return aiServerStartTime;
    }

    public int getBindAiStatus() {
        return bindAiStatus;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public long getCloudServerEndTime() {
        return cloudServerEndTime;
    }

    public long getCloudServerStartTime() {
        return cloudServerStartTime;
    }

    public String getDeviceIcon() {
        return deviceIcon;
    }

    /**
     * A long, the same type ServiceOrderInfo uses for the ids in bindDeviceIDList.
     */
    public long getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Per the field note only 1 means event detection can be turned on; any other value, including
     * the default 0, means only turning it off is supported.
     */
    public int getEvt() {
        return evt;
    }

    public long getFlow4gServerEndTime() {
        return flow4gServerEndTime;
    }

    public long getFlow4gServerStartTime() {
        return flow4gServerStartTime;
    }

    /**
     * Returns the 0 to 7 code described at the field. The boolean behind isUnbindable is stored on
     * its own, so nothing here keeps the two in step.
     */
    public int getUnbindStatus() {
        return unbindStatus;
    }

    /**
     * binded and bindStatus are set separately, so a device can report bindStatus 1 while binded
     * is still false.
     */
    public boolean isBinded() {
        return binded;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isUnbindable() {
        return unbindable;
    }

    public void setAi(int ai) {
        this.ai = ai;
    }

    public void setAiServerEndTime(long aiServerEndTime) {
        this.aiServerEndTime = aiServerEndTime;
    }

    public void setAiServerStartTime(long aiServerStartTime) {
        this.aiServerStartTime = aiServerStartTime;
    }

    public void setBindAiStatus(int bindAiStatus) {
        this.bindAiStatus = bindAiStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public void setBinded(boolean binded) {
        this.binded = binded;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setCloudServerEndTime(long cloudServerEndTime) {
        this.cloudServerEndTime = cloudServerEndTime;
    }

    public void setCloudServerStartTime(long cloudServerStartTime) {
        this.cloudServerStartTime = cloudServerStartTime;
    }

    public void setDeviceIcon(String deviceIcon) {
        this.deviceIcon = deviceIcon;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * The only way to clear the enabled default.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setEvt(int evt) {
        this.evt = evt;
    }

    public void setFlow4gServerEndTime(long flow4gServerEndTime) {
        this.flow4gServerEndTime = flow4gServerEndTime;
    }

    public void setFlow4gServerStartTime(long flow4gServerStartTime) {
        this.flow4gServerStartTime = flow4gServerStartTime;
    }

    public void setUnbindStatus(int unbindStatus) {
        this.unbindStatus = unbindStatus;
    }

    public void setUnbindable(boolean unbindable) {
        this.unbindable = unbindable;
    }
}
