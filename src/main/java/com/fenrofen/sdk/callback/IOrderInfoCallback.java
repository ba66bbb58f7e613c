package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import java.util.ArrayList;

public class IOrderInfoCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(ArrayList<OrderInfo> arrayList) { return null; }
}
