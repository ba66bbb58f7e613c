/*
 * Holds an SD card's capacity, remaining space, status and error code as reported for a device;
 * unlike its sibling beans it does not implement Serializable.
 */
package com.fenrofen.sdk.bean;

public class SDCardInfo {

    /**
     * SDCap
     */
    private String sdCapacity;

    /**
     * 余量
     */
    private String sdRemainingCapacity;

    /**
     * sd卡状态 0：正常  1：异常
     */
    private int sdStatus;

    /**
     * 该参数仅在sdStatus为1时存在
     * 0：未知异常（只阅读，不做任何处理，工程师分析日志定位异常）
     * 1：文件系统被破坏（引导用户备份数据后，点击按钮格式化sd卡，再重启摄像机）
     * 2：文件系统在工作的过程中发生异常，导致部分操作失败（提示sd卡读写异常，可以试试格式化）
     * 3：不需要格式化，分区有误，底层无法识别，只能整卡操作
     * 4：格式化异常
     * 其它：
     * -1：禁止访问
     */
    private int errorNum;


    /**
     * Per the errorNum note the value only means something when sdStatus is 1. Otherwise it stays
     * at the default 0, which is also the unknown-error code, so check getSdStatus first.
     */
    public int getErrorNum() {
        return errorNum;
    }

    public String getSdCapacity() {
        return sdCapacity;
    }

    public String getSdRemainingCapacity() {
        return sdRemainingCapacity;
    }

    public int getSdStatus() {
        return sdStatus;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    public void setSdCapacity(String sdCapacity) {
        this.sdCapacity = sdCapacity;
    }

    public void setSdRemainingCapacity(String sdRemainingCapacity) {
        this.sdRemainingCapacity = sdRemainingCapacity;
    }

    public void setSdStatus(int sdStatus) {
        this.sdStatus = sdStatus;
    }



}
