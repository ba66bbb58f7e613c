package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.AdvertList;

public interface IAdvertGet {
    void onError(int i, String str);
    void onSuccess(AdvertList advertList);
}
