package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.AdvertList;

public class IAdvertGet {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(AdvertList advertList) { return null; }
}
