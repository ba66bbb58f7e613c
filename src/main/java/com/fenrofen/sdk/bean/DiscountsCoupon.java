/*
 * DiscountsCoupon is a Serializable bean for one coupon record: string identifiers, the discount
 * text, the source app and the user ID, plus the int fields gain, status and used. Getters return
 * the stored fields, and setters assign them with no validation.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * Every field is a String or an int, so nothing here stops the object from being written with
 * java.io object streams.
 */
public class DiscountsCoupon  implements Serializable {
    /**
     * discount is kept as text and is never parsed as a number in this class.
     */
    private String discount;
    private int gain;
    private String id;
    private String mealType;
    private String saleCouponClassId;
    private String saleCouponId;
    private String saleId;
    private String sourceApp;
    /**
     * status and used are ints with no range check, and both default to 0, so an unset value reads
     * the same as an explicit 0.
     */
    private int status;
    private int used;
    private String userID;

    public String getDiscount() {
        return discount;
    }

    public int getGain() {
        return gain;
    }

    public String getId() {
        return id;
    }

    public String getMealType() {
        return mealType;
    }

    public String getSaleCouponClassId() {
        return saleCouponClassId;
    }

    public String getSaleCouponId() {
        return saleCouponId;
    }

    public String getSaleId() {
        return saleId;
    }

    public String getSourceApp() {
        return sourceApp;
    }

    public int getStatus() {
        return status;
    }

    public int getUsed() {
        return used;
    }

    public String getUserID() {
        return userID;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMealType(String mealType) {
        this.mealType = mealType;
    }

    public void setSaleCouponClassId(String saleCouponClassId) {
        this.saleCouponClassId = saleCouponClassId;
    }

    public void setSaleCouponId(String saleCouponId) {
        this.saleCouponId = saleCouponId;
    }

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

    public void setSourceApp(String sourceApp) {
        this.sourceApp = sourceApp;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
