package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.ServicePackageInfo;

public interface IServicePackageCallback {
    void onError(int i, String str);
    void onServicePackageOver3DayPeriod(String str);
    void onSuccess(ServicePackageInfo servicePackageInfo);
}
