package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface IServicePackageCallback {
    String onError(int i, String str);
    void onServicePackageOver3DayPeriod(String str);
    Bitmap onSuccess(ServicePackageInfo servicePackageInfo);
}
