/*
 * Pairs a coupon string with a product ID as a Serializable value object; neither field is
 * checked, so either may be null.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class CloudCouponInfo implements Serializable {
    private String coupon;
    private String productId;

    public String getCoupon() {
        return coupon;
    }

    public String getProductId() {
        return productId;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
