/*
 * Holds the refund details of an order: refund id, reason, order number, refunded amount, a status
 * code and whether a refund is offered. It implements Serializable so it can travel inside the
 * ServiceOrderInfo that holds it.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * 退款相关
 */
public class RefundInfo implements Serializable {
    private String refundId;

    private String reason;

    private String orderNum;

    /**
     * Kept as a String, not a number, so any sum or comparison needs the caller to parse it first.
     */
    private String actualRefundMoney;

    private int status;

    /**
     * Starts false until setSupportRefund is called.
     */
    private boolean supportRefund;

    public String getActualRefundMoney() {
        return actualRefundMoney;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getReason() {
        return reason;
    }

    public String getRefundId() {
        return refundId;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSupportRefund() {
        return supportRefund;
    }

    public void setActualRefundMoney(String actualRefundMoney) {
        this.actualRefundMoney = actualRefundMoney;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRefundId(String refundId) {
        this.refundId = refundId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSupportRefund(boolean supportRefund) {
        this.supportRefund = supportRefund;
    }
}
