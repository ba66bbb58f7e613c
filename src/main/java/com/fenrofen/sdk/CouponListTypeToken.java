package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.DiscountsCoupon;
import com.google.gson.reflect.TypeToken;
import java.util.List;

/** Gson type of the discount coupon list. */
public final class CouponListTypeToken extends TypeToken<List<DiscountsCoupon>> {
}
