package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.AdvertList;

public interface IAdvertGet {
    String onError(int i, String str);
    Bitmap onSuccess(AdvertList advertList);
}
