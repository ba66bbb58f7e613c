package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.ProductKinds;

public class IProduct2Callback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(ProductKinds productKinds) { return null; }
}
