package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.ProductKinds;

public interface IProduct2Callback {
    String onError(int i, String str);
    Bitmap onSuccess(ProductKinds productKinds);
}
