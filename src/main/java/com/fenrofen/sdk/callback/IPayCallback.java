package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.OrderInfo;

public interface IPayCallback {
    void onError(int i, String str);
    void onSuccess(OrderInfo orderInfo);
}
