package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.ProductData;

public interface IProductCallback {
    String onError(int i, String str);
    Bitmap onSuccess(ProductData productData);
}
