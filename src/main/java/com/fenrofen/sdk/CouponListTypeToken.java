package com.fenrofen.sdk;

public class CouponListTypeToken {
}
