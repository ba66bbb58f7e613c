package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.ProductData;

public class IProductCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(ProductData productData) { return null; }
}
