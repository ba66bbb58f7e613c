package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.ProductKinds;

public interface IProduct2Callback {
    void onError(int i, String str);
    void onSuccess(ProductKinds productKinds);
}
