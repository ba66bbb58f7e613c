package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.OrderInfo;
import java.util.ArrayList;

public interface IOrderInfoCallback {
    void onError(int i, String str);
    void onSuccess(ArrayList<OrderInfo> arrayList);
}
