package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.ProductData;

public interface IProductCallback {
    void onError(int i, String str);
    void onSuccess(ProductData productData);
}
