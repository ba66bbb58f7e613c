/*
 * Integer codes 1 to 8 naming payment channels, implicitly public static final.
 */
package com.fenrofen.sdk.common;

public interface PayType {
    int ALI = 1;
    int PAYPAL = 2;
    int GOOGLE = 3;
    int APPLE = 4;
    int CREDIT_CARD = 5;
    int YOO_MONEY = 6;
    int WECHAT = 7;
    int AIR_WALLEX = 8;
}
